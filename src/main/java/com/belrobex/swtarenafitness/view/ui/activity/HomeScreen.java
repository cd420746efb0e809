/*
 * Shows the branch name stored in preferences and opens a screen for each of its four buttons:
 * membership, a sliding screen for packages or classes, or DetailScreen for the trainer's active
 * classes.
 */
package com.belrobex.swtarenafitness.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belrobex.swtarenafitness.R;
import com.belrobex.swtarenafitness.utils.AppSharedPreference;

/**
 * Shows the chosen company and opens membership, packages, classes and the trainer's active
 * classes.
 */
public class HomeScreen extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);

        TextView companyName = findViewById(R.id.tv_company_name);
        // Before any branch has been chosen the stored name is "", so the label shows blank.
        companyName.setText(AppSharedPreference.getStringPreference(this, "preference_extra_company_name"));
        // All four buttons share this activity as their one listener, and onClick tells them apart
        // by view id.
        for (int id : new int[]{R.id.btn_membership, R.id.btn_packages, R.id.btn_classes, R.id.btn_active_classes}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (v.getId() == R.id.btn_membership) {
            intent = new Intent(this, MembershipScreenActivity.class);
        } else if (v.getId() == R.id.btn_active_classes) {
            intent = new Intent(this, DetailScreen.class);
            // DetailScreen has no case for this name, so its default case shows the PerActiveClass
            // fragment.
            intent.putExtra("extra_screen_name", "ACTIVE CLASSES");
        } else {
            // Only the packages and classes buttons reach here; every id except btn_packages gets
            // the classes name.
            intent = new Intent(this, DetailSlidingScreen.class);
            intent.putExtra("extra_sliding_screen_name", v.getId() == R.id.btn_packages
                    ? "sliding_screen_name_packages" : "sliding_screen_name_classes");
        }
        startActivity(intent);
    }
}
