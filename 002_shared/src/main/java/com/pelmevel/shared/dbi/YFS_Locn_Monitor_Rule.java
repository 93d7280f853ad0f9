/*
 * Abstract location monitor rule record; adds nothing to its base class.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Locn_Monitor_RuleBase;

public abstract class YFS_Locn_Monitor_Rule extends YFS_Locn_Monitor_RuleBase {

}
