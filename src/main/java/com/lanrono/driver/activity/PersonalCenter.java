/*
 * Shows a driver's profile: name, score, response time, success rate, level, verification state
 * and unread-notice count. Each row opens a related screen. Every onResume fetches fresh data from
 * the center endpoint, with this activity as the network observer. showUserInfo stores a
 * successful reply in preferences, encoded with StringCodec, and draws it. A failed request, and
 * onstart, redraw from that stored copy instead. Returning from MyMoney with data reopens it.
 */
package com.lanrono.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.android.cofig.StringCodec;
import com.lanrono.driver.Entity.PersonInfo;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.app.AppUtils;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.push.ParamBuilder;
import com.lanrono.driver.util.ApiClient;
import com.lanrono.driver.util.BitmapUtil;
import com.lanrono.driver.util.DataHelper;
import com.lanrono.driver.util.PreferenceUtil;
import com.lanrono.driver.util.ToastUtil;
import com.lanrono.driver.util.ViewHelper;
import com.alibaba.fastjson.JSON;
import com.example.aapinche_driver.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity acts as its own click listener and as the observer for the center request.
 */
public class PersonalCenter extends BaseActivity implements View.OnClickListener,NetManager.JSONObserver{
	
	private RelativeLayout levelLayout;
	
	private RelativeLayout myOrderLayout;
	
	private RelativeLayout myCarLayout;
	
	
	private RelativeLayout myMoneyLayout;
	
	private RelativeLayout messagesLayout;
	
	
	private RelativeLayout routLayout;
	
	private RelativeLayout centerShareLayout;
	
	private RelativeLayout centerShareDownLayout;
	
	private RelativeLayout centerShareCoreLayout;
	
	private RelativeLayout moreLayout;
	
	private TextView scoreText;
	
	private TextView levelIcon;
	private TextView star1Text;
	private TextView star2Text;
	private TextView star3Text;
	private TextView star4Text;
	private TextView star5Text;
	

	private TextView avgResponseText;
	
	private TextView successRateText;
	
	private TextView userNameText;
	
	private TextView levelText;
	
	private ImageView renzhengImage;
	
	private TextView renzhengText;
	
	private ViewHelper viewHelper;
	
	private DataHelper dataHelper;
	
	private Button msgNumButton;
	
	private Button msgNoticeButton;
	
	private List starViews;
	
	private PersonInfo personInfo;
	
	private ActivityHelper loadingDialog;
	
	private Context context;
	
	private Bitmap headBitmap;
	ImageView headImage;
	
	

	@Override
	public void initViews() {
	}
	
	/**
	 * Resets headImage to the default head and tags it with the URL. For a non-empty URL, Picasso
	 * then loads a 50dp square image, centre-cropped and in RGB_565, into imageView, with the
	 * default head as placeholder and on error. A null URL leaves the image as it is.
	 */
	public void loadHeadImage(final ImageView imageView,final String imageUrl) {
		synchronized (this) {
			if(imageUrl!=null)
			{
				headImage.setTag(imageUrl);
			headImage.setImageResource(R.drawable.driverhead);
			if (!imageUrl.equals("")) {
				Picasso.with(context)
						.load(imageUrl)
						.placeholder(R.drawable.driverhead)
						.error(R.drawable.driverhead)
						 .resize(AppUtils.dpToPxRounded(50.0f, context), AppUtils.dpToPxRounded(50.0f, context))
						.centerCrop()
						.config(Bitmap.Config.RGB_565)
						.into(imageView);
			}
			}
		}
	}

	

	@Override
	public void initData() {
	}

	@Override
	public void initListeners() {
	
	}
	
