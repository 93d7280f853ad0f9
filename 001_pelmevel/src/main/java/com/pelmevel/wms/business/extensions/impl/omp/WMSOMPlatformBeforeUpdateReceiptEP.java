/*
 * Checks each attribute changed on a receipt header before the header is updated. The first
 * changed attribute that the header reports as prevented stops the update with YFS10415, naming
 * that attribute. A change to ReceivingDock triggers the node manager's location check for the new
 * dock at the receiving node.
 */
package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.omp.struct.OMPReceiptValidatorStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCException;

public class WMSOMPlatformBeforeUpdateReceiptEP
    implements YCPExtension {

  public void contribute(YFSContext oEnv, String extensionPoint,
      Object context) {
    beforeUpdateReceipt(oEnv, (OMPReceiptValidatorStruct) context);
  }

  private void beforeUpdateReceipt(YFSContext oEnv,
      OMPReceiptValidatorStruct struct) {

    YFS_Receipt_Header oReceipt = struct.getReceiptHeader();
    String[] changedAttrs = oReceipt.getChangedAttributes();

    for (int i = 0; i < changedAttrs.length; i++) {
      String name = changedAttrs[i];

      // This runs before the dock test, so a prevented ReceivingDock fails without a location
      // check.
      if (oReceipt.isPreventedField(name)) {
        YFCException ex = new YFCException("YFS10415");
        ex.setAttribute("Name", name);
        throw ex;
      }

      if (YFCObject.equals("ReceivingDock", name)) {
        WMSFactory.getInstance().getWMSNodeManager().isWMSNodeWithValidLocation(oEnv, oReceipt.getReceivingNode(),
            oReceipt.getReceiving_Dock( ));
      }
    }
  }

}
