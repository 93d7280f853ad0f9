/*
 * Abstract PLA zone attribute record whose subclasses supply its zone.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Pla_Zone_AttrBase;

public abstract class YFS_Pla_Zone_Attr extends YFS_Pla_Zone_AttrBase {
	public abstract YFS_Zone getZone();
}
