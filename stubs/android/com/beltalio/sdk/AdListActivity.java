/*
 * Stand-in for the ad SDK's ad-wall screen, which cannot be had here: it only says what it is.
 */
package com.beltalio.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AdListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("广告列表：此处为广告SDK页面的替身");
        setContentView(text);
    }
}
