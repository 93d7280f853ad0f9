/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui.exui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The host's UI resources. Screen texts are looked up by key in the resource bundle named by the
 * system property {@code wms.ui.bundle} (default {@code wmsui}) on the class path. The module does
 * not ship that bundle; without it, or for a key it lacks, the key itself is the text, as a host
 * shows a resource it cannot find.
 */
public class YFCXUIUtils {
    private static final YFCXUIUtils INSTANCE = new YFCXUIUtils();
    private ResourceBundle bundle;
    private boolean bundleLooked;

    public static YFCXUIUtils getInstance() {
        return INSTANCE;
    }

    public synchronized String getString(String key) {
        if (key == null) {
            return "";
        }
        if (!bundleLooked) {
            bundleLooked = true;
            try {
                bundle = ResourceBundle.getBundle(System.getProperty("wms.ui.bundle", "wmsui"));
            } catch (MissingResourceException e) {
                bundle = null;
            }
        }
        if (bundle != null && bundle.containsKey(key)) {
            return bundle.getString(key);
        }
        return key;
    }
}
