package com.torriren.core.mains.ui;

/**
 * Told which tab is active so that the tab images can follow.
 */
public interface TabListener {
    void updateTabImages(int activeTab);
}
