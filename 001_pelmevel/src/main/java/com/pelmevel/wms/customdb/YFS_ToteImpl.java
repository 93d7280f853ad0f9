/*
 * Tote subclass with no added behaviour; everything is inherited unchanged.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Tote;

public class YFS_ToteImpl extends YFS_Tote {
}
