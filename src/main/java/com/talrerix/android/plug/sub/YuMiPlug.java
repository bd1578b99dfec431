/*
 * Connects the imported ad SDK's rewarded media, interstitial and banner to the plugin lifecycle.
 * onCreate resolves an app id, builds the three ad objects tagged with the channel and version
 * name held by DbAndroid, and starts loading each one. onExecution then turns platform messages
 * into show or hide calls. For rewarded video it records the reward type, so the media listener
 * can report that same value back through DbAndroid.SendPlatformMessage once the reward is
 * granted. onDestroy releases whichever ad objects exist.
 */
package com.talrerix.android.plug.sub;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.talrerix.androidSdk.core.DbAndroid;
import com.talrerix.androidSdk.core.PlatformMsgType;
import com.talrerix.androidSdk.plug.PlugBase;
import com.talrerix.androidSdk.utils.Logger;
import com.talrerix.androidSdk.utils.XmlLoader;
import com.yumi.android.sdk.ads.publish.YumiBanner;
import com.yumi.android.sdk.ads.publish.YumiInterstitial;
import com.yumi.android.sdk.ads.publish.YumiMedia;
import com.yumi.android.sdk.ads.publish.enumbean.AdSize;
import com.yumi.android.sdk.ads.publish.enumbean.LayerErrorCode;
import com.yumi.android.sdk.ads.publish.listener.IYumiBannerListener;
import com.yumi.android.sdk.ads.publish.listener.IYumiInterstititalListener;
import com.yumi.android.sdk.ads.publish.listener.IYumiMediaListener;

public class YuMiPlug extends PlugBase
{
	private YumiBanner _banner;
	private YumiInterstitial _interstitial;
	private YumiMedia _media;
	private Boolean _isLoad = false;
	/**
	 * Reward type from the latest ShowVideo request, read back by onMediaIncentived; a second
	 * ShowVideo before the reward arrives replaces the value that will be reported.
	 */
	private String _rewardType = "";
	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		XmlLoader xmlLoader = new XmlLoader(_activity, "assets/GalrovelConfig.xml");
		String appid = xmlLoader.GetTagName("YUMI");
		// An absent or empty YUMI tag falls back to the app key from the plug info, so the config
		// file only overrides that key when it holds a value.
		if(appid == null||appid.equals(""))
		{
			appid = _plugInfo.GetAppKey();
		}
		_media = new YumiMedia(_activity, appid);
		_media.setChannelID(DbAndroid.GetGalrovelChannel());
		_media.setVersionName(DbAndroid.GetVersionName());
		_media.requestYumiMedia();
		_media.setMediaEventListner(_mediaListener);
		_interstitial = new YumiInterstitial(_activity,appid,true);
		_interstitial.setChannelID(DbAndroid.GetGalrovelChannel());
		_interstitial.setVersionName(DbAndroid.GetVersionName());
		_interstitial.requestYumiInterstitial();
		_interstitial.setInterstitialEventListener(interstitialListener);
		
		_banner = new YumiBanner(_activity, appid, true); 
		_banner.setChannelID(DbAndroid.GetGalrovelChannel());
		_banner.setVersionName(DbAndroid.GetVersionName());
		// The banner gets its own full-width, content-height frame pinned to bottom centre,
		// layered over the activity's existing content by addContentView.
		FrameLayout adLayout = new FrameLayout(_activity);
		FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);  
		adParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		_activity.addContentView(adLayout, adParams); 
		_banner.setBannerContainer(adLayout,AdSize.BANNER_SIZE_AUTO);
		_banner.requestYumiBanner();
		// Hiding right after the request keeps the banner off screen until a ShowBanner message
		// calls resumeBanner.
		_banner.dismissBanner();
		Logger.Info("初始化玉米广告");
	}

	
	@Override
	public void onDestroy() {
		if(_media!=null){
			_media.onDestory();
		}
		if(_interstitial!=null)
		{
			_interstitial.onDestory();
		}
		if(_banner!=null){
			_banner.onDestroy();
		}
	}


	@Override
	public void onBackPressed() {
		// Relies on onCreate having already created the interstitial.
		if(!_interstitial.onBackPressed()){
		}
	}
	

	private IYumiBannerListener bannerListener = new IYumiBannerListener(){

		@Override
		public void onBannerPreparedFailed(LayerErrorCode errorCode) {
			
		}
		@Override
		public void onBannerPrepared() {
		}
		@Override
		public void onBannerExposure() {
			
		}
		@Override
		public void onBannerClosed() {
			
		}
		@Override
		public void onBannerClicked() {
			
		}
		
	};
	private IYumiMediaListener _mediaListener = new IYumiMediaListener(){

		@Override
		public void onMediaExposure() {
			
		}

		@Override
		public void onMediaClosed() {
			
		}

		@Override
		public void onMediaClicked() {
			
		}

		@Override
		public void onMediaIncentived() {
			DbAndroid.SendPlatformMessage(PlatformMsgType.ShowVideo.ordinal(),_rewardType);
			Logger.Info("获得奖励时回调:"+_rewardType);
			
		}
		
	};
	private IYumiInterstititalListener interstitialListener = new IYumiInterstititalListener(){

		@Override
		public void onInterstitialPreparedFailed(LayerErrorCode error) {
			Logger.Info("插屏加载失败:"+error.getMsg());
		}

		@Override
		public void onInterstitialPrepared() {
			Logger.Info("插屏加载成功");
		}

		@Override
		public void onInterstitialExposure() {
			
		}

		@Override
		public void onInterstitialClosed() {
		}

		@Override
		public void onInterstitialClicked() {
			
		}
		
	};


	/**
	 * Message codes are PlatformMsgType ordinals, so the mapping follows the enum's declaration
	 * order, and unmatched codes are ignored; the ShowVideo branch uses _media without a null
	 * check, so it needs onCreate to have run.
	 */
	@Override
	public void onExecution(int what, Object obj, int arg1) {
		if(what == PlatformMsgType.ShowVideo.ordinal())
		{
			_rewardType = (String) obj;
			_media.showMedia();
		}
		else if(what == PlatformMsgType.ShowInterstitial.ordinal())
		{
			if(_interstitial!=null){
				_interstitial.showInterstitial(false);
			}
		}
		else if(what == PlatformMsgType.ShowBanner.ordinal())
		{
			if(_banner!=null){
				_banner.resumeBanner();
			}
		}else if(what == PlatformMsgType.HideBanner.ordinal()){
			if(_banner!=null){
				_banner.dismissBanner();
			}
		}
	}


	
}
