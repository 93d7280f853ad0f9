/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_NotesBase extends YFCEntity {
    public void setDBAction(java.lang.String value) { setValue("DBACTION", value); }
    public void setShipmentContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container value) { setValue("SHIPMENTCONTAINER", value); }
    public static com.pelmevel.shared.dbi.YFS_Notes newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Notes.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Notes newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Notes.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_NotesBase.class); }
    public com.pelmevel.shared.dbi.YFS_Notes readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Notes) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_NotesBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_NotesBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_NotesBase.class); }
}
