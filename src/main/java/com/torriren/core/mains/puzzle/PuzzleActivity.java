package com.torriren.core.mains.puzzle;

import android.app.Activity;

public class PuzzleActivity extends Activity {
}
