/*
 * Turns a weather JSON string into a WeatherReport by reading the coord, sys, weather, main, wind
 * and clouds sections in turn through JsonExtractor. The whole parse runs in one try block, so any
 * missing key or malformed value discards the partly filled report and yields null.
 */
package com.ralvotor.whitelabel.weather.parser;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.weather.json.JsonExtractor;
import com.ralvotor.whitelabel.weather.model.City;
import com.ralvotor.whitelabel.weather.model.WeatherReport;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherParser {

    public static WeatherReport parseWeather(String json) {

        WeatherReport weatherReport=new WeatherReport();


        try {
            // Parses the text into a JSONObject through the monitoring library's wrapper.
            JSONObject jsonObject = JSONObjectInstrumentation.init(json);

            City city = new City();

            JSONObject sectionObject=JsonExtractor.getJsonObject("coord", jsonObject);
            city.setLat(JsonExtractor.getFloat("lat", sectionObject));
            city.setLon(JsonExtractor.getFloat("lon", sectionObject));

            sectionObject=JsonExtractor.getJsonObject("sys", jsonObject);
            city.setCountry(JsonExtractor.getString("country",sectionObject));
            // dt is read from the top level, not from sys, while sunrise and sunset come from sys.
            city.setDt(JsonExtractor.getInt("dt",jsonObject));
            city.setSunrise(JsonExtractor.getInt("sunrise", sectionObject));
            city.setSunset(JsonExtractor.getInt("sunset", sectionObject));
            city.setName(JsonExtractor.getString("name", jsonObject));

            weatherReport.city=city;

            // Only the first entry of the weather array is used; an empty array throws and the
            // report becomes null.
            sectionObject=jsonObject.getJSONArray("weather").getJSONObject(0);
            weatherReport.details.setId(JsonExtractor.getInt("id",sectionObject));
            weatherReport.details.setDescription(JsonExtractor.getString("description", sectionObject));
            weatherReport.details.setMain(JsonExtractor.getString("main",sectionObject));
            weatherReport.details.setIcon(JsonExtractor.getString("icon",sectionObject));

            sectionObject= JsonExtractor.getJsonObject("main",jsonObject);
            // getInt truncates fractions, so a pressure of 1013.7 is stored as 1013.0.
            weatherReport.details.setHumidity(JsonExtractor.getInt("humidity",sectionObject));
            weatherReport.details.setPressure(JsonExtractor.getInt("pressure",sectionObject));
            weatherReport.details.setTempMin(JsonExtractor.getFloat("temp_min", sectionObject));
            weatherReport.details.setTempMax(JsonExtractor.getFloat("temp_max", sectionObject));
            weatherReport.details.setTemp(JsonExtractor.getDouble("temp", sectionObject));

            sectionObject=JsonExtractor.getJsonObject("wind", jsonObject);
            weatherReport.wind.setSpeed(JsonExtractor.getFloat("speed",sectionObject));
            weatherReport.wind.setDeg(JsonExtractor.getFloat("deg", sectionObject));

            sectionObject=JsonExtractor.getJsonObject("clouds",jsonObject);
            weatherReport.clouds.setAll(JsonExtractor.getInt("all",sectionObject));

        } catch (JSONException e) {
            e.printStackTrace();
            // Callers must treat null as a failed parse; fields set before the failure are dropped
            // along with the report.
            weatherReport=null;
        }

        return weatherReport;

    }


}
