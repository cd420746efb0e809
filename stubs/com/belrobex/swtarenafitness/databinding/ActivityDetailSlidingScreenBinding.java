/*
 * Finds views by id in a public View constructor; generated bindings get views the runtime already
 * mapped.
 */
package com.belrobex.swtarenafitness.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.belrobex.swtarenafitness.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Stand-in for the data-binding compiler's output for layout activity_detail_sliding_screen:
 * one field for each view that the code uses.
 */
public class ActivityDetailSlidingScreenBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final TextView tvToolbar;
    public final TabLayout slidingTab;
    public final ViewPager viewPager;

    public ActivityDetailSlidingScreenBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        tvToolbar = root.findViewById(R.id.tv_toolbar);
        slidingTab = root.findViewById(R.id.sliding_tab);
        viewPager = root.findViewById(R.id.view_pager);
    }
}
