/*
 * Turns an expected, content-less LPN into a receipt line and can close its container. The receipt
 * line is built from the shipment container's attributes, with zero quantities, and appended to
 * the struct's receiving LPN list. When the close flag is "Y", the receiving manager must report
 * that no leaf LPN under the container is content-less; otherwise a YFCException with code
 * OMP10037 is thrown. If the check passes, a Container child marked IsReceived "Y" is added to the
 * struct's container element, and the container's own Is_Received is set to "Y" and updated. The
 * close-container flag is then written back to the struct.
 */
package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.omp.struct.OMPContentLessStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Extension point of type YCPExtension
 */
public class WMSOMPlatformUpdateContentLessReceiptOnExpectedLpnReceiveOrderEP implements YCPExtension {

  /**
   * Class-wide logger used for the debug trace before the closability check.
   */
  private static YFCLogCategory _cat = YFCLogCategory
      .instance(WMSOMPlatformUpdateContentLessReceiptOnExpectedLpnReceiveOrderEP.class);
  
  /**
   * Default Constructor
   */
  public WMSOMPlatformUpdateContentLessReceiptOnExpectedLpnReceiveOrderEP() {
    super();
  }

  public void contribute(YFSContext oCtx, String extensionPoint, Object context) {
    this.updateContentLessReceipt(oCtx, (OMPContentLessStruct) context);
  }
  
	private void updateContentLessReceipt( YFSContext oEnv, OMPContentLessStruct struct ) {		
	    YFS_Receipt_Header oReceipt = struct.getReceipt();
	    struct.isRaiseLPNEvent();
	    String sCloseFlag = struct.getCloseFlag();
	    String sLocationToUpd = struct.getLocationToUpd();
	    List receivingLpnList = struct.getReceivingLpnList();
	    YFS_Shipment_Container oContainer = struct.getContainer();
	    // The close flag starts from the struct's value and can only be raised to true here, never
	    // cleared.
	    boolean bCloseContainer = struct.isCloseContainer();
	    // This element must be non-null whenever the close flag is "Y", because a child is created
	    // on it.
	    YFCElement containersElem = struct.getContainerElement();
	    
	    updateContentLessLPNReceipt(oEnv, oReceipt, oContainer, receivingLpnList, sLocationToUpd);
		
		if( YFCObject.equals(sCloseFlag, "Y") ){
			bCloseContainer = true;
			_cat.debug( "update IsReceived flag" );
			// The check runs before anything is marked received, so a throw leaves the container
			// and the element untouched. The receipt line appended just before stays in the
			// caller's list.
			if(!isContainerClosable(oEnv, oReceipt, oContainer)){
				YFCException ex = new YFCException("OMP10037");
				ex.setAttribute( "ShipmentNo", oReceipt.getShipment().getShipment_No() );
				// The attribute name is built from the container type, so a type value T produces
				// the attribute name "TId", holding the container's SCM.
				ex.setAttribute( oContainer.getContainer_Type() + "Id", oContainer.getContainer_Scm() );
				ex.setAttribute( "IsReceived", oContainer.getIs_Received() );
				throw ex;
			}
			
			// The new child records the received container by its key, so the caller's output
			// shows which container was closed.
			YFCElement containerElem = containersElem.createChild("Container");
			containerElem.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
			containerElem.setAttribute("IsReceived", "Y");
			// The container is changed only after the output element is written and the check has
			// passed.
			markContainerReceived( oEnv, oContainer );
		}
		
		// Written back on every call, so the struct shows true after any close, or its original
		// value otherwise.
		struct.setCloseContainer(bCloseContainer);
	}	
	
	private void updateContentLessLPNReceipt( YFSContext oCtx, YFS_Receipt_Header oReceipt, YFS_Shipment_Container oContainer, 
			List receivingLpnList, String sLocationToUpd ){
		YFS_Receipt_Line oReceiptLine = YFS_Receipt_Line.newInstance( oCtx );
		
		// Explicit setters after these copies override any same-named copied value.
		populateEntityFrom( oReceiptLine, oContainer, YFS_Shipment_Container.getXMLAttributeNames() );
		populateEntityFrom( oReceiptLine, oContainer, YFS_Shipment_Container.getXMLExtendedAttributeNames() );
		oReceiptLine.setQuantity(0.0);
		oReceiptLine.setOriginal_Quantity(0.0);
		oReceiptLine.setLPN_No(oContainer.getContainer_Scm());
		oReceiptLine.setLPN_Type(oContainer.getContainer_Type());
		oReceiptLine.setReceipt_Header_Key(oReceipt.getReceipt_Header_Key());
		oReceiptLine.setReceipt(oReceipt);
		oReceiptLine.setIs_Inspection_Pending("N");
		oReceiptLine.setLocation_Id(sLocationToUpd);
		
		// A copied enterprise key is kept; only an empty one is replaced with the receipt's
		// enterprise code.
		if (YFCObject.isVoid(oReceiptLine.getEnterprise_Key())) {
			oReceiptLine.setEnterprise_Key(oReceipt.getEnterprise_Code());
		}

		if (YFCObject.isVoid(oReceiptLine.getShip_By_Date())) {
			oReceiptLine.setShip_By_Date(YFCDate.HIGH_DATE);
		}
		// Appends to the caller's list in place, one line per call, with no duplicate check.
		receivingLpnList.add(oReceiptLine);
	}	
	
	/**
	 * Copies each named attribute except the eight lock, audit and Action names; a void set copies
	 * nothing.
	 */
	private static void populateEntityFrom( YFCEntity oToEntity, YFCEntity oFromEntity, Set oAttrSet ){
		if (YFCObject.isVoid(oAttrSet)) {
			return;
		}
		Iterator i = oAttrSet.iterator();
		while (i.hasNext()) {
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
	
	private boolean isContainerClosable( YFSContext oCtx, YFS_Receipt_Header oReceipt, YFS_Shipment_Container oContainer ){
		// True only when the receiving manager finds no content-less leaf LPN under the container;
		// a single content-less leaf makes it false.
		return !WMSFactory.getInstance().getWMSReceivingManager().isAnyLeafLPNContentLess(oCtx, oReceipt, oContainer);
	}	
	
	private void markContainerReceived( YFSContext oEnv, YFS_Shipment_Container oContainer ){
		// The flag is set on the entity and then written through update().
		oContainer.setIs_Received("Y");
		oContainer.update();
	}	

}
