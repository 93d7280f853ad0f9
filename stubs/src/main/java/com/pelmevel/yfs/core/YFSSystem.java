/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfs.core;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCLocale;

/** System-wide settings and texts of the platform. */
public class YFSSystem {

    /** Name of the resource bundle holding the platform's texts (when there is one). */
    public static final String STRINGS_BUNDLE = "yfsstrings";

    /** A configuration property (see YFCConfigurator), null when not set. */
    public static String getProperty(String name) {
        return YFCConfigurator.getInstance().getProperty(name);
    }

    public static String getProperty(String name, String defaultValue) {
        return YFCConfigurator.getInstance().getProperty(name, defaultValue);
    }

    /**
     * The text for a key in the language of the context (bundle "yfsstrings"); without a text for
     * it, the key with its underscores read as blanks ("Expected_Node" gives "Expected Node").
     */
    public static String getString(Object ctx, String key) {
        if (key == null) {
            return null;
        }
        Locale locale = Locale.getDefault();
        if (ctx instanceof com.pelmevel.shared.ycp.YFSContext) {
            Object l = ((com.pelmevel.shared.ycp.YFSContext) ctx).getYFCLocale();
            if (l instanceof YFCLocale) {
                locale = ((YFCLocale) l).getJavaLocale();
            }
        } else if (ctx instanceof YFCLocale) {
            locale = ((YFCLocale) ctx).getJavaLocale();
        }
        try {
            ResourceBundle b = ResourceBundle.getBundle(STRINGS_BUNDLE, locale);
            if (b.containsKey(key)) {
                return b.getString(key);
            }
        } catch (MissingResourceException e) {
            // no bundle: fall through
        }
        return key.replace('_', ' ');
    }
}
