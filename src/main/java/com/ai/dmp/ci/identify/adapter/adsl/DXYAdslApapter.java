/*
 * Builds the job's comma-separated input path from DPI data files and prepares each record for
 * matching. getInputPath walks every configured root and requested day, and getFiles keeps the
 * files whose dotted name carries a requested hour. The private getFiles then hands those files to
 * the public getFiles, which samples them by a per-province ratio and appends them to one shared
 * builder. Per record, handleBeforeDC tags the record as ad or click from its file path and makes
 * s_url absolute, and preHandleMatcher turns the epoch-seconds start time into text and
 * milliseconds. getHourIdByPath reads the hour from a file name using the same rule as the
 * listing.
 */
package com.ai.dmp.ci.identify.adapter.adsl;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.mr.CIMainParam;
import com.ai.dmp.ci.identify.mr.DimDmpConfParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.log4j.Logger;

public class DXYAdslApapter extends AbstractAdslAdapter
{
	private static Logger log = Logger.getLogger(DXYAdslApapter.class);

	SimpleDateFormat dataFormat_yyyyMMddHHmmss = new SimpleDateFormat("yyyyMMddHHmmss");

	SimpleDateFormat dataFormat_yyyyMMddHH = new SimpleDateFormat("yyyyMMddHH");

	SimpleDateFormat dft = new SimpleDateFormat("yyyyMMdd");

	@Override
	public String getInputPath(FileSystem fs) throws Exception
	{
		List<String> hourIds = CIMainParam.getHourIds();
		StringBuilder pathBuilder = new StringBuilder();
		String[] basePaths = null;
		// srcBasePath may hold several comma-separated roots. Each one is scanned for every
		// requested day.
		if (srcBasePath.contains(","))
		{
			basePaths = srcBasePath.split(",");
		}
		else
		{
			basePaths = new String[] { srcBasePath };
		}
		for (String basePath : basePaths)
		{
			// 按每个小时去获取文件，每个日目录只列一次（其中属于hourIds的文件一次取全）
			List<String> dayIds = new ArrayList<String>();
			for (String hourId : hourIds)
			{
				// An hour id such as 2016010112 yields the day 20160101.
				String dayId = hourId.substring(0, 8);
				if (dayIds.contains(dayId))
				{
					continue;
				}
				dayIds.add(dayId);
				getFiles(fs, pathBuilder, basePath, hourId, dayId, hourIds);
			}
		}
		// This is an empty string when no day directory exists or no file matched.
		String inputPath = pathBuilder.toString();
		log.info("dpi数据输入路径：" + inputPath);
		return inputPath;
	}

	/**
	 * 收集日目录下小时id属于hourIds的数据文件，并按抽样比例追加到pathBuilder
	 */
	private void getFiles(FileSystem fs, StringBuilder pathBuilder, String basePath, String hourId, String dayId,
			List<String> hourIds) throws IOException, FileNotFoundException
	{
		List<String> list = new ArrayList<String>();
		// The directory layout is root/province/day/, and the trailing slash lets file names be
		// appended directly.
		String dayPath = basePath + "/" + CIMainParam.province + "/" + dayId + "/";
		Path path = new Path(dayPath);
		if (fs.exists(path))
		{
			FileStatus[] fileStatus = fs.listStatus(path);
			for (FileStatus file : fileStatus)
			{
				String filename = file.getPath().getName();
				String[] files = filename.split("\\.");
				// Names with fewer than three dot-separated parts are ignored. For example,
				// a.2016010112345.gz gives the part 2016010112345, which is cut to the
				// ten-character hour 2016010112.
				if (files.length >= 3)
				{
					String myName = dayPath + filename;
					log.debug("file.modificationTime:" + myName + ":" + file.getModificationTime());
					String thisHour = files[1]; // 小时id
					if (thisHour.length() > 10)
					{
						thisHour = thisHour.substring(0, 10);
					}
					if (hourIds.contains(thisHour))
					{
						filename = dayPath + filename;
						list.add(filename);
						log.info("添加的文件：" + filename + "," + file.getLen());
					}
				}
			}
			// This runs even when nothing matched, and then it appends nothing.
			getFiles(list, dayPath, pathBuilder);
		}
	}

