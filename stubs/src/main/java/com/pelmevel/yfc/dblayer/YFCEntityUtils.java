/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

/** Entity helpers of the host. */
public class YFCEntityUtils {
    private static final YFCEntityUtils INSTANCE = new YFCEntityUtils();

    public static YFCEntityUtils getInstance() {
        return INSTANCE;
    }

    /** A new key for a copy of the row, unique in the whole system (the form of the generated keys). */
    public String getSystemUniquePrimaryKey(YFCEntity entity) {
        return YFCEntityDBHome.newKey();
    }
}
