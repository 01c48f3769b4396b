package Telbetix.smec_s.utility.encryption.des;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
		}
	}
}
