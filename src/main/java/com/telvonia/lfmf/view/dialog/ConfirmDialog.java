/*
 * Nothing is built until show(): it inflates the layout, applies any message and confirm label
 * stored earlier, and creates the Dialog with the given gravity. The setters store values and also
 * update the views once they exist, so text set after show() still appears. dismiss() and
 * isShowing() are null-safe before the first show().
 */
package com.telvonia.lfmf.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.base.Executable;

/***
 * 确认提示框：一段提示文字，确定和取消两个按钮
 *
 */
public class ConfirmDialog implements View.OnClickListener {

	/**
	 * Confirm only runs its callback: the caller closes the dialog when it is done. Cancel runs
	 * its callback, or closes the dialog when none is set. Text and callbacks may be set before
	 * or after show(). The screens name the setters in several ways; each pair below does the
	 * same.
	 */
	private final Activity activity;
	/**
	 * Used only to read the display width when sizing the dialog.
	 */
	private final WindowManager windowManager;
	private final int gravity;
	/**
	 * Null until show() runs, and each show() builds a new Dialog and new views.
	 */
	private Dialog dialog;
	private TextView messageText;
	private TextView confirmText;
	/**
	 * Kept so that a message set before show() can be applied when the views are created.
	 */
	private String message;
	private String confirmLabel;
	private Executable confirmCallback;
	private Executable cancelCallback;

	public ConfirmDialog(Activity activity, WindowManager windowManager, int gravity) {
		this.activity = activity;
		this.windowManager = windowManager;
		this.gravity = gravity;
	}

	public void show() {
		View v = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm, null);
		messageText = (TextView) v.findViewById(R.id.tv_confirm_dialog_message);
		confirmText = (TextView) v.findViewById(R.id.tv_confirm_dialog_confirm);
		v.findViewById(R.id.tv_confirm_dialog_cancel).setOnClickListener(this);
		confirmText.setOnClickListener(this);
		// When the value is null, the text from the layout stays.
		if (message != null) {
			messageText.setText(message);
		}
		if (confirmLabel != null) {
			confirmText.setText(confirmLabel);
		}
		dialog = new Dialog(activity, R.style.custom_dialog);
		dialog.setContentView(v);
		dialog.getWindow().setGravity(gravity);
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Four fifths of the display width.
		params.width = display.getWidth() * 4 / 5;
		dialog.getWindow().setAttributes(params);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_confirm_dialog_confirm) {
			if (confirmCallback != null) {
				confirmCallback.exec();
			}
		} else if (cancelCallback != null) {
			cancelCallback.exec();
		} else {
			dismiss();
		}
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void setMessage(String message) {
		this.message = message;
		// Before show() the view is null, so only the stored value changes.
		if (messageText != null) {
			messageText.setText(message);
		}
	}

	public void setContent(String content) {
		setMessage(content);
	}

	public void setInfoText(String info) {
		setMessage(info);
	}

	public void setConfirmText(String confirm) {
		this.confirmLabel = confirm;
		// Same pattern as setMessage: the label is stored for show() and applied now if the view
		// exists.
		if (confirmText != null) {
			confirmText.setText(confirm);
		}
	}

	public void setConfirmAction(Executable confirmCallback) {
		this.confirmCallback = confirmCallback;
	}

	public void setConfirmListener(Executable confirmCallback) {
		setConfirmAction(confirmCallback);
	}

	public void setOnConfirmListener(Executable confirmCallback) {
		setConfirmAction(confirmCallback);
	}

	public void setConfirmCallback(Executable confirmCallback) {
		setConfirmAction(confirmCallback);
	}

	public void setCancelAction(Executable cancelCallback) {
		this.cancelCallback = cancelCallback;
	}

	public void setCancelListener(Executable cancelCallback) {
		setCancelAction(cancelCallback);
	}

	public void setOnCancelListener(Executable cancelCallback) {
		setCancelAction(cancelCallback);
	}

	public void setCancelCallback(Executable cancelCallback) {
		setCancelAction(cancelCallback);
	}
}
