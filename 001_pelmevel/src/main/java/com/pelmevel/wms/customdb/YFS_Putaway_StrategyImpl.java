/*
 * Concrete implementation of the putaway strategy record; it adds only a constructor delegating to
 * the parent.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Putaway_Strategy;

public class YFS_Putaway_StrategyImpl extends YFS_Putaway_Strategy {
   /**
    * The class constructor.
    */
   public YFS_Putaway_StrategyImpl() {
   		super();
   }
}
