package com.pelmevel.wms.business.count;

import com.pelmevel.shared.dbi.YFS_Count_Result;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSItemUtils;
import com.pelmevel.wms.business.inv.WMSGetLPNDetails;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSCountManager {

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSCountManager.class);

    private YFSContext _oEnv                                                 = null;
    private Set<Map<String, String>> missingInventorySet                     = new HashSet<Map<String, String>>();
    private Map<Map<String, String>, YFS_Count_Result> systemInventoryMap    = new HashMap<Map<String, String>, YFS_Count_Result>();
    private List<YFS_Count_Result> systemInventoryLPNList                    = new ArrayList<YFS_Count_Result>();
    WMSCountUtil _oCountUtil                       = null;


    /**
     * Fills systemInventoryMap, missingInventorySet and systemInventoryLPNList with what the
     * system holds at the task's location. Every record starts out in missingInventorySet. A later
     * record with the same key replaces the earlier one in the map, and the set keeps only one
     * copy of the key.
     */
    private void getSystemInventoryForLocation(YFS_Task oTask, YFCElement rootElement, boolean bDistinguishLooseAndLPN) {
        cat.beginTimer("getSystemInventoryForLocation");
        YFCDocument sysInvDoc = YFCDocument.createDocument("SystemInventory");
        YFCElement sysInvElem = sysInvDoc.getDocumentElement();
        
        YFCDocument inpDoc = YFCDocument.createDocument("NodeInventory");

        boolean bClassificationLevel = oTask.isItemClassificationLevel();
        if(bClassificationLevel) {
            _oCountUtil.formGetNodeInventoryInput(inpDoc, oTask, false, true);
        } else {
            _oCountUtil.formGetNodeInventoryInput(inpDoc, oTask, false, false);
        }
        YFCElement getNodeInpElem = inpDoc.getDocumentElement();
        getNodeInpElem.setAttribute("Node", rootElement.getAttribute("Node"));
        if (cat.isDebugEnabled()) { cat.debug("Input To getNodeInventory:" + getNodeInpElem.toString()); }
        YFCDocument getTemplate = getOutputTemplateForGetNodeInventory(inpDoc);
        if (cat.isDebugEnabled()) { cat.debug("Output Template To getNodeInventory:" + getTemplate.getDocumentElement()); }
        // The template applies only to this getNodeInventory call and is cleared right after it.
        _oEnv.setApiTemplate("getNodeInventory", getTemplate.getDocument());
        WMSGetNodeInventory oGetInv = new WMSGetNodeInventory(_oEnv, inpDoc);
        YFCDocument getNodeOutDoc = oGetInv.getXML();
        _oEnv.clearApiTemplate("getNodeInventory");
        YFCElement getNodeRootElem = getNodeOutDoc.getDocumentElement();
        if (cat.isDebugEnabled()) { cat.debug("Output of getNodeInventory:" + getNodeRootElem.toString()); }
        // This runs before the result is massaged. The ParentLPNNo and ParentPalletId it sets on
        // the details are then copied into each CountResult by the setAttributes calls on
        // itemInvDetailElem.
        handleParentLPNForItems(getNodeRootElem);
        massageResultElement(getNodeRootElem);
        WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, getNodeRootElem, false);
        if (bClassificationLevel) {
            // At classification level, the holder reads the output only after both massaging steps
            // have run.
            WMSCountInventoryHolder.getInstance(_oEnv).readInventory(getNodeRootElem);
        }
        YFCElement locInvListElem = getNodeRootElem.getChildElement("LocationInventoryList");
        YFCNodeList locInvList = locInvListElem.getElementsByTagName("LocationInventory");
        for (int i = 0; i < locInvList.getLength(); i++) {
            YFCElement locInventoryElem = (YFCElement) locInvList.item(i);
            YFCElement invItemElem = locInventoryElem.getChildElement("InventoryItem");
            YFCElement itemInvDetailListElem = locInventoryElem.getChildElement("ItemInventoryDetailList");
            YFCNodeList itemInvDetailList = itemInvDetailListElem.getElementsByTagName("ItemInventoryDetail");
            for(int j = 0; j < itemInvDetailList.getLength(); j++) {
                cat.debug("Inside itemInvDetailList iterator......");
                YFCElement itemInvDetailElem = (YFCElement) itemInvDetailList.item(j);
                double dSysQty = itemInvDetailElem.getDoubleAttribute("Quantity");
                // Details without a positive quantity are not system inventory
                if (dSysQty <= 0.0)
                    continue;
                YFCElement tagDetailElem = itemInvDetailElem.getChildElement("TagDetail");
                YFCElement serialListElem = itemInvDetailElem.getChildElement("SerialList");
                // A detail with no SerialList element adds no record. An empty SerialList gives
                // one record carrying the detail's whole quantity.
                if (null != serialListElem) {
                    YFCNodeList serialDetailList = serialListElem.getElementsByTagName("SerialDetail");
                    if (serialDetailList.getLength() > 0) {
                        /*
                         * One for each serial
                         */
                        cat.debug("Inside this");
                        for (int k = 0; k < serialDetailList.getLength(); k++) {
                            YFCElement serialResultElem = (YFCElement) serialDetailList.item(k);
                            YFCElement sysResultElem = sysInvElem.createChild("CountResult");
                            // Later setAttributes calls overwrite attributes of the same name. The
                            // item detail wins over the item, the item wins over the location
                            // inventory, and all of them win over the serial.
                            sysResultElem.setAttributes(serialResultElem.getAttributes());
                            sysResultElem.setAttribute("LocationId", rootElement
                                    .getAttribute("LocationId"));
                            sysResultElem.setAttribute("Node", rootElement.getAttribute("Node"));
                            sysResultElem.setAttributes(locInventoryElem.getAttributes());
                            sysResultElem.setAttributes(invItemElem.getAttributes());
                            sysResultElem.setAttributes(itemInvDetailElem.getAttributes());
                            if (tagDetailElem != null) {
                                YFCElement resultTagElem = sysResultElem.createChild("CountResultTag");
                                resultTagElem.setAttributes(tagDetailElem.getAttributes());
                                WMSItemUtils.setExtnTagAttributes(tagDetailElem, resultTagElem);
                                sysResultElem.setAttribute("TagNumber", resultTagElem
                                        .getAttribute("TagNumber"));
                            }
                            // Each serial is one unit, whatever the detail's Quantity says. A
                            // detail with Quantity 3 and three SerialDetail children gives three
                            // records, each with SystemQuantity 1.
                            sysResultElem.setAttribute("SystemQuantity", 1L);
                            // Node is set again because the copied location, item or detail
                            // attributes may have overwritten the value set above.
                            sysResultElem.setAttribute("Node", rootElement.getAttribute("Node"));
                            sysResultElem.setAttribute("IsResolvable", "Y");
                            YFS_Count_Result systemCount = YFS_Count_Result.newInstance(_oEnv);
                            systemCount.readXML(sysResultElem);
                            // The key depends on bDistinguishLooseAndLPN. The same flag must be
                            // used wherever these keys are looked up, or the lookups will not
                            // match.
                            systemInventoryMap.put(systemCount.getKeyValue(false, bDistinguishLooseAndLPN), systemCount);
                            missingInventorySet.add(systemCount.getKeyValue(false, bDistinguishLooseAndLPN));
                        }
                    } else {
                        cat.debug("Inside else");
                        YFCElement sysResultElem = sysInvElem.createChild("CountResult");
                        sysResultElem.setAttribute("LocationId", rootElement
                                .getAttribute("LocationId"));
                        sysResultElem.setAttribute("Node", rootElement.getAttribute("Node"));
                        sysResultElem.setAttributes(locInventoryElem.getAttributes());
                        sysResultElem.setAttributes(invItemElem.getAttributes());
                        sysResultElem.setAttributes(itemInvDetailElem.getAttributes());
                        if (tagDetailElem != null) {
                            sysResultElem.setAttribute("TagNumber", tagDetailElem
                                    .getAttribute("TagNumber"));
                            YFCElement resultTagElem = sysResultElem.createChild("CountResultTag");
                            resultTagElem.setAttributes(tagDetailElem.getAttributes());
                            WMSItemUtils.setExtnTagAttributes(tagDetailElem, resultTagElem);
                        }
                        sysResultElem.setAttribute("SystemQuantity", itemInvDetailElem
                                .getDoubleAttribute("Quantity")); 
                        sysResultElem.setAttribute("IsResolvable", "Y");
                        YFS_Count_Result systemCount = YFS_Count_Result.newInstance(_oEnv);
                        systemCount.readXML(sysResultElem);
                        systemInventoryMap.put(systemCount.getKeyValue(false, bDistinguishLooseAndLPN), systemCount);
                        missingInventorySet.add(systemCount.getKeyValue(false, bDistinguishLooseAndLPN));
                    }
                }
            }
        }

        //LPN LEVEL INVENTORY BREAKDOWN
        YFCElement lpnListElem = getNodeRootElem.getChildElement("LPNList");
        YFCNodeList lpnList = lpnListElem.getElementsByTagName("LPN");
        for(int j = 0; j < lpnList.getLength(); j++) {
            YFCElement lpnElem = (YFCElement) lpnList.item(j);
            // Only item and classification tasks filter LPNs. For any other task type, every LPN
            // at the location is recorded as Missing.
            if(oTask.isItemClassificationLevel() || oTask.isItemLevel()) {
                String caseId = lpnElem.getAttribute("CaseId");
                String palletId = lpnElem.getAttribute("PalletId");
                String sLPN = "";
                // CaseId is preferred over PalletId. For item or classification tasks, an LPN with
                // neither is skipped.
                if(!YFCObject.isVoid(caseId)) {
                    sLPN = caseId;
                } else if(!YFCObject.isVoid(palletId)) {
                    sLPN = palletId;
                }
                if(YFCObject.isVoid(sLPN))
                    continue;
                if(oTask.isItemClassificationLevel()) {
                    if(!WMSCountsManager.doesLPNContainMatchingItemForItemOrClassifTask(_oEnv, sLPN, oTask)) {
                        continue;
                    }
                } else if(oTask.isItemLevel()) {
                    // For an item task, an LPN at an uncounted location that also holds other
                    // items is left out. Otherwise it would be marked Missing.
                    if(!isLPNCounted(sLPN)) {
                        if(WMSCountsManager.doesLPNContainOtherItems(_oEnv, sLPN, oTask)) {
                            cat.debug("Location not counted and LPN has other items..this can't be marked as MISSING :");
                            continue;
                        }
                    }
                }
            }
            YFCElement sysLPNElem = sysInvElem.createChild("CountResult");
            sysLPNElem.setAttributes(lpnElem.getAttributes());
            sysLPNElem.setAttribute("Node", rootElement.getAttribute("Node"));
            sysLPNElem.setAttribute("LocationId", rootElement
                    .getAttribute("LocationId"));
            sysLPNElem.setAttribute("IsResolvable", "Y");
            // LPN records start as Missing, like the item records that go into
            // missingInventorySet.
            sysLPNElem.setAttribute("VarianceType", "Missing");
            YFS_Count_Result systemLpnCount = YFS_Count_Result.newInstance(_oEnv);
            systemLpnCount.readXML(sysLPNElem);
            systemInventoryLPNList.add(systemLpnCount);
            systemInventoryMap.put(systemLpnCount.getKeyValue(false, bDistinguishLooseAndLPN),systemLpnCount);
            missingInventorySet.add(systemLpnCount.getKeyValue(false, bDistinguishLooseAndLPN));
        }

        // This must run after the item and LPN records are in the map. It only adds inner LPNs
        // whose own key is not yet present.
        handleParentLPNForLPNs(getNodeRootElem, bDistinguishLooseAndLPN);

        if (cat.isDebugEnabled()) {
            cat.debug("The System Inventory Element:" + sysInvElem.toString());
            cat.debug("System inventory map is == " + systemInventoryMap.keySet());
            cat.debug("Size of inventory map == " + systemInventoryMap.keySet().size());
        }
        printEntireSystemInventoryMap();

        cat.endTimer("getSystemInventoryForLocation");
    }

    /** Logs every entry of the system inventory map at debug level. */
    private void printEntireSystemInventoryMap() {
        if (cat.isDebugEnabled()) {
            cat.debug("Inside printEntireSystemInventoryMap ");
            Iterator i = systemInventoryMap.keySet().iterator();
            while (i.hasNext()) {
                Map key = (Map) i.next();
                YFS_Count_Result oSysCount = systemInventoryMap.get(key);
                cat.debug("System inventory Elem = "
                        + oSysCount.basicGetXML(YFCDocument.createDocument()));
            }
        }
    }


    /**
     * Marks each item detail held in a case that sits inside a different pallet. For example,
     * PalletId P1 with CaseId C1 gets ParentLPNNo P1 and ParentPalletId P1. A detail whose
     * PalletId equals its CaseId, or that lacks either one, is left unchanged.
     */
    private void handleParentLPNForItems(YFCElement inRootElem) {
        YFCNodeList itemInvDetailList = inRootElem.getElementsByTagName("ItemInventoryDetail");
        for (int i = 0; i < itemInvDetailList.getLength(); i++) {
            YFCElement itemInvDetailElem = (YFCElement) (itemInvDetailList.item(i));
            String sPalletId = itemInvDetailElem.getAttribute("PalletId");
            String sCaseId = itemInvDetailElem.getAttribute("CaseId");

            // A case inside a different pallet: the pallet is the parent LPN
            if (!YFCObject.isVoid(sPalletId) && !YFCObject.isVoid(sCaseId) && !YFCObject.equals(sPalletId, sCaseId)) {
                itemInvDetailElem.setAttribute("ParentLPNNo", sPalletId);
                itemInvDetailElem.setAttribute("ParentPalletId", sPalletId);
            }
            cat.debug("itemInvDetailElem aftre putting parent == " + itemInvDetailElem);
        }
    }


    /*
     * Adds a "Missing" LPN record to the system inventory for each inner LPN that holds items
     * but has no LPN record of its own in the system inventory map yet.
     */
    private void handleParentLPNForLPNs(YFCElement inRootElem, boolean bDistinguishLooseAndLPN) {

        Set innerLPNs = new HashSet(); 
           
        // Nothing is added to systemInventoryMap while its key set is being iterated. New records
        // are collected first and added in the second loop, which avoids a
        // ConcurrentModificationException.
        Set keySetOfSystemInventory = systemInventoryMap.keySet();
        Iterator systemInvIter = keySetOfSystemInventory.iterator();
        while (systemInvIter.hasNext()) {
            Map keyValueOfSystemInv = (Map) systemInvIter.next(); 
               
            YFS_Count_Result oInvResult = systemInventoryMap.get(keyValueOfSystemInv);
            // Only records that have an LPN, a parent LPN and an item qualify. Those are items
            // inside an inner LPN.
            if(!YFCObject.isVoid(oInvResult.getLPN_No()) && !YFCObject.isVoid(oInvResult.getParent_LPN_No())
                    && !YFCObject.isVoid(oInvResult.getItem_Id()) ) {
                YFS_Count_Result loneLPN = YFS_Count_Result.newInstance(_oEnv);
                stampLPNAttributes(oInvResult, loneLPN);
                Map keyValueOfLPNrecord = loneLPN.getKeyValue(false, bDistinguishLooseAndLPN);
                if(!systemInventoryMap.containsKey(keyValueOfLPNrecord)) {
                    innerLPNs.add(loneLPN);
                }
            } 
            
        }
        Iterator i = innerLPNs.iterator();
        while(i.hasNext()) {
            YFS_Count_Result oLoneLPN = (YFS_Count_Result) i.next();
            oLoneLPN.setIs_Resolvable("Y");
            oLoneLPN.setVariance_Type("Missing");
            // This is checked again because two item records in the same inner LPN give two
            // records with the same key. Once the first is added, the second is skipped, so the
            // LPN is listed only once.
            if(!systemInventoryMap.containsKey(oLoneLPN.getKeyValue(false, bDistinguishLooseAndLPN))) {
                systemInventoryMap.put(oLoneLPN.getKeyValue(false, bDistinguishLooseAndLPN), oLoneLPN);
                missingInventorySet.add(oLoneLPN.getKeyValue(false, bDistinguishLooseAndLPN));
                systemInventoryLPNList.add(oLoneLPN);
            }
        }
    }

    /**
     * Copies only the organization, node, task, count request, location and LPN fields. No item or
     * quantity fields are copied, so the new record describes the LPN alone.
     */
    private void stampLPNAttributes(YFS_Count_Result oInvResult, YFS_Count_Result loneLPN) {
        loneLPN.setOrganization_Code(oInvResult.getOrganization_Code());
        loneLPN.setNode_Key(oInvResult.getNode_Key());
        loneLPN.setTask_Id(oInvResult.getTask_Id());
        loneLPN.setTask_Type(oInvResult.getTask_Type());
        loneLPN.setCount_Request_Key(oInvResult.getCount_Request_Key());
        loneLPN.setCount_Request(oInvResult.getCount_Request());
        loneLPN.setSummary_Task_Id(oInvResult.getSummary_Task_Id());
        loneLPN.setLocation_Id(oInvResult.getLocation_Id());
        loneLPN.setOriginal_Location(oInvResult.getOriginal_Location());
        loneLPN.setLPN_No(oInvResult.getLPN_No());
        loneLPN.setParent_LPN_No(oInvResult.getParent_LPN_No());
        loneLPN.setLPN_Type(oInvResult.getLPN_Type());
    }

    /*
     * Builds the system inventory of the LPN given in rootElement: one CountResult element
     * for each item detail of that LPN whose item matches the task. Only the list is returned.
     */
    private List getSystemInventoryForNewLPN(YFCElement rootElement, YFS_Task oTask) {
        cat.debug("rootElemenet for getLPNDtails == " + rootElement);
        double dSysQty = 0.0;
        List lpnItemList = new ArrayList();
        YFCDocument inpDoc = YFCDocument.createDocument("GetLPNDetails");
        YFCDocument sysInvDoc = YFCDocument.createDocument("SystemInventory");
        YFCElement sysInvElem = sysInvDoc.getDocumentElement();
        formGetLPNDetailsInput(inpDoc, rootElement);
        YFCElement getLPNInpElem = inpDoc.getDocumentElement();


        // The Node from rootElement is set after the input has been formed, so it replaces any
        // Node the input already has.
        getLPNInpElem.setAttribute("Node", rootElement.getAttribute("Node"));
        cat.debug("Input to getLPNDetails == " + getLPNInpElem);
        YFCDocument getTemplate = getOutputTemplateForGetLPNDetails(inpDoc);
        WMSGetLPNDetails oGetLPNDtl = new WMSGetLPNDetails(_oEnv, inpDoc);
        cat.debug("Output Template To getLPNDetails:" + getTemplate.getDocumentElement());
        // The template is set before getLPNDetailsXML produces the output and is cleared right
        // after that call.
        _oEnv.setApiTemplate("getLPNDetails", getTemplate.getDocument());
        YFCDocument getLPNOutDoc = oGetLPNDtl.getLPNDetailsXML(_oEnv);
        _oEnv.clearApiTemplate("getLPNDetails");
        YFCElement getLPNRootElem = getLPNOutDoc.getDocumentElement();
        cat.debug("Output of getLPNDetails:" + getLPNRootElem.toString());
        massageResultElement(getLPNRootElem);
        WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, getLPNRootElem, false);
        YFCElement lpnElem = getLPNRootElem.getChildElement("LPN");
        YFCElement itemInvDetailListElem = lpnElem.getChildElement("ItemInventoryDetailList");
        YFCNodeList itemInvDetailList = itemInvDetailListElem.getElementsByTagName("ItemInventoryDetail");
        for (int j = 0; j < itemInvDetailList.getLength(); j++) {
            YFCElement itemInvDetailElem = (YFCElement) (itemInvDetailList.item(j));
            // A missing Quantity is read as 0.0, and such details are skipped.
            dSysQty = itemInvDetailElem.getDoubleAttribute("Quantity", 0.0);

            // Any non-zero quantity is kept, including negative ones. Details whose LPNNo differs
            // from the requested LPN, such as contents of nested LPNs, are skipped.
            if ((dSysQty != 0.0)
                    && (YFCObject.equals(itemInvDetailElem.getAttribute("LPNNo"), rootElement
                            .getAttribute("LPNNo")))) {
                YFCElement invItemElem = itemInvDetailElem.getChildElement("InventoryItem");
                String sItemId = invItemElem.getAttribute("ItemID");
                YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(_oEnv,
                        rootElement.getAttribute("Node"),
                        invItemElem.getAttribute("OrganizationCode"),
                        invItemElem.getAttribute("ItemID"),
                        invItemElem.getAttribute("UnitOfMeasure"), "",
                        "");
                // Items that do not match the task are only logged and add no record.
                boolean bItemMatchesTask = WMSCountsManager.doesItemMatchTask(_oEnv, oItem, oTask);
                if(!bItemMatchesTask) {
                    cat.debug("ItemID : " + sItemId + " doesn't match with task : " + oTask.getItem_Id());
                } else {
                    YFCElement serialListElem = itemInvDetailElem.getChildElement("SerialList");
                    YFCElement tagDetailElem = itemInvDetailElem.getChildElement("TagDetail");
                    YFCNodeList serialDetailList = serialListElem.getElementsByTagName("SerialDetail");
                    if (serialDetailList.getLength() > 0) {
                        /*
                         * One for each serial
                         */
                        for (int k = 0; k < serialDetailList.getLength(); k++) {
                            YFCElement serialResultElem = (YFCElement) (serialDetailList.item(k));
                            YFCElement sysResultElem = sysInvElem.createChild("CountResult");
                            sysResultElem.setAttributes(serialResultElem.getAttributes());
                            sysResultElem.setAttribute("LocationId", rootElement
                                    .getAttribute("LocationId"));
                            sysResultElem
                                    .setAttribute("Node", rootElement.getAttribute("Node"));
                            sysResultElem.setAttributes(invItemElem.getAttributes());
                            sysResultElem.setAttributes(itemInvDetailElem.getAttributes());
                            if (tagDetailElem != null) {
                                YFCElement resultTagElem = sysResultElem.createChild("CountResultTag");
                                resultTagElem.setAttributes(tagDetailElem.getAttributes());
                                WMSItemUtils.setExtnTagAttributes(tagDetailElem, resultTagElem);
                            }
                            // Each serial counts as one unit, as in the location method.
                            sysResultElem.setAttribute("SystemQuantity", 1L);
                            sysResultElem.setAttribute("Node", rootElement.getAttribute("Node"));
                            sysResultElem.setAttribute("IsResolvable", "Y");
                            lpnItemList.add(sysResultElem);
                        }
                    } else {
                        YFCElement sysResultElem = sysInvElem.createChild("CountResult");
                        sysResultElem.setAttribute("LocationId", rootElement
                                .getAttribute("LocationId"));
                        sysResultElem.setAttribute("Node", rootElement.getAttribute("Node"));
                        sysResultElem.setAttributes(invItemElem.getAttributes());
                        sysResultElem.setAttributes(itemInvDetailElem.getAttributes());
                        if (tagDetailElem != null) {
                            YFCElement resultTagElem = sysResultElem.createChild("CountResultTag");
                            resultTagElem.setAttributes(tagDetailElem.getAttributes());
                            WMSItemUtils.setExtnTagAttributes(tagDetailElem, resultTagElem);
                        }
                        sysResultElem
                                .setAttribute("SystemQuantity", itemInvDetailElem
                                        .getDoubleAttribute("Quantity"));
                        sysResultElem.setAttribute("IsResolvable", "Y");
                        lpnItemList.add(sysResultElem);
                    }
                }
            }

        }
        if (cat.isDebugEnabled()) {
            cat.debug("The New LPN Inventory Element:" + sysInvElem);
        }
        if (cat.isDebugEnabled()) {
            cat.debug("The New LPN Item List:" + lpnItemList.size());
        }
        return lpnItemList;
    }
}
