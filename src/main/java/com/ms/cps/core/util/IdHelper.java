/*
 * Gives a user hash that stays the same for the install: a random UUID is stored under installId
 * once, and every later call hashes that same stored value.
 */
package com.ms.cps.core.util;

import java.util.UUID;

public class IdHelper {
    private static final String INSTALL_ID = "installId";

    /**
     * The MD5 of an id made at the first call and kept in the preferences, so it stays the same
     * for the install.
     */
    public static String generateUserHash() {
        String id = SPUtils.getInstance().getString(INSTALL_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            SPUtils.getInstance().putString(INSTALL_ID, id);
        }
        return HashHelper.digestMd5(id);
    }
}
