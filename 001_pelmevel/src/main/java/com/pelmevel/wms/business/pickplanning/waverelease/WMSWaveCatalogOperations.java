/*
 * Works out which item units of measure may package one shipment line's quantity, and asks the
 * catalog's UOM factory to split that quantity across them. The constructor binds a context and a
 * line; the breakup methods then choose between a pack-constraint breakup and a single-UOM
 * inventory breakup. The valid UOM list comes from the pack strategy: when the strategy says to
 * read UOMs from the buyer, enterprise UOMs are matched against the buyer's item. Otherwise the
 * enterprise UOMs are used, optionally filtered for overpack cases. The enterprise and buyer item
 * records are cached in fields once found, and a missing enterprise item is replaced by an
 * in-memory dummy. The class also fills the line's three retrieval item classification codes.
 */
package com.pelmevel.wms.business.pickplanning.waverelease;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Pack_Strategy;
import com.pelmevel.shared.dbi.YFS_Pack_Strategy_Attr;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSItemClassificationBridge;
import com.pelmevel.wms.business.containerization.WMSContainerizationManager;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helper class to get the different cases & eaches quantity out of line. This
 * is done using the item catalog
 */
public class WMSWaveCatalogOperations {
	/**
	 * Shared logger used for debug traces and for timing the overpack filtering.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSWaveCatalogOperations.class);
	/**
	 * Context passed to every factory and database call made by this instance.
	 */
	private YFSContext _oEnv = null;

	/**
	 * Line whose item, UOM, product class, actual quantity and parent shipment drive every lookup
	 * here.
	 */
	private YFS_Shipment_Line _oShipmentLine = null;

	/**
	 * Cached enterprise item; after the first getEnterpriseItem call it holds either the catalog
	 * record or a dummy.
	 */
	private YFS_Item _enterpriseItem = null;

	/**
	 * Cached buyer item; it stays null while no buyer record is found, so the lookup is repeated
	 * on each call.
	 */
	private YFS_Item _BuyerItem = null;

	public WMSWaveCatalogOperations(YFSContext oEnv, YFS_Shipment_Line oLine) {
		// No catalog lookups happen here; they are deferred until a breakup or UOM method needs
		// them.
		_oEnv = oEnv;
		_oShipmentLine = oLine;
	}
	/**
	 * Get the item_uom breakup map. by default packaging of warehouse is true
	 */
	public Map getUomBreakupForEachLine(){
		return getUomBreakupForEachLine(true);
	}

