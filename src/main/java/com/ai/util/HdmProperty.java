/*
 * Loads database connection settings and a keyword length limit from the hdm properties into
 * public static fields once, when the class is initialized.
 */
package com.ai.util;

import eu.bitwalker.useragentutils.PropertiesUtil;

import java.util.Properties;

public class HdmProperty {
	public static String DATABASE_URL;
	public static String DATABASE_USER;
	public static String DATABASE_PWD;
	/**
	 * 38 stays unless maxlen-keyword is set and non-empty; a non-numeric value makes parseInt
	 * throw during class initialization.
	 */
	public static int MAXLENGTH_KEYWORD=38;
	static {
		Properties prop = PropertiesUtil.getPropertie("hdm");
		DATABASE_URL = prop.getProperty("database-url");
		DATABASE_USER = prop.getProperty("database-user");
		DATABASE_PWD = prop.getProperty("database-pwd");
		String  maxlen=prop.getProperty("maxlen-keyword");
		if(maxlen !=null && !"".equals(maxlen))
		  MAXLENGTH_KEYWORD=Integer.parseInt(maxlen);
	}
}
