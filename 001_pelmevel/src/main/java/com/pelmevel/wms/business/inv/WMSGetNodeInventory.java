package com.pelmevel.wms.business.inv;

import com.ibm.icu.util.StringTokenizer;
import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Category_DomainDBHome;
import com.pelmevel.shared.dbclasses.YFS_Classification_PurposeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Org_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_NodeInventoryDtl_VwDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Category_Domain;
import com.pelmevel.shared.dbi.YFS_Classification_Purpose;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_LPN_Location;
import com.pelmevel.shared.dbi.YFS_NodeInventoryDtl_Vw;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.customdb.YFS_NoPendMove_NodeInventoryDtl_VwCustomDBHome;
import com.pelmevel.wms.customdb.YFS_OnlyLPNNoPendMove_InventoryDtl_VwCustomDBHome;
import com.pelmevel.wms.customdb.YFS_OnlyLPN_InventoryDtl_VwCustomDBHome;
import com.pelmevel.ycp.business.common.QueryBuilderUtil;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSGetNodeInventory {
	
	/**
	 * Number of item conditions OR-ed into one YFS_ITEM query in getItemMap before that chunk is
	 * run and the builder is reset.
	 */
	private static final int _SQL_SERVER_PARAM_LIMIT = 690;
    private static YFCLogCategory _cat=YFCLogCategory.instance(WMSGetNodeInventory.class);
	/**
	 * Root of the request being processed. Both getNodeInventory entry points set it, and
	 * validation, createInput, populateStructWithNecessaryAttributes, the MaximumRecords handling
	 * and serial row mapping read it.
	 */
	private YFCElement _rootNode = null;
	private WMSInventoryStruct _oInvStruct = null;
	/**
	 * Shared helper that holds the data security switch and the organization list used by every
	 * where clause; it also summarises records and fills their XML.
	 */
	private WMSInventoryUtil _oInvUtil = new WMSInventoryUtil();
	/**
	 * Output document. Only the XML path builds it, so getXML returns null after the struct-based
	 * entry point.
	 */
	private YFCDocument _retDoc;
	/**
	 * Inventory records that hold an inventory item key, sorted by inventoryComparator at the end
	 * of processGetNodeInventoryFromView. Depending on whether a serial search ran, the list is
	 * either replaced or appended to.
	 */
	private List _oAllInvList = new ArrayList();
	/**
	 * LPN structs that getLpnListFromInvList builds from cached LPN headers; entries are appended
	 * and never cleared.
	 */
	private List<WMSInventoryStruct> _oAllLPNList = new ArrayList<WMSInventoryStruct>();
	
	public WMSGetNodeInventory() {
	}

	/**
	 * Runs the whole XML request at once; the result is read through getXML afterwards.
	 */
	public WMSGetNodeInventory(YFSContext oEnv,YFCDocument inDoc) {
		// Called from API
		getNodeInventory(oEnv, inDoc);
	}

	/**
	 * Registers the struct with the helper as the inventory being queried before running the
	 * query, so results come back through getInventory and getLPNs rather than as an XML document.
	 */
	public WMSGetNodeInventory(YFSContext oEnv, WMSInventoryStruct oInvStruct) {
		_oInvUtil.setInventoryQueried(oInvStruct);
		getNodeInventory(oEnv, oInvStruct);
	}
	
	public YFCDocument getXML() {
		return _retDoc;
	}
	
	public List getInventory() {
		return _oAllInvList;
	}
	
	public List getLPNs() {
		return _oAllLPNList;
	}

	/**
	 * This method will get the Node Inventory
	 * @param oEnv the context of the code
	 * @param inDoc the Input Document to the method.
	 */
	public void getNodeInventory(YFSContext oEnv,YFCDocument inDoc) {

		_cat.beginTimer("getNodeInventory");
		if (YFCLogManager.verboseEnabled) {
		  _cat.verbose(YFCLogUtil.toString(inDoc));
		}
		// A null document is rejected with the same error code that validateInputXML uses for a
		// wrong root element.
		if (inDoc == null) {
			YFCException yex = new YFCException("WMS00024");
			throw yex;
		}
		_rootNode = inDoc.getDocumentElement();
		_cat.debug("Inside getNodeInventory Before If");
		_cat.debug("Input to GNI is" + inDoc);

	    // A document without a root element is not an error; the method returns and leaves _retDoc
	    // null. Otherwise the input is validated first, because validation sets the item, location
	    // and MaximumRecords flags that queryViewToGetLocationInventory reads later.
	    if (_rootNode != null ) {
	    	validateInputXML(oEnv);
	    	YFCElement templateRootElem = WMSInventoryUtil.getTemplateElement(
					oEnv, inDoc, "getNodeInventory");
	    	getNodeInventoryFromView(oEnv, inDoc, templateRootElem);
	    }
	    _cat.debug("Output GNI is" + _retDoc);
		_cat.endTimer("getNodeInventory");
	}
	
	/**
	 * Drives the XML path. Data security is set up, the request is flattened into a
	 * NodeInventoryDtl criteria element, records are fetched into _oAllInvList and _oAllLPNList,
	 * and the output is rendered as root attributes, then LocationInventoryList, then LPNList. The
	 * criteria element is built before any query, since both the serial query and the view query
	 * read it.
	 */
	private void invokeGetNodeInventoryWithInXml(YFSContext oEnv,
			YFCDocument inDoc, YFCElement templateRootElem) {

		_rootNode = inDoc.getDocumentElement();
		// Must run before the queries, because it fills the organization list and the flag on
		// _oInvUtil that getSerialWhereClause and getWhereClauseToQueryView read.
		initializeDataSecurityGroups(oEnv,_rootNode);

		_retDoc = YFCDocument.createDocument("NodeInventory");
		YFCElement oRoot = _retDoc.getDocumentElement();

		WMSInventoryStruct oStruct = new WMSInventoryStruct();
		YFCDocument inDocToView = YFCDocument
				.createDocument("NodeInventoryDtl");
		YFCElement inpElemToView = inDocToView.getDocumentElement();
		// Fills the struct from the Inventory child: fifo number, origin, serial and tag elements,
		// zones, and classification items. It also copies EnterpriseCode onto the criteria as
		// InventoryOrganizationCode.
		populateStructWithNecessaryAttributes(oEnv, oStruct, inpElemToView);
		boolean isSerialPassed = (oStruct.oSerialElement != null && isSerialPassed(oStruct.oSerialElement));
		// createInput copies the remaining request attributes onto the criteria and returns the
		// LPN being searched for, which is empty when none was given.
		oStruct.sLPN = createInput(oEnv, inpElemToView);

		Set<String> invOrgsSet = new HashSet<String>();
		Map<String, YFS_Inventory_Tag> oTagMap = new HashMap<String, YFS_Inventory_Tag>();

		List<WMSInventoryStruct> oSerialList = new ArrayList<WMSInventoryStruct>();
		// isApiCalled is true here. A serial search therefore replaces _oAllInvList with the
		// matching records, and the searched LPN can end up in inputLPNStruct.
		processGetNodeInventoryFromView(oEnv, oStruct, inpElemToView,
				templateRootElem, true, invOrgsSet, oTagMap,
				oSerialList);

		YFCElement otemplateLPNList = WMSInventoryUtil.getChildTemplate(
				templateRootElem, "LPNList");
		YFCElement otemplateInvListElem = WMSInventoryUtil.getChildTemplate(
				templateRootElem, "LocationInventoryList");
		// set the Node, Enterprise Code and other Attributes on the root of the
		// response.
		String sShipNode = _rootNode.getAttribute("Node");
		String sEnterprise = _rootNode.getAttribute("EnterpriseCode");

		// Node and EnterpriseCode come straight from the request, not from the fetched rows.
		setRootAttributes(oRoot, templateRootElem, invOrgsSet, sShipNode,
				sEnterprise);			

		List colLocationInventory = null;
		Map<String, List> oSerialMap = new HashMap<String, List>();
		// Summarising and serial grouping happen only when the template asks for
		// LocationInventoryList. Otherwise colLocationInventory stays null and counts as zero
		// records in handleMaxRecordsDisplayable.
		if (!YFCCommon.isVoid(otemplateInvListElem)) {
			// Summarise the entire List....
			colLocationInventory = _oInvUtil.getSummaryList(oEnv, _oAllInvList);
			if(oSerialList.size() > 0)
				oSerialMap = prepareSerialMap(oSerialMap, oSerialList);
		}

		List<WMSInventoryStruct> oLpnList = null;

		// When the header of the searched LPN was found, the LPN list consists of that LPN alone.
		if (inputLPNStruct == null)
			oLpnList = _oAllLPNList;
		else {
			oLpnList = new ArrayList<WMSInventoryStruct>();
			oLpnList.add(inputLPNStruct);
		}

		Map<String, Integer> maxRecordMap = new HashMap<String, Integer>();

		// A request without MaximumRecords gets Integer.MAX_VALUE written back onto the root, so
		// no limit applies. This runs after validateInputXML, so the MaximumRecords flag that
		// chooses the two-step view query is still based on the original value.
		if (YFCObject.isVoid(_rootNode.getAttribute("MaximumRecords")))
			_rootNode.setAttribute("MaximumRecords", (long) Integer.MAX_VALUE);

		int iMaxDisplayRecs = _rootNode.getIntAttribute("MaximumRecords",
				Integer.MAX_VALUE);
		_cat.debug("Eustacia1" + iMaxDisplayRecs);

		// Splits the record budget between the summary list and the LPN list; the two counts come
		// back in maxRecordMap under maxSummary and maxLPNList. Example: MaximumRecords 10 with 8
		// summary records and 6 LPN records gives 5 and 5.
		handleMaxRecordsDisplayable(iMaxDisplayRecs, otemplateInvListElem,
				otemplateLPNList, colLocationInventory, oLpnList, maxRecordMap);

		int maxSummary = ((Integer) maxRecordMap.get("maxSummary")).intValue();
		int maxLPNList = ((Integer) maxRecordMap.get("maxLPNList")).intValue();

		if (!YFCCommon.isVoid(otemplateInvListElem)) {
			fillNodeInventoryListElementViewMode(oEnv, otemplateInvListElem,
					colLocationInventory, oRoot, maxSummary, oTagMap, oSerialMap);
		}

		if (!YFCCommon.isVoid(otemplateLPNList)) {
			fillLPNList(oEnv, oRoot, otemplateLPNList, oLpnList, maxLPNList);
		}

	}
	/**
	 * Groups the serial detail elements of the given serial structs by their
	 * serial key.
	 * 
	 * @param oSerialMap
	 *            - map into which the serial detail elements are grouped.
	 * @param oSerialList
	 *            - list of serial record structs.
	 * @return the filled serial map.
	 */

	Map prepareSerialMap(Map<String, List> oSerialMap,
			List oSerialList) {	
			WMSInventoryStruct oStruct = null;
			String sKey = null;
			List<YFCElement> oSerialElementList = null;
			// Group them by keys..,
			Iterator i = oSerialList.iterator();
			while(i.hasNext()) {
				oStruct = (WMSInventoryStruct) i.next();
				// Records with the same key from WMSInventoryUtil.prepareSerialKey share one list
				// of SerialDetail elements, kept in the order of oSerialList; the filled map is
				// then passed on to the detail rendering.
				sKey = WMSInventoryUtil.prepareSerialKey(oStruct);
				if (oSerialMap.containsKey(sKey)) {
					oSerialElementList = (List<YFCElement>) oSerialMap.get(sKey);
					oSerialElementList.add(oStruct.oSerialElement);
		 		} else {
					oSerialElementList = new ArrayList<YFCElement>();
					oSerialElementList.add(oStruct.oSerialElement);
					oSerialMap.put(sKey, oSerialElementList);
				}
			}
		return oSerialMap;
	}

	/**
     * This method will return all the properties of the item into a Map based on the
     * key made by appending item ID, UOM and organization code.
     * 
	 * @param oEnv
     * @param oItemMap The new Item map into which contains details of the
     * item with key as a concatenation of item ID, UOM and organization code.
     * @param colLocationInventory The details about each of the inventory records for which
     * Item details are to be fetched.
     */
    private void getItemMap( YFSContext oEnv, Map<String, YFS_Item> oItemMap,
                             List colLocationInventory )
    {
        _cat.beginTimer( "getItemMap" );

        PLTQueryBuilder builder = null;
        List<YFS_Item> oItemList = new ArrayList<YFS_Item>();

        // An empty list runs no query and adds nothing to the map.
        if (colLocationInventory.size() > 0) {
            // Create a filter and set
            Set<String> colSet = new HashSet<String>();
            colSet.add( "ItemKey" );
            colSet.add( "ItemID" );
            colSet.add( "UnitOfMeasure" );
            colSet.add( "OrganizationCode" );
            colSet.add( "ShortDescription" );
            colSet.add( "Description" );

            // Construct query based on # of Items
            // (make OR condition using item concatenation key: ItemID+UOM+Org)
            Set<String> itemKeySet = new HashSet<String>();
            builder = PLTQueryBuilderHelper.createPLTQueryBuilder();
            int iCount = 0;

            //iterate over list and add item keys
            for (Iterator<WMSInventoryStruct> itr = colLocationInventory.iterator(); itr.hasNext();) {
            	
            	WMSInventoryStruct oStruct = itr.next();

                // 1st check if this itemKey has already been added previously to conserve query length
                String sItemKey = makeItemKey( oStruct.sItemId, oStruct.sCatalogOrgCode, oStruct.sUOM );

                // A combination of item, UOM and catalog organization that was already added is
                // skipped, so it appears only once across all chunks and no OR is spent on it.
                if( itemKeySet.contains( sItemKey ) ) {
                	continue; 
                }                    

                if( iCount > 0 ) {
                	builder.appendOR( );
                }                    
                
                iCount++;
                
                itemKeySet.add( sItemKey );

                // Each item adds one parenthesised group of ITEM_ID, ORGANIZATION_CODE and UOM,
                // and the groups are OR-ed together. The catalog organization used here was filled
                // by getListOfInventoryStructs from the organization table.
                builder.appendOpenParenthesis()
                       .appendString("YFS_ITEM.ITEM_ID",  "=", oStruct.sItemId)
                       .appendAND()
                       .appendString("YFS_ITEM.ORGANIZATION_CODE",  "=", oStruct.sCatalogOrgCode )
                       .appendAND()
                       .appendString("YFS_ITEM.UOM",  "=", oStruct.sUOM)
                       .appendCloseParenthesis();

                // execute in chunks to stay within the parameter limit
                if( iCount == _SQL_SERVER_PARAM_LIMIT ) {

                    // Execute the query
                    iCount = 0;
                    // Example: 1500 distinct items run as queries of 690, 690 and 120 groups. The
                    // builder is cleared and its WHERE keyword restored so the next chunk starts
                    // fresh, and iCount is zeroed so the next group gets no leading OR.
                    oItemList.addAll( executeItemQuery( oEnv, colSet, builder ) );
                    builder.clear().appendWhereByDefault();
                }
            }

            // Execute the query
            if( iCount > 0 ) {
                // Runs the last partial chunk. It is skipped when the count was an exact multiple
                // of the limit, because that chunk has already run.
                oItemList.addAll( executeItemQuery( oEnv, colSet, builder ) );
            }
        }

        // Add the newly fetched items to the Item Map
        for( int j = 0; j < oItemList.size(); j++ ) {
            // Items are keyed by item ID, UOM and organization code, the same order
            // populateElementViewMode uses when it looks them up.
            YFS_Item oItem = (YFS_Item) oItemList.get( j );
            String sKey = makeItemKey( oItem );
            oItemMap.put( sKey, oItem );
        }

        _cat.endTimer( "getItemMap" );
    }
    
	/**
	 * Runs one chunk under read-uncommitted isolation and returns every matching row with only the
	 * columns in colSet. The previous isolation level is restored in the finally block even when
	 * the query fails.
	 */
	private List<YFS_Item> executeItemQuery(YFSContext oEnv, Set<String> colSet, PLTQueryBuilder builder) {
		int level = YFCEntityDBHome.getTransactionIsolationLevel(oEnv);
		YFCEntityDBHome
				.setIsolationLevelUncommited(oEnv);
		List<YFS_Item> oItemList;
		try {
			oItemList = (List<YFS_Item>) YFS_ItemDBHome
					.getInstance().listWithWhere(
							oEnv,
							builder, Integer.MAX_VALUE, colSet);
		}catch(YFCDBException e){
			throw e;
		}finally {
			// restore the isolation level unless it was already read uncommitted
			if (level != 1) {
				YFCEntityDBHome.resetIsolationLevel(oEnv, level);
			}
		}
		return oItemList;
	}
	
    /**
     * Builds the item map key of an item record.
     * 
     * @param oItem The Item record
     * @return String The key containing the item ID, UOM and organization
     * concatenated.
     */
    private String makeItemKey( YFS_Item oItem )
    {
        return oItem.getItem_Id() + oItem.getUom() + oItem.getOrganization_Code();
    }
    
    /**
     * Produces the same item, UOM, organization order as the record-based key, although here the
     * organization arrives as the second parameter.
     */
    private String makeItemKey( String itemId, String catalogOrgCode, String suom )
    {
    	StringBuffer sbItemKey = new StringBuffer();
    	
    	return sbItemKey.append(itemId).append(suom).append(catalogOrgCode).toString();        
    }


	/**
	 * True when any of ItemClassification1 to ItemClassification3 holds a value. Whether the
	 * matching purpose is also given is checked later, in getItemsFromClassificationWhereClause.
	 */
	private boolean shouldPopulateItemsFromClassification(
			YFCElement itemClassElement) {
		boolean retVal = false;
		if (itemClassElement != null) {
			String sPurposeValue1 = itemClassElement.getAttribute("ItemClassification1");
			String sPurposeValue2 = itemClassElement.getAttribute("ItemClassification2");
			String sPurposeValue3 = itemClassElement.getAttribute("ItemClassification3");
			if (!YFCObject.isVoid(sPurposeValue1)
					|| !YFCObject.isVoid(sPurposeValue2) || !YFCObject.isVoid(sPurposeValue3)) {
				retVal = true;
			}
		}
		return retVal;
	}

	private void populateStructWithNecessaryAttributes(YFSContext env,
			WMSInventoryStruct oStruct, YFCElement inpElemToView) {
		YFCElement invElement = _rootNode.getChildElement("Inventory");
		YFCElement itemClassElement = null;
		if (invElement != null) {
			oStruct.lFifoNo = invElement.getAttribute("FifoNo");
			oStruct.sCountryOfOrigin = invElement.getAttribute("CountryOfOrigin");
			// A SerialList without a SerialDetail child fails with WMS00007. The attributes of
			// SerialDetail become the serial search criteria.
			if (invElement.getChildElement("SerialList") != null) {
				oStruct.oSerialElement = invElement.getChildElement(
						"SerialList").getChildElement("SerialDetail");
				if (oStruct.oSerialElement == null)
					throw new YFCException("WMS00007");
			}
			itemClassElement = invElement.getChildElement("ItemClassification");
			
			if ( invElement.getChildElement("TagDetail") != null ) {
				
				oStruct.oTagNode = invElement
						.getChildElement("TagDetail");
			}
		}

		// Zones are read from the element named by the zone list XML name. Blank ZoneIds are
		// dropped, and sZones stays null when none remain, so no zone filter is added.
		YFCElement zonesElem = _rootNode
				.getChildElement(YFS_ZoneDBHome.getInstance()
						.getListXMLName());
		List<String> zones = null;
		if (zonesElem != null) {
			YFCNodeList zoneList = zonesElem
					.getElementsByTagName("Zone");
			if (zoneList != null && zoneList.getLength() > 0) {
				zones = new ArrayList<String>();
				for (int i = 0; i < zoneList.getLength(); i++) {
					YFCElement eZone = (YFCElement) zoneList.item(i);
					String zoneId = eZone.getAttribute("ZoneId");
					if (!YFCObject.isVoid(zoneId))
						zones.add(zoneId);
				}
				if (zones.size() > 0)
					oStruct.sZones = zones.toArray(new String[0]);
			}
		}
		List<String> oItems = null;
		String sEnterPrise = _rootNode.getAttribute("EnterpriseCode");
		String sEnterPriseQryType = _rootNode.getAttribute("EnterpriseCodeQryType");

		// EnterpriseCode and its query type become the inventory organization criteria, which the
		// where clause builders resolve through the organization table.
		if (!YFCCommon.isVoid(sEnterPrise)) {
			inpElemToView.setAttribute("InventoryOrganizationCode", sEnterPrise);
		}
		if (!YFCCommon.isVoid(sEnterPriseQryType)) {
			inpElemToView.setAttribute("InventoryOrganizationCodeQryType", sEnterPriseQryType);
		}
		boolean bShouldPopulateItemsFromClassification = shouldPopulateItemsFromClassification(itemClassElement);
		_cat.debug("bShouldPopulateItemsFromClassification::::" + bShouldPopulateItemsFromClassification);
		// Classification values are turned into an explicit list of item IDs at the node. Node is
		// copied onto the criteria first, because the classification query filters supply by it.
		// When no item matches, ItemIDQryType VOID is set on the criteria instead of an item list.
		if (bShouldPopulateItemsFromClassification) {
			oItems = new ArrayList<String>();
			inpElemToView.setAttribute("Node", _rootNode.getAttribute("Node"));
			getItemsFromClassification(env, itemClassElement, inpElemToView, oItems);
			if (oItems.size() > 0) {
				oStruct.sItems = (String[]) oItems.toArray(new String[0]);
			} else {
				inpElemToView.setAttribute("ItemIDQryType", "VOID");
			}
		}
	}

	/**
	 * Runs the inventory item query built from the classification and collects item IDs in row
	 * order. The same ID can appear more than once when an item exists in several inventory
	 * organizations. A null builder leaves oItems empty.
	 */
	private void getItemsFromClassification(YFSContext env, YFCElement itemClassElement, YFCElement inpElemToView,
			List oItems) {
		PLTQueryBuilder invItemBuilder = getItemsFromClassificationWhereClause(env, itemClassElement, inpElemToView);
		List<YFS_Inventory_Item> invItemList = null;
		if(!YFCObject.isVoid(invItemBuilder)){
			invItemList = (List<YFS_Inventory_Item>) YFS_Inventory_ItemDBHome.getInstance()
					.listWithWhereUnCommited(env, invItemBuilder, Integer.MAX_VALUE);
		}
		if(!YFCCommon.isVoid(invItemList) && invItemList.size()>0){
			int iSize = invItemList.size();
				
			for (int i = 0; i < iSize; i++) {
				YFS_Inventory_Item oInvItem = (YFS_Inventory_Item) invItemList.get(i);
				oItems.add(oInvItem.getItem_Id());
			}
		}
	}

	/**
	 * Builds a query on the inventory item table for items that belong to the requested
	 * classifications and have supply at the node. It returns null when no organization matches or
	 * no classification condition could be built. Up to three purpose and value pairs are read;
	 * the pairs that are given are AND-ed, so an item must satisfy all of them, and incomplete
	 * pairs are removed from the classification element.
	 */
	PLTQueryBuilder getItemsFromClassificationWhereClause(YFSContext env, YFCElement itemClassElement,
			YFCElement inpElemToView) {
		PLTQueryBuilder itemBuilder = new PLTQueryBuilder();
		boolean isQuery = false;


		String sPurpose;
		String sPurposeValue;
		boolean notQueriedOrgTable = true;
		List<YFS_Organization> orgList = null;
		List<String> invOrgList = null;
		List<String> catOrgList = null;
		for (int i = 1; i <= 3; i++) {
			PLTQueryBuilder classificationBuilder;
			sPurpose = itemClassElement.getAttribute("ClassificationPurpose" + i);
			sPurposeValue = itemClassElement.getAttribute("ItemClassification" + i);
			if (!YFCCommon.isVoid(sPurpose) && !YFCCommon.isVoid(sPurposeValue)) {
				// appending an "AND" to prepare a query like - Category like "%AA" and/or ProductFamily ....
				if (isQuery)
					itemBuilder.appendAND();
				else if (notQueriedOrgTable) {
					// The organization lookup runs once, on the first usable pair, with EQ as the
					// default query type. It reads at most 1000 organizations and yields parallel
					// lists of catalog and inventory organization codes.
					PLTQueryBuilder builder = new PLTQueryBuilder();
					String op = !YFCCommon.isVoid(inpElemToView
							.getAttribute("InventoryOrganizationCodeQryType")) ? inpElemToView
							.getAttribute("InventoryOrganizationCodeQryType") : "EQ";
					YFCEntityDBHome.addCondition(builder, inpElemToView
							.getAttribute("InventoryOrganizationCode"), null,
							op, YFS_Organization.getTableCode() + ".ORGANIZATION_CODE",
							"String", false, false, false,
							null);

					orgList = (List<YFS_Organization>) YFS_OrganizationDBHome
							.getInstance().listWithWhereUnCommited(env, builder, 1000);
					notQueriedOrgTable = false;
					if (orgList.size() <= 0)
						return null;
					catOrgList = new ArrayList<String>();
					invOrgList = new ArrayList<String>();
					Iterator<YFS_Organization> orgIter = orgList.iterator();
					while (orgIter.hasNext()) {
						YFS_Organization oOrg = (YFS_Organization) orgIter
								.next();
						catOrgList.add(oOrg.getCatalog_Organization_Code());
						invOrgList.add(oOrg.getInventory_Organization_Code());
					}
				}

				// The classification conditions come back with their WHERE keyword removed so they
				// can be spliced into the item query. isQuery becomes true only once a condition
				// was actually added.
				classificationBuilder = getWhereClauseForClassification(env,
						catOrgList, sPurpose, sPurposeValue);
				if (classificationBuilder != null) {
					classificationBuilder.removeWhere();
					itemBuilder.appendQueryBuilder(classificationBuilder);
				}
				// Prepared-statement binding is turned off because this where clause is later
				// copied as text into a subquery through getWhereClause.
				itemBuilder.disablePreparedStatement();
				if (!YFCCommon.isVoid(classificationBuilder)
						&& classificationBuilder.hasQueryAdded())
					isQuery = true;
			} else {
				itemClassElement
						.removeAttribute("ClassificationPurpose" + i);
				itemClassElement.removeAttribute("ItemClassification" + i);
			}
		}

		// Returns null when none of the pairs produced a condition, so no item restriction is
		// applied.
		if(!isQuery)
			return null;
		
		// The item query is limited to the catalog organizations and correlated to the outer
		// inventory item row on ITEM_ID and UOM.
		itemBuilder.appendAND().appendStringForIN(
				YFS_Item.getTableCode() + ".ORGANIZATION_CODE",
				catOrgList.toArray(new String[catOrgList.size()]));
		itemBuilder.append(" AND " + YFS_Item.getTableCode() + ".ITEM_ID = ").append(YFS_Inventory_ItemDBHome
										.getInstance().getTableCode()).append(
										".ITEM_ID ");
		itemBuilder.append(" AND " + YFS_Item.getTableCode() + ".UOM = ").append(
				YFS_Inventory_ItemDBHome.getInstance().getTableCode())
				.append(".UOM ");
		// Final shape: inventory items of the resolved inventory organizations whose item ID
		// appears in the correlated item subquery, and whose inventory item key has a supply row
		// at the requested node.
		PLTQueryBuilder invItemBuilder = new PLTQueryBuilder();
		
		invItemBuilder.appendStringForIN(YFS_Inventory_Item.getTableCode() + ".ORGANIZATION_CODE", 
				invOrgList.toArray(new String[invOrgList.size()]));
		invItemBuilder.append(" AND "+ YFS_Inventory_Item.getTableCode() + ".ITEM_ID IN(");
		invItemBuilder.append(" SELECT YFS_ITEM.ITEM_ID from yfs_item yfs_item "
				+ itemBuilder.getWhereClause() + ")");

		invItemBuilder.append(" AND "+ YFS_Inventory_Item.getTableCode() + ".INVENTORY_ITEM_KEY IN(SELECT YFS_INVENTORY_SUPPLY.INVENTORY_ITEM_KEY from YFS_INVENTORY_SUPPLY YFS_INVENTORY_SUPPLY where");
		invItemBuilder.appendString("YFS_INVENTORY_SUPPLY.SHIPNODE_KEY", "=",
				inpElemToView.getAttribute("Node"))
				.appendCloseParenthesis();
		return invItemBuilder;
	}

	/**
	 * Finds the classification purpose for the code within the catalog organizations and maps its
	 * attribute to a YFS_ITEM column; null means the purpose or the column is unknown. The same
	 * builder is then reused for the category lookup and finally rewritten into an IN condition on
	 * that column. Example: value C with subcategories C1 and C2 gives column IN (C, C1, C2).
	 */
	private PLTQueryBuilder getWhereClauseForClassification(YFSContext env,
			List<String> catOrgList, String sPurpose, String sValue) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getClassificationPurposeWhereClause(catOrgList, sPurpose, builder);
		_cat.debug("Classification Where Clause:" + builder.getReadableWhereClause());
		YFS_Classification_Purpose oClassPrps = (YFS_Classification_Purpose) YFS_Classification_PurposeDBHome
				.getInstance().selectWithWhere(env, builder);
		if(oClassPrps == null)
			return null;

		String sColumnName = YFS_ItemDBHome.getInstance().getColumnName(
				oClassPrps.getAttribute_Name());

		if (YFCObject.isVoid(sColumnName))
			return null;

		Set oAllSubCategories = new HashSet(); // to get distinct caterogy records.
		getCategoryWhereClause(env, catOrgList, sPurpose, sValue, builder);
		List lstCategory = YFS_CategoryDBHome.getInstance().listWithWhereUnCommited(env, builder, Integer.MAX_VALUE);
		for (int i = 0; i < lstCategory.size(); i++) {
			YFS_Category oCategory = (YFS_Category) lstCategory.get(i);
			oAllSubCategories.add(oCategory.getCategory_Id());
			oAllSubCategories.addAll(oCategory.getAllSubCategories());
		}

		// The requested value itself is added to the list whenever at least one category was
		// found.
		if (oAllSubCategories.size() > 0) {
			oAllSubCategories.add(sValue);
			getSubCategoriesInCondition(builder, sColumnName, oAllSubCategories);
		}
		return builder;
	}

	/**
	 * Clears the builder first, so earlier category conditions are dropped. QueryBuilderUtil
	 * builds the IN list while taking its size limit into account.
	 */
	void getSubCategoriesInCondition(PLTQueryBuilder builder, String sColumnName, Set oAllSubCategories) {
		builder.clear();
		QueryBuilderUtil.getInClauseConsideringSizeLimit(sColumnName, builder, new ArrayList(oAllSubCategories));
	}

	/**
	 * Finds category domains joined to classification purposes on attribute name and organization,
	 * limited to purposes with the given code in the catalog organizations; at most 1000 domains
	 * are read. The builder is then set to category ID equals value within those domains, or to
	 * (1=2) so that the category query returns nothing.
	 */
	void getCategoryWhereClause(YFSContext env, List<String> catOrgList, 
			String sPurpose, String sValue, PLTQueryBuilder builder) {
		builder.clear();
		
		PLTQueryBuilder catDomainWhere = PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere();
		
		catDomainWhere.append(" inner join yfs_classification_purpose yfs_classification_purpose on yfs_classification_purpose.attribute_name=yfs_category_domain.attribute_name and yfs_classification_purpose.organization_code=yfs_category_domain.organization_code ");
		catDomainWhere.appendWHERE().append( " exists(SELECT 1 FROM YFS_CLASSIFICATION_PURPOSE WHERE  " );
			catDomainWhere.appendStringForIN("YFS_CLASSIFICATION_PURPOSE.ORGANIZATION_CODE", catOrgList.toArray(new String[catOrgList.size()]));

			catDomainWhere.appendAND().appendString("YFS_CLASSIFICATION_PURPOSE.CLASSIFICATION_PURPOSE_CODE", "=", sPurpose);

		catDomainWhere.appendCloseParenthesis();

		List<YFS_Category_Domain> catDomainList = (List<YFS_Category_Domain>) YFS_Category_DomainDBHome.getInstance().listWithWhereUnCommited(env, catDomainWhere, 1000);

		if(catDomainList.size() > 0){
			List<String> catDomainKeys = new ArrayList<String>();
			Iterator<YFS_Category_Domain> itr = catDomainList.iterator();
			while(itr.hasNext()){
				catDomainKeys.add(itr.next().getCategory_Domain_Key());
			}

			builder.appendStringForIN("YFS_CATEGORY.CATEGORY_DOMAIN_KEY", catDomainKeys.toArray(new String[catDomainKeys.size()]));
			builder.appendAND().appendString("YFS_CATEGORY.CATEGORY_ID", "=", sValue );
		}else{
			builder.append(" (1=2) ");
		}
	}

	/**
	 * Uses unqualified column names, so this builder only suits a query on the classification
	 * purpose table.
	 */
	void getClassificationPurposeWhereClause(List<String> catOrgList, String sPurpose, PLTQueryBuilder builder) {
		builder.appendString("CLASSIFICATION_PURPOSE_CODE", 	"=", sPurpose);
		builder.appendAND().appendStringForIN("ORGANIZATION_CODE", catOrgList.toArray(new String[catOrgList.size()]));
	}
	
	/**
	 * Builds the serial SQL with the helper's data security settings and runs it. The run also
	 * sets oStruct.sInventoryItemKeys, which getWhereClauseToQueryView later uses to limit the
	 * view query.
	 */
	private List<WMSInventoryStruct> getSerialStructs(YFSContext oEnv,
			YFCElement oTemplateRootNode, YFCElement inpElemToView,
			WMSInventoryStruct oStruct) {

		String sSerialQuery = getSerialWhereClause(oEnv, oStruct,
				 inpElemToView, _oInvUtil.sDSGroupOrgs,
				_oInvUtil.bApplyDataSecurity);

		List<WMSInventoryStruct> oSerialList = new ArrayList<WMSInventoryStruct>();
		executeQueryToGetSerials(oEnv, sSerialQuery, oTemplateRootNode,
				oSerialList, oStruct);
		return oSerialList;
	}
	
	/**
	 * This function will create the query which would be used in fetching
	 * the list of serial inventory records corresponding to the input
	 * criteria.
	 * 
	 * @param oEnv -
	 *            Environment Object.
	 * @param oStruct -
	 *            object containing the query conditions for the Serial
	 *            selection
	 * @param inpElemToView -
	 *            Element containing the criteria for selecting serial
	 *            records.
	 * @param sDSGroupOrgs
	 *            organization codes of the data access filter
	 * @param bApplyDataSecurity
	 *            - if we need to apply data security on the query
	 * @return sQuery - The query used for fetching the serial records from
	 *         the inventory....
	 */
	String getSerialWhereClause(YFSContext oEnv,
			WMSInventoryStruct oStruct,
			YFCElement inpElemToView, String[] sDSGroupOrgs,
			boolean bApplyDataSecurity) {

		// Works on a deep copy, so attributes consumed here can be removed without changing the
		// criteria later used for the view query.
		YFCElement inpElemToSeial = (YFCElement) inpElemToView.cloneNode(true);

		PLTQueryBuilder lpnCriteriaBuilder = null;
		PLTQueryBuilder mainOrgClauseBuilder = null;
		PLTQueryBuilder sbItemClauseBuilder = null;
		
		String sInvItemTableCode = YFS_Inventory_Item.getTableCode();
		String sLoc = inpElemToSeial.removeAttribute("LocationId");
		String opLoc = inpElemToSeial.getAttribute("LocationIdQryType", "EQ");		
		
		PLTQueryBuilder locCriteriaBuilder = null;
		PLTQueryBuilder lpnBuilder = null;
		// A location filter matches serials stored at that location. It also matches serials whose
		// location is a single space, provided their LPN appears in an LPN detail row whose
		// outermost LPN sits at that location. Both halves use the request's LocationIdQryType,
		// default EQ, and that attribute is then removed so the generic clause does not apply it
		// again.
		if (!YFCObject.isVoid(sLoc)) {

			locCriteriaBuilder = new PLTQueryBuilder(false);
			
			locCriteriaBuilder.appendOpenParenthesis();
			
			YFCEntityDBHome.addCondition(locCriteriaBuilder,
					sLoc, null, opLoc, "YFS_GLOBAL_SERIAL_NUM.LOCATION_ID",
					"String", false, false, false, null);
					
			locCriteriaBuilder.appendOR();
			locCriteriaBuilder.appendOpenParenthesis();
			locCriteriaBuilder.appendString("YFS_GLOBAL_SERIAL_NUM.LOCATION_ID",
					"=", " ");
			
			locCriteriaBuilder.appendAND()
			.append("YFS_GLOBAL_SERIAL_NUM.LPN_NO IN(SELECT YFS_LPN_DTL.LPN_NO FROM " +
					"YFS_LPN_DTL YFS_LPN_DTL INNER JOIN YFS_LPN_LOCATION YFS_LPN_LOCATION ON " +
					"YFS_LPN_DTL.OUTER_MOST_LPN_NO=YFS_LPN_LOCATION.OUTER_MOST_LPN_NO WHERE ");
			YFCEntityDBHome.addCondition(locCriteriaBuilder,
					sLoc, null, opLoc, "YFS_LPN_LOCATION.LOCATION_ID", "String", false, false, false, null );
			// This is used to close the parenthesis used to handle the location id qry type for both lpn loc table and serial table
			locCriteriaBuilder.appendCloseParenthesis().appendCloseParenthesis().appendCloseParenthesis();
			// Remove the query type already handled above
			inpElemToSeial.removeAttribute("LocationIdQryType");
		}

		// where clause builder for LPN to be used for querying YFS_LPN_HDR
		String opLpn = !YFCCommon.isVoid( inpElemToSeial.getAttribute( "CaseIdQryType" ) ) ? inpElemToSeial
				.getAttribute( "CaseIdQryType" )
				: inpElemToSeial.getAttribute("PalletIdQryType");
		// CaseIdQryType wins over PalletIdQryType, and EQ is the default.
		if (YFCCommon.isVoid(opLpn)) {
			opLpn = "EQ";
		}
		// With EQ, an LPN search also matches headers whose parent or outermost LPN is the
		// searched LPN, so serials in nested LPNs are found. Example: searching pallet P1 finds
		// serials in case C1 whose parent is P1. Other operators match only the LPN number itself.
		if (!YFCCommon.isVoid(oStruct.sLPN)) {
			lpnCriteriaBuilder = new PLTQueryBuilder(false);

			String sLpnHdrTableCode = YFS_LPN_Hdr
					.getTableCode();
			lpnCriteriaBuilder.appendOpenParenthesis();

			YFCEntityDBHome.addCondition(lpnCriteriaBuilder,
					oStruct.sLPN, null, opLpn, sLpnHdrTableCode + ".LPN_NO", "String", false,
					false, false, null);

			if (YFCUtils.equals(opLpn, "EQ")) {
				YFCEntityDBHome.addCondition(lpnCriteriaBuilder,
						oStruct.sLPN, null, opLpn,
						sLpnHdrTableCode + ".PARENT_LPN_NO",
						"String", false, false, true, "OR");

				YFCEntityDBHome.addCondition(lpnCriteriaBuilder,
						oStruct.sLPN, null, opLpn,
						sLpnHdrTableCode + ".OUTER_MOST_LPN_NO",
						"String", false, false, true, "OR");
			}

			lpnCriteriaBuilder.appendCloseParenthesis();
			lpnBuilder = new PLTQueryBuilder(false);
			lpnBuilder.appendOpenParenthesis();
			lpnBuilder
			                    .append(" YFS_GLOBAL_SERIAL_NUM.LPN_NO IN(SELECT " +
			                    		"YFS_LPN_HDR.LPN_NO FROM YFS_LPN_HDR YFS_LPN_HDR INNER JOIN YFS_LPN_DTL YFS_LPN_DTL ON " +
			                    		"YFS_LPN_DTL.LPN_NO=YFS_LPN_HDR.LPN_NO WHERE ");
			lpnBuilder.appendQueryBuilder(lpnCriteriaBuilder);
			lpnBuilder.appendCloseParenthesis().appendCloseParenthesis();	
			
			// Remove the query types already handled above
			if ( !YFCCommon.isVoid( inpElemToSeial.getAttribute( "CaseIdQryType" ) ) )
				inpElemToSeial.removeAttribute("CaseIdQryType");
			if ( !YFCCommon.isVoid( inpElemToSeial.getAttribute( "PalletIdQryType" ) ) )
				inpElemToSeial.removeAttribute("PalletIdQryType");
		}
		
		// Organization criteria are resolved to inventory organization codes, reading up to 1000
		// organizations, and applied later as an EXISTS on the inventory item table.
		if (!YFCCommon.isVoid(inpElemToSeial.getAttribute("InventoryOrganizationCode"))
				|| !YFCCommon.isVoid(inpElemToSeial.getAttribute("InventoryOrganizationCodeQryType")))
		{
			String op = !YFCCommon.isVoid(inpElemToSeial.getAttribute("InventoryOrganizationCodeQryType")) ? 
									inpElemToSeial.getAttribute("InventoryOrganizationCodeQryType") : "EQ";		
			
			PLTQueryBuilder orgClauseBuilder = new PLTQueryBuilder();
			YFCEntityDBHome.addCondition(orgClauseBuilder, inpElemToSeial
					.getAttribute("InventoryOrganizationCode"), null, op,
					YFS_Organization.getTableCode() + ".ORGANIZATION_CODE",
					"String", false, false, false, null);
			if (orgClauseBuilder.hasQueryAdded()) {
				
				mainOrgClauseBuilder = new PLTQueryBuilder();
				
				boolean includeConsumableInvOrgs = inpElemToSeial.getBooleanAttribute(
													"IncludeInventoryFromConsumableInvOrgs", false);

				List<YFS_Organization> orgList = (List<YFS_Organization>) YFS_OrganizationDBHome
						.getInstance().listWithWhereUnCommited(oEnv,
								orgClauseBuilder, 1000);

				Set<String> invOrgs = null;
				Set<String> catOrgs = null;
				if (orgList.size() > 0){
					invOrgs = new HashSet<String>();
					// When consumable inventory is included and an ItemID is given, the item
					// condition is widened to every item in the catalog organizations that shares
					// a global item ID with the requested item. ItemID is then removed from the
					// generic criteria so it is not also matched literally. Without an ItemID only
					// the inventory organizations are collected.
					if(includeConsumableInvOrgs){									

						if(!YFCCommon.isVoid(inpElemToView.getAttribute("ItemID"))){
					
							catOrgs = new HashSet<String>();
							 Iterator<YFS_Organization> orgIter = orgList.iterator();
								while (orgIter.hasNext()) {
									YFS_Organization oOrg = (YFS_Organization) orgIter.next();
									invOrgs.add(oOrg.getInventory_Organization_Code());
									catOrgs.add(oOrg.getCatalog_Organization_Code());
								}
						
							sbItemClauseBuilder = new PLTQueryBuilder();	
							PLTQueryBuilder subItemClauseBuilder = new PLTQueryBuilder();
							subItemClauseBuilder.disablePreparedStatement();
							String opItem = !YFCCommon
									.isVoid(inpElemToSeial.getAttribute("ItemIDQryType")) ? inpElemToSeial
									.getAttribute("ItemIDQryType")
									: "EQ";
							YFCEntityDBHome.addCondition(subItemClauseBuilder, inpElemToSeial
									.getAttribute("ItemID"), null, opItem, YFS_Item
									.getTableCode() + ".ITEM_ID",
									"String", false, false, false,
									null);
							
							sbItemClauseBuilder.append( "(" + sInvItemTableCode + ".ITEM_ID IN(SELECT YFS_ITEM.ITEM_ID FROM YFS_ITEM WHERE " +
									"YFS_ITEM.GLOBAL_ITEM_ID IN(SELECT YFS_ITEM.GLOBAL_ITEM_ID FROM YFS_ITEM YFS_ITEM" + subItemClauseBuilder.getWhereClause() );
							sbItemClauseBuilder.appendAND().appendStringForIN( "YFS_ITEM.ORGANIZATION_CODE",catOrgs.toArray(new String[catOrgs.size()]) )						
							.appendCloseParenthesis().appendCloseParenthesis().appendCloseParenthesis();
							
							inpElemToSeial.removeAttribute("ItemID");
							inpElemToSeial.removeAttribute("ItemIDQryType");
						}else{
								Iterator<YFS_Organization> orgIter = orgList.iterator();
								while (orgIter.hasNext()) {
									YFS_Organization oOrg = orgIter.next();
									invOrgs.add(oOrg.getInventory_Organization_Code());
								}
							}
						
						// Consumable inventory organizations related to the resolved ones are
						// added to the same set, so serials held under them match too.
						PLTQueryBuilder vmiConsumableOrgsQueryBuilder = new PLTQueryBuilder();
						vmiConsumableOrgsQueryBuilder.appendStringForIN(
								"INVENTORY_ORGANIZATION",
								invOrgs.toArray(new String[invOrgs.size()]));
						List<YFS_Inventory_Org_Relationship> vmiRelations = (List<YFS_Inventory_Org_Relationship>)
									YFS_Inventory_Org_RelationshipDBHome.getInstance().
										listWithWhereUnCommited(oEnv, vmiConsumableOrgsQueryBuilder, 1000);
							
						Iterator<YFS_Inventory_Org_Relationship> itr = vmiRelations.iterator();
						while(itr.hasNext()){
						YFS_Inventory_Org_Relationship oRelation = itr.next();
							invOrgs.add(oRelation.getConsumable_Inventory_Org());
							}			
					}else{
						Iterator<YFS_Organization> orgIter = orgList.iterator();
						while (orgIter.hasNext()) {
							YFS_Organization oOrg = (YFS_Organization) orgIter
									.next();	
							invOrgs.add(oOrg.getInventory_Organization_Code());
						}
					}
					mainOrgClauseBuilder.appendStringForIN(sInvItemTableCode + ".ORGANIZATION_CODE",
							invOrgs.toArray(new String[invOrgs.size()]));
				} else {
					mainOrgClauseBuilder.append(" (1=2) ");
				}
				// The organization attributes are removed so the generic serial where clause built
				// later does not try to apply them to the serial table.
				if ( !YFCCommon.isVoid( inpElemToSeial.getAttribute( "InventoryOrganizationCode" ) ) ) {
					inpElemToSeial.removeAttribute("InventoryOrganizationCode");
				}
				if ( !YFCCommon.isVoid( inpElemToSeial.getAttribute( "InventoryOrganizationCodeQryType" ) ) ) {
					inpElemToSeial.removeAttribute("InventoryOrganizationCodeQryType");
				}
			}
		}
		StringBuffer sbSelectClause = new StringBuffer(
				" SELECT DISTINCT YFS_GLOBAL_SERIAL_NUM.*");
		StringBuffer sbFromClause = new StringBuffer(
				"FROM YFS_GLOBAL_SERIAL_NUM YFS_GLOBAL_SERIAL_NUM "); 
		
		// When the template needs tags, the tag key is looked up for each serial row by tag number
		// and inventory item key and returned as an extra INVENTORY_TAG_KEY column.
		if (bTagRequired) {
			sbSelectClause
					.append(",(SELECT YFS_INVENTORY_TAG.INVENTORY_TAG_KEY from yfs_inventory_TAG yfs_inventory_tag where " +
							"yfs_inventory_tag.inventory_item_key=YFS_GLOBAL_SERIAL_NUM.INVENTORY_ITEM_KEY and yfs_inventory_tag.tag_number= YFS_GLOBAL_SERIAL_NUM.tag_number ) AS INVENTORY_TAG_KEY ");
		}

		// The generic criteria of the serial table expect ShipNode, so the node from the view
		// criteria is copied under that name.
		inpElemToSeial.setAttribute("ShipNode", inpElemToView
				.getAttribute("Node"));

		PLTQueryBuilder serialQueryBuilder = new PLTQueryBuilder();
		// Binding is turned off because the finished text is executed through a plain Statement in
		// executeQueryToGetSerials.
		serialQueryBuilder.disablePreparedStatement();
		
		// Only serials at the node, with AT_NODE = Y, are returned.
		serialQueryBuilder.appendString(YFS_Global_Serial_Num.getTableCode() + ".AT_NODE", "=", "Y");
		
		if (!YFCObject.isVoid(locCriteriaBuilder)
				&& locCriteriaBuilder.hasQueryAdded()) {
			serialQueryBuilder.appendAND();
			serialQueryBuilder.appendQueryBuilder(locCriteriaBuilder);
		}
		
		if (!YFCObject.isVoid(lpnCriteriaBuilder)
				&& lpnCriteriaBuilder.hasQueryAdded())
			serialQueryBuilder.appendAND().appendQueryBuilder(lpnBuilder);
		
		
		// All attributes still left on the copy become conditions through the serial table's
		// generic where clause.
		serialQueryBuilder.appendAND();
		serialQueryBuilder.appendQueryBuilder(YFS_Global_Serial_NumDBHome
				.getInstance().getWhereClausePS(inpElemToSeial));

		// The request's SerialDetail criteria, such as SerialNo or secondary serials, are added in
		// their own parentheses.
		if (oStruct.oSerialElement != null) {
			PLTQueryBuilder serialElementQueryCondition = YFS_Global_Serial_NumDBHome
					.getInstance().getWhereClausePS(oStruct.oSerialElement);
			_cat.debug("partial serial query : '"
									+ serialElementQueryCondition
											.getReadableWhereClause() + "'");
			if (serialElementQueryCondition.hasQueryAdded())
				serialQueryBuilder.appendAND().appendOpenParenthesis()
				.appendQueryBuilder(serialElementQueryCondition).appendCloseParenthesis();
		}
		
		// Tag criteria come from the request's TagDetail, attributes only, plus any
		// InventoryTagKey criteria. They are checked with an EXISTS on the inventory tag table,
		// matched on tag number and inventory item key.
		YFCElement oTagNode = YFCDocument.createDocument(
				"TagDetail").getDocumentElement();
		if (oStruct.oTagNode != null) {
			oTagNode = (YFCElement) oStruct.oTagNode.cloneNode(false);
		}
		if (!YFCCommon.isVoid(inpElemToSeial
				.getAttribute("InventoryTagKey"))) {
			String op = !YFCCommon.isVoid(inpElemToSeial
					.getAttribute("InventoryTagKeyQryType")) ? inpElemToSeial
					.getAttribute("InventoryTagKeyQryType") : "EQ";
			oTagNode.setAttribute("InventoryTagKey",
					inpElemToSeial.getAttribute("InventoryTagKey"));
			oTagNode.setAttribute("InventoryTagKeyQryType", op);
		}
		
		if (oTagNode != null) {
			PLTQueryBuilder tagQueryBuilder = YFS_Inventory_TagDBHome
					.getInstance().getWhereClausePS(oTagNode);

			if (tagQueryBuilder.hasQueryAdded()) {
				tagQueryBuilder.appendWhereByDefault();	
				
				String sInvTagTable = YFS_Inventory_TagDBHome.getInstance().getTableCode();
				
				serialQueryBuilder.appendAND();
				serialQueryBuilder.append(" EXISTS ( ");
					serialQueryBuilder.append(" SELECT '1' FROM ").append(sInvTagTable);
					serialQueryBuilder.appendQueryBuilder(tagQueryBuilder);
					serialQueryBuilder.append(" AND ").append(sInvTagTable).append(".TAG_NUMBER =").append("YFS_GLOBAL_SERIAL_NUM").append(".TAG_NUMBER");
					serialQueryBuilder.append(" AND ").append(sInvTagTable).append(".INVENTORY_ITEM_KEY =").append("YFS_GLOBAL_SERIAL_NUM").append(".INVENTORY_ITEM_KEY");
				serialQueryBuilder.append(")");
			}
		}
		
		// The organization, widened item and data security filters are each an EXISTS on the
		// inventory item table, correlated by inventory item key.
		if (!YFCObject.isVoid(mainOrgClauseBuilder)
				&& mainOrgClauseBuilder.hasQueryAdded()) {
			serialQueryBuilder.append( " AND EXISTS( SELECT 1 FROM " + sInvItemTableCode );
			serialQueryBuilder.appendQueryBuilder( mainOrgClauseBuilder );
			serialQueryBuilder.append( " AND YFS_GLOBAL_SERIAL_NUM.INVENTORY_ITEM_KEY=" + sInvItemTableCode + ".INVENTORY_ITEM_KEY ");
			serialQueryBuilder.append( " )" );
		}
		
		if (!YFCObject.isVoid(sbItemClauseBuilder)
				&& sbItemClauseBuilder.hasQueryAdded()){
				serialQueryBuilder.append(" AND EXISTS( SELECT 1 FROM " + sInvItemTableCode );
				serialQueryBuilder.appendQueryBuilder(sbItemClauseBuilder);
				serialQueryBuilder.append( " AND YFS_GLOBAL_SERIAL_NUM.INVENTORY_ITEM_KEY=" + sInvItemTableCode + ".INVENTORY_ITEM_KEY ");
				serialQueryBuilder.append( " )" );
		}		

		if (bApplyDataSecurity && !YFCCommon.isVoid(sDSGroupOrgs)) {
			serialQueryBuilder.append( " AND EXISTS( SELECT 1 FROM " + sInvItemTableCode + " WHERE " );
			serialQueryBuilder.appendStringForIN(sInvItemTableCode + ".ORGANIZATION_CODE",
					sDSGroupOrgs );
			serialQueryBuilder.append( " AND YFS_GLOBAL_SERIAL_NUM.INVENTORY_ITEM_KEY=" + sInvItemTableCode + ".INVENTORY_ITEM_KEY ");
			serialQueryBuilder.append( " )" );
		}

		String sSerialQuery = sbSelectClause.append(sbFromClause).append(
				serialQueryBuilder.getWhereClause()).toString();
		return sSerialQuery;
	}

	/**
	 * Runs the serial SQL under read-uncommitted isolation and maps each row with
	 * WMSInventoryUtil.fillObjectFromSerialRS, also reading the tag key column when bTagRequired
	 * is set. The distinct inventory item keys of all rows are stored on struct, and an empty
	 * result leaves an empty array. level stays -1 until the current level has been read, so the
	 * finally block only restores a level it actually saw.
	 */
	private List executeQueryToGetSerials(YFSContext env, String sQuery,
			YFCElement oTemplateRootNode, List<WMSInventoryStruct> oSerialList,
			WMSInventoryStruct struct) {

		_cat.beginTimer("executeQueryToGetSerials");
		Statement stmt = null;
		ResultSet oRs = null;
		int level = -1;
		try {
			level = YFCEntityDBHome.getTransactionIsolationLevel(env);
			YFCEntityDBHome.setIsolationLevelUncommited(env);
			stmt = (Statement) YSCExecuteSqlUtil.getConnectionForEntity(env,YFS_Global_Serial_NumDBHome.getInstance()).createStatement();
			_cat.debug("Serial Query is " + sQuery);
			oRs = stmt.executeQuery(sQuery);
			_cat.debug("Serial Query ended");
			
			Set<String> lstInvItemKeys = new HashSet<String>();
			
			while (oRs.next()) {
				WMSInventoryStruct otempStruct = new WMSInventoryStruct();
				WMSInventoryUtil.fillObjectFromSerialRS(env, oRs, otempStruct,
						_rootNode, oTemplateRootNode, bTagRequired);
				
				lstInvItemKeys.add(otempStruct.sInventoryItemKey);
				
				oSerialList.add(otempStruct);
			}
			struct.sInventoryItemKeys = (String[])lstInvItemKeys.toArray(new String[lstInvItemKeys.size()]);
		} catch (SQLException ex) {
			YFCException e = new YFCException(ex);
			throw e;
		} finally {
			try {
				if (level != -1) {
					YFCEntityDBHome.resetIsolationLevel(env, level);
				}
				if (oRs != null)
					oRs.close();
			} catch (SQLException e) {
				throw new YFCException(e);
			}
			YFSEntityDBHome.closeStatement(stmt);
		}
		_cat.endTimer("executeQueryToGetSerials");
		return oSerialList;
	}

	private void getNodeInventoryFromView(YFSContext oEnv,
			YFCDocument inDoc, YFCElement templateRootElem) {

		invokeGetNodeInventoryWithInXml(oEnv, inDoc, templateRootElem);
	}

	/**
	 * Turns an inventory struct from the caller into the NodeInventoryDtl criteria used by the
	 * view and serial queries. The inventory organization falls back to the enterprise code, and
	 * InventoryItemKey is used only when consumable inventory organizations are not included.
	 */
	private YFCElement fillXmlFromInvStruct(WMSInventoryStruct oInvStruct) {
		YFCDocument inDocToView = YFCDocument
				.createDocument("NodeInventoryDtl");
		YFCElement inpElemToView = inDocToView.getDocumentElement();
		inpElemToView.setAttribute("Node",
				oInvStruct.sShipNode);
		inpElemToView.setAttribute("LocationId",
				oInvStruct.sLocationId);
		String sOrgCode = !YFCCommon.isVoid(oInvStruct.sInventoryOrgCode) ? oInvStruct.sInventoryOrgCode
				: oInvStruct.sEnterpriseCode;
		inpElemToView.setAttribute("InventoryOrganizationCode",
				sOrgCode);
		inpElemToView.setAttribute("ParentLPNNo",
				oInvStruct.sParentLPN);
		inpElemToView.setAttribute("OuterMostLPNNo",
				oInvStruct.sOuterMostLPN);
		inpElemToView.setAttribute("FreezeMoveIn",
				oInvStruct.sFreezeLocationForPutaway);
		inpElemToView.setAttribute("FreezeMoveOut",
				oInvStruct.sFreezeLocationForPick);
		inpElemToView.setAttribute("FreezeOnVariance",
				oInvStruct.sFreezeLocationOnVariance);
		inpElemToView.setAttribute("ZoneId",
				oInvStruct.sZoneId);
		inpElemToView.setAttribute("IncludeInventoryFromConsumableInvOrgs",
				oInvStruct.bConsiderConsumableInventory);
		boolean includeConsumableInvOrgs = inpElemToView.getBooleanAttribute(
				"IncludeInventoryFromConsumableInvOrgs",	false);
		
		if(!includeConsumableInvOrgs){
			inpElemToView.setAttribute("InventoryItemKey",
					oInvStruct.sInventoryItemKey);
		}
		
		inpElemToView.setAttribute("ItemID",
				oInvStruct.sItemId);
		inpElemToView.setAttribute("UnitOfMeasure",
				oInvStruct.sUOM);
		inpElemToView.setAttribute("ProductClass",
				oInvStruct.sProductClass);
		inpElemToView.setAttribute("Segment",
				oInvStruct.sSegment);
		inpElemToView.setAttribute("SegmentType",
				oInvStruct.sSegmentType);
		inpElemToView.setAttribute("LPNHdrKey",
				oInvStruct.sLPNHdrKey);

		inpElemToView.setAttribute("LPNLocationKey",
				oInvStruct.sLPNLocationKey);
		inpElemToView.setAttribute("CountryOfOrigin",
				oInvStruct.sCountryOfOrigin);
		inpElemToView.setAttribute("ShipByDate",
				oInvStruct.oShipByDate);
		inpElemToView.setAttribute(
				"FifoNo",
				oInvStruct.lFifoNo);
		inpElemToView.setAttribute("InventoryTagKey",
				oInvStruct.sInventoryTagKey);
		inpElemToView.setAttribute(
				"InventoryStatus",
				oInvStruct.sInventoryStatus);
		inpElemToView
				.setAttribute("ReceiptNo", oInvStruct.sReceiptNo);
		inpElemToView.setAttribute("ReceiptHeaderKey",
				oInvStruct.sReceiptHeaderKey);
		inpElemToView
				.setAttribute("ReceiptDate", oInvStruct.oReceiptDate);
		
		// Range criteria are stored under the query type name. For example, key ReceiptDateQryType
		// with a two-element list becomes FromReceiptDate from element 0 and ToReceiptDate from
		// element 1. Date ranges are cast to YFCDate.
		if(!YFCCommon.isVoid(oInvStruct.oAttrRangeMap) && oInvStruct.oAttrRangeMap.size() > 0){
			Map attrRangeMap = new HashMap();
			Set<Map.Entry<String, List>> entrySet = oInvStruct.oAttrRangeMap.entrySet();
			for (Map.Entry<String, List> me : entrySet) {
				String attrName = me.getKey();
				String attrXMLName = attrName.substring(0,attrName.length() - "QryType".length());
				List oValue =  me.getValue();
				
				if (attrXMLName.endsWith("Date")) {
					YFCDate fromDate = (YFCDate) oValue.get(0);
					YFCDate toDate = (YFCDate) oValue.get(1);

					attrRangeMap.put("From" + attrXMLName, fromDate);
					attrRangeMap.put("To" + attrXMLName, toDate);
				} else {
					attrRangeMap.put("From" + attrXMLName, oValue.get(0));
					attrRangeMap.put("To" + attrXMLName, oValue.get(1));
				}
			
				
			}
			if (!YFCCommon.isVoid(attrRangeMap)
					&& attrRangeMap.size() > 0)
				inpElemToView.setAttributes(attrRangeMap);

		}
		
		
		// Query type attributes from the struct are copied last, so they overwrite any attribute
		// of the same name set above.
		if(!YFCCommon.isVoid(oInvStruct.oQryTypeMap) && oInvStruct.oQryTypeMap.size() > 0)
			inpElemToView.setAttributes(oInvStruct.oQryTypeMap);

		
		return inpElemToView;
	}

	/**
	 * Renders at most iMaxDisplayableRecs summarised records. handleMaxRecordsDisplayable never
	 * returns more than the list size, so get stays in range. The items for all shown records are
	 * fetched in one batched lookup before rendering.
	 */
	private void fillNodeInventoryListElementViewMode(YFSContext oEnv,
			YFCElement otemplateInvListElem, List colLocationInventory,
			YFCElement oRoot, int iMaxDisplayableRecs, Map<String, YFS_Inventory_Tag> oTagMap, 
			Map oSerialMap) {

		Map<String, YFS_Item> oItemMap = new HashMap<String, YFS_Item>();
		
		YFCElement oInvListElem = null;
		YFCElement oLocInvTemplateElem = null;
		
		if( otemplateInvListElem != null ){
			
			oInvListElem = oRoot.createChild("LocationInventoryList");
			
			// TotalNumberOfRecords reports the number of records shown, not the size of the
			// summarised list.
			if ( !YFCCommon.isVoid(colLocationInventory)
					&& otemplateInvListElem
							.hasAttribute("TotalNumberOfRecords") ) {
				
				oInvListElem.setAttribute("TotalNumberOfRecords",
						iMaxDisplayableRecs);
			}
			
			oLocInvTemplateElem = otemplateInvListElem
					.getChildElement("LocationInventory");
		}
		
		
		if ( !YFCObject.isVoid(oLocInvTemplateElem) ) {
			
			List tempLocInvList = new ArrayList();
			
			for (int i = 0; i < iMaxDisplayableRecs; i++) {
				WMSInventoryStruct oStruct = (WMSInventoryStruct)colLocationInventory.get(i);
				tempLocInvList.add(oStruct);
			}
						
			getItemMap( oEnv, oItemMap, tempLocInvList );
			
			for (int i = 0; i < iMaxDisplayableRecs; i++) {				
				
				WMSInventoryStruct oStruct = (WMSInventoryStruct)colLocationInventory.get(i);

				// For a summary built from several records (sMultiple Y), only the LPN type and
				// number pairs common to every detail are shown.
				if ( !YFCCommon.isVoid(oStruct.oDetailsList) && oStruct.oDetailsList.size() > 0 
						&& YFCUtils.equals(oStruct.sMultiple, "Y")) {
					oStruct.oLpnTypeMap = consolidateLpnMap( oStruct.oDetailsList );
				}
				
				oInvListElem.appendChild( populateElementViewMode(
										oEnv, oRoot, oLocInvTemplateElem, 
										oStruct, oSerialMap, oTagMap, oItemMap ) );
			}
		}
		
		oRoot.appendChild( oInvListElem );
		
	}

	/**
	 * Chooses which inventory view to query and how, then returns its rows. An LPN search uses an
	 * LPN-only view. Otherwise the full view with pending moves is used when the template asks for
	 * PendOutQty or PendInQty, and a view without pending moves when it does not. The criteria are
	 * cloned so LPN query types can be rewritten without touching the caller's element.
	 */
	private List queryViewToGetLocationInventory(YFSContext oEnv,
			WMSInventoryStruct oInStruct, YFCElement inpElemToView, YFCElement templateRootNode) {
		YFCElement clonedElement = (YFCElement)inpElemToView.cloneNode(true);
		String sInvOrg = inpElemToView.getAttribute("InventoryOrganizationCode");
		PLTQueryBuilder viewWhereClauseBuilder = PLTQueryBuilderHelper
				.createPLTQueryBuilder();

		String sViewCode = null;
		YFCEntityDBHome instance = null;

		boolean bPendMoveRequiredInOutput = false;

		YFCElement oInvListElem = WMSInventoryUtil.getChildTemplate( templateRootNode, "LocationInventoryList" );
		
		YFCElement oInvElem = WMSInventoryUtil.getChildTemplate( oInvListElem, "LocationInventory" );

		bPendMoveRequiredInOutput = WMSInventoryUtil.isInTemplate( "PendOutQty", oInvElem );

		// The request's case or pallet query type is carried over to the view's LPN_NO column as
		// LPNNoQryType, and the original attributes are removed from the clone.
		String opLpn = !YFCCommon.isVoid(inpElemToView
				.getAttribute("CaseIdQryType")) ? inpElemToView
				.getAttribute("CaseIdQryType") : inpElemToView
				.getAttribute("PalletIdQryType");
		if (YFCCommon.isVoid(opLpn)) {
			opLpn = "EQ";
		} else {
			// the view column is LPN_NO, so the qry type attribute is LPNNoQryType
			clonedElement.setAttribute("LPNNoQryType",opLpn);
		}
		if ( !YFCCommon.isVoid(inpElemToView.getAttribute( "CaseIdQryType" )) )
			clonedElement.removeAttribute("CaseIdQryType");
		if ( !YFCCommon.isVoid(inpElemToView.getAttribute( "PalletIdQryType" )) )
			clonedElement.removeAttribute("PalletIdQryType");
		
		// For an LPN search, EQ matches the LPN, its parent or its outermost LPN, so the contents
		// of nested LPNs are returned; other operators match LPN_NO only. At this point only
		// PendOutQty decides the pending-move variant.
		if (!YFCCommon.isVoid(oInStruct.sLPN)) {
			_cat.debug("Querying For LPNs only ");

			viewWhereClauseBuilder.append("( ");
			instance = bPendMoveRequiredInOutput ? YFS_OnlyLPN_InventoryDtl_VwCustomDBHome
					.getInstance()
					: YFS_OnlyLPNNoPendMove_InventoryDtl_VwCustomDBHome
							.getInstance();

			sViewCode = instance.getTableCode();

			YFCEntityDBHome.addCondition(viewWhereClauseBuilder,
					oInStruct.sLPN, null, opLpn, sViewCode + ".LPN_NO",
					"String", true, false, false, null);

			if (YFCUtils.equals(opLpn, "EQ")) {
				YFCEntityDBHome.addCondition(viewWhereClauseBuilder,
						oInStruct.sLPN, null, opLpn,
						sViewCode + ".PARENT_LPN_NO",
						"String", true, false, true, "OR");

				YFCEntityDBHome.addCondition(viewWhereClauseBuilder,
						oInStruct.sLPN, null, opLpn,
						sViewCode + ".OUTER_MOST_LPN_NO",
						"String", true, false, true, "OR");
			}

			viewWhereClauseBuilder.append(" ) ");
			return getRecordsFromView(oEnv, oInStruct, clonedElement,
					viewWhereClauseBuilder, instance);
		}
		// Outside an LPN search, PendInQty also requires the pending-move view.
		bPendMoveRequiredInOutput = bPendMoveRequiredInOutput ? true
				: WMSInventoryUtil.isInTemplate( "PendInQty", oInvElem );

		if ( bPendMoveRequiredInOutput ) {

			_cat.debug("pend moves are required in the output");
			instance = YFS_NodeInventoryDtl_VwDBHome.getInstance();

			getWhereClauseToQueryView(oEnv, oInStruct, clonedElement,
					viewWhereClauseBuilder, instance, _oInvUtil.sDSGroupOrgs,
					_oInvUtil.bApplyDataSecurity);

			int maxRecords = Integer.MAX_VALUE;

			boolean isSerialPassed = (oInStruct.oSerialElement != null && isSerialPassed(oInStruct.oSerialElement));

			// With a MaximumRecords of 1 to 500 and no serial search, rows are fetched in two
			// steps. First, up to that many distinct location and inventory item key pairs are
			// read; then all view rows for those pairs are read. Every row of a chosen pair is
			// therefore returned, even though the number of pairs is capped.
			if (isMaxRecordsPassed() && !isSerialPassed) {

				List oLocnItemVwRecs = new ArrayList();

				_cat.debug("isMaxRecordsPassed flag is true");
				maxRecords = _rootNode.getIntAttribute("MaximumRecords");

				// With an exact item or location, the pairs come from the pending-move view using
				// the same where clause. Otherwise the view without pending moves supplies the
				// pairs.
				if (isItemInfoPassed() || isLocationInfoPassed()) {
					_cat.debug("Exact item and location passed");
					oLocnItemVwRecs = getLocnInvItemVwRecs(oEnv, instance,
							viewWhereClauseBuilder, maxRecords);

				} else {
					// Query YFS_NO_PENDMOVE_NODEINVENTORYDTL_VW
					// to get up to maxRecords distinct location and inventory item key values
					// to be used for querying the YFS_NODEINVENTORYDTL_VW
					_cat.debug("Exact item and location NOT passed");
					instance = YFS_NoPendMove_NodeInventoryDtl_VwCustomDBHome
							.getInstance();
					PLTQueryBuilder viewDistinctWhereClauseBuilder = PLTQueryBuilderHelper
							.createPLTQueryBuilder();

					// getWhereClauseToQueryView removed the inventory organization from the clone
					// during the first call, so it is restored before the second where clause is
					// built.
					clonedElement.setAttribute("InventoryOrganizationCode", sInvOrg);

					getWhereClauseToQueryView(oEnv, oInStruct, clonedElement,
							viewDistinctWhereClauseBuilder, instance,
							_oInvUtil.sDSGroupOrgs, _oInvUtil.bApplyDataSecurity);

					
					oLocnItemVwRecs = getLocnInvItemVwRecs(oEnv, instance,
							viewDistinctWhereClauseBuilder, maxRecords);
				}

				Set oLocnItemVwSet = getSetOfLocnItemVwRecs(oLocnItemVwRecs);

				// Query to view using the values of location id and inventory item key
				return getNodeInvDtlList(oEnv, oLocnItemVwSet,
						viewWhereClauseBuilder);

			} else {
				// Query to view using the maxRecords value which is set here to max integer value
				return YFS_NodeInventoryDtl_VwDBHome.getInstance()
						.listWithWhereUnCommited(oEnv, viewWhereClauseBuilder,
								maxRecords);
			}
			
		} else {
			_cat.debug("no pend moves are required in the output");
			instance = YFS_NoPendMove_NodeInventoryDtl_VwCustomDBHome
					.getInstance();
			return getRecordsFromView(oEnv, oInStruct, clonedElement,
					viewWhereClauseBuilder, instance);
		}
	}

	/**
	 * Selects distinct LOCATION_ID and INVENTORY_ITEM_KEY pairs from the given view under
	 * read-uncommitted isolation, using the builder's readable where clause as literal SQL. Both
	 * setMaxRows and the loop bound cap the result at maxRecords, and the context's query timeout
	 * is applied when positive. Each pair comes back as a view record with only those two fields
	 * set.
	 */
	private List getLocnInvItemVwRecs(YFSContext oEnv,
			YFCEntityDBHome instance, PLTQueryBuilder viewWhereClauseBuilder,
			int maxRecords) {

		int level = YFCEntityDBHome
				.getTransactionIsolationLevel(oEnv);
		Statement stmt = null;
		ResultSet oRs = null;
		
		List oLocnItemVwRecs = new ArrayList();

		String sWhereClause = viewWhereClauseBuilder
				.getReadableWhereClause(true);
		YFCEntityDBHome.setIsolationLevelUncommited(oEnv);

		
		String sViewCode = instance.getTableCode();

		String sQuery = " SELECT DISTINCT " 
			 + sViewCode + ".LOCATION_ID"
			 + "," + sViewCode + ".INVENTORY_ITEM_KEY FROM "
			 + sViewCode;
		
		sQuery = sQuery + sWhereClause;

		try {
			stmt = 
				(Statement) YSCMultiSchemaHelper.ConnectionHelper.getConnectionForTableType(oEnv, "TRANSACTION").createStatement();
			stmt.setMaxRows(maxRecords);
			if (oEnv.getQueryTimeout() > 0) {
	        	_cat.debug("query timeout set to : " + oEnv.getQueryTimeout());
				stmt.setQueryTimeout(oEnv.getQueryTimeout());
	        }
			_cat.debug("Executing SQL " + sQuery);
			oRs = stmt.executeQuery(sQuery);
			for( int rNum = 0; (rNum < maxRecords) && oRs.next(); rNum++ ){
				
				YFS_NodeInventoryDtl_Vw obj = YFS_NodeInventoryDtl_Vw.newInstance();
				obj.setLocation_Id(oRs.getString(1));
				obj.setInventory_Item_Key(oRs.getString(2));
				oLocnItemVwRecs.add(obj);
				
			}
		} catch (SQLException e) {
			YFCDBException ex = new YFCDBException(e);
			throw ex;
		} finally {
			
			// restore the isolation level unless it was already read uncommitted
			if (level != 1) {
				YFCEntityDBHome.resetIsolationLevel(oEnv, level);
			}
			
			YFCEntityDBHome.closeStatement(stmt);
		}		
		return oLocnItemVwRecs;
	}

	/**
	 * Encodes each pair as the location, then '||', then the item key; a blank key leaves the
	 * entry ending in '||'. The set removes duplicate pairs.
	 */
	private Set getSetOfLocnItemVwRecs(List oLocnItemVwRecs) {
		
		Set oSetOfLocnItemVwRecs = new HashSet();

		Iterator iter = oLocnItemVwRecs.iterator();
		while (iter.hasNext()) {
			
			YFS_NodeInventoryDtl_Vw obj = (YFS_NodeInventoryDtl_Vw) iter.next();
			
			String locnId = obj.getLocation_Id();
			String invItemKey = obj.getInventory_Item_Key();
			
			String setEntry = locnId + "||" + (!YFCObject.isVoid(invItemKey) ? invItemKey : "");
			
			oSetOfLocnItemVwRecs.add(setEntry);
		}
		
		return oSetOfLocnItemVwRecs;
	}

	/**
	 * Adds an OR of the pairs to the where clause already built for the pending-move view and
	 * lists its rows with no row limit. Example: entries A1||K1 and B2|| give ((LOCATION_ID = A1
	 * AND INVENTORY_ITEM_KEY = K1) OR (LOCATION_ID = B2)). An empty set adds nothing, so the
	 * unlimited base query runs.
	 */
	private List getNodeInvDtlList(YFSContext oEnv, Set oLocnItemVwSet,
			PLTQueryBuilder viewWhereClauseBuilder) {
		
		if (( oLocnItemVwSet != null ) && ( oLocnItemVwSet.size() > 0 )) {
			
			viewWhereClauseBuilder.appendAND();
			viewWhereClauseBuilder.appendOpenParenthesis();
					
			Iterator iter = oLocnItemVwSet.iterator();
					
			while (iter.hasNext()) {
				
				String setEntry = (String) iter.next();	
				
				// The tokenizer treats each '|' as a delimiter and skips empty tokens, so an entry
				// with a blank key yields one token and sa[1] stays null.
				StringTokenizer st = new StringTokenizer(setEntry,"||");
				
				String[] sa = new String[2];
				int i = 0;
				while(st.hasMoreTokens())
				{
					sa[i] = (String) st.nextToken();
					i++;
				}
				
				String sLocnId = sa[0];
				String sInvItemKey = sa[1];
				
				viewWhereClauseBuilder.appendOpenParenthesis().appendString("YFS_NODEINVENTORYDTL_VW.LOCATION_ID", "=", sLocnId);
				
				if (!YFCObject.isVoid(sInvItemKey)) {
					viewWhereClauseBuilder.appendAND().appendString("YFS_NODEINVENTORYDTL_VW.INVENTORY_ITEM_KEY", "=", sInvItemKey);
				}
				
				viewWhereClauseBuilder.appendCloseParenthesis();
				
				if (iter.hasNext()) {
					viewWhereClauseBuilder.appendOR();
				}
			}
			
			viewWhereClauseBuilder.appendCloseParenthesis();
		}
		
		return YFS_NodeInventoryDtl_VwDBHome.getInstance().listWithWhereUnCommited(oEnv,
				viewWhereClauseBuilder, Integer.MAX_VALUE );
		
	}

	/**
	 * Builds the full where clause, applies the access policy and runs SELECT * on the chosen view
	 * under read-uncommitted isolation. When the user may not access the node, an empty list comes
	 * back without any query. When the policy returns accessible enterprises, rows are limited to
	 * those organization codes. Rows are mapped with the node inventory detail view's mapper
	 * whichever view was queried.
	 */
	private List getRecordsFromView(YFSContext oEnv,
			WMSInventoryStruct oInStruct, YFCElement clonedElement,
			PLTQueryBuilder viewWhereClauseBuilder, YFCEntityDBHome instance) {
		getWhereClauseToQueryView(oEnv, oInStruct, clonedElement,
				viewWhereClauseBuilder, instance, _oInvUtil.sDSGroupOrgs,
				_oInvUtil.bApplyDataSecurity);
		
		if (!YSCDataAccessPolicyUtil.getInstance(oEnv)
				.validateNodeAndEnterpriseAccess(oEnv, "", clonedElement.getAttribute("Node"))) {
			return new ArrayList();
		}
		
		List userAccessibleOrgs = YSCDataAccessPolicyUtil
				.getInstance(oEnv).getUserAccessibleEnterprises(oEnv);
		if (!YFCObject.isVoid(userAccessibleOrgs)) {
			if (viewWhereClauseBuilder.hasQueryAdded()) {
				viewWhereClauseBuilder.appendAND();
			}
			viewWhereClauseBuilder.appendStringForIN(instance
					.getTableCode()
					+ ".ORGANIZATION_CODE",
					(String[]) userAccessibleOrgs
							.toArray(new String[userAccessibleOrgs
									.size()]));
		}
		viewWhereClauseBuilder.disablePreparedStatement();
		Statement stmt = null;
		ResultSet rsView = null;
		String sTableCode = instance.getTableCode();
		StringBuffer sbQuery = new StringBuffer("SELECT " + sTableCode
				+ ".* FROM " + sTableCode + " " + sTableCode + " ");
		sbQuery.append(viewWhereClauseBuilder.getWhereClause());

		int level = -1;
		List<YFS_NodeInventoryDtl_Vw> oViewRecs = new ArrayList<YFS_NodeInventoryDtl_Vw>();
		try {
			level = YFCEntityDBHome.getTransactionIsolationLevel(oEnv);
			YFCEntityDBHome.setIsolationLevelUncommited(oEnv);
			stmt = (Statement) YSCMultiSchemaHelper.ConnectionHelper
					.getConnectionForTableType(oEnv, "TRANSACTION")
					.createStatement();
			_cat.debug("Executing SQL: "
					+ sbQuery.toString());
			rsView = stmt.executeQuery(sbQuery.toString());
			if (!YFCObject.isNull(rsView)) {
				while (rsView.next()) {
					_cat.beginTimer("Getting Object from EACH OF THE RSET record ");

					oViewRecs
							.add((YFS_NodeInventoryDtl_Vw) YFS_NodeInventoryDtl_VwDBHome
									.getInstance().getObjectFromRS(oEnv,
											rsView));

					_cat.endTimer("Getting Object from EACH OF THE RSET record ");

				}
			}
			_cat.debug("Got the list from the RSET. YFS_ONLY_LPN_INVENTORYDTL_VW ");

		} catch (SQLException sqe) {
			throw new YFCException(sqe);
		} finally {
			try {
				if (level != -1) {
					YFCEntityDBHome.resetIsolationLevel(oEnv, level);
				}
				if (rsView != null)
					rsView.close();
			} catch (SQLException e) {
				throw new YFCException(e);
			}
			YFSEntityDBHome.closeStatement(stmt);

		}
		return oViewRecs;
	}

	/**
	 * Converts view rows into structs and loads the lookup data the output needs. Rows with an
	 * inventory item key go to the returned list; rows without one but with an LPN go to
	 * oAllBlankLpnStructs unless a serial search is running; all others are dropped. It also
	 * caches LPN headers by LPN number, sets the catalog organization on each struct, and loads
	 * tag records into oTagMap. viewRecs is emptied as its rows are consumed.
	 */
	private List getListOfInventoryStructs(YFSContext oEnv, List viewRecs,
			YFCElement oTemplateRootNode, Set<String> invOrgsSet,
			Map<String, YFS_LPN_Hdr> lpnCache, List<WMSInventoryStruct> oAllBlankLpnStructs, Map<String, YFS_Inventory_Tag> oTagMap,
			boolean isSerialPassed) {

		Map<String, String> oOrgMap = new HashMap<String, String>();
		Set<String> oTagSet = new HashSet<String>();
		
		List<WMSInventoryStruct> oAllInventory = new ArrayList<WMSInventoryStruct>();
		
		Set<String> allLpnSet = new HashSet<String>();

		/*
		 * Filter the results into 2 lists. This is used in fetching the group
		 * by details or the view records.
		 */
		for (Iterator iter = viewRecs.iterator(); iter.hasNext();) {
			YFS_NodeInventoryDtl_Vw viewRec = (YFS_NodeInventoryDtl_Vw) iter
					.next();
			
			WMSInventoryStruct oStruct = new WMSInventoryStruct();
			populateInvStructFromView(viewRec, oStruct);
			
			// The LPN, its parent and its outermost LPN are all collected, so their headers can be
			// cached for LPN type lookups and for the LPN list.
			if (!YFCObject.isVoid(oStruct.sLPN)) {
				allLpnSet.add(oStruct.sLPN);
				allLpnSet.add(oStruct.sParentLPN);
				allLpnSet.add(oStruct.sOuterMostLPN);
			}
			
			// ------ GROUP BY RESULTS + LPN + LOCATION INFO -------------------- a 
			if (!YFCUtils.isVoid(viewRec.getInventory_Item_Key())) {
				
				if (!YFCCommon.isVoid(invOrgsSet))
					invOrgsSet.add(viewRec.getOrganization_Code());
				
				if(!YFCCommon.isVoid(oStruct.sInventoryTagKey))
					oTagSet.add(oStruct.sInventoryTagKey);

				oAllInventory.add(oStruct);

			} else if (!YFCCommon.isVoid(oStruct.sLPN) && !isSerialPassed) { //-------- BLANK LPN RECORDS ------------ b				
				
				oAllBlankLpnStructs.add(oStruct);
				
			} 
			
			viewRecs.set(0, null);
			iter.remove();
		}
		
		List<YFS_LPN_Hdr> lpnHdrlist = null;
		
		// Headers are read in batches of 1000 LPN numbers. Clearing the sublist removes the batch
		// from allLpnList, which is what moves the loop on. Example: 2500 LPNs take three queries
		// of 1000, 1000 and 500.
		if (allLpnSet.size() > 0) {
			
			List<String> subList = null;
			List allLpnList = new ArrayList(allLpnSet);
			do {
				if (allLpnList.size() <= 1000)
					subList = allLpnList.subList(0, allLpnList.size());
				else
					subList = allLpnList.subList(0, 1000);
				
				PLTQueryBuilder lpnBuilder = new PLTQueryBuilder();
				lpnBuilder.appendStringForIN("YFS_LPN_HDR.LPN_NO", (String[]) subList
						.toArray(new String[subList.size()]));

				lpnHdrlist = (List<YFS_LPN_Hdr>) YFS_LPN_HdrDBHome
						.getInstance().listWithWhereUnCommited(oEnv, lpnBuilder,
								Integer.MAX_VALUE);
				Iterator<YFS_LPN_Hdr> itr = lpnHdrlist.iterator();
				while(itr.hasNext()){
					YFS_LPN_Hdr oHdr = itr.next();
					lpnCache.put(oHdr.getLPN_No(), oHdr);
				}
				subList.clear();
			} while (allLpnList.isEmpty() == false);
		}
		
		// The catalog organization set here is what getItemMap and populateElementViewMode use to
		// find the item record.
		if (!YFCCommon.isVoid(invOrgsSet) && invOrgsSet.size() > 0) {
			PLTQueryBuilder builder = getOrgCodeInClause(invOrgsSet);
			List oOrgList = YFS_OrganizationDBHome.getInstance().listWithWhereUnCommited(oEnv, builder, Integer.MAX_VALUE);
			for (int i = 0; i < oOrgList.size(); i++) {
				YFS_Organization oOrg = (YFS_Organization) oOrgList.get(i);
				oOrgMap.put(oOrg.getInventory_Organization_Code(), oOrg
						.getCatalog_Organization_Code());
			}

			populateInvStructsWithCatalogOrgs(oAllInventory, oOrgMap);
		}
		
		// Tags are loaded only when invOrgsSet is present, so the struct-based path, which passes
		// null for both the set and oTagMap, never writes to the map.
		if (!YFCCommon.isVoid(invOrgsSet) && oTagSet.size() > 0) {
			PLTQueryBuilder builder = getInvTagInClause(oTagSet);
			List oTagList = YFS_Inventory_TagDBHome.getInstance().listWithWhereUnCommited(oEnv, builder, Integer.MAX_VALUE);
			for (int i = 0; i < oTagList.size(); i++) {
				YFS_Inventory_Tag oTag = (YFS_Inventory_Tag) oTagList.get(i);
				oTagMap.put(oTag.getInventory_Tag_Key(), oTag);
			}
		}
		
		return oAllInventory;
	}
	
	PLTQueryBuilder getInvTagInClause(Set<String> oTagSet) {
		PLTQueryBuilder builder = YFCEntityDBHome
				.getWhereClauseForInPS("INVENTORY_TAG_KEY", new ArrayList(oTagSet));
		return builder;
	}

	/**
	 * returns an PLTQueryBuilder which is a whereClause to list the organization records.
	 * 
	 * @param invOrgsSet
	 * @return PLTQueryBuilder
	 */
	PLTQueryBuilder getOrgCodeInClause(Set<String> invOrgsSet) {
		PLTQueryBuilder builder = YFCEntityDBHome
				.getWhereClauseForInPS("ORGANIZATION_CODE",
						new ArrayList(invOrgsSet));
		return builder;
	}

	/**
	 * Structs whose inventory organization was not found keep their catalog organization
	 * unchanged.
	 */
	private void populateInvStructsWithCatalogOrgs(List oAllInventory,
			Map oOrgMap) {
		int iSize = oAllInventory.size();
		for (int i = 0; i < iSize; i++) {
			WMSInventoryStruct oStruct = (WMSInventoryStruct) oAllInventory
					.get(i);
			if (oOrgMap.containsKey(oStruct.sInventoryOrgCode)) {
				oStruct.sCatalogOrgCode = (String) oOrgMap
						.get(oStruct.sInventoryOrgCode);
			}
		}
	}

	/**
	 * Appends every criterion for the view to viewWhereClauseBuilder and returns the same builder,
	 * joining each with AND only when something is already in it. The order is: tag subquery,
	 * zones, locations, organizations with consumable orgs, classification items, serial item
	 * keys, data security, and finally the view's generic clause built from the remaining
	 * attributes of inpElemToView. This method removes organization and item attributes it has
	 * handled itself, so it changes inpElemToView.
	 */
	PLTQueryBuilder getWhereClauseToQueryView(YFSContext oEnv,
			WMSInventoryStruct oInstruct, YFCElement inpElemToView,
			PLTQueryBuilder viewWhereClauseBuilder, YFCEntityDBHome instance,
			String[] sDSGroupOrgs, boolean bApplyDataSecurity) {

		_cat.debug("prepare query from element"+inpElemToView);

		String sViewCode = instance.getTableCode();
		// A TagDetail in the request is matched through a subquery that returns the tag keys
		// satisfying it; binding is off because the subquery is inserted as text.
		if(!YFCCommon.isVoid(oInstruct.oTagNode)){
			String sTagTableCode = YFS_Inventory_Tag.getTableCode();
			PLTQueryBuilder oTagBuilder = YFS_Inventory_TagDBHome.getInstance().getWhereClausePS(oInstruct.oTagNode);
			oTagBuilder.disablePreparedStatement();
			if(oTagBuilder.hasQueryAdded()){
				if(viewWhereClauseBuilder.hasQueryAdded()){
					viewWhereClauseBuilder.appendAND();
				}
				String sQueryToGetTag = " (SELECT " + sTagTableCode + ".INVENTORY_TAG_KEY" 
						+ " from " + sTagTableCode +" WHERE "+ oTagBuilder.getWhereClause()  +" )";
			viewWhereClauseBuilder.append(sViewCode + ".INVENTORY_TAG_KEY IN(" +sQueryToGetTag +") ");	
			}
		}
		
		if (oInstruct.sZones != null) {
			if (viewWhereClauseBuilder.hasQueryAdded())
				viewWhereClauseBuilder.appendAND();
			viewWhereClauseBuilder.appendStringForIN( sViewCode + ".ZONE_ID", oInstruct.sZones );
		}

		// Location lists and item lists use QueryBuilderUtil's size-limited IN and are wrapped in
		// parentheses, so each whole list stays one condition under the surrounding ANDs.
		if (oInstruct.sLocations != null) {
			if (viewWhereClauseBuilder.hasQueryAdded())
				viewWhereClauseBuilder.appendAND();
			viewWhereClauseBuilder.appendOpenParenthesis();
			QueryBuilderUtil.getInClauseConsideringSizeLimit(sViewCode + ".LOCATION_ID",
					viewWhereClauseBuilder, oInstruct.sLocations);
			viewWhereClauseBuilder.appendCloseParenthesis();
		}

		boolean includeConsumableInvOrgs = inpElemToView.getBooleanAttribute(
				"IncludeInventoryFromConsumableInvOrgs", false);	
		
		// Without organization criteria, consumable inventory matters only through processVMI,
		// which then reads every inventory organization relationship.
		if (YFCCommon.isVoid(inpElemToView
				.getAttribute("InventoryOrganizationCode"))
				&& YFCCommon.isVoid(inpElemToView
						.getAttribute("InventoryOrganizationCodeQryType"))) {
			if(includeConsumableInvOrgs){
				processVMI(oEnv, inpElemToView, sViewCode, viewWhereClauseBuilder, null);
			}
		} else {

			// Organization criteria, with EQ as the default query type, are resolved to at most
			// 1000 organizations and applied as their inventory organization codes.
			String op = !YFCCommon.isVoid(inpElemToView
					.getAttribute("InventoryOrganizationCodeQryType")) ? inpElemToView
					.getAttribute("InventoryOrganizationCodeQryType") : "EQ";
			PLTQueryBuilder orgBuilder = new PLTQueryBuilder();
			YFCEntityDBHome.addCondition(orgBuilder, inpElemToView
					.getAttribute("InventoryOrganizationCode"), null, op,
					YFS_Organization.getTableCode() + ".ORGANIZATION_CODE",
					"String", true, false, false, null);

			if (orgBuilder.hasQueryAdded()) {

				List<YFS_Organization> orgList = (List<YFS_Organization>) YFS_OrganizationDBHome
						.getInstance().listWithWhereUnCommited(oEnv, orgBuilder,
								1000);
				
				if (orgList.size() > 0) {
					
					List<String> invOrgs = new ArrayList<String>();
					Iterator<YFS_Organization> orgIter = orgList.iterator();
					while (orgIter.hasNext()) {
						YFS_Organization oOrg = (YFS_Organization) orgIter
								.next();
						invOrgs.add(oOrg.getInventory_Organization_Code());
					}
					
					// processVMI appends consumable organizations to invOrgs, so it must run
					// before the IN list is built from that list.
					if(includeConsumableInvOrgs){
						processVMI(oEnv, inpElemToView, sViewCode, viewWhereClauseBuilder, invOrgs);
					}

					if (viewWhereClauseBuilder.hasQueryAdded()) {
						viewWhereClauseBuilder.appendAND();
					}
					viewWhereClauseBuilder.appendStringForIN(sViewCode + ".ORGANIZATION_CODE",
							invOrgs.toArray(new String[invOrgs
									.size()]));
				} else {
					// no Org Codes found matching query criteria which ensures that no inv records should be fetched
					if (viewWhereClauseBuilder.hasQueryAdded()) {
						viewWhereClauseBuilder.appendAND();
					}
					viewWhereClauseBuilder.append(" (1=2) ");
				}
				// The handled attributes are removed so the generic clause at the end does not
				// apply them a second time.
				if ( !YFCCommon.isVoid( inpElemToView.getAttribute( "InventoryOrganizationCode" ) ) )
					inpElemToView.removeAttribute("InventoryOrganizationCode");
				if ( !YFCCommon.isVoid( inpElemToView.getAttribute( "InventoryOrganizationCodeQryType" ) ) )
					inpElemToView.removeAttribute("InventoryOrganizationCodeQryType");
			}
		}

		if (!YFCCommon.isVoid(oInstruct.sItems)
				&& oInstruct.sItems.length > 0) {
			if (viewWhereClauseBuilder.hasQueryAdded()) {
				viewWhereClauseBuilder.appendAND();
			}
			viewWhereClauseBuilder.appendOpenParenthesis();
			QueryBuilderUtil.getInClauseConsideringSizeLimit(sViewCode + ".ITEM_ID",
					viewWhereClauseBuilder, oInstruct.sItems);
			
			viewWhereClauseBuilder.appendCloseParenthesis();
		}
		
		// These keys come from the serial search and tie the view rows to the items of the
		// matching serials.
		if (!YFCCommon.isVoid(oInstruct.sInventoryItemKeys)
				&& oInstruct.sInventoryItemKeys.length > 0) {
			
			_cat.debug("Serial invntory Item Keys");
			
			if (viewWhereClauseBuilder.hasQueryAdded()) {
				viewWhereClauseBuilder.appendAND();
			}
			viewWhereClauseBuilder.appendOpenParenthesis();
			QueryBuilderUtil.getInClauseConsideringSizeLimit(sViewCode + ".INVENTORY_ITEM_KEY",
					viewWhereClauseBuilder, oInstruct.sInventoryItemKeys);
			
			viewWhereClauseBuilder.appendCloseParenthesis();
		}
		
		if (bApplyDataSecurity && !YFCCommon.isVoid(sDSGroupOrgs)) {
			if (viewWhereClauseBuilder.hasQueryAdded()) {
				viewWhereClauseBuilder.appendAND();
			}
			viewWhereClauseBuilder.appendStringForIN(sViewCode + ".ORGANIZATION_CODE",
					sDSGroupOrgs);
		}
		
		if (viewWhereClauseBuilder.hasQueryAdded()) {
			viewWhereClauseBuilder.appendAND();
		}
		viewWhereClauseBuilder.appendQueryBuilder(instance.getWhereClausePS(inpElemToView));

		return viewWhereClauseBuilder;
	}

	/**
	 * Widens the view query to consumable inventory organizations. With invOrgs null, every
	 * relationship is read, up to 1000, and both sides are collected. Otherwise only the
	 * relationships of the given organizations are read, and their consumable organizations are
	 * appended to invOrgs, which the caller then uses. Nothing is added when no relationship
	 * exists.
	 */
	private void processVMI(YFSContext oEnv, YFCElement inpElemToView,
			String sViewCode, PLTQueryBuilder viewWhereClauseBuilder, List<String> invOrgs) {
		
		PLTQueryBuilder vmiConsumableOrgsQueryBuilder = PLTQueryBuilderHelper
				.createPLTQueryBuilderWithoutWhere();
		
		if(!YFCObject.isNull(invOrgs)){
			vmiConsumableOrgsQueryBuilder.appendWhereByDefault();
			vmiConsumableOrgsQueryBuilder.appendStringForIN(
					"INVENTORY_ORGANIZATION",
					invOrgs.toArray(new String[invOrgs.size()]));
		}
		
		List<YFS_Inventory_Org_Relationship> vmiRelations = (List<YFS_Inventory_Org_Relationship>)
		YFS_Inventory_Org_RelationshipDBHome.getInstance().
			listWithWhereUnCommited(oEnv, vmiConsumableOrgsQueryBuilder, 1000);
		
		if(vmiRelations.size() > 0){					
		
			if(YFCObject.isNull(invOrgs)){
				invOrgs = new ArrayList<String>();
				Iterator<YFS_Inventory_Org_Relationship> itr = vmiRelations.iterator();
				while(itr.hasNext()){
					YFS_Inventory_Org_Relationship oRelation = itr.next();
					invOrgs.add(oRelation.getInventory_Organization());
					invOrgs.add(oRelation.getConsumable_Inventory_Org());
				}
			}else{
				Iterator<YFS_Inventory_Org_Relationship> itr = vmiRelations.iterator();
				while(itr.hasNext()){
					YFS_Inventory_Org_Relationship oRelation = itr.next();
					invOrgs.add(oRelation.getConsumable_Inventory_Org());
				}					
			}			
			
			// With an ItemID, matching items are looked up in all related catalog organizations.
			// The view's item condition then becomes: item IDs that share a global item ID with
			// those items, or the items' own IDs when they have none. Example: item X with global
			// ID G in one catalog and item Y with G in another make both X and Y match. No
			// matching item gives (1=2). ItemID and its query type are then removed so the generic
			// clause does not reapply the exact ID.
			if (!YFCCommon.isVoid(inpElemToView
					.getAttribute("ItemID"))) {

				Set<String> listCatalogOrgs = fillCatalogOrganizationList(
						oEnv, invOrgs);
				String opItem = !YFCCommon.isVoid(inpElemToView
						.getAttribute("ItemIDQryType")) ? inpElemToView
						.getAttribute("ItemIDQryType")
						: "EQ";
				String sUOM = inpElemToView
						.getAttribute("UnitOfMeasure");
				String opUOM = !YFCCommon.isVoid(inpElemToView
						.getAttribute("UnitOfMeasureQryType")) ? inpElemToView
						.getAttribute("UnitOfMeasureQryType")
						: "EQ";

				PLTQueryBuilder itemBuilder = new PLTQueryBuilder();
				YFCEntityDBHome.addCondition(itemBuilder, inpElemToView
						.getAttribute("ItemID"), null, opItem, YFS_Item
						.getTableCode() + ".ITEM_ID",
						"String", false, false, false,
						null);
				
				if(!YFCObject.isVoid(sUOM)){
					YFCEntityDBHome.addCondition(itemBuilder,
							sUOM, null, opUOM, YFS_Item.getTableCode()
									+ ".UOM",
							"String", false, false, true,
							"AND");
				}
				
				itemBuilder.appendAND()
				.appendStringForIN(YFS_Item.getTableCode() + ".ORGANIZATION_CODE",
						(String[]) listCatalogOrgs.toArray(new String[listCatalogOrgs.size()]));

				List<YFS_Item> itmList = (List<YFS_Item>) YFS_ItemDBHome
						.getInstance().listWithWhereUnCommited(oEnv,
								itemBuilder, 1000);

				if (viewWhereClauseBuilder.hasQueryAdded())
					viewWhereClauseBuilder.appendAND();

				if (itmList.size() > 0) {
					Set<String> globalItemIds = new HashSet<String>();
					Set<String> itemIds = new HashSet<String>();
					Iterator<YFS_Item> itmItr = itmList.iterator();
					while (itmItr.hasNext()) {
						YFS_Item oItem = (YFS_Item) itmItr.next();
						if (!YFCObject.isVoid(oItem.getGlobal_Item_Id()))
							globalItemIds.add(oItem.getGlobal_Item_Id());
						else
							itemIds.add(oItem.getItem_Id());
					}

					viewWhereClauseBuilder.appendOpenParenthesis();
					boolean blankGTINCatalogSharing = false;
					if (globalItemIds.size() > 0) {
						
						viewWhereClauseBuilder.append(sViewCode + ".ITEM_ID IN ").appendOpenParenthesis();
						viewWhereClauseBuilder.append(" SELECT YFS_ITEM.ITEM_ID FROM YFS_ITEM YFS_ITEM WHERE ");
						viewWhereClauseBuilder
					    .appendStringForIN(
					    		"YFS_ITEM.GLOBAL_ITEM_ID",
					    		(String[]) globalItemIds
					          .toArray(new String[globalItemIds
					                              .size()]))
					                              .appendAND().appendStringForIN(YFS_Item.getTableCode() + ".ORGANIZATION_CODE",
												(String[]) listCatalogOrgs.toArray(new String[listCatalogOrgs.size()]));
						
						viewWhereClauseBuilder.appendCloseParenthesis();
						blankGTINCatalogSharing = true;
					}
					if (itemIds.size() > 0){
						if(blankGTINCatalogSharing){
							viewWhereClauseBuilder.appendOR();
						}
						viewWhereClauseBuilder.appendStringForIN(sViewCode
								+ ".ITEM_ID",
								(String[]) itemIds
										.toArray(new String[itemIds.size()]));
					}
					viewWhereClauseBuilder.appendCloseParenthesis();
				} else {
					viewWhereClauseBuilder.append(" (1=2) ");
				}

				inpElemToView.removeAttribute("ItemID");
				inpElemToView.removeAttribute("ItemIDQryType");
			}
		
		}
	}
	
	/**
	 * Looks up each inventory organization through YCPFactory and returns the distinct catalog
	 * organizations; duplicates collapse in the set.
	 */
	private Set<String> fillCatalogOrganizationList(YFSContext oEnv, List inventoryOrgs) {
		Set<String> lstCatOrgs = new HashSet<String>();
		for (int i = 0; i < inventoryOrgs.size(); i++) {
			String invOrgCode = (String) inventoryOrgs.get(i);
			YFS_Organization oOrganization = YCPFactory.getInstance()
					.getOrganization(oEnv, invOrgCode);
			String catalogOrg = oOrganization.getCatalog_Organization_Code();
			lstCatOrgs.add(catalogOrg);
		}
		return lstCatOrgs;
	}
	
	private Map<String, List<String>> fillInventoryCatalogOrganizationMap(YFSContext oEnv, List inventoryOrgs) {
		Map<String, List<String>> inventoryCatalogOrganizationMap = new HashMap<String, List<String>>();
		for (int i = 0; i < inventoryOrgs.size(); i++) {
			String invOrgCode = (String) inventoryOrgs.get(i);
			YFS_Organization oOrganization = YCPFactory.getInstance()
					.getOrganization(oEnv, invOrgCode);
			String catalogOrg = oOrganization.getCatalog_Organization_Code();
			if(inventoryCatalogOrganizationMap.containsKey(catalogOrg)){
				  List invOrgList = inventoryCatalogOrganizationMap.get(catalogOrg);
				  invOrgList.add(invOrgCode);
			}
			else{
				  List invOrgList = new ArrayList<String>();
				  invOrgList.add(invOrgCode);
				  inventoryCatalogOrganizationMap.put(catalogOrg, invOrgList);
			}		 			
		}
		return inventoryCatalogOrganizationMap;
	}

	/**
	 * Flattens the request into the view criteria. Attributes of the root, Inventory, Receipt and
	 * SerialDetail elements are merged in that order, with a later element overwriting an earlier
	 * attribute of the same name, and void values are dropped. InventoryItem attributes are added
	 * last, without that filter. Returns the searched LPN: CaseId, else PalletId, overridden by
	 * LPNNo; it is empty when no Inventory element exists.
	 */
	private String createInput(YFSContext oEnv, YFCElement inpElemToView) {
		String sLpn = "";
		Map<String, String> attrMap = new HashMap<String, String>();
		YFCElement elem1 = null;
		// NodeQryType is removed from the root so it never reaches the criteria.
		_rootNode.removeAttribute("NodeQryType");
		attrMap.putAll(_rootNode.getAttributes());
		elem1 = _rootNode.getChildElement("Inventory");
		
		Map<String, String> invItemMap = new HashMap<String, String>();
		if (!YFCCommon.isVoid(elem1)) {
			attrMap.putAll(elem1.getAttributes());
			sLpn = YFCCommon.isVoid(elem1.getAttribute("CaseId")) ? elem1
					.getAttribute("PalletId") : elem1.getAttribute("CaseId");			
			if (!YFCCommon.isVoid(elem1.getAttribute("LPNNo"))) {
				// LPNNo is taken off the Inventory element here, but it was already copied into
				// attrMap, which is why it is removed again from the criteria below.
				sLpn =  elem1.removeAttribute("LPNNo");
				
			}
			YFCElement elem2 = elem1.getChildElement("Receipt");
			
			if (!YFCCommon.isVoid(elem2)) {
				
				// A non-negative InventoryAge is processed by the helper on the Receipt element
				// before that element's attributes are copied, so anything that step sets on the
				// element is included.
				if (!YFCObject
						.isVoid(elem2.getAttribute("InventoryAge"))) {
					int iInvAge = elem2.getIntAttribute(
							"InventoryAge", -1);
					if (iInvAge >= 0) {
						_oInvUtil.processInventoryAgeAttribute(oEnv, iInvAge,
								elem2);
					}
				}
				
				attrMap.putAll(elem2.getAttributes());
			}
			
			YFCElement elem3 = elem1.getChildElement("InventoryItem");
			if (!YFCCommon.isVoid(elem3)) {
				invItemMap = elem3.getAttributes();
			}

			YFCElement elem4 =  elem1.getChildElement("SerialList");
				
			if (!YFCCommon.isVoid(elem4)) {			
				YFCElement elem5 = elem4.getChildElement("SerialDetail");
				if (!YFCCommon.isVoid(elem5)) {
					attrMap.putAll(elem5.getAttributes());
				}
			}
		}
		
		List lsKeys = new ArrayList(attrMap.keySet());
		for (int i = 0; i < lsKeys.size(); i++) {
			if (YFCCommon.isVoid(attrMap.get((String) lsKeys.get(i))))
				attrMap.remove((String) lsKeys.get(i));
		}
 		attrMap.putAll(invItemMap);
 		inpElemToView.setAttributes(attrMap);
		// Quantity, LPNNo and LPNType are not passed to the view criteria; the LPN is searched
		// through the returned value instead.
		if (!YFCCommon.isVoid(inpElemToView.getAttribute("Quantity") )) {
			inpElemToView.removeAttribute("Quantity");
		}
		if (!YFCCommon.isVoid(inpElemToView.getAttribute("LPNNo") )) {
			inpElemToView.removeAttribute("LPNNo");
		}
		if (!YFCCommon.isVoid(inpElemToView.getAttribute("LPNType") )) {
			inpElemToView.removeAttribute("LPNType");
		}
		return sLpn;
	}
	
	/**
	 * Keeps only the LPN type to LPN number pairs that every detail shares. Example: details with
	 * {T1: L1, T2: P1} and {T1: L2, T2: P1} give {T2: P1}. A detail without an LPN empties the map
	 * and stops the scan.
	 */
	private Map consolidateLpnMap(List oDetailList) {
		Map<String, String> oLpnTypeMap = new HashMap<String, String>();

		for (int i = 0; i < oDetailList.size(); i++) {
			WMSInventoryStruct oChildStruct = (WMSInventoryStruct) oDetailList
					.get(i);

			if (YFCCommon.isVoid(oChildStruct.sLPN)) {
				oLpnTypeMap.clear();
				break;
			} else if (i == 0)
				oLpnTypeMap.putAll(oChildStruct.oLpnTypeMap);
			else {		
			oLpnTypeMap.entrySet().retainAll( oChildStruct.oLpnTypeMap.entrySet() );
			}
		}
		
		return oLpnTypeMap;
	}

	/**
	 * Copies one view row onto a struct. The enterprise code is set to the inventory organization,
	 * the tag key is copied only when the template needs tags, dates become YDate values, and the
	 * receipt header key is trimmed. Blank item key, location, status, segment and LPN values
	 * leave the struct's existing values in place.
	 */
	private void populateInvStructFromView(YFS_NodeInventoryDtl_Vw viewRec,
			WMSInventoryStruct oStruct) {
		oStruct.sShipNode = viewRec.getShipnode_Key();
		if ( !YFCObject.isVoid(viewRec.getInventory_Item_Key()) )
		oStruct.sInventoryItemKey = viewRec.getInventory_Item_Key();
		oStruct.sZoneId = viewRec.getZone_Id();
		if ( !YFCObject.isVoid(viewRec.getLocation_Id()) )
		oStruct.sLocationId = viewRec.getLocation_Id();

		oStruct.sLPNLocationKey = viewRec
				.getLPN_Location_Key();
		oStruct.sItemId = viewRec.getItem_Id();
		oStruct.sInventoryOrgCode = viewRec.getOrganization_Code();
		oStruct.sEnterpriseCode = oStruct.sInventoryOrgCode;
		oStruct.sProductClass = viewRec.getProduct_Class();
		oStruct.sUOM = viewRec.getUom();
		
		if(bTagRequired && !YFCObject.isVoid(viewRec
				.getInventory_Tag_Key()))
			oStruct.sInventoryTagKey = viewRec
					.getInventory_Tag_Key();
		
		if (!YFCObject.isVoid(viewRec.getInventory_Status()))
			oStruct.sInventoryStatus = viewRec.getInventory_Status();
		if (!YFCObject.isVoid(viewRec.getSegment()))
			oStruct.sSegment = viewRec.getSegment();
		if (!YFCObject.isVoid(viewRec.getSegment_Type()))
			oStruct.sSegmentType = viewRec.getSegment_Type();

		oStruct.lFifoNo = String.valueOf(viewRec.getFifo_No());

		oStruct.sCountryOfOrigin = viewRec.getCountry_Of_Origin();

		if (!YFCObject.isVoid(viewRec.getShip_By_Date()))
			oStruct.oShipByDate = YDate.newDate(viewRec.getShip_By_Date()
					.getTime());
		oStruct.sLPNType = viewRec.getLPN_Type();
		if (!YFCObject.isVoid(viewRec.getLPN_No()))
			oStruct.sLPN = viewRec.getLPN_No();
		if (!YFCObject.isVoid(viewRec.getLPN_Hdr_Key()))
			oStruct.sLPNHdrKey = viewRec.getLPN_Hdr_Key();
		
		if (!YFCObject.isVoid(viewRec.getLpn_Dtl_Key()))
			oStruct.sLpnDtlKey = viewRec
					.getLpn_Dtl_Key();
		
		if (!YFCCommon.isVoid(viewRec.getReceipt_Header_Key()))
			oStruct.sReceiptHeaderKey = viewRec.getReceipt_Header_Key().trim();
		oStruct.sReceiptNo = viewRec.getReceipt_No();
		if (!YFCCommon.isVoid(viewRec.getReceipt_Date()))
			oStruct.oReceiptDate = YDate.newDate(viewRec.getReceipt_Date()
					.getTime());

		oStruct.dQuantity = viewRec.getQuantity();
		oStruct.dPendInQty = viewRec.getPend_In_Qty();
		oStruct.dPendOutQty = viewRec.getPend_Out_Qty();
		oStruct.sParentLPN = viewRec.getParent_LPN_No();
		oStruct.sOuterMostLPN = viewRec.getOuter_Most_LPN_No();
	}

	/**
	 * Builds one LocationInventory element from the template. It holds the summary struct's own
	 * attributes and an InventoryItem child carrying the Item record from oItemMap. The summary
	 * attributes and the detail list are added when the template contains them.
	 */
	private YFCElement populateElementViewMode(YFSContext oEnv, YFCElement oRoot,
			YFCElement oLocInvElem, WMSInventoryStruct oStruct, Map oSerialMap,
			Map<String, YFS_Inventory_Tag> oTagMap, Map<String, YFS_Item> oItemMap) {
		YFCElement oelem =  oStruct.getXML( oRoot.getOwnerDocument(), oLocInvElem, "LocationInventory");
		
		YFCElement oInvItemTemplate = oLocInvElem.getChildElement("InventoryItem");
		if ( oInvItemTemplate != null)
		{
			YFCElement oInvItemElem = oStruct.getXML( oRoot.getOwnerDocument(), oInvItemTemplate, "InventoryItem");
			if ( oInvItemElem != null )
			{
				YFCDocument oDoc = oRoot.getOwnerDocument();
				YFCElement itemTemplateElement = oInvItemTemplate.getChildElement("Item");
				YFS_Item oItem = null;
				if ( itemTemplateElement != null ){
					 // The lookup key is item ID, UOM and catalog organization, matching
					 // makeItemKey; an item missing from the map is left out of the output.
					 oItem = oItemMap.get( oStruct.sItemId + oStruct.sUOM + oStruct.sCatalogOrgCode );
					 if ( oItem != null )
					 {
						 YFCElement itemElm =  oItem.getXML( oDoc, itemTemplateElement );
						 if ( itemElm != null )
						 {
							 oInvItemElem.appendChild( itemElm );
						 }
					 }
				}
				oelem.appendChild(oInvItemElem);
			}
		}
		
		YFCElement summaryTemplate = oLocInvElem.getChildElement("SummaryAttributes");
		if ( summaryTemplate != null)
			fillSummaryAttrElementViewMode(oEnv,oStruct, oelem, summaryTemplate, oTagMap);
		
		YFCElement otemplateInvtDetails = oLocInvElem.getChildElement("ItemInventoryDetailList");
		if ( otemplateInvtDetails != null)
			fillDetailElementViewMode(oEnv,oStruct, oelem, otemplateInvtDetails, oSerialMap, oTagMap);

		return oelem;
	}

	/**
	 * Entry point for callers that hold a struct. An empty NodeInventory document is created so
	 * the template lookup and the reads of _rootNode have a root element, and a missing template
	 * fails with WMS00026. The query runs with isApiCalled false and with no organization set or
	 * tag map, so results end up in _oAllInvList and _oAllLPNList and no output document is built.
	 * validateInputXML does not run, so the MaximumRecords, item and location flags keep their
	 * current values.
	 */
	public void getNodeInventory(YFSContext oEnv, WMSInventoryStruct oInvStruct) {

		_cat.beginTimer("getNodeInventory");

		YFCDocument inDoc = YFCDocument.createDocument("NodeInventory");
		_rootNode = inDoc.getDocumentElement();

		YFCDocument templateDoc = YCPTemplateManager.getInstance()
				.getTemplateDocument(oEnv, "getNodeInventory", inDoc);
		if (templateDoc == null) {
			throw new YFCException("WMS00026", "getNodeInventory");
		}

		_oInvStruct = oInvStruct;

		YFCElement inElem = fillXmlFromInvStruct(oInvStruct);
		processGetNodeInventoryFromView(oEnv, oInvStruct, inElem, templateDoc
				.getDocumentElement(), false, null, null,
				new ArrayList<WMSInventoryStruct>());

		_cat.endTimer("getNodeInventory");
	}

	/**
	 * Rejects a root other than NodeInventory with WMS00024, naming the expected and found nodes,
	 * and a missing Node with WMS00054. It then records three flags for
	 * queryViewToGetLocationInventory: MaximumRecords between 1 and 500, a LocationId searched
	 * with EQ or no query type, and an ItemID on Inventory/InventoryItem searched the same way.
	 * Example: MaximumRecords 600 leaves the limit flag false, so the two-step capped view query
	 * is not used.
	 */
	private void validateInputXML(YFSContext oEnv) {
		if (!YFCUtils.equals(_rootNode.getNodeName(), "NodeInventory")) {
			YFCException yex = new YFCException("WMS00024");
			yex.setAttribute(YFSSystem.getString(oEnv, "Expected_Node"),
					"NodeInventory");
			yex.setAttribute(YFSSystem.getString(oEnv, "Found_Node"),
					_rootNode.getNodeName());
			throw yex;
		}

		if (YFCUtils.isVoid(_rootNode.getAttribute("Node"))) {
			throw new YFCException("WMS00054");
		}

		int maxRecords = _rootNode.getIntAttribute("MaximumRecords", 0);
		_cat.debug("maxRecords passed in the API input is " + maxRecords );
		boolean bMaxRecordsPassedInRange = (maxRecords > 0 && maxRecords <= 500);
		setMaxRecordsPassed(bMaxRecordsPassedInRange);

		String sLocationId = _rootNode.getAttribute("LocationId");
		String sLocationIdQryType = _rootNode.getAttribute("LocationIdQryType");

		boolean bLocationIDPassed = !YFCObject.isVoid(sLocationId)
				&& (YFCObject.isVoid(sLocationIdQryType) || YFCObject.equals(
						sLocationIdQryType, "EQ"));

		_cat.debug("LocationId passed in the API input is " + bLocationIDPassed);
		setLocationInfoPassed(bLocationIDPassed);

		YFCElement invElem = _rootNode.getChildElement("Inventory");

		String sItemID = null;
		String sItemIDQryType = null;

		if (invElem != null) {

			YFCElement invItem = invElem.getChildElement("InventoryItem");

			if (invItem != null) {
				sItemID = invItem.getAttribute("ItemID");
				sItemIDQryType = invItem.getAttribute("ItemIDQryType");
			}

		}
		boolean bItemIDPassed = !YFCObject.isVoid(sItemID)
				&& (YFCObject.isVoid(sItemIDQryType) || YFCObject.equals(
						sItemIDQryType, "EQ"));

		_cat.debug("ItemID passed in the API input is " + bItemIDPassed);
		setItemInfoPassed(bItemIDPassed);

	}

	/**
	 * Set by validateInputXML; these flags keep their last value when the instance is reused.
	 */
	private boolean _bItemIdPassed = false;
	private boolean _bLocatonIdPassed = false;
	private boolean _bMaxRecordsPassed = false;

	private boolean isLocationInfoPassed() {
		return _bLocatonIdPassed;
	}

	private boolean isItemInfoPassed() {
		return _bItemIdPassed;
	}

	private boolean isMaxRecordsPassed() {
		return _bMaxRecordsPassed;
	}

	private void setMaxRecordsPassed(boolean bMaxRecordsPassed) {
		_bMaxRecordsPassed = bMaxRecordsPassed;
	}

	private void setLocationInfoPassed(boolean bLocationIDPassed) {
		_bLocatonIdPassed = bLocationIDPassed;
	}

	private void setItemInfoPassed(boolean bItemIDPassed) {
		_bItemIdPassed = bItemIDPassed;
	}
	
	/**
	 * This Method populates 2 items on the utility class.
	 * bApplyDataSecurity - boolean passed in the root element of the input xml
	 *                      if it is set to Y
	 * Visible DS GroupOrgs -  populates all the data security groups defined
	 *                         for the user and value set to true for bApplyDataSecurity
	 * @param OEnv the Environment Variable.
	 * @param RootElem the root element of the input xml.
	 */
	private void initializeDataSecurityGroups(YFSContext OEnv, YFCElement RootElem) {

		YFCElement dataAccessFilterElem = RootElem
				.getChildElement("DataAccessFilter");
		if (dataAccessFilterElem != null) {
			String sApplyDataSecurity = dataAccessFilterElem
					.getAttribute("ApplyDataSecurityFilters");
			// Only the exact value Y turns the filter on. The helper then loads the organizations
			// used by the serial and view where clauses.
			if (!YFCObject.isVoid(sApplyDataSecurity)
					&& "Y".equals(sApplyDataSecurity)) {
				_oInvUtil.bApplyDataSecurity = true;
				_oInvUtil.initializeDataSecurityEnterprises(OEnv);
			}
		}
	}
	
	/**
	 * Set from the template at the start of each processGetNodeInventoryFromView call and read by
	 * getSerialWhereClause, executeQueryToGetSerials and populateInvStructFromView, so it must be
	 * set before any of them run.
	 */
	boolean bTagRequired = false;

	
	/**
	 * This function takes the pre setup input element containing the criteria
	 * on which we access the yfs_node_inventory_vw. This functions gets the
	 * summary records from the view.
	 * 
	 * @param oEnv
	 *            - Environment Object
	 * @param oInvStruct
	 *            - Object containing all the preset criteria for processing the
	 *            summary records
	 * @param inElem
	 *            - Input Element
	 * @param templateRootNode
	 *            - Output Template
	 * @param isApiCalled
	 *            - If this is called from the API.
	 * @param invOrgsSet
	 *            - set of Inventory Org codes.
	 * @param oTagMap
	 *            - map of inventory tag records by tag key.
	 * @param oSerialList
	 *            - List containing the serial record structures which contain
	 *            the inventory Item Keys for restricting the records from the
	 *            view.              	
	 */
	private void processGetNodeInventoryFromView(YFSContext oEnv,
			WMSInventoryStruct oInvStruct, YFCElement inElem, YFCElement templateRootNode,
			boolean isApiCalled, Set<String> invOrgsSet, Map<String, YFS_Inventory_Tag> oTagMap,
			List<WMSInventoryStruct> oSerialList) {

		List oAllInvList = new ArrayList();
			
		List<WMSInventoryStruct> oAllBlankLpnStructs = new ArrayList<WMSInventoryStruct>();
		Map<String, YFS_LPN_Hdr> lpnCache = new HashMap<String, YFS_LPN_Hdr>();	

		// A serial search runs only when SerialDetail carries SerialNo or a secondary serial. It
		// runs before the view query because the item keys it finds restrict that query, and when
		// no serial matches, processing ends with no records.
		boolean isSerialPassed = (oInvStruct.oSerialElement != null && isSerialPassed(oInvStruct.oSerialElement));
		
		bTagRequired = isTagRequired(templateRootNode);
		_cat.debug("bTagRequired"+bTagRequired);
		
		if( isSerialPassed ) {
			
			oSerialList.addAll(getSerialStructs(oEnv, templateRootNode,
					inElem, oInvStruct));
			
			if(oSerialList.size() == 0){
				return;			
			}			
		}
		
		 List oViewRecs = queryViewToGetLocationInventory( oEnv, oInvStruct, inElem, templateRootNode );
		
		boolean bRecordsFetchedFrmVw = false;

		if (!YFCCommon.isVoid(oViewRecs) && oViewRecs.size() > 0) {
			bRecordsFetchedFrmVw = true;
		} 
		
		if ( bRecordsFetchedFrmVw )
		{	
			oAllInvList = getListOfInventoryStructs(oEnv, oViewRecs,
					templateRootNode, invOrgsSet,	lpnCache, oAllBlankLpnStructs, oTagMap, isSerialPassed);
			
			// With a serial search, the API path keeps only the inventory records that match a
			// serial. The struct path instead attaches the serial elements to the matching records
			// in _oAllInvList.
			if (isSerialPassed) {
				if(!isApiCalled){
					addSerials(oInvStruct, oAllInvList, oSerialList);
				}else{
					_oAllInvList = filterSerialInventory(oInvStruct, oAllInvList, oSerialList);
				}				
			}else {
				// Without a serial search, serials are still fetched for the output when the
				// LocationInventoryList template contains a SerialList; they reach the output
				// through oSerialList and prepareSerialMap.
				if(isApiCalled){
					YFCElement otemplateInvListElem = WMSInventoryUtil.getChildTemplate(
							templateRootNode, "LocationInventoryList");
					if ( !YFCCommon.isVoid(otemplateInvListElem) )
					{
						YFCNodeList serialTemplateElemList = otemplateInvListElem.getElementsByTagName( "SerialList" );
						if ( ( serialTemplateElemList != null ) && ( serialTemplateElemList.getLength() > 0 ) )
						{
							oSerialList.addAll(getSerialStructs(oEnv, templateRootNode,
									inElem, oInvStruct));	
						}
					}
				  }
				_oAllInvList = oAllInvList;
			}				
			// Sorting happens before the LPN list is derived, so each LPN is paired with the first
			// record that refers to it in sorted order.
			Collections.sort(_oAllInvList, new inventoryComparator());
			
			if (bRecordsFetchedFrmVw) {			
				getLpnListFromInvList(oEnv, oInvStruct.sLPN, isApiCalled,
						lpnCache, oAllBlankLpnStructs);
			}	
		}
	}
	
	/**
	 * Tags are needed when the template asks for InventoryTagKey on SummaryAttributes or
	 * ItemInventoryDetail, or contains a TagDetail or TagSummary element, as found by
	 * WMSInventoryUtil.getChildElement.
	 */
	private boolean isTagRequired(YFCElement oTemplateRootNode){		
		
		boolean bTagRequired = false;
		// TAG DETAILS
		YFCElement oSummaryTemplate = WMSInventoryUtil.getChildElement(oTemplateRootNode,
				"SummaryAttributes");
		if ( !YFCObject.isVoid(oSummaryTemplate) )
			bTagRequired = oSummaryTemplate.hasAttribute("InventoryTagKey");
		
		if (!bTagRequired) {
			
			YFCElement oItemInvDetailTemplate = WMSInventoryUtil.getChildElement(
					oTemplateRootNode, "ItemInventoryDetail");
			if ( !YFCObject.isVoid(oItemInvDetailTemplate) )
				bTagRequired = oItemInvDetailTemplate.hasAttribute("InventoryTagKey");
			
			YFCElement oTagTemplate = null;
			
			if (!bTagRequired) {
				oTagTemplate = WMSInventoryUtil.getChildElement(oTemplateRootNode,
						"TagDetail");
				if(!YFCObject.isVoid(oTagTemplate)){
					bTagRequired = true;
				}
				
				if(!bTagRequired){
					oTagTemplate = WMSInventoryUtil.getChildElement(oTemplateRootNode,
							"TagSummary");
					if(!YFCObject.isVoid(oTagTemplate)){
						bTagRequired = true;
					}					
				}
			}
		}
		
		return bTagRequired;
	}

	/**
	 * Struct of the LPN named in an API request; when it is set, the LPN list shows only this LPN.
	 */
	private WMSInventoryStruct inputLPNStruct = null;
	
	/**
	 * Chooses which cached LPN headers become LPN list entries. Inventory records are scanned
	 * before blank LPN records, so when both refer to an LPN, the inventory record supplies its
	 * location and receipt details. getLPNStruct turns each chosen header into a struct. In the
	 * API path the header of the searched LPN goes to inputLPNStruct and the rest go to
	 * _oAllLPNList. Iteration follows the cache map, so the list order is not tied to the record
	 * order.
	 */
	private void getLpnListFromInvList(YFSContext oEnv, String sLpn,
			boolean isApiCalled,
			Map<String, YFS_LPN_Hdr> lpnCache,
			List<WMSInventoryStruct> oAllBlankLPNDetailsList
	) {
		Map<String, WMSInventoryStruct> lpnsAlreadyConsidered = new HashMap<String, WMSInventoryStruct>();
		
		getLPNSToBePutIntheOutput(sLpn, isApiCalled, _oAllInvList,
				lpnsAlreadyConsidered, lpnCache, true);
		getLPNSToBePutIntheOutput(sLpn, isApiCalled, oAllBlankLPNDetailsList,
				lpnsAlreadyConsidered, lpnCache, false);

		WMSInventoryStruct oLpnStruct = null;
		
		YFS_LPN_Hdr oHdr = null;
		WMSInventoryStruct oStruct = null;
		Collection<YFS_LPN_Hdr> lpnHdrlist = lpnCache.values();
		Iterator<YFS_LPN_Hdr> i = lpnHdrlist.iterator();
		while (i.hasNext()) {
			oHdr = i.next();
			if (lpnsAlreadyConsidered.containsKey(oHdr.getLPN_No())) {
				 oStruct = lpnsAlreadyConsidered.get(oHdr.getLPN_No());
				 oLpnStruct = getLPNStruct(oEnv, oStruct, oHdr);
				if (isApiCalled && YFCObject.equals(
						oHdr.getLPN_No(), sLpn)) {
					inputLPNStruct = oLpnStruct;
				} else {
					_oAllLPNList.add(oLpnStruct);
				}
			}
		}
	}

	/**
	 * Fills the parent and outermost LPN types from the header cache. For records that carry
	 * inventory, it also builds oLpnTypeMap from LPN type to LPN number: the record's own LPN,
	 * plus its parent when that has a different type, otherwise its outermost LPN when that is a
	 * different LPN of a different type. Example: case C1 of type T1 in pallet P1 of type T2 gives
	 * {T1: C1, T2: P1}.
	 */
	private void lazyLPNLoading(boolean isApiCalled, Map<String, YFS_LPN_Hdr> lpnCache, WMSInventoryStruct oStruct,
			boolean notBlank) {
		if (!YFCCommon.isVoid(oStruct.sLPN)) {
			YFS_LPN_Hdr oParentHdr = lpnCache.get(oStruct.sParentLPN);
			if (!YFCCommon.isVoid(oParentHdr)) {
				oStruct.sParentLPNType = oParentHdr.getLPN_Type();
			}
			YFS_LPN_Hdr oOutermostHdr = lpnCache.get(oStruct.sOuterMostLPN);
			if (!YFCCommon.isVoid(oOutermostHdr)) {
				oStruct.sOuterMostLPNType = oOutermostHdr.getLPN_Type();
			}
			if (notBlank) {
				oStruct.oLpnTypeMap = new HashMap<String, String>();
				oStruct.oLpnTypeMap.put(oStruct.sLPNType, oStruct.sLPN);
				if (!YFCCommon.isVoid(oStruct.sParentLPN) && !YFCCommon.equals(oStruct.sParentLPNType, oStruct.sLPNType)) {
					oStruct.oLpnTypeMap.put(oStruct.sParentLPNType, oStruct.sParentLPN);
				} else if (!YFCCommon.equals(oStruct.sOuterMostLPN, oStruct.sLPN)
						&& !YFCCommon.equals(oStruct.sOuterMostLPNType, oStruct.sLPNType)) {
					oStruct.oLpnTypeMap.put(oStruct.sOuterMostLPNType, oStruct.sOuterMostLPN);
				}
			}
		}
	}

	/**
	 * Records which LPNs to list, each with the first struct that refers to it. With no LPN in the
	 * request, every outermost LPN is listed. For an API request with an LPN, only that LPN is
	 * listed, keyed by the first struct whose LPN, parent or outermost LPN equals it. For a struct
	 * call with an LPN, each LPN whose parent is that LPN is listed. lazyLPNLoading runs on every
	 * struct in all three cases.
	 */
	private void getLPNSToBePutIntheOutput(String sLpn, boolean isApiCalled, List<WMSInventoryStruct> oInvStructList,
			Map<String, WMSInventoryStruct> lpnsAlreadyConsidered, Map<String, YFS_LPN_Hdr> lpnCache, boolean notBlank) {
		Iterator<WMSInventoryStruct> iter = oInvStructList.iterator();
		if (YFCObject.isVoid(sLpn)) {
			while (iter.hasNext()) {
				WMSInventoryStruct oStruct = iter.next();
				lazyLPNLoading(isApiCalled, lpnCache, oStruct, notBlank);
				if (!YFCObject.isVoid(oStruct.sOuterMostLPN)
						&& !lpnsAlreadyConsidered.containsKey(oStruct.sOuterMostLPN)) {
					lpnsAlreadyConsidered.put(oStruct.sOuterMostLPN, oStruct);
				}
			}
		} else if (isApiCalled) {
			while (iter.hasNext()) {
				WMSInventoryStruct oStruct = iter.next();
				lazyLPNLoading(isApiCalled, lpnCache, oStruct, notBlank);
				// && binds tighter than ||, so a struct is skipped when none of its three LPN
				// numbers equals the searched one, or when the searched LPN already has a struct.
				if (!YFCObject.equals(oStruct.sLPN, sLpn) && !YFCObject.equals(oStruct.sParentLPN, sLpn)
						&& !YFCObject.equals(oStruct.sOuterMostLPN, sLpn) || lpnsAlreadyConsidered.containsKey(sLpn)) {
					continue;
				}
				lpnsAlreadyConsidered.put(sLpn, oStruct);
			}
		} else {
			while (iter.hasNext()) {
				WMSInventoryStruct oStruct = iter.next();
				lazyLPNLoading(isApiCalled, lpnCache, oStruct, notBlank);
				if (YFCObject.equals(oStruct.sParentLPN, sLpn) && !lpnsAlreadyConsidered.containsKey(oStruct.sLPN)) {
					lpnsAlreadyConsidered.put(oStruct.sLPN, oStruct);
				}
			}
		}
	}

	/**
	 * This Function is used to set the specific attributes of the LPN Header
	 * onto the structure used for defaulting the FROM LPN details set on an
	 * inventory record.
	 * 
	 * @param oEnv -
	 *            environment object
	 * @param oStruct
	 *            - Inventory Struct on which we are currently dealing
	 * @param oHdr -
	 *            Lpn Header record which is being processed for defaulting the
	 *            from lpn detils.
	 * @return the LPN struct
	 */
	private WMSInventoryStruct getLPNStruct(YFSContext oEnv,
			WMSInventoryStruct oStruct, YFS_LPN_Hdr oHdr) {
		// create a new Struct
		WMSInventoryStruct retval = new WMSInventoryStruct();
		retval.sLPN = oHdr.getLPN_No();
		retval.sLPNType = oHdr.getLPN_Type();

		retval.sOuterMostLPN = oHdr.getOuter_Most_LPN_No();
		retval.sParentLPN = oHdr.getParent_LPN_No();
		retval.sLocationId = oStruct.sLocationId;
		retval.sZoneId = oStruct.sZoneId;
		retval.sShipNode = oStruct.sShipNode;
		retval.sReceiptHeaderKey = oStruct.sReceiptHeaderKey;
		retval.sReceiptNo = oStruct.sReceiptNo;
		retval.oReceiptDate = oStruct.oReceiptDate;
		retval.sLPNLocationKey = oStruct.sLPNLocationKey;

		// When the header has a receipt, a receipt record is built from the inventory struct's
		// receipt fields and marked as an existing, loaded record before it is attached to the
		// header.
		if(!YFCObject.isVoid(oHdr.getReceipt_Header_Key())){
			YFS_Receipt_Header oRecpt = YFS_Receipt_Header.newInstance(oEnv);
			oRecpt.setReceipt_Header_Key(retval.sReceiptHeaderKey);
			oRecpt.setReceipt_No(retval.sReceiptNo);
			oRecpt.setReceipt_Date(retval.oReceiptDate);
			oRecpt.setNewRecord(false);
			oRecpt.setLoadedFlags(true);
			oHdr.setReceipt(oRecpt);
		}
		
		retval.sInventoryOrgCode = oHdr.getOrganization_Code();
		
		retval.sIsOutboundContainer = oHdr.getIs_Outbound_Container();

        // An LPN location record is built from the inventory struct in the same way when the
        // header has none loaded and a location is known.
        if(!oHdr.isLPN_LocationLoaded() && !YFCObject.isVoid(retval.sLocationId)){
			YFS_LPN_Location oLPNLoc = YFS_LPN_Location.newInstance(oEnv);		    
			oLPNLoc.setLPN_Location_Key(retval.sLPNLocationKey);
			oLPNLoc.setLocation_Id(retval.sLocationId);
			oLPNLoc.setNode_Key(retval.sShipNode);
			oLPNLoc.setZone_Id(retval.sZoneId);
			oLPNLoc.setOuter_Most_LPN_No(retval.sOuterMostLPN);
		   	if(YFCLogUtil.isVerboseEnabled()){
		   		 _cat.verbose("fillObjectFromLPNHdr : Not Void LocationId " + oLPNLoc);
		   	}
			oLPNLoc.setNewRecord(false);
		    oLPNLoc.setLoadedFlags(true);
	         oHdr.setLPN_Location(oLPNLoc);
	         if(YFCLogUtil.isVerboseEnabled() ) {
		         _cat.verbose("fillObjectFromLPNHdr : Not Void LocationId " + oHdr.isLPN_LocationLoaded());
	         }
	       }	
		oHdr.setNewRecord(false);
		oHdr.setLoadedFlags(true);
		retval.setLPN_Hdr(oHdr);

		return retval;
	}
	
	  /**
	   * Orders records by location ID followed by inventory item key as one concatenated string,
	   * then by LPN type descending, then by LPN number length, and finally by the LPN text, so
	   * LPN9 sorts before LPN10.
	   */
	  private class inventoryComparator implements Comparator {
			@Override
			public int compare(Object obj1, Object obj2) {
				WMSInventoryStruct oStruct1 = (WMSInventoryStruct) obj1;
				WMSInventoryStruct oStruct2 = (WMSInventoryStruct) obj2;
                                                                                                                                      
				//fetch the attributes of both objects
				String str1 = oStruct1.sLocationId + oStruct1.sInventoryItemKey;
                String str2 = oStruct2.sLocationId + oStruct2.sInventoryItemKey;
				
				// compare them
				int result = str1.compareTo(str2);
			
				if ( result == 0 )
				{
					// On same locn and item, sort by LPN type in reverse order.
					if ( !YFCUtils.equals(oStruct1.sLPNType, oStruct2.sLPNType) ) {
						result = - oStruct1.sLPNType.compareTo(oStruct2.sLPNType);
					} else { 
						// Otherwise sort by lpn number.
						result = Integer.valueOf(oStruct1.sLPN.length()).compareTo(Integer.valueOf(oStruct2.sLPN.length()));
						if( result == 0 )
							result = oStruct1.sLPN.compareTo(oStruct2.sLPN);
					}
				}
				// return the result
		  		return result;
			}
	    }

	/**
	 * Returns each inventory record that matches at least one serial record under equals. The set
	 * removes repeats and loses order, which the sort that follows restores.
	 */
	private List filterSerialInventory(WMSInventoryStruct oInvStruct,
			List oAllInvList, List oSerialList) {
		
		Set oSerialInventoryList = new HashSet();
		
		Iterator oSerialItr = oSerialList.iterator();
		while (oSerialItr.hasNext()) {
			WMSInventoryStruct oTempStruct = (WMSInventoryStruct) oSerialItr.next();
			
			_cat.debug("Serial Struct :" + oTempStruct);
			Iterator oTempItr = oAllInvList.iterator();
			while (oTempItr.hasNext()) {
				WMSInventoryStruct oTempInv = (WMSInventoryStruct) oTempItr.next();
				
				_cat.debug("Inventory Struct :" + oTempInv);
				if(equals( oInvStruct,oTempStruct, oTempInv)){
					
					oSerialInventoryList.add(oTempInv);
				} 
			}  
		}  
		return new ArrayList(oSerialInventoryList);
	}

	/**
	 * For every inventory record that matches a serial record, the serial's element is attached to
	 * that record in _oAllInvList, adding the record first if it is missing. A record matched by
	 * several serials keeps all of them in oSerialList, while oSerialElement holds the last one.
	 * contains and indexOf rely on the struct's own equals.
	 */
	private void addSerials(WMSInventoryStruct oInvStruct, List oAllInvList,
			List oSerialList) {		
		
		Iterator oSerialItr = oSerialList.iterator();
		while (oSerialItr.hasNext()) {
			WMSInventoryStruct oTempStruct = (WMSInventoryStruct) oSerialItr.next();
			
			_cat.debug("Serial Struct :" + oTempStruct);
			Iterator oTempItr = oAllInvList.iterator();
			while (oTempItr.hasNext()) {
				WMSInventoryStruct oTempInv = (WMSInventoryStruct) oTempItr.next();
				
				_cat.debug("Inventory Struct :" + oTempInv);
				if(equals( oInvStruct,oTempStruct, oTempInv)){
					_cat.debug("equals(oTempStruct,oTempInv)"+equals( oInvStruct,oTempStruct, oTempInv));
					
					if (_oAllInvList.contains(oTempInv)) {
						
						int i = _oAllInvList.indexOf(oTempInv);
						WMSInventoryStruct oStruct = (WMSInventoryStruct) _oAllInvList.get(i);
						
						if (oStruct.oSerialList == null)
							oStruct.oSerialList = new ArrayList();
						
						if (oTempStruct.oSerialElement != null ) {
							_cat.debug("oTempStruct.oSerialElement" + oTempStruct.oSerialElement);
							oStruct.oSerialElement = oTempStruct.oSerialElement;
							oStruct.oSerialList.add(oTempStruct.oSerialElement);
						}
												
					} else {
						
						if (oTempInv.oSerialList == null)
							oTempInv.oSerialList = new ArrayList();	
						
						if (oTempStruct.oSerialElement != null) {
							
							_cat.debug("oTempStruct.oSerialElement" + oTempStruct.oSerialElement);
							oTempInv.oSerialElement = oTempStruct.oSerialElement;
							oTempInv.oSerialList.add(oTempStruct.oSerialElement);
						}
						_oAllInvList.add(oTempInv);
					}
				} 
			}  
		}
	}

	/**
	 * Node and EnterpriseCode are echoed from the request when the template names them.
	 * InventoryOrganizationCode is filled from invOrgsSet when the set's size compares equal to
	 * one, and removed otherwise.
	 */
	private void setRootAttributes(YFCElement oRootNode,
			YFCElement templateRootElem, Set invOrgsSet, String sShipNode,
			String sEnterpriseCode) {

				if (WMSInventoryUtil.isInTemplate("Node", templateRootElem))
					oRootNode.setAttribute("Node", sShipNode);

				if (WMSInventoryUtil
						.isInTemplate("EnterpriseCode", templateRootElem))
					oRootNode.setAttribute("EnterpriseCode", sEnterpriseCode);

				if (templateRootElem.hasAttribute("InventoryOrganizationCode")) {
					if (YFCObject.equals(invOrgsSet.size(), 1L))
						oRootNode.setAttribute(
								"InventoryOrganizationCode",
								(String) invOrgsSet.toArray()[0]);
					else
						oRootNode.removeAttribute("InventoryOrganizationCode");
				}
		  } 

	/**
	 * This function is used to compute how many records of the Summary list
	 * and of the LPN list can be displayed within the maximum records. The
	 * records are shared equally between the two lists unless one of the
	 * lists has fewer records, in which case the other list can show
	 * accordingly more records.
	 * 
	 * @param maxRecords -
	 *            The maximum number of records to be displayed.
	 * @param otemplateInvListElem -
	 *            The template of the Summary list
	 * @param otemplateLPNList -
	 *            The template of
	 *            the LPN List.
	 * @param osummaryList
	 *            - LIst of structs containing the Summary "a"
	 * @param olpnList - List of structs containing the LPN "b"
	 * @param maxRecordMap -
	 *            out Parm in which the Max Dsplayable List information is set.
	 */
	private void handleMaxRecordsDisplayable(int maxRecords,
			YFCElement otemplateInvListElem, YFCElement otemplateLPNList,
			List osummaryList, List olpnList, Map maxRecordMap) {

		int maxSummary = 0;
		int maxLPNList = 0;

		// threshold is half the limit rounded up, so 10 gives 5 and 7 gives 4. When both lists are
		// large, the summary side gets threshold and the LPN side gets the rest.
		int threshold = maxRecords % 2 == 0 ? (maxRecords / 2)
				: (maxRecords / 2 + 1);

		_cat.debug("The Threshold is " + threshold );

		int currSummary = otemplateInvListElem == null ? 0
				: (osummaryList == null ? 0 : osummaryList.size());
		int currLPNList = otemplateLPNList == null ? 0
				: (olpnList == null ? 0 : olpnList.size());

		_cat.debug("The Current Values Are : Summary " + currSummary + " LPN  " + currLPNList);

		// everything will be diplayed
		if (currSummary + currLPNList <= maxRecords) {
			// Example with limit 10: 3 summary records and 4 LPN records fit, so both lists are
			// shown in full.
			maxSummary = currSummary;
			maxLPNList = currLPNList;
		}

		// completely within threshold
		else if (currSummary < maxRecords && currLPNList < maxRecords) {
			if (currSummary >= threshold && currLPNList >= threshold) {
				maxSummary = threshold;
				maxLPNList = maxRecords - maxSummary;
			} else if (currSummary < threshold && currLPNList > threshold) {
				maxSummary = currSummary;
				maxLPNList = maxRecords - maxSummary;
			} else if (currSummary > threshold && currLPNList < threshold) {
				maxLPNList = currLPNList;
				maxSummary = maxRecords - maxLPNList;
			}
		}

		// 1 is < AND other is >
		else if (currSummary <= maxRecords && currLPNList >= maxRecords) {
			// Example with limit 10: 3 summary and 12 LPN records give 3 and 7, and 8 summary and
			// 12 LPN records give 5 and 5.
			if(currSummary > threshold){
				maxSummary = threshold;
				maxLPNList = maxRecords - maxSummary;
			}else{
				maxSummary = currSummary;
				maxLPNList = maxRecords - maxSummary;
			}
		} else if (currLPNList <= maxRecords && currSummary >= maxRecords) {
			// Mirror case: with limit 10, 14 summary records and 3 LPN records give 7 and 3.
			if(currLPNList > threshold){
				maxSummary = threshold;
				maxLPNList = maxRecords - maxSummary;
			}else{
				maxLPNList = currLPNList;
				maxSummary = maxRecords - maxLPNList;
			}
		}
		// completely > MAX.....still share the records equally in this case.
		else if (currLPNList > maxRecords && currSummary > maxRecords) {
			// Example: 15 summary and 20 LPN records with limit 7 give 4 summary records and 3 LPN
			// records.
			maxSummary =  threshold;
			maxLPNList = maxRecords - maxSummary ; 
		}
		maxRecordMap.put("maxSummary", new Integer(maxSummary));
		maxRecordMap.put("maxLPNList", new Integer(maxLPNList));

	}

	/**
	 * This function is used by the new algorithm of defaulting the FROM LPN
	 * information on the TO LPN in the inventory record being populated in the
	 * output. This function renders the complete summary element which is set
	 * by this function.
	 * 
	 * @param owmsInv
	 *            - The WMSInv Struct object containing the actual data
	 * @param oRootElem
	 *            - Root element of the NOdeInventory to which the summary
	 *            structure is to be rendered
	 * @param summaryTemplate
	 *            - Actual Summary Template
	 */
	private void fillSummaryAttrElementViewMode(YFSContext oEnv,
			WMSInventoryStruct owmsInv, YFCElement oRootElem,
			YFCElement summaryTemplate, Map<String, YFS_Inventory_Tag> oTagMap) {
		YFCElement osummaryElem = null;
		// A summary covering a single record (sMultiple N) is rendered from its first detail, so
		// receipt, LPN type and tag values come from that record. Otherwise the summary struct
		// itself is used.
		if (YFCObject.equals(owmsInv.sMultiple, "N")) {
			if (!YFCObject.isNull(owmsInv.oDetailsList)
					&& owmsInv.oDetailsList.size() > 0) {
				WMSInventoryStruct otempInv = (WMSInventoryStruct) owmsInv.oDetailsList
						.get(0);
				osummaryElem = otempInv.getXML(oRootElem.getOwnerDocument(),
						summaryTemplate, "SummaryAttributes");
				// Receipt Info 
				 _oInvUtil.fillReceiptInfoViewMode(oEnv, otempInv, osummaryElem,
						 summaryTemplate);
				 _oInvUtil.fillLPNTypeIds(oEnv,otempInv.oLpnTypeMap, osummaryElem);
				 _oInvUtil.fillTagElementViewMode(oEnv, osummaryElem, summaryTemplate,otempInv, "TagSummary", oTagMap);
				
			}
		} else {
			osummaryElem = owmsInv.getXML(oRootElem.getOwnerDocument(),
					summaryTemplate, "SummaryAttributes");
			// Receipt Info
			 _oInvUtil.fillReceiptInfoViewMode(oEnv, owmsInv, osummaryElem,
					 summaryTemplate);
			 _oInvUtil.fillLPNTypeIds(oEnv,owmsInv.oLpnTypeMap, osummaryElem);
			 _oInvUtil.fillTagElementViewMode(oEnv, osummaryElem, summaryTemplate, owmsInv, "TagSummary", oTagMap);
		}	
		oRootElem.appendChild(osummaryElem);
	}

	/**
	 * This function is used by the new algorithm of defaulting the FROM LPN
	 * information on the TO LPN in the inventory record being populated in the
	 * output. This function renders the complete details element which is set
	 * by this function.
	 * 
	 * @param owmsInv
	 *            - The WMSInv Struct object containing the actual data
	 * @param oRootElem
	 *            - Root element of the NOdeInventory to which the summary
	 *            structure is to be rendered
	 * @param otemplateInvtDetails
	 *            - Actual Details Template
	 * @param serialMap -
	 *            Map containing the serial records grouped on the basis of
	 *            serial key
	 * @param oSerialElement - 
	 *            set as the serial details on each detail record which has
	 *            no serial details of its own.
	 */
	private void fillDetailElementViewMode(YFSContext oEnv,
			WMSInventoryStruct owmsInv, YFCElement oRootElem,
			YFCElement otemplateInvtDetails, Map serialMap, Map<String, YFS_Inventory_Tag> oTagMap,
			YFCElement oSerialElement) {

		_cat.beginTimer("fillDetailElement");

		YFCElement odetailListElem = oRootElem.createChild("ItemInventoryDetailList");

		if (!YFCObject.isNull(owmsInv.oDetailsList)) {
			if (otemplateInvtDetails.hasAttribute("TotalNumberOfRecords")) {
				odetailListElem.setAttribute("TotalNumberOfRecords",
						owmsInv.oDetailsList.size());
			}

			for (Iterator oDItr = owmsInv.oDetailsList.iterator(); oDItr
					.hasNext();) {

				YFCElement otemplateInvDetail = otemplateInvtDetails
						.getChildElement("ItemInventoryDetail");

				WMSInventoryStruct otempInv = (WMSInventoryStruct) oDItr
						.next();
				
				YFCElement odetailsElem = otempInv.getXML(otempInv,
						oRootElem.getOwnerDocument(), otemplateInvDetail, "",
						"ItemInventoryDetail");

				
				//Receipt info
				
				if (!YFCObject.isVoid(otempInv.sReceiptNo) || !YFCObject.isVoid(otempInv.sReceiptHeaderKey)){
					_oInvUtil.fillReceiptInfoViewMode(oEnv, otempInv, odetailsElem,
							otemplateInvDetail);
				}
				
				if(_cat.isDebugEnabled()){
					_cat.debug("Before Calling fillSerialList :"+otempInv.oSerialList);
				}
				
				if(!YFCObject.isVoid(oSerialElement) && YFCObject.isVoid(otempInv.oSerialElement)){
					otempInv.oSerialElement = oSerialElement;
				}
				
				if(_cat.isDebugEnabled()){
					_cat.debug("Before Calling fillSerialList 2:"+otempInv.oSerialList);
				}
				
				//LPN TypeIDs
				
				_oInvUtil.fillLPNTypeIds(oEnv,otempInv.oLpnTypeMap, odetailsElem);

				// TAG Details
				_oInvUtil.fillTagElement(oEnv, odetailsElem, otemplateInvDetail,
						otempInv, "TagDetail");

				// Serial Details
				_oInvUtil.fillSerialList(oEnv, otempInv, odetailsElem,
						otemplateInvDetail, serialMap);

				odetailListElem.appendChild(odetailsElem);
			}
		}
		oRootElem.appendChild(odetailListElem);

		_cat.endTimer("fillDetailElement");

	}

	/**
	 * Renders one ItemInventoryDetail per detail record. TotalNumberOfRecords is the full detail
	 * count, since detail lists are not cut by MaximumRecords. Receipt info is filled only when
	 * the record has a receipt number or key. LPN types, tag details and serials follow, the
	 * serials grouped by the map from prepareSerialMap.
	 */
	private void fillDetailElementViewMode(YFSContext oEnv,
			WMSInventoryStruct owmsInv, YFCElement oRootElem,
			YFCElement otemplateInvtDetails, Map serialMap, Map<String, YFS_Inventory_Tag> oTagMap) {

		_cat.beginTimer("fillDetailElement");

		YFCElement odetailListElem = oRootElem.createChild("ItemInventoryDetailList");

		if (!YFCObject.isNull(owmsInv.oDetailsList)) {
			if (otemplateInvtDetails.hasAttribute("TotalNumberOfRecords")) {
				odetailListElem.setAttribute("TotalNumberOfRecords",
						owmsInv.oDetailsList.size());
			}

			for (Iterator oDItr = owmsInv.oDetailsList.iterator(); oDItr
					.hasNext();) {

				YFCElement otemplateInvDetail = otemplateInvtDetails
						.getChildElement("ItemInventoryDetail");
				
				WMSInventoryStruct otempInv = (WMSInventoryStruct) oDItr
						.next();
				
				YFCElement odetailsElem = otempInv.getXML(otempInv,
						oRootElem.getOwnerDocument(), otemplateInvDetail, "",
						"ItemInventoryDetail");

				
				//Receipt info
				
				if (!YFCObject.isVoid(otempInv.sReceiptNo) || !YFCObject.isVoid(otempInv.sReceiptHeaderKey)){
					_oInvUtil.fillReceiptInfoViewMode(oEnv, otempInv, odetailsElem,
							otemplateInvDetail);
				}
				
				if(_cat.isDebugEnabled()){
					_cat.debug("Before Calling fillSerialList :"+otempInv.oSerialList);
				}
				
				
				if(_cat.isDebugEnabled()){
					_cat.debug("Before Calling fillSerialList 2:"+otempInv.oSerialList);
				}
				
				//LPN TypeIDs
				
				_oInvUtil.fillLPNTypeIds(oEnv,otempInv.oLpnTypeMap, odetailsElem);

				// TAG Details
				_oInvUtil.fillTagElementViewMode(oEnv, odetailsElem, otemplateInvDetail,
						otempInv, "TagDetail", oTagMap);

				// Serial Details
				_oInvUtil.fillSerialListViewMode(oEnv, otempInv, odetailsElem,
						otemplateInvDetail, serialMap);

				odetailListElem.appendChild(odetailsElem);
			}
		}
		oRootElem.appendChild(odetailListElem);

		_cat.endTimer("fillDetailElement");

	}

	/**
	 * This function will render the entire LPN List element for the response XML.
	 * 
	 * @param oEnv - Environment Prop Object
	 * @param oRootElem - Root element of the Response XML
	 * @param otemplateLPNList - LPNList template element
	 * @param oFirstChildsList - The List containing the LPN records. Used for accessing the records to render them.
	 * @param maxRecords - The number of LPN records to render.
	 */
	private void fillLPNList(YFSContext oEnv, YFCElement oRootElem,
			YFCElement otemplateLPNList, List oFirstChildsList, int maxRecords) {

		_cat.beginTimer("fillLPNList");

		if (otemplateLPNList != null) {
	
			YFCElement oLPNListElem = oRootElem.createChild("LPNList");

			if (otemplateLPNList.hasAttribute("TotalNumberOfRecords")) {
				oLPNListElem.setAttribute("TotalNumberOfRecords",
						maxRecords);
			}

			if (oFirstChildsList != null) {

				// maxRecords comes from handleMaxRecordsDisplayable, which never returns more than
				// the list size, so get(index) stays in range.
				for (int index = 0; index < maxRecords; index++) {

					// prepare the LPNs template node
					YFCElement otemplateLPNElem = WMSInventoryUtil
							.getChildTemplate(otemplateLPNList, "LPN");
					
					if (otemplateLPNElem != null) {

						// WMSLPNTypeHelper adjusts the template element before each header is
						// rendered, and adjusts the rendered element again afterwards.
						WMSLPNTypeHelper.getInstance().massageTemplateElement(
								oEnv, otemplateLPNElem);

						WMSInventoryStruct otempInv = (WMSInventoryStruct) oFirstChildsList
								.get(index);

						YFCElement oLPNElem = null;
						
						if(otempInv.getLPN_Hdr()!= null){
						oLPNElem = otempInv.getLPN_Hdr().getXML(
								oRootElem.getOwnerDocument(), otemplateLPNElem, "LPN");
						}
						WMSLPNTypeHelper.getInstance().massageOutputElement(oEnv,
								oLPNElem);
						oLPNListElem.appendChild(oLPNElem);
					}
				}
			}
			oRootElem.appendChild(oLPNListElem);
		}

		_cat.endTimer("fillLPNList");

	}

	/**
	 * A serial counts as given when SerialNo or any of SecondarySerial1 to SecondarySerial9 has a
	 * value.
	 */
	private boolean isSerialPassed(YFCElement inSerialElement) {
		boolean bPassed = false;
		if ( isPrimarySerialPassed(inSerialElement) || isSecondarySerialPassed(inSerialElement) )
				bPassed = true;
		return bPassed;
	}
	
	private boolean isPrimarySerialPassed(YFCElement inSerialElement) {
		boolean bPassed = false;
		if (!YFCObject.isVoid(inSerialElement.getAttribute("SerialNo")))
			bPassed = true;
		return bPassed;
	}
		
	private boolean isSecondarySerialPassed(YFCElement inSerialElement) {
		boolean bPassed = false;
		for (long j = 1L; j <= 9L; j+= 1L) {
			String secondSerialNo = inSerialElement.getAttribute(
					"SecondarySerial" + j);
			if (!YFCObject.isVoid(secondSerialNo)) {
				bPassed = true;
				break;
			}
		}
		return bPassed;
	}
	
	/**
	 * Decides whether an inventory record belongs to a serial record. Both must have the same
	 * node, and the same LPN or, for a serial outside any LPN, the same location. LPN type,
	 * inventory item key, status, tag key, segment, segment type and ship-by date must also be
	 * equal. Fifo number and country of origin are compared only when the caller's input struct
	 * sets them.
	 */
	private boolean equals(WMSInventoryStruct inputStruct, WMSInventoryStruct oInv1, WMSInventoryStruct oInv2){
		
		if(!YFCObject.equals(oInv1.sShipNode,oInv2.sShipNode)){
			_cat.debug("unequal sShipNode");
			return false;
		}
		
		if(YFCObject.isVoid(oInv1.sLPN)){
			if(!YFCObject.equals(oInv1.sLocationId,oInv2.sLocationId)){
				_cat.debug("unequal sLocationId");
				return false;
			}
		}else{
			if(!YFCObject.equals(oInv1.sLPN,oInv2.sLPN)){
				_cat.debug("unequal sLPN");
				return false;				
			}
		}
		
		if(!YFCObject.equals(oInv1.sLPNType,oInv2.sLPNType)){
			_cat.debug("unequal sLPNType");
			_cat.debug("unequal sLPNType oInv1.sLPNType"+oInv1.sLPNType);
			_cat.debug("unequal sLPNType oInv2.sLPNType"+oInv2.sLPNType);
			return false;
		}		
		if(!YFCObject.equals(oInv1.sInventoryItemKey,oInv2.sInventoryItemKey)){
			_cat.debug("unequal sInventoryItemKey");
			return false;
		}
		
		if(!YFCObject.equals(oInv1.sInventoryStatus,oInv2.sInventoryStatus)){
			_cat.debug("unequal sInventoryStatus");
			return false;
		}
		
		if(!YFCObject.equals(oInv1.sInventoryTagKey,oInv2.sInventoryTagKey)){
			_cat.debug("unequal sInventoryTagKey");
			return false;
		}
		
		if(!YFCObject.equals(oInv1.sSegment,oInv2.sSegment)){
			_cat.debug("unequal sSegment");
			return false;
		}
		
		if(!YFCObject.equals(oInv1.sSegmentType,oInv2.sSegmentType)){
			_cat.debug("unequal sSegmentType");
			return false;
		}
		
		if(!YFCObject.equals(oInv1.oShipByDate,oInv2.oShipByDate)){
			_cat.debug("unequal oShipByDate");
			return false;
		}
		
		if(!YFCObject.isVoid(inputStruct.lFifoNo)){
			if(!YFCObject.equals(oInv1.lFifoNo,oInv2.lFifoNo)){
				_cat.debug("unequal lFifoNo");
				return false;
			}
		}
		
		if(!YFCObject.isVoid(inputStruct.sCountryOfOrigin)){
			if(!YFCObject.equals(oInv1.sCountryOfOrigin,oInv2.sCountryOfOrigin)){
				_cat.debug("unequal sCountryOfOrigin");
				return false;
			}
		}
		
		return true;
	}
}
