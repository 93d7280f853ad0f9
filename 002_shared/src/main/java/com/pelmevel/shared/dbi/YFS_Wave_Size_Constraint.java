/*
 * Declares abstract wave size constraint operations: a shipment count, clearing or updating
 * transactional attributes from a shipment, and a maximum effort looked up by name.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Wave_Size_ConstraintBase;
import com.pelmevel.shared.ycp.YFSContext;

public abstract class YFS_Wave_Size_Constraint extends YFS_Wave_Size_ConstraintBase
{
	public abstract int getNoOfShipments();


	public abstract void clearTransactionalAttributes();
	
	
	public abstract void updateTransactionalAttributes(YFSContext context, YFS_Shipment shipment);


	public abstract long getMax_Effort(String effotName); 
	
	

}
