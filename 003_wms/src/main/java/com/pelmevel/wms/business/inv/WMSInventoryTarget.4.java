package com.pelmevel.wms.business.inv;
import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSItemInventory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YCPCapacity;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.common.WMSCapacityUtil;
import com.pelmevel.wms.business.common.WMSItemUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WMSInventoryTarget implements WMSInventoryOperations{

	private YFS_LPN_Hdr lpnHdr;
	private boolean checkLocationCapacityConstraints = false;
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSInventoryTarget.class);
	private YFSContext context;
	private WMSTransactionCache _cache ;
 	private YFCLocale nodeLocale = null;
 	
 	private YFCUOMUtils uomutil = new YFCUOMUtils();

	/**
	 * If inventory attributes are to be changed then the supply type will
	 * be the supply type that corresponds to the FromInventoryStatus. But
	 * since we are playing around with attributes the inventory item may also
	 * change making this supply type for an update completely unusable. So in
	 * this method we create a new input document which will have the required
	 * attributes for making the supply updates.
	 */
	private YFCDocument getDocumentForSupplyUpdate(YFSContext oEnv ,
			YFCElement eItemInv, YFCElement eNewItemInv)
	{
		YFCElement fromInvItemElem =  eItemInv.getChildElement("InventoryItem");
		YFCElement toInvItemElem = eNewItemInv.getChildElement("InventoryItem");
		YFCDocument inDoc = YFCDocument.createDocument("Items");
		YFCElement inElem = inDoc.getDocumentElement();
		YFCElement itemElem = inElem.createChild("Item");
		itemElem.setAttribute("TransferType",
				eNewItemInv.getAttribute("TransferType",""));
		// Item, product class and unit of measure come from the source item. The target
		// organization and the quantity come from the new inventory element.
		itemElem.setAttribute("ItemID",
				fromInvItemElem.getAttribute("ItemID"));
		itemElem.setAttribute("ProductClass",
				fromInvItemElem.getAttribute("ProductClass"));
		itemElem.setAttribute("UnitOfMeasure",
				fromInvItemElem.getAttribute("UnitOfMeasure"));
		itemElem.setAttribute("FromOrganizationCode",
				fromInvItemElem.getAttribute("InventoryOrganizationCode"));
		itemElem.setAttribute("ToOrganizationCode",
				toInvItemElem.getAttribute("InventoryOrganizationCode"));
		itemElem.setAttribute("Segment",
				eItemInv.getAttribute("Segment"));
		itemElem.setAttribute("SegmentType",
				eItemInv.getAttribute("SegmentType"));
		itemElem.setAttribute("ShipByDate",
				eItemInv.getAttribute("ShipByDate"));
		itemElem.setAttribute("ShipNode", getNodeKey());
		// The supply type follows the source inventory status.
		itemElem.setAttribute("SupplyType", getSupplyType(
				eItemInv.getAttribute("InventoryStatus")));
		itemElem.setAttribute("Quantity",
				eNewItemInv.getAttribute("Quantity"));
		itemElem.setAttribute("ReasonCode",
				(String) getAuditRefs().get("ReasonCode"));
		itemElem.setAttribute("ReasonText",
				(String) getAuditRefs().get("ReasonText"));
		itemElem.setAttribute("Reference1",
				(String) getAuditRefs().get("Reference1"));
		itemElem.setAttribute("Reference2",
				(String) getAuditRefs().get("Reference2"));
		itemElem.setAttribute("Reference3",
				(String) getAuditRefs().get("Reference3"));
		itemElem.setAttribute("Reference4",
				(String) getAuditRefs().get("Reference4"));
		itemElem.setAttribute("Reference5",
				(String) getAuditRefs().get("Reference5"));
		itemElem.setAttribute("AdjustmentType",
				(String) getAuditRefs().get("AdjustmentType"));
		itemElem.setAttribute("SequenceNo",
				(String) getAuditRefs().get("SequenceNo"));
		if(eItemInv.hasChildNodes())
		{
			if(eItemInv.getChildElement("TagDetail") != null)
			{
				YFCElement inTagElem = eItemInv.getChildElement("TagDetail");
				// A Tag is added only when the source TagDetail has at least one attribute.
				if(inTagElem.getAttributes(true).size() > 0)
				{
					YFCElement tagElem = itemElem.createChild("Tag");
					tagElem.setAttributes(inTagElem.getAttributes(true));
				}
			}
		}

		return inDoc;
	}

	private YFCElement consolidateInvElements(YFCElement e1, YFCElement e2)
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.wms.business.inv.WMSInventoryOperations#changeInventoryAttributes(com.pelmevel.yfc.dom.YFCElement, com.pelmevel.yfc.dom.YFCElement)
	 */
	public void changeInventoryAttributes(YFCElement eItemInv, YFCElement eNewItemInv){

		cat.debug("SRC :"+eItemInv);
		cat.debug("DEST :"+eNewItemInv);
		eItemInv.setAttribute("InventoryChange", "Y");
		eNewItemInv.setAttribute("InventoryChange", "Y");
		validateItemInv(eItemInv) ;

		/*
		 * The source inventory is adjusted out and the target inventory is
		 * adjusted in, so two adjust calls are made for the change.
		 */
		String sSrcSupplyType = getSupplyType(getTargetInventoryStatus(eItemInv));
		String sTargetSupplyType = getSupplyType(getTargetInventoryStatus(eNewItemInv));
		
		YFCElement eInventoryItem =
			eItemInv.getChildElement("InventoryItem");
		YFCElement eNewInventoryItem =
			eNewItemInv.getChildElement("InventoryItem");

		/*
		 * If from Inventory item is there but not To inventory item then
		 * we need to copy the From inv item to the To inv item so that all
		 * inventory attributes get copied over to the ToItemInv list
		 */
		if( eInventoryItem != null && eNewInventoryItem == null) {
			eNewInventoryItem = eNewItemInv.createChild("InventoryItem");
			copy(eInventoryItem,eNewInventoryItem);
		}

		/*
		 * If the target tag detail is not passed, the source tag detail is
		 * copied over; otherwise the two are compared for changes.
		 */
		boolean isToTagPassed = false;
		YFCElement elemTag = eItemInv.getChildElement("TagDetail");
		YFCElement eNewTag = null;
		if(elemTag != null) {
			if(eNewItemInv.getChildElement("TagDetail") == null ){
				eNewTag = eNewItemInv.createChild("TagDetail");
				copy(elemTag,eNewTag);
			} else {
				eNewTag = eNewItemInv.getChildElement("TagDetail");
				//Check if any of the tag attributes are changed..
				isToTagPassed = isToTagPassedForModification(elemTag, eNewTag);
			}
		}

		// This must run before the comparison below. It defaults the missing target attributes
		// from the source, so omitted values count as unchanged.
		massageInventoryAttributes(eNewItemInv, eItemInv);
		// When nothing that identifies the supply has changed, supply posting and capacity work
		// are turned off for both adjust calls.
		if( isSameItem(eInventoryItem,eNewInventoryItem) &&
			YFCObject.equals(sSrcSupplyType,sTargetSupplyType) &&
			isSameExpiry(eItemInv,eNewItemInv) &&
			YFCObject.equals(eItemInv.getAttribute("SegmentType"),
					eNewItemInv.getAttribute("SegmentType")) &&
		    YFCObject.equals(eItemInv.getAttribute("Segment"),
		    			eNewItemInv.getAttribute("Segment")) && !isToTagPassed)
		{
			cat.debug("<---------- No unique attributes changed --------------->");
			cat.debug("<---------- Don't perform supply updates--------------->");
			setSupplyUpdateRequired(false );
			setCapacityCheckRequired(false );
			setCapacityUpdateRequired(false );
		}

		if(isToTagPassed){
			// The old serial records are cached before the source is adjusted out, while they
			// still reflect the source inventory.
			cacheOldSerialObjects(getContext(),eItemInv);
		}

		if(isSupplyUpdateRequired()) {
			eItemInv.setAttribute("SupplyType", sSrcSupplyType);
			eNewItemInv.setAttribute("SupplyType", sTargetSupplyType);
			/*
			 * Before calling the adjust for the complete quantity we need
			 * to post to existing supply that this item is being "consumed".
			 * for eg. if we are moving 10 units from OH to EXPEDITE we need
			 * to ensure that OH supply is decremented by 10 and EXPEDITE
			 * supply is incremented by 10.
			 */
			if( isSameItem(eInventoryItem,eNewInventoryItem)) {
				adjustInventorySupply(eNewItemInv,eItemInv);
				setSupplyUpdateRequired(false );
			}
		}

		cat.debug("InventoryItemKey is :"+eItemInv.getAttribute("InventoryItemKey"));
		adjust(eItemInv);   //Explicit from location
		validateItemInv(eNewItemInv);
		//Copy the Serials from eItemInv to eNewItemInv
		YFCElement serialList = eItemInv.getChildElement("SerialList");
		YFCElement newSerialList = eNewItemInv.getChildElement("SerialList");

		// Secondary serials and extension tag values from the target list are copied onto the
		// source serials. The source list then replaces the target list, so the target is adjusted
		// in with the source serial numbers.
		copySerialAttributes(serialList, newSerialList);
		if( newSerialList != null)
			eNewItemInv.removeChild(newSerialList);

		if(serialList != null)
			eNewItemInv.importNode(serialList);

		// The change event is requested only for the target adjustment.
		setOnChangeEventRequired(true);
		adjust(eNewItemInv);   //Explicit to location
	}

	private boolean isSameExpiry(YFCElement eItemInv, YFCElement eNewItemInv){
		boolean bSameExipry = true;
		YFCDate fromShipDate = eItemInv.getDateAttribute("ShipByDate");
		// A missing ShipByDate counts as HIGH_DATE. Two missing dates therefore match, and a
		// missing date matches an explicit HIGH_DATE.
		if(YFCObject.isVoid(fromShipDate)){
			fromShipDate = YDate.HIGH_DATE ;
		}
		YFCDate toShipDate = eNewItemInv.getDateAttribute("ShipByDate");
		if(YFCObject.isVoid(toShipDate)){
			toShipDate = YDate.HIGH_DATE ;
		}
		cat.debug("FromShipDate : "+fromShipDate);
		cat.debug("ToShipDate : "+toShipDate);
		if (!YFCDateUtils.EQ(fromShipDate,toShipDate, false ))
			bSameExipry = false ;
		cat.debug("bSameExipry : "+bSameExipry);
		return bSameExipry;
	}

	/**
	 * Returns false whenever either tag element is null.
	 */
	private boolean isToTagPassedForModification(YFCElement fromTagElem, YFCElement toTagElem){
		boolean bTagModified = false;

		if( fromTagElem != null && toTagElem != null){
			cat.debug("From Tag Element : "+fromTagElem);
			cat.debug("To Tag Element : "+toTagElem);


			Map fromTagMap = new HashMap();
			copyToMap(fromTagElem,fromTagMap);

			Map toTagMap = new HashMap();
			copyToMap(toTagElem,toTagMap);

			if(!YFCObject.equals(fromTagMap, toTagMap)){
				bTagModified = true;
			}
			cat.debug("bTagModified :"+bTagModified);
		}
		else{
			cat.debug("Returning as either FromTag or ToTag is not passed");
			return bTagModified;
		}
		return bTagModified;
	}

	/**
	 * The attributes of the element and all its descendants go into one flat map. On a repeated
	 * attribute name, the value visited last wins.
	 */
	private void copyToMap(YFCElement elem, Map elemMap){
		elemMap.putAll(elem.getAttributes());
		Iterator i = elem.getChildren();
		while(i.hasNext()){
			YFCElement childElem = (YFCElement)i.next();
			copyToMap(childElem, elemMap);
		}
	}

	private void copySerialAttributes(YFCElement serialList,YFCElement newSerialList){
		if(serialList != null && newSerialList != null) {
			for(Iterator oIter = serialList.getChildren(); oIter.hasNext();) {
				YFCElement serialElem =
					(YFCElement) oIter.next();
				// Serials are matched by SerialNo, giving source count times target count
				// comparisons.
				String sSerialNo = serialElem.getAttribute("SerialNo");
				for(Iterator oNewIter = newSerialList.getChildren();oNewIter.hasNext();) {
					YFCElement newSerialElem =
						(YFCElement) oNewIter.next();
					String sNewSerialNo = newSerialElem.getAttribute("SerialNo");
					if(YFCObject.equals(sSerialNo,sNewSerialNo)) {

						// Only SecondarySerial1 through SecondarySerial9 that are present on the
						// target serial are copied.
						for(long j=1;j<=9;j++){
							if(newSerialElem.hasAttribute("SecondarySerial"+j)){
								serialElem.setAttribute("SecondarySerial"+j,
										newSerialElem.getAttribute("SecondarySerial"+j));
							}
						}
						WMSItemUtils.setExtnTagAttributes(newSerialElem,serialElem);
					}
				}
			}
		}
	}

	private void cacheOldSerialObjects(YFSContext oEnv, YFCElement eItemInv)
	{
		cat.debug("cacheOldSerialObjects");
		YFCElement serialList =	eItemInv.getChildElement("SerialList");
		if(YFCObject.isVoid(serialList))
			return;
		for(Iterator i = serialList.getChildren(); i.hasNext();)
		{
			YFCElement eSerial = (YFCElement)i.next();
			cat.debug("eSerial == " +eSerial);
			// InventoryItemKey is stamped onto each serial element before it is used as the lookup
			// key.
			eSerial.setAttribute("InventoryItemKey",eItemInv.getAttribute("InventoryItemKey"));

			YFS_Global_Serial_Num oSerial =
				YFS_Global_Serial_NumDBHome.getInstance().selectWithKey(oEnv, eSerial);
			if(!YFCObject.isVoid(oSerial)) {
				cat.debug(" Loading inventory Tag....");
				// The inventory tag is loaded now so the cached serial already holds its tag.
				oSerial.getInventory_Tag();
				putOldSerialIntoMap(oSerial,oSerial);
			}
		}
	}

	private void massageInventoryAttributes(YFCElement eNewItemInv, YFCElement eItemInv)
	{
		YFCElement eInventoryItem =
			eItemInv.getChildElement("InventoryItem");
		YFCElement eNewInventoryItem =
				eNewItemInv.getChildElement("InventoryItem");
		YFCElement eRcptElement = eItemInv.getChildElement("Receipt");
		YFCElement eNewRcptElement = eNewItemInv.getChildElement("Receipt");
		// Any receipt on the target is replaced by the source receipt, or simply removed if the
		// source has none.
		if(eNewRcptElement != null) {
			eNewItemInv.removeChild(eNewRcptElement);
		}
		if(eRcptElement != null) {
			eNewItemInv.importNode(eRcptElement);
		}
		/*
		 * try to retrieve the receipt header key from the original item inv
		 * document.
		 */
		if (eNewItemInv.hasAttribute("ReceiptHeaderKey")) {
			// ReceiptHeaderKey always comes from the source. A key given only on the target is
			// dropped.
			eNewItemInv.removeAttribute("ReceiptHeaderKey");
		}
		if (!YFCUtils.isVoid(eItemInv.getAttribute("ReceiptHeaderKey"))) {
			eNewItemInv.setAttribute("ReceiptHeaderKey", eItemInv.getAttribute("ReceiptHeaderKey"));
		}

		// Requires an InventoryItem child on the target. ProductClass is defaulted when it is
		// empty, not only when it is absent.
		if (YFCUtils.isVoid(eNewInventoryItem.getAttribute("ProductClass", ""))) {
			if(eInventoryItem.hasAttribute("ProductClass")){
				eNewInventoryItem.setAttribute("ProductClass",
						eInventoryItem.getAttribute("ProductClass"));
			}
		}

		if(eNewInventoryItem.hasAttribute("ItemID")&&
				eInventoryItem.hasAttribute("ItemID")){
			// A differing ItemID is rejected with WMS83_004. The attribute change cannot switch
			// items.
			if( !YFCObject.equals(eNewInventoryItem.getAttribute("ItemID"),
					eInventoryItem.getAttribute("ItemID")))
			{
				YFCException ex = new YFCException(
						"WMS83_004");
				ex.setAttribute("SourceItemID", eInventoryItem
						.getAttribute("ItemID"));
				ex.setAttribute("TargetItemID", eNewInventoryItem
						.getAttribute("ItemID"));
				throw ex;
			}
		}

		// The remaining attributes are taken from the source only when the target omits them
		// entirely.
		if( !eNewInventoryItem.hasAttribute("ItemID")){
			if( eInventoryItem.hasAttribute("ItemID"))
			{
				eNewInventoryItem.setAttribute("ItemID",
						eInventoryItem.getAttribute("ItemID"));
			}

		}
		if( !eNewInventoryItem.hasAttribute("UnitOfMeasure")){
			if( eInventoryItem.hasAttribute("UnitOfMeasure"))
			{
				eNewInventoryItem.setAttribute("UnitOfMeasure",
						eInventoryItem.getAttribute("UnitOfMeasure"));
			}

		}

		if(!eNewItemInv.hasAttribute("Segment")){
			if(eItemInv.hasAttribute("Segment")){
				eNewItemInv.setAttribute("Segment",
						eItemInv.getAttribute("Segment"));
			}

		}

		if(!eNewItemInv.hasAttribute("SegmentType")){
			if(eItemInv.hasAttribute("SegmentType")){
				eNewItemInv.setAttribute("SegmentType",
						eItemInv.getAttribute("SegmentType"));
			}

		}

		if(!eNewItemInv.hasAttribute("ShipByDate")){
			if(eItemInv.hasAttribute("ShipByDate")){
				eNewItemInv.setAttribute("ShipByDate",
						eItemInv.getAttribute("ShipByDate"));
			}

		}

		if(!eNewItemInv.hasAttribute("CountryOfOrigin")){
			if(eItemInv.hasAttribute("CountryOfOrigin")){
				eNewItemInv.setAttribute("CountryOfOrigin",
						eItemInv.getAttribute("CountryOfOrigin"));
			}

		}

		if(!eNewItemInv.hasAttribute("FifoNo")){
			if(eItemInv.hasAttribute("FifoNo")){
				eNewItemInv.setAttribute("FifoNo",
						eItemInv.getAttribute("FifoNo"));
			}
		}
	}
	public YCPDimension getDimension(YFS_LPN_Hdr oLPN, boolean old, boolean checkContents) {
		double  weight  =  oLPN.getWeight();
		double  height  =  oLPN.getHeight();
		double  width   =  oLPN.getWidth();
		double  length  =  oLPN.getLength();
		double volume=0.0;

		// With old set, each dimension falls back to its current value when no old value is
		// recorded.
		if(old) {
			if(oLPN.getOldValue("Weight")!=null)
				weight = ((Number)oLPN.getOldValue("Weight")).doubleValue();
			 if(oLPN.getOldValue("Height")!=null)
			    height = ((Number)oLPN.getOldValue("Height")).doubleValue();
			 if(oLPN.getOldValue("Width")!=null)
			  width= ((Number)oLPN.getOldValue("Width")).doubleValue();
			 if(oLPN.getOldValue("Length")!=null)
			   length= ((Number)oLPN.getOldValue("Length")).doubleValue();
		}


		// Zero values are not converted, so a missing dimension stays 0. nodeLocale must be set
		// before any nonzero dimension reaches these conversions.
		if(! YFCDoubleUtils.equals(0.0, height)) {
			height = uomutil.convertUOM
					( context , oLPN.getDimension_Uom () ,
					nodeLocale.getDimensionUOM() , height, "DEFAULT") ;

		}
		if(! YFCDoubleUtils.equals(0.0, width)) {
			width = uomutil.convertUOM
					( context , oLPN.getDimension_Uom () ,
					nodeLocale.getDimensionUOM() , width, "DEFAULT") ;
		}
		if(! YFCDoubleUtils.equals(0.0, length)) {
		length = uomutil.convertUOM
				( context , oLPN.getDimension_Uom () ,
				nodeLocale.getDimensionUOM() , length, "DEFAULT") ;
		}
		if(! YFCDoubleUtils.equals(0.0, weight)) {
		weight = uomutil.convertUOM
				( context , oLPN.getWeight_Uom () ,
				nodeLocale.getWeightUOM() , weight, "DEFAULT") ;
		}

		 // For example, 2 x 3 x 4 gives 24 in the node's dimension unit. If any side is 0, the
		 // volume is 0.
		 volume = length*width*height;
		 if ( checkContents ) {
			 // The content volume replaces a zero box volume only when it is positive. A nonzero
			 // box volume is never overridden.
			 if(YFCDoubleUtils.equals(0.0, volume)) {

				 double contentVolume = oLPN.getContentDimension().getVolume();
				 if(contentVolume > 0){
					 volume = oLPN.getContentDimension().getVolume();
				 }
			 }
		cat.debug("Checking Contents of LPN volume:" + volume);
		 }
		 return WMSCapacityUtil.getInstance().getDimensionImpl(nodeLocale, length,
				width, height, volume, weight);
	}

	public YCPDimension getDeltaDimension(short operation, YFS_LPN_Hdr oLPN){
		// Operation 1 on a new LPN skips the contents fallback; operation 1 on an existing LPN and
		// operation -1 use it. Any other operation value falls through to the old-versus-new delta
		// below.
		if(oLPN.isNewRecord() && operation == 1)
			return getDimension(oLPN,false , false);
		else if(!oLPN.isNewRecord() && operation == 1)
			return getDimension(oLPN,false , true);
		else if(operation == -1)
			return getDimension(oLPN,false , true);

		YCPDimension oOldDimension =
			getDimension(oLPN,true,true);
		YCPDimension oNewDimension =
			getDimension(oLPN,false, false);


		double deltaWeight = Math.abs(oNewDimension.getWeight()-
				oOldDimension.getWeight());
		double deltaHeight = Math.abs(oNewDimension.getHeight() -
				oOldDimension.getHeight());
		double deltaWidth  = Math.abs(oNewDimension.getWidth() -
				oOldDimension.getWidth());
		double deltaLength = Math.abs(oNewDimension.getLength() -
				oOldDimension.getLength());
		// The result keeps the old length, width and height but carries the product of the
		// per-side differences as its volume. For example, old 10x10x10 and new 12x10x10 give
		// deltas 2, 0 and 0, so the delta volume is 0 even though the box grew. Weight is the
		// absolute difference, so the delta is never negative.
		return WMSCapacityUtil.getInstance().getDimensionImpl(nodeLocale, oOldDimension.getLength(),
				oOldDimension.getWidth(), oOldDimension.getHeight(),
				deltaLength * deltaWidth * deltaHeight, deltaWeight);
	}

	/**
	 * Check if the capacity check is reqd first and if yes then call appropriate
	 * capacity APIs
	 */
	void performCapacityCheck(YCPDimension oDim){
		cat.debug("CapacityCheckRequired:"+isCapacityCheckRequired());
		if(!isCapacityCheckRequired()) return;
		YCPCapacity cap = null;
		// An LPN is checked against its own available capacity. Otherwise the check uses the
		// location's current capacity.
		if(lpnHdr != null) {
			cap = lpnHdr.getAvailableCapacity();
		}
		else {
			YFS_Location location = WMSFactory.getInstance().getCache(getContext()).
					getLocation(getContext(), "", getLocationId(), getNodeKey(), true, false, false);
			cap = location.getCurrentCapacity();
		}

		if (!WMSCapacityUtil.getInstance().canFit(cap ,oDim))
		{
			throw new YFCException ("WMS00001");
		}
	}

	/**
	 * Adjusts the LPN object with the delta weight and in turn the parent
	 * lpns are also adjusted, then updates the location capacity. A new LPN
	 * record is rejected.
	 */
	void performCapacityUpdates(short operation, YCPDimension oDim,
			WMSItemInventory oItemInv){
		cat.debug("CapacityUpdateRequired:"+isCapacityUpdateRequired());

		if(isCapacityUpdateRequired()) {
			if(lpnHdr != null) {
				// Capacity updates on an LPN that is still a new record are rejected with
				// WMS00004.
				if(lpnHdr.isNewRecord()) {
					YFCException e = new YFCException(
							"WMS00004");
					e.setAttribute("LPNNo",
							lpnHdr.getLPN_No());
					throw e;
				}

				YFS_LPN_Hdr oLPN = lpnHdr;

				double deltaWeight = operation * oDim.getWeight();
				cat.debug("Delta Weight:"+deltaWeight);
				if(!YFCDoubleUtils.equals(deltaWeight, 0.0)) {

					double lpndeltawt = uomutil.convertUOM
							( context , oDim.getWeight_Uom () ,
							oLPN.getWeight_Uom(), deltaWeight, "DEFAULT") ;
					cat.debug("lpndeltawt " +lpndeltawt + " " + oLPN.getWeight_Uom());
					// The weight change walks up the whole parent chain, so every enclosing LPN
					// carries the delta. Weights are clamped at 0; for example, 5 with a delta of
					// -8 becomes 0.
					while(oLPN != null)
					{
						double dNewWt = Math.max(0.0,(oLPN.getWeight() + lpndeltawt));

						cat.debug(" LPN No: "+oLPN.getLPN_No()+
								" New Weight: "+dNewWt+
								" Weight UOM: "+oLPN.getWeight_Uom());
						oLPN.setWeight(dNewWt);

						// The parent is looked up and attached before update() on the current LPN.
						// The loop ends when no parent LPN is returned.
						YFS_LPN_Hdr oParentLPN =
							_cache.getLPN(context, oLPN.getParent_LPN_No(), false);
						oLPN.setParentLPN(oParentLPN);
						oLPN.update();

						oLPN = oParentLPN;
					}
					// These flags are cleared so the child LPN and inventory lists are loaded
					// again after the weight change.
					if(getLpnHdr() != null) {
						/*
						 * need to reset the flags in the original LPN Object
						 */
						getLpnHdr().setChildLPNListLoaded(false);
						getLpnHdr().setInventoryListLoaded(false);
					}
					// For an LPN, location capacity is updated only when the weight delta is
					// nonzero. Without an LPN it is always updated.
					updateLocationCapacity(operation, oDim, oItemInv);
				}
			}
			else {
				updateLocationCapacity(operation, oDim, oItemInv);

			}
		}

		if(checkLocationCapacityConstraints()){
			YFS_Location location = WMSFactory.getInstance().getCache(getContext()).
					getLocation(getContext(), "", getLocationId(), getNodeKey(), true, true, true);
			YFS_Tran_Locn_Attrs oLocAttr = location.getTran_Locn_Attrs();
			// Locations whose fill code is "2" are not re-marked, but the location attributes are
			// updated in both cases.
			if(!YFCObject.equals(oLocAttr.getFill_Code(), "2")){
			 markLocationsFullBasedOnLocationCapacityConstraints(oItemInv, operation, location);
					}
			oLocAttr.update();
		}

	}

}
