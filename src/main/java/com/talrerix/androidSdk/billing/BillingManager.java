/*
 * Holds the billing catalogue in memory. loadConfig decrypts the billingConfig.json asset and
 * parses its billings array into PayInfo entries, and the query methods scan that list. Until
 * loadConfig succeeds the list is empty, so GetPayInfo returns null and GetPayInfoByType returns
 * an empty list.
 */
package com.talrerix.androidSdk.billing;

import android.content.Context;

import com.talrerix.androidSdk.utils.EncryptHelper;
import com.talrerix.androidSdk.utils.Logger;
import com.talrerix.androidSdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingManager {
		private List<PayInfo> _billingList;
		
		public BillingManager(){
			_billingList = new ArrayList<PayInfo>();
		}
		
		/**
		 * Any exception is caught and logged, and entries added before the failure stay in the
		 * list. The list is never cleared, so a second call appends duplicate entries.
		 */
		public void loadConfig(Context activity)
		{
			Logger.Info("initBillingConfig");
			try {
				String decryStr = EncryptHelper.DecryptDoNet(Utils.getAssetsFile(activity, "billingConfig.json"), "KEY_HERE");
				JSONObject mJsonObj = new JSONObject(decryStr);
				JSONArray billingArray = mJsonObj.getJSONArray("billings");
				if(billingArray.length()>0)
				{
					for(int i = 0;i<billingArray.length();i++)
					{
						JSONObject objJson = billingArray.getJSONObject(i);
						String productid = objJson.getString("productid");
						String billingtype = objJson.getString("billingtype");
						String billingcode = objJson.getString("billingcode");
						String name = objJson.getString("name");
						String desc = objJson.getString("desc");
						// The integer price is widened to float by the PayInfo constructor, so for
						// example 600 is stored as 600.0.
						int price = objJson.getInt("price");
						PayInfo payInfo = new PayInfo(billingcode, name, billingtype, price, productid);
						payInfo.set_name(name);
						payInfo.set_desc(desc);
						_billingList.add(payInfo);
						Logger.Info(objJson.toString());
					}
					Logger.Info("计费配置加载完成");
				}else{
					Logger.Info("没有计费配置");
				}
			}catch (JSONException e)
			{
				Logger.Info("解析计费配置失败");
			} catch (Exception e) {
				Logger.Info("解析计费配置失败");
				e.printStackTrace();
			}
		}
		
		/**
		 * Type must match exactly, while product ids compare case-insensitively: ("vip", "Gold01")
		 * finds an entry of type "vip" with id "gold01". The first match wins, and a null
		 * productId throws.
		 */
		public PayInfo GetPayInfo(String billingType,String productId)
		{
			PayInfo payInfo = null;
			for(PayInfo info :_billingList)
			{
				String id = info.get_productId().toLowerCase();
				if(info.get_type().equals(billingType)&&id.equals(productId.toLowerCase()))
				{
					payInfo = info;
					break;
				}
			}
			return payInfo;
		}
		
		/**
		 * Returns the internal list itself, so any change the caller makes alters the catalogue.
		 */
		public List<PayInfo> GetAllPayInfo()
		{
			return _billingList;
		}
		
		public List<PayInfo> GetPayInfoByType(String billingType)
		{
			List<PayInfo> tempList = new ArrayList<>();
			for(PayInfo info :_billingList)
			{
				if(info.get_type().equals(billingType))
				{
					tempList.add(info);
				}
			}
			return tempList;
		}
		
		
}
