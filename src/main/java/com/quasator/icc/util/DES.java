/*
 * Turns strings into upper-case hex ciphertext and back, with each String wrapper pairing one
 * fixed key constant with either single DES or triple DES (DESede). Encrypting takes the string's
 * default-charset bytes, runs them through encrypt or edeEncrypt and hex-encodes the result with
 * byte2hex; decrypting runs hex2byte, the matching decrypt method and then builds a new String.
 * Every wrapper catches all exceptions and returns null, so a wrong key, malformed hex and bad
 * padding look the same to callers.
 */
package com.quasator.icc.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;

public class DES {

	/**
	 * Used for both the key factory and the cipher; with no mode or padding given, the provider's
	 * default transformation for DES applies.
	 */
	private static final String DES = "DES";
	
	/**
	 * 与页面交互的密码加密解密使用的密钥
	 */
	private static final String PASSWORD_CRYPT_KEY = "__jDlog_";

	
	/**
	 * 与页面交互的ID加密解密使用的密钥
	 */
	private static final String ID_CRYPT_KEY = "";
	
	/**
	 * 与页面交互的公共加密解密使用的密钥
	 */
	private static final String COMM_CRYPT_KEY = "cctrigge";
	
	/**
	 * 解密密钥时使用的密钥
	 */
	private static final String KEY_CRYPT_KEY = "bb56Tocc";
	
	/**
	 * 解密视频时使用的密钥
	 */
	private static final String FLV_CRYPT_KEY = "";
	
	/**
	 * Algorithm name for edeEncrypt and edeDecrypt, whose DESedeKeySpec needs at least 24 key
	 * bytes.
	 */
	private static final String DESede = "DESede";
	
	/**
	 * 解密截图时使用的密钥
	 */
	private static final String SNAPSHOT_CRYPT_KEY = "dreamwindreamwindreamwin";
	
	/**
	 * 采用DES　加密
	 * @param src
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public static byte[] encrypt(byte[] src, byte[] key) throws Exception{
		SecureRandom random = new SecureRandom();
		// DESKeySpec uses only the first 8 bytes of key and throws InvalidKeyException when fewer
		// are given.
		DESKeySpec desKey = new DESKeySpec(key);
		//创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
		SecretKey securekey = keyFactory.generateSecret(desKey);
		//Cipher对象实际完成加密操作
		Cipher cipher = Cipher.getInstance(DES);
		//用密匙初始化Cipher对象
		cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
		//现在获取数据并加密
		//正式执行加密操作
		return cipher.doFinal(src);
	}
	
	
	/**
	 * Needs the same key that encrypt used, and src must be a whole number of 8-byte blocks or
	 * doFinal throws.
	 */
	public static byte[] decrypt(byte[] src, byte[] key) throws Exception{
		//DES算法要求有一个可信任的随机数原
		SecureRandom random = new SecureRandom();
		//创建一个DESKeySpec对象
		DESKeySpec desKey = new DESKeySpec(key);
		//创建一个密匙工厂，然后用它把DESKeySpec对象转换成一个SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DES);
		SecretKey securekey = keyFactory.generateSecret(desKey);
		//Cipher对象实际完成解密操作
		Cipher cipher = Cipher.getInstance(DES);
		//用密匙初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE, securekey, random);
		//真正开始解密操作
		return cipher.doFinal(src);
	}
	
	
	public static final String decrypt(String data) {
		try {
			// Null input, odd-length or non-hex text and a failed decryption all end in the catch
			// and return null.
			return new String(decrypt(hex2byte(data.getBytes()), PASSWORD_CRYPT_KEY.getBytes()));
		} catch (Exception e) {
			return null;
		}
	}
	
	public static final String encrypt(String data) {
		try {
			return byte2hex(encrypt(data.getBytes(), PASSWORD_CRYPT_KEY.getBytes()));
		} catch (Exception e) {
			return null;
		}
	}
	
	
	/**
	 * ID加密解密使用该DES加解密方法
	 */
	
	
	public static final String IDDecrypt(String data) {
		try {
			return new String(decrypt(hex2byte(data.getBytes()), ID_CRYPT_KEY.getBytes()));
		} catch (Exception e) {
			return null;
		}
	}
	
	public static final String IDEncrypt(String data) {
		try {
			return byte2hex(encrypt(data.getBytes(), ID_CRYPT_KEY.getBytes()));
		} catch (Exception e) {
			return null;
		}
	}
	
	
	
	
	
