/*
 * Turns strings into Base64 text and back using a symmetric key with one CBC/PKCS5 cipher for each
 * direction. encrypt re-initialises its cipher so that each call gets a new random IV. It writes
 * that IV ahead of the ciphertext and Base64-encodes the whole. decrypt reads the IV back from the
 * first block-size bytes and decrypts the rest. Both ciphers are instance state that each call
 * re-initialises, so one instance should not be shared between threads at the same time. Failures
 * are logged and returned as null, not thrown.
 */
package Telbetix.smec_s.utility.encryption.des;

import Telbetix.smec_s.utility.LogManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import java.util.Base64;

public class DesEncrypter
{
    public static final String BLOWFISH = "Blowfish";
    public static final String DESEDE = "DESede";
    public static final String TRIPLE_DES = "TripleDES";
    public static final String DES = "DES";

    SecretKey iKey = null;
    Cipher iEncrypter = null;
    Cipher iDecrypter = null;

    DesEncrypter(String aAlgorithm) throws NoSuchAlgorithmException
    {
        // A null or unrecognised name falls back to a DESede key, while a recognised name that has
        // no provider throws NoSuchAlgorithmException.
        this((isValidAlgorithm(aAlgorithm) ? KeyGenerator.getInstance(aAlgorithm).generateKey(): KeyGenerator.getInstance(DESEDE).generateKey()));
    }

    DesEncrypter(SecretKey key)
    {
        try
        {
            // CBC under a random IV per string, so equal strings and blocks don't give equal text
            iKey = key;
            iEncrypter = Cipher.getInstance(key.getAlgorithm() + "/CBC/PKCS5Padding");
            iDecrypter = Cipher.getInstance(key.getAlgorithm() + "/CBC/PKCS5Padding");
            iEncrypter.init(Cipher.ENCRYPT_MODE, key);
            // The decrypter gets the encrypter's first IV here only so that it starts initialised;
            // decrypt replaces that IV on each call with the one read from its input.
            iDecrypter.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iEncrypter.getIV()));
        }
        catch (NoSuchPaddingException e)
        {
            // Each setup failure is logged and swallowed, so the constructor itself never throws.
            LogManager.error(e);
        }
        catch (NoSuchAlgorithmException e)
        {
            LogManager.error(e);
        }
        catch (InvalidKeyException e)
        {
            LogManager.error(e);
        }
        catch (InvalidAlgorithmParameterException e)
        {
            LogManager.error(e);
        }
    }

    public String encrypt(String str)
    {
        try
        {
            // Encode the string into bytes using utf-8
            byte[] utf8 = str.getBytes("UTF8");

            // Encrypt under a new IV, written ahead of the encrypted bytes
            iEncrypter.init(Cipher.ENCRYPT_MODE, iKey);
            // Initialising with only the key lets the provider choose a new random IV, whose
            // length equals the cipher's block size.
            byte[] iv = iEncrypter.getIV();
            byte[] encrypted = iEncrypter.doFinal(utf8);
            // The layout is the IV followed by the ciphertext: with an 8-byte block, a 5-byte
            // input pads to 8 bytes, so 16 bytes get Base64-encoded.
            byte[] enc = Arrays.copyOf(iv, iv.length + encrypted.length);
            System.arraycopy(encrypted, 0, enc, iv.length, encrypted.length);

            // Encode bytes to base64 to get a string
            return Base64.getMimeEncoder().encodeToString(enc);
        }
        catch (BadPaddingException e)
        {
            LogManager.error(e);
        }
        catch (IllegalBlockSizeException e)
        {
            LogManager.error(e);
        }
        catch (UnsupportedEncodingException e)
        {
            LogManager.error(e);
        }
        catch (GeneralSecurityException e)
        {
            LogManager.error(e);
        }
        
        // Reached only after a logged failure, so callers must treat null as a failed encryption.
        return null;        
    }

    public String decrypt(String str)
    {
        try
        {
            // Decode base64 to get bytes
            byte[] dec = Base64.getMimeDecoder().decode(str);

            // Decrypt with the IV written ahead of the encrypted bytes
            int ivLength = iDecrypter.getBlockSize();
            // The IV length comes from the block size, which matches what encrypt wrote for the
            // same algorithm.
            iDecrypter.init(Cipher.DECRYPT_MODE, iKey, new IvParameterSpec(dec, 0, ivLength));
            // Only the bytes after the IV are decrypted; a wrong key or damaged text usually shows
            // up as BadPaddingException.
            byte[] utf8 = iDecrypter.doFinal(dec, ivLength, dec.length - ivLength);

            // Decode using utf-8
            return new String(utf8, "UTF8");
        }
        catch (BadPaddingException e){ LogManager.error(e); }
		catch (IllegalBlockSizeException e){ LogManager.error(e); }
		catch (UnsupportedEncodingException e){ LogManager.error(e); }
		catch (IOException e){ LogManager.error(e); }
		catch (GeneralSecurityException e){ LogManager.error(e); }
		catch (IllegalArgumentException e){ LogManager.error(e); } // shorter than an IV
		
		// Null signals any of the logged failures, so callers must check for it.
		return null;
    }
    
    public static boolean isValidAlgorithm(String aAlgorithm) 
    {
        // Names must match exactly and are case-sensitive, and a null name is rejected.
        if (aAlgorithm != null && ("Blowfish".equals(aAlgorithm) || "DES".equals(aAlgorithm) || "DESede".equals(aAlgorithm) || "TripleDES".equals(aAlgorithm)))
            return true;
        return false;
    }

    /**
     * Runs an encrypt and decrypt round trip with a new key for each listed algorithm and prints
     * each stage; a failure for one algorithm is logged and the loop goes on.
     */
    public static void main(String[] args)
    {
        final String[] vAlgos = {"Blowfish", "DES", "DESede", "TripleDES"};
        
        for (int i = 0; i < vAlgos.length; i++)
        {
	        try
	        {
	            // Set algorithm
	        	final String vSelectedAlgo = vAlgos[i];
	        	LogManager.logSYSOUT("\n**************************************************************");
	            LogManager.logSYSOUT("Algoritmo:\t" + vSelectedAlgo);
	            
	            // Crea chiave
	            SecretKey key = null;
	                key = KeyGenerator.getInstance(vSelectedAlgo).generateKey();                
	
	            DesEncrypter encrypter = new DesEncrypter(key);
	
	            // Stringa da criptare
	            String vString = "ABCDE";
	            LogManager.logSYSOUT("Stringa:\t" + vString);
	
	            String vEncrypted = encrypter.encrypt(vString);
	            LogManager.logSYSOUT("Encrypted:\t" + vEncrypted);
	
	            String vDecrypted = encrypter.decrypt(vEncrypted);
	            LogManager.logSYSOUT("Decrypted:\t" + vDecrypted);
	        }
	        catch (Exception e)
	        {
	            LogManager.error(e);
	        }
        }
    }
}
