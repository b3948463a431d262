/*
 * Runs the screen a driver sees after taking an order: passenger details, start and end addresses,
 * an AMap map with both positions and a driving route, and buttons to call, play a voice note,
 * confirm boarding or report a no-show. initViews reads the "value" extra to pick the data source:
 * 1 means an Order under "mode", anything else a CheckDriver under "modedriver". It then hands
 * both extras to an OrderStateObserver, which talks back through the GetCaseView setters that fill
 * orderId, destLat/destLng and the voice URL. initData must run before the presenter and the map,
 * because it looks up the views those setters write into and starts the 10-second polling runnable
 * and the 60-second countdown. PushQueue is put in the ISSUCESS state in initData and reset to
 * NONE, with its first entry removed, in onDestroy.
 */
package com.lanrono.driver.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.driver.Entity.Order;
import com.lanrono.driver.app.AppConfig;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.app.AppManager;
import com.lanrono.driver.app.AppUtils;
import com.lanrono.driver.bean.CheckDriver;
import com.lanrono.driver.callback.OrderStateObserver;
import com.lanrono.driver.dialog.AlertDialogBuilder;
import com.lanrono.driver.net.NetManager;
import com.lanrono.driver.push.ActivityList;
import com.lanrono.driver.push.DataCallback;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.push.ParamBuilder;
import com.lanrono.driver.push.PushQueue;
import com.lanrono.driver.state.OrderState;
import com.lanrono.driver.util.ApiClient;
import com.lanrono.driver.util.BitmapUtil;
import com.lanrono.driver.util.FileDownloader;
import com.lanrono.driver.util.ImageLoader;
import com.lanrono.driver.util.RoundAngleImageView;
import com.lanrono.driver.util.SimpleHelper;
import com.lanrono.driver.util.ToastUtil;
import com.lanrono.driver.view.GetCaseView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.example.aapinche_driver.R;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 完成一个订单流程
 */
