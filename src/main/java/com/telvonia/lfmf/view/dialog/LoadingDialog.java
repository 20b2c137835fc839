package com.telvonia.lfmf.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.telvonia.lfmf.R;

/**
 * Spinner with an optional message while something runs. With a cancel listener set, closing it
 * (back key, or dismiss() without {@link #setForceDismiss(boolean) force}) counts as the user
 * cancelling and the listener is told; a forced dismiss closes it silently.
 */
public class LoadingDialog extends Dialog {

	private TextView messageText;
	private CancelListener cancelListener;
	private boolean forceDismiss;

	public LoadingDialog(@NonNull Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_loading);
		// Outside taps never close it. Only the back key or a call to dismiss() does.
		setCanceledOnTouchOutside(false);
		messageText = (TextView) findViewById(R.id.tv_loading_dialog_message);
	}

	public void setMessage(String message) {
		messageText.setText(message);
		messageText.setVisibility(View.VISIBLE);
	}

	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	/**
	 * The flag stays set until it is cleared, so every later dismiss is silent too.
	 */
	public void setForceDismiss(boolean forceDismiss) {
		this.forceDismiss = forceDismiss;
	}

	@Override
	public void dismiss() {
		// Read before super.dismiss(), which clears isShowing(). A second dismiss of a closed
		// dialog therefore does not tell the listener again.
		boolean cancelled = isShowing() && !forceDismiss && cancelListener != null;
		super.dismiss();
		if (cancelled) {
			// The listener runs after the dialog has closed.
			cancelListener.CancelListener();
		}
	}
}
