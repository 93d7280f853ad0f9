package com.pelmevel.shared.wms;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;

/**
 * Looks up a node's inventory from the search criteria in the input document.
 */
public interface WMSInventoryLookup
{
	public YFCDocument getNodeInventory(YFSContext oEnv, YFCDocument inDoc);
}
