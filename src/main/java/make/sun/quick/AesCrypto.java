/*
 * A lazily created singleton that makes random hex keys and turns text into hex strings of AES-GCM
 * ciphertext and back. encryptText and decryptText hash their key argument into a 16-byte AES key,
 * then aesEncrypt and aesDecrypt do the cipher work, and toHex and hexToBytes convert between
 * bytes and hex. generateKey fills the shared seed and key fields, which the encrypt and decrypt
 * methods never read. Every failure is printed and returned as null.
 */
package make.sun.quick;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto   
{
	private static final String hexDigits = "0123456789ABCDEF"; // 将hex常量定义为字符串常量
	/**
	 * Holds the 20 random bytes from the last generateKey call and stays null until generateKey
	 * runs.
	 */
	public byte[]  seed;
	public String key;
	private static AesCrypto instance=null;
	
	
	private AesCrypto()
	{
	}
	
	/**
	 * The method is synchronized so that two threads cannot both see null and create two
	 * instances.
	 */
	public static synchronized AesCrypto getInstance()
	{
		if (instance==null)
		{
			instance = new AesCrypto();
		}
		return instance;
	}
	
    /**
     * Each nibble is masked with 0x0f because the byte is sign-extended when shifted. For 0xA7,
     * which is -89: -89 >> 4 is -6, and -6 & 0x0f is 10, which gives "A". The low nibble 7 gives
     * "7".
     */
    private static void appendHexByte(StringBuffer buf, byte b) {
        buf.append(hexDigits.charAt((b >> 4) & 0x0f)).append(
                hexDigits.charAt(b & 0x0f));
    }

    /**
     * Returns the 12-byte IV, then the ciphertext, then the 16-byte (128-bit) tag. A 5-byte input
     * gives 33 bytes, which toHex turns into 66 characters.
     */
    private static byte[] aesEncrypt(byte key[], byte[] input)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, InvalidAlgorithmParameterException {

        SecretKeySpec kspec = new SecretKeySpec(key, "AES");
        // A new random IV each time, kept in front of the ciphertext.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, kspec, new GCMParameterSpec(128, iv));

        byte[] sealed = cipher.doFinal(input);
        byte[] output = Arrays.copyOf(iv, iv.length + sealed.length);
        System.arraycopy(sealed, 0, output, iv.length, sealed.length);
        return output;
    }

    /**
     * Expects the layout that aesEncrypt produces: the first 12 bytes are the IV and the rest is
     * ciphertext plus tag. A wrong key or altered data fails the tag check and throws.
     */
    private static byte[] aesDecrypt(byte key[], byte[] input)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException, InvalidAlgorithmParameterException {

        SecretKeySpec kspec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, kspec, new GCMParameterSpec(128, input, 0, 12));

        return cipher.doFinal(input, 12, input.length - 12);
    }

    public static String toHex(byte[] buf) {
        if (buf != null) {
            StringBuffer result = new StringBuffer(2 * buf.length);
            for (int i = 0; i < buf.length; ++i) {
                appendHexByte(result, buf[i]);
            }
            return result.toString();
        }
        return "";
    }

    public static String toHexString(String s) {
        return toHex(s.getBytes());
    }

    public static String hexToString(String s) {
        return new String(hexToBytes(s));
    }

    /**
     * Reads two characters per byte, so an odd trailing character is dropped. For example, "4142"
     * gives {0x41, 0x42}. Non-hex text throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        int len = hex.length() / 2;
        byte[] result = new byte[len];

        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16)
                    .byteValue();

        return result;
    }

	/*
	 * Get the seed, generate the key: the first 128 bits of its SHA-256, the same on every platform
	 */
	private static byte[] deriveKey(byte[] seed) throws NoSuchAlgorithmException {
	       return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seed), 16);
	}
	
	/*
	 * Generate the key, also the seed
	 */
	public String generateKey() 
	{
		try
	    {
			SecureRandom rnd = SecureRandom.getInstance("SHA1PRNG");
			seed = new byte[20]; 
			rnd.nextBytes(seed);
			key = toHex(seed);
			return key;
	    }
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Flips the same bits of every char with one constant, so applying it twice gives the input
	 * back.
	 */
	public String xorString(String input)
	{
		char [] r = input.toCharArray();
		for (int i=0;i<r.length; i++)
		{
			r[i] = (char) ( r[i] ^ 0x24);
		}
		
		return new String(r);
	}
	
	public String encryptText(String key, String plainText)
	{
		// An empty key or text returns null before any work. A null key or text throws inside the
		// try and also ends as null.
		if ("".equals(key) || "".equals(plainText))
		{
			return null;
		}
		try
		{
			// The bytes of the key string are hashed into the AES key, so any string works as the
			// key. The same string must later be passed to decryptText.
			return toHex(aesEncrypt(deriveKey(key.getBytes()), plainText.getBytes()));
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
	
	public String decryptText(String key, String cipherText)
	{
		if ("".equals(key) || "".equals(cipherText))
		{
			return null;
		}
		try
		{
			// Bad hex, input shorter than 12 bytes, or a failed tag check all land in the catch
			// and return null.
			byte[] deci = aesDecrypt(deriveKey(key.getBytes()), hexToBytes(cipherText));
			String deciStr = new String(deci);
			return deciStr;
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
