/*
 * Serializable record that pairs an image path with its list of ImageSearchPathInfo entries. It
 * also carries a last-modified date, a hash and a dynamic flag.
 */
package Telbetix.smeui.uiutilities;

import Telbetix.smec_s.utility.ImageSearchPathInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;

public class ImagePathInfo implements Serializable {
	private String path;
	private Date lastModified;	
	private String hash;	
	private boolean isDynamic;
	
	/**
	 * The constructor and setInfo store the caller's list itself, so later changes to that list
	 * show here.
	 */
	private LinkedList<ImageSearchPathInfo> info;
	
	public ImagePathInfo(String path, LinkedList<ImageSearchPathInfo> info) {
		this.path = path;
		this.info = info;
	}
		
	public Date getLastModified() {
		return lastModified;
	}
	
	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}
	
	public boolean isDynamic() {
		return isDynamic;
	}

	public void setDynamic(boolean isDynamic) {
		this.isDynamic = isDynamic;
	}
	
	public LinkedList<ImageSearchPathInfo> getInfo() {
		return info;
	}

	/**
	 * Leaves every field null and isDynamic false until the setters are called.
	 */
	public ImagePathInfo() {
	}
	
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	
	/**
	 * Returns the same list as getInfo.
	 */
	public LinkedList<ImageSearchPathInfo> getImageSearchPathInfo() {
		return info;
	}
	public void setInfo(LinkedList<ImageSearchPathInfo> info) {
		this.info = info;
	}

	/**
	 * Null fields print as NULL and the date as epoch milliseconds. The info list is left out,
	 * e.g. "path=a lastModified=NULL isDynamic=false hash=NULL".
	 */
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("path="+(this.path==null?"NULL":path));
		b.append(" lastModified="+(this.lastModified==null?"NULL":lastModified.getTime()));
		b.append(" isDynamic="+isDynamic);
		b.append(" hash="+(hash==null?"NULL":hash));
		return b.toString();
	}
	
}
