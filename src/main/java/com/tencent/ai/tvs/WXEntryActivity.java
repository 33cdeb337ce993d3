/*
 * Receives intents on creation and on re-launch, forwards each to the WeChat SDK proxy for
 * dispatch, and finishes the activity right after.
 */
package com.tencent.ai.tvs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.ai.tvs.core.account.WxSdkProxy;

public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        WxSdkProxy.getInstance().handleIntent(intent);
        finish();
    }
}
