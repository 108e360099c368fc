/*
 * Groups the parts of one parsed weather reading.
 */
package com.ralvotor.whitelabel.weather.model;

public class WeatherReport {


    public City city;
    public WeatherDetails details;
    public Snow snow;
    public Wind wind;
    public Rain rain;

    public Clouds clouds;

    /**
     * Creates every part except city, which stays null until WeatherParser assigns it.
     */
    public WeatherReport(){

        details=new WeatherDetails();
        snow= new Snow();
        wind= new Wind();
        rain=new Rain();
        clouds=new Clouds();

    }
}
