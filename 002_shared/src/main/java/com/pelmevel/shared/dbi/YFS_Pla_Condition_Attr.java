/*
 * Abstract PLA condition attribute record; adds nothing to its base.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Pla_Condition_AttrBase;

public abstract class YFS_Pla_Condition_Attr extends YFS_Pla_Condition_AttrBase
{

}
