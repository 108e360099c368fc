/*
 * Holds wind speed and direction; direction can be set but not read back.
 */
package com.ralvotor.whitelabel.weather.model;

public class Wind {
    private float speed;
    private float deg;

    public void setDeg(float deg) {
        this.deg = deg;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
