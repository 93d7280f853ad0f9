package com.pelmevel.wms.business.barcode;

import com.pelmevel.shared.dbclasses.YFS_Asyncronous_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.dbi.YFS_Asyncronous_Request;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSGetLPNDetails;
import com.pelmevel.ycp.business.barcode.YCPBarcodeTranslatorImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * In order to translate WMS LPN, this class is used.
 */
public class WMSLPNTranslator extends YCPBarcodeTranslatorImpl {

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSLPNTranslator.class);


    /**
     * Returns no element. getDataOutput in this class builds the whole output itself and does not
     * call this.
     */
    public YFCElement translateOneObject(YFCElement translationElement, Object dataObject) {
        return null;
    }


    /**
     * Returns no list. getDataOutput ignores the list it is given, so nothing here is read.
     */
    public List getDataList() {
        return null;
    }

    /**
     * Method to get the LPN type.
     *
     * @return String containing LPN type.
     */
    public String getLPNType() {
        /*
         * The LPN type is the barcode source with its last two characters removed.
         */
        return getBarCodeSource().substring(0, getBarCodeSource().length() - 2);
    }


    /**
     * This method fills in the LPN information into the translation element
     *
     * @param oTranslation Translated Element where the LPN information has to be put into.
     * @param oLpnhdr      Header of the LPN information in WMSInventoryStruct format.
     */
    public void fillLpnInfo(YFCElement oTranslation, WMSInventoryStruct oLpnhdr) {

        //Create LPN Contextual Info
        YFCElement oContainerContextualElem = oTranslation.createChild("ContainerContextualInfo");

        //Set lpn attributes
        oContainerContextualElem.setAttribute("LPNNo", oLpnhdr.sLPN);
        oContainerContextualElem.setAttribute("LPNType", oLpnhdr.sLPNType);
        oContainerContextualElem.setAttribute("IsOutboundContainer", oLpnhdr.sIsOutboundContainer);

        //See if there are any offline transactions pending for the LPN.
        boolean isBGRequestsPending = isBackgroundRequestPending(getContext(), oLpnhdr
                .getLPN_Hdr().getTransaction_Request_No());
        // This is true when at least one matching asynchronous request row exists.
        oContainerContextualElem.setAttribute("IsBackgroundRequestsPending", isBGRequestsPending);

        //Let the LPN type helper adjust the container element
        WMSLPNTypeHelper.getInstance().massageOutputElement(getContext(), oContainerContextualElem);

        //Create context element
        YFCElement oContextualElem = oTranslation.createChild("ContextualInfo");

        //Set the organization information
        oContextualElem.setAttribute("OrganizationCode", oLpnhdr.sInventoryOrgCode);
        //Fall back to the inventory organization code when no enterprise code is given
        String sEnterpriseCode = getEnterpriseCode();
        if (YFCObject.isVoid(sEnterpriseCode)) {
            sEnterpriseCode = oLpnhdr.sInventoryOrgCode;
        }
        // The guard avoids building the log string when debug is off.
        if (cat.isDebugEnabled()) {
            cat.debug("Enterprise code set to:" + sEnterpriseCode);
        }
        oContextualElem.setAttribute("EnterpriseCode", sEnterpriseCode);

        //create location info
        YFCElement oLcnContextualElem = oTranslation.createChild("LocationContextualInfo");

        //Set the location information.
        oLcnContextualElem.setAttribute("LocationId", oLpnhdr.sLocationId);
    }

    /**
     * To check if background requests are pending
     */
    private boolean isBackgroundRequestPending(YFSContext context, String transaction_Request_No) {

        // A void transaction request number is reported as not pending, and no query is run.
        if (YFCObject.isVoid(transaction_Request_No)) {
            return false;
        }

        // Requests that have failed this many times no longer count as pending.
        int iMaxErrorCount = YFCConfigurator.getInstance().getIntProperty(
                "yfs.offline.tranerrorcount", 20);
        // Only requests for this transaction number with ErrorCount below the limit are counted.
        // With the default of 20, a request at ErrorCount 19 still counts as pending and one at 20
        // does not.
        PLTQueryBuilder builder = isBackgroundRequestPending(new PLTQueryBuilder(),transaction_Request_No, iMaxErrorCount);
        
        int count = YFS_Asyncronous_RequestDBHome.getInstance().countWithWhere(context,builder);
        return (count > 0);
    }
    
    /**
     * Appends both conditions to the given builder and returns that same builder. Running the
     * query is left to the caller.
     */
    PLTQueryBuilder isBackgroundRequestPending(PLTQueryBuilder builder, String transaction_Request_No,
    		int iMaxErrorCount){
        builder.appendString((YFS_Asyncronous_Request.getTableCode() + "." + YFS_Asyncronous_RequestDBHome
                .getInstance().getColumnName("TransactionRequestNo")), "=", transaction_Request_No);

        builder.appendAND().appendInteger(
                (YFS_Asyncronous_Request.getTableCode() + "." + YFS_Asyncronous_RequestDBHome
                .getInstance().getColumnName("ErrorCount")), "<",    iMaxErrorCount);                  
        
    	return builder;
    }

    /**
     * Fill Item information
     *
     * @param oTranslation
     * @param oLpnInventoryList List<WMSInventoryStruct>
     */
    public void fillItemInfo(YFCElement oTranslation, List oLpnInventoryList) {

        //Create a hashmap of all the items in the LPN
        HashMap oItemMap = new HashMap();
        // These maps are used as sets, with each value stored under itself as the key.
        HashMap oUomMap = new HashMap();
        HashMap oProductClassMap = new HashMap();
        double dQuantity = 0.0D;
        WMSInventoryStruct oInvStruct;

        for (Iterator lpnInventoryIterator = oLpnInventoryList.iterator(); lpnInventoryIterator
                .hasNext();) {

            oInvStruct = (WMSInventoryStruct) lpnInventoryIterator.next();

            //The quantity in a lpn is the sum of the item quantities in the LPN.
            if (!YFCObject.isVoid(oInvStruct.sItemId)) {
                // Quantity is summed only over records that have an item id. Records without one
                // add nothing to the total.
                dQuantity += oInvStruct.dQuantity;
                if (!oItemMap.containsKey(oInvStruct.sItemId)) {
                    oItemMap.put(oInvStruct.sItemId, oInvStruct.sItemId);
                }
            }

            //collect the distinct units of measure
            if (!YFCObject.isVoid(oInvStruct.sUOM) && !oUomMap.containsKey(oInvStruct.sUOM)) {
                oUomMap.put(oInvStruct.sUOM, oInvStruct.sUOM);
            }

            //collect the distinct product classes
            if (!YFCObject.isVoid(oInvStruct.sProductClass)
                    && !oProductClassMap.containsKey(oInvStruct.sProductClass)) {
                oProductClassMap.put(oInvStruct.sProductClass, oInvStruct.sProductClass);
            }
        }

        // ItemContextualInfo is created only when exactly one item id and exactly one UOM were
        // found. An LPN with mixed items or units, or with no item ids at all, gets no item
        // element.
        if (oItemMap.size() != 1 || oUomMap.size() != 1) {
            return;
        }

        //Create item element
        YFCElement oItemContextualElem = oTranslation.createChild("ItemContextualInfo");

        String sItemId;
        // The map holds exactly one entry here, so the loop runs once. The setAttribute call in
        // the update clause runs after the body has assigned sItemId.
        for (Iterator itemIterator = oItemMap.keySet().iterator(); itemIterator.hasNext(); oItemContextualElem
                .setAttribute("ItemID", (String) oItemMap.get(sItemId))) {
            sItemId = (String) itemIterator.next();
        }

        String sUOM;
        // The same one-pass loop as for the item id. The UOM map is known to hold a single entry.
        for (Iterator uomIterator = oUomMap.keySet().iterator(); uomIterator.hasNext(); oItemContextualElem
                .setAttribute("InventoryUOM", (String) oUomMap.get(sUOM))) {
            sUOM = (String) uomIterator.next();
        }

        //The Products class will be set only if the LPN has a single product class.
        if (oProductClassMap.size() == 1) {

            String sProductClass;
            // This runs once, because the size check above guarantees a single product class.
            for (Iterator productClassIterator = oProductClassMap.keySet().iterator(); productClassIterator
                    .hasNext(); oItemContextualElem.setAttribute(
                    "ProductClass", (String) oProductClassMap.get(sProductClass))) {
                sProductClass = (String) productClassIterator.next();
            }

        }

        //Update the quantity
        oItemContextualElem.setAttribute("Quantity", dQuantity);
        // ContainerQuantity is always the same summed value as Quantity.
        oItemContextualElem.setAttribute("ContainerQuantity", dQuantity);

        //Fill attributes for the item in the inventory
        fillItemInventoryInfo(oLpnInventoryList, oItemContextualElem);

    }

    /**
     * Fill Item information
     *
     * @param oLpnInventoryList    List<WMSInventoryStruct>
     * @param oItemContextualElem
     */
    private void fillItemInventoryInfo(List oLpnInventoryList, YFCElement oItemContextualElem) {

        int iInventoryElemCount = 0;

        YFCElement elemInventory = null;
        for (Iterator inventoryIterator = oLpnInventoryList.iterator(); inventoryIterator.hasNext();) {

            WMSInventoryStruct oInvStruct = (WMSInventoryStruct) inventoryIterator.next();
            // A new element is built for every record, but only the last one is kept in
            // elemInventory.
            elemInventory = oInvStruct.getXML(oItemContextualElem.getOwnerDocument(),
                    getTemplateForInventoryInfo(), "Inventory");
            // If any record yields no element, the method returns at once. Nothing is appended and
            // MultipleSummaryAttributes is not set, even for records already processed.
            if (YFCObject.isVoid(elemInventory)) {
                //No inventory element could be built.
                return;
            }

            //Add the receipt number when the inventory has a receipt.
            if (!YFCObject.isVoid(oInvStruct.sReceiptHeaderKey)) {
                YFS_Receipt_Header oRecpt = OMPFactory.getCache(getContext()).getReceiptHeader(
                        getContext(), oInvStruct.sReceiptHeaderKey, null, null, null, false);

                // When no receipt header is found for the key, no Receipt child is added.
                if (oRecpt != null) {
                    YFCElement elemReceipt = elemInventory.createChild("Receipt");
                    elemReceipt.setAttribute("ReceiptNo", oRecpt.getReceipt_No());
                }
            }

            //Fetch tag information from the inventory items
            //Tag details are added only if the inventory has an inventory tag.
            YFCElement elemTag = getTagInfoForSingleSKULPN(oInvStruct);
            if (!YFCElement.isVoid(elemTag)) {
                YFCElement elemTagDetail = elemInventory.createChild("TagDetail");
                //Set all the attributes
                elemTagDetail.setAttributes(elemTag.getAttributes());

                //Set the extended element information
                //The extended elements will be created as children for a new tag detail element
                if (!YFCObject.isVoid(elemTag.getChildElement("Extn"))) {
                    elemTagDetail.createChild("Extn").setAttributes(
                            elemTag.getChildElement("Extn").getAttributes());
                }
            }

            //The serial template will be populated only if the quantity of the LPN
            //is 1 and there is serial information in the global serial table for the
            //LPN.
            if (oItemContextualElem.getDoubleAttribute("Quantity") == 1.0D) {
                // This depends on fillItemInfo setting Quantity before calling this method. Only
                // the first serial in the list is copied.
                YFCElement elemSerial = getSerialListForSingleSKULPN(oInvStruct);
                if (!YFCElement.isVoid(elemSerial) && !YFCObject.isVoid(elemSerial.getFirstChildElement())) {
                    YFCElement elemSerialDetail = elemInventory.createChild("SerialDetail");
                    //pick up the first element from the serial number list and set the attributes
                    elemSerialDetail.setAttributes(elemSerial.getFirstChildElement().getAttributes());
                }
            }
            // Counts only the records that produced an inventory element.
            iInventoryElemCount++;
        }

        //If there is just one inventory record then show it at this level.
        //Else tell that there are multiple items in the container.
        //The inventory info element will be added as child to this element if only
        //a single record is populated.
        if (iInventoryElemCount == 1) {
            // With a single record, elemInventory is that record's element. When there are
            // several, none of the built elements are appended.
            oItemContextualElem.appendChild(elemInventory);
        } else if (iInventoryElemCount > 1) {
            //If there is more than one inventory record then set the flag
            //to tell the client that there are multiple attributes
            oItemContextualElem.setAttribute("MultipleSummaryAttributes", "Y");
        }
    }

    /**
     * Returns the tag details of the inventory, or null if it has no inventory tag key.
     *
     * @param oInvStruct Inventory information of the LPN structure
     * @return YFCElement containing the template as below
     *         <p/>
     *         <TagDetail .../>
     */
    private YFCElement getTagInfoForSingleSKULPN(WMSInventoryStruct oInvStruct) {

        YFCElement elemTag = null;
        if (!YFCObject.isVoid(oInvStruct.sInventoryTagKey)) {

            // The selected row is used directly to build the tag XML.
            YFS_Inventory_Tag oIT = YFS_Inventory_TagDBHome.getInstance().selectWithPK(getContext(),
                    oInvStruct.sInventoryTagKey);
            YFCDocument docTag = YFCDocument.createDocument("TagDetail");
            YFCElement elemTempate = getTemplateForTag();

            //load the inventory tag object to the template.
            elemTag = oIT.getXML(docTag, elemTempate);

        }

        // This is null when the inventory has no tag key.
        return elemTag;
    }

    /**
     * Returns the list of serial numbers of the inventory item on the LPN.
     *
     * @param oInvStruct Inventory information of the LPN structure
     * @return SerialList element, or null if no serial numbers were found
     */
    private YFCElement getSerialListForSingleSKULPN(WMSInventoryStruct oInvStruct) {

        YFCElement elemSerialList = null;

        //Make sure that the inventory item key is not void.
        if (YFCObject.isVoid(oInvStruct.sInventoryItemKey)) {
            return elemSerialList;
        }
        
						// The where clause always filters on the inventory item key. Ship node and
						// LPN filters are added only when those values are present.
						PLTQueryBuilder builder = getSerialListForSingleSKULPN(new PLTQueryBuilder(), oInvStruct);
        //Search for records in the table with the serial information.
        List oSerialList = YFS_Global_Serial_NumDBHome.getInstance().listWithWhere(getContext(),builder,
                Integer.MAX_VALUE);

        // A void or empty result leaves the return value null. Callers treat that as "no serial".
        if (!YFCObject.isVoid(oSerialList) && oSerialList.size() > 0) {

            elemSerialList = YFCDocument.createDocument("SerialList").getDocumentElement();

            YFS_Global_Serial_Num oGSN;
            // Every serial row found is appended, because the query has no row limit. The append
            // runs in the update clause after oGSN is assigned.
            for (Iterator serialIterator = oSerialList.iterator(); serialIterator.hasNext(); elemSerialList
                    .appendChild(oGSN.getXML(elemSerialList.getOwnerDocument(), getTemplateForSerial()))) {
                oGSN = (YFS_Global_Serial_Num) serialIterator.next();
            }

        }
        return elemSerialList;
    }

			PLTQueryBuilder getSerialListForSingleSKULPN(PLTQueryBuilder builder,
					WMSInventoryStruct oInvStruct) {
					builder.appendString("INVENTORY_ITEM_KEY", "=",
							oInvStruct.sInventoryItemKey);

					if (!YFCObject.isVoid(oInvStruct.sShipNode)) {
							builder.appendAND().appendString("SHIPNODE_KEY", "=",
									oInvStruct.sShipNode);
					}

					// LPN type is added only together with the LPN number.
					if (!YFCObject.isVoid(oInvStruct.sLPN)) {
							builder.appendAND().appendString("LPN_NO", "=",
									oInvStruct.sLPN);
							builder.appendAND().appendString("LPN_TYPE", "=",
									oInvStruct.sLPNType);
					}
				return builder;
			}

    /**
     * Get the template for the tag details
     *
     * @return YFCElement
     */
    private YFCElement getTemplateForTag() {

        //Element template
        YFCElement elemTemp = null;

        // A parse failure is swallowed and leaves the template null.
        try {

            elemTemp = YFCDocument
                    .parse(
                            "<TagDetail BatchNo=\"\" LotAttribute1=\"\" LotAttribute2=\"\" LotAttribute3=\"\" LotKeyReference=\"\" LotNumber=\"\" ManufacturingDate=\"\" RevisionNo=\"\"><Extn/></TagDetail>")
                    .getDocumentElement();
        } catch (Exception e) {
            //should never happen
        }

        //return the template
        return elemTemp;
    }

    /**
     * Get the template for the serial details
     *
     * @return YFCElement
     */
    private YFCElement getTemplateForSerial() {

        //Element template
        YFCElement elemTemp = null;

        try {

            elemTemp = YFCDocument
                    .parse(
                            "<SerialDetail SecondarySerial1=\"\" SecondarySerial2=\"\" SecondarySerial3=\"\" SecondarySerial4=\"\" SecondarySerial5=\"\" SecondarySerial6=\"\" SecondarySerial7=\"\" SecondarySerial8=\"\" SecondarySerial9=\"\" SerialNo=\"\"/>")
                    .getDocumentElement();
        } catch (Exception e) {
            //should never happen
        }

        //return the template
        return elemTemp;
    }

    private YFCElement getTemplateForInventoryInfo() {

        //Element template
        YFCElement elemTemp = null;

        try {

            elemTemp = YFCDocument
                    .parse(
                            "<Inventory CountryOfOrigin=\"\" FifoNo=\"\"  InventoryStatus=\"\" Segment=\"\" SegmentType=\"\" ShipByDate=\"\"/>")
                    .getDocumentElement();
        } catch (Exception e) {
            //should never happen
        }

        //return the template
        return elemTemp;
    }

    /**
     * The dataList argument is not used. This returns null when no LPN header is found or a
     * YFCException is thrown.
     */
    public YFCDocument getDataOutput(List dataList) {

        try {

            YFCDocument outDoc = YFCDocument.createDocument("BarCode");
            YFCElement outElem = outDoc.getDocumentElement();

            //Translation elements
            YFCElement oTranslations = outElem.createChild("Translations");
            YFCElement oTranslation = oTranslations.createChild("Translation");

            //Query on the LPN.
            WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
            // The LPN is looked up by the barcode data at the current organization, with its type
            // taken from the barcode source.
            oInvStruct.sShipNode = getOrganizationCode();
            oInvStruct.sEnterpriseCode = getEnterpriseCode();
            oInvStruct.sLPN = getBarCodeData();
            oInvStruct.sLPNType = getLPNType();
            oInvStruct.bConsiderConsumableInventory = true;

            //Get the LPN details.
            WMSGetLPNDetails oLPNDetails = new WMSGetLPNDetails(getContext(), oInvStruct);

            WMSInventoryStruct oLpnhdr = oLPNDetails.getLPNHdr();//LPN Header
            if (YFCObject.isVoid(oLpnhdr)) {
                return null;
            }
            fillLpnInfo(oTranslation, oLpnhdr);

            //fill in the item information
            List oLPNInvlist = oLPNDetails.getLPNInventory();
            // Item info is filled only when the LPN has at least one inventory record.
            if (!YFCObject.isVoid(oLPNInvlist)) {
                if (oLPNDetails.getLPNInventory().size() != 0) {
                    fillItemInfo(oTranslation, oLPNDetails.getLPNInventory());

                }
            }

            // This is always "1", because one LPN header yields exactly one Translation.
            oTranslations.setAttribute("TotalNumberOfRecords", "1");

            return outDoc;
        } catch (YFCException yex) {
            return null;
        }
    }

}
