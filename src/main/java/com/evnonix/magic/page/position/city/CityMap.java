/*
 * Maps string keys to string values from a JSON object read once from the app's city_map.json
 * asset when the class loads. The asset's lines are joined without newlines and then parsed. A
 * read or parse failure leaves data null, and lookup then returns "" for every key.
 */
package com.evnonix.magic.page.position.city;

import android.text.TextUtils;

import com.evnonix.magic.TTYCApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public final class CityMap {
    /**
     * Stays null if the asset cannot be read, is empty, or is not valid JSON.
     */
    private static JSONObject data = null;

    static {
        try {
            // TTYCApplication.appContext must be set before this class is first used, because the
            // asset is opened while the class loads.
            InputStream inputStream = TTYCApplication.appContext.getAssets().open("city_map.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();

            String json = stringBuilder.toString();
            if (!TextUtils.isEmpty(json)) data = new JSONObject(json);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String lookup(String key) {
        String ret = "";

        if (data == null) {
            return ret;
        }

        try {
            // Absent keys give "". getString also turns a non-string value such as 42 into "42".
            if (data.has(key)) {
                ret = data.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

}