	/**
	 * Get the item_uom breakup map.
	 * Pass this true when the uom breakup should be done for the warehouse packaging
	 */
	public Map getUomBreakupForEachLine(boolean doPackageBreakUp) {
		if ( doPackageBreakUp ) {
			// The line's actual quantity is broken up under the pack constraints.
			return getUomBreakupForEachLine(_oShipmentLine.getShipmentLineActualQuantity());
		}
		else {
			// Ignores pack constraints and puts the whole quantity on one UOM.
			return getInventoryUOMBreakUp();
		}
	}
	
	
	/**
	 * Overloaded method for generating the item-uom to qty map for not just the quantity on the line
	 * but for any quantity
	 * 
	 * @param dQty The quantity for which the package break up map has to be generated
	 */
	public Map getUomBreakupForEachLine(double dQty) {
		// This list limits which UOMs the factory may use, and building it loads the pack strategy
		// and item records.
		List validUomList = getValidItemUomList();
		// The returned map is keyed by YFS_Item_UOM, and its value is how many of that UOM are
		// used for dQty.
		Map packageBreakupMap = YCMFactory.getInstance().getUomFactory().getPackageBreakUp(_oEnv,_oShipmentLine.getItem_Id(),_oShipmentLine.getUom(),_oShipmentLine.getProduct_Class(),_oShipmentLine.getShipment().getEnterprise_Code(),_oShipmentLine.getShipment().getShipnode_Key(),dQty,null,validUomList);
		// The entries are walked only when debug logging is on, so normal runs skip the extra
		// iteration.
		if ( cat.isDebugEnabled( ) ) {
			Iterator itr = packageBreakupMap.entrySet().iterator();
			while(itr.hasNext()){
				Map.Entry o = (Map.Entry)itr.next();
				YFS_Item_UOM obj = (YFS_Item_UOM) o.getKey();
				cat.debug("*******Valid Uom:"+obj.getUom()+":Qty:"+obj.getQuantity()+":Using:"+o.getValue());
			}
		}
		return packageBreakupMap;
	}
	public List getValidItemUomList() {
		YFS_Shipment oShipment = _oShipmentLine.getShipment();
		WMSContainerizationManager oContainerManager = new WMSContainerizationManager();
		// Pack strategy resolved for the shipment's enterprise, ship node and buyer, with an empty
		// string as the last argument.
		YFS_Pack_Strategy oPackStrategy = 
			oContainerManager.getPackConstraints(_oEnv,oShipment.getEnterprise_Code(),oShipment.getShipnode_Key(),oShipment.getBuyer_Organization_Code(),"");
		return getValidItemUomList(oPackStrategy);
	}
	public List getValidItemUomList(YFS_Pack_Strategy oPackStrategy) {
		List validItemUomList = null;
		// A null strategy, or any flag value other than "Y", falls through to the warehouse UOM
		// list.
		if(oPackStrategy != null && YFCCommon.equals(oPackStrategy.getRead_Uom_From_Buyer(),"Y")){
			validItemUomList = getComplianceUom();
		}else{
			validItemUomList = getWarehouseUom(oPackStrategy);
		}
		return validItemUomList;
		
	}
	/**
	 * Generate the item-uom breakup without considering the available pack constraints, need this whenever we want to get the
	 * quantity on the line irrespective of pack constraints.
	 */
	public Map getInventoryUOMBreakUp() {
		// The result always holds exactly one entry: the line's UOM mapped to its quantity.
		Map map = new HashMap();
		YFS_Item oItem = getEnterpriseItem();
		//This is required if the inventory uom does not exist in the item record
		YFS_Item_UOM oDummyUom = YCMFactory.getInstance().getUomFactory().getDummyItemUom(_oEnv,oItem,_oShipmentLine.getUom(), _oShipmentLine.getShipment().getShipnode_Key()); 
		// The cast truncates, so an actual quantity of 7.6 is stored as 7.
		int dQty = (int) _oShipmentLine.getShipmentLineActualQuantity();
		map.put(oDummyUom,new Integer(dQty));
		return map;
	}
	public YFS_Item getEnterpriseItem() {
		try {
			// The lookup runs only while the cache is empty; once set, the item, real or dummy, is
			// reused.
			if( _enterpriseItem == null ) {
				
				_enterpriseItem = YCMFactory.getInstance().getItemFactory().getItemDetails(_oEnv,_oShipmentLine.getShipment().getEnterprise_Code(),_oShipmentLine.getItem_Id(), _oShipmentLine.getProduct_Class(),_oShipmentLine.getUom());
				if ( _enterpriseItem == null ) {
					// The exception only carries lookup details into the warning log; it is never
					// thrown.
					YFCException ex = new YFCException("WMS00209");
					ex.setAttribute("OrganizationCode",_oShipmentLine.getShipment().getEnterprise_Code());
					ex.setAttribute("ItemID",_oShipmentLine.getItem_Id());
					ex.setAttribute("DefaultProductClass",_oShipmentLine.getProduct_Class());
					ex.setAttribute("UnitOfMeasure",_oShipmentLine.getUom());
					cat.warn(_oEnv.getProgId(),ex);
					// A dummy item replaces the missing record, so callers get a non-null item
					// object.
					_enterpriseItem = getDummyItem(_oEnv,_oShipmentLine);
				}
			}
		}
		catch (YFCException ex) {
			// A failed lookup is logged with the same details and also falls back to the dummy
			// item.
			ex.setAttribute("OrganizationCode",_oShipmentLine.getShipment().getEnterprise_Code());
			ex.setAttribute("ItemID",_oShipmentLine.getItem_Id());
			ex.setAttribute("UnitOfMeasure",_oShipmentLine.getUom());
			ex.setAttribute("DefaultProductClass",_oShipmentLine.getProduct_Class());
			cat.warn(_oEnv.getProgId(),ex);
			_enterpriseItem = getDummyItem(_oEnv,_oShipmentLine);
		}
		return _enterpriseItem;
	}
	/*
	 * This is required if the item does not exists. We dont want the wave to fail
	 */
	public static YFS_Item getDummyItem(YFSContext oEnv,YFS_Shipment_Line oShipmentLine) {
	
		// The dummy exists only in memory and copies just the item id, product class, UOM and
		// enterprise code from the line.
		YFS_Item oItem = YFS_Item.newInstance(oEnv);
		oItem.setItem_Id(oShipmentLine.getItem_Id());
		oItem.setDefault_Product_Class(oShipmentLine.getProduct_Class());
		oItem.setUom(oShipmentLine.getUom());
		oItem.setOrganization_Code(oShipmentLine.getShipment().getEnterprise_Code());
		return oItem;
	}
	private YFS_Item getBuyerItem() {
		try {
			// Buyer item lookup; a YFCException here is swallowed and leaves the field null.
			if(_BuyerItem == null){
				String sGlobalItemId = fetchGlobalItemId();
				// Loading the global id first triggers the enterprise item lookup.
				if(!YFCCommon.isVoid(sGlobalItemId)){
					// When the enterprise item has a global item id, the buyer's item is searched
					// by that id with item id, product class and UOM left blank.
					_BuyerItem = YCMFactory.getInstance().getItemFactory().getItemDetails(_oEnv,	_oShipmentLine.getShipment().getBuyer_Organization_Code(),"", "", "", sGlobalItemId ,"");
				}else{
					// Without a global id, the buyer's item is searched by the line's own item id,
					// product class and UOM.
					_BuyerItem = YCMFactory.getInstance().getItemFactory().getItemDetails(_oEnv,	_oShipmentLine.getShipment().getBuyer_Organization_Code(),_oShipmentLine.getItem_Id(), _oShipmentLine.getProduct_Class(),_oShipmentLine.getUom());
				}
			}
		}catch (YFCException e) {
			//Do Nothing
		}
		
		return _BuyerItem;
	}
	private String fetchGlobalItemId() {
		String sGlobalItemId = "";
		// Uses the cached enterprise item, which may be the dummy, so the id can come back void.
		YFS_Item oItem = getEnterpriseItem();
		if(oItem!= null){
			sGlobalItemId = oItem.getGlobal_Item_Id();
		}
		return sGlobalItemId;
	}
	
