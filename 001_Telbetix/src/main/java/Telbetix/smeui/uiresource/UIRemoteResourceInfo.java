/*
 * Holds, for one watched file, the local copy, the remote ResourceURI it belongs to and the
 * modification time last synchronised; UIResourceListener reads these values and advances the time
 * after each upload.
 */
package Telbetix.smeui.uiresource;

import Telbetix.smeui.uiresource.connector.ResourceURI;

import java.io.File;

public class UIRemoteResourceInfo {
  private File localFile;
  private ResourceURI resourceURI;
  /**
   * Milliseconds as returned by File.lastModified; it is the baseline against which later edits of
   * the local file are detected.
   */
  private long lastModified;

  public UIRemoteResourceInfo(File f, ResourceURI uri, long lastModified) {
    this.localFile = f;
    this.resourceURI = uri;
    this.lastModified = lastModified;
  }

  public File getLocalFile() {
    return localFile;
  }

  public void setLocalFile(File localFile) {
    this.localFile = localFile;
  }

  public ResourceURI getResourceURI() {
    return resourceURI;
  }

  public void setResourceURI(ResourceURI resourceURI) {
    this.resourceURI = resourceURI;
  }

  public long getLastModified() {
    return lastModified;
  }

  public void setLastModified(long lastModified) {
    this.lastModified = lastModified;
  }
}
