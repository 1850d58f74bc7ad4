/*
 * Runs the screen that binds a phone number to the account described by the LoginData passed in.
 * The user types a phone, asks for an SMS code, types the code and commits. Input and clicks go to
 * PhoneVerificationPresenter, which checks the phone and runs the network tasks. The presenter
 * calls back through IPhoneVerificationView to start the code countdown, show toasts or show
 * result dialogs. A text watcher keeps the code button and the commit view enabled only while
 * their inputs are filled. Each result dialog is kept in one shared field so that its own button
 * can close it.
 */
package com.prirarix.ebus.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.widget.ClearableEditText;
import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.login.presenter.PhoneVerificationPresenter;
import com.prirarix.ebus.login.view.IPhoneVerificationView;
import com.prirarix.ebus.modle.LoginData;
import com.prirarix.ebus.view.VerificationCodeView;

public class PhoneVerificationActivity extends BaseActivity implements
		OnClickListener,IPhoneVerificationView {
	private ClearableEditText edtPhone;
	private ClearableEditText edtCode;
	private VerificationCodeView btnGetCode;
	/**
	 * Login data read from the launching intent under Const.EXTAR_LOGIN_DATA and handed to the
	 * presenter on commit; the presenter reads uid, token and sig from it, so the extra must be
	 * present before commit is pressed.
	 */
	private LoginData data;
	/**
	 * Most recently shown result dialog; each dialog's button listener cancels it through this
	 * field, and showing a new dialog replaces the reference.
	 */
	private Dialog dialog;
	private View commitView;
	private PhoneVerificationPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_verification);
		setTitle("手机验证");
		data = getIntent().getParcelableExtra(Const.EXTAR_LOGIN_DATA);
		// This activity is passed both as the view callbacks and as the Activity the presenter
		// hands to its error helper.
		presenter = new PhoneVerificationPresenter(this, this);
		initView();
	}

	private void initView() {
		// One watcher instance serves both fields, because the enabled state of the buttons
		// depends on both texts together.
		TextWatcher textWatcher = new TextWatcher();
		edtPhone = (ClearableEditText) bindView(R.id.edtPhone);
		edtPhone.addTextChangedListener(textWatcher);
		edtCode = (ClearableEditText) bindView(R.id.edtCheckCode);
		edtCode.addTextChangedListener(textWatcher);
		btnGetCode = (VerificationCodeView) bindView(R.id.getCheckCode);
		btnGetCode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The presenter validates the trimmed phone and shows its own toast or error
				// dialog, so no check is made here.
				presenter.getVerificationCode(edtPhone.getText().toString()
						.trim());

			}
		});
		commitView = bindView(R.id.commit);
		commitView.setOnClickListener(this);
		findViewById(R.id.commit).setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		// Only the commit view is routed here; the code button has its own anonymous listener.
		if (view.getId() == R.id.commit) {
			String phone = edtPhone.getText().toString().trim();
			String verificationCode = edtCode.getText().toString().trim();
			// Both values are trimmed; the text watcher keeps commit disabled while either is
			// empty, so neither is rechecked for emptiness here.
			presenter.commit(phone, verificationCode, data);

		}
	}

	@Override
	public void startCountDown() {
		// Called by the presenter only after the SMS code request succeeded.
		btnGetCode.timer();
	}

	/**
	 * Builds a title-less dialog from dialog_view with the given icon, text and button listener,
	 * which touches outside do not close. requestFeature must run before setContentView, because a
	 * window rejects feature requests once content is set. The size is applied after show(): width
	 * is the screen width minus 100 px (a 1080 px screen gives 980), and height is 250 converted
	 * by UIUtils.dpi2px.
	 */
	public Dialog showDialog(String msg, Drawable drawable, OnClickListener listener) {
		Dialog dialog = new Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(this, R.layout.dialog_view, null);
		((ImageView)view.findViewById(R.id.icon)).setImageDrawable(drawable);
		((TextView)view.findViewById(R.id.message)).setText(msg);
		((Button)view.findViewById(R.id.ensure)).setOnClickListener(listener);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = getWindowManager().getDefaultDisplay().getWidth()-100;
		params.height = UIUtils.dpi2px(this, 250);
		dialog.getWindow().setAttributes(params);
		return dialog;
	}

	@Override
	public void showPhoneErrorDialog() {
		// Shown when the phone fails the presenter's length and first-digit check. Confirming
		// clears both fields and resets the code button with cancelTime and its idle label, so a
		// fresh code has to be requested.
		dialog = showDialog("手机号码错误\n您输入的是一个无效的手机号", getResources()
				.getDrawable(R.drawable.bind_fail), new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				edtPhone.setText("");
				edtCode.setText("");
				btnGetCode.cancelTime();
				btnGetCode.setText("获取验证码");
				if (dialog != null) {
					dialog.cancel();
				}

			}
		});

	}

	@Override
	public void verificationSuccess() {
		showVerificationSuccessDialog();
	}

	/**
	 * 验证成功dialog
	 */
	public void showVerificationSuccessDialog() {
		// The message appends the phone as currently typed in the field, not a value returned by
		// the server.
		dialog = showDialog("当前账户已成功绑定手机号" + edtPhone.getText().toString().trim(), getResources()
				.getDrawable(R.drawable.bind_success), new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Confirming notifies local listeners, then opens the home screen with tab index
				// 0, then closes this dialog.
				sentverificationBroadcast();
				gotoHomeActivity();
				if (dialog != null) {
					dialog.cancel();
				}

			}
		});
	}

	private void gotoHomeActivity() {
		Intent intent = new Intent(this, HomeActivity.class);
		intent.putExtra("HOME_TAB_INDEX", 0);
		startActivity(intent);

	}

	private void sentverificationBroadcast() {
		// LocalBroadcastManager delivers both intents only to receivers registered in this app
		// process: one with action ACTION_LOGIN_IN and one with Const.ACTION_LOGIN_CLOSE.
		LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);    
		Intent mIntent = new Intent("ACTION_LOGIN_IN");  
		Intent mIntent1 = new Intent(Const.ACTION_LOGIN_CLOSE);  
		mIntent.setAction("ACTION_LOGIN_IN");
		mLocalBroadcastManager.sendBroadcast(mIntent);
		mLocalBroadcastManager.sendBroadcast(mIntent1);

	}

	@Override
	public void showBindError() {
		// Confirming clears only the phone; the typed code and the code button's state are kept.
		dialog = showDialog("该手机号已被验证\n请填写有效的手机号", getResources()
				.getDrawable(R.drawable.bind_fail), new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				edtPhone.setText("");
				if (dialog != null) {
					dialog.cancel();
				}

			}
		});
	}

	@Override
	public void showVerificationCodeError() {
		// Confirming only closes the dialog and leaves both fields as typed, so the code can be
		// corrected.
		dialog = showDialog("验证码错误，请重新输入", getResources()
				.getDrawable(R.drawable.bind_fail), new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dialog != null) {
					dialog.cancel();
				}

			}
		});
	}

	@Override
	public void showToast(String msg) {
		UIUtils.showShortToastInCenter(this, msg);

	}

	@Override
	protected void onDestroy() {
		// Stops the code button's timer before the activity is torn down.
		btnGetCode.cancelTime();
		super.onDestroy();
	}

	/**
	 * Only afterTextChanged does any work; it recomputes both buttons' enabled state after each
	 * edit of either field.
	 */
	private class TextWatcher implements android.text.TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!TextUtils.isEmpty(edtPhone.getText().toString().trim())) {
				// With a phone present, the code button is enabled only when it shows one of its
				// two idle labels (get code, get again). Under any other label its state is left
				// as it is, so typing cannot re-enable it.
				if ("获取验证码".equals(btnGetCode.getText())
						|| "重新获取".equals(btnGetCode.getText())) {
					btnGetCode.setEnabled(true);
				}
			} else {
				// An empty phone disables the code button whatever its label.
				btnGetCode.setEnabled(false);
			}
			// Commit is enabled only when both trimmed texts are non-empty; for example, a phone
			// of spaces alone still counts as empty.
			if (TextUtils.isEmpty(edtPhone.getText().toString().trim())
					|| TextUtils.isEmpty(edtCode.getText().toString().trim())) {
				commitView.setEnabled(false);
			} else {
				commitView.setEnabled(true);
			}
		}
	}
}
