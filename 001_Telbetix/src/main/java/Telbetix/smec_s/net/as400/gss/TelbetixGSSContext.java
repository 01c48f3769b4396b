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

	public byte[] initSecContext(byte[] a0, int a1, int a2) throws GSSException {
		return iContext.initSecContext(a0, a1, a2);
	}

	public int initSecContext(InputStream a0, OutputStream a1) throws GSSException {
		return iContext.initSecContext(a0, a1);
	}

	public byte[] acceptSecContext(byte[] a0, int a1, int a2) throws GSSException {
		return iContext.acceptSecContext(a0, a1, a2);
	}

	public void acceptSecContext(InputStream a0, OutputStream a1) throws GSSException {
		iContext.acceptSecContext(a0, a1);
	}

	public boolean isEstablished() {
		return iContext.isEstablished();
	}

	public void dispose() throws GSSException {
		iContext.dispose();
	}

	public int getWrapSizeLimit(int a0, boolean a1, int a2) throws GSSException {
		return iContext.getWrapSizeLimit(a0, a1, a2);
	}

	public byte[] wrap(byte[] a0, int a1, int a2, MessageProp a3) throws GSSException {
		return iContext.wrap(a0, a1, a2, a3);
	}

	public void wrap(InputStream a0, OutputStream a1, MessageProp a2) throws GSSException {
		iContext.wrap(a0, a1, a2);
	}

	public byte[] unwrap(byte[] a0, int a1, int a2, MessageProp a3) throws GSSException {
		return iContext.unwrap(a0, a1, a2, a3);
	}

	public void unwrap(InputStream a0, OutputStream a1, MessageProp a2) throws GSSException {
		iContext.unwrap(a0, a1, a2);
	}

	public byte[] getMIC(byte[] a0, int a1, int a2, MessageProp a3) throws GSSException {
		return iContext.getMIC(a0, a1, a2, a3);
	}

	public void getMIC(InputStream a0, OutputStream a1, MessageProp a2) throws GSSException {
		iContext.getMIC(a0, a1, a2);
	}

	public void verifyMIC(byte[] a0, int a1, int a2, byte[] a3, int a4, int a5, MessageProp a6) throws GSSException {
		iContext.verifyMIC(a0, a1, a2, a3, a4, a5, a6);
	}

	public void verifyMIC(InputStream a0, InputStream a1, MessageProp a2) throws GSSException {
		iContext.verifyMIC(a0, a1, a2);
	}

	public byte[] export() throws GSSException {
		return iContext.export();
	}

	public void requestMutualAuth(boolean a0) throws GSSException {
		iContext.requestMutualAuth(a0);
	}

	public void requestReplayDet(boolean a0) throws GSSException {
		iContext.requestReplayDet(a0);
	}

	public void requestSequenceDet(boolean a0) throws GSSException {
		iContext.requestSequenceDet(a0);
	}

	public void requestCredDeleg(boolean a0) throws GSSException {
		iContext.requestCredDeleg(a0);
	}

	public void requestAnonymity(boolean a0) throws GSSException {
		iContext.requestAnonymity(a0);
	}

	public void requestConf(boolean a0) throws GSSException {
		iContext.requestConf(a0);
	}

	public void requestInteg(boolean a0) throws GSSException {
		iContext.requestInteg(a0);
	}

	public void requestLifetime(int a0) throws GSSException {
		iContext.requestLifetime(a0);
	}

	public void setChannelBinding(ChannelBinding a0) throws GSSException {
		iContext.setChannelBinding(a0);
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
