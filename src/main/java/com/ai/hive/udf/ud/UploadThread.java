/*
 * Worker that repeatedly takes a key/value pair from HttpKVUDF's shared deque and posts it with
 * HttpClientUtils.post to HttpKVUDF.getUrl(). A failed post is logged and the loop moves on to the
 * next pair. Once no pair arrives within 30 seconds, the thread sets isFinished and ends, so
 * HttpKVUDF can restart it or stop waiting for it in finalize.
 */
package com.ai.hive.udf.ud;

import com.ai.util.HttpClientUtils;

import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class UploadThread extends Thread {

	private static Logger log = Logger.getLogger(UploadThread.class);

	/**
	 * Written by this thread and read by the finalizer and HttpKVUDF.evaluate.
	 */
	volatile boolean isFinished = false;

	private String key;

	private String value;

	@Override
	public void run() {
		Thread current = Thread.currentThread();
		String name = current.getName();
		log.info("线程 " + name + " start run!");
		while (true) {
			try {
				String[] data = getData();
				if (data == null) {
					log.info("线程 " + name + " 运行结束!");
					return;
				}
				key = data[0];
				value = data[1];

				HttpClientUtils.post(HttpKVUDF.getUrl(), key, value);
			} catch (Exception e) {
				e.printStackTrace();
				log.info(e.getMessage(), e);
			}
		}
	}

	// returns null and marks the thread finished once the queue stays empty for 30 seconds
	private String[] getData() {
		// A non-blocking poll first, then a timed wait only when the deque is empty.
		String[] value = HttpKVUDF.getBlockingDeque().poll();
		if (value == null) {
			try {
				value = HttpKVUDF.getBlockingDeque().poll(30, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (value == null) {
				isFinished = true;
				return null;
			}
		}
		return value;
	}

	public boolean isFinished() {
		return this.isFinished;
	}
}
