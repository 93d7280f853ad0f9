/*
 * Abstract storage constraint record whose subclasses check whether a given inventory item
 * satisfies it.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Storage_ConstraintBase;

public abstract class YFS_Storage_Constraint extends YFS_Storage_ConstraintBase {

	public abstract boolean isStorageConstraintSatisfied(YFS_Inventory_Item inventoryItem);
}
