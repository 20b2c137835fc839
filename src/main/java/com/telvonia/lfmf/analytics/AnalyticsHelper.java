/*
 * Wraps MobclickAgent in static helpers. The two init methods set a 1000 ms session continuation
 * window and the normal scenario type, and initAnalyticsNoDuration also turns off automatic
 * activity tracking. resumePage and pausePage tie a named page to the activity lifecycle, while
 * startPageView and endPageView only mark the page.
 */
package com.telvonia.lfmf.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsHelper {

	public static final void initAnalytics(Context context) {
		MobclickAgent.setSessionContinueMillis(1000);
		MobclickAgent.setScenarioType(context,MobclickAgent.EScenarioType.E_DUM_NORMAL);
	}
	public static final void initAnalyticsNoDuration(Context context) {
		// Turns off automatic per-activity page tracking, so pages are recorded only through the
		// explicit onPageStart/onPageEnd calls in this class.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setSessionContinueMillis(1000);
		MobclickAgent.setScenarioType(context,MobclickAgent.EScenarioType.E_DUM_NORMAL);
	}

	/**
	 * 友盟页面连续埋点统计两个方法都要写 重写活动页面
	 */
	public static final void resumePage(Context context, String page) {
		MobclickAgent.onPageStart(page);
		MobclickAgent.onResume(context);
	}

	/**
	 * 记录埋点事件
	 * 
	 * @param context
	 *            上下文
	 * @param eventID
	 *            事件ID
	 */
	public static final void recordEvent(Context context,
			String eventID) {
		MobclickAgent.onEvent(context, eventID);

	}

	/**
	 * 友盟页面连续埋点统计两个方法都要写 暂停活动页面
	 */
	public static final void pausePage(Context context, String pageName) {
		// Reverse of resumePage: the page is ended before the session pause.
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
	}

	/**
	 * 不用友盟页面埋点，仅使用時長埋點的activity使用
	 * */

	public static final void endPageView(Context context, String pageId) {
		MobclickAgent.onPageEnd(pageId);
	}
/**
 * 不用友盟页面埋点，仅使用時長埋點的activity使用
 * */

	public static final void startPageView(Context context, String pageId) {
		MobclickAgent.onPageStart(pageId);
	}
}
