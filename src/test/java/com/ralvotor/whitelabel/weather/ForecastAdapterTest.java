/*
 * Checks that the weather URL from the app config serves a report that WeatherParser reads and
 * that ForecastAdapter shows as one row. The splash is launched before the config's weatherUrl is
 * read. The report's time, description and icon fill a single DayForecast with fixed temperatures.
 * That forecast is then bound into a row, whose text is compared.
 */
package com.ralvotor.whitelabel.weather;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ralvotor.whitelabel.commonActivites.SplashActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.weather.model.WeatherReport;
import com.ralvotor.whitelabel.weather.parser.WeatherParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

import standin.AppHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ForecastAdapterTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0, StandInServer.defaultDataDir());
        AppHost.useServer(server);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Nothing in the app fetches the weather, so the test reads the configured URL as a caller would. */
    @Test
    public void configuredWeatherUrlGivesTheReportTheForecastRowShows() throws Exception {
        AppConfig.save(RuntimeEnvironment.getApplication(), null);
        // Launched before AppConfig.getInstance is read, and reused as the adapter's context.
        Activity home = AppHost.launch(SplashActivity.class, null);
        String url = AppConfig.getInstance().settings.cmsFeatures.weatherUrl;
        String json;
        try (InputStream in = new URL(url).openStream()) {
            // The \\A delimiter matches only at the start of input, so next returns the whole body
            // as one token. An empty body would make next throw NoSuchElementException.
            json = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }

        WeatherReport report = WeatherParser.parseWeather(json);
        DayForecast today = new DayForecast();
        today.setDt(report.city.getDt());
        today.setDescription(report.details.getDescription());
        today.setIcon(report.details.getIcon());
        // Fixed values so the row text is known; the row shows the max, 33.5, before the min,
        // 29.0.
        today.setTempMin(29.0f);
        today.setTempMax(33.5f);
        ArrayList<DayForecast> rows = new ArrayList<DayForecast>();
        rows.add(today);
        ForecastAdapter adapter = new ForecastAdapter(rows, home);
        ForecastAdapter.ForecastViewHolder row = adapter.onCreateViewHolder(new FrameLayout(home), 0);
        adapter.onBindViewHolder(row, 0);

        assertEquals("Delhi", report.city.getName());
        // The row shows, in order, the day label, the description, then max and min with a degree
        // sign, each line ending in a newline. Today comes from the report's dt set above.
        assertEquals("Today\nhaze\n33.5\u00B0C\n29.0\u00B0C\n", AppHost.screenText(row.itemView));
    }
}
