/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.resourceplanning;

/** Resource planning helpers, one request helper per request entity (table name). */
public class YSCRPHelperFactory {
    private static final YSCRPHelperFactory instance = new YSCRPHelperFactory();

    public static YSCRPHelperFactory getInstance() {
        return instance;
    }

    public YSCRPRequestHelper getRequestHelper(String entityName) {
        return new YSCRPRequestHelper(entityName);
    }
}
