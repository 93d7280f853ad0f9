/*
 * User zone subclass with no added behaviour; everything is inherited unchanged.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_User_Zone;

public class YFS_User_ZoneImpl extends YFS_User_Zone {
}
