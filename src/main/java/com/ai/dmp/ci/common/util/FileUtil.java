package com.ai.dmp.ci.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

	/**
	 * 按行读取UTF-8文本，读完关闭流
	 */
	public static List<String> readFromFile1(InputStream in) throws IOException {
		List<String> list = new ArrayList<String>();
		// Decoding is always UTF-8, whatever the platform default; line terminators are stripped,
		// so a blank line becomes an empty entry.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				list.add(line);
			}
		} finally {
			// The caller's stream is closed too, even when reading fails.
			reader.close();
		}
		return list;
	}
}
