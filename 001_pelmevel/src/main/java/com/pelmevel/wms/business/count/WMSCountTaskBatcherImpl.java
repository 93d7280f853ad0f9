package com.pelmevel.wms.business.count;

import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.pickplanning.batchcreation.WMSBCGlobalTotalConstraint;
import com.pelmevel.wms.business.task.WMSTaskBatcherImpl;

/**
 * TaskBatcherImpl for Count Tasking
 *
 */
public class WMSCountTaskBatcherImpl extends WMSTaskBatcherImpl {

	/**
	 * The empty override means the base class version of this hook never runs for count batches.
	 */
	@Override
	protected void populateBatch(YFSContext oEnv, YFS_Batch batch, Integer batchNo, WMSBCGlobalTotalConstraint globalCons, String batchRef) {
		// Nothing to populate for count batches
		
	}

	/**
	 * The base class equipment-type logic is likewise bypassed entirely.
	 */
	@Override
	protected void populateEquipmentType(YFS_Batch batch) {
		// Count batches carry no equipment type
		
	}

}
