/*
 * Hands the input document to the WMS inventory lookup for node inventory and stores the returned
 * document back on the same struct as its output.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMGetNodeInventoryStruct;
import com.pelmevel.yfc.dom.YFCDocument;

/**
 * Delegates getNodeInventory to the WMS inventory lookup.
 */
public class WMSDeliveryCallGetNodeInventoryEP implements YCPExtension {

	@Override
	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {
		YDMGetNodeInventoryStruct oStruct = (YDMGetNodeInventoryStruct) context;
		// The struct is both input and output, so the caller reads the result from it after this
		// returns.
		YFCDocument outDoc = WMSFactory.getInstance().getWMSInventoryLookup().getNodeInventory(oEnv, oStruct.getInputDocument());
		oStruct.setOutputDocument(outDoc);		
	}
	
}
