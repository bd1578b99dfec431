/*
 * Static hub between the game, the plug manager and the host activity. Application startup must
 * come first, because every other method here dereferences the objects it creates: the activity
 * wrapper, plug strategy manager and billing manager; startup also reads version data and config
 * tags. Game requests such as pay, exitGame and Login are wrapped in ParameInfo and handed
 * straight to the plug manager under a PlatformMsgType ordinal. ReceivePlatformMessage instead
 * queues a Message on ccHandle, which delivers it first to the plug manager and then to the
 * activity. SendPlatformMessage sends results back to the activity directly.
 */
package com.talrerix.androidSdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mellanex.popstar.utils.Helper;
import com.talrerix.androidSdk.billing.BillingManager;
import com.talrerix.androidSdk.billing.ParameInfo;
import com.talrerix.androidSdk.plug.PlugStrategyManager;
import com.talrerix.androidSdk.utils.Logger;
import com.talrerix.androidSdk.utils.Utils;
import com.talrerix.androidSdk.utils.XmlLoader;

public class DbAndroid {

	private static PlugStrategyManager _plugMngr;
	/**
	 * Implemented in native code, so calling it needs the native library to be loaded.
	 */
	public static native void nativeMessage(int msgType,String prms);
	private static DbAndroidActivity _activity;
	private static BillingManager _billingMngr;
	/**
	 * Defaults returned by the getters until startup overwrites them.
	 */
	private static String _versionName = "1.0.0";
	private static int _versionCode = 1;
	private static String _GalrovelChannel = "";
	private static String _gameId="";
	private static int _imsi = 0;
	public static void onApplicationOnCreate(Context context)
	{
		preStartup(context);
	}
	
	public static void onApplicationOnCreate(Context context,IDbAndroidCallback callback)
	{
		Logger.Info("preStartup");
		_activity = new DbAndroidActivity();
		_plugMngr  = new PlugStrategyManager();
		// The callback fires with null after the activity wrapper and plug manager exist, but
		// before plugs are initialised or billing is loaded.
		callback.CallbackResult(null);
		_plugMngr.onApplicationOnCreate(context);
		_billingMngr = new BillingManager();
		_billingMngr.loadConfig(context);
		_versionName = Helper.getAppVersion(context);
		_versionCode = Utils.GetGameVersionCode(context);
		XmlLoader xmlLoader = new XmlLoader(context, "assets/GalrovelConfig.xml");
		_gameId = xmlLoader.GetTagName("GameID");
		_GalrovelChannel = xmlLoader.GetTagName("ChannelID");
		_imsi = Helper.getSP(context);
		Logger.Info("versionname:"+_versionName+",versioncode:"+_versionCode+",GalrovelChannel:"+_GalrovelChannel);
	}
	
	/**
	 * Same startup sequence as the callback overload, without the callback.
	 */
	private static void preStartup(Context context)
	{
		Logger.Info("preStartup");
		_activity = new DbAndroidActivity();
		_plugMngr  = new PlugStrategyManager();
		_plugMngr.onApplicationOnCreate(context);
		_billingMngr = new BillingManager();
		_billingMngr.loadConfig(context);
		_versionName = Helper.getAppVersion(context);
		_versionCode = Utils.GetGameVersionCode(context);
		XmlLoader xmlLoader = new XmlLoader(context, "assets/GalrovelConfig.xml");
		_gameId = xmlLoader.GetTagName("GameID");
		_GalrovelChannel = xmlLoader.GetTagName("ChannelID");
		_imsi = Helper.getSP(context);
		Logger.Info("versionname:"+_versionName+",versioncode:"+_versionCode+",GalrovelChannel:"+_GalrovelChannel);
	}
	
	public static int GetImsi()
	{
		return _imsi;
	}
	
	public static String GetGameId()
	{
		return _gameId;
	}
	
