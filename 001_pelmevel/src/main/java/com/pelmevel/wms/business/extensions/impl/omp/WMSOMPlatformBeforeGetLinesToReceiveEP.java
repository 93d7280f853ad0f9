package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.omp.struct.OMPNewItemReceiptStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;

/**
 * Sample extension on the Platform's Before Get Lines To Receive extension point.
 * <p>
 * The implementation of this class fetches the attribute value for "New Item in
 * Receipt" option from the Receiving Rule of the current Receipt and sets it 
 * in the struct to be used by the subsequent services called for processing the request.
 */
public class WMSOMPlatformBeforeGetLinesToReceiveEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		// The cast assumes this extension point always passes an OMPNewItemReceiptStruct.
		beforeGetLinesToReceive(oEnv, (OMPNewItemReceiptStruct) context);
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
	private void beforeGetLinesToReceive(YFSContext oEnv, OMPNewItemReceiptStruct struct) {		
		YFS_Receipt_Header oReceipt = struct.getReceiptHeader();
		// The receiving rule's setting is stored unchanged as a string. Later services interpret
		// it; this method does not.
		String sAllowNewItemsInReceipt = WMSFactory.getInstance().getWMSReceivingManager().getAllowNewItemReceipt(oEnv, oReceipt);
		struct.setAllowNewItemInReceipt(sAllowNewItemsInReceipt);
	}
}
