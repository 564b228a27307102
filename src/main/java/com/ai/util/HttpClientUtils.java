/*
 * Provides one shared, thread-safe connection pool for plain-http requests, plus helpers that send
 * a form POST or a GET and return the body as text. The static block builds the manager, caps it
 * at 50 connections in total and 50 per route, and schedules an ExpiredConnTimer task built from
 * the manager every 10 seconds. Each call to post or get goes through getHttpClient, which wraps
 * that same manager in a new client. A 200 response has its body read line by line into one
 * string, and any other status yields null. The entity is always consumed, so the connection goes
 * back to the pool. release shuts the pool down for every later client.
 */
package com.ai.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

/**
 * 
 * @ClassName: HttpClientUtils
 * @Description: 基于连接池的 HttpClient 工具类
 */
public class HttpClientUtils {
	private static Logger log = Logger.getLogger(HttpClientUtils.class);
	// 连接管理池
	public static ThreadSafeClientConnManager cm = null;

	/**
	 * Holds the timer started in the static block; setTimer only swaps this reference and leaves
	 * the running schedule as it is.
	 */
	private static Timer timer;
	
	static {
		// 创建一个http请求池的管理器
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Only the http scheme is registered, with 80 as its default port, so the pool hands out
		// plain sockets.
		schemeRegistry.register(new Scheme("http", 80, PlainSocketFactory
				.getSocketFactory()));
		cm = new ThreadSafeClientConnManager(schemeRegistry);
		// 设置总的最大连接数
		try {
			// With 50 as the per-route limit as well, requests to a single host can take the whole
			// pool.
			int maxTotal = 50 ;
			cm.setMaxTotal(maxTotal);
		} catch (NumberFormatException e) {
			log.error(
					"Key[httpclient.max_total] Not Found in systemConfig.properties",
					e);
		}

		// 设置路由最大的连接数
		try {
		    int defaultMaxConnection = 50 ;
			cm.setDefaultMaxPerRoute(defaultMaxConnection);

			// 启动一个定时器，每10秒处理一次过期的connection
	        timer = new Timer();   
	        // First run after 10 000 ms, then every 10 000 ms; the task is given the manager
	        // reference current at this moment.
	        timer.schedule(new ExpiredConnTimer(cm), 10*1000,10*1000);
			
		} catch (NumberFormatException e) {
			log.error(
					"Key[httpclient.default_max_connection] Not Found in systemConfig.properties",
					e);
		}

		
	}

