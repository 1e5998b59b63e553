/*
 * Declares an activity whose behaviour comes wholly from Umeng's WXCallbackActivity.
 */
package com.zennomex.hippiusDevelop2.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
