/*
 * Robolectric tests of MainActivity. Before each test, start() builds and sets up the activity. It
 * takes the X5 WebView as the first child of the content view and reaches the shadow of the
 * underlying system WebView. Through that shadow the tests read loaded URLs, extra headers and the
 * "AppHelper" JavaScript interface. Bridge calls answer the page by loading a javascript: URL that
 * carries the callback id and a result code. Ad loads finish through posts on the main looper, so
 * tests idle the looper before asserting.
 */
package com.evredex.football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    private android.webkit.WebView systemView;
    private ShadowWebView shadowWeb;

    @Before
    public void start() {
        // setup() runs the activity through create, start, resume and visible, so the WebView,
        // bridge and ads exist before any test reads them.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // This relies on the WebView being the first child of the content view. launch checks that
        // the banner is child 1.
        webView = (WebView) content().getChildAt(0);
        systemView = (android.webkit.WebView) webView.getView();
        shadowWeb = shadowOf(systemView);
        // This drains posts queued during setup, such as the ad loads, so the interstitial and
        // rewarded ads already report isLoaded() as true when a test begins.
        idle();
    }

    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AppHelper bridge() {
        return (AppHelper) shadowWeb.getJavascriptInterface("AppHelper");
    }

    @Test
    public void launch() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppAplication);
        assertTrue(QbSdk.getIsInitX5Environment());
        assertTrue(shadowWeb.getLastLoadedUrl().startsWith("file:///android_asset/web/index.html?v="));
        assertTrue(systemView.getSettings().getJavaScriptEnabled());
        assertTrue(bridge() instanceof AppHelper);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertSame(activity.mBannerAd, content().getChildAt(1));
        assertTrue(activity.mBannerAd instanceof AdView);
        // Robolectric's WebView keeps a 0 x 0 frame through layout: give it the frame a device would
        systemView.setRight(300);
        systemView.setBottom(200);
        // The stage size is read from the system view's frame. Its left edge stays 0, so right 300
        // gives width 300 and bottom 200 gives height 200.
        assertEquals(300, activity.getStageWidth());
        assertEquals(200, activity.getStageHeight());
        try (InputStream page = activity.getAssets().open("web/index.html")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // asset as one token.
            String html = new Scanner(page, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(html.contains("function nativeCallJS("));
        }
    }

    @Test
    public void rewardedVideo() {
        RewardedAd shown = activity.mRewardedAd;
        // A loaded ad shows and grants its reward, so callback id 7 gets code 1. The used ad is
        // then replaced by a new one, whose load completes on idle.
        bridge().lookRewardVideo(7);
        idle();
        assertEquals("javascript:nativeCallJS('{\"cbId\":7,\"code\":1,\"ext\":\"\"}')", shadowWeb.getLastLoadedUrl());
        assertNotSame(shown, activity.mRewardedAd);
        assertTrue(activity.mRewardedAd.isLoaded());

        // not loaded yet: nothing is shown and the page hears code 0
        activity.mRewardedAd = new RewardedAd(activity, "unit");
        bridge().lookRewardVideo(8);
        idle();
        assertEquals("javascript:nativeCallJS('{\"cbId\":8,\"code\":0,\"ext\":\"\"}')", shadowWeb.getLastLoadedUrl());

        // This ad claims to be loaded but fails to show. The failure callback must also answer
        // code 0.
        activity.mRewardedAd = new RewardedAd(activity, "unit") {
            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public void show(Activity on, RewardedAdCallback callback) {
                callback.onRewardedAdFailedToShow(1);
            }
        };
        bridge().lookRewardVideo(9);
        idle();
        assertEquals("javascript:nativeCallJS('{\"cbId\":9,\"code\":0,\"ext\":\"\"}')", shadowWeb.getLastLoadedUrl());
    }

    @Test
    public void interstitial() {
        InterstitialAd shown = activity.mInterstitialAd;
        assertTrue(shown.isLoaded());
        // Showing opens and closes the ad and clears loaded on the old object. After that, the
        // activity holds a different, loaded interstitial.
        bridge().lookInterestVideo();
        idle();
        assertFalse(shown.isLoaded());
        assertNotSame(shown, activity.mInterstitialAd);
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void bannerLoadsAgainInPlaceAfterFailure() {
        AdListener listener = activity.mBannerAd.getAdListener();
        final int[] loads = {0};
        // This view is swapped in after setup, so the retry must call loadAd on whatever mBannerAd
        // holds when it runs.
        activity.mBannerAd = new AdView(activity) {
            @Override
            public void loadAd(AdRequest request) {
                loads[0]++;
            }
        };
        // The failure neither removes nor adds a view, so the content keeps 2 children. No reload
        // happens until 30 seconds of looper time pass, and then exactly one does.
        listener.onAdFailedToLoad(2);
        idle();
        assertEquals(2, content().getChildCount());
        assertEquals(0, loads[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(2, content().getChildCount());
        assertEquals(1, loads[0]);
    }

    @Test
    public void linkOpensInSameViewWithReferer() {
        String page = shadowWeb.getLastLoadedUrl();
        // A true result means the activity handled the URL itself, loading it into the same view
        // with the previous page as Referer.
        assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(systemView, "file:///android_asset/web/next.html"));
        assertEquals("file:///android_asset/web/next.html", shadowWeb.getLastLoadedUrl());
        assertEquals(page, shadowWeb.getLastAdditionalHttpHeaders().get("Referer"));
    }

    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backKeyTwiceLeaves() {
        pressBack();
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The first press only shows the toast. A second press right after it finishes the
        // activity.
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyReleasesWebView() {
        // Driving the lifecycle through to destroy must call destroy on the system WebView.
        controller.pause().stop().destroy();
        assertTrue(shadowWeb.wasDestroyCalled());
    }
}
