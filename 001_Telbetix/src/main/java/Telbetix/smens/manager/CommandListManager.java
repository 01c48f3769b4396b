/*
 * Runs a script file one line at a time through QuickLauncher. execute hands the file to
 * executeListScript, which turns each usable row into an argument array, launches it, and reports
 * how many steps ran. A row may be a plain command line or a longer line that embeds a
 * QuickLauncher or PDFGenerator call; in that case only the text after the class name is kept. A
 * session id from SystemManager, unless it is NOSID, is written into every step as a --sid
 * argument numbered by step.
 */
package Telbetix.smens.manager;

import Telbetix.smens.QuickLauncher;
import Telbetix.smens.SystemManager;
import Telbetix.smens.utility.SmeNSUtility;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public class CommandListManager {
	
	String iFilePath = null;
	
	public CommandListManager(String aFilePath) {
		iFilePath = aFilePath;
	}
	/**
	 * Returns true only when at least one step ran. An IOException, including a missing file
	 * reported by FileReader, is printed and leaves the count at 0, so the result is false. The
	 * count is still logged.
	 */
	public boolean execute() {
		
		boolean vRet = false;
		int vSteps = 0;
		try {
			vSteps = executeListScript(iFilePath);
			if(vSteps > 0) vRet = true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		SystemManager.println("Eseguiti " + vSteps + " passi del file " + iFilePath);
		return vRet;
	}
	private int executeListScript(String aFilePath) throws IOException {

		int vRet = 0;
				
		BufferedReader vReader = new BufferedReader(new FileReader(aFilePath));
		try {
		
		String vRow = vReader.readLine();
		int vStep = 0;
		
		String vThisSessionID = SystemManager.SESSION_ID;
		while (vRow != null) {
			
			//gestisco casi particolari dati dal messaggio
			// mandato al job di OnlineSystem after Comix
			// idea: ritagliare nella stringa della Riga ciò 
			//       che sta tra Telbetix.smens.QuickLauncher
			//       e '; in modo da trasformare quella stringa
			//       nel Vector vArgs.
			if(vRow.trim().indexOf("#") != 0) {
				int vSmensCallStarter = vRow.indexOf("Telbetix.smens.QuickLauncher");
				int vSmedgCallStarter = vRow.indexOf("Telbetix.smedg.PDFGenerator");
				// The call text ends at the first "')", else at "' )", else at the end of the row.
				// For example, in xx Telbetix.smens.QuickLauncher -op A') the kept text is " -op
				// A", which is trimmed to "-op A".
				int vCloseStarter = vRow.indexOf("')");
				if(vCloseStarter < 0) vCloseStarter = vRow.indexOf("' )");
				if(vCloseStarter < 0) vCloseStarter = vRow.length();
				
				if(vSmensCallStarter > -1) {
					vRow = vRow.substring(((vSmensCallStarter) + "Telbetix.smens.QuickLauncher".length()), vCloseStarter);
				} else if(vSmedgCallStarter > -1) {
					vRow = vRow.substring(((vSmedgCallStarter) + "Telbetix.smedg.PDFGenerator".length()), vCloseStarter);
				}
				
				
				String[] vArgs = null;
				vRow = vRow.trim();
				
				boolean vStartWithQuote = false;
				if(vRow.indexOf("\"") == 0) vStartWithQuote = true;
				
				vRow = SmeNSUtility.replacePattern(vRow, "\"\"", "\" \"");
				
				//è un commento?
				if(vRow.indexOf(";") != 0) {
					// vStep numbers only rows that are neither '#' nor ';' comments, and that
					// number becomes the suffix written into --sid.
					vStep++;
					if(vSmedgCallStarter > -1) vRow = "PDF " + vRow;
					if(vRow.indexOf("\"") > -1) {
						// il doppio apice è stato arricchito di uno spazio in precedenza:
						// i token di posizione dispari stanno tra apici e restano interi
						 
						Vector vTempVect = new Vector();
						String [] vSplitted = SmeNSUtility.split(vRow,"\"");
						for(int i = 0; i < vSplitted.length; i++) {
							String vSingleToken = vSplitted[i];
							if((i % 2) == 1) {
								vTempVect.add(vSingleToken);
							} else {
								String[] vNestedSplit = SmeNSUtility.split(vSingleToken, " ");
								for (String string : vNestedSplit) {
									if((string != null) && ("".equalsIgnoreCase(string.trim()) == false)) vTempVect.add(string);
								}
							}
						}
						vArgs = (String[])vTempVect.toArray( new String[vTempVect.size()] );
					} else if (vRow.indexOf("^") > -1) {
						Vector vArgsVect = SmeNSUtility.parseCommandRow(vRow);
						vArgs = new String[vArgsVect.size()];
						vArgs = (String[]) vArgsVect.toArray(vArgs);
					}
					else {
						vArgs = SmeNSUtility.split(vRow, " ");	
					}
					
					//se ho ricevuto un sid metto in coda lo step
					if((vThisSessionID != null) && (vThisSessionID.equalsIgnoreCase("NOSID") == false)) {
						boolean vIsSidUndefined = true;
						for(int i = 0; i < vArgs.length; i++) {
							String vSingleArg = vArgs[i];
							if(vSingleArg.toLowerCase().trim().startsWith("--sid")) {
								vIsSidUndefined = false;
								if(vSingleArg.toUpperCase().indexOf("NOSID") > -1) {
									vSingleArg =  "--sid" + vThisSessionID + "/" + vStep;
									vArgs[i] = vSingleArg;
								}
							}
						}
						if(vIsSidUndefined) {
							//riporto la stringa al formato array
							String[] vNewArgs = new String[vArgs.length + 1];
							for(int i = 0; i < vArgs.length; i++) {
								vNewArgs[i] = vArgs[i];
							}
							vNewArgs[vArgs.length] = "--sid" + vThisSessionID + "/" + vStep;
							vArgs = vNewArgs;
						}
					}
					SystemManager.disableSystemExit();
					new QuickLauncher().run(vArgs);
					// vRet counts only launcher runs that returned, so it is the step total that
					// execute reports.
					vRet++;
					SystemManager.enableSystemExit();
				}
				
			}
			
			vRow = vReader.readLine(); 
		}
		} finally {
			vReader.close();
		}
		return vRet;
	}
}
