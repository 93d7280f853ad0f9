/*
 * Abstract retrieval attribute record; adds nothing to its base.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Retrieval_AttrBase;

public abstract class YFS_Retrieval_Attr extends 
	YFS_Retrieval_AttrBase {

}