	private List getEnterpriseUomList(){
		YFS_Item oItem = getEnterpriseItem();
		// Enterprise UOMs as recorded on the item; the dummy entry below is appended to this same
		// returned list.
		List itemUomList = oItem.getItem_UOMList();
		//If valid uoms do not exist dummy item will have to fetched
		if(dummyItemUomRequired(itemUomList,_oShipmentLine.getUom())){
			cat.debug("************************ADDING DUMMY*****************");
			// The dummy UOM is built in the item's own UOM with quantity 1 and the ship node's
			// locale units.
			YFS_Item_UOM oItemUom =  getDummyItemUom(_oEnv,oItem, oItem.getUom(), _oShipmentLine.getShipment().getShipnode_Key());
			itemUomList.add(oItemUom);
		}
		cat.debug("%%%%%%%%%%%%%%%%%%%%%%%%%DUMMY NOT REQUIRED%%%%%%%%");
		return itemUomList;
	}
	
	private List getBuyerUomList(){
		YFS_Item oItem = getBuyerItem();
		// With no buyer item the result is an empty list, and callers then fall back to enterprise
		// UOMs.
		List itemUomList = new ArrayList();
		if ( oItem != null ){
			itemUomList = oItem.getItem_UOMList();
		}
		return itemUomList;
	}
	/**
	 * Keeps each enterprise UOM that is the line's UOM or that the buyer also has with the same
	 * code and quantity. For example, enterprise EACH(1), CASE(12), PALLET(480), buyer CASE(12),
	 * PALLET(400) and line UOM EACH keep EACH and CASE.
	 */
	private List getEnterpriseBuyerUomList(){
		List enterprise = getEnterpriseUomList();
		List buyer = getBuyerUomList();
		// An empty or null buyer list means there is nothing to match, so every enterprise UOM
		// stays valid.
		if(buyer == null || buyer.size() == 0){
			return enterprise;
		}
		List validList = new ArrayList();
		Iterator eItr = enterprise.iterator();
		while(eItr.hasNext()){
			YFS_Item_UOM eUom = (YFS_Item_UOM) eItr.next();
			// The inner loop breaks after the first match, so each enterprise UOM is added at most
			// once.
			Iterator bItr = buyer.iterator();
			while(bItr.hasNext()){
				YFS_Item_UOM bUom = (YFS_Item_UOM) bItr.next();
				//Always add in the order line uom
				if(YFCCommon.equals(eUom.getUom(),_oShipmentLine.getUom())){
					validList.add(eUom);
					break;
				}else if(YFCCommon.equals(eUom.getUom(),bUom.getUom()) && eUom.getQuantity() == bUom.getQuantity()){
					validList.add(eUom);
					break;
				}
			}
		}
		return validList;
	}
	
