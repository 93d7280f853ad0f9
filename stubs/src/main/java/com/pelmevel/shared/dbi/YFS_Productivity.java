/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_ProductivityBase;

public class YFS_Productivity extends YFS_ProductivityBase {
    public static com.pelmevel.shared.dbi.YFS_Productivity newInstance() { return null; } //gen
    public void setAttrForXMLName(java.lang.String p0, java.lang.Object p1) { } //gen?
    public double computeCreditedMins(com.pelmevel.shared.dbi.YFS_Productivity_Type p0) { return 0; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(java.lang.Object p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, java.lang.Object p1) { return null; } //gen
}
