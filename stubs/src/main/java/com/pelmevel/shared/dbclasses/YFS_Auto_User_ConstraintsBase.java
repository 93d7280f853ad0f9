/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Auto_User_ConstraintsBase extends YFCEntity {
    public static com.pelmevel.shared.dbi.YFS_Auto_User_Constraints newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Auto_User_Constraints.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Auto_User_Constraints newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Auto_User_Constraints.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Auto_User_ConstraintsBase.class); }
    public com.pelmevel.shared.dbi.YFS_Auto_User_Constraints readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Auto_User_Constraints) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Auto_User_ConstraintsBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Auto_User_ConstraintsBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Auto_User_ConstraintsBase.class); }
    public java.lang.String getActive_Flag() { return getValue("ACTIVE_FLAG", java.lang.String.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public java.lang.String getBatch_No() { return getValue("BATCH_NO", java.lang.String.class); }
    public java.lang.String getShipment_No() { return getValue("SHIPMENT_NO", java.lang.String.class); }
    public java.lang.String getWave_No() { return getValue("WAVE_NO", java.lang.String.class); }
    public java.lang.String getCount_Request_No() { return getValue("COUNT_REQUEST_NO", java.lang.String.class); }
    public java.lang.String getMove_Request_No() { return getValue("MOVE_REQUEST_NO", java.lang.String.class); }
}