	public void getFiles(List<String> list, String dayPath, StringBuilder pathBuilder)
	{
		// The ratio key follows the same dpi-whitelist test that handleBeforeDC uses to set the
		// type to ad or click.
		String key = "";
		if (dayPath.contains("dpi-whitelist"))
		{
			key = CIMainParam.province + "_ad";
		}
		else
		{
			key = CIMainParam.province + "_click";
		}
		// 按配置的抽样比例，每隔m个文件取一个
		float t = DimDmpConfParser.map.get(key).floatValue();
		// The step m is the reciprocal of the ratio, truncated. For example, a ratio of 0.3 gives
		// 1/0.3 = 3.33, so m = 3, and ten files yield indexes 0, 3, 6 and 9.
		int m = (int) (1 / t);
		int j = 0;
		for (int i = 0; i < list.size(); i++)
		{
			// With a ratio of at most 1, m is at least 1, so list.size() passes are enough to
			// reach the end, and later passes do nothing.
			if (j <= list.size() - 1)
			{
				// pathBuilder is shared across all days and roots, so a comma is needed whenever
				// any earlier call has already appended a path.
				if (pathBuilder.length() > 0)
				{
					pathBuilder.append(",");
				}
				pathBuilder.append(list.get(j));
				log.debug("添加的文件:" + list.get(j));
				j += m;
			}
		}
	}

	@Override
	public void handleBeforeDC(Result result)
	{
		String filePath = result.get("file_path");
		// 白名单数据处理
		if (filePath.contains("dpi-whitelist"))
		{
			result.set("type", "ad");
		}
		else
		{
			result.set("type", "click");
		}

		String sUrl = result.get("s_url");
		String myHost = result.get("s_host");
		if (!StringUtil.isEmpty(sUrl))
		{
			if (!sUrl.startsWith("http://") && !sUrl.startsWith("https://"))
			{
				String url = sUrl;
				if (!StringUtil.isEmpty(myHost) && !sUrl.startsWith(myHost))
				{
					if (!url.startsWith("/"))
					{
						url = "/" + url;
					}
					url = myHost + url;
				}
				result.set("s_url", "http://" + url);
			}
		}
		else
		{
			// With no URL, the bare host becomes the URL.
			if (!StringUtil.isEmpty(myHost))
			{
				result.set("s_url", "http://" + myHost);
			}
		}
	}

	@Override
	public String getHourIdByPath(String filePath)
	{
		// Only the file name is split, so a dot in a directory name does not shift the parts.
		String[] files = filePath.substring(filePath.lastIndexOf('/') + 1).split("\\.");
		String hourId = null;
		// The method returns null when the name has fewer than three parts, after logging the bad
		// path.
		if (files.length >= 3)
		{
			hourId = files[1]; // 小时id
			if (hourId.length() > 10)
			{
				hourId = hourId.substring(0, 10);
			}
		}
		else
		{
			log.error("dpi原始数据文件 名称 不合法！ filePath:" + filePath);
			log.error("请修改程序！");
		}
		return hourId;
	}

	@Override
	public void preHandleMatcher(Result result)
	{
		String s_startTime = result.get("s_start_time");
		if (!StringUtil.isEmpty(s_startTime))
		{
			// s_start_time holds epoch seconds, so it is scaled to milliseconds. A non-numeric
			// value makes parseLong throw NumberFormatException.
			long myTime = Long.parseLong(s_startTime);
			myTime = myTime * 1000;
			Date startDate = new Date(myTime);
			String startTime = dataFormat_yyyyMMddHHmmss.format(startDate);
			result.set("s_start_time", startTime);
			result.set("start_timestamp", String.valueOf(startDate.getTime()));
		}
	}

	@Override
	public boolean isOutputExampleData(Result result)
	{
		// Only records carrying an s_ad_id count as example data.
		String adID = result.get("s_ad_id");
		if (!StringUtil.isEmpty(adID))
			return true;
		return false;
	}
}
