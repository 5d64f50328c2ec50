/*
 * Stand-in for the com.iaraby.db.helper library, which can't be had: only the members this app
 * calls. It hands on to sqliteassethelper, which copies assets/databases/<name> into the app's
 * databases folder on first open and opens that copy afterwards.
 */
package com.iaraby.db.helper;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.io.IOException;

public class DatabaseHelper extends SQLiteAssetHelper {

    public DatabaseHelper(Config config) {
        super(config.context, config.name, null, config.version);
    }

    /** Makes sure the bundled database is in place; a missing asset is an IOException. */
    public void createDatabase() throws IOException {
        try {
            getWritableDatabase();
        } catch (SQLiteAssetException e) {
            throw new IOException(e);
        }
    }
}
