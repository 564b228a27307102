package com.ai.dmp.ci.identify.mr;

import com.ai.dmp.ci.identify.adapter.AbstractAdapter;
import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.conf.Config;
import com.ai.dmp.ci.identify.core.blacklist.BlackListFilter;
import com.ai.dmp.ci.identify.core.matcher.AdxMatcher;
import com.ai.dmp.ci.identify.core.matcher.HostMatcher;
import com.ai.dmp.ci.identify.core.matcher.RefMatcher;
import com.ai.dmp.ci.identify.core.matcher.UrlTerminalMatcher;
import com.ai.dmp.ci.identify.core.matcher.app.AppMatcher;
import com.ai.dmp.ci.identify.core.matcher.app.AppUaMatcher;
import com.ai.dmp.ci.identify.core.matcher.contaction.ContActionMatcher;
import com.ai.dmp.ci.identify.core.matcher.loc.LocMatcher;
import com.ai.dmp.ci.identify.core.matcher.site.SiteMatcher;
import com.ai.dmp.ci.identify.core.matcher.synrule.LoadSysRule;
import com.ai.dmp.ci.identify.core.matcher.synrule.SynRuleMatcher;
import com.ai.dmp.ci.identify.core.matcher.terminal.TerminalMatcher;
import com.ai.dmp.ci.identify.core.matcher.userflag.UserFlagMatcher;
import com.ai.dmp.ci.identify.util.DaoUtil;
import com.ai.dmp.ci.identify.util.MatcherUtil;
import com.ai.dmp.ci.identify.util.ResultUtil;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;
import org.apache.hadoop.mapreduce.lib.input.FileSplit;
import org.apache.hadoop.mapreduce.lib.output.MultipleOutputs;
import org.apache.log4j.Logger;

/**
 * 识别的Mapper：每行DPI记录经适配器预处理后匹配所有规则，由适配器输出
 */
public class CIMap extends Mapper<LongWritable, Text, Text, Text> {
	private static Logger log = Logger.getLogger(CIMap.class);
	// 读HDFS规则用的配置
	public static Configuration conf;
	private AbstractAdapter adapter;
	private MultipleOutputs<Text, Text> multipleOutputs;
	/**
	 * Quoted so that separators such as "|" are split on literally.
	 */
	private String separator = Pattern.quote(Config.getString("data.input.field.separator"));
	/**
	 * Not a singleton: each mapper gets its own instance.
	 */
	private TerminalMatcher terminalMatcher = new TerminalMatcher();

	/**
	 * 解析运行参数 main.args0 .. main.args3
	 */
	static void parseArgs(Configuration conf) {
		List<String> args = new java.util.ArrayList<String>();
		for (int i = 0; conf.get("main.args" + i) != null; i++) {
			args.add(conf.get("main.args" + i));
		}
		CIMainParam.parseBaseArgs(args.toArray(new String[0]));
	}

	@Override
	protected void setup(Context context) throws IOException, InterruptedException {
		// Stored before rule loading, which reads HDFS through this static.
		conf = context.getConfiguration();
		parseArgs(conf);
		DimDmpConfParser.parseLines(conf);
		// Rules must be in MatcherUtil before the initialize calls below, which read its static
		// lists.
		MatcherUtil.loadAll(DaoUtil.ciDao);
		LoadSysRule.loadRule(FileSystem.get(conf), conf);
		HostMatcher.setList(MatcherUtil.hostRuleList);
		RefMatcher.ruleList = MatcherUtil.refRuleList;
		RefMatcher.fillRefMap();
		AdxMatcher.setAdxList(MatcherUtil.dspDictList);
		AppMatcher.getInstance().initialize();
		AppUaMatcher.getInstance().initialize();
		ContActionMatcher.getInstance().initialize();
		SiteMatcher.getInstance().initialize();
		LocMatcher.getInstance().initialize();
		UserFlagMatcher.getInstance().initialize();
		BlackListFilter.getInstance().initialize();
		SynRuleMatcher.getInstance().initialize();
		AdxMatcher.getInstance().initialize();
		UrlTerminalMatcher.getInstance().initialize();
		terminalMatcher.initialize();
		try {
			adapter = AbstractAdapter.getAdapter();
		} catch (Exception e) {
			throw new IOException(e);
		}
		// Opened last, after every step that can fail.
		multipleOutputs = new MultipleOutputs<Text, Text>(context);
	}

	@Override
	protected void map(LongWritable key, Text value, Context context) throws IOException, InterruptedException {
		String line = value.toString();
		// The -1 limit keeps trailing empty fields, so the count check is exact. Fields beyond
		// inputColList are ignored.
		String[] values = line.split(separator, -1);
		// 字段数不足的记录跳过
		if (values.length < Config.inputColList.size()) {
			context.getCounter("ci", "bad_line").increment(1);
			return;
		}
		try {
			Result result = new Result();
			for (int i = 0; i < Config.inputColList.size(); i++) {
				result.set(Config.inputColList.get(i), values[i]);
			}
			// Assumes a file-based input split.
			String filePath = ((FileSplit) context.getInputSplit()).getPath().toString();
			result.set("file_path", filePath);
			result.set("hour_id", adapter.getHourIdByPath(filePath));
			adapter.handleBeforeDC(result);
			adapter.preHandleMatcher(result);
			// Adapter preprocessing and parsing must come before any matcher.
			ResultUtil.parse(result);
			HostMatcher.matchHostRule(result);
			SynRuleMatcher.getInstance().match(result);
			UserFlagMatcher.getInstance().match(result);
			BlackListFilter.getInstance().filter(result);
			AdxMatcher.getInstance().match(result);
			LocMatcher.getInstance().match(result);
			// TerminalMatcher skips fields that are already filled, so any value set before it
			// wins.
			terminalMatcher.match(result);
			UrlTerminalMatcher.getInstance().match(result);
			matchContent(result);
			// 外链命中时，以外链再匹配一次内容
			if (RefMatcher.matchRefRule(result)) {
				result.ifRef = true;
				result.flag = false;
				matchContent(result);
				result.flag = true;
			}
			adapter.outputMap(result, multipleOutputs, context);
		} catch (Exception e) {
			context.getCounter("ci", "error_line").increment(1);
			log.error("处理记录失败:" + line, e);
		}
	}

	/**
	 * 内容匹配：内容/行为、APP（先UA后host）、网站
	 */
	private void matchContent(Result result) throws Exception {
		// Content/action, then APP (host rules only when the UA finds nothing), then site.
		ContActionMatcher.getInstance().match(result);
		if (!AppUaMatcher.getInstance().match(result)) {
			AppMatcher.getInstance().match(result);
		}
		SiteMatcher.getInstance().match(result);
	}

	@Override
	protected void cleanup(Context context) throws IOException, InterruptedException {
		// Close is required to flush the named outputs.
		multipleOutputs.close();
	}
}
