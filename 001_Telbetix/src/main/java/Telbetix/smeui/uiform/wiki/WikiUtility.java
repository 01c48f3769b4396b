/*
 * Turns a tree XML document into wiki link listings, one entry per "Oggetto" child of the root,
 * using its "Codice" and "Testo" attributes. A plain entry reads "[code/text|MBDOC_BOK-code]\\"
 * plus CRLF; a suffixed entry inserts "---" and the suffix description after the text and appends
 * the suffix code to the link target. Substitution pairs rewrite only the code in the link target,
 * while the displayed code stays as read. The three builders differ in what they write to disk: a
 * combined listing file with optional per-element files, one file per suffix, or nothing. main
 * runs the first two over a file named on the command line.
 */
package Telbetix.smeui.uiform.wiki;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;

import org.dom4j.Document;
import org.dom4j.Element;

public class WikiUtility {

	/**
	 * Returns the listing that is also written to OGTA-BXA.txt in aDestDir; a null tree returns ""
	 * and writes nothing. Suffix rows are {code, description}, and missing cells become "".
	 */
	public static String getWikiApplicationListFromUITree(Document aTreeDocument, File aDestDir, String aSuffixArray[][], String aSubstitutionCouple[][], boolean aNested){
		StringBuffer vTot = new StringBuffer();
		String vSuffixCod, vSuffixDesc;
		boolean vExistSubst = aSubstitutionCouple!=null;
		StringBuffer vSingleEntry;
		String vFrom, vTo;
		StringBuffer vRetString = new StringBuffer();
		Document vTreeDocument = aTreeDocument;
		File vDestDir = aDestDir;
		boolean vNested = aNested;
		String vSuffixArray[][] = aSuffixArray;
		String vSubstitutionCouple[][] = aSubstitutionCouple;
		if(vTreeDocument!=null){
			Element vRoot = vTreeDocument.getRootElement();
			// Elements are handled in document order, and only direct children of the root named
			// "Oggetto" are listed.
			ArrayList<Element> vListOggetto = new ArrayList<Element>(vRoot.elements("Oggetto"));
			for(Element vSingleElement : vListOggetto){
				String vCod = vSingleElement.attributeValue("Codice", "");
				// The unsubstituted code is kept for the visible part of each link.
				String vOriginalCod = vCod;
				String vDesc = vSingleElement.attributeValue("Testo", "");
				// Pairs apply in array order, each to the result of the previous one, and rows
				// with fewer than two cells are skipped. For example, with {"-","_"} the code
				// "AB-1" targets MBDOC_BOK-AB_1 but still displays as "AB-1".
				if(vSubstitutionCouple!=null){
					for(int i = 0; i < vSubstitutionCouple.length; i++){
						String vSingleCouple[] = vSubstitutionCouple[i];
						if(vSingleCouple.length>1){
							vFrom = vSingleCouple[0];
							vTo = vSingleCouple[1];
							vCod = StringUtility.replace(vCod, vFrom, vTo);
						}
					}
				}
				// In flat mode every suffix gets its own line in the listing. For example, Codice
				// "AB-1", Testo "Foo" and suffix {"_APP","Applicativo"} give
				// "[AB-1/Foo---Applicativo|MBDOC_BOK-AB-1_APP]\\".
				if(!vNested){
					if(vSuffixArray!=null){
						for(int i = 0; i < vSuffixArray.length; i++){
							String vSuffix[] = vSuffixArray[i];
							vSuffixCod = vSuffix.length>0 ? vSuffix[0] : "";
							vSuffixDesc = vSuffix.length>1 ? vSuffix[1] : "";
							vSingleEntry = new StringBuffer();
							vSingleEntry.append("[");
							vSingleEntry.append(vOriginalCod);
							vSingleEntry.append("/");
							vSingleEntry.append(vDesc);
							vSingleEntry.append("---");
							vSingleEntry.append(vSuffixDesc);
							vSingleEntry.append("|MBDOC_BOK-");
							vSingleEntry.append(vCod);
							vSingleEntry.append(vSuffixCod);
							vSingleEntry.append("]\\\\");
							vSingleEntry.append("\r\n");
							vRetString.append(vSingleEntry);
							vTot.append(vSingleEntry);
						}
					} else {
						vSingleEntry = new StringBuffer();
						vSingleEntry.append("[");
						vSingleEntry.append(vOriginalCod);
						vSingleEntry.append("/");
						vSingleEntry.append(vDesc);
						vSingleEntry.append("|MBDOC_BOK-");
						vSingleEntry.append(vCod);
						vSingleEntry.append("]\\\\");
						vSingleEntry.append("\r\n");
						vRetString.append(vSingleEntry);
						vTot.append(vSingleEntry);
					}
				} else {
					// In nested mode the listing gets one plain link per element, and the suffixed
					// links go to a separate file named after that link's target,
					// "MBDOC_BOK-<substituted code>.txt".
					if(vSuffixArray!=null){
						vSingleEntry = new StringBuffer();
						vSingleEntry.append("[");
						vSingleEntry.append(vOriginalCod);
						vSingleEntry.append("/");
						vSingleEntry.append(vDesc);
						vSingleEntry.append("|MBDOC_BOK-");
						vSingleEntry.append(vCod);
						vSingleEntry.append("]\\\\");
						vSingleEntry.append("\r\n");
						vRetString.append(vSingleEntry);
						vTot.append(vSingleEntry);
						File vAppFile = FileUtility.getFile(vDestDir, "MBDOC_BOK-" + vCod + ".txt");
						StringBuffer vAppString = new StringBuffer();
						for(int i = 0; i < vSuffixArray.length; i++){
							String vSuffix[] = vSuffixArray[i];
							vSuffixCod = vSuffix.length>0 ? vSuffix[0] : "";
							vSuffixDesc = vSuffix.length>1 ? vSuffix[1] : "";
							vSingleEntry = new StringBuffer();
							vSingleEntry.append("[");
							vSingleEntry.append(vOriginalCod);
							vSingleEntry.append("/");
							vSingleEntry.append(vDesc);
							vSingleEntry.append("---");
							vSingleEntry.append(vSuffixDesc);
							vSingleEntry.append("|MBDOC_BOK-");
							vSingleEntry.append(vCod);
							vSingleEntry.append(vSuffixCod);
							vSingleEntry.append("]\\\\");
							vSingleEntry.append("\r\n");
							vAppString.append(vSingleEntry);
							vTot.append(vSingleEntry);
						}
						PrintWriter vAppWriter;
						// A failed write is only logged and the loop moves on. PrintWriter
						// truncates an existing file, so two elements that map to the same
						// substituted code leave only the last one's lines.
						try {
							vAppWriter = new PrintWriter(vAppFile);
							vAppWriter.print(vAppString);
							vAppWriter.flush();
							vAppWriter.close();
						} catch (Exception e) {
							LogManager.error(e);
						}
					} else {
						vSingleEntry = new StringBuffer();
						vSingleEntry.append("[");
						vSingleEntry.append(vOriginalCod);
						vSingleEntry.append("/");
						vSingleEntry.append(vDesc);
						vSingleEntry.append("|MBDOC_BOK-");
						vSingleEntry.append(vCod);
						vSingleEntry.append("]\\\\");
						vSingleEntry.append("\r\n");
						vRetString.append(vSingleEntry);
						vTot.append(vSingleEntry);
					}
				}
			}
			// Written after all elements, so the file holds exactly the returned text; in nested
			// mode that is only the plain links.
			PrintWriter vWriter = null;
			try {
				vWriter = new PrintWriter(FileUtility.getFile(vDestDir, "OGTA-BXA.txt"));
				vWriter.print(vRetString);
				vWriter.flush();
				vWriter.close();
			} catch (Exception ex){
				LogManager.error(ex);
			}
		}
		return vRetString.toString();
	}