	/**
	 * Saves the raw JSON in encoded form before parsing, so failure() and onstart can redraw from
	 * it; an error while saving is only logged. It then parses a PersonInfo, shares it through
	 * AppContext and fills every view from it.
	 */
	private void showUserInfo(String data) {
		try {
			PreferenceUtil.saveString(context, "userinfo",StringCodec.encode(data.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		personInfo=JSON.parseObject(data.toString().trim(), PersonInfo.class);
		AppContext.setPersonInfo(personInfo);
		userNameText.setText(personInfo.getName());
		scoreText.setText(personInfo.getScore());
		
		
		// 根据信息来得到图片，进行网络加载
		loadHeadImage(headImage, personInfo.getHead());
		successRateText.setText(personInfo.getSuccessRate());
		avgResponseText.setText(personInfo.getAvgResponse());
		levelText.setText(personInfo.getTitle());
		// The notice badge shows only while the car is not verified.
		if(personInfo.isIsRenZhengCar())
		{
			msgNoticeButton.setVisibility(View.GONE);
		}else {
			msgNoticeButton.setVisibility(View.VISIBLE);
		}
		
		if(personInfo.isIsRenZhengDriver())
		{
			renzhengText.setText("");
			renzhengImage.setVisibility(View.VISIBLE);
		}else {
			// An unverified driver gets the alternate background and the not-verified text, and
			// the verified icon is hidden.
			renzhengText.setBackgroundDrawable(getResources().getDrawable(R.drawable.user_personinfo_noraml));
			renzhengImage.setVisibility(View.VISIBLE);
			renzhengImage.setVisibility(View.GONE);
			renzhengText.setText("未通过认证");
		}
		
		// A value of 0 means there is no icon for this title, and the current background stays.
		int levelRes=BitmapUtil.getLevelResource(personInfo.getTitle());
		if(levelRes!=0)
		{
			levelIcon.setBackgroundResource(levelRes);
		}
		
		// The badge shows the count as text, so 3 gives "3". Zero or less hides it.
		if(personInfo.getNoticeCount()>0)
		{
			msgNumButton.setText(personInfo.getNoticeCount()+"");
			msgNumButton.setVisibility(View.VISIBLE);
		}else {
			msgNumButton.setVisibility(View.GONE);
		}
		
		// bankName is empty when there is no bank account. It is passed on when MyMoney opens.
		bankName=personInfo.getBankAccount()==null?"":personInfo.getBankAccount().getBankName();
	}
	
	/**
	 * Reads the key and id straight from preferences, falling back to null and 0 when they are
	 * absent, and sends the center request. The reply comes back to this activity's success or
	 * failure.
	 */
	public void loadUserInfo() {
		ApiClient apiClient=new ApiClient();
		String params=ParamBuilder.buildCenterParams(PreferenceUtil.getString(getApplicationContext(), "mUserKey",null), PreferenceUtil.getInt(getApplicationContext(), "mUserId",0));
		apiClient.send(context, "center", params, this);
	}
	
	private Handler handler=new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			
			case 55:
				break;
				

			default:
				break;
			}
			
		};
	};
	

