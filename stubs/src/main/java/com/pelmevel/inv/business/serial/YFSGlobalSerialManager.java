/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.inv.business.serial;

public class YFSGlobalSerialManager {
    public com.pelmevel.yfc.dom.YFCDocument getSerialList(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Global_Serial_Num getSerialNum(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Global_Serial_Num recordSerialInventory(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1, boolean p2) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Global_Serial_Num getSerialNum(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1, boolean p2) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Global_Serial_Num recordSerialInventory(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getTagDetailsForSerial(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1, boolean p2) { return null; } //gen
}
