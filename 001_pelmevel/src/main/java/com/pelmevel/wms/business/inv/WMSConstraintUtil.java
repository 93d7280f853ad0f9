/*
 * Decides whether an item's inventory may go into a warehouse zone and location, by checking the
 * zone enterprise's storage constraints against the item's classification values and by checking
 * the zone's do-not-mix settings against inventory already at the location. Every check reads one
 * shared WMSInventoryStruct: fillInventoryStruct sets its item, organization, UOM and ship node,
 * and the caller sets the location, LPN and inventory attributes that the mix queries read. The
 * mix checks build SQL fragments with PLTQueryBuilder and count matching location inventory or LPN
 * detail rows. Any count above zero means a conflict. Classification purposes are cached per
 * instance.
 */
package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Storage_Constraint;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.dbi.YFS_Zone_Enterprise;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSItemInventory;
import com.pelmevel.shared.ycm.YCMClassificationPurposeStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds one inventory struct per instance and mutates it while building mix queries, so an
 * instance serves one inventory movement at a time.
 */
public class WMSConstraintUtil {

	/**
	 * Context passed to every factory lookup and database count made by this instance.
	 */
	private YFSContext _ctx;
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSConstraintUtil.class);
	/**
	 * Shared with the caller, because the constructor keeps the reference. The query builders
	 * replace a null country of origin, tag key or segment in it with a single space.
	 */
	private WMSInventoryStruct _oInvStruct;
	/**
	 * Maps "orgCode|purpose" to a YCMClassificationPurposeStruct. A null result is stored too, and
	 * containsKey finds it, so a missing purpose is looked up only once per instance.
	 */
	private Map classificationPurposes = new HashMap();
	
    public WMSConstraintUtil(YFSContext ctx, WMSInventoryStruct oInventoryStruct ) { 
    	_ctx = ctx;
    	_oInvStruct = oInventoryStruct;
    }
    
    public YFSContext getContext() {
    	return _ctx;
    }
    
    /**
     * Fill the inventory struct from elements in oItemInv and shipnode.
     * 
     * @param oItemInv
     * @param sShipnode 
     */
    public void fillInventoryStruct(WMSItemInventory oItemInv, String sShipnode ) {
    	
    	// A null inventory leaves the struct untouched, including its ship node.
    	if( oItemInv == null)
    		return;
    	
    	YFS_Inventory_Item oInvItem = oItemInv.getInventory_Item();
    	
    	// Without an inventory item, only the ship node is set. This method never sets the
    	// location, LPN, FIFO number, status or other attributes that the mix queries read.
    	if (oInvItem != null) {
    		_oInvStruct.sInventoryItemKey = oInvItem.getInventory_Item_Key();
    	    _oInvStruct.sItemId           = oInvItem.getItem_Id();
    	    _oInvStruct.sInventoryOrgCode = oInvItem.getOrganization_Code();
    	    _oInvStruct.sProductClass     = oInvItem.getProduct_Class();
    	    _oInvStruct.sUOM = oInvItem.getUom();
    	}
    	
    	_oInvStruct.sShipNode = sShipnode;
    }
    
   
    /**
     * API to get a Item Classification code
     * for a Storage Constraint.
     * 
     * @param iCodeNumber
     * @return Classification Code
     */
    public String getItemClassificationCode( int iCodeNumber ) {
    	
    	YCMClassificationPurposeStruct oClassStruct = null; 

    	// The code number is appended to the purpose name, so 2 asks for purpose "STORAGE2".
    	oClassStruct = getClassificationPurpose("STORAGE" + iCodeNumber);
    	return getClassification(oClassStruct);
   }

    private String getClassification(YCMClassificationPurposeStruct oClassStruct) {
    	
    	// Returns an empty string when there is no purpose for the organization or no item id,
    	// before any item lookup happens.
    	if( oClassStruct == null || YFCObject.isVoid(_oInvStruct.sItemId) ) {
    		return "";
    	}
    	
    	// The item is read for the struct's ship node, organization, item id and UOM. The purpose
    	// struct names which item XML attribute holds the classification value.
    	YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(getContext(),_oInvStruct.sShipNode,_oInvStruct.sInventoryOrgCode,_oInvStruct.sItemId,_oInvStruct.sUOM,"","");
    	
    	Object value = oItem.getAttrForXMLName(oClassStruct.sItemXMLAttributeName);
    	
    	if( value != null )
    		return value.toString();
    	else
    		return "";
    }
    
    // Classification purposes are cached per organization and purpose.
    private YCMClassificationPurposeStruct getClassificationPurpose(String purpose) {
    	// With no inventory organization there is no cache key, so null is returned without a
    	// lookup or a cache entry.
    	if( YFCObject.isVoid(_oInvStruct.sInventoryOrgCode) ) {
    		return null;
    	}
    	// For organization "ORG1" and purpose "STORAGE1" the key is "ORG1|STORAGE1". The key does
    	// not include the item, because the purpose depends only on the organization.
    	String key = _oInvStruct.sInventoryOrgCode +"|"+purpose;

    	if( classificationPurposes.containsKey(key))
    		return (YCMClassificationPurposeStruct) classificationPurposes.get(key);
    	
    	YCMClassificationPurposeStruct oClassStruct = YCMFactory.getInstance().getItemFactory().getClassificationForPurpose(getContext(), _oInvStruct.sInventoryOrgCode, purpose);
    	classificationPurposes.put(key, oClassStruct);
    	return oClassStruct;
    }
    
    /**
     * Check if the Storage Constraints - Pick Only From Locations that have 
     * 'combination' of values as specified by the Storage Constraints
     * - are satisfied.
     * 
     * Storage Constraints represent whether an Item can be stored in the 
     * Location or not.
     * 
     * @param oZoneEnterprise
     * @return true if there are no storage constraints or one of them is satisfied
     */
    public boolean isStorageConstraintsSatisfied(YFS_Zone_Enterprise oZoneEnterprise ) {
    	// The timer is closed in the finally block, so it ends even when a lookup throws.
    	cat.beginTimer("<<<---isStorageConstraintsSatisfied--->>>");
    	try {
    		cat.debug("Checking Storage Constraints.");
    		cat.debug("Checking Storage Constraints.");

    		// These lists start empty and are replaced only when some constraint names a
    		// classification for that level. A list fetched for one constraint is reused by later
    		// ones, since it depends only on the item.
    		List listStorage1=new ArrayList();
    		List listStorage2=new ArrayList();
    		List listStorage3=new ArrayList();

    		// Get classification for this item. And check against the storage constraints.
    		String class1="", class2="", class3="";

    		List storageConstraints = oZoneEnterprise.getStorageConstraintList();
    		boolean retval= true;
    		// With no constraints the result stays true. Otherwise it starts false, and at least
    		// one constraint must match.
    		if ( storageConstraints.size()>0 ) {
    			retval= false;
    			Iterator i = storageConstraints.iterator();
    			while( i.hasNext() ) {
    				YFS_Storage_Constraint oStorageConstraint = (YFS_Storage_Constraint) i.next();
    				class1 = oStorageConstraint.getItem_Classification_1();
    				class2 = oStorageConstraint.getItem_Classification_2();
    				class3 = oStorageConstraint.getItem_Classification_3();

    				if( !YFCObject.isVoid(class1) ){
    					listStorage1 = getClassificationList("STORAGE1");
    					cat.debug("<<<< list 1>>>>" + listStorage1);
    				}
    				if( !YFCObject.isVoid(class2) ) {
    					listStorage2 = getClassificationList("STORAGE2");
    					cat.debug("<<<< list 2>>>>" + listStorage2);
    				}
    				if( !YFCObject.isVoid(class3) ) {
    					listStorage3 = getClassificationList("STORAGE3");
    					cat.debug("<<<< list 3>>>>" + listStorage3);
    				}

    				// A constraint matches only when each of its non-blank classifications is in
    				// the item's list for that level. For example, class1 "C1" with an item
    				// STORAGE1 list of [C1, C2] and blank class2 and class3 gives true. An empty
    				// item list leaves retval false for a non-blank class.
    				retval= YFCObject.isVoid(class1);
    				if( !retval && listStorage1.size()>0 )
    					retval= listStorage1.contains(class1);

    				// Levels 2 and 3 are tested only while every earlier level has matched, so one
    				// failing level rejects the whole constraint.
    				if( retval ) {
    					retval= YFCObject.isVoid(class2);
    					if( !retval && listStorage2.size()>0 )
    						retval= listStorage2.contains(class2);
    				}

    				if( retval ) {
    					retval= YFCObject.isVoid(class3);
    					if( !retval && listStorage3.size()>0 )
    						retval= listStorage3.contains(class3);
    				}

    				if( cat.isDebugEnabled() ) {
    					cat.debug("Classification1 |" + class1 + "|" + listStorage1 );
    					cat.debug("Classification2 |" + class2 + "|" + listStorage2 );
    					cat.debug("Classification3 |" + class3 + "|" + listStorage3 );
    					cat.debug("Retval = " + retval );
    				}
    				// The first matching constraint ends the loop, so later constraints are not
    				// checked.
    				if( retval )
    					break;
    			}
    		}
    		return retval;
    	}finally{
    		cat.endTimer("<<<---isStorageConstraintsSatisfied--->>>"); 
    	}

    }
    
    /**
     * Get Classification List for the Purpose specified.
     * @param purpose
     * @return List of classification for the item.
     */
    private List getClassificationList(String purpose) {

    	// Unlike getClassificationPurpose, this fetches the item's classification values for the
    	// purpose on every call, with no caching.
    	YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(getContext(),_oInvStruct.sShipNode,_oInvStruct.sInventoryOrgCode,_oInvStruct.sItemId,_oInvStruct.sUOM,"","");

    	YCMClassificationPurposeStruct oClassStruct = null;
    	oClassStruct = YCMFactory.getInstance().getItemFactory().getItemClassificationValues(getContext(), purpose, oItem );

    	// A missing struct or a missing hierarchy list yields a new empty list, which callers
    	// treat as matching nothing.
    	if( oClassStruct != null && oClassStruct.classificationHierarchyList != null)
    		return oClassStruct.classificationHierarchyList;
    	else
    		return new ArrayList();
    }

    /** 
     *  This method returns true if the old and new values of the inventory conflict on the mix constraints of the zone.
     * @param oZone
     * @param oInv
     * @return true if a mix constraint is violated
     */
    public static boolean isDoNotMixConstraintsViolatedForNonUniqueAttrs(YFS_Zone oZone , WMSItemInventory oInv) {
    	
    	// Check Country of Origin
    	
    	if( ! oZone.getMix_Country_Of_Origin().equals("A") && 
    			oInv.getOldValue("CountryOfOrigin") != null ) {
    		
    		// Each attribute is compared only when the zone's setting for it is not "A" and the
    		// inventory recorded an old value for it. An unchanged or never-set attribute cannot
    		// cause a violation.
    		String sOldCOO = oInv.getOldValue("CountryOfOrigin").toString();
    		String sNewCOO = oInv.getCountry_Of_Origin();
    		
    		if( ! YFCObject.equals(sOldCOO, sNewCOO) )
    			return true;
    	}
    	
    	// Check FIFO
    	
    	if( ! oZone.getMix_Fifo().equals("A") && 
    			oInv.getOldValue("FifoNo") != null ) {
    		
    		// The old FIFO number is read through Number, so any boxed numeric type works. Old 3
    		// against new 5 returns true.
    		Number old =(Number) oInv.getOldValue("FifoNo");
    		long oldFifoNo = old.longValue();
    		long newFifoNo = oInv.getFifo_No();
    		
    		if( ! YFCObject.equals(oldFifoNo,newFifoNo) )
    			return true;
    	}
    	
    	// Check Receipt Header Key
    	
    	if( ! oZone.getMix_Receipt_No().equals("A") && 
    			oInv.getOldValue("ReceiptHeaderKey") != null ) {
    		
    		String sOldReceipt = oInv.getOldValue("ReceiptHeaderKey").toString();
    		String sNewReceipt = oInv.getReceipt_Header_Key();

    		if( ! YFCObject.equals(sOldReceipt, sNewReceipt) )
    			return true;
    	}
    	
    	// Enterprise, product class, SKU, status, tag, segment and ship-by date are not compared
    	// here.
    	return false;
    }

	/**
	 * This method returns true if inventory already at the location of the inventory struct
	 * conflicts with it on the mix constraints of the zone.
	 * 
	 * @param oZone
	 * @return true if a mix constraint is violated
	 */
	public boolean isDoNotMixConstraintsViolated(YFS_Zone oZone) {
		
		boolean bMixConstrViolated = false;
		// Loose inventory is checked only when the struct has no LPN. It uses any zone setting
		// other than "A".
		if( isInvMixConstraintDefined(oZone)  && YFCObject.isVoid(_oInvStruct.sLPN) ) {
		
			PLTQueryBuilder builder = getLooseInventoryPLTQB(oZone);
			cat.debug("Inside areMixConstraintsSatisfied 1:" + builder.getReadableWhereClause());
			
			// Any location inventory row at the node and location that differs on a restricted
			// attribute counts as a conflict.
			int count = YFS_Location_InventoryDBHome.getInstance().countWithWhere(_ctx,builder);
			if( count > 0)
				return true;
		}
			
		// LPN inventory is checked only when the struct has an LPN, and only settings equal to "N"
		// apply.
		if( isLPNMixConstraintDefined(oZone) && !YFCObject.isVoid(_oInvStruct.sLPN)) {
			
			PLTQueryBuilder builder = getLPNInventoryPLTQB(oZone);
			cat.debug("Inside areMixConstraintsSatisfied 2:" + builder.getReadableWhereClause());
			
			int count = YFS_LPN_DtlDBHome.getInstance().countWithWhere(_ctx,builder);
			if( count > 0 )
				return true;
		}
		
		return bMixConstrViolated;
	}
	
	PLTQueryBuilder getLooseInventoryPLTQB(YFS_Zone oZone) {
		// The result is a fragment, not a full statement: an optional extra from-list entry
		// beginning " , ", then " WHERE " and the conditions.
		PLTQueryBuilder sFromClauseBuf = new PLTQueryBuilder(false);
                PLTQueryBuilder sWhereClauseBuf = new PLTQueryBuilder(false);
                
		sWhereClauseBuf
		  .appendString(YFS_Location_InventoryDBHome.getInstance().getTableCode()+".NODE_KEY", "=", _oInvStruct.sShipNode );
		sWhereClauseBuf
		  .appendAND();
		sWhereClauseBuf
		  .appendString(YFS_Location_InventoryDBHome.getInstance().getTableCode()+".LOCATION_ID", "=", _oInvStruct.sLocationId );
		// With only SKU restricted, the where part becomes NODE_KEY = node AND LOCATION_ID =
		// location AND ( ITEM_ID <> item ) AND the join to the inventory item table.
		boolean invItemClauseAdded = getPLTQBForInv(oZone,  sWhereClauseBuf, YFS_Location_InventoryDBHome.getInstance().getTableCode() );
		
		// The inventory item table is joined only when enterprise, product class or SKU is
		// restricted, because only those conditions refer to it.
		if( invItemClauseAdded ) {
			sFromClauseBuf
			  .append(" , ")
			  .append(YFS_Inventory_ItemDBHome.getInstance().getTableCode())
			  .appendSpace()
			  .append(YFS_Inventory_ItemDBHome.getInstance().getTableCode());
			sWhereClauseBuf
			  .appendAND()
			  .append(" YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY = YFS_LOCATION_INVENTORY.INVENTORY_ITEM_KEY ");
		}
		
                PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
		sWhere.appendQueryBuilder(sFromClauseBuf)
                      .append(" WHERE ")
        		      .appendQueryBuilder(sWhereClauseBuf);
		return sWhere;
	}
	
	
	PLTQueryBuilder getLPNInventoryPLTQB(YFS_Zone oZone) {
		
		PLTQueryBuilder sFromClauseBuf = new PLTQueryBuilder(false);
		// The LPN location table is always joined, because node and location are filtered on it
		// rather than on the LPN detail rows.
		sFromClauseBuf
		  .append(" , ")
		  .append(YFS_LPN_LocationDBHome.getInstance().getTableCode())
		  .appendSpace()
		  .append(YFS_LPN_LocationDBHome.getInstance().getTableCode());
		
		PLTQueryBuilder sWhereClauseBuf = new PLTQueryBuilder(false);
		sWhereClauseBuf
		  .appendString(YFS_LPN_LocationDBHome.getInstance().getTableCode()+ ".NODE_KEY", "=", _oInvStruct.sShipNode );
		sWhereClauseBuf
		  .appendAND();
		sWhereClauseBuf
		  .appendString(YFS_LPN_LocationDBHome.getInstance().getTableCode()+ ".LOCATION_ID", "=", _oInvStruct.sLocationId );
		// Attribute conditions are built on the LPN detail table, whose rows are the ones
		// countWithWhere counts.
		boolean invItemClauseAdded = getPLTQBForLPN(oZone, sWhereClauseBuf, YFS_LPN_DtlDBHome.getInstance().getTableCode());
		
		if( invItemClauseAdded ) {
			sFromClauseBuf
			  .append(" , ")
			  .append(YFS_Inventory_ItemDBHome.getInstance().getTableCode())
			  .appendSpace()
			  .append(YFS_Inventory_ItemDBHome.getInstance().getTableCode());
			sWhereClauseBuf
			  .appendAND()
			  .append(" YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY = YFS_LPN_DTL.INVENTORY_ITEM_KEY ");
		}
		
		// Ties each LPN detail row to the location row of its outermost LPN, so only LPNs at the
		// struct's location are considered.
		sWhereClauseBuf.append(" AND YFS_LPN_DTL.OUTER_MOST_LPN_NO = YFS_LPN_LOCATION.OUTER_MOST_LPN_NO ");
		PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
		sWhere.appendQueryBuilder(sFromClauseBuf)
                      .append(" WHERE ")
        		      .appendQueryBuilder(sWhereClauseBuf);
		
		return sWhere;
	}
	
	// Appends an OR group matching inventory that differs on the attributes the zone does not allow to mix.
	// Returns true if the group refers to the inventory item table.
	boolean getPLTQBForInv(YFS_Zone oZone, PLTQueryBuilder sWhereClauseBuf, String sTableCode) {
		
		// The group opened here is closed only when a clause was added.
		// isDoNotMixConstraintsViolated checks isInvMixConstraintDefined first, which tests the
		// same ten settings, so at least one clause exists.
		sWhereClauseBuf.appendAND().appendOpenParenthesis();
		
		boolean andClauseStarted = false;
		
		// Null values are replaced with a single space in the shared struct before comparison, and
		// the struct keeps the change after this call.
		if( YFCObject.equals(_oInvStruct.sCountryOfOrigin,null) || YFCObject.isNull(_oInvStruct.sCountryOfOrigin)) {
			_oInvStruct.sCountryOfOrigin = " ";
		}
		// The conditions are ORed, so a row conflicts if it differs on any restricted attribute.
		if( ! oZone.getMix_Country_Of_Origin().equals("A") ) {
			sWhereClauseBuf.appendString(sTableCode + ".COUNTRY_OF_ORIGIN", "<>", _oInvStruct.sCountryOfOrigin );
			andClauseStarted = true;
		}
		if( ! oZone.getMix_Fifo().equals("A")  ) {
			if( andClauseStarted )
				sWhereClauseBuf.appendOR();
			// The FIFO number is concatenated as a number, unlike the string conditions, which go
			// through appendString.
			sWhereClauseBuf.append(sTableCode +".FIFO_NO <> " +_oInvStruct.lFifoNo);
			andClauseStarted = true;
		}
		if( ! oZone.getMix_Inventory_Status().equals("A")  ) {
			if( andClauseStarted )
				sWhereClauseBuf.appendOR();
			sWhereClauseBuf.appendString(sTableCode + ".INVENTORY_STATUS" , "<>", _oInvStruct.sInventoryStatus );
			andClauseStarted = true;
		}
		if( YFCObject.equals(_oInvStruct.sInventoryTagKey,null) || YFCObject.isNull(_oInvStruct.sInventoryTagKey)) {
			_oInvStruct.sInventoryTagKey = " ";
		}
		if( ! oZone.getMix_Inventory_Tag().equals("A")  ) {
			if( andClauseStarted )
				sWhereClauseBuf.appendOR();
			sWhereClauseBuf.appendString(sTableCode + ".INVENTORY_TAG_KEY", "<>", _oInvStruct.sInventoryTagKey );
			andClauseStarted = true;
		}
		if( ! oZone.getMix_Receipt_No().equals("A")  ) {
			if( andClauseStarted )
				sWhereClauseBuf.appendOR();
			sWhereClauseBuf.appendString(sTableCode + ".RECEIPT_HEADER_KEY", "<>", _oInvStruct.sReceiptHeaderKey );
			andClauseStarted = true;
		}
		if( YFCObject.equals(_oInvStruct.sSegment,null) || YFCObject.isNull(_oInvStruct.sSegment)) {
			_oInvStruct.sSegment = " ";
		}
		if( ! oZone.getMix_Segment().equals("A")  ) {
			if( andClauseStarted )
				sWhereClauseBuf.appendOR();
			sWhereClauseBuf.appendString(sTableCode + ".SEGMENT", "<>", _oInvStruct.sSegment );
			andClauseStarted = true;
		}
		if( ! oZone.getMix_Ship_By_Date().equals("A")  ) {
			if( andClauseStarted )
				sWhereClauseBuf.appendOR();
			// The ship-by date is compared through appendYDate because it is a date value, not a
			// string.
			sWhereClauseBuf.appendYDate(sTableCode + ".SHIP_BY_DATE", "<>", _oInvStruct.oShipByDate );
			andClauseStarted = true;
		}
	
		
		// Add selection clauses from Inventory Item Table.
		
		boolean invItemClauseAdded = false;
		// The enterprise, product class and SKU conditions use inventory item columns, so the
		// method returns true to make the caller add that table and its join.
		if( ! oZone.getMix_Enterprise().equals("A")  ) {
			if( andClauseStarted )
				sWhereClauseBuf.appendOR();
			sWhereClauseBuf.appendString(YFS_Inventory_ItemDBHome.getInstance().getTableCode()+".ORGANIZATION_CODE", "<>", _oInvStruct.sEnterpriseCode );
			invItemClauseAdded = true;
			andClauseStarted = true;
		}
		
		if( ! oZone.getMix_Product_Class().equals("A")  ) {
			if( andClauseStarted )
				sWhereClauseBuf.appendOR();
			sWhereClauseBuf.appendString(YFS_Inventory_ItemDBHome.getInstance().getTableCode()+".PRODUCT_CLASS", "<>", _oInvStruct.sProductClass );
			invItemClauseAdded = true;
			andClauseStarted = true;
		}
		
		if( ! oZone.getMix_SKU().equals("A") ) {
			if( andClauseStarted )
				sWhereClauseBuf.appendOR();
			sWhereClauseBuf.appendString(YFS_Inventory_ItemDBHome.getInstance().getTableCode()+".ITEM_ID", "<>", _oInvStruct.sItemId );
			invItemClauseAdded = true;
			andClauseStarted = true;
		}
		
		// The parenthesis is closed only after at least one condition was written.
		if( andClauseStarted )
			sWhereClauseBuf.appendCloseParenthesis();
		
		return invItemClauseAdded;
	}
	
	/**
	 * Builds the same ORed group as getPLTQBForInv, but a setting counts only when it equals "N".
	 * The null replacements in the struct are identical.
	 */
	boolean getPLTQBForLPN(YFS_Zone oZone, PLTQueryBuilder sWhereClauseBuf, String sTableCode) {
		
		sWhereClauseBuf.appendAND().appendOpenParenthesis();
		boolean andClauseStarted = false;
		
		if( YFCObject.equals(_oInvStruct.sCountryOfOrigin,null) || YFCObject.isNull(_oInvStruct.sCountryOfOrigin)) {
			_oInvStruct.sCountryOfOrigin = " ";
		}
		// A setting such as "A" or any other value that is not "N" adds no condition here, though
		// it may still add one in the loose inventory query.
		if(  oZone.getMix_Country_Of_Origin().equals("N") ) {
			sWhereClauseBuf.appendString(sTableCode + ".COUNTRY_OF_ORIGIN", "<>", _oInvStruct.sCountryOfOrigin );
			andClauseStarted = true;
		}
		if(  oZone.getMix_Fifo().equals("N") ) {
			if( andClauseStarted )
				sWhereClauseBuf.appendOR();
			sWhereClauseBuf.append(sTableCode +".FIFO_NO <> " + _oInvStruct.lFifoNo);
			andClauseStarted = true;
		}
		if(  oZone.getMix_Inventory_Status().equals("N") ) {
			if( andClauseStarted )
				sWhereClauseBuf.appendOR();
			sWhereClauseBuf.appendString(sTableCode + ".INVENTORY_STATUS" , "<>", _oInvStruct.sInventoryStatus );
			andClauseStarted = true;
		}
		if( YFCObject.equals(_oInvStruct.sInventoryTagKey,null) || YFCObject.isNull(_oInvStruct.sInventoryTagKey)) {
			_oInvStruct.sInventoryTagKey = " ";
		}
		if(  oZone.getMix_Inventory_Tag().equals("N") ) {
			if( andClauseStarted )
				sWhereClauseBuf.appendOR();
			sWhereClauseBuf.appendString(sTableCode + ".INVENTORY_TAG_KEY", "<>", _oInvStruct.sInventoryTagKey );
			andClauseStarted = true;
		}
		if(  oZone.getMix_Receipt_No().equals("N") ) {
			if( andClauseStarted )
				sWhereClauseBuf.appendOR();
			sWhereClauseBuf.appendString(sTableCode + ".RECEIPT_HEADER_KEY", "<>", _oInvStruct.sReceiptHeaderKey );
			andClauseStarted = true;
		}
		if( YFCObject.equals(_oInvStruct.sSegment,null) || YFCObject.isNull(_oInvStruct.sSegment)) {
			_oInvStruct.sSegment = " ";
		}
		if(  oZone.getMix_Segment().equals("N") ) {
			if( andClauseStarted )
				sWhereClauseBuf.appendOR();
			sWhereClauseBuf.appendString(sTableCode + ".SEGMENT", "<>", _oInvStruct.sSegment );
			andClauseStarted = true;
		}
		if(  oZone.getMix_Ship_By_Date().equals("N") ) {
			if( andClauseStarted )
				sWhereClauseBuf.appendOR();
			sWhereClauseBuf.appendYDate(sTableCode + ".SHIP_BY_DATE", "<>", _oInvStruct.oShipByDate);
			andClauseStarted = true;
		}
		
		// Add selection clauses from Inventory Item Table.
		
		boolean invItemClauseAdded = false;
		if(  oZone.getMix_Enterprise().equals("N") ) {
			if( andClauseStarted )
				sWhereClauseBuf.appendOR();
			sWhereClauseBuf.appendString(YFS_Inventory_ItemDBHome.getInstance().getTableCode()+".ORGANIZATION_CODE", "<>", _oInvStruct.sEnterpriseCode );
			invItemClauseAdded = true;
			andClauseStarted = true;
		}
		
		if(  oZone.getMix_Product_Class().equals("N")) {
			if( andClauseStarted )
				sWhereClauseBuf.appendOR();
			sWhereClauseBuf.appendString(YFS_Inventory_ItemDBHome.getInstance().getTableCode()+".PRODUCT_CLASS", "<>", _oInvStruct.sProductClass );
			invItemClauseAdded = true;
			andClauseStarted = true;
		}
		
		if(  oZone.getMix_SKU().equals("N") ) {
			if( andClauseStarted )
				sWhereClauseBuf.appendOR();
			sWhereClauseBuf.appendString(YFS_Inventory_ItemDBHome.getInstance().getTableCode()+".ITEM_ID", "<>", _oInvStruct.sItemId );
			invItemClauseAdded = true;
			andClauseStarted = true;
		}
		
		if( andClauseStarted )
			sWhereClauseBuf.appendCloseParenthesis();
		
		return invItemClauseAdded;
	}

	
	/**
	 * True when any of the ten mix settings differs from "A". These are the same settings that
	 * getPLTQBForInv turns into conditions.
	 */
	private static boolean isInvMixConstraintDefined(YFS_Zone oZone) {
		boolean hasConstraint = false;
		
		hasConstraint = ! oZone.getMix_Country_Of_Origin().equals("A") ;	
		hasConstraint = hasConstraint ||
								! oZone.getMix_Enterprise().equals("A");
		hasConstraint = hasConstraint ||
								! oZone.getMix_Fifo().equals("A");
		hasConstraint = hasConstraint ||
								! oZone.getMix_Inventory_Status().equals("A");
		hasConstraint = hasConstraint ||
								! oZone.getMix_Inventory_Tag().equals("A");
		hasConstraint = hasConstraint ||
								! oZone.getMix_Receipt_No().equals("A");	
		hasConstraint = hasConstraint ||
								! oZone.getMix_Segment().equals("A");
		hasConstraint = hasConstraint ||
								! oZone.getMix_Ship_By_Date().equals("A");
		hasConstraint = hasConstraint ||
								! oZone.getMix_SKU().equals("A");
		hasConstraint = hasConstraint ||
								! oZone.getMix_Product_Class().equals("A");
		
		return hasConstraint;
	}
	
	/**
	 * True when any of the ten mix settings equals "N". This matches the conditions that
	 * getPLTQBForLPN writes.
	 */
	private static boolean isLPNMixConstraintDefined(YFS_Zone oZone) {
		boolean hasConstraint = false;
		
		hasConstraint = oZone.getMix_Country_Of_Origin().equals("N") ;	
		hasConstraint = hasConstraint ||
								oZone.getMix_Enterprise().equals("N");
		hasConstraint = hasConstraint ||
								oZone.getMix_Fifo().equals("N");
		hasConstraint = hasConstraint ||
								oZone.getMix_Inventory_Status().equals("N");
		hasConstraint = hasConstraint ||
								oZone.getMix_Inventory_Tag().equals("N");
		hasConstraint = hasConstraint ||
								oZone.getMix_Receipt_No().equals("N");	
		hasConstraint = hasConstraint ||
								oZone.getMix_Segment().equals("N");
		hasConstraint = hasConstraint ||
								oZone.getMix_Ship_By_Date().equals("N");
		hasConstraint = hasConstraint ||
								oZone.getMix_SKU().equals("N");
		hasConstraint = hasConstraint ||
								oZone.getMix_Product_Class().equals("N");
		
		return hasConstraint;
	}
}
