/*
 * Abstract shipment select attribute record; adds nothing further.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Shipment_Select_AttrBase;

public abstract class YFS_Shipment_Select_Attr extends
		YFS_Shipment_Select_AttrBase {
}