	/**
	 * Filters for overpack: the line's UOM is always kept, non-Case LPN types are dropped, and a
	 * Case is dropped only when its volume and the overpack volume are both positive and the case
	 * is smaller. With an overpack volume of 2.0, a 1.5 case is dropped while a 3.0 case or a
	 * zero-volume case is kept.
	 */
	private List processUomBreakUpForOverpack(List uomList, YFS_Pack_Strategy oPackStrategy){
		cat.beginTimer("ProcessUomBreakUpForOverpack");
		List overPackList = new ArrayList();
		double dOverpackCaseVolume = oPackStrategy.getOverpack_Case_Volume();
		String sOverpackCaseVolumeUOM = oPackStrategy.getOverpack_Case_Volume_Uom();
		double dVolume = 0.0;
		cat.debug("***************************** dOverpackCaseVolume " + dOverpackCaseVolume);
		cat.debug("***************************** sOverpackCaseVolume UOM " + sOverpackCaseVolumeUOM);
		Iterator i = uomList.iterator();
		while(i.hasNext()){
			YFS_Item_UOM oItemUom = (YFS_Item_UOM)i.next();
			String sUom = oItemUom.getUom();
			if(!YFCCommon.equals(sUom,_oShipmentLine.getUom())){
				if(YFCCommon.equals(oItemUom.getLPN_Type(),"Case")){
					cat.debug(" ProcessUomBreakUpForOverpack - UOm is " + sUom);
					String sVolumeUom = oItemUom.getVolume_Uom();
					dVolume = oItemUom.getVolume();
					// Converts the case volume into the overpack volume's UOM so the two numbers
					// can be compared.
					dVolume = WMSContainerizationUtils.convertToTargetUOM(_oEnv, sOverpackCaseVolumeUOM, sVolumeUom, dVolume);
					if(dVolume > 0 && dOverpackCaseVolume > 0 && dVolume < dOverpackCaseVolume){
						continue;
					}
					cat.debug("Inside ProcessUomBreakUpForOverpack:Eligible uom - " + sUom);
					overPackList.add(oItemUom);
				}
			}else{
				overPackList.add(oItemUom);
			}
			
		}
		cat.endTimer("ProcessUomBreakUpForOverpack");
		return overPackList;
	}
	
