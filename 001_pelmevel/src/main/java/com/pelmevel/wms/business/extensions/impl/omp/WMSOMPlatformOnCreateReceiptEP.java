/*
 * Rejects creating a receipt whose receipt number already appears in the struct's receipt list.
 * The list is scanned in order, and the first match throws OMP10045 carrying the shipment key,
 * receipt number and receiving node key. An empty list passes.
 */
package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.omp.struct.OMPReceiptListStruct;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

/**
 * 
 * WMSOMPlatformOnCreateReceiptEP<br>
 * 
 */
public class WMSOMPlatformOnCreateReceiptEP
    implements YCPExtension {

  public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
    onCreateReceipt(oEnv, (OMPReceiptListStruct) context);
  }

  private void onCreateReceipt(YFSContext oEnv, OMPReceiptListStruct struct) {
    List oReceiptList = struct.getReceiptList();
    YFS_Receipt_Header oReceipt = struct.getReceiptHeader();

    for (int i = 0; i < oReceiptList.size(); i++) {
      YFS_Receipt_Header oTempReceipt = (YFS_Receipt_Header) oReceiptList.get(i);
      // Only receipt numbers are compared, so an entry with the same number counts as a duplicate
      // whatever its other fields hold.
      if (YFCObject.equals(oTempReceipt.getReceipt_No(), oReceipt.getReceipt_No())) {
        YFCException yex = new YFCException("OMP10045");
        yex.setAttribute("ShipmentKey", oReceipt.getShipment_Key());
        yex.setAttribute("ReceiptNo", oReceipt.getReceipt_No());
        yex.setAttribute("ReceivingNode", oReceipt.getReceivingNode_Key());
        throw yex;
      }
    }
  }

}
