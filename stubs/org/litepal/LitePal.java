// Stand-in for LitePal 1.x (org.litepal:core, not served): opens the SQLite database that the
// DataSupport models are kept in. Only what the app calls.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LitePal {

    private static final String DB_NAME = "litepal.db";

    private static SQLiteOpenHelper helper;

    /** Call once from the Application; a later call opens the database of the new context. */
    public static void initialize(Context context) {
        if (helper != null) {
            helper.close();
        }
        // Name and version are fixed here; LitePal reads both from litepal.xml in assets.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are made by DataSupport when a model class is first used.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return helper.getWritableDatabase();
    }
}
