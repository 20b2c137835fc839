/*
 * Full-width two-button prompt that Back and outside taps cannot close, so the confirm and cancel
 * areas or dismiss() are the only way out. show() inflates the layout, finds the text and button
 * views and creates the Dialog, so the text setters and getters depend on it having run. Taps are
 * caught on the two RelativeLayouts and call the matching Executable without closing the dialog;
 * callers dismiss it themselves.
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
 * 普通提示框,带两个按钮的提示框
 * 
 */
public class SelfStartingDialog {
	
	private TextView contentText;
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

	public SelfStartingDialog(Context context, WindowManager windowManager,
			int gravity) {
		this.context = context;
		this.windowManager = windowManager;
		this.gravity = gravity;
	}

	public void show() {
		View v = LayoutInflater.from(context).inflate(
				R.layout.dialog_self_starting, null);
		contentText = (TextView) v.findViewById(R.id.tv_self_starting_content);
		confirmText = (TextView) v.findViewById(R.id.tv_self_starting_confirm);
		cancelText = (TextView) v.findViewById(R.id.tv_self_starting_cancel);
		confirmLayout = (RelativeLayout) v.findViewById(R.id.rl_self_starting_confirm);
		cancelLayout = (RelativeLayout) v.findViewById(R.id.rl_self_starting_cancel);
		dialog = new Dialog(context, R.style.custom_dialog);
		dialog.setContentView(v);
		dialog.getWindow().setGravity(gravity);
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		params.width = display.getWidth();
		dialog.getWindow().setAttributes(params);
		// Set before show(), so from the moment the dialog appears neither Back nor an outside tap
		// can close it.
		dialog.setCancelable(false);
		dialog.show();
		// Both listeners read the callback fields when tapped, so each callback must be set by the
		// first tap; neither listener dismisses the dialog.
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

	/**
	 * Like the other setters and the getters, needs show() first; text set earlier is lost when
	 * show() runs again, because new views are inflated.
	 */
	public void setContentText(String content) {
		contentText.setText(content);
	}

	public void setConfirmText(String confirm) {
		confirmText.setText(confirm);
	}

	public void setCancelText(String cancel) {
		cancelText.setText(cancel);
	}
	
	/**
	 * Returns the label currently shown, e.g. the value last passed to setConfirmText.
	 */
	public String getConfirmText() {
		return confirmText.getText().toString();
	}
	
	public String getCancelText() {
		return cancelText.getText().toString();
	}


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
