/*
 * Copies the batch's location list into the struct before the task batch is purged. When the batch
 * has no locations, the struct gets a new empty list instead.
 */
package com.pelmevel.wms.business.extensions.impl.ycp;

import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPBatchLocationHistoryStruct;

import java.util.ArrayList;
import java.util.List;

public class WMSSCPlatformBeforePurgeTaskBatchEP implements YCPExtension {

	public void contribute(YFSContext oCtx, String extensionPoint, Object batchLocationHistoryStruct) {
		getBatchLocations(batchLocationHistoryStruct);
	}

	private void getBatchLocations (Object batchLocationHistoryStruct) {					// Start of function: getBatchLocations

		YCPBatchLocationHistoryStruct oStruct = (YCPBatchLocationHistoryStruct) batchLocationHistoryStruct;
		YFS_Batch oBatch = oStruct.getOBatch();	
		// With no batch, the struct's location list is left as it was.
		if (oBatch != null) {
			List locationList = oBatch.getBatch_LocationList();
			// A null or empty list becomes a new empty ArrayList, so the struct never gets null
			// while a batch is present.
			if (locationList != null && locationList.size() > 0)
				oStruct.setLocationList(locationList);
			else
				oStruct.setLocationList(new ArrayList());
		}
	} // End of function: getBatchLocations
}
