/*
 * Builds and posts status-bar notifications, downloads files with HTTP range resumption, sends
 * form POST requests, flattens XML replies into nested maps, and keeps polling and launch flags in
 * one SharedPreferences file. An instance wraps one Notification, and its constructor asks
 * overridable hooks for the intents and the RemoteViews. The static show methods build subclasses,
 * take that Notification and post it with the message id as tag and a numeric id for each kind.
 * All network calls share one lazily created pooled HttpClient, and the request paths abort their
 * request and sweep expired connections when they finish. The preference helpers read and write
 * keys in the same file, so what savePollingState writes is what the getters later return.
 */
package com.galrovel.android.sdk.notify.builder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.galrovel.android.sdk.notify.alarmandservice.CommonUtils;
import com.galrovel.android.sdk.notify.alarmandservice.MsgNotificationClickHandler;
import com.talrerix.androidSdk.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Base for the notification kinds posted below, and home of the shared static network, XML and
 * preference helpers.
 */
public class NotifyUtils {
	/**
	 * The one Notification this instance wraps; it is fully set up by the end of the constructor
	 * and handed out by getNotification.
	 */
	private Notification notification;
	/**
	 * Shared client for every static network call; it stays null until getHttpClient first runs,
	 * and that method's class lock guards it.
	 */
	private static DefaultHttpClient httpClient;

	/**
	 * Defaults autoCancel to true and clearable to false, so the notification goes away when
	 * tapped but survives a clear-all.
	 */
	protected NotifyUtils(int icon, CharSequence tickerText, long when) {
		this(icon, tickerText, when, true, false);
	}
	
	/**
	 * Flags are set before the hooks are called, and the three hooks run inside this constructor,
	 * so a subclass override executes before the subclass's own field initializers have run.
	 */
	protected NotifyUtils(int icon, CharSequence tickerText, long when, boolean autoCancel, boolean clearable) {
		this.notification = new Notification(icon, tickerText, when); //Sets up a basic notification
		// DEFAULT_ALL turns on the default sound, vibration and lights together.
		this.notification.defaults = Notification.DEFAULT_ALL;
		
		//Sets notification to automatically go away when the user clicks it in the panel
		if(autoCancel == true){
			this.notification.flags |= Notification.FLAG_AUTO_CANCEL;
		}
		
		//Alerts only once for this Notification
		this.notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		// 点击或清除按钮取消不了的，除非用cancelAll()或者cancel(notificationID)
		if (clearable==false) {
			// Combined with FLAG_AUTO_CANCEL, a tap still removes the notification even though
			// clear-all does not.
			this.notification.flags |= Notification.FLAG_NO_CLEAR;
		}
		
		//Set the intents ensuring they can handle events for the Notification
		this.notification.contentIntent = this.getContentIntent();
		// In this class the hooks return the still-unset fields of the fresh Notification, so the
		// intents and view stay null unless a subclass overrides them.
		this.notification.deleteIntent = this.getDeleteIntent();
		
		//Set the contentView so it can be rendered
		this.notification.contentView = this.getContentView();
	}
	
	/**
	 * Package-private accessor that the show methods below call once construction is done.
	 */
	Notification getNotification() {
		return this.notification;
	}
	
	// sub-classes override these methods to supply the intents and the view

	protected PendingIntent getContentIntent() {
		return this.notification.contentIntent;
	}
	
	protected PendingIntent getDeleteIntent() {
		return this.notification.deleteIntent;
	}
	
	protected RemoteViews getContentView() {
		return this.notification.contentView;
	}

