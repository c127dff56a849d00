/*
 * Encrypts and decrypts text with DES in CBC mode with PKCS5 padding, using a key and IV built
 * once in the constructor and reused by every call. The public string methods convert UTF-8 text
 * to Base64 ciphertext and back by delegating to the private byte methods, which each create a
 * fresh Cipher. Failures are logged and become "" at the string level. tomd5 separately returns a
 * lowercase hex MD5 digest.
 */
package com.solnerel.bbs;

import android.util.Base64;
import android.util.Log;

import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoTools {
	/**
	 * Raw key bytes; DESKeySpec reads only the first 8 bytes and throws if fewer are given.
	 */
	private byte[] DESkey; 
	private byte[] DESIV = { 0x12, 0x34, 0x56, 0x78, (byte) 0x90,
                       (byte) 0xAB, (byte) 0xCD, (byte) 0xEF }; 

	/**
	 * Set once by the constructor and shared by both cipher methods; if the constructor's try
	 * fails, they stay null and every encrypt or decrypt call ends in the catch and yields "".
	 */
	private AlgorithmParameterSpec iv = null;
	private Key mKey = null;

	/**
	 * 构造函数初始化密钥
	*/ 
	public CryptoTools() 
	{ 
    	try 
    	{
        	DESkey = ("CHANGEME").getBytes("UTF-8");
			DESKeySpec keySpec = new DESKeySpec(DESkey); 
    		iv = new IvParameterSpec(DESIV);
    		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES"); 
    		mKey = keyFactory.generateSecret(keySpec); 
    	} 
    	catch (Exception e) 
    	{
    	} 
	} 

	/**
	 * 根据密钥加密字符串
	 * @param toEnc 源字符串
	*/ 
	public String getEncString(String toEnc) 
	{ 
	    try
	    {
	        byte[] in = toEnc.getBytes("UTF8"); 
	        byte[] out = getEncCode(in); 
	        // NO_WRAP keeps the Base64 output on one line with no trailing newline.
	        return new String(Base64.encode(out, Base64.NO_WRAP)); 
	    }
	    catch (Exception e) 
	    { 
	        Log.e("SSEC_RTX", "根据密钥加密字符串出错: ", e); 
	        return ""; 
	    } 
	} 

	/**
	 * 根据密钥解密字符串
	 * @param toDec 源字符串
	*/ 
	public String getDecString (String toDec) 
	{ 
	    try
	    {
	        // Base64 text is ASCII, so the platform default charset in getBytes() does not change
	        // the decoded bytes.
	        byte[] in = Base64.decode(toDec.getBytes(), Base64.DEFAULT ); 
	        byte[] out = getDesCode(in); 
	        // If getDesCode returned null, this constructor throws, and the catch below turns that
	        // into "".
	        return new String(out, "UTF8"); 
	    } 
	    catch (Exception e) 
	    { 
	        Log.e("SSEC_RTX", "根据密钥解密字符串出错: ", e); 
	        return ""; 
	    } 
	} 

	/**
	 * 根据密钥加密字节码
	 * @param toEnc 源字节码
	*/ 
	private byte[] getEncCode(byte[] toEnc) 
	{ 
	    try
	    {
	        // A new Cipher per call keeps instances from sharing mutable cipher state between
	        // calls.
	        Cipher ecipher = Cipher.getInstance("DES/CBC/PKCS5Padding"); 
	        ecipher.init(Cipher.ENCRYPT_MODE, mKey, iv);
	        // PKCS5 padding always adds 1 to 8 bytes: a 5-byte input becomes 8 bytes, and an
	        // 8-byte input becomes 16.
	        return ecipher.doFinal(toEnc); 
	    }
	    catch (Exception e) 
	    { 
	        Log.e("RTX", "根据密钥加密字节码出错: ", e); 
	        return null; 
	    } 
	} 

	/**
	 * 根据密钥解密字节码
	 * @param toDec 源字节码
	*/ 
	private byte[] getDesCode (byte[] toDec) 
	{ 
	    try { 
	        Cipher dcipher = Cipher.getInstance("DES/CBC/PKCS5Padding"); 
	        dcipher.init(Cipher.DECRYPT_MODE, mKey, iv); 
	        // Input that is not a multiple of 8 bytes or has bad padding throws here, and the
	        // method returns null.
	        return dcipher.doFinal(toDec); 
	    } 
	    catch (Exception e) 
	    { 
	        Log.e("RTX", "根据密钥解密字节码出错: ", e); 
	        return null; 
	    } 
	} 
	
	public String tomd5(String str){
	    byte[] digest = null;
	    MessageDigest md=null;
	    try
	    {
	        md = MessageDigest.getInstance("MD5");
	        // getBytes() uses the platform default charset, so non-ASCII input hashes according to
	        // that charset.
	        md.update(str.getBytes());
	        digest = md.digest();
	        return toHexString(digest);
	    }
	    catch (NoSuchAlgorithmException e)
	    {
	        e.printStackTrace();
	        return "";
	    }
	}

	private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	/**
	 * Each byte becomes two lowercase hex chars, for example byte 0xAB (-85): (b & 0xf0) >>> 4 =
	 * 10 gives 'a', and b & 0x0f = 11 gives 'b'. The 0xf0 mask drops the sign extension that would
	 * otherwise give a negative index.
	 */
	private static String toHexString(byte[] b) {
	  StringBuilder sb = new StringBuilder(b.length * 2);
	  for  (int i = 0 ; i < b.length ; i ++) 
	  {
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4 ]);
			sb.append(HEX_DIGITS[b[i] & 0x0f]);
	  }
	  return sb.toString();
	}
}
