/*
 * Checks the personal-centre screens of a logged-in driver: settings rows, share QR codes,
 * suggestions, usual route, car authentication with a cropped head photo, cropping itself and the
 * web pages each screen loads. center() logs in and opens PersonalCenter, and each test starts
 * there. pick() runs any start-for-result round trip: it opens the child, lets a lambda finish it
 * and passes its result back. What reached the server is read from the test store's "drivers" and
 * "suggestions" fields by reflection.
 */
package com.lanrono.driver;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.aapinche_driver.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanrono.cropper.CropImageView;
import com.lanrono.driver.activity.*;
import com.lanrono.driver.app.AppConfig;
import com.lanrono.driver.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

public class SettingsTest extends AppTestBase {

	/** Logged in as Login leaves it; the home screen's personal-centre button opens PersonalCenter. */
	private Activity center() throws Exception {
		loginDriver();
		// The stored phone is the one the share screen's QR codes must embed.
		PreferenceUtil.put(RuntimeEnvironment.getApplication(), "phone", "13800000000");
		Activity home = follow(launch(MainPageActivity.class));
		click(home, R.id.personal_center);
		return follow(home);
	}

	private static Activity open(Activity from, int id) {
		click(from, id);
		return follow(from);
	}

	/** Opens what `from` started for a result, lets `act` finish it, and hands the result back. */
	private static Activity pick(Activity from, int id, Consumer<Activity> act) {
		return pick(from, () -> click(from, id), act);
	}

