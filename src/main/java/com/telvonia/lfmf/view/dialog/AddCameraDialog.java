/*
 * Wraps a full-width dialog offering three choices, each forwarding a tap to an Executable set by
 * the caller. The view, the three TextViews and the Dialog are created only inside show(), so the
 * text setters need show() to have run first. Callbacks may be set before or after show(), since
 * the click listeners read the fields only when tapped. A tap never closes the dialog; callers use
 * dismiss(), which, like isShowing(), handles a dialog that was never built.
 */
package com.telvonia.lfmf.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telvonia.lfmf.R;
import com.telvonia.lfmf.base.Executable;

public class AddCameraDialog {
    private Context context;
    private Dialog dialog;
    private TextView handText;
    private TextView scanText;
    private TextView cancelText;
    private Executable handCallback;
    private Executable scanCallback;
    private Executable cancelCallback;
    private android.view.WindowManager windowManager;
    /**
     * Passed unchanged to the window's setGravity in show().
     */
    private int gravity;

    public AddCameraDialog(Context context, android.view.WindowManager windowManager, int gravity) {
        this.context = context;
        this.windowManager = windowManager;
        this.gravity = gravity;
    }

    public void show() {
        // Each call inflates a fresh layout and builds a new Dialog, replacing the earlier
        // references; an earlier dialog still on screen is not dismissed here.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_camera, null);

        handText = (TextView) view.findViewById(R.id.tv_dialog_add_camera_hand);
        scanText = (TextView) view.findViewById(R.id.tv_dialog_add_camera_scan);
        cancelText = (TextView) view.findViewById(R.id.tv_dialog_add_camera_cancel);
        dialog = new Dialog(context, R.style.custom_dialog);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(gravity);
        Display display = windowManager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = dialog.getWindow()
                .getAttributes();
        // The window is stretched to the default display's width in pixels, e.g. 1080 on a
        // 1080-pixel-wide screen.
        lp.width = display.getWidth();
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        // The listeners read the callback fields at tap time, so a callback set after show() is
        // still used; each one must be non-null by the first tap on its view.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCallback.exec();
            }
        });

        handText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handCallback.exec();
            }
        });

        scanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanCallback.exec();
            }
        });
    }

    /**
     * Like dismiss(), safe to call before show().
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Valid only after show(), which assigns handText; a later show() inflates new views, so the
     * text must be set again.
     */
    public void setHandText(String handText) {
        this.handText.setText(handText);
    }

    public void setScanText(String scanText) {
        this.scanText.setText(scanText);
    }

    public void setCancelCallback(Executable cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public void setHandCallback(Executable handCallback) {
        this.handCallback = handCallback;
    }

    public void setScanCallback(Executable scanCallback) {
        this.scanCallback = scanCallback;
    }
}
