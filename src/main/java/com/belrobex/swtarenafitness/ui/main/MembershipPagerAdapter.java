/*
 * Feeds a ViewPager with two pages, page 0 a MembershipValidScreen and page 1 a
 * MembershipExpiredScreen, and gets their titles from string resources through the stored context.
 */
package com.belrobex.swtarenafitness.ui.main;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belrobex.swtarenafitness.R;
import com.belrobex.swtarenafitness.view.ui.fragment.MembershipExpiredScreen;
import com.belrobex.swtarenafitness.view.ui.fragment.MembershipValidScreen;

/**
 * The membership tabs: valid and expired.
 */
public class MembershipPagerAdapter extends FragmentPagerAdapter {
    private static final int[] TAB_TITLES = new int[]{R.string.valid, R.string.expired};
    private final Context context;

    public MembershipPagerAdapter(Context context, FragmentManager fragmentManager) {
        // With this behaviour only the page on screen reaches the resumed state; the other is held
        // at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Each position other than 0 gives the expired screen. FragmentPagerAdapter calls this
        // only when it holds no fragment for that position.
        return position == 0 ? new MembershipValidScreen() : new MembershipExpiredScreen();
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Valid positions are 0 and 1; any other index throws ArrayIndexOutOfBoundsException.
        return context.getString(TAB_TITLES[position]);
    }
}
