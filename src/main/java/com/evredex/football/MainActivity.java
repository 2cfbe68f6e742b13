/*
 * Hosts a full-screen X5 WebView that runs the web game bundled in the app's assets and links it
 * to Google Mobile Ads. onCreate configures the web view, loads the page, registers AppHelper,
 * publishes itself as the static instance and then starts interstitial, banner and rewarded ads.
 * Page requests come in through AppHelper and run the matching ad method. Results go back to the
 * page through callJsFunc. The shared Handler carries those callbacks and the delayed ad retries,
 * and onDestroy clears it.
 */
package com.evredex.football;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {
    private String url="file:///android_asset/web/index.html";
    private WebView webView;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    private long prevTime = 0;
    /**
     * Created during construction on the main thread, so every runnable posted to it runs on the
     * UI thread.
     */
    private Handler mHandler=new Handler();
    private static final long AD_RETRY_DELAY_MS = 30000; //广告加载失败后隔一会再加载
    public AdView mBannerAd;
    public InterstitialAd mInterstitialAd;
    public RewardedAd mRewardedAd;


    /**
     * Assigned at the end of onCreate; ad callbacks and AppHelper reach the activity only through
     * this field.
     */
    private static MainActivity s_instance;
    public static MainActivity getInstance(){
        return s_instance;
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWebview();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WebView.enablePlatformNotifications();

        // The random query gives each launch a different page URL, for example index.html?v=0.42,
        // so a copy cached under an earlier URL is not matched.
        webView.loadUrl(url+"?v="+Math.random());
        //加入js接口
        webView.addJavascriptInterface(new AppHelper(this),"AppHelper");
        // The web view becomes the content root; the banner is later added over it with
        // addContentView.
        setContentView(webView);

        // Must come before initGoogleAds, because the ad callbacks call getInstance().
        s_instance=this;
        initGoogleAds();
    }

    private void initGoogleAds()
    {
        // Ad loads below start right away and do not wait for this completion callback.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        initInterstitialAd();
        initBannerAd();
        initRewardAd();
    }

    //初始化BannerAd
    private void initBannerAd(){
        mBannerAd=new AdView(this);
        // SMART_BANNER spans the full screen width.
        mBannerAd.setAdSize(AdSize.SMART_BANNER);  //自适应宽
        mBannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAd.loadAd(adRequest);

        FrameLayout.LayoutParams adParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        // Pins the banner to the bottom edge, over the game page.
        adParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        addContentView(mBannerAd,adParams);
        mBannerAd.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                // Each failure schedules another load 30 seconds later with a fresh request, so
                // retries repeat until one succeeds.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBannerAd.loadAd(new AdRequest.Builder().build());
                    }
                }, AD_RETRY_DELAY_MS);
            }
            @Override
            public void onAdLoaded(){}
            @Override public void onAdClosed() {} // 关闭了广告进入app时调用
            @Override public void onAdLeftApplication() {} //跳转到其他应用程序，例如下载应用程序(Google Play)
            @Override public void onAdOpened() {}
            @Override public void onAdClicked() {}
        });
    }
    //初始化激励广告
    private void initRewardAd(){
        // A new RewardedAd is built on every call, because each instance is shown only once; after
        // a show, the callbacks call this method again.
        mRewardedAd = new RewardedAd(this,
                "YOUR_REWARDED_AD_UNIT_ID");
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
            }
            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Retries by rebuilding the whole ad through initRewardAd after AD_RETRY_DELAY_MS.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initRewardAd();//加载失败去重新加载
                    }
                }, AD_RETRY_DELAY_MS);
            }
        };
        mRewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }
    private void initInterstitialAd(){
        // Built fresh each time; onAdClosed calls this method again so that a loaded ad is ready
        // for the next show.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override public void onAdLoaded() {}
            @Override public void onAdFailedToLoad(int i) {}
            @Override public void onAdOpened() {}
            @Override
            public void onAdClosed() {
                MainActivity.getInstance().initInterstitialAd();
            }
            @Override public void onAdLeftApplication() {}
            @Override public void onAdClicked() {}
        });
    }

    //激励视频广告
    public void lookRewardVideo(final int cbId) {
        // When no rewarded ad is loaded, the page gets an immediate failure callback with the same
        // cbId.
        if (mRewardedAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {} // Ad opened.
                // Reloads after closing so that the next request can find a loaded ad.
                @Override
                public void onRewardedAdClosed() {
                    // Ad closed.
                    MainActivity.getInstance().initRewardAd();
                }
                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    // Only an earned reward reports success to the page; closing early without a
                    // reward sends no callback.
                    MainActivity.getInstance().callJsFunc(cbId,true,"");
                }
                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    // Ad failed to display. //调用失败
                    MainActivity.getInstance().callJsFunc(cbId,false,"");
                    MainActivity.getInstance().initRewardAd();
                }
            };
            mRewardedAd.show(MainActivity.getInstance(), adCallback);
        } else {
            callJsFunc(cbId,false,"");
        }
    }
    //插屏广告
    public void lookInterstitialAd() {
        // Does nothing if no ad is loaded, and the page gets no callback either way.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void initWebview() {
        webView = new WebView(this);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);//启用js
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setSupportZoom(true);  //设置支持缩放
        webSetting.setBuiltInZoomControls(true);  //设置内置的缩放控件,此方法必须和setSupportZoom同时使用
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // Uses cached resources whenever they exist, even if stale, and goes to the network only
        // when nothing is cached.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//设置webview缓存模式
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setUseWideViewPort(true);  //设置>=屏幕宽度的大小
        webSetting.setLoadWithOverviewMode(true);  // 缩放至屏幕的大小
        webSetting.setAppCacheEnabled(true); //设置是否使用应用程序缓存API
        // Replaces the whole default user-agent string with this fixed value.
        webSetting.setUserAgentString("User-Agent:Android");
        webSetting.setAllowFileAccessFromFileURLs(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            // One map reused for every navigation, so a Referer set earlier is still sent when
            // getUrl() returns null.
            Map<String, String> extraHeaders = new HashMap<>();
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 跳转时带上当前页面地址作为Referer
                if (view.getUrl() != null) {
                    extraHeaders.put("Referer", view.getUrl());
                }
                // The view loads every link itself, adding the current page as Referer; returning
                // true stops the original load.
                view.loadUrl(url, extraHeaders);
                return true;
            }
        });
    }

    public int getStageWidth(){
        // Size in pixels of the underlying view; it is 0 until layout has run.
        return webView.getView().getWidth();
    }

    public int getStageHeight(){
        return webView.getView().getHeight();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long current = System.currentTimeMillis();
        // A back press more than 1000 ms after the last toast only shows the toast and skips
        // super.onKeyDown, so it does not leave. For example, presses at 5000 ms and 5600 ms toast
        // once and then fall through. Other keys always go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && (current - prevTime) > 1000) {
            Toast.makeText(getApplicationContext(), "再按一次退出游戏", Toast.LENGTH_SHORT).show();
            prevTime = current;
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    protected void onDestroy() {
        // Drops pending ad retries and JS callbacks so that none run after the activity is torn
        // down.
        mHandler.removeCallbacksAndMessages(null);
        try {
            if (webView != null) {//清除页面
                webView.stopLoading();
                webView.removeAllViewsInLayout();
                webView.removeAllViews();
                // The client is detached before destroy so that no further navigation callbacks
                // reach it.
                webView.setWebViewClient(null);
                CookieSyncManager.getInstance().stopSync();
                webView.destroy();  //释放
                webView = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Runs even if teardown throws, as the Activity lifecycle requires.
            super.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void callJsFunc(final int cbId,final boolean isSucc,final String ext)
    {
        // Posted to the main-thread Handler, so this is safe to call from any ad callback thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String str= AppHelper.genJsonStr(cbId,isSucc,ext);
                // Runs the page's nativeCallJS function with the JSON inside single quotes; for
                // example, cbId 3 with failure sends nativeCallJS('{"cbId":3,"code":0,"ext":""}').
                webView.loadUrl("javascript:nativeCallJS('"+str+"')");
            }
        });
    }


    public void playVedioAD()
    {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
            }
        });

    }

}
