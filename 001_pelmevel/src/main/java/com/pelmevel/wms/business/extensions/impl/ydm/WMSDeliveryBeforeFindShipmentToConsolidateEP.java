/*
 * Takes a transaction lock before a shipment is sought for an order release to consolidate into.
 * The lock is keyed by the release's ship node, receiving node, SCAC and enterprise key under the
 * "CONSOLIDATE_TO_SHIPMENT" transaction, with an empty second argument. It is taken through the
 * transaction cache that the factory returns for this environment, and the time spent is measured
 * under the "acquireLock" timer.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMOrderReleaseStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

public class WMSDeliveryBeforeFindShipmentToConsolidateEP implements YCPExtension{
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSDeliveryBeforeFindShipmentToConsolidateEP.class.getName()); 

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		beforeFindShipmentToConsolidateTo(oEnv,(YDMOrderReleaseStruct) context);
	}
	
	/**
	 * Takes the transaction lock for the ship node and receiving node of the order release.
	 * @param oEnv
	 * @param struct
	 */
	private void beforeFindShipmentToConsolidateTo( YFSContext oEnv ,YDMOrderReleaseStruct struct ) 
	{
		try{
			cat.beginTimer("acquireLock");
			YFS_Order_Release oOrderRelease = struct.getOrderRelease(); 
			// Do nothing when neither a ship node nor a receiving node is set
			if(YFCObject.isVoid(oOrderRelease.getShipnode_Key()) && YFCObject.isVoid(oOrderRelease.getReceiving_Node()))
				return;
			
			// Void values become empty strings, so the lock call receives no null for an absent
			// node, SCAC or enterprise.
			String sShipNode			=YFCObject.isVoid(oOrderRelease.getShipnode_Key())?""		 :oOrderRelease.getShipnode_Key();
			String sReceivingNode	=YFCObject.isVoid(oOrderRelease.getReceiving_Node())?""	 :oOrderRelease.getReceiving_Node();
			String sScac			= YFCObject.isVoid(oOrderRelease.getScac())?""			 :oOrderRelease.getScac();
			String sEnterpriseCode	= YFCObject.isVoid(oOrderRelease.getEnterprise_Key())?""	 :oOrderRelease.getEnterprise_Key();

			WMSTransactionCache cache=WMSFactory.getInstance().getCache(oEnv);
			cache.getTransactionLock(oEnv,
									sShipNode,
									"",
									"CONSOLIDATE_TO_SHIPMENT",
									sScac,
									sReceivingNode,
									sEnterpriseCode);
		}
		finally
		{
			// This runs in finally so the timer stops even on the early return or when locking
			// throws.
			cat.endTimer("acquireLock");
		}

		
		
	}
	
}
