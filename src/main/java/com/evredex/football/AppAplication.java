/*
 * Starts loading the QbSdk X5 browser core when the application process is created; the page's
 * WebView uses that core, and both completion callbacks do nothing.
 */
package com.evredex.football;

import android.app.Application;

import com.tencent.smtt.sdk.QbSdk;

public class AppAplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean b) {
                // tbs内核初始化完成回调
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(),  cb);
    }
}
