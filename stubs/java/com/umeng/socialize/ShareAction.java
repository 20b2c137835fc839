/*
 * Stand-in for Umeng's share SDK (com.umeng.socialize, an outside social-share service, not served
 * by any registry): only the members the app calls. open() shows a share board listing the
 * platforms it is given, in order; a tap closes it and reports the choice to the board listener.
 * share() hands the text (or the web link's title, description and address, one per line) to
 * whatever on the phone takes it for the platform: the SMS or mail composer, or the WeChat / QQ
 * app. It reports onStart, then onResult once handed over, or Umeng's error 2008 (app not
 * installed) when nothing takes it. Images are not carried.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList = {};
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList = platforms;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        // The image is dropped here, while Umeng's share sends it along with the text.
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        final Dialog board = new Dialog(activity);
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (final SHARE_MEDIA media : displayList) {
            TextView row = new TextView(activity);
            row.setText(showWord(media));
            row.setPadding(48, 32, 48, 32);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    board.dismiss();
                    if (boardListener != null) {
                        SnsPlatform snsPlatform = new SnsPlatform();
                        snsPlatform.mShowWord = showWord(media);
                        boardListener.onclick(snsPlatform, media);
                    }
                }
            });
            rows.addView(row);
        }
        board.setContentView(rows);
        board.show();
    }

    public void share() {
        if (platform == null) {
            return;
        }
        if (callback != null) {
            callback.onStart(platform);
        }
        Intent intent = shareIntent();
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            if (callback != null) {
                callback.onError(platform, new Throwable("错误码：2008 错误信息：没有安装应用"));
            }
            return;
        }
        activity.startActivity(intent);
        if (callback != null) {
            // onResult comes as soon as the app is launched, before anything is sent; Umeng
            // reports it when the share comes back.
            callback.onResult(platform);
        }
    }

    private Intent shareIntent() {
        StringBuilder body = new StringBuilder(text == null ? "" : text);
        if (web != null) {
            for (String part : new String[]{web.getTitle(), web.getDescription(), web.toUrl()}) {
                if (part != null) {
                    body.append(body.length() > 0 ? "\n" : "").append(part);
                }
            }
        }
        switch (platform) {
            case SMS:
                return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", body.toString());
            case EMAIL:
                return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                        .putExtra(Intent.EXTRA_SUBJECT, web == null ? "" : web.getTitle())
                        .putExtra(Intent.EXTRA_TEXT, body.toString());
            default:
                boolean weChat = platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE;
                return new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .setPackage(weChat ? "com.tencent.mm" : "com.tencent.mobileqq")
                        .putExtra(Intent.EXTRA_TEXT, body.toString());
        }
    }

    private static String showWord(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "微信朋友圈";
            case QQ:
                return "QQ";
            case QZONE:
                return "QQ空间";
            case SMS:
                return "短信";
            default:
                return "邮件";
        }
    }
}
