/*
 * Drives rewarded-video and banner ads for the game and reports video outcomes back to JavaScript.
 * init must run first with the activity and the frame layout that hosts the banner, because the
 * other entry points, apart from tojs_videoback, return early while the activity is null.
 * js_initAdvert creates both ads and starts loading them. js_showAds plays the video only after
 * the load listener has flagged it ready; otherwise it replies "loading" and sometimes starts a
 * reload. The SDK listeners write their flags through the shared singleton, so the show methods
 * act on whatever state those callbacks last left.
 */
package org.cocos2dx.huawei;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.openalliance.ad.inter.HiAd;

import java.util.Date;

import org.cocos2dx.JsBridge;
import org.cocos2dx.javascript.AppActivity;

public class HuaweiAd {
  private static HuaweiAd instance = null;
  private Activity m_activity = null;
  private FrameLayout ad_frame_layout = null;
  private String ad_video_id = "YOUR_REWARD_AD_ID";
  private String ad_banner_id = "YOUR_BANNER_AD_ID";
  public static String TAG = "HuaweiAd";
  private RewardAd rewardAd = null;
  /**
   * Set true only by onRewardedLoaded, and reset to false at the start of each loadRewardAd and on
   * a load failure.
   */
  private boolean videoIsLoad = false;
  /**
   * Set by onRewarded during playback, read in onRewardAdClosed to choose success or close, and
   * cleared before each show.
   */
  private boolean videoIsPlayFinish = false;
  /**
   * Set by the banner listener's onAdLoaded and cleared by createBannerAd; js_showBanner shows
   * nothing while it is false.
   */
  private boolean bannerIsLoad = false;
  /**
   * Start in milliseconds of the current retry window used by js_showAds; 0 means no missed show
   * has been recorded yet.
   */
  private long video_time = 0;

