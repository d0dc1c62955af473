package com.zalrozo.wanney.library.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's activities (ZBaseActivity); the AppCompat action bar and theme come from here.
 */
public class BaseActivity extends AppCompatActivity {
}
