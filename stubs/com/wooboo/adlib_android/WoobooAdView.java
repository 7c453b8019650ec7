/*
 * Stand-in for the ad network's banner view: the network can't be had here. It shows a plain
 * banner with a word on it and fetches and shows no ads.
 */
package com.wooboo.adlib_android;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class WoobooAdView extends TextView {

	// A TextView measures one line high under wrap_content, so the banner leaves room for the list.
	public WoobooAdView(Context context, int backgroundColor, int textColor, boolean testing, int refreshSeconds, String keywords) {
		super(context);
		setText("广告");
		setGravity(Gravity.CENTER);
		setPadding(0, 12, 0, 12);
		setTextColor(textColor);
		setBackgroundColor(0xFF336699);
	}
}
