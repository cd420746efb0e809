/*
 * Tests the membership screen's two tabs of valid and expired packages. It covers how the server's
 * packages are split by expiry, what is shown from the cache when offline, tapping a barcode or a
 * row, refreshing, logging out an unknown session and showing server errors. Pages are looked up
 * by fragment index, and lists are read only after waitFor sees rows, because answers arrive
 * asynchronously.
 */
package com.belrobex.swtarenafitness.view.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrobex.swtarenafitness.R;
import com.belrobex.swtarenafitness.source.MessageEvent;
import com.belrobex.swtarenafitness.utils.AppSharedPreference;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MembershipTest extends AppTest {

    private MembershipScreenActivity open() {
        return start(MembershipScreenActivity.class, new Intent());
    }

    /** The page of a tab: 0 valid, 1 expired. */
    private View page(MembershipScreenActivity membership, int tab) {
        // Relies on the fragment manager listing the tab fragments in tab order.
        return membership.getSupportFragmentManager().getFragments().get(tab).getView();
    }

    private RecyclerView list(MembershipScreenActivity membership, int tab) throws Exception {
        RecyclerView list = page(membership, tab).findViewById(R.id.rv_packages_purchase);
        // Waits for at least one row; an empty tab makes this fail after about 5 seconds.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void tabsAndBack() {
        MembershipScreenActivity membership = open();
        TabLayout tabs = membership.findViewById(R.id.membership_tabs);
        assertEquals("Valid", tabs.getTabAt(0).getText().toString());
        assertEquals("Expired", tabs.getTabAt(1).getText().toString());
        assertEquals("Membership", ((TextView) membership.findViewById(R.id.tv_toolbar_titlee)).getText().toString());
        membership.findViewById(R.id.backbtn).performClick();
        assertTrue(membership.isFinishing());
    }

    @Test
    public void validAndExpiredAreSplitByExpiryAndCachedForOffline() throws Exception {
        signIn("7", "", "abc");
        MembershipScreenActivity membership = open();
        // Two packages must be valid, with Soon on the top card, and one must be expired, Old.
        assertEquals(2, list(membership, 0).getAdapter().getItemCount());
        assertEquals("Soon", text(page(membership, 0), R.id.tv_package_top_name));
        assertEquals(1, list(membership, 1).getAdapter().getItemCount());
        assertEquals("Old", text(page(membership, 1), R.id.tv_package_top_name));

        // Only the expired cache is cleared before going offline, so the valid tab must still fill
        // from its cache while the expired tab shows the empty message.
        context.getSharedPreferences("ExpiredPackages", Context.MODE_PRIVATE).edit().remove("expiredPackages").commit();
        offline();
        membership = open();
        assertEquals(2, list(membership, 0).getAdapter().getItemCount());
        assertEquals("Soon", text(page(membership, 0), R.id.tv_package_top_name));
        assertEquals(View.VISIBLE, page(membership, 1).findViewById(R.id.tv_no_package_available).getVisibility());
    }

    @Test
    public void aCachedPackageWithoutDetailStillShowsOffline() throws Exception {
        // Removes both packageDetail objects from the data so the cached packages lack detail;
        // offline rows must still appear, with an empty title.
        startServer(data().replace(", \"packageDetail\": {\"name\": \"Old\"}", "").replace(", \"packageDetail\": {\"name\": \"Soon\"}", ""));
        signIn("7", "", "abc");
        MembershipScreenActivity membership = open();
        list(membership, 0);
        list(membership, 1);
        offline();
        membership = open();
        for (int tab = 0; tab < 2; tab++) {
            RecyclerView list = list(membership, tab);
            // Measuring and laying out the list makes RecyclerView bind its rows so that view
            // holders can be found.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            assertEquals("", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_row_title));
        }
    }

    @Test
    public void barcodeTapChangesTheTopAndRowTapOpensTheDetail() throws Exception {
        signIn("7", "", "abc");
        MembershipScreenActivity membership = open();
        RecyclerView list = list(membership, 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Taps the second row's barcode; its package, Later, must move to the top card.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.iv_barcode).performClick();
        assertEquals("Later", text(page(membership, 0), R.id.tv_package_top_name));

        // A row tap must open the purchase detail screen, whose text starts with the package name
        // followed by its expiry.
        row.performClick();
        Intent intent = nextStarted(membership);
        assertEquals("screen_name_purchase_detail_screen", intent.getStringExtra("extra_screen_name"));
        DetailScreen detail = start(DetailScreen.class, intent);
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_detail).startsWith("Later\nExpires "));
    }

    @Test
    public void refreshReloads() throws Exception {
        signIn("7", "", "abc");
        MembershipScreenActivity membership = open();
        list(membership, 0);
        // Restarting the server with Soon renamed shows that the refresh button makes a new call
        // rather than reusing the old answer.
        startServer(data().replace("Soon", "Renewed"));
        page(membership, 0).findViewById(R.id.iv_refresh).performClick();
        waitFor(() -> text(page(membership, 0), R.id.tv_package_top_name).equals("Renewed"));
    }

    @Test
    public void unknownSessionLogsOut() throws Exception {
        // An apiUniqueCode the server does not know must end the session: home opens with a
        // cleared task, the admin flag becomes false and a toast is shown.
        signIn("7", "", "gone");
        MembershipScreenActivity membership = open();
        waitFor(() -> membership.isFinishing());
        Intent intent = nextStarted(membership);
        assertEquals(HomeScreen.class.getName(), intent.getComponent().getClassName());
        // Masks the flags so that other flags on the intent do not affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertFalse(AppSharedPreference.getBooleanPreference(context, "preference_is_admin_login", true));
        assertEquals("Logged out successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageEventShowsAnAlertOnEachTab() {
        MembershipScreenActivity membership = open();
        // One event must raise an alert on each of the two tab pages; dialogs are matched by base
        // context, type and message so that dialogs from elsewhere are not counted.
        EventBus.getDefault().post(new MessageEvent("Server error 500"));
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (((ContextWrapper) dialog.getContext()).getBaseContext() == membership && dialog instanceof AlertDialog && "Server error 500".equals(shadowOf((AlertDialog) dialog).getMessage().toString())) shown++;
        }
        assertEquals(2, shown);
    }
}