	/**
	 * Post请求
	 * 
	 * @param url
	 * @param key
	 * @param value
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String post(String url, String key, String value)
			throws UnsupportedEncodingException {

		// 1.构造post请求参数
		String result = null;

		// Sends a url-encoded form with exactly two fields, "key" and "value". The response body
		// comes back on 200; otherwise null. Every exception raised while executing or reading is
		// printed and swallowed, so callers see only null.
		HttpPost myPost = new HttpPost(url);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("key", key));
		nvps.add(new BasicNameValuePair("value", value));

		// The form entity percent-encodes the values as UTF-8, so separators such as '|' and ','
		// in value need no escaping by the caller.
		myPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
		HttpClient client = getHttpClient();
		HttpResponse response = null;
		BufferedReader br = null;
		StringBuffer stringBuffer = null;
		InputStream inputStream = null;
		try {
			response = client.execute(myPost);
			// On any status other than 200, the status code is logged and result stays null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				inputStream = response.getEntity().getContent();
				br = new BufferedReader(new InputStreamReader(inputStream,
						"UTF-8"));
				stringBuffer = new StringBuffer();
				String line = "";
				// readLine drops line terminators, so a body "a\nb" is returned as "ab".
				while ((line = br.readLine()) != null) {
				    stringBuffer.append(line);
				}
				result = stringBuffer.toString();
			} else {
				if(response!=null){
					log.info("response.getStatusLine().getStatusCode():"+response.getStatusLine().getStatusCode());
				}
				
				
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
				if (response != null) {
					// Consuming the entity finishes reading it and releases the leased connection
					// back to the pool; otherwise it keeps counting against the 50-connection
					// limits.
					EntityUtils.consume(response.getEntity());
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;

	}

	/**
	 * 
	 * @param url
	 * @return
	 * @throws Exception
	 */
	public static String get(String url) throws Exception {
		// Unlike post, the execute call sits outside the try, so connection and protocol failures
		// propagate to the caller.
		HttpGet get = new HttpGet(url);
		HttpClient client = getHttpClient();
		HttpResponse response = null;
		InputStream inputStream = null;
		BufferedReader br = null;
		StringBuffer stringBuffer = null;
		response = client.execute(get);
		try {
			// 获取状态码，如果成功，httpstatus则为200
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				inputStream = response.getEntity().getContent();
				String charset = "UTF-8";
				br = new BufferedReader(new InputStreamReader(inputStream, charset));
				stringBuffer = new StringBuffer();
				String line = "";
				while ((line = br.readLine()) != null) {
					stringBuffer.append(line);
				}
				br.close();
				inputStream.close();
				return stringBuffer.toString();
			}
			// A non-200 body is not read here, but the finally block still consumes it so the
			// connection is returned.
			return null;
		} finally {
			// 释放连接回连接池
			EntityUtils.consume(response.getEntity());
		}
	}

	/**
	 * 
	 * @return
	 */
	public static HttpClient getHttpClient() {
		// 默认为http1.1的协议
		HttpParams params = new BasicHttpParams();
		// Each call builds a fresh client over the shared manager, so clients are cheap and
		// connections are reused across calls. Only the 3000 ms connect timeout is set; the wait
		// for response data keeps the library default.
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);

		// 建立连接的超时时间（毫秒）
		params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);

		return new DefaultHttpClient(cm, params);
	}

	/**
	 * 关闭连接池
	 */
	public static void release() {
		if (cm != null) {
			// Shutting down closes the pooled connections. Clients built afterwards still wrap
			// this same manager unless setCm supplies a new one.
			cm.shutdown();
			log.info("http连接池关闭成功!");
		}
	}

	
	

	public static ThreadSafeClientConnManager getCm() {
		return cm;
	}

	public static void setCm(ThreadSafeClientConnManager cm) {
		// getHttpClient uses the replaced manager from the next call on.
		HttpClientUtils.cm = cm;
	}

	public static Timer getTimer() {
		return timer;
	}

	public static void setTimer(Timer timer) {
		HttpClientUtils.timer = timer;
	}

	public static void main(String[] args) {
	    String iport = "10.1.3.127:18090";
		String key = "idfa_00000000-005D-7244-9E19-33426A84ED96_1_1_20160419";
        
        key = "idfa_00000000-005D-7244-9E19-33426A84ED97_1_1_20160419";
        
        key = "idfa_00000000-005D-7244-9E19-33426A84ED99_1_1_20160419";
        
		key = "idfa_00000000-0597-3B99-FCE4-46972DABFB35_1_1_20160419";
		String value =     "b,118,1.0|b,563,1.0|b,1644,1.0|b,142,3.0|b,53,12.0|b,119,1.0|b,52,16.0|b,221,6.0|b,4,31.0|b,471,1.0|b,163,2.0|0,001001002,5.0|b,134,1.0|c,13,14.0|c,12,2.0|c,2,12.0|c,20,4.0|b,95,2.0|b,649,1.0|0,001013012,4.0|b,133,1.0|b,261,1.0|b,59,3.0|b,489,1.0|b,157,2.0|b,159,1.0|b,86,1.0|b,87,1.0|b,193,5.0|b,576,1.0|b,84,4.0|b,1095,1.0|b,67,2.0|b,716,2.0|b,126,1.0|b,138,7.0|f,1:329::,1.0|f,2:63:001013012:,4.0|0,001009002,3.0|0,001009001,1.0|0,001005004,2.0|b,251,1.0|b,145,5.0|b,48,16.0|b,143,2.0|0,001009006,1.0|0,001002013,2.0|0,001007001,16.0|b,117,8.0|b,1934,2.0|b,49,12.0|b,173,2.0|b,109,9.0|b,395,1.0|b,96,8.0|b,97,1.0|b,21066,5.0|0,001006002,11.0|b,66,9.0|b,69,1.0|b,402,1.0|b,73,3.0|b,58,2.0|b,70,7.0|b,232,3.0|b,61,9.0|b,60,5.0|b,457311,3.0|b,62,14.0|b,65,6.0|b,64,6.0|b,369,1.0|b,252,1.0|c,1,6.0|b,56,7.0|b,123,5.0|b,638,1.0|b,128,5.0|b,508,2.0|b,55,4.0|b,147,5.0|b,136,3.0|c,7,8.0|b,1733,3.0|b,784,1.0|b,77,5.0|b,113,5.0|b,110,8.0|b,111,2.0|b,92,2.0|c,18,25.0|c,19,17.0|c,147,2.0|c,146,1.0|c,127,1.0|4,4071,13.0|b,101,1.0|b,50,13.0|b,517,1.0|b,1408,1.0|b,1015,1.0|b,357,2.0|b,356,2.0|c,31,1.0|b,326,1.0|b,364,1.0|c,9,5.0|b,2216,1.0|i,UU9eebdc26a8354b14dcfe026ee051afbdad3f559b,1.0|b,416,1.0|b,176,1.0|b,16,16.0|b,178,1.0|b,17,9.0|b,448,1.0|b,74,5.0|b,211,2.0|b,920,1.0|b,213,1.0|b,214,1.0|b,314,2.0|0,001006003001,1.0|0,003,2.0|0,001008001,1.0|c,62,1.0|c,269,9.0|b,75,9.0|c,8,3.0|c,54,1.0|0,001015002,1.0|b,98,2.0|b,220,1.0|c,60,2.0|4,4035696,3.0|b,68,3.0|4,4035690,7.0|4,4041,8.0|0,001006001,35.0|0,001008,1.0|0,001009,9.0|0,001001001,3.0|b,332,3.0|b,153,1.0|b,1720,1.0|b,882,9.0|b,742,1.0|b,230,2.0|b,137,1.0|b,40504,1.0|b,183,1.0|b,1023,1.0|b,308,1.0|b,1699,1.0|b,57,4.0|b,365,1.0|b,374,1.0|b,204,5.0|b,270,1.0|b,1326,1.0|b,207,3.0|b,208,3.0|b,167,6.0|b,209,3.0|b,238,2.0|b,763,1.0|b,409,2.0|b,684,1.0|f,1:7::,16.0|f,4:22:001006003001:300031,1.0|f,4:22::,2.0|f,1:8::,2.0|b,127,4.0|f,1:13::,1.0|b,162,13.0|b,359,1.0|b,2995,1.0|b,51,7.0|b,81,1.0|b,2,7.0|b,258,1.0|b,192,1.0|b,1719,1.0|b,93,1.0|b,323,2.0|b,909,3.0|b,320,1.0|b,44901,1.0|b,224,4.0|b,184,1.0|f,2:63::,4.0|b,94,4.0|b,181,1.0|b,89,2.0|b,79,1.0|b,422,1.0|b,88,10.0|b,425,1.0|f,7:9055::,6.0|b,619,1.0|b,277,1.0";
       // Four copies joined by '|' make a larger payload; for example "x" becomes "x|x|x|x".
       value = value + "|" + value + "|" +value + "|" + value;
		String value2 = "";

		try {
			value2 = URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		String url = "http://" + iport + "/behavior/save?key=" + key + "&value=" + value2
				+ "&version=1.2";

		try {
	        // The raw value is passed because the form entity does the encoding; version travels
	        // in the query string, and key and value go in the body.
	        post("http://" + iport + "/behavior/save?version=1.2", key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}

		

	}

}
