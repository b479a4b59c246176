// Stand-in for the ads library's banner view: a small in-process replacement, not the real library.
package com.google.ads;

import android.app.Activity;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Placeholder banner: a grey-blue box of the banner's size with the word "Ad" in its centre. It
 * stays invisible until an advert is loaded.
 */
public class AdView extends TextView {
	/**
	 * Makes the banner, sized in pixels (dp times display density) through RelativeLayout
	 * parameters, so the caller can add layout rules to them.
	 *
	 * @param activity Activity the banner is shown in
	 * @param size banner size
	 * @param publisherId id of the publisher's account
	 */
	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		int w = Math.round(size.getWidth() * density);
		int h = Math.round(size.getHeight() * density);
		setLayoutParams(new RelativeLayout.LayoutParams(w, h));
		setBackgroundColor(0xFF3366AA);
		setTextColor(0xFFFFFFFF);
		setGravity(Gravity.CENTER);
		setText("Ad");
		setVisibility(INVISIBLE);
	}

	/**
	 * Loads an advert, which shows the banner.
	 *
	 * @param request the advert request
	 */
	public void loadAd(AdRequest request) {
		setVisibility(VISIBLE);
	}
}
