package Telbetix.smec_s.utility.md5;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Uno stream che calcola l'MD5 dei byte letti: letto tutto, hash() dà il digest.
 */
public class MD5InputStream extends FilterInputStream
{
	private final MessageDigest iDigest;

	public MD5InputStream(InputStream aIn)
	{
		super(aIn);
		try
		{
			iDigest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public int read() throws IOException
	{
		int c = in.read();
		if (c >= 0)
			iDigest.update((byte) c);
		return c;
	}

	@Override
	public int read(byte[] aBuf, int aOff, int aLen) throws IOException
	{
		int n = in.read(aBuf, aOff, aLen);
		if (n > 0)
			iDigest.update(aBuf, aOff, n);
		return n;
	}

	@Override
	public boolean markSupported()
	{
		return false;
	}

	/** Il digest dei byte letti finora. */
	public byte[] hash()
	{
		try
		{
			return ((MessageDigest) iDigest.clone()).digest();
		}
		catch (CloneNotSupportedException e)
		{
			return iDigest.digest();
		}
	}
}
