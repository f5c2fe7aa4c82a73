/*
 * Hashes UTF-8 text with the named MessageDigest algorithm and returns the digest as lowercase
 * hex; an unknown algorithm becomes IllegalArgumentException.
 */
package com.lormevan.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class InfoUtil {
    /**
     * 摘要的十六进制小写字符串
     */
    public static String md5(String text, String algorithm) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x gives two digits per byte, with negative bytes taken as unsigned, so -1
                // prints ff and an MD5 digest gives 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
