/*
 * Carries a rejected path, the path it was resolved to, an ERROR_TYPE and an optional cause, and
 * getErrorMessage turns them into an Italian message for the user. Nothing is passed to the
 * Exception superclass, so the inherited getMessage() returns null and the text comes only from
 * getErrorMessage.
 */
package Telbetix.smeui.uiresource.utility;

import Telbetix.smec_s.utility.StringUtility;

public class MappingPathException extends Exception {

	String originalPath;
	String resolvedPath;
	ERROR_TYPE errorType;
	/**
	 * Kept apart from Throwable's own cause. MAPPING_PATH calls e.getMessage(), so that type needs
	 * the four-argument constructor with a non-null exception.
	 */
	Exception e;
	
	  // Enumeration
    public enum ERROR_TYPE {
    	NULL_PATH, INVALID_PARENT_PATH, UNATHORIZED_PATH, MAPPING_PATH
    };
	
	
	public MappingPathException(String originalPath, String resolvedPath, ERROR_TYPE errorType ) {
		this(originalPath, resolvedPath, errorType, null);
	}
	
	public MappingPathException(String originalPath, String resolvedPath, ERROR_TYPE errorType, Exception e ) {
		this.originalPath = originalPath;
		this.resolvedPath = resolvedPath;
		this.errorType = errorType;
		this.e = e;
	}

	public String getErrorMessage(){
	     String vErrorMessage = null;
	        switch(errorType) {
	        	case NULL_PATH:
	        		// Tells an empty or null original path apart from one that became null only
	        		// after resolution.
	        		if(StringUtility.isEmpty(originalPath)) {
	        			vErrorMessage = "Il path: " + originalPath +", non è valido: in quanto path nullo.";
	        		} else {
	        			vErrorMessage = "Il path: " + originalPath
								+ ", non è valido: è stato risolto in un path nullo.";
	        		}
	        	  break;
	            case MAPPING_PATH:
	            	vErrorMessage = "Il path: " + originalPath
							+ ", è stato risolto in: "+resolvedPath+" non stato validato a causa di un errore nella definizione di PROVIDER_PATHS o PROVIDER_MAPPING: "+
	            			e.getMessage();
	              break;
	            case UNATHORIZED_PATH:
	            	// The resolved path is left out when it equals the original, ignoring case.
	            	// originalPath must be non-null here and in INVALID_PARENT_PATH.
	            	if(originalPath.equalsIgnoreCase(resolvedPath)) {
		            	vErrorMessage = "Il path: " + originalPath + " non è autorizzato";
	            	} else {
		            	vErrorMessage = "Il path: " + originalPath
								+ ", è stato risolto in: "+resolvedPath+" non è autorizzato";
	            	}
	            	break;
	            case INVALID_PARENT_PATH:
	            	if(originalPath.equalsIgnoreCase(resolvedPath)) {
		            	vErrorMessage = "Il path: " + originalPath
								+ ", non è valido: risale ad una cartella superiore.";
	            	} else {
		            	vErrorMessage = "Il path: " + originalPath
								+ ", è stato risolto in: "+resolvedPath+", non è valido: risale ad una cartella superiore.";
	            	}
	            	break;
	        }

	        return vErrorMessage;
	    }
	
}
