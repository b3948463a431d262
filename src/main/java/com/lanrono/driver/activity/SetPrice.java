/*
 * Shows a pushed ride order and lets the driver quote a price for it, sending the quote over the
 * push socket. The order arrives as the PushMode "mode" extra. initData reads it, fills the views
 * and, when the order has an end point, starts an asynchronous drive-route search. onClick handles
 * three things: a bottom dialog for picking places, checking and sending the typed quote, and
 * opening the fee help page. The PushQueue state is set to ISSETPICE in initViews. onDestroy drops
 * the first queued push and puts the state back to NONE.
 */
package com.lanrono.driver.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.app.AppManager;
import com.lanrono.driver.bean.PushMode;
import com.lanrono.driver.state.OrderState;
import com.lanrono.driver.push.ActivityList;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.push.ParamBuilder;
import com.lanrono.driver.push.PushQueue;
import com.lanrono.driver.push.VoiceBroadcaster;
import com.lanrono.driver.util.ApiClient;
import com.lanrono.driver.util.PreferenceUtil;
import com.lanrono.driver.util.ToastUtil;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.DriveRouteQuery;
import com.amap.api.services.route.RouteSearch.FromAndTo;
import com.example.aapinche_driver.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SetPrice extends BaseActivity implements View.OnClickListener,
        OnGeocodeSearchListener {

    /**
     * Hidden in initData and not shown again anywhere in this class.
     */
    LinearLayout allLengthLayout;

    private RelativeLayout beginLayout;

    private RelativeLayout endLayout;

    private LinearLayout helpLayout;

    private Button setPriceButton;

    private TextView moneyNumText, startAddressText,
            endAddressText, phoneText, addendStateText, orderTimeText, startTimeText,
            distanceText;

    TextView allDistanceText;

    private LinearLayout orderTimeLayout;

    private TextView psText;

    private LinearLayout distLayout, endLngLayout, endVoiceLayout;

    private GeocodeSearch geocodeSearch;

    EditText priceInput;

    /**
     * Loaded from the "ShangFloat" preference (default 1.5) in initData; the quote check in
     * onClick reads that preference again rather than this field.
     */
    Float surchargeRatio;

    TextView defaultNumText;

    /**
     * Starts as the last location's district in initData. A successful reverse-geocode replaces
     * it. It is sent as the last parameter of the getcarmoney request. It stays null when there is
     * no last location.
     */
    private String district;

    /**
     * Each calculateRoute call replaces both point lists with fresh one-element lists, so only the
     * latest start and end are kept.
     */
    private ArrayList<NaviLatLng> startPoints = new ArrayList<NaviLatLng>();

    private ArrayList<NaviLatLng> endPoints = new ArrayList<NaviLatLng>();

    /**
     * Start coordinates come from the order in initData; end coordinates come from the order only
     * when it has an end latitude. A place chosen in the dialog overwrites either pair in
     * onActivityResult.
     */
    double startLat;
    double startLng;
    double endLat;
    double endLng;
    /**
     * Compared with the string "0" in queryCarMoney, so it must be set before that call.
     */
    String distanceKm;
    /**
     * While this stays 0, the upper-bound check in onClick is skipped. It is also sent with every
     * quote.
     */
    int basePrice = 0; // 基础价格
    int calcCount = 0;
    /**
     * A new dialog is built on each tap of the money button; onDestroy cancels it if it is still
     * showing.
     */
    Dialog priceDialog;
    PushMode pushMode;

    Context context;

    /**
     * startPlaceText and endPlaceText are only assigned when the dialog is built. onActivityResult
     * writes to them, which holds because the begin and end rows that start the place search exist
     * only inside that dialog.
     */
    TextView startPlaceText, endPlaceText, taxiPriceText, highPriceText;

    public static boolean sPageShown = false;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Marks the push queue as busy setting a price; onDestroy resets it to NONE.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.setprice);
        setPageName("SetPrice");
        PushQueue.getInstance().setState(OrderState.ISSETPICE);
    }

    /**
     * Sends nothing when distanceKm is "0". The city comes from the live location if there is one,
     * otherwise from the saved "city" preference. Any exception is printed and swallowed.
     */
    final void queryCarMoney() {
        try {
            PriceObserver priceObserver = new PriceObserver(this);
            ApiClient apiClient = new ApiClient();
            String param;
            if (!distanceKm.equals("0")) {
                String cityCode;
                if (AppContext.lastLocation == null) {
                    cityCode = PreferenceUtil.getString(context, "city",
                            "");
                } else {
                    cityCode = AppContext.lastLocation.getCity();
                }
                // The user key defaults to null and the user id to 0 when the preferences are
                // missing.
                param = ParamBuilder.buildCarMoneyParams(PreferenceUtil.getString(context, "mUserKey",
                        null), PreferenceUtil.getInt(context, "mUserId",
                        0), cityCode, distanceKm,
                        district);

                // The request is asynchronous; the PriceObserver built above, holding this
                // activity, receives its response.
                apiClient.request(context, "getcarmoney", param,
                        priceObserver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Straight-line distance from AppContext.latitude/longitude to the given point, in kilometres
     * rounded to two decimals. For example, 1234 m gives 1.234 km, which formats as "1.23" and
     * returns 1.23. For 450 m the pattern gives ".45", which Float.valueOf still reads as 0.45.
     * Locale.US keeps the decimal separator a dot so the formatted text always parses.
     */
    public float calcDistanceKm(String plat, String plon) {


        LatLng from = new LatLng(Double.valueOf(AppContext.latitude), Double.valueOf(AppContext.longitude));
        LatLng to = new LatLng(Double.valueOf(plat), Double.valueOf(plon));

        float dis = AMapUtils.calculateLineDistance(from, to);
        DecimalFormat df1 = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
        float distance = dis / 1000;
        return Float.valueOf(df1.format(distance));
    }

    /**
     * Multiplies by 100, truncates to int, then divides by 60 with integer division. For example,
     * 3.0 gives 300 and then 5, while 0.5 gives 50 and then 0.
     */
    public int toMinutes(float length) {
        int meter = (int) (length * 100);
        return meter / 60;
    }

    /**
     * 计算路线
     */
    public void calculateRoute(NaviLatLng startLatlng, NaviLatLng endLatlng) {
        startPoints = new ArrayList<NaviLatLng>();
        endPoints = new ArrayList<NaviLatLng>();
        List<NaviLatLng> wayList = new ArrayList<NaviLatLng>();
        startPoints.add(startLatlng);
        endPoints.add(endLatlng);
        // The progress dialog opens here, before the search is started.
        showProgress(context, "正在计算距离");
        RouteSearch mRouteSearch = new RouteSearch(this);
        // Route results are delivered to RouteSearchListener, which holds this activity.
        mRouteSearch.setRouteSearchListener(new RouteSearchListener(this));

        // The route runs from the first start point to the first end point, the ones just added.
        FromAndTo ft = new RouteSearch.FromAndTo(new LatLonPoint(
                startPoints.get(0).getLatitude(), startPoints.get(0)
                .getLongitude()), new LatLonPoint(endPoints.get(0)
                .getLatitude(), endPoints.get(0).getLongitude()));
        List<LatLonPoint> latList = new ArrayList<LatLonPoint>();
        if (wayList.size() > 0) {
            latList.add(new LatLonPoint(wayList.get(0).getLatitude(), wayList
                    .get(0).getLongitude()));
        }
        DriveRouteQuery query = new DriveRouteQuery(ft, 2, latList, null, "");
        // Returns at once; the result arrives later through the listener set above.
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    RouteCallback priceCallback = new PriceRouteCallback(this);

    /**
     * Created during field initialization, before initData assigns it to the inherited handler
     * field.
     */
    private Handler priceHandler = new PriceHandler(this);

    @Override
    public void initData() {
        setRestartHome(true);
        // The "mode" extra must hold a PushMode. Its start latitude and longitude must parse as
        // doubles below, or initData throws.
        pushMode = (PushMode) getIntent().getSerializableExtra("mode");

        handler = priceHandler;
        context = this;

        //关闭语音播放
        try {
            VoiceBroadcaster voiceBroadcaster = VoiceBroadcaster.getInstance(context);
            voiceBroadcaster.stopPlayback();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read once here with a default of 1.5.
        surchargeRatio = PreferenceUtil.getFloat(context, "ShangFloat", 1.5f);

        taxiPriceText = (TextView) findViewById(R.id.taxi_price);
        highPriceText = (TextView) findViewById(R.id.high_price);

        moneyNumText = (TextView) findViewById(R.id.setmoney_moneynum_btn);
        helpLayout = (LinearLayout) findViewById(R.id.setmoney_help_ly);
        priceInput = (EditText) findViewById(R.id.price);
        setPriceButton = (Button) findViewById(R.id.setprice_btn);
        psText = (TextView) findViewById(R.id.ps);
        startTimeText = (TextView) findViewById(R.id.dialog_starttime_tv);
        distanceText = (TextView) findViewById(R.id.dialog_distance_tv);
        allDistanceText = (TextView) findViewById(R.id.dialog_alldistance_tv);
        distLayout = (LinearLayout) findViewById(R.id.setmoney_dist);
        allLengthLayout = (LinearLayout) findViewById(R.id.setmoney_alllength);
        addendStateText = (TextView) findViewById(R.id.getcase_addend_state_tv);
        orderTimeText = (TextView) findViewById(R.id.getcase_order_time_tv);
        orderTimeLayout = (LinearLayout) findViewById(R.id.getcase_orde_time_ly);
        phoneText = (TextView) findViewById(R.id.getcase_succsee_phone_tv);
        startAddressText = (TextView) findViewById(R.id.getcase_succsee_start_tv);
        endAddressText = (TextView) findViewById(R.id.getcase_succsee_end_tv);
        endLngLayout = (LinearLayout) findViewById(R.id.end_lng);
        endVoiceLayout = (LinearLayout) findViewById(R.id.end_voice_ry);
        endVoiceLayout.setOnClickListener(new VoicePlayClickListener(this));

        defaultNumText = (TextView) findViewById(R.id.setmoney_numdefult_tv);

        helpLayout.setOnClickListener(this);
        moneyNumText.setOnClickListener(this);
        setPriceButton.setOnClickListener(this);

        geocodeSearch = new GeocodeSearch(this);
        // Reverse-geocode results come back to onRegeocodeSearched on this activity.
        geocodeSearch.setOnGeocodeSearchListener(this);

        startLat = Double.parseDouble(pushMode.getStartLat());
        startLng = Double.parseDouble(pushMode.getStartLng());

        try {
            // With no last location this throws; the exception is printed and district stays null.
            district = AppContext.lastLocation.getDistrict();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty end latitude means the order has no destination. In that case no route search
        // runs and the default price text is cleared. getEndLat must not return null.
        if (!pushMode.getEndLat().equals("")) {

            psText.setText("拼车费用预估为");
            endLat = Double.parseDouble(pushMode.getEndLat());
            endLng = Double.parseDouble(pushMode.getEndLng());
            calculateRoute(new NaviLatLng(startLat, startLng),
                    new NaviLatLng(endLat, endLng));
        } else {
            psText.setText("合理的价格,更容易拼车");
            defaultNumText.setText("");

        }

        // The type string must parse as an integer. Type 1 gets one badge icon; every other value
        // gets the appointment icon.
        if (Integer.valueOf(pushMode.getType()) == 1) {
            addendStateText.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.oreder_shi_icon));
        } else {
            addendStateText.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.appoint_icon));
        }

        startAddressText.setText(pushMode.getStartAddress());
        endAddressText.setText(pushMode.getEndAddress());

        String voiceFile = pushMode.getVoiceFile();

        allLengthLayout.setVisibility(View.GONE);

        // The voice row and the end-location row are shown one at a time. A non-empty voice file
        // shows the voice row instead of the end location. getVoiceFile must not return null.
        if (!voiceFile.equals("")) {

            endLngLayout.setVisibility(View.GONE);
            endVoiceLayout.setVisibility(View.VISIBLE);

        } else {
            endVoiceLayout.setVisibility(View.GONE);
            endLngLayout.setVisibility(View.VISIBLE);
        }
        // An empty or missing start time means leave now; otherwise the start time is shown with
        // commas removed.
        if (pushMode.getStartTime() == null || pushMode.getStartTime().equals("")) {
            startTimeText.setText("马上出发");
        } else {
            String start = pushMode.getStartTime();
            start = start.replaceAll(",", "");
            startTimeText.setText(start);
        }
        // Distance from the driver's current position to the order's start, using calcDistanceKm.
        distanceText.setText("距你 "
                + calcDistanceKm(pushMode.getStartLat(), pushMode.getStartLng())
                + " km");

    }

    /**
     * Finishes the screen. When the launching intent's "type" extra is 100, it also opens
     * HomePageOne with a slide animation. onKeyDown repeats this for the back key.
     */
    @Override
    public void back(View view) {
        finish();
        int type = getIntent().getIntExtra("type", 0);
        if (type == 100) {
            startActivity(new Intent(context, HomePageOne.class));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    public void initListeners() {

    }

    /**
     * Only RESULT_OK is handled. Request code 0 updates the start place and 1 updates the end
     * place, matching the codes used in onClick. Missing "lat" or "lon" extras become 0.0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                String address = data.getStringExtra("placeName");
                if (requestCode == 0) {
                    startPlaceText.setText(address);
                    startLat = data.getDoubleExtra("lat", 0.0);
                    startLng = data.getDoubleExtra("lon", 0.0);
                }
                if (requestCode == 1) {
                    endPlaceText.setText(address);
                    endLat = data.getDoubleExtra("lat", 0.0);
                    endLng = data.getDoubleExtra("lon", 0.0);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Any exception in any branch is printed and swallowed, so a failed click just does nothing
     * visible.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.setmoney_moneynum_btn:

                    // A fresh dialog is created on every tap; the previous one is replaced in
                    // priceDialog.
                    priceDialog = new Dialog(this, R.style.mmimagedialog);
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.setprice_dialog,
                            (ViewGroup) findViewById(R.id.dialog));

                    dialogView.setOnTouchListener(new PriceTouchListener(this));
                    startPlaceText = (TextView) dialogView
                            .findViewById(R.id.startPlace);
                    endPlaceText = (TextView) dialogView.findViewById(R.id.endPlace);

                    startPlaceText.setText(pushMode.getStartAddress());

                    Button calculate = (Button) dialogView
                            .findViewById(R.id.calculate_bt);
                    calculate.setOnClickListener(new PriceCalcClickListener(this));

                    Button cancel = (Button) dialogView.findViewById(R.id.cancel);
                    cancel.setOnClickListener(new PriceDialogCancelListener(this));

                    beginLayout = (RelativeLayout) dialogView
                            .findViewById(R.id.begin);
                    endLayout = (RelativeLayout) dialogView.findViewById(R.id.end);

                    // Taps on the begin and end rows come back into this onClick, under the
                    // R.id.begin and R.id.end cases.
                    beginLayout.setOnClickListener(this);
                    endLayout.setOnClickListener(this);

                    priceDialog.setContentView(dialogView);
                    priceDialog.getWindow().setGravity(Gravity.BOTTOM);

                    // The width is set after show(), using the attributes of the now-visible
                    // window, so the dialog spans the full display width.
                    priceDialog.show();
                    Display display = this.getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams lp = priceDialog.getWindow().getAttributes();
                    lp.width = display.getWidth();

                    priceDialog.getWindow().setAttributes(lp);
                    break;
                case R.id.setprice_btn:

                    LatLng start = new LatLng(
                            Double.valueOf(pushMode.getStartLat()),
                            Double.valueOf(pushMode.getStartLng()));

                    String price = priceInput.getText().toString().trim();

                    // Checks run in order: empty or not a number, longer than 7 characters, then
                    // rounding to a whole number. DecimalFormat("0") rounds half-even, so 12.5
                    // becomes 12 and 13.5 becomes 14.
                    if (price.equals("") || !price.matches("\\d+\\.?\\d*|\\.\\d+")) {

                        AppContext.showToast(
                                context,
                                getString(R.string.setprice_err_price));
                    } else if (price.length() > 7) {
                        AppContext.showToast(context, "位数太大了");

                    } else {
                        DecimalFormat df1 = new DecimalFormat("0");
                        int priceInt = Integer.parseInt(df1.format(Double
                                .valueOf(price)));

                        // Upper bound is (1 + ratio) × basePrice. For example, ratio 1.5 and
                        // basePrice 20 give a cap of 50, so a quote of 51 is rejected with that
                        // figure in the toast.
                        Float maxRatio = PreferenceUtil.getFloat(context,
                                "ShangFloat", 1.5f);
                        if (maxRatio > 0 && basePrice > 0) {
                            if (priceInt > (1 + maxRatio) * basePrice) {
                                AppContext.showToast(context,
                                        "价格不能超过"
                                                + ((1 + maxRatio) * basePrice));
                                break;
                            }
                        }

                        if (priceInt < 5) {

                            AppContext.showToast(context, "起步价5元");
                            break;
                        }

                        if (priceInt < 5 || priceInt > 10000) {

                            AppContext.showToast(context, "价格不合理吧");

                            break;
                        } else {

                            // Prices above the "maxmoney" preference (default 2000) are lowered to
                            // it rather than rejected. For example, 3000 is sent as 2000. This
                            // runs only after the 5 to 10000 range check has passed.
                            int maxMoney = PreferenceUtil.getInt(context,
                                    "maxmoney", 2000);

                            if (priceInt > maxMoney) {
                                priceInt = maxMoney;
                            }
                            // The quote JSON carries the user key, order ID, user id, the price,
                            // the distance from ActivityList.getDistance(start) and basePrice.
                            if (AppContext.pushSocket != null) {

                                showProgress(SetPrice.this, "正在报价");
                                loading.show();
                                AppContext.pushSocket
                                        .send(JsonParser
                                                .buildQuote(AppContext.getUserKey(),
                                                        pushMode.getID(),
                                                        AppContext.getStoredUserId(),
                                                        priceInt + "",
                                                        ActivityList
                                                                .getDistance(start)
                                                                + "",
                                                        basePrice + "", context));

                            } else {
                                if (AppContext.pushSocket != null) {
                                    AppContext.pushSocket.close();
                                }
                                // Without a socket the quote is not sent. A new ActivityList
                                // becomes the push socket, and the driver is asked to retry.
                                AppContext.pushSocket = new ActivityList();
                                AppContext.showToast(context, "网络连接超时请稍后重试!");
                            }
                        }
                    }

                    break;

                case R.id.setmoney_help_ly:
                    Intent helpIntent = new Intent();
                    helpIntent.setClass(context, RegisterMembers.class);
                    // The help screen is opened as RegisterMembers with level 100 and a
                    // fee-explanation title.
                    helpIntent.putExtra("level", 100);
                    helpIntent.putExtra("name", "费用说明");
                    startActivity(helpIntent);
                    break;
                case R.id.begin:
                    Intent startIntent = new Intent();
                    startIntent.setClass(context, SearchPlace.class);
                    // Request codes 0 (start) and 1 (end) are what onActivityResult uses to decide
                    // which place to fill.
                    startActivityForResult(startIntent, 0);
                    break;
                case R.id.end:
                    Intent endIntent = new Intent();
                    endIntent.setClass(context, SearchPlace.class);
                    startActivityForResult(endIntent, 1);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Removes the head of the push queue and clears the state set in initViews. The activity
        // is also unregistered from ActivityList.listeners and AppManager.
        PushQueue.getInstance().removeFirst();
        PushQueue.getInstance().setState(OrderState.NONE);
        ActivityList.listeners.remove(this);
        AppManager.getInstance().removeActivity(this);
        try {
            // Cancels a still-open price dialog so it does not outlive the activity.
            if (priceDialog != null && priceDialog.isShowing()) {
                priceDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A zero code with a formatted address updates district; a zero code without one shows the
     * no-result toast. Code 27 shows the network-error string, 32 the key-error string, and any
     * other code shows the generic error with the code appended.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                district = result.getRegeocodeAddress().getDistrict();

            } else {
                ToastUtil.show(
                        context,
                        getString(R.string.no_result));
            }
        } else if (rCode == 27) {
            ToastUtil.show(
                    context,
                    getString(R.string.error_network));
        } else if (rCode == 32) {
            ToastUtil.show(context,
                    getString(R.string.error_key));
        } else {
            ToastUtil.show(
                    context,
                    getString(R.string.error_other) + rCode);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

    }

    /**
     * A back-key press behaves like back(View) and returns true, so the default back handling does
     * not also run. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
            int type = getIntent().getIntExtra("type", 0);
            if (type == 100) {
                startActivity(new Intent(context, HomePageOne.class));
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
