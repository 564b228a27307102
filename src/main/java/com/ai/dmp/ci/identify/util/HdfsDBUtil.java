package com.ai.dmp.ci.identify.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.log4j.Logger;

/**
 * HDFS上的规则表：每行一条记录，字段以tab分隔
 */
public class HdfsDBUtil {
	private static Logger log = Logger.getLogger(HdfsDBUtil.class);

	/**
	 * 读文件的所有行，文件不存在时返回空列表
	 */
	public static List<String> readHdfsFile(Configuration conf, String path) {
		List<String> list = new ArrayList<String>();
		try {
			FileSystem fs = FileSystem.get(conf);
			// A missing file gives an empty list.
			if (!fs.exists(new Path(path))) {
				log.warn("文件不存在:" + path);
				return list;
			}
			// Read as UTF-8 regardless of platform default.
			BufferedReader reader = new BufferedReader(new InputStreamReader(fs.open(new Path(path)), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				list.add(line);
			}
			reader.close();
		} catch (Exception e) {
			// Read errors are logged, not thrown. The caller gets the lines read before the
			// failure.
			log.error("读取文件失败:" + path, e);
		}
		return list;
	}

	/**
	 * 字段对应的set方法，如 url_contains -> setUrlContains
	 */
	public static Method[] getSetMethod(Class clazz, String[] cols) throws NoSuchMethodException {
		Method[] methods = new Method[cols.length];
		for (int i = 0; i < cols.length; i++) {
			StringBuilder name = new StringBuilder("set");
			// For example, url_contains becomes setUrlContains. An empty part, as in a__b or a
			// leading _, makes charAt(0) throw.
			for (String part : cols[i].split("_")) {
				name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
			}
			// When several one-argument methods share the name, the last one returned by
			// getMethods is kept, and that order is unspecified.
			for (Method m : clazz.getMethods()) {
				if (m.getName().equals(name.toString()) && m.getParameterTypes().length == 1) {
					methods[i] = m;
				}
			}
			// One missing setter fails the whole table conversion.
			if (methods[i] == null) {
				throw new NoSuchMethodException(clazz.getName() + "." + name);
			}
		}
		return methods;
	}

	/**
	 * 把文本转成set方法的参数类型，数值为空时取0
	 */
	public static Object transValueType(Method method, String value) {
		Class type = method.getParameterTypes()[0];
		if (type == String.class) {
			return value;
		}
		// A blank numeric field becomes 0. Non-numeric text throws NumberFormatException and
		// aborts the table in toBeanList. Any other parameter type gets the raw string.
		String v = value.trim().length() == 0 ? "0" : value.trim();
		if (type == int.class || type == Integer.class) {
			return Integer.valueOf(v);
		} else if (type == long.class || type == Long.class) {
			return Long.valueOf(v);
		} else if (type == double.class || type == Double.class) {
			return Double.valueOf(v);
		} else if (type == float.class || type == Float.class) {
			return Float.valueOf(v);
		}
		return value;
	}

	/**
	 * 把表的各行按字段顺序转成对象，字段数不符的行跳过
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> toBeanList(Class<T> clazz, String[] cols, List<String> lines) {
		List<T> list = new ArrayList<T>();
		try {
			Method[] setMethods = getSetMethod(clazz, cols);
			for (String line : lines) {
				// The -1 limit keeps trailing empty fields, so a row ending in empty columns still
				// has the full column count.
				String[] values = line.split("\t", -1);
				if (values.length != cols.length) {
					log.warn("错误的记录,跳过：" + line);
					continue;
				}
				// Needs an accessible no-argument constructor.
				T obj = clazz.newInstance();
				for (int i = 0; i < values.length; i++) {
					setMethods[i].invoke(obj, transValueType(setMethods[i], values[i]));
				}
				list.add(obj);
			}
		} catch (Exception e) {
			// Any failure discards the whole table, not just one row.
			throw new RuntimeException("规则表转换失败:" + clazz.getName(), e);
		}
		return list;
	}
}
