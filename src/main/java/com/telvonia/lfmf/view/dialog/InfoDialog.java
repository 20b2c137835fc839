package com.telvonia.lfmf.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.telvonia.lfmf.R;

/**
 * Explains why a referral record is void; one button closes it.
 */
public class InfoDialog extends Dialog {

	public InfoDialog(@NonNull Context context) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.dialog_info);
		// The text comes from the layout. The button only closes the dialog and reports nothing to
		// the caller.
		findViewById(R.id.tv_info_dialog_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
