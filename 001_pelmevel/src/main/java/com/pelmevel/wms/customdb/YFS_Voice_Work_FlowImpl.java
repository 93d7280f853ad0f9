/*
 * Voice work flow subclass with no added behaviour; everything is inherited unchanged.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Voice_Work_Flow;

public class YFS_Voice_Work_FlowImpl extends YFS_Voice_Work_Flow {
}
