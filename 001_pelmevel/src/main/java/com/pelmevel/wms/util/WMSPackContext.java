/*
 * Holds the state of one packing session: organization and enterprise, reference pack location,
 * current shipment and container, the scanned item and its quantity, LPN case and pallet, and a
 * set of yes/no flags. The state can round-trip through XML. getXML builds a PackContext element
 * with Container, Inventory, LPN, ShipmentList and ContainerList children, and setXML reads that
 * same layout back through the setters. Only part of the state travels this way: scan quantity,
 * container status, the manual-entry flags, the system-suggested flag, shipment identifier, batch
 * flag, inbound flag and item contextual info live only in memory. resetContext clears the
 * per-scan state between scans while keeping the organization, enterprise and LPN values.
 */
package com.pelmevel.wms.util;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;

public class WMSPackContext {
	private String sOrganizationCode = null;
	private String sRefPackLocation = null;
	private String sEnterpriseCode = null;
	private String sItemID = null;
	private String sUOM = null;
	private String sProductClass = null;
	private String sShipmentKey = null;
	private String sContainerType = null;
	private String sInventoryPallet = null;
	private String sInventoryCase = null;
	private String sItemScanned = null;
	/**
	 * Container status is the only string field that starts as the empty string rather than null,
	 * and resetContext puts it back to the empty string.
	 */
	private String sContainerStatus = "";
	private double dQuantity = 0;
	private double dScanQuantity = 0;
	private boolean bDefaultContainerScm = false;
	private boolean bIsInboundShipment = false;
	private boolean bDefaultContainerNo = false;
	private boolean bDefaultShipmentNo = false;
	private boolean bMultipleShipment = false;
	private boolean bMultipleContainer = false;
	private boolean bContainerContentsRequired = false;
	private boolean IsScannedDataSerialNo = false;
	private boolean IsScannedDataLPN = false;
	private boolean addToContainerSuccess = false;
	private boolean bSetAddSerialQuantity = false;
	private boolean bSetRemoveSerialQuantity = false;
	private boolean bFoundError = false;
	private boolean bResetTheScreen = false;
	/**
	 * Each list field holds one element. getXML imports it under a ShipmentList or ContainerList
	 * wrapper, and setXML takes back the first child of that wrapper.
	 */
	private YFCElement oShipmentListElement = null;
	private YFCElement oContainerListElement = null;
	private YFCElement eItemContextualInfo = null;
	private boolean bManuallyEnteredInventpryPallet = false;
	private boolean bManuallyEnteredInventpryCase = false;
	private boolean bSystemSuggestedContainer = false;
	private String sPrimaryShipmentIdentifier = null;
	private boolean bBatchScanned = false;
	
	public WMSPackContext() {
	}

