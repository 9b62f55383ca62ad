/*
 * Computes MD5 hex digests of strings, string collections and byte arrays; each overload handles
 * null or empty input in its own way.
 */
package com.ms.cps.core.util;

import com.ms.cps.lib.util.StringUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;

public class HashHelper {

    public static String digestMd5(String content) {
        // Null and empty input are returned unchanged rather than hashed.
        if (content == null || content.length() == 0) {
            return content;
        }
        // Uses the platform default charset, so the digest of non-ASCII text depends on that
        // charset.
        String out = digestMd5(content.getBytes());
        if (StringUtil.isNullOrEmpty(out)) {
            // Fallback when no digest is produced: the text itself cut to at most 32 characters,
            // so a 40-character string keeps its first 32.
            out = content.substring(0, content.length() > 32 ? 32 : content.length());
        }

        return out;
    }

    public static String digestMd5(Collection<String> collection) {
        if (collection == null || collection.isEmpty()) {
            return null;
        }
        String out = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            for (String string : collection) {
                // Each string feeds one running digest, so the result equals the digest of the
                // strings joined in iteration order.
                messageDigest.update(string.getBytes());
            }
            out = StringUtil.toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException ignored) {
        }

        return out;
    }

    public static String digestMd5(byte[] content) {
        if (content == null) {
            return null;
        }
        try {
            return StringUtil.toHex(MessageDigest.getInstance("MD5").digest(content));
        } catch (NoSuchAlgorithmException ignored) {
        }

        return null;
    }
}
