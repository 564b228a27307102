/*
 * Hive UDF that rewrites a comma-separated list of "deviceType:encryptionType:base64Id" entries as
 * "typeName:encName:id" entries, again joined by commas. Each entry's id is Base64-decoded and
 * passed to DeviceIdUtils.toHexString. Some type and encryption prefixes then reshape the string,
 * and the numeric codes are mapped to names. Entries that do not split into exactly three parts,
 * or whose id is empty or "null"/"NULL", are dropped. Null input gives null; input with no usable
 * entry gives an empty string.
 */
package com.ai.hive.udf.rtb;

import java.util.ArrayList;

import org.apache.commons.codec.binary.Base64;
import org.apache.hadoop.hive.ql.exec.UDF;

public class ParseDeviceIdUDF extends UDF {
	
	public String evaluate(String str) {
		StringBuilder myIds = new StringBuilder();
		if (str == null) {
			return null;
		}
		// The -1 limit keeps empty entries such as the one after a trailing comma. They fail the
		// three-part check below and are skipped.
		String[] devices = str.split(",",-1);
		if (devices != null) {
			String idfa = "";
			String udid = "";
			String androidID = "";
			String imei = "";
			String mac = "";
			String imsi = "";
			String unkonwn = "";
			String fingerprint = "";
			ArrayList<String> list = new ArrayList<String>();
			ArrayList<String> list2 = new ArrayList<String>();
			ArrayList<String> list3 = new ArrayList<String>();
			ArrayList<String> list4 = new ArrayList<String>();
			
			for (String ids : devices) {
				String userType = "";
				String userEntype = "";
				String device_type = "";
				String encryption_type = "";
				// each entry is "deviceType:encryptionType:base64Id"
				String[] arry = ids.split(":");
				if(arry != null && arry.length ==3){
					device_type = arry[0];
					encryption_type = arry[1];
					if (arry[2] == null || "".equals(arry[2]) || "null".equals(arry[2]) || "NULL".equals(arry[2]) || arry[2] == null) {
						continue;
					}
					
					String mixUid = "";
					// substring(4) assumes one-character type and encryption codes plus two
					// colons; every branch below relies on this.
					if(ids.startsWith("0:0:")){
						// plain idfa: format the hex as a UUID
						String hex = DeviceIdUtils.toHexString(Base64.decodeBase64(ids.substring(4)));
						// Each insert shifts later characters, so the offsets 8, 13, 18 and 23
						// already count the earlier dashes. 32 hex characters become an 8-4-4-4-12
						// UUID. With 31 or fewer characters, mixUid stays "" and the entry is
						// still emitted with an empty id.
						if (hex!=null&&hex.length() > 31) {
							StringBuffer sb = new StringBuffer();
							sb.append(hex);
							sb.insert(8, "-");
							sb.insert(13, "-");
							sb.insert(18, "-");
							sb.insert(23, "-");
							hex = sb.toString().toUpperCase();
							mixUid = hex;
						}	
					}else if(ids.startsWith("3:0:")){
						String hex = DeviceIdUtils.toHexString(Base64.decodeBase64(ids.substring(4)));						
						// A 16-character value with a leading zero loses that zero, leaving 15
						// characters. Any other length leaves mixUid empty.
						if (hex.startsWith("0") && hex.length() == 16) {
							hex = hex.substring(1);
							mixUid = hex;
						}	
					}else if(ids.startsWith("4:0:")){
						mixUid = DeviceIdUtils.toHexString(Base64.decodeBase64(ids.substring(4)));	
						mixUid = mixUid.toUpperCase();
					}else{
						// Every other combination lands here, including hashed idfa, imei and mac
						// such as "0:1:". The value is upper-cased unless the encryption code is
						// plain.
						mixUid = DeviceIdUtils.toHexString(Base64.decodeBase64(ids.substring(4)));
						if(!"0".equals(encryption_type)){
							mixUid = mixUid.toUpperCase();
						}
					}
					
					// An unknown type code leaves userType empty, so the entry is written as
					// ":encName:id".
					if ("0".equals(device_type)) {
						userType = "idfa";						
					} else if ("1".equals(device_type)) {
						userType = "udid";
					} else if ("2".equals(device_type)) {
						userType = "androidID";
					} else if ("3".equals(device_type)) {
						userType = "imei";
					} else if ("4".equals(device_type)) {
						userType = "mac";
					} else if ("5".equals(device_type)) {
						userType = "imsi";
					} else if ("6".equals(device_type)) {
						userType = "unkonwn";
					} else if ("7".equals(device_type)) {
						userType = "fingerprint";
					}
					if ("0".equals(encryption_type)) {
						userEntype = "plain";
					} else if ("1".equals(encryption_type)) {
						userEntype = "sha1";
					} else if ("2".equals(encryption_type)) {
						// The md5 name depends on the id's length: 16 characters gives md516, 32
						// gives md532, and anything else gives md5.
						if(mixUid.length()==16){
							userEntype = "md516";
						}else if(mixUid.length()==32){
							userEntype = "md532";
						}else{
							userEntype = "md5";
						}
						
					} else if ("3".equals(encryption_type)) {
						userEntype = "mmi";
					} else if ("4".equals(encryption_type)) {
						userEntype = "md5_bd";
					} else if ("5".equals(encryption_type)) {
						userEntype = "md5_ds";
					}
					
					// The comma goes only between entries, so skipped entries leave no empty
					// slots.
					if (myIds.length() > 0) {
						myIds.append(",");
					}
					myIds.append(userType).append(":").append(userEntype)
							.append(":").append(mixUid);
				}
			}

		}
		return myIds.toString();

	}
	
	public static void main(String[] args) {
		// Three md5-coded entries (imei, androidID, mac) exercise the catch-all branch.
		String ids="3:2:stHcl5HC539WmgZzIeqOUw,2:2:71hiAU0n6wM1QDABfdsRiA,4:2:ikFT8MOaLipOhYG6_CcxHA";
		ParseDeviceIdUDF hi = new ParseDeviceIdUDF();
		System.out.println(hi.evaluate(ids));
	}

}
