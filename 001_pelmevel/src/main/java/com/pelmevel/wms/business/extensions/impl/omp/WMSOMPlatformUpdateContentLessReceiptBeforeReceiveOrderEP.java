/*
 * Turns a content-less LPN into a receipt line while an order is received. contribute casts the
 * extension context to OMPContentLessStruct and passes it to updateContentLessReceipt. That method
 * builds one zero-quantity receipt line from the shipment container and appends it to the struct's
 * receiving LPN list. When the struct's close flag is "Y", it also gets an activity demand from
 * the receiving manager, stores it on the context as the transaction object "activityDemand", and
 * turns the raise-LPN-event flag on. The struct is both input and output: the caller reads the
 * appended line and the flag back from it.
 */
package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.omp.struct.OMPContentLessStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Extension point of type YCPExtension
 */
public class WMSOMPlatformUpdateContentLessReceiptBeforeReceiveOrderEP implements YCPExtension {

  /**
   * Shared class-wide logger, written to only by the debug trace in handleDiversionOfLPN.
   */
  private static YFCLogCategory _cat = YFCLogCategory
      .instance(WMSOMPlatformUpdateContentLessReceiptBeforeReceiveOrderEP.class);
  
  /**
   * Default Constructor
   */
  public WMSOMPlatformUpdateContentLessReceiptBeforeReceiveOrderEP() {
    super();
  }

  public void contribute(YFSContext oCtx, String extensionPoint, Object context) {
    // The extensionPoint argument is ignored, and a context of any other type fails here with
    // ClassCastException.
    this.updateContentLessReceipt(oCtx, (OMPContentLessStruct) context);
  }
  
	private void updateContentLessReceipt( YFSContext oEnv, OMPContentLessStruct struct ) {		
	    YFS_Receipt_Header oReceipt = struct.getReceipt();
	    boolean bRaiseLPNEvent = struct.isRaiseLPNEvent();
	    String sCloseFlag = struct.getCloseFlag();
	    String sLocationToUpd = struct.getLocationToUpd();
	    List receivingLpnList = struct.getReceivingLpnList();
	    YFS_Shipment_Container oContainer = struct.getContainer();
	    
		// The receipt line is built before the close check, so it is appended whether or not the
		// close flag is "Y".
		updateContentLessLPNReceipt(oEnv, oReceipt, oContainer, receivingLpnList, sLocationToUpd);
		
		// Only the exact value "Y" closes; null, "N" or any other value leave the event flag as
		// the struct supplied it.
		if( YFCObject.equals(sCloseFlag, "Y") ){
			handleDiversionOfLPN( oEnv, oReceipt, oContainer );
			bRaiseLPNEvent = true;
		}
		
		// The flag is written back as either its original value or true; this method never turns
		// it off.
		struct.setRaiseLPNEvent(bRaiseLPNEvent);
	}	
	
	private void updateContentLessLPNReceipt( YFSContext oCtx, YFS_Receipt_Header oReceipt, YFS_Shipment_Container oContainer, 
			List receivingLpnList, String sLocationToUpd ){
		YFS_Receipt_Line oReceiptLine = YFS_Receipt_Line.newInstance( oCtx );
		
		// The container's attributes are copied first, so the explicit setters below override any
		// copied value with the same name.
		populateEntityFrom( oReceiptLine, oContainer, YFS_Shipment_Container.getXMLAttributeNames() );
		populateEntityFrom( oReceiptLine, oContainer, YFS_Shipment_Container.getXMLExtendedAttributeNames() );
		// Both quantities are zero because the line stands for the LPN itself, not for any item
		// content.
		oReceiptLine.setQuantity(0.0);
		oReceiptLine.setOriginal_Quantity(0.0);
		oReceiptLine.setLPN_No(oContainer.getContainer_Scm());
		oReceiptLine.setLPN_Type(oContainer.getContainer_Type());
		oReceiptLine.setReceipt_Header_Key(oReceipt.getReceipt_Header_Key());
		oReceiptLine.setReceipt(oReceipt);
		oReceiptLine.setIs_Inspection_Pending("N");
		oReceiptLine.setLocation_Id(sLocationToUpd);
		
		// The default fills only a gap: a non-empty enterprise key copied from the container is
		// kept, and an empty one takes the receipt's enterprise code.
		if (YFCObject.isVoid(oReceiptLine.getEnterprise_Key())) {
			oReceiptLine.setEnterprise_Key(oReceipt.getEnterprise_Code());
		}

		if (YFCObject.isVoid(oReceiptLine.getShip_By_Date())) {
			// HIGH_DATE is used only when the copied ship-by date is empty.
			oReceiptLine.setShip_By_Date(YFCDate.HIGH_DATE);
		}
		// The list belongs to the caller and is changed in place; each call appends one new line,
		// with no check for an earlier line for the same LPN.
		receivingLpnList.add(oReceiptLine);
	}	
	
	/**
	 * Copies each XML attribute named in oAttrSet from the source entity to the target, skipping
	 * Lockid, Createts, Modifyts, Createuserid, Modifyuserid, Createprogid, Modifyprogid and
	 * Action. The skip keeps the target's own lock, audit and action values. A void set makes it
	 * return without copying. For example, the set {ContainerScm, Lockid, Createts} copies only
	 * ContainerScm.
	 */
	private static void populateEntityFrom( YFCEntity oToEntity, YFCEntity oFromEntity, Set oAttrSet ){
		if (YFCObject.isVoid(oAttrSet)) {
			return;
		}
		Iterator i = oAttrSet.iterator();
		while (i.hasNext()) {
			// The set is raw, so an element that is not a String throws ClassCastException here.
			String sAttrName = (String) i.next();
			if (!YFCObject.equals(sAttrName, "Lockid")) {
				if (!YFCObject.equals(sAttrName, "Createts")) {
					if (!YFCObject.equals(sAttrName, "Modifyts")) {
						if (!YFCObject.equals(sAttrName, "Createuserid")) {
							if (!YFCObject.equals(sAttrName, "Modifyuserid")) {
								if (!YFCObject.equals(sAttrName, "Createprogid")) {
									if (!YFCObject.equals(sAttrName, "Modifyprogid")) {
										if (!YFCObject.equals(sAttrName, "Action")) {
											Object oValue = oFromEntity.getAttrForXMLName(sAttrName);
											oToEntity.setAttrForXMLName(sAttrName, oValue);
										}	// !Action
									}	// !Modifyprogid
								}	// !Createprogid
							}	// !Modifyuserid
						}	// !Createuserid
					}	// !Modifyts
				}	// !Createts
			}	// !Lockid
		}
	}
	
	private void handleDiversionOfLPN( YFSContext oCtx, YFS_Receipt_Header oReceipt, YFS_Shipment_Container oContainer ){
		_cat.debug("<<<<<------ In handleDiversionOfLPN ----->>>>>");
		// The receiving manager works out the demand from the receipt and the container. Storing
		// it under "activityDemand" on the context makes it available to later steps of the same
		// transaction.
		YFS_Activity_Demand _oActivityDemand = WMSFactory.getInstance().getWMSReceivingManager()
				.getActivityDemand(oCtx, oReceipt, oContainer);
		oCtx.setTxnObject("activityDemand", _oActivityDemand);
	}
	
}
