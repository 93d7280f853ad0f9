/*
 * Before a container is added to a manifest, asks the transaction cache for a lock named by the
 * node, an empty string, a purpose string and the SCAC. The purpose is OPEN_MANIFEST, extended
 * with | and the shipper account number when there is one. For example, account A1 gives
 * OPEN_MANIFEST|A1, so different accounts ask for different names.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMManifestStruct;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

/**
 * Acquires a transaction lock for the current node, blank user and SCAC, with the transaction name OPEN_MANIFEST,
 * followed by a | and the shipper account number when one is given.
 */
public class WMSDeliveryObtainManifestBeforeAddContainerToManifestEP implements YCPExtension{
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSDeliveryObtainManifestBeforeAddContainerToManifestEP.class.getName());

	public void contribute(YFSContext oEnv, String extensionPoint,Object context) {
		obtainManifestBeforeAddContainerToManifest(oEnv,(YDMManifestStruct)context);	
	}

	private void obtainManifestBeforeAddContainerToManifest(YFSContext oEnv, YDMManifestStruct struct) {
		try {
			cat.beginTimer("acquireLock");
			String sScac = struct.getScac();
			String sNode = struct.getNode();
			String sShipAccNo = struct.getShipAccNo();
			// With no SCAC no lock is requested, and the finally block still closes the
			// acquireLock timer on this early return.
			if(YFCCommon.isVoid(sScac))
				return;
			String sManifestPurpose = "OPEN_MANIFEST";
			if(!YFCCommon.isVoid(sShipAccNo))
				sManifestPurpose = sManifestPurpose + "|" + sShipAccNo; 
			WMSTransactionCache cache = WMSFactory.getInstance().getCache(oEnv);
			cache.getTransactionLock(oEnv, sNode, "", sManifestPurpose, sScac);
		} finally {
			cat.endTimer("acquireLock");
		}
		
	}
}
