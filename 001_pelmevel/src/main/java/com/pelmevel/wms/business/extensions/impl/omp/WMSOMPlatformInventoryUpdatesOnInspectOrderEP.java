/*
 * Passes an inspect order's inventory changes to the receiving manager, along with the location
 * they apply to. contribute casts the context. The handler reads the receipt element, the header,
 * the from-to line map and the component line list from the struct.
 */
package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.omp.struct.OMPInventoryUpdateStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;
import java.util.Map;

public class WMSOMPlatformInventoryUpdatesOnInspectOrderEP implements YCPExtension {

  public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
    handleInventoryUpdatesOnInspectOrder(oEnv, (OMPInventoryUpdateStruct) context);
  }
  
  /**
   * Handles inventory updates on inspect order
   * @param oCtx
   * @param struct
   */
  private void handleInventoryUpdatesOnInspectOrder(YFSContext oCtx, OMPInventoryUpdateStruct struct) {
    YFCElement receiptElement = struct.getReceiptElement();
    YFS_Receipt_Header oReceipt = struct.getReceiptHeader();
    Map oFromToLineMap = struct.getReceiptMap();
    List oComponentLineList = struct.getReceiptLineList();

    String sLocationId = receiptElement.getAttribute("LocationId");
    // An absent or void LocationId on the receipt element falls back to the header's receiving
    // dock. For example, no LocationId and a dock of D1 sends D1 to the manager.
    sLocationId = YFCObject.isVoid(sLocationId) ? oReceipt.getReceiving_Dock() : sLocationId;

    WMSFactory.getInstance().getWMSReceivingManager().handleLocationInventoryUpdate(oCtx, oReceipt, oFromToLineMap,
        oComponentLineList, sLocationId);
  }
}
