package eu.bitwalker.useragentutils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ResourceLoader {

    /**
     * 从classpath加载属性文件，文件不存在时返回空的Properties
     */
    public static Properties getProperties(String resource) {
        Properties properties = new Properties();
        InputStream in = ResourceLoader.class.getClassLoader().getResourceAsStream(resource);
        // A missing resource gives empty Properties instead of an error.
        if (in == null) {
            return properties;
        }
        try {
            properties.load(in);
            in.close();
        } catch (IOException e) {
            throw new RuntimeException("加载配置文件失败:" + resource, e);
        }
        return properties;
    }
}
