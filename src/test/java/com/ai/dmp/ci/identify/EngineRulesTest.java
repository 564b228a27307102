package com.ai.dmp.ci.identify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ai.dmp.ci.identify.bean.BaseMatchBean;
import com.ai.dmp.ci.identify.bean.BaseRuleCacheBean;
import com.ai.dmp.ci.identify.bean.ContActionEntry;
import com.ai.dmp.ci.identify.bean.DimCiRuleContActionBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleSiteBean;
import com.ai.dmp.ci.identify.bean.DimCiRuleSynRuleBean;
import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.core.db.dao.impl.CIDaoImpl;
import com.ai.dmp.ci.identify.core.db.dao.impl.CIHdfsDaoImpl;
import com.ai.dmp.ci.identify.core.db.hdfs.LoadRuleFromHdfs;
import com.ai.dmp.ci.identify.core.matcher.BaseMatcher;
import com.ai.dmp.ci.identify.core.matcher.contaction.ContActionMatcher;
import com.ai.dmp.ci.identify.core.matcher.site.SiteMatcher;
import com.ai.dmp.ci.identify.core.matcher.synrule.SynRuleMatcher;
import com.ai.dmp.ci.identify.mr.CIMainParam;
import com.ai.dmp.ci.identify.mr.CIMap;
import com.ai.dmp.ci.identify.util.MatcherUtil;
import com.ai.dmp.ci.identify.util.ResultUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.junit.BeforeClass;
import org.junit.Test;

public class EngineRulesTest {

	@BeforeClass
	public static void params() {
		CIMainParam.parseBaseArgs(new String[] { "udf,udf,mobile,2015041100,2015041200", "target/test-hive-home/,test" });
		CIMap.conf = new Configuration();
	}

	private static Result parse(String url, String ua, String ref) {
		Result result = new Result();
		result.set("s_url", url);
		result.set("s_ua", ua);
		result.set("s_ref", ref);
		ResultUtil.parse(result);
		return result;
	}

	private static DimCiRuleContActionBean contRule(int id, String host, String urlContains, String urlKey, String urlRegex,
			String refContains, String valueTypeId) {
		DimCiRuleContActionBean rule = new DimCiRuleContActionBean();
		rule.setId(id);
		rule.setHost(host);
		rule.setUrlContains(urlContains);
		rule.setUrlKey(urlKey);
		rule.setUrlRegex(urlRegex);
		rule.setRefContains(refContains);
		rule.setContId("c" + id);
		rule.setValueTypeId(valueTypeId);
		return rule;
	}

	@Test
	public void hostWalkWithAndWithoutLeftLike() throws Exception {
		DimCiRuleSiteBean rule = new DimCiRuleSiteBean();
		rule.setHost("sohu.com");
		rule.setSiteId(7);
		MatcherUtil.siteRuleList = new ArrayList<DimCiRuleSiteBean>(Arrays.asList(rule));
		SiteMatcher.getInstance().initialize();
		Result sub = parse("http://a.b.sohu.com:8080/x?y=1", "", "");
		assertEquals("a.b.sohu.com", sub.get("comp_domain"));
		assertTrue(SiteMatcher.getInstance().match(sub));
		assertEquals("7", sub.get("site_id"));

		BaseMatcher exact = new BaseMatcher() {
			protected BaseRuleCacheBean transfer(BaseMatchBean bean) {
				BaseRuleCacheBean cache = new BaseRuleCacheBean();
				cache.setHost(bean.getHost());
				return cache;
			}

			protected int handleMatch(BaseRuleCacheBean cacheBean, Result result) {
				return 1;
			}

			protected void init() {
				matchList = MatcherUtil.siteRuleList;
			}
		};
		exact.initialize();
		assertFalse(exact.match(parse("http://a.b.sohu.com/x", "", "")));
		assertTrue(exact.match(parse("http://SOHU.com/x", "", "")));
	}

