/*
 * Abstract shipment group record; adds nothing to its base.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Shipment_GroupBase;

public abstract class YFS_Shipment_Group extends YFS_Shipment_GroupBase {

}
