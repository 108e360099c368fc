/*
 * Holds one day's forecast in nullable boxed fields with plain getters and setters; being
 * Serializable, instances can go through Java serialization, for example in Bundle extras.
 */
package com.ralvotor.whitelabel.weather;

import java.io.Serializable;

public class DayForecast implements Serializable
{
    /**
     * Timestamp in seconds; ForecastAdapter multiplies it by 1000 to build a Date.
     */
    private Long dt;
    private String description;
    private String icon;
    private Float tempMin;
    private Float tempMax;

    public Long getDt() {
        return dt;
    }


    public void setDt(Long dt) {
        this.dt = dt;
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

    public Float getTempMin() {
        return tempMin;
    }

    public void setTempMin(Float tempMin) {
        this.tempMin = tempMin;
    }

    public Float getTempMax() {
        return tempMax;
    }

    public void setTempMax(Float tempMax) {
        this.tempMax = tempMax;
    }

}
