/*
 * Handles the activity-demand step of receiving against an order, using values that earlier steps
 * placed in the context struct. It validates the LPN's activity demand, updates location
 * inventory, and appends a zero-quantity receipt line for the LPN to the struct's LPN list. When
 * the close flag is "Y", it also stores the container's activity demand on the transaction and
 * forces the LPN event flag on. One container object, holding only the LPN number and type, is
 * built once and shared by the later steps, which run in a fixed order: validation, inventory,
 * content-less line, then diversion.
 */
package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.omp.struct.OMPReceiveOrderActivityDemandValidationStruct;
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

public class WMSOMPlatformValidateActivityDemandWhileReceiveOrderEP implements
		YCPExtension {

	/**
	 * Category instance for logging.
	 */

	private static YFCLogCategory _cat = YFCLogCategory.instance(WMSOMPlatformValidateActivityDemandWhileReceiveOrderEP.class);

	/**
	 * The context is cast to the struct without a check, so any other object type fails with a
	 * ClassCastException.
	 */
	public void contribute(YFSContext oCtx, String extensionPoint, Object context) {

		//The context struct carries the values used further in the process.
		validateActivityDemandWhileReceiveOrder(oCtx, (OMPReceiveOrderActivityDemandValidationStruct) context);

	}

	/**
	 * Results flow back to the caller only through the raise-LPN-event flag written at the end and
	 * through the receiving LPN list, which gains one line.
	 */
	private void validateActivityDemandWhileReceiveOrder( YFSContext oEnv, OMPReceiveOrderActivityDemandValidationStruct oStruct){
		YFS_Receipt_Header oReceipt = oStruct.getReceipt();
		String sLpnNo = (String) oStruct.getLpnNo();
		String sLpnType = (String) oStruct.getLPNType();
		String sParentLPNNo = (String) oStruct.getParentLPNNo();
		String sParentLPNType = (String) oStruct.getParentLPNType();
		boolean bRaiseLPNEvent = (boolean) oStruct.isRaiseLPNEvent();
		List receivingLineList = (List) oStruct.getReceivingLineList();
		String sCloseFlag = (String) oStruct.getCloseFlag();
		String sLocationToUpd = (String) oStruct.getLocationToUpd();
		List receivingLpnList = (List) oStruct.getReceivingLpnList();

		WMSFactory.getInstance().getWMSReceivingManager().validateLPNActivityDemand(oEnv, oReceipt, sLpnNo, sLpnType);

		// This container carries just the LPN number and type; it is the source for the receipt
		// line's copied attributes and the key for the activity demand lookup.
		YFS_Shipment_Container oContainer = YFS_Shipment_Container.newInstance(oEnv);
		oContainer.setContainer_Scm(sLpnNo);
		oContainer.setContainer_Type(sLpnType);

		this.updateLocationInventory(oEnv, oReceipt, receivingLineList, oContainer,
				sParentLPNNo, sParentLPNType, sLocationToUpd);

		this.updateContentLessLPNReceipt(oEnv, oReceipt, oContainer, receivingLpnList, 
				sLocationToUpd);

		// Only an exact "Y" counts; a null or any other value keeps the event flag the struct
		// supplied.
		if (YFCObject.equals(sCloseFlag, "Y")) {
			this.handleDiversionOfLPN(oEnv, oReceipt, oContainer);
			bRaiseLPNEvent = true;
		}
		// Written back every time, so the struct holds the final decision; for example, a struct
		// flag of false with close flag "Y" comes back as true.
		oStruct.setRaiseLPNEvent(bRaiseLPNEvent);
	}

	private void updateLocationInventory(YFSContext oCtx, YFS_Receipt_Header oReceipt,
			List oReceiptLineList, YFS_Shipment_Container oContainer,
			String sParentContainerScm, String sParentContainerType, String sLocationToUpd) {
		_cat.debug("<<<<<------- In updateLocationInventory ------->>>>>>>");

		WMSFactory.getInstance().getWMSReceivingManager().updateLocationInventory(oCtx, oReceipt, oReceiptLineList, oContainer, sParentContainerScm, sParentContainerType, sLocationToUpd);

	}

	private void updateContentLessLPNReceipt(YFSContext oCtx, YFS_Receipt_Header oReceipt, 
			YFS_Shipment_Container oContainer,
			List receivingLpnList, String sLocationToUpd)
	{
		//Updates content-less LPNs on receipt
		YFS_Receipt_Line oReceiptLine =	YFS_Receipt_Line.newInstance(oCtx);
		// Attributes are copied before the explicit setters below, so the LPN, quantity, receipt
		// and location values set afterwards win over any same-named copied value.
		populateEntityFrom(oReceiptLine, oContainer, YFS_Shipment_Container.getXMLAttributeNames());
		populateEntityFrom(oReceiptLine, oContainer, YFS_Shipment_Container.getXMLExtendedAttributeNames());
		// Both quantities are zero because the line records an LPN with no content, not received
		// goods.
		oReceiptLine.setQuantity(0);
		oReceiptLine.setOriginal_Quantity(0);
		oReceiptLine.setLPN_No(oContainer.getContainer_Scm());
		oReceiptLine.setLPN_Type(oContainer.getContainer_Type());
		oReceiptLine.setReceipt_Header_Key(oReceipt.getReceipt_Header_Key());
		oReceiptLine.setReceipt(oReceipt);
		oReceiptLine.setIs_Inspection_Pending("N");
		oReceiptLine.setLocation_Id(sLocationToUpd);

		//defaults when not copied from the container
		if(YFCObject.isVoid(oReceiptLine.getEnterprise_Key())) {
			oReceiptLine.setEnterprise_Key(oReceipt.getEnterprise_Code());
		}
		// A void ship-by date is filled with the high date so the line never carries an empty
		// date.
		if(YFCObject.isVoid(oReceiptLine.getShip_By_Date())) {
			oReceiptLine.setShip_By_Date(YFCDate.HIGH_DATE);
		}
		// The caller's list is changed in place; a null list would raise a NullPointerException
		// here.
		receivingLpnList.add(oReceiptLine);

	}

	/**
	 * Copies each named XML attribute from source to target, skipping lock, create/modify audit
	 * and Action names so the target keeps its own values for those. A void set returns with
	 * nothing copied. For example, a set of {"Lockid", "Container_Scm"} copies only Container_Scm.
	 */
	private static void populateEntityFrom(YFCEntity oToEntity, YFCEntity oFromEntity, Set oAttrSet)
	{
		if(YFCObject.isVoid(oAttrSet)) {
			return;
		}
		for (Iterator i = oAttrSet.iterator(); i.hasNext();) {
			String sAttrName = (String)i.next();
			if(YFCObject.equals(sAttrName, "Lockid") || YFCObject.equals(sAttrName, "Createts")
					|| YFCObject.equals(sAttrName, "Modifyts")
					|| YFCObject.equals(sAttrName, "Createuserid")
					|| YFCObject.equals(sAttrName, "Modifyuserid")
					|| YFCObject.equals(sAttrName, "Createprogid")
					|| YFCObject.equals(sAttrName, "Modifyprogid")
					|| YFCObject.equals(sAttrName, "Action")) {
				continue;
			}
			oToEntity.setAttrForXMLName(sAttrName, oFromEntity.getAttrForXMLName(sAttrName));
		}

	}

	/**
	 * The demand is stored under the "activityDemand" key on the transaction so later steps in the
	 * same transaction can read it.
	 */
	private void handleDiversionOfLPN(YFSContext oCtx, YFS_Receipt_Header oReceipt, YFS_Shipment_Container oContainer) {
		_cat.debug("<<<<<------ In handleDiversionOfLPN ----->>>>>");
		// Keep the container's activity demand on the transaction

		YFS_Activity_Demand oActivityDemand = WMSFactory.getInstance()
		.getWMSReceivingManager().getActivityDemand(oCtx, oReceipt,
				oContainer);
		oCtx.setTxnObject("activityDemand", oActivityDemand);

	}
}
