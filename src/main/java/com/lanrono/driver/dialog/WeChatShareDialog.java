/*
 * Dialog offering two WeChat share targets for one web page URL. onCreate lays out the two buttons
 * with side padding and hooks up click listeners that call sendWebpage and dismiss. sendWebpage
 * builds a webpage message with a fixed title, description and app-icon thumbnail and sends it
 * through the IWXAPI client made in the constructor.
 */
package com.lanrono.driver.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.example.aapinche_driver.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WeChatShareDialog extends Dialog {

	private IWXAPI api;
	private View contentView;
	/**
	 * Static, so every instance shares it: the URL from the most recently constructed dialog is
	 * the one sent.
	 */
	private static String shareUrl;
	private LinearLayout friendCircleLayout, weixinLayout;
	private Context context;

	/**
	 * Set in onCreate: the most recently created dialog.
	 */
	public static WeChatShareDialog instance;

	public WeChatShareDialog(Context context, String url, int theme) {
		super(context, theme);

		// The client is created and registered per dialog, before any share; sendWebpage sends
		// through it.
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
		this.context = context;
		shareUrl = url;
	}

	/**
	 * 如果想要唯一标识该请求，则prefix不能为空，不然传入null就可以
	 * 
	 * @return
	 */
	private String createTransaction(String prefix) {
		// For prefix "webpage" the result is "webpage" followed by the current millisecond count;
		// a null prefix gives just the digits.
		return (prefix == null) ? String.valueOf(System.currentTimeMillis())
				: (prefix + System.currentTimeMillis());
	}

	/**
	 * 分享网页
	 */
	void sendWebpage(boolean circle) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "顺风行全国补贴1亿元！轻松赚取养车钱！";
		msg.description = "顺风行司机端，专为司机服务";

		// needRecycle false leaves the decoded icon bitmap unrecycled.
		msg.thumbData = compressBitmap(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.icon), false);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = createTransaction("webpage");
		req.message = msg;
		// true targets the timeline scene, false a chat session.
		req.scene = circle ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	public static byte[] compressBitmap(Bitmap bitmap, boolean needRecycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// PNG is lossless, so the encoder ignores the quality value 4.
		bitmap.compress(Bitmap.CompressFormat.PNG, 4, baos);
		if (needRecycle) {
			bitmap.recycle();
		}
		byte[] byteArray = baos.toByteArray();
		try {
			// Closing a ByteArrayOutputStream has no effect; the bytes were already copied out.
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println(byteArray.length);
		return byteArray;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// context must be an Activity, or this cast throws ClassCastException.
		WindowManager wm = ((Activity) context).getWindowManager();

		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();

		contentView = ((LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.weixin_share, null);
		// Pads each side by 10% of the screen width: on a 1080 px wide screen that is 108 px left
		// and right.
		contentView.setPadding((int) (width * 0.1), 0, (int) (width * 0.1), 0);
		setContentView(contentView);

		friendCircleLayout = (LinearLayout) contentView
				.findViewById(R.id.friend_circle);
		weixinLayout = (LinearLayout) contentView.findViewById(R.id.weixin);

		friendCircleLayout.setOnClickListener(new FriendCircleClickListener(
				this));
		weixinLayout.setOnClickListener(new WeixinClickListener(this));
		// instance is set only after the views and listeners are bound.
		instance = this;
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				dismiss();
				return true;
			default:
			}
		}
		return super.onKeyDown(keycode, event);
	}

}
