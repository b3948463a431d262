/*
 * Shows the driver's balance and a pageable list of account records, and opens the cash-out,
 * top-up and voucher actions. The activity serves as the MoneyView for a RecordObserver presenter
 * built in onCreate. onResume asks the presenter for the account and the current page of records.
 * The presenter answers through setMoney, the total and available text setters, showRecords,
 * showLoading and showMessage. The "bankName" extra decides whether cash-out opens account
 * registration or the withdrawal screen, and AppConfig.releaseMode stays true from onCreate until
 * onDestroy.
 */
package com.lanrono.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrono.driver.Entity.RegisterDriverInfo;
import com.lanrono.driver.app.AppConfig;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.callback.RecordObserver;
import com.lanrono.driver.customview.XListView;
import com.lanrono.driver.customview.XListViewListener;
import com.lanrono.driver.dialog.RecordAdapter;
import com.lanrono.driver.push.ParamBuilder;
import com.lanrono.driver.util.ApiClient;
import com.lanrono.driver.util.PreferenceUtil;
import com.lanrono.driver.view.MoneyView;
import com.example.aapinche_driver.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyMoney extends BaseActivity implements View.OnClickListener,XListViewListener,MoneyView{
	int page=1;
	private TextView totalIntView,availableIntView;
	private TextView totalFloatView,availableFloatView;
	private TextView emptyView,hongbaoView;
	private Button cashButton,topUpButton;
	private RecordAdapter recordAdapter;
	private List recordList;
	private XListView logList;
	private Context context;
	private Handler handler;
	String bankName="";
	private float money;
	private String payAccount = "";
	private String payName = "";
	private RecordObserver presenter;

	/**
	 * Both request helpers go through presenter, which exists only after onCreate, so neither may
	 * run earlier.
	 */
	void loadPage(int page){
		presenter.requestRecords(page);
	}
	
	void refreshData(){
		presenter.requestAccount();
	}
	
	/**
	 * Ends both the pull-to-refresh and load-more indicators and stamps the list with the current
	 * local time.
	 */
	final void onLoadComplete(){
		logList.stopRefresh();
		logList.stopLoadMore();
		logList.setRefreshTime(new Date().toLocaleString());
	}
	
	@Override
	public void initViews() {
		
	}
	@Override
	public void setMoney(float money) {
		// Kept for the cash-out click, which passes it to GetMoney as the "money" extra.
		this.money = money;
	}

	@Override
	public void showLoading(Boolean isFetch, String message) {
		if (isFetch) {
			showProgress(context, message);
		}else{
			dismissProgress();
		}
	}

	/**
	 * Page-1 results replace what recordList held. Later pages go to the adapter through addItems,
	 * which needs an adapter built by an earlier page-1 call.
	 */
	@Override
	public void showRecords(List list) {
		if(recordList==null){
			recordList=new ArrayList();
		} 
		if(page==1){
			recordList.clear();
			for (Object object : list) {
				recordList.add(object);
			}
		}
		
		// && binds before ||, so this reads as "null, or empty on page 1". An empty page 1 shows
		// the no-data text, while an empty later page goes on to addItems with nothing to add.
		if (recordList==null||recordList.size()==0&&page==1) {
			logList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}else{
			 
				if (page==1) {
					logList.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					recordAdapter=new RecordAdapter(getApplicationContext(), recordList);
					logList.setAdapter(recordAdapter);
				}else{
					recordAdapter.addItems(list);
					recordAdapter.notifyDataSetChanged();
				}
		}
	}
	
	@Override
	public void initData() {
		
	}
	
	@Override
	public void showMessage(String message) {
		AppContext.showToast(context, message);
	}
	
	@Override
	public void initListeners() {
		
	}
	
	@Override
	public void setTotalInt(String integer){
		totalIntView.setText(integer);
	}
	
	@Override
	public void setTotalFloat(String fraction){
		totalFloatView.setText(fraction);
	}
	
	@Override
	public void setAvailableInt(String integer){
		availableIntView.setText(integer);
	}
	
	@Override
	public void setAvailableFloat(String fraction){
		availableFloatView.setText(fraction);
	}
	
	@Override
	public void onRefresh() {
		// Both pull gestures only schedule a task on the handler made in onCreate, to run 2000 ms
		// later with this activity.
		handler.postDelayed(new MoneyStopLoadTask(this), 2000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new MoneyStopRefreshTask(this), 2000);
	}

	/**
	 * Calls the "center" endpoint with the stored user key and id (null and 0 when unset), and
	 * MoneyInfoCallback receives the reply.
	 */
	public void fetchAccountInfo(){
		ApiClient api = new ApiClient();
		String params = ParamBuilder.buildCenterParams(PreferenceUtil.getString(getApplicationContext(), "mUserKey", null), PreferenceUtil.getInt(getApplicationContext(), "mUserId", 0));
		api.request(context, "center", params, new MoneyInfoCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The account is re-fetched only when a RESULT_CANCELED result also carries data.
		if (resultCode == RESULT_CANCELED && data != null) {
			fetchAccountInfo();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mymoney_gethongbao:
				presenter.requestVoucher();
				break;
			case R.id.getCash:
				Intent getcash = new Intent();
				// Only an empty bankName opens account registration, carrying a blank
				// RegisterDriverInfo, type 1 and any incoming "name". A null bankName, as when the
				// extra is absent, or any other value opens GetMoney instead.
				if (bankName!=null&&bankName.equals("")) {
					getcash.setClass(getApplicationContext(), RegisterAccountType.class);
					RegisterDriverInfo info = new RegisterDriverInfo();
					Bundle bundle = new Bundle();
					bundle.putSerializable("info", info);
					getcash.putExtra("type", 1);
					if (getIntent().getStringExtra("name")!=null) {
						getcash.putExtra("name", getIntent().getStringExtra("name"));
					}
					getcash.putExtras(bundle);
				}else{
					getcash.setClass(getApplicationContext(), GetMoney.class);
					getcash.putExtra("money", money);
				}
				// Request code 1; the result comes back through onActivityResult.
				startActivityForResult(getcash, 1);
				break;
			case R.id.top_up:
				Intent topUpIntent = new Intent();
				topUpIntent.setClass(MyMoney.this, MessageMoneyPay.class);
				startActivity(topUpIntent);
				break;
			default:
				break;
		}
		 // Runs after every click, including the voucher request and unknown ids, not only when a
		 // screen opens.
		 overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymoney);
		setPageName("MyMore");
		context=this;
		bankName=getIntent().getStringExtra("bankName");
		emptyView=(TextView)findViewById(R.id.nodata);
		totalIntView=(TextView)findViewById(R.id.account_int_1);
		availableIntView=(TextView)findViewById(R.id.account_int_2);
		totalFloatView=(TextView)findViewById(R.id.account_float_1);
		availableFloatView=(TextView)findViewById(R.id.account_float_2);
		hongbaoView=(TextView)findViewById(R.id.mymoney_gethongbao);
		cashButton=(Button)findViewById(R.id.getCash);
		topUpButton=(Button)findViewById(R.id.top_up);
		topUpButton.setOnClickListener(this);
		cashButton.setOnClickListener(this);
		logList=(XListView)findViewById(R.id.logs);
		logList.setPullLoadEnable(true);
		logList.setXListViewListener(this);
		hongbaoView.setOnClickListener(this);
		handler=new Handler();
		presenter = new RecordObserver(this);
		Intent intent = getIntent();
		// A "yue" extra of "1" opens the withdrawal screen at once, on top of this one.
		if (intent != null && "1".equals(intent.getStringExtra("yue"))) {
			Intent i = new Intent();
			intent.putExtra("yue", "1");
			i.setClass(getApplicationContext(), GetMoney.class);
			startActivity(i);
		}
		AppConfig.releaseMode = true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppConfig.releaseMode = false;
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Both requests run on every resume, so returning from cash-out or top-up reloads the
		// balance and the current page.
		refreshData();
		loadPage(page);
	}

}
