/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

public class YFCStruct {
    public void registerTag(java.lang.String p0, java.lang.String p1) { } //gen?
    public com.pelmevel.yfc.dom.YFCElement getXML(java.lang.Object p0, com.pelmevel.yfc.dom.YFCDocument p1, com.pelmevel.yfc.dom.YFCElement p2, java.lang.String p3) { return null; } //gen
    public java.lang.Object getInstance(java.lang.Class p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen?
    public boolean isVoid(java.lang.String p0) { return false; } //gen
    public boolean isVoid(java.lang.Object p0) { return false; } //gen
    public org.w3c.dom.Document oMinShipByDate; //gen
    public java.util.Hashtable names; //gen
    public com.pelmevel.shared.dbi.YFS_Node_Disposition oSerialElement; //gen
    public com.pelmevel.shared.dbi.YFS_Node_Disposition oTagNode; //gen
    public java.lang.Object oTemplate; //gen
    public java.lang.Object retElem; //gen
    public java.lang.String inElem; //gen
}
