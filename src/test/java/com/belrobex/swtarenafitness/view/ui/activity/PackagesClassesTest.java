/*
 * Tests the sliding screen in its packages and classes modes. A guest gets one page of our
 * packages with the tabs hidden, a signed-in member also gets their own packages, an unknown
 * session is logged out, classes are split into today's and later ones, and both up and back close
 * the screen. Rows are read as a space-joined string of titles once the page's list has items.
 */
package com.belrobex.swtarenafitness.view.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrobex.swtarenafitness.R;
import com.belrobex.swtarenafitness.utils.AppSharedPreference;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class PackagesClassesTest extends AppTest {

    private DetailSlidingScreen open(String screen) {
        return start(DetailSlidingScreen.class, new Intent().putExtra("extra_sliding_screen_name", screen));
    }

    /** Waits for a page's list and gives its rows' titles. */
    private String rows(DetailSlidingScreen sliding, int page) throws Exception {
        // Pages are found by fragment index, so index 0 is the first tab's page.
        View view = sliding.getSupportFragmentManager().getFragments().get(page).getView();
        RecyclerView list = view.findViewById(R.id.rv_packages_purchase);
        // The adapter may not be set until the answer arrives, hence the null check before
        // counting.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // getChildAt indexes laid-out children, so this assumes every row fits in the 1000 by 1000
        // layout.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.append(text(list.getChildAt(i), R.id.tv_row_title)).append(' ');
        }
        // Example: rows titled Monthly and Yearly give "Monthly Yearly", with the trailing space
        // trimmed.
        return titles.toString().trim();
    }

    @Test
    public void packagesForAGuestShowOurPackagesAlone() throws Exception {
        // Only a company ID is stored, with no customer, so the screen opens as it does for a
        // guest.
        AppSharedPreference.addStringPreference(context, "preference_extra_company_id", "1017");
        DetailSlidingScreen sliding = open("sliding_screen_name_packages");
        assertEquals("Packages", text(sliding.getWindow().getDecorView(), R.id.tv_toolbar));
        assertEquals(1, ((ViewPager) sliding.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals(View.GONE, sliding.findViewById(R.id.sliding_tab).getVisibility());
        assertEquals("Monthly Yearly", rows(sliding, 0));
    }

    @Test
    public void packagesForAMemberAddMyPackages() throws Exception {
        signIn("7", "", "abc");
        DetailSlidingScreen sliding = open("sliding_screen_name_packages");
        TabLayout tabs = sliding.findViewById(R.id.sliding_tab);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("Our packages", tabs.getTabAt(0).getText().toString());
        assertEquals("My packages", tabs.getTabAt(1).getText().toString());
        // Page 1, My packages, must list the member's packages in the order Old, Soon, Later.
        assertEquals("Old Soon Later", rows(sliding, 1));

        Fragment myPackages = sliding.getSupportFragmentManager().getFragments().get(1);
        ((RecyclerView) myPackages.getView().findViewById(R.id.rv_packages_purchase)).getChildAt(0).performClick();
        Intent intent = nextStarted(sliding);
        assertEquals("screen_name_purchase_detail_screen", intent.getStringExtra("extra_screen_name"));
        assertTrue(text(start(DetailScreen.class, intent).getWindow().getDecorView(), R.id.tv_detail).startsWith("Old\n"));
    }

    @Test
    public void myPackagesLogOutAnUnknownSession() throws Exception {
        signIn("7", "", "gone");
        DetailSlidingScreen sliding = open("sliding_screen_name_packages");
        waitFor(() -> sliding.isFinishing());
        assertEquals(HomeScreen.class.getName(), nextStarted(sliding).getComponent().getClassName());
        // The admin flag must read false even though true is passed as the default, which shows it
        // was actually written.
        assertEquals(false, AppSharedPreference.getBooleanPreference(context, "preference_is_admin_login", true));
    }

    @Test
    public void classesSplitTodayFromLater() throws Exception {
        signIn("7", "", "abc");
        DetailSlidingScreen sliding = open("sliding_screen_name_classes");
        TabLayout tabs = sliding.findViewById(R.id.sliding_tab);
        assertEquals("Classes", text(sliding.getWindow().getDecorView(), R.id.tv_toolbar));
        assertEquals("Today's classes", tabs.getTabAt(0).getText().toString());
        assertEquals("Next classes", tabs.getTabAt(1).getText().toString());
        // Today's page must list only Yoga, and the next page only Boxing.
        assertEquals("Yoga", rows(sliding, 0));
        assertEquals("Boxing", rows(sliding, 1));
    }

    @Test
    public void upAndBackClose() {
        DetailSlidingScreen sliding = open("sliding_screen_name_classes");
        // Up is simulated with a RoboMenuItem carrying the home ID, and back with a key-down
        // event.
        sliding.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(sliding.isFinishing());
        sliding = open("sliding_screen_name_packages");
        sliding.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(sliding.isFinishing());
    }
}
