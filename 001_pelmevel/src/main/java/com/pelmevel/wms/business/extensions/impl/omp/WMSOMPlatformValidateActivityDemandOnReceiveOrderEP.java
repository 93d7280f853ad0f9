/*
 * Casts the context to OMPActivityDemandValidationStruct and passes its LPN number, LPN type and
 * receipt to the receiving manager's validateLPNActivityDemand.
 */
package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.omp.struct.OMPActivityDemandValidationStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;

/**
 * Extension point of type YCPExtension
 */
public class WMSOMPlatformValidateActivityDemandOnReceiveOrderEP implements YCPExtension {


  /**
   * Default Constructor
   */
  public WMSOMPlatformValidateActivityDemandOnReceiveOrderEP() {
  }

  public void contribute(YFSContext oCtx, String extensionPoint, Object context) {
    // A context of any other type fails here with ClassCastException.
    this.validateActivityDemandOnReceiveOrder(oCtx, (OMPActivityDemandValidationStruct) context);
  }
  
	private void validateActivityDemandOnReceiveOrder( YFSContext oEnv, OMPActivityDemandValidationStruct oStruct ) {
		String sLpnNo = oStruct.getLpnNo();
		String sLpnType = oStruct.getLpnType();
		YFS_Receipt_Header oReceipt = oStruct.getReceipt();
		// Nothing is returned or stored, so the manager call's own effects and exceptions are the
		// whole result of this extension.
		WMSFactory.getInstance().getWMSReceivingManager().validateLPNActivityDemand(oEnv, oReceipt, sLpnNo, sLpnType);
	}	

}
