/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui.util;

import com.pelmevel.yfc.ui.exui.YFCXUIUtils;

import java.text.MessageFormat;

public class YFCUIUtils {
    /**
     * The resource text of a key with {0} replaced by the argument. A text without a placeholder
     * (for example the bare key when no resource exists) gets the argument appended.
     */
    public static String getFormattedString(String key, String arg) {
        String pattern = YFCXUIUtils.getInstance().getString(key);
        String a = arg == null ? "" : arg;
        if (pattern.contains("{0}")) {
            return MessageFormat.format(pattern.replace("'", "''"), a);
        }
        return a.length() == 0 ? pattern : pattern + ": " + a;
    }
}
