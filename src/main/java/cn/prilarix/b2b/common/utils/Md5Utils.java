/*
 * Computes the MD5 digest of a string's bytes and writes it as 32 hex characters in upper or lower
 * case. Both methods run the same nibble loop. They differ only in the digit table and in failure
 * handling: md5Upper prints the trace and md5Lower stays silent, and both then return null.
 */
package cn.prilarix.b2b.common.utils;

import java.security.MessageDigest;

public class Md5Utils {

    public final static String md5Upper(String s) {
        char hexDigits[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'
        };
        try {
            // getBytes uses the platform default charset, so for non-ASCII input the hashed bytes
            // depend on that charset.
            byte[] btInput = s.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte digestByte = md[i];
                // Each byte gives two chars, high nibble first. The byte is sign-extended before
                // the shift, so the & 0xf keeps only four bits: byte -85 (0xAB) gives 'A' then
                // 'B'.
                str[k++] = hexDigits[digestByte >>> 4 & 0xf];
                str[k++] = hexDigits[digestByte & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String md5Lower(String s) {
        char hexDigits[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'
        };
        String result = null;
        try {
            byte[] btInput = s.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            // 16 digest bytes need 32 chars.
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte digestByte = md[i];
                str[k++] = hexDigits[digestByte >>> 4 & 0xf];
                str[k++] = hexDigits[digestByte & 0xf];
            }
            result = new String(str);
        }catch (Exception e) {
        }
        return result;
    }
}
