/*
 * Shows two QR codes built from the phone number saved in preferences. onCreate sizes the codes to
 * 150 dp and builds two share URLs from the phone number. Each URL is then rendered into its own
 * ImageView by loadQrCode.
 */
package com.lanrono.driver.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanrono.driver.app.AppUtils;
import com.lanrono.driver.util.PreferenceUtil;
import com.example.aapinche_driver.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class SharePinche extends BaseActivity {
    private ImageView coreImage, downImage;
    /**
     * The 500-pixel defaults are replaced in onCreate before any code is drawn.
     */
    private int qrWidth = 500;
    private int qrHeight = 500;
    private Context context;
    private String shareUrl, phoneNumber;

    private void bindViews() {
        coreImage = (ImageView) findViewById(R.id.share_core_img);
        downImage = (ImageView) findViewById(R.id.share_down_img);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharepinche);

        this.context = this;

        bindViews();
        WindowManager manager = getWindowManager();
        int width = manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();

        qrWidth = AppUtils.dpToPxRounded(150.0F, context);
        qrHeight = AppUtils.dpToPxRounded(150.0F, context);

        // A missing phone preference leaves the URL parameters empty; the codes are still
        // generated.
        phoneNumber = PreferenceUtil.getString(context, "phone", "");
        shareUrl = "http://203.0.113.10/?m=" + phoneNumber;
        loadQrCode(coreImage, shareUrl);

        // shareUrl is reused; the first value has already been rendered into coreImage before this
        // overwrite.
        shareUrl = "http://203.0.113.10/download.aspx?jobID=" + phoneNumber;
        loadQrCode(downImage, shareUrl);


    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }


    /**
     * Encodes the content into a qrWidth × qrHeight matrix and writes each cell as a black or
     * white pixel in row-major order at index y × qrWidth + x. For example, with a width of 450,
     * cell (2, 1) lands at index 452. On a WriterException the error is printed and the image is
     * left unchanged.
     */
    public void loadQrCode(ImageView iv, String content) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, qrWidth, qrHeight);
            int[] pixels = new int[qrWidth * qrHeight];
            for (int y = 0; y < qrHeight; y++) {
                for (int x = 0; x < qrWidth; x++) {
                    pixels[y * qrWidth + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            iv.setImageBitmap(Bitmap.createBitmap(pixels, qrWidth, qrHeight, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

}
