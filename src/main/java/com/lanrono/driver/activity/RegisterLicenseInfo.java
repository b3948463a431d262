/*
 * Collects a driver's name, ID number, company and document photo for registration, and stores
 * them in the RegisterDriverInfo passed in under the "info" extra. onCreate wires the text
 * watchers, the click listeners and a location request. Picking a company or a photo goes through
 * startActivityForResult; onActivityResult writes the returned value into driverInfo and calls
 * updateNextButton. The next button is enabled only when name, ID number, company name and photo
 * path are all non-empty. Submitting checks the ID number locally, then sends it with the name to
 * the "checkcard" endpoint.
 */
package com.lanrono.driver.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.driver.Entity.RegisterDriverInfo;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.customview.PhotoPicker;
import com.lanrono.driver.net.NetManager;
import com.lanrono.driver.push.ParamBuilder;
import com.lanrono.driver.util.ApiClient;
import com.lanrono.driver.util.BitmapUtil;
import com.lanrono.driver.util.ToastUtil;
import com.lanrono.driver.util.ValidateUtil;
import com.amap.api.location.LocationManagerProxy;
import com.example.aapinche_driver.R;

import java.io.File;

public class RegisterLicenseInfo extends BaseActivity implements OnClickListener{

	private RelativeLayout photoLayout; 
	private ImageView photoView;
	private RelativeLayout companyLayout;
	private TextView photoRegisterView;
	private EditText nameInput;
	private EditText licenseCodeInput;
	private Button nextButton;
	TextView countdownView;
	
	Dialog checkingDialog;
	Dialog passDialog;
	int countdown = 0;

	private TextView companyNameView;
	
	private PhotoPicker photoPicker;
	Context context;
	Intent launchIntent;
	ActivityHelper helper;
	public Bitmap previewBitmap;
	/**
	 * onActivityResult reads the company chosen in SelectCompany back under this code.
	 */
	private final int companyRequestCode = 3;
	RegisterDriverInfo driverInfo;
	/**
	 * Stays empty until a photo is loaded, and updateNextButton treats empty as no photo; it is
	 * set both by loadPhoto and by the 1001 result.
	 */
	private String photoPath = "";
	Handler handler = new LicenseHandler(this);

 
	@Override
	public void initViews() {
	}
	
	
	/**
	 * 打开公司名称选择界面
	 */
	void openCompanySelect() {
		Intent intent = new Intent(context, SelectCompany.class);
		startActivityForResult(intent, companyRequestCode);

	}
	/**
	 * Copies both inputs into driverInfo, then calls checkDriverCard only when validateIdCard
	 * returns an empty message and a driver image path is set; otherwise exactly one toast is
	 * shown and no request is made. Only the checked copy of the number is upper-cased, and the
	 * stored driverNumber keeps what was typed.
	 */
	private void submit() {
		driverInfo.setName(nameInput.getText().toString());
		driverInfo.setDriverNumber(licenseCodeInput.getText().toString());

		String message = ValidateUtil.validateIdCard(driverInfo.getDriverNumber()
				.toUpperCase());
		if (message.length() == 0) {
			if (driverInfo.getDriverImage().equals("")) {
				ToastUtil.showMessage(context, "请上传证件照！");
			} else {
				checkDriverCard();
			}
		} else {
			ToastUtil.showMessage(context, "请输入正确的身份证号码！");
		}
	}

	// 验证身份证

	private void checkDriverCard() {
		// The request only goes out from here; its answer arrives later in CheckCardCallback,
		// which holds this activity.
		CheckCardCallback checkCardCallback = new CheckCardCallback(this);
		String params = ParamBuilder.checkCardParams(driverInfo
				.getName(), driverInfo.getDriverNumber());
		ApiClient httpClient = new ApiClient();
		httpClient.request(context, "checkcard", params, checkCardCallback);

	}

	/**
	 * 修改Button状态
	 */
	void updateNextButton() {
		// 判断用户是否填写了
		if (licenseCodeInput.getText().toString().equals("") || nameInput.getText().toString().equals("")||companyNameView.getText().toString().equals("")||photoPath.toString().equals("")) {
			// If any of the four fields is empty, the button is grey and disabled, so submit can
			// only be reached once all of them are filled.
			nextButton.setBackgroundResource(R.color.gray);
			nextButton.setEnabled(false);
		} else {
			nextButton.setBackgroundResource(R.drawable.red_button);
			nextButton.setEnabled(true);
		}
	}

	/**
	 * Builds a centred, non-cancelable dialog and keeps its countdown TextView in countdownView.
	 * The width is 80% of the display, e.g. (int)(1080 * 0.8) = 864 px on a 1080 px wide screen.
	 */
	void showCheckingDialog() {
		checkingDialog = new Dialog(this, R.style.check_Dialog);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_checking, null);
		countdownView = (TextView) view.findViewById(R.id.daojishi);
		checkingDialog.setContentView(view);
		checkingDialog.getWindow().setGravity(Gravity.CENTER);
		checkingDialog.setCancelable(false);
		checkingDialog.show();

		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = checkingDialog.getWindow()
				.getAttributes();
		lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
		checkingDialog.getWindow().setAttributes(lp);

