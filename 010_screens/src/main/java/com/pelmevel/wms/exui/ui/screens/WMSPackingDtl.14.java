package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.wms.util.WMSPackContext;
import com.pelmevel.ycp.ui.io.YCPWeighingScaleConnector;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.util.YFCCommon;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Packing detail panel: keeps the model's ContainerDetails lines in step with scanned items, LPNs
 * and unit-of-measure changes, and groups shipment lines into views by the buyer's do-not-mix
 * attributes.
 */
public class WMSPackingDtl extends YFCXUIPanel {
	private YCPWeighingScaleConnector _ywc=null;
	WMSPackContext ctx = new WMSPackContext();
	/**
	 * Keyed by case or pallet id; each value is a List of inventory item elements. This class only
	 * reads it, so a miss always falls through to getListOfItemsFromLPN.
	 */
	HashMap LPNMap = new HashMap();
	public JComboBox cmbLocation;
	public JComboBox cmbUOM;
	public JTextField txtActualWeight;
	public JTextField txtSKU;
	/**
	 * Subtracts dQtyToUpdate from the matching line's remaining Quantity. A negative value adds it
	 * back, e.g. 5 - (-2) = 7.
	 */
	private void updateItemTable(String sItemID, String sUOM, String sQuantity, YFCElement cntrDtlElem,double dQtyToUpdate) 
	{
		debug("begin updateItemTable"+sQuantity+"|"+dQtyToUpdate);
		YFCElement oContainer = findItemLineInModel(sItemID, sUOM, cntrDtlElem);
		if (!YFCObject.isVoid(oContainer)) {
			debug("The Container Line found --> " + oContainer.toString());
			double dQuantity = (double) Double.parseDouble(sQuantity);
			double dTotalQuantity = oContainer.getDoubleAttribute(
					"Quantity", 0);
			
			// Plain subtraction applies unless the line is already at zero, the quantity is
			// negative and the context is not system-suggested. Only in that case is the remaining
			// quantity recomputed from the shipment line.
			if(ctx.isSystemSuggested()||dTotalQuantity>0||dQtyToUpdate>=0)
			{
				dTotalQuantity -= (dQtyToUpdate);
				// Clamped at zero, so over-packing never leaves a negative Quantity; e.g. 5 - 7
				// gives 0, and the line is then dropped from ContainerDetails.
				dTotalQuantity = (dTotalQuantity < 0) ? 0 : dTotalQuantity;
				if(dTotalQuantity==0){
					getModel().getChildElement("ContainerDetails").removeChild(oContainer);
				}
			}
			else{
				YFCElement shipLineElem = getShipmentLineDetail(cntrDtlElem.getChildElement("ShipmentLine").getAttribute("ShipmentLineKey"));
				dTotalQuantity = getQuantityToPack(shipLineElem); 
				
			}
						
			// QuantityPlaced takes the scanned quantity as given, not the running total.
			oContainer.setDoubleAttribute("QuantityPlaced", dQuantity);
			oContainer.setDoubleAttribute("Quantity", dTotalQuantity);			
		}
		else if(YFCObject.isVoid(cntrDtlElem)){
			showErrorMessage(getString("Scanned_Item_Doesnot_Belong_To_This_Shipment_Or_Container"));
            setFocus(txtSKU);
			
		}
		else if(dQtyToUpdate<0){
			YFCElement oCntrDtls = getModel().getChildElement("ContainerDetails");
			if(!YFCObject.isVoid(oCntrDtls)){
				YFCElement oCntrDtl = (YFCElement)oCntrDtls.importNode(cntrDtlElem);
				YFCElement shipLineElem = getShipmentLineDetail(oCntrDtl.getChildElement("ShipmentLine").getAttribute("ShipmentLineKey"));
				double dQtyToPack = getQuantityToPack( shipLineElem);
				oCntrDtl.setDoubleAttribute("Quantity", dQtyToPack);
			}
		}
	}

