/*
 * Loads the plugins named in an encrypted asset config and fans calls out to them. Lifecycle calls
 * and most platform messages go to every plugin's strategy in registration order, while payment
 * messages go through a ChargeState, which tries plugins one at a time, and login results through
 * a LoginState. Plugins with an empty id still receive lifecycle calls but are left out of the id
 * lists and of payment.
 */
package com.talrerix.androidSdk.plug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talrerix.androidSdk.billing.ParameInfo;
import com.talrerix.androidSdk.billing.ResultType;
import com.talrerix.androidSdk.core.PlatformMsgType;
import com.talrerix.androidSdk.type.LoginResultInfo;
import com.talrerix.androidSdk.utils.EncryptHelper;
import com.talrerix.androidSdk.utils.Logger;
import com.talrerix.androidSdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 插件管理，在此把调用分发给各插件
 */
public class PlugStrategyManager {
	/**
	 * Every registered plugin, in registration order, which is the order of all fan-out calls.
	 */
	private List<PlugInfo> _plugList= new ArrayList<PlugInfo>();
	/**
	 * The same ids are kept in this list and in the JSON array below; a repeated id is added
	 * again.
	 */
	private List<String> _addPlugNames = new ArrayList<String>();
	private JSONArray _addPlugNamesJson =  new JSONArray();
	private ChargeState _rechargeStat =  new ChargeState();
	private LoginState _loginState =  new LoginState();
	
	public void initPlugConfig(Context activity){
		try {
			Logger.Info("initPlugConfig");
			// Any exception while reading, decrypting or parsing is caught below and logged,
			// leaving whatever plugins were loaded before the failure registered.
			String jsonStr = EncryptHelper.DecryptDoNet(Utils.getAssetsFile(activity,"plugConfig.json"),
					"CHANGEME");
			JSONObject jsonObj = new JSONObject(jsonStr);
			JSONArray jsonArr = jsonObj.getJSONArray("plugs");
			if (jsonArr.length()>0) {
				for (int i=0;i<jsonArr.length();i++) {
					JSONObject objJson = jsonArr.getJSONObject(i);
					LoadPlug(activity,objJson);
				}
			}
		} catch (JSONException e) {
			Logger.Error("读取Json插件配置失败,检查plugConfig.json");
			e.printStackTrace();
		} catch (Exception e) {
			Logger.Error("读取Json插件配置失败");
			e.printStackTrace();
		}
	}
	
	/**
	 * Every one of the nine keys must be present, since getString throws JSONException for a
	 * missing one and the whole plugin is then skipped.
	 */
	public void LoadPlug(Context activity,JSONObject jsonObj) {
		try {
			String id = jsonObj.getString("id");
			String classname = jsonObj.getString("classname");
			String appid = jsonObj.getString("appid");
			String appkey = jsonObj.getString("appkey");
			String appsecret = jsonObj.getString("appsecret");
			String channel = jsonObj.getString("channel");
			String otherid1 = jsonObj.getString("otherid1");
			String otherid2 = jsonObj.getString("otherid2");
			String otherid3 = jsonObj.getString("otherid3");
			
			Logger.Info("Plug:"+jsonObj.toString());
			// 加载类
			Class<?> plugClass = Class.forName(classname);
			if(plugClass == null){
				Logger.Info("找不到类："+classname);
				return;
			}
			// The class named in the config must implement IPlugStrategy and have an accessible
			// no-argument constructor; otherwise one of the exceptions below is logged and the
			// plugin is skipped.
			IPlugStrategy plugStrategy = (IPlugStrategy) plugClass.newInstance();
			if(plugStrategy == null){
				Logger.Info("类转换失败："+classname);
				return;
			}
			// The plugin type is left null and the partner id empty; only the id, secret, channel
			// and other ids come from the config.
			PlugInfo plug = new PlugInfo(null, appid,
					appkey, "", plugStrategy);
			plug.set_Id(id);
			plug.set_appsecret(appsecret);
			plug.set_channel(channel);
			plug.set_otherid1(otherid1);
			plug.set_otherid2(otherid2);
			plug.set_otherid3(otherid3);
			
			RegisteredPlug(plug);
			Logger.Info("加载"+classname+"成功");
		} catch (JSONException e) {
			Logger.Error("读取Json插件配置失败,jsonStr："+jsonObj.toString());
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			Logger.Error("加载jar类失败,jsonStr："+jsonObj.toString());
			e.printStackTrace();
		} catch (InstantiationException e) {
			Logger.Error("类转换失败,jsonStr："+jsonObj.toString());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Logger.Error("IllegalAccessException加载jar类失败,jsonStr："+jsonObj.toString());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Logger.Error("类转换失败,jsonStr："+jsonObj.toString());
			e.printStackTrace();
		} catch (ClassCastException e) {
			Logger.Error("类转换失败,jsonStr："+jsonObj.toString());
			e.printStackTrace();
		}
	}
	
