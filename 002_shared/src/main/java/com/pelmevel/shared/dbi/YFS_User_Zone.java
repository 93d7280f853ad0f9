/*
 * Abstract user zone record; adds nothing to its base.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_User_ZoneBase;

public abstract class YFS_User_Zone extends YFS_User_ZoneBase {

}
