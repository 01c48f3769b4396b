package Telbetix.smeui.uidynamicimage;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Schema (scratch) disegnato dal programma esterno del setup (ImdEnginePath, cartella
 * ImdEngineFolder, configurazione ImdEngineCfg): la griglia in ingresso va in un file XML, il
 * programma scrive l'immagine, generate restituisce il suo percorso.
 */
public class UIExternalScratchImageComposer {

	/** attesa massima del programma esterno, in secondi */
	public static int TIMEOUT_SECONDS = 120;

	private ImageSetup iSetup = null;

	public UIExternalScratchImageComposer() {
		super();
	}

	public void setSetup(ImageSetup aSetup) {
		iSetup = aSetup;
	}

	public String generate(UIGridXmlObject aGrid) throws Exception {
		String vEngine = iSetup.getValue(ImageSetup.Attr.ENGINE_PATH);
		if (vEngine == null || vEngine.trim().length() == 0) {
			throw new IllegalStateException("Programma di disegno non indicato (" + ImageSetup.Attr.ENGINE_PATH.name() + ")");
		}
		String vFolder = iSetup.getValue(ImageSetup.Attr.ENGINE_FOLDER);
		File vDir = vFolder != null && vFolder.trim().length() > 0 ? new File(vFolder.trim()) : new File(System.getProperty("java.io.tmpdir"));
		vDir.mkdirs();
		File vInput = File.createTempFile("scratch_", ".xml", vDir);
		try {
			aGrid.toFile(vInput.getAbsolutePath());
			String vType = iSetup.getValue(ImageSetup.Attr.DEST_FILE_TYPE, ImageSetup.DEFAULT_FILE_TYPE);
			File vOutput = new File(vDir, vInput.getName().replace(".xml", "." + vType));
			List<String> vCmd = new ArrayList<String>();
			vCmd.add(vEngine.trim());
			String vCfg = iSetup.getValue(ImageSetup.Attr.ENGINE_CFG);
			if (vCfg != null && vCfg.trim().length() > 0) {
				vCmd.add(vCfg.trim());
			}
			vCmd.add(vInput.getAbsolutePath());
			vCmd.add(vOutput.getAbsolutePath());
			final Process vProc = new ProcessBuilder(vCmd).directory(vDir).redirectErrorStream(true).start();
			vProc.getOutputStream().close();
			Thread vDrain = new Thread(() -> drain(vProc.getInputStream()));
			vDrain.setDaemon(true);
			vDrain.start();
			if (!vProc.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
				vProc.destroy();
				throw new IllegalStateException("Programma di disegno non terminato: " + vEngine);
			}
			if (!vOutput.exists()) {
				throw new IllegalStateException("Immagine non prodotta dal programma di disegno (uscita " + vProc.exitValue() + ")");
			}
			return vOutput.getAbsolutePath();
		} finally {
			vInput.delete();
		}
	}

	private static void drain(InputStream aIn) {
		try (InputStream vIn = aIn) {
			byte[] vBuf = new byte[4096];
			while (vIn.read(vBuf) >= 0) {
			}
		} catch (IOException e) {
		}
	}
}
