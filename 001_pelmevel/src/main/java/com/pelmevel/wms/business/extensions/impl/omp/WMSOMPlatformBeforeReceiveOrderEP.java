package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.omp.struct.OMPNewItemReceiptStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;

/**
 * Sample extension on the Platform's Before Receive Order extension point.
 * <p>
 * The implementation of this class fetches whether receipt of a New Item is
 * allowed for the current receipt and sets it in the struct.
 */

public class WMSOMPlatformBeforeReceiveOrderEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {		
		// The cast assumes this extension point always passes an OMPNewItemReceiptStruct.
		beforeReceiveOrder(oEnv, (OMPNewItemReceiptStruct) context);
	}

	/**
	 * Method to populate whether to perform new item receiving for this receipt
	 * or not.
	 * 
	 * @param oEnv
	 *            - The context object.
	 * @param struct
	 *            - The struct holding the receipt, populated with how
	 *            a new item is to be handled.
	 * @throws YFSException
	 */
	private void beforeReceiveOrder(YFSContext oEnv, OMPNewItemReceiptStruct struct) {				
		YFS_Receipt_Header oReceipt = struct.getReceiptHeader();		
		// This is the same receiving-rule lookup as before getting lines to receive. The value is
		// stored unchanged for later services to interpret.
		String sAllowNewItemsInReceipt = WMSFactory.getInstance().getWMSReceivingManager().getAllowNewItemReceipt(oEnv, oReceipt);
		
		struct.setAllowNewItemInReceipt(sAllowNewItemsInReceipt);
	}
}
