package com.renbetia.dongshenghuo.dongdong.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbetia.dongshenghuo.dongdong.application.App;

/**
 * Key/value store on the app's SharedPreferences. Java, because callers use both
 * {@code QuickSimpleIO.instance} and {@code QuickSimpleIO.getInstance()}.
 * The preferences are looked up on each call, so the store can be used as soon as App.onCreate has run.
 */
public class QuickSimpleIO {

    private static final String PREFS_NAME = "dongdong";

    public static final QuickSimpleIO instance = new QuickSimpleIO();

    public static QuickSimpleIO getInstance() {
        return instance;
    }

    private QuickSimpleIO() {
    }

    private SharedPreferences prefs() {
        return App.Companion.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Returns null when the key is absent. */
    public String getString(String key) {
        return prefs().getString(key, null);
    }

    /** A null value removes the key, so a later getString returns null. */
    public void setString(String key, String value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, value).apply();
        }
    }

    /** Returns false when the key is absent. */
    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** Returns 0 when the key is absent. */
    public int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public void setInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
