/*
 * SQLite store of accounts that logged in on this device. There is one table keyed by userid, and
 * every login overwrites that account's row. The helper is a lazy singleton built on PDManager's
 * context.
 */
package com.obvanix.pd.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvanix.pd.PDManager;

/** Local record of the accounts that logged in on this device, one row per userid. */
public class PDDBManager extends SQLiteOpenHelper {
    private static final String TABLE = "accounts";
    /**
     * Created on first use from PDManager's context, so PDManager.init must run before the first
     * getInstance call.
     */
    private static PDDBManager instance;

    private PDDBManager(Context context) {
        // Schema version 1. onUpgrade does nothing, so raising this number would leave the
        // existing table unchanged.
        super(context, "pd_accounts.db", null, 1);
    }

    public static synchronized PDDBManager getInstance() {
        if (instance == null) {
            instance = new PDDBManager(PDManager.getInstance().getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // userid is the primary key. This is what lets login's CONFLICT_REPLACE find and replace
        // an earlier row for the same account.
        db.execSQL("CREATE TABLE " + TABLE + " (userid TEXT PRIMARY KEY, nick TEXT, token TEXT, "
                + "type TEXT, acc_type TEXT, login_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

    /** Stores (or replaces) the account's row with the time of this login. */
    public void login(String nick, String token, String userid, String type, String accType) {
        ContentValues values = new ContentValues();
        values.put("userid", userid);
        values.put("nick", nick);
        values.put("token", token);
        values.put("type", type);
        values.put("acc_type", accType);
        // Wall-clock milliseconds since the epoch, taken at the moment the row is written.
        values.put("login_time", System.currentTimeMillis());
        // A second login with the same userid deletes the old row and inserts this one, so nick,
        // token, types and time all take the new values.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
