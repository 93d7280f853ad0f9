/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Configuration properties. Read from a properties file named by system property
 * {@code wms.properties} (else {@code yfs.properties} on the class path, when present); system
 * properties override the file.
 */
public class YFCConfigurator {

    private static YFCConfigurator instance;

    private final Properties props = new Properties();

    protected YFCConfigurator() {
        String file = System.getProperty("wms.properties");
        try {
            if (file != null && new File(file).isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    props.load(in);
                }
            } else {
                InputStream in = YFCConfigurator.class.getClassLoader().getResourceAsStream("yfs.properties");
                if (in != null) {
                    try {
                        props.load(in);
                    } finally {
                        in.close();
                    }
                }
            }
        } catch (IOException e) {
            throw new YFCException(e);
        }
    }

    public static synchronized YFCConfigurator getInstance() {
        if (instance == null) {
            instance = new YFCConfigurator();
        }
        return instance;
    }

    /** The value of a property, null when not set. */
    public String getProperty(String name) {
        if (name == null) {
            return null;
        }
        String v = System.getProperty(name);
        if (v == null) {
            v = props.getProperty(name);
        }
        return v == null ? null : v.trim();
    }

    public String getProperty(String name, String defaultValue) {
        String v = getProperty(name);
        return (v == null || v.length() == 0) ? defaultValue : v;
    }

    public int getIntProperty(String name, int defaultValue) {
        String v = getProperty(name);
        if (v == null || v.length() == 0) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLongProperty(String name, long defaultValue) {
        String v = getProperty(name);
        if (v == null || v.length() == 0) {
            return defaultValue;
        }
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public double getDoubleProperty(String name, double defaultValue) {
        String v = getProperty(name);
        if (v == null || v.length() == 0) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Y/Yes/true/1 (any case) are true. */
    public boolean getBooleanProperty(String name, boolean defaultValue) {
        String v = getProperty(name);
        if (v == null || v.length() == 0) {
            return defaultValue;
        }
        return v.equalsIgnoreCase("Y") || v.equalsIgnoreCase("YES") || v.equalsIgnoreCase("TRUE") || v.equals("1");
    }

    /** Sets a property for this run. */
    public void setProperty(String name, String value) {
        if (value == null) {
            props.remove(name);
        } else {
            props.setProperty(name, value);
        }
    }
}
