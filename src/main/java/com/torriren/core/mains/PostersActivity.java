package com.torriren.core.mains;

import android.app.Activity;

public class PostersActivity extends Activity {
}
