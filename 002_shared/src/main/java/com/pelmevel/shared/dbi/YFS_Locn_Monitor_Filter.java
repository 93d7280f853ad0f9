/*
 * Abstract location monitor filter record; adds nothing to its base class.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Locn_Monitor_FilterBase;

public abstract class YFS_Locn_Monitor_Filter extends YFS_Locn_Monitor_FilterBase
{

}
