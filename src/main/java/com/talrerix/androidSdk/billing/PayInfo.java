/*
 * Mutable record for one billable item. The constructor fills code, name, type, price and product
 * id. The description, amount, recharge type, _premsType and attached object stay null or 0 until
 * their setters are called.
 */
package com.talrerix.androidSdk.billing;

public class PayInfo {
	private  String _billingCode;//计费代码
	/**
	 * BillingManager matches this exactly when it looks items up by type.
	 */
	private  String _type;//计费方式
	private  float _price;//计费金额
	private  String _name;//商品名
	private  String _desc;//商品描述
	/**
	 * BillingManager compares this case-insensitively, so it must not be null for lookups.
	 */
	private  String _productId;
	private  int _amount;
	private  int _rechargeType;
	private  int _premsType;
	
	/**
	 * Arbitrary object attached to the item; nothing here reads or interprets it.
	 */
	private Object _object;
	
	public PayInfo(String billingCode,String name,String type,float price,String productId)
	{
		_billingCode = billingCode;
		_name = name;
		_type = type;
		_price = price;
		_productId = productId;
	}
	
	public Object get_Object() {
		return _object;
	}

	public void set_Object(Object obj) {
		this._object = obj;
	}

	public String get_productId() {
		return _productId;
	}

	public void set_productId(String _productId) {
		this._productId = _productId;
	}

	public String get_billingCode() {
		return _billingCode;
	}

	public void set_billingCode(String _billingCode) {
		this._billingCode = _billingCode;
	}

	public String get_name() {
		return _name;
	}

	public void set_name(String _name) {
		this._name = _name;
	}

	public String get_type() {
		return _type;
	}

	public void set_type(String _type) {
		this._type = _type;
	}

	public float get_price() {
		return _price;
	}

	public void set_price(float _price) {
		this._price = _price;
	}

	public void set_desc(String desc)
	{
		_desc = desc;
	}
	public String get_desc(){return _desc;}

	public void set_amount(int amount) {
		this._amount = amount;
	}
	
	public int get_amount() {
		return _amount;
	}

	public void set_rechargeType(int type) {
		this._rechargeType = type;
	}
	
	public int get_rechargeType() {
		return _rechargeType;
	}
	
	public void set_premsType(int type) {
		this._premsType = type;
	}
	
	public int get_premsType() {
		return _premsType;
	}
	
	
}
