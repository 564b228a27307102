/*
 * Merges newly found rule lines with the rule tables already stored on HDFS and writes the merged
 * tables back. upload first collects today's lines from the dmp_ci_syn_rule_bh folder, then adds
 * the old mobile and adsl dim_ci_rule_syn_all files to the same list. It files each line by its
 * network prefix and by the table name it contains, keeping one line per key through
 * dereplication. The two syn_all files are then rewritten from their maps alone, while each
 * dimension table and dim_dmp_conf is read again and merged row by row before it is written. Two
 * DimDmpConfParser flags decide which of these groups is written, and the read helpers differ in
 * which paths they accept and whether a read error reaches the caller.
 */
package com.ai.dmp.ci.identify.core.matcher.synrule;

import com.ai.dmp.ci.common.util.HdfsUtil;
import com.ai.dmp.ci.identify.core.db.hdfs.LoadRuleFromHdfs;
import com.ai.dmp.ci.identify.mr.CIMainParam;
import com.ai.dmp.ci.identify.mr.DimDmpConfParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.compress.CompressionCodec;
import org.apache.hadoop.io.compress.CompressionCodecFactory;
import org.apache.hadoop.io.compress.CompressionInputStream;
import org.apache.log4j.Logger;

public class UploadSynRule {
    /**
     * Table name used to build the syn_all file paths, and also matched as a path substring in
     * readHdfsFile so that those files pass the day filter.
     */
    public static String dim_ci_rule_syn_all = "dim_ci_rule_syn_all";
    private static Logger log = Logger.getLogger(UploadSynRule.class);