	/**
	 * The element is created from oDoc and returned without being appended anywhere, so the caller
	 * must attach it. Booleans and the double quantity are passed to setAttribute unchanged, and
	 * the attribute names here must match the ones setXML reads.
	 */
	public YFCElement getXML(YFCDocument oDoc) {
		YFCElement oRetVal = oDoc.createElement("PackContext");
		oRetVal.setAttribute("OrganizationCode", getOrganizationCode());
		oRetVal.setAttribute("EnterpriseCode", getEnterpriseCode());
		oRetVal.setAttribute("ReferencePackLocation", getReferencePackLocation());
		oRetVal.setAttribute("ShipmentKey", getShipmentKey());
		oRetVal.setAttribute("DefaultShipmentNo", getDefaultShipmentNo());
		oRetVal.setAttribute("MultipleShipment", IsMultipleShipment());
		oRetVal.setAttribute("ResetScreen", shouldScreenReset());
		oRetVal.setAttribute("FoundError", foundError());
		// Groups the container flags under a Container child; setXML looks for the same child
		// name.
		YFCElement oContainer = oRetVal.createChild("Container");
		oContainer.setAttribute("ContainerType", getContainerType());
		oContainer.setAttribute("ContainerContentsRequired", IsContainerContentsRequired());
		oContainer.setAttribute("DefaultContainerScm", getDefaultContainerScm());
		oContainer.setAttribute("DefaultContainerNo", getDefaultContainerNo());
		oContainer.setAttribute("MultipleContainer", IsMultipleContainer());
		oContainer.setAttribute("AddToContainerSuccess", IsAddToContainerSuccess());
		YFCElement oInventory = oRetVal.createChild("Inventory");
		oInventory.setAttribute("ItemID", getItemID());
		oInventory.setAttribute("ProductClass", getProductClass());
		oInventory.setAttribute("UnitOfMeasure", getUOM());
		oInventory.setAttribute("ItemScanned", getItemScanned());
		oInventory.setAttribute("Quantity", getQuantity());
		oInventory.setAttribute("IsScannedDataSerialNo", IsScannedDataSerialNo());
		oInventory.setAttribute("AddSerialQuantity", IsAddSerialQuantity());
		oInventory.setAttribute("RemoveSerialQuantity", IsRemoveSerialQuantity());
		YFCElement oLPN = oRetVal.createChild("LPN");
		oLPN.setAttribute("InventoryCase", getInventoryCase());
		oLPN.setAttribute("InventoryPallet", getInventoryPallet());
		oLPN.setAttribute("ScannedDataLPN", IsScannedDataLPN());
		// Both list wrappers are always created, even when the list field is null, so a read-back
		// finds an empty wrapper and leaves that list field unchanged.
		YFCElement oShipmentList = oRetVal.createChild("ShipmentList");
		if (getShipmentListElement() != null)
			oShipmentList.importNode(getShipmentListElement());
		YFCElement oContainerList = oRetVal.createChild("ContainerList");
		if (getContainerListElement() != null)
			oContainerList.importNode(getContainerListElement());
		return oRetVal;
	}
	
	/**
	 * A null argument leaves every field as it was. A missing Container, Inventory, LPN or list
	 * child leaves that group's fields at their current values instead of clearing them, so call
	 * resetContext first for a clean load.
	 */
	public void setXML(YFCElement oPackContext) {
		if (oPackContext != null) {
			setOrganizationCode(oPackContext.getAttribute("OrganizationCode"));
			setEnterpriseCode(oPackContext.getAttribute("EnterpriseCode"));
			setReferencePackLocation(oPackContext.getAttribute("ReferencePackLocation"));
			setShipmentKey(oPackContext.getAttribute("ShipmentKey"));
			// Flags are read with getBooleanAttribute, matching the boolean values getXML wrote
			// for the same names.
			setDefaultShipmentNo(oPackContext.getBooleanAttribute("DefaultShipmentNo"));
			setMultipleShipment(oPackContext.getBooleanAttribute("MultipleShipment"));
			// ResetTheScreen is the setter for the flag that getXML writes as ResetScreen.
			ResetTheScreen(oPackContext.getBooleanAttribute("ResetScreen"));
			setFoundError(oPackContext.getBooleanAttribute("FoundError"));
			YFCElement oContainer = oPackContext.getChildElement("Container");
			if (oContainer != null) {
				setContainerType(oContainer.getAttribute("ContainerType"));
				setContainerContentsRequired(oContainer.getBooleanAttribute("ContainerContentsRequired"));
				setDefaultContainerScm(oContainer.getBooleanAttribute("DefaultContainerScm"));
				setDefaultContainerNo(oContainer.getBooleanAttribute("DefaultContainerNo"));
				setMultipleContainer(oContainer.getBooleanAttribute("MultipleContainer"));
				setAddToContainerSuccess(oContainer.getBooleanAttribute("AddToContainerSuccess"));
			}
			YFCElement oInventory = oPackContext.getChildElement("Inventory");
			if (oInventory != null) {
				setItemID(oInventory.getAttribute("ItemID"));
				setProductClass(oInventory.getAttribute("ProductClass"));
				setUOM(oInventory.getAttribute("UnitOfMeasure"));
				setItemScanned(oInventory.getAttribute("ItemScanned"));
				// Only Quantity is restored here; the scan quantity has no attribute and keeps its
				// in-memory value.
				setQuantity(oInventory.getDoubleAttribute("Quantity"));
				setScannedDataSerialNo(oInventory.getBooleanAttribute("IsScannedDataSerialNo"));
				setAddSerialQuantity(oInventory.getBooleanAttribute("AddSerialQuantity"));
				setRemoveSerialQuantity(oInventory.getBooleanAttribute("RemoveSerialQuantity"));
			}
			YFCElement oLPN = oPackContext.getChildElement("LPN");
			if (oLPN != null) {
				setInventoryCase(oLPN.getAttribute("InventoryCase"));
				setInventoryPallet(oLPN.getAttribute("InventoryPallet"));
				setScannedDataLPN(oLPN.getBooleanAttribute("ScannedDataLPN"));
			}
			YFCElement oShipmentList = oPackContext.getChildElement("ShipmentList");
			if (oShipmentList != null) {
				// Only the first child is kept. A ShipmentList wrapper holding two elements
				// restores just the first, matching getXML, which writes at most one.
				Iterator oIter = oShipmentList.getChildren();
				if (oIter.hasNext())
					setShipmentListElement((YFCElement)(oIter.next()));
			}
			YFCElement oContainerList = oPackContext.getChildElement("ContainerList");
			if (oContainerList != null) {
				// Same first-child rule as the shipment list above.
				Iterator oIter = oContainerList.getChildren();
				if (oIter.hasNext())
					setContainerListElement((YFCElement)(oIter.next()));
			}
		}
	}
	
