/*
 * Runs a payment by trying the registered plugins one at a time until one has billing data for the
 * request. startRecharge takes the first plugin whose recharge flag is still set, fetches its
 * PayInfo from the billing manager and starts its payment, clearing the flag so a retry moves to
 * the next plugin. rechargeResult reports through the request's callback or a platform message, or
 * retries, and endRecharge sets every flag again for the next payment.
 */
package com.talrerix.androidSdk.plug;

import com.talrerix.androidSdk.billing.ParameInfo;
import com.talrerix.androidSdk.billing.PayInfo;
import com.talrerix.androidSdk.billing.ResultType;
import com.talrerix.androidSdk.core.DbAndroid;
import com.talrerix.androidSdk.core.PlatformMsgType;
import com.talrerix.androidSdk.type.CallbackResultInfo;
import com.talrerix.androidSdk.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//整合多个插件充值状态的数据。
public class ChargeState {
	private List<PlugInfo> _rechargeList = new ArrayList<PlugInfo>();
	private int _rechargeType;//充值方式
	private int _premsType;//提交计费的来源方式
	/**
	 * Request of the payment in progress, read by rechargeResult.
	 */
	ParameInfo _payParame; //计费数据
	
	public void addRechargePlug(PlugInfo info) {
		this._rechargeList.add(info);
	}

	/**
	 * Pays through the plugin with this id only, with no fallback; it reuses the source type
	 * stored by the last startRecharge, and reports nothing when the id or its PayInfo is missing.
	 */
	public void placesRecharge(int rechargeType, String plugIdStr, Object prem){
		for (PlugInfo plug : _rechargeList) {
			if (plug.get_Id().equals(plugIdStr)) {
				if (prem instanceof ParameInfo){
					_payParame = (ParameInfo)prem;  //游戏充值参数(包含充值的计费参数)
				}else{
					_payParame = new ParameInfo((String)prem, null);
				}
				PayInfo payInfo = DbAndroid.BillingMngr().GetPayInfo(plug.get_Id(),_payParame.GetParmeStr());
				if(payInfo != null){//可充值，充值
					payInfo.set_premsType(_premsType);
					payInfo.set_rechargeType(rechargeType);
					plug.setPayInfo(payInfo);
					plug.setIsRecharge(false);
					plug.GetPlugStrategy().startPay();
				}
				break;
			}
		}
	}

	//开启一个等待充值的插件充值
	public void startRecharge(Object prem,int rechargeType,int premsType){
		PlugInfo plug = getWaitPlug();
		this._rechargeType = rechargeType;//充值方式
		this._premsType = premsType; //提交计费的来源方式
		if(plug == null){
			endRecharge();
			if(prem != null){//没有插件可充值，回复失败
				_payParame = prem instanceof ParameInfo ? (ParameInfo)prem : new ParameInfo((String)prem, null);
				rechargeResult(ResultType.Fail, "no find payInfo:"+_payParame.GetParmeStr());
			}
		}else{
			if(prem == null){//计费参数错误
				Logger.Error("计费参数错误");
				return;
			}else{
				if (prem instanceof ParameInfo) {
					_payParame = (ParameInfo)prem;  //游戏充值参数(包含充值的计费参数)
				}else{
					_payParame = new ParameInfo((String)prem, null);
				} 
				
				PayInfo payInfo = DbAndroid.BillingMngr().GetPayInfo(plug.get_Id(),_payParame.GetParmeStr());
				if(payInfo == null){//计费中找不到 充值数据
					Logger.Info("startRecharge no find payInfo:"+_payParame.GetParmeStr()+",plug:"+plug.get_Id());
					// Clearing the flag before recursing makes getWaitPlug return the next plugin:
					// with plugins A and B, if A has no PayInfo then B is tried, and if B has none
					// either the call finds no plugin and reports Fail.
					plug.setIsRecharge(false);
					startRecharge(_payParame,rechargeType,premsType);
				}else{
					payInfo.set_premsType(_premsType);
					payInfo.set_rechargeType(rechargeType);
					plug.setPayInfo(payInfo);//找到 计费数据
					plug.setIsRecharge(false);
					plug.GetPlugStrategy().startPay();
				}
			}
		}
	}
	//计费回调
	public void rechargeResult(ResultType success, String msg) {
		Logger.Info("payCallback："+success+",msg:"+msg);
		CallbackResultInfo resultInfo = new CallbackResultInfo(success,
				"0",msg);
		if(_payParame.GetCallback() != null){//有回调则直接回调
			_payParame.GetCallback().CallbackResult(resultInfo);
			endRecharge();
		}else if(success == ResultType.Success){//发送充值成功消息
			DbAndroid.SendPlatformMessage(PlatformMsgType.Recharge.ordinal(), _payParame.GetParmeStr());
			endRecharge();
		}else if(success == ResultType.Fail){//发送充值失败消息
			DbAndroid.SendPlatformMessage(PlatformMsgType.RechargeFail.ordinal(), _payParame.GetParmeStr());
			endRecharge();
		}else{//继续计费
			startRecharge(_payParame.GetParmeStr(), _rechargeType,_premsType);
			
		}
	}
	//重置计费状态
	private void endRecharge(){
		for (PlugInfo plug : _rechargeList) {
			plug.setIsRecharge(true);
		}
	}
	//获取一个等待充值的插件
	private PlugInfo getWaitPlug(){
		for (PlugInfo plug : _rechargeList) {
			if(plug.getIsRecharge() == true){
				return plug;
			}
		}
		return null;
	}
}
