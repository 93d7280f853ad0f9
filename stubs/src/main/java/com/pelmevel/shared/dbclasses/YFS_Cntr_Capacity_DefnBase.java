/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Cntr_Capacity_DefnBase extends YFCEntity {
    public java.lang.String getSku_Unit_Size_Code() { return getValue("SKU_UNIT_SIZE_CODE", java.lang.String.class); } //gen
    public double getQuantity() { return getDoubleValue("QUANTITY"); } //gen
}