	/**
	 * Remaining quantity = shipment line Quantity minus every QuantityPlaced under its
	 * ContainerDetails, with a missing attribute counted as 0. For example 10 - (3 + 4) = 3. The
	 * result is not clamped and can be negative.
	 */
	private double getQuantityToPack(YFCElement shipLineElem) 
	{
		double dQtyToPack =shipLineElem.getDoubleAttribute("Quantity");
		for(Iterator i=shipLineElem.getChildElement("ContainerDetails").getChildren(); i.hasNext();){
			YFCElement cntrDtlElem = (YFCElement)i.next();
			dQtyToPack-=cntrDtlElem.getDoubleAttribute("QuantityPlaced",0);
		}
		
		debug("inside getQuantityToPack, returning :"+dQtyToPack);
		return dQtyToPack;
	}
	
	
	/**
	 * Returns true when no case or pallet is in the context, or when the LPN yields no items. It
	 * returns false only when the LPN has items but none matches this line's ItemID, ProductClass
	 * and UnitOfMeasure. A case id takes priority over a pallet id.
	 */
	boolean canAdd(YFCDocument oProcessDoc,YFCElement oContainerDetails){
		List oItemList = null;
		if(!YFCObject.isVoid(ctx.getInventoryCase())||!YFCObject.isVoid(ctx.getInventoryPallet()))
		{
			if(ctx.getInventoryCase()!=null){
				if(LPNMap.containsKey(ctx.getInventoryCase())){
					oItemList =(List) LPNMap.get(ctx.getInventoryCase());
				}
				else{
				oItemList = getListOfItemsFromLPN(oProcessDoc,"CaseId",ctx.getInventoryCase(),true);
				}
			}
			else 
				if(ctx.getInventoryPallet()!=null){
					if(LPNMap.containsKey(ctx.getInventoryPallet())){
						oItemList =(List) LPNMap.get(ctx.getInventoryPallet());
					}
					else{
					 oItemList = getListOfItemsFromLPN(oProcessDoc,"PalletId",ctx.getInventoryPallet(),true);
					}
				}
			if(!YFCObject.isVoid(oItemList) && oItemList.size()>0){
				double dTotalQuantity = 0.0;
				boolean bItemFound = false;
				for (Iterator oIter = oItemList.iterator(); oIter.hasNext();) {
					// Over here, I've to iterate through the List to get all the quantity of the same Item
					YFCElement oInvItemElement = (YFCElement) oIter.next();
					if (YFCCommon.equals(oContainerDetails.getAttribute("ItemID"),oInvItemElement.getAttribute("ItemID"))){
						if (YFCCommon.equals(oContainerDetails.getAttribute("ProductClass"),oInvItemElement.getAttribute("ProductClass"))) {
							if (YFCCommon.equals(oContainerDetails.getAttribute("UnitOfMeasure"),oInvItemElement.getAttribute("UnitOfMeasure"))){
								dTotalQuantity += oInvItemElement.getDoubleAttribute("Quantity");
								bItemFound = true;
							}
						}
					}
				}
				// The summed LPN quantity is capped at the line quantity; e.g. LPN rows of 4 and 3
				// against a line of 5 give 5.
				double dShipmentLineQuantity = oContainerDetails.getDoubleAttribute("Quantity");
				if(dShipmentLineQuantity<dTotalQuantity){
					dTotalQuantity = dShipmentLineQuantity;
				}
				
				if(bItemFound){
					/* This part will be executed only when an LPN was not entered manually, and the Quantity will be 
					 * set to the LPN Quantity. 
					 */
					if(((ctx.getInventoryCase()==null || ctx.getManuallyEnteredInventoryCase())&&(ctx.getInventoryPallet()==null || ctx.getManuallyEnteredInventoryPallet()))==false){
						/*
						 * All the packing is being done through LPN
						 */
						oContainerDetails.setAttribute("Quantity",dTotalQuantity);						
						oContainerDetails.setAttribute("AlreadyUpdatedFromLPN","Y");
					}
					return true;
				}				
				return false;
			}						
		}
		return true;
	}
	/**
	 * ContainerDetails is detached while views are tried and re-imported if none gets rendered, so
	 * a failed match leaves the model as it was.
	 */
	private boolean suggestItemsPanel(YFCDocument oProcessDoc,
			String sShipmentKey, List oItemList, YFCElement oLinesElement,boolean bSetView) {
		YFCElement oTempContainerDetails = null;
		if(getModel().getChildElement("ContainerDetails")!=null){
			oTempContainerDetails = getModel().getChildElement("ContainerDetails");
			getModel().removeChild(getModel().getChildElement("ContainerDetails"));
			}


		if (!YFCObject.isVoid(oLinesElement)) {
			// Now iterate over the general elements
			HashMap hListOfItemPanels = new HashMap(oLinesElement.getIntAttribute(
					"TotalNumberOfRecords"));
			ArrayList temp;
			for (Iterator oIter = oLinesElement.getChildren(); oIter
					.hasNext();) {
				YFCElement oLineElement = (YFCElement) oIter.next();
				// Based on the Elements, this Hash Map Key is being generated
				String sKey = getKeyForTable(getBuyerLevelCompliance(
						sShipmentKey, ctx.getContainerType()),
						oLineElement);
				// canAdd is checked only for the first line of each group. Later lines with the
				// same key are always added, even to a group whose first line was refused.
				if (!hListOfItemPanels.containsKey(sKey)) {
					hListOfItemPanels.put(sKey, new ArrayList());
					temp = (ArrayList) hListOfItemPanels.get(sKey);
					if(canAdd(oProcessDoc,oLineElement)){
						updateSerialInfo(oLineElement,oProcessDoc);
						addShipmentLineToList(oProcessDoc,temp, oLineElement);	
					}
					
				} else {
					temp = (ArrayList) hListOfItemPanels.get(sKey);
					updateSerialInfo(oLineElement,oProcessDoc);
					addShipmentLineToList(oProcessDoc,temp, oLineElement);
				}
			}
			Collection cSetOfViews = hListOfItemPanels.values();
			Iterator oIter1 = cSetOfViews.iterator();

			while (oIter1.hasNext()) {
				// The generated view is the ArrayList only
				ArrayList aView = (ArrayList) oIter1.next();
				// I have a preloaded List, and I've to check for this View as
				// these items are available here or not
				boolean bCorrectView = true;
				// A view is correct only if every item in oItemList (by ItemID and UnitOfMeasure)
				// appears in it.
				for (Iterator oIter11 = oItemList.iterator(); oIter11.hasNext();) {
					// So basically my iteration ends only when all the items
					// are present
					YFCElement oItemContextualInfo = (YFCElement) oIter11.next();
					boolean bItemPresentInThisView = false;
					List excludedLineList=new ArrayList();
					// Here over I've to iterate through the view to check for
					// the contexts
					debug("The Item Contextual info while taking it from shipment lines -->"
							+ oItemContextualInfo.toString());
					for (Iterator oIterArrayList = aView.iterator(); oIterArrayList
							.hasNext();) {
						// Here, I've iterate over ArrayList, and over here only
						// I've to set every type of value
						YFCElement oLineElement = (YFCElement) oIterArrayList
								.next();	
						// Now we've to get the quantity already used, and it should be substracted
						double dQty=getQuantityExcldPackedQuantity(oLineElement);
						// Fully packed lines are skipped on this pass, so they never receive
						// DisplayItemId. They are still counted as present by the second pass
						// below.
						if(dQty<=0){
							excludedLineList.add(oLineElement);
							continue;
						}
							if (YFCObject.equals(oLineElement
									.getAttribute("ItemID"),
									oItemContextualInfo
											.getAttribute("ItemID"))) {
								if (YFCObject.equals(oLineElement
										.getAttribute("UnitOfMeasure"),
										oItemContextualInfo
												.getAttribute("UnitOfMeasure"))) {
									if(YFCObject.isVoid(oLineElement
											.getAttribute("DisplayItemId"))){
										oLineElement.setAttribute("DisplayItemId",
												oItemContextualInfo.getAttribute("DisplayItemId"));
										if (!YFCObject.isNull(oItemContextualInfo.getAttribute("ItemDesc"))) 
											oLineElement.setAttribute("ItemDesc",oItemContextualInfo.getAttribute("ItemDesc"));						
									}
									
									bItemPresentInThisView = true;
									debug("Item present in the view under the line-->"
											+ oLineElement);
									break;
								}
							}
					}
					if (!bItemPresentInThisView) {
						for (Iterator excludeLineIter=excludedLineList.iterator(); excludeLineIter.hasNext();) {
							YFCElement oLineElement =(YFCElement) excludeLineIter.next();
							if (YFCObject.equals(oLineElement.getAttribute("ItemID"),oItemContextualInfo.getAttribute("ItemID"))) {
								if (YFCObject.equals(oLineElement.getAttribute("UnitOfMeasure"),oItemContextualInfo.getAttribute("UnitOfMeasure"))) {
									bItemPresentInThisView = true;
									debug("Item present in the view under the line-->"
											+ oLineElement);
									break;
									
								}
							}
						}
						
						// Means this item didn't match with any of the item in the aView so due to this this view is a wrong one
						if(!bItemPresentInThisView){
							debug("Item not present in this view --> "
									+ aView.toString());
							bCorrectView = false;
							break;
						}
					}
				}// Now I've iterated over all the items present in the order and ShipmentContextual info too
				
				// The first correct view wins. HashMap value order is not defined, so when several
				// groups match, which one is rendered is not fixed.
				if (bCorrectView) {
					// Now I've to render this portion for this particular aView
					// This is the correct portion, whose contextual info
					// matches to the items present in final view
					debug("All the items are present in this view -->"
							+ aView.toString());
					// For LPN scans with bSetView false, the matching view is found but not
					// rendered.
					if(ctx.IsScannedDataLPN() && !bSetView){
						break;
					}
					refreshInventoryStatusList(oProcessDoc);
					setViewToItemDetails(oProcessDoc,aView);
					break;
				}
			}
			// Returns false only for non-LPN scans where no view filled ContainerDetails.
			if(!ctx.IsScannedDataLPN() && YFCObject.isNull(getModel().getChildElement("ContainerDetails"))){
				getModel().importNode(oTempContainerDetails);
				return false;
			}
		}
		if(ctx.IsScannedDataLPN() && YFCCommon.isVoid(getModel().getChildElement("ContainerDetails"))){
			getModel().importNode(oTempContainerDetails);
		}
		return true;
	}
	
	
/**
 * Unlike the overload above, every group is written into the same ContainerDetails element. It is
 * created on the first pass and reused afterwards.
 */
private void suggestItemsPanel(YFCDocument oProcessDoc,String sShipmentKey,YFCElement oLinesElement){
	if (!YFCObject.isVoid(oLinesElement)) {
		oLinesElement = getConsolidatedShipmentLines(oLinesElement);
		// Now iterate over the general elements
		HashMap hListOfItemPanels = new HashMap(oLinesElement.getIntAttribute("TotalNumberOfRecords"));
		ArrayList temp;
		for (Iterator oIter = oLinesElement.getChildren(); oIter.hasNext();) {
			YFCElement oLineElement = (YFCElement) oIter.next();
			// Based on the Elements, this Hash Map Key is being generated
			String sKey = getKeyForTable(getBuyerLevelCompliance(sShipmentKey, ctx.getContainerType()),oLineElement);
			if (!hListOfItemPanels.containsKey(sKey)) {
				hListOfItemPanels.put(sKey, new ArrayList());
				temp = (ArrayList) hListOfItemPanels.get(sKey);
				
				if(canAdd(oProcessDoc,oLineElement)){
					updateSerialInfo(oLineElement,oProcessDoc);
					addShipmentLineToList(oProcessDoc,temp, oLineElement);	
				}
				
			} else {
				temp = (ArrayList) hListOfItemPanels.get(sKey);
				updateSerialInfo(oLineElement,oProcessDoc);
				addShipmentLineToList(oProcessDoc,temp, oLineElement);
			}
		}
		Collection cSetOfViews = hListOfItemPanels.values();
		refreshInventoryStatusList(oProcessDoc);
		Iterator oIter1 = cSetOfViews.iterator();
		while (oIter1.hasNext()) {
			// The generated view is the ArrayList only
			ArrayList aView = (ArrayList) oIter1.next();
			if (getModel().getChildElement("ContainerDetails") == null) {
				debug("Setting the view initially");
				setViewToContainerDetails(getModel().createChild("ContainerDetails"),aView);
			}
			else {
				debug("Setting the views again and again");
				setViewToContainerDetails(getModel().getChildElement("ContainerDetails"),aView);
			}
			
		}
		defaultItemTable(oProcessDoc,getModel().getChildElement("ContainerDetails"));
	}
}

