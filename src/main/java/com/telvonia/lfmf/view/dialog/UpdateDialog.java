/*
 * Both buttons share one handler, which runs the confirm callback only for the update id and then
 * always dismisses. The notes text goes straight into a view found in the constructor.
 */
package com.telvonia.lfmf.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.base.Executable;

/**
 * New-version prompt: the version notes, "update now" and "later". Either button closes it; update
 * first runs the confirm callback.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

	private TextView messageText;
	private Executable confirmCallback;

	public UpdateDialog(@NonNull Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_update);
		// A tap outside the dialog does not close it.
		setCanceledOnTouchOutside(false);
		messageText = (TextView) findViewById(R.id.tv_update_dialog_message);
		findViewById(R.id.tv_update_dialog_confirm).setOnClickListener(this);
		findViewById(R.id.tv_update_dialog_cancel).setOnClickListener(this);
	}

	public void setMessageText(String message) {
		messageText.setText(message);
	}

	public void setConfirmCallback(Executable confirmCallback) {
		this.confirmCallback = confirmCallback;
	}

	@Override
	public void onClick(View v) {
		// With no callback set, update only closes the dialog.
		if (v.getId() == R.id.tv_update_dialog_confirm && confirmCallback != null) {
			confirmCallback.exec();
		}
		dismiss();
	}
}
