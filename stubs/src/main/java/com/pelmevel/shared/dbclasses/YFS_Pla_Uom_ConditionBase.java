/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Pla_Uom_ConditionBase extends YFCEntity {
    public java.lang.Object getPla_Uom_Condition_Key() { return getValue("PLA_UOM_CONDITION_KEY", java.lang.Object.class); } //gen?
    public java.lang.Object getSeq_No() { return getValue("SEQ_NO", java.lang.Object.class); } //gen?
    public com.pelmevel.shared.dbclasses.Description getDescription() { return getValue("DESCRIPTION", com.pelmevel.shared.dbclasses.Description.class); } //gen
    public java.util.List getPlaConditionAttrList() { return getValue("PLACONDITIONATTRLIST", java.util.List.class); } //gen
    public java.util.List getOrderPickPlaZoneSetList() { return getValue("ORDERPICKPLAZONESETLIST", java.util.List.class); } //gen
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); } //gen
    public com.pelmevel.shared.dbi.YFS_Pla_Item_Condition getPlaItemCondition() { return getValue("PLAITEMCONDITION", com.pelmevel.shared.dbi.YFS_Pla_Item_Condition.class); } //gen
    public java.util.List getItemPickPlaZoneSetList() { return getValue("ITEMPICKPLAZONESETLIST", java.util.List.class); } //gen
    public java.util.List getBatchPickPlaZoneSetList() { return getValue("BATCHPICKPLAZONESETLIST", java.util.List.class); } //gen
    public java.util.List getRetrievalPlaZoneSetList() { return getValue("RETRIEVALPLAZONESETLIST", java.util.List.class); } //gen
    public void assertThat(boolean p0, java.lang.String p1) { } //gen?
    public boolean isVoid(java.lang.String p0) { return false; } //gen
    public boolean equals(java.lang.String p0, java.lang.String p1) { return false; } //gen
    public java.lang.Object oPLARule; //gen
}
