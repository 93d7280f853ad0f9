/*
 * Tells the metrics calculation whether the task's unit of measure is a pallet by writing a flag
 * back into the struct.
 */
package com.pelmevel.wms.business.extensions.impl.ysc;

import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCItemUOMIsPalletStruct;
import com.pelmevel.yfc.core.YFCObject;

public class WMSSCPlatformBeforeGetMetricsConfirmIsPalletEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object itemUOMIsPalletStruct) {
		YSCItemUOMIsPalletStruct oStruct = (YSCItemUOMIsPalletStruct) itemUOMIsPalletStruct;
		YFS_Item_UOM taskUOM = oStruct.getItemUOM();
		boolean isPallet = isPallet(taskUOM);
		oStruct.setPallet(isPallet);
	}
	
	/**
	 * True only when the UOM is present and its LPN type equals Pallet exactly; a void UOM, a null
	 * type or any other spelling gives false.
	 */
	public boolean isPallet(YFS_Item_UOM taskUOM) {
		if(!YFCObject.isVoid(taskUOM)) {
			return "Pallet".equals(taskUOM.getLPN_Type());	
		}
		else {
			return false;
		}
	}
}
