/*
 * Hive UDF that queues each (key, value) pair for upload and returns the key at once. A pool of
 * UploadThread workers takes pairs from a shared bounded deque and posts them through
 * HttpClientUtils to a URL built from the first call's host:port. evaluate first restarts any
 * workers that have exited, then blocks while the deque is full. Workers exit after 30 idle
 * seconds. finalize waits until every worker has finished, then releases the HTTP client and
 * cancels its timer. All state is static, so every instance in one JVM shares the deque, the pool
 * and the URL.
 */
package com.ai.hive.udf.ud;

import com.ai.util.HttpClientUtils;

import java.util.concurrent.LinkedBlockingDeque;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;
import org.apache.log4j.Logger;

public class HttpKVUDF extends UDF {

	/**
	 * The logger is keyed on HttpClientUtils, so this class's messages appear under that category.
	 */
	private static Logger log = Logger.getLogger(HttpClientUtils.class);

	/**
	 * Set only when still null, so only the first evaluate call's iport takes effect unless setUrl
	 * replaces it.
	 */
	private static String url;
	/**
	 * Read only by initResources, which runs in the static initializer; changing it afterwards
	 * does not resize the pool unless initResources runs again.
	 */
	private static int threadNum = 10;
	private static LinkedBlockingDeque<String[]> blockingDeque;
	private static UploadThread[] uploadThreadArr;
	
	static {
		// Workers start when the class loads, before any URL exists. With nothing queued, they
		// idle out after 30 seconds and are restarted by the next evaluate.
		initResources();
	}

	public Text evaluate(String iport, String key, String value) {
		if(null==url){
			url =  "http://" + iport + "/behavior/save?version=1.2";
		}
		// UploadThread reads index 0 as the key and index 1 as the value.
		String[] arr = {key,value};
		// Workers exit after 30 idle seconds; a new pair restarts those that have exited.
		synchronized (uploadThreadArr) {
			for (int i = 0; i < uploadThreadArr.length; i++) {
				if (uploadThreadArr[i].isFinished()) {
					uploadThreadArr[i] = new UploadThread();
					uploadThreadArr[i].setName("UploadThread-" + i);
					uploadThreadArr[i].start();
				}
			}
		}
		try {
			// put blocks when 30 entries are waiting, throttling the query to upload speed.
			blockingDeque.put(arr);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
			// Not queued: no key is returned.
			return null;
		}
		
		// The key comes back as soon as the pair is queued, before the post happens; upload
		// failures are only logged by the worker.
		return new Text(key);
	}

