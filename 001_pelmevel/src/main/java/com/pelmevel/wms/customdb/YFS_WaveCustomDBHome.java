/*
 * Singleton home for waves, created lazily; getWaveObject fetches an existing wave by wave number
 * and node key through the WMS cache for the given context.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

public class YFS_WaveCustomDBHome extends YFCObject {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_WaveCustomDBHome.class);

	private static YFS_WaveCustomDBHome _instance = null;

	public static YFS_WaveCustomDBHome getInstance() {
		// Created on the first call and the same instance is returned afterwards.
		if (_instance == null) {
			_instance = new YFS_WaveCustomDBHome();
		}
		return _instance;
	}

	private YFS_WaveCustomDBHome() {

	}

	// Get existing Wave Object
	public YFS_Wave getWaveObject(YFSContext oEnv, String waveNo, String sNodeKey) {
		// The lookup goes through the per-context cache obtained from WMSFactory.
		return WMSFactory.getInstance().getCache(oEnv).getWave(oEnv, null, waveNo, sNodeKey);
	}
	
		
}
