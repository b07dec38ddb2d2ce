/*
 * Produces a blurred, scaled-down copy of a View or Bitmap. blur(View) draws the view into a new
 * ARGB bitmap through getScreenshot and passes it to blur(Context, Bitmap). That method shrinks
 * the bitmap and runs RenderScript's intrinsic Gaussian blur on it. Out-of-memory errors,
 * missing-class and missing-method errors and ordinary exceptions yield null instead of
 * propagating.
 */
package com.sydetix.vodafone_ghana;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

/**
 * Blur any View or Bitmap to give it a frosted effect. Uses RenderScript, so it
 * only works with Android v4.2 and up (api v17).
 */
public class BlurBuilder {

	// variable to assign amount of bluriness
	private static final float BLUR_RADIUS = 20.5f;

	// use this to make it a bit more blurrierer. could be parameter in method
	private static final float BITMAP_SCALE = 0.4f;

	public static Bitmap blur(View v) {
		// Below API 17 null is returned without drawing the view.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return blur(v.getContext(), getScreenshot(v));
		}

		return null;
	}

	@SuppressLint("NewApi")
	public static Bitmap blur(Context ctx, Bitmap image) {
		Bitmap outputBitmap = null;
		if (image != null) {
			try {
				// Scaling by 0.4 means less work for the blur: a 1080 by 1920 image becomes 432 by
				// 768, and the result keeps that smaller size.
				int width = Math.round(image.getWidth() * BITMAP_SCALE);
				int height = Math.round(image.getHeight() * BITMAP_SCALE);
				Bitmap inputBitmap = Bitmap.createScaledBitmap(image, width,
					height, false);
				Bitmap outBmp = Bitmap.createBitmap(inputBitmap);
				RenderScript rs = RenderScript.create(ctx);

				ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur
					.create(rs, Element.U8_4(rs));
				Allocation tmpIn = Allocation.createFromBitmap(rs,
					inputBitmap);
				Allocation tmpOut = Allocation.createFromBitmap(rs,
					outBmp);
				// 20.5 lies within the 0 to 25 radius range the intrinsic accepts.
				theIntrinsic.setRadius(BLUR_RADIUS);
				theIntrinsic.setInput(tmpIn);
				theIntrinsic.forEach(tmpOut);
				tmpOut.copyTo(outBmp);
				// RenderScript objects hold native resources, so they are released once the result
				// has been copied back into outBmp.
				tmpIn.destroy();
				tmpOut.destroy();
				theIntrinsic.destroy();
				rs.destroy();
				outputBitmap = outBmp;
			} catch (OutOfMemoryError o) {
				outputBitmap = null;
			}
			catch (NoClassDefFoundError m) {
				outputBitmap = null;
				return null;
			}
			catch (NoSuchMethodError n) {
				outputBitmap = null;
				return null;
			}
			catch (Exception e) {
				outputBitmap = null;
				return null;
			}
		}

		return outputBitmap;
	}

	private static Bitmap getScreenshot(View v) {
		Bitmap b = null;

		int width = v.getWidth();
		int height = v.getHeight();
		// A zero width, or running out of memory for the bitmap, returns null, and blur passes
		// that through as a null result.
		if (width > 0) {
			try {
				b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
			}

			if (b != null) {
				v.draw(new Canvas(b));
			}
		}

		return b;
	}
}
