package com.pelmevel.shared.dbext;

import com.pelmevel.shared.dbi.YFS_Ship_Node;

/**
 * Warehouse defaults the platform asks for on a ship node record: the adjustment reason codes
 * used for packing, shipping and receiving.
 */
public interface WMSShipNodeCustomDBUtil
{
	public String getPack_Adj_Rsn_Code(YFS_Ship_Node obj);

	public String getShip_Adj_Rsn_Code(YFS_Ship_Node obj);

	public String getReceive_Adj_Rsn_Code(YFS_Ship_Node obj);
}
