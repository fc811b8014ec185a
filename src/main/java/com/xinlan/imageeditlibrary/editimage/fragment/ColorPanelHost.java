package com.xinlan.imageeditlibrary.editimage.fragment;

/**
 * The editor that owns a colour panel.
 */
public interface ColorPanelHost {
}