	/**
	 * Only the keys (attribute names) are used; values are always "Y". Container types other than
	 * Case or Pallet, or a shipment without DoNotMixAttributes, give an empty map.
	 */
	private HashMap getBuyerLevelCompliance(String sShipmentKey,
			String sContainerType) {
		// Here over, we've to collect the do-not-mix attribute names and return them
		HashMap hDummyHashMap = new HashMap(3);
		YFCElement oShipmentElement = getModel()
				.getChildElement("Shipment");
		if ((!YFCObject.isVoid(oShipmentElement))&&(!YFCObject.isVoid(oShipmentElement.getChildElement("DoNotMixAttributes")))) {
				YFCElement oDoNotMixElement = null;
				if (YFCCommon.equals(sContainerType, "Case")) {
					oDoNotMixElement = oShipmentElement.getChildElement("DoNotMixAttributes").getChildElement(
							"DoNotMixAttributesForCase");
				} else if (YFCCommon.equals(sContainerType, "Pallet")) {
					oDoNotMixElement = oShipmentElement.getChildElement("DoNotMixAttributes").getChildElement(
							"DoNotMixAttributesForPallet");
				}
			if (!YFCObject.isVoid(oDoNotMixElement)) {
				for (Iterator oIter = oDoNotMixElement.getChildren(); oIter.hasNext();) {
					YFCElement oDoNotMixAttributeElement = (YFCElement) oIter.next();
					hDummyHashMap.put(oDoNotMixAttributeElement.getAttribute("Name"),
							"Y");
				}
			}
		}
		return hDummyHashMap;
	}
	/**
	 * Shows the scale reading in the weight field, formatted for the user's locale.
	 */
	void getTheWeight(){    	
    	this.txtActualWeight.setText(getLocalizedStringFromDoubleString(String.valueOf(_ywc.getWeight())));
    }

