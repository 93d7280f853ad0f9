/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Work_Order_ActivityBase extends YFCEntity {
    public java.util.List getWork_Order_Activity_DtlList() { return getValue("WORK_ORDER_ACTIVITY_DTLLIST", java.util.List.class); } //gen
    public java.lang.String getQuantity_Complete() { return getValue("QUANTITY_COMPLETE", java.lang.String.class); } //gen?
    public java.lang.String getActivity_Code() { return getValue("ACTIVITY_CODE", java.lang.String.class); } //gen
    public long getActivity_Seq_No() { return (long) getDoubleValue("ACTIVITY_SEQ_NO"); } //gen
    public com.pelmevel.shared.dbi.YFS_Work_Order getWork_Order() { return getValue("WORK_ORDER", com.pelmevel.shared.dbi.YFS_Work_Order.class); } //gen
    public java.lang.String getWork_Order_Key() { return getValue("WORK_ORDER_KEY", java.lang.String.class); } //gen?
}
