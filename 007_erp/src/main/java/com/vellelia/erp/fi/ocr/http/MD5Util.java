/*
 * Computes the MD5 of a string's UTF-8 bytes as a 32-character lowercase hex string. It returns
 * null for null or empty input, or when MD5 is unavailable.
 */
package com.vellelia.erp.fi.ocr.http;

import com.vellelia.yes.common.log.LogSvr;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5算法实现
 */
public class MD5Util {

    public static String stringToMD5(String plainText) {
        if(plainText==null || plainText.length()==0){
            return null;
        }
        byte[] secretBytes = null;
        try {
            secretBytes = MessageDigest.getInstance("MD5").digest(
                    plainText.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            LogSvr.getInstance().error(e.getMessage(),e);
            return null;
        }
        // 32位十六进制，不足补0
        return String.format("%032x", new BigInteger(1, secretBytes));
    }
}
