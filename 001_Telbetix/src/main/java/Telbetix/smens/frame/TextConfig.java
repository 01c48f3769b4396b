package Telbetix.smens.frame;

import Telbetix.smens.ConfigurationManager;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * TextConfig : Definizione di un configuratore testuale, richiede i parametri
 * di esecuzione con semplici query in modo testuale e li registra in un elenco
 * di parametri persistenti utile all'utilizzo runtime dei programmi eseguibili
 * da shell
 */
public class TextConfig {

	/**
	 * Typed at a prompt, this word ends the program without saving. It is compared ignoring case.
	 */
	public final static String EXIT_CODE = "QUIT";

	DataInputStream iIn = null;

	/**
	 * Every answer is read from standard input through this one stream.
	 */
	public TextConfig() {
		// Ricavo lo stream necessario per le letture da console
		iIn = new DataInputStream(System.in);
	}

	private String getSystemName() {
		return ConfigurationManager.getSystem();
	}

	private String getSystemUser() {
		return ConfigurationManager.getSystemUser();
	}

	private String getSystemPasswd() {
		return ConfigurationManager.getDecodedSystemPassword();
	}

	private String getMailServer() {
		return ConfigurationManager.getMailServer();
	}

	private String getMailUser() {
		return ConfigurationManager.getMailUser();
	}

	private String getMailPasswd() {
		return ConfigurationManager.getDecodedMailPassword();
	}

	private String getMailFrom() {
		return ConfigurationManager.getMailFrom();
	}

	private String getMaxLog() {
		return ConfigurationManager.getMaxLog();
	}

	private void setSystemName(String aNew) {
		ConfigurationManager.setRemoteSystem(aNew);
	}

	private void setSystemUser(String aNew) {
		ConfigurationManager.setRemoteSystemUser(aNew);
	}

	private void setSystemPasswd(String aNew) {
		ConfigurationManager.setRemoteSystemPassword(aNew);
	}

	private void setMailServer(String aNew) {
		ConfigurationManager.setMailServer(aNew);
	}

	private void setMailUser(String aNew) {
		ConfigurationManager.setMailUser(aNew);
	}

	private void setMailPasswd(String aNew) {
		ConfigurationManager.setMailPassword(aNew);
	}

	private void setMailFrom(String aNew) {
		ConfigurationManager.setMailFrom(aNew);
	}

	private void setMaxLog(String aNew) {
		ConfigurationManager.setMaxLog(aNew);
	}

	/**
	 * Metodo che scrive sulla shell corrente il testo di una domanda
	 * 
	 * @param aText
	 *            testo da scrivere
	 * @param aEndln
	 *            se true va a capo dopo il testo
	 */
	private void ask(String aText, boolean aEndln) {
		// print without a newline keeps the cursor after the prompt, so the answer is typed on the
		// same line.
		System.out.print(aText);
		if (aEndln)
			System.out.println();
	}

	/**
	 * Metodo che gestisce una risposta alle domande poste al configuratore di
	 * servizio
	 * 
	 * @return la riga letta da console, stringa vuota in caso di errore
	 */
	private String giveAnswer() {
		// Ricavo la risposta da console
		String vRet = "";
		try {
			// DataInputStream.readLine returns null at end of input; that null and an
			// IOException both become an empty answer.
			vRet = iIn.readLine();
			if (vRet == null)
				vRet = "";
		} catch (IOException e) {
			e.getMessage();
			// An empty answer keeps the stored value for the questions that have a default.
			vRet = "";
		}
		return vRet;
	}

	/**
	 * Metodo che controlla se la stringa passata e' la stringa di uscita
	 * 
	 * @param aString
	 *            stringa da controllare
	 * @return true se la stringa e' il codice di uscita
	 */
	public boolean isExitCode(String aString) {
		// aString must not be null. The comparison ignores case, so "quit" also ends the program.
		if (aString.equalsIgnoreCase(EXIT_CODE))
			return true;
		else
			return false;
	}

	/**
	 * Metodo che fa attendere 5 sec. il sistema prima di uscire
	 */
	private void waitBeforeExit() {
		// Pauses 5000 ms so the last message stays on screen before the JVM ends.
		try {
			// Devo fare un timing...
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			// An interrupt only shortens the pause; the exit still follows.
			System.out.println("InterruptedException: " + e.toString());
		}
	}

