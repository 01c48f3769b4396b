package Telbetix.smec_s.net.as400.gss;

import java.io.InputStream;
import java.io.OutputStream;

import org.ietf.jgss.ChannelBinding;
import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.MessageProp;
import org.ietf.jgss.Oid;

/**
 * Client (initiator) Kerberos context towards aPeer, made by TelbetixGSSManager: the platform
 * context for the Kerberos mechanism with the default credentials of the logged-in subject, with
 * mutual authentication and credential delegation asked for. Every call goes to that context.
 */
public class TelbetixGSSContext implements GSSContext {

	private static final String KRB5_MECH = "1.2.840.113554.1.2.2";

	private GSSContext iContext;

	public TelbetixGSSContext(GSSName aPeer) throws GSSException {
		iContext = GSSManager.getInstance().createContext(aPeer, new Oid(KRB5_MECH), null, GSSContext.DEFAULT_LIFETIME);
		iContext.requestMutualAuth(true);
		iContext.requestCredDeleg(true);
	}

	public byte[] initSecContext(byte[] aInputBuf, int aOffset, int aLen) throws GSSException {
		return iContext.initSecContext(aInputBuf, aOffset, aLen);
	}

	public int initSecContext(InputStream aInStream, OutputStream aOutStream) throws GSSException {
		return iContext.initSecContext(aInStream, aOutStream);
	}

	public byte[] acceptSecContext(byte[] aInToken, int aOffset, int aLen) throws GSSException {
		return iContext.acceptSecContext(aInToken, aOffset, aLen);
	}

	public void acceptSecContext(InputStream aInStream, OutputStream aOutStream) throws GSSException {
		iContext.acceptSecContext(aInStream, aOutStream);
	}

	public boolean isEstablished() {
		return iContext.isEstablished();
	}

	public void dispose() throws GSSException {
		iContext.dispose();
	}

	public int getWrapSizeLimit(int aQop, boolean aConfReq, int aMaxTokenSize) throws GSSException {
		return iContext.getWrapSizeLimit(aQop, aConfReq, aMaxTokenSize);
	}

	public byte[] wrap(byte[] aInBuf, int aOffset, int aLen, MessageProp aMsgProp) throws GSSException {
		return iContext.wrap(aInBuf, aOffset, aLen, aMsgProp);
	}

	public void wrap(InputStream aInStream, OutputStream aOutStream, MessageProp aMsgProp) throws GSSException {
		iContext.wrap(aInStream, aOutStream, aMsgProp);
	}

	public byte[] unwrap(byte[] aInBuf, int aOffset, int aLen, MessageProp aMsgProp) throws GSSException {
		return iContext.unwrap(aInBuf, aOffset, aLen, aMsgProp);
	}

	public void unwrap(InputStream aInStream, OutputStream aOutStream, MessageProp aMsgProp) throws GSSException {
		iContext.unwrap(aInStream, aOutStream, aMsgProp);
	}

	public byte[] getMIC(byte[] aInMsg, int aOffset, int aLen, MessageProp aMsgProp) throws GSSException {
		return iContext.getMIC(aInMsg, aOffset, aLen, aMsgProp);
	}

	public void getMIC(InputStream aInStream, OutputStream aOutStream, MessageProp aMsgProp) throws GSSException {
		iContext.getMIC(aInStream, aOutStream, aMsgProp);
	}

	public void verifyMIC(byte[] aInToken, int aTokOffset, int aTokLen, byte[] aInMsg, int aMsgOffset, int aMsgLen, MessageProp aMsgProp) throws GSSException {
		iContext.verifyMIC(aInToken, aTokOffset, aTokLen, aInMsg, aMsgOffset, aMsgLen, aMsgProp);
	}

	public void verifyMIC(InputStream aTokStream, InputStream aMsgStream, MessageProp aMsgProp) throws GSSException {
		iContext.verifyMIC(aTokStream, aMsgStream, aMsgProp);
	}

	public byte[] export() throws GSSException {
		return iContext.export();
	}

	public void requestMutualAuth(boolean aState) throws GSSException {
		iContext.requestMutualAuth(aState);
	}

	public void requestReplayDet(boolean aState) throws GSSException {
		iContext.requestReplayDet(aState);
	}

	public void requestSequenceDet(boolean aState) throws GSSException {
		iContext.requestSequenceDet(aState);
	}

	public void requestCredDeleg(boolean aState) throws GSSException {
		iContext.requestCredDeleg(aState);
	}

	public void requestAnonymity(boolean aState) throws GSSException {
		iContext.requestAnonymity(aState);
	}

	public void requestConf(boolean aState) throws GSSException {
		iContext.requestConf(aState);
	}

	public void requestInteg(boolean aState) throws GSSException {
		iContext.requestInteg(aState);
	}

	public void requestLifetime(int aLifetime) throws GSSException {
		iContext.requestLifetime(aLifetime);
	}

	public void setChannelBinding(ChannelBinding aChannelBinding) throws GSSException {
		iContext.setChannelBinding(aChannelBinding);
	}

	public boolean getCredDelegState() {
		return iContext.getCredDelegState();
	}

	public boolean getMutualAuthState() {
		return iContext.getMutualAuthState();
	}

	public boolean getReplayDetState() {
		return iContext.getReplayDetState();
	}

	public boolean getSequenceDetState() {
		return iContext.getSequenceDetState();
	}

	public boolean getAnonymityState() {
		return iContext.getAnonymityState();
	}

	public boolean isTransferable() throws GSSException {
		return iContext.isTransferable();
	}

	public boolean isProtReady() {
		return iContext.isProtReady();
	}

	public boolean getConfState() {
		return iContext.getConfState();
	}

	public boolean getIntegState() {
		return iContext.getIntegState();
	}

	public int getLifetime() {
		return iContext.getLifetime();
	}

	public GSSName getSrcName() throws GSSException {
		return iContext.getSrcName();
	}

	public GSSName getTargName() throws GSSException {
		return iContext.getTargName();
	}

	public Oid getMech() throws GSSException {
		return iContext.getMech();
	}

	public GSSCredential getDelegCred() throws GSSException {
		return iContext.getDelegCred();
	}

	public boolean isInitiator() throws GSSException {
		return iContext.isInitiator();
	}
}
