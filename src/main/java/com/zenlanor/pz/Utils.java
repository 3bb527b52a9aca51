/*
 * Static helpers that read a string from the app's manifest metadata, turn a string set into a
 * JSON object holding it under "Items" and back again, and map an error code to a message. For
 * non-empty sets the two JSON methods undo each other and keep element order.
 */
package com.zenlanor.pz;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Returns null when the manifest has no metadata bundle or no entry under the key. It returns
     * "" when the package lookup itself fails, so callers must handle both.
     */
    public static String getKey(Context context) {
        String key = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                key = bundle.getString("TLBBLocationKey");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TencentLocation", "Location Manager: no key found in manifest file");
            key = "";
        }
        return key;
    }

    /**
     * Order of first appearance is kept and duplicates collapse. If the text is not valid JSON or
     * has no "Items" array, the error is printed and whatever was collected, normally an empty
     * set, is returned.
     */
    public static Set<String> jsonToSet(String data) {
        Set<String> set = new LinkedHashSet<>();
        try {
            JSONObject jsonObject = new JSONObject(data);

            JSONArray jsonArray = jsonObject.getJSONArray("Items");

            for (int i = 0; i < jsonArray.length(); i++) {
                set.add(jsonArray.getString(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return set;
    }

    /**
     * A null or empty set gives null rather than an empty array; e.g. {"a","b"} gives
     * {"Items":["a","b"]}.
     */
    public static String setToJson(Set<String> data) {
        if(data == null || data.size() == 0)
            return null;

        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        Iterator<String> iterator = data.iterator();
        while(iterator.hasNext()) {
            jsonArray.put(iterator.next());
        }
        try {
            jsonObject.put("Items", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();

    }

    /**
     * Every error code maps to the same fixed message.
     */
    public static String toString(int errorCode) {
        return "非法坐标";
    }
}
