/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Batch_RuleBase extends YFCEntity {
    public java.lang.String getEquipment_Type() { return getValue("EQUIPMENT_TYPE", java.lang.String.class); }
    public java.lang.String getPrimary_Batch_Reference() { return getValue("PRIMARY_BATCH_REFERENCE", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Equipment_Type getEquipmentType() { return getValue("EQUIPMENTTYPE", com.pelmevel.shared.dbi.YFS_Equipment_Type.class); }
    public java.lang.String getDo_Not_Split_Attribute() { return getValue("DO_NOT_SPLIT_ATTRIBUTE", java.lang.String.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public long getMax_Tasks() { return (long) getDoubleValue("MAX_TASKS"); }
    public double getMax_Transactions() { return getDoubleValue("MAX_TRANSACTIONS"); }
    public static com.pelmevel.shared.dbi.YFS_Batch_Rule newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Batch_Rule.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Batch_Rule newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Batch_Rule.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Batch_RuleBase.class); }
    public com.pelmevel.shared.dbi.YFS_Batch_Rule readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Batch_Rule) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Batch_RuleBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Batch_RuleBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Batch_RuleBase.class); }
}
