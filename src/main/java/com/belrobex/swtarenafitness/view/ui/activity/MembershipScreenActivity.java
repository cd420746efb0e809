/*
 * Builds a tabbed membership screen: MembershipPagerAdapter supplies the pages, the TabLayout is
 * linked to the ViewPager, and a custom toolbar shows the membership title with a back image that
 * closes the activity.
 */
package com.belrobex.swtarenafitness.view.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.belrobex.swtarenafitness.R;
import com.belrobex.swtarenafitness.ui.main.MembershipPagerAdapter;
import com.google.android.material.tabs.TabLayout;

public class MembershipScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership_screen);

        MembershipPagerAdapter sectionsPagerAdapter = new MembershipPagerAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(sectionsPagerAdapter);
        TabLayout tabs = findViewById(R.id.membership_tabs);
        tabs.setupWithViewPager(viewPager);

        // Runs after setContentView because it looks up the toolbar views in the inflated layout.
        Initialization();

    }

    ImageView backButton;
    TextView toolbarTitle;
    private void Initialization() {

        //TOOLBAR
        toolbarTitle     = findViewById(R.id.tv_toolbar_titlee);
        backButton       = findViewById(R.id.backbtn);

        toolbarTitle.setText(getString(R.string.membership));
        //On Backbtn Clicklistener
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }
}
