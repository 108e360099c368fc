/*
 * Static wrappers over org.json getters, used by WeatherParser to read a value or nested object by
 * key; a missing key or a wrong-typed value throws JSONException to the caller.
 */
package com.ralvotor.whitelabel.weather.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonExtractor {

    public static JSONObject getJsonObject(String param,JSONObject jsonObject) throws JSONException {

        return jsonObject.getJSONObject(param);

    }

    public static String getString(String key,JSONObject jsonObject) throws JSONException{

        return  jsonObject.getString(key);

    }

    public static float getFloat(String key,JSONObject jsonObject) throws JSONException{

        // Read as a double, then narrowed to float.
        return (float) jsonObject.getDouble(key);

    }

    public static double getDouble(String key,JSONObject jsonObject) throws JSONException{

        return  jsonObject.getDouble(key);

    }

    public static int getInt(String key,JSONObject jsonObject) throws JSONException{
        return jsonObject.getInt(key);

    }


}
