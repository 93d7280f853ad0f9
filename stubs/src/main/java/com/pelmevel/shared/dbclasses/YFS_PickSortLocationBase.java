/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_PickSortLocationBase extends YFCEntity {
    public java.lang.String getShipment_Key() { return getValue("SHIPMENT_KEY", java.lang.String.class); } //gen
}
