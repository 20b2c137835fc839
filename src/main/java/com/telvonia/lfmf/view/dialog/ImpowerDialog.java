/*
 * Modal three-option dialog whose layout is set in the constructor, so its views exist as soon as
 * it is built. One shared onClick routes taps by view id to the matching optional Executable, then
 * closes the dialog whatever was tapped. With cancelling turned off, neither Back nor an outside
 * touch closes it, so one of the three choices or an explicit dismiss() is the only way out.
 */
package com.telvonia.lfmf.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.base.Executable;

public class ImpowerDialog extends Dialog implements View.OnClickListener {
	
	private TextView onceText;
	private TextView weekText;
	private TextView cancelText;
	private Executable onceCallback;
	private Executable weekCallback;
	private Executable cancelCallback;
	
	public ImpowerDialog(@NonNull Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_new_impower);
		setCancelable(false);
		initViews();
	}

	private void initViews() {
		onceText = (TextView) findViewById(R.id.tv_dialog_my_impower_once);
		onceText.setOnClickListener(this);
		weekText = (TextView) findViewById(R.id.tv_dialog_my_impower_week);
		weekText.setOnClickListener(this);
		cancelText = (TextView) findViewById(R.id.tv_dialog_my_impower_cancel);
		cancelText.setOnClickListener(this);
	}

	public void setOnceCallback(Executable onceCallback) {
		this.onceCallback = onceCallback;
	}

	public void setWeekCallback(Executable weekCallback) {
		this.weekCallback = weekCallback;
	}

	public void setCancelCallback(Executable cancelCallback) {
		this.cancelCallback = cancelCallback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_dialog_my_impower_once:
			if (onceCallback != null) {
				onceCallback.exec();
			}
			break;
		case R.id.tv_dialog_my_impower_week:
			if (weekCallback != null) {
				weekCallback.exec();
			}
			break;
		case R.id.tv_dialog_my_impower_cancel:
			if (cancelCallback != null) {
				cancelCallback.exec();
			}
			break;
		}
		// Runs after any callback and also when the tapped option has no callback set, so every
		// tap on the three views closes the dialog.
		dismiss();
	}

}
