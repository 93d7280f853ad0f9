/*
 * Updates location inventory when an LPN is received during order receipt. contribute casts the
 * context to OMPReceiptLocationStruct. validateActivityDemandWhileReceiveOrder reads the receipt,
 * parent LPN number and type, receiving line list, location and container from the struct. It then
 * calls the private updateLocationInventory, which logs a debug trace and delegates to the
 * receiving manager. Nothing is written back to the struct.
 */
package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.omp.struct.OMPReceiptLocationStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;

/**
 * Extension point of type YCPExtension
 */
public class WMSOMPlatformUpdateLocationInventoryOnReceiveLPNEP implements YCPExtension {

  /**
   * Class-wide logger, used only for the debug trace in updateLocationInventory.
   */
  private static YFCLogCategory _cat = YFCLogCategory
      .instance(WMSOMPlatformUpdateLocationInventoryOnReceiveLPNEP.class);

  /**
   * Default Constructor
   */
  public WMSOMPlatformUpdateLocationInventoryOnReceiveLPNEP() {
  }

  public void contribute(YFSContext oCtx, String extensionPoint, Object context) {
    // A context of any other type fails with ClassCastException; extensionPoint is not used.
    this.validateActivityDemandWhileReceiveOrder( oCtx, (OMPReceiptLocationStruct) context );
  }
	
  /**
   * Does no checking of its own: its only effect is the inventory update it delegates.
   */
  private void validateActivityDemandWhileReceiveOrder( YFSContext oEnv, OMPReceiptLocationStruct oStruct ){
	  YFS_Receipt_Header oReceipt = oStruct.getReceipt();
	  String sParentLPNNo = oStruct.getParentLPNNo();
	  String sParentLPNType = oStruct.getParentLPNType();
	  List receivingLineList = oStruct.getReceivingLineList();
	  String sLocationToUpd = oStruct.getLocationToUpd();
	  YFS_Shipment_Container oContainer = oStruct.getContainer();
	  
	  // The parent LPN number and type become the from-container arguments, and the location
	  // becomes the dock location.
	  updateLocationInventory(oEnv, oReceipt, receivingLineList, oContainer, sParentLPNNo, sParentLPNType, sLocationToUpd);
  }
  
	/**
	 * Delegates the location inventory update for the given receipt lines to the receiving manager.
	 */
	private void updateLocationInventory( YFSContext oCtx, YFS_Receipt_Header oAtlpReceipt, List oReceiptLines,
			YFS_Shipment_Container oAtlpContainer, String sFromContainerNo, String sFromContainerType,
			String sDockLocn ) {
		_cat.debug( "<<<<<------- In updateLocationInventory ------->>>>>>>" );
		WMSFactory.getInstance().getWMSReceivingManager().updateLocationInventory( oCtx,
				oAtlpReceipt, oReceiptLines, oAtlpContainer, sFromContainerNo, sFromContainerType,
				sDockLocn );
	}


}
