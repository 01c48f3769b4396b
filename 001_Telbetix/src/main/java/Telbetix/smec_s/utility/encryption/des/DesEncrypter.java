package Telbetix.smec_s.utility.encryption.des;

import Telbetix.smec_s.utility.LogManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import java.util.Base64;

public class DesEncrypter
{
    public static final String BLOWFISH = "Blowfish";
    public static final String DESEDE = "DESede";
    public static final String TRIPLE_DES = "TripleDES";
    public static final String DES = "DES";

    Cipher iEncrypter = null;
    Cipher iDecrypter = null;

    DesEncrypter(String aAlgorithm) throws NoSuchAlgorithmException
    {
        this((isValidAlgorithm(aAlgorithm) ? KeyGenerator.getInstance(aAlgorithm).generateKey(): KeyGenerator.getInstance(DES).generateKey()));
    }

    DesEncrypter(SecretKey key)
    {
        try
        {
            iEncrypter = Cipher.getInstance(key.getAlgorithm());
            iDecrypter = Cipher.getInstance(key.getAlgorithm());
            iEncrypter.init(Cipher.ENCRYPT_MODE, key);
            iDecrypter.init(Cipher.DECRYPT_MODE, key);
        }
        catch (NoSuchPaddingException e)
        {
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
    }

    public String encrypt(String str)
    {
        try
        {
            // Encode the string into bytes using utf-8
            byte[] utf8 = str.getBytes("UTF8");

            // Encrypt
            byte[] enc = iEncrypter.doFinal(utf8);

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
        
        return null;        
    }

    public String decrypt(String str)
    {
        try
        {
            // Decode base64 to get bytes
            byte[] dec = Base64.getMimeDecoder().decode(str);

            // Decrypt
            byte[] utf8 = iDecrypter.doFinal(dec);

            // Decode using utf-8
            return new String(utf8, "UTF8");
        }
        catch (BadPaddingException e){ LogManager.error(e); }
		catch (IllegalBlockSizeException e){ LogManager.error(e); }
		catch (UnsupportedEncodingException e){ LogManager.error(e); }
		catch (IOException e){ LogManager.error(e); }
		
		return null;
    }
    
    public static boolean isValidAlgorithm(String aAlgorithm) 
    {
        if (aAlgorithm != null && ("Blowfish".equals(aAlgorithm) || "DES".equals(aAlgorithm) || "DESede".equals(aAlgorithm) || "TripleDES".equals(aAlgorithm)))
            return true;
        return false;
    }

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