   /**
    * Each byte is masked with 0xFF so negative values become 0 to 255, then padded to two digits;
    * bytes {0x0A, -1} give 0a and ff, which are joined and upper-cased to 0AFF. The output is
    * always twice as long as the input.
    */
   public static String byte2hex(byte[] b) {
    String hs="";
    String stmp="";
    for (int n=0;n<b.length;n++){
        stmp=(Integer.toHexString(b[n] & 0XFF));
        if (stmp.length()==1) {
            hs=hs+"0"+stmp;
        }else {
            hs=hs+stmp;
        }
    }
    return hs.toUpperCase();
  }
	
	/**
	 * Reads the hex two characters at a time: 0AFF gives {10, -1}, since parseInt returns 255 and
	 * the cast to byte wraps it. Either letter case parses, while a non-hex pair throws
	 * NumberFormatException.
	 */
	public static byte[] hex2byte(byte[] b) {
   if((b.length%2)!=0){
        throw new IllegalArgumentException("长度不是偶数");
   }
   byte[] b2 = new byte[b.length/2];
   for (int n=0;n<b.length;n+=2){
       String item = new String(b,n,2);
       b2[n/2] = (byte)Integer.parseInt(item,16);
   }
   return b2;
}
	
	/** 
	 * 密钥加密解密使用该DES加解密方法
	 * */
	
	
	public static final String keyDecrypt(String data) {
		try {
			return new String(decrypt(hex2byte(data.getBytes()), KEY_CRYPT_KEY.getBytes()));
		} catch (Exception e) {
			return null;
		}
	}
	
	public static final String keyEncrypt(String data) {
		try {
			return byte2hex(encrypt(data.getBytes(), KEY_CRYPT_KEY.getBytes()));
		} catch (Exception e) {
			return null;
		}
	}
	
	
	
	
	public static final String flvDecrypt(String data) {
		try {
			return new String(decrypt(hex2byte(data.getBytes()), FLV_CRYPT_KEY.getBytes()));
		} catch (Exception e) {
			return null;
		}
	}
	
	public static final String flvEncrypt(String data) {
		try {
			return byte2hex(encrypt(data.getBytes(), FLV_CRYPT_KEY.getBytes()));
		} catch (Exception e) {
			return null;
		}
	}
	
	
	
	public static byte[] edeEncrypt(byte[] src, byte[] key) throws Exception{
		SecureRandom random = new SecureRandom();
		// Same steps as encrypt, but with a DESede key spec and cipher.
		DESedeKeySpec desKey = new DESedeKeySpec(key);
		//创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DESede);
		SecretKey securekey = keyFactory.generateSecret(desKey);
		//Cipher对象实际完成加密操作
		Cipher cipher = Cipher.getInstance(DESede);
		//用密匙初始化Cipher对象
		cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
		//现在获取数据并加密
		//正式执行加密操作
		return cipher.doFinal(src);
	}
	
	public static byte[] edeDecrypt(byte[] src, byte[] key) throws Exception{
		//DES算法要求有一个可信任的随机数原
		SecureRandom random = new SecureRandom();
		//创建一个DESKeySpec对象
		DESedeKeySpec desKey = new DESedeKeySpec(key);
		//创建一个密匙工厂，然后用它把DESKeySpec对象转换成一个SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(DESede);
		SecretKey securekey = keyFactory.generateSecret(desKey);
		//Cipher对象实际完成解密操作
		Cipher cipher = Cipher.getInstance(DESede);
		//用密匙初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE, securekey, random);
		//真正开始解密操作
		return cipher.doFinal(src);
	}
	
	
	public static final String snapShotDecrypt(String data) {
		try {
			// The snapshot pair is the only one that goes through the triple-DES methods; the
			// other wrappers use single DES.
			return new String(edeDecrypt(hex2byte(data.getBytes()), SNAPSHOT_CRYPT_KEY.getBytes()));
		} catch (Exception e) {
			return null;
		}
	}
	
	
	public static final String snapShotEncrypt(String data) {
		try {
			return byte2hex(edeEncrypt(data.getBytes(), SNAPSHOT_CRYPT_KEY.getBytes()));
		} catch (Exception e) {
			return null;
		}
	}
	
	
	
	
	
public static final String triggerDecrypt(String data) {
		
		try {
			return new String(decrypt(hex2byte(data.getBytes()), COMM_CRYPT_KEY.getBytes()));
		} catch (Exception e) {
			return null;
		}
	}
	
	public static final String triggerEncrypt(String data) {
		
		try {
			// Text from this method can only be read back with the same common key, as
			// triggerDecrypt does.
			return byte2hex(encrypt(data.getBytes(), COMM_CRYPT_KEY.getBytes()));
		} catch (Exception e) {
			return null;
		}
	}

	
	public static void main(String[] args) {
		System.out.println(IDDecrypt(""));
	}

}
