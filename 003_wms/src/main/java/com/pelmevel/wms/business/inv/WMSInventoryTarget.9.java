package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_Adjustment_ReasonDBHome;
import com.pelmevel.shared.dbclasses.YFS_Adjustment_Reason_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Common_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbi.YFS_Adjustment_Reason;
import com.pelmevel.shared.dbi.YFS_Adjustment_Reason_Detail;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Status;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSItemInventory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.common.WMSHouseKeepingUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSInventoryTarget  implements WMSInventoryOperations{

	private Map qsTranMap;
	private boolean binTracksInventory = true;
	private static YFCLogCategory cat=YFCLogCategory.instance(WMSInventoryTarget.class);
	private YFSContext context;

	/**
	 * Keyed by the status code alone; the node is not part of the key.
	 */
	private HashMap qsDBMap = new HashMap();

    /**
     * Returns the status row for this node, reading it once and then serving it from qsDBMap. A
     * missing row throws WMS00002 before anything is cached, so the map only ever holds rows that
     * were found.
     */
    public YFS_Inventory_Status getInventoryStatus(String qs)
    {
        YFS_Inventory_Status oQltySts = null;
        if(!qsDBMap.containsKey(qs))
		{
            PLTQueryBuilder builder = getPLTQBForQualityStatus(qs);
            oQltySts = YFS_Inventory_StatusDBHome.getInstance().selectWithWhere(context, builder);
            if (oQltySts == null) {
                YFCException e = new YFCException("WMS00002");
                e.setAttribute("Table",
                               YFS_Inventory_Status.getTableCode());
                e.setAttribute("InventoryStatus", qs);
                e.setAttribute("Node", getNodeKey());
                throw e;
            }
            qsDBMap.put(qs, oQltySts);
        }
        oQltySts = (YFS_Inventory_Status)qsDBMap.get(qs);
        return oQltySts;
    }
    PLTQueryBuilder getPLTQBForQualityStatus(String qs)
    {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("NODE_KEY","=",getNodeKey());
        builder.appendAND();
        builder.appendString("INVENTORY_STATUS","=",qs);
        return builder;
    }

	public String getSupplyType(String qs)
    {
        return getInventoryStatus(qs).getSupply_Type();
    }

    private YFS_Location getBinLocation(YFS_Adjustment_Reason oReason) {
        if (oReason == null)
            return null;
        // With no accounting bin configured on the reason, null is returned instead of an error.
        if (YFCObject.isVoid(oReason.getAccounting_Bin_Location_Id()))
            return null;

        WMSFactory wms = WMSFactory.getInstance();
		YFS_Location accountingBin = wms.getCache(getContext()).getLocation(getContext(),
			null,
			oReason.getAccounting_Bin_Location_Id(),
			oReason.getNode_Key(),
			true, false, false);

		return accountingBin;
    }

    PLTQueryBuilder getPLTQBForLocation(YFS_Adjustment_Reason oReason)
    {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("NODE_KEY", "=", oReason.getNode_Key());
        builder.appendAND();
        builder.appendString("LOCATION_ID", "=", oReason.getAccounting_Bin_Location_Id());
        return builder;
    }

    private YFS_Adjustment_Reason_Detail getAdjustmentReasonDtl(
        String sAdjustmentReasonKey,
        String sEnterCode) {
        // If either key is blank, null is returned without querying.
        if (YFCObject.isVoid(sAdjustmentReasonKey) ||
            YFCObject.isVoid(sEnterCode)) {
            return null;
        }
        YFS_Adjustment_Reason_Detail oReasonDtl;
        PLTQueryBuilder builder = getPLTQBForAdjustmentReasonDetail(sAdjustmentReasonKey, sEnterCode);

    	oReasonDtl = YFS_Adjustment_Reason_DetailDBHome.getInstance().selectWithWhere(context, builder);

        return oReasonDtl;
    }
     PLTQueryBuilder getPLTQBForAdjustmentReasonDetail(String adjReasonKey, String entCode)
    {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("ADJUSTMENT_REASON_KEY", "=", adjReasonKey);
        builder.appendAND();
        builder.appendString("ENTERPRISE_CODE", "=", entCode);
        return builder;
    }

    protected YFS_Adjustment_Reason getAdjustmentReason(
        String sReason,
        String sEnterCode) {
        // A blank reason returns null, while an unknown reason code for this node throws WMS00071.
        if (YFCObject.isVoid(sReason)) {
            return null;
        }
        PLTQueryBuilder builder = getPLTQBForAdjtmntReason(sReason);
        YFS_Adjustment_Reason oReason =
            YFS_Adjustment_ReasonDBHome.getInstance().selectWithWhere(context,
                                                                      builder);
        if (oReason == null) {
            //throw error
            YFCException e =
                new YFCException("WMS00071");
            e.setAttribute("ReasonCode", sReason);
            e.setAttribute("Node", this.getNodeKey());
            throw (e);
        }
        return oReason;
    }
    PLTQueryBuilder getPLTQBForAdjtmntReason(String sReason)
    {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("NODE_KEY", "=", getNodeKey());
        builder.appendAND();
        builder.appendString("REASON_CODE", "=", sReason);
        return builder;
    }

	private void throwIfItemIsLogicalKitOrBundle(YFCElement eItemInv){
		String sInventoryItemKey = eItemInv.getAttribute("InventoryItemKey");
		YFS_Item oItem = null;
		//use ItemInv.InventoryItemKey to get the item
		if(!YFCObject.isVoid(sInventoryItemKey)){
			// InventoryItemKey takes precedence over the InventoryItem child. With neither
			// present, no item is found and nothing is rejected.
			YFS_Inventory_Item oInvItem = INVFactory.getInstance().getAvailabilityManager().getInventoryItem(this.getContext(), sInventoryItemKey);
	      	oItem = WMSFactory.getInstance().getNodeItemDetails(getContext(), getNodeKey(), oInvItem.getOrganization_Code(), oInvItem.getItem_Id(), oInvItem.getUom(),"", "");
		}
		//use ItemInv/InventoryItem element to get the item
		else{
			YFCElement elemInventoryItem = eItemInv.getChildElement("InventoryItem");
			if(elemInventoryItem != null){
				oItem = WMSFactory.getInstance().getNodeItemDetails(getContext(), getNodeKey(), elemInventoryItem.getAttribute("EnterpriseCode"),
					elemInventoryItem.getAttribute("ItemID"), elemInventoryItem.getAttribute("UnitOfMeasure"),"", "");
			}
		}
		if(oItem != null){
			// Logical kits ("LK") and bundles ("BUNDLE") are refused with different error codes.
			if(YFCObject.equals(oItem.getKit_Code(),"LK"))
			{
				YFCException e= new YFCException("WMS00214");
				e.setAttribute("ItemID", oItem.getItem_Id());
				e.setAttribute("KitCode", oItem.getKit_Code());
				throw e;
			}
			if(YFCObject.equals(oItem.getKit_Code(),"BUNDLE"))
			{
				YFCException e= new YFCException("WMS83_005");
				e.setAttribute("ItemID", oItem.getItem_Id());
				e.setAttribute("KitCode", oItem.getKit_Code());
				throw e;
			}
		}
	}

    private void validateItemInv(YFCElement eItemInv, WMSInventoryTarget bin)
    {
        cleanTagElement(eItemInv);
        // Only a positive quantity with no status on a non-virtual bin takes its status from the
        // stock already in that bin.
        if((bin!=null)&&(eItemInv.getDoubleAttribute("Quantity")>0.0)&&YFCObject.isVoid(eItemInv.getAttribute("InventoryStatus"))&&(!YFCObject.equals(bin.getLocationType(),"VIRTUAL")))
            bin.setQSFromInventory(eItemInv,bin.getLocationId());
        if(cat.isDebugEnabled())
            cat.debug("eItemInv : " + eItemInv.toString());
        validateItemInv(eItemInv);

    }
	private void cleanTagElement(YFCElement eItemInv){
		if(eItemInv == null)
			return;
		YFCElement tagElement = eItemInv.getChildElement("TagDetail");
		if(tagElement== null)
			return;
		YFCElement ExtnTagElement = tagElement.getChildElement("Extn");
		// TagDetail is removed only when neither it nor its Extn child has any attribute, so an
		// empty tag does not reach the lookups.
		if(tagElement.getAttributes(true).size()==0){
			if((ExtnTagElement == null) || ((ExtnTagElement != null) && (ExtnTagElement.getAttributes(true).size()==0)))
				eItemInv.removeChild(tagElement);
		}
	}

	private void validateItemInv(YFCElement eItemInv)
	{
		// cleanTagElement returns early on null, so the null check below still decides.
		cleanTagElement(eItemInv);
		if(eItemInv==null)
		{
			throw new YFCException("WMS00018");
		}
		// Zero is rejected because the sign of Quantity is what separates increments from
		// decrements.
		if(eItemInv.getDoubleAttribute("Quantity")==0.0) {
			throw new YFCException("WMS00021");
		}

        // The item and tag are resolved first, so the kit check below can use InventoryItemKey.
        if(YFCObject.isVoid(eItemInv.getAttribute("InventoryItemKey")))
            WMSInventoryBridge.setInventoryItemAndTagInformation(getContext(),eItemInv,getNodeKey());


		//throw if the item is logical kit or bundle. We do not want these items in our storage
		throwIfItemIsLogicalKitOrBundle(eItemInv);

		String sSegment = eItemInv.getAttribute("Segment");
		String sSegmentType = eItemInv.getAttribute("SegmentType");
		//segment and segment type must be given together or not at all
		if( (YFCObject.isVoid(sSegment) && YFCObject.isVoid(sSegmentType)  ) ||
			(!YFCObject.isVoid(sSegment) && !YFCObject.isVoid(sSegmentType)  ) ){
				//ok
		}else{
			YFCException ex = new YFCException("WMS00101");
			ex.setAttribute("SegmentType", sSegmentType);
			ex.setAttribute("Segment",sSegment);
			throw ex;
		}
		String sNewStatus = getTargetInventoryStatus(eItemInv);
		// A void supply type or a zone with Track_Inventory "N" turns off every supply, inventory
		// and capacity update. Validation still continues below.
		if(YFCUtils.isVoid(getSupplyType(sNewStatus)) || YFCUtils.equals(getZone().getTrack_Inventory(),"N")){
            cat.debug("Supply Type Void or Zone does not track inventory:"+getZone().getZone_Id() +" :" + getZone().getTrack_Inventory());
			setSupplyUpdateRequired(false);
			setInventoryUpdateRequired(false);
			setCapacityCheckRequired(false);
			setCapacityUpdateRequired(false);
		}
		//check country of origin
		if(!YFCUtils.isVoid(eItemInv.getAttribute("CountryOfOrigin")))
		{
			PLTQueryBuilder builder = getPLTQBForCommonCode(eItemInv.getAttribute("CountryOfOrigin"));
			YFS_Common_Code oComCode = YFS_Common_CodeDBHome.getInstance().selectWithWhere(context, builder);
			if (oComCode == null){
				YFCException e=new YFCException("WMS00002");
				e.setAttribute("Table", YFS_Common_Code.getTableCode());
				e.setAttribute("CountryOfOrigin",eItemInv.getAttribute("CountryOfOrigin"));
	            throw e;
			}
		}

		// The receipt is given either by key or by ReceiptNo and Node. Both paths throw WMS00002
		// when the receipt is not found, and both set ReceiptHeaderKey on success.
		String sRcptHdrKey = eItemInv.getAttribute("ReceiptHeaderKey");
		if(YFCObject.isVoid(sRcptHdrKey))
		{
			YFCElement receiptElement = eItemInv.getChildElement("Receipt");
			if(receiptElement != null)
			{
				String sReceiptNo = receiptElement.getAttribute("ReceiptNo");
				String sNode = receiptElement.getAttribute("Node");

				if(!YFCObject.isVoid(sReceiptNo))
				{
					YFS_Receipt_Header oReceipt = OMPFactory.getInstance().getReceiptHeader(context,
						null, sReceiptNo, sNode,
						null, false);

					if(oReceipt == null)
					{
						YFCException e=new YFCException("WMS00002");
						e.setAttribute("Table", YFS_Receipt_Header.getTableCode());
						e.setAttribute("ReceiptNo",sReceiptNo);
						e.setAttribute("ReceivingNode",sNode);
						throw e;
					}
					eItemInv.setAttribute("ReceiptHeaderKey", oReceipt.getReceipt_Header_Key());
				}
			}

		}
		else
		{
			if(!YFCObject.isVoid(sRcptHdrKey))
			{
				YFS_Receipt_Header oReceipt = OMPFactory.getInstance().getReceiptHeader(context,
						sRcptHdrKey, null, null,
						null, false);

					if(oReceipt == null)
					{
						YFCException e=new YFCException("WMS00002");
						e.setAttribute("Table", YFS_Receipt_Header.getTableCode());
						e.setAttribute("ReceiptHeaderKey",sRcptHdrKey);
						throw e;
					}
					eItemInv.setAttribute("ReceiptHeaderKey", oReceipt.getReceipt_Header_Key());

					// On the key path the Receipt child is filled in with the receipt number and
					// receiving node.
					YFCElement rcptElem = eItemInv.getChildElement("Receipt",true);
					if(!YFCObject.isNull(rcptElem))
					{
						rcptElem.setAttribute("ReceiptNo", oReceipt.getReceipt_No());
						rcptElem.setAttribute("ReceivingNode", oReceipt.getReceivingNode_Key());
					}

			}
		}
	}

	PLTQueryBuilder getPLTQBForCommonCode(String coo)
	{
		PLTQueryBuilder sWhere = new PLTQueryBuilder();
		sWhere.appendString("CODE_VALUE", "=", coo);
		return sWhere;
	}

	/**
     * @Description : When decrementing without an inventory status, the status is
     * looked up from the existing inventory. Increments and virtual locations use
     * the mapped target inventory status.
     */

	public String getTargetInventoryStatus(YFCElement eItemInv) {
		// A decrement with no InventoryStatus first tries to take the status from existing stock.
		// Quantity zero counts as neither increment nor decrement and ends at the void-status
		// check.
		double dItemQty = eItemInv.getDoubleAttribute("Quantity");
		String qs;
		if ((dItemQty < 0) && YFCUtils.isVoid(eItemInv.getAttribute(
			"InventoryStatus"))) {
			removeTagIfNotRequired(eItemInv);
			setQSFromInventory(eItemInv, getLocationId());
		}
		qs = eItemInv.getAttribute("InventoryStatus", "").trim();
		// Virtual locations map the status even for decrements, so their status comes from
		// qsTranMap rather than from the input.
		if (((dItemQty > 0)||YFCObject.equals(getLocationType(),"VIRTUAL"))) {
			return getTargetInventoryStatus(qs);
		}
		// A decrement whose status is still void throws WMS00233. For example, with quantity -5,
		// no status given, and two different statuses at the location, setQSFromInventory leaves
		// the status empty and this check fails.
		if (YFCUtils.isVoid(qs)) {
			throw new YFCException("WMS00233");
		}
		return qs;
	}

	    /**
	     * Sets InventoryStatus only when matching stock shows exactly one distinct status. With no
	     * matching rows, or rows that disagree, eItemInv is left as it was.
	     */
	    public void setQSFromInventory(YFCElement eItemInv, String locationId) {
        //find existing inventory quality status and set it as this item's status
        List invList = null;
        YFCDocument oTempDoc = YFCDocument.createDocument();
        // Works on an imported copy so the attribute removals below never alter eItemInv.
        YFCElement oTempElement = oTempDoc.importNode(eItemInv,true);
        // Quantity is dropped so rows match whatever quantity they hold.
        oTempElement.removeAttribute("Quantity");
        removeChildElements(oTempElement);
        // When an LPN header is present, LPN detail is searched instead of location inventory.
        if (getLpnHdr() != null) {
                oTempElement.setAttribute("LPNNo", getLpnHdr().getLPN_No());
                if (cat.isDebugEnabled()) {
                    cat.debug("getting getInventory_Status from lpn :" + oTempElement);
                }

                PLTQueryBuilder builder = getPLTQBForLPNDtl(oTempElement);
                // Two rows are enough to tell one distinct status from several.
                invList = YFS_LPN_DtlDBHome.getInstance().listWithWhere(getContext(),builder,2);

            } else {
                oTempElement.setAttribute("Node", getNodeKey());
                oTempElement.setAttribute("LocationId", locationId);
                // Limits the search to location inventory rows that carry a status.
                oTempElement.setAttribute("InventoryStatusQryType",
                                    "NOTVOID");

                if (cat.isDebugEnabled()) {
                    cat.debug("getting getInventory_Status from loc inv :" + oTempElement);
                }
                PLTQueryBuilder builder = getPLTQBForLocationInventoryList(oTempElement);
                invList = YFS_Location_InventoryDBHome.getInstance().listWithWhere(getContext(), builder, 2);
            }

            HashSet set = new HashSet();
            Iterator i = invList.iterator();
            while (i.hasNext()) {
                // Every row from either table is cast to WMSItemInventory.
                WMSItemInventory itemInv = (WMSItemInventory) i.next();
                set.add(itemInv.getInventory_Status());
                if (cat.isDebugEnabled()) {
                    cat.debug("itemInv.getInventory_Status: " +
                              itemInv.getInventory_Status());
                }
            }

            if (cat.isDebugEnabled()) {
                cat.debug("set.size() : " + set.size());
            }

            // only a single distinct status is applied
            if (set.size() == 1) {
                String qs = (String)set.iterator().next();
                eItemInv.setAttribute("InventoryStatus", qs);
            }

        }



	PLTQueryBuilder getPLTQBForLocationInventoryList(YFCElement oInv)
	{
        YFCQueryBuilder.EntityNode looseEntity = YFS_Location_InventoryDBHome.getInstance().getWhereClauseNodePS(getContext(), oInv);
        PLTQueryBuilder builder = new YFCQueryBuilder().getWhereClausePS(looseEntity);
        return builder;
	}

	PLTQueryBuilder getPLTQBForLPNDtl(YFCElement oInv){
        YFCQueryBuilder.EntityNode lpnDtlEntity = YFS_LPN_DtlDBHome.getInstance().getWhereClauseNodePS(getContext(), oInv);
        return new YFCQueryBuilder().getWhereClausePS(lpnDtlEntity);
    }


    /**
     * Reduces the copy to the attributes that identify stock. The InventoryItem and TagDetail
     * children go only when their key is already set, because the key then identifies them. FIFO
     * number, country of origin and receipt are removed so stock from other receipts still
     * matches.
     */
    private void removeChildElements(YFCElement oTempElement) {
        String invKey = oTempElement.getAttribute("InventoryItemKey");
        YFCElement oInvItemElem = oTempElement.getChildElement("InventoryItem");
        if (!YFCObject.isVoid(invKey) && oInvItemElem != null) {
            oTempElement.removeChild(oInvItemElem);
        }
        invKey = oTempElement.getAttribute("InventoryTagKey");
        oInvItemElem = oTempElement.getChildElement("TagDetail");
        if (!YFCObject.isVoid(invKey) && oInvItemElem != null) {
            oTempElement.removeChild(oInvItemElem);
        }

        //remove non-unique inventory attributes
        cat.debug("Removing non unique inventory attributes");
        WMSHouseKeepingUtils.removeUnwantedAttributes(oTempElement);

        oTempElement.removeAttribute("FifoNo");

        oTempElement.removeAttribute("CountryOfOrigin");
        oTempElement.removeAttribute("ReceiptHeaderKey");
        YFCElement oInvRcptElem = oTempElement.getChildElement("Receipt");
        if(oInvRcptElem!=null)
            oTempElement.removeChild(oInvRcptElem);
    }

	/**
	 * @Description This gets the mapped target inventory status for inventory status input
	 * @return String
	 */
	public String getTargetInventoryStatus(String qs)
	{
		// Lookup order: an exact mapping for qs, then the "" entry as a default for any status,
		// otherwise qs unchanged. For example, with A mapped to B, "A" returns "B" and an unmapped
		// "C" returns "C". A void result throws WMS00023.
		String sTargetQS=qs;
		if(qsTranMap.containsKey(qs)==true)
		{
			sTargetQS=qsTranMap.get(qs).toString();
		}
		else if(qsTranMap.containsKey("")==true)
		{
			sTargetQS=qsTranMap.get("").toString();
		}
		if(YFCObject.isVoid(sTargetQS))
		{
			YFCException e=new YFCException("WMS00023");
			e.setAttribute("InventoryStatus",qs);
			e.setAttribute("TargetInventoryStatus", sTargetQS);
			throw e;
		}
		return sTargetQS;
	}

	/**
	 * True only when the element exists and has InventoryChange="Y".
	 */
	private boolean isInventoryChange(YFCElement oElem)
	{
        cat.debug("Adjustment Elem " + oElem);
        if(!YFCObject.isVoid(oElem))
        {
            if(YFCObject.equals(oElem.getAttribute("InventoryChange"), "Y"))
            {
                cat.debug("This is for inventory change");
                return true;
            }
        }
        return false;
	}

	/**
     * @description : moves supply between the two elements when the bin zone does not track
     * inventory, the supply type changes or the item key is new.
     */
    private void adjustInventorySupply(
        WMSInventoryTarget bin,
        YFCElement adjElementItem,
        YFCElement adjElement) {

        // A null bin means no supply is moved.
        if(bin!=null)
        {
            // The flag read here belongs to this instance, not to bin. When it is false, only
            // adjElementItem is adjusted, with null as the second element.
            if(! binTracksInventory){
                cat.debug("Bin Zone does not track inventory :"+bin.getZone().getZone_Id());
                adjustInventorySupply(adjElementItem,null);
            }
            else
            if(isSupplyTypeChanging(adjElementItem,adjElement) || isItemOrTagKeyNew(adjElementItem))
            {
                //decrement source and increment target
                if(adjElementItem.getDoubleAttribute("Quantity")>0.0)
                    adjustInventorySupply(adjElementItem,adjElement);
                else{
                    //adjElementItem to be decremented
                    //adjElement is to be incremented
                    adjustInventorySupply(adjElement,adjElementItem);
                }
            }
        }
    }
}
