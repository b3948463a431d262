/*
 * Feedback screen. onCreate binds the text field and submit button. submitIdea rejects empty input
 * with a toast before making any request, and otherwise sends the entered text to the "suggestion"
 * endpoint.
 */
package com.lanrono.driver.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.lanrono.driver.net.NetManager;
import com.lanrono.driver.push.ParamBuilder;
import com.lanrono.driver.util.ApiClient;
import com.lanrono.driver.util.PreferenceUtil;
import com.lanrono.driver.util.ToastUtil;
import com.example.aapinche_driver.R;

public class Idea extends BaseActivity {

	private Button submitButton;
	Context context;
	ProgressDialog submitDialog;
	private EditText ideaInput;

	private NetManager.JSONObserver submitObserver;

	final void submitIdea() {
		String content = ideaInput.getText().toString();
		if (content == null || content.equals("")) {
			ToastUtil.show(context, "建议内容不能为空");
			return;
		}
		// Each submission stores a new IdeaCallback in submitObserver, replacing the previous one.
		submitObserver = new IdeaCallback(this);

		ApiClient client = new ApiClient();
		// A missing key is passed as null and a missing id as 0.
		String userKey = PreferenceUtil.getString(getApplicationContext(), "mUserKey",
				null);
		int userId = PreferenceUtil.getInt(getApplicationContext(), "mUserId", 0);
		// The third argument is always 1 here. The content is passed unchanged and untrimmed, so
		// whitespace-only text passes the empty check.
		String params = ParamBuilder.buildSuggestionParams(userKey, userId, 1, content);
		client.request(context, "suggestion", params, submitObserver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.idea);

		// context is set before the listener is attached, because submitIdea uses it for both the
		// toast and the request.
		context = this;
		submitButton = (Button) findViewById(R.id.submit);
		ideaInput = (EditText) findViewById(R.id.idea_content);
		submitButton.setOnClickListener(new IdeaSubmitClickListener(this));
	}

	@Override
	public void initViews() {
	}

	public void initData() {
	}

	public void initListeners() {
	}
}
