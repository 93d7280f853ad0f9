package com.pelmevel.wms.business.pickplanning.waverelease;

import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.move.WMSMoveRequestManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;

/**
 * Creates the replenishment move request that a wave release builds (WMSWRTaskManager sets it up
 * with Release="Y", so it is released and its tasks generated at once).
 */
public class WMSWRMoveRequest
{
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSWRMoveRequest.class);

	/**
	 * The events of the new move request are not raised here. They come back as a list of
	 * WMSEventStruct, and the wave release raises them after it has updated the wave.
	 */
	public static List createMoveRequest(YFSContext oEnv, YFS_Wave oWave, YFCDocument moveDoc)
	{
		if (cat.isDebugEnabled())
			cat.debug("Creating the move request for wave " + oWave.getWave_No());
		WMSMoveRequestManager oManager = new WMSMoveRequestManager(oEnv);
		oManager.createMoveRequest(moveDoc, true, false);
		return oManager.getEventList();
	}
}
