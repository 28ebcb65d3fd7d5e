/*
 * Reads typed values from an org.json JSONObject and returns a fallback when the key is absent.
 * Each getter tests has(key) first, so only a present key reaches the JSONObject getter, whose own
 * conversion rules and exceptions then apply. The overloads without a default pass a fixed one: an
 * empty string or 0.
 */
package com.zenbedor.serialProt.utils;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class JsonUtils {
    public static boolean isHas(JSONObject jsonObject, String name) {
        return jsonObject.has(name);
    }

    public static String getString(JSONObject jsonObject, String key) throws Exception {
        return getString(jsonObject, key, "");
    }

    public static String getString(JSONObject jsonObject, String key,String defaultStr) throws Exception {
        if (jsonObject.has(key)) return jsonObject.getString(key);
        return defaultStr;
    }

    public static long getLong(JSONObject jsonObject, String key) throws Exception {
        if (jsonObject.has(key)) return jsonObject.getLong(key);
        return 0;
    }

    public static int getInt(JSONObject jsonObject, String key) throws Exception {
        return getInt(jsonObject,key,0);
    }

    public static int getInt(JSONObject jsonObject, String key,int defaultValue) throws Exception {
        if (jsonObject.has(key)) return jsonObject.getInt(key);
        return defaultValue;
    }

    /**
     * 价格  保留两位
     */
    public static String getPrice(JSONObject jsonObject, String key) throws Exception {
        if (jsonObject.has(key)) {
            // DecimalFormat rounds with its default HALF_EVEN mode, so a stored 3.14159 gives
            // "3.14" and 2 gives "2.00"; an absent key gives an empty string rather than a number.
            return new DecimalFormat("0.00").format(jsonObject.getDouble(key));
        }
        return "";
    }

    public static double getDouble(JSONObject jsonObject, String key, int defaultValue) throws Exception {
        if (jsonObject.has(key)) return jsonObject.getDouble(key);
        return defaultValue;
    }

    public static boolean getBoolean(JSONObject jsonObject, String key) throws Exception {
        if (jsonObject.has(key)) return jsonObject.getBoolean(key);
        return false;
    }
}
