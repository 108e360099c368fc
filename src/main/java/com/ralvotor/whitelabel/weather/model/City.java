/*
 * Plain holder for a location's place and sun data, filled field by field by WeatherParser.
 */
package com.ralvotor.whitelabel.weather.model;

public class City {


    /**
     * Coordinates have setters only; nothing in this class reads them back.
     */
    private float lon;
    private float lat;
    /**
     * Sunset, sunrise and dt arrive as int reads from the response and are widened to long.
     */
    private long sunset;
    private long sunrise;
    private String country;
    private String name;
    private long dt;

    public void setLon(float lon) {
        this.lon = lon;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public long getSunset() {
        return sunset;
    }

    public void setSunset(long sunset) {
        this.sunset = sunset;
    }

    public long getSunrise() {
        return sunrise;
    }

    public void setSunrise(long sunrise) {
        this.sunrise = sunrise;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDt() {
        return dt;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }
}
