/*
 * Sort strategy subclass with no added behaviour; everything is inherited unchanged.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Sort_Strategy;

public class YFS_Sort_StrategyImpl extends YFS_Sort_Strategy {
}