  public static HuaweiAd getInstance() {
      if (instance == null) {
          instance = new HuaweiAd();
      }
      return instance;
  }
  /**
   * Stores the activity and the banner container, then turns on HiAd user info and INFO-level
   * logging.
   */
  public void init(Activity activity, FrameLayout frame_layout) {
      Log.i(TAG, "init");
      m_activity = activity;
      ad_frame_layout = frame_layout;
      HiAd.getInstance(m_activity).enableUserInfo(true);
      HiAd.getInstance(m_activity).initLog(true, Log.INFO);
  }
  /**
   * Reuses an existing RewardAd, so repeated calls only start a fresh load.
   */
  public void createRewardAd() {
    Log.i(TAG, "createRewardAd");
    if(m_activity == null) { return; }
    if (rewardAd == null) {
      rewardAd = new RewardAd(m_activity, ad_video_id);
    }
    loadRewardAd();
  }
  /**
   * Clears videoIsLoad before the request so js_showAds cannot play while this load is pending;
   * the listener then sets the flag from the outcome.
   */
  private void loadRewardAd() {
    Log.i(TAG, "loadRewardAd");
    if(m_activity == null) { return; }
    if (rewardAd == null) {
      createRewardAd();
    }
    videoIsLoad = false;
    RewardAdLoadListener listener = new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
              Log.i(TAG, "rewardAdShow 激励广告加载成功");
              getInstance().videoIsLoad = true;
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
              Log.i(TAG, "rewardAdShow 激励广告加载失败");
              getInstance().videoIsLoad = false;
            }
    };
    rewardAd.loadAd(new AdParam.Builder().build(), listener);
  }
  /**
   * Plays only if the SDK reports a loaded ad; otherwise nothing is sent to JavaScript. Closing
   * the ad always starts a new load for the next show.
   */
  private void rewardAdShow() {
    Log.i(TAG, "rewardAdShow");
    if(m_activity == null) { return; }
    if (rewardAd.isLoaded()) {
      // Reset for each show so that a reward from an earlier video cannot mark this one as
      // finished.
      videoIsPlayFinish = false;
      rewardAd.show(m_activity, new RewardAdStatusListener() {
        @Override
        public void onRewardAdOpened() {
          Log.i(TAG, "rewardAdShow 激励广告被打开");
        }
        @Override
        public void onRewardAdFailedToShow(int errorCode) {
          Log.i(TAG, "rewardAdShow 激励广告展示失败");
          getInstance().tojs_videoback(false, "error");
        }
        @Override
        public void onRewardAdClosed() {
          Log.i(TAG, "rewardAdShow 激励广告被关闭");
          if(getInstance().videoIsPlayFinish){
            getInstance().tojs_videoback(true, "success");
          } else {
            getInstance().tojs_videoback(false, "close");
          }
          getInstance().loadRewardAd();
        }
        @Override
        public void onRewarded(Reward reward) {
          Log.i(TAG, "rewardAdShow 激励广告奖励达成，发放奖励");
          getInstance().videoIsPlayFinish = true;
        }
      });
    }
  }
  public void createBannerAd() {
    Log.i(TAG, "createBannerAd");
    if(m_activity == null) { return; }
    // Each call builds a new BannerView, adds it to the container and sets its refresh interval to
    // 60.
    BannerView bannerView = new BannerView(m_activity);
    bannerView.setAdId(ad_banner_id);
    bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
    ad_frame_layout.addView(bannerView);
    bannerView.setBannerRefresh(60);
    AdParam adParam = new AdParam.Builder().build();
    bannerView.loadAd(adParam);
    bannerView.setAdListener(adListener);
    // The banner starts hidden. js_showBanner shows the container only after onAdLoaded has set
    // bannerIsLoad.
    bannerIsLoad = false;
    js_hideBanner();
  }
  /**
   * Shared banner listener: onAdLoaded allows js_showBanner to show the container, while a failure
   * or a close hides it.
   */
  private AdListener adListener = new AdListener() {
    @Override
    public void onAdLoaded() {
      Log.i(TAG, "adListener onAdLoaded 广告加载成功时调用");
      getInstance().bannerIsLoad = true;
    }

    @Override
    public void onAdFailed(int errorCode) {
      Log.i(TAG, "adListener onAdFailed 广告加载失败时调用" + errorCode);
      // A failed load hides the container but leaves bannerIsLoad as it was.
      getInstance().js_hideBanner();
    }

    @Override
    public void onAdOpened() {
      Log.i(TAG, "adListener onAdOpened 广告打开时调用");
    }

    @Override
    public void onAdClicked() {
      Log.i(TAG, "adListener onAdClicked 广告点击时调用");
    }

    @Override
    public void onAdLeave() {
      Log.i(TAG, "adListener onAdLeave 广告离开应用时调用");
    }

    @Override
    public void onAdClosed() {
      Log.i(TAG, "adListener onAdClosed 广告关闭时调用");
      getInstance().js_hideBanner();
    }
  };
  public void js_initAdvert() {
    Log.i(TAG, "js_initAdvert 预加载广告");
    if(m_activity == null) { return; }
    createRewardAd();
    createBannerAd();
  }
  /**
   * Example: a first miss at time T records video_time = T and only replies loading. A miss at
   * T+90s does the same. A miss at T+150s exceeds 120000 ms, so it moves video_time to T+150s and
   * reloads.
   */
  public void js_showAds() {
    Log.i(TAG, "js_showAds 视频广告");
    if(m_activity == null) { return; }
    if(videoIsLoad && rewardAd.isLoaded()){
      rewardAdShow();
    } else {
      getInstance().tojs_videoback(false, "loading");
      long now_time = new Date().getTime();
      if(video_time == 0){
        video_time = now_time;
      }
      if(now_time - video_time > 2*60*1000){
        video_time = now_time;
        loadRewardAd();
      }
    }
  }
  /**
   * Visibility is set on the whole container, so every banner added to it shows or hides together.
   */
  public void js_showBanner() {
    Log.i(TAG, "js_showBanner 展示banner");
    if(m_activity == null) { return; }
    if(ad_frame_layout != null && bannerIsLoad){
      ad_frame_layout.setVisibility(View.VISIBLE);
    }
  }
  public void js_hideBanner() {
    Log.i(TAG, "js_hideBanner 隐藏广告banner");
    if(m_activity == null) { return; }
    if(ad_frame_layout != null){
      ad_frame_layout.setVisibility(View.GONE);
    }
  }
  /**
   * Sends channelId;videoback;1|msg on success or channelId;videoback;0|msg otherwise, for example
   * ...;videoback;0|close when the player quits before the reward.
   */
  public void tojs_videoback(boolean isSuccess, String msg){
      String format_str = AppActivity.channelId + ";videoback;";
      if(isSuccess){
          format_str = format_str + "1|" + msg;
      }else{
          format_str = format_str + "0|" + msg;
      }
      JsBridge.toCallJs(format_str);
  }
}
