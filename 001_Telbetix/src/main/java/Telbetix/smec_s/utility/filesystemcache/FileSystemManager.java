/*
 * Builds an in-memory tree of Node<File> that mirrors a directory, recursing into subdirectories,
 * and searches that tree for a file by absolute path. getFileSystemStructure rejects
 * non-directories, and then the builder captures listFiles at the moment of the call. findFile
 * descends only into branches whose path is a prefix of the target.
 */
package Telbetix.smec_s.utility.filesystemcache;

import Telbetix.smec_s.utility.filesystemcache.impl.FileNode;

import java.io.File;

public class FileSystemManager {
	public Node<File> getFileSystemStructure(File dir) {
		if (!dir.isDirectory()) {
			throw new IllegalArgumentException(
				"The file must be a directory: " + dir.getAbsolutePath());
		}
		return createFileSystemStructure(dir);
	}
	
	private Node<File> createFileSystemStructure(File dir) {
		Node<File> fileNode = new FileNode(); 
		fileNode.setData(dir);
		File[] files = dir.listFiles();
		// listFiles returns null on an I/O error or an unreadable directory, and such a directory
		// stays a leaf.
		if (files == null) {
			return fileNode;
		}
		for (File file: files) {
			if (file.isDirectory()) {
				fileNode.getChildren().add(createFileSystemStructure(file));
			} else {
				FileNode childNode = new FileNode();
				childNode.setData(file);
				fileNode.getChildren().add(childNode);
			}
		}
		return fileNode;
	}
	
	public File findFile(Node<File> node, File toSearch) {
			File file = node.getData();
			File foundFile = null;
			String filePath = file.getAbsolutePath();
			String toSearchPath = toSearch.getAbsolutePath();
			// The prefix test works on text, so "/a/b" also matches "/a/bc"; the search then fails
			// inside that branch and tries the next child.
			if (toSearchPath.startsWith(filePath)) {
				if( !filePath.equals( toSearchPath)){					
					for(Node<File> child: node.getChildren()){
						foundFile = findFile(child, toSearch);
						if( null != foundFile ) break;
					}
				}else {
					foundFile = file;
				}
			}		
			return foundFile;		
		}
}