	@Test
	public void contActionLockAndNotMatchPaths() throws Exception {
		DimCiRuleContActionBean lock = contRule(1, "so.com", "src=lock", "-1", null, null, "1");
		DimCiRuleContActionBean search = contRule(2, "so.com", null, "q", null, null, "1");
		DimCiRuleContActionBean regex = contRule(3, "so.com", null, null, "/item/([0-9]+)", null, "2");
		DimCiRuleContActionBean ref = contRule(4, "so.com", null, null, null, "from.com", null);
		MatcherUtil.contActionRuleList = new ArrayList<DimCiRuleContActionBean>(Arrays.asList(lock, search, regex, ref));
		ContActionMatcher matcher = ContActionMatcher.getInstance();
		matcher.initialize();

		Result locked = parse("http://www.so.com/s?q=abc&src=lock", "", "");
		assertFalse(matcher.match(locked));
		assertEquals("-1", locked.get("lock_1"));
		assertEquals(0, locked.getContActionList().size());

		Result hit = parse("http://www.so.com/item/42?q=a%20b", "", "http://www.from.com/");
		assertTrue(matcher.match(hit));
		List<String> values = new ArrayList<String>();
		for (ContActionEntry entry : hit.getContActionList()) {
			values.add(entry.getContId() + ":" + entry.getValue());
		}
		// the space is filtered out of the decoded search word; the ref rule has no value type
		assertEquals(Arrays.asList("c2:ab", "c3:42", "c4:"), values);

		Result miss = parse("http://www.so.com/other", "", "http://elsewhere.com/");
		assertFalse(matcher.match(miss));
	}

	@Test
	public void parseKwChoosesHandler() {
		assertEquals("手机", MatcherUtil.parseKw("http://x.com/s?ie=gbk&wd=%CA%D6%BB%FA", "%CA%D6%BB%FA"));
		assertEquals("手机", MatcherUtil.parseKw("http://x.com/s?wd=%25E6%2589%258B%25E6%259C%25BA", "%25E6%2589%258B%25E6%259C%25BA"));
		assertEquals("王小明", MatcherUtil.parseKw("http://x.com/s", "%5Cu738B%5Cu5C0F%5Cu660E"));
		assertEquals("测试", MatcherUtil.parseKw("http://x.com/s", "%255Cu6D4B%255Cu8BD5"));
		assertEquals("手机", MatcherUtil.parseKw("http://x.com/s?ie=utf-8", "%E6%89%8B%E6%9C%BA"));
		// malformed escapes come back as they are
		assertEquals("%E6%8", MatcherUtil.parseKw("http://x.com/s", "%E6%8"));
	}

	@Test
	public void resultFlagSwitchesBetweenRecordAndReferrer() {
		Result result = parse("http://www.a.com/p?k=1&k=2", "", "http://m.b.com.cn/q?k=3");
		assertEquals("1", result.getUrlParamValue("k"));
		result.set("app_id", "9");
		result.flag = false;
		assertEquals("m.b.com.cn", result.get("comp_domain"));
		assertEquals("b.com.cn", result.get("top_domain"));
		assertEquals("3", result.getUrlParamValue("k"));
		assertEquals("", result.get("app_id"));
		result.addContAction(new ContActionEntry("c", null, null, null, null, null));
		result.flag = true;
		assertEquals("9", result.get("app_id"));
		assertEquals(0, result.getContActionList().size());
		assertEquals("3", result.getRefParamValue("k"));
	}

	@Test
	public void bothDaosGiveTheSameBeans() throws Exception {
		new LoadRuleFromHdfs().execute(CIMap.conf, CIMainParam.hiveHome);
		CIDaoImpl mysql = new CIDaoImpl();
		CIHdfsDaoImpl hdfs = new CIHdfsDaoImpl(CIMap.conf);
		assertEquals(mysql.queryAllDimCiRuleContActionBean().toString(), hdfs.queryAllDimCiRuleContActionBean().toString());
		assertEquals(7, hdfs.queryAllDimCiRuleContActionBean().size());
		assertEquals(mysql.queryDimCiRuleUserFlagBean("imei").size(), hdfs.queryDimCiRuleUserFlagBean("imei").size());
		assertEquals(2, hdfs.queryDimCiRuleUserFlagBean("imei").size());
		assertEquals(3, MatcherUtil.siteRuleList.size());
		assertEquals(1.0, MatcherUtil.dimAppList.get(0).getPriorityLevel(), 0);
	}

	@Test
	public void synRuleFromEncodedUrlParameter() throws Exception {
		DimCiRuleSynRuleBean rule = new DimCiRuleSynRuleBean();
		rule.setHost("sync.com");
		rule.setUrlKey("r");
		MatcherUtil.synRuleList = new ArrayList<DimCiRuleSynRuleBean>(Arrays.asList(rule));
		SynRuleMatcher.getInstance().initialize();
		String text = "mobile,dim_ci_rule_site,9\u00019,new.com,c9,1.0,1\u00012015041100";
		String encoded = Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
		Result result = parse("http://sync.com/x?r=" + encoded, "", "");
		assertTrue(SynRuleMatcher.getInstance().match(result));
		assertEquals(text, result.get("syn_rule"));
		assertFalse(SynRuleMatcher.getInstance().match(parse("http://sync.com/x?r=bm90IGEgcnVsZQ", "", "")));
	}
}
