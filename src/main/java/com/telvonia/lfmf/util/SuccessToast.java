/*
 * Shows a success message in a centered toast built from the custom toast layout with the success
 * icon. Every method inflates a new layout, fills in the text or string resource, then sets it on
 * one static Toast created on the first call. That Toast is not shared with the error toast
 * classes. Gravity and duration are fixed when it is created, so the first caller's duration stays
 * for later calls.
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

public class SuccessToast {

	public static boolean showEnabled = true;

	/**
	 * Throws to prevent instances; only the static methods are meant to be used.
	 */
	private SuccessToast() {
		/* cannot be instantiated */
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * Single toast shared by all methods of this class, made on first use.
	 */
	private static Toast toast = null;

	public static void showSuccess(Context context, CharSequence text) {
		// Inflated with no parent; the view reaches the screen only through setView.
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
		TextView tv = (TextView) layout.findViewById(R.id.tv_custom_toast_msg);
		ImageView iv = (ImageView) layout.findViewById(R.id.iv_custom_toast_img);
		iv.setImageResource(R.drawable.toast_success);
		tv.setText(text);
		// Only the first call gets here and fixes gravity and duration.
		if (toast == null) {
			toast = new Toast(context);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		// Replacing the view on the one toast makes a new message supersede the previous one.
		toast.setView(layout);
		toast.show();// 显示消息

	}

	public static void showSuccessRes(Context context, int resId) {
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
		TextView tv = (TextView) layout.findViewById(R.id.tv_custom_toast_msg);
		ImageView iv = (ImageView) layout.findViewById(R.id.iv_custom_toast_img);
		iv.setImageResource(R.drawable.toast_success);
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

	public static void showSuccessLong(Context context, CharSequence text) {
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
		TextView tv = (TextView) layout.findViewById(R.id.tv_custom_toast_msg);
		ImageView iv = (ImageView) layout.findViewById(R.id.iv_custom_toast_img);
		iv.setImageResource(R.drawable.toast_success);
		tv.setText(text);
		if (toast == null) {
			toast = new Toast(context);
			toast.setGravity(Gravity.CENTER, 0, 0);
			// LENGTH_LONG takes hold only when this call creates the toast.
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.setView(layout);
		toast.show();// 显示消息

	}

	public static void showSuccessLongRes(Context context, int resId) {
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
		TextView tv = (TextView) layout.findViewById(R.id.tv_custom_toast_msg);
		ImageView iv = (ImageView) layout.findViewById(R.id.iv_custom_toast_img);
		iv.setImageResource(R.drawable.toast_success);
		tv.setText(resId);
		if (toast == null) {
			toast = new Toast(context);
			toast.setGravity(Gravity.CENTER, 0, 0);
			// A long duration is applied only to a newly created toast.
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.setView(layout);
		toast.show();// 显示消息

	}

	public static void showSuccessDuration(Context context, CharSequence text, int duration) {
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
		TextView tv = (TextView) layout.findViewById(R.id.tv_custom_toast_msg);
		ImageView iv = (ImageView) layout.findViewById(R.id.iv_custom_toast_img);
		iv.setImageResource(R.drawable.toast_success);
		tv.setText(text);
		if (toast == null) {
			toast = new Toast(context);
			toast.setGravity(Gravity.CENTER, 0, 0);
			// duration is meant to be Toast.LENGTH_SHORT or Toast.LENGTH_LONG and is read only on
			// creation.
			toast.setDuration(duration);
		}
		toast.setView(layout);
		toast.show();// 显示消息

	}

	public static void showSuccessResDuration(Context context, int resId, int duration) {
		View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null);
		TextView tv = (TextView) layout.findViewById(R.id.tv_custom_toast_msg);
		ImageView iv = (ImageView) layout.findViewById(R.id.iv_custom_toast_img);
		iv.setImageResource(R.drawable.toast_success);
		tv.setText(resId);
		if (toast == null) {
			toast = new Toast(context);
			toast.setGravity(Gravity.CENTER, 0, 0);
			// Later calls with another duration keep the first one.
			toast.setDuration(duration);
		}
		toast.setView(layout);
		toast.show();// 显示消息

	}

}
