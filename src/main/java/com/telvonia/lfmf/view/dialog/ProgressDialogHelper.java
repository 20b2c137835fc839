/*
 * Builds a full-width loading dialog with an image and a prompt text; show() inflates the layout
 * and creates a fresh Dialog each time. show() first dismisses any dialog it already shows, so
 * repeated calls leave one visible window. setCancelable and setPromptText act on what show()
 * built, so they belong after it.
 */
package com.telvonia.lfmf.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvonia.lfmf.R;

/***
 * 加载中提示框,没有其他第二个按钮的提示框
 */
public class ProgressDialogHelper {
	private Context cxt;
	private ImageView progressImage;
	private TextView promptText;// 提示文字
	private Dialog dialog;
	private int gravity;
	private WindowManager windowManager;

	public ProgressDialogHelper(Context cxt, WindowManager windowManager,
			int gravity) {
		this.cxt = cxt;
		this.windowManager = windowManager;
		this.gravity = gravity;
	}

	public void show() {
		View v = LayoutInflater.from(cxt).inflate(R.layout.my_progress_dialog,
				null);
		progressImage = (ImageView) v.findViewById(R.id.iv_my_progress_gress);
		promptText = (TextView) v.findViewById(R.id.tv_my_progress_dialog_prompt);
		// Closes the previous dialog before its reference is overwritten, so it is not left on
		// screen beyond the reach of dismiss().
		dismiss();
		 dialog = new Dialog(cxt, R.style.custom_dialog);
		dialog.setContentView(v);
		dialog.getWindow().setGravity(gravity);
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		// Window width equals the default display width in pixels, for example 720 on a
		// 720-pixel-wide screen.
		params.width = display.getWidth();
		dialog.getWindow().setAttributes(params);
		dialog.show();
	}
	
	public void setCancelable(boolean flag) {
		// Applies only to a dialog on screen: a flag passed before show() is dropped, and each
		// show() makes a new Dialog that does not carry the flag over.
		if (dialog != null && dialog.isShowing()) {
			dialog.setCancelable(flag);
			dialog.setCanceledOnTouchOutside(flag);
		}
	}

	public void dismiss() {
		
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	public void setPromptText(String promptText) {
		// promptText is looked up in show(), so this needs show() to have run.
		this.promptText.setText(promptText);
	}
	
	
	/**
	 * Like dismiss(), safe to call before show().
	 */
	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

   
}
