package com.belrobex.swtarenafitness.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.belrobex.swtarenafitness.R;

/**
 * Stand-in for the data-binding compiler's output for layout activity_splash_screen:
 * one field for each view that the code uses.
 */
public class ActivitySplashScreenBinding extends ViewDataBinding {
    public final TextView tvAppVersion;

    public ActivitySplashScreenBinding(View root) {
        super(root);
        tvAppVersion = root.findViewById(R.id.tv_app_version);
    }
}
