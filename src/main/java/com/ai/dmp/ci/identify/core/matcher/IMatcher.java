/*
 * Contract for matchers: initialize prepares a matcher, and match tests one Result against it.
 */
package com.ai.dmp.ci.identify.core.matcher;

import com.ai.dmp.ci.identify.bean.Result;

/**
 * 匹配接口
 *
 */
public interface IMatcher {

	public boolean match(Result result) throws Exception;
	
	public void initialize() throws Exception;
	
}
