/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Pla_Upgrade_UomBase extends YFCEntity {
    public java.lang.String getUOM() { return getValue("UOM", java.lang.String.class); } //gen?
    public double getUomQuantity() { return getDoubleValue("UOMQUANTITY"); } //gen
    public void setUomQuantity(java.lang.Object p0) { setValue("UOMQUANTITY", p0); } //gen?
}
