/*
 * Gives the Robolectric tests a common base. Before each test it starts a local HTTP server loaded
 * with JSON test data and points the app's base URL at it, and after each test it stops the
 * server. Date tokens in the data are replaced with real dates relative to now, so date-dependent
 * screens behave the same on any day. Helpers fake a signed-in session through shared preferences,
 * cut the network, poll for asynchronous answers while running the main looper, and read views and
 * started intents.
 */
package com.belrobex.swtarenafitness.view.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belrobex.swtarenafitness.utils.AppConstants;
import com.belrobex.swtarenafitness.utils.AppSharedPreference;
import com.sun.net.httpserver.HttpServer;

import gymserver.GymServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Shared set-up: the gym server replacement on a free port, sessions, waiting for answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Milliseconds in one day, used to shift the date tokens.
     */
    static final long DAY = 86400000L;
    final Context context = RuntimeEnvironment.getApplication();
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        startServer(data());
    }

    static String data() {
        // Reads the whole resource as one token, because \A matches only at the start of the input
        // and so never splits it.
        return new Scanner(AppTest.class.getResourceAsStream("/gym-test.json"), "UTF-8").useDelimiter("\\A").next();
    }

    void startServer(String json) throws Exception {
        // Stops any earlier server first, so a test can call this again to swap in different data.
        stopServer();
        long now = System.currentTimeMillis();
        // Example: TOMORROW becomes now plus 86400000 ms formatted as yyyy-MM-dd, and NEXT_YEAR
        // becomes now plus 365 days.
        String[] tokens = {"YESTERDAY", "TODAY", "TOMORROW", "NEXT_YEAR"};
        long[] offsets = {-DAY, 0, DAY, 365 * DAY};
        for (int i = 0; i < tokens.length; i++) {
            json = json.replace(tokens[i], new SimpleDateFormat("yyyy-MM-dd").format(new Date(now + offsets[i])));
        }
        // Port 0 lets the system pick a free port, which is read back to build the base URL that
        // APIViewModel uses on its next call.
        server = GymServer.start(0, json);
        AppConstants.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    /** What a sign-in leaves in the preferences. */
    void signIn(String customerId, String employeeId, String apiUniqueCode) {
        AppSharedPreference.addStringPreference(context, "preference_extra_company_id", "1017");
        AppSharedPreference.addStringPreference(context, "preference_customer_id", customerId);
        AppSharedPreference.addStringPreference(context, "preference_employee_id", employeeId);
        AppSharedPreference.addStringPreference(context, "preference_api_unique_code", apiUniqueCode);
        AppSharedPreference.addBooleanPreference(context, "preference_is_admin_login", true);
    }

    void offline() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 100 times, 50 ms apart (about 5 seconds), running pending main-looper work
        // each time so posted LiveData values reach their observers; the final assert fails the
        // test if the condition never became true.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    static void clickOk(AlertDialog alert) {
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }
}
