/*
 * Hive scalar function that maps keyword text to a '|'-joined set of tags. On first use it loads a
 * tab-separated file from HDFS under the given path into a static map from keyword (second field)
 * to tags (first field), shared by all instances in the JVM. evaluate lowercases the input, splits
 * it into candidate terms with wordSegmeng, and unions the tags of every term found in the map.
 * check rejects null, blank, "\N" or over-long input, which yields empty text.
 */
package com.ai.hive.udf.kwtags;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;
import org.apache.log4j.Logger;

public class UdfGetKwTags extends UDF{
	private static Logger log = Logger.getLogger(UdfGetKwTags.class);

	
	private Text nullText = new Text("");
	/**
	 * The same Text object is refilled and returned on every successful call.
	 */
	private Text kwText= new Text("");

	private static int maxlen_keyword = 100;
	private static Pattern pattern = Pattern.compile("(\\W)+");// 匹配非文字数字字符
	/**
	 * Characters that parseWord treats as part of a word; any other character, including non-ASCII
	 * letters, becomes a token of its own.
	 */
	private static String charString = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_-";

	/**
	 * Null means not loaded; getMap fills it lazily on the first call.
	 */
	private static Map<String,Set<String>> keyWordMap=null;
	

	private static void getMap(String path) throws IOException
	{
		try {
			keyWordMap=new HashMap<String,Set<String>>();
			Configuration conf = new Configuration();
			// The file location is fixed beneath the directory given as the first argument.
			String hdfs=path+"/dim_data_kwtag_base/dim_data_kwtag_base";
			FileSystem fs = FileSystem.get(URI.create(hdfs), conf);
			FSDataInputStream hdfsInStream = fs.open(new Path(hdfs));
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(hdfsInStream));
			String tempString = null;
			try {
				while ((tempString = reader.readLine()) != null) {
					String[] temp=tempString.split("\t");
					// Builds keyword to set of tags; a line without a tab is skipped.
					if (temp.length < 2) {
						continue;
					}
					if (keyWordMap.containsKey(temp[1])) {
						keyWordMap.get(temp[1]).add(temp[0]);
					}else {
						Set<String> set=new HashSet<String>();
						set.add(temp[0]);
						keyWordMap.put(temp[1], set);
					}
				}
			} finally {
				hdfsInStream.close();
				reader.close();
			}
		} catch (IOException e) {
			// An IO failure clears the map, so the next call loads it again, and fails the query.
			e.printStackTrace();
			keyWordMap = null;
			throw e;
		}
	}
	
	public static void main(String[] args)
	{
		UdfGetKwTags udf=new UdfGetKwTags();
	}
	
	/**
	 * The path argument matters only while the map is null; once loaded, later paths are ignored.
	 */
	public Text evaluate(Text path, Text text) throws IOException {  
      try {
    	  if (keyWordMap==null) {
    		  getMap(path.toString());
		}
    	  
    	// Checked after loading because check reads the map size; an empty dictionary file makes
    	// every call return empty text.
    	if (!check(text)) {
  			return nullText;
  		  }
  		
  		StringBuilder resultBuilder=new StringBuilder("");  
  		List<String> kwList=new ArrayList<String>();  		
  		String kw = text.toString();
  		kw = kw.toLowerCase();
  		String[] kwArr = new String[1];
  		kwArr[0] = kw;
  		Set<String> tagSet = new HashSet<String>();
  		for (int i=0;i<kwArr.length;i++) {
  			if(!"".equals(kwArr[i])){
  				kwList=wordSegmeng(kwArr[i]);
  				for (int j = 0; j < kwList.size(); j++) {
  					if(keyWordMap.containsKey(kwList.get(j))){
  						Set<String> set=keyWordMap.get(kwList.get(j));
  						for(String tag :set){
  							tagSet.add(tag);
  						}
  					}
  				}				
  			}
  		}
  	
  		for(String tag :tagSet){
  			resultBuilder.append(tag);
  			resultBuilder.append("|");
  		}
  		
  		// Drops the trailing separator, so tags a and b give "a|b"; tag order follows HashSet
  		// iteration.
  		if(resultBuilder.length()>1){
  			resultBuilder.delete(resultBuilder.length()-1, resultBuilder.length());
  		}
  		kwText.set(resultBuilder.toString());
  		return kwText;  
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			// On any other failure no tags are returned.
			return nullText;
		}
    }
  
	public boolean check(Text text) {
		if (keyWordMap.size()==0) {
			return false;
		}
		if (text == null) {
			return false;
		}

		// Trimming applies only to this check; evaluate segments the untrimmed text.
		String keyWord = text.toString().trim();
		if (("".equals(keyWord)) || ("\\N".equalsIgnoreCase(keyWord))) {
			return false;
		} else {
			if (keyWord.length() > maxlen_keyword) {
				return false;
			}
		}
		return true;
	}
	
	 /**
	  * If the keyword has any non-word character, it is split into tokens, and every contiguous
	  * run of tokens is joined into a term. The outer loop sets the run length (size - i) and the
	  * inner loop the start. Example: "ab c" gives tokens ["ab"," ","c"] and terms "ab c", "ab ",
	  * " c", "ab", " ", "c". Otherwise the whole keyword is the only term.
	  */
	 public List<String> wordSegmeng(String kw){
	        List<String> termList=new ArrayList<String>();
	         List<String> wordlist=parseWord(kw);
	         Matcher matcher = pattern.matcher(kw);
	         if(matcher.find()) { //带有符号的关键词
	         String item=null;
	         int start=0;
	         int len=0;
	         for(int i=0;i<wordlist.size();i++){//  index
	           for(int j=0;j<=i;j++){//start   index
	             start=j;
	             len=wordlist.size()-i;
	             item=concat(wordlist,start,len);
	             termList.add(item);
	           }
	         }
	         }else{//不带符号
	           termList.add(kw);
	           
	        }
	         
	        return termList;   
	    }
	    /**
	     * Joins the tokens in [start, start+len); the caller keeps this range inside the list.
	     */
	    public String concat(List<String> list,int start,int len){
	        int endIndex=start+len;
	        StringBuilder resultBuilder=new StringBuilder("");
	        for(int i=start;i<endIndex;i++){
	        	resultBuilder.append(list.get(i));
	        }
	        return resultBuilder.toString();
	    }
	    /**
	     * start marks where the current word run began, or -1 when none is open. A run ending at
	     * the last character is flushed inside the loop, and each separator is emitted as its own
	     * token, so joining the tokens rebuilds the input.
	     */
	    public List<String> parseWord(String kw){
	    	List<String> wordList = new  ArrayList<String>();
	        int start = -1;
	        for(int i=0;i<kw.length();i++){
	          char ch = kw.charAt(i);
	          if(charString.indexOf(kw.charAt(i))>=0){  
	            if(start==-1){
	              start=i;  
	            }   
	            if(i==kw.length()-1){
	            	wordList.add(kw.substring(start, kw.length()));
	              }
	            
	          }else{
	          if(start!=-1){
	        	  wordList.add(kw.substring(start, i));
	            }
	          wordList.add(""+ch);
	          start = -1;
	         }
	        } 
	        return wordList;   
	    }
}
