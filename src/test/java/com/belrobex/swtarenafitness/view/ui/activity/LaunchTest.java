/*
 * Tests the launch flow. It covers the splash screen's routing after branches load, when there are
 * none, when offline and when the server is down, as well as its location-permission prompts and
 * the home screen's buttons. Most routes are checked through the next started intent rather than
 * by running the target activity.
 */
package com.belrobex.swtarenafitness.view.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.belrobex.swtarenafitness.R;
import com.belrobex.swtarenafitness.utils.AppSharedPreference;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends AppTest {

    private SplashScreen launch() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Also checks that the launcher intent targets the splash screen, so a manifest change
        // fails here.
        assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());
        return start(SplashScreen.class, launcher);
    }

    private Intent routeAfterBranches(SplashScreen splash) throws Exception {
        // Waits until the branches-loaded flag is stored, then advances the main looper by 5
        // seconds of fake time so that any delayed navigation fires before the started intent is
        // read.
        waitFor(() -> AppSharedPreference.getBooleanPreference(context, "preference_is_branches_loaded", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return nextStarted(splash);
    }

    @Test
    public void branchesOpenTheListAndAPickedBranchIsStored() throws Exception {
        SplashScreen splash = launch();
        assertEquals("Gym Members v1.0", ((TextView) splash.findViewById(R.id.tv_app_version)).getText().toString());
        Intent intent = routeAfterBranches(splash);
        assertEquals("BRANCHES", intent.getStringExtra("extra_screen_name"));

        DetailScreen branches = start(DetailScreen.class, intent);
        // Clicking position 1 must store both the company ID and its name and then move on to
        // home.
        shadowOf((ListView) branches.findViewById(R.id.lv_detail)).performItemClick(1);
        assertEquals("1017", AppSharedPreference.getStringPreference(context, "preference_extra_company_id"));
        assertEquals("South", AppSharedPreference.getStringPreference(context, "preference_extra_company_name"));
        assertEquals(HomeScreen.class.getName(), nextStarted(branches).getComponent().getClassName());
    }

    @Test
    public void noBranchesStoreTheDefaultCompany() throws Exception {
        // An empty JSON object gives the server no branches, so the splash must fall back to
        // company 1015 and go to home.
        startServer("{}");
        SplashScreen splash = launch();
        assertEquals(HomeScreen.class.getName(), routeAfterBranches(splash).getComponent().getClassName());
        assertEquals("1015", AppSharedPreference.getStringPreference(context, "preference_extra_company_id"));
        assertEquals("Gym Members", AppSharedPreference.getStringPreference(context, "preference_extra_company_name"));
    }

    @Test
    public void offlineOpensHomeAfterTheDelay() {
        offline();
        SplashScreen splash = launch();
        // With no network, home is expected only after the 5 seconds of fake time have been run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(HomeScreen.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void aFailedCallOpensHomeAtOnce() throws Exception {
        // With the server stopped the call fails, and home must open without the delay, so the
        // test waits for finishing instead of advancing the clock.
        stopServer();
        SplashScreen splash = launch();
        waitFor(() -> splash.isFinishing());
        assertEquals(HomeScreen.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void deniedLocationLeadsToSettingsOrAsksAgain() {
        SplashScreen splash = launch();
        // Request code 7171 is the code the splash is expected to use; the denial is fed back
        // through the permission-request result intent with both permissions denied.
        assertEquals(7171, shadowOf(splash).getLastRequestedPermission().requestCode);
        Intent prompt = nextStarted(splash);
        shadowOf(splash).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", shadowOf(splash).getLastRequestedPermission().requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.location_permission_required), shadowOf(alert).getTitle().toString());
        // OK on the permission-required alert must open this app's details page in system
        // settings.
        clickOk(alert);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(splash).getAction());

        // Empty arrays, as Android passes when the request is interrupted, must bring up the
        // enable-permission message instead.
        splash.onRequestPermissionsResult(7171, new String[0], new int[0]);
        alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.message_enable_permission), shadowOf(alert).getMessage().toString());

        // A cancelled result for request code 100 must ask for location to be enabled, and OK must
        // repeat the first prompt's action.
        splash.onActivityResult(100, Activity.RESULT_CANCELED, null);
        alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.message_enable_location_setting), shadowOf(alert).getMessage().toString());
        clickOk(alert);
        assertEquals(prompt.getAction(), nextStarted(splash).getAction());
    }

    @Test
    public void homeShowsTheCompanyAndOpensEachScreen() {
        AppSharedPreference.addStringPreference(context, "preference_extra_company_name", "South");
        HomeScreen home = start(HomeScreen.class, new Intent());
        assertEquals("South", ((TextView) home.findViewById(R.id.tv_company_name)).getText().toString());
        // Parallel arrays: buttons[i] must start screens[i] with the sliding extra names[i], where
        // null means the extra is absent.
        int[] buttons = {R.id.btn_membership, R.id.btn_packages, R.id.btn_classes, R.id.btn_active_classes};
        String[] screens = {"MembershipScreenActivity", "DetailSlidingScreen", "DetailSlidingScreen", "DetailScreen"};
        String[] names = {null, "sliding_screen_name_packages", "sliding_screen_name_classes", null};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent intent = nextStarted(home);
            // Strips the package name so that only the simple class name is compared.
            assertEquals(screens[i], intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            assertEquals(names[i], intent.getStringExtra("extra_sliding_screen_name"));
        }
    }
}
