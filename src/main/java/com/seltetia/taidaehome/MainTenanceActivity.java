/*
 * Activity that only inflates the activity_main_tenance layout and has no other behavior.
 */
package com.seltetia.taidaehome;

import android.app.Activity;
import android.os.Bundle;

public class MainTenanceActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tenance);
    }
}
