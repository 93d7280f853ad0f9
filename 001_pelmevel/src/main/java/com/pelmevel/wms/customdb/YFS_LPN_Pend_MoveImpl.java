/*
 * Declares the pending-move record type with no behaviour added to its base.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_LPN_Pend_Move;

public class YFS_LPN_Pend_MoveImpl extends YFS_LPN_Pend_Move {
}