	@Override
	public void success(JSONObject data) {
		try {
			if(loadingDialog!=null&&loadingDialog.isShowing())
			{
				loadingDialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Only a successful reply updates the screen. A false flag leaves the previous data shown.
		ReturnMode returnMode=JsonParser.parse(data.toString(), ReturnMode.class);
		if(returnMode.getSuccess())
		{
			showUserInfo(returnMode.getData().toString());
		}
	}

	@Override
	public void success(String data) {
	}
	
	@Override
	public void failure(String resultStr) {
		if(loadingDialog!=null&&loadingDialog.isShowing())
		{
			loadingDialog.cancel();
		}
		
		// Falls back to the stored profile. Any decode or parse error is only logged before the
		// toast appears.
		try
		{
			String userInfoInfo=PreferenceUtil.getString(context, "userinfo", "");
			showUserInfo(StringCodec.decode(userInfoInfo));
		}catch (Exception e) {
			e.printStackTrace();
		}
		ToastUtil.showToast(context, resultStr);
	}
	
	
	String bankName;
	
	/**
	 * Any returned intent, whatever the codes, opens MyMoney again with bankName and yue set to
	 * "1".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null)
		{
			Intent intent = new Intent();
			intent.putExtra("bankName", bankName);
			intent.setClass(getApplicationContext(), MyMoney.class);
			intent.putExtra("yue", "1");
			startActivityForResult(intent,0);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.level:
			Intent levelIntent=new Intent();
			levelIntent.setClass(getApplicationContext(), MyLevel.class);
			startActivity(levelIntent);
			break;
			
		case R.id.myOrder:
			Intent ordersIntent=new Intent();
			ordersIntent.setClass(getApplicationContext(), MyOrders.class);
			startActivity(ordersIntent);
			break;
			
		case R.id.myMoney:
			Intent intent=new Intent();
			intent.putExtra("bankName", bankName);
			// The name is added only when a profile has been loaded and has a name.
			if (personInfo!=null&&personInfo.getName()!=null) {
				intent.putExtra("name", personInfo.getName());
			}
			intent.setClass(getApplicationContext(), MyMoney.class);
			startActivityForResult(intent,0);
			break;
			
		case R.id.myCar:
			Intent authIntent=new Intent();
			authIntent.setClass(getApplicationContext(), UserAuthentication.class);
			startActivity(authIntent);
			// Hides the badge as the user goes to verification. The next reload decides again
			// whether it shows.
			msgNoticeButton.setVisibility(View.GONE);
			break;
			
		case R.id.rout:
			Intent routeIntent=new Intent();
			routeIntent.setClass(getApplicationContext(), OfenRoute.class);
			routeIntent.setClass(getApplicationContext(), OfenRoute.class);
			startActivity(routeIntent);
			break;
			
		case R.id.messages:
			Intent messageIntent=new Intent();
			messageIntent.setClass(getApplicationContext(), MessageCenter.class);
			startActivity(messageIntent);
			
			break;
		
		case R.id.center_share_core:
			Intent intentCore = new Intent(context, TuiGuang.class);
			intentCore.putExtra("type",1);
			startActivity(intentCore);
			break;
			
		case R.id.center_share_down:
			Intent intentDown = new Intent(context, TuiGuang.class);
			intentDown.putExtra("type",2);
			startActivity(intentDown);
			break;
		
		case R.id.more:
			Intent intentMore=new Intent();
			intentMore.setClass(getApplicationContext(), SettingMoreActivity.class);
			startActivity(intentMore);
			
			break;
			
		case R.id.center_share:
			Intent shareIntent=new Intent();
			shareIntent.setClass(getApplicationContext(), SharePinche.class);
			startActivity(shareIntent);
			
			break;
			
		default:
			break;
		}
		// The slide animation runs on every click, even for ids that match no case.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.personal_center);
		super.onCreate(savedInstanceState);
		setPageName("PeesonalCent");
		
		viewHelper=new ViewHelper(this);
		dataHelper=new DataHelper();
		
		context=PersonalCenter.this;
		
		
		starViews=new ArrayList<>();
		levelLayout=(RelativeLayout)findViewById(R.id.level);
		scoreText=(TextView)findViewById(R.id.score);
		levelIcon=(TextView)findViewById(R.id.level_ico);
		msgNumButton=(Button)findViewById(R.id.msgNum);
		centerShareCoreLayout=(RelativeLayout)findViewById(R.id.center_share_core);
		myOrderLayout=(RelativeLayout)findViewById(R.id.myOrder);
		myMoneyLayout=(RelativeLayout)findViewById(R.id.myMoney);
		centerShareDownLayout=(RelativeLayout)findViewById(R.id.center_share_down);
		myCarLayout=(RelativeLayout)findViewById(R.id.myCar);
		centerShareLayout=(RelativeLayout)findViewById(R.id.center_share);
		routLayout=(RelativeLayout)findViewById(R.id.rout);
		messagesLayout=(RelativeLayout)findViewById(R.id.messages);
		moreLayout=(RelativeLayout)findViewById(R.id.more);
		headImage=(ImageView)findViewById(R.id.head);
		userNameText=(TextView)findViewById(R.id.userName);
		star1Text=(TextView)findViewById(R.id.star_1);
		star2Text=(TextView)findViewById(R.id.star_2);
		star3Text=(TextView)findViewById(R.id.star_3);
		star4Text=(TextView)findViewById(R.id.star_4);
		star5Text=(TextView)findViewById(R.id.star_5);
		avgResponseText=(TextView)findViewById(R.id.personal_center_time);
		successRateText=(TextView)findViewById(R.id.personal_center_percent);
		levelText=(TextView)findViewById(R.id.vip_level);
		
		msgNoticeButton=(Button)findViewById(R.id.user_center_msg_noty);
		renzhengText=(TextView)findViewById(R.id.userRenzheng);
		renzhengImage=(ImageView)findViewById(R.id.userRenzheng_img);
		
		starViews.add(star1Text);
		starViews.add(star2Text);
		starViews.add(star3Text);
		starViews.add(star4Text);
		starViews.add(star5Text);
		
		levelLayout.setOnClickListener(this);
		myMoneyLayout.setOnClickListener(this);
		myOrderLayout.setOnClickListener(this);
		myCarLayout.setOnClickListener(this);
		routLayout.setOnClickListener(this);
		messagesLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		centerShareLayout.setOnClickListener(this);
		centerShareCoreLayout.setOnClickListener(this);
		centerShareDownLayout.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		try {
			if (headBitmap!=null&&!headBitmap.isRecycled()) {
				headBitmap.recycle();
				headBitmap=null;
			}
			headBitmap=null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	/**
	 * Reloads on every return to this screen, so changes made in child screens appear.
	 */
	@Override
	public void onResume() {
		loadUserInfo();
		super.onResume();
	}
	
	/**
	 * Draws the last stored profile without waiting for the network. Any decode or parse error is
	 * only logged.
	 */
	@Override
	public void onstart() {
		try
		{
			String userInfoInfo=PreferenceUtil.getString(context, "userinfo", "");
			showUserInfo(StringCodec.decode(userInfoInfo));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
