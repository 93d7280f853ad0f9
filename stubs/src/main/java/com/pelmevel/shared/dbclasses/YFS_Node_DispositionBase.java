/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Node_DispositionBase extends YFCEntity {
    public java.lang.String getInventory_Status() { return getValue("INVENTORY_STATUS", java.lang.String.class); } //gen
    public com.pelmevel.shared.dbclasses.Return_Disposition getReturn_Disposition() { return getValue("RETURN_DISPOSITION", com.pelmevel.shared.dbclasses.Return_Disposition.class); } //gen
    public static java.lang.String getTableCode() { return tableOf(YFS_Node_DispositionBase.class); }
    public static com.pelmevel.shared.dbi.YFS_Node_Disposition newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Node_Disposition.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Node_Disposition newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Node_Disposition.class, null); }
    public com.pelmevel.shared.dbi.YFS_Node_Disposition readXML(com.pelmevel.yfc.dom.YFCElement p0) { return (com.pelmevel.shared.dbi.YFS_Node_Disposition) super.readXML(p0); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Node_DispositionBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Node_DispositionBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Node_DispositionBase.class); }
}
