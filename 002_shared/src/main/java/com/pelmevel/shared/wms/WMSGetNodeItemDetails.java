package com.pelmevel.shared.wms;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycp.YFSContext;

/**
 * The item a node works with, looked up by enterprise, item and unit of measure. The seven-argument
 * form raises an error for an unknown item; the other may build a new item instead.
 */
public interface WMSGetNodeItemDetails
{
	public YFS_Item getNodeItemDetails(YFSContext oEnv, String node, String enterpriseCode, String itemId, String uom, String globalItemId, String transactionalUOM);

	public YFS_Item getNodeItemDetails(YFSContext oEnv, String node, String enterpriseCode, String itemId, String uom, String globalItemId, String transactionalUOM, boolean bCreateNewInstance);
}
