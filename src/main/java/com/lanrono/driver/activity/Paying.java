/*
 * Shows a payment page in a WebView and sends its outcome back to the caller. onCreate takes the
 * URL from the "url" extra, and initViews wires the buttons, sets up the WebView and starts
 * loading the page. When a finished page's URL contains lanrono_server, handlePayResult reads
 * source, result and order from its query string. It puts them on the launching intent and
 * finishes with result code 2, which the caller expects. The back key first steps through the
 * WebView history, and asks before leaving once the history is empty.
 */
package com.lanrono.driver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lanrono.driver.Entity.PaystringMode;
import com.lanrono.driver.app.AppConfig;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.app.AppUtils;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.dialog.AlertDialogBuilder;
import com.lanrono.driver.net.NetManager;
import com.alibaba.fastjson.JSON;
import com.example.aapinche_driver.R;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class Paying extends Activity {
	
	
	Context context;
	
	ProgressBar webProgress;
	ViewSwitcher viewSwitcher;
	LinearLayout paySuccessLayout;
	LinearLayout failLayout;
	WebView payWebView;
	TextView overText;
	
	private Button yijianButton;
	private Button mainButton;
	private Button againButton;
	private Button errorMainButton;
	
	ActivityHelper activityHelper;

	private void initViews() {
		viewSwitcher=(ViewSwitcher)findViewById(R.id.viewswitcher_pay);
		webProgress=(ProgressBar)findViewById(R.id.pay_webprog);
		
		paySuccessLayout=(LinearLayout)findViewById(R.id.pay_success);
		failLayout=(LinearLayout)findViewById(R.id.fail);
		payWebView=(WebView)findViewById(R.id.webpay);
		overText=(TextView)findViewById(R.id.over);
		
		yijianButton=(Button)findViewById(R.id.pay_yijian);
		mainButton=(Button)findViewById(R.id.pay_main);
		againButton=(Button)findViewById(R.id.aply_again);
		errorMainButton=(Button)findViewById(R.id.pay_errmain);
		yijianButton.setOnClickListener(buttonClickListener);
		mainButton.setOnClickListener(buttonClickListener);
		againButton.setOnClickListener(buttonClickListener);
		errorMainButton.setOnClickListener(buttonClickListener);
		overText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "over" text acts as a back button: it steps back in page history, or closes
				// the screen when there is none.
				if (payWebView.canGoBack()) {
					payWebView.goBack();
				}else {
					finish();
				}
			}
		});
		configureWebView(payWebView);
		// Keeps every link inside this WebView, so the return URL reaches onPageFinished.
		payWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			};
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Any finished URL that contains lanrono_server anywhere is treated as the payment
				// return page.
				if (url.contains("lanrono_server")) {
					handlePayResult(url); // parseQueryParams takes the whole URL (it splits at "?")
					return;
				}
			};
		});
		// payUrl must already be set, as onCreate does before calling initViews.
		payWebView.loadUrl(payUrl);
	};

	/**
	 * Reads source, result and order from the URL's query. If any of them is missing, toString on
	 * null throws, the exception is only logged, and the screen stays open with no result.
	 */
	private void handlePayResult(String result)
	{
		try {
			Map<String,String> map=AppUtils.parseQueryParams(result.toString());
			StringBuffer buffer=new StringBuffer();
			for (Iterator<String>iter=map.keySet().iterator();iter.hasNext();) {
				String key=iter.next();
				String value=map.get(key);
				buffer.append(key+","+value+";");
			}
			// Switches to the second child view before finishing.
			viewSwitcher.setDisplayedChild(1);
			
			Intent intent = getIntent();
			intent.putExtra("source", map.get("source").toString());
			intent.putExtra("result", map.get("result").toString());
			intent.putExtra("order", map.get("order").toString());
			
			// Result code 2 is the value the caller's onActivityResult checks. RESULT_OK would be
			// ignored there.
			setResult(2, intent);
			finish();
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Enables JavaScript, automatic windows, DOM storage, database and app cache, and turns off
	 * saving form data.
	 */
	public void configureWebView(WebView webView)
	{
		WebSettings settings=webView.getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptEnabled(true);
		
		settings.setSaveFormData(false);
		settings.setAppCacheEnabled(true);
		
		WebSettings webSettings=webView.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		
		
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
	}
	
	/**
	 * Handles the buttons on the result views. Main and error-main close the screen. The again
	 * button steps back in the WebView and shows the page child, provided there is history.
	 */
	View.OnClickListener buttonClickListener =new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pay_yijian:
				break;

			case R.id.pay_main:
				finish();
				break;
				
			case R.id.aply_again:
				if (payWebView.canGoBack()) {
					payWebView.goBack();
					viewSwitcher.setDisplayedChild(0);
				}else {
					Intent intent = getIntent();
					intent.putExtra("source", "lanrono_server");
					intent.putExtra("result", "true");
					
				}
				
				break;
				
			case  R.id.pay_errmain:
				finish();
				break;
				
			default:
				break;
			}
		}
	};
	
	
	

	public static PaystringMode paystringMode;
	
	
	NetManager.JSONObserver successObserver=new NetManager.JSONObserver(){
		@Override
		public void success(JSONObject data) {
			ReturnMode returnMode =JSON.parseObject(data.toString(), ReturnMode.class);
			if(returnMode.getSuccess())
			{
				AppContext.showToast(context, "上传成功");
			}else {
				AppContext.showToast(context, "上传失败");
			}
		};
		
		@Override
		public void success(String data) {
		}
		
		public void failure(String failure) {
			AppContext.showToast(context, failure);
		};
	};
	
	NetManager.JSONObserver failObserver=new NetManager.JSONObserver(){
		@Override
		public void success(JSONObject data) {
			ReturnMode returnMode =JSON.parseObject(data.toString(), ReturnMode.class);
			if(returnMode.getSuccess())
			{
				AppContext.showToast(context, "请求服务器成功");
			}else {
				AppContext.showToast(context, "请求服务器失败");
			}
		};
		
		@Override
		public void success(String data) {
		}
		
		public void failure(String failure) {
			AppContext.showToast(context, failure);
		};
	};
	
	
	NetManager.JSONObserver orderObserver=new NetManager.JSONObserver(){
		@Override
		public void success(JSONObject data) {
		};
		
		@Override
		public void success(String data) {
		}
		
		public void failure(String failure) {
			AppContext.showToast(context, failure);
			finish();
		};
	};
	String payUrl;
	
	/**
	 * Reads the url extra before initViews, which loads it straight away.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paying);
		
		payUrl=getIntent().getStringExtra("url");
		context=Paying.this;
		initViews();
		AppConfig.releaseMode=false;
	}
	
	


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returning false for Home lets the system handle it. The first back press (repeat count 0)
	 * steps back in the page history, or asks before finishing when none is left. Other key codes
	 * go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts as true, so back events, including ignored repeats and key-up, count as handled.
		boolean result=true;
		if (keyCode == KeyEvent.KEYCODE_HOME) {

			result = false;
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0)
            { 
            	if (payWebView.canGoBack()) {
            		payWebView.goBack();
				}else {
					AlertDialogBuilder builder = new AlertDialogBuilder(context);
					builder.setMessage("确定要退出支付?");
					builder.setTitle("温馨提醒");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
            	
            	
            }
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;

	}


}
