/*
 * Lets the user bind a new phone number: ask for a verification code for the typed number, then
 * submit number and code to the presenter, which reports back through the view methods. One text
 * watcher on both fields enables the code and commit buttons only when their input is present.
 * Each outcome opens a dialog built by `showDialog`. On success the number is saved to
 * `SettingsManager` and an `ACTION_CHANGE_PHONE` local broadcast is sent. The button's countdown
 * is cancelled when the activity is destroyed.
 */
package com.prirarix.ebus.myInfo;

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
import com.prirarix.ebus.R;
import com.prirarix.ebus.SettingsManager;
import com.prirarix.ebus.myInfo.presenter.ChangeNumberPresenter;
import com.prirarix.ebus.myInfo.view.IChangeNumberView;
import com.prirarix.ebus.view.VerificationCodeView;

public class ChangeNumberActivity extends BaseActivity implements OnClickListener,IChangeNumberView {

	/**
	 * Runs the resend countdown through `timer()`, and its label text decides whether it may be
	 * re-enabled.
	 */
	private VerificationCodeView btnGetCode;

	private ClearableEditText edtPhone;
	private View commitView;
	private ClearableEditText edtCode;

	/**
	 * Holds the last result dialog so its own button listener can cancel it.
	 */
	private Dialog dialog;
	private ChangeNumberPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_number);
		setTitle("更换手机号");
		presenter=new ChangeNumberPresenter(this, this);
		initView();
	}

	private void initView() {
		TextWatcher watcher = new TextWatcher();
		edtPhone = (ClearableEditText) bindView(R.id.edtPhone);
		edtPhone.addTextChangedListener(watcher);
		edtCode = (ClearableEditText) bindView(R.id.edtCheckCode);
		edtCode.addTextChangedListener(watcher);

		btnGetCode = (VerificationCodeView) bindView(R.id.getCheckCode);
		btnGetCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trimmed number goes to the presenter, which checks it; the countdown starts
				// only when the presenter calls `startCountDown`.
				presenter.getVerificationCode(edtPhone.getText().toString().trim());
			}
		});
		commitView = bindView(R.id.commit);
		commitView.setOnClickListener(this);
		findViewById(R.id.commit).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.commit: // 点击提交修改
			String phone = edtPhone.getText().toString().trim();
			String code = edtCode.getText().toString().trim();
			// Both values are trimmed here; all validation happens in the presenter.
			presenter.commit(phone, code);
			break;

		default:
			break;
		}
	}
	

	@Override
	public void startCountDown() {
		btnGetCode.timer();
	}

	private class TextWatcher implements android.text.TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			// An empty phone field disables the code button even mid-countdown.
			if (TextUtils.isEmpty(edtPhone.getText().toString().trim())) {
				btnGetCode.setEnabled(false);
			} else {
				// Re-enables only when the label shows one of the two idle texts, so typing during
				// a countdown does not make the button clickable early.
				if ("获取验证码".equals(btnGetCode.getText())// 如果显示内容如果为获取验证码,或重新获取,则允许点击
						|| "重新获取".equals(btnGetCode.getText())) {
					btnGetCode.setEnabled(true);
				}
			}
			// Commit is enabled only when both trimmed fields have text; a phone of only spaces
			// counts as empty.
			if (TextUtils.isEmpty(edtPhone.getText().toString().trim())|| TextUtils.isEmpty(edtCode.getText().toString().trim())) {
				commitView.setEnabled(false);
			} else {
				commitView.setEnabled(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

	/**
	 * Builds an untitled dialog with icon, message and one button, shows it, then sizes its
	 * window. The width is the display width minus 100 px and the height is 250 dp; outside taps
	 * do not close it.
	 */
	public Dialog showDialog(String msg, Drawable drawable,
			android.view.View.OnClickListener listener) {
		Dialog dialog = new Dialog(this);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View layout = View.inflate(this, R.layout.dialog_view, null);
		ImageView icon = (ImageView) layout.findViewById(R.id.icon);
		icon.setImageDrawable(drawable);
		TextView message = (TextView) layout.findViewById(R.id.message);
		message.setText(msg);
		((Button) layout.findViewById(R.id.ensure)).setOnClickListener(listener);

		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// For example, a 1080 px wide display gives a 980 px dialog.
		int w = getWindowManager().getDefaultDisplay().getWidth() - 100;
		params.width = w;
		params.height = UIUtils.dpi2px(this, 250);
		dialog.getWindow().setAttributes(params);
		return dialog;
	}

	@Override
	public void showPhoneErrorDialog() {
		dialog = showDialog("手机号码错误\n您输入的是一个无效的手机号",
				getResources().getDrawable(R.drawable.bind_fail),
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Clears both fields and stops the countdown, and restoring the idle label
						// lets the text watcher enable the code button again.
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
	public void showChangeSuccessDialog() {
		// The message uses the phone field's current trimmed text.
		dialog = showDialog("当前账户已成功绑定手机号" + edtPhone.getText().toString().trim(), getResources().getDrawable(R.drawable.bind_success), new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number is saved and the broadcast sent before `finish()`; the cancel after
				// it still runs, because `finish()` does not end this method.
				SettingsManager.getInstance().setPhone(edtPhone.getText().toString().trim());
				sentChangeBroadcast();
				finish();
				 if (dialog != null) {
					dialog.cancel();
				}
			}
		});

	}

	@Override
	public void showBindError() {
		dialog = showDialog("该手机号已被其他账户绑定\n请填写有效的手机号",
				getResources().getDrawable(R.drawable.bind_fail),
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only the phone field is cleared; the code entered stays.
						edtPhone.setText("");
						if (dialog != null) {
							dialog.cancel();
						}
					}
				});
	}

	@Override
	public void showVerificationCodeError() {
		dialog = showDialog("验证码错误，请重新输入",
				getResources().getDrawable(R.drawable.bind_fail),
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dialog != null) {
							dialog.cancel();
						}
					}
				});

	}

	@Override
	public void showToast(String message) {
		UIUtils.showShortToastInCenter(this, message);

	}

	private void sentChangeBroadcast() {
		LocalBroadcastManager broadcast = LocalBroadcastManager
				.getInstance(this);
		Intent intent = new Intent("ACTION_CHANGE_PHONE");
		broadcast.sendBroadcast(intent);
	}
	@Override
	protected void onDestroy() {
		// Stops the countdown so it does not keep running after the screen is gone.
		btnGetCode.cancelTime();
		super.onDestroy();
	}
	
}
