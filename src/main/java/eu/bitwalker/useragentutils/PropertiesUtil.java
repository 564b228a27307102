/*
 * Loads a properties resource by turning a bare name into a path ending in ".properties" and
 * handing it to ResourceLoader; also builds a single "key=value" line ending in a newline.
 */
package eu.bitwalker.useragentutils;

import java.util.Properties;

public class PropertiesUtil {

    private static final String path = "";
    private static final String postfix = ".properties";

    public static Properties getPropertie(String fileName){
        Properties properties = ResourceLoader.getProperties(toResource(fileName));
        return properties;
    }

    public static String toResource(String name){
        // Since path is empty, "agent" becomes "agent.properties".
        return path+name+postfix;
    }

    public static void main(String [] a){

    }

    public static String toProperties(String index , String minStr){
        return new StringBuffer(index).append("=").append(minStr).append("\n").toString();
    }

}
