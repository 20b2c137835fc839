/*
 * Activity that inflates the notification-test layout and attaches a click listener to its send
 * button.
 */
package com.telvonia.lfmf.activity.video.not;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.telvonia.lfmf.R;

public class NotifyTestActivity extends FragmentActivity{

    private String channelIdOne = "1";
    private String channelIdTwo = "2";

    private Button sendButton;
    private int notifyType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_test);

        // The cast requires the view with this id in the layout to be a Button.
        sendButton = (Button) findViewById(R.id.bt_send_not);
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });


    }
}
