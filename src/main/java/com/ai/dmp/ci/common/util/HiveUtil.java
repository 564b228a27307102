package com.ai.dmp.ci.common.util;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.hive.conf.HiveConf;
import org.apache.hadoop.hive.ql.DriverFactory;
import org.apache.hadoop.hive.ql.IDriver;
import org.apache.hadoop.hive.ql.session.SessionState;
import org.apache.log4j.Logger;

/**
 * 通过Hive Driver执行HiveQL（元数据库由classpath上的hive-site.xml决定）
 */
public class HiveUtil {
	private static Logger log = Logger.getLogger(HiveUtil.class);

	/**
	 * 执行以;分隔的多条语句，查询结果每行以tab分隔输出到标准输出
	 */
	public static synchronized void exec(String hivesql) throws Exception {
		// Reuse the current session if one exists; otherwise start one from the classpath
		// configuration.
		if (SessionState.get() == null) {
			SessionState.start(new HiveConf(SessionState.class));
		}
		IDriver driver = DriverFactory.newDriver(SessionState.get().getConf());
		try {
			// 去掉--开头的注释行后按;分隔
			for (String sql : hivesql.replaceAll("(?m)^\\s*--.*$", "").split(";")) {
				if (sql.trim().isEmpty()) {
					continue;
				}
				log.info("执行HiveQL:" + sql.trim());
				driver.run(sql.trim());
				List<Object> rows = new ArrayList<Object>();
				// getResults refills rows batch by batch; clearing after printing keeps a batch
				// from printing twice.
				while (driver.getResults(rows)) {
					for (Object row : rows) {
						System.out.println(row);
					}
					rows.clear();
				}
			}
		} finally {
			driver.close();
		}
	}

	/**
	 * args[0]: HiveQL脚本文件
	 */
	public static void main(String[] args) throws Exception {
		exec(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8));
	}
}
