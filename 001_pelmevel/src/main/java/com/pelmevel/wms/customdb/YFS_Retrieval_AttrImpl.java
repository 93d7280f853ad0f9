/*
 * Concrete implementation of the retrieval attribute record; it only delegates construction to the
 * parent.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Retrieval_Attr;

public class YFS_Retrieval_AttrImpl extends YFS_Retrieval_Attr {
   /**
    * The class constructor.
    */
   public YFS_Retrieval_AttrImpl() {
   		super();
   }
}
