/*
 * Abstract pack-strategy record whose subclasses supply its do-not-mix list at return shipping
 * label level.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Pack_StrategyBase;

import java.util.List;

public abstract class YFS_Pack_Strategy extends YFS_Pack_StrategyBase {

	public abstract List getPackStrategyDoNotMixListWithReturnShippingLabelLevel();

}
