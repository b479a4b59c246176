/*
 * Keeps one shared ad banner in static fields. init measures the display, picks the widest ad
 * format that fits, pins the banner to the bottom of the wrapper layout and requests an ad.
 * show_ads and hide_ads slide the banner up into place or down by its own height over half a
 * second, and do nothing until init has created the view. adHeight is read by the menu to reserve
 * room for the banner.
 */
package net.zennenex.breaker.views;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import net.zennenex.breaker.Application;
import net.zennenex.breaker.R;

/**
 * This is a static class for creating and controlling the advert view
 * 
 */
public abstract class AdvertView {
  public static float adHeight;
  private static AdView adView;

  public static void init(Application app) {
    DisplayMetrics metrics = new DisplayMetrics();
    Display display = app.getWindowManager().getDefaultDisplay();
    display.getMetrics(metrics);
    float density = metrics.density;

    int display_width = display.getWidth();

    // decide best ad size based on the display width
    AdSize adType = AdSize.BANNER;
    // Format widths are in dp, so they are scaled by density before comparing with the pixel
    // width; at density 2 a format W dp wide is chosen only if the display is wider than 2W
    // pixels, otherwise the next smaller one is tried, down to BANNER.
    if (display_width > AdSize.IAB_LEADERBOARD.getWidth() * density) {
      adType = AdSize.IAB_LEADERBOARD;
    } else if (display_width > AdSize.IAB_BANNER.getWidth() * density) {
      adType = AdSize.IAB_BANNER;
    }
    // Pixel height of the chosen format, used by MenuView to pad its content above the banner.
    adHeight = adType.getHeight() * density;

    // create a new advert
    adView = new AdView(app, adType, "YOUR_ADMOB_PUBLISHER_ID");
    RelativeLayout layout = (RelativeLayout) app.findViewById(R.id.wrapper);
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView
        .getLayoutParams();
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    layout.addView(adView, params);

    // Initiate a generic request to load it with an ad
    AdRequest request = new AdRequest();
    adView.loadAd(request);
  }

  public static void show_ads() {
    if (adView != null) {
      AnimationSet as = new AnimationSet(true);
      // Starts one banner-height below its resting place and slides up to it.
      TranslateAnimation ta = new TranslateAnimation(0, 0, adView.getHeight(), 0);
      ta.setDuration(500);
      as.addAnimation(ta);

      // Animates only when not already visible, so repeated calls don't restart the slide;
      // bringToFront still runs each time so the banner stays above views added later.
      if (adView.getVisibility() != View.VISIBLE) {
        adView.startAnimation(as);
        adView.setVisibility(View.VISIBLE);
      }
      adView.bringToFront();
    }
  }

  public static void hide_ads() {
    if (adView != null) {
      AnimationSet as = new AnimationSet(true);
      TranslateAnimation ta = new TranslateAnimation(0, 0, 0, adView
          .getHeight());
      ta.setDuration(500);
      as.addAnimation(ta);
      // Visibility changes only once the slide ends, so the banner stays drawn while it moves
      // down.
      as.setAnimationListener(new Animation.AnimationListener() {
        public void onAnimationEnd(Animation animation) {
          adView.setVisibility(View.INVISIBLE);
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }
      });
      if (adView.getVisibility() != View.INVISIBLE) {
        adView.startAnimation(as);
      }
    }
  }
}
