package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.omp.struct.OMPReceiveOrderLPNDiversionHandlingStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * WMSOMPlatformReceiveOrderHandleLPNDiversionEP<br>
 * 
 *
 */
public class WMSOMPlatformReceiveOrderHandleLPNDiversionEP
    implements YCPExtension {

  private static YFCLogCategory _cat = YFCLogCategory
      .instance(WMSOMPlatformReceiveOrderHandleLPNDiversionEP.class);

  public void contribute(YFSContext oEnv, String extensionPoint,
      Object context) {
    handleLpnDiversion(oEnv , (OMPReceiveOrderLPNDiversionHandlingStruct) context);
  }

  /**
   * When the container is closed, handles the LPN diversion and flags the
   * LPN event to be raised
   * @param oEnv
   * @param oStruct
   */
  private void handleLpnDiversion(YFSContext oEnv,
      OMPReceiveOrderLPNDiversionHandlingStruct oStruct) {
    YFS_Shipment_Container oContainer = oStruct.getContainer();
    YFS_Receipt_Header oReceipt = oStruct.getReceipt();
    boolean bCloseContainer = oStruct.isCloseContainer();
    boolean bRaiseLPNEvent = oStruct.isRaiseLPNEvent();
    YFCElement shipmentElem = oStruct.getShipmentElem();

    // Only a closing container triggers the activity demand lookup and the LPN event. Otherwise
    // the struct is left as it came, including any raise flag already set.
    if (bCloseContainer) {
      _cat.debug("Updating Shipment Container as Received \n" + shipmentElem);

      handleDiversionOfLPN(oEnv,oReceipt, oContainer);
      // Callers see the raise flag through the struct.
      oStruct.setRaiseLPNEvent(true);
      bRaiseLPNEvent = true;

    }
  }


  /**
   * Gets the activity demand for the given container and stores it in the
   * transaction object "activityDemand".
   * @param oCtx
   * @param oReceipt
   * @param oContainer
   */

  private void handleDiversionOfLPN(YFSContext oCtx,
      YFS_Receipt_Header oReceipt, YFS_Shipment_Container oContainer) {
    _cat.debug("<<<<<------ In handleDiversionOfLPN ----->>>>>");
    YFS_Activity_Demand _oActivityDemand = WMSFactory.getInstance().getWMSReceivingManager().getActivityDemand(oCtx,
        oReceipt, oContainer);
    // The demand is passed on through the transaction under the key "activityDemand" rather than
    // through the struct. Any reader must use the same key.
    oCtx.setTxnObject("activityDemand", _oActivityDemand);
  }
}