		// A CountdownThread is started only while countdown is zero or below, so a call made while
		// it is positive shows the dialog without starting another thread.
		if (countdown <= 0) {
			new CountdownThread(this).start();
		}

	}

	/**
	 * Uses the same centred, non-cancelable 80% width layout as the checking dialog, but every
	 * call starts a new PassDialogThread with no guard.
	 */
	void showPassDialog() {
		passDialog = new Dialog(this, R.style.check_Dialog);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_check_pass, null);
		passDialog.setContentView(view);
		passDialog.getWindow().setGravity(Gravity.CENTER);
		passDialog.setCancelable(false);
		passDialog.show();

		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = passDialog.getWindow().getAttributes();
		lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
		passDialog.getWindow().setAttributes(lp);

		new PassDialogThread(this).start();
	}


	@Override
	public void initData() {
	
	}

	@Override
	public void initListeners() {
	}

	
	
	
	 LocationManagerProxy locationManager;
	
	 /**
	  * Overwrites context with ctx and asks the location proxy for updates from the "lbs"
	  * provider, with a time argument of -1 and a distance of 15.0, delivered to
	  * LocationCallback2. onDestroy relies on locationManager having been set here.
	  */
	 public void locate(Context ctx,int type) {
		 this.context = ctx;
		 locationManager = LocationManagerProxy.getInstance(context);
		 locationManager.setGpsEnable(true);
		 locationManager.requestLocationData("lbs", -1L, 15.0F,new LocationCallback2(this));
	 }
	 
	/**
	 * 加载照片
	 */
	public void loadPhoto() {
	
		// Decodes the picker's file at 200 by 200 for the preview and records its path in
		// photoPath and driverImage. A decode failure is only logged, and updateNextButton still
		// runs. A file that is missing, or any exception from the picker, shows a "photo does not
		// exist" toast, while a null file does nothing.
		try{
			if (photoPicker.getPhotoFile() != null) {
				if (photoPicker.getPhotoFile().exists()) {
					try {
						previewBitmap = BitmapUtil.decodeFile(photoPicker
								.getPhotoFile().toString(), 200,200); // 返回图片
						photoView.setImageBitmap(previewBitmap);
						
						photoPath = photoPicker.getPhotoFile().toString();
						driverInfo.setDriverImage(photoPicker.getPhotoFile().toString());
						
					}catch (Exception e) {
						e.printStackTrace();
					}
					
					updateNextButton();
				} else {
					AppContext.showToast(context, "照片不存在");
				}
			}
			
		}catch(Exception e) {
			AppContext.showToast(context, "照片不存在");
		}
		

		
		
	}
	
	
	
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Results that are not RESULT_OK are ignored. companyRequestCode comes from SelectCompany,
		// and 1001 comes from PhotoListActivity opened in onClick. Codes 0, 1 and 7 go through
		// photoPicker: 1 crops the capture URI, 7 turns a content URI into a file path and crops
		// that, and 0 loads the picker's photo file.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case companyRequestCode:
				// If the "id" extra is missing, the fixed default 30214021 is stored instead.
				driverInfo.setCompanyID(data.getIntExtra("id", 30214021));
				companyNameView.setText(data.getStringExtra("name"));
				updateNextButton();
				break;
			case 0:
				loadPhoto();
				break;
			case 1:
				photoPicker.cropPhoto(photoPicker.getCaptureUri());
				break;
			case 7:
				try {
					// Resolves the returned URI to a file path through the MediaStore DATA column.
					// Any failure, including a null cursor, is caught and shown as an image load
					// failure toast.
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = context.getContentResolver().query(
							data.getData(), proj, null, null, null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					photoPicker.cropPhoto(Uri.fromFile(new File(cursor
							.getString(column_index)))); // 从相册返回
					cursor.close();

				} catch (Exception e) {
					AppContext.showToast(context, "图片载入失败");
				}
				break;
			case 1001:
				if(data != null) {
				 photoPath = data.getStringExtra("path");
				 // Decoded at 600 by 450 here, larger than the 200 by 200 preview used in
				 // loadPhoto.
				 Bitmap bm =BitmapUtil.decodeFile(photoPath, 600, 450);
				 photoView.setImageBitmap(bm);
				 driverInfo.setDriverImage(photoPath);
				 updateNextButton();
				}
				break;
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_btn_4:
			submit();
			break;
		case R.id.thirdth:
		     // Opens the photo list with type 2; the chosen path comes back under request code
		     // 1001 as the "path" extra.
		     Intent photointent = new Intent();
		     photointent.setClass(context, PhotoListActivity.class);
		     photointent.putExtra("type", 2);
			 startActivityForResult(photointent, 1001);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_license_info);

		// A wrongly typed extra is only logged, and a missing one leaves driverInfo null.
		try {
			driverInfo = (RegisterDriverInfo) getIntent().getSerializableExtra(
					"info");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Must be set before PhotoPicker and locate run, because both receive it.
		context = this;

		photoView = (ImageView) findViewById(R.id.photo);
		
		photoLayout = (RelativeLayout) findViewById(R.id.thirdth);
		photoLayout.setOnClickListener(this);
	    photoRegisterView = (TextView) findViewById(R.id.photo_register);
		companyLayout = (RelativeLayout) findViewById(R.id.company);
		
		photoPicker = new PhotoPicker(context);
		photoPicker.setType(3);
		
		companyLayout.setOnClickListener(new CompanyClickListener(this));

		nextButton = (Button) findViewById(R.id.next_btn_4);

		companyNameView = (TextView) findViewById(R.id.companyName);
		licenseCodeInput = (EditText) findViewById(R.id.licenseCode);
		licenseCodeInput.addTextChangedListener(new LicenseTextWatcher(this));

		nameInput = (EditText) findViewById(R.id.name);
		nameInput.addTextChangedListener(new NameTextWatcher(this));
		// Prefills the name from the earlier step when a driverInfo was passed in.
		if ((driverInfo != null) && !(driverInfo.equals(""))) {
			nameInput.setText(driverInfo.getName());
		}

		nextButton.setOnClickListener(this);
		
		
		locate(context,-1);
		

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the location updates that locate started.
		locationManager.destroy();
	}

}
