/*
 * Shows a toolbar and a tabbed ViewPager whose pages are chosen by the "extra_sliding_screen_name"
 * intent extra: either package lists or today/next class lists. onCreate stores that extra and
 * sets the toolbar title, and onStart then builds the pager from the stored value, so the pages
 * rely on onCreate having read the intent first. The toolbar home button and the back key both
 * just finish the activity.
 */
package com.belrobex.swtarenafitness.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.belrobex.swtarenafitness.R;
import com.belrobex.swtarenafitness.databinding.ActivityDetailSlidingScreenBinding;
import com.belrobex.swtarenafitness.utils.AppSharedPreference;
import com.belrobex.swtarenafitness.view.adapter.SliderPagerAdapter;
import com.belrobex.swtarenafitness.view.ui.fragment.MyClassesScreen;
import com.belrobex.swtarenafitness.view.ui.fragment.PackageListScreen;
import com.belrobex.swtarenafitness.view.ui.fragment.PackagePurchaseScreen;
import com.google.android.material.tabs.TabLayout;

public class DetailSlidingScreen extends AppCompatActivity {

    private ActivityDetailSlidingScreenBinding viewBinding;
    private String slidingScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {        //onCreate
        super.onCreate(savedInstanceState);

        //Set Layout Binding Class
        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_detail_sliding_screen);

        initializations();

        Intent intent = getIntent();
        if (intent != null) {
            slidingScreen = intent.getStringExtra("extra_sliding_screen_name");
            // Only the packages value gets the packages title; any other value, the classes value
            // included, shows the classes title.
            if (slidingScreen.equals("sliding_screen_name_packages")) {
                viewBinding.tvToolbar.setText(getString(R.string.packages));
            } else {
                viewBinding.tvToolbar.setText(getString(R.string.classes));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Stays null when the activity has no intent, and then no pager is built.
        if (slidingScreen != null) {
            //Setup View Pager
            setupViewPager(slidingScreen);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {           //for handle back click on Toolbar
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    private void initializations() {
        //set up toolbar in activity
        setSupportActionBar(viewBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The built-in title is hidden because the layout's tvToolbar text view carries the
            // title instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    private void setupViewPager(String type) {       //Setup View Pager
        TabLayout tabLayout = viewBinding.slidingTab;
        ViewPager viewPager = viewBinding.viewPager;

        // A fresh adapter is built on every onStart and replaces the one already on the pager.
        SliderPagerAdapter adapter = new SliderPagerAdapter(getSupportFragmentManager());

        if (type.equals("sliding_screen_name_packages")) {
            boolean isAdminLogin = AppSharedPreference.getBooleanPreference(this, "preference_is_admin_login", false);

            // The package list page is always added. Admins get a second purchases tab with the
            // tab strip shown; everyone else gets one page with the strip hidden.
            adapter.addFragment(new PackageListScreen("screen_name_pf_package"), getString(R.string.our_packages));

            if (isAdminLogin) {
                adapter.addFragment(new PackagePurchaseScreen(), getString(R.string.my_packages));
                viewBinding.slidingTab.setVisibility(View.VISIBLE);
            } else {
                viewBinding.slidingTab.setVisibility(View.GONE);
            }
        } else if (type.equals("sliding_screen_name_classes")) {
            // The boolean given to MyClassesScreen picks the list: true for today's classes, false
            // for the next ones.
            adapter.addFragment(new MyClassesScreen(true), getString(R.string.today_class));
            adapter.addFragment(new MyClassesScreen(false), getString(R.string.next_classes));
        }

        // A type matching neither value leaves the adapter with no pages; linking the tabs
        // afterwards keeps tab taps and swipes in step.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }
}
