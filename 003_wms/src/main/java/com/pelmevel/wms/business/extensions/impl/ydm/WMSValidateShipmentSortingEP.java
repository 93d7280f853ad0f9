/*
 * An extension point called with a YDMShipmentStruct that keeps pick sort location rows, and the
 * sorting availability of a location, in step with a shipment. contribute branches on the
 * shipment's action. For Cancel or Delete it deletes the shipment's pick sort location rows and,
 * unless the shipment is flagged sorted, runs updateTranLocnAttr. For any other action,
 * afterChangeShipment sets the sorted flag by comparing sorted with total quantity and calls
 * updateTranLocnAttr once the shipment is fully sorted. updateTranLocnAttr sets the location's
 * availability to "Y" when it is "N", or when it is "S" and no other shipment at that location and
 * node is still flagged "N".
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbclasses.YFS_PickSortLocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tran_Locn_AttrsDBHome;
import com.pelmevel.shared.dbi.YFS_PickSortLocation;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCStringUtil;

import java.util.Iterator;
import java.util.List;

/**
 * Extension point that keeps pick sort locations in step with shipment sorting
 * 
 */

public class WMSValidateShipmentSortingEP implements YCPExtension {
	private static YFCLogCategory _cat = YFCLogCategory.instance(WMSValidateShipmentSortingEP.class.getName());

	/**
	 * Called by the extension point
	 * 
	 * @param Object
	 *            YDMShipmentStruct
	 */
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		_cat.debug("Inside class WMSValidateShipmentSortingEP");
		YDMShipmentStruct struct = (YDMShipmentStruct) context;
		YFS_Shipment oShipment = struct.getShipment();
		if (!YFCObject.isVoid(oShipment)
				&& (oShipment.getAction().equals("Cancel") || oShipment.getAction().equals("Delete"))) {
			PLTQueryBuilder shipmentKeyWhere=getWhereClauseForShipmentKey(oShipment.getShipment_Key());
			// This shipment's pick sort location rows are removed before the location check, and
			// that check excludes this shipment's key anyway.
			YFS_PickSortLocationDBHome.getInstance().deleteWithWhere(oEnv, shipmentKeyWhere);
			// Skipped for a shipment flagged "Y", the flag afterChangeShipment sets at the same
			// time it calls updateTranLocnAttr.
			if (!YFCObject.equals(oShipment.getShipment_Sorted_Flag(), "Y")) {
				updateTranLocnAttr(oEnv, oShipment);
			}
		} else {
			afterChangeShipment(oEnv, oShipment);
		}
	}

	PLTQueryBuilder getWhereClauseForShipmentKey(String shipmentKey) {
		PLTQueryBuilder builder=new PLTQueryBuilder();
		builder.appendString("SHIPMENT_KEY", "=", shipmentKey);
		return builder;
	}

	PLTQueryBuilder getWhereClauseForTranLocn(String locationId, String shipNode) {
		PLTQueryBuilder builder=new PLTQueryBuilder();
		builder.appendString("LOCATION_ID", "=", locationId);
		builder.appendAND().appendString("NODE_KEY", "=", shipNode);
		return builder;
	}
	/**
	 * Matches rows at the same location and node, but leaves out the given shipment through a NOT
	 * IN over a one-element array.
	 */
	PLTQueryBuilder getWhereClauseForSortLocnShipment(String locationId, String shipNode,String shipKey) {
		String[] s={shipKey};
		PLTQueryBuilder builder=new PLTQueryBuilder();
		builder.appendString("location_id", "=", locationId);
		builder.appendAND().appendString("NODE_KEY", "=", shipNode);
		builder.appendAND().appendStringForNotIN("SHIPMENT_KEY", s);
		return builder;
	}

	/**
	 * Marks the shipment as sorted once its whole quantity has been sorted
	 */
	private void afterChangeShipment(YFSContext oEnv, YFS_Shipment oShipment) {
		String _isShipSorted = "N";

		// Sorted 10 of 10 gives "Y", and 9 of 10 gives "N". A total of 0 gives "Y" even when
		// nothing is sorted.
		if (oShipment.getSorted_Quantity() >= oShipment.getTotal_Quantity()) {
			_isShipSorted = "Y";
			updateTranLocnAttr(oEnv, oShipment);
		}
		_cat.debug("Is Shipment Sorted" + _isShipSorted);
		// The flag is written on every non-cancel call, so a shipment whose sorted quantity drops
		// back below its total returns to "N".
		oShipment.setShipment_Sorted_Flag(_isShipSorted);
		oShipment.update();
	}

	/**
	 * This function updates the tran location attributes if all the shipments
	 * are sorted
	 * 
	 */
	public void updateTranLocnAttr(YFSContext oEnv, YFS_Shipment oShipment) {
		PLTQueryBuilder tranLocnWhere=getWhereClauseForTranLocn(oShipment.getPick_Sort_Location(), oShipment.getShipnode_Key());
		YFS_Tran_Locn_Attrs tran_Locn_Attr = YFS_Tran_Locn_AttrsDBHome.getInstance()
				.selectWithWhere(oEnv, tranLocnWhere,true,true,null);

		// The selected row is used without a null check, so a matching location and node row must
		// exist.
		if (YFCObject.equals(tran_Locn_Attr.getIs_Available_For_Sorting(), "N")) {
			tran_Locn_Attr.setIs_Available_For_Sorting("Y");
		} else if (YFCObject.equals(tran_Locn_Attr.getIs_Available_For_Sorting(), "S")) {
			boolean flag = true;
			PLTQueryBuilder sortLocnShipmentWhere=getWhereClauseForSortLocnShipment( oShipment.getPick_Sort_Location(), oShipment.getShipnode_Key(), oShipment.getShipment_Key());
			List<YFS_PickSortLocation> sameSortLocnShipment = YFS_PickSortLocationDBHome.getInstance()
					.listWithWhere(oEnv, sortLocnShipmentWhere,10000,null);
			for(Iterator<YFS_PickSortLocation> i = sameSortLocnShipment.iterator(); i.hasNext();) {
				YFS_PickSortLocation pickSortLocation = i.next();
				PLTQueryBuilder isSortedWhere=getWhereClauseForShipmentKey(pickSortLocation.getShipment_Key());
				YFS_Shipment shipSort = YFS_ShipmentDBHome.getInstance().selectWithWhere(oEnv,
						isSortedWhere, false,false,null);
				// Only a flag of "N" blocks release. If the other shipments are flagged "Y" and
				// "N", the loop stops at "N" and the location stays "S".
				if (YFCStringUtil.equals(shipSort.getShipment_Sorted_Flag(), "N")) {
					flag = false;
					break;
				}
				flag = true;
			}
			// If no other shipment uses the location, flag stays true and the location is released.
			if (true == flag) {
				tran_Locn_Attr.setIs_Available_For_Sorting("Y");
			}
		}
		// The row is written back whatever branch ran, including when its flag was already "Y".
		tran_Locn_Attr.update();
	}
}
