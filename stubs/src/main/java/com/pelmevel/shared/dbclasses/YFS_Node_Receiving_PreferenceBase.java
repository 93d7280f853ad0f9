/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Node_Receiving_PreferenceBase extends YFCEntity {
    public static java.lang.String getTableCode() { return tableOf(YFS_Node_Receiving_PreferenceBase.class); }
    public java.lang.String getAllow_Manual_Shipment_Entry() { return getValue("ALLOW_MANUAL_SHIPMENT_ENTRY", java.lang.String.class); }
    public java.lang.String getDefault_Inspection_Disposition_Code() { return getValue("DEFAULT_INSPECTION_DISPOSITION_CODE", java.lang.String.class); }
    public java.lang.String getDefault_Receiving_Disposition_Code() { return getValue("DEFAULT_RECEIVING_DISPOSITION_CODE", java.lang.String.class); }
    public java.lang.String getClose_Receipt_Preference() { return getValue("CLOSE_RECEIPT_PREFERENCE", java.lang.String.class); }
    public java.lang.String getAllow_New_Item_Receipt() { return getValue("ALLOW_NEW_ITEM_RECEIPT", java.lang.String.class); }
    public java.lang.String getPallet_Build_Preference() { return getValue("PALLET_BUILD_PREFERENCE", java.lang.String.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public java.lang.String getNode() { return getValue("NODE", java.lang.String.class); }
    public java.lang.String getDocument_Type() { return getValue("DOCUMENT_TYPE", java.lang.String.class); }
    public java.lang.String getCase_Build_Preference() { return getValue("CASE_BUILD_PREFERENCE", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Node_Receiving_Preference newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Node_Receiving_Preference.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Node_Receiving_Preference newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Node_Receiving_Preference.class, null); }
    public com.pelmevel.shared.dbi.YFS_Node_Receiving_Preference readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Node_Receiving_Preference) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Node_Receiving_PreferenceBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Node_Receiving_PreferenceBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Node_Receiving_PreferenceBase.class); }
}
