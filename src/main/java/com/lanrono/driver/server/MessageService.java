/*
 * Background service that receives push socket messages as a HomePageView listener. It adds itself
 * to ActivityList.listeners in onCreate and removes itself in onDestroy, so it gets onMessage
 * calls only while it is alive. New orders are queued in PushQueue. A successful dispatch reply
 * sets the queue to loading and alerts the driver, and one second later PushOrderTask shows the
 * first order. Order-taken, payment-sound and init messages are handled in the same switch. A
 * message sent to the handler field clears the order notification and, when no dialog is showing,
 * the head of the queue.
 */
package com.lanrono.driver.server;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.lanrono.driver.activity.GetCaseSuccess;
import com.lanrono.driver.activity.HomePageOne;
import com.lanrono.driver.activity.SetPrice;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.app.AppUtils;
import com.lanrono.driver.bean.CheckDriver;
import com.lanrono.driver.bean.PushMode;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.dialog.OrderDialog;
import com.lanrono.driver.push.ActivityList;
import com.lanrono.driver.push.HomePageView;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.push.ParamBuilder;
import com.lanrono.driver.push.PushQueue;
import com.lanrono.driver.state.OrderState;
import com.lanrono.driver.util.ApiClient;
import com.lanrono.driver.util.BitmapUtil;
import com.alibaba.fastjson.JSON;
import com.example.aapinche_driver.R;

import java.io.IOException;
import java.util.Map;

public class MessageService extends Service implements HomePageView {

	public Context context;
	private boolean needInit = true;
	/**
	 * firstPushTime and lastPushTime bound a window of pushes that arrive while an order is in
	 * progress; both are zero when no window is open.
	 */
	private long firstPushTime = 0;
	private long lastPushTime = 0;
	public Handler handler = new MessageServiceHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.context = this;