	/**
	 * Loops over suffixes first, and for each one re-reads every element and writes that suffix's
	 * entries to "<suffix code>.txt", e.g. "_APP.txt". Suffix rows must have two cells and
	 * aSuffixArray must not be null, because both are indexed directly. The returned text
	 * interleaves a plain and a suffixed line per element and repeats the plain lines once per
	 * suffix: 2 elements and 5 suffixes give 5 files of 2 lines and 20 returned lines.
	 */
	public static String getWikiManualsListFromUITree(Document aTreeDocument, File aDestDir, String aSuffixArray[][], String aSubstitutionCouple[][]){
		StringBuffer vTot = new StringBuffer();
		String vSuffixCod, vSuffixDesc;
		boolean vExistSubst = aSubstitutionCouple!=null;
		StringBuffer vSingleEntry;
		String vFrom, vTo;
		StringBuffer vRetString = new StringBuffer();
		Document vTreeDocument = aTreeDocument;
		File vDestDir = aDestDir;
		String vSuffixArray[][] = aSuffixArray;
		String vSubstitutionCouple[][] = aSubstitutionCouple;
		for(int i = 0; i < vSuffixArray.length; i++){
			String vSuffix[] = vSuffixArray[i];
			vSuffixCod = vSuffix[0];
			vSuffixDesc = vSuffix[1];
			if(vTreeDocument!=null){
				Element vRoot = vTreeDocument.getRootElement();
				ArrayList<Element> vListOggetto = new ArrayList<Element>(vRoot.elements("Oggetto"));
				// Created anew for each suffix, so each file holds only that suffix's entries.
				StringBuffer vAppString = new StringBuffer();
				for(Element vSingleElement : vListOggetto){
					String vCod = vSingleElement.attributeValue("Codice", "");
					String vOriginalCod = vCod;
					String vDesc = vSingleElement.attributeValue("Testo", "");
					if(vSubstitutionCouple!=null){
						for(int j = 0; j < vSubstitutionCouple.length; j++){
							String vSingleCouple[] = vSubstitutionCouple[j];
							if(vSingleCouple.length>1){
								vFrom = vSingleCouple[0];
								vTo = vSingleCouple[1];
								vCod = StringUtility.replace(vCod, vFrom, vTo);
							}
						}
					}
					vSingleEntry = new StringBuffer();
					vSingleEntry.append("[");
					vSingleEntry.append(vOriginalCod);
					vSingleEntry.append("/");
					vSingleEntry.append(vDesc);
					vSingleEntry.append("|MBDOC_BOK-");
					vSingleEntry.append(vCod);
					vSingleEntry.append("]\\\\");
					vSingleEntry.append("\r\n");
					vRetString.append(vSingleEntry);
					vTot.append(vSingleEntry);
					File vAppFile = FileUtility.getFile(vDestDir, "MBDOC_BOK-" + vCod + ".txt");
					vSingleEntry = new StringBuffer();
					vSingleEntry.append("[");
					vSingleEntry.append(vOriginalCod);
					vSingleEntry.append("/");
					vSingleEntry.append(vDesc);
					vSingleEntry.append("---");
					vSingleEntry.append(vSuffixDesc);
					vSingleEntry.append("|MBDOC_BOK-");
					vSingleEntry.append(vCod);
					vSingleEntry.append(vSuffixCod);
					vSingleEntry.append("]\\\\");
					vSingleEntry.append("\r\n");
					vAppString.append(vSingleEntry);
					vTot.append(vSingleEntry);
				}
				PrintWriter vAppWriter;
				try {
					vAppWriter = new PrintWriter(FileUtility.getFile(vDestDir, vSuffixCod + ".txt"));
					vAppWriter.print(vAppString);
					vAppWriter.flush();
					vAppWriter.close();
				} catch (Exception ex) {
					LogManager.error(ex);
				}
			}
		}
		return vTot.toString();
	}
	
