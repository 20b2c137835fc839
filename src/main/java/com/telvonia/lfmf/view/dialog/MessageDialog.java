/*
 * A single onClick handles both buttons: it runs the confirm listener only for the confirm id,
 * then dismisses in every case. Title and message go straight into views found in the constructor,
 * so they can be set before or after show().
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
 * Title, message and two buttons. Confirm runs the confirm callback and closes the dialog, cancel
 * only closes it.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

	private TextView titleText;
	private TextView messageText;
	private Executable confirmListener;

	public MessageDialog(@NonNull Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_message);
		titleText = (TextView) findViewById(R.id.tv_message_dialog_title);
		messageText = (TextView) findViewById(R.id.tv_message_dialog_message);
		findViewById(R.id.tv_message_dialog_confirm).setOnClickListener(this);
		findViewById(R.id.tv_message_dialog_cancel).setOnClickListener(this);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	public void setConfirmListener(Executable confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	public void onClick(View v) {
		// The listener runs while the dialog is still showing. With none set, confirm just closes
		// the dialog like cancel.
		if (v.getId() == R.id.tv_message_dialog_confirm && confirmListener != null) {
			confirmListener.exec();
		}
		dismiss();
	}
}
