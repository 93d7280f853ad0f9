package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.wms.WMSInventoryLookup;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

/**
 * This class takes the search details in the input YFCDocument, and returns
 * back a YFCDocument representing the node inventory found, using WMSGetNodeInventory.
 */
public class WMSInventoryLookupImpl implements WMSInventoryLookup
{
    /**
     * This is the implementation of WMSInventoryLookup.getNodeInventory()
     * @param oEnv - the Environment tag
     * @param inDoc - the input YFCDocument with the search criteria
     * @return - the output YFCDocument with the inventory found
     */
	@Override
	public YFCDocument getNodeInventory(YFSContext oEnv, YFCDocument inDoc)
	{
		// A new WMSGetNodeInventory is built on each call, so no state is kept between lookups.
		WMSGetNodeInventory oGetNodeInv = new WMSGetNodeInventory(oEnv, inDoc);
		YFCDocument outDoc = oGetNodeInv.getXML();
		return outDoc;
	}

}
