/*
 * Abstract location monitor alert record; adds nothing to its base class.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Locn_Monitor_AlertBase;

public abstract class YFS_Locn_Monitor_Alert extends YFS_Locn_Monitor_AlertBase {

}
