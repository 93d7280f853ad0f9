/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Count_Result_TagBase extends YFCEntity {
    public java.lang.Object getCount_Result_Tag_Key() { return getValue("COUNT_RESULT_TAG_KEY", java.lang.Object.class); } //gen?
    public com.pelmevel.yfc.date.YDate getLot_Manufacture_Date() { return getValue("LOT_MANUFACTURE_DATE", com.pelmevel.yfc.date.YDate.class); } //gen
    public void setLot_Manufacture_Date(com.pelmevel.yfc.util.YFCDate p0) { setValue("LOT_MANUFACTURE_DATE", p0); } //gen?
}
