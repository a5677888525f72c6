/*
 * Wraps one private SharedPreferences file. Each getter reads a typed value and falls back to a
 * default when the key is missing. Each setter writes through the single editor created in the
 * constructor and commits at once. Instances built on the same context read and write the same
 * store, so values persist between runs. String lists are stored as string sets.
 */
package com.quarolor.app.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AppSharedPref {

    /**
     * Name of the preferences file. Changing it leaves everything already saved under the old name
     * unreachable.
     */
    private final static String USER_PREFS = "RINGTONE_OFFLINE_PRO_KEY";

    private SharedPreferences appSharedPrefs;
    /**
     * Kept for the object's whole life and reused by every setter. Each commit is synchronous, so
     * a write blocks the calling thread until the data is saved.
     */
    private SharedPreferences.Editor prefsEditor;


    public AppSharedPref(Context context) {

        this.appSharedPrefs = context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();
    }

    /**
     * A missing key reads as 0. A key stored with a different type makes getInt throw
     * ClassCastException.
     */
    public int getValue_int(String intKeyValue) {
        return appSharedPrefs.getInt(intKeyValue, 0);
    }

    public int getValue_int(String intKeyValue, int def) {
        return appSharedPrefs.getInt(intKeyValue, def);
    }


    public float getValue_float(String floatKeyValue) {
        return appSharedPrefs.getFloat(floatKeyValue, 0);
    }

    public float getValue_float(String floatKeyValue, float def) {
        return appSharedPrefs.getFloat(floatKeyValue, def);
    }


    /**
     * A missing key reads as an empty string rather than null.
     */
    public String getValue_string(String stringKeyValue) {
        return appSharedPrefs.getString(stringKeyValue, "");
    }

    public String getValue_string(String stringKeyValue, String def) {
        return appSharedPrefs.getString(stringKeyValue, def);
    }


    public void setValue_int(String intKeyValue, int _intValue) {
        prefsEditor.putInt(intKeyValue, _intValue).commit();
    }


    public void setValue_float(String floatKeyValue, float _floatValue) {
        prefsEditor.putFloat(floatKeyValue, _floatValue).commit();
    }

    public boolean getValue_bool(String stringKeyValue) {
        return appSharedPrefs.getBoolean(stringKeyValue, false);
    }

    public boolean getValue_bool(String stringKeyValue, boolean def) {
        return appSharedPrefs.getBoolean(stringKeyValue, def);
    }

    public void setValue_string(String stringKeyValue, String _stringValue) {
        prefsEditor.putString(stringKeyValue, _stringValue).commit();
    }

    public void setValue_bool(String stringKeyValue, boolean _boolValue) {
        prefsEditor.putBoolean(stringKeyValue, _boolValue).commit();
    }

    /**
     * Resets the key to 0 instead of removing it, so afterwards the stored value is 0 rather than
     * the key being absent.
     */
    public void setValue_int(String intKeyValue) {
        prefsEditor.putInt(intKeyValue, 0).commit();
    }


    public void setValue_long(String stringKeyValue, long val) {
        prefsEditor.putLong(stringKeyValue, val).commit();
    }

    public long getValue_long(String stringKeyValue, long def) {
        return appSharedPrefs.getLong(stringKeyValue, def);
    }


    /**
     * A missing key gives an empty list, never null. Element order follows the stored set, not the
     * order the values were saved in.
     */
    public ArrayList<String> getValue_list(String stringKeyValue) {

        Set<String> set = appSharedPrefs.getStringSet(stringKeyValue, null);
        ArrayList<String> arrList;
        if (set == null) {
            arrList = new ArrayList<String>();
        } else {
            arrList = new ArrayList<String>();
            arrList.addAll(set);
        }

        return arrList;

    }

    /**
     * Duplicates collapse and order is lost, e.g. saving [a, b, a] reads back as two elements.
     * Passing a null list throws NullPointerException.
     */
    public void setValue_list(String stringKeyValue, ArrayList<String> val) {

        Set<String> set = new HashSet<String>();

        set.addAll(val);
        prefsEditor.putStringSet(stringKeyValue, set).commit();
    }

    public void removeKey(String key) {
        prefsEditor.remove(key).commit();
    }


    /**
     * Removes every key in this preferences file, including any written by other code that shares
     * the same name.
     */
    public void clearData() {
        prefsEditor.clear().commit();
    }


}