	/**
	 * Overpack applies only when the strategy lists CntrCategory values and the item's
	 * CONTAINERIZATION classification is one of them.
	 */
	private boolean shouldOverPackBeConsidered(YFSContext _oEnv, YFS_Shipment_Line oLine, YFS_Pack_Strategy oPackStrategy) {
		boolean bConsiderForOverpack = true;
		YFS_Item oItem = getEnterpriseItem();
		WMSItemClassificationBridge oItemClassBridge = new WMSItemClassificationBridge(_oEnv);
	    String sCntrCategory = oItemClassBridge.getItemClassificationCode(oItem,"CONTAINERIZATION");
	    Set overpackCntrCategories = populatePackStrategyAttrSet(_oEnv, oPackStrategy, "CntrCategory","");
	     if ( cat.isDebugEnabled( ) ) {
		     cat.debug("inside shouldOverPackBeConsidered overpackCntrCategories.size : " + overpackCntrCategories.size());
		     cat.debug("inside shouldOverPackBeConsidered sCntrCategory : " + sCntrCategory);
	     }
	    
	    // A strategy with no CntrCategory attributes disables overpack for every item.
	    if(overpackCntrCategories.size() <= 0){
	    	bConsiderForOverpack = false;
	    }else{
	    	
	    	if(!overpackCntrCategories.contains(sCntrCategory)){
	    		bConsiderForOverpack=false;
	    	}
	    }
	    if ( cat.isDebugEnabled( ) ) {
	    	cat.debug("inside shouldOverPackBeConsidered bConsiderForOverpack : " + bConsiderForOverpack);
	    }
		return bConsiderForOverpack;
	}
	/**
	 * Collects the distinct values of strategy attributes whose name equals sPurpose; a null
	 * strategy yields an empty set.
	 */
	private HashSet populatePackStrategyAttrSet(YFSContext _oEnv2,YFS_Pack_Strategy oPackStrategy, String sPurpose,String sCarrierType) {
		HashSet oSet = new HashSet();
		YFS_Pack_Strategy_Attr oPackStrategyAttr = null;
    	List oAttrList = null;
    	if ( oPackStrategy != null) {
    		oAttrList =  oPackStrategy.getPackStrategyAttrList();
    		for (int i = 0; i < oAttrList.size(); i++) {
				oPackStrategyAttr = (YFS_Pack_Strategy_Attr) oAttrList.get(i);
				// Attributes with other names are skipped, and duplicate values collapse in the
				// set.
				if (YFCCommon.equals(sPurpose, oPackStrategyAttr.getAttr_Name())) {
					oSet.add(oPackStrategyAttr.getValue());
					
				}
			}
    	}
    	
    	return oSet;
	}
	/**
	 * Buyer-compliant UOMs: the enterprise and buyer match is used only when the buyer item has
	 * UOMs, otherwise the plain enterprise list is returned.
	 */
	private List getComplianceUom(){
		YFS_Item oItem = null;
		List itemUomList = null;
		oItem = getBuyerItem();
		if(oItem != null){
			itemUomList = oItem.getItem_UOMList();
		}
		if(itemUomList != null && itemUomList.size()>0){
			return getEnterpriseBuyerUomList();
		}
		return getEnterpriseUomList();
	}
	
	private List getWarehouseUom(YFS_Pack_Strategy oPackStrategy){
		cat.debug("inside getWarehoseUom");
		boolean bConsiderForOverpack = false;
		// Overpack is evaluated only when a strategy exists and it defines an overpack volume UOM.
		if(oPackStrategy != null && !YFCCommon.isVoid(oPackStrategy.getOverpack_Case_Volume_Uom())){
			bConsiderForOverpack = shouldOverPackBeConsidered(_oEnv, _oShipmentLine, oPackStrategy);
		}
		// The enterprise list is loaded whether or not overpack filtering follows.
		List uomList = getEnterpriseUomList();
		if(cat.isDebugEnabled()){
			cat.debug("Overpack considered:"+bConsiderForOverpack);
		}
		if(bConsiderForOverpack){
			return processUomBreakUpForOverpack(uomList, oPackStrategy);
		}else{
			return uomList;
		}
	}
		
	
	public void setItemClassification(int iCodeNumber) {
		// A value already on the line is kept; the RETRIEVAL classification is derived only when
		// this one is void.
		String sShipmentLineValue = _oShipmentLine.getRetrievalItemClassificationCode(iCodeNumber);
		if(YFCCommon.isVoid(sShipmentLineValue)){
		 	sShipmentLineValue = 
		 		WMSWaveUtils.getItemClassificationCode(_oEnv,_oShipmentLine,
				"RETRIEVAL",iCodeNumber);
		}
		// The value is written back in both cases, so the line's field is always set through this
		// setter.
		_oShipmentLine.setRetrievalItemClassificationCode(sShipmentLineValue,iCodeNumber);
	}
	
