package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_EquipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Tran_AttrDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Phy_Cnt_PlanDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Node_Tran_Attr;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSInventoryUpdate;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSHouseKeepingUtils;
import com.pelmevel.wms.business.common.WMSItemUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WMSInventoryUpdateImpl implements WMSInventoryUpdate, WMSInventoryOperations {
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSInventoryUpdateImpl.class);
	private YFSContext _oEnv = null;
	private YFS_Ship_Node _oNode = null;
	/**
	 * Shared by the tag methods below and kept between calls. Keys are inventory tag keys, except
	 * the single ItemID entry that setTagInformationFromSerial adds when no tag entry was made.
	 */
	private Map tagInvMap = new HashMap();

	PLTQueryBuilder getPLTQBForEquipment(YFCElement oWhereClauseElem)
    {
        PLTQueryBuilder builder = YFS_EquipmentDBHome.getInstance().getWhereClausePS(oWhereClauseElem);
        builder.appendWhereByDefault();
        return builder;
    }
	
	private void setSegmentAndSegmentType(YFCElement eItemInv, YFCElement element, boolean bQtyPassed)
    {
        // A query type of VOID is set only when the attribute is present but empty and a quantity
        // was passed. An absent attribute adds no condition.
        if(YFCObject.isVoid(eItemInv.getAttribute("Segment")) && eItemInv.hasAttribute("Segment") && bQtyPassed)
            element.setAttribute("SegmentQryType", "VOID");
        if(YFCObject.isVoid(eItemInv.getAttribute("SegmentType")) && eItemInv.hasAttribute("SegmentType") && bQtyPassed)
            element.setAttribute("SegmentTypeQryType", "VOID");
    }
	private int getQuantityFromSerialList(YFCElement oSerListElem)
    {
        int numSerialElements = 0;
        // A null serial list counts as zero serials.
        if(!YFCObject.isNull(oSerListElem))
        {
            YFCNodeList oDetList = oSerListElem.getElementsByTagName("SerialDetail");
            numSerialElements = oDetList.getLength();
        }
        return numSerialElements;
    }
	
	private void fillSerialDetails(YFCElement oSerDet, YFCElement oInventoryItem){
    	
        if(!YFCObject.isNull(oSerDet))
        	
            if(!YFCObject.isVoid(oSerDet.getAttribute("SerialNo")))
            {
                YFCDocument oSerDoc = YFCDocument.createDocument("Serial");
                YFCElement oInpElem = oSerDoc.getDocumentElement();
                oInpElem.setAttributes(oSerDet.getAttributes(true));
                oInpElem.createChild("InventoryItem").setAttributes(oInventoryItem.getAttributes());
                YFCDocument outDoc = INVFactory.getInstance().getGlobalSerialManager().getSerialList(_oEnv, oSerDoc);
                YFCElement outElem = outDoc.getDocumentElement();
                YFCElement outSerElem = outElem.getChildElement("Serial");
                if(!YFCObject.isNull(outSerElem) && YFCObject.equals(outSerElem.getAttribute("SerialNo"), oSerDet.getAttribute("SerialNo")))
                {
                    // SecondarySerial1 to SecondarySerial9 are copied only when the looked-up
                    // serial has the same SerialNo as the input detail.
                    for(long k = 1L; k <= 9L; k++)
                    {
                        String attr = "SecondarySerial" + k;
                        oSerDet.setAttribute(attr, outSerElem.getAttribute(attr));
                    }

                }
                // AtNode is removed whenever a SerialNo was given, whether or not a matching
                // serial was found.
                oSerDet.removeAttribute("AtNode");
            }
            cat.debug("fillSerialDetails :" + oSerDet);
        }
        private boolean checkIfTagToBeDerivedFromSerials(YFCElement eItemInv)
        {
            boolean bRequired = false;
            boolean bSerialTrackingMandatory = false;
            YFCElement inventoryItem = eItemInv.getChildElement("InventoryItem");
            YFS_Item oItem = getItem(getNode(), inventoryItem.getAttribute("EnterpriseCode"), inventoryItem.getAttribute("ItemID"), inventoryItem.getAttribute("UnitOfMeasure"));
            // Unless tag capture (type 7) and INVENTORY serial capture are both required at this
            // node, the tag is never derived.
            if(!oItem.isTagCaptureRequired(7, _oNode, null))
                return bRequired;
            if(oItem.isSerialCaptureRequired("INVENTORY", _oNode, null))
                bSerialTrackingMandatory = true;
            if(!bSerialTrackingMandatory)
                return bRequired;
            // Runs before the checks below, so a TagDetail with no attributes counts as absent.
            cleanTagElement(eItemInv);
            YFCElement eSerialList = eItemInv.getChildElement("SerialList");
            String sInventoryTagKey = eItemInv.getAttribute("InventoryTagKey");
            String sTagNumber = eItemInv.getAttribute("TagNumber");
            YFCElement tagDtlElem = eItemInv.getChildElement("TagDetail");
            // Derivation is needed only when a serial list is given and no tag key, tag number or
            // TagDetail identifies the tag.
            if(oItem.isTagCaptureRequired(7, _oNode, null) && bSerialTrackingMandatory && !YFCObject.isVoid(eSerialList) && YFCObject.isVoid(sInventoryTagKey) && YFCObject.isVoid(sTagNumber) && YFCObject.isNull(tagDtlElem))
                bRequired = true;
            return bRequired;
        }
        private void cleanTagElement(YFCElement eItemInv){
        	
        	if(eItemInv == null){
        		return;
        	}
        	YFCElement tagElement = eItemInv.getChildElement("TagDetail");
        	if(tagElement == null){
        		return;
        	}
        	YFCElement ExtnTagElement = tagElement.getChildElement("Extn");
        	
        	// Drop a TagDetail element that carries no attributes, neither itself nor in its Extn child
        	if(tagElement.getAttributes(true).size() == 0 &&
        			(ExtnTagElement == null || (ExtnTagElement != null && ExtnTagElement.getAttributes(true).size() == 0))){
        		eItemInv.removeChild(tagElement);
        	}
        
        }
      
        private void setTagInformationFromSerial(YFSContext oEnv, YFCElement eItemInv){
        	
        	// A positive Quantity gives +1 for each serial. Zero or negative gives -1, so every
        	// per-tag quantity built below carries this sign.
        	short operation = eItemInv.getDoubleAttribute("Quantity") > 0.0D ? (short)1 : (short)-1;
        	YFCDocument copyDoc = YFCDocument.createDocument("InventoryList");
        	YFCElement eSerialList = eItemInv.getChildElement("SerialList");
            YFCElement invItemElem = eItemInv.getChildElement("InventoryItem");
            if(eSerialList != null){
            	
            	YFCNodeList eItemSerial = eSerialList.getElementsByTagName("SerialDetail");
            	for(int i =0; i< eItemSerial.getLength(); i++){
            		
            		YFCElement eSerItem = (YFCElement)eItemSerial.item(i);
            		eSerItem.setAttributes(invItemElem.getAttributes());
	                eSerItem.setAttribute("OrganizationCode", getInventoryOrganizationCode());
	                eSerItem.setAttribute("InventoryItemKey", eItemInv.getAttribute("InventoryItemKey"));
	                setInventoryMapForSerial(oEnv, operation, eSerItem, eItemInv, copyDoc);
            	}
            }
            // When the serial list is absent or empty, the map stays empty. The original inventory
            // element is then stored under its ItemID, so later users always find at least one
            // entry.
            if(tagInvMap.isEmpty()){
            	tagInvMap.put(invItemElem.getAttribute("ItemID"), eItemInv);
            }
        }
        // Groups the serial into an Inventory element per inventory tag, keyed in tagInvMap by the tag key
        private void setInventoryMapForSerial(YFSContext oEnv, short operation, YFCElement eSerialElem, YFCElement eItemInv, YFCDocument copyDoc){
            
            YFCElement copyElem = copyDoc.getDocumentElement();
            YFCElement tagTempElem = YFCDocument.createDocument("TagDetail").getDocumentElement();
            tagTempElem.createChild("Extn");
            YFS_Global_Serial_Num oSerial = INVFactory.getInstance().getGlobalSerialManager().getSerialNum(_oEnv, eSerialElem);
            YFCElement invItemElem = eItemInv.getChildElement("InventoryItem");
            // Every serial must already carry a tag number, and the item key stamped on it above.
            // Otherwise WMS00059 is thrown.
            if(YFCObject.isVoid(oSerial.getTag_Number()) || YFCObject.isVoid(eSerialElem.getAttribute("InventoryItemKey"))) 
            	throw new YFCException("WMS00059");
            YFS_Inventory_Tag oTag = INVFactory.getInstance().getInventoryUpdate(oEnv, eSerialElem.getAttribute("OrganizationCode", getInventoryOrganizationCode())).getTagRecordFromTagNo(_oEnv, oSerial.getTag_Number(), eSerialElem.getAttribute("InventoryItemKey"));
            YFCElement copyInvElem = copyElem.createChild("Inventory");
            // A tag number that resolves to no tag record raises WMS00070 rather than being
            // skipped.
            if(!YFCObject.isVoid(oTag))
                if(!tagInvMap.containsKey(oTag.getInventory_Tag_Key()))
                {
                    // The first serial of a tag starts a new Inventory element. It copies the
                    // incoming attributes, then overrides Quantity to a single unit and sets this
                    // tag's number and key.
                    copyInvElem.setAttributes(eItemInv.getAttributes());
                    YFCElement copyItemElem = copyInvElem.createChild("InventoryItem");
                    copyItemElem.setAttributes(invItemElem.getAttributes());
                    YFCElement tagDetailElem = oTag.getXML(copyDoc, tagTempElem, "TagDetail");
                    YFCElement copyTagElem = copyInvElem.createChild("TagDetail");
                    copyTagElem.setAttributes(tagDetailElem.getAttributes());
                    WMSItemUtils.setExtnTagAttributes(tagDetailElem, copyTagElem);
                    WMSHouseKeepingUtils.removeUnwantedAttributes(copyTagElem);
                    YFCElement copySerialListElem = copyInvElem.createChild("SerialList");
                    YFCElement copySerialElem = copySerialListElem.createChild("SerialDetail");
                    copySerialElem.setAttributes(eSerialElem.getAttributes());
                    copyInvElem.setAttribute("Quantity", operation * 1);
                    copyInvElem.setAttribute("TagNumber", oTag.getTag_Number());
                    copyInvElem.setAttribute("InventoryTagKey", oTag.getInventory_Tag_Key());
                    tagInvMap.put(oTag.getInventory_Tag_Key(), copyInvElem);
                } 
                else
                {
                    YFCElement oldCopyInvElem = (YFCElement)tagInvMap.get(oTag.getInventory_Tag_Key());
                    // Each further serial of the same tag adds one unit while keeping the sign.
                    // For example, a stored -2 with operation -1 becomes -(2 + 1) = -3.
                    double dQty = Math.abs(oldCopyInvElem.getDoubleAttribute("Quantity"));
                    YFCElement copySerialListElem = oldCopyInvElem.getChildElement("SerialList");
                    YFCElement copySerialElem = copySerialListElem.createChild("SerialDetail");
                    copySerialElem.setAttributes(eSerialElem.getAttributes());
                    oldCopyInvElem.setAttribute("Quantity", operation * (dQty + 1.0D));
                }
            else{
            	
                YFCException e = new YFCException("WMS00070");
                e.setAttribute("TagNumber", oSerial.getTag_Number());
                e.setAttribute("InventoryTagKey", copyInvElem.getAttribute("InventoryItemKey"));
                throw e;
            }
        }
        /**
         * The map passed in is handed to setInventoryAttrsForSerial and returned. Only serial
         * details with a non-void SerialNo are passed on.
         */
        private Map deriveInventoryAttributesForSerialTrackedItems(YFSContext oEnv, YFCElement eItemInv, boolean bCreate, Map oSerialInvMap){
        	
            cat.debug("Item is serial tracked..derive required.." + eItemInv);
            YFCElement eSerialList = eItemInv.getChildElement("SerialList");
            YFCElement invItemElem = eItemInv.getChildElement("InventoryItem");
            // SerialNo and SecondarySerial attributes are dropped from InventoryItem first. The
            // item attributes copied onto each SerialDetail then cannot overwrite that serial's
            // own numbers.
            removeSerialAttributesIfAny(invItemElem);
            cat.debug("invItemElem.." + invItemElem);
            if(eSerialList != null){
                YFCNodeList eItemSerial = eSerialList.getElementsByTagName("SerialDetail");
                for(int i = 0; i < eItemSerial.getLength(); i++)
                {
                    YFCElement eSerItem = (YFCElement)eItemSerial.item(i);
                    eSerItem.setAttributes(invItemElem.getAttributes());
                    eSerItem.setAttribute("OrganizationCode", getInventoryOrganizationCode());
                    eSerItem.setAttribute("InventoryItemKey", eItemInv.getAttribute("InventoryItemKey"));
                    cat.debug("Setting attributes for.." + eSerItem);
                    if(!YFCObject.isVoid(eSerItem.getAttribute("SerialNo")))
                        setInventoryAttrsForSerial(oEnv, eSerItem, eItemInv, oSerialInvMap, bCreate);
                }

            }
            cat.debug("Item is serial tracked..derive required.." + eItemInv);
            return oSerialInvMap;
        }
        private void removeSerialAttributesIfAny(YFCElement invItemElem)
        {
            invItemElem.removeAttribute("SerialNo");
            for(int i = 0; i <= 9; i++)
                invItemElem.removeAttribute("SecondarySerial" + i);

        }
        private boolean isPhysicalCountPlanInProgress(YFSContext oEnv, String sEnterpriseCode)
        {
            PLTQueryBuilder builder = getPLTQBForPhysicalCountPlanInProgress(sEnterpriseCode);
            int numberOfPlansInProgress = YFS_Phy_Cnt_PlanDBHome.getInstance().countWithWhere(oEnv, builder);
            if(numberOfPlansInProgress > 0)
                return true;
            else
                return false;
        }
        PLTQueryBuilder getPLTQBForPhysicalCountPlanInProgress(String sEnterpriseCode) {
        	
            PLTQueryBuilder builder = new PLTQueryBuilder();
            // Only plans with status "In Progress" count. They must belong to the given enterprise
            // or have no enterprise at all.
            builder.appendString("STATUS", "=", "In Progress");
            builder.appendAND();
            builder.appendOpenParenthesis();
            builder.appendString("ENTERPRISE_CODE", "=", sEnterpriseCode);
            builder.appendOR();
            builder.append("ENTERPRISE_CODE IS NULL");
            builder.appendCloseParenthesis();
            return builder;
        }
        
        private boolean isPhysicalCountOn(YFSContext oEnv, String sNodeKey)
        {
            PLTQueryBuilder builder = getPLTQBForPhysicalCountBeingOn(sNodeKey);
            // At most one row is read, and uncommitted changes are included. A missing row means
            // the count is off.
            List colNodeTranAttr = YFS_Node_Tran_AttrDBHome.getInstance().listWithWhereUnCommited(oEnv, builder,1);
            if(colNodeTranAttr == null || colNodeTranAttr.size() == 0)
            {
                return false;
            } else
            {
                YFS_Node_Tran_Attr oNodeTranAttr = (YFS_Node_Tran_Attr)colNodeTranAttr.get(0);
                String sAttrFlag = oNodeTranAttr.getAttribute_Value();
                // Only the exact value "Y" turns the count on.
                if(YFCObject.equals(sAttrFlag, "Y"))
                    return true;
                else
                    return false;
            }
        }
        PLTQueryBuilder getPLTQBForPhysicalCountBeingOn(String sNodeKey)
        {
            PLTQueryBuilder builder = new PLTQueryBuilder();
            builder.appendString("NODE_KEY", "=", sNodeKey);
            builder.appendAND();
            builder.appendString("ATTRIBUTE_NAME", "=", "IsPhysicalCountOn");
            return builder;
        }
        private boolean isInvOpsAllowedWhilePhysicalCount(YFSContext oEnv)
        {
            String sNodeKey = getNode();
            YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, sNodeKey);
            if(!YFCObject.isVoid(oShipNode.getAllow_Inv_Ops_While_Phy_Cnt()) && oShipNode.getAllow_Inv_Ops_While_Phy_Cnt().equals("Y"))
            {
                cat.debug("Rturning true");
                return true;
            } else
            {
                cat.debug("Returning false");
                return false;
            }
        }
        private boolean isProgramCallingViaCount()
        {
            return getAllowInvOpsWhilePhysicalCount();
        }
        private void validateWhilePhyCount(YFSContext oEnv, String sEnterpriseCode)
        {
            String sInvOrgCode = "";
            // The node-level checks are skipped when getAllowInvOpsWhilePhysicalCount returns
            // true.
            if(!isProgramCallingViaCount())
            {
                cat.debug("Going inside not via count");
                // The check goes on only when the ship node does not allow inventory operations
                // during a physical count. Only the exact flag "Y" allows them.
                if(!isInvOpsAllowedWhilePhysicalCount(oEnv))
                {
                    YFCException ex;
                    cat.debug("Inventory operrations not allowed.");
                    // With no enterprise code, or no matching organization, sInvOrgCode stays
                    // empty for the plan query and for the error attributes.
                    if(!YFCObject.isVoid(sEnterpriseCode))
                    {
                        PLTQueryBuilder builder = getPLTQBForOrgOfPhyCOunt(sEnterpriseCode);
                        YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oEnv, builder);
                        if(oOrg != null)
                            sInvOrgCode = oOrg.getInventory_Organization_Code();
                    }
                    // Either an active count flag on the node or an in-progress count plan blocks
                    // the operation with WMS77_0001.
                    if(isPhysicalCountOn(oEnv, getNode()) || isPhysicalCountPlanInProgress(oEnv, sInvOrgCode))
                    {
                        cat.debug("Checking if Phy Cnt is on, throwing error");
                        ex = new YFCException("WMS77_0001");
                        ex.setAttribute("Node", getNode());
                        ex.setAttribute("EnterpriseCode", sInvOrgCode);
                        throw ex;
                    }
                }
            }
        }
        PLTQueryBuilder getPLTQBForOrgOfPhyCOunt(String sEnterpriseCode) {
        	
            PLTQueryBuilder builder = new PLTQueryBuilder();
            builder.appendString("ORGANIZATION_CODE", "=", sEnterpriseCode);
            return builder;
        }
        private boolean isItemSerialTrackedOrSerialized(YFSContext oEnv, YFCElement eItemInv)
        {
            YFCElement inventoryItem = eItemInv.getChildElement("InventoryItem");
            String itemid = inventoryItem.getAttribute("ItemID");
            String uom = inventoryItem.getAttribute("UnitOfMeasure");
            String org = inventoryItem.getAttribute("EnterpriseCode");
            YFS_Item item = getItem(getNode(), org, itemid, uom);
            // Either INVENTORY serial capture at this node or a Serialized flag of "Y" makes the
            // item count as serial tracked.
            if(item.isSerialCaptureRequired("INVENTORY", getNode(), ""))
                return true;
            if(YFCObject.equals("Y", item.getSerialized_Flag()))
                return true;
            else
                cat.debug("ItemSerialTrackedOrSerialized : Returning false");
            return false;
        }

		private YFS_Item getItem(String node, String enterprise,
				String itemid, String uom) {
			YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(_oEnv, node, enterprise, itemid, uom, "", "");
	        return oItem;
		}
}
