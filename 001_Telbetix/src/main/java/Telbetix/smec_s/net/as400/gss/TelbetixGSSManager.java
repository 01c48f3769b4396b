/*
 * Wraps the platform's default GSSManager and forwards name, credential, mechanism and provider
 * calls to it unchanged. Two calls behave differently. An initiator context created from a peer
 * name becomes a TelbetixGSSContext, and createCredential with only a usage returns null instead
 * of delegating.
 */
package Telbetix.smec_s.net.as400.gss;

import java.security.Provider;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

/**
 * Special GSS Manager, can return a client context;
 */
public class TelbetixGSSManager extends GSSManager {
    /**
     * Taken once when the object is built; every delegating method shares this instance.
     */
    private GSSManager wrapped = GSSManager.getInstance();

    @Override
    public int hashCode() {
        // Matches equals, so a wrapper and its wrapped manager hash alike.
        return wrapped.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hash code are those of the wrapped manager, and this object always equals
        // itself.
        return obj == this || wrapped.equals(obj);
    }

    @Override
    public Oid[] getMechs() {
        return wrapped.getMechs();
    }

    @Override
    public Oid[] getNamesForMech(Oid mech) throws GSSException {
        return wrapped.getNamesForMech(mech);
    }

    @Override
    public Oid[] getMechsForName(Oid nameType) {
        return wrapped.getMechsForName(nameType);
    }

    @Override
    public GSSName createName(String nameStr, Oid nameType) throws GSSException {
        return wrapped.createName(nameStr, nameType);
    }

    @Override
    public String toString() {
        return wrapped.toString();
    }

    @Override
    public GSSName createName(byte[] name, Oid nameType) throws GSSException {
        return wrapped.createName(name, nameType);
    }

   @Override
    public GSSName createName(String nameStr, Oid nameType, Oid mech) throws GSSException {
         return wrapped.createName(nameStr, nameType, mech);
     }

    @Override
    public GSSName createName(byte[] name, Oid nameType, Oid mech) throws GSSException {
        return wrapped.createName(name, nameType, mech);
    }

    @Override
    public GSSCredential createCredential(int usage) throws GSSException {
        // Unlike the other createCredential overloads, this one does not delegate, so callers get
        // no default credential.
        return null;
    }

    @Override
    public GSSCredential createCredential(GSSName name, int lifetime, Oid mech, int usage) throws GSSException {
        return wrapped.createCredential(name, lifetime, mech, usage);
    }

    @Override
    public GSSCredential createCredential(GSSName name, int lifetime, Oid[] mechs, int usage) throws GSSException {
        return wrapped.createCredential(name, lifetime, mechs, usage);
    }

    /**
     * Every initiator context built from a peer name is a TelbetixGSSContext. The mech, myCred and
     * lifetime arguments are ignored.
     */
    @Override
    public GSSContext createContext(GSSName peer, Oid mech, GSSCredential myCred, int lifetime) throws GSSException {
        return new TelbetixGSSContext(peer);
    }

    @Override
    public GSSContext createContext(GSSCredential myCred) throws GSSException {
        // Acceptor contexts and imported contexts still come from the wrapped manager; only the
        // peer-name overload is replaced.
        return wrapped.createContext(myCred);
    }

    @Override
    public GSSContext createContext(byte[] interProcessToken) throws GSSException {
        return wrapped.createContext(interProcessToken);
    }

    @Override
    public void addProviderAtFront(Provider p, Oid mech) throws GSSException {
        // Providers are registered on the wrapped manager, so its names and credentials see them.
        wrapped.addProviderAtFront(p, mech);
    }

    @Override
    public void addProviderAtEnd(Provider p, Oid mech) throws GSSException {
        wrapped.addProviderAtEnd(p, mech);
    }
}
