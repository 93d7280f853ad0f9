/*
 * Transactional zone attributes subclass with no added behaviour; everything is inherited.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Tran_Zone_Attrs;

public class YFS_Tran_Zone_AttrsImpl extends YFS_Tran_Zone_Attrs {
}
