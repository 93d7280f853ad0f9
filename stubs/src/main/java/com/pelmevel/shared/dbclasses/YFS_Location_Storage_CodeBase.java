/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Location_Storage_CodeBase extends YFCEntity {
    /** Locations of the node with this storage code. */
    public java.util.List getSameStorageLocationList() {
        if (!isRelatedLoaded("SAMESTORAGELOCATIONLIST") && getDBContext() != null && !isNewRecord()) {
            com.pelmevel.yfc.dblayer.PLTQueryBuilder b = new com.pelmevel.yfc.dblayer.PLTQueryBuilder();
            b.appendString("NODE_KEY", "=", getNode_Key()).appendAND().appendString("STORAGE_CODE", "=", getLocation_Storage_Code());
            setValue("SAMESTORAGELOCATIONLIST", YFS_LocationDBHome.getInstance().listWithWhere(getDBContext(), b, Integer.MAX_VALUE));
        }
        return getValue("SAMESTORAGELOCATIONLIST", java.util.List.class);
    }
    /** The node the storage code is defined at (locations look it up by node and code). */
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public java.lang.String getLocation_Storage_Code() { return getValue("LOCATION_STORAGE_CODE", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Location_Storage_Code newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Location_Storage_Code.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Location_Storage_Code newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Location_Storage_Code.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Location_Storage_CodeBase.class); }
    public com.pelmevel.shared.dbi.YFS_Location_Storage_Code readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Location_Storage_Code) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Location_Storage_CodeBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Location_Storage_CodeBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Location_Storage_CodeBase.class); }
}
