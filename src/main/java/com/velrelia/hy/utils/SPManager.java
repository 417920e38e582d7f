/*
 * Stores and restores objects in the private preferences file named hy. saveObject writes them
 * with Java serialisation and puts the bytes, as a Base64 string, under the key. readObject
 * reverses both steps, and clear drops every entry. Errors are printed and swallowed, so a failed
 * save leaves the old value, and a failed read returns null just like a missing key.
 */
package com.velrelia.hy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps Serializable objects in SharedPreferences, serialised and Base64 encoded.
 */
public class SPManager {
    private static final String NAME = "hy";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveObject(Context context, String key, Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Throws if the object or one of its fields is not Serializable; the catch then skips
            // the save.
            out.writeObject(object);
            out.close();
            // apply writes to disk later, but the in-memory preferences already hold the value, so
            // an immediate readObject sees it.
            getPreferences(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the stored object, or null when none is stored under the key
     */
    public static Object readObject(Context context, String key) {
        String value = getPreferences(context).getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void clear(Context context) {
        // Removes every key in the hy file, not only those written by saveObject.
        getPreferences(context).edit().clear().apply();
    }
}
