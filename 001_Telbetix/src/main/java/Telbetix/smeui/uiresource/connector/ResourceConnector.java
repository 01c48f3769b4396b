/*
 * Contract for a storage provider: each operation addresses a resource through a ResourceURI,
 * takes extra options as Properties and reports failure as ResourceException, which is unchecked.
 * Besides reading, writing, listing and deleting files, it covers folders, renaming and a remote
 * session that can be opened, checked and closed.
 */
package Telbetix.smeui.uiresource.connector;

import java.util.List;
import java.util.Properties;

public interface ResourceConnector {
	
	public Resource getResource(ResourceURI aUri, Properties aParams) throws ResourceException;
	
	public String putResource(Resource aResource, Properties aParams) throws ResourceException;
	
	public List<Resource> getResourceList(ResourceURI aUri, Properties aParams) throws ResourceException;
	
	public Boolean deleteResource(ResourceURI aUri, Properties aParams) throws ResourceException;
	
	public Boolean existResource(ResourceURI aUri, Properties aParams) throws ResourceException;
	
	public String newRemoteFolder(ResourceURI aUri, Properties aParams) throws ResourceException;
	
	public Boolean deleteRemoteFolder(ResourceURI aUri, Properties aParams) throws ResourceException;
	
	public String renameResource(ResourceURI aUri, Properties aParams) throws ResourceException;
	
	public String authenticateUser(ResourceURI aUri, Properties aParams) throws ResourceException;
	
	public String closeRemoteSession(ResourceURI aUri, Properties aParams) throws ResourceException;

	// verifica se sessione ancora aperta
	public Boolean checkRemoteSession(ResourceURI aUri, Properties aParams) throws ResourceException;
	
		
}
