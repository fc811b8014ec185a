/*
 * A ViewPager with only the constructor that layout inflation needs; it adds no behaviour of its
 * own.
 */
package com.torriren.core.mains.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The home screen's banner strip.
 */
public class BannerPager extends ViewPager {

    public BannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
