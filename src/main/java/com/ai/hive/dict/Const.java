/*
 * Groups shared string constants: single-character field separators and the two network type
 * values. The holders are inner classes, but their constants are read statically, for example
 * Const.Separator.COMMA.
 */
package com.ai.hive.dict;

public class Const {

	public class Separator {
		public static final String SPACE = " ";
		public static final String COMMA = ",";
		public static final String SEMICOLON = ";";
		public static final String WELL = "#";
		public static final String AND = "&";
		public static final String EQUAL = "=";
		public static final String VerticalLine = "|";
		public static final String Asterisk = "*";
		public static final String Tab = "\t";
		public static final String LineBreak = "\n";
	}

	public class NetType {
		public final static String ADSL = "adsl";
		public final static String MOBILE = "mobile";
	}
}