	/**
	 * The Runnable form lets the child be started by a list tap instead of a click, as cropFirst
	 * does.
	 */
	private static Activity pick(Activity from, Runnable start, Consumer<Activity> act) {
		start.run();
		// The request is peeked before follow takes it off the queue, so receiveResult gets the
		// same intent the parent started.
		Intent req = shadowOf(from).peekNextStartedActivity();
		Activity child = follow(from);
		act.accept(child);
		idle();
		// If act does not finish the child, the assert fails here, before any result is handed
		// back.
		assertTrue(child.isFinishing());
		shadowOf(from).receiveResult(req, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
		return child;
	}

	private static void tap(Activity a, int listId, int pos) {
		ListView l = a.findViewById(listId);
		// The row's real view is built through the adapter, so listeners that read the clicked
		// view get one.
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
		idle();
	}

	/**
	 * Joins the keys' string values with single spaces, e.g. Name "李师傅" and Costom "7" give "李师傅
	 * 7". A missing key adds "null".
	 */
	private static String fields(JSONObject o, String... keys) {
		StringBuilder b = new StringBuilder();
		for (String k : keys) b.append(b.length() > 0 ? " " : "").append(o.getString(k));
		return b.toString();
	}

	private JSONObject driver() {
		// Reads the first registered driver from the store's private "drivers" array.
		return ((JSONArray) getField(store(), "drivers")).getJSONObject(0);
	}

	private static String next(Activity a) {
		// getNextStartedActivity takes the intent off the queue, so each call sees only what was
		// started since the previous one.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void settingsShowVersionCheckUpdateAndOpenRows() throws Exception {
		Activity more = open(center(), R.id.more);
		assertEquals("版本1.0", text(more, R.id.version_ps));
		click(more, R.id.version_check);
		waitFor(() -> "你当前安装的是最新版本".equals(toast()));
		int[] rows = {R.id.user_share, R.id.about_us, R.id.idea, R.id.user_agreement, R.id.chengfa};
		Class<?>[] screens = {SharePinche.class, AboutActivity.class, Idea.class, UserAgreement.class, ChengFa.class};
		// rows and screens are paired by index; each click must start exactly the matching class.
		for (int i = 0; i < rows.length; i++) {
			click(more, rows[i]);
			assertEquals(screens[i].getName(), next(more));
		}
	}

	private static String qr(ImageView v) throws Exception {
		// Reads the bitmap's pixels into an ARGB array and decodes it with ZXing's QR reader. The
		// view's drawable must be a BitmapDrawable, and an image with no code in it throws.
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
	}

	@Test
	public void shareShowsReferralAndDownloadQrCodesOfThePhone() throws Exception {
		Activity share = open(center(), R.id.center_share);
		assertTrue(qr(share.findViewById(R.id.share_core_img)).endsWith("/?m=13800000000"));
		assertTrue(qr(share.findViewById(R.id.share_down_img)).endsWith("/download.aspx?jobID=13800000000"));
	}

	@Test
	public void ideaRefusesEmptyTextThenSendsTheSuggestion() throws Exception {
		Activity idea = open(open(center(), R.id.more), R.id.idea);
		click(idea, R.id.submit);
		assertEquals("建议内容不能为空", toast());
		// Empty text is refused with one toast. Text of only spaces gets a different toast, which
		// the test has to wait for, and the screen stays open.
		type(idea, R.id.idea_content, "  ");
		click(idea, R.id.submit);
		waitFor(() -> "请输入您的意见".equals(toast()));
		assertFalse(idea.isFinishing());
		type(idea, R.id.idea_content, "多派近单");
		click(idea, R.id.submit);
		waitFor(idea::isFinishing);
		assertEquals("提交成功，感谢您的建议", toast());
		List<?> sent = getField(store(), "suggestions");
		assertEquals("多派近单", ((JSONObject) sent.get(0)).getString("Content"));
	}

	/**
	 * Sets the time on the newest dialog and presses OK, then idles so the field is updated.
	 */
	private static void pickTime(Activity a, int id, int h, int m) {
		click(a, id);
		TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
		d.updateTime(h, m);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Searches the keyword on the place screen and returns its first result. The stored name comes
	 * from that result, so "天安门" is saved as "天安门广场".
	 */
	private static Activity place(Activity route, int id, String keyword) {
		return pick(route, id, a -> {
			type(a, R.id.search_keyword, keyword);
			click(a, R.id.search_btn);
			tap(a, R.id.search_list, 0);
		});
	}

	@Test
	public void usualRouteLoadsPicksAndSaves() throws Exception {
		Activity c = center();
		// Seeds a saved route through the API, so the screen has something to load when it opens.
		api("setride", "{\"key\":\"" + PreferenceUtil.getString(c, "mUserKey", "") + "\",\"startPlace\":\"家\",\"endPlace\":\"公司\",\"startTime\":\"7:05\",\"endTime\":\"18:30\"}");
		Activity route = open(c, R.id.rout);
		waitFor(() -> text(route, R.id.start_time).equals("7:05"));
		assertEquals("18:30", text(route, R.id.end_time));
		assertEquals("家", text(route, R.id.start_place));
		// Picked times are shown with the hour unpadded and minutes in two digits: 8:05, 17:45.
		pickTime(route, R.id.start_time, 8, 5);
		pickTime(route, R.id.end_time, 17, 45);
		assertEquals("8:05", text(route, R.id.start_time));
		assertEquals("17:45", text(route, R.id.end_time));
		place(route, R.id.start_place, "北京南站");
		place(route, R.id.end_place, "天安门");
		assertEquals("北京南站", text(route, R.id.start_place));
		click(route, R.id.submit);
		waitFor(route::isFinishing);
		JSONObject r = driver().getJSONObject("Ride");
		assertEquals("北京南站 天安门广场 39.865042 116.397755 8:05 17:45", fields(r, "StartPlace", "EndPlace", "StartLat", "EndLon", "StartTime", "EndTime"));
	}

	/** A 300x200 picture saved to the device's media store; returns its path. */
	private static String deviceImage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, "a.png");
		v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// Inserting into MediaStore gives a content URI, and its DATA column gives the file path.
		// The PNG is written there once the parent folders exist.
		try (Cursor c = r.query(r.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v), new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
			c.moveToFirst();
			File f = new File(c.getString(0));
			f.getParentFile().mkdirs();
			ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", f);
			return f.getPath();
		}
	}

	/** Taps the list's first picture and crops it in MyImageView. */
	private static void cropFirst(Activity list) {
		pick(list, () -> tap(list, R.id.photo_list, 0), crop -> click(crop, R.id.Button_crop));
	}

	@Test
	public void authenticationSendsTheFormWithTheHeadPhoto() throws Exception {
		deviceImage();
		Activity auth = open(center(), R.id.myCar);
		type(auth, R.id.auth_name, "李师傅");
		// City list row 2, type row 5, colour row 1 and seat row 3 give the "上海", "SUV", "蓝" and
		// "7" checked below.
		pick(auth, R.id.auth_city, a -> tap(a, R.id.city_list, 2));
		type(auth, R.id.auth_car_num, "A88888");
		type(auth, R.id.auth_license, "L123");
		type(auth, R.id.auth_idcard, "310101199001011234");
		pick(auth, R.id.auth_car_type, a -> tap(a, R.id.regist_listview, 5));
		pick(auth, R.id.auth_car_color, a -> tap(a, R.id.regist_listview, 1));
		pick(auth, R.id.auth_seat_num, a -> tap(a, R.id.regist_listview, 3));
		// The crop result's "path" is the file whose bytes must equal the uploaded "file.head".
		String head = shadowOf(pick(auth, R.id.auth_head, SettingsTest::cropFirst)).getResultIntent().getStringExtra("path");
		click(auth, R.id.auth_submit);
		waitFor(auth::isFinishing);
		assertEquals("提交成功，请等待审核", toast());
		JSONObject d = driver();
		assertEquals("李师傅 上海A88888 L123 310101199001011234 SUV 蓝 7", fields(d, "Name", "CarNumber", "DriverLicense", "DriverNumber", "LoandId", "Operator", "Costom"));
		assertArrayEquals(java.nio.file.Files.readAllBytes(new File(head).toPath()), d.getBytes("file.head"));
	}

