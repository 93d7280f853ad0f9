package com.pelmevel.wms.business.count;

import com.pelmevel.shared.dbclasses.YFS_Count_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Count_Result;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSHouseKeepingUtils;
import com.pelmevel.wms.business.inv.WMSInventoryUpdateImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds count result output and applies tag and ship-by-date corrections to serials found during
 * a count.
 */
public class WMSCountManager {

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSCountManager.class);
    private YFSContext _oEnv = null;

    WMSCountUtil _oCountUtil = null;

    // Set to "Y" when a tag or ship-by-date change of a serial has been applied
    // and the serial is not at a different location
    String sSkipSerialAdjust = null;


    /**
     * Groups summary tasks by count request key. The LinkedHashMap keeps the key order of the
     * query, and each list keeps its CREATETS DESC order. No matching tasks gives an empty map,
     * never null.
     */
    private HashMap getTaskListMapForCountRequests(YFSContext oEnv, Map countRequestMap) {
        if (YFCLogUtil.isTimerEnabled()) {
            cat.beginTimer("getTaskListMapForCountRequests");
        }
        HashMap oTaskListMap = new LinkedHashMap<>();
        PLTQueryBuilder sWhereClause = getWhereClauseForTaskList(countRequestMap);
        // Integer.MAX_VALUE puts no cap on the rows, so all matching summary tasks are loaded in
        // one list.
        List taskList = YFS_TaskDBHome.getInstance().listWithWhere(_oEnv, sWhereClause, Integer.MAX_VALUE);
        if (taskList.size() > 0) {
            // Group the summary tasks by their count request key
            Iterator itr = taskList.iterator();
            while (itr.hasNext()) {
                YFS_Task oTask = (YFS_Task) itr.next();
                if (oTaskListMap.containsKey(oTask.getCount_Request_Key())) {
                    List oTaskList = (List) oTaskListMap.get(oTask.getCount_Request_Key());
                    oTaskList.add(oTask);
                    continue;
                }
                List oTaskList = new ArrayList<>();
                oTaskList.add(oTask);
                oTaskListMap.put(oTask.getCount_Request_Key(), oTaskList);
            }
        }
        if (YFCLogUtil.isTimerEnabled()) {
            cat.endTimer("getTaskListMapForCountRequests");
        }
        return oTaskListMap;
    }


    PLTQueryBuilder getWhereClauseForTaskList(Map countRequestMap) {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("IS_SUMMARY_TASK", "=", "Y");
        PLTQueryBuilder sORClause = _oCountUtil.getINClause(" IN ", "COUNT_REQUEST_KEY", countRequestMap, " OR ");
        // When the map yields no IN clause, no count request filter is added and every summary
        // task matches.
        if (!YFCObject.isVoid(sORClause)) {
            bldr.appendAND();
            // getINClause joins its groups with " OR ", so the parentheses are needed. Without
            // them AND binds tighter, and the IS_SUMMARY_TASK filter would apply only to the first
            // group.
            bldr.appendOpenParenthesis();
            bldr.appendQueryBuilder(sORClause);
            bldr.appendCloseParenthesis();
        }
        // Ordering by key makes each task list come out newest first, because CREATETS is
        // descending within a key.
        bldr.appendOrderBy("COUNT_REQUEST_KEY, CREATETS DESC");
        return bldr;
    }


    /**
     * Throws WMS00108 with the key when no request exists, so callers never get null.
     */
    private YFS_Count_Request getCountRequest(String sCountRequestKey) {
        YFS_Count_Request oCountRequest = YFS_Count_RequestDBHome.getInstance().selectWithPK(_oEnv, sCountRequestKey);
        if (oCountRequest == null) {
            YFCException e = new YFCException("WMS00108");
            e.setAttribute("CountRequestKey", sCountRequestKey);
            throw e;
        }
        return oCountRequest;
    }


    /**
     * Unlike getCountResultKey, this leaves out status, segment, segment type, ship-by date, tag
     * and serial. Results that differ only in those fields share one summary key. A null field is
     * appended as the text "null".
     */
    private String getSummaryResultKey(YFS_Count_Result oCountResult) {
        StringBuffer resultKey = new StringBuffer("|");
        resultKey.append(oCountResult.getCount_Request_Key()).append("|");
        resultKey.append(oCountResult.getNode_Key()).append("|");
        resultKey.append(oCountResult.getLocation_Id()).append("|");
        resultKey.append(oCountResult.getOrganization_Code()).append("|");
        resultKey.append(oCountResult.getLPN_No()).append("|");
        resultKey.append(oCountResult.getLPN_Type()).append("|");
        resultKey.append(oCountResult.getItem_Id()).append("|");
        resultKey.append(oCountResult.getUom()).append("|");
        resultKey.append(oCountResult.getProduct_Class()).append("|");
        return resultKey.toString();
    }


    /**
     * The Item child is always created. ItemID and Description are filled only when organization,
     * item and unit of measure are all set.
     */
    private YFCElement getItemElement(YFSContext context, YFCElement element, YFS_Count_Result oCountResult) {
        YFCElement itemElement = element.createChild("Item");
        if (!YFCObject.isVoid(oCountResult.getOrganization_Code()) && !YFCObject.isVoid(oCountResult.getItem_Id())
                && !YFCObject.isVoid(oCountResult.getUom())) {
            YFS_Item oItem = WMSFactory.getInstance()
                    .getNodeItemDetails(context, oCountResult.getNode_Key(), oCountResult.getOrganization_Code(),
                            oCountResult.getItem_Id(), oCountResult.getUom(), "", "");
            itemElement.setAttribute("ItemID", oItem.getItem_Id());
            itemElement.setAttribute("Description", oItem.getShort_Description());
        }
        return itemElement;
    }


    /**
     * Currency is set only when a ship node and its locale are found; otherwise the element is
     * left unchanged.
     */
    private void setCurrencyForNode(YFSContext oEnv, YFCElement element) {
        YFS_Ship_Node oShipNode = getShipNode();
        if (oShipNode != null) {
            YFCLocale nodeLocale = YFCLocale.getYFCLocale(oShipNode.getLocalecode());
            if (nodeLocale != null) {
                element.setAttribute("Currency", nodeLocale.getCurrency());
            }
        }
    }


    /**
     * Identifies one count result down to tag and serial. A null field is appended as "null", so
     * null and empty values give different keys.
     */
    private String getCountResultKey(YFS_Count_Result oCountResult) {
        StringBuffer resultKey = new StringBuffer("|");
        resultKey.append(oCountResult.getCount_Request_Key()).append("|");
        resultKey.append(oCountResult.getNode_Key()).append("|");
        resultKey.append(oCountResult.getLocation_Id()).append("|");
        resultKey.append(oCountResult.getOrganization_Code()).append("|");
        resultKey.append(oCountResult.getLPN_No()).append("|");
        resultKey.append(oCountResult.getLPN_Type()).append("|");
        resultKey.append(oCountResult.getItem_Id()).append("|");
        resultKey.append(oCountResult.getUom()).append("|");
        resultKey.append(oCountResult.getInventory_Status()).append("|");
        resultKey.append(oCountResult.getSegment()).append("|");
        resultKey.append(oCountResult.getSegment_Type()).append("|");
        resultKey.append(oCountResult.getShip_By_Date()).append("|");
        resultKey.append(oCountResult.getTag_Number()).append("|");
        resultKey.append(oCountResult.getSerial_No()).append("|");
        return resultKey.toString();
    }


    // Recursively copies attributes and child elements of oldElement into newElement
    private void makeCopy(YFCElement oldElement, YFCElement newElement) {
        // A null source leaves newElement untouched. Recursion goes as deep as the source tree.
        if (!YFCObject.isNull(oldElement)) {
            newElement.setAttributes(oldElement.getAttributes());
            Iterator itr = oldElement.getChildren();
            while (itr.hasNext()) {
                YFCElement oldChilds = (YFCElement) itr.next();
                YFCElement newChilds = newElement.createChild(oldChilds.getNodeName());
                makeCopy(oldChilds, newChilds);
            }
        }
    }


    /**
     * True for a task that names a source LPN but no item, meaning the LPN is counted without its
     * contents.
     */
    private boolean ifTaskForLPNWithoutContents(YFS_Task oTask) {
        boolean bLPNWithoutContents = false;
        if (!YFCObject.isVoid(oTask.getSource_LPN_No()) && YFCObject.isVoid(oTask.getItem_Id())) {
            bLPNWithoutContents = true;
        }
        return bLPNWithoutContents;
    }


    private void massageOutputElem(YFSContext oCtx, YFCElement element, YFCElement inElem) {
        // The parent massaging runs before the sort, so the sort sees the final children and
        // attributes.
        massageOutputElemForParent(oCtx, element);
        sortChildrenBasedOnOrderBy(element, inElem);
    }


    private void sortChildrenBasedOnOrderBy(YFCElement element, YFCElement inElem) {
        YFCElement orderByElem = inElem.getChildElement("OrderBy");
        if (YFCObject.isVoid(orderByElem)) {
            return;
        }
        YFCNodeList attrNodeList = orderByElem.getElementsByTagName("Attribute");
        String[] attrList = new String[attrNodeList.getLength()];
        // The OrderBy element's Desc flag gives the default direction.
        boolean bAsc = !orderByElem.getBooleanAttribute("Desc");
        for (int i = 0; i < attrNodeList.getLength(); i++) {
            YFCElement attrElem = (YFCElement) attrNodeList.item(i);
            attrList[i] = attrElem.getAttribute("Name");
            // A Desc flag on an attribute overrides the one on OrderBy
            if (attrElem.hasAttribute("Desc")) {
                bAsc = !attrElem.getBooleanAttribute("Desc");
            }
        }
        cat.debug("before sorting in ascending " + bAsc + " " + element);
        // All attributes share one direction. If several Attribute elements carry Desc, the last
        // one decides. Sorting covers the root's children and their children, two levels deep.
        element.sortChildren(attrList, bAsc);
        Iterator i = element.getChildren();
        while (i.hasNext()) {
            YFCElement summaryResultListElem = (YFCElement) i.next();
            summaryResultListElem.sortChildren(attrList, bAsc);
        }
    }


    /**
     * Returns the tag identifier attribute names for the item at the result's node.
     */
    private Set getSetOfTagIdentifiers(YFCElement resultElement) {
        YFS_Item oItem = WMSFactory.getInstance()
                .getNodeItemDetails(_oEnv, resultElement.getAttribute("Node"),
                        resultElement.getAttribute("OrganizationCode"), resultElement.getAttribute("ItemID"),
                        resultElement.getAttribute("UnitOfMeasure"), "", "");
        return oItem.getInventoryTagAttributes().getTagIdentifiers();
    }


    private void changeTagAttributesOfSerials(YFCElement resultElem, YFS_Global_Serial_Num oGlobalSerialInInventory,
                                              YFS_Inventory_Item oInventoryItemOfSerial) {

        // Change tag attributes only if the counted tag number differs from the serial's tag number
        if (!YFCObject.isVoid(resultElem.getAttribute("TagNumber"))
                && !YFCObject.equals(resultElem.getAttribute("TagNumber"), oGlobalSerialInInventory.getTag_Number())) {

            cat.debug(" Inside changeTagAttributesOfSerials, inside if...");

            YFCElement resultTagElem = resultElem.getChildElement("CountResultTag");
            Set tagIdentifierSet = getSetOfTagIdentifiers(resultElem);
            cat.debug(" tagIdentifierSet == " + tagIdentifierSet);

            Set changedTagIdentifierSet = new HashSet<>();
            // Looks up the tag the serial is in now, through its own tag number, not the counted
            // one. Inventory values come from there.
            PLTQueryBuilder sWhereClauseToGetInvTag = getWhereClauseForInventoryTag(oGlobalSerialInInventory,
                    oInventoryItemOfSerial);
            YFS_Inventory_Tag oInvTagOfExistingInv = YFS_Inventory_TagDBHome.getInstance()
                    .selectWithWhere(_oEnv, sWhereClauseToGetInvTag);

            // Collect the tag identifiers whose counted value differs from inventory
            Iterator i = tagIdentifierSet.iterator();
            while (i.hasNext()) {
                String sAttrName = (String) i.next();
                String sAttrCountedValue = resultTagElem.getAttribute(sAttrName);
                String sAttrInventoryValue = (String) oInvTagOfExistingInv.getAttrForXMLName(sAttrName);
                if (!YFCObject.equals(sAttrCountedValue, sAttrInventoryValue)) {
                    changedTagIdentifierSet.add(sAttrName);
                }
            }
            cat.debug(" changedTagIdentifierSet == " + changedTagIdentifierSet);

            YFCDocument inDocForChange = null;
            // Holds the inventory value of each changed identifier. These go to FromInventory, and
            // the counted values go to ToInventory.
            Map changedAttrNameValueOfInventoryMap = new LinkedHashMap<>();
            Iterator i1 = changedTagIdentifierSet.iterator();
            while (i1.hasNext()) {
                String sChangedAttr = (String) i1.next();
                changedAttrNameValueOfInventoryMap.put(sChangedAttr,
                        oInvTagOfExistingInv.getAttrForXMLName(sChangedAttr));
            }
            cat.debug(" changedAttrNameValueOfInventoryMap == " + changedAttrNameValueOfInventoryMap);

            inDocForChange = makeDocumentForChangeLocInventoryAttrsToChangeTag(resultElem,
                    changedAttrNameValueOfInventoryMap);

            // A null document means the result had no CountResultTag, and no inventory change is
            // made.
            if (!YFCObject.isVoid(inDocForChange)) {
                WMSInventoryUpdateImpl oInvImpl = new WMSInventoryUpdateImpl();
                // The change is allowed during a physical count. Capacity, constraint and reason
                // code checks are turned off so the correction is not rejected.
                if (YFCObject.equals(_oCountUtil.getCountRequest().getRequest_Type(), "PHYSICAL-COUNT")) {
                    oInvImpl.setAllowInvOpsWhilePhysicalCount(true);
                }
                oInvImpl.setPerformCapacityChecks(false);
                oInvImpl.setCheckForConstraints(false);
                oInvImpl.setReasonCodeMandatory(false);
                oInvImpl.changeLocationInventoryAttributes(_oEnv, inDocForChange);

                // Adjusting the serial again would repeat a change that was just applied. A serial
                // at a different location still needs its adjustment.
                if (!serialAtDifferentLocation(resultElem)) {
                    sSkipSerialAdjust = "Y";
                }
            }
        }
    }


    /**
     * Matches the inventory tag row by inventory item key and the serial's current tag number.
     */
    PLTQueryBuilder getWhereClauseForInventoryTag(YFS_Global_Serial_Num oGlobalSerialInInventory,
                                                  YFS_Inventory_Item oInventoryItemOfSerial) {

        PLTQueryBuilder bldr = new PLTQueryBuilder();
        bldr.appendString("INVENTORY_ITEM_KEY", "=", oInventoryItemOfSerial.getInventory_Item_Key());
        bldr.appendAND();
        bldr.appendString("TAG_NUMBER", "=", oGlobalSerialInInventory.getTag_Number());
        return bldr;

    }


    /**
     * Moves a serial's inventory to the counted ship-by date. The serial's date is the old value
     * and the counted date is the new one.
     */
    private void changeShipByDateOfSerials(YFCElement resultElem,
                                           YFS_Global_Serial_Num oGlobalSerialInInventory,
                                           YFS_Inventory_Item oInventoryItemOfSerial) {

        YFCDate resultDate = resultElem.getDateTimeAttribute("ShipByDate");
        YFCDate serialDate = oGlobalSerialInInventory.getShip_By_Date();

        // Change only if both dates are set and are not the high date
        if ((!YFCObject.isVoid(resultDate)) && (!YFCObject.isVoid(serialDate))
                && (resultDate.compareTo(YDate.HIGH_DATE) != 0)
                && (serialDate.compareTo(YDate.HIGH_DATE) != 0)
                && (!YFCObject.equals(resultElem.getAttribute("ShipByDate"),
                oGlobalSerialInInventory.getShip_By_Date()))) {

            cat.debug(" Inside changeShipByDateOfSerials, inside if...");

            YFCDocument inDocForChange = null;

            inDocForChange = makeDocumentForChangeLocInventoryAttrs(resultElem, "ShipByDate",
                    oGlobalSerialInInventory.getShip_By_Date().getString(),
                    resultElem.getAttribute("ShipByDate"));

            if (!YFCObject.isVoid(inDocForChange)) {
                WMSInventoryUpdateImpl oInvImpl = new WMSInventoryUpdateImpl();
                if (YFCObject.equals(_oCountUtil.getCountRequest().getRequest_Type(), "PHYSICAL-COUNT")) {
                    oInvImpl.setAllowInvOpsWhilePhysicalCount(true);
                }
                oInvImpl.setPerformCapacityChecks(false);
                oInvImpl.setCheckForConstraints(false);
                oInvImpl.setReasonCodeMandatory(false);
                oInvImpl.changeLocationInventoryAttributes(_oEnv, inDocForChange);

                // Set only after the change was applied, as in changeShipByDateOfSerials' tag
                // counterpart.
                if (!serialAtDifferentLocation(resultElem)) {
                    sSkipSerialAdjust = "Y";
                }

            }
        }

    }


    /**
     * Returns null when the result has no CountResultTag. Otherwise the source carries the same
     * item, serial and status on both sides, so only the listed tag attributes differ.
     */
    private YFCDocument makeDocumentForChangeLocInventoryAttrsToChangeTag(YFCElement resultElement,
                                                                          Map attributeNameValueMap) {

        YFCElement resultTagElem = resultElement.getChildElement("CountResultTag");
        if (YFCObject.isNull(resultTagElem)) {
            return null;
        }
        YFCDocument inDocForChange = YFCDocument.createDocument("ChangeLocationInventoryAttributes");
        YFCElement inXMLRootElem = inDocForChange.getDocumentElement();

        _oCountUtil.loadHeaderInformation(inXMLRootElem, resultElement);

        // Source Element to be added
        YFCElement sourceElem = inXMLRootElem.createChild("Source");
        _oCountUtil.loadMoveSourceElement(sourceElem, resultElement);
        YFCElement fromInventoryElem = sourceElem.createChild("FromInventory");
        YFCElement fromtagDetailElem = fromInventoryElem.createChild("TagDetail");

        Iterator i = attributeNameValueMap.keySet().iterator();
        while (i.hasNext()) {
            String sAttrName = (String) i.next();
            fromtagDetailElem.setAttribute(sAttrName, (String) attributeNameValueMap.get(sAttrName));
        }

        _oCountUtil.loadInventoryItemElement(fromInventoryElem, resultElement);
        _oCountUtil.loadSerialElement(fromInventoryElem, resultElement, true);
        // Status is the same on both sides, so the status is not changed; only the tag attributes
        // are.
        fromInventoryElem.setAttribute("InventoryStatus", resultElement.getAttribute("InventoryStatus"));

        YFCElement toInventoryElem = sourceElem.createChild("ToInventory");
        YFCElement toTagDetailElem = toInventoryElem.createChild("TagDetail");

        // Inventory items in the two elements are the same since the same count result is used
        _oCountUtil.loadInventoryItemElement(toInventoryElem, resultElement);
        _oCountUtil.loadSerialElement(toInventoryElem, resultElement, true);

        Iterator i1 = attributeNameValueMap.keySet().iterator();
        while (i1.hasNext()) {
            String sAttrName = (String) i1.next();
            toTagDetailElem.setAttribute(sAttrName, resultTagElem.getAttribute(sAttrName));
        }
        toInventoryElem.setAttribute("InventoryStatus", resultElement.getAttribute("InventoryStatus"));

        YFCElement auditElement = inXMLRootElem.createChild("Audit");
        _oCountUtil.loadAuditElement(auditElement, resultElement);

        // Drop the reason code when it is associated with a bin
        if (new WMSHouseKeepingUtils().isReasonCodeAssociatedWithBin(_oEnv,
                resultElement.getAttribute("ReasonCode"),
                resultElement.getAttribute("Node"))) {
            auditElement.removeAttribute("ReasonCode");
        }

        if (cat.isDebugEnabled()) {
            cat.debug("Input to changeLocationInventoryAttr inside makeDocumentForChangeLocInventoryAttrsToChangeTag: " + inDocForChange);
        }
        return inDocForChange;
    }

}
