/*
 * A static wrapper around one SharedPreferences file. init must run before any getter or setter,
 * or getPrefs throws. Later init calls are ignored, so the first file name stays in use.
 */
package com.valraro.verstappen.livedata;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {

    /**
     * Null until init runs; every accessor reaches it through getPrefs.
     */
    private static SharedPreferences prefs = null;

    public static boolean getBoolean(final String key, final boolean defValue){
        return getPrefs().getBoolean(key, defValue);
    }

    public static long getLong(final String key, final long defValue){
        return getPrefs().getLong(key, defValue);
    }

    public static SharedPreferences getPrefs(){
        if(prefs == null)
            throw new RuntimeException("Prefs class not correctly instantiated please call Prefs.iniPrefs(context) in the Application class onCreate.");

        return prefs;
    }

    public static String getString(final String key, final String defValue){
        return getPrefs().getString(key, defValue);
    }

    /** Opens the shared preferences file once. **/
    public static void init(final Context ctx, final String prefsFile){
        if(prefs == null){
            prefs = ctx.getSharedPreferences(prefsFile, Context.MODE_PRIVATE);
        }
    }

    public static void putBoolean(final String key, boolean value){
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean(key, value);
        // apply makes the value visible to getters at once but writes to disk asynchronously; the
        // same holds for the other setters.
        edit.apply();
    }

    public static void putLong(final String key, long value){
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public static void putString(final String key, String value){
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString(key, value);
        edit.apply();
    }
}
