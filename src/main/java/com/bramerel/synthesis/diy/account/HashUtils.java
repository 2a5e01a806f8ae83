package com.bramerel.synthesis.diy.account;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okio.ByteString;

public final class HashUtils {
    private HashUtils() {
    }

    /** The password hash sent as "pwd"; the same as md5Upper, so every login screen sends the same value. */
    public static String hash(String value) {
        return md5Upper(value);
    }

    public static String md5Upper(String value) {
        // Gives 32 upper-case hex characters. Locale.ROOT keeps the casing the same on every
        // device language.
        return ByteString.encodeUtf8(value).md5().hex().toUpperCase(Locale.ROOT);
    }

    /** NetEase SMS CheckSum: SHA-1 (hex) of appSecret + nonce + curTime. */
    public static String getCheckSum(String appSecret, String nonce, String curTime) {
        // Gives 40 lower-case hex characters. The three parts are joined in this order with no
        // separator.
        return ByteString.encodeUtf8(appSecret + nonce + curTime).sha1().hex();
    }

    /** NetEase Yidun signature: MD5 (hex) of every key and value in key order, then the secret key. */
    public static String signParams(String secretKey, Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        // TreeMap sorts the keys in String order, so the caller's map order never changes the
        // signature. A null key throws here.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append(entry.getKey()).append(entry.getValue());
        }
        return ByteString.encodeUtf8(text.append(secretKey).toString()).md5().hex();
    }
}
