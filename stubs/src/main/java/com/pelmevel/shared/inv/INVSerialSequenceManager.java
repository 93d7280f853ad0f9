/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.inv;

public class INVSerialSequenceManager {
    public com.pelmevel.yfc.dom.YFCElement getSerialNumbers(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1, com.pelmevel.yfc.dom.YFCElement p2, java.lang.String p3, java.lang.String p4, boolean p5) { return null; } //gen
    public java.lang.String getShipNodeKey(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement generateSerialNumbers(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1, com.pelmevel.yfc.dom.YFCElement p2, java.lang.String p3, java.lang.String p4, java.lang.String p5) { return null; } //gen
}
