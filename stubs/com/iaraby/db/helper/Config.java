/*
 * Stand-in for the com.iaraby.db.helper library, which can't be had: only the members this app
 * calls. It names the bundled database that DatabaseHelper opens.
 */
package com.iaraby.db.helper;

import android.content.Context;

public class Config {
    final String name;
    final int version;
    final Context context;

    /** name is the database file under assets/databases/, opened at this version. */
    public Config(String name, int version, Context context) {
        this.name = name;
        this.version = version;
        this.context = context;
    }
}
