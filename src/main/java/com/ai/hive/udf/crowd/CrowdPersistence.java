package com.ai.hive.udf.crowd;

import com.ai.Entry.DimCrowd;
import com.ai.Entry.DimUaKW;
import com.ai.hive.dict.Config;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 从人群库(connection.properties)读取人群包和UA关键词
 */
public class CrowdPersistence {

	/**
	 * Every call opens a new connection using url, user and password from Config.conMap.
	 */
	private Connection getConnection() throws SQLException {
		return DriverManager.getConnection(Config.conMap.get("url"), Config.conMap.get("user"),
				Config.conMap.get("password"));
	}

	public List<DimCrowd> getAllDimCrowd() {
		List<DimCrowd> list = new ArrayList<DimCrowd>();
		// The connection and the result set are closed when the block ends, even when it fails.
		try (Connection con = getConnection();
				ResultSet rs = con.createStatement().executeQuery("select type_id, tags from dim_crowd")) {
			while (rs.next()) {
				DimCrowd crowd = new DimCrowd();
				crowd.setTypeId(rs.getString(1));
				crowd.setTags(rs.getString(2));
				list.add(crowd);
			}
		} catch (SQLException e) {
			// A failure is rethrown unchecked with the table in the message, so no partial list is
			// returned.
			throw new RuntimeException("读取dim_crowd失败", e);
		}
		return list;
	}

	public List<DimUaKW> getAllDimUAKW() {
		List<DimUaKW> list = new ArrayList<DimUaKW>();
		try (Connection con = getConnection();
				ResultSet rs = con.createStatement().executeQuery("select id, kw from dim_ua_kw")) {
			while (rs.next()) {
				DimUaKW kw = new DimUaKW();
				// JDBC getInt gives 0 for an SQL NULL id.
				kw.setId(rs.getInt(1));
				kw.setKw(rs.getString(2));
				list.add(kw);
			}
		} catch (SQLException e) {
			throw new RuntimeException("读取dim_ua_kw失败", e);
		}
		return list;
	}
}
