package Telbetix.smec_s.utility.encryption.des;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;

/** Encrypted strings travel as Base64 text and decrypt back to the original. */
public class DesEncrypterTest
{
	@Test
	public void roundTripThroughBase64Text() throws Exception
	{
		String[] vAlgos = { DesEncrypter.DES, DesEncrypter.DESEDE, DesEncrypter.BLOWFISH };
		for (int i = 0; i < vAlgos.length; i++)
		{
			DesEncrypter vEncrypter = new DesEncrypter(vAlgos[i]);
			String vEncrypted = vEncrypter.encrypt("Città di prova, 100 €");
			assertFalse(vEncrypted.contains("Città"));
			assertEquals(vAlgos[i], "Città di prova, 100 €", vEncrypter.decrypt(vEncrypted));
			// equal strings, and equal blocks within one, give different text
			assertFalse(vEncrypted.equals(vEncrypter.encrypt("Città di prova, 100 €")));
			byte[] vBlocks = Base64.getMimeDecoder().decode(vEncrypter.encrypt("ABCDEFGHABCDEFGHABCDEFGH"));
			assertFalse(Arrays.equals(Arrays.copyOfRange(vBlocks, 8, 16), Arrays.copyOfRange(vBlocks, 16, 24)));
		}
	}
}
