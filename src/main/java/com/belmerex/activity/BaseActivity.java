package com.belmerex.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the SDK's editor screens; they host support-library fragments.
 */
public class BaseActivity extends FragmentActivity {
}
