/*
 * Concrete implementation of the condition attribute record; it adds only a constructor delegating
 * to the parent.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Pla_Condition_Attr;

public class YFS_Pla_Condition_AttrImpl extends YFS_Pla_Condition_Attr {
   /**
    * The class constructor.
    */
   public YFS_Pla_Condition_AttrImpl() {
   		super();
   }
}