	// waits until every upload thread has drained the queue, then releases the HTTP client
	@Override
	protected void finalize() {
		// Checks every 3 seconds. Because a worker exits only after 30 idle seconds, this waits at
		// least that long after the last pair is taken.
		while(true){
			int finishedCnt = 0;
			for (int i = 0; i < uploadThreadArr.length; i++) {
				if (uploadThreadArr[i].isFinished()) {
					finishedCnt++;
				}
			}
			if (finishedCnt == uploadThreadArr.length) {
				HttpClientUtils.release();
				HttpClientUtils.getTimer().cancel();
				log.info("定时器成功关闭！");
				return;
			}
			try {
				Thread.sleep(3 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Calling this again replaces the deque and the pool. Running workers fetch the deque through
	 * getBlockingDeque on each poll, so they switch to the new one, but they are no longer in the
	 * array that evaluate and finalize check.
	 */
	public static void initResources() {
		// A capacity of 30 makes put block once 30 pairs are waiting.
		blockingDeque = new LinkedBlockingDeque<String[]>(30);
		uploadThreadArr = new UploadThread[threadNum];
		for (int i = 0; i < threadNum; i++) {
			UploadThread ut = new UploadThread();
			ut.setName("UploadThread-" + i);
			uploadThreadArr[i] = ut;
			uploadThreadArr[i].start();
		}
				
	}

	public static String getUrl() {
		return url;
	}

	public static void setUrl(String url) {
		HttpKVUDF.url = url;
	}

	public static int getThreadNum() {
		return threadNum;
	}

	public static void setThreadNum(int threadNum) {
		HttpKVUDF.threadNum = threadNum;
	}

	public static LinkedBlockingDeque<String[]> getBlockingDeque() {
		return blockingDeque;
	}

	public static void setBlockingDeque(
			LinkedBlockingDeque<String[]> blockingDeque) {
		HttpKVUDF.blockingDeque = blockingDeque;
	}

	public static UploadThread[] getUploadThreadArr() {
		return uploadThreadArr;
	}

	public static void setUploadThreadArr(UploadThread[] uploadThreadArr) {
		HttpKVUDF.uploadThreadArr = uploadThreadArr;
	}
	
	public static void main(String[] args) {
		HttpKVUDF udf = new HttpKVUDF();
		String iport = "10.1.3.127:18090";
		String key = "idfa_00000000-005D-7244-9E19-33426A84ED96_1_1_20160419";
		// Only the last assignment is used; the repeated value makes a payload four times as long.
		key = "idfa_00000000-005D-7244-9E19-33426A84ED97_1_1_20160419";
		key = "idfa_00000000-005D-7244-9E19-33426A84ED99_1_1_20160419";
		key = "idfa_00000000-0597-3B99-FCE4-46972DABFB36_1_1_20160419";
		String value = "b,118,1.0|b,563,1.0|b,1644,1.0|b,142,3.0|b,53,12.0|b,119,1.0|b,52,16.0|b,221,6.0|b,4,31.0|b,471,1.0|b,163,2.0|0,001001002,5.0|b,134,1.0|c,13,14.0|c,12,2.0|c,2,12.0|c,20,4.0|b,95,2.0|b,649,1.0|0,001013012,4.0|b,133,1.0|b,261,1.0|b,59,3.0|b,489,1.0|b,157,2.0|b,159,1.0|b,86,1.0|b,87,1.0|b,193,5.0|b,576,1.0|b,84,4.0|b,1095,1.0|b,67,2.0|b,716,2.0|b,126,1.0|b,138,7.0|f,1:329::,1.0|f,2:63:001013012:,4.0|0,001009002,3.0|0,001009001,1.0|0,001005004,2.0|b,251,1.0|b,145,5.0|b,48,16.0|b,143,2.0|0,001009006,1.0|0,001002013,2.0|0,001007001,16.0|b,117,8.0|b,1934,2.0|b,49,12.0|b,173,2.0|b,109,9.0|b,395,1.0|b,96,8.0|b,97,1.0|b,21066,5.0|0,001006002,11.0|b,66,9.0|b,69,1.0|b,402,1.0|b,73,3.0|b,58,2.0|b,70,7.0|b,232,3.0|b,61,9.0|b,60,5.0|b,457311,3.0|b,62,14.0|b,65,6.0|b,64,6.0|b,369,1.0|b,252,1.0|c,1,6.0|b,56,7.0|b,123,5.0|b,638,1.0|b,128,5.0|b,508,2.0|b,55,4.0|b,147,5.0|b,136,3.0|c,7,8.0|b,1733,3.0|b,784,1.0|b,77,5.0|b,113,5.0|b,110,8.0|b,111,2.0|b,92,2.0|c,18,25.0|c,19,17.0|c,147,2.0|c,146,1.0|c,127,1.0|4,4071,13.0|b,101,1.0|b,50,13.0|b,517,1.0|b,1408,1.0|b,1015,1.0|b,357,2.0|b,356,2.0|c,31,1.0|b,326,1.0|b,364,1.0|c,9,5.0|b,2216,1.0|i,UU9eebdc26a8354b14dcfe026ee051afbdad3f559b,1.0|b,416,1.0|b,176,1.0|b,16,16.0|b,178,1.0|b,17,9.0|b,448,1.0|b,74,5.0|b,211,2.0|b,920,1.0|b,213,1.0|b,214,1.0|b,314,2.0|0,001006003001,1.0|0,003,2.0|0,001008001,1.0|c,62,1.0|c,269,9.0|b,75,9.0|c,8,3.0|c,54,1.0|0,001015002,1.0|b,98,2.0|b,220,1.0|c,60,2.0|4,4035696,3.0|b,68,3.0|4,4035690,7.0|4,4041,8.0|0,001006001,35.0|0,001008,1.0|0,001009,9.0|0,001001001,3.0|b,332,3.0|b,153,1.0|b,1720,1.0|b,882,9.0|b,742,1.0|b,230,2.0|b,137,1.0|b,40504,1.0|b,183,1.0|b,1023,1.0|b,308,1.0|b,1699,1.0|b,57,4.0|b,365,1.0|b,374,1.0|b,204,5.0|b,270,1.0|b,1326,1.0|b,207,3.0|b,208,3.0|b,167,6.0|b,209,3.0|b,238,2.0|b,763,1.0|b,409,2.0|b,684,1.0|f,1:7::,16.0|f,4:22:001006003001:300031,1.0|f,4:22::,2.0|f,1:8::,2.0|b,127,4.0|f,1:13::,1.0|b,162,13.0|b,359,1.0|b,2995,1.0|b,51,7.0|b,81,1.0|b,2,7.0|b,258,1.0|b,192,1.0|b,1719,1.0|b,93,1.0|b,323,2.0|b,909,3.0|b,320,1.0|b,44901,1.0|b,224,4.0|b,184,1.0|f,2:63::,4.0|b,94,4.0|b,181,1.0|b,89,2.0|b,79,1.0|b,422,1.0|b,88,10.0|b,425,1.0|f,7:9055::,6.0|b,619,1.0|b,277,1.0";
		value = value + "|" + value + "|" + value + "|" + value;
		// main returns right after queuing. The non-daemon workers keep the JVM alive until they
		// post the pair and then sit idle for 30 seconds.
		udf.evaluate(iport, key, value);
	}
	

	
}
