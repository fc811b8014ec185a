/*
 * Holds one ad request's settings, which AdManager reads to choose banner or interstitial and
 * size.
 */
package com.SeltaNix.Shell.Core;

import com.google.android.gms.ads.AdSize;

public class AdConfig {

	public String id;
	public String adUnitId;
	public String type;
	public AdSize adSize = null;
	public int width = -1;
	public int height = -1;
	public int flag = 0;

	public String title;

}
