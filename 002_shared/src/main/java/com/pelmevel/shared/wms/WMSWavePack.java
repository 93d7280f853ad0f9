package com.pelmevel.shared.wms;

import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YFSContext;

/**
 * Wave handling needed from outside the packing code.
 */
public interface WMSWavePack
{
	public void cancelWave(YFSContext oEnv, YFS_Wave oWave);
}
