package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.YFS_INVENTORY_UPDATE_STRUCT;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.api.WMSUserExitProxy;
import com.pelmevel.wms.japi.ue.WMSAdjustLocationInventoryUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

import org.w3c.dom.Document;

/**
 * This is the receiving side of an inventory adjustment into one location at one node. It holds
 * the target location, its type and node, and flags that control capacity checks, serial handling
 * and supply updates.
 */
public class WMSInventoryTarget implements WMSInventoryOperations 
{

	private String location_Id;
	private String locationType;
	private String nodeKey;
	/**
	 * Capacity constraints are not checked unless a caller turns this on.
	 */
	private boolean checkLocationCapacityConstraints=false;

	// Whether the Global Serial Updates adjusted to this location are persisted in the DB
	private boolean bPersistGlobalSerialUpdatesInDB=true;

	// Allows bypassing the massaging of the passed serial details
	private boolean _bMassageSerialDetails=true;

	/**
	 * By default the source side is treated as already updated.
	 */
	private boolean bSourceUpdatesDone=true;

	/**
	 * This stays 0.0 until a caller sets a quantity for the supply update.
	 */
	private double dQuantityToBeAdjustedForSupplyUpdate=0.0;

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSInventoryTarget.class);

    private YFSContext context;

    /**
     * @param oLocationSet
     */
    private void lockLocations(SortedSet oLocationSet) 
    {
        WMSTransactionCache cache = WMSFactory.getInstance().getCache(context);

        //NOTE: Locations need to be locked in the same order
        for(Iterator i = oLocationSet.iterator(); i.hasNext(); )
        {
            String sLocationId = (String)i.next();
            cache.getLocation(this.context, "", sLocationId, this.getNodeKey(), true); // lock it!
        }
    }

    /**
     * @param elemSerial
     */
    private List getSerialsAcrossProductClass(YFCElement elemSerial) 
    {
        if(cat.isDebugEnabled())
            cat.debug("Getting Serials Acros Product Class");
        // Hack: Remove these attributes here and set them back to the element.
        // This way we would eventually search purely on the manufacturing details
        String sInvItemKey = elemSerial.removeAttribute("InventoryItemKey");
        // These attributes are taken off so the serial query matches on the manufacturing details
        // alone, whatever product class, status or receipt the serial was recorded under. Each one
        // is put back after the query runs.
        String sRcptHdrKey = elemSerial.removeAttribute("ReceiptHeaderKey");
        String sInvStatus = elemSerial.removeAttribute("InventoryStatus");
        String sShipByDate = elemSerial.removeAttribute("ShipByDate");
        String sCOO = elemSerial.removeAttribute("CountryOfOrigin");
        String sFifoNo = elemSerial.removeAttribute("FifoNo");
        String sSegmentType = elemSerial.removeAttribute("SegmentType");
        String sSegment = elemSerial.removeAttribute("Segment");

        YFCElement itemChildElem = elemSerial.getChildElement("InventoryItem");
        // With no InventoryItem child, or an empty one, the item is identified by InventoryItemKey
        // alone. The key is moved onto an InventoryItem child so it still limits the query.
        if(YFCObject.isVoid(itemChildElem) || itemChildElem.getAttributes(true).size() == 0)
        {
            itemChildElem = elemSerial.getChildElement("InventoryItem", true);
            if(!YFCObject.isVoid(sInvItemKey))
                itemChildElem.setAttribute("InventoryItemKey", sInvItemKey);
        }
        // The builder is made while the attributes are off. Putting them back later does not
        // change this query.
        PLTQueryBuilder sSerialBuilder = getPLTQBForGlobalSerialList(elemSerial);

        // Revert the element attributes back
        // hack
        if(!YFCObject.isVoid(sInvItemKey))
            elemSerial.setAttribute("InventoryItemKey", sInvItemKey);

        // Run the serial query
        List serialList = YFS_Global_Serial_NumDBHome.getInstance().listWithWhere(this.context,
                sSerialBuilder, Integer.MAX_VALUE);


        // revert the hack
        // hack
        elemSerial.setAttribute("ReceiptHeaderKey", sRcptHdrKey);
        elemSerial.setAttribute("InventoryStatus", sInvStatus);
        elemSerial.setAttribute("ShipByDate", sShipByDate);
        elemSerial.setAttribute("CountryOfOrigin", sCOO);
        elemSerial.setAttribute("FifoNo", sFifoNo);
        elemSerial.setAttribute("SegmentType", sSegmentType);
        elemSerial.setAttribute("Segment", sSegment);
        return serialList;

    }

    /**
     * @param elemSerial
     * @return YFS_Global_Serial_Num PLTQueryBuilder
     */

	PLTQueryBuilder getPLTQBForGlobalSerialList(YFCElement elemSerial) 
    {
        // the elemSerial need not contain all the attributes in  the set
        //   where clause.

        YFCQueryBuilder.EntityNode entity = YFS_Global_Serial_NumDBHome.getInstance().getWhereClauseNodePS(
                context, elemSerial);

        PLTQueryBuilder  sSerialBuilder = new YFCQueryBuilder().getWhereClausePS(entity);

        return sSerialBuilder;
    }

	/**
	 * @param oLPN - contains the location to be adjusted into and inventory.
	 */
      private void validateForSKUDedication(YFS_LPN_Hdr oLPN) 
      {
      	List aSdList = oLPN.getLPN_Location().getLocation().getSKU_DedicationList();
      	String sLocationId = oLPN.getLPN_Location().getLocation().getLocation_Id();

      	validateSKUDedicationRecursively(aSdList, oLPN, sLocationId);

      }
      /**
       * @param aSdList
       * @param oLPN
       * @param sLocationId
       */
      private void validateSKUDedicationRecursively(List aSdList, //LIST of all dedications for this location
                  YFS_LPN_Hdr oLPN, String sLocationId) {
            // A null or empty dedication list means the location has no dedication rule, so any
            // content is accepted.
            if ((aSdList != null) && (aSdList.size() != 0))
                  {
                  	List children = oLPN.getChildLPNList();
                  	List skus = oLPN.getInventoryList(); // skus required to process
                  	for (Iterator i = skus.iterator(); i.hasNext();) 
                  	{
                  		YFS_LPN_Dtl oLPNDtl = (YFS_LPN_Dtl) i.next();
                  		boolean oneMatchFound = false;
                  		// Each LPN detail must match at least one dedication on enterprise, item,
                  		// product class, unit of measure and segment. The first detail with no
                  		// match aborts the whole check.
                  		for (Iterator j = aSdList.iterator(); j.hasNext();) 
                  		{
                  			YFS_SKU_Dedication oSkuDed = (YFS_SKU_Dedication) j.next();
                  			if ((YFCObject.equals(oSkuDed.getEnterprise_Code(), oLPNDtl
                  					.getInventory_Item().getOrganization_Code()))
                  					&& (YFCObject.equals(oSkuDed.getItem_Id(), oLPNDtl
                  							.getInventory_Item().getItem_Id()))
                  					&& (YFCObject
                  							.equals(oSkuDed.getProduct_Class(), oLPNDtl
                  									.getInventory_Item().getProduct_Class()))
                  							&& (YFCObject.equals(oSkuDed.getUom(), oLPNDtl
                  									.getInventory_Item().getUom())) 
                  							&& 
                  							doSegmentsMatch(oSkuDed, oLPNDtl)
                  					) {
                  				oneMatchFound = true;
                  				break;
                  			}
                  		}
                  		if (!oneMatchFound) {
                  			YFCException e = new YFCException("WMS00090");
                  			e.setAttribute("LocationId", sLocationId);
                  			e.setAttribute("ItemID", oLPNDtl.getInventory_Item().getItem_Id());
                  			e.setAttribute("UnitOfMeasure",
                  					oLPNDtl.getInventory_Item().getUom());
                  			e.setAttribute("ProductClass", oLPNDtl.getInventory_Item()
                  					.getProduct_Class());
                  			e.setAttribute("LPNNo", oLPN.getLPN_No());
                  			e.setAttribute("OuterMostLPNNo", oLPN.getOuter_Most_LPN_No());
                  			throw e;
                  		}
                  	}
                  	// Child LPNs are checked against the same location's dedications. Nested
                  	// contents are held to the same rule as the outer LPN.
                  	for (Iterator i = children.iterator(); i.hasNext();) 
                  	{
                		YFS_LPN_Hdr oLPNHdr = (YFS_LPN_Hdr) i.next();
                		validateSKUDedicationRecursively(aSdList, oLPNHdr, sLocationId);
                	}
                  }
          }

      /**
       * @param oDed
       * @param oLPNDtl
       * @return
       */
      private boolean doSegmentsMatch(YFS_SKU_Dedication oDed,
    		  YFS_LPN_Dtl oLPNDtl) 
      {
    	  // A blank segment type or segment on the dedication matches any value. A value that is
    	  // set needs an equal, non-blank value on the detail. For example, a dedication with type
    	  // "A" and no segment accepts any detail of type A, but not a detail with no type.
    	  if (  YFCObject.isVoid( oDed.getSegment_Type() ) &&
    			  YFCObject.isVoid( oDed.getSegment() ) )
    		  return true;
    	  

    	  if ( !YFCObject.isVoid( oDed.getSegment_Type()))
    	  {
    		  if ( YFCObject.isVoid( oLPNDtl.getSegment_Type()))
    			  return false;
    		  if (   !YFCObject.equals( oDed.getSegment_Type(), oLPNDtl.getSegment_Type() ) )
    			  return false;
    	  }
    	  if ( !YFCObject.isVoid( oDed.getSegment()))
    	  {
    		  if ( YFCObject.isVoid( oLPNDtl.getSegment()))
    			  return false;
    		  if (   !YFCObject.equals( oDed.getSegment(), oLPNDtl.getSegment() ) )
    			  return false;
    	  }    	  
    	  return true;
    
      }

	/**
	 * @param eItemInv - contains the tag information
	 */
	private void removeTagIfNotRequired(YFCElement eItemInv) 
	{
	      YFCElement tagElem = eItemInv.getChildElement("TagDetail") ;

	      if (YFCObject.isVoid(tagElem))
	    	  return; // Already does not exist!

	      String sInvitemKey = eItemInv.getAttribute("InventoryItemKey");
	      YFS_Item oItem = null;
	      // try to get the item with either invntoryItemKey or InventoryItem Element
	      YFCElement invItemElem = eItemInv.getChildElement("InventoryItem");
	      // The InventoryItem child is used first. The key lookup runs only when that child is
	      // absent.
	      if (!YFCObject.isVoid(invItemElem))
	      {
	    	  String sItemID = invItemElem.getAttribute("ItemID");
	    	  String sUOM = invItemElem.getAttribute("UnitOfMeasure");
	    	  String sEnterprise = invItemElem.getAttribute("EnterpriseCode");

	    	  oItem = WMSFactory.getInstance().getNodeItemDetails(this.context,  getNodeKey(), sEnterprise, sItemID, sUOM, "", "");
	      }
	      else
	      {
	    	  // get the key and the item
	    	  YFS_Inventory_Item oInvItem =  YFS_Inventory_ItemDBHome.getInstance().selectWithPK(this.context, sInvitemKey);
	    	  if (!YFCObject.isVoid(oInvItem ))
	    	  {
		    	  String sItemID = oInvItem.getItem_Id();
		    	  String sUOM = oInvItem.getUom();
		    	  String sEnterprise = oInvItem.getOrganization_Code();
		    	  oItem = WMSFactory.getInstance().getNodeItemDetails(this.context,  getNodeKey(), sEnterprise, sItemID, sUOM, "", "");
	    	  }
	      }
	      YFS_Ship_Node node = YCPFactory.getCache(getContext()).getShipNode(
	                    getContext(), getNodeKey());

	      // The tag is removed only when the item was found and does not need tag capture. If the
	      // item cannot be resolved, the tag detail is kept.
	      if (  (!YFCObject.isVoid(oItem )) &&
	    		  (!oItem.isTagCaptureRequired(
	                  7,
	                  node, null))
	            )
	      {
	    	  eItemInv.removeChild(tagElem);
	      }
	}

	/**
	 * @param oEnv
	 * @param invElem
	 * @return
	 */
	private boolean isSerializedItem(YFSContext oEnv, YFCElement invElem)
	{
        boolean retVal = false;
        // An InventoryItem child element is expected here. The item is looked up by its
        // InventoryOrganizationCode, ItemID and UnitOfMeasure.
        YFCElement invItemElement = invElem.getChildElement("InventoryItem");

        String sItemId = invItemElement.getAttribute("ItemID");
        String sUOM = invItemElement.getAttribute("UnitOfMeasure");

        YFS_Item item = WMSFactory.getInstance().getNodeItemDetails(oEnv, getNodeKey(), 
        		invItemElement.getAttribute("InventoryOrganizationCode"), sItemId, sUOM, "", "");
        
        // This is true only for items flagged serialized that are not serial tracked. An item that
        // cannot be found counts as not serialized.
        if ( !YFCObject.isVoid( item ) )
        	retVal = 
        		YFCObject.equals("Y", item.getSerialized_Flag()) &&
        		YFCObject.equals("N", item.getIs_Serial_Tracked());
        
        
        return retVal;
		
	}

	/**
	 * @param oEnv
	 * @param stUpd
	 */
	private void registerInventorySupply(YFSContext oEnv, YFS_INVENTORY_UPDATE_STRUCT stUpd) {
		WMSTransactionCache cache = WMSFactory
				.getInstance().getCache(oEnv);

		// The update is stored in the transaction cache, not written straight away.
		cache.persistInventoryUpdatesInCache(oEnv, stUpd);
	}

	private boolean persistGlobalSerialUpdatesInDB() {
		return bPersistGlobalSerialUpdatesInDB;
	}

	private void setPersistGlobalSerialUpdatesInDB(
			boolean persistGlobalSerialUpdatesInDB) {
		bPersistGlobalSerialUpdatesInDB = persistGlobalSerialUpdatesInDB;
	}

	/**
	 * @return
	 */
	public boolean massageSerialDetails() {
		return _bMassageSerialDetails;
	}

	/**
	 * @param massageSerialDetails
	 */
	public void setMassageSerialDetails(boolean massageSerialDetails) {
		this._bMassageSerialDetails = massageSerialDetails;
	}

	/**
	 * @return
	 */
	public boolean isSourceUpdatesDone() {
		return bSourceUpdatesDone;
	}

	/**
	 * @param sourceUpdatesDone
	 */
	public void setSourceUpdatesDone(boolean sourceUpdatesDone) {
		bSourceUpdatesDone = sourceUpdatesDone;
	}

    private YFCDocument callBeforeAdjustUE(YFCElement eItemInv)  
    {
        //NOTE: Do not return elem from here
        //      Return doc because we would like to create a new doc and pass it to the UE
        //      Resuting elem would be from the doc returned, not from input
        YFCDocument inXMLDoc = YFCDocument.createDocument(eItemInv.getTagName());
        // Only the root attributes are copied, not child elements. The user exit never sees or
        // changes the caller's element directly.
        inXMLDoc.getDocumentElement().setAttributes(eItemInv.getAttributes());

        WMSAdjustLocationInventoryUE ue=null;
        String eCode = "";

        YFCElement inputElem = inXMLDoc.getDocumentElement();
        cat.debug("WMSAdjustLocationInventoryUE : Document Element->"+inXMLDoc);
        // Without EnterpriseCode, the user exit is looked up with an empty enterprise code.
        if(inputElem.hasAttribute("EnterpriseCode"))
        {
            eCode = inputElem.getAttribute("EnterpriseCode");
        }
        cat.debug("WMSAdjustLocationInventoryUE : Enterprise Code->"+eCode);
        try
        {
            ue = (WMSAdjustLocationInventoryUE)YFSUserExitHelper.getUserExit(context, eCode, "wms.ue.adjustLocationInventory");

            if(ue!=null)
            {
                WMSUserExitProxy proxy = (WMSUserExitProxy)ue;
                proxy.setDefaultErrorCode("WMS00069");
                Document ueout = ue.adjustLocationInventory(context, inXMLDoc.getDocument());
                // From here the user exit's output document replaces the copy. Callers must read
                // the result from the returned document.
                inXMLDoc = YFCDocument.getDocumentFor(ueout);
            }

        } catch (YFSUserExitException e)  {
        	// A user exit failure is rethrown as a YFCException that names the exit, so callers
        	// handle a single exception type.
        	YFCException ex = new YFCException(e,e.getMessage());
        	ex.setAttribute("UserExit: ", "wms.ue.adjustLocationInventory");
           throw ex;
        }

        cat.debug("CreateLPN input after UE: "+inXMLDoc.getDocumentElement());

        return inXMLDoc;
    }

	/**
	 * @param b
	 */
	public void setCheckLocationCapacityConstraints(boolean b) 
	{
		checkLocationCapacityConstraints = b;
	}

	/**
	 * @return
	 */
	private boolean checkLocationCapacityConstraints() 
	{
		return checkLocationCapacityConstraints;
	}

	/**
	 * An empty string means no receipt header key has been set.
	 */
	String sReceiptHeaderKey="";


	/**
	 * @return Returns the receiptHeaderKey.
	 */
	private String getReceiptHeaderKey() {
		return sReceiptHeaderKey;
	}


	/**
	 * @param receiptHeaderKey The receiptHeaderKey to set.
	 */
	private void setReceiptHeaderKey(String receiptHeaderKey) {
		sReceiptHeaderKey = receiptHeaderKey;
	}

	/**
	 * @param node
	 */
	private void setNodeKey(String node) 
	{
		this.nodeKey = node;
	}

	/**
	 * @return
	 */
	public String getNodeKey() 
	{
		return nodeKey;
	}

	/**
	 * @return
	 */
	public String getLocationId() 
	{
		return location_Id;
	}


	/**
	 * @param locationId
	 */
	private void setLocationId(String locationId) 
	{
		this.location_Id = locationId;
	}


	/**
	 * @param locationType
	 */
	private void setLocationType(String locationType) 
	{
		this.locationType = locationType;
	}


	/**
	 * @return
	 */
	public String getLocationType() 
	{
		return locationType;
	}

	/**
	 * @param dQuantityToBeAdjustedForSupplyUpdate
	 */
	public void setQuantityToBeAdjustedForSupplyUpdate(
			double dQuantityToBeAdjustedForSupplyUpdate) {
		this.dQuantityToBeAdjustedForSupplyUpdate = dQuantityToBeAdjustedForSupplyUpdate;
	}
	
	/**
	 * @return
	 */
	public double getQuantityToBeAdjustedForSupplyUpdate() {
		return this.dQuantityToBeAdjustedForSupplyUpdate;
	}

}
