/*
 * Holds the 'all' value of the response's clouds section; it has no getter.
 */
package com.ralvotor.whitelabel.weather.model;

public class Clouds {
    private int all;

    public void setAll(int all) {
        this.all = all;
    }
}
