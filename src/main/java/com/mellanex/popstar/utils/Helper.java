/*
 * Static helpers for device identity, carrier detection, bundled configuration and simple HTTP
 * reports. TelephonyManager and WifiManager values have null replaced by "", so callers can test
 * them with equals(""). Configuration is parsed with NotifyUtils.parseXml from the
 * GalrovelConfig.xml asset or from an entry inside the APK, with fallback strings when the file is
 * missing. The report methods join game id, IMEI, an empty IDFA, device type, version and language
 * into a semicolon-separated record and send it as the single "para" form field through postData.
 */
package com.mellanex.popstar.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.galrovel.android.sdk.notify.builder.NotifyUtils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Helper {
	 private static final String SWITCH_URL = "http://popstar.game.example/in/getSwitch.php";
	   private static final String SUPER_SWITCH_URL="http://popstar.game.example/activity/in_oc.php";
	   private static final String CLICK_TIEBA_URL = "http://popstar.game.example/in/getUser.php";	
	   public static final String SEND_PHONENUMBER_URL ="http://popstar.game.example/activity/statistical.php";
	   /**
	    * Carrier codes returned by getSP and compared in DefaultPlug.init.
	    */
	   public static final int SP_CMCC=0;
	   public static final int SP_CHINA_UNICOM=1;
	   public static final int SP_CHINA_TELECOM=2;
	   public static final int SP_NO_CARD=3;
	   public static final int SP_UNKNOWN=4;
	   
	   /**
	    * Cache used only by getYumiID; the other config readers parse the asset again on every
	    * call.
	    */
	   private static Map<String,Object> configMap = null;
	   /**
	    * Maps the MNC to a carrier constant. No SIM (empty IMSI) gives SP_NO_CARD, and an
	    * unrecognized MNC gives SP_UNKNOWN.
	    */
	   public static int getSP(Context context){
		   int sp = SP_UNKNOWN;
		   String imsi = getIMSI(context);
		   if(!imsi.equals(""))
		   {
			   // Characters 3 and 4 of the IMSI are the two-digit MNC after the three-digit MCC.
			   // An IMSI starting 46001 gives "01", which maps to SP_CHINA_UNICOM.
			   String mnc = imsi.substring(3, 5);
			   if((mnc.equals("00"))||(mnc.equals("02"))|| (mnc.equals("07"))){
				   sp = SP_CMCC;
			   }
			   else if(mnc.equals("01")){
				   sp = SP_CHINA_UNICOM;
			   }
			   else if(mnc.equals("03")){
				   sp = SP_CHINA_TELECOM;
			   }
		   }else
		   {
			   sp = SP_NO_CARD;
		   }
		   return sp;
	   }
	   
	  public static String getIMSI(Context context){
		  TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		  // getSubscriberId returns null when there is no SIM. The code turns that into "", so
		  // getSP reports SP_NO_CARD.
		  String imsi = telephonyManager.getSubscriberId();
		  if(imsi == null) imsi="";
		   Log.v("Helper", "imsi:"+imsi);
		  return imsi;
	   }
	   
	  /**
	   * Opens an entry directly from the installed APK. Returns null if the archive or entry
	   * cannot be read. Closing the stream closes the archive.
	   */
	  public static InputStream readRawFile (Context context, String file){
		   InputStream is = null;
			try {
				// publicSourceDir is the path of the installed APK, so the entry is read from the
				// package archive, not from assets.
				final ZipFile zipFile =  new ZipFile(context.getApplicationInfo().publicSourceDir);
				// A missing entry makes getEntry return null, getInputStream then throws, and the
				// catch turns that into a null return.
				ZipEntry zentry = zipFile.getEntry(file);	
				is = new FilterInputStream(zipFile.getInputStream(zentry)) {
					@Override
					public void close() throws IOException {
						super.close();
						zipFile.close();
					}
				};
		     } catch (Exception e){
			    e.printStackTrace();
			}
			return is;
	   }
	  
	public static String getYumiID(Context context){
		// Parses the config on the first call only and caches it. If the asset is missing,
		// "unknow" is returned and nothing is cached, so the next call tries again.
		if(configMap == null)
		{
			InputStream is = null;
			try {
				is = context.getAssets().open("GalrovelConfig.xml");
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(is == null) return "unknow";
			configMap = NotifyUtils.parseXml(is);
		}
		Map<String,Object> map = (Map<String, Object>) configMap.get("infos");
		return (String) map.get("YUMI");
	}
	
	public static String getMMChannel(Context context){
		 InputStream is = readRawFile(context,"mmiap.xml");
		   // "000000" is the fallback channel when the APK entry cannot be opened. Otherwise the
		   // channel is read from the "data" section.
		   if(is == null) return "000000";
		   Map<String,Object> map = NotifyUtils.parseXml(is);
		   map = (Map<String, Object>) map.get("data");
		   return (String) map.get("channel");
	}
	
	  public static String getIMEI(Context context) {
		  String deviceID="";
		  try{
			 TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			 // getDeviceId can throw without phone permission. Both the exception and a null
			 // result end up as "".
			 deviceID = tm.getDeviceId(); 
		  }
		 catch(Exception e)
		 {
			 
		 }
		 if(deviceID == null) deviceID = "";
		 return deviceID;
	}
	  
	  public static String getAppVersion(Context context) {
		  String versionName = "";
		  PackageManager pm = context.getPackageManager();
			try {
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				versionName = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return versionName;
	 }
	  
	  public static String getGameID(Context context)
	  {
		  InputStream is = null;
			try {
				is = context.getAssets().open("GalrovelConfig.xml");
			} catch (IOException e) {
				e.printStackTrace();
			}
			 if(is == null) return "unknow;unknow;";
			 Map<String,Object> configMap = NotifyUtils.parseXml(is);
			 configMap = (Map<String, Object>) configMap.get("infos");
			 String GameID = (String) configMap.get("GameID");
			 String ChannelID = (String) configMap.get("ChannelID");
			 // Both ids are joined and followed by semicolons, so GameID 12 and ChannelID 7 give
			 // "12;7;". Callers add the next field right after it.
			 return GameID+";"+ChannelID+";";
	  }
	   public static boolean getSwitch(Context context){
		  String gameid = getGameID(context);
		  String IMEI = getIMEI(context)+";";
		  String IDFA = ";";
	      String device = "android;";
	      String ver = getAppVersion(context)+";";
	      String lan = Locale.getDefault().getLanguage();
	      // Example: "12;7;" + "IMEI;" + ";" + "android;" + "1.0;" + "zh" gives
	      // "12;7;IMEI;;android;1.0;zh", where the IDFA slot is empty.
	      String para = gameid+IMEI+IDFA+device+ver+lan;
	      String ret = "";
	      try {
			ret = postData(SWITCH_URL, para);
		} catch (Exception e) {
		}
	      // Any exception leaves ret as "", so the switch reads as closed. Only the exact trimmed
	      // reply OPEN opens it.
	      return ret.equals("OPEN");
	   }
	   
	   public static String getEventURL(Context context,String event) {
		  String gameid = getGameID(context);
		  String IMEI = getIMEI(context)+";";
		  String IDFA = ";";
	      String device = "android;";
	      String ver = getAppVersion(context)+";";
	      String lan = Locale.getDefault().getLanguage();
	      String para =event+";"+gameid+IMEI+IDFA+device+ver+lan;
	      String ret = null;
	      try {
	    	  ret = postData(SUPER_SWITCH_URL, para);
		  } catch (Exception e) {
		  }
	      // An empty reply and a failure are both returned as null, so callers need only a null
	      // check.
	      if(ret == null || ret.equals("")) ret =null;
	      return ret;
	   }
	   public static boolean sendPhoneNumber(Context context,String number)
	   {
		  String gameid = getGameID(context);
		  String IMEI = getIMEI(context)+";";
		  String IDFA = ";";
	      String device = "android;";
	      String ver = getAppVersion(context)+";";
	      String lan = Locale.getDefault().getLanguage();
	      // The phone number leads the record and ";enter" ends it.
	      String para =number+";"+gameid+IMEI+IDFA+device+ver+lan+";enter";
	      // Success means postData returned without throwing; the reply content is ignored.
	      boolean ret = true;
	      try {
	    	  postData(SEND_PHONENUMBER_URL, para);
		  } catch (Exception e) {
			  ret = false;
		  }
	      return ret;
	   }
	   
	   public static void clickedTieBa(Context context){
		  String gameid = getGameID(context);
		  String IMEI = getIMEI(context)+";";
		  String IDFA = ";";
	      String device = "android;";
	      String ver = getAppVersion(context)+";";
	      String lan = Locale.getDefault().getLanguage();
	      String para =gameid+IMEI+IDFA+device+ver+lan+";enter";
	      try {
	    	  postData(CLICK_TIEBA_URL, para);
		  } catch (Exception e) {
		  }
	   }
	   /**
	    * Runs synchronously and passes exceptions to the caller, so it must be called off the main
	    * thread. It returns the trimmed body, or "" when the response has no entity.
	    */
	   public static String postData(String url,String data) throws Exception{
		    String result = "";
		    HttpClient client = new DefaultHttpClient();
		    HttpPost post = new HttpPost(url); 
		    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		    pairs.add(new BasicNameValuePair("para", data));
		    post.setEntity(new UrlEncodedFormEntity(pairs));
		    try {
		    	HttpResponse response = client.execute(post);
		    	HttpEntity entity = response.getEntity();
		    	if(entity != null) 
		    	{
		    		InputStream instream = entity.getContent(); 
		    		result = convertStreamToString(instream);
		    		result = result.trim();
		    	}
		    } finally {
		    	// The finally block shuts down the connection manager whether the request
		    	// succeeded or threw.
		    	client.getConnectionManager().shutdown();
		    }
		    return result;
	   }
	   public static String convertStreamToString(InputStream inputStream) throws IOException{
		    String s = "";
		    if (inputStream != null) {
		          StringBuilder sb = new StringBuilder();
		          try {
		                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
		                String line=null;
		                while ((line = reader.readLine()) != null) {
		                    // Each line gets a trailing newline, which postData later removes with
		                    // trim.
		                    sb.append(line).append("\n");
		                }
		            } finally {
		                inputStream.close();
		            }
		            s = sb.toString();
		        }
		    return s;
		}
	  public static String getChannelID(Context context){
			InputStream is = null;
			try {
				is = context.getAssets().open("GalrovelConfig.xml");
			} catch (IOException e) {
				e.printStackTrace();
			}
			 if(is == null) return "unknow";
			 Map<String,Object> configMap = NotifyUtils.parseXml(is);
			 configMap = (Map<String, Object>) configMap.get("infos");
			 return (String) configMap.get("ChannelID");
	  }
	  
	  public static String getOnlyGamelID(Context context){
			InputStream is = null;
			try {
				is = context.getAssets().open("GalrovelConfig.xml");
			} catch (IOException e) {
				e.printStackTrace();
			}
			 if(is == null) return "unknow";
			 Map<String,Object> configMap = NotifyUtils.parseXml(is);
			 configMap = (Map<String, Object>) configMap.get("infos");
			 return (String) configMap.get("GameID");
	  }
	  
	  public static Map<String,Object> getGameInfo(Context context){
			InputStream is = null;
			try {
				is = context.getAssets().open("GalrovelConfig.xml");
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(is == null) return null;
			Map<String,Object> configMap = NotifyUtils.parseXml(is);
			return configMap;
	  }
	  
	  public static boolean isCustomPhone(String manufacturer,String model)
	  {
		 // Both strings are compared exactly, so case and spacing must match.
		 return ( Build.MANUFACTURER.equals(manufacturer) && Build.MODEL.equals(model) );
	  }
	  public static String getLocalMacAddress(Context context) {
		  WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		    WifiInfo info = wifi.getConnectionInfo();
		    String mac = info.getMacAddress();
		    if(mac == null) mac = "";
		    return mac;
		}
	  
	  public static String getIEMIorMAC(Context context){
		  String str = getIMEI(context);
		  if(str.equals(""))
		  {
			  // The Wi-Fi MAC is used only when the IMEI is empty. DefaultPlug sends this value as
			  // UserId in upload URLs.
			  str = getLocalMacAddress(context);
		  }
		  return str;
	  }
	  
	  /**
	   * Always returns "0" at once; the real time is delivered later through GalrovelJNI.sendTime
	   * from the worker thread.
	   */
	  public static String getHttpTime(){
	        // The request runs on a worker thread, so the method can return before the time is
	        // known.
	        new Thread()
	        {
	            public void run()
	            {
	                try
	                {
	                    //取得资源对象  
	                   URL url = new URL("http://www.baidu.com");  
	                  //生成连接对象  
	                  URLConnection uc = url.openConnection();  
	                 //发出连接  
	                 uc.connect();
	                 long ld = uc.getDate();
	                 Date date = new Date(ld);
	            //设置显示的格式
	            SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
	            String day = sdf.format(date);
	            // Passes epoch seconds and the yyyyMMdd day to native code. If an exception
	            // occurs, nothing is delivered.
	            GalrovelJNI.sendTime((int)(ld/1000),day);
	                } catch (MalformedURLException e)
	                {
	                    e.printStackTrace();  
                    }catch (IOException e)
	                { 
                           e.printStackTrace();  
                    }  
            }
		}.start();
	        return "0";
	    }

}
