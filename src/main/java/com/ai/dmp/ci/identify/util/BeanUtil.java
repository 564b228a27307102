/*
 * Two shared mutable static maps keyed by Class: one to String arrays, one to Strings.
 */
package com.ai.dmp.ci.identify.util;

import java.util.HashMap;
import java.util.Map;

public class BeanUtil
{

    public static Map<Class, String[]> tableCols = new HashMap<Class, String[]>();
    public static Map<Class, String> tables = new HashMap<Class, String>();

}