	public String getReferencePackLocation() {
		return sRefPackLocation;
	}

	public void setReferencePackLocation(String sRefPackLocation) {
		this.sRefPackLocation = sRefPackLocation;
	}

	public String getOrganizationCode() {
		return sOrganizationCode;
	}

	public void setOrganizationCode(String sOrganizationCode) {
		this.sOrganizationCode = sOrganizationCode;
	}

	public String getEnterpriseCode() {
		return sEnterpriseCode;
	}

	public void setEnterpriseCode(String sEnterpriseCode) {
		this.sEnterpriseCode = sEnterpriseCode;
	}

	public String getItemID() {
		return sItemID;
	}

	public void setItemID(String sItemID) {
		this.sItemID = sItemID;
	}

	public String getUOM() {
		return sUOM;
	}

	public void setUOM(String sUOM) {
		this.sUOM = sUOM;
	}

	public String getProductClass() {
		return sProductClass;
	}

	public void setProductClass(String sProductClass) {
		this.sProductClass = sProductClass;
	}

	public String getShipmentKey() {
		return sShipmentKey;
	}

	public void setShipmentKey(String sShipmentKey) {
		this.sShipmentKey = sShipmentKey;
	}

	public String getContainerType() {
		return sContainerType;
	}

	public void setContainerType(String sContainerType) {
		this.sContainerType = sContainerType;
	}
	
	public String getInventoryPallet() {
		return sInventoryPallet;
	}

	public void setInventoryPallet(String sInventoryPallet) {
		this.sInventoryPallet = sInventoryPallet;
	}

	public String getInventoryCase() {
		return sInventoryCase;
	}

	public void setInventoryCase(String sInventoryCase) {
		this.sInventoryCase = sInventoryCase;
	}

	public String getItemScanned() {
		return sItemScanned;
	}

	public void setItemScanned(String sItemScanned) {
		this.sItemScanned = sItemScanned;
	}

	public String getContainerStatus() {
		return sContainerStatus;
	}

	/**
	 * Container status is neither written by getXML nor read by setXML.
	 */
	public void setContainerStaus(String s) {
		this.sContainerStatus = s;
	}
	
	public double getQuantity() {
		return dQuantity;
	}

	public void setQuantity(double dQuantity) {
		this.dQuantity = dQuantity;
	}
	
	public boolean getDefaultContainerScm() {
		return bDefaultContainerScm;
	}

