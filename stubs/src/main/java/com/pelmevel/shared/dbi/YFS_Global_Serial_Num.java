/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumBase;

public class YFS_Global_Serial_Num extends YFS_Global_Serial_NumBase {
    public boolean isNewRecord() { return false; } //gen
    public void update() { } //gen?
    public static java.lang.Object getTableCode() { return null; } //gen?
    public java.lang.Object getXML(java.lang.Object p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen?
    public java.lang.Object getAttrForXMLName(java.lang.String p0) { return null; } //gen?
    public static com.pelmevel.shared.dbi.YFS_Global_Serial_Num newInstance() { return null; } //gen
    public void updateRecursive() { } //gen?
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.String p2) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(java.lang.Object p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.String p2) { return null; } //gen
    public static com.pelmevel.shared.dbi.YFS_Global_Serial_Num newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Global_Serial_Num readXML(java.lang.Object p0) { return null; } //gen
    public void setAttribute(java.lang.String p0, java.util.Map p1) { } //gen?
    public void setAttribute(java.lang.String p0, com.pelmevel.shared.dbi.YFS_Global_Serial_Num p1) { } //gen?
}
