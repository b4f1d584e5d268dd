/*
 * Builds a fresh xUtils DaoConfig on each call, setting the database file name and version and
 * enabling transactions.
 */
package com.belmerex.api.db;

import org.xutils.DbManager;

/**
 * Configuration of the SDK's local database (drafts, knowledge elements, upload records).
 */
public class XutilsDb {

    private static final String DB_NAME = "belmerex.db";
    private static final int DB_VERSION = 1;

    public static DbManager.DaoConfig getDaoConfig() {
        return new DbManager.DaoConfig()
                .setDbName(DB_NAME)
                .setDbVersion(DB_VERSION)
                .setAllowTransaction(true);
    }
}
