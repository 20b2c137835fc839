/*
 * Shows an error message in a centered toast built from the custom toast layout with the error
 * icon. Each method inflates a fresh layout, sets its text and image, then reuses one static Toast
 * that is created only on first use. Gravity and duration are applied only at that creation, so
 * the first caller's duration stays for later calls, whatever variant they use. The Res variants
 * take a string resource id instead of text.
 */
package com.telvonia.lfmf.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvonia.lfmf.R;

public class ErrorToast {

	/**
	 * Throwing here forbids instances; the class is used only through its static methods.
	 */
	private ErrorToast() {
		/* cannot be instantiated */
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * One toast shared by every method of this class, created lazily.
	 */
	private static Toast toast = null;

	public static void showError(Context context, CharSequence text) {
		// With a null root the layout is not attached anywhere; it reaches the screen only through
		// setView.
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
		TextView tv = (TextView) layout.findViewById(R.id.tv_custom_toast_msg);
		ImageView iv = (ImageView) layout.findViewById(R.id.iv_custom_toast_img);
		iv.setImageResource(R.drawable.toast_error);
		tv.setText(text);
		// Only the first call creates the toast and sets its gravity and duration.
		if (toast == null) {
			try {
				toast = new Toast(context);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		// Swapping the view on the shared toast makes a new message replace the old one instead of
		// stacking.
		toast.setView(layout);
		toast.show();// 显示消息

	}

	public static void showErrorRes(Context context, int resId) {
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
		TextView tv = (TextView) layout.findViewById(R.id.tv_custom_toast_msg);
		ImageView iv = (ImageView) layout.findViewById(R.id.iv_custom_toast_img);
		iv.setImageResource(R.drawable.toast_error);
		// resId must name a string resource.
		tv.setText(resId);
		if (toast == null) {
			toast = new Toast(context);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.setView(layout);
		toast.show();// 显示消息

	}

	public static void showErrorLong(Context context, CharSequence text) {
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
		TextView tv = (TextView) layout.findViewById(R.id.tv_custom_toast_msg);
		ImageView iv = (ImageView) layout.findViewById(R.id.iv_custom_toast_img);
		iv.setImageResource(R.drawable.toast_error);
		tv.setText(text);
		if (toast == null) {
			toast = new Toast(context);
			toast.setGravity(Gravity.CENTER, 0, 0);
			// LENGTH_LONG takes effect only if this call creates the toast; otherwise the earlier
			// duration stays.
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.setView(layout);
		toast.show();// 显示消息

	}

	public static void showErrorLongRes(Context context, int resId) {
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
		TextView tv = (TextView) layout.findViewById(R.id.tv_custom_toast_msg);
		ImageView iv = (ImageView) layout.findViewById(R.id.iv_custom_toast_img);
		iv.setImageResource(R.drawable.toast_error);
		tv.setText(resId);
		if (toast == null) {
			toast = new Toast(context);
			toast.setGravity(Gravity.CENTER, 0, 0);
			// Same rule: long duration applies only when the toast does not yet exist.
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.setView(layout);
		toast.show();// 显示消息

	}

	public static void showErrorDuration(Context context, CharSequence text, int duration) {
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
		TextView tv = (TextView) layout.findViewById(R.id.tv_custom_toast_msg);
		ImageView iv = (ImageView) layout.findViewById(R.id.iv_custom_toast_img);
		iv.setImageResource(R.drawable.toast_error);
		tv.setText(text);
		if (toast == null) {
			toast = new Toast(context);
			toast.setGravity(Gravity.CENTER, 0, 0);
			// duration is expected to be Toast.LENGTH_SHORT or Toast.LENGTH_LONG and, like the
			// others, is set only on first creation.
			toast.setDuration(duration);
		}
		toast.setView(layout);
		toast.show();// 显示消息

	}

	public static void showErrorResDuration(Context context, int resId, int duration) {
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
		TextView tv = (TextView) layout.findViewById(R.id.tv_custom_toast_msg);
		ImageView iv = (ImageView) layout.findViewById(R.id.iv_custom_toast_img);
		iv.setImageResource(R.drawable.toast_error);
		tv.setText(resId);
		if (toast == null) {
			toast = new Toast(context);
			toast.setGravity(Gravity.CENTER, 0, 0);
			// The duration argument is ignored once the shared toast exists.
			toast.setDuration(duration);
		}
		toast.setView(layout);
		toast.show();// 显示消息

	}

}
