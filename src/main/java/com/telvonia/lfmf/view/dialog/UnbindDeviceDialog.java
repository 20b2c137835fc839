/*
 * Unbinding dialog that shows a phone number, takes an SMS code and offers a TimeButton to request
 * one. The layout is built in the constructor, and one onClick routes by view id. Cancel and
 * confirm run their optional callbacks and close the dialog, while the time button leaves it open
 * so the code can be typed. Confirm hands the trimmed text of the code field to its callback.
 */
package com.telvonia.lfmf.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.base.Executable;
import com.telvonia.lfmf.view.TimeButton;

public class UnbindDeviceDialog extends Dialog implements View.OnClickListener {
	
	private RelativeLayout cancelLayout;
	private RelativeLayout confirmLayout;
	private TextView phoneText;
	
	private EditText smsEdit;
	private TimeButton timeButton;
	
	private Executable confirmCallback;
	private Executable cancelCallback;
	private Executable timeCallback;

	public UnbindDeviceDialog(@NonNull Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_unbind_device);
		setCancelable(true);
		initViews();
	}

	private void initViews() {
		cancelLayout = (RelativeLayout) findViewById(R.id.rl_unbind_device_cancel);
		cancelLayout.setOnClickListener(this);
		confirmLayout = (RelativeLayout) findViewById(R.id.rl_unbind_device_confirm);
		confirmLayout.setOnClickListener(this);
		phoneText = (TextView) findViewById(R.id.tv_unbind_device_phone);
		smsEdit = (EditText) findViewById(R.id.et_unbind_device_sms);
		timeButton = (TimeButton) findViewById(R.id.tbtn_unbind_device_time);
		timeButton.setOnClickListener(this);
	}
	
	public void setPhone(String phone) {
		phoneText.setText(phone);
	}

	public void setConfirmCallback(Executable confirmCallback) {
		this.confirmCallback = confirmCallback;
	}

	public void setCancelCallback(Executable cancelCallback) {
		this.cancelCallback = cancelCallback;
	}
	
	public void setTimeCallback(Executable timeCallback) {
		this.timeCallback = timeCallback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_unbind_device_cancel:
			if (cancelCallback != null) {
				cancelCallback.exec();
			}
			dismiss();
			break;
		case R.id.rl_unbind_device_confirm:
			if (confirmCallback != null) {
				// Trims surrounding whitespace, so " 1234 " reaches the callback as "1234"; an
				// empty field yields "" and the dialog still closes.
				confirmCallback.exec(smsEdit.getText().toString().trim());
			}
			dismiss();
			break;
		case R.id.tbtn_unbind_device_time:
			if (timeCallback != null) {
				// The countdown starts only when a time callback is set, so without one a tap on
				// the button has no effect; when set, the countdown starts before the callback
				// runs.
				timeButton.startCountDown();
				timeCallback.exec();
			}
			break;

		}
	}
}
