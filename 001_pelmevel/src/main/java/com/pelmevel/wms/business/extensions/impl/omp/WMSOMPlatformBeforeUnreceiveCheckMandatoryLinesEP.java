/*
 * Decides, when an LPN is unreceived, whether line details must be supplied, and writes that
 * answer back into the struct the platform passes in. contribute casts the context to the
 * lines-mandatory struct and hands it to the private handler. The handler reads the container and
 * receipt, asks the receiving manager only when the receipt's receiving node is integrated with
 * DCM, and otherwise reports false.
 */
package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.omp.struct.OMPIsLinesMandatoryToUnreceiveLPNStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;

public class WMSOMPlatformBeforeUnreceiveCheckMandatoryLinesEP
    implements YCPExtension {

  public void contribute(YFSContext oCtx, String extensionPoint, Object context) {
    isLinesMandatoryForLPN(oCtx, (OMPIsLinesMandatoryToUnreceiveLPNStruct) context);
  }

  /**
   * This overload only unpacks the struct and stores the answer; the boolean overload below makes
   * the decision.
   */
  private void isLinesMandatoryForLPN(YFSContext oEnv, OMPIsLinesMandatoryToUnreceiveLPNStruct oStruct) {
    YFS_Shipment_Container oContainer = oStruct.getContainer();
    YFS_Receipt_Header oReceipt = oStruct.getReceipt();
    boolean isLinesMandatory = isLinesMandatoryForLPN(oEnv, oReceipt, oContainer);
    oStruct.setLinesMandatory(isLinesMandatory);
  }

  /**
   * Method to identify whether lines details are required for the given LPN
   * @param oEnv
   * @param oReceipt
   * @param oContainer
   */

  private boolean isLinesMandatoryForLPN(YFSContext oEnv,
      YFS_Receipt_Header oReceipt, YFS_Shipment_Container oContainer) {
    if (WMSFactory.getInstance().getWMSNodeManager().isWMSNodeIntegratedWithDCM(oEnv, oReceipt.getReceivingNode())) {
      return WMSFactory.getInstance().getWMSReceivingManager().isLinesMandatoryForLPNToUnreceive(oEnv,
          oReceipt, oContainer);
    }
    //Not configured for DCM
    return false;
  }
}