	/**
	 * Returns "" when no location is selected.
	 */
	private String getPackStationLocation(){
		
		// Now I've to extract the Pack Station Id from the selected location
		
		String sLocationId = "";        	
		YFCElement eqpElement = (YFCElement)cmbLocation.getSelectedItem();
		if(eqpElement!=null){
			sLocationId = eqpElement.getAttribute("LocationId"); 

		}
		return sLocationId;
	}
	
	
	private String getContainerSizeCode() {
		if (!YFCObject.isVoid(getModel().getChildElement(
				"Container"))) {
			return getModel().getChildElement("Container")
					.getAttribute("ContainerSizeCode");
		}
		return null;
	}
		
	/**
	 * One segment per do-not-mix attribute, each followed by a comma, with "N" for a void value.
	 * With LotNumber = L1 and a void second attribute the key is "L1,N,". A void value and a
	 * literal "N" give the same key, and an empty map gives "", putting all lines in one group.
	 */
	private String getKeyForTable(HashMap hBuyerLevelCpmpliance,YFCElement oShipmentLineElement){
		// This Key Generation is a bit complex as, it depends on dynamic counts
		StringBuffer sKey = new StringBuffer();
		Set doNotMixSet=hBuyerLevelCpmpliance.keySet();
		for(Iterator oIter=doNotMixSet.iterator();oIter.hasNext();){
			String sDoNotMixAttribute=(String)oIter.next();
			if(YFCObject.isVoid(oShipmentLineElement.getAttribute(sDoNotMixAttribute))){
				sKey.append("N");
			}
			else{
				sKey.append(oShipmentLineElement.getAttribute(sDoNotMixAttribute));
			}
			sKey.append(",");
		}
		debug("The key generated is --->"+sKey);
		return sKey.toString();
	} 

	
	/**
	 * Returns null without calling the API when the container has no ShipmentContainerKey.
	 */
	private YFCDocument callGetShipmentContainerDetails(){
		YFCDocument oContainerDoc = YFCDocument.createDocument("Container");
		YFCElement oContainerElement = oContainerDoc.getDocumentElement();
		if (!YFCObject.isVoid(getContainerElement().getAttribute("ShipmentContainerKey"))) {
			oContainerElement.setAttribute("ShipmentContainerKey", getContainerElement()
					.getAttribute("ShipmentContainerKey"));
		    return getAPIOutput("getShipmentContainerDetails",oContainerDoc);
		}
		return null;
	}
	/**
	 * Multiplies by the conversion factor of the first matching UOM; e.g. 2 in a UOM with factor
	 * 12 gives 24. Without a match the quantity is returned unconverted, or 0 if no UOM is
	 * selected. A non-numeric sQuantity throws NumberFormatException.
	 */
	private double getCorrectQuantity(String sNewUOM, String sQuantity) {
		// Convert the quantity with the conversion factor of the matching UOM
		// in the model's item UOM list
		YFCElement oItemUOMListElement = null;
		double dTempQuantity = (double) Double.parseDouble(sQuantity);
		if (!YFCObject.isVoid(getModel().getChildElement("ItemUOMList"))) {
			oItemUOMListElement = getModel().getChildElement("ItemUOMList");
		} 
		debug("Initial Quantity is ---> " + dTempQuantity);
		if (!YFCObject.isVoid(oItemUOMListElement)) {
			for (Iterator oIter = oItemUOMListElement.getChildren(); oIter.hasNext();) {
				YFCElement oItemUOMElement = (YFCElement)oIter.next();
				if (YFCObject.equals(oItemUOMElement.getAttribute("UnitOfMeasure"), sNewUOM)) {
					debug("The conversion factor is-->"+ oItemUOMElement.getDoubleAttribute("Quantity"));
					debug("Calculated is-->"+ dTempQuantity * oItemUOMElement.getDoubleAttribute("Quantity"));
					return  dTempQuantity * oItemUOMElement.getDoubleAttribute("Quantity");
				}
			}
		}
		if (((YFCElement) cmbUOM.getSelectedItem()) == null) {
			return 0;
		}
		else{
			return Double.parseDouble(sQuantity);
		}

	}

	
	/**
	 * Returns the first line matching ItemID and UnitOfMeasure, and records its ProductClass in
	 * the context. ContainerDetails must exist in the model.
	 */
	private YFCElement findItemLineInModel(String sItemIDToFind, String sUOMToFind){
		YFCElement oContainerDetails = getModel().getChildElement(
				"ContainerDetails");
		for (Iterator oIter = oContainerDetails.getChildren(); oIter.hasNext();) {
			YFCElement oContainerDetail = (YFCElement) oIter.next();
			debug("findItemLineInModel: Iterating in the Loop to find the container Line");
			debug("We compared Items-->"
					+ oContainerDetail.getAttribute("ItemID") +" with "+ sItemIDToFind);
			debug("We compared UOM--->"
					+ oContainerDetail.getAttribute("UnitOfMeasure") + " with "+sUOMToFind);
			if (YFCObject.equals(oContainerDetail
					.getAttribute("ItemID"), sItemIDToFind)) {
				if (YFCObject.equals(oContainerDetail
						.getAttribute("UnitOfMeasure"), sUOMToFind)) {
				   // Now we've to check for serial numbers also
				   // When the model's serial list holds a RequestedSerialNo,
				   // only the line with the same RequestedSerialNo matches
					String sRequestedSerialNo = null;
					if ((getModel().getChildElement("SerialList")!= null) && (getModel().getChildElement("SerialList").hasChildNodes())&&(!YFCObject.isVoid(getModel().getChildElement("SerialList").getChildElement("SerialDetail")))) {
						sRequestedSerialNo = getModel().getChildElement("SerialList").getChildElement("SerialDetail").getAttribute("RequestedSerialNo");
					} 
					
					if(sRequestedSerialNo!=null && !YFCCommon.equals("", sRequestedSerialNo)) {
						String sContainerRequestedSerialNo = oContainerDetail.getAttribute("RequestedSerialNo");
						// The shipment line's serial is consulted only when the detail has no
						// RequestedSerialNo attribute at all.
						if(sContainerRequestedSerialNo == null && oContainerDetail.getChildElement("ShipmentLine") != null) {
							sContainerRequestedSerialNo = oContainerDetail.getChildElement("ShipmentLine").getAttribute("RequestedSerialNo");
						}
						if(YFCCommon.equals(sRequestedSerialNo,sContainerRequestedSerialNo)){
							ctx.setProductClass(oContainerDetail.getAttribute("ProductClass"));
							return oContainerDetail;
					    }
					}
					else{
						ctx.setProductClass(oContainerDetail.getAttribute("ProductClass"));
						return oContainerDetail;
					}
				}
			}
		}
		return null;
	}
	/**
	 * Matches on the full extended key rather than item and UOM alone, and does not set the
	 * context's product class.
	 */
	private YFCElement findItemLineInModel(String sItemIDToFind, String sUOMToFind, YFCElement extraAttrElem){
		if( YFCObject.isVoid(extraAttrElem) )
			return findItemLineInModel(sItemIDToFind, sUOMToFind);
		// Writes ItemID and UnitOfMeasure onto the caller's element so that both keys are built
		// from the same attributes.
		extraAttrElem.setAttribute("ItemID", sItemIDToFind);
		extraAttrElem.setAttribute("UnitOfMeasure", sUOMToFind);		
		String sKeyToFind = getExtendedItemKey(extraAttrElem, extraAttrElem.getChildElement("ShipmentLine"), true);
		// I've to iterate over the model elements and than compare them
		debug("trying to find in model "+sKeyToFind+"|"+extraAttrElem);
		YFCElement oContainerDetails = getModel().getChildElement("ContainerDetails");
		debug("Iterating in the Loop to find the container Line");
		for (Iterator oIter = oContainerDetails.getChildren(); oIter
				.hasNext();) {
			YFCElement oContainerDetail = (YFCElement) oIter.next();
			String sKey =getExtendedItemKey(oContainerDetail, oContainerDetail.getChildElement("ShipmentLine"), true);
			debug("sKey : "+sKey);
			debug("comparing model Item elem -->"+oContainerDetail);
			if(YFCObject.equals(sKeyToFind, sKey))
				return oContainerDetail;
			}
		return null;
	}
}