public class GetCaseSuccess extends BaseActivity implements View.OnClickListener,
        GetCaseView, AMap.InfoWindowAdapter,
        AMap.OnInfoWindowClickListener {

    /**
     * Shown or hidden only by setStatusVisibility, together with the order-time and status views.
     */
    public RelativeLayout backLayout;
    public MapView mapView;
    public AMap aMap;
    /**
     * Set true in initViews and false in onDestroy; public so helper objects holding this activity
     * can tell whether it is still alive.
     */
    public boolean active = true;
    private TextView phoneView;
    private TextView startView;
    private TextView endView;
    private Button gotOnButton;
    private LinearLayout endLngLayout;
    private LinearLayout endVoiceLayout;
    TextView timeView;
    private Intent intent;
    private ImageView navigationImage;
    private TextView addendStateView;
    private LinearLayout navInfoLayout;
    private TextView orderTimeView;
    private LinearLayout orderTimeLayout;
    Button playVoiceButton;
    private LinearLayout subsidyLayout;
    private TextView subsidyView;

    private TextView cancelView;
    private TextView moneyView;
    /**
     * Filled through setOrderId and sent with the updateorderresponse request when the phone
     * number is tapped.
     */
    String orderId;
    SimpleHelper helper;
    OrderStateObserver presenter;
    /**
     * Only created in the non-type-1 branch when the subsidy amount is nonzero; otherwise stays
     * null.
     */
    Dialog dialog;
    /**
     * One player per playback: playVoice releases the old one before creating the next, and
     * onDestroy releases the last.
     */
    MediaPlayer mediaPlayer;
    /**
     * Coordinates are kept as strings and parsed with Double.valueOf at every use, so a null or
     * non-numeric value throws there; initMap and drawRoute catch that.
     */
    private String destLat;
    private String destLng;
    Context context;
    /**
     * 1 selects the Order extra; every other value, including the default 0, selects the
     * CheckDriver extra.
     */
    int type;
    private RelativeLayout callLayout;
    LinearLayout voiceLayout;
    RouteOverLay routeOverlay;
    Order order;
    public AMapNavi aMapNavi;
    public CheckDriver driverInfo;
    /**
     * Also assigned to the inherited handler field in initViews, and used to post pollingRunnable.
     */
    Handler mapHandler = new MapHandler(this);
    protected String logTag = "GetCaseSuccess";

    /**
     * Posted once, 10 seconds after initData, and removed from mapHandler in onDestroy.
     */
    public Runnable pollingRunnable = new PollingRunnable(this);

    @Override
    public void initViews() {
        // Keeps the display on while the driver is heading to the pickup.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.getcase_success);
        setRestartHome(true);
        intent = getIntent();
        handler = mapHandler;
        context = this;
        active = true;
        // A missing "value" extra gives 0, which takes the CheckDriver branch below.
        type = intent.getIntExtra("value", 0);
        // Looks up every view first, since the presenter call below and the branches after it
        // write into those fields.
        initData();

        this.presenter = new OrderStateObserver(this);
        this.presenter.showOrderInfo(type,
                (Order) getIntent().getSerializableExtra("mode"),
                (CheckDriver) getIntent().getSerializableExtra("modedriver"));

        // Order branch: the subsidy row appears only when the subsidy is nonzero, and the money
        // label is hidden when the amount is 0.
        if (type == 1) {
            order = (Order) getIntent().getSerializableExtra("mode");
            if (order != null) {
                if (order.getSubsidyMoney() != 0) {
                    subsidyLayout.setVisibility(View.VISIBLE);
                    subsidyView.setText(order.getSubsidyMoney() + "");
                }
                passengerNameView.setVisibility(View.INVISIBLE);
                passengerNameView.setText(order.getName());
                moneyView.setText("￥" + order.getMoney());
                if (order.getMoney() == 0) {
                    moneyView.setVisibility(View.GONE);
                }
            }
        } else {
            // CheckDriver branch: with a nonzero subsidy, the money label briefly shows the
            // subsidy, and a blocking dialog announces the amount; the label is overwritten with
            // getMoney in the block that follows.
            driverInfo = (CheckDriver) getIntent().getSerializableExtra(
                    "modedriver");
            if (driverInfo.getSubsidymoney() != 0) {
                subsidyLayout.setVisibility(View.VISIBLE);
                subsidyView.setText(driverInfo.getSubsidymoney() + "");
                moneyView.setText("￥" + driverInfo.getSubsidymoney());
                dialog = new Dialog(this, R.style.check_Dialog);
                View v = getLayoutInflater().inflate(
                        R.layout.yufu_ps_dialog, null);
                TextView dialogText = (TextView) v
                        .findViewById(R.id.yufu_ps_dialog_money);
                RelativeLayout sureArea = (RelativeLayout) v
                        .findViewById(R.id.sure_area);
                dialogText.setText(driverInfo.getSubsidymoney() + "");
                dialog.setContentView(v);
                dialog.getWindow().setGravity(Gravity.CENTER);
                // Not cancelable, so it closes only through the sure area's
                // DismissProgressClickListener.
                dialog.setCancelable(false);
                dialog.show();
                // 设置宽度
                WindowManager windowManager = getWindowManager();
                Display display = windowManager.getDefaultDisplay();
                // The attributes are changed after show(); the width becomes 80% of the display,
                // for example 1080 px wide gives (int) 864.0 = 864 px.
                WindowManager.LayoutParams lp = dialog.getWindow()
                        .getAttributes();
                lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
                dialog.getWindow().setAttributes(lp);
                sureArea.setOnClickListener(new DismissProgressClickListener(
                        this));
            }
            if (driverInfo != null) {
                passengerNameView.setText(driverInfo.getName());
                loadDriverHead(driverHeadImage, driverInfo.getHead());
                moneyView.setText("￥" + driverInfo.getMoney());
                if (driverInfo.getMoney() == 0.0) {
                    moneyView.setVisibility(View.GONE);
                }
            }
        }
        // The map is created with a new empty Bundle rather than the saved instance state.
        Bundle data = new Bundle();
        mapView.onCreate(data);
        // Must follow mapView.onCreate, because getMap is read inside initMap.
        initMap();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // Any failure here, such as destLat being null, is only printed, leaving the map without a
        // camera move or route.
        try {
            aMap = mapView.getMap();
            routeOverlay = new RouteOverLay(aMap, null, context);
            aMapNavi = AMapNavi.getInstance(context);
            aMapNavi.setAMapNaviListener(naviListener);
            // Centres the camera on the destination at zoom 18 before any route is drawn.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                    Double.valueOf(destLat), Double.valueOf(destLng)), 18));
            aMap.setMyLocationEnabled(true);
            aMap.setMyLocationType(1);
            aMap.setOnInfoWindowClickListener(this);// 设置
            // 点击infowindow的监听方法
            aMap.setInfoWindowAdapter(this);// 设置为自定义模式
            // Draws markers and requests the route as soon as the map is configured.
            drawRoute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否安装了指定包名的应用
     */
    private boolean isAppInstalled(String packageName) {
        // Reports an app as installed only if its directory under /data/data exists and is visible
        // to this process.
        String packagePath = "/data/data/" + packageName;
        File file = new File(packagePath);
        return file.exists();
    }

    /**
     * 播放语音
     */
    private void playVoice() {
        // The button stays disabled until playback is handled; only the IOException path below
        // re-enables it directly.
        playVoiceButton.setEnabled(false);
        // The file is expected at external storage + "/pinche/voice/" + the file name JsonParser
        // derives from voiceUrl.
        String localUrl = Environment.getExternalStorageDirectory()
                .getAbsolutePath()
                + "/pinche/voice/"
                + JsonParser.getFileName(voiceUrl);
        try {
            // Releases any earlier player so repeated taps don't keep several players alive.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(localUrl);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            playVoiceButton.setEnabled(true);
            AppContext.showToast(this, "语音播放失败");
        }
        try {
            // The completion listener is attached after start(); if this throws, the player is
            // stopped instead.
            mediaPlayer
                    .setOnCompletionListener(new CompletionEnableListener(this));
        } catch (Exception e) {
            mediaPlayer.stop();
        }
    }

    /**
     * Downloads path into the directory named by R.string.voice_path, using JsonParser's file
     * name; a false return from download produces the SD-card toast, while IOException goes to the
     * caller.
     */
    final void saveVoiceFile(String path) throws IOException {
        String destDir = getResources().getString(R.string.voice_path);
        String fileName = JsonParser.getFileName(path);
        FileDownloader fileDownloader = new FileDownloader();
        if (!fileDownloader.download(path, destDir, fileName + "")) {
            ToastUtil.show(getApplicationContext(), "SD卡不存在");
        }
    }

    ImageLoader imageLoader;

    public void loadDriverHead(ImageView imageView, String url) {
        // Creates the single ImageLoader lazily under this object's lock, so concurrent calls
        // share one loader.
        synchronized (this) {
            if (imageLoader == null) {
                imageLoader = new ImageLoader();
            }
            // The view is tagged with the URL and shows the default head image until the loader's
            // callback runs.
            imageView.setTag(url);
            imageView.setImageResource(R.drawable.driverhead);
            imageLoader.loadImage(url, imageView,
                    "/pinche/drvierface/", context,
                    new ImageDisplayCallback(this), 100, 100);
        }
    }

    private RoundAngleImageView driverHeadImage;
    private TextView passengerNameView;

    @Override
    public void showLoading(Boolean show, String msg) {
        // true shows a progress indicator with msg as its text; false dismisses it.
        if (show) {
            showProgress(context, msg);
        } else dismissProgress();
    }

    /**
     * 计算时间
     *
     * @param distance 公里
     * @return 分钟为单位
     */
    public int toMinutes(float distance) {
        // Scales then integer-divides: 2.5 km becomes 250, and 250 / 60 gives 4; the info window
        // adds 1 and shows 5 minutes.
        distance = distance * 100;
        return ((int) distance) / 60;
    }

    double offsetAngle = 52.35987755982988;

    /**
     * 从高德到百度的转换
     */
    Double[] convertCoordinate(double gaodeX, double gaodeY) {
        // Called with (latitude, longitude), so x holds the longitude and y the latitude; they
        // become a radius and angle, each slightly perturbed, then go back to Cartesian form with
        // fixed offsets added. The result is {lat, lng}.
        double x = gaodeY;
        double y = gaodeX;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * offsetAngle);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * offsetAngle);
        double bd_lng = z * Math.cos(theta);
        double bd_lat = z * Math.sin(theta);
        return new Double[]{bd_lat + 0.0060, bd_lng + 0.0065};
    }


    private CountdownTimer countDown;
    Thread worker;

    @Override
    public void initData() {
        // Marks the push queue as holding an accepted order; onDestroy sets it back to NONE.
        PushQueue.getInstance().setState(OrderState.ISSUCESS);
        driverHeadImage = (RoundAngleImageView) findViewById(R.id.order_user_name_img);
        passengerNameView = (TextView) findViewById(R.id.order_user_name_tv);
        playVoiceButton = (Button) findViewById(R.id.order_voice_paly_btn);
        moneyView = (TextView) findViewById(R.id.ordre_info_money_tv);
        subsidyLayout = (LinearLayout) findViewById(R.id.getcase_success_lin);
        subsidyView = (TextView) findViewById(R.id.getcase_success_view);
        cancelView = (TextView) findViewById(R.id.cancel);
        backLayout = (RelativeLayout) findViewById(R.id.getcase_back_ry);

        navigationImage = (ImageView) findViewById(R.id.map_navigation_img);
        navigationImage.setOnClickListener(this);
        addendStateView = (TextView) findViewById(R.id.getcase_addend_state_tv);
        orderTimeView = (TextView) findViewById(R.id.getcase_order_time_tv);
        timeView = (TextView) findViewById(R.id.time_tv);
        orderTimeLayout = (LinearLayout) findViewById(R.id.getcase_orde_time_ly);
        phoneView = (TextView) findViewById(R.id.getcase_succsee_phone_tv);
        startView = (TextView) findViewById(R.id.getcase_succsee_start_tv);
        endView = (TextView) findViewById(R.id.getcase_succsee_end_tv);
        endLngLayout = (LinearLayout) findViewById(R.id.end_lng);
        endVoiceLayout = (LinearLayout) findViewById(R.id.end_voice_ry);
        mapView = (MapView) findViewById(R.id.simple_route_map);
        gotOnButton = (Button) findViewById(R.id.got_on);
        voiceLayout = (LinearLayout) findViewById(R.id.voice);
        callLayout = (RelativeLayout) findViewById(R.id.call);
        voiceIconView = (TextView) findViewById(R.id.voice_ico);
        callLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        gotOnButton.setOnClickListener(this);
        playVoiceButton.setOnClickListener(this);
        // Three drawable frames for the voice icon, stepped through by voiceHandler with
        // voiceFrame as the index.
        voiceIcons = new int[3];
        voiceIcons[0] = R.drawable.laba_1;
        voiceIcons[1] = R.drawable.laba_2;
        voiceIcons[2] = R.drawable.laba;

        voiceHandler = new AnimationHandler(this);

        // The first poll runs 10 seconds after the screen opens.
        mapHandler.postDelayed(pollingRunnable, 10 * 1000);
        // Counts 60 seconds in 1-second ticks; tapping the phone number cancels it and hides
        // timeView.
        countDown = new CountdownTimer(this, 1000 * 60, 1000);
        countDown.start();
    }

    @Override
    public void showMessage(String msg) {
        AppContext.showToast(context, msg);
    }

    public void drawRoute() {
        try {
            // Runs only when a last location exists and its longitude is at least 1, so a fix at
            // or near zero draws nothing; the coordinates themselves come from AppContext.latitude
            // and longitude.
            if (AppContext.lastLocation != null && !(AppContext.lastLocation.getLongitude() < 1)) {
                Log.d(logTag, "Walking routes are calculation");
                // Clears earlier markers and overlays so a repeated call doesn't stack duplicate
                // pins.
                aMap.clear();
                LatLng sLatLng = new LatLng(Double.valueOf(AppContext.latitude),
                        Double.valueOf(AppContext.longitude));
                LatLng eLatLng = new LatLng(Double.valueOf(destLat),
                        Double.valueOf(destLng));
                LatLonPoint start = new LatLonPoint(Double.valueOf(AppContext.latitude),
                        Double.valueOf(AppContext.longitude));
                LatLonPoint end = new LatLonPoint(Double.valueOf(destLat),
                        Double.valueOf(destLng));
                AppConfig.logError(logTag, sLatLng.toString());
                AppConfig.logError(logTag, eLatLng.toString());
                Bitmap personIcon = BitmapFactory
                        .decodeResource(getResources(), R.drawable.mappeople);

                Bitmap carIcon = BitmapFactory
                        .decodeResource(getResources(), R.drawable.mapcar_icon);

                // Both icons are scaled to 26 × 36 dp, converted to pixels for the current
                // display.
                personIcon = BitmapUtil.scaleBitmap(personIcon,
                        AppUtils.dpToPxRounded(26, context),
                        AppUtils.dpToPxRounded(36, context));

                carIcon = BitmapUtil.scaleBitmap(carIcon,
                        AppUtils.dpToPxRounded(26, context),
                        AppUtils.dpToPxRounded(36, context));

                // The destination gets the person icon, the current position the car icon below.
                // Only this marker opens its info window.
                Marker destMarker = aMap.addMarker(new MarkerOptions().position(
                        eLatLng).title("")
                        .icon(BitmapDescriptorFactory.fromBitmap(personIcon))
                        .perspective(true).draggable(true));

                aMap.addMarker(new MarkerOptions().position(
                        sLatLng).title("")
                        .icon(BitmapDescriptorFactory.fromBitmap(carIcon))
                        .perspective(true).draggable(true));
                // Opening the window makes AMap call getInfoWindow, which builds the distance and
                // time text.
                destMarker.showInfoWindow();
                // 搜索线路
                RouteSearch mapSearch = new RouteSearch(this);
                mapSearch.setRouteSearchListener(new DriveRouteListener(this));
                RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                        start, end);
                // Requests a driving route with mode 0x2 and no waypoints or avoid areas; the
                // result arrives asynchronously in DriveRouteListener.
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                        fromAndTo, 0x2, null, null, "");
                mapSearch.calculateDriveRouteAsyn(query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setOrderTime(String orderTime) {
        orderTimeView.setText(orderTime);
    }

    @Override
    public void setStatusVisibility(int type) {
        // Type 1 hides the order time, the status text and the back area; any other type shows
        // them.
        orderTimeLayout.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        addendStateView.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        backLayout.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A no-show report goes through a confirmation dialog; CancelOrderClickListener2
            // handles the confirm button.
            case R.id.cancel:
                AlertDialogBuilder builder = new AlertDialogBuilder(context);
                builder.setMessage("是否确定乘客爽约?");
                builder.setTitle("提醒！");
                builder.setPositiveButton("确定", new CancelOrderClickListener2(this));
                builder.setNegativeButton("取消", new DismissDialogListener(this));
                builder.create().show();
                break;
            case R.id.order_voice_paly_btn:
                playVoice();
                break;
            case R.id.voice:
                playVoice();
                break;
            case R.id.getcase_succsee_phone_tv:
                // Tapping the number stops the countdown and notifies the server before dialing;
                // the reply goes to orderObserver.
                countDown.cancel();
                timeView.setVisibility(View.GONE);
                ApiClient apiClient = new ApiClient();
                String param = ParamBuilder.updateOrderResponse(AppContext.getUserKey(), orderId);
                apiClient.request(context, "updateorderresponse", param, orderObserver);
                try {
                    Uri uri;
                    if (type == 1) {
                        // Dials the passenger for type 1 and the CheckDriver's mobile otherwise; a
                        // null object or any failure leads to the open-failed toast.
                        uri = Uri.parse("tel:" + order.getPassengerMobile());
                    } else {
                        uri = Uri.parse("tel:" + driverInfo.getMobile());
                    }
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppContext.showToast(context, "打开失败");
                }
                break;
            // Boarding must be confirmed; ConfirmOrderClickListener handles the confirm button.
            case R.id.got_on:
                builder = new AlertDialogBuilder(context);
                builder.setMessage("确定乘客是否上车?");
                builder.setTitle("提醒！");
                builder.setPositiveButton("确定", new ConfirmOrderClickListener(this));
                builder.setNegativeButton("取消", new DialogDismissListener2(this));
                builder.create().show();
                break;
            // The navigation area inside the info window tries the AMap app first, then the Baidu
            // app with converted coordinates, and otherwise opens an AMap web page and shows a
            // toast.
            case R.id.mapview_custom_info_navi_ly:
                try {
                    Intent intent;
                    if (isAppInstalled("com.autonavi.minimap")) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        String addr = String
                                .format("androidamap://navi?sourceApplication=amap&poiname=fangheng&poiid=BGVIS&lat=%s&lon=%s&dev=1&style=2&",
                                        destLat, destLng);
                        Log.v(logTag, addr);
                        Uri uri = Uri.parse(addr);
                        intent.setData(uri);
                        intent.setPackage("com.autonavi.minimap");
                        startActivity(intent);
                    } else {
                        try {
                            if (isAppInstalled("com.baidu.BaiduMap")) {
                                convertCoordinate(Double.valueOf(AppContext.latitude),
                                        Double.valueOf(AppContext.longitude));
                                Double[] baiduDest = convertCoordinate(Double.valueOf(destLat),
                                        Double.valueOf(destLng));
                                String url = String
                                        .format("intent://map/direction?destination=latlng:%s,%s|name:乘客位置&mode=driving&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end",
                                                baiduDest[0], baiduDest[1]);
                                Log.e(logTag, url);
                                // Parses the intent: URI into an Intent; a malformed string raises
                                // URISyntaxException, which is caught just below.
                                intent = Intent.getIntent(url);
                                startActivity(intent);
                                Log.e("GasStation", "百度地图客户端已经安装");
                            } else {
                                intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri content_url = Uri
                                        .parse(String.format("http://mo.amap.com/?from=%s,%s(我的位置)&to=%s,%s(乘客位置)&type=0&opt=1&dev=1",
                                                AppContext.latitude, AppContext.longitude, destLat, destLng));
                                intent.setData(content_url);
                                startActivity(intent);
                                AppContext.showToast(context, "本机没有地图应用请安装");
                            }
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    AppContext.showToast(context, "打开失败");
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void setStartAddress(String startPoint) {
        startView.setText(startPoint);
    }

    @Override
    public void setEndAddress(String endPoint) {
        endView.setText(endPoint);
    }

    @Override
    public void showComplaintDialog() {
        // The complaint choice is delegated: CancelOrderClickListener handles confirm and
        // ComplainCancelListener handles cancel.
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setMessage("是否投诉乘客");
        builder.setTitle("提醒！");
        builder.setPositiveButton("确定", new CancelOrderClickListener(this));
        builder.setNegativeButton("取消", new ComplainCancelListener(this));
        builder.create().show();
    }

    @Override
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void setDestLat(String lat) {
        this.destLat = lat;
    }

    @Override
    public void setDestLng(String lng) {
        destLng = lng;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    public float getDistance() {
        // Straight-line distance in metres between the current position and the destination, not
        // the route length.
        float mLinearDistance = AMapUtils.calculateLineDistance(new LatLng(
                Double.valueOf(AppContext.latitude), Double.valueOf(AppContext.longitude)),
                new LatLng(Double.valueOf(destLat), Double.valueOf(destLng)));
        // The US locale fixes '.' as the decimal separator so Float.valueOf can parse the text;
        // 1234.5 m becomes 1.2345 km, formatted as "1.23", returning 1.23f, and 500 m becomes
        // ".50", which parses to 0.5f.
        DecimalFormat decimalFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
        String mRouteLen = decimalFormat.format((float) mLinearDistance / 1000);
        return Float.valueOf(mRouteLen);
    }

    TextView voiceIconView;
    private Handler voiceHandler;
    int[] voiceIcons;
    int voiceFrame;
    DataCallback dataCallback = new LocationCallback(this);
    AMapNaviListener naviListener = new NaviEventListener(this);
    NetManager.JSONObserver orderObserver = new CaseJsonObserver(this);

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated on every call and navInfoLayout is reassigned to it, so the click
        // listener always belongs to the window currently shown.
        View propertyInfoWindow = getLayoutInflater().inflate(
                R.layout.mapview_custom_navi_info_window, null);
        TextView snippetView = (TextView) propertyInfoWindow.findViewById(R.id.snippet);
        navInfoLayout = (LinearLayout) propertyInfoWindow
                .findViewById(R.id.mapview_custom_info_navi_ly);
        navInfoLayout.setOnClickListener(this);
        snippetView.setText(Html.fromHtml("距离  <font color='#e52f17'>"
                + getDistance() + "公里  </font>预计 <font color='#e52f17'>"
                + (toMinutes(getDistance()) + 1) + "分钟 </font>"));
        return propertyInfoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Builds the same content as getInfoWindow, using the same layout and text.
        View propertyInfoWindow = getLayoutInflater().inflate(
                R.layout.mapview_custom_navi_info_window, null);
        TextView snippetView = (TextView) propertyInfoWindow.findViewById(R.id.snippet);
        navInfoLayout = (LinearLayout) propertyInfoWindow
                .findViewById(R.id.mapview_custom_info_navi_ly);
        navInfoLayout.setOnClickListener(this);
        snippetView.setText(Html.fromHtml("距离  <font color='#e52f17'>"
                + getDistance() + "公里  </font>预计 <font color='#e52f17'>"
                + (toMinutes(getDistance()) + 1) + "分钟 </font>"));
        return propertyInfoWindow;
    }

    @Override
    public void goHome() {
        finish();
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public void setVoiceUrl(final String url) {
        // Any URL containing "http" switches the layout to the voice player; otherwise the
        // end-address row stays and the play button is hidden.
        if (url.indexOf("http") >= 0) {
            endLngLayout.setVisibility(View.GONE);
            endVoiceLayout.setVisibility(View.VISIBLE);
            playVoiceButton.setVisibility(View.VISIBLE);
        } else {
            endLngLayout.setVisibility(View.VISIBLE);
            endVoiceLayout.setVisibility(View.GONE);
            playVoiceButton.setVisibility(View.GONE);
        }
        // The URL is handed to OpenUrlTask on a new background thread before voiceUrl is stored.
        new Thread(new OpenUrlTask(this, url)).start();
        voiceUrl = url;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the queue's first entry and resets its state, pairing with the ISSUCESS set in
        // initData.
        PushQueue.getInstance().removeFirst();
        PushQueue.getInstance().setState(OrderState.NONE);
        // Map teardown errors are ignored, including aMap or aMapNavi being null after a failed
        // initMap.
        try {
            aMap.clear();
            aMap = null;
            aMapNavi.destroy();
            mapView.onDestroy();
        } catch (Exception e) {

        }

        // Without this, the 10-second pollingRunnable posted in initData could still run after the
        // activity is gone.
        mapHandler.removeCallbacks(pollingRunnable);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        active = false;
        // Unregisters from the app manager and from the push listener list so neither keeps
        // calling this activity.
        AppManager.getInstance().removeActivity(this);
        ActivityList.listeners.remove(this);
    }

    String voiceUrl;

    @Override
    public void onTick(int time) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back key-down is handled here; every other key goes to the superclass.
        boolean result = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            try {
                boolean isCompleted;
                if (type == 1) {
                    // Back is allowed when the demand type is anything but 1; a demand type of 1
                    // shows the in-progress toast. A null order or driverInfo is caught, and the
                    // key is still consumed without finishing.
                    isCompleted = order.getDemandType() == 1;
                } else {
                    isCompleted = driverInfo.getDemandType() == 1;
                }
                isCompleted = !isCompleted;

                if (isCompleted) {

                    finish();
                } else AppContext.showToast(context, "正在进行的订单不允许返回");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            result = super.onKeyDown(keyCode, event);

        return result;
    }

}
