/*
 * Takes a loaded bitmap, rounds it with BitmapUtil.roundCorners using a radius argument of 0, and
 * shows it in the given ImageView. A null bitmap leaves the view unchanged.
 */
package com.lanrono.driver.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanrono.driver.util.BitmapUtil;
import com.lanrono.driver.util.ImageLoadCallback;

class AvatarLoadCallback implements ImageLoadCallback {
    final UserAuthentication authActivity;

    AvatarLoadCallback(UserAuthentication authActivity) {
        this.authActivity = authActivity;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, String imageUrl, ImageView view) {
        if (bitmap != null) {
            try {
                // Any exception from rounding or setting the image is printed and swallowed, so
                // the view keeps what it showed before.
                bitmap = BitmapUtil.roundCorners(bitmap, 0.0F);
                view.setImageBitmap(bitmap);
                view.setTag("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
