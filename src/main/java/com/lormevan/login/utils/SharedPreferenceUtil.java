/*
 * Stores any Serializable object as Base64 text of its Java serialisation under a key in a named
 * private preferences file, and reads it back the same way.
 */
package com.lormevan.login.utils;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 以序列化后的 Base64 文本把对象存入 SharedPreferences
 */
public class SharedPreferenceUtil {
    public static void save(Context context, String spName, String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                // A value that is not Serializable throws an IOException here; it is printed and
                // nothing is stored.
                out.writeObject(value);
            }
            context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit()
                    .putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 未保存或无法读取时返回 null
     */
    public static Object get(Context context, String spName, String key) {
        // Returns a plain Object; callers cast it, as YingLogic does to a List of User.
        String text = context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, null);
        if (text == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(
                new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
