/*
 * Stand-in for teacrypt.TEAV (a TEA cipher library, not on Maven Central): the Tiny Encryption
 * Algorithm (64-bit blocks, 128-bit key, 32 rounds) over byte arrays padded with zeros to whole
 * blocks, and hex text for the enciphered words.
 */
package teacrypt;

public class TEAV {

  private static final int DELTA = 0x9E3779B9;

  private final int[] iKey = new int[4];

  /** The key's first 16 bytes are used; a shorter key is padded with zeros. */
  public TEAV(byte[] aKey) {
    for (int i = 0; i < 16; i++) {
      int vByte = i < aKey.length ? (aKey[i] & 0xFF) : 0;
      iKey[i / 4] = (iKey[i / 4] << 8) | vByte;
    }
  }

  private void encipher(int[] aBlock, int aOffset) {
    int y = aBlock[aOffset];
    int z = aBlock[aOffset + 1];
    int sum = 0;
    for (int n = 0; n < 32; n++) {
      sum += DELTA;
      y += ((z << 4) + iKey[0]) ^ (z + sum) ^ ((z >>> 5) + iKey[1]);
      z += ((y << 4) + iKey[2]) ^ (y + sum) ^ ((y >>> 5) + iKey[3]);
    }
    aBlock[aOffset] = y;
    aBlock[aOffset + 1] = z;
  }

  private void decipher(int[] aBlock, int aOffset) {
    int y = aBlock[aOffset];
    int z = aBlock[aOffset + 1];
    int sum = DELTA * 32;
    for (int n = 0; n < 32; n++) {
      z -= ((y << 4) + iKey[2]) ^ (y + sum) ^ ((y >>> 5) + iKey[3]);
      y -= ((z << 4) + iKey[0]) ^ (z + sum) ^ ((z >>> 5) + iKey[1]);
      sum -= DELTA;
    }
    aBlock[aOffset] = y;
    aBlock[aOffset + 1] = z;
  }

  /** Enciphers the first aLength bytes of aData, zero-padded to a multiple of 8. */
  public int[] encode(byte[] aData, int aLength) {
    int vWords = ((aLength + 7) / 8) * 2;
    if (vWords == 0)
      vWords = 2;
    int[] vOut = new int[vWords];
    for (int i = 0; i < aLength; i++)
      vOut[i / 4] |= (aData[i] & 0xFF) << (24 - 8 * (i % 4));
    for (int i = 0; i < vWords; i += 2)
      encipher(vOut, i);
    return vOut;
  }

  /** Deciphers the words back to bytes; the zero padding stays at the end. */
  public byte[] decode(int[] aData) {
    int[] vWork = aData.clone();
    for (int i = 0; i + 1 < vWork.length; i += 2)
      decipher(vWork, i);
    byte[] vOut = new byte[vWork.length * 4];
    for (int i = 0; i < vOut.length; i++)
      vOut[i] = (byte) (vWork[i / 4] >>> (24 - 8 * (i % 4)));
    return vOut;
  }

  public String binToHex(int[] aData) {
    StringBuffer vBuf = new StringBuffer();
    for (int i = 0; i < aData.length; i++) {
      String vHex = Integer.toHexString(aData[i]);
      for (int j = vHex.length(); j < 8; j++)
        vBuf.append('0');
      vBuf.append(vHex);
    }
    return vBuf.toString().toUpperCase();
  }

  public int[] hexToBin(String aHex) {
    int[] vOut = new int[aHex.length() / 8];
    for (int i = 0; i < vOut.length; i++)
      vOut[i] = (int) Long.parseLong(aHex.substring(i * 8, i * 8 + 8), 16);
    return vOut;
  }
}
