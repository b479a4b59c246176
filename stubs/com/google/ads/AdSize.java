// Stand-in for the ads library's banner sizes: a small in-process replacement, not the real library.
package com.google.ads;

/**
 * A banner size in dp.
 */
public final class AdSize {
	/** 320x50 dp banner */
	public static final AdSize BANNER = new AdSize(320, 50);
	/** 468x60 dp banner */
	public static final AdSize IAB_BANNER = new AdSize(468, 60);
	/** 728x90 dp leaderboard banner */
	public static final AdSize IAB_LEADERBOARD = new AdSize(728, 90);

	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** @return width in dp */
	public int getWidth() {
		return width;
	}

	/** @return height in dp */
	public int getHeight() {
		return height;
	}
}
