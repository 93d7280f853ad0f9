/*
 * After a service resource is managed, this takes a transaction lock through the WMS cache. The
 * lock uses the struct's node key and lock purpose, with null as the third argument. The call's
 * result is discarded and nothing is written back to the struct, so the lock itself is the only
 * effect.
 */
package com.pelmevel.wms.business.extensions.impl.yim;

import com.pelmevel.shared.inv.struct.YIMInventoryGenericStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;

public class WMSInventoryValidateAfterManageServiceResourceEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		YIMInventoryGenericStruct oStruct = (YIMInventoryGenericStruct) context;
		validateAfterManageServiceResource(oEnv, oStruct);
	}

	private void validateAfterManageServiceResource(YFSContext oEnv, YIMInventoryGenericStruct struct) {
		String nodeKey = struct.getNodeKey();
		String purpose = struct.getPurposeForTransactionLock();
		WMSFactory.getInstance().getCache(oEnv).getTransactionLock(oEnv, nodeKey, null, purpose);
	}
}
