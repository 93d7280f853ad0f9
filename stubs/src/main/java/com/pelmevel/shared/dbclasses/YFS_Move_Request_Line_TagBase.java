/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Move_Request_Line_TagBase extends YFCEntity {
    public com.pelmevel.yfc.dom.YFCElement getXML(java.lang.Object p0, java.lang.Object p1, java.lang.String p2) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Move_Request_Line_Tag readXML(java.lang.Object p0) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.String p2) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Move_Request_Line_Tag readXML(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public com.pelmevel.yfc.dblayer.YFCDBContext getDBContext() { return getValue("DBCONTEXT", com.pelmevel.yfc.dblayer.YFCDBContext.class); } //gen
    public com.pelmevel.shared.dbclasses.Lot_Manufacture_Date getLot_Manufacture_Date() { return getValue("LOT_MANUFACTURE_DATE", com.pelmevel.shared.dbclasses.Lot_Manufacture_Date.class); } //gen
    public boolean isNewRecord() { return false; } //gen
    public void setLot_Manufacture_Date(java.lang.Object p0) { setValue("LOT_MANUFACTURE_DATE", p0); } //gen?
    public static void newInstance(com.pelmevel.shared.ycp.YFSContext p0) { } //gen?
    public static java.util.Set getXMLAttributeNames() { return null; } //gen
    public java.lang.Object template; //gen
    public java.lang.Object outElement; //gen
    public java.lang.Object element; //gen
    public int getTag_Number() { return (int) getDoubleValue("TAG_NUMBER"); } //gen
}
