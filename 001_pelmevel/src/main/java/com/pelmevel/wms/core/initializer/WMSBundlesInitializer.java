/*
 * Empty module initializer; initialize() performs no setup.
 */
package com.pelmevel.wms.core.initializer;

import com.pelmevel.yfc.mdm.YFCModuleInitializer;

public class WMSBundlesInitializer implements YFCModuleInitializer {
	
	public void initialize() {
	}

}