	/**
	 * Runs all questions in a fixed order. Each prompt shows the stored value in brackets, and an
	 * empty answer or one equal to it ignoring case keeps that value. Nothing is stored until
	 * every question is answered, so leaving part way leaves the configuration unchanged.
	 */
	public void doQuestions() {
		// Blocco delle domande sul sistema remoto
		String vDefault = "";
		String vSysName = "";
		String vNewSysName = null;
		vDefault = getSystemName();
		ask("Configuratore testuale SmeNS.", true);
		ask("Per uscire in qualunque punto senza aggiornare digitare \"" + EXIT_CODE + "\"", true);
		ask("Inserisci il nome del sistema AS remoto [" + vDefault + "]: ", false);
		vSysName = giveAnswer();
		if (vSysName.equalsIgnoreCase("") || vSysName.equalsIgnoreCase(vDefault)) {
			vNewSysName = vDefault;
		} else {
			// Possibilita' di uscita da script
			if (isExitCode(vSysName)) {
				ask("Hai richiesto di uscire! Ti accontento.", true);
				waitBeforeExit();
				// Quitting and every error path exit with status 0, so a calling script cannot
				// tell a quit from an error by the status.
				System.exit(0);
			} else {
				vNewSysName = vSysName;
			}
		}
		ask("", true);

		// Blocco delle domande utente remoto
		String vSysUser = "";
		String vNewSysUser = null;
		vDefault = getSystemUser();
		ask("Inserisci l'utente di connessione al sistema AS remoto [" + vDefault + "]: ", false);
		vSysUser = giveAnswer();
		if (vSysUser.equalsIgnoreCase("") || vSysUser.equalsIgnoreCase(vDefault)) {
			vNewSysUser = vDefault;
		} else {
			// Possibilita' di uscita da script
			if (isExitCode(vSysUser)) {
				ask("Hai richiesto di uscire! Ti accontento.", true);
				waitBeforeExit();
				System.exit(0);
			} else {
				vNewSysUser = vSysUser;
			}
		}
		ask("", true);

		// Blocco delle domande passwd_utente remoto
		String vSysPass = "";
		String vNewSysPass = null;
		vDefault = getSystemPasswd();
		// Password questions have no default. The new password is asked only if the previous one
		// typed matches the stored decoded password (empty when none is stored), compared ignoring
		// case; otherwise the program ends with nothing saved.
		ask("Inserisci la password precedente: ", false);
		String vPrevPass = giveAnswer();
		if ((vDefault == null ? "" : vDefault).equalsIgnoreCase(vPrevPass)) {
			ask("Inserisci la password per l'utente di connessione al sistema AS remoto: ", false);
			vSysPass = giveAnswer();
			ask("Ripeti la password: ", false);
			String vComparingValue = giveAnswer();
			// The new password and its repetition are compared ignoring case. The exit code is
			// checked only when they differ, so typing QUIT twice stores QUIT as the new password.
			if (vSysPass.equalsIgnoreCase(vComparingValue)) {
				vNewSysPass = vSysPass;
			} else {
				// Possibilita' di uscita da script
				if (isExitCode(vSysPass)) {
					ask("Hai richiesto di uscire! Ti accontento.", true);
					waitBeforeExit();
					System.exit(0);
				} else {
					ask("Valore di controllo non corretto, esco!", true);
					waitBeforeExit();
					System.exit(0);
				}
			}
			ask("", true);
		} else {
			if (isExitCode(vPrevPass)) {
				ask("Hai richiesto di uscire! Ti accontento.", true);
				waitBeforeExit();
				System.exit(0);
			} else {
				ask("Password non corretta. Esco!", true);
				waitBeforeExit();
				System.exit(0);
			}
		}
		ask("", true);

		// Blocco delle domande sul server di posta
		String vMailServer = "";
		String vNewMailServer = null;
		vDefault = getMailServer();
		ask("Inserisci l'indirizzo del server di posta cui vuoi avere accesso [" + vDefault + "]: ", false);
		vMailServer = giveAnswer();
		if (vMailServer.equalsIgnoreCase("") || vMailServer.equalsIgnoreCase(vDefault)) {
			vNewMailServer = vDefault;
		} else {
			// Possibilita' di uscita da script
			if (isExitCode(vMailServer)) {
				ask("Hai richiesto di uscire! Ti accontento.", true);
				waitBeforeExit();
				System.exit(0);
			} else {
				vNewMailServer = vMailServer;
			}
		}
		ask("", true);

		// Blocco delle domande user di posta
		String vMailUser = "";
		String vNewMailUser = null;
		vDefault = getMailUser();
		ask("Inserisci l'utente di connessione al server di posta [" + vDefault + "]: ", false);
		vMailUser = giveAnswer();
		if (vMailUser.equalsIgnoreCase("") || vMailUser.equalsIgnoreCase(vDefault)) {
			vNewMailUser = vDefault;
		} else {
			// Possibilita' di uscita da script
			if (isExitCode(vMailUser)) {
				ask("Hai richiesto di uscire! Ti accontento.", true);
				waitBeforeExit();
				System.exit(0);
			} else {
				vNewMailUser = vMailUser;
			}
		}
		ask("", true);

		// Blocco delle domande sulla password utente di posta
		String vMailPass = "";
		String vNewMailPass = null;
		vDefault = getMailPasswd();
		ask("Inserisci la password precedente: ", false);
		String vPrevMailPass = giveAnswer();
		if ((vDefault == null ? "" : vDefault).equalsIgnoreCase(vPrevMailPass)) {
			ask("Inserisci la password per l'utente di connessione al server di posta: ", false);
			vMailPass = giveAnswer();
			ask("Ripeti la password: ", false);
			String vComparingValue = giveAnswer();
			if (vMailPass.equalsIgnoreCase(vComparingValue)) {
				vNewMailPass = vMailPass;
			} else {
				// Possibilita' di uscita da script
				if (isExitCode(vMailPass)) {
					ask("Hai richiesto di uscire! Ti accontento.", true);
					waitBeforeExit();
					System.exit(0);
				} else {
					ask("Valore di controllo non corretto, esco!", true);
					waitBeforeExit();
					System.exit(0);
				}
			}
			ask("", true);
		} else {
			if (isExitCode(vPrevMailPass)) {
				ask("Hai richiesto di uscire! Ti accontento.", true);
				waitBeforeExit();
				System.exit(0);
			} else {
				ask("Password non corretta. Esco!", true);
				waitBeforeExit();
				System.exit(0);
			}
		}
		ask("", true);

		// Blocco delle domande campo from posta
		String vMailFrom = "";
		String vNewMailFrom = null;
		vDefault = getMailFrom();
		ask("Inserisci il soggetto della campo from della posta [" + vDefault + "]: ", false);
		vMailFrom = giveAnswer();
		if (vMailFrom.equalsIgnoreCase("") || vMailFrom.equalsIgnoreCase(vDefault)) {
			vNewMailFrom = vDefault;
		} else {
			// Possibilita' di uscita da script
			if (isExitCode(vMailFrom)) {
				ask("Hai richiesto di uscire! Ti accontento.", true);
				waitBeforeExit();
				System.exit(0);
			} else {
				vNewMailFrom = vMailFrom;
			}
		}
		ask("", true);

		// Blocco delle domande dimensione massima dei log files in Kb
		String vMaxLog = "";
		String vNewMaxLog = null;
		vDefault = getMaxLog();
		// The size is stored as typed, in Kb, with no numeric check here.
		ask("Inserisci la dimensione massima consentita per i log file (in Kb) [" + vDefault + "]: ", false);
		vMaxLog = giveAnswer();
		if (vMaxLog.equalsIgnoreCase("") || vMaxLog.equalsIgnoreCase(vDefault)) {
			vNewMaxLog = vDefault;
		} else {
			// Possibilita' di uscita da script
			if (isExitCode(vMaxLog)) {
				ask("Hai richiesto di uscire! Ti accontento.", true);
				waitBeforeExit();
				System.exit(0);
			} else {
				vNewMaxLog = vMaxLog;
			}
		}

		// Praticamente devo provare che nessuno sia a null per scrivere un
		// properties funzionante
		if (vNewSysName != null && vNewSysUser != null && vNewSysPass != null && vNewMailServer != null
				&& vNewMailUser != null && vNewMailPass != null && vNewMailFrom != null && vNewMaxLog != null) {
			// Salvo il tutto nella configurazione
			setSystemName(vNewSysName);
			setSystemUser(vNewSysUser);
			setSystemPasswd(vNewSysPass);
			setMailServer(vNewMailServer);
			setMailUser(vNewMailUser);
			setMailPasswd(vNewMailPass);
			setMailFrom(vNewMailFrom);
			setMaxLog(vNewMaxLog);
		}
	}

	private boolean invokedStandalone = false;

	/**
	 * Runs the question sequence once from the shell.
	 */
	public static void main(String[] args) {
		TextConfig textConfig = new TextConfig();
		textConfig.invokedStandalone = true;
		textConfig.doQuestions();
	}
}
