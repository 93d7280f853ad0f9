package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.omp.struct.OMPGetReceiptDetailsGetXMLStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;

/**
 * 
 * This EP is used for setting the workstation id into the output.
 * 
 * WMSOMPlatformGetReceiptDetailsGetXMLEP<br>
 * 
 * <br>
 * 
 */
public class WMSOMPlatformGetReceiptDetailsGetXMLEP implements
    YCPExtension {

  public void contribute(YFSContext oCtx, String extensionPoint, Object context) {
    updateWorkStationId(oCtx, (OMPGetReceiptDetailsGetXMLStruct) context);
  }

  /**
   * Sets the workstation id from the equipment of the receiving dock location
   * 
   * @param oEnv
   * @param struct
   */
  private void updateWorkStationId(YFSContext oEnv, OMPGetReceiptDetailsGetXMLStruct struct) {
    String sReceivingDock = struct.getReceivingDock( );
    String sReceivingNode = struct.getReceivingNode( );
    // Both node and dock are required for the lookup. If either is void, the workstation id on the
    // struct is left unchanged.
    if (!YFCObject.isVoid(sReceivingNode) && !YFCObject.isVoid(sReceivingDock)) {
      // The location is read through the factory cache rather than queried directly.
      YFS_Location oRecLocation = WMSFactory.getInstance().getCache(oEnv).getLocation(oEnv, null, sReceivingDock, sReceivingNode, false, false, false);
      // When no location matches, no error is raised and the workstation id is not set.
      if (oRecLocation != null) {
        struct.setWorkStationId(oRecLocation.getEquipmentIdForLocation( ));
      }
    }
  }

}
