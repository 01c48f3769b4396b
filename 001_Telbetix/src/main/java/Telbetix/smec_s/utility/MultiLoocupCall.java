/*
 * Starts one TelbetixGo.exe process per connection argument. Each launch gets the shared first
 * argument plus that argument's comma-separated user, password, port and environment, and the loop
 * pauses a minute between launches.
 */
package Telbetix.smec_s.utility;

import java.io.File;
import java.io.IOException;

/**
 * Launches TelbetixGo.exe from the working directory once per valid connection argument, waiting one
 * minute after each launch.
 */
public class MultiLoocupCall 
{

		
	public static void main(String[] args) {
			// At least three arguments are required, so a single connection needs the extra ",,,"
			// placeholder argument; otherwise the process exits with status -1.
			if (args == null || args.length <= 2){	
				System.err.println("ERRORE parametri di connessione non corretti:");
				System.err.println("Parametro 1: AS400");
				System.err.println("Parametri dal 2 al 9 \"utente1,password1,porta1,ambiente1\"...\"utente8,password8,porta8,ambiente8\"");
				System.err.println("NOTA: se meno di 8, aggiungere il parametro \",,,\" dopo l'ultima connessione.");
				System.exit(-1);
			}
			String userDir = System.getProperty("user.dir");
			System.out.println(userDir);
			for (int i = 1; i< args.length; i++){
				int posdot = args[i].indexOf(",");
				if (posdot > 0){
					// A comma at index 0, as in ",,,", skips the argument. Limit 4 keeps any later
					// commas inside the environment part, and only user, password and port must be
					// non-blank. Example: "u,p,8080,ENV" yields the arguments u p ENV --http:8080
					// --nologo.
					String[] cred = args[i].split(",",4);
					if (!(cred.length < 4 || cred[0].trim().length() <= 0 || cred[1].trim().length() <= 0 || cred[2].trim().length() <= 0)){
						//è presente, siamo a posto
						String path = "\""+userDir+File.separator+"TelbetixGo.exe\" "+args[0]+" "+cred[0]+" "+cred[1]+" "+cred[3]+" --http:"+cred[2]+" --nologo";
					
							System.out.println("path exe="+path);
							
							try {
								Runtime.getRuntime().exec(path);
								Thread.currentThread();
								Thread.sleep(60000);
							} catch (IOException e) {
								e.printStackTrace();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						
						
						
					}
					
				}
			}
			
		
		
		

	}
}
