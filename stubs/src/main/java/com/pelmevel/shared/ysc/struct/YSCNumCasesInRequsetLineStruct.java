/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

public class YSCNumCasesInRequsetLineStruct {
    public com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestLine getLine() { return null; } //gen
    public java.lang.String getNodeKey() { return null; } //gen
    public com.pelmevel.shared.ysc.resourceplanning.YSCRPRequest getRequest() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Item_UOM getTaskUOM() { return null; } //gen
    public double getTaskQuantity() { return 0; } //gen
    public void setNumCases(double p0) { } //gen?
}
