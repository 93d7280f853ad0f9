package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.omp.struct.OMPIsInventoryAvailableAtNodeStruct;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;

public class WMSOMPIsInventoryAvailableAtNodeEP implements YCPExtension{

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSOMPIsInventoryAvailableAtNodeEP.class);
	
	public void contribute(YFSContext oCtx, String extensionPoint, Object context) {
		checkIfInventoryIsAvailable(oCtx, (OMPIsInventoryAvailableAtNodeStruct) context);
	}

	/*
	 * Marks inventory as available at the node if loose location
	 * inventory, LPN detail records or LPNs exist for the receipt.
	 */
	private void checkIfInventoryIsAvailable(YFSContext oCtx, OMPIsInventoryAvailableAtNodeStruct context) {
		YFS_Receipt_Header oReceipt = context.getReceipt();		
		String sReceiptHeaderKey = context.getReceiptHeaderKey();
		
		YFS_Location_InventoryDBHome oLocationInvDBHome = YFS_Location_InventoryDBHome.getInstance();
		// The same RECEIPT_HEADER_KEY clause is reused for the location inventory and LPN detail
		// queries, so both tables are filtered by that column.
		PLTQueryBuilder sWhereClause = getWhereClauseForInvList(sReceiptHeaderKey);
		
		// List of inventory records for this receipt
		List invList = oLocationInvDBHome.listWithWhere(oCtx, sWhereClause, 1);
		
		// Loose inventory records exist for this receipt
		if (invList.size() > 0) {
			// The flag is only ever set to true here. If no check matches, it keeps whatever value
			// the struct already had.
			cat.debug("Inventory exists for receipt as loose.");
			context.setIsInventoryAvailableAtNode( true );
		}
			
		// List of lpn detail records for this receipt
		List lpnDtlList = YFS_LPN_DtlDBHome.getInstance().listWithWhere(oCtx, sWhereClause, 1);
		// The checks are independent and do not stop at the first match, so every query runs even
		// after inventory is found.
		if (lpnDtlList.size() > 0) {
			cat.debug("Inventory exists for receipt as LPN tracked.");
			context.setIsInventoryAvailableAtNode( true );
		}

		// A null LPN header list counts as having no LPNs.
		if (oReceipt.getLPN_HdrList() != null && oReceipt.getLPN_HdrList().size() > 0) {
			cat.debug("LPN exists for receipt.");
			context.setIsInventoryAvailableAtNode( true );
		}
	}
	
	/*
	 * Get the where clause to query. Will find the inventory filled
	 * for the receipt passed.
	 */
	PLTQueryBuilder getWhereClauseForInvList(String sReceiptHeaderKey) {
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("RECEIPT_HEADER_KEY", "=", sReceiptHeaderKey);
		return bldr;
	}
}
