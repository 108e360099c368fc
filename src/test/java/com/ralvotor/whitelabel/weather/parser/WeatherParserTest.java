/*
 * Plain JUnit checks of WeatherParser.parseWeather on one current-weather document. Fields from
 * the weather and main objects come through as given. A document with an empty weather array gives
 * null rather than a partial report.
 */
package com.ralvotor.whitelabel.weather.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvotor.whitelabel.weather.model.WeatherReport;

import org.junit.Test;

public class WeatherParserTest {

    private static final String CURRENT = "{\"coord\":{\"lon\":77.22,\"lat\":28.65},"
            + "\"weather\":[{\"id\":721,\"main\":\"Haze\",\"description\":\"haze\",\"icon\":\"50d\"}],"
            + "\"main\":{\"temp\":301.15,\"pressure\":1012,\"humidity\":58,\"temp_min\":300.15,\"temp_max\":302.15},"
            + "\"wind\":{\"speed\":2.6,\"deg\":290},\"clouds\":{\"all\":20},\"dt\":1480000000,"
            + "\"sys\":{\"country\":\"IN\",\"sunrise\":1479950000,\"sunset\":1479990000},\"name\":\"Delhi\"}";

    @Test
    public void readsCurrentWeatherDocument() {
        WeatherReport report = WeatherParser.parseWeather(CURRENT);

        assertEquals("Haze", report.details.getMain());
        assertEquals("50d", report.details.getIcon());
        assertEquals(58f, report.details.getHumidity(), 0f);
        // 301.15 comes back as stored, with no unit conversion; humidity 58 is compared with no
        // tolerance.
        assertEquals(301.15, report.details.getTemp(), 0.001);
    }

    @Test
    public void missingPartGivesNoReport() {
        // Only the weather array is emptied, so the null comes from that part alone.
        assertNull(WeatherParser.parseWeather(CURRENT.replace("\"weather\":[{\"id\":721,\"main\":\"Haze\",\"description\":\"haze\",\"icon\":\"50d\"}]", "\"weather\":[]")));
    }
}
