package Telbetix.smeui.uimainmodule.externallistener;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.SystemUtils;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.Random;

public abstract class UIAbstractExternalListenerWrapper {
	private static boolean iDisableErrorMessage;
	UIAbstractExternalListener iListener = null;
	
	/**
	 * The wrapper keeps the listener it is built with; getListener and testEvt read its code from
	 * it.
	 */
	public UIAbstractExternalListenerWrapper( final UIAbstractExternalListener aExtListener) {
		super();
		iListener = aExtListener;
	}

	/**
	 * @return the listener
	 */
	public UIAbstractExternalListener getListener() {
		return iListener;
	}
	
	/**
	 * Attiva il listener impostato, tramite un evento simulato.
	 * Si sceglie un file a caso tra quelli salvati nella directory
	 * LST/#utente/#codice_listener; quindi si sottomette l'evento.
	 * @param aFrame da cui si impostano i parametri
	 * @param aFunInput se null il test non viene eseguito
	 * @return risultato di sendEvt,
	 *         null se non ci sono file di test o la lettura non ha prodotto dati
	 */
	public String testEvt( final MainGuiFrame aFrame, final UIFunInputStructure aFunInput) {
		// Stays null until at least one line is read, so an empty or unreadable file gives back
		// null.
		String vResult = null;
		if ( aFunInput != null) {
			// Se ci sono files salvati
			File vFileForTest = null;
			// Determinazione del file da utilizzare a caso
			String vDir = SystemUtils.USER_DIR + SystemUtils.FILE_SEPARATOR + "LOOCUP_XML" + SystemUtils.FILE_SEPARATOR
							+ "LST" + SystemUtils.FILE_SEPARATOR + MainGuiFrame.getUser() + SystemUtils.FILE_SEPARATOR
							+ getListener().getCodice();
			File vDirFile = FileUtility.getFile( vDir);
			if ( !FileUtility.fileExists( vDirFile)) {
				// The folder is created on first use so test files can be dropped in later; the
				// isDirectory check still covers a failed mkdirs.
				vDirFile.mkdirs();
			}
			if ( !vDirFile.isDirectory()) {
				return null;
			}
			// Elenco dei contenuti della directory
			File[] vDirContent = vDirFile.listFiles( 
				new FileFilter() {
					@Override
					public boolean accept( final File aPathname) {
						return !aPathname.isDirectory();
					}
				}
			);
			if ( vDirContent.length < 1) {
				return null;
			}
			// Seeded with the clock, so each call may pick a different file; the modulo keeps the
			// index between 0 and length-1, e.g. 17 % 3 = 1.
			int vRandomInt = Math.abs(( new Random( System.currentTimeMillis())).nextInt());
			int vFileIndicator = vRandomInt % vDirContent.length;
			vFileForTest = vDirContent[ vFileIndicator];
	
			LogManager.logSYSOUT( "Per il test del listener " 
							+ getListener().getCodice() 
							+ " il wrapper ha scelto il file " + vFileForTest.getAbsolutePath());
			
			// Eseguo a catturare la linea di comando
			try {
				try {
					BufferedReader in = new BufferedReader( new FileReader( vFileForTest));
					String str;
					while (( str = in.readLine()) != null) {
						if ( vResult == null) vResult = "";
						vResult = vResult.concat( str).concat( "\n");
					}
					in.close();
				}
				catch (final IOException ex) {
				}
			}
			catch ( Exception exc) {
			}
			
			if ( vResult != null) {
				// La funzione è sulla prima linea
				String vFunction = null;
				String vInput = "";
				// Example: "F(X)\nA\n" gives function "F(X)" and input "\nA\n"; the input keeps
				// its leading newline.
				int vEndFunctionIndex = vResult.indexOf( "\n");
				if ( vEndFunctionIndex > 0) {
					vFunction = vResult.substring( 0, vEndFunctionIndex);
					vInput = vResult.substring( vEndFunctionIndex);
				}
				else {
					vFunction = vResult;
					vInput = "";
				}
				if ( vFunction != null) {
					// Inserisco il listener al termine della linea di comando
					if ( vFunction.indexOf( "LISTENER(") < 0) {
						vFunction = vFunction.concat( " ")
											.concat( "LISTENER(")
											.concat( getListener().getCodice())
											.concat( ")");
					}
					// Aggiungo alle informazioni estratte il contenuto del file come se venisse dall'applet java
					UIFunInputStructure vStruct = ( new UIFunctionDecoder( vFunction)).getFunInput();
					vStruct.setInput( vInput);
					// Simulo l'arrivo con le informazioni estratte e con l'input per le varie
					// modalità del Super Call
					vResult = sendEvt( aFrame, vStruct);
	
				}
			}
			
		}
		return vResult;
	}

	/**
	 * Disattiva i messaggi di errore - durante la trasmissione di un evento
	 * @param aDisableErrorMessage
	 */
	public void setDisableErrorMessage( boolean aDisableErrorMessage) {
		// The flag is static, so setting it through any wrapper affects every wrapper.
		UIAbstractExternalListenerWrapper.iDisableErrorMessage = aDisableErrorMessage;
	}

	public boolean isErrorMessageDisabled() {
		return iDisableErrorMessage;
	}

	public abstract boolean initialize();
	
	/**
	 * Trasmette un evento al server che rappresenta il listener che è stato trattato
	 * @param aFrame frame del fragment che ha generato l'evento
	 * @param aFunInput struttura dati della funzione
	 */
	public abstract String sendEvt( MainGuiFrame aFrame, UIFunInputStructure aFunInput);
	
	public abstract void destroy();
	
}
