/*
 * Applies inventory changes after something is added to a container, then handles open parent
 * containers and task completion. inventoryUpdatesOnAddToContainer runs doInventoryUpdates first.
 * When the open-container flag is set, it next attaches the source container to an open parent.
 * When adding is complete, it finally creates and completes a task at the target container's pack
 * location. doInventoryUpdates reads the LPN and IsParentLPN transaction objects and acts only for
 * nodes with real-time DCM integration. It negates source quantities, prunes serials without
 * numbers and fills an audit element before it moves inventory or deletes LPNs, and it creates the
 * target LPN last.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSPackUtil;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMAfterAddToContainerStruct;
import com.pelmevel.wms.business.inv.WMSNodeManagerImpl;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.wms.business.shipping.WMSOpenContainerManager;
import com.pelmevel.ycp.em.server.YCPCreateAndCompleteTask;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ysc.common.offline.YSCServiceCaller;

public class WMSDeliveryAfterAddToContainerEP implements YCPExtension {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSDeliveryAfterAddToContainerEP.class.getName());
	public WMSDeliveryAfterAddToContainerEP() { }

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		inventoryUpdatesOnAddToContainer(oEnv, (YDMAfterAddToContainerStruct)context);
	}


	/**
	 * this is called after any container operation in order to do actual changes in inventory
	 * @param oEnv
	 * @param struct
	 */
	private void inventoryUpdatesOnAddToContainer(YFSContext oEnv, YDMAfterAddToContainerStruct struct)  {
		doInventoryUpdates(oEnv, struct);
		// The open-container step and the task step both run after the inventory updates, and the
		// adding-complete flag is also handed to the open container manager.
		if (struct.isOpenContainerFlag()) {
			WMSOpenContainerManager oOpenContrMngr = new WMSOpenContainerManager();
			oOpenContrMngr.addContainerToOpenParentContainer(oEnv, struct.getSourceContainer(),
					struct.getTargetContainer(), struct.getActivityCode(), struct.isAddingCompleteFlag());
		}
		if (struct.isAddingCompleteFlag()) {
			YCPCreateAndCompleteTask oCACT = new YCPCreateAndCompleteTask(oEnv);
			// ADD_TO_CONTAINER is the transaction id used when the struct carries none.
			String sTranId = YFCObject.isVoid(struct.getTransactionId()) ? "ADD_TO_CONTAINER"
					: struct.getTransactionId();
			oCACT.createAndCompleteTask(sTranId, struct.getTargetContainer(), 
					struct.getTargetContainer().getPackLocation(), struct.getNode());
		}
	}



	private void doInventoryUpdates(YFSContext oEnv,
			YDMAfterAddToContainerStruct struct) {
		String sLPNNo = (String) oEnv.getTxnObject("LPN");
		// Unboxing means IsParentLPN must be present as a Boolean in the transaction objects; if
		// it is absent, a NullPointerException is thrown here, before the integration check.
		boolean bIsParentLpn = (Boolean) oEnv.getTxnObject("IsParentLPN");
		YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, struct.getNode());			

		String sPackReasonCode = "";
		// Nodes whose Dcm_Integration_Real_Time is not Y return here, so their LPNs and inventory
		// are left untouched.
		boolean isNodeIntegrated = YFCObject.equals(oShipNode.getDcm_Integration_Real_Time(),"Y");
		if(!isNodeIntegrated)
			return;
		String enterpriseCode = struct.getContainerElement().getAttribute("EnterpriseCode");
		// The container element's EnterpriseCode is used only when it is non-void and the
		// container was converted while picking; otherwise the target container's enterprise
		// applies.
		if(YFCObject.isVoid(enterpriseCode) || !struct.getContainerConvertedWhilePicking()){
			enterpriseCode = struct.getTargetContainer().getEnterprise_Code();
		}
		WMSContainerizationUtils containerUtil = new WMSContainerizationUtils();
		WMSNodeManagerImpl nodeManager = new WMSNodeManagerImpl();

		// The pack reason code is set only when container contents are required; otherwise it
		// stays an empty string and is passed in that form to the audit and LPN delete calls.
		if (isContainerContentsRequired(oEnv, struct.getTargetContainer())) {
			sPackReasonCode = oShipNode.getPack_Adj_Rsn_Code();
			if (YFCObject.isVoid(sPackReasonCode)) 
				sPackReasonCode = "PACK"; //sets the default to be PACK
			nodeManager.validateAdjustmentReasonCodeHasBinLocation(oEnv, struct.getNode(),
					enterpriseCode, sPackReasonCode);
		} 
		YFCElement oSourceElem = struct.getContainerElement().getChildElement("Source");
		if(oSourceElem !=null){
			
			// Update transaction request no
			updateLPNForOfflineTransaction(oEnv, oSourceElem.getAttribute("LPNNo"), 
					struct.isWMSUpdatesOffline());
			
			YFCElement oInventoryElem = oSourceElem.getChildElement("Inventory");
			if(oInventoryElem != null){
				//Lookup Source Inventory
				double dQty = oInventoryElem.getDoubleAttribute("Quantity");
				// The quantity is rewritten in place, so 5 becomes -5, and moveInventory later
				// reads this same container element.
				oInventoryElem.setAttribute("Quantity",-1 * dQty);// negate the quantity
				// ContainerNo is set on the container element before the audit and move calls
				// receive it.
				struct.getContainerElement().setAttribute("ContainerNo",struct.getTargetContainer().getContainer_No());  
				removeEmptyElements(oInventoryElem);
				//Create a dummy audit element and modify quantities
				YFCElement oAuditElem = struct.getContainerElement().getChildElement("Audit", true);
				containerUtil.setAuditAttributes(oEnv, oAuditElem, struct.getTargetContainer(), struct.getShipment(),sPackReasonCode);
				//change the inventory ownership and move the inventory to the container location
				containerUtil.changeInventoryOwnershipIfRequired(oEnv, oSourceElem, oAuditElem, struct.getTargetContainer(), enterpriseCode, struct.getNode(),struct.getTargetContainer().getPackLocation());
				containerUtil.moveInventory(oEnv,struct.getContainerElement(),struct.getTargetContainer(),enterpriseCode, struct.getNode(),struct.getTargetContainer().getPackLocation(),struct.getShipment(),false);
			}else{
				// Without an Inventory child, an LPN is deleted only when an LPN number was
				// supplied. A parent LPN is deleted through the target container alone, and any
				// other LPN is deleted with the container element as well.
				if (!YFCObject.isVoid(sLPNNo) ){
					if (bIsParentLpn)
						containerUtil.deleteLPN(oEnv, struct.getTargetContainer(), struct.getNode(), sPackReasonCode);
					else
						containerUtil.deleteLPN(oEnv, struct.getContainerElement(), struct.getTargetContainer(), struct.getNode(), sPackReasonCode);
				}
			}
		}
		// With a source container, its LPN is deleted when no LPN number was supplied or when that
		// LPN is a parent. The target LPN is then searched for and created in either branch,
		// receiving the supplied LPN number.
		if (struct.getSourceContainer() != null){ 
			//Delete the source LPN if its a parent and create the target lpn
			if (YFCObject.isVoid(sLPNNo) || bIsParentLpn){ 
				containerUtil.findAndDeleteLPN(oEnv, struct.getContainerElement(), struct.getSourceContainer(), struct.getNode());
			}
			containerUtil.searchAndCreateLPN(oEnv, struct.getTargetContainer(), struct.getContainerElement(),struct.getNode(),sLPNNo);
		}else{
			containerUtil.searchAndCreateLPN(oEnv, struct.getTargetContainer(), struct.getContainerElement(),struct.getNode(),sLPNNo);
		}
	}

	/**
	 * Returns false when no entity can be derived from the container, so no pack reason code is
	 * looked up.
	 */
	private boolean isContainerContentsRequired(YFSContext oEnv, YFS_Shipment_Container container) {
		YFCEntity entity = WMSPackUtil.getEntity(container);
		if (entity != null) {
			return new WMSPackUtil(oEnv, entity).isContainerContentsRequired();
		}
		return false;
	}

	private void updateLPNForOfflineTransaction(YFSContext oEnv, String sLPN, boolean bDoOfflineWMSUpdates){
		// Nothing is done unless offline WMS updates are on and an LPN number is given.
		if(!bDoOfflineWMSUpdates || YFCObject.isVoid(sLPN)) return;
		YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, sLPN, false);
		if (YFCObject.isVoid(oLPN))
			cat.debug (sLPN + " LPN is null.");
		else
			cat.debug("oLPN.getTransaction_Request_No(): " + oLPN.getTransaction_Request_No());
		// A request number is assigned only to a found LPN that has none yet; an existing number
		// is kept.
		if(!YFCObject.isVoid(oLPN) && YFCObject.isVoid(oLPN.getTransaction_Request_No())){
			oLPN.setTransaction_Request_No(YSCServiceCaller.getInstance(oEnv).getRequestNumber(oEnv));
			oLPN.update();
		}
	}

	/**
	 * Removes SerialDetail entries without a SerialNo and then drops SerialList if none remain.
	 * For example, two details with blank SerialNo are both removed, and the emptied SerialList is
	 * removed as well.
	 */
	private void removeEmptyElements(YFCElement inventoryElem) {
		YFCElement eSerialList = inventoryElem.getChildElement("SerialList");
		if(!YFCObject.isVoid(eSerialList)){
			YFCNodeList serialDetailList = eSerialList.getElementsByTagName("SerialDetail");
			if(!YFCObject.isVoid(serialDetailList)){
				// Walking backward keeps the indices still to be visited valid if the node list
				// reflects the removals.
				for(int i=serialDetailList.getLength()-1;i>=0;i--){
					YFCElement elemSerialDtl = (YFCElement) serialDetailList.item(i);
					if(YFCObject.isVoid(elemSerialDtl.getAttribute("SerialNo")))
						eSerialList.removeChild(elemSerialDtl);
				}
			}
			// The list is fetched again so that the emptiness test sees the state after removal.
			serialDetailList = eSerialList.getElementsByTagName("SerialDetail");
			if(YFCObject.isVoid(serialDetailList) || serialDetailList.getLength()==0)
				inventoryElem.removeChild(eSerialList);
		}

	}
}
