package com.pelmevel.wms.business.count;
import com.pelmevel.shared.dbi.YFS_Count_Result;
import com.pelmevel.shared.dbi.YFS_Count_Result_Tag;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Its The Manager Class Containing the Business Logic for Count Operations in
 * Subsystem
 * 
 */
public class WMSCountManager {

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSCountManager.class);

    private YFSContext _oEnv = null;
    private List<YFS_Count_Result> _countResultList = new ArrayList<YFS_Count_Result>();
    /**
     * Results are keyed by a map of their attribute values. Keys in missingInventorySet are looked
     * up in systemInventoryMap.
     */
    private Map<Map<String, String>, YFS_Count_Result> countResultMap = new HashMap<Map<String, String>, YFS_Count_Result>();
    private Set<Map<String, String>> missingInventorySet = new HashSet<Map<String, String>>();
    private Map<Map<String, String>, YFS_Count_Result> systemInventoryMap = new HashMap<Map<String, String>, YFS_Count_Result>();

    WMSCountUtil _oCountUtil = null;

    /**
     * Takes Node from the result, and EnterpriseCode from the result's OrganizationCode.
     */
    private void formGetLPNDetailsInput(YFCDocument inXMLDoc, YFCElement resultElem) {
        YFCElement root = inXMLDoc.getDocumentElement();
        root.setAttribute("Node", resultElem.getAttribute("Node"));
        root.setAttribute("EnterpriseCode", resultElem.getAttribute("OrganizationCode"));
        YFCElement lpnElement = root.createChild("LPN");
        lpnElement.setAttribute("LPNNo", resultElem.getAttribute("LPNNo"));
        lpnElement.setAttribute("LPNType", resultElem.getAttribute("LPNType"));
        WMSLPNTypeHelper.getInstance().massageOutputElement(_oEnv, lpnElement);
    }

    /**
     * Records the counted results first, then every missing-inventory key that has a system row.
     * Keys with no result are skipped.
     */
    private void recordCountInventoryForTask(YFS_Task oTask, boolean bDistinguishLooseAndLPN)
    { 
        //Records the things counted
        Iterator countInvItr = countResultMap.keySet().iterator();
        
        while (countInvItr.hasNext())
        {
            Map sCountedInventoryKey = (Map)countInvItr.next();
            YFS_Count_Result cntResult = countResultMap.get(sCountedInventoryKey);
            
            if (!YFCObject.isVoid(cntResult))
            {
                postKeys(cntResult);
                cntResult.setTask_Type(oTask.getTask_Type());
                recordCountResult(cntResult, true, bDistinguishLooseAndLPN);
                // Clears the level flags after each result, so one result's level cannot decide
                // the branch taken for the next.
                setLevelUtilitiesForCountResult();
            }
        }
        
        //Records the missing inventory, taken from the system inventory
        Iterator countInvItr1 = missingInventorySet.iterator();
        
        while (countInvItr1.hasNext())
        {
            Map sCountedInventoryKey = (Map)countInvItr1.next();
            YFS_Count_Result cntResult = systemInventoryMap.get(sCountedInventoryKey);
            
            if (!YFCObject.isVoid(cntResult))
            {
                postKeys(cntResult);
                cntResult.setTask_Type(oTask.getTask_Type());
                recordCountResult(cntResult, true, bDistinguishLooseAndLPN);
                setLevelUtilitiesForCountResult();
            }
        }
    }
    
    private void setLevelUtilitiesForCountResult()
    {
        _oCountUtil.bIsItemLevel = false;
        _oCountUtil.bIsLPNLevel = false;
        _oCountUtil.bIsSerialLevel = false;
    }
    
    /**
     * Serial level takes precedence over item level, and item level over LPN level. If no level is
     * set, WMS00178 is thrown before anything is added to the result list.
     */
    private void recordCountResult(YFS_Count_Result cntResult, boolean bRecorded, boolean bDistinguishLooseAndLPN)
    {
        if (cat.isDebugEnabled())
        {
            cat.debug("bRecorded:: " + bRecorded);
            cat.debug("bDistinguishLooseAndLPN:in recordCountResult: " + bDistinguishLooseAndLPN);
        }
        
        cat.debug("count result object == " + cntResult.getXML(YFCDocument.createDocument(), null));
        
        _oCountUtil.validateInputs(cntResult);

        boolean bOnlyLooseSKU = false;

        // Only loose inventory is read when the result is at item or serial level and not at LPN
        // level, and the caller asked to tell loose from LPN stock.
        if ((  _oCountUtil.bIsItemLevel || _oCountUtil.bIsSerialLevel) && 
                 !_oCountUtil.bIsLPNLevel && bDistinguishLooseAndLPN)
            bOnlyLooseSKU = true;

        if (cat.isDebugEnabled())
        {
            cat.debug("The Count Result is at SKU Level:" + bOnlyLooseSKU);
            cat.debug("The Count Result is at Item Level:" + _oCountUtil.bIsItemLevel);
            cat.debug("The Count Result is at Serial Level:" + _oCountUtil.bIsSerialLevel);
            cat.debug("The Count Result is at LPN Level:" + _oCountUtil.bIsLPNLevel);
        }


        if (_oCountUtil.bIsSerialLevel)
        {
            setSystemQuantityForSerial(cntResult, bRecorded);
            evaluateVarianceForCountResult(cntResult);
            recordNewSerialInGlobalSerial(cntResult);
        }
        else if (_oCountUtil.bIsItemLevel)
        {
            setSystemQuantityForItem(cntResult, bOnlyLooseSKU);
            evaluateVarianceForCountResult(cntResult);
        }
        else if (_oCountUtil.bIsLPNLevel)
        {
            // At LPN level, the variance type and resolvable flag are derived only when either one
            // is still empty.
            if (YFCObject.isVoid(cntResult.getVariance_Type()) || YFCObject.isVoid(cntResult.getIs_Resolvable()))
                setVarianceTypeAndResolvableForLPN(cntResult);

        }
        else
        {
            YFCException e = new YFCException("WMS00178");
            throw e;
        }

        updateCountResult(cntResult);

    }

    /**
     * A void ship-by date becomes HIGH_DATE, which isMatchingCountedInventory treats as matching
     * any date. Every recorded result is reset to Variance_Accepted "N" before it is queued.
     */
    private void updateCountResult(YFS_Count_Result cntResult)
    {
        if (YFCObject.isVoid(cntResult.getShip_By_Date()))
        {
            cntResult.setShip_By_Date(YDate.HIGH_DATE);
        }
        
        YFS_Count_Result_Tag cntResultTag = cntResult.getCount_Result_Tag();

        if (!YFCObject.isVoid(cntResultTag))
        {
            YDate manufacturingDate = cntResultTag.getLot_Manufacture_Date();
            
            if(YFCObject.isVoid(manufacturingDate)) {
        		// A missing lot manufacture date is filled with this fixed default date.
        		cntResultTag.setLot_Manufacture_Date(new YFCDate("24000101000000"));
        	}
        }

        cntResult.setVariance_Accepted("N");

        _countResultList.add(cntResult);
    }

    /**
     * For an empty location, the system quantity is left as it is. The single-inventory flag is
     * reset before each computation.
     */
    private void setSystemQuantityForItem(YFS_Count_Result oCountResult, boolean bOnlyLooseSKU)
    {
        cat.debug("setSystemQuantityForItem");

        if (_oCountUtil.bEmptyLocation)
            return;

        YFCElement resultElement = oCountResult.getXML(YFCDocument.createDocument(), null);

        WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, resultElement, false);
        
        setIsSingleInventory(false);

        double dSystemQuantity = 0.0;
        // Uses the registered inventory holder when present, instead of calling getNodeInventory
        // for each result.
        boolean deriveInvFromCache = WMSCountInventoryHolder.getInstance(_oEnv).isRegistered();
        if (deriveInvFromCache)
        {
            dSystemQuantity = getSystemQuantityForItemFromCache(resultElement, bOnlyLooseSKU);
        }
        else
        {
            dSystemQuantity = getSystemQuantityForItemFromAPI(resultElement, bOnlyLooseSKU);
        }

        resultElement.setAttribute("SystemQuantity", dSystemQuantity);
        oCountResult.setSystem_Quantity(dSystemQuantity);
    }

    private double getSystemQuantityForItemFromAPI(YFCElement resultElement, boolean bOnlyLooseSKU)
    {
        double dSystemQuantity = 0.0;

        YFCDocument inpDoc = YFCDocument.createDocument("NodeInventory");

        _oCountUtil.massageCountResultForGet(inpDoc, resultElement, bOnlyLooseSKU);

        YFCDocument getTemplate = getOutputTemplateForGetNodeInventory(inpDoc);

        if (cat.isDebugEnabled())
        {
            cat.debug("Output Template To getNodeInventory:" + getTemplate.getDocumentElement());
        }

        // The template is set only around this call and cleared right after it, so other
        // getNodeInventory calls keep their own output.
        _oEnv.setApiTemplate("getNodeInventory", getTemplate.getDocument());
        
        WMSGetNodeInventory oGetInv = new WMSGetNodeInventory(_oEnv, inpDoc);

        YFCDocument outDoc = oGetInv.getXML();
        
        _oEnv.clearApiTemplate("getNodeInventory");

        YFCElement getNodeOutXML = outDoc.getDocumentElement();

        massageResultElement(getNodeOutXML);

        WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, getNodeOutXML, false);
        WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, resultElement, false);

        YFCElement locInvList = getNodeOutXML.getChildElement("LocationInventoryList");

        if (YFCLogUtil.isDebugEnabled())
            cat.debug("The output of getNodeInventory 1:" + getNodeOutXML);

        YFCNodeList inventory = locInvList.getElementsByTagName("LocationInventory");

        for (int j = 0; j < inventory.getLength(); j++)
        {
            YFCElement invElem = (YFCElement) inventory.item(j);
            List newList = removeZeroQuantityInventory(invElem);

            // Single inventory needs exactly one location row with exactly one positive-quantity
            // detail.
            if (newList.size() == 1 && inventory.getLength() == 1)
            {
                setIsSingleInventory(true);
            }

            Iterator oIter = newList.iterator();

            while (oIter.hasNext())
            {
                YFCElement eInvItem = (YFCElement) oIter.next();

                // With an LPN on the result, only details in that LPN are summed; without one, all
                // positive details are summed.
                if (!YFCObject.isVoid(resultElement.getAttribute("LPNNo")))
                {
                    if (YFCObject.equals(resultElement.getAttribute("LPNNo"), eInvItem.getAttribute("LPNNo")))
                        dSystemQuantity = dSystemQuantity + eInvItem.getDoubleAttribute("Quantity");
                }
                else
                    dSystemQuantity = dSystemQuantity + eInvItem.getDoubleAttribute("Quantity");


                if (cat.isDebugEnabled())
                    cat.debug("The System quantity set ::" + dSystemQuantity + "for item element:: " + eInvItem);

            }
        }
        return dSystemQuantity;
    }

    
    /**
     * Skips details held in an LPN when only loose stock is wanted. Filters on product class only
     * when the result has one, then on ship date, status and tag, then on LPN when given. Zero
     * quantities are not dropped here, unlike the API path. For example, matching details of 5 and
     * 3 give 8, and two matches leave the single-inventory flag unset.
     */
    private double getSystemQuantityForItemFromCache(YFCElement resultElement, boolean bOnlyLooseSKU) 
    {
    	double dSystemQuantity = 0.0;
        
        String lpnNo = resultElement.getAttribute("LPNNo");
        String itemId = resultElement.getAttribute("ItemID");
        String uom = resultElement.getAttribute("UnitOfMeasure");
        String pc = resultElement.getAttribute("ProductClass");

        WMSCountInventoryHolder holder = WMSCountInventoryHolder.getInstance(_oEnv);
        List locnInvList = holder.getLocationInventoryList(itemId, uom);
        	 
        int numItems =0;
        for (int j = 0; j < locnInvList.size(); j++)
        {
            WMSCountInventoryHolder.LocationInventory locnInv = (WMSCountInventoryHolder.LocationInventory) locnInvList.get(j);
            
            WMSCountInventoryHolder.ItemInventoryDetailList itemInvDtl = locnInv.getItemInventoryDetailList();
            List itemInvDtlList = itemInvDtl.getItemInventoryDetail();
            for (int i = 0; i < itemInvDtlList.size(); i++)
            {
            	WMSCountInventoryHolder.ItemInventoryDetail eInvItem = (WMSCountInventoryHolder.ItemInventoryDetail) itemInvDtlList.get(i);
                if (bOnlyLooseSKU && !YFCObject.isVoid(eInvItem.getLPNNo())){
                		continue;
                	}
                if (!YFCObject.isVoid(pc)){
            		if (!YFCObject.equals(pc, locnInv.getInventoryItem().getProductClass()))
                		continue;
                }
                if (!isMatchingCountedInventory(eInvItem, resultElement))
                    continue;
                
                if (!YFCObject.isVoid(lpnNo))
                {
                    if (YFCObject.equals(lpnNo, eInvItem.getLPNNo())){
                        dSystemQuantity = dSystemQuantity + eInvItem.getQuantity();
                        numItems++;
                    }
                }
                else{
                    dSystemQuantity = dSystemQuantity + eInvItem.getQuantity();
                    numItems++;
                }
            }
        }
        if ( numItems == 1 )
            setIsSingleInventory(true);

        return dSystemQuantity;
    }
    
    /**
     * Each attribute is compared only when both sides have a value, so a blank on either side
     * matches anything. A HIGH_DATE ship-by date on either side also matches any date.
     */
    private boolean isMatchingCountedInventory(WMSCountInventoryHolder.ItemInventoryDetail eInvItem,
            YFCElement element)
    {
        YFCDate shipDate = element.getDateAttribute("ShipByDate");
        String sInvStatus = element.getAttribute("InventoryStatus");
        
        String sTagNumber = element.getAttribute("TagNumber");
        
        // An item without an inventory tag compares as an empty tag number, so it is never
        // excluded by tag.
        String sInvTagNo = (eInvItem.getInventoryTag() != null?eInvItem.getInventoryTag().getTagNumber():"");
        
        if(!YFCObject.isVoid(shipDate) && !YFCObject.isVoid(eInvItem.getShipByDate()))
        {
            if( !(YFCObject.equals(shipDate, YDate.HIGH_DATE)) &&
                !(YFCObject.equals(eInvItem.getShipByDate(), YDate.HIGH_DATE)) ) {
                if(!YFCObject.equals(eInvItem.getShipByDate(), shipDate))
                {
                    cat.debug("ShipByDates doesn't match....");
                    return false;
                }
            }
        }
            
        if(!YFCObject.isVoid(sInvStatus) && !YFCObject.isVoid(eInvItem.getInventoryStatus()))
        {
            if(!YFCObject.equals(eInvItem.getInventoryStatus(), sInvStatus))
            {
                cat.debug("InventoryStatus doesn't match....");
                return false;
            }
        }
            
        if(!YFCObject.isVoid(sInvTagNo) && !YFCObject.isVoid(sTagNumber))
        {
            if(!YFCObject.equals(sInvTagNo, sTagNumber))
            {
                cat.debug("TagNumber doesn't match....");
                return false;
            }
        }
            
        return true;
    }
    
    private List removeZeroQuantityInventory(YFCElement invElem)
    {
        List nonZeroList = new ArrayList();
        YFCElement itemList = invElem.getChildElement("ItemInventoryDetailList");

        if (itemList != null)
        {
            YFCNodeList items = itemList.getElementsByTagName("ItemInventoryDetail");

            for (int i = 0; i < items.getLength(); i++)
            {
                YFCElement eItemDtl = (YFCElement) items.item(i);
                double dSysQty = eItemDtl.getDoubleAttribute("Quantity");
                // Zero and negative quantities are dropped; a location without a detail list
                // yields an empty list.
                if (dSysQty <= 0.00)
                    continue;
                nonZeroList.add(eItemDtl);
            }
        }

        return nonZeroList;
    }

    /**
     * Leaves the result untouched for an empty location, for a result not counted by the user, or
     * when QuantityDerived is "Y". Otherwise the quantities become 0 or 1: count 1/system 1 for a
     * serial already in the system, 1/0 for a new serial, and 0/1 for a zero count of a known
     * serial.
     */
    private void setSystemQuantityForSerial(YFS_Count_Result cntResult, boolean bRecorded)
    {
        //Returning from here for an empty location or if the result is not counted by the user.
        if (_oCountUtil.bEmptyLocation || !bRecorded)
            return;


        String sQuantityDerived = (String)cntResult.getAttribute("QuantityDerived");
        
        cat.debug (" sQuantityDerived == " + sQuantityDerived);
        //If the Quantity has been derived, we need to return from here
        if (YFCObject.equals(sQuantityDerived, "Y"))
            return;


        setIsSingleInventory(false);

        boolean bSerialIsNew = true;
        boolean bSerialIsMissing = false;
        String countedSerialNo = cntResult.getSerial_No();
        String countedProductClass = cntResult.getProduct_Class();
        String countedInvStatus    = cntResult.getInventory_Status();
        double serialCountQuantity = cntResult.getCount_Quantity();
        
         Set sysKeyValueSet = systemInventoryMap.keySet();
         //get the map and compare within the map
         //if a match found break out of the loop
         Iterator syskeyValueIter = sysKeyValueSet.iterator();
         
         cat.debug (" countedInvStatus == " + countedInvStatus);
         while (syskeyValueIter.hasNext())
         {
        	Map sysKeyValueMap = (Map)syskeyValueIter.next();
            if (sysKeyValueMap.containsKey("SerialNo"))
            {
            			String sysSerialNo = (String)sysKeyValueMap.get("SerialNo");
            			String sysProductClass = (String)sysKeyValueMap.get("ProductClass");
            			String sysInvStatus = (String)sysKeyValueMap.get("InventoryStatus");
            			
            			cat.debug (" sysInvStatus == " + sysInvStatus);
                        // The loop stops at the first system row with the same serial, product
                        // class and inventory status, even if its location or LPN differ. In that
                        // case the serial stays "new".
                        if ((countedSerialNo !=null) && countedSerialNo.equals(sysSerialNo))
                        {
                            if ((countedProductClass !=null) && countedProductClass.equals(sysProductClass) && (sysInvStatus!=null) && sysInvStatus.equals(countedInvStatus))
                            {
                            
                                // Location and LPN must both match; then a matching tag number or
                                // a matching ship-by date is enough to treat the serial as already
                                // present.
                                if (YFCObject.equals(cntResult.getLocation_Id(),sysKeyValueMap.get("LocationId")) 
                                        && YFCObject.equals(cntResult.getLPN_No(),sysKeyValueMap.get("LPNNo")))
                                {
                                    if (YFCObject.equals(cntResult.getTag_Number(),sysKeyValueMap.get("TagNumber")))
                                    {
                                            bSerialIsNew = false;
                                    }
                                
                                    if (YFCObject.equals(cntResult.getShip_By_Date(), sysKeyValueMap.get("ShipByDate")))
                                    {
                                        bSerialIsNew = false;
                                    }
                                }
                            
                                // A zero count marks the serial missing only when a system row
                                // with the same serial, product class and status was found.
                                if (serialCountQuantity == 0.0)
                                    bSerialIsMissing = true;

                                break;
                            }
                        }
                
            } //check only for rows with serialno.
            
        }

        if (!bSerialIsNew && !bSerialIsMissing)
        {
            cat.debug ("Assuming that the serial is not new, same as in one in the system....");
            
            cntResult.setCount_Quantity(1.0);
            cntResult.setSystem_Quantity(1.0);
        }
        else if (!bSerialIsMissing)
        {
            cat.debug ("Assuming that the serial is new....");
            // Only the new-serial outcome flags the result as a single inventory.
            setIsSingleInventory(true);

            cntResult.setCount_Quantity(1.0);
            cntResult.setSystem_Quantity(0.0);
        }
        else if (bSerialIsMissing)
        {
            cat.debug ("Assuming that the serial is missing in the system, as count qty was 0");
            
            cntResult.setCount_Quantity(0.0);
            cntResult.setSystem_Quantity(1.0);
        }
    }

    /**
     * Only a serialized result with variance type "New" is looked up. Only a newly created global
     * serial is marked not at node; an existing one is left unchanged.
     */
    private void recordNewSerialInGlobalSerial(YFS_Count_Result cntResult)
    {
        if (!YFCObject.isVoid(cntResult.getSerial_No()))
        {
            if (YFCObject.equals(cntResult.getVariance_Type(), "New"))
            {
                YFCDocument doc = YFCDocument.createDocument();

                YFCElement resultElement = cntResult.getXML(doc, null);

                WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, resultElement, false);

                YFS_Global_Serial_Num oGlabalSerial = INVFactory.getInstance().getGlobalSerialManager()
                        .getSerialNum(_oEnv, resultElement);

                if (oGlabalSerial.isNewRecord())
                {
                    // A newly created global serial is recorded as not at node
                    oGlabalSerial.setAt_Node("N");
                    oGlabalSerial.updateRecursive();

                }
            }
        }
    }

    /**
     * Variance is count minus system. For example, count 7 and system 10 give -3, type "Missing",
     * -30 percent. The variance value is that quantity times the per-unit figure from
     * getVarianceInNodeLocale.
     */
    private void evaluateVarianceForCountResult(YFS_Count_Result cntResult)
    {
        double dCountQuantity = cntResult.getCount_Quantity();
        double dSystemQuantity = cntResult.getSystem_Quantity();
        double dVarianceQuantity = dCountQuantity - dSystemQuantity;

        cntResult.setVariance_Quantity(dVarianceQuantity);
        // Must follow setVariance_Quantity, because the percentage reads the variance back from
        // the result.
        setVariancePercentage(cntResult);

        // Setting Variance Type
        if (dVarianceQuantity > 0.0)
            cntResult.setVariance_Type("New");
        else if (dVarianceQuantity < 0.0)
            cntResult.setVariance_Type("Missing");
        else
            cntResult.setVariance_Type("No Variance");

        YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(_oEnv, 
                                                                     cntResult.getNode_Key(),
                                                                     cntResult.getOrganization_Code(),
                                                                     cntResult.getItem_Id(),
                                                                     cntResult.getUom(),
                                                                     "", "");


       
        // If the node item is not found, a blank item is used so the value and resolvable steps
        // still run.
        if (oItem == null)
            oItem = YFS_Item.newInstance(_oEnv);

        double dNodeVariance = getVarianceInNodeLocale(oItem, cntResult);

        double dVarianceValue = dVarianceQuantity * dNodeVariance;

        cntResult.setVariance_Value(dVarianceValue);

        // setting the resolvable value for the counted result
        if (itemOrSerialResolvable(oItem, cntResult))
            cntResult.setIs_Resolvable("Y");
        else
            cntResult.setIs_Resolvable("N");

        if (cat.isDebugEnabled())
            cat.debug("Count Result Element before leaving evaluateVarianceForCountResult:"
                    + cntResult.getXML(YFCDocument.createDocument(), null));

    }

    /**
     * With a system quantity of zero, the percentage is set to -1 instead of dividing by zero. So
     * a count of 4 against 0 gives -1 percent while the type is "New".
     */
    private void setVariancePercentage(YFS_Count_Result cntResult)
    {
        double dSystemQuantity = cntResult.getSystem_Quantity();
        double dVarianceQuantity = cntResult.getVariance_Quantity();

        if (dSystemQuantity == 0)
        {
            cntResult.setVariance_Percentage(-1.0);
            return;
        }

        double dVariancePercentage = (dVarianceQuantity * 100) / dSystemQuantity;
        cntResult.setVariance_Percentage(dVariancePercentage);
    }
}
