/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Batch_RuleBase extends YFCEntity {
    public java.lang.String getEquipment_Type() { return getValue("EQUIPMENT_TYPE", java.lang.String.class); } //gen
    public java.lang.String getPrimary_Batch_Reference() { return getValue("PRIMARY_BATCH_REFERENCE", java.lang.String.class); } //gen
    public com.pelmevel.shared.dbi.YFS_Equipment_Type getEquipmentType() { return getValue("EQUIPMENTTYPE", com.pelmevel.shared.dbi.YFS_Equipment_Type.class); } //gen
    public java.lang.String getDo_Not_Split_Attribute() { return getValue("DO_NOT_SPLIT_ATTRIBUTE", java.lang.String.class); } //gen
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); } //gen
    public long getMax_Tasks() { return (long) getDoubleValue("MAX_TASKS"); } //gen
    public java.lang.String getMax_Transactions() { return getValue("MAX_TRANSACTIONS", java.lang.String.class); } //gen?
}
