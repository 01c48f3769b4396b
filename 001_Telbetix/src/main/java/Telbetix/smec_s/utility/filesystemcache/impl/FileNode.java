package Telbetix.smec_s.utility.filesystemcache.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import Telbetix.smec_s.utility.filesystemcache.Node;

/**
 * Un nodo dell'albero dei file: il file e i nodi dei file che contiene.
 */
public class FileNode implements Node<File>
{
	private File iData;
	private final List<Node<File>> iChildren = new ArrayList<Node<File>>();

	public List<Node<File>> getChildren()
	{
		return iChildren;
	}

	public File getData()
	{
		return iData;
	}

	public void setData(File aData)
	{
		iData = aData;
	}
}
