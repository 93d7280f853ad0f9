/*
 * Replaces the location list on a batch-location-history struct with every history location row
 * whose batch key matches the struct's batch. The rows are read from the database and set back on
 * the struct for the caller.
 */
package com.pelmevel.wms.business.extensions.impl.ycp;

import com.pelmevel.shared.dbclasses.YFS_Batch_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Batch_Location_HDBHome;
import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPBatchLocationHistoryStruct;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.List;

public class WMSSCPlatformBeforePurgeTaskListHistoryEP implements YCPExtension {

	public WMSSCPlatformBeforePurgeTaskListHistoryEP() {
	}

	public void contribute(YFSContext oCtx, String extensionPoint, Object batchLocationHistoryStruct) {
		YCPBatchLocationHistoryStruct oStruct = (YCPBatchLocationHistoryStruct)batchLocationHistoryStruct;
		List locationList = oStruct.getLocationList();
		YFS_Batch oBatch = oStruct.getOBatch();
		// A limit of Integer.MAX_VALUE means no practical cap on the rows, so all matching history
		// rows come back in one list.
		locationList = (List) YFS_Batch_Location_HDBHome.getInstance()
				.listWithWhere(oCtx, getBatchLocationHistListWhereClause(oBatch), Integer.MAX_VALUE);
		oStruct.setLocationList(locationList);
	}
	
	/**
	 * Builds a single equality condition on the history table's batch key column, taking the value
	 * from the given batch.
	 */
	PLTQueryBuilder getBatchLocationHistListWhereClause(YFS_Batch oBatch) {
		PLTQueryBuilder bldr = new PLTQueryBuilder(YFS_Batch_HDBHome.getInstance());
		bldr.appendString("YFS_BATCH_LOCATION_H.BATCH_KEY", "=", oBatch.getBatch_Key());
		return bldr;
	}

}
