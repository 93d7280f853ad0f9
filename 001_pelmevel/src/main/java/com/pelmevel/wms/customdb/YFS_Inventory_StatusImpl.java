package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Status;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

/**
 * YCPBO Extended class implementation. 
 */
public class YFS_Inventory_StatusImpl extends YFS_Inventory_Status {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Inventory_Status.class);
	/**
	 * constructor
	 */
	public YFS_Inventory_StatusImpl() {
		super();
	}
	
	/**
	 * Read XML. We override this method to validate the entity.
	 */
	@Override
	public YFS_Inventory_Status readXML (YFCElement oElement)
	{
		cat.debug ("<<<<<-----In YFS_Inventory_StatusImpl.readXML----->>>>>");
		 
		// doValidationForChange treats the returned object as holding the prior supply type and
		// this object as holding the incoming one.
		YFS_Inventory_Status oInvSts =  super.readXML (oElement);

		//Validate the copy of the Entity
		doCommonValidation(oInvSts);

		// Change checks apply only to existing records. A new status has no prior supply type to
		// compare against.
		if(!isNewRecord())
		{
			doValidationForChange(oInvSts);	
		}
		return oInvSts;
	}
	
	
	private void doCommonValidation(YFS_Inventory_Status oInvSts)
	{
		//Supply type for Inventory Status should be an on-hand supply
		if(!YFCObject.isVoid(getSupply_Type()))
		{
			// A supply type that does not resolve passes this check. Only a resolved type whose
			// Onhand_Supply is not "Y" is rejected, with WMS00088.
			if (getSupplyType() != null){
				if (!YFCObject.equals(getSupplyType().getOnhand_Supply(), "Y")){
					YFCException ex = new YFCException("WMS00088");
					ex.setAttribute("SupplyType", getSupply_Type());
					throw ex;
				}
			}
		}
		
	}

	
	private void doValidationForChange(YFS_Inventory_Status oInvSts)
	{
		//Supply type can be changed only if there is no inventory with the old supply type.
		if(!YFCObject.equals(oInvSts.getSupply_Type(),getSupply_Type()))
		{
			// The inventory lookup runs only when the supply type actually differs. It uses the
			// status and node of oInvSts.
			if(hasInventory(oInvSts))
			{
				YFCException ex = new YFCException("WMS00219");
				ex.setAttribute("OldSupplyType", oInvSts.getSupply_Type());
				ex.setAttribute("NewSupplyType", getSupply_Type());
				throw ex;
			}
		}
	}
	

	@Override
	public void deleteRecursive()
	{
		// The inventory check runs before super.deleteRecursive, so nothing is removed while
		// inventory still holds this status.
		cat.beginTimer ("deleteRecursive:" + this.getClass().getName());
		//Inventory Status cannot be deleted if their exist an inventory with 
		//the same status.
		if (hasInventory(this))
		{
			//Inventory Status could not be deleted because inventory exist for 
			//that Inventory Status.
			YFCException ex = new YFCException("WMS00220");
			throw ex;
		}

		super.deleteRecursive();	
		cat.endTimer ("deleteRecursive:" + this.getClass().getName());
	}
	
	/**
	 * Returns true, if a Location_Inventory or LPN detail row exists with given Inventory Status at its node.
	 * @return boolean
	 */
	private boolean hasInventory(YFS_Inventory_Status oSts) {
		// look for a Loc_Inv row with the inventory status and node key
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereForLocInv(builder, oSts);
		// At most two rows are fetched. Only existence matters here.
		List oInventoryList = YFS_Location_InventoryDBHome.getInstance().listWithWhere((YFSContext) getDBContext(), builder, 2);
		//Look for Inventory in LPN
		PLTQueryBuilder builderOther = new PLTQueryBuilder(false);
		getWhereForLPNDtl(builderOther, oSts);
		List oLpnDtlList = YFS_LPN_DtlDBHome.getInstance().listWithWhere((YFSContext) getDBContext(), builderOther, 2);
		
		// Inventory in either a location or an LPN at the node is enough to block a supply type
		// change or a delete.
		return (oInventoryList.size() > 0 || oLpnDtlList.size() > 0);
	}

	PLTQueryBuilder getWhereForLPNDtl(PLTQueryBuilder builder, YFS_Inventory_Status oSts) {
		// Adds YFS_LPN_LOCATION to the FROM list before WHERE. LPN detail is joined to it on the
		// outermost LPN number, so the node filter comes from the LPN's location.
		builder.append(", YFS_LPN_LOCATION");
		builder.appendWHERE();
		builder.appendString("YFS_LPN_DTL.INVENTORY_STATUS", "=", oSts.getInventory_Status());
		builder.appendAND();
		builder.append("YFS_LPN_DTL.OUTER_MOST_LPN_NO = YFS_LPN_LOCATION.OUTER_MOST_LPN_NO ");
		builder.appendAND();
		builder.appendString("YFS_LPN_LOCATION.NODE_KEY", "=", oSts.getNode_Key());
		return builder;
	}
	
	PLTQueryBuilder getWhereForLocInv(PLTQueryBuilder builder, YFS_Inventory_Status oSts) {
		builder.appendString("INVENTORY_STATUS", "=", oSts.getInventory_Status());
		builder.appendAND();
		builder.appendString("NODE_KEY", "=", oSts.getNode_Key());
	
		return builder;
		
	}
}
