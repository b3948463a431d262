/*
 * Runs a driver's top-up for the amount passed in the "money" extra. onCreate fills the price
 * labels and asks the server for an order number, which later steps use. Tapping a payment row
 * does one of two things. Most rows call pay(), whose reply carries a URL that opens in Paying for
 * a result. The app row builds and signs an order string and runs it on a worker thread. Both
 * paths end in onActivityResult with result code 2. A true result is checked with the server
 * through queryPayment(), and a confirmed payment returns RESULT_OK and finishes; a false result
 * offers to pay again.
 */
package com.lanrono.driver.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.driver.app.AppConfig;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.app.AppUtils;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.crypto.RsaSigner;
import com.lanrono.driver.dialog.AlertDialogBuilder;
import com.lanrono.driver.net.NetManager;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.push.ParamBuilder;
import com.lanrono.driver.util.ApiClient;
import com.example.aapinche_driver.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class PayBank extends BaseActivity {
	/**
	 * Order number shared by every step. It is set by the first order request, overwritten by
	 * payObserver and by onActivityResult, and read by buildOrderInfo and queryPayment.
	 */
	String orderNo;
	
	Context context;

	private String money;   //价位

	
	
	private RelativeLayout yipayLayout;
	
	
	private RelativeLayout weixinLayout;
	
	
	private RelativeLayout alipayAppLayout;
	private TextView payInfoNumText;
	RelativeLayout alipayWebLayout;
	
	/**
	 * Five price labels. After a click, only the one at selectedIndex is visible.
	 */
	private TextView []moneyTexts=new TextView[5];
	
	int selectedIndex=0;
	
	/**
	 * Turns a message with what 55 into the same extras that Paying returns, so onActivityResult
	 * handles both paths the same way.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
		switch (msg.what) {
		
		case 55:
			Intent data = new Intent();
			data.putExtra("source", "lanrono_server");
			// The result extra is "true" only when the message text contains resultStatus={9000}.
			// Any other text gives "false", including a null obj, which valueOf renders as "null".
			data.putExtra("result", String.valueOf(String.valueOf(msg.obj).contains("resultStatus={9000}")));
			data.putExtra("order", orderNo);
			// Calls onActivityResult directly with result code 2 to reuse that branch. The request
			// code is not checked there.
			onActivityResult(0, 2, data);
			break;

		default:
			break;
		}
			
		}
	};
	
	NetManager.JSONObserver alipayOrderObserver=new NetManager.JSONObserver() {
		@Override
		public void success(JSONObject data) {
			// Re-enables the web row that pay() disables, whatever the reply holds.
			alipayWebLayout.setEnabled(true);
			try {
				
				ReturnMode retMode = JsonParser.parse(data.toString(), ReturnMode.class);
				if(retMode.getSuccess())
				{
					// Keeps the server's order number for buildOrderInfo and queryPayment.
					orderNo=retMode.getOrder();
					
					AppContext.showToast(context, "请选择相应的支付方式，进行充值！");
					
				}else {
					AppContext.showToast(context, retMode.getShowMsg());

				}
				
			}catch (Exception e) {
				// A parse error is only logged, and orderNo keeps its previous value.
				e.printStackTrace();
			}
			
		}
		
		@Override
		public void success(String data) {
		}
		
		public void failure(String resultStr) {
			alipayWebLayout.setEnabled(true);
			AppContext.showToast(context, resultStr);
		};
	};
	
	/**
	 * Asks the server's alipay endpoint for a new order for the stored user and the amount. The
	 * reply arrives in alipayOrderObserver.
	 */
	final void requestAlipayOrder() {
		
		ApiClient apiClient=new ApiClient();
		String params=ParamBuilder.buildAlipayOrder(AppContext.getUserKey(),AppContext.getStoredUserId(), 1,money, 1,"0");
		apiClient.send(context, "alipay", params, alipayOrderObserver);
	}
	
	/**
	 * Builds and signs the order info, then hands it to the payment thread.
	 */
	final void startAlipay() {
		// orderNo must already be set; if it is null, StringBuilder writes the text null into
		// out_trade_no.
		String orderInfo=buildOrderInfo("AA拼车充值-司机-信息费", "AA拼车", money);
		String sign=signOrderInfo(orderInfo);
		try {
			// The signature is URL-encoded before it is quoted into payInfo. If the UTF-8 encoding
			// failed, the raw signature would be used.
			sign=URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The final string is the order fields, then &sign="…", then &sign_type="RSA". The
		// signature covers only the order fields.
		String payInfo=orderInfo+"&sign=\""+sign+"\"&"+getSignType();
		AlipayRunnable payRunnable=new AlipayRunnable(this, payInfo);
		// The payment call runs on a separate thread, not the UI thread.
		new Thread(payRunnable).start();
	}
	
	/**
	 * Set to 1 by both Alipay rows and to 2 by the weixin row, then passed to buildPayParams in
	 * pay().
	 */
	public int payType;
	
	/**
	 * Marks the tapped row as selected and clears the others, records selectedIndex and payType,
	 * and starts the matching flow. The yipay row only changes the selection.
	 */
	View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			
			case R.id.pay_alipayweb_ry:

				alipayAppLayout.setSelected(false);
				alipayWebLayout.setSelected(true);
				weixinLayout.setSelected(false);
				yipayLayout.setSelected(false);
				selectedIndex=0;
				payType=1;
				pay();
				break;
			case R.id.pay_alipayapp_ry:
				alipayWebLayout.setSelected(false);
				alipayAppLayout.setSelected(true);
				weixinLayout.setSelected(false);
				yipayLayout.setSelected(false);
				selectedIndex=2;
				payType=1;
				startAlipay();
				break;
			
				
			case R.id.pay_weixin_ry:
				alipayWebLayout.setSelected(false);
				alipayAppLayout.setSelected(false);
				weixinLayout.setSelected(true);
				yipayLayout.setSelected(false);
				payType=2;
				selectedIndex=1;
				pay();
				break;
				
			case R.id.pay_yipay_ry:
				alipayWebLayout.setSelected(false);
				alipayAppLayout.setSelected(false);
				weixinLayout.setSelected(false);
				yipayLayout.setSelected(true);
				
				selectedIndex=3;
				break;
			default:
				break;
			}
			// Shows only the label at selectedIndex. For example, the weixin row sets index 1, so
			// moneyTexts[1] is shown and the other four are hidden.
			for(int i=0;i<moneyTexts.length;i++)
			{
				if(selectedIndex==i)
				{
					moneyTexts[i].setVisibility(View.VISIBLE);
				}else {
					moneyTexts[i].setVisibility(View.GONE);
				}
			}
				
			
		}
	};
	
	/**
	 * Must run after money is read, because every price label and the amount text are filled from
	 * it.
	 */
	private void bindViews() {
		alipayWebLayout=(RelativeLayout)findViewById(R.id.pay_alipayweb_ry);
		alipayAppLayout=(RelativeLayout)findViewById(R.id.pay_alipayapp_ry);
		weixinLayout=(RelativeLayout)findViewById(R.id.pay_weixin_ry);
		yipayLayout=(RelativeLayout)findViewById(R.id.pay_yipay_ry);
		
		payInfoNumText=(TextView)findViewById(R.id.payinfo_num_tv);
		
		
		moneyTexts[0]=(TextView)findViewById(R.id.pay_alipay_money);
		moneyTexts[1]=(TextView)findViewById(R.id.pay_alipayweb_money);
		moneyTexts[2]=(TextView)findViewById(R.id.pay_weixin_money);
		moneyTexts[3]=(TextView)findViewById(R.id.pay_bank_money);
		moneyTexts[4]=(TextView)findViewById(R.id.pay_yipay_money);
		
		for(TextView item:moneyTexts)
		{
			// Each label is the ￥ sign followed by money and starts hidden until a row is tapped.
			item.setText("￥"+money);
			item.setVisibility(View.GONE);
		}
		payInfoNumText.setText(money);
		
		
		
		alipayWebLayout.setOnClickListener(clickListener);
		alipayAppLayout.setOnClickListener(clickListener);
		weixinLayout.setOnClickListener(clickListener);
		yipayLayout.setOnClickListener(clickListener);
	}
	
	/**
	 * Handles the server's payment check. On success it returns RESULT_OK with the order number
	 * and closes. On a false flag or a parse error it only shows a message and stays open, so the
	 * user can pay again.
	 */
	NetManager.JSONObserver paymentObserver=new NetManager.JSONObserver() {
		@Override
		public void success(JSONObject data) {
			try {
				ReturnMode retMode = JsonParser.parse(data.toString(), ReturnMode.class);
				if(retMode.getSuccess())
				{
					
					AppContext.showToast(context, "支付成功");
					
					// Reuses the launching intent as the result, so its original extras go back
					// together with the new ones.
					Intent intent = getIntent();
					intent.putExtra("source", "lanrono_server");
					intent.putExtra("result", "true");
					intent.putExtra("order", retMode.getOrder());
					
					setResult(RESULT_OK, intent);
					finish();
				}else {
					AppContext.showToast(context, retMode.getShowMsg());
				}
			}catch (Exception e) {
				AppContext.showToast(context, "支付交易未成功，请重新支付！");
			}
		}

		@Override
		public void success(String data) {
		}

		public void failure(String resultStr) {
			AppContext.showToast(context, resultStr);
		};
	};
	
	/**
	 * Asks the ispayment endpoint about the current orderNo. The answer goes to paymentObserver.
	 */
	final void queryPayment() {
		ApiClient apiClient=new ApiClient();
		String params=ParamBuilder.buildQueryParams(AppContext.getUserKey(),AppContext.getStoredUserId(),orderNo);
		apiClient.send(context, "ispayment", params, paymentObserver);
	}
	
	 /**
	  * Builds key="value" pairs joined by & in the mobile.securitypay.pay order format. partner
	  * and seller_id come from AppConfig, out_trade_no from orderNo, and the other fields from the
	  * arguments or fixed text. Values are added without escaping.
	  */
	 public String buildOrderInfo(String subject, String body, String price) {

	
		StringBuilder orderInfo = new StringBuilder();

		orderInfo.append("partner=\"");
	
		String partner=AppConfig.getAlipayKey();
		orderInfo.append(partner);
		orderInfo.append("\"");

		orderInfo.append("&seller_id=\"");

		String partnerKey=AppConfig.getPartnerKey();
		orderInfo.append(partnerKey);
		orderInfo.append("\"");

		orderInfo.append("&out_trade_no=\"");
		orderInfo.append(orderNo);
		orderInfo.append("\"");

		orderInfo.append("&subject=\"");
		orderInfo.append(subject);
		orderInfo.append("\"");

		orderInfo.append("&body=\"");
		orderInfo.append(body);
		orderInfo.append("\"");
		
		orderInfo.append("&total_fee=\"");
		orderInfo.append(price);
		orderInfo.append("\"");

		orderInfo.append("&notify_url=\"");
		orderInfo.append("http://203.0.113.10:88/apipage/alipay_callback.aspx");
		orderInfo.append("\"");

		orderInfo.append("&service=\"mobile.securitypay.pay");
		orderInfo.append("\"");

		orderInfo.append("&payment_type=\"1");
		orderInfo.append("\"");

		orderInfo.append("&_input_charset=\"utf-8");
		orderInfo.append("\"");

		// it_b_pay of 30m sets the order's time limit for payment.
		orderInfo.append("&it_b_pay=\"30m");
		orderInfo.append("\"");

		orderInfo.append("&return_url=\"");
		orderInfo.append("m.alipay.com");
		orderInfo.append("\"");


		return orderInfo.toString();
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
	public void back(View view) {
		finish();
	}
	
	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String signOrderInfo(String content) {
		// Signs the exact string that startAlipay later sends, so orderInfo must not change
		// between signing and sending.
		return RsaSigner.sign(content, AppConfig.getPrivateKey());
	}
	
	
	
	/**
	 * Handles the reply to pay(). It stores the order number even when the request fails. On
	 * success with data, it opens Paying on that URL and waits for its result with request code 0.
	 */
	NetManager.JSONObserver payObserver=new NetManager.JSONObserver() {
		@Override
		public void success(JSONObject object) {
			alipayWebLayout.setEnabled(true);
			ReturnMode returnMode=JsonParser.parse(object.toString(), ReturnMode.class);
			orderNo=returnMode.getOrder();
			if(returnMode.getSuccess())
			{
				// A successful reply without data does nothing beyond re-enabling the row.
				if(returnMode.getData()!=null)
				{
					Intent intent=new Intent();
					intent.setClass(PayBank.this, Paying.class);
					intent.putExtra("url", returnMode.getData().toString());
					startActivityForResult(intent,0);
				}
			}else {
				AppContext.showToast(context, returnMode.getShowMsg());
			}
		}
		
		@Override
		public void success(String data) {
		}
		
		public void failure(String resultStr) {
			alipayWebLayout.setEnabled(true);
			AppContext.showToast(context, resultStr);
		};
	};
	
	/**
	 * Without a network it only shows a toast. Otherwise it disables the web row until payObserver
	 * answers, so that row cannot start a second request while one is pending.
	 */
	public void pay() {
		if(!AppUtils.isNetworkAvailable(context))
		{
			AppContext.showToast(context, "网络异常，请稍后重试");
		}else {
			alipayWebLayout.setEnabled(false);
			
			ApiClient apiClient=new ApiClient();
			String params=ParamBuilder.buildPayParams(1, money, payType, 0,"aapinchedriverpay");
			apiClient.send(this, "alipay", params, payObserver);
		}
	}
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}
	
	/**
	 * Only result code 2 is handled. Both Paying and the handler use that code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode==2) {
			
			orderNo=data.getStringExtra("order");
			String source=data.getStringExtra("source");
			String result=data.getStringExtra("result");
			// A result whose source is not lanrono_server only shows a failure toast.
			if (source.equals("lanrono_server")) {
				if (result.toString().equals("true")) {
					// A reported success is still checked with the server before the screen
					// closes.
					queryPayment();
				}else {
					AlertDialogBuilder builder = new AlertDialogBuilder(context);
					builder.setMessage("是否重新支付?");
					builder.setTitle("支付失败");
					builder.setPositiveButton("重新支付", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Pay again runs pay() with the current payType, which requests a new
							// payment URL.
							pay();
						}
					});
					builder.setNegativeButton("不用", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}else {
				AppContext.showToast(context, "支付不成功！");
			}
		}
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_up_2);
		
		
		AppConfig.releaseMode=false;
		
		// context must be set before bindViews and the network calls that use it.
		context=PayBank.this;
		
		money=getIntent().getStringExtra("money");
		
		bindViews();
		
		
		// The order request is sent only when a network is available. Otherwise orderNo stays
		// unset.
		if(AppUtils.isNetworkAvailable(context))
		{
			requestAlipayOrder();
		}else {
			AppContext.showToast(context, "网络异常");
		}
		
		
	}
}
