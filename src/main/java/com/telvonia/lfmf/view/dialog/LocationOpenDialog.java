/*
 * Confirm/cancel dialog built in the constructor; both buttons share one onClick that runs the
 * matching optional Executable and then dismisses. Outside touches are ignored, but cancelling is
 * left at the Dialog default, so Back can still close it without running either callback.
 */
package com.telvonia.lfmf.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.base.Executable;

public class LocationOpenDialog extends Dialog implements View.OnClickListener {
	
	private RelativeLayout confirmLayout;
	private RelativeLayout cancelLayout;
	private Executable confirmCallback;
	private Executable cancelCallback;
	
	public LocationOpenDialog(@NonNull Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_location_open);
		setCanceledOnTouchOutside(false);
		initViews();
	}
	
	private void initViews() {
		confirmLayout = (RelativeLayout) findViewById(R.id.rl_my_dialog_confirm);
		cancelLayout = (RelativeLayout) findViewById(R.id.rl_my_dialog_cancel);
		confirmLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
	}
	
	public void setConfirmCallback(Executable confirmCallback) {
		this.confirmCallback = confirmCallback;
	}
	
	public void setCancelCallback(Executable cancelCallback) {
		this.cancelCallback = cancelCallback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_my_dialog_cancel:
			if (cancelCallback != null) {
				cancelCallback.exec();
			}
			break;
		case R.id.rl_my_dialog_confirm:
			if (confirmCallback != null) {
				confirmCallback.exec();
			}
			break;
		}
		// Dismissal follows every tap, including one on a button whose callback was never set.
		dismiss();
	}

}
