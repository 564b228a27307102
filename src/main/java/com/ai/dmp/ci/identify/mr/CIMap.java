package com.ai.dmp.ci.identify.mr;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Mapper;

/**
 * 识别的Mapper
 */
public class CIMap extends Mapper<LongWritable, Text, Text, Text> {
	// 读HDFS规则用的配置
	public static Configuration conf;
}
