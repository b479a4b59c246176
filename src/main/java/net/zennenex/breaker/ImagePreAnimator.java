/*
 * Prebuilds scaled copies of one loaded bitmap for scale fractions from minFract to maxFract
 * around the normal size, so getImage only picks the nearest stored frame.
 */
package net.zennenex.breaker;

import android.graphics.Bitmap;

public class ImagePreAnimator {
	private double minFract, maxFract;
	private int normWidth, normHeight;
	private int lowerSteps, upperSteps;
	private Bitmap[] lowerImages, upperImages;

	public ImagePreAnimator (int resID, int noSteps, int normWidth, int normHeight,
			double minFract, double maxFract) {
		this.minFract = minFract;
		this.maxFract = maxFract;
		this.normWidth = normWidth;
		this.normHeight = normHeight;

		// noSteps is split between the shrink and grow ranges. With noSteps 10, minFract 0.5 and
		// maxFract 1.5, each side gets round(10 * 0.5 / 1.0) = 5.
		lowerSteps = (int)(Math.round(noSteps * (1-minFract) / (maxFract - minFract)));
		upperSteps = (int)(Math.round(noSteps * (maxFract-1) / (maxFract - minFract)));

		lowerImages = new Bitmap[lowerSteps];
		upperImages = new Bitmap[upperSteps];

		Bitmap inputImage = ImageLoader.getImage(resID);

		int lowerW, lowerH;
		double lowerWS, lowerHS;

		lowerW = (int)Math.max(normWidth*minFract, 1);
		lowerH = (int)Math.max(normHeight*minFract, 1);
		lowerWS = (normWidth - lowerW)/(double)(lowerSteps-1);
		lowerHS = (normHeight - lowerH)/(double)(lowerSteps-1);

		int width, height;
		Bitmap scaledImage;
		int i;

		for (i=0; i<lowerSteps; i++) {
			width = (int)(Math.round(normWidth-i*lowerWS));
			height = (int)(Math.round(normHeight-i*lowerHS));
			scaledImage = Bitmap.createScaledBitmap(inputImage, width, height, true);
			// Frames are stored in reverse, so index 0 is the smallest. A normWidth of 40 gives
			// widths 20, 25, 30, 35 and 40.
			lowerImages[lowerSteps-i-1] = scaledImage;
		}


		int upperW, upperH;
		double upperWS, upperHS;

		upperW = (int)Math.max(normWidth*maxFract, 1);
		upperH = (int)Math.max(normHeight*maxFract, 1);
		upperWS = (upperW - normWidth)/(double)(upperSteps-1);
		upperHS = (upperH - normHeight)/(double)(upperSteps-1);

		for (i=0; i<upperSteps; i++) {
			width = (int)(Math.round(upperW-i*upperWS));
			height = (int)(Math.round(upperH-i*upperHS));
			scaledImage = Bitmap.createScaledBitmap(inputImage, width, height, true);
			// Also reversed: index 0 is the normal size and the last is the largest, running from
			// 40 up to 60 in the example.
			upperImages[upperSteps-i-1] = scaledImage;
		}
	}

	public Bitmap getImage(double frac) {
		if (frac < minFract) frac=minFract;
		if (frac > maxFract) frac=maxFract;

		int step;
		Bitmap ret;

		// The clamped frac maps linearly onto a frame. For example, 0.75 gives (0.75 - 0.5) / 0.5
		// = 0.5 and step round(4 * 0.5) = 2, which is width 30; 1.25 gives width 50.
		if (frac<=1) {
			frac = (frac-minFract)/(1-minFract);
			step = (int)(Math.round((lowerSteps-1)*frac));
			ret = lowerImages[step];
		} else {
			frac = (frac-1)/(maxFract-1);
			step = (int)(Math.round((upperSteps-1)*frac));
			ret = upperImages[step];
		}

		return ret;
	}

	/**
	 * True only for the exact size the frames were built for.
	 */
	public boolean validAnimator(int width, int height) {
		return (
				(width == normWidth) &&
				(height == normHeight)
			);
	}


}
