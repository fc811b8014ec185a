package com.SeltaNix.BaseMul.Activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/**
 * Plain screen shown while the exit ad (placement "14") runs; the ad managers finish it through
 * close() or onAdFinished() once the ad is over.
 */
public class ExitActivity extends Activity {

    /**
     * Static handle the ad managers use to reach the running screen; null when none is open.
     */
    public static ExitActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        View blank = new View(this);
        blank.setBackgroundColor(Color.WHITE);
        setContentView(blank);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clear only if this is still the registered instance, so a newer ExitActivity created
        // before this one is destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }
    }

    public void close() {
        finish();
    }

    public void onAdFinished() {
        finish();
    }
}