	private static int[] size(CropImageView v) {
		Bitmap b = v.getCroppedImage();
		return new int[] {b.getWidth(), b.getHeight()};
	}

	@Test
	public void photoListCropsAtTheRatioRotatesTogglesAndSavesTheCrop() throws Exception {
		String img = deviceImage();
		Activity auth = open(center(), R.id.myCar);
		click(auth, R.id.auth_head);
		Activity list = follow(auth);
		// The photo list's first item is the path deviceImage returned.
		assertEquals(img, ((ListView) list.findViewById(R.id.photo_list)).getAdapter().getItem(0));
		tap(list, R.id.photo_list, 0);
		Activity crop = follow(list);
		CropImageView v = crop.findViewById(R.id.CropImageView);
		// With the default ratio the 300x200 picture crops to 267x200. After rotating it is
		// 200x150, and after the ratio toggle 200x300. The toggle also enables the ratio seek bar.
		assertArrayEquals(new int[] {267, 200}, size(v));
		click(crop, R.id.Button_rotate);
		assertArrayEquals(new int[] {200, 150}, size(v));
		click(crop, R.id.fixedAspectRatioToggle);
		assertTrue(crop.findViewById(R.id.aspectRatioXSeek).isEnabled());
		assertArrayEquals(new int[] {200, 300}, size(v));
		// With the SD card removed, crop only shows a toast. Once it is remounted, the crop is
		// saved under AppConfig.IMAGE_DIR.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(crop, R.id.Button_crop);
		assertEquals("请插入SD卡", toast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(crop, R.id.Button_crop);
		String path = shadowOf(crop).getResultIntent().getStringExtra("path");
		assertTrue(path.startsWith(AppConfig.IMAGE_DIR) && new File(path).length() > 0);
		// Started directly with "image_path", MyImageView crops the same picture square, 200x200.
		Activity square = launch(MyImageView.class, new Intent(crop, MyImageView.class).putExtra("image_path", img));
		assertArrayEquals(new int[] {200, 200}, size(square.findViewById(R.id.CropImageView)));
	}

	private void page(Activity a, int id, String path) throws Exception {
		// Each page must load the web.url system property plus the path.
		String url = System.getProperty("web.url") + path;
		assertEquals(url, shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl());
	}

	@Test
	public void pagesLoadFromTheWebBase() throws Exception {
		Activity c = center();
		// The level and page screens are opened only after AppContext holds the person info.
		waitFor(() -> com.lanrono.driver.app.AppContext.getPersonInfo() != null);
		page(open(c, R.id.center_share_core), R.id.webview, "/service/award.html");
		page(open(c, R.id.center_share_down), R.id.webview, "/download.aspx?isApp=true");
		Activity level = open(c, R.id.level);
		// Level row 1 opens the VIP page for vip2, titled "铁牌会员".
		tap(level, R.id.level_list, 1);
		Activity vip = follow(level);
		page(vip, R.id.web_info, "/vip/vip2.html");
		assertEquals("铁牌会员", text(vip, R.id.huiyuanName));
		// SetPrice's fee-help row opens it so.
		page(launch(RegisterMembers.class, new Intent(c, RegisterMembers.class).putExtra("level", 100).putExtra("name", "费用说明")),
				R.id.web_info, "/service/money.html");
		page(open(c, R.id.messages), R.id.base_webview, "/service/message.html");
		Activity more = open(c, R.id.more);
		page(open(more, R.id.about_us), R.id.base_webview, "/service/about.html");
		page(open(more, R.id.user_agreement), R.id.base_webview, "/service/agreement.html");
		page(open(more, R.id.chengfa), R.id.base_webview, "/service/chengfa.html");
	}
}
