/*
 * Connects game-engine messages to Android code. onExecution dispatches each incoming message code
 * to a handler, and the answers go back through DbAndroid.SendPlatformMessage under the same code.
 * EnterGame reports plug names, channel, version and IMSI as JSON. GetTime reads a server's HTTP
 * Date header on a worker thread, and GetNetWork answers "1" or "0". ButtonClick strings open a
 * phone-number or QQ-number dialog; its commit button checks the input, builds an upload URL from
 * the server asset and hands it to uploadAndDismiss. The single dialog field is shared by both
 * dialogs and by the upload callback.
 */
package com.mellanex.popstar.plug;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.mellanex.popstar.utils.Helper;
import com.mellanex.popstar.utils.HttpUtils;
import com.mellanex.popstar.utils.MiguMsgType;
import com.mellanex.popstar.utils.GalrovelJNI;
import com.talrerix.androidSdk.core.DbAndroid;
import com.talrerix.androidSdk.core.PlatformMsgType;
import com.talrerix.androidSdk.plug.PlugBase;
import com.talrerix.androidSdk.utils.Logger;
import com.talrerix.androidSdk.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultPlug extends PlugBase {

	/**
	 * Holds the most recently shown dialog. Each show method overwrites it, and close buttons and
	 * upload callbacks act on whatever it holds at the moment they run.
	 */
	private Dialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init sends the carrier codes, so it runs once when the plug is created.
		init();
	}

	@Override
	public void onExecution(int jniMsgType, Object params, int premsType) {
		// The checks are separate ifs, not else-if, so every matching branch runs. PlatformMsgType
		// ordinals and MiguMsgType ints are compared against the same int.
		if(jniMsgType==PlatformMsgType.EnterGame.ordinal())
		{
			EnterGame(params);
		}
		if(jniMsgType==PlatformMsgType.ShowMessageBox.ordinal())
		{
			// params must be a String for this message; any other type throws ClassCastException.
			String msg=(String) params;
			showToast(msg);
		}
		if(jniMsgType==MiguMsgType.GetTime)
		{
			getNetTime();
		}
		if(jniMsgType==MiguMsgType.GetNetWork)
		{
			boolean isNetwork = Utils.isNetworkAvailable(_activity);
			// The answer is the string "1" when a network is available and "0" otherwise, sent
			// under the GetNetWork code.
			DbAndroid.SendPlatformMessage(MiguMsgType.GetNetWork, isNetwork?"1":"0");
		}
		if(jniMsgType==PlatformMsgType.ButtonClick.ordinal())
		{
			String msg=(String) params;
			// The suffix picks the money value used in the upload type. "showInputPhone" passes
			// "", which gives a task upload. "showInputPhone1" passes "2", giving type=pay2,
			// "showInputPhone3" gives pay6 and "showInputPhone4" gives pay10.
			if(msg.equals("showInputPhone"))
			{
				showInputPhoneNumberDialog("");
			}
			if(msg.equals("showInputPhoneqq"))
			{
				showQQNumberDialog();
			}
			if(msg.equals("showInputPhone1"))
			{
				showInputPhoneNumberDialog("2");
			}
			if(msg.equals("showInputPhone3"))
			{
				showInputPhoneNumberDialog("6");
			}
			if(msg.equals("showInputPhone4"))
			{
				showInputPhoneNumberDialog("10");
			}

		}
		
	}

	private void showToast(final String msg) {
		// Toasts must be shown on the UI thread, and this method is also called from upload worker
		// threads, so it always posts to the UI thread.
		_activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(_activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void getNetTime()
	{
		 // Runs on a new thread because Android forbids network I/O on the main thread. The result
		 // arrives later as a GetTime platform message.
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
	                 // getDate returns the response's Date header in epoch milliseconds, or 0 when
	                 // the header is absent.
	                 long ld = uc.getDate();
	                 Date date = new Date(ld);
	            //设置显示的格式
	            SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
	            // Formatting uses the device's default time zone; Locale.CHINA affects only the
	            // symbols.
	            String day = sdf.format(date);
					JSONObject jsonObj = new JSONObject();
					// Sends whole seconds as an int, so 123456 ms becomes 123. The payload is
					// {"date":seconds,"day":"yyyyMMdd"}.
					jsonObj.put("date", (int)(ld/1000));
					jsonObj.put("day", day);
					DbAndroid.SendPlatformMessage(MiguMsgType.GetTime,jsonObj.toString());
	                } catch (MalformedURLException e)
	                {
	                    // On any failure nothing is sent, so the engine never gets a GetTime
	                    // answer for this request.
	                    e.printStackTrace();  
                    }catch (IOException e)
	                { 
                           e.printStackTrace();  
                    } catch (JSONException e) {
                    	Logger.Error("getNetTime error");
						e.printStackTrace();
					}  
            }
		}.start();
	}
	
	private void EnterGame(Object obj)
	{
		// If a put throws, the catch skips the remaining fields, and the message is still sent
		// with the fields added before the failure.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("plugs", DbAndroid.PlugMngr().GetPlugNamesForJson());
			jsonObj.put("galrovelChannel", DbAndroid.GetGalrovelChannel());
			jsonObj.put("versionName", DbAndroid.GetVersionName());
			jsonObj.put("versionCode", DbAndroid.GetVersionCode());
			jsonObj.put("imsi", DbAndroid.GetImsi());
			
		} catch (Exception e) {
			Logger.Error("jsonStrErrar:"+e.getMessage());
		}
		DbAndroid.SendPlatformMessage(PlatformMsgType.EnterGame.ordinal(), jsonObj.toString());
	}
	
	/**
	 * Returns the first line of the "server" asset. Callers add "uploadLottery?..." right after
	 * it, so that line is the base of the upload URL.
	 */
	public static String getServerAddr(Context context)
	{
	 InputStream is = null;
		try {
			is = context.getAssets().open("server");
		} catch (IOException e) {
			e.printStackTrace();
		}
		 BufferedReader br = new BufferedReader(new InputStreamReader(is));
		 String address ="";
			try {
				// If reading throws, the result stays "". An empty asset makes readLine return
				// null.
				address = br.readLine();
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return address;
	}
	
	private void showInputPhoneNumberDialog(final String money) {
		// The style, layout and view ids are looked up by name at runtime, so the resources must
		// carry exactly these names.
		dialog = new Dialog(_activity,Utils.getResByID(_activity, "dialogStyleWindow", "style"));
		// With cancel and outside-touch turned off, only the close button or a successful upload
		// dismisses the dialog.
		dialog.setCancelable(false);
		View contentView = _activity.getLayoutInflater().inflate(Utils.getResByID(_activity, "actiphone_num", "layout"), null);
		ImageButton act_phn_cl = contentView.findViewById(Utils.getResByID(_activity, "act_phn_cl", "id"));
		final EditText phone_num = contentView.findViewById(Utils.getResByID(_activity, "act_num", "id"));
		ImageButton act_phunm_commit = contentView.findViewById(Utils.getResByID(_activity, "act_phunm_commit", "id"));
		act_phunm_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phone_number = phone_num.getText().toString().trim();
				
				// matches() needs the whole string to fit. A 1 followed by ten digits passes;
				// twelve digits, or a number starting with 0, fails.
				Pattern pattern = Pattern.compile("1\\d{10}");
				boolean isPhoneNumber = pattern.matcher(phone_number).matches();
				
				if(!isPhoneNumber){
					showToast("手机号码格式错误!");
					return;
				}
				else if(!Utils.isNetworkAvailable(_activity)){
					showToast("没有检测到网络，请保持网络连接后重试！");
					return;
				}
				else
				{
					String serverAddr = getServerAddr(_activity);
					String imeiOrMac = Helper.getIEMIorMAC(_activity);
					// With money "6" the query carries type=pay6. The empty-money case is rebuilt
					// below with type=task.
					String url = serverAddr+"uploadLottery?UserId="+imeiOrMac+"&phoneNumber="+phone_number+"&type=pay"+money+"&ch="+DbAndroid.GetGalrovelChannel();
					if("".equals(money)){
						url = serverAddr+"uploadLottery?UserId="+imeiOrMac+"&phoneNumber="+phone_number+"&type=task&ch="+DbAndroid.GetGalrovelChannel();
					}
					Logger.Info("QQ提交服务器地址："+url);
					// The dialog stays open until the upload succeeds, so after a failure the user
					// can press commit again.
					uploadAndDismiss(url, "活动奖励界面成功提交手机号");
				}
			}
		});
		act_phn_cl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * Uploads on a worker thread, off the UI thread (the connect timeout is 2 seconds), then shows
	 * the given text and dismisses the dialog on success, or asks to check the network on failure.
	 * The dismiss is posted to the UI thread and guarded, because the field may have been replaced
	 * or already dismissed.
	 */
	private void uploadAndDismiss(final String url, final String successText)
	{
		new Thread() {
			public void run() {
				if(HttpUtils.uploadServerData(url))
				{
					showToast(successText);
					_activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(dialog != null && dialog.isShowing())
							dialog.dismiss();
						}
					});
				}else
				{
					showToast("发送数据出现异常，请检查网络后重试!");
				}
			}
		}.start();
	}
	
	private void showQQNumberDialog()
	{
		dialog = new Dialog(_activity,Utils.getResByID(_activity, "dialogStyleWindow", "style"));
		dialog.setCancelable(false);
		View contentView = _activity.getLayoutInflater().inflate(Utils.getResByID(_activity, "qq_num", "layout"), null);
		ImageButton qq_close = contentView.findViewById(Utils.getResByID(_activity, "qq_close", "id"));
		final EditText qq_num = contentView.findViewById(Utils.getResByID(_activity, "qq_num", "id"));
		ImageButton btn_qq_commit = contentView.findViewById(Utils.getResByID(_activity, "btn_qq_commit", "id"));
		btn_qq_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String qq_number = qq_num.getText().toString().trim();
				
				// Any non-empty run of digits is accepted, with no length limit.
				Pattern pattern = Pattern.compile("[0-9]+");
				boolean isQQNumber = pattern.matcher(qq_number).matches();
				
				if(!isQQNumber){
					showToast("QQ号码格式错误!");
					return;
				}
				else if(!Utils.isNetworkAvailable(_activity)){
					showToast("没有检测到网络，请保持网络连接后重试！");
					return;
				}
				else
				{
					String serverAddr = getServerAddr(_activity);
					String imeiOrMac = Helper.getIEMIorMAC(_activity);
					// The QQ number travels in the phoneNumber parameter; type=qqSummer tells it
					// apart from the phone uploads.
					String url = serverAddr+"uploadLottery?UserId="+imeiOrMac+"&phoneNumber="+qq_number+"&type=qqSummer&ch="+DbAndroid.GetGalrovelChannel();
					uploadAndDismiss(url, "成功提交qq号");
				}
			}
		});
		qq_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	private void init()
	{
		// Sends one message code per carrier; SP_UNKNOWN sends nothing.
		if(Helper.getSP(_activity) == Helper.SP_CMCC || Helper.getSP(_activity) == Helper.SP_NO_CARD)
			GalrovelJNI.sendMessage(600);
		if(Helper.getSP(_activity) == Helper.SP_CHINA_UNICOM)
			GalrovelJNI.sendMessage(604);
		if(Helper.getSP(_activity) == Helper.SP_CHINA_TELECOM)
			GalrovelJNI.sendMessage(601);
		// An extra code goes out only for the zy227 channel on the listed Samsung models, matched
		// by exact model strings.
		if(DbAndroid.GetGalrovelChannel().equals("zy227") && Build.MANUFACTURER.equals("samsung"))
		{
			String model = Build.MODEL;
			if(model.equals("SM-A7000") || model.equals("SM-T710") || model.equals("SM-T715C") || model.equals("SM-T810") || model.equals("SM-T815C"))
			GalrovelJNI.sendMessage(386);
		}
	}
}
