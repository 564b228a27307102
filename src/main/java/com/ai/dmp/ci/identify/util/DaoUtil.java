/*
 * Picks one process-wide ICIDao when the class first loads: CIHdfsDaoImpl built from CIMap.conf
 * when Config.isRuleDbHdfs() is true, otherwise CIDaoImpl.
 */
package com.ai.dmp.ci.identify.util;

import com.ai.dmp.ci.identify.conf.Config;
import com.ai.dmp.ci.identify.core.db.dao.ICIDao;
import com.ai.dmp.ci.identify.core.db.dao.impl.CIDaoImpl;
import com.ai.dmp.ci.identify.core.db.dao.impl.CIHdfsDaoImpl;
import com.ai.dmp.ci.identify.mr.CIMap;

public class DaoUtil
{

    public static ICIDao ciDao = null;
    static
    {
        if (Config.isRuleDbHdfs())
        {
            ciDao = new CIHdfsDaoImpl(CIMap.conf);
        }
        else
        {
            ciDao = new CIDaoImpl();
        }
    }

}
