/*
 * Shows a picture from the path in the "image_path" extra inside a crop view, enlarged to fill the
 * screen width, and wires the rotate, crop, aspect and guideline controls to listener objects that
 * each receive this activity and the view. onCreate loads and scales the bitmap first. If that
 * throws OutOfMemoryError, it shows a toast and finishes before any listener is bound. The fixed
 * crop shape comes from the "type" extra. The scaled bitmap is kept in a field so onDestroy can
 * recycle it, and any key press closes the screen.
 */
package com.lanrono.driver.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanrono.cropper.CropImageView;
import com.lanrono.driver.app.AppConfig;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.util.BitmapUtil;
import com.example.aapinche_driver.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/****
 * 简单的图片查看activity
 *
 */
public class MyImageView extends BaseActivity{
	String imageName;
	int aspectRatioX = 10, aspectRatioY = 10;
	private int cropType=0;
	/**
	 * Stores the built name in imageName as well as returning it. The time is formatted to the
	 * second, so two calls within the same second give the same name. Returns null when external
	 * storage is not mounted, and creates the image folder first if it is absent.
	 */
	final String createImageName() {
		//存放照片的文件夹
		if (Environment.getExternalStorageState().equals(//判断SD卡是否存在
				Environment.MEDIA_MOUNTED)) {
			//创建文件对象
			File saveDir = new File(AppConfig.IMAGE_DIR);
			//如果文件不存在则创建照片存储文件夹
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}
			//文件名
			Date dt = new Date();//日期时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String name = "time_camera_"
					+ sdf.format(dt) + ".jpg";
			imageName = name;
			System.out.println(imageName);
			return imageName;
		}else {
			return null;
		}
	}

	/**
	 * Enlarges a bitmap narrower than the screen by a whole-number step of screen width over
	 * bitmap width; a wider or equal bitmap is copied at scale 1. For a 1080-pixel screen, a
	 * 400-pixel bitmap gets factor 2 and becomes 800 wide, while a 700-pixel one gets factor 1. A
	 * null bitmap shows a toast, finishes the activity and returns null.
	 */
	public Bitmap scaleToScreen(Bitmap bitmap){
    	if(bitmap==null){
    		AppContext.showToast(this, "不支持的图片类型");
    		finish();
        	return null;
        }
        float scaleX=1.0f,scaleY=1.0f;
        Display display = ((WindowManager) getBaseContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        int screenWidth = display.getWidth();
        if (bitmap.getWidth() < screenWidth) {
        	// whole-number factor: integer division
        	scaleX=scaleY=screenWidth / bitmap.getWidth();
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
     @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any key going down, back included, finishes the screen; the event is still passed on to
        // the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
        }
        return super.dispatchKeyEvent(event);
    }
    Bitmap originalBitmap;
    Bitmap scaledBitmap;// keep bitmaps here to recycle when done
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_imageview);
        // The "type" extra picks the crop shape set below: 0 or absent gives 50:50, and any other
        // value gives 40:30.
        cropType=getIntent().getIntExtra("type", 0);
        // Bind variables to resource elements
        final CropImageView imageView = (CropImageView) findViewById(R.id.CropImageView);
        final SeekBar xSeek = (SeekBar) findViewById(R.id.aspectRatioXSeek);
        final SeekBar ySeek = (SeekBar) findViewById(R.id.aspectRatioYSeek);
        final ToggleButton fixedCheckBox = (ToggleButton) findViewById(R.id.fixedAspectRatioToggle);
        final Spinner showGuidelinesSpin = (Spinner) findViewById(R.id.showGuidelinesSpin);
        final String path=getIntent().getStringExtra("image_path");
        // Loading and scaling come first, so on OutOfMemoryError the method returns before any
        // control is wired.
        try{
        	scaledBitmap = scaleToScreen(BitmapUtil.loadBitmap(path));
            imageView.setImageBitmap(scaledBitmap);
        }catch (OutOfMemoryError e) {
			AppContext.showToast(this,"打开失败");
			finish();
			return;
		}
        // The ratio seek bars start disabled while the crop ratio is fixed; the toggle listener is
        // handed both bars.
        xSeek.setEnabled(false);
        ySeek.setEnabled(false);
        showGuidelinesSpin.setSelection(1);
        // Bind listeners to resource elements
        Button rotateButton = (Button)findViewById(R.id.Button_rotate);
        rotateButton.setOnClickListener(new RotateClickListener(this, imageView));
        imageView.setFixedAspectRatio(true);
        if(cropType==0)
        	imageView.setAspectRatio(50, 50);
        else
        	imageView.setAspectRatio(40, 30);
        imageView.setGuidelines(2);
        fixedCheckBox.setOnCheckedChangeListener(new AspectToggleListener(this, imageView,xSeek,ySeek));
      TextView xText = (TextView) findViewById(R.id.aspectRatioX);
        xSeek.setOnSeekBarChangeListener(new AspectXSeekListener(this, imageView,xText));
        TextView yText = (TextView) findViewById(R.id.aspectRatioY);
        ySeek.setOnSeekBarChangeListener(new AspectYSeekListener(this, imageView,yText));
        showGuidelinesSpin.setOnItemSelectedListener(new GuidelinesSpinnerListener(this, imageView));
        Button cropButton = (Button) findViewById(R.id.Button_crop);
        cropButton.setOnClickListener(new CropClickListener(this, imageView));
        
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

	@Override
	protected void onDestroy() {
		// Recycles each held bitmap that is not null and drops the reference, then asks for a
		// collection; an OutOfMemoryError here is only printed.
		super.onDestroy();
		try {
			if (originalBitmap != null)
				originalBitmap.recycle();
			originalBitmap = null;
			if (scaledBitmap != null)
				scaledBitmap.recycle();
			scaledBitmap = null;
			System.gc();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
	}

	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	// Restore UI state from the savedInstanceState.
        // This bundle has also been passed to onCreate.
    	super.onRestoreInstanceState(savedInstanceState);
        // getInt gives 0 for a key the bundle lacks; the keys match those written in
        // onSaveInstanceState.
        aspectRatioX = savedInstanceState.getInt("ASPECT_RATIO_X");
        aspectRatioY = savedInstanceState.getInt("ASPECT_RATIO_Y");
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Save your own state now
    	outState.putInt("ASPECT_RATIO_X", aspectRatioX);
    	outState.putInt("ASPECT_RATIO_Y", aspectRatioY);
		
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    }
}
