package com.pelmevel.wms.business.extensions.impl.ysc;

import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCBeforeCreateBatchStruct;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * 
 * When creating batch, the wave no and equipment type are stored in the 
 * batch record.
 * Get these two fields from the input.
 *
 */
public class WMSSCPlatformBeforeCreateBatchEP implements YCPExtension {
	
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		beforeCreateBatch(oEnv,(YSCBeforeCreateBatchStruct) context);
	}
	
	/**
	 * Copies EquipmentType and WaveNo from the input root element onto the batch that is about to
	 * be created.
	 */
	private void beforeCreateBatch(YFSContext oEnv, YSCBeforeCreateBatchStruct struct) {
		
		YFCElement eRootElement = struct.getRootElement();
		YFS_Batch oBatch = struct.getUEBatch();
		oBatch.setEquipment_Type(eRootElement.getAttribute("EquipmentType"));
		oBatch.setWave_No(eRootElement.getAttribute("WaveNo"));
	}
	
}