	/**
	 * Builds suffixed entries in memory only, with no files written, in element-major order: every
	 * suffix line for the first element, then the next. A null tree gives ""; with a tree,
	 * aSuffixArray must not be null.
	 */
	public static String getWikiAppListFromUITree(Document aTreeDocument, String aSuffixArray[][], String aSubstitutionCouple[][]){
		String vSuffixCod, vSuffixDesc;
		boolean vExistSubst = aSubstitutionCouple!=null;
		StringBuffer vSingleEntry;
		String vFrom, vTo;
		StringBuffer vRetString = new StringBuffer();
		Document vTreeDocument = aTreeDocument;
		String vSuffixArray[][] = aSuffixArray;
		String vSubstitutionCouple[][] = aSubstitutionCouple;
		if(vTreeDocument!=null){
			Element vRoot = vTreeDocument.getRootElement();
			ArrayList<Element> vListOggetto = new ArrayList<Element>(vRoot.elements("Oggetto"));
			for(Element vSingleElement : vListOggetto){
				String vCod = vSingleElement.attributeValue("Codice", "");
				String vOriginalCod = vCod;
				String vDesc = vSingleElement.attributeValue("Testo", "");
				if(vSubstitutionCouple!=null){
					for(int i = 0; i < vSubstitutionCouple.length; i++){
						String vSingleCouple[] = vSubstitutionCouple[i];
						if(vSingleCouple.length>1){
							vFrom = vSingleCouple[0];
							vTo = vSingleCouple[1];
							vCod = StringUtility.replace(vCod, vFrom, vTo);
						}
					}
				}
				for(int i = 0; i < vSuffixArray.length; i++){
					String vSuffix[] = vSuffixArray[i];
					vSuffixCod = vSuffix.length>0 ? vSuffix[0] : "";
					vSuffixDesc = vSuffix.length>1 ? vSuffix[1] : "";
					vSingleEntry = new StringBuffer();
					vSingleEntry.append("[");
					vSingleEntry.append(vOriginalCod);
					vSingleEntry.append("/");
					vSingleEntry.append(vDesc);
					vSingleEntry.append("---");
					vSingleEntry.append(vSuffixDesc);
					vSingleEntry.append("|MBDOC_BOK-");
					vSingleEntry.append(vCod);
					vSingleEntry.append(vSuffixCod);
					vSingleEntry.append("]\\\\");
					vSingleEntry.append("\r\n");
					vRetString.append(vSingleEntry);
				}
			}
		}
		return vRetString.toString();
	}

