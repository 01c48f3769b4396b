package Telbetix.smec_s.utility;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

/**
 * Codifica Base64.
 */
public class Base64Encoder
{
	/** Il contenuto del file in Base64 (testo ASCII, senza a capo). */
	public static byte[] encodeFile(File aFile) throws IOException
	{
		return Base64.getEncoder().encode(Files.readAllBytes(aFile.toPath()));
	}
}
