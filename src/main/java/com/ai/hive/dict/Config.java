/*
 * Copies every property from connection.properties on the classpath into the static conMap once,
 * on first class load. A read failure is rethrown as IllegalStateException, which surfaces as
 * ExceptionInInitializerError. Calling initconMap again re-reads the file, overwriting existing
 * keys but never removing any.
 */
package com.ai.hive.dict;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

public class Config {
	private static Logger log = Logger.getLogger(Config.class);
	public static Map<String, String> conMap = new HashMap<String, String>();

	static {
		initconMap();
	}

	public static void initconMap() {
		// Build Configuration from resources
		Properties props = new Properties();
		// A missing or unreadable connection.properties fails the static initializer.
		InputStream in = new BufferedInputStream(Config.class.getClassLoader()
				.getResourceAsStream("connection.properties"));
		try {
			props.load(in);
			Set<String> columnKeys = props.stringPropertyNames();
			for (String key : columnKeys) {
				conMap.put(key, props.getProperty(key));
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException("connection.properties", e);
		} finally {
			try {
				// The stream is closed and the map logged whether or not loading succeeded.
				in.close();
				log.info("conMap:" + conMap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void main(String[] args) {
		Config c = new Config();
		c.initconMap();
	}
}
