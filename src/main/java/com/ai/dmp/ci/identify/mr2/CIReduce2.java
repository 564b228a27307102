/*
 * Joins, for each key, one base record that carries standard tags with the tag rows sharing that
 * key, and writes each tag row with those tags as its value through Job2ReduceOutPut. setup must
 * run first: it records a start time in the configuration, parses the job arguments into
 * CIMainParam, then builds the MultipleOutputs and the writer. cleanup closes the outputs and adds
 * the elapsed milliseconds to a counter. The first tab-separated field of each line names its
 * record kind from Const.KeyPri.
 */
package com.ai.dmp.ci.identify.mr2;

import com.ai.dmp.ci.identify.mr.CIMainParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.mapreduce.Reducer;
import org.apache.hadoop.mapreduce.lib.output.MultipleOutputs;
import org.apache.log4j.Logger;

public class CIReduce2 extends Reducer<Text, Text, Text, Text> {
    private static Logger log = Logger.getLogger(CIReduce2.class);
    private MultipleOutputs<Text, Text> multipleOutputs;
    Job2ReduceOutPut job2ReduceOutPut;
    /**
     * Static and set in setup; cleanup reads the start time back from it, so every instance in the
     * same JVM shares it.
     */
    public static Configuration conf;
    @Override
    protected void reduce(Text key, Iterable<Text> values, Context context)
            throws IOException, InterruptedException {
    	// If several base lines arrive for one key, the last one wins; if none arrive, the key's
    	// tag rows are not written.
    	DmpDataIdbase di=null;
    	List<DmpUcTags> list=new ArrayList<DmpUcTags>();
        try{   
            for (Text value : values) {
            	String line=value.toString();
            	// The -1 limit keeps trailing empty fields, so field positions stay fixed when the
            	// last columns are blank.
            	String[] fields=line.split("\t",-1);
            	if(fields[0].equals(Const.KeyPri.DMP_DATA_ID_BASE)){
            		// A base line needs at least five fields: kind, id, standard tags, value type
            		// id and top domain.
            		di=new DmpDataIdbase(fields[1],fields[2],fields[3],fields[4]);
            	}
            	if(fields[0].equals(Const.KeyPri.DMP_UC_TAGS)){
            		// A tag line needs at least 13 tab-separated fields (trailing empty ones count); a
            		// shorter line throws and the catch below drops the whole key.
            		DmpUcTags ut=new DmpUcTags(fields[1], fields[2], fields[3], fields[4], fields[5], fields[6], fields[7], fields[8],fields[9],fields[10]);
            		ut.setHourId(fields[11]);
            		ut.setUserType(fields[12]);
            		list.add(ut);
            	}
            } 
            if(di!=null){
            	for(DmpUcTags du:list){ 
            		// Every tag row of the key gets the same standard tags string.
            		du.setValue(di.getStdTags());
            		job2ReduceOutPut.printDmpUcTags(du);        		
            		// Counts written rows under the base record's top domain.
            		context.getCounter("DMP-CI.Job2Records", di.getTopDomain()).increment(1);
            	}            	
            }            	
            
        } catch (IOException e) {
            // A failed write fails the task instead of losing the row.
            throw e;
        } catch (InterruptedException e) {
            throw e;
        } catch (Exception e) {
            // Any other exception is logged with its key, and the task goes on with the next key.
            log.error("key:" + key);
            log.error("reduce error !\n" + e.getMessage(), e);
        }
    }

   
    protected void setup(Context context) throws IOException, InterruptedException {
        conf=context.getConfiguration();
    	Long start=System.currentTimeMillis();
    	 // Kept in the configuration so that cleanup can compute the task's run time.
    	 conf.set("ci.job2.reduce.starttime", start.toString());
        try {
            String args0 = conf.get("main.args0");
            String args1 = conf.get("main.args1");
            log.info("get main.args0 : " + args0);
            log.info("get main.args1 : " + args1);
            String args2 = conf.get("main.args2");
            // Missing third and fourth arguments are passed on as empty strings; the first two are
            // passed as read, possibly null.
            if (args2 == null) {
                args2 = "";
            }
            log.info("get main.args2 : " + args2);
            String args3 = conf.get("main.args3");
            if (args3 == null) {
                args3 = "";
            }
            log.info("get main.args13 : " + args3);
            String[] args = new String[] { args0, args1, args2, args3 };
            CIMainParam.parseBaseArgs(args);
            log.debug("参数解析完毕！");
        } catch (Exception e) {
            log.error("适配器配置错误！程序异常结束！");
            log.error(e.getMessage(), e);
            // Bad arguments end the whole JVM with status 1 instead of throwing from setup.
            System.exit(1);
        }
        // Built only after parsing, because the Job2ReduceOutPut constructor reads the output root
        // and partition values from CIMainParam.
        multipleOutputs = new MultipleOutputs(context);
        job2ReduceOutPut = new Job2ReduceOutPut(context, multipleOutputs);
    }
    
    protected void cleanup(Context context)
            throws IOException, InterruptedException {
        if (multipleOutputs != null)
           multipleOutputs.close();
        Long time = System.currentTimeMillis();
        String begin = conf.get("ci.job2.reduce.starttime");       
        // Elapsed milliseconds from setup to cleanup, added under the Time group.
        context.getCounter("Time", "ci.job2.reduce.totalTime").increment(time-Long.valueOf(begin));
    }

}
