/*
 * Filename filter that accepts .eml mail files older than a lifetime in milliseconds, reading each
 * file's age from its name rather than from file timestamps. Three name shapes are recognised. The
 * first has a single dot and a prefix of epoch milliseconds. The second has a part before the
 * first underscore that ends in .yyyyMMdd.HHmmss. The third has a first part longer than 35
 * characters followed by a date after the underscore. Any other name, and any name that fails to
 * parse, is rejected. Log output is capped at ten messages per instance, both for parse errors and
 * for accepted files.
 */
package Telbetix.smens;

import java.io.File;
import java.io.FilenameFilter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;


public class MailAgingFileFilter implements FilenameFilter {

	long iTestCicle    = 0;
	long iTestAccepted = 0;

	/**
	 * Maximum age in ms; a file is accepted only when the current time minus its time is strictly
	 * greater than this.
	 */
	long iMailLifeTime = -1;
	
	public MailAgingFileFilter (long aMailLifeTime) {

		iMailLifeTime = aMailLifeTime;
	}

	public boolean accept(File dir, String aName) {

		boolean vRet = false;
		String vFileName = "";
		
		long vNow = 0;
		long vFileTime = 0;
		long vDelta = 0;
		
		// The suffix check ignores case, so "X.EML" also qualifies.
		if (aName.toLowerCase().endsWith(".eml")) {

			// Plain form needs exactly one dot and no underscore: for "5000.eml" the prefix is
			// 5000, so with a lifetime of 1000 the file is accepted once the clock passes 6000.
			if (aName.indexOf(".") == aName.lastIndexOf(".") && aName.indexOf("_")<0) {
				vFileName = aName;
				int vDotIndex = vFileName.indexOf(".");
				String vSuffix = vDotIndex>-1?vFileName.substring(vDotIndex):"";
				String vPrefix = vDotIndex>-1?vFileName.substring(0, vDotIndex):"";
				
				
				vNow = System.currentTimeMillis();
				
				try {
					vFileTime = Long.parseLong(vPrefix);
				} catch (NumberFormatException vNEx) {
					// A non-numeric prefix gives 0, which the positive-time test below then
					// rejects.
					vFileTime = 0;
				}
				
				vDelta = vNow - vFileTime;
							
				if (vFileTime > 0 && vDelta > iMailLifeTime) {
					vRet = true;
				}
			} else {
				String[] vSplitted = aName.split("_");
				
				if (vSplitted.length>0) {
					String vFirstPart = vSplitted[0];

					// First part in the form <prefix>.<yyyyMMdd>.<hhmmss>
					if (vFirstPart!=null && vFirstPart.length()>=16 && vFirstPart.charAt(vFirstPart.length()-7)=='.' && vFirstPart.charAt(vFirstPart.length()-16)=='.') {
						String vDatePart = vFirstPart;
		
						// The length checks above put dots 16 and 7 characters from the end,
						// leaving eight characters for the day and six for the time, which become
						// elements 1 and 2 after splitting on dots.
						String[] vDateSplitted = vDatePart.split("\\.");
						
						if (vDateSplitted.length>2) {
							String vDay = vDateSplitted[1];
							String vHour = vDateSplitted[2];
							
							SimpleDateFormat vFormatter = new SimpleDateFormat("yyyyMMdd.HHmmss");
							try {
								if (vHour.length()<6)
									vHour = "000000";

									Date vDate = vFormatter.parse(vDay+"."+vHour);
									vFileTime = vDate.getTime();
									vNow = System.currentTimeMillis();
									
									vDelta = vNow - vFileTime;
									
									if (vFileTime > 0 && vDelta > iMailLifeTime) {
										vRet = true;	
									}
									
							} catch (ParseException e) {
								// Only the first ten parse failures are logged, the tenth followed
								// by a note that later ones are silenced; the counter belongs to
								// this filter instance and is shared with the other branch.
								if (iTestCicle < 10) {
									SystemManager.println("Eccezione "+e.toString());
									iTestCicle++;
									if (iTestCicle == 10) {
										SystemManager.println("Silenzio l'eccezione");
									}
								}
							}
		
						}
						
					} else if (vFirstPart!=null && vFirstPart.length()>35) {
						// Long-prefix form: the whole piece after the first underscore is used as
						// the day, with the time fixed at 000000; if there is no such piece the
						// day is empty and parsing fails.
						String vDatePart = vSplitted.length>1?vSplitted[1]:"";
		
						String vDay = vDatePart;
						String vHour = "000000";
						
						SimpleDateFormat vFormatter = new SimpleDateFormat("yyyyMMdd.hhmmss");
						try {
							Date vDate = vFormatter.parse(vDay+"."+vHour);
							vFileTime = vDate.getTime();
							vNow = System.currentTimeMillis();
							
							vDelta = vNow - vFileTime;
		
							if (vFileTime > 0 && vDelta > iMailLifeTime) {
								vRet = true;	
							}
								
						} catch (ParseException e) {
							if (iTestCicle < 10) {
								SystemManager.println("Eccezione "+e.toString());
								iTestCicle++;
								if (iTestCicle == 10) {
									SystemManager.println("Silenzio l'eccezione");
								}
							}
						}		
						
					}
				}				
			} 
			
			
		}
		
		
		// Logs only the first ten accepted names per instance, then a single note that further
		// candidates go unreported.
		if (vRet && iTestAccepted < 10) {
			SystemManager.println("File "+aName+" candidato ad eliminazione.");
			iTestAccepted++;
			if (iTestAccepted == 10) {
				SystemManager.println("Silenzio la segnalazione dei canditati all'eliminazione.");
			}
		}
		
		return vRet;
			
	} 
	
	
	/**
	 * Manual check that lists a fixed shared folder and prints, for each file, whether it is older
	 * than one day.
	 */
	public static void main(String[] args) {
		File[] vFileArr = new File("\\\\fileserver.example\\Shared\\MailFolder").listFiles();
		
		
		// 24*3600*1000 = 86,400,000 ms, one day; the product fits in an int before it is widened
		// to long.
		long vDelta = 24*3600*1000; 
		
		SystemManager.println("vDelta: "+vDelta);
				
		MailAgingFileFilter vFilter = new MailAgingFileFilter(vDelta);
		
		for (int i = 0; i < vFileArr.length; i++) {
			File vFile = vFileArr[i];
						
			if (vFilter.accept(null,vFile.getName())) {
				SystemManager.println("File "+vFile.getName()+": accettato");
			} else {
				SystemManager.println("File "+vFile.getName()+": NON accettato");
			}
		}
		
	}
}
