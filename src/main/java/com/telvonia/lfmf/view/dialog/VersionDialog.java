/*
 * Full-width two-button prompt with an info text and settable labels for both buttons. show()
 * inflates the layout, finds the views and creates the Dialog, so setInfoText and the label
 * setters only work after it; each show() builds new views and a new Dialog. Taps on the two
 * RelativeLayouts call the matching Executable, which must be set by then, and never close the
 * dialog. Cancelling is left at the Dialog default, so Back can still close it without any
 * callback.
 */
package com.telvonia.lfmf.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.base.Executable;

/***
 * 软件版本更新提示弹窗
 * 
 */
public class VersionDialog {
	
	private TextView infoText;
	private TextView confirmText;
	private TextView cancelText;
	private RelativeLayout confirmLayout;
	private RelativeLayout cancelLayout;
	private Executable confirmCallback;
	private Executable cancelCallback;
	private Context context;
	private Dialog dialog;
	private int gravity;
	private WindowManager windowManager;

	public VersionDialog(Context context, WindowManager windowManager,
			int gravity) {
		this.context = context;
		this.windowManager = windowManager;
		this.gravity = gravity;
	}

	public void show() {
		View v = LayoutInflater.from(context).inflate(
				R.layout.version_dialog, null);
		infoText = (TextView) v.findViewById(R.id.set_dialog_info);
		confirmText = (TextView) v.findViewById(R.id.tv_my_dialog_confirm);
		cancelText = (TextView) v.findViewById(R.id.tv_my_dialog_cancel);
		confirmLayout = (RelativeLayout) v.findViewById(R.id.rl_my_dialog_confirm);
		cancelLayout = (RelativeLayout) v.findViewById(R.id.rl_my_dialog_cancel);
		// A new Dialog per call; an earlier one still showing is not dismissed here, and dismiss()
		// reaches only the newest.
		dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(v);
		dialog.getWindow().setGravity(gravity);
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		// Width set to the default display width, e.g. 1080 px on a 1080-pixel-wide screen.
		params.width = display.getWidth();
		dialog.getWindow().setAttributes(params);
		dialog.show();
		// The listener reads confirmCallback at tap time, so a callback set after show() is still
		// used.
		confirmLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				confirmCallback.exec();
			}
		});
		cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cancelCallback.exec();
			}
		});
	}

	public void setInfoText(String info) {
		infoText.setText(info);
	}

	public void setConfirmText(String confirm) {
		confirmText.setText(confirm);
	}

	public void setCancelText(String cancel) {
		cancelText.setText(cancel);
	}


	/**
	 * The null and isShowing checks let this run before show() or twice in a row with no effect.
	 */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void setConfirmCallback(Executable confirmCallback) {
		this.confirmCallback = confirmCallback;
	}
	
	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void setCancelCallback(Executable cancelCallback) {
		this.cancelCallback = cancelCallback;
	}

}
