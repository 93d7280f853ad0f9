/*
 * Voice application instance subclass with no added behaviour; everything is inherited.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Voice_Application_Instance;

public class YFS_Voice_Application_InstanceImpl extends YFS_Voice_Application_Instance {
}
