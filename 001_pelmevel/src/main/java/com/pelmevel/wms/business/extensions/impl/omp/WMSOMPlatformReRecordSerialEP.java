package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.omp.struct.OMPReRecordSerialStruct;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;

public class WMSOMPlatformReRecordSerialEP
    implements YCPExtension {

  public void contribute(YFSContext oCtx, String extensionPoint,
      Object context) {
    reRecordSerial(oCtx, (OMPReRecordSerialStruct) context);
  }

  /**
   * This method will set the LPN and location on the Serial According to the
   * corresponding Receipt Line .
   * 
   * @param oEnv
   * @param struct
   */
  private void reRecordSerial(YFSContext oEnv, OMPReRecordSerialStruct struct) {
    YFCElement oSerialElem = struct.getSerialElement();
    YFS_Receipt_Line oReceiptLine = struct.getReceiptLine();
    // The serial takes its LPN number, LPN type and location from its receipt line. Values already
    // on the serial element are overwritten.
    oSerialElem.setAttribute("LPNNo", oReceiptLine.getLPN_No());
    oSerialElem.setAttribute("LPNType", oReceiptLine.getLPN_Type());
    oSerialElem.setAttribute("LocationId", oReceiptLine.getLocation_Id());

  }
}
