/*
 * Abstract matcher: subclasses prepare in initialize and test one Result in match, sharing a
 * logger and a DAO.
 */
package com.ai.dmp.ci.identify.core.matcher;

import com.ai.dmp.ci.identify.bean.Result;
import com.ai.dmp.ci.identify.core.db.dao.ICIDao;
import com.ai.dmp.ci.identify.util.DaoUtil;

import org.apache.log4j.Logger;

public abstract class AbstractBaseMatcher {
	protected static Logger log = Logger.getLogger(AbstractBaseMatcher.class);
	/**
	 * Copied from DaoUtil.ciDao when this class is initialized; later changes to that field are
	 * not seen here.
	 */
	protected static ICIDao ciDao = DaoUtil.ciDao;

	/**
	 * 匹配
	 * @param result
	 * @return
	 * @throws Exception
	 */
	public abstract boolean match(Result result) throws Exception;
	
	/**
	 * 初始化
	 */
	public abstract void initialize();
	
}
