/*
 * Holds one plugin's configuration, its strategy object, the PayInfo chosen for the current
 * payment and the flag that ChargeState uses to decide whether the plugin may still be tried.
 */
package com.talrerix.androidSdk.plug;

import com.talrerix.androidSdk.billing.PayInfo;

/*
 * 插件的配置信息
 */
public class PlugInfo {
	private String _appId;
	private String _appKey;
	private PlugType _plugType;
	private String _partnerId;
	private IPlugStrategy _plugStrategy;
	private String _Id;//配置里的id，用于插件自定义id
	private String _appsecret;//配置里的密钥，用于插件自定义密钥
	private String _channel;//配置里的渠道
	private String _otherid1;//其他设置id
	private String _otherid2;//其他设置id
	private String _otherid3;//其他设置id
	private String _galrovelChannel;//galrovel 渠道
	private Boolean _isPortrait;//是否竖版
	private PayInfo _payInfo;//计费信息
	/**
	 * True means the plugin has not yet been tried in the current payment; it starts true,
	 * ChargeState clears it when trying the plugin and sets it again when the payment ends.
	 */
	private boolean _isRecharge;//是否可等待充值
	
	public PlugInfo(PlugType plugType, String appId, String appKey,
			String partnerId, IPlugStrategy plugStrategy) {
		this._plugType = plugType;
		this._appId = appId;
		this._appKey = appKey;
		this._partnerId = partnerId;
		this._plugStrategy = plugStrategy;
		// The strategy receives this object before the remaining fields get their defaults, so it
		// must not read them inside SetPlugInfo; a null strategy throws here.
		this._plugStrategy.SetPlugInfo(this);
		// Every string setting starts empty rather than null, so callers such as the manager's id
		// checks can call equals on them.
		_appsecret = "";
		_Id = "";
		_channel = "";
		_otherid1 = "";
		_otherid2 = "";
		_otherid3 = "";
		_galrovelChannel = "";
		_isPortrait = false;
		_payInfo = null;
		_isRecharge = true;
	}
	public void setIsRecharge(boolean isRecharge){
		this._isRecharge = isRecharge;
	}
	public boolean getIsRecharge(){
		return this._isRecharge;
	}
	public PayInfo getPayInfo(){
		return _payInfo;
	}
	/**
	 * ChargeState sets this just before starting the strategy's payment, so the strategy can read
	 * it from here.
	 */
	public void setPayInfo(PayInfo payInfo){
		_payInfo = payInfo;
	}
	
	public String get_Id() {
		return _Id;
	}
	public void set_Id(String id) {
		this._Id = id;
	}
	public String get_appsecret() {
		return _appsecret;
	}
	public void set_appsecret(String appsecret) {
		this._appsecret = appsecret;
	}
	public String GetAppId() {
		return _appId;
	}
	
	public String GetAppKey() {
		return _appKey;
	}
	
	public void SetPlugType(PlugType plugType) {
		this._plugType = plugType;
	}
	
	public PlugType GetPlugType() {
		return this._plugType;
	}
	public String GetPartnerId() {
		return _partnerId;
	}

	public void SetPlugStrategy(IPlugStrategy plugStrategy) {
		this._plugStrategy = plugStrategy;
	}

	public IPlugStrategy GetPlugStrategy() {
		return this._plugStrategy;
	}
	public String get_channel() {
		return _channel;
	}
	public void set_channel(String _channel) {
		this._channel = _channel;
	}
	public String get_otherid1() {
		return _otherid1;
	}
	public void set_otherid1(String _otherid1) {
		this._otherid1 = _otherid1;
	}
	public String get_otherid2() {
		return _otherid2;
	}
	public void set_otherid2(String _otherid2) {
		this._otherid2 = _otherid2;
	}
	public String get_otherid3() {
		return _otherid3;
	}
	public void set_otherid3(String _otherid3) {
		this._otherid3 = _otherid3;
	}
	public String get_galrovelChannel() {
		return _galrovelChannel;
	}
	public void set_galrovelChannel(String _galrovelChannel) {
		this._galrovelChannel = _galrovelChannel;
	}
	public void set_isPortrait(Boolean _isPortrait) {
		this._isPortrait = _isPortrait;
	}
	public Boolean get_isPortrait() {
		return _isPortrait;
	}

}
