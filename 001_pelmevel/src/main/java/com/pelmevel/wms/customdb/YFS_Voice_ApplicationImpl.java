/*
 * Voice application subclass with no added behaviour; everything is inherited unchanged.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Voice_Application;

public class YFS_Voice_ApplicationImpl extends YFS_Voice_Application {
}
