/*
 * Supplies the default disposition code for lines returned by a get-lines-to-receive call. Each
 * instance builds its own receiving manager implementation once, in the constructor, and every
 * contribute call reuses it. The handler passes the struct's receipt header and receiving
 * preference to getDefaultDispositionCode and stores the result on the struct.
 */
package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receiving_Preference;
import com.pelmevel.shared.omp.struct.OMPReceiptReceivingPreferenceStruct;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.rcv.WMSReceivingManagerImpl;

/**
 * 
 * WMSOMPlatformSetDispositionCodeOnGetLinesToReceiveEP<br>
 * 
 *
 */
public class WMSOMPlatformSetDispositionCodeOnGetLinesToReceiveEP
    implements YCPExtension {

  /**
   * This manager is built directly, whereas the sibling extensions obtain their managers through
   * WMSFactory.
   */
  private WMSReceivingManagerImpl receiveManager;

  public WMSOMPlatformSetDispositionCodeOnGetLinesToReceiveEP() {
    super();
    this.receiveManager = new WMSReceivingManagerImpl();

  }

  public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
    setDispositionCodeOnGetLinesToReceive(oEnv, (OMPReceiptReceivingPreferenceStruct) context);

  }

  /**
   * Sets the default disposition code to be populated on the received lines
   * @param oEnv
   * @param struct
   */
  private void setDispositionCodeOnGetLinesToReceive(YFSContext oEnv, OMPReceiptReceivingPreferenceStruct struct) {
    YFS_Receipt_Header oReceipt = struct.getReceiptHeader();
    YFS_Receiving_Preference oRcvngPref = struct.getReceivingPreference();
    String dispositionCode = this.receiveManager.getDefaultDispositionCode(oEnv, oReceipt, oRcvngPref);
    struct.setDispositionCode(dispositionCode);
  }
}
