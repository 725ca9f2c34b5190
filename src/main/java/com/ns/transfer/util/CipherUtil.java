/*
 * Computes uppercase hexadecimal MD5 digests of strings, and checks a stored digest against a raw
 * string by hashing the raw string and comparing the two.
 */
package com.ns.transfer.util;

import java.security.MessageDigest;
import java.util.Locale;

public class CipherUtil {

	/**
	 * MD5加密
	 * @param src 待加密字符串
	 * @return 大写的16进制MD5字串，src为null或出错时返回null
	 */
	public static String encodeByMD5(String src){
		try{
			if (src != null) {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				// getBytes() uses the platform default charset, so non-ASCII input is hashed in
				// that encoding.
				byte[] results = digest.digest(src.getBytes());
				String encodedString = byteArrayToHexString(results);
	            return encodedString.toUpperCase(Locale.ENGLISH);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	 // 转换字节数组为16进制字串 
	 private static String byteArrayToHexString(byte[] b) { 
		 StringBuffer resultSb = new StringBuffer();
		 for (int i = 0; i < b.length; i++){
             resultSb.append(byteToHexString(b[i])); 
		 }
		 return resultSb.toString();
	 }
	
	 // 转换byte到16进制
	 private static String byteToHexString(byte b) {
		 int n = b; 
		 // Maps the signed byte into 0..255; for example, byte -1 becomes 255, giving d1 15 and d2
		 // 15, which is "ff".
		 if (n < 0) 
			 n = 256 + n;
		 int d1 = n / 16;
		 int d2 = n % 16;
		 return hexDigits[d1] + hexDigits[d2];
	 }

	 private static final String[] hexDigits = {"0", "1", "2", "3", "4","5", "6", "7", "8", "9","a", "b", "c", "d", "e", "f"};
	
	 /**
	  * 密码校验
	  */
	 public static boolean validatePassword(String encoded, String raw){
		// encoded must not be null; a null raw makes encodeByMD5 return null, so the comparison
		// fails.
		if(encoded.equals(encodeByMD5(raw))){
			return true;
		}
	 	return false;
	 }
}
