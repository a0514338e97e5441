/*
 * Stand-in for the ad service's banner view, which no registry serves. showAds fetches nothing:
 * it shows the banner area in the spec's background colour, so that one can see where the ad goes.
 */
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class GoogleAdView extends View {
	public GoogleAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showAds(AdSenseSpec spec) {
		setBackgroundColor(Color.parseColor("#" + spec.colorBackground));
	}
}
