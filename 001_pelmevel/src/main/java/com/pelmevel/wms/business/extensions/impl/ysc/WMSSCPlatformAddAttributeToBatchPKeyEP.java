/*
 * Puts the batch's equipment type into the struct's key map under EquipmentType, then sets that
 * same map back on the struct.
 */
package com.pelmevel.wms.business.extensions.impl.ysc;

import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCBatchKeyMapStruct;

import java.util.Map;

public class WMSSCPlatformAddAttributeToBatchPKeyEP implements YCPExtension {

	@Override
	public void contribute(YFSContext oEnv, String extensionPoint,
			Object batchKeyMapStruct) {
		YSCBatchKeyMapStruct oStruct = (YSCBatchKeyMapStruct) batchKeyMapStruct;
		YFS_Batch oBatch = oStruct.getBatch();

		Map attrMap = oStruct.getKeyMap();

		// put replaces any EquipmentType entry that is already in the map.
		attrMap.put("EquipmentType", oBatch.getEquipment_Type());
		oStruct.setKeyMap(attrMap);
	}

}