	public void setDefaultContainerScm(boolean bDefaultContainerScm) {
		this.bDefaultContainerScm = bDefaultContainerScm;
	}
	
	public boolean getDefaultContainerNo() {
		return bDefaultContainerNo;
	}

	public void setDefaultContainerNo(boolean bDefaultContainerNo) {
		this.bDefaultContainerNo = bDefaultContainerNo;
	}
	
	public boolean getDefaultShipmentNo() {
		return bDefaultShipmentNo;
	}

	public void setDefaultShipmentNo(boolean bDefaultShipmentNo) {
		this.bDefaultShipmentNo = bDefaultShipmentNo;
	}
	/**
	 * Written to and read from the XML as MultipleShipment at the top level of PackContext.
	 */
	public boolean IsMultipleShipment() {
		return bMultipleShipment;
	}

	public void setMultipleShipment(boolean bMultipleShipment) {
		this.bMultipleShipment = bMultipleShipment;
	}

	public boolean IsMultipleContainer() {
		return bMultipleContainer;
	}

	public void setMultipleContainer(boolean bMultipleContainer) {
		this.bMultipleContainer = bMultipleContainer;
	}

	public boolean IsContainerContentsRequired() {
		return bContainerContentsRequired;
	}

	public void setContainerContentsRequired(boolean bContainerContentsRequired) {
		this.bContainerContentsRequired = bContainerContentsRequired;
	}

	/**
	 * Backed by a field of the same name; the method and the field are told apart only by the call
	 * parentheses.
	 */
	public boolean IsScannedDataSerialNo() {
		return IsScannedDataSerialNo;
	}
	
	public boolean IsScannedDataLPN() {
		return IsScannedDataLPN;
	}

	/**
	 * Carried as the ScannedDataLPN attribute of the LPN child.
	 */
	public void setScannedDataLPN(boolean IsScannedDataLPN) {
		this.IsScannedDataLPN = IsScannedDataLPN;
	}
	
	public void setScannedDataSerialNo(boolean IsScannedDataSerialNo) {
		this.IsScannedDataSerialNo = IsScannedDataSerialNo;
	}

	public boolean IsAddToContainerSuccess() {
		return addToContainerSuccess;
	}
	
	public void setAddToContainerSuccess(boolean addToContainerSuccess) {
		this.addToContainerSuccess = addToContainerSuccess;
	}
	
	public boolean IsAddSerialQuantity() {
		return bSetAddSerialQuantity;
	}

	public void setAddSerialQuantity(boolean bSetAddSerialQuantity) {
		this.bSetAddSerialQuantity = bSetAddSerialQuantity;
	}

	public boolean IsRemoveSerialQuantity() {
		return bSetRemoveSerialQuantity;
	}

	public void setRemoveSerialQuantity(boolean bSetRemoveSerialQuantity) {
		this.bSetRemoveSerialQuantity = bSetRemoveSerialQuantity;
	}
	
	/**
	 * Written to and read from the XML as FoundError, and cleared by resetContext.
	 */
	public boolean foundError() {
		return bFoundError;
	}

	public void setFoundError(boolean bFoundError) {
		this.bFoundError = bFoundError;
	}
	
	public boolean shouldScreenReset() {
		return bResetTheScreen;
	}

	/**
	 * Setter for the flag returned by shouldScreenReset; it takes the new value and does not
	 * itself reset anything.
	 */
	public void ResetTheScreen(boolean bResetTheScreen) {
		this.bResetTheScreen = bResetTheScreen;
	}
	
	public YFCElement getShipmentListElement() {
		return oShipmentListElement;
	}

	public void setShipmentListElement(YFCElement oShipmentListElement) {
		this.oShipmentListElement = oShipmentListElement;
	}
	
	public YFCElement getContainerListElement() {
		return oContainerListElement;
	}

	public void setContainerListElement(YFCElement oContainerListElement) {
		this.oContainerListElement = oContainerListElement;
	}
	
	/**
	 * The manual-entry flags are not in the XML and are not cleared by resetContext, so they
	 * persist until set again.
	 */
	public void setManuallyEnteredInventoryPallet(boolean bManEntInvPallet) {
		this.bManuallyEnteredInventpryPallet = bManEntInvPallet;
	}
	
