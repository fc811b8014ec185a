package com.torriren.core.mains;

import android.app.Activity;

public class DetailsActivity extends Activity {
}
