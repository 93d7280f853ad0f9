/*
 * Fills in a default disposition code. It reads the receipt header and receiving preference from
 * the struct and asks the WMS receiving manager, obtained through the factory singleton, for the
 * code. The result is stored on the struct unchanged.
 */
package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receiving_Preference;
import com.pelmevel.shared.omp.struct.OMPGetDefaultDispositionCodeStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;

public class WMSOMPGetDefaultDispositionCodeEP implements YCPExtension {

	public void contribute(YFSContext oCtx, String extensionPoint, Object context) {
		getDefaultDispostionCode(oCtx, (OMPGetDefaultDispositionCodeStruct) context);
	}

	private void getDefaultDispostionCode(YFSContext oEnv, OMPGetDefaultDispositionCodeStruct struct) {
		YFS_Receipt_Header oReceipt = struct.getReceipt();
		YFS_Receiving_Preference oRcvngPref = struct.getReceivingPreference();
		
		String sDispositionCode = WMSFactory.getInstance().getWMSReceivingManager().getDefaultDispositionCode(oEnv, oReceipt, oRcvngPref);
		struct.setDispositionCode(sDispositionCode);
	}

}