	public boolean getManuallyEnteredInventoryPallet() {
		return bManuallyEnteredInventpryPallet;
	}
	
	public void setManuallyEnteredInventoryCase(boolean bManEntInvCase) {
		this.bManuallyEnteredInventpryCase = bManEntInvCase;
	}
	
	public boolean getManuallyEnteredInventoryCase() {
		return bManuallyEnteredInventpryCase;
	}
	
	public double getScanQuantity() {
		return dScanQuantity;
	}

	public void setScanQuantity(double dScanQuantity) {
		this.dScanQuantity = dScanQuantity;
	}

	/**
	 * Item contextual info is kept only in memory: getXML does not write it and resetContext does
	 * not clear it.
	 */
	public YFCElement getItemContextualInfo() {
		return eItemContextualInfo;
	}

	public void setItemContextualInfo(YFCElement eItemContextualInfo) {
		this.eItemContextualInfo = eItemContextualInfo;
	}
	
	/**
	 * Cleared by resetContext but absent from the XML, so it does not survive a getXML/setXML
	 * round trip.
	 */
	public boolean isSystemSuggested() {
		return bSystemSuggestedContainer;
	}

	public void setSystemSuggestedContainer(boolean b) {
		bSystemSuggestedContainer = b;
	}

	/**
	 * Kept across resetContext and not serialized.
	 */
	public String getShipmentIdentifier() {
		return sPrimaryShipmentIdentifier;
	}

	public void setShipmentIdentifier(String shipmentIdentifier) {
		sPrimaryShipmentIdentifier = shipmentIdentifier;
	}

	/**
	 * Like the shipment identifier, the batch flag is neither serialized nor reset.
	 */
	public boolean isBatchScanned() {
		return bBatchScanned;
	}

	public void setBatchScanned(boolean batchScanned) {
		this.bBatchScanned = batchScanned;
	}

	/**
	 * Clears the item, shipment, container, quantity, list and per-scan flags. It leaves the
	 * organization, enterprise, inventory case and pallet, manual-entry flags, shipment
	 * identifier, batch flag, inbound flag and item contextual info untouched. For example, after
	 * a reset getXML still emits the earlier OrganizationCode and LPN values, while ShipmentKey
	 * and ItemID come from null fields and Quantity is 0.
	 */
	public void resetContext() {
		bDefaultContainerNo = false;
		bDefaultContainerScm = false;
		bDefaultShipmentNo = false;
		bMultipleContainer = false;
		bMultipleShipment = false;
		bContainerContentsRequired = false;		
		// Both quantities go back to 0, so getXML then writes Quantity as 0.
		dQuantity = 0;
		dScanQuantity = 0;
		sItemID = null;
		sUOM = null;
		sProductClass = null;
		sShipmentKey = null;
		sContainerType = null;
		// Dropping both list elements means getXML afterwards emits empty ShipmentList and
		// ContainerList wrappers.
		oShipmentListElement = null;
		oContainerListElement = null;
		sItemScanned = null;
		IsScannedDataSerialNo = false;
		IsScannedDataLPN = false;
		addToContainerSuccess = false;
		bSetAddSerialQuantity = false;
		bSetRemoveSerialQuantity = false;
		bFoundError = false;
		bResetTheScreen = false;
		bSystemSuggestedContainer = false;
		sContainerStatus="";
		// The reference pack location becomes the empty string here, not null as it is on a new
		// instance.
		sRefPackLocation="";
	}

	/**
	 * @return the bIsInboundShipment
	 */
	public boolean isInboundShipment() {
		// The inbound flag is neither serialized by getXML nor cleared by resetContext.
		return bIsInboundShipment;
	}

	/**
	 * @param isInboundShipment the bIsInboundShipment to set
	 */
	public void setIsInboundShipment(boolean isInboundShipment) {
		bIsInboundShipment = isInboundShipment;
	}
	
}