	public static void pay(String productId,IDbAndroidCallback callback)
	{
		ParameInfo parame = new ParameInfo(productId,callback);
		_plugMngr.onExecution(PlatformMsgType.Recharge.ordinal(), parame, 0);
	}
	
	/**
	 * The type goes into ParameInfo, whereas the two-argument overload leaves it at 0.
	 */
	public static void pay(String productId,int type,IDbAndroidCallback callback)
	{
		ParameInfo parame = new ParameInfo(productId,callback);
		parame.set_type(type);
		_plugMngr.onExecution(PlatformMsgType.Recharge.ordinal(), parame, 0);
	}
	
	public static void exitGame(IDbAndroidCallback callback)
	{
		ParameInfo parame = new ParameInfo("",callback);
		_plugMngr.onExecution(PlatformMsgType.ExitGame.ordinal(), parame, 0);
	}
	
	public static void Login(String typePrms,IDbAndroidCallback callback)
	{
		ParameInfo parame = new ParameInfo(typePrms,callback);
		_plugMngr.onExecution(PlatformMsgType.Login.ordinal(), parame, 0);
	}
	
	public static PlugStrategyManager PlugMngr()
	{
		return _plugMngr;
	}

	public static DbAndroidActivity Activity()
	{
		return _activity;
	}
	
	public static BillingManager BillingMngr()
	{
		return _billingMngr;
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that initialises this class. Each
	 * queued message is therefore processed on that thread, with the plugs handling it before the
	 * activity.
	 */
	static public Handler ccHandle = new Handler(){
		 @Override
		 public void handleMessage(android.os.Message msg) { 
			 _plugMngr.onExecution(msg.what,msg.obj,msg.arg1);
			 // The null branch covers an activity that has not been registered yet; a registered
			 // activity that does not implement IDbAndroidAdaptation fails at the cast instead.
			 IDbAndroidAdaptation activity = (IDbAndroidAdaptation)_activity.getActivity();
			 if(activity == null){
				 Logger.Error("没有继承IDbAndroidAdaptation！！！！！");
			 }else{
				 activity.onExecution(msg.what,msg.obj,msg.arg1); 
			 }
		 }
	};
	
	/**
	 * Because the work is queued, this can be called from a thread other than the handler's. arg1
	 * keeps its default of 0, so receivers see parameter type 0.
	 */
	public static void ReceivePlatformMessage(String prmes,int jniMsgType)
	{
		Logger.Info("ReceiveJniMessage:type:"+jniMsgType+"prmes:"+prmes);
		Message msg = ccHandle.obtainMessage();
		msg.what = jniMsgType;
		msg.obj = prmes;
		ccHandle.sendMessage(msg);
	}
	
	public static void ReceivePlatformMessage(String prmes,int jniMsgType,int prmesType){
		Logger.Info("ReceiveJniMessage:type:"+jniMsgType+",prmes:"+prmes+",prmesType:"+prmesType);
		Message msg = ccHandle.obtainMessage();
		msg.what = jniMsgType;
		msg.arg1 = prmesType;
		msg.obj = prmes;
		ccHandle.sendMessage(msg);
	}

	public static String GetVersionName()
	{
		return _versionName;
	}
	
	public static int GetVersionCode()
	{
		return _versionCode;
	}
	
	public static String GetGalrovelChannel()
	{
		return _GalrovelChannel;
	}
	
	/**
	 * Runs on the calling thread, unlike ReceivePlatformMessage, and needs an activity registered
	 * through DbAndroidActivity.onCreate.
	 */
	public static void SendPlatformMessage(int type,String prms)
	{
		Logger.Info("SendPlatformMessage:type:"+type+"prmes:"+prms);
		IDbAndroidAdaptation activity = (IDbAndroidAdaptation)_activity.getActivity();
		if(activity == null){
			 Logger.Error("没有继承IDbAndroidAdaptation！！！！！");
		 }else{
			 activity.SendPlatformMessage(type,prms); 
		 }
	}
	
	
}
