package net.zennenex.breaker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The level thumbnail gallery of LevelSelect, declared in the gallery layout.
 */
public class BreakerGallery extends Gallery {
	public BreakerGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
