/*
 * Drives the driver sign-up and password-reset flows through the app's screens from the main page,
 * checking each screen's enabled buttons, toasts and the RegisterDriverInfo it passes on in the
 * "info" extra. Helpers chain in order: mainPage opens register or login, accountType gets past
 * the SMS code, licenseInfo fills the payout account, and pickCompany and pickPhoto fill the
 * license form's company and photo. The Media provider stands in for the device's image store and
 * SMS inbox, each time with one row. The server's SMS log, its store and api calls show what
 * reached the backend.
 */
package com.lanrono.driver;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.aapinche_driver.R;
import com.lanrono.driver.Entity.RegisterDriverInfo;
import com.lanrono.driver.activity.*;
import com.lanrono.driver.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Registering a driver and resetting a password, from the launcher. */
public class RegisterTest extends AppTestBase {
	/**
	 * PHONE has 11 digits, which the register screen needs before it enables the get-code button.
	 * ID is the 18-character ID number the license screen accepts; changing its last character
	 * (…1230) makes it rejected.
	 */
	static final String PHONE = "13912345678", ID = "110105199003071239";
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Waits until the activity has started another one, then returns that intent without consuming
	 * it, so a later follow can still open it.
	 */
	static Intent started(Activity a) throws Exception {
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).peekNextStartedActivity();
	}

	/** Hands the finished callee's result to the caller, as Android would. */
	static void result(Activity caller, Activity callee) {
		// The callee must already be finishing; otherwise its result code and intent are not final
		// yet.
		assertTrue(callee.isFinishing());
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		idle();
	}

	/**
	 * Opens the main page and taps a button on it, returning the screen that the tap started.
	 */
	Activity mainPage(int button) {
		// Written before launch, since MainPageActivity is created during launch and reads this
		// stored flag from that point on.
		PreferenceUtil.putBoolean(app, "isFirstRun", false);
		Activity main = launch(MainPageActivity.class);
		while (shadowOf(main).getNextStartedActivity() != null) ; // drop earlier screens' starts
		// The loop above empties the queue, so follow opens the screen this click started and not
		// an earlier one.
		click(main, button);
		return follow(main);
	}

	/**
	 * Gets through the register screen with the real SMS code and returns the account-type screen
	 * it starts. The code is read from the server once it has been sent.
	 */
	Activity accountType() throws Exception {
		Activity reg = mainPage(R.id.main_register);
		type(reg, R.id.phone_num_et, PHONE);
		click(reg, R.id.getCode);
		waitFor(() -> server.lastSmsCode(PHONE) != null);
		type(reg, R.id.code, server.lastSmsCode(PHONE));
		click(reg, R.id.next_btn_1);
		started(reg);
		return follow(reg);
	}

	/**
	 * Chooses the bank account type, fills in number and name, and returns the license-info
	 * screen.
	 */
	Activity licenseInfo(Activity acc) {
		((RadioButton) acc.findViewById(R.id.account_bank)).setChecked(true);
		type(acc, R.id.account_number, "6222020200112233");
		type(acc, R.id.account_name, "张三");
		click(acc, R.id.account_next);
		return follow(acc);
	}

	/**
	 * Opens the company list, waits for its adapter to load, taps row 1 and hands the choice back
	 * to the license screen.
	 */
	void pickCompany(Activity lic) throws Exception {
		click(lic, R.id.company);
		Activity sel = follow(lic);
		ListView list = sel.findViewById(R.id.company_list);
		waitFor(() -> list.getAdapter() != null);
		// performItemClick gets a null view, so the list's listener has to work from the position
		// alone.
		list.performItemClick(null, 1, 1);
		result(lic, sel);
	}

	/**
	 * Writes a 400x300 PNG to the cache and points the provider's one row at it. With storage
	 * shown as mounted, the photo list offers that file. Tapping it opens the crop screen, and the
	 * two results travel back crop → list → license screen.
	 */
	void pickPhoto(Activity lic) throws Exception {
		File img = new File(app.getCacheDir(), "id.png");
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", img);
		// The provider is registered under the "media" authority, and its row is set after create,
		// before any query runs.
		Robolectric.buildContentProvider(Media.class).create("media").get().row = img.getPath();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // an SD card
		click(lic, R.id.thirdth);
		Activity photos = follow(lic);
		((ListView) photos.findViewById(R.id.photo_list)).performItemClick(null, 0, 0);
		Activity crop = follow(photos);
		click(crop, R.id.Button_crop);
		result(photos, crop);
		result(lic, photos);
	}

	/** A device's store holding one row, the same text in each column: its images, or its SMS inbox. */
	public static class Media extends ContentProvider {
		String row;

		/**
		 * Returns one row whatever the URI, selection or order; every requested column gets the
		 * same text. A null projection fails at columns.length.
		 */
		public Cursor query(Uri u, String[] columns, String s, String[] a, String order) {
			MatrixCursor c = new MatrixCursor(columns);
			Object[] values = new Object[columns.length];
			Arrays.fill(values, row);
			c.addRow(values);
			return c;
		}

		/**
		 * Writes are accepted and dropped: insert returns null, and delete and update report 0
		 * rows, so nothing is stored.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Logs in from the main page and checks that HomePageOne is started next; the login screen is
	 * returned.
	 */
	Activity login(String phone, String password) throws Exception {
		Activity login = mainPage(R.id.main_login);
		type(login, R.id.phoneNum, phone);
		type(login, R.id.password, password);
		click(login, R.id.next_btn_5);
		assertEquals(HomePageOne.class.getName(), started(login).getComponent().getClassName());
		return login;
	}

	@Test
	public void registerMainSendsAndChecksTheCode() throws Exception {
		Activity reg = mainPage(R.id.main_register);
		Button get = reg.findViewById(R.id.getCode), next = reg.findViewById(R.id.next_btn_1);
		// Both buttons start disabled. A 10-digit number ("1391234567") keeps get-code off, and
		// the 11-digit PHONE turns it on.
		assertFalse(get.isEnabled() || next.isEnabled());
		type(reg, R.id.phone_num_et, "1391234567");
		assertFalse(get.isEnabled());
		type(reg, R.id.phone_num_et, PHONE);
		assertTrue(get.isEnabled());
		assertFalse(next.isEnabled());
		click(reg, R.id.getCode);
		// After sending, the button shows a 60-second countdown and stays disabled. Advancing the
		// main looper by one second brings it to 59.
		waitFor(() -> "60秒".equals(get.getText().toString()));
		assertEquals("验证码已发送", toast());
		assertFalse(get.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59秒", get.getText().toString());
		String code = server.lastSmsCode(PHONE);
		click(reg, R.id.agree_link);
		Activity agreement = follow(reg);
		assertTrue(agreement instanceof UserAgreement);
		assertTrue(shadowOf((WebView) agreement.findViewById(R.id.base_webview)).getLastLoadedUrl().endsWith("/service/agreement.html"));
		// Picks a wrong code that can never match the one sent: "111111" if the real code is
		// "000000", and "000000" in every other case.
		type(reg, R.id.code, code.equals("000000") ? "111111" : "000000");
		assertTrue(next.isEnabled());
		click(reg, R.id.next_btn_1);
		waitFor(() -> "验证码错误".equals(toast()));
		// A rejected code starts no activity.
		assertNull(shadowOf(reg).peekNextStartedActivity());
		type(reg, R.id.code, code);
		click(reg, R.id.next_btn_1);
		Intent i = started(reg);
		assertEquals(RegisterAccountType.class.getName(), i.getComponent().getClassName());
		// The next screen gets the phone and the checked code in its serialized "info".
		RegisterDriverInfo info = (RegisterDriverInfo) i.getSerializableExtra("info");
		assertEquals(PHONE, info.getMobile());
		assertEquals(code, info.getCode());
	}

	@Test
	public void accountTypeStoresThePayoutAccount() throws Exception {
		Activity acc = accountType();
		// Tapping next with both fields empty only shows a toast and leaves the screen open.
		click(acc, R.id.account_next);
		assertEquals("请填写账号和姓名", toast());
		Activity lic = licenseInfo(acc);
		assertTrue(lic instanceof RegisterLicenseInfo);
		RegisterDriverInfo info = (RegisterDriverInfo) lic.getIntent().getSerializableExtra("info");
		assertEquals(PHONE, info.getMobile());
		assertEquals("银行卡", info.getAccountType());
		assertEquals("6222020200112233", info.getAccountNumber());
		assertEquals("张三", info.getAccountName());
	}

	@Test
	public void licenseInfoChecksTheCard() throws Exception {
		Activity lic = licenseInfo(accountType());
		Button next = lic.findViewById(R.id.next_btn_4);
		type(lic, R.id.name, "李四");
		type(lic, R.id.licenseCode, ID);
		// Name and ID alone leave next disabled, and so does the company; the photo is what
		// enables it.
		assertFalse(next.isEnabled());
		pickCompany(lic);
		assertEquals("顺达汽车租赁有限公司", text(lic, R.id.companyName));
		assertFalse(next.isEnabled());
		click(lic, R.id.next_btn_4); // the listener runs though the button is off
		assertEquals("请上传证件照！", toast());
		pickPhoto(lic);
		assertTrue(next.isEnabled());
		// The ID number is checked only when next is tapped, not while typing.
		type(lic, R.id.licenseCode, "110105199003071230");
		click(lic, R.id.next_btn_4);
		assertEquals("请输入正确的身份证号码！", toast());
		type(lic, R.id.licenseCode, ID);
		Dialog checking;
		synchronized (store()) { // holds the reply back while the countdown shows
			click(lic, R.id.next_btn_4);
			checking = ShadowDialog.getLatestDialog();
			waitFor(() -> "30秒".equals(((TextView) checking.findViewById(R.id.daojishi)).getText().toString()));
			assertTrue(checking.isShowing());
		}
		// When the reply comes, the countdown dialog is replaced by a newer one. That dialog is
		// dismissed once RegisterPassword is started.
		waitFor(() -> ShadowDialog.getLatestDialog() != checking);
		assertFalse(checking.isShowing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Intent i = started(lic);
		assertEquals(RegisterPassword.class.getName(), i.getComponent().getClassName());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		RegisterDriverInfo info = (RegisterDriverInfo) i.getSerializableExtra("info");
		assertEquals("李四", info.getName());
		assertEquals(ID, info.getDriverNumber());
		// The company ID comes from the server's company list, row 1.
		assertEquals(30214022, info.getCompanyID());
		assertEquals("张三", info.getAccountName());
		// The image path in "info" points to a file that is not empty.
		assertTrue(new File(info.getDriverImage()).length() > 0);
	}

	@Test
	public void registerPasswordRegisters() throws Exception {
		Activity lic = licenseInfo(accountType());
		type(lic, R.id.name, "李四");
		type(lic, R.id.licenseCode, ID);
		pickCompany(lic);
		pickPhoto(lic);
		click(lic, R.id.next_btn_4);
		started(lic);
		Activity pw = follow(lic);
		// Each case holds password, repeat and the expected toast: empty, 17 characters (over 16),
		// a mismatch, then 5 characters (under 6). The toasts are checked in this order.
		String[][] cases = { { "", "", "请输入密码！" }, { "12345678901234567", "12345678901234567", "密码最多为16个字符" },
				{ "abc123", "abc124", "前后密码不一致！" }, { "abc12", "abc12", "密码至少为6个字符！" } };
		for (String[] c : cases) {
			type(pw, R.id.password, c[0]);
			type(pw, R.id.password_again, c[1]);
			click(pw, R.id.next_btn_5);
			assertEquals(c[2], toast());
		}
		type(pw, R.id.password, "abc123");
		type(pw, R.id.password_again, "abc123");
		((EditText) pw.findViewById(R.id.password_again)).getText().insert(2, "密"); // typed mid-text: the edit is undone
		assertEquals("abc123", text(pw, R.id.password_again));
		click(pw, R.id.next_btn_5);
		// Registering returns to the main page, and logging in with the new password must reach
		// HomePageOne.
		assertEquals(MainPageActivity.class.getName(), started(pw).getComponent().getClassName());
		assertEquals("注册成功，请登录", toast());
		login(PHONE, "abc123");
		// The key and user id that login saved are used to read the profile through the API and to
		// fetch the uploaded driver image from the test HTTP server.
		String key = PreferenceUtil.getString(app, "mUserKey", "");
		JSONObject center = api("center", "{\"key\":\"" + key + "\"}").getJSONObject("Data");
		assertEquals("李四", center.getString("Name"));
		assertTrue(center.getBooleanValue("IsRenZhengDriver"));
		assertEquals("6222020200112233", center.getJSONObject("BankAccount").getString("Account"));
		int id = PreferenceUtil.getInt(app, "mUserId", 0);
		// The image upload must not be empty; readAllBytes fails the test with an exception if the
		// URL gives no file.
		try (InputStream in = new URL("http://127.0.0.1:" + httpPort + "/files/" + id + "/driverImage").openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
	}

	@Test
	public void passwordReset() throws Exception {
		Activity login = mainPage(R.id.main_login);
		click(login, R.id.forgetPassword);
		Activity fp = follow(login);
		assertTrue(fp instanceof ForgetPassword);
		type(fp, R.id.forget_phone, "13800000000");
		click(fp, R.id.forget_getcode);
		waitFor(() -> "验证码已发送".equals(toast()));
		String code = server.lastSmsCode("13800000000");
		type(fp, R.id.forget_code, code.equals("000000") ? "111111" : "000000");
		click(fp, R.id.forget_next);
		waitFor(() -> "验证码错误".equals(toast()));
		// the code's SMS, as sent (its validity in minutes too), arrives in the device's inbox and fills the field
		Robolectric.buildContentProvider(Media.class).create("sms").get().row = server.smsOutbox("13800000000").getJSONArray("Data").getJSONObject(0).getString("Text");
		// The notification lets the app re-query the inbox, and idle runs its observer, which then
		// sets the field from the message text.
		app.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		idle();
		assertEquals(code, text(fp, R.id.forget_code));
		click(fp, R.id.forget_next);
		started(fp);
		Activity sp = follow(fp);
		Button submit = sp.findViewById(R.id.set_password_submit);
		// The new password has 5 characters and the confirmation differs, so submit stays off. A
		// trailing space and a non-ASCII character are dropped as they are typed.
		type(sp, R.id.new_password, "12345");
		type(sp, R.id.confirm_password, "654321");
		assertFalse(submit.isEnabled());
		type(sp, R.id.new_password, "12345 ");
		assertEquals("12345", text(sp, R.id.new_password));
		type(sp, R.id.new_password, "12345密");
		assertEquals("12345", text(sp, R.id.new_password));
		assertFalse(submit.isEnabled());
		// Once both fields read "654321", submit turns on.
		type(sp, R.id.new_password, "654321");
		assertTrue(submit.isEnabled());
		type(sp, R.id.confirm_password, "654321密");
		assertEquals("654321", text(sp, R.id.confirm_password));
		for (int id : new int[] { R.id.new_password, R.id.confirm_password }) { // typed mid-text: the edit is undone
			((EditText) sp.findViewById(id)).getText().insert(2, "密");
			assertEquals("654321", text(sp, id));
		}
		click(sp, R.id.set_password_submit);
		assertEquals(MainPageActivity.class.getName(), started(sp).getComponent().getClassName());
		assertEquals("密码修改成功", toast());
		// Logging in with the reset password must reach HomePageOne.
		login("13800000000", "654321");
	}
}
