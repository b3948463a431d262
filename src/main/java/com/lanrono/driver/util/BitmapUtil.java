/*
 * Bitmap helpers for scaling, rounding corners by masking, memory-saving decoding by sample size,
 * and mapping a member title to its drawable. The title and icon arrays are parallel: index i of
 * one matches index i of the other, so both must keep the same length and order. scaleBitmap,
 * transform and getLevelResource only delegate to scale, roundCorners and getLevelIcon.
 */
package com.lanrono.driver.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.example.aapinche_driver.R;

public class BitmapUtil {

	private static final String[] LEVEL_TITLES = {"注册会员", "铁牌会员", "铜牌会员", "银牌会员", "黄金会员",
			"铂金会员", "蓝宝石会员", "红宝石会员", "钻石会员"};
	private static final int[] LEVEL_ICONS = {R.drawable.zhuce, R.drawable.tiepai, R.drawable.tongpai,
			R.drawable.yinpai, R.drawable.huangjin, R.drawable.bojin, R.drawable.lanbaoshi,
			R.drawable.hongbaoshi, R.drawable.zuanshi};

	public static Bitmap scale(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) { return scale(bitmap, width, height); }

	public static Bitmap roundCorners(Bitmap bitmap, float radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The rounded rectangle is drawn first as a mask. SRC_IN then keeps only the bitmap pixels
		// inside it, which leaves the corners transparent in the ARGB_8888 output.
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	public static Bitmap transform(Bitmap bitmap, float radius) { return roundCorners(bitmap, radius); }

	/** Decodes the file at the largest power-of-two reduction that still covers width x height. */
	public static Bitmap decodeFile(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the image size into outWidth and outHeight, without allocating
		// pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while one more halving still leaves both sides at least the requested
		// size. For example, 4000x3000 with a request of 1000x700 goes to 2, then 4 (1000x750),
		// and stops before 8 because 4000/8 is below 1000.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap loadBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** The icon of a member title, 0 for an unknown title. */
	public static int getLevelIcon(String title) {
		for (int i = 0; i < LEVEL_TITLES.length; i++) {
			if (LEVEL_TITLES[i].equals(title)) {
				return LEVEL_ICONS[i];
			}
		}
		return 0;
	}

	public static int getLevelResource(String title) { return getLevelIcon(title); }
}
