/*
 * Holds the condition and measurement values that WeatherParser reads from the first entry of the
 * weather array and from the main section.
 */
package com.ralvotor.whitelabel.weather.model;

public class WeatherDetails {
    /**
     * Condition id, label, description and icon come from the first element of the weather array.
     */
    private int id;
    private String main;
    private String description;
    private String icon;
    /**
     * Pressure and humidity are read as ints, so any fraction is already cut before the value is
     * widened to float.
     */
    private float pressure;
    private float humidity;
    /**
     * Minimum and maximum have setters only.
     */
    private float tempMin;
    private float tempMax;

    /**
     * Unlike min and max, the current temperature keeps double precision.
     */
    private double temp;

    public void setId(int id) {
        this.id = id;
    }

    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public float getHumidity() {
        return humidity;
    }

    public void setHumidity(float humidity) {
        this.humidity = humidity;
    }

    public void setTempMax(float tempMax) {
        this.tempMax = tempMax;
    }

    public void setTempMin(float tempMin) {
        this.tempMin = tempMin;
    }

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }
}
