package com.bramerel.synthesis.diy.account;

import okio.ByteString;

/**
 * Signs account replies: HMAC-SHA256 (hex) with the secret shared with the backend, kept in the setting (system
 * property) `diy.signKey`.
 */
public final class RequestSigner {
    private RequestSigner() {
    }

    /** The signature of data, or null when no secret is set, so that no reply matches. */
    public static String sign(String data) {
        // Read on every call, so a secret set later applies to the next reply.
        String key = System.getProperty("diy.signKey");
        // Gives 64 lower-case hex characters.
        return key == null ? null : ByteString.encodeUtf8(data).hmacSha256(ByteString.encodeUtf8(key)).hex();
    }
}
