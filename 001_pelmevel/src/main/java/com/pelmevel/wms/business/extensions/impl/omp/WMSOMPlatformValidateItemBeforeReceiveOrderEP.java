/*
 * Decides whether items not expected on the receipt may still be received. It asks the receiving
 * manager for the allow-new-item preference of the receipt and copies it into the struct only when
 * it is "SHIPMENT", which permits unexpected items that exist on the order.
 */
package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.omp.struct.OMPProcessReceiveOrderItemValidationStruct;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.rcv.WMSReceivingManagerImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

public class WMSOMPlatformValidateItemBeforeReceiveOrderEP implements
		YCPExtension {

	/**
	 * Category instance for logging.
	 */
	
	private static YFCLogCategory _cat = YFCLogCategory.instance(WMSOMPlatformValidateItemBeforeReceiveOrderEP.class);

	public void contribute(YFSContext oCtx, String extensionPoint,
			Object context) {
		
		//The context struct carries the values used further in the process.
		processReceiveOrder(oCtx,
				(OMPProcessReceiveOrderItemValidationStruct) context);
	}

	private void processReceiveOrder(YFSContext oEnv,
			OMPProcessReceiveOrderItemValidationStruct oStruct) {
		YFS_Receipt_Header oReceipt = oStruct
				.getReceipt();
		checkNewItemsCanbeReceived(oEnv, oReceipt, oStruct);

	}
	
	private void checkNewItemsCanbeReceived(YFSContext oCtx,
			YFS_Receipt_Header oReceipt,
			OMPProcessReceiveOrderItemValidationStruct oStruct) {

		_cat.debug("<<<<<------- In checkNewItemsCanbeReceived ------->>>>>>>");
		// A new manager instance is created for each call and is used only for this one lookup.
		WMSReceivingManagerImpl receivingManager = new WMSReceivingManagerImpl();
		String sAllowNewItemReceipt = receivingManager.getAllowNewItemReceipt(oCtx, oReceipt
				);
		// Only "SHIPMENT" is passed on; any other value, including a void one, leaves the struct's
		// setting as it was.
		if (YFCObject.equals(sAllowNewItemReceipt, "SHIPMENT") ) {

			_cat
					.debug("Node Receiving Pref: Unexpected Items can be received on a shipment if it exist in order");
			

			oStruct.setAllowNewItemReceipt(sAllowNewItemReceipt);
			
		}

	}
	
}