    public static void upload(FileSystem fs,Configuration conf){
        try{
            // The method runs if either flag is set, and each flag is checked again further down,
            // so only the enabled group of tables is written.
            if((!DimDmpConfParser.DMP_CONF_CI_IF_UPDATE_DIM_CI_RULE_SYN_ALL)
                    &&(!DimDmpConfParser.DMP_CONF_CI_IF_UPDATE_DIM_DMP_CONF))
            { //如果配置参数设置不更新规则库，则直接退出方法
                return;
            }
            log.info("============"+"开始上传动态规则库！");
            ArrayList<String> dataList = new ArrayList<String>();
            // Today's lines go into dataList first. dereplication replaces a line only when the
            // new time is strictly later, so on an equal time a line from today beats an old line
            // with the same key.
            String hdfsFileName =  CIMainParam.hiveHome+"/dmp_ci_syn_rule_bh";
            // Subfolders are read recursively and unreadable files are skipped, so a partial read
            // still goes on to the merge.
            readHdfsFolder(fs,conf,hdfsFileName,dataList);
            log.info("加载当天识别的所有规则后，dataList.size="+dataList.size());
            for (String data : dataList){
                log.info("当天识别的规则:"+data);
            }
            // The old syn_all files are merged in after today's rules, so uploadData rewrites each
            // file with the old rules plus any newer ones. Nothing is lost unless a line fails the
            // three-field check in dereplication; if an old file cannot be read, the upload ends
            // here and no file is rewritten.
            hdfsFileName = LoadRuleFromHdfs.getTableFileName(CIMainParam.hiveHome,"mobile",dim_ci_rule_syn_all);
            readHdfsFile(fs,conf,new Path(hdfsFileName),dataList);
            log.info("加载以前的移网旧规则后，dataList.size="+dataList.size());
            hdfsFileName = LoadRuleFromHdfs.getTableFileName(CIMainParam.hiveHome,"adsl",dim_ci_rule_syn_all);
            readHdfsFile(fs,conf,new Path(hdfsFileName),dataList);
            log.info("加载以前的固网网旧规则后，dataList.size="+dataList.size());
            // The list is empty only when no file gave any line; blank or malformed lines still
            // count here and are dropped later by dereplication.
            if (dataList.size()==0){
                log.info("没有需要更新的动态规则!");
                return ;
            }
            Map<String,String> mobileRuleMap = new HashMap<String,String>(); //移网key_word识别规则
            Map<String,String> dimDmpconfMobileRuleMap = new HashMap<String,String>(); //移网dim_dmp_conf规则
            Map<String,String> adslRuleMap = new HashMap<String,String>(); //固定宽带key_word识别规则
            Map<String,String> dimDmpconfAdslRuleMap = new HashMap<String,String>(); // 固定宽带dim_dmp_conf规则
            Map<String,String> dimDataDeviceModelMap = new HashMap<String,String>();
            Map<String,String> dimDataDeviceTypeMap = new HashMap<String,String>();
            Map<String,String> dimDataDeviceOsMap = new HashMap<String,String>();
            Map<String,String> dimDataKWTagMap = new HashMap<String,String>();
            Map<String,String> dimSiteMap = new HashMap<String,String>();
            Map<String,String> dimContMap = new HashMap<String,String>();
            Map<String,String> dimRuleBlacklistMap = new HashMap<String,String>();
            Map<String,String> dimAppMap = new HashMap<String,String>();

            // Routing goes by each line's prefix, not by the file it came from, so a line starting
            // with adsl that was read from the mobile syn_all file lands in the adsl maps. A line
            // starting with all passes both tests; for the shared dimension maps the second call
            // finds the same key with an equal time and changes nothing. Lines with none of the
            // three prefixes are ignored.
            for (String rule : dataList){
                if ((rule.startsWith("mobile"))||(rule.startsWith("all"))){ //移网
                    // Order matters: dim_dmp_conf is tested first and the final else takes the
                    // rest. A line whose text contains several table names is filed under the
                    // first name that matches.
                    if (rule.indexOf(LoadRuleFromHdfs.dim_dmp_conf)>=0){
                        dereplication(rule,dimDmpconfMobileRuleMap);
                    }else if (rule.indexOf(LoadRuleFromHdfs.dim_data_kwtag_base)>=0){
                        dereplication(rule,dimDataKWTagMap);
                    }else if (rule.indexOf(LoadRuleFromHdfs.dim_data_device_model_base)>=0){
                        dereplication(rule,dimDataDeviceModelMap);
                    }else if (rule.indexOf(LoadRuleFromHdfs.dim_data_device_type_base)>=0){
                        dereplication(rule,dimDataDeviceTypeMap);
                    }else if (rule.indexOf(LoadRuleFromHdfs.dim_data_device_os_base)>=0){
                        dereplication(rule,dimDataDeviceOsMap);
                    }else if (rule.indexOf(LoadRuleFromHdfs.dim_site)>=0){
                        dereplication(rule,dimSiteMap);
                    }else if (rule.indexOf(LoadRuleFromHdfs.dim_cont)>=0){
                        dereplication(rule,dimContMap);
                    }else if (rule.indexOf(LoadRuleFromHdfs.dim_ci_rule_blacklist)>=0){
                        dereplication(rule,dimRuleBlacklistMap);
                    }else if (rule.indexOf(LoadRuleFromHdfs.dim_app)>=0){
                        dereplication(rule,dimAppMap);
                    }else{
                        dereplication(rule,mobileRuleMap);
                    }
                }
                if ((rule.startsWith("adsl"))||(rule.startsWith("all"))) { //固网
                    if (rule.indexOf(LoadRuleFromHdfs.dim_dmp_conf)>=0){
                        dereplication(rule,dimDmpconfAdslRuleMap);
                    }else if (rule.indexOf(LoadRuleFromHdfs.dim_data_kwtag_base)>=0){
                        dereplication(rule,dimDataKWTagMap);
                    }else if (rule.indexOf(LoadRuleFromHdfs.dim_data_device_model_base)>=0){
                        dereplication(rule,dimDataDeviceModelMap);
                    }else if (rule.indexOf(LoadRuleFromHdfs.dim_data_device_type_base)>=0){
                        dereplication(rule,dimDataDeviceTypeMap);
                    }else if (rule.indexOf(LoadRuleFromHdfs.dim_data_device_os_base)>=0){
                        dereplication(rule,dimDataDeviceOsMap);
                    }else if (rule.indexOf(LoadRuleFromHdfs.dim_site)>=0){
                        dereplication(rule,dimSiteMap);
                    }else if (rule.indexOf(LoadRuleFromHdfs.dim_cont)>=0){
                        dereplication(rule,dimContMap);
                    }else if (rule.indexOf(LoadRuleFromHdfs.dim_ci_rule_blacklist)>=0){
                        dereplication(rule,dimRuleBlacklistMap);
                    }else if (rule.indexOf(LoadRuleFromHdfs.dim_app)>=0){
                        dereplication(rule,dimAppMap);
                    }else{
                        dereplication(rule,adslRuleMap);
                    }
                }


            }
            //更新dim_ci_rule_syn_all
            if (DimDmpConfParser.DMP_CONF_CI_IF_UPDATE_DIM_CI_RULE_SYN_ALL){
                log.info("开始更新dim_ci_rule_syn_all!");
                // mobileRuleMap and adslRuleMap hold only the lines that matched no table name, so
                // only those lines are written back to syn_all. A line that was routed to a
                // dimension map is not written back to the syn_all file.
                uploadData(conf,"mobile", mobileRuleMap);
                uploadData(conf,"adsl", adslRuleMap);

                //更新维表
                log.info("开始更新关键词库,device_model库，device_type库，device_os库,dim_data_kwtag_base库!固网和移网都更新!");
                // Each dimension map is merged into both the mobile and the adsl copy of its
                // table. Both copies get the same new rows, while each keeps its own old rows.
                uploadDimData(conf,"mobile",LoadRuleFromHdfs.dim_data_kwtag_base,dimDataKWTagMap);
                uploadDimData(conf,"adsl",LoadRuleFromHdfs.dim_data_kwtag_base,dimDataKWTagMap);
                uploadDimData(conf,"mobile",LoadRuleFromHdfs.dim_data_device_model_base,dimDataDeviceModelMap);
                uploadDimData(conf,"adsl",LoadRuleFromHdfs.dim_data_device_model_base,dimDataDeviceModelMap);
                uploadDimData(conf,"mobile",LoadRuleFromHdfs.dim_data_device_os_base,dimDataDeviceOsMap);
                uploadDimData(conf,"adsl",LoadRuleFromHdfs.dim_data_device_os_base,dimDataDeviceOsMap);
                uploadDimData(conf,"mobile",LoadRuleFromHdfs.dim_data_device_type_base,dimDataDeviceTypeMap);
                uploadDimData(conf,"adsl",LoadRuleFromHdfs.dim_data_device_type_base,dimDataDeviceTypeMap);

                log.info("开始更新dim_site表,dim_cont表,dim_ci_rule_blacklist表数据,固网和移网同时更新");
                uploadDimData(conf,"mobile",LoadRuleFromHdfs.dim_site,dimSiteMap);
                uploadDimData(conf,"adsl",LoadRuleFromHdfs.dim_site,dimSiteMap);
                uploadDimData(conf,"mobile",LoadRuleFromHdfs.dim_cont,dimContMap);
                uploadDimData(conf,"adsl",LoadRuleFromHdfs.dim_cont,dimContMap);
                uploadDimData(conf,"mobile",LoadRuleFromHdfs.dim_ci_rule_blacklist,dimRuleBlacklistMap);
                uploadDimData(conf,"adsl",LoadRuleFromHdfs.dim_ci_rule_blacklist,dimRuleBlacklistMap);
                uploadDimData(conf,"mobile",LoadRuleFromHdfs.dim_app,dimAppMap);
                uploadDimData(conf,"adsl",LoadRuleFromHdfs.dim_app,dimAppMap);
            }
            //更新移网和固网的dim_dmp_conf表
            if (DimDmpConfParser.DMP_CONF_CI_IF_UPDATE_DIM_DMP_CONF){
                log.info("开始更新dim_dmp_conf!");
                // dim_dmp_conf is the only table whose new rows are kept apart per network, in
                // separate maps and files.
                uploadDimDmpConfData(conf,"mobile",dimDmpconfMobileRuleMap);
                uploadDimDmpConfData(conf,"adsl",dimDmpconfAdslRuleMap);
            }
            log.info("============"+"结束上传动态规则库！");
        }catch (Exception e){
            // Any exception, including an unreadable old syn_all file, is logged here and ends the
            // upload, so no later table is written.
            log.error("上传动态规则库失败！" + e.getMessage(), e);
        }
    }
    /**
     * Merges ruleMap into the table file, keyed by the text before the first tab (the whole line
     * when it has none), and a new rule replaces an old one with the same key. If the old file
     * cannot be read, the exception ends the whole upload and no file is rewritten.
     */
    private static void uploadDimData(Configuration conf,String netType,String tableName,Map<String,String> ruleMap) throws Exception{
        if (ruleMap==null || ruleMap.size()==0) return; //如果没有规则需要更新,直接退出
        String hdfsFile = LoadRuleFromHdfs.getTableFileName(CIMainParam.hiveHome,netType,tableName);
        log.info("hdfsFile路径如下：" + hdfsFile);

        List<String> oldDataList = new ArrayList<String>();
        // myReadHdfsFile applies no path filter. A missing file leaves oldDataList empty, and the
        // table is then written from the new rows alone.
        myReadHdfsFile(FileSystem.get(conf),conf,new Path(hdfsFile),oldDataList);

        Map<String,String> resultMap = new HashMap<String,String>();
        for (String oldRule : oldDataList){ //旧规则
            // Old rows go in first so that a new row with the same key overwrites them below; when
            // old rows repeat a key, the last one read is kept.
            resultMap.put(oldRule.split("\t")[0],oldRule);
            log.debug("oldRule:"+oldRule);
        }
        for (Map.Entry<String,String> entry : ruleMap.entrySet()){ //新规则
            // The second field of a sorted rule holds the table row with commas as separators. For
            // example, "k\tsite1,foo,bar\tt" becomes "site1\tfoo\tbar" with the key "site1". A
            // value containing no comma is a one-column row and is its own key.
            String newRule = entry.getValue().split("\t")[1].replace(",","\t");
            resultMap.put(newRule.split("\t")[0],newRule);
            log.info(tableName+".newRule:"+newRule);
        }
        log.debug("新旧规则合并后如下:");
        StringBuilder dataBuilder = new StringBuilder();
        // resultMap is a HashMap, so rows come out in hash order, not in the order of the old
        // file.
        for (Map.Entry<String, String> entry:resultMap.entrySet()){
            dataBuilder.append(entry.getValue()+"\n");
            log.debug(entry.getValue());
        }
        if (dataBuilder.length()<1) return;
        // Cuts the final newline so the written data ends on the last row.
        String data = dataBuilder.substring(0,dataBuilder.length()-1);
        HdfsUtil.writeFile(FileSystem.get(conf), hdfsFile, data);
    }

