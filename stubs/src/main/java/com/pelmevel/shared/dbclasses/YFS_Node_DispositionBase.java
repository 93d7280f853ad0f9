/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Node_DispositionBase extends YFCEntity {
    public java.lang.String getInventory_Status() { return getValue("INVENTORY_STATUS", java.lang.String.class); } //gen
    public com.pelmevel.shared.dbclasses.Return_Disposition getReturn_Disposition() { return getValue("RETURN_DISPOSITION", com.pelmevel.shared.dbclasses.Return_Disposition.class); } //gen
    public static java.lang.String getTableCode() { return tableOf(YFS_Node_DispositionBase.class); }
}
