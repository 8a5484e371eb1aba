/*
 * Converts between bytes, strings and Base64 with the JDK codec, and reads a whole file into a
 * byte array. replaceEnter strips line-break characters from decoder input and from encoder
 * output.
 */
package com.vellelia.erp.fi.ocr.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base64编码解码工具
 */
public class Base64Util {

	/**
	 * 使用JDK自带的Base64.Decoder解码
	 */

	public static byte[] decode(String value) {
		// Line breaks are removed first because the JDK basic decoder rejects characters outside
		// the Base64 alphabet.
		return java.util.Base64.getDecoder().decode(replaceEnter(value));
	}

	/**
	 * 使用JDK自带的Base64.Encoder编码返回String
	 */

	public static String encode(byte[] bytes) {
		return replaceEnter(java.util.Base64.getEncoder().encodeToString(bytes));
	}

	public static String encode(String value) {
		// getBytes() without a charset uses the platform default, so the output can differ between
		// hosts for non-ASCII text.
		return replaceEnter(java.util.Base64.getEncoder().encodeToString(value.getBytes()));
	}
	/**
     *文件转为base64编码
     */
    public static String fileToBase64(String path) throws Throwable {
        // Unlike encode, this result does not pass through replaceEnter.
        return new String(java.util.Base64.getEncoder().encode(getFileByte(path)));
    }

    public static byte[] getFileByte(String path) throws Throwable{
        File file = new File(path);
        InputStream in = null;
        in = new FileInputStream(file);
        // The buffer is sized from the file length cast to int and filled by a single read call.
        byte[] bytes = new byte[(int)file.length()];
        try {
            in.read(bytes);
        } finally {
            in.close();
        }
        return bytes;
    }


    public static String replaceEnter(String str){
        // The range \n-\r covers the four control characters 0x0A to 0x0D: line feed, vertical
        // tab, form feed and carriage return.
        Pattern pattern = Pattern.compile("[\n-\r]");
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("");
    }
}
