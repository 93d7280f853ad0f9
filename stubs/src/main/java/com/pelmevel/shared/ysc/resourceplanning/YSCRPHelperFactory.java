/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.resourceplanning;

public class YSCRPHelperFactory {
    public static com.pelmevel.shared.ysc.resourceplanning.YSCRPHelperFactory getInstance() { return null; } //gen
    public com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestHelper getRequestHelper(java.lang.String p0) { return null; } //gen
}
