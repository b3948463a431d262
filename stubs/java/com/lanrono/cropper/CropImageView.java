// Stand-in for the in-house cropper's CropImageView: an ImageView that rotates its bitmap and crops the largest centred rectangle of the fixed ratio.
package com.lanrono.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private Bitmap bitmap;
    private int aspectX = 1, aspectY = 1, guidelines;
    private boolean fixed;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixed = fixed;
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void rotateImage(int degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
    }

    public Bitmap getCroppedImage() {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (!fixed) return Bitmap.createBitmap(bitmap);
        int cw = Math.min(w, Math.round((float) h * aspectX / aspectY));
        int ch = Math.min(h, Math.round((float) w * aspectY / aspectX));
        return Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }
}
