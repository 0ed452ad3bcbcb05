/*
 * Loads csf.properties once into a lazily created singleton. Every getter reads through getValue,
 * which checks JVM system properties first on each call, so a property set after loading still
 * takes effect. Numeric getters fall back to their default only when the value is missing or
 * blank.
 */
package com.ai.aif.csf.common.config;

import com.ai.aif.csf.common.exception.CsfError;
import com.ai.aif.csf.common.exception.CsfException;

import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 公共配置：读取类路径上的csf.properties，同名的JVM系统属性优先于文件中的值
 */
public class CommonConfig {

    public static final String CONFIG_FILE = "csf.properties";

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile CommonConfig INSTANCE = null;

    private final Properties properties;

    private CommonConfig(Properties properties) {
        this.properties = properties;
    }

    /**
     * If load throws, INSTANCE stays null and the next call tries again.
     */
    public static CommonConfig getInstance() throws CsfException {
        if (INSTANCE == null) {
            synchronized (CommonConfig.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CommonConfig(load());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Tries the thread context class loader first, then this class's loader. If neither finds the
     * file, it fails with CONFIG_LOAD_ERROR naming the file. The stream is closed in all cases.
     */
    private static Properties load() throws CsfException {
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(CONFIG_FILE);
        if (in == null) {
            in = CommonConfig.class.getClassLoader().getResourceAsStream(CONFIG_FILE);
        }
        if (in == null) {
            throw new CsfException(CsfError.CONFIG_LOAD_ERROR, CONFIG_FILE);
        }
        try {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (Exception e) {
            throw new CsfException(CsfError.CONFIG_LOAD_ERROR, new Object[] {CONFIG_FILE}, e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * 取配置值：系统属性优先，其次配置文件；空白视为未配置，返回null
     */
    public String getValue(String key) {
        // A system property that is set wins even when blank. For example, a system property of "
        // " hides the file value and the result is null.
        return StringUtils.trimToNull(System.getProperty(key, properties.getProperty(key)));
    }

    public long getLong(String key, long defaultValue) {
        String value = getValue(key);
        // A non-numeric value throws NumberFormatException, which is unchecked and reaches the
        // caller.
        return value == null ? defaultValue : Long.parseLong(value);
    }

    /**
     * 当前集成的中心编码，按配置原样返回
     */
    public Set<String> getIntegratedCenters() {
        // A LinkedHashSet keeps the configured order and drops repeats. For example, "a,b,a" gives
        // {a, b}.
        Set<String> centers = new LinkedHashSet<String>();
        // Consecutive commas yield no token, so "a,,b" splits into a and b. An unset key gives
        // null, and the method then returns an empty set.
        String[] codes = StringUtils.split(getValue("csf.integrated.centers"), ",");
        if (codes != null) {
            for (String code : codes) {
                // Tokens are trimmed after splitting, so "a, ,b" gives a, an empty string and b.
                centers.add(code.trim());
            }
        }
        return centers;
    }

    public String getDbUrl() {
        return getValue("csf.db.url");
    }

    public String getDbUser() {
        return getValue("csf.db.user");
    }

    public String getDbPassword() {
        String password = getValue("csf.db.password");
        // An unset or blank password becomes an empty string rather than null.
        return password == null ? "" : password;
    }

    public String getZookeeperAddress() {
        return getValue("csf.zookeeper.address");
    }

    public int getZookeeperSessionTimeout() {
        // Defaults to 30000 ms; the long is cast to int.
        return (int) getLong("csf.zookeeper.session.timeout", 30000L);
    }

    public String getEjbContextFactory() {
        return getValue("csf.ejb.context.factory");
    }
}
