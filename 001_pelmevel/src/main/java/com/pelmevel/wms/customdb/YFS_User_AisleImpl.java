/*
 * User aisle subclass with no added behaviour; everything is inherited unchanged.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_User_Aisle;

public class YFS_User_AisleImpl extends YFS_User_Aisle {
}
