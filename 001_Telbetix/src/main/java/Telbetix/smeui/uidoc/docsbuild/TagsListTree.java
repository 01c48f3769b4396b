/*
 * Fills a tree with one node per file in the G30/DOC folder under the doc path, labelled with the
 * upper-cased base name, a hyphen and the Testo attribute of that tag's XML root. Every tag node
 * hangs under a single root, and a mouse listener splits the labels at the first hyphen on
 * double-click. Tooltips come from the node under the pointer and are drawn by a multi-line
 * tooltip component.
 */
package Telbetix.smeui.uidoc.docsbuild;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.MultiLineToolTipText;
import Telbetix.smec_s.utility.SystemUtils;
import Telbetix.smeui.uidoc.UIDocAbstract;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.dom4j.Document;

public class TagsListTree extends JTree {

	public static final String PATH_G30_XML = UIDocAbstract.DOC_PATH + "G30"
			+ SystemUtils.FILE_SEPARATOR + "DOC" + SystemUtils.FILE_SEPARATOR;
	File iFile = null;
	File[] iFileList = new File[0];
	TagsListDialog iTagsListDialog = null;

	public TagsListTree(TagsListDialog aTagsListDialog) {
		iFile = FileUtility.getFile(PATH_G30_XML);
		iTagsListDialog = aTagsListDialog;
		TagTreeNode vTagRoot = new TagTreeNode("Object Doc Tags");
		iFileList = iFile.listFiles();
		String vTagName = "";
		String vTagDescription = "";
		for (int i = 0; i < iFileList.length; i++) {
			File vFile = iFileList[i];
			String vFileName = vFile.getName();
			// Each entry's name must contain a dot; the text before the first one becomes the tag,
			// so invoice.v2.xml gives INVOICE.
			int vPointPosition = vFileName.indexOf(".");
			String vFileNameNoExt = vFileName.substring(0, vPointPosition);
			vTagName = vFileNameNoExt.toUpperCase();
			// The XML is reopened by the upper-cased tag name plus .xml, with separators turned
			// into backslashes before parsing.
			File vFileXml = FileUtility.getFile(PATH_G30_XML + vTagName
					+ ".xml");
			Document vDocXml = UIXmlUtilities
					.buildDocumentFromXmlFile(vFileXml.getAbsolutePath()
							.replace('/', '\\'));
			// A label such as "ABC-Sales doc" is built from this attribute.
			vTagDescription = vDocXml.getRootElement().attributeValue("Testo");
			TagTreeNode vTagElement = new TagTreeNode(vTagName + "-"
					+ vTagDescription);
			vTagRoot.add(vTagElement);
		}
		this.setModel(new DefaultTreeModel(vTagRoot));
		this.addMouseListener(new TagsListTreeListener(this));
	}

	public TagsListDialog getFatherDialog() {
		return iTagsListDialog;
	}

	public String getToolTipText(MouseEvent aEvent) {
		int vPosX = aEvent.getX();
		int vPosY = aEvent.getY();
		// No row under the pointer yields an empty tooltip.
		if (this.getRowForLocation(vPosX, vPosY) == -1)
			return "";
		TreePath vCurPath = getPathForLocation(vPosX, vPosY);
		TagTreeNode vNode = (TagTreeNode) vCurPath.getLastPathComponent();
		return vNode.getToolTipText();
	}

	public JToolTip createToolTip() {
		MultiLineToolTipText vTip = new MultiLineToolTipText();
		vTip.setComponent(this);
		return vTip;
	}
}
