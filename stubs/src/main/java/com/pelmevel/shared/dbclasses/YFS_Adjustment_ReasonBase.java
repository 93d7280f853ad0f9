/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Adjustment_ReasonBase extends YFCEntity {
    public java.lang.String getAccounting_Bin_Location_Id() { return getValue("ACCOUNTING_BIN_LOCATION_ID", java.lang.String.class); } //gen
    public java.util.List getAdjustment_Location_SequenceList() { return getValue("ADJUSTMENT_LOCATION_SEQUENCELIST", java.util.List.class); } //gen
    public java.lang.String getAdjustment_Reason_Key() { return getValue("ADJUSTMENT_REASON_KEY", java.lang.String.class); } //gen
    public java.lang.String getReason_Code() { return getValue("REASON_CODE", java.lang.String.class); } //gen?
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); } //gen
}
