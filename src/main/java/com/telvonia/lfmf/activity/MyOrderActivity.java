/*
 * Hosts a WebView that loads the order page from ServerConfig and connects it to native features.
 * The WebViewClient copies a stored cookie into the WebView cookie store for requests to the order
 * host. It hands payment URLs to the Alipay SDK or to an external app. It also tracks whether the
 * payment-success page was reached, and that paySuccess flag then makes the back button and back
 * key close the screen instead of stepping back in history. The WebChromeClient keeps the page's
 * file-chooser callback in a field, a dialog lets the user pick camera or gallery, and
 * onActivityResult answers that callback with the resulting image URI.
 */
package com.telvonia.lfmf.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.telvonia.lfmf.R;
import com.telvonia.lfmf.base.BaseActivity;
import com.telvonia.lfmf.config.ServerConfig;
import com.telvonia.lfmf.util.Prefs;
import com.telvonia.lfmf.util.StatusBarUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes shared by startActivityForResult, requestPermissions and the checks in
	 * onActivityResult and onRequestPermissionsResult; the two image codes must stay distinct so
	 * onActivityResult can tell a pick from a capture.
	 */
	private static final int REQUEST_PICK_IMAGE = 1;
	private static final int REQUEST_CAPTURE_IMAGE = 2;
	private static final int REQUEST_CAMERA_PERMISSION = 3;
	private RelativeLayout backLayout;
	private WebView webView;
	private static final String myOrderUrl = ServerConfig.MY_ORDER;

	/**
	 * Pending chooser callbacks from the page: the single-URI form comes from the older
	 * openFileChooser hook, the array form from onShowFileChooser. Each is answered and then set
	 * to null, so a stale one is not called a second time.
	 */
	private ValueCallback<Uri> uploadCallback;
	private ValueCallback<Uri[]> multiUploadCallback;
	/**
	 * capturedImagePath is the last photo handed to the page, and the camera button deletes that
	 * file before taking a new one. cameraImagePath is the target file of the capture in progress,
	 * set before the camera starts.
	 */
	private String capturedImagePath;
	private String cameraImagePath;
	private TextView titleView;
	private ProgressBar progressBar;
	/**
	 * Set once the pay-success page finishes loading and never reset, so from then on back leaves
	 * the activity.
	 */
	private boolean paySuccess;
	private View statusView;
	private Thread deleteThread;

	@Override
	public int intiLayout() {
		return R.layout.activity_my_order;
	}


	@Override
	public void initView() {
		StatusBarUtil.initStatusBar(this);
		statusView = findViewById(R.id.view_my_order_status);
		StatusBarUtil.bindStatusView(this, statusView);
		backLayout = (RelativeLayout) findViewById(R.id.rl_my_order_back);
		backLayout.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_my_order_title);
		progressBar = (ProgressBar) findViewById(R.id.pb_my_order_gress);
		webView = (WebView) findViewById(R.id.wv_my_order_page);
	}

	@Override
	public void initData() {

		// Turns on JavaScript, DOM storage, wide viewport and zoom for the order pages; the user
		// agent is written back with nothing appended.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().getUserAgentString();
		webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() +"");
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				multiUploadCallback = filePathCallback;
				showImageSourceDialog();
				return true;
			}

			// Not an override: older WebView versions find this method by name and pass a
			// single-URI callback.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				uploadCallback = uploadMsg;
				showImageSourceDialog();
			}
		});

		webView.setWebViewClient(new WebViewClient() {

			@SuppressLint("NewApi")
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				String url = request.getUrl().toString();
				Map<String, String> headers = request.getRequestHeaders();

				String cookie = headers.toString();


				if (url.contains(".jpg")) {
					Log.i("", "getUrl================" + url);
				}

				// For requests whose host matches the order page's host, the cookie saved under
				// COOKIE in Prefs is written into the WebView cookie store first; returning the
				// super result lets the WebView load the resource itself.
				if (isOrderServerUrl(url)) {
					syncCookies(MyOrderActivity.this, url, Prefs.getInstance(MyOrderActivity.this).getString("COOKIE", null));
				}

				return super.shouldInterceptRequest(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("","========"+url);
				if (TextUtils.equals("",url)) {
					finish();
				}

				// 处理支付宝的H5支付请求
				if (url.contains("mclient.alipay.com")) {
					// When payInterceptorWithUrl returns false the SDK did not take the URL, and
					// the page loads it normally. When the SDK does take it, its result callback
					// supplies a return URL, which is loaded through runOnUiThread because the
					// WebView must be driven from the UI thread.
					if ((url.startsWith("http") || url.startsWith("https")) && !new PayTask(MyOrderActivity.this).payInterceptorWithUrl(url, true, new H5PayCallback() {
						@Override
						public void onPayResult(H5PayResultModel result) {
							// 支付结果返回
							final String url = result.getReturnUrl();
							if (!TextUtils.isEmpty(url)) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										view.loadUrl(url);
									}
								});
							}
						}
					})) {
						view.loadUrl(url);
					}
				}
				// 处理微信的H5支付请求
				else if (url.contains("") ||url.contains("weixin://wap/pay")) {
					if (url.startsWith("weixin://wap/pay?")) {
						Intent intentWx = new Intent();
						intentWx.setAction(Intent.ACTION_VIEW);
						intentWx.setData(Uri.parse(url));
						startActivity(intentWx);
					} else {
						//带上Referer加载
						Map<String, String> extraHeaders = new HashMap<String, String>();
						extraHeaders.put("Referer", "http://m.ordershop.example");
						view.loadUrl(url, extraHeaders);
					}
				}
				//支持HTTP请求
				else if (url.startsWith("http") || url.startsWith("https")) {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load, so a page with an invalid certificate is
				// not shown.
				handler.cancel();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The progress bar stays visible from page start until onPageFinished hides it.
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.e("0000=======","======"+view.getTitle());
				// Reaching this page sets the flag that onClick and onKeyDown check.
				if (url.contains("/mobile/pay/paysuccess.html")) {
					paySuccess = true;
				}
				// Titles that contain these host fragments, or that start with www, are replaced
				// with a fixed text; any other page title is shown as is.
				if (view.getTitle().contains("pre.ordershop.example") || view.getTitle().contains("weixin")) {
					titleView.setText("");
				} else if (view.getTitle().contains("m.ordershop.example/user/")) {
					titleView.setText("");
				} else if (view.getTitle().startsWith("www")) {
					titleView.setText("");
				} else {
					titleView.setText(view.getTitle());
				}
				progressBar.setVisibility(View.GONE);
			}
		});

		webView.loadUrl(myOrderUrl);
	}

	/**
	 * Compares the hosts case-insensitively, so a URL whose host differs from the order URL's host
	 * only in letter case still matches. An empty URL, or one for which Uri.parse yields no host,
	 * returns false.
	 */
	private boolean isOrderServerUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String orderHost = Uri.parse(myOrderUrl).getHost();
		return host != null && orderHost != null && host.equalsIgnoreCase(orderHost);
	}

	@SuppressLint("NewApi")
	public void syncCookies(Context context, String url, String cookies) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cookies)) {
			return;
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
		}
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, cookies);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cookieManager.flush();
		} else {
			CookieSyncManager.createInstance(context);
			CookieSyncManager.getInstance().sync();
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_my_order_back:
				// With paySuccess set, back closes the screen even when history remains, instead
				// of returning to earlier payment pages.
				if (webView.canGoBack()) {
					if (!paySuccess) {
						webView.goBack();
					} else {
						this.finish();
					}
				} else {
					finish();
				}
				break;
			default:
				break;
		}
	}


	/**
	 * Created with the activity on the main thread, so openCamera runs there after the delete
	 * thread posts to it; the message content is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			openCamera();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back follows page history until paySuccess is set or history runs out, and then closes
		// the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			if (!paySuccess) {
				if (webView.canGoBack()) {
					webView.goBack();
					return true;
				} else {
					this.finish();
					return true;
				}
			} else {
				this.finish();
			}
		}

		return false;
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result array, which comes with an interrupted request, is ignored.
		if (grantResults != null && grantResults.length != 0) {
			switch (requestCode) {
				case REQUEST_CAMERA_PERMISSION:
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						// On denial the chooser is answered, and the dialog's positive button
						// opens this app's page in system settings, where the permission can be
						// granted.
						openCamera();
					} else {
						//用户选择了拒绝
						// The page's chooser is answered, so it can open again.
						answerChooserWithNothing();
						new AlertDialog.Builder(this).setTitle("").setMessage("")
								.setNegativeButton("", null)
								.setPositiveButton("", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										//跳转到系统设置权限页面
										Intent intent = new Intent();
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
										Uri uri = Uri.fromParts("package", getPackageName(), null);
										intent.setData(uri);
										startActivity(intent);
									}
								}).create().show();
					}
			}

		}
	}


	/**
	 * Answers the page's pending file chooser with no file, so the page can ask again.
	 */
	private void answerChooserWithNothing() {
		// Passing null tells the WebView that no file was chosen.
		if (uploadCallback != null) {
			uploadCallback.onReceiveValue(null);
			uploadCallback = null;
		}

		if (multiUploadCallback != null) {
			multiUploadCallback.onReceiveValue(null);
			multiUploadCallback = null;
		}
	}

	/**
	 * Asks the user for camera or gallery, and cancelling the dialog answers the chooser with
	 * nothing. Without an earlier capture, the camera button checks the permission and then either
	 * opens the camera or requests the permission. With an earlier capture, that file is first
	 * deleted on a background thread, and the handler then opens the camera.
	 */
	public void showImageSourceDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择图片上传方式");
		builder.setOnCancelListener(new DialogInterface
				.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				answerChooserWithNothing();
			}
		});

		builder.setPositiveButton("", new
				DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						if (!TextUtils.isEmpty(capturedImagePath)) {
							//先删除上次拍摄的图片，再打开相机
							deleteThread = new Thread(new Runnable() {
								@Override
								public void run() {
									File file = new File(capturedImagePath);
									if (file != null) {
										file.delete();
									}
									handler.sendEmptyMessage(1);
								}
							});
							deleteThread.start();
						} else {
							if (ActivityCompat.checkSelfPermission(MyOrderActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
								//表示已经授权了
								openCamera();
							} else {
								//申请相机权限
								ActivityCompat.requestPermissions(MyOrderActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
							}
						}
					}
				})


				.setNegativeButton("", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openGallery();
					}
				}

				).
				create().show();

	}

	/**
	 * A random UUID names each capture, so every photo gets a new file in the app's external
	 * Pictures directory.
	 */
	private void openCamera() {

		StringBuilder fileBuilder = new StringBuilder();
		Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		fileBuilder.append(UUID.randomUUID())
				.append("_upload.png");

		File imageFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileBuilder.toString());

		// From Android N, file URIs cannot be passed to another app, so a FileProvider content URI
		// is sent with read permission instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			imageCaptureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					FileProvider.getUriForFile(this, "", imageFile));
		} else {
			imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
		}

		// Recorded before the launch so that onActivityResult can find the file the camera wrote.
		cameraImagePath = imageFile.getAbsolutePath();

		startActivityForResult(imageCaptureIntent, REQUEST_CAPTURE_IMAGE);
	}

	private void openGallery() {
		// Accepts any image type through the system chooser; the picked URI comes back in
		// data.getData().
		Intent imageChooseIntent = new Intent(Intent.ACTION_GET_CONTENT);
		imageChooseIntent.addCategory(Intent.CATEGORY_OPENABLE);
		imageChooseIntent.setType("image/*");
		startActivityForResult(Intent.createChooser(imageChooseIntent, "Image Chooser"), REQUEST_PICK_IMAGE);
	}

	;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are handled only while a chooser is waiting for an answer.
		if ((requestCode == REQUEST_PICK_IMAGE || requestCode == REQUEST_CAPTURE_IMAGE)
				&& (uploadCallback != null || multiUploadCallback != null)) {

			// A cancelled pick or capture answers the chooser with nothing.
			if (resultCode != RESULT_OK) {
				answerChooserWithNothing();
			}

			if (resultCode == RESULT_OK) {

				Uri selectedUri = null;

				switch (requestCode) {
					case REQUEST_PICK_IMAGE:
						selectedUri = data != null ? data.getData() : null;
						break;

					case REQUEST_CAPTURE_IMAGE:
						// The camera writes to the file given in EXTRA_OUTPUT, so the result
						// intent is not read here. The file is announced to the media scanner and
						// its file URI goes to the page, and it becomes capturedImagePath, the
						// file the next camera choice deletes first.
						if (!TextUtils.isEmpty(cameraImagePath)) {
							File cameraImage = new File(cameraImagePath);
							Uri uri = Uri.fromFile(cameraImage);
							Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
							sendBroadcast(intent);
							selectedUri = Uri.fromFile(cameraImage);
							capturedImagePath = cameraImagePath;
						}
						break;

					default:
						selectedUri = null;
						break;
				}

				if (uploadCallback != null) {
					uploadCallback.onReceiveValue(selectedUri);
					uploadCallback = null;
				}

				if (multiUploadCallback != null) {
					// The array form gets a one-element array holding the same URI.
					multiUploadCallback.onReceiveValue(new Uri[]{selectedUri});
					multiUploadCallback = null;
				}
			}
		}
	}


}
