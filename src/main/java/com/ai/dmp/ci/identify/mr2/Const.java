/*
 * Holds the prefixes that name the record kind in the first field of reduce input lines, and the
 * tag table names used to build input paths.
 */
package com.ai.dmp.ci.identify.mr2;

public class Const {
    public class KeyPri{
        public static final String DMP_DATA_ID_BASE="dmp_data_id_base";
        //原表
        public static final String DMP_UC_TAGS="dmp_uc_tags";
        //宽表
        public static final String DMP_UC_TAGS_BH="dmp_uc_tags_bh";
      //宽表
        public static final String DMP_UC_TAGS_M_BH="dmp_uc_tags_m_bh";
    }
}