	/**
	 * First writes a fixed text to a fixed path, where failure is only logged. args[0] names the
	 * tree XML file. args[1] names the applications folder, and the manuals go to the same path
	 * plus "_1"; both folders are created when missing. With a single argument both folders stay
	 * null.
	 */
	public static void main(String[] args) {
		File vAppFile = FileUtility.getFile("\\\\aaaaa.bbb.ccc\\d\\f\\g.ggg");
		PrintWriter vAppWriter;
		try {
			vAppWriter = new PrintWriter(vAppFile);
			vAppWriter.print("vAppString");
			vAppWriter.flush();
			vAppWriter.close();
		} catch (Exception ex){
			LogManager.error(ex);
		}
		if(args.length>0){
			Document vTree = UIXmlUtilities.buildDocumentFromXmlFile(args[0]);
			File vApplicationsDir = null;
			if(args.length>1){
				vApplicationsDir = FileUtility.getDirectoryWithMkDirs(args[1]);
			}
			File vManualsDir = null;
			if(args.length>1){
				vManualsDir = FileUtility.getDirectoryWithMkDirs(args[1] + "_1");
			}
			// These five suffixes drive both listings, and the one substitution pair maps a single
			// character in codes to "X" in link targets.
			String vSuffixArr[][] = new String[][]{{"_APP", "Applicativo"}, {"_OPE", "Operativo"},{"_SVI", "Sviluppo"},{"_TEC", "Tecnico"},{"_VIS", "Visione"}};
			String vSubstArr[][] = new String[][]{{"\u00a3", "X"}};
			// Nested mode, so the applications folder receives OGTA-BXA.txt plus one MBDOC_BOK
			// file per element.
			String vContent = getWikiApplicationListFromUITree(vTree, vApplicationsDir, vSuffixArr, vSubstArr, true);
			LogManager.logSYSOUT("*************************************************");
			LogManager.logSYSOUT(vContent);
			LogManager.logSYSOUT("*************************************************");
			String vManualsContent = getWikiManualsListFromUITree(vTree, vManualsDir, vSuffixArr, vSubstArr);
			LogManager.logSYSOUT("*************************************************");
			LogManager.logSYSOUT(vManualsContent);
			LogManager.logSYSOUT("*************************************************");
		} else {
			// With no arguments only this message is logged and nothing is generated.
			LogManager.logSYSOUT("Manca file dati");
		}
	}

}
