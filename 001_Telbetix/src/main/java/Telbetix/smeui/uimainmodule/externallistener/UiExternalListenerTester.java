package Telbetix.smeui.uimainmodule.externallistener;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.SystemUtils;
import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.externallistener.java.UIJavaExternalAbstractListener;
import Telbetix.smeui.uimainmodule.externallistener.java.UIJavaExternalListener;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.Random;

/**
 * Test listener that replays a saved function file from its test folder.
 */
public class UiExternalListenerTester extends UIJavaExternalAbstractListener {
	
	private String iCod;
	private String iTestFolder = null;

	@Override
	public boolean initialize( UILoocupSession aLoocupSession, UIJavaExternalListener aListener) {
		
		setLoocupSession( aLoocupSession);
		// The listener must be set before its code is read on the next line.
		setListener( aListener);
		iCod = iListener.getCodice();
		// Same folder layout the wrapper uses: USER_DIR/LOOCUP_XML/LST/<user>/<listener code>.
		iTestFolder = 	SystemUtils.USER_DIR 
						+ SystemUtils.FILE_SEPARATOR 
						+ "LOOCUP_XML" 
						+ SystemUtils.FILE_SEPARATOR 
						+ "LST" 
						+ SystemUtils.FILE_SEPARATOR 
						+ MainGuiFrame.getUser() 
						+ SystemUtils.FILE_SEPARATOR 
						+ iCod;
		
		// Started only after the code and folder are set, because doAction reads both.
		start();
		
		return true;
		
	}

	/**
	 * Attiva l'azione del listener
	 */
	@Override
	public void doAction() {
		
		// Ricerca il frame che ha il focus altrimenti prende la principale
		MainGuiFrame vFocused = null;
		try {
			vFocused = MainGuiFrame.getFocusedGuiFrame();
		}
		catch ( Exception exc) {
			if ( MainApplication.DEBUG) {
				LogManager.error( "********** Exception controlled *************");
				LogManager.error( exc);
				LogManager.error( "**** END * Exception controlled * END *******");
			}
		}
		
		// Falls back to the main frame when no frame has focus or the lookup throws.
		if ( vFocused == null) vFocused = MainGuiFrame.getFramePrincipale();
		
		String vEvt = testEvt( vFocused);
		
		// testEvt returns EVT after replaying a file with content, PNG after a ping, and null when
		// the folder has no files.
		if ( "EVT".equals( vEvt)) {
			iListener.setEvtSent( true);
		}
		else {
			iListener.setEvtSent( false);
		}
		
	}
	
	/**
	 * Attiva il listener impostato, tramite un evento simulato.
	 * Si sceglie un file a caso tra quelli salvati nella directory
	 * LST\#utente\#codice_listener; quindi si sottomette l'evento.
	 * Se dal file non si ricavano dati, si esegue un ping.
	 * @param aFrame da cui si impostano i parametri
	 * @return PNG=Ping Eseguito
	 *         EVT=Test Listener con Evento Eseguito
	 *         null se non ci sono file di test
	 */
	public String testEvt( final MainGuiFrame aFrame) {
		String vResult = null;
		// Se ci sono files salvati
		File vFileForTest = null;
		// Determinazione del file da utilizzare a caso
		File vDirFile = FileUtility.getFile( getTestFolder());
		if ( !FileUtility.fileExists( vDirFile)) {
			// The folder is created on first use; the isDirectory check still covers a failed
			// mkdirs.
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
					return ( !aPathname.isDirectory());
				}
			}
		);
		if ( vDirContent.length < 1) {
			return null;
		}
		// Seeded with the clock; the modulo keeps the index between 0 and length-1.
		int vRandomInt = Math.abs(( new Random( System.currentTimeMillis())).nextInt());
		int vFileIndicator = vRandomInt % vDirContent.length;
		vFileForTest = vDirContent[ vFileIndicator];

		LogManager.logSYSOUT( "Per il test del listener " 
						+ iCod 
						+ " ho scelto il file " + vFileForTest.getAbsolutePath());
		
		// Eseguo a catturare la linea di comando
		try {
			try {
				BufferedReader in = new BufferedReader( new FileReader( vFileForTest));
				String str = null;
				while ((str = in.readLine()) != null) {
					if ( vResult == null) vResult = "";
					vResult = vResult.concat( str).concat( "\n");
				}
				in.close();
			}
			catch (final IOException ex) {
				LogManager.error( ex);
			}
		}
		catch ( Exception exc) {
			
		}
		
		// An empty file leaves vResult null and leads to a ping instead of an event.
		if ( vResult != null) {
			// La funzione è sulla prima linea
			String vFunction = null;
			String vInput = "";
			int vEndFunctionIndex = vResult.indexOf( "\n");
			if ( vEndFunctionIndex > 0) {
				vFunction = vResult.substring( 0, vEndFunctionIndex);
				// The input keeps the leading newline, e.g. "F(X)\nA\n" gives input "\nA\n".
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
										.concat( iCod)
										.concat( ")");
				}
				// Estraggo quelle informazioni
				UIFunInputStructure vStruct = new UIFunctionDecoder( vFunction).getFunInput();
				// Aggiungo a queste informazioni il contenuto del file come se venisse dall'applet java
				vStruct.setInput( vInput);
				// Simulo l'arrivo con le informazioni estratte e con l'input per le varie
				// modalità del Super Call
				vResult = sendEvt( aFrame, vStruct);
				vResult = "EVT";
			}
		}
		else {
			vResult = ping( aFrame);
			vResult = "PNG";
		}
		return vResult;
	}

	public String getTestFolder() {
		return iTestFolder;
	}

}