    /**
     * Does the same merge as uploadDimData, but reads the old file with readHdfsFile, which
     * applies the day and table-name path filter and rethrows read errors.
     */
    private static void uploadDimDmpConfData(Configuration conf,String netType,Map<String,String> ruleMap) throws Exception{
        if (ruleMap==null || ruleMap.size()==0) return; //如果没有规则需要更新,直接退出
        String dimDmpConfFile = LoadRuleFromHdfs.getTableFileName(CIMainParam.hiveHome,netType,LoadRuleFromHdfs.dim_dmp_conf);
        List<String> oldDataList = new ArrayList<String>();
        readHdfsFile(FileSystem.get(conf),conf,new Path(dimDmpConfFile),oldDataList);
        log.info("dim_dmp_conf旧规则如下："+dimDmpConfFile);
        Map<String,String> resultMap = new HashMap<String,String>();
        for (String oldRule : oldDataList){ //旧规则
            resultMap.put(oldRule.split("\t")[0],oldRule);
            log.info(oldRule);
        }
        for (Map.Entry<String,String> entry : ruleMap.entrySet()){ //新规则
            // For example, "k\tcodeA,1\tt" becomes the row "codeA\t1" with the key "codeA",
            // replacing any old row that starts with codeA.
            String newRule = entry.getValue().split("\t")[1].replace(",","\t");
            resultMap.put(newRule.split("\t")[0],newRule);
        }
        log.info("dim_dmp_conf新规则如下:");
        StringBuilder dataBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry:resultMap.entrySet()){
            dataBuilder.append(entry.getValue()+"\n");
            log.info(entry.getValue());
        }
        String hdfsFileName = LoadRuleFromHdfs.getTableFileName(CIMainParam.hiveHome,netType,LoadRuleFromHdfs.dim_dmp_conf);
        if (dataBuilder.length()<1) return;
        String data = dataBuilder.substring(0,dataBuilder.length()-1);
        HdfsUtil.writeFile(FileSystem.get(conf), hdfsFileName, data);
    }

    /**
     * Writes the values of ruleMap as they stand, without rereading the existing file, so the
     * caller must already have merged the old syn_all lines into ruleMap. The lines keep their
     * three-field form, unlike dimension rows, where the second field is unpacked.
     */
    private static void uploadData(Configuration conf,String netType, Map<String,String> ruleMap) throws Exception{
        if (ruleMap==null || ruleMap.size()==0) return; //如果没有规则需要更新,直接退出
        StringBuilder dataBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry:ruleMap.entrySet()){
            dataBuilder.append(entry.getValue()+"\n");
        }
        String hdfsFileName = LoadRuleFromHdfs.getTableFileName(CIMainParam.hiveHome,netType,dim_ci_rule_syn_all);
        log.info(hdfsFileName+"上传内容如下：\n"+dataBuilder.toString());
        if (dataBuilder.length()<1) return;
        String data = dataBuilder.substring(0,dataBuilder.length()-1);
        HdfsUtil.writeFile(FileSystem.get(conf), hdfsFileName, data);
    }

    /**
     * Keeps, for each key in the first tab field, the line whose third field is greatest by
     * String.compareTo. A line without exactly three fields is dropped; split drops trailing empty
     * strings, so "k\tv\t" counts as two fields. Example: with "k\tx\tb" stored, "k\ty\tc"
     * replaces it because "c" > "b", but "k\ty\tb" does not, so the earlier line wins a tie. The
     * comparison is by text, so "9" ranks above "10".
     */
    private static void dereplication(String rule,Map<String,String> ruleMap){
        String[] arr = rule.split("\t");
        if ((arr==null)||(arr.length!=3)) return;
        String oldRule = ruleMap.get(arr[0]);
        if (oldRule == null){
            ruleMap.put(arr[0],rule);
            return;
        }
        String[] oldArr = oldRule.split("\t");

        if (arr[2].compareTo(oldArr[2])>0){ //新数据的修改时间更晚
            ruleMap.put(arr[0],rule);
        }
    }

    /**
     * 读取HDFS数据
     */
    public static void readHdfsFolder(FileSystem fs,Configuration conf,String basePath,List<String> tableDataList) {
        FileStatus[] statusArr;
        try {
            // If listing fails, for example on a missing path, the error is logged and the method
            // returns with only the lines added so far.
            statusArr = fs.listStatus(new Path(basePath));
            for (FileStatus status:statusArr){
                if (status.isDirectory()){
                    readHdfsFolder(fs,conf,status.getPath().toString(),tableDataList);
                }else{
                    // The FileSystem is taken from conf, not from the fs argument. A file that
                    // cannot be read is skipped (readHdfsFile logs it).
                    try {
                        readHdfsFile(FileSystem.get(conf), conf, status.getPath(), tableDataList);
                    } catch (Exception e) {
                        continue;
                    }
                }
            }
        } catch (Exception e) {
            log.error("从HDFS读取数据失败，path=" + basePath + "\n"+ e.getMessage(), e);
        }
    }
    public static void readMnKpiFolder(FileSystem fs,Configuration conf,String basePath,List<String> tableDataList) {
        FileStatus[] statusArr;
        try {
            statusArr = fs.listStatus(new Path(basePath));
            for (FileStatus status:statusArr){
                if (status.isDirectory()){
                    // Subfolders are handed to readHdfsFolder, not to this method, so files below
                    // the top level go through readHdfsFile's path filter and its skip-on-error
                    // handling.
                    readHdfsFolder(fs,conf,status.getPath().toString(),tableDataList);
                }else{
                    // readMnKpiFile logs its own errors and does not rethrow them, so one bad file
                    // does not stop the loop.
                    readMnKpiFile(FileSystem.get(conf), conf, status.getPath(), tableDataList);
                }
            }
        } catch (Exception e) {
            log.error("从HDFS读取数据失败，path=" + basePath + "\n"+ e.getMessage(), e);
        }
    }
    public static void readMnKpiFile(FileSystem fs,Configuration conf, Path filePath, List<String> tableDataList){
        try {
            if (!fs.exists(filePath)) return; //文件不存在,直接返回
            //取到CIMainParam的开始时间。
            String dayId = CIMainParam.startHourId.substring(0,8);
            // Only paths that contain the first eight characters of startHourId are read. A
            // shorter startHourId throws StringIndexOutOfBoundsException, which is logged below,
            // and nothing is read.
            if (filePath.toString().indexOf(dayId)==-1) return; //不是当天的文件,不做读取
            BufferedReader bis = null;

            CompressionCodecFactory factory = new CompressionCodecFactory(conf);
            // getCodec picks a codec by the file name's suffix; a name without a known suffix is
            // read as plain text.
            CompressionCodec codec = factory.getCodec(filePath);
            if(codec!=null){
                CompressionInputStream in = codec.createInputStream(fs.open(filePath));
                bis = new BufferedReader(new InputStreamReader(in,"UTF-8"));
            }else{
                FSDataInputStream in = fs.open(filePath);
                bis = new BufferedReader(new InputStreamReader(in,"UTF-8"));
            }
            log.info("加载文件："+filePath.toUri().toString());
            String tempValue;
            try {
                // Each line is appended without its line terminator, blank lines included, after
                // the lines already in the list.
                while((tempValue = bis.readLine())!=null){
                    tableDataList.add(tempValue);
                }
            } finally {
                // Closing the reader also closes the codec or HDFS stream it wraps.
                bis.close();
            }
        }catch (Exception e){
            // The error is not rethrown, so the caller cannot tell a failed read from an empty or
            // skipped file.
            log.error("读取文件失败！" + e.getMessage(), e);
        }
    }
    public static void readHdfsFile(FileSystem fs,Configuration conf, Path filePath, List<String> tableDataList) throws Exception{
        try {
            // A missing file is not an error; the list is left unchanged.
            if (!fs.exists(filePath)) return; //文件不存在,直接返回
            //取到CIMainParam的开始时间。
            String dayId = CIMainParam.startHourId.substring(0,8);
            // A path is read only if it contains today's day id, the syn_all table name or the
            // dim_dmp_conf table name; any other path returns without reading.
            if ((filePath.toString().indexOf(dayId)==-1)&&
                    (filePath.toString().indexOf(dim_ci_rule_syn_all)==-1)&&
                    (filePath.toString().indexOf(LoadRuleFromHdfs.dim_dmp_conf)==-1)) return; //不是当天的文件,也不是规则库文件,不做读取
            BufferedReader bis = null;

            CompressionCodecFactory factory = new CompressionCodecFactory(conf);
            CompressionCodec codec = factory.getCodec(filePath);
            if(codec!=null){
                CompressionInputStream in = codec.createInputStream(fs.open(filePath));
                bis = new BufferedReader(new InputStreamReader(in,"UTF-8"));
            }else{
                FSDataInputStream in = fs.open(filePath);
                bis = new BufferedReader(new InputStreamReader(in,"UTF-8"));
            }
            log.info("加载规则文件："+filePath.toUri().toString());
            String tempValue;
            try {
                while((tempValue = bis.readLine())!=null){
                    tableDataList.add(tempValue);
                }
            } finally {
                bis.close();
            }
        }catch (Exception e){
            log.error("读取文件失败！" + e.getMessage(), e);
            // Rethrown after logging, so upload and uploadDimDmpConfData stop on a failed read,
            // while readHdfsFolder catches the error and moves on to the next file.
            throw e;
        }
    }

    /**
     * Like readHdfsFile but without the day or table-name filter, so any existing file is read.
     * A read error is thrown to the caller.
     */
    public static void myReadHdfsFile(FileSystem fs,Configuration conf, Path filePath, List<String> tableDataList) throws Exception{
        try {
            // uploadDimData relies on this early return: a table file that does not exist yet
            // leads to a table built from the new rows alone.
            if (!fs.exists(filePath)) return; //文件不存在,直接返回

            BufferedReader bis = null;

            CompressionCodecFactory factory = new CompressionCodecFactory(conf);
            CompressionCodec codec = factory.getCodec(filePath);
            if(codec!=null){
                CompressionInputStream in = codec.createInputStream(fs.open(filePath));
                bis = new BufferedReader(new InputStreamReader(in,"UTF-8"));
            }else{
                FSDataInputStream in = fs.open(filePath);
                bis = new BufferedReader(new InputStreamReader(in,"UTF-8"));
            }
            log.info("加载规则文件："+filePath.toUri().toString());
            String tempValue;
            try {
                while((tempValue = bis.readLine())!=null){
                    tableDataList.add(tempValue);
                }
            } finally {
                bis.close();
            }
        }catch (Exception e){
            // Unlike readHdfsFile, the log message names the failing path before the error is
            // rethrown.
            log.error("读取文件"+filePath.toUri().toString()+"失败！" + e.getMessage(), e);
            throw e;
        }
    }
}
