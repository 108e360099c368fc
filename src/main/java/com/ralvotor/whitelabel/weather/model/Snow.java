/*
 * Has no fields; each WeatherReport gets one from its constructor.
 */
package com.ralvotor.whitelabel.weather.model;

public class Snow {
}
