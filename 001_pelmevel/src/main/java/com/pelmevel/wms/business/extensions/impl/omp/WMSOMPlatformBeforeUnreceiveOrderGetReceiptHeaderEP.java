package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.omp.struct.OMPReceiptHeaderForUnreceiveOrderStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * 
 * WMSOMPlatformBeforeUnreceiveOrderGetReceiptHeaderEP<br>
 *
 */
public class WMSOMPlatformBeforeUnreceiveOrderGetReceiptHeaderEP
    implements YCPExtension {

  public WMSOMPlatformBeforeUnreceiveOrderGetReceiptHeaderEP() {

  }

  public void contribute(YFSContext oEnv, String extensionPoint, Object context) {

    getReceiptHeader(oEnv, (OMPReceiptHeaderForUnreceiveOrderStruct) context);
  }

  public void getReceiptHeader(YFSContext oCtx,
      OMPReceiptHeaderForUnreceiveOrderStruct oStruct) {

    boolean _bAskForInventoryStatus = oStruct.isAskForInventoryStatus();
    String sUnreceivingLocation = oStruct.getUnreceivingLocation();
    YFS_Receipt_Header oReceipt = oStruct.getReceipt();
    YFCElement inDocElem = oStruct.getInDocElem();

    YFS_Shipment_Container _oContainer = oStruct.getContainer();

    // The AskForInventoryStatus flag tells whether the receiving node
    // is integrated with DCM
    _bAskForInventoryStatus = WMSFactory.getInstance().getWMSNodeManager().isWMSNodeIntegratedWithDCM(oCtx, oReceipt.getReceivingNode());

    // The receiving dock is the default. It survives only when no LocationId is passed and no
    // container is given.
    sUnreceivingLocation = oReceipt.getReceiving_Dock();
    // if the location id has been  passed in, use the passed in location id
    // (Validate it...)
    if (!YFCObject.isVoid(inDocElem.getAttribute("LocationId"))) {
      sUnreceivingLocation = inDocElem.getAttribute("LocationId");
      // A passed-in location is checked against the receiving node before it is used for
      // unreceiving.
      WMSFactory.getInstance().getWMSNodeManager().isWMSNodeWithValidLocation(oCtx, oReceipt.getReceivingNode(),
          sUnreceivingLocation);
    }

    // Outcomes: with LocationId "L1", the location is "L1". With no LocationId and a container, it
    // is "". With neither, it is the receiving dock.
    if (YFCObject.isVoid(inDocElem.getAttribute("LocationId"))
        && !YFCObject.isVoid(_oContainer)) {

      // No location passed in for a container: clear the unreceiving location
      sUnreceivingLocation = "";
    }

    // Get a list of lines for this receipt, we will need this later on
    oReceipt.getReceiptLineList();

    oStruct.setReceipt(oReceipt);
    oStruct.setAskForInventoryStatus(_bAskForInventoryStatus);
    // The struct receives the location chosen above, not the value it carried in.
    oStruct.setUnreceivingLocation(sUnreceivingLocation);
  }

}
