package io.bhex.baselib.mvp;

import android.support.v7.app.AppCompatActivity;

/**
 * The activity every screen's presenter is attached to.
 */
public class BaseCoreActivity extends AppCompatActivity {
}
