/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Adjustment_ReasonBase extends YFCEntity {
    public java.lang.String getAccounting_Bin_Location_Id() { return getValue("ACCOUNTING_BIN_LOCATION_ID", java.lang.String.class); }
    public java.util.List getAdjustment_Location_SequenceList() { return getValue("ADJUSTMENT_LOCATION_SEQUENCELIST", java.util.List.class); }
    public java.lang.String getAdjustment_Reason_Key() { return getValue("ADJUSTMENT_REASON_KEY", java.lang.String.class); }
    public java.lang.String getReason_Code() { return getValue("REASON_CODE", java.lang.String.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Adjustment_Reason newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Adjustment_Reason.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Adjustment_Reason newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Adjustment_Reason.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Adjustment_ReasonBase.class); }
    public com.pelmevel.shared.dbi.YFS_Adjustment_Reason readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Adjustment_Reason) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Adjustment_ReasonBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Adjustment_ReasonBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Adjustment_ReasonBase.class); }
}
