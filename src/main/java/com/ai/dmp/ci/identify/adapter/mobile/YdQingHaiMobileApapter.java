package com.ai.dmp.ci.identify.adapter.mobile;

import com.ai.dmp.ci.common.util.StringUtil;
import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.mr.CIMainParam;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.log4j.Logger;

public class YdQingHaiMobileApapter extends AbstractMobileAdapter
{
	private static Logger log = Logger.getLogger(YdQingHaiMobileApapter.class);

	SimpleDateFormat dataFormat_yyyyMMddHHmmss = new SimpleDateFormat("yyyyMMddHHmmss");

	SimpleDateFormat dataFormat1 = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS");

	@Override
	public String getInputPath(FileSystem fs) throws Exception
	{
		List<String> hourIds = CIMainParam.getHourIds();
		StringBuilder pathBuilder = new StringBuilder("");
		// 按每个小时去获取文件
		for (String hourId : hourIds)
		{
			String monthId = hourId.substring(0, 6);
			String dayId = hourId.substring(0, 8);
			// srcBasePath is concatenated without a separator, so it must end with a slash. For
			// example, hour 2016010112 gives month_id=201601/day_id=20160101/hour_id=2016010112/.
			String path = srcBasePath + "month_id=" + monthId + "/day_id=" + dayId + "/hour_id=" + hourId + "/";
			if (fs.exists(new Path(path)))
			{
				if (pathBuilder.length() > 0)
				{
					pathBuilder.append(",");
				}
				pathBuilder.append(path);
				// 遍历小时目录下所有文件路径
				FileStatus[] fileStatus = fs.listStatus(new Path(path));
				for (FileStatus file : fileStatus)
				{
					String filename = file.getPath().getName();
					log.info("filename:" + filename + "," + file.getLen());
				}
			}
		}
		String inputPath = pathBuilder.toString();
		log.info("map输入数据路径：" + inputPath);
		return inputPath;
	}

	@Override
	public String getHourIdByPath(String filePath) throws Exception
	{
		String prefix = "hour_id=";
		int startIndex = filePath.indexOf(prefix);
		// The path must contain hour_id= followed by at least ten characters, which the layout
		// built by getInputPath provides.
		String hourId = filePath.substring(startIndex + prefix.length(), startIndex + prefix.length() + 10);
		return hourId;
	}

	@Override
	public void handleBeforeDC(Result result) throws Exception
	{
		String sUrl = result.get("s_url");
		if (!StringUtil.isEmpty(sUrl))
		{
			if (!sUrl.startsWith("http://") && !sUrl.startsWith("https://"))
			{
				result.set("s_url", "http://" + sUrl);
			}
		}
		result.set("type", "click");
	}

	@Override
	public void preHandleMatcher(Result result) throws Exception
	{
		String s_startTime = result.get("s_start_time");
		// A length of 21 matches yyyyMMdd HH:mm:ss.SSS (8 + 1 + 8 + 1 + 3 characters). Values of
		// any other length are left unchanged.
		if (!StringUtil.isEmpty(s_startTime) && s_startTime.length() == 21)
		{
			Date date = dataFormat1.parse(s_startTime);
			s_startTime = dataFormat_yyyyMMddHHmmss.format(date);
			result.set("s_start_time", s_startTime);
			// Only the start time also gets a millisecond timestamp; the end time is just
			// reformatted.
			result.set("start_timestamp", String.valueOf(date.getTime()));
		}

		String s_endTime = result.get("s_end_time");
		if (!StringUtil.isEmpty(s_endTime) && s_endTime.length() == 21)
		{
			Date date = dataFormat1.parse(s_endTime);
			s_endTime = dataFormat_yyyyMMddHHmmss.format(date);
			result.set("s_end_time", s_endTime);
		}
	}

	@Override
	public boolean isOutputExampleData(Result result)
	{
		// Only records carrying a phone number count as example data.
		String sPhoneNo = result.get("s_phone_no");
		if (!StringUtil.isEmpty(sPhoneNo))
			return true;
		return false;
	}

}
