package com.ai.dmp.ci.common.util;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

public class HdfsUtil {

	/**
	 * 以UTF-8写文件，已存在则覆盖
	 */
	public static void writeFile(FileSystem fs, String path, String data) throws IOException {
		// Overwrite flag true replaces an existing file; the finally block releases the stream if
		// the write fails.
		OutputStream out = fs.create(new Path(path), true);
		try {
			out.write(data.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
