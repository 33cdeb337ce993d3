/*
 * Hosts one QQOpen login round trip. It reads the request id from its intent, hands itself to the
 * registered callback, forwards the matching activity result, and finishes.
 */
package com.tencent.ai.tvs.core.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.report.ExceptionReport;
import com.tencent.ai.tvs.base.report.NewReportManager;

/**
 * Short-lived host for QQOpen login. REQ_ID selects the QQLoginCallback that
 * NorbeLiaDelegate.loginQQOpen registered before starting this activity.
 */
public class QQLoginActivity extends Activity {

    /**
     * -1 marks that no valid id was received; ids from NorbeLiaDelegate start at 1.
     */
    public int requestId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DMLog.logDebug("QQLoginActivity", "onCreate");

        Intent intent = this.getIntent();
        if (intent != null) {
            requestId = intent.getIntExtra("REQ_ID", -1);
        }

        // A missing or negative id has no callback to run, so the activity reports code 20008 and
        // closes at once.
        if (requestId < 0) {
            NewReportManager.getInstance().send(
                    new ExceptionReport(20008, "reqId < 0")
            );
            finish();
        } else {
            NorbeLiaDelegate.onQQLoginActivityCreate(requestId, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DMLog.logDebug("QQLoginActivity", "onActivityResult: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "]");

        // Only request codes LoginProxy claims are forwarded; the activity closes after any result
        // either way.
        if (LoginProxy.getInstance().handleRequestCode(requestCode)) {
            NorbeLiaDelegate.onQQLoginActivityResult(requestId, requestCode, resultCode, data);
        }
        finish();
    }
}