	public void RegisteredPlug(PlugInfo plug) {
		this._plugList.add(plug);
		// An empty id keeps the plugin out of the id lists and the payment state, so ChargeState
		// never tries it.
		if (!plug.get_Id().equals("")) {
			this._addPlugNamesJson.put(plug.get_Id());
			this._addPlugNames.add(plug.get_Id());
			this._rechargeStat.addRechargePlug(plug);
		}
	}
	
	/**
	 * Returns the live list, the same object GetPlugNames returns, so a caller's changes affect
	 * HasPlugById.
	 */
	public List<String> GetPlugIds(){
		return this._addPlugNames;
	}
	public Boolean HasPlugById(String idStr){
		for (String idInfo:_addPlugNames) {
			if (idInfo.equals(idStr)) {
				return true;
			}
		}
		return false;
	}
	public JSONArray GetPlugNamesForJson(){
		return this._addPlugNamesJson;
	}
	
	public List<String> GetPlugNames(){
		return this._addPlugNames;
	}
	
	/**
	 * True as soon as any plugin's strategy reports exit; later plugins are not asked.
	 */
	public Boolean getIsExit() {
		for (PlugInfo plug : _plugList) {
			if (plug.GetPlugStrategy().GetIsExit()) {
				return true;
			}
			
		}
		return false;
	}
	
	public void initActivity(Activity activity){
		for (PlugInfo plug : _plugList) {
			plug.GetPlugStrategy().initActivity(activity);
		}
	}
	public void onCreate(final Bundle savedInstanceState) {
		for (PlugInfo plug : _plugList) {
			plug.GetPlugStrategy().onCreate(savedInstanceState);
		}
	}
	public void onResume() {
		for (PlugInfo plug : _plugList) {
			plug.GetPlugStrategy().onResume();
		}
	}
	public void onPause() {
		for (PlugInfo plug : _plugList) {
			plug.GetPlugStrategy().onPause();
		}
	}
	public void onDestroy() {
		for (PlugInfo plug : _plugList) {
			plug.GetPlugStrategy().onDestroy();
		}
	}
	public void onRestart() {
		for (PlugInfo plug : _plugList) {
			plug.GetPlugStrategy().onRestart();
		}
	}
	public void onStop() {
		for (PlugInfo plug : _plugList) {
			plug.GetPlugStrategy().onStop();
		}
	}

	public void onActivityResult(int requestCode, int resultCode,final Intent data) {
		for (PlugInfo plug : _plugList) {
			plug.GetPlugStrategy().onActivityResult(requestCode, resultCode,
					data);
		}
	}
	
	//向指定ID的插件发送消息
	public void onPlacesMsg(PlatformMsgType jniMsgType,String idStr, Object prem) {
		// Only the first plugin with a matching id receives the message; an unknown id is ignored
		// without any report.
		for (PlugInfo plug : _plugList) {
			if(plug.get_Id().equals(idStr)){
				if(jniMsgType == PlatformMsgType.Recharge){
					// Payment goes through ChargeState so the chosen PayInfo is attached before
					// the strategy starts; other messages reach the strategy with source type 0.
					_rechargeStat.placesRecharge(jniMsgType.ordinal(),idStr, prem);
				}else{
					plug.GetPlugStrategy().onExecution(jniMsgType.ordinal(),prem,0);
				}
				break;
			}
		}
	}
	
	//发送给所有平台
	public void onExecution(int jniMsgType, final Object obj, int premsType) {
		// Both payment types go to ChargeState, where only one plugin pays at a time; every other
		// message is broadcast to all plugins.
		if (jniMsgType == PlatformMsgType.Recharge.ordinal()||jniMsgType == PlatformMsgType.ChannelRecharge.ordinal()) {
			_rechargeStat.startRecharge( obj,jniMsgType,premsType);
		}else{
			for (PlugInfo plug : _plugList) {
				plug.GetPlugStrategy().onExecution( jniMsgType, obj,premsType);
			}
		}
	}
	//计费回调
	public void rechargeResult(ResultType success, String msg) {
		_rechargeStat.rechargeResult(success, msg);
	}
	//登陆回调
	public void loginResult(LoginResultInfo loginInfo,ParameInfo payParame){
		Logger.Info("loginCallback："+loginInfo.get_loginSuccess()+",msg:"+loginInfo.get_msg());
		_loginState.loginResult(loginInfo,payParame);
	}
	public void onStart() {
		for (PlugInfo plug : _plugList) {
			plug.GetPlugStrategy().onStart();
		}
	}
	public void onBackPressed() {
		for (PlugInfo plug : _plugList) {
			plug.GetPlugStrategy().onBackPressed();
		}
	}
	public void onKeyBack() {
		for (PlugInfo plug : _plugList) {
			plug.GetPlugStrategy().onKeyBack();
		}
	}
	public void onApplicationOnCreate(Context context) {
		// Config is loaded first so the plugins exist when their own application hook runs;
		// calling this twice registers every plugin a second time.
		initPlugConfig(context);
		
		for (PlugInfo plug : _plugList) {
			plug.GetPlugStrategy().onApplicationOnCreate(context);
		}
	}

	public void onNewIntent(Intent intent) {
		for (PlugInfo plug : _plugList) {
			plug.GetPlugStrategy().onNewIntent(intent);
		}
	}
}