	 /**
     * To set all the item classification attributes.
     */
	public void setItemClassificationAttributes() {
		// Fills retrieval classification codes 1, 2 and 3 in that order.
		setItemClassification(1);
		setItemClassification(2);
		setItemClassification(3);
	}
    /**
     * Create the Item UOM information in case UOM information does not exists. Extract the
     * information from the Item record itself and fill in-memory objects for the Item UOM
     * database interface class. The uom quantity for the Item UOM is set set to 1. This
     * method will not add the same to the database. If the caller wants to add the item
     * UOM record in the database, they will have to do the necessary operations
     *
     * @param ctx Context object to get access to the database if required
     * @param oItemRecord The Item record for which the Item UOM entry ias to be added
     * This parameter could be null
     * @param sBaseUom The UOM of the Item UOM record that will be created
     * @param sShipNodeKey The shipnode for determining the locale
     *
     * @return The Item UOM object that has been created in-memory
     */
    public YFS_Item_UOM getDummyItemUom( YFSContext ctx, YFS_Item oItemRecord,String sBaseUom,
        String sShipNodeKey )
    {
        try
        {
            YFS_Item_UOM oItemUom = YFS_Item_UOM.newInstance( ctx );
            if ( oItemRecord == null )
            {
                // A null record is replaced by a blank item, so the UOM can still be built from
                // locale defaults.
                oItemRecord = YFS_Item.newInstance( ctx );
            }

            // Starts from the default locale, which is replaced by the ship node's locale when a
            // node key is given.
            YFCLocale oLocale = YFCLocale.getDefaultLocale( );

            if ( !YFCObject.isVoid( sShipNodeKey ) )
            {
                // Reads the ship node row by its primary key to get its locale code.
                YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance( ).selectWithPK( ctx,
                    sShipNodeKey );
                oLocale = YFCLocale.getYFCLocale( oShipNode.getLocalecode( ) );
            }

            if ( oLocale == null )
            {
                throw new YFCException( "Locale null" );
            }

            if ( oItemRecord == null )
            {
                throw new YFCException( "Item record null" );
            }

            if ( oItemUom == null )
            {
                throw new YFCException( "Item Uom null" );
            }

            // Blank unit UOMs are filled from the locale directly on the passed item record, not
            // only on the new UOM; length, width and height take the dimension UOM and weight
            // takes the weight UOM.
            if ( YFCObject.isVoid( oItemRecord.getUnit_Length_Uom( ) ) )
            {
                oItemRecord.setUnit_Length_Uom( oLocale.getDimensionUOM( ) );
            }

            if ( YFCObject.isVoid( oItemRecord.getUnit_Width_Uom( ) ) )
            {
                oItemRecord.setUnit_Width_Uom( oLocale.getDimensionUOM( ) );
            }

            if ( YFCObject.isVoid( oItemRecord.getUnit_Height_Uom( ) ) )
            {
                oItemRecord.setUnit_Height_Uom( oLocale.getDimensionUOM( ) );
            }

            if ( YFCObject.isVoid( oItemRecord.getUnit_Weight_Uom( ) ) )
            {
                oItemRecord.setUnit_Weight_Uom( oLocale.getWeightUOM( ) );
            }

            oItemUom.setUom( sBaseUom );
            // Quantity 1 makes this UOM equal to a single base unit.
            oItemUom.setQuantity( 1 );

            oItemUom.setLength( oItemRecord.getUnit_Length( ) );
            oItemUom.setLength_Uom( oItemRecord.getUnit_Length_Uom( ) );

            oItemUom.setWidth( oItemRecord.getUnit_Width( ) );
            oItemUom.setWidth_Uom( oItemRecord.getUnit_Width_Uom( ) );

            oItemUom.setHeight( oItemRecord.getUnit_Height( ) );
            oItemUom.setHeight_Uom( oItemRecord.getUnit_Height_Uom( ) );

            oItemUom.setWeight( oItemRecord.getUnit_Weight( ) );
            oItemUom.setWeight_Uom( oItemRecord.getUnit_Weight_Uom( ) );

            // Marked as both operational and ordering, so the UOM counts in both roles.
            oItemUom.setIs_Operational_Uom( "Y" );
            oItemUom.setIs_Ordering_Uom( "Y" );
            
            // Links the UOM to the item object and copies its key; a blank item leaves the key
            // unset.
            oItemUom.setItem(oItemRecord);
            oItemUom.setItem_Key(oItemRecord.getItem_Key());
            return oItemUom;
        }
        catch ( Exception ex )
        {
            // Every failure, including the checks above, is printed and rethrown wrapped in a
            // YFCException.
            ex.printStackTrace( );
            YFCException e = new YFCException( ex );
            throw e;
        }
    }
    /**
     * Returns true unless some entry's UOM equals sUom, so an empty list always needs a dummy.
     */
    private boolean dummyItemUomRequired(List itemUomList,String sUom){
    	boolean bRequired = true;
    	cat.debug("*********Inventory Uom:"+sUom);
    	Iterator itr = itemUomList.iterator();
    	while(itr.hasNext()){
    		YFS_Item_UOM oUOM = (YFS_Item_UOM) itr.next();
    		if(YFCCommon.equals(oUOM.getUom(),sUom)){
    			bRequired = false;
    			break;
    		}
    	}
    	return bRequired;
    }

}
