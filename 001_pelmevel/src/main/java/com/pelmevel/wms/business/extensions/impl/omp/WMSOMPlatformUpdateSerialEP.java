/*
 * Copies the LPN number, LPN type and location from the struct's receipt line onto its serial
 * element as the attributes LPNNo, LPNType and LocationId.
 */
package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.omp.struct.OMPReRecordSerialStruct;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Extension point of type YCPExtension
 */
public class WMSOMPlatformUpdateSerialEP implements YCPExtension {

  /**
   * Default Constructor
   */
  public WMSOMPlatformUpdateSerialEP() {
  }

  public void contribute(YFSContext oCtx, String extensionPoint, Object context) {
    // A context of any other type fails here with ClassCastException.
    this.updateSerial( oCtx, (OMPReRecordSerialStruct) context );
  }
  
	private void updateSerial( YFSContext oEnv, OMPReRecordSerialStruct struct ) {
		YFCElement oSerialElem = struct.getSerialElement();
		YFS_Receipt_Line oReceiptLine = struct.getReceiptLine();
		
		// The serial element is changed in place, so the caller sees the new attributes through
		// the struct it passed in.
		oSerialElem.setAttribute( "LPNNo", oReceiptLine.getLPN_No() );
		oSerialElem.setAttribute( "LPNType", oReceiptLine.getLPN_Type());
		oSerialElem.setAttribute( "LocationId", oReceiptLine.getLocation_Id() );
	}	
}
