package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.omp.struct.OMPReceiptStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;

/**
 * Decides from the close receipt preference whether a receipt may be closed.
 */
public class WMSOMPlatformBeforeCloseReceiptEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {

		canCloseReceipt(oEnv, (OMPReceiptStruct) context);
	}

	/**
	 * Checks the Close Receipt Preference while closing a receipt.
	 */
	private void canCloseReceipt(YFSContext oCtx, OMPReceiptStruct struct) {

		YFS_Receipt_Header oReceipt = struct.getReceiptHeader();

		boolean canCloseReceipt = false;

		// check Close Receipt Preference
		String sCloseRcptPref = WMSFactory.getInstance().getWMSReceivingManager().getCloseReceiptPreference(oCtx,
				oReceipt);

		// The preference is stored on the struct for every value, including ones not handled
		// below.
		struct.setCloseReceiptPreference(sCloseRcptPref);

		// "0" always allows closing and "2" requires complete putaway. Any other value leaves
		// canCloseReceipt unset, so the struct's own default applies.
		if (YFCObject.equals(sCloseRcptPref, "0")) {
			canCloseReceipt = true;
			struct.setCanCloseReceipt(canCloseReceipt);
		} else if (YFCObject.equals(sCloseRcptPref, "2")) {

			// check if putaway is complete for all receipt lines
			canCloseReceipt = isPutawayComplete(oCtx, oReceipt);
			struct.setCanCloseReceipt(canCloseReceipt);
		}

	}

	/**
	 * Returns whether putaway is complete for the receipt.
	 */
	private boolean isPutawayComplete(YFSContext oCtx, YFS_Receipt_Header oReceipt) {
		return WMSFactory.getInstance().getWMSReceivingManager().isPutawayCompleteForReceipt(oCtx, oReceipt);
	}
}