		ActivityList.listeners.add(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		ActivityList.listeners.remove(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * Posts the order notification under id 1, the id cancelNotification removes. With
	 * openSetPrice, a tap opens SetPrice carrying the order and type 100, and an AlertTask thread
	 * is started; without it, a tap opens HomePageOne. An order type of "1" picks the real-time
	 * texts, and any other type picks the reservation texts.
	 */
	final void showOrderNotification(Context context,
			PushMode orderMode, boolean openSetPrice) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(NOTIFICATION_SERVICE);
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
		Intent intent;
		if (openSetPrice) {
			intent = new Intent(context, SetPrice.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("mode", orderMode);
			intent.putExtra("type", 100);
			intent.putExtras(bundle);
		} else {
			intent = new Intent(context, HomePageOne.class);
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		Bitmap largeIcon = BitmapUtil.scale(bitmap,
				AppUtils.dpToPxRounded(36, context),
				AppUtils.dpToPxRounded(36, context));
		Notification notification = new NotificationCompat.Builder(context)
				.setLargeIcon(largeIcon)
				.setSmallIcon(
						android.os.Build.VERSION.SDK_INT >= 21 ? R.drawable.motice_icon
								: R.drawable.notification_icon)
				.setTicker(orderMode.getType().equals("1") ? "实时订单点击报价" : "预约订单-点击报价")
				.setContentTitle(orderMode.getType().equals("1") ? "实时订单" : "预约订单")
				.setContentText(orderMode.getStartAddress() + "到"
						+ orderMode.getEndAddress()).setAutoCancel(false)
				.setContentIntent(pendingIntent).getNotification();
		// Assigning flags replaces what the builder set; auto-cancel is set here and show-lights
		// is added below.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		// 声音为默认声音
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// 震动默认
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.ledARGB = Color.GREEN;
		notification.ledOnMS = 300;
		notification.ledOffMS = 500;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notificationManager.notify(1, notification);
		if (openSetPrice)
			new Thread(new AlertTask(this)).start();
	}

	/**
	 * 取消订单通知
	 */
	final void cancelNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 清除之前的通知栏消息
		notificationManager.cancel(1);
	}

	/**
	 * Sends the stored user key and id to the server's driverinit call. SessionCheckObserver logs
	 * out when the reply reports failure.
	 */
	public void initDriver() {
		String params = ParamBuilder.buildDriverParams(AppContext.getUserKey(), AppContext.getStoredUserId());
		new ApiClient().request(AppContext.context, "driverinit", params,
				new SessionCheckObserver(this));
	}

	@Override
	public void onNetworkChanged(boolean state) {

	}

	@Override
	public void onMessage(int id, ReturnMode message) {

		Log.v("Sockrt", message.toString());
		switch (id) {
		// needInit starts true and this class never clears it, so every 111 message sends
		// initDriver.
		case 111:
			if (needInit) {
				initDriver();
			}
			break;
		case 110:
			// 新的推送信息
			PushMode pushmode = JsonParser.parse(message
					.getData().toString(), PushMode.class);
			PushQueue.getInstance().addPush(pushmode);

			System.out.println("订单来了");
			// While an order is in progress, the first push stamps firstPushTime and later pushes
			// stamp lastPushTime. Once the two are over 60 s apart, the queue state is forced back
			// to NONE and the window is reset. Example: pushes at 0 s and 61 s give 61000 - 0 >
			// 60000, so the state resets before this push is dispatched. On the first push
			// lastPushTime is 0, so the difference is negative and nothing resets.
			if (PushQueue.getInstance().getState() != OrderState.NONE) {
				if (firstPushTime == 0) {
					firstPushTime = System.currentTimeMillis();
				} else {
					lastPushTime = System.currentTimeMillis();
				}
				if (lastPushTime - firstPushTime > 1000 * 60) {
					PushQueue.getInstance().setState(OrderState.NONE);
					firstPushTime = 0;
					lastPushTime = 0;
				}
			}
			PushQueue.getInstance().dispatchPush(pushmode);

			break;

		case 108:
			// A successful 108 reply closes the push window. With orders queued, the state becomes
			// ISLOADING, the driver is alerted by sound in mode 1 or by vibration in mode 2, and
			// PushOrderTask is posted one second later through a Handler on the calling thread's
			// looper. Otherwise the queue head is dropped and the state goes back to NONE.
			if (message.getSuccess()) {
				firstPushTime = 0;
				lastPushTime = 0;
				if (PushQueue.getInstance().size() > 0) {
					PushQueue.getInstance().setState(OrderState.ISLOADING);
					if (AppContext.getAlertMode() == 1) {
						MediaPlayer player = MediaPlayer.create(AppContext.context,R.raw.global);
						try {
							player.prepare();
						} catch (IllegalStateException e1) {
						} catch (IOException e1) {
						}
						player.start();
						player.setOnCompletionListener(new OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								// Each alert player releases itself when playback completes.
								mp.release();
							}
						});
					} else if (AppContext.getAlertMode() == 2) {
						AppUtils.vibrate(AppContext.context);
					}
					new Handler().postDelayed(new PushOrderTask(this), 1000);
				} else {
					PushQueue.getInstance().removeFirst();
					PushQueue.getInstance().setState(OrderState.NONE);
				}
			} else {
				PushQueue.getInstance().removeFirst();
				PushQueue.getInstance().setState(OrderState.NONE);
			}
			break;
		// An order-taken message plays sound 0, marks the queue ISSUCESS and dismisses the order
		// dialog if it is showing. It then starts CaseSuccessTask for a second sound chosen by
		// demand type and opens GetCaseSuccess with the parsed driver under "modedriver".
		case 104:
			// 抢单成功
			AppUtils.playSound(context, 0);
			CheckDriver modedriver = JsonParser.parse(
					message.getData().toString(), CheckDriver.class);
			PushQueue.getInstance().setState(OrderState.ISSUCESS);
			// 取消窗口
			if (OrderDialog.create(context, null).isShowing())
				OrderDialog.create(context, null).dismiss();
			new Thread(new CaseSuccessTask(this, modedriver)).start();
			// 跳转到 GetCaseSuccess.class
			Intent intent = new Intent();
			intent.setClass(this, GetCaseSuccess.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("modedriver", modedriver);
			// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
			// context, not from an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		// The payment sound plays only when HomePageOne.instance is null. payType 1 and 2 each
		// pick a sound, and any other value plays nothing.
		case 113:
			// 支付结果提示音
			if (HomePageOne.instance == null) {
				String data = message
						.getData().toString().trim();
				Map<String,Object> dataJson = JSON.parseObject(data);
				
				// An empty data object plays no sound.
				if (dataJson.size()>0) {
					int payType = (Integer)dataJson.get("payType");
					MediaPlayer player = null;
					if (payType == 1) {
						player = MediaPlayer.create(MessageService.this, R.raw.paysuccess);
					}else if(payType==2){
						player = MediaPlayer.create(MessageService.this, R.raw.cashpayment);
					}
					if (player == null) {
						break;
					}
					try {
						if (player!=null) {
							player.stop();
						}
						player.prepare();
					} catch (IllegalStateException e1) {
					} catch (IOException e1) {
					}
					player.start();
					player.setOnCompletionListener(new OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							if(!mp.isPlaying()){
								mp.stop();
								mp.release();
							}
						}
					});
				}
			}
			break;
		default:
			break;
		}
	}

}
