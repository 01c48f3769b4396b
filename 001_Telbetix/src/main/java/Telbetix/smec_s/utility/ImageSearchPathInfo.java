package Telbetix.smec_s.utility;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;

import java.io.Serializable;

/**
 * Raccoglie informazioni sull'esito di risoluzione di un immagine. Contiene sia il
 * path effettivo dell'immagine/icona (se trovata) sia informazioni sul parametro
 * (path) usato per risolverla.<br><br>
 * Nota la differenza tra iPath e iResolvedPath. Il primo e' polimorfico nel senso
 * che puo' essere sia relativo sia parametrico/assoluto, mentre il secondo e'
 * sempre e solo una stringa che punta fisicamente ad un file.
 * @see ImageSearchPathInfo
 * @see ImageManagementUtil
 * @see ImageCacheBean
 * @see CacheManager
 */
public class ImageSearchPathInfo implements Serializable
{
	/**
	 * Every field except iExtension is set only in the constructor.
	 */
	private String iPathTipoParam = null;
	private String iPathSource = null;
	private String iResolvedPath = null;
	private String iPath = null;
	/**
	 * The constructor always overwrites this default with aExtension, which may be null.
	 */
	private String iExtension = "";
	private boolean iExist = false;
	private long iTimestamp;
	private long iStartSearchTime;
	
	/**
	 * ImageSearchPathInfo.
	 * @param aPathTipoParam
	 * @param aPathSource
	 * @param aPath
	 * @param aResolvedPath
	 * @param aExtension
	 * @param aExist
	 * @param aStartSearchTime
	 * @see ImageSearchPathInfo
	 * @see ImageManagementUtil
	 * @see ImageCacheBean
	 * @see CacheManager 
	 */
	public ImageSearchPathInfo(String aPathTipoParam
							   ,String aPathSource
							   ,String aPath
							   ,String aResolvedPath
							   ,String aExtension
							   ,boolean aExist
							   ,long aStartSearchTime
							   ) {
		iPathTipoParam = aPathTipoParam;
		iPathSource = aPathSource;
		iPath = aPath;
		iResolvedPath = aResolvedPath;
		iExtension = aExtension;
		iExist = aExist;
		// The timestamp is taken at construction, so it marks when the search result was built,
		// not when it started.
		iTimestamp = System.currentTimeMillis();
		iStartSearchTime = aStartSearchTime;
	}
	
	synchronized public String getPathTipoParam() {
		return iPathTipoParam;
	}
	
	synchronized public String getPathSource() {
		return iPathSource;
	}
	
	/**
	 * getResolvedPath. <br>
	 * @return java.lang.String
	 * @see ImageSearchPathInfo
	 * @see ImageManagementUtil
	 * @see ImageCacheBean
	 * @see CacheManager 
	 */
	synchronized public String getResolvedPath() {
		return iResolvedPath;
	}
	
	/**
	 * getExtension. <br>
	 * @return java.lang.String
	 * @see ImageSearchPathInfo
	 * @see ImageManagementUtil
	 * @see ImageCacheBean
	 * @see CacheManager 
	 */
	public String getExtension() {
		return iExtension;
	}
  
	/**
	 * setExtension. <br>
	 * @param aExtension
	 * @see ImageSearchPathInfo
	 * @see ImageManagementUtil
	 * @see ImageCacheBean
	 * @see CacheManager 
	 */
	public void setExtension(String aExtension) {
		this.iExtension = aExtension;
	}
	
	synchronized public String getPath() {
		return iPath;
	}
	
	/**
	 * getPathAsObject. Estrae le informazioni dall'oggetto
	 * @return Telbetix.smec_s.businnesObj.oggetti.Oggetto
	 * @see ImageSearchPathInfo
	 * @see ImageManagementUtil
	 * @see ImageCacheBean
	 * @see CacheManager 
	 */
	public Oggetto getPathAsObject() {
		// Builds the object from type, source and resolved path, not from iPath; the fourth
		// argument is always empty.
		return (new Oggetto(iPathTipoParam,iPathSource,iResolvedPath,""));
	}
		
	public boolean exists() {
		return iExist;
	}
 	
	/**
	 * getTimeInMillis. <br>
	 * Istante di creazione dell'oggetto
	 * @return long
	 * @see ImageSearchPathInfo
	 * @see ImageManagementUtil
	 * @see ImageCacheBean
	 * @see CacheManager 
	 */
	public long getTimeInMillis() {
		return this.iTimestamp;
	}
	
	public long getStartSearchTimeInMillis() {
		return this.iStartSearchTime;
	}
	
	public long getTimeElapsed() {
		// Elapsed search time in milliseconds. For example, a start of 1000 and creation at 1250
		// give 250. The result is negative if aStartSearchTime is later than construction.
		return (this.iTimestamp-this.iStartSearchTime);
	}
}