	// 通知布局 galrovel_notification：图标、标题、内容
	protected static RemoteViews buildContentView(Context context, int icon, CharSequence title, CharSequence text) {
		// The layout and view ids are resolved from resource names through Utils.getResByID. The
		// version argument 0 passed to the setters is not read by them.
		RemoteViews view = new RemoteViews(context.getPackageName(), Utils.getResByID(context, "galrovel_notification", "layout"));
		setImageResource(view, Utils.getResByID(context, "galrovel_notification_icon", "id"), icon, 0);
		setTextContent(view, Utils.getResByID(context, "galrovel_notification_title", "id"), title, 0);
		setTextContent(view, Utils.getResByID(context, "galrovel_notification_content", "id"), text, 0);
		return view;
	}
	/**
	 * 下载资源，支持断点续传
	 * @param context
	 * @param url 下载文件网络路径
	 * @param dir 文件本地存放目录
	 * @param fileName 保存文件名
	 * @param monitor 监听器
	 * @return 0：下载完成，1：创建文件失败，2：下载失败或网络连接不可用，3：请求范围无效(416)
	 */
	public static int downloadResumable(Context context, String url, String dir, String fileName, DownloadListener monitor) {
		File targetFile = null;
		/**
		 * 检查文件地址是否存在，不存在则创建dir + fileName，创建失败返回
		 * 检查文件地址是否有可用断点文件，不存在，创建新文件
		 */
		if (url == null || url.trim().equals("") || !(url.startsWith("http://") || url.startsWith("https://"))) {
			// Only http or https URLs get through; a blank URL or another scheme reports the same
			// code 2 as a network failure.
			return 2;
		}
		
		// An existing file is left untouched so that its length can serve as the resume offset.
		targetFile = new File(dir, fileName);
		if (!targetFile.exists()) {
			File dirFile = new File(dir);
			if (!dirFile.exists()) {
				if (!dirFile.mkdirs()) {
					return 1;
				}
			}
			// Rebuilt against dirFile after mkdirs; createNewFile runs only if the file is still
			// absent.
			targetFile = new File(dirFile, fileName);
			if (!targetFile.exists()) {
				try {
					targetFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return 1;
				}
			}
		}
		
		// This runs after the file is created, so an offline call still leaves an empty target
		// file behind.
		if (!Utils.isNetworkAvailable(context)) {
			return 2;
		}
		HttpGet httpGet = new HttpGet(url);
		
		long beginLength = 0;
		
		if (targetFile.exists() && targetFile.isFile()) {
			beginLength= targetFile.length();
		}
		// Resume offset: a 300-byte partial file sends bytes=300-, asking only for what is not yet
		// saved, and a fresh file sends bytes=0-.
		httpGet.addHeader("RANGE", "bytes=" + beginLength + "-");
		HttpResponse httpResponse = null;
		try {
			httpResponse = getHttpClient().execute(httpGet);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			abortRequest(httpGet);
			return 2;
		} catch (IOException e) {
			e.printStackTrace();
			return 2; 
		}
		// Only 206 Partial Content goes on to write; a plain 200 reply with the full body ends as
		// code 2 and the file is not written.
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT) {
			HttpEntity httpEntity = httpResponse.getEntity();
			
			// getContentLength counts only the remaining bytes, so the offset is added to get the
			// total: 300 saved plus 700 remaining gives 1000.
			long fullLength = beginLength + httpEntity.getContentLength();
			InputStream inputStream;
			try {
				inputStream = httpEntity.getContent();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				abortRequest(httpGet);
				return 2;
			} catch (IOException e) {
				e.printStackTrace();
				abortRequest(httpGet);
				return 2;
			}
			int readSize;
			byte[] bytes = new byte[1024];
			
			RandomAccessFile accessFile;
			try {
				accessFile = new RandomAccessFile(targetFile, "rw");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				abortRequest(httpGet);
				return 1;
			}
			try {
				// Seeking to the old length makes the writes continue at the resume point instead
				// of overwriting from the start.
				accessFile.seek(beginLength);
			} catch (IOException e) {
				e.printStackTrace();
				abortRequest(httpGet);
				return 1;
			}
			
			int progress=0;
			int progressTemp ;
			try {
				while ((readSize = inputStream.read(bytes))!=  -1) {
					accessFile.write(bytes, 0, readSize);
					beginLength+= readSize;
					if (monitor != null) {
						// Percent of the total, reported only when it changes: at 450 of 1000
						// bytes it is 45, and a further 5-byte read still gives 45, so no callback
						// fires.
						progressTemp = (int)(beginLength * 100f / fullLength);
						if(progress != progressTemp){
							progress = progressTemp;
							monitor.onProgress(progress);
						}
					}
				}
				// Returning inside the try still runs the finally block, which closes both streams
				// and aborts the request.
				return 0;
			} catch (IOException e) {
				// A read or write error falls through to return 2 and keeps the bytes already
				// written, so the next call resumes from the new length.
				e.printStackTrace();
			}finally {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					accessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				abortRequest(httpGet);
			}
		}else {
			// 416 means the server rejected the requested range, as when the start is at or past
			// the resource length; it gets its own code 3 so callers can tell it apart.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) {
				abortRequest(httpGet);
				return 3;
			}
			abortRequest(httpGet);
		}
		return 2;
	}
	
	/**
	 * Frees the connection by aborting the request, then asks the shared manager to close
	 * connections whose keep-alive has run out.
	 */
	private static void abortRequest(HttpGet httpGet) {
		if(httpGet != null){
			httpGet.abort();
		}
		getHttpClient().getConnectionManager().closeExpiredConnections();
	}
	
	public static long getLastPollingTime(Context context){
		// Returns -1 when no polling time has been stored, through getSharedLong's default.
		return getSharedLong(context, "com.galrovel.android.sdk.notify.spFile", "last_polling_time");
	}
	
	public static long getLastNetChange(Context context){
		// Reads the same key that setLastNetChange writes, so the spelling must match exactly in
		// both places.
		return getSharedLong(context, "com.galrovel.android.sdk.notify.spFile", "last_net_chnage");
	}
	
	public static long getSharedLong(Context context, String fileName, String key){
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return sp.getLong(key, -1);
	}
	/**
	 * @param context
	 * @param url	api地址
	 * @param names api参数名称的数组
	 * @param values api参数值的数组
	 * @return
	 */
	public static RequestResult postRequest(Context context, String url, String[] names, String[] values){
		String requestUrl = url+NotifyUtils.buildQueryString(names, values);
		try {
			final String decodeUrl = URLDecoder.decode(requestUrl, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// 请求
		if (!Utils.isNetworkAvailable(context)) {
			// Result codes: 0 with the body on HTTP 200, and 1 with a message in every other case,
			// here a fixed Chinese offline message.
			return new RequestResult(1, "没有可用网络连接", null);
		}
		// The parameters go in the form body, and the request targets url alone.
		HttpPost httpPost = new HttpPost(url);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(NotifyUtils.buildNameValuePairs(names, values), "utf-8"));
			HttpResponse httpResponse = getHttpClient().execute(httpPost);
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				// 解析返回值
				return new RequestResult(0, null, CommonUtils.readStream(httpResponse.getEntity().getContent()));
			}else {
				// A non-200 reply carries only its status code in the message.
				String message = " http返回码："+httpResponse.getStatusLine().getStatusCode();
				return new RequestResult(1, message , null);
			}
		}catch (Exception e) {
			e.printStackTrace();
			// Any exception, including one from encoding or from reading the body, becomes code 1
			// with the exception's message, which may be null.
			String message = e.getMessage();
			return new RequestResult(1, message, null);
		}finally{
			// The return value, including the body read by readStream, is evaluated before this
			// block runs, so aborting here only frees the pooled connection.
			httpPost.abort();
			getHttpClient().getConnectionManager().closeExpiredConnections();
		}
	}
	
	/**
	 * Returns an empty string when names is null or empty; values needs at least names.length
	 * entries.
	 */
	public static String buildQueryString(String[] names, String[] values){
		StringBuffer sb = new StringBuffer();
		if (names != null && names.length > 0) {
			sb.append("?");
			for (int i = 0; i < names.length; i++) {
				try {
					// Only the values are URL-encoded and the names are appended raw: names {a, b}
					// with values {1, x y} give ?a=1&b=x+y.
					sb.append(names[i]
							+ "="
							+ URLEncoder.encode(values[i], "utf-8")
							+ "&");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// Removes the trailing '&' left by the last pair.
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}
	
	/**
	 * 解析xml，将xml解析成哈希表
	 * 
	 * @param is
	 *            xml流
	 * @return 哈希表
	 */
	public static Map parseXml(InputStream is) {

		Map map = new HashMap();

		DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
		// 禁止解析外部实体
		try {
			// Turns off external general and parameter entities before the builder is made; if the
			// parser rejects a feature, this is only logged and parsing goes on.
			dbfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		DocumentBuilder documentBuilder = null;
		try {
			documentBuilder = dbfactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

		Document doc = null;
		try {
			// Parse errors are only logged; the null check below closes the stream and turns them
			// into an IllegalArgumentException.
			doc = documentBuilder.parse(is);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (doc == null) {
			try {
				is.close();
			} catch (Exception e) {
			}
			throw new IllegalArgumentException("xml parse failed");
		}

		// Each child of the root is parsed with no parent filter: <root><a>1</a><b/></root> yields
		// {root={a=1, b=null}}, with the empty element stored as the string "null".
		NodeList nodeList = doc.getDocumentElement().getChildNodes();

		for (int i = 0; i < nodeList.getLength(); i++) {
			parseNode(nodeList.item(i), map, null);
		}

		try {
			is.close();
		} catch (Exception e) {
		}

		return map;
	}
	
	/**
	 * 节点结构：节点名称、节点值、节点子节点。
	 * 从根节点开始遍历。
	 * 
	 * @param node
	 *            节点
	 * @param xmlMap
	 *            保存已经解析的节点的哈希表
	 * @param parentNodeName
	 *            与该节点有联系的父节点名称，如果该节点没有父节点可以为空。
	 */
	private static void parseNode(Node node, Map xmlMap, String parentNodeName) {

		// Nodes that are not elements, such as whitespace text and comments, are skipped.
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			Element element = (Element) node;
			
			boolean isChildFromParent = false;
			// With a parent name given, the loop climbs every ancestor to see whether any of them
			// carries that name.
			if(parentNodeName != null){
				Node parentNode = element.getParentNode();
				while(parentNode != null){
					if(parentNode.getNodeName().equals(parentNodeName)){
						isChildFromParent = true;
						break;
					}
						
					parentNode = parentNode.getParentNode();
				}
			}
			
			if(isChildFromParent){
				if (element.getChildNodes().getLength() == 1
						&& element.getChildNodes().item(0).getNodeType() == Node.TEXT_NODE) {
					parseElementWithParent(element, xmlMap, 0, parentNodeName);
				} else if (element.getChildNodes().getLength() == 0) {
					parseElementWithParent(element, xmlMap, 0, parentNodeName);
				} else if (element.getChildNodes().getLength() == 1
						&& element.getChildNodes().item(0).getNodeType() == Node.CDATA_SECTION_NODE) {
					parseElementWithParent(element, xmlMap, 0, parentNodeName);
				}
				
				parseNode(element, xmlMap, parentNodeName);
			}else{
				// Leaves are stored under their parent's name: text content uses type 0, an empty
				// element type 1, and a lone CDATA section type 2.
				if (element.getChildNodes().getLength() == 1
						&& element.getChildNodes().item(0).getNodeType() == Node.TEXT_NODE) {
					parseElement(element, xmlMap, 0);
				} else if (element.getChildNodes().getLength() == 0) {
					parseElement(element, xmlMap, 1);
				} else if (element.getChildNodes().getLength() == 1
						&& element.getChildNodes().item(0).getNodeType() == Node.CDATA_SECTION_NODE) {
					parseElement(element, xmlMap, 2);
				} else {
					// An element with several or non-text children is not stored itself; each
					// child is parsed in turn, so <root><user><id>7</id></user></root> gives
					// {user={id=7}}, keyed by the immediate parent.
					for (int i = 0; i < element.getChildNodes().getLength(); i++) {
						parseNode(element.getChildNodes().item(i), xmlMap, null);
					}
				}
			}
		}

	}
	
	// type: 0 文本节点，1 空节点，2 CDATA节点
	private static void parseElement(Element element, Map xmlMap, int type) {
		// The key is the immediate parent's name, so all leaf children of one parent collect into
		// one record.
		String parentNodeName = element.getParentNode().getNodeName();
		String elementValue = null;
		switch (type) {
		case 0:
		case 2:
			elementValue = element.getChildNodes().item(0).getNodeValue();
			break;
		case 1:
			// Empty elements store the literal string "null" instead of a Java null.
			elementValue = "null";
			break;
		}
		if (xmlMap.get(parentNodeName) != null) {
			if (xmlMap.get(parentNodeName) instanceof java.util.List) {
				List list = (List) xmlMap.get(parentNodeName);
				// Once a list exists, a name already present in its last record starts a new
				// record; otherwise the value joins that last record.
				if (((Map) list.get(list.size() - 1)).containsKey(element
						.getNodeName())) {
					list.add(buildMap(new String[] { element.getNodeName() },
							new String[] { elementValue }));
				} else {
					((Map) list.get(list.size() - 1)).put(element.getNodeName(),
							elementValue);
				}
			}
			if (xmlMap.get(parentNodeName) instanceof Map) {
				Map map = (Map) xmlMap.get(parentNodeName);
				if (map.containsKey(element.getNodeName())) {
					// A second occurrence of a name turns the parent's single map into a list of
					// maps: two <item><n>..</n></item> blocks yield item=[{n=a}, {n=b}].
					xmlMap.remove(parentNodeName);
					List list = new ArrayList();
					list.add(map);
					list.add(buildMap(new String[] { element.getNodeName() },
							new String[] { elementValue }));
					xmlMap.put(parentNodeName, list);
				} else {
					map.put(element.getNodeName(), elementValue);
				}

			}
		} else {
			// The first leaf seen under a parent creates that parent's one-entry map.
			xmlMap.put(parentNodeName, buildMap(
					new String[] { element.getNodeName() },
					new String[] { elementValue }));
		}
	}
	
	private static void parseElementWithParent(Element currentChild, Map xmlMap,
			int type, String parentNodeName) {

		// 先确定需要添加的节点的父节点，先判断是否已经存在，不存在就创建一个hashmap
		String currentElementValue = currentChild.getChildNodes().item(0)
				.getNodeValue();
		List<String> parents = new ArrayList<String>();
		String tmpParentName = currentChild.getParentNode().getNodeName();
		while (!tmpParentName.equals(parentNodeName)) {
			parents.add(tmpParentName);
			tmpParentName = currentChild.getParentNode().getNodeName();
		}
		parents.add(parentNodeName);
		String[] ps = (String[]) parents.toArray();
		Map tmpMap = xmlMap;
		// Descends from the outermost named ancestor inward, adding an empty map at each missing
		// level, so tmpMap ends at the direct parent.
		for (int i = ps.length - 1; i >= 0; i--) {

			if (tmpMap.get(ps[i]) == null) {
				tmpMap.put(ps[i], new HashMap());
			}
			tmpMap = (Map) tmpMap.get(ps[i]);
		}

		// tmpMap当前指向的是第一个父节点，即直属父节点
		if (tmpMap.containsKey(currentChild.getNodeName())) {
			Map tmpChildMap = new HashMap();
			// A repeated name builds a fresh record for the levels below parentNodeName, with the
			// value placed under ps[0], the direct parent's name.
			int childParents = ps.length - 2;
			for (int i = childParents; i >= 0; i--) {
				if (i == 0) {
					tmpChildMap.put(ps[i], currentElementValue);
				} else {
					tmpChildMap.put(ps[i], new HashMap());
				}
			}

			// As in parseElement, a map under parentNodeName becomes a two-element list on the
			// first repeat, and an existing list just gains the new record.
			Object tmpObject = xmlMap.get(parentNodeName);

			if (tmpObject instanceof java.util.Map) {
				List list = new ArrayList();
				list.add(tmpObject);
				list.add(tmpChildMap);
				xmlMap.remove(parentNodeName);
				xmlMap.put(parentNodeName, list);
			}
			if (tmpObject instanceof java.util.List) {
				((List) tmpObject).add(tmpChildMap);
			}
		} else {
			tmpMap.put(currentChild.getNodeName(), currentElementValue);
		}
	}
	
	/**
	 * Pairs keys with values by index; value must be at least as long as key.
	 */
	private static Map buildMap(String[] key, String[] value){
		Map map = new HashMap();
		for(int i=0; i<key.length; i++){
			map.put(key[i], value[i]);
		}
		return map;
	}
	
	/**
	 * Pairs names with values by index for a form body; value must be at least as long as name.
	 */
	public static List buildNameValuePairs(String[] name, String[] value){
		List nameValuePairs = new ArrayList();
		for(int i=0; i<name.length; i++){
			nameValuePairs.add(new BasicNameValuePair(name[i], value[i]));
		}
		return nameValuePairs;
	}
	
	/**
	 * Synchronized so that concurrent first calls share one client instead of racing to build
	 * their own.
	 */
	public static synchronized DefaultHttpClient getHttpClient(){
    	if(httpClient == null){
			httpClient = new DefaultHttpClient();
			HttpParams httpParams = new BasicHttpParams();
			
			// At most 10 pooled connections per host and 10 in total, so an eleventh concurrent
			// request waits for one to be released.
			ConnPerRoute connPerRoute = new ConnPerRouteBean(10);
			ConnManagerParams.setMaxConnectionsPerRoute(httpParams, connPerRoute);
			ConnManagerParams.setMaxTotalConnections(httpParams, 10);
			// 50 seconds to connect and 60 seconds of read silence before a socket timeout; stale
			// checking is turned off.
			HttpConnectionParams.setConnectionTimeout(httpParams, 50000);
			HttpConnectionParams.setSoTimeout(httpParams, 60000);
			HttpConnectionParams.setTcpNoDelay(httpParams, true);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			
			SchemeRegistry registry = new SchemeRegistry();
			// Registers the default ports for the two schemes that downloadResumable accepts.
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			ThreadSafeClientConnManager threadSafeClientConnManager = new ThreadSafeClientConnManager(httpParams, registry);
			httpClient = new DefaultHttpClient(threadSafeClientConnManager, httpParams);
    	}
    	return httpClient;
	}
	
	public static void setLastNetChange(Context context, long time){
		putSharedLong(context, "com.galrovel.android.sdk.notify.spFile", "last_net_chnage", time);
	}
	
	/**
	 * Commits three values in turn: the next time and the status through the shared helpers, then
	 * the failure count directly.
	 */
	public static void savePollingState(Context context, long nextPollingTime, boolean success, int failNum){
		putSharedLong(context, "com.galrovel.android.sdk.notify.spFile", "last_polling_time", nextPollingTime);
		putSharedBoolean(context, "com.galrovel.android.sdk.notify.spFile", "last_polling_status", success);
		
		SharedPreferences sp = context.getSharedPreferences("com.galrovel.android.sdk.notify.spFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("polling_failed_num", failNum);
		editor.commit();
	}
	
	public static void runSyncTask(Context context, Map config){
		// Builds a fresh task from the config on each call and starts it at once; nothing comes
		// back to the caller.
		SyncTask task = new SyncTask(context, config);
		task.execute();
	}
	
	public static void runDownloadTask(Context context, Map config){
		DownloadTask task = new DownloadTask(context, config);
		task.execute();
	}
	
	public static boolean getLastPollingStatus(Context context){
		// Reads true when nothing has been saved, so a fresh install counts as a successful last
		// poll.
		return getSharedBoolean(context, "com.galrovel.android.sdk.notify.spFile", "last_polling_status");
	}
	
	public static void putSharedLong(Context context, String filename, String key, Long value){
		SharedPreferences sp = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	public static boolean getSharedBoolean(Context context, String fileName, String key){
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// Missing boolean keys read as true, so isFirstLaunch and isEventReportNeeded stay true
		// until false is written.
		return sp.getBoolean(key, true);
	}
	
	public static void putSharedBoolean(Context context, String fileName, String key, boolean value){
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static int getPollingFailedNum(Context context){
		SharedPreferences sp = context.getSharedPreferences("com.galrovel.android.sdk.notify.spFile", Context.MODE_PRIVATE);
		int num = sp.getInt("polling_failed_num", -1);
		// A missing count reads as -1 and is clamped to 0.
		return num >= 0 ? num:0;
	}
	
	public static void resetPollingState(Context context){
		// Stores time 0 instead of leaving the key absent, so getLastPollingTime returns 0
		// afterwards, not -1.
		savePollingState(context, 0, true, 0);
	}
	
	public static boolean isFirstLaunch(Context context){
		return getSharedBoolean(context, "com.galrovel.android.sdk.notify.spFile", "is_first_lanuch");
	}
	
	public static void clearFirstLaunch(Context context, boolean change){
		// Writes false under the same key that isFirstLaunch reads, spelling included.
		putSharedBoolean(context, "com.galrovel.android.sdk.notify.spFile", "is_first_lanuch", false);
	}
	
	public static void setEventReportNeeded(Context context, boolean change){
		putSharedBoolean(context, "com.galrovel.android.sdk.notify.spFile", "is_event_report_needed", change);
	}
	
	public static boolean isEventReportNeeded(Context context){
		return getSharedBoolean(context, "com.galrovel.android.sdk.notify.spFile", "is_event_report_needed");
	}
	
	public static void showMessageNotification(Context context, Map msg){
		// msg must hold CharSequence values under msg and title and a String under id, or the
		// casts throw ClassCastException.
		CharSequence content = (CharSequence) msg.get("msg");
		
		MessageNotification notify = new MessageNotification(CommonUtils.getAppIcon(context), content, System.currentTimeMillis(), true, true, context, msg);
		Notification notification = notify.getNotification();
		
		Intent intent = new Intent(context, MsgNotificationClickHandler.class);
		// A data URI per message id keeps each PendingIntent distinct, because Intent matching
		// ignores extras; without it FLAG_UPDATE_CURRENT would overwrite another message's pending
		// extras.
		intent.setData(Uri.parse("custom://" + msg.get("id")));
		Bundle bundle = CommonUtils.toBundle(msg);
		intent.putExtra("data", bundle);
		// setLatestEventInfo replaces the constructor's content view with the standard layout and
		// makes a tap start the click-handler service.
		notification.setLatestEventInfo(context, (CharSequence) msg.get("title"), (CharSequence) msg.get("msg"), PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The tag is the message id and the number 1 marks message notifications; 3, 4 and 5 serve
		// image, download-failed and install notices, so these kinds for one message don't replace
		// each other.
		manager.notify((String)msg.get("id"), 1, notification);
	}
	
	public static void showDownloadFailedNotification(Context context, Map msg){
		int iconId = Utils.getResByID(context, "galrovel_notification", "drawable");
		CharSequence text = CommonUtils.getString(context, CommonUtils.getStringId(context, "galrovel_download_failed_tips"));
		
		DownloadFailedNotification notify = new DownloadFailedNotification(iconId, text, System.currentTimeMillis(), context, msg);
		Notification notification = notify.getNotification();
		
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify((String)msg.get("id"), 4, notification);
	}
	
	public static void showInstallNotification(Context context, Map msg){
		int iconId = Utils.getResByID(context, "galrovel_notification", "drawable");
		CharSequence text = CommonUtils.getString(context, CommonUtils.getStringId(context, "galrovel_download_install_tips"));
		
		InstallNotification notify = new InstallNotification(iconId, text, System.currentTimeMillis(), false, false, context, msg);
		Notification notification = notify.getNotification();
		
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify((String)msg.get("id"), 5, notification);
	}
	
	// 设置图片资源并显示控件
	public static void setImageResource(RemoteViews contentView, int viewId, int value, int version){
		contentView.setImageViewResource(viewId, value);
		contentView.setViewVisibility(viewId, View.VISIBLE);
	}
	
	public static void setImageBitmap(RemoteViews contentView, int viewId, Bitmap value, int version){
		contentView.setImageViewBitmap(viewId, value);
		contentView.setViewVisibility(viewId, View.VISIBLE);
	}
	
	public static void setTextContent(RemoteViews contentView, int viewId, CharSequence value, int version){
		contentView.setTextViewText(viewId, value);
		contentView.setViewVisibility(viewId, View.VISIBLE);
	}
	
	public static void setProgress(RemoteViews contentView, int viewId, int value, int version){
		// The maximum is fixed at 100, so value is a percentage like the ones downloadResumable
		// reports.
		contentView.setProgressBar(viewId, 100, value, false);// indeterminate set to false
		contentView.setViewVisibility(viewId, View.VISIBLE);
	}
	
	public static void showImageNotification(Context context, Map msg, NotificationCallback callback){
		int iconId = Utils.getResByID(context, "galrovel_notification", "drawable");
		
		ImageNotification notify = new ImageNotification(iconId, (CharSequence) msg.get("msg"), System.currentTimeMillis(), context, msg);
		Notification notification = notify.getNotification();
		
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify((String)msg.get("id"), 3, notification);
		// The callback gets the same Notification after it has been posted.
		if (callback != null) {
			callback.onNotificationShown(notification);
		}
	}
}
