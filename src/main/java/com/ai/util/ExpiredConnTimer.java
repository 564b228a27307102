/*
 * TimerTask that, on each run, closes expired connections and then connections idle for over 30
 * seconds in the given HTTP connection manager; errors are logged so they do not escape run and
 * end the timer thread.
 */
package com.ai.util;

import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

public class ExpiredConnTimer extends TimerTask {
	private final static  Log  log = LogFactory.getLog(ExpiredConnTimer.class);
	private ThreadSafeClientConnManager cm;

	public ExpiredConnTimer(ThreadSafeClientConnManager cm){
		this.cm=cm;
	}
	public void run() {
		try {
			cm.closeExpiredConnections();
			cm.closeIdleConnections(30, TimeUnit.SECONDS);//关闭空闲超过30秒的连接
		} catch(Exception e){
			log.error("清理空闲链接和过期链接失败！"+e.getMessage(),e);
		}
	}
}
