/*
 * Answers node inventory queries for one ship node. An input NodeInventory document, or a
 * WMSInventoryStruct, becomes where clauses over inventory detail views, and the matching rows
 * become WMSInventoryStruct objects plus LPN structs. Organizations, item classifications,
 * consumable-org relationships, serial numbers and tags are turned into extra conditions along the
 * way. The XML path runs validateInputXML first, because the flags it sets choose how the view is
 * queried. processGetNodeInventoryFromView then fills _oAllInvList and _oAllLPNList, and the
 * output document is built from a template within a MaximumRecords budget. Instance fields such as
 * _rootNode, bTagRequired and the result lists carry state between these steps.
 */
package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Category_DomainDBHome;
import com.pelmevel.shared.dbclasses.YFS_Classification_PurposeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Org_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Node_DefnDBHome;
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
import com.pelmevel.shared.dbi.YFS_Item_Node_Defn;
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
import com.pelmevel.wms.customdb.YFS_FreezeVariance_NodeInventoryDtl_VwCustomDBHome;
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

import java.sql.Connection;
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
import java.util.StringTokenizer;

/**
 * This class handles the get node inventory requests
 */
public class WMSGetNodeInventory {
	
	/**
	 * getItemMap sends its item query once this many distinct item/UOM/catalog-org groups have
	 * been appended, then starts a fresh where clause. For example, 1500 distinct groups produce
	 * three queries of 690, 690 and 120 groups.
	 */
	private static final int _SQL_SERVER_PARAM_LIMIT = 690;	// Maximum number of item conditions per item query

	/**
	 * Class-wide logger, used for the begin/end timers around the main phases and for debug output
	 * of queries and inputs.
	 */
	private static YFCLogCategory _cat = YFCLogCategory.instance (WMSGetNodeInventory.class);
	/**
	 * Root element of the current input. Both getNodeInventory overloads and
	 * invokeGetNodeInventoryWithInXml set it, and createInput, validateInputXML, the serial reader
	 * and the MaximumRecords handling read it, so it must be set before any of them runs.
	 */
	private YFCElement _rootNode = null;
	/**
	 * Holds the struct passed to the struct-based getNodeInventory overload.
	 */
	private WMSInventoryStruct _oInvStruct = null;
	/**
	 * Shared helper that also carries the data security settings (bApplyDataSecurity,
	 * sDSGroupOrgs). initializeDataSecurityGroups writes them, and the view and serial
	 * where-clause builders read them.
	 */
	private WMSInventoryUtil _oInvUtil = new WMSInventoryUtil();

	/**
	 * Output document, created by invokeGetNodeInventoryWithInXml. The struct-based overload does
	 * not set it, so getXML returns whatever an earlier XML-based call left there, or null.
	 */
	private YFCDocument _retDoc;
	
	/**
	 * Inventory structs for the query, sorted by location and inventory item key at the end of
	 * processGetNodeInventoryFromView. The non-serial and API-serial paths replace the list, while
	 * addSerials on the non-API serial path adds to it.
	 */
	private List _oAllInvList = new ArrayList();
	/**
	 * LPN structs built by getLpnListFromInvList. When the API path asked for one LPN, that LPN
	 * goes to inputLPNStruct instead of this list.
	 */
	private List<WMSInventoryStruct> _oAllLPNList = new ArrayList<WMSInventoryStruct>();
	
	/**
	 * Leaves the object empty; the caller must then run one of the getNodeInventory overloads
	 * before reading results.
	 */
	public WMSGetNodeInventory() { }
	
	/**
	 * Runs the whole XML query at construction, so getXML, getInventory and getLPNs are ready as
	 * soon as the constructor returns.
	 */
	public WMSGetNodeInventory(YFSContext oEnv, YFCDocument inDoc) {
		getNodeInventory(oEnv,inDoc);
	}

	/**
	 * Marks the struct as the queried inventory on the helper, then runs the struct-based query.
	 * Its results come from getInventory and getLPNs, since no output XML is built.
	 */
	public WMSGetNodeInventory(YFSContext oEnv, WMSInventoryStruct oInvStruct) {
		_oInvUtil.setInventoryQueried( oInvStruct );
		getNodeInventory(oEnv, oInvStruct);
	}

	

	/**************************************************************************************
	 * SP Summary: This returns the XML of the class
	 **************************************************************************************/

	 public YFCDocument getXML() {
		// Returns the live document, so changes a caller makes to it show up in later reads from
		// the same object.
		return _retDoc;
	 }
	
	 /**
	  * Returns the internal list itself rather than a copy.
	  */
	 public List getInventory() {	 
			return _oAllInvList;	
	 }
	 
	 /**
	  * Returns the internal list itself; an LPN held in inputLPNStruct is not part of it.
	  */
	 public List getLPNs() {	 
			return _oAllLPNList;	
	 }
	
	/**************************************************************************************
	 * SP Summary: This returns NodeInventory depending upon the input. 
	 **************************************************************************************/    
	public void getNodeInventory(YFSContext oEnv, YFCDocument inDoc) {
		_cat.beginTimer("getNodeInventory");
		if (YFCLogManager.verboseEnabled) _cat.verbose(YFCLogUtil.toString(inDoc));		

		// A null document is rejected before any root element is read.
		if (inDoc == null) {
			YFCException yex = new YFCException("WMS00024");
			throw yex;
		}

		_rootNode = inDoc.getDocumentElement();
		_cat.debug("Inside getNodeInventory Before If");
		_cat.debug("Input to GNI is" +inDoc);
		// A document without a root element produces no output, and _retDoc keeps its earlier
		// value.
		if (_rootNode != null) {
			// Must run before the view query, because it sets the MaximumRecords, item and
			// location flags that queryViewToGetLocationInventory uses to pick its query strategy.
			validateInputXML(oEnv);

			// The template's child elements decide which output sections are built, whether
			// pending move quantities are needed (and therefore which view is queried), and
			// whether tag data is fetched.
			YFCElement templateRootElem = WMSInventoryUtil.getTemplateElement(oEnv, inDoc, "getNodeInventory");
			getNodeInventoryFromView(oEnv, inDoc, templateRootElem);
		}

		_cat.debug("Output GNI is" +_retDoc);
		_cat.endTimer("getNodeInventory");
	}
	/**************************************************************************************
	 * SP Summary: This returns NodeInventory for the input given. It uses the given XML
	 **************************************************************************************/    
	private void invokeGetNodeInventoryWithInXml(YFSContext oEnv, YFCDocument inDoc, YFCElement templateRootElem) {

		_rootNode = inDoc.getDocumentElement();

		// Data security must be set up before any where clause is built, because
		// getWhereClauseToQueryView and getSerialWhereClause read the flag and organization list
		// from _oInvUtil.
		initializeDataSecurityGroups(oEnv, _rootNode);

		// A new output document is made on every call, so a second call on the same object
		// replaces the earlier result.
		_retDoc = YFCDocument.createDocument("NodeInventory");
		YFCElement oRoot = _retDoc.getDocumentElement();

		// The struct gathers filters that are not plain attributes (zones, classification items,
		// serial element, tag node). The NodeInventoryDtl element gathers flat attributes that the
		// view's generic where-clause builder turns into conditions.
		WMSInventoryStruct oStruct = new WMSInventoryStruct();
		YFCDocument inDocToView = YFCDocument.createDocument("NodeInventoryDtl");
		YFCElement inpElemToView = inDocToView.getDocumentElement();

		// Populate structs with all the necessary information 
		populateStructWithNecessaryAttributes(oEnv, oStruct, inpElemToView);
		boolean isSerialPassed = ((oStruct.oSerialElement != null) && isSerialPassed(oStruct.oSerialElement));
		// createInput copies the input attributes onto the view element and returns the requested
		// LPN number. A non-blank sLPN switches queryViewToGetLocationInventory to the LPN-only
		// views.
		oStruct.sLPN = createInput(oEnv, inpElemToView);

		// These collectors are filled inside processGetNodeInventoryFromView: the inventory
		// organizations seen in rows that have an inventory item key, inventory tags by key, and
		// matching serial structs.
		Set<String> invOrgsSet = new HashSet<String> ();
		Map<String, YFS_Inventory_Tag> oTagMap = new HashMap<String, YFS_Inventory_Tag> ();
		List<WMSInventoryStruct> oSerialList = new ArrayList<WMSInventoryStruct> ();

		
		// isApiCalled is true here, which selects serial filtering instead of serial attaching and
		// lets the requested LPN be set aside in inputLPNStruct.
		processGetNodeInventoryFromView(oEnv, oStruct, inpElemToView, templateRootElem, true, invOrgsSet, oTagMap, oSerialList);	
		
		YFCElement otemplateLPNList = WMSInventoryUtil.getChildTemplate(templateRootElem,"LPNList");
		YFCElement otemplateInvListElem = WMSInventoryUtil.getChildTemplate(templateRootElem, "LocationInventoryList");
		String sNode = _rootNode.getAttribute("Node");
		String sEnterpriseCode = _rootNode.getAttribute("EnterpriseCode");
		
		// InventoryOrganizationCode is written to the output root only when exactly one
		// organization was seen.
		setRootAttributes(oRoot, templateRootElem, invOrgsSet, sNode, sEnterpriseCode);
		
		List colLocationInventory = null;
		Map<String, List> oSerialMap = new HashMap<String, List>();
		
		// The summary list and serial map are built only when the template asks for
		// LocationInventoryList; otherwise colLocationInventory stays null and that section is
		// skipped.
		if (!YFCCommon.isVoid(otemplateInvListElem)) {
			// The summary structs returned here are what the output step reads, including their
			// oDetailsList and sMultiple fields.
			colLocationInventory = _oInvUtil.getSummaryList(oEnv, _oAllInvList);
			if (oSerialList.size() > 0) {
				// Serials are grouped by key so that each detail line can find its own serial
				// elements when the output is filled.
				oSerialMap = prepareSerialMap(oSerialMap, oSerialList);
			}
		}

		List<WMSInventoryStruct> oLpnList = null;
		// When the requested LPN was found, the LPN section shows only that LPN; otherwise it
		// shows every LPN collected from the inventory.
		if (inputLPNStruct == null) {
			oLpnList = _oAllLPNList;
		} else {
			oLpnList = new ArrayList<WMSInventoryStruct> ();
			oLpnList.add(inputLPNStruct);
		}
		
		Map<String, Integer> maxRecordMap = new HashMap<String, Integer>();
		// The default is written back into the input so that the getIntAttribute call below reads
		// it. validateInputXML has already run against the original value, so isMaxRecordsPassed
		// is not changed by this.
		if (YFCObject.isVoid(_rootNode.getAttribute("MaximumRecords"))) {
			_rootNode.setAttribute("MaximumRecords",(long) Integer.MAX_VALUE);
		}
		int iMaxDisplayRecs = _rootNode.getIntAttribute("MaximumRecords",Integer.MAX_VALUE);
		_cat.debug("Eustacia1" + iMaxDisplayRecs);
		
		// Splits the MaximumRecords budget between the summary section and the LPN section and
		// puts both limits into maxRecordMap.
		handleMaxRecordsDisplayable(iMaxDisplayRecs, otemplateInvListElem,
				otemplateLPNList, colLocationInventory, oLpnList, maxRecordMap);
		// handleMaxRecordsDisplayable puts both keys on every path, so these lookups find values.
		int maxSummary = ((Integer)maxRecordMap.get("maxSummary")).intValue();
		int maxLPNList = ((Integer)maxRecordMap.get("maxLPNList")).intValue();
		
		// The summary section is appended before the LPN section, which fixes their order in the
		// output.
		if ( !YFCCommon.isVoid(otemplateInvListElem)) {
			fillNodeInventoryListElementViewMode(oEnv, otemplateInvListElem, colLocationInventory, oRoot, maxSummary, oTagMap, oSerialMap);
		}
		if ( !YFCCommon.isVoid(otemplateLPNList)) {
			fillLPNList(oEnv, oRoot, otemplateLPNList, oLpnList, maxLPNList);
		}

	}

	/**
	 * Groups serial elements by the key from WMSInventoryUtil.prepareSerialKey, keeping input
	 * order within a key. For example, serial structs with keys K1, K2, K1 give K1 mapped to the
	 * first and third elements and K2 mapped to the second. The map passed in is changed and also
	 * returned.
	 */
	Map prepareSerialMap(Map<String, List> oSerialMap, List oSerialList) {
		WMSInventoryStruct oStruct = null;
		String sKey = null;
		List<YFCElement> oSerialElementList = null;
		for (Iterator i=oSerialList.iterator();i.hasNext();) {
			oStruct = (WMSInventoryStruct) i.next();
			
			sKey = WMSInventoryUtil.prepareSerialKey(oStruct);
			 
			// A key seen before gets its element appended to the existing list; a new key gets a
			// new one-element list.
			if (oSerialMap.containsKey(sKey)) {
				oSerialElementList = oSerialMap.get(sKey);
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
	 * Loads the items shown in the output. Each distinct item ID, catalog organization and UOM
	 * becomes a parenthesized group, the groups are joined with OR, and the query runs in batches
	 * of _SQL_SERVER_PARAM_LIMIT groups. Results go into oItemMap under the key
	 * itemId+uom+orgCode, which populateElementViewMode later uses to find an item.
	 */
	private void getItemMap(YFSContext oEnv, Map<String, YFS_Item> oItemMap, List colLocationInventory) {
		
		_cat.beginTimer("getItemMap");
		
		PLTQueryBuilder builder = null;
		List<YFS_Item> oItemList = new ArrayList<YFS_Item>();
		
		// An empty list sends no query and leaves the map unchanged.
		if (colLocationInventory.size() > 0) {
			// Select item specific attributes to fill cache
			Set<String> colSet = new HashSet<String>();
			// Only these columns are requested for the cached items.
			colSet.add("ItemKey");
			colSet.add("ItemID");
			colSet.add("UnitOfMeasure");
			colSet.add("OrganizationCode");
			colSet.add("ShortDescription");
			colSet.add("Description");
			
			// Add uniqueness to list of of MIs
			Set<String> itemKeySet = new HashSet<String>();
			builder = PLTQueryBuilderHelper.createPLTQueryBuilder();
			int iCount = 0;
			for (Iterator<WMSInventoryStruct> itr = colLocationInventory.iterator(); itr.hasNext();) {
				WMSInventoryStruct oStruct = itr.next();
				// The dedup key has the same order as makeItemKey(YFS_Item), so a struct and the
				// item it loads produce the same string.
				String sItemKey = makeItemKey(oStruct.sItemId, oStruct.sCatalogOrgCode, oStruct.sUOM);
				if (itemKeySet.contains(sItemKey)) {
					continue;
				}
				// OR goes between groups and not before the first one; iCount restarts at zero for
				// each batch, so each batch also starts without an OR.
				if (iCount > 0) {
					builder.appendOR();
				}
				iCount++;
				itemKeySet.add(sItemKey);
				builder.appendOpenParenthesis().appendString("YFS_ITEM.ITEM_ID", "=", oStruct.sItemId);
				builder.appendAND().appendString("YFS_ITEM.ORGANIZATION_CODE", "=", oStruct.sCatalogOrgCode );
				builder.appendAND().appendString("YFS_ITEM.UOM", "=", oStruct.sUOM).appendCloseParenthesis();

				// When the batch is full, the query runs and the builder is cleared and given a
				// fresh WHERE so the next group starts a new clause.
				if (iCount == _SQL_SERVER_PARAM_LIMIT) {
					// Get the list
					iCount = 0;
					oItemList.addAll(executeItemQuery(oEnv, colSet, builder) );
					builder.clear().appendWhereByDefault();
				}
			}

			// Sends the last partial batch; when the total is an exact multiple of the limit,
			// nothing is left and no extra query runs.
			if (iCount > 0) {
				// Get the list
				oItemList.addAll(executeItemQuery(oEnv, colSet, builder) );
			}
		}

		// Items with the same key overwrite earlier ones, so the map holds one item per key.
		for (int j = 0; j < oItemList.size(); j++) {
			YFS_Item oItem = oItemList.get(j);
			String sKey = makeItemKey(oItem);
			oItemMap.put(sKey, oItem);
		}
		
		_cat.endTimer("getItemMap");
	}
	
	/**
	 * Runs one batch at read-uncommitted isolation. The finally block restores the earlier level
	 * only when it differed, so a caller already at read-uncommitted is not changed.
	 */
	private List<YFS_Item> executeItemQuery(YFSContext oEnv, Set<String> colSet, PLTQueryBuilder builder ) {
		
		int level = YFCEntityDBHome.getTransactionIsolationLevel(oEnv);
		YFCEntityDBHome.setIsolationLevelUncommited(oEnv);
		List<YFS_Item> oItemList;
		try {
			oItemList  = YFS_ItemDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE, colSet);
		} catch (YFCDBException e) {
			throw e;
		} finally {
			if (level != Connection.TRANSACTION_READ_UNCOMMITTED) {
				YFCEntityDBHome.resetIsolationLevel(oEnv, level);
			}
		}
		
		return oItemList;
	}
	
	/**
	 * Key is item ID, then UOM, then organization code, joined with no separator.
	 */
	private String makeItemKey(YFS_Item oItem) {
		return oItem.getItem_Id() + oItem.getUom() + oItem.getOrganization_Code();
	}
	
	/**
	 * Same order as the item-based key: item ID, UOM, then catalog organization.
	 */
	private String makeItemKey(String itemId, String catalogOrgCode, String suom) {
		StringBuffer sbItemKey = new StringBuffer();
		return sbItemKey.append(itemId)
		.append(suom)
		.append(catalogOrgCode).toString();
	}
	
	/**
	 * True when at least one of ItemClassification1 to ItemClassification3 has a value; the
	 * ClassificationPurpose attributes are not checked here.
	 */
	private boolean shouldPopulateItemsFromClassification(YFCElement itemClassElement)
	{
		boolean retVal = false;
		if(itemClassElement != null)
		{
			String sPurposeValue1 = itemClassElement.getAttribute("ItemClassification1");
			String sPurposeValue2 = itemClassElement.getAttribute("ItemClassification2");
			String sPurposeValue3 = itemClassElement.getAttribute("ItemClassification3");
			if(!YFCObject.isVoid(sPurposeValue1) || !YFCObject.isVoid(sPurposeValue2) || !YFCObject.isVoid(sPurposeValue3))
			{
				retVal = true;
			}
		}
		
		
		return retVal;
	}

	/**
	 * Moves filters from the input into the struct and the view element. Inventory supplies FifoNo
	 * and CountryOfOrigin, which equals later compares, plus the serial element and tag node.
	 * Zones become sZones, and EnterpriseCode becomes the view's InventoryOrganizationCode. A
	 * classification filter is resolved to item IDs here, ahead of the view query.
	 */
	private void populateStructWithNecessaryAttributes(YFSContext oEnv, WMSInventoryStruct oStruct, YFCElement inpElemToView) {

		YFCElement invElement = _rootNode.getChildElement("Inventory");
		YFCElement itemClassElement = null;
		if (invElement != null) {
			oStruct.lFifoNo = invElement.getAttribute("FifoNo");
			oStruct.sCountryOfOrigin = invElement.getAttribute("CountryOfOrigin");
			// A SerialList without a SerialDetail child is rejected with WMS00007.
			if(invElement.getChildElement("SerialList")!=null)
			{
				oStruct.oSerialElement = invElement.getChildElement("SerialList").getChildElement("SerialDetail");
				if (oStruct.oSerialElement == null) {
					throw new YFCException("WMS00007");
				}
			}
			itemClassElement = invElement.getChildElement("ItemClassification");
			// The tag node is later turned into an INVENTORY_TAG_KEY subquery on the view.
			if (invElement.getChildElement("TagDetail") != null ) {
				oStruct.oTagNode = invElement.getChildElement("TagDetail");
			}
		}

		// The zone list element is looked up by the list XML name that YFS_ZoneDBHome reports.
		YFCElement zonesElem = _rootNode.getChildElement(YFS_ZoneDBHome.getInstance().getListXMLName());
		List<String> zones = null;
		if (zonesElem != null) {
			YFCNodeList zoneList = zonesElem.getElementsByTagName("Zone");
			if (zoneList != null && zoneList.getLength() > 0) {
				zones = new ArrayList<String>();
				for (int i=0; i<zoneList.getLength(); i++) {
					YFCElement eZone = (YFCElement) zoneList.item(i);

					// Blank ZoneId entries are skipped; if every entry is blank, sZones stays null
					// and no zone filter is added.
					String zoneId = eZone.getAttribute("ZoneId");
					if (! YFCObject.isVoid(zoneId)) {
						zones.add(zoneId);
					}
				}
				if (zones.size() > 0) {
					oStruct.sZones = zones.toArray(new String[0]);
				}
			}
		}

		List<String> oItems = null;
		String sEnterPrise = _rootNode.getAttribute("EnterpriseCode");
		String sEnterPriseQryType = _rootNode.getAttribute("EnterpriseCodeQryType");
		// The view and org lookups use InventoryOrganizationCode, so the enterprise filter is
		// copied under that name, with its query type if one was given.
		if(!YFCCommon.isVoid(sEnterPrise))
		{
			inpElemToView.setAttribute("InventoryOrganizationCode", sEnterPrise);
		}
		if(!YFCCommon.isVoid(sEnterPriseQryType))
		{
			inpElemToView.setAttribute("InventoryOrganizationCodeQryType", sEnterPriseQryType);
		}
		boolean bShouldPopulateItemsFromClassification = shouldPopulateItemsFromClassification(itemClassElement);
		_cat.debug("bShouldPopulateItemsFromClassification::::" + bShouldPopulateItemsFromClassification);
		// Node is copied first because the classification queries restrict inventory supply to
		// this node.
		if(bShouldPopulateItemsFromClassification)
		{
			oItems = new ArrayList<String>();
			inpElemToView.setAttribute("Node", _rootNode.getAttribute("Node"));
			getItemsFromClassification(oEnv, itemClassElement, inpElemToView, oItems);
			// Matching items become an IN filter on the view. With no match, ItemIDQryType is set
			// to VOID instead of giving an item list.
			if(oItems.size() > 0)
			{
				oStruct.sItems = oItems.toArray(new String[0]);
			}
			else
			{
				inpElemToView.setAttribute("ItemIDQryType", "VOID");
			}
		}

	}


	/**
	 * Resolves classification filters to item IDs with up to three inventory-item queries. Query 3
	 * covers classifications matched on item attributes only. Queries 1 and 2 cover
	 * classifications that also have a node-level column. The results of queries 1 and 2 are
	 * merged without duplicates. If query 3 exists, its result is intersected with that merged
	 * list when the merged list is non-empty, and used as is otherwise. Item IDs are appended to
	 * oItems in list order.
	 */
	private void getItemsFromClassification(YFSContext oEnv,
			YFCElement itemClassElement,
			YFCElement inpElemToView,
			List oItems){
		// Building each clause removes blank classification pairs from itemClassElement, so the
		// later calls see only the filled pairs.
		PLTQueryBuilder nodeItemBuilder=getItemsFromClassificationWhereClause(oEnv,itemClassElement,inpElemToView,1);
		PLTQueryBuilder nodeInvItemBuilder=getItemsFromClassificationWhereClause(oEnv,itemClassElement,inpElemToView,2);
		PLTQueryBuilder onlyItemBuilder=getItemsFromClassificationWhereClause(oEnv,itemClassElement,inpElemToView,3);
		List<YFS_Inventory_Item> onlyItemList=null;
		List<YFS_Inventory_Item> uniqueFinalList=null;
		// A null builder means no classification produced a condition for that query, so it is
		// skipped.
		if(!YFCObject.isVoid(onlyItemBuilder))
		{
			onlyItemList = YFS_Inventory_ItemDBHome.getInstance().listWithWhereUnCommited(oEnv,onlyItemBuilder, Integer.MAX_VALUE);
		}
		if(!YFCObject.isVoid(nodeItemBuilder)||!YFCObject.isVoid(nodeInvItemBuilder))
		{
			List<YFS_Inventory_Item> nodeItemList = YFS_Inventory_ItemDBHome.getInstance().listWithWhereUnCommited(oEnv,nodeItemBuilder, Integer.MAX_VALUE);
			final List<YFS_Inventory_Item> newList = new ArrayList(nodeItemList);
			List<YFS_Inventory_Item> nodeInvItemList = YFS_Inventory_ItemDBHome.getInstance().listWithWhereUnCommited(oEnv,nodeInvItemBuilder, Integer.MAX_VALUE);
			newList.addAll(nodeInvItemList);
			// Duplicates from the two node-level queries are removed before the intersection,
			// keeping the first occurrence.
			uniqueFinalList=removeDuplicates(newList);
		}
		if(!YFCObject.isVoid(onlyItemBuilder))
		{
			List<YFS_Inventory_Item> commonList=new ArrayList(onlyItemList);
			// retainAll depends on the equals method of YFS_Inventory_Item; an empty merged list
			// leaves the query 3 result untouched.
			if(!YFCCommon.isVoid(uniqueFinalList)&&uniqueFinalList.size()>0)
			{
				commonList.retainAll(uniqueFinalList);
			}
			if(!YFCCommon.isVoid(commonList)&&commonList.size()>0)
			{
				int iSize = commonList.size();

				for(int i=0;i<iSize;i++)
				{
					YFS_Inventory_Item oInvItem = (YFS_Inventory_Item)commonList.get(i);
					oItems.add(oInvItem.getItem_Id());
				}
			}
		}
		else
		{
			if(!YFCCommon.isVoid(uniqueFinalList)&&uniqueFinalList.size()>0)
			{
				int iSize = uniqueFinalList.size();

				for(int i=0;i<iSize;i++)
				{
					YFS_Inventory_Item oInvItem = (YFS_Inventory_Item)uniqueFinalList.get(i);
					oItems.add(oInvItem.getItem_Id());
				}
			}

		}

	}

	/**
	 * Keeps the first occurrence of each item in input order, using a HashSet, so it relies on
	 * YFS_Inventory_Item's equals and hashCode.
	 */
	static ArrayList <YFS_Inventory_Item> removeDuplicates( final List<YFS_Inventory_Item> newList)
	{
		ArrayList<YFS_Inventory_Item>result = new ArrayList<YFS_Inventory_Item>();
		HashSet<YFS_Inventory_Item> set = new HashSet<YFS_Inventory_Item>();

		for(YFS_Inventory_Item item :newList)
			if( !set.contains(item))
			{
				result.add(item);
				set.add(item);
			}
		return result;
	}

	/**
	 * Builds the where clause for one of three inventory-item queries. Query 1 matches node-level
	 * item definitions at the node. Query 2 matches item-level classifications where the item has
	 * no matching node definition, or its node definition matches. Query 3 matches item-level
	 * classifications only. Each query also requires inventory supply at the node. Returns null
	 * when no organization matches or no classification produced a condition.
	 */
	PLTQueryBuilder getItemsFromClassificationWhereClause(YFSContext oEnv,
			YFCElement itemClassElement, YFCElement inpElemToView,int queryNo) {
		PLTQueryBuilder invItemBuilder=new PLTQueryBuilder();
		PLTQueryBuilder invItemBuilder1=new PLTQueryBuilder();
		PLTQueryBuilder itemBuilder = new PLTQueryBuilder();
		PLTQueryBuilder itemBuilder1 = new PLTQueryBuilder();

		PLTQueryBuilder nodeItemBuilder = new PLTQueryBuilder();
		PLTQueryBuilder itemBuilder2 = new PLTQueryBuilder();
		PLTQueryBuilder nodeItemBuilder1=new PLTQueryBuilder();

		// Becomes true once a classification adds a condition; it decides whether later
		// classifications are joined with AND and whether any clause is returned.
		boolean isQuery = false;
		boolean notQueriedOrgTable = true;
		List<YFS_Organization> orgList = null;
		List<String> invOrgList = null;
		List<String> catOrgList = null;
		String sNodeColumnName=null;

		// The flag is set to true just above, so the organization lookup runs on every call.
		if(notQueriedOrgTable) {
			PLTQueryBuilder orgBuilder = new PLTQueryBuilder();
			String op = (!YFCCommon.isVoid(inpElemToView.getAttribute("InventoryOrganizationCodeQryType"))) ?
					inpElemToView.getAttribute("InventoryOrganizationCodeQryType")
					: "EQ";

					YFCEntityDBHome.addCondition(orgBuilder, inpElemToView.getAttribute("InventoryOrganizationCode"), null, op,
							(YFS_Organization.getTableCode() + ".ORGANIZATION_CODE"),
							"String", false, false, false, null);
					// At most 1000 organizations are read; their catalog codes are used for item
					// and classification lookups, and their inventory codes for inventory item and
					// node definition lookups.
					orgList = YFS_OrganizationDBHome.getInstance().listWithWhereUnCommited(oEnv, orgBuilder, 1000);
					notQueriedOrgTable = false;
					//There is no Organization. So return null
					if (orgList.size() <= 0) return null;

					catOrgList = new ArrayList<String>();
					invOrgList = new ArrayList<String>();
					Iterator<YFS_Organization> orgIter = orgList.iterator();
					while(orgIter.hasNext()) {
						YFS_Organization oOrg = orgIter.next();
						catOrgList.add(oOrg.getCatalog_Organization_Code());
						invOrgList.add(oOrg.getInventory_Organization_Code());
					}
		}
		//Loop thru classifications 
		for (int i=1; i<=3 ; i++) {
			// ClassificationPurposeN names the purpose and ItemClassificationN holds the value,
			// for N from 1 to 3.
			String sPurpose = itemClassElement.getAttribute("ClassificationPurpose" + i);
			String sPurposeValue = itemClassElement.getAttribute("ItemClassification"+i);

			PLTQueryBuilder builder = new PLTQueryBuilder();

			getClassificationPurposeWhereClause(catOrgList, sPurpose, builder);
			_cat.debug("Classification Where Clause:"+ builder.getReadableWhereClause());
			// Finds the purpose for these catalog orgs. If its attribute maps to a column of
			// YFS_Item_Node_Defn, the classification is handled at node level by queries 1 and 2;
			// otherwise only query 3 uses it.
			YFS_Classification_Purpose oClassPrps = YFS_Classification_PurposeDBHome.getInstance().selectWithWhere(oEnv, builder);
			if(!YFCObject.isVoid(oClassPrps)) {
				sNodeColumnName = YFS_Item_Node_DefnDBHome.getInstance().getColumnName(oClassPrps.getAttribute_Name());
			}
			// A pair with a blank purpose or value is removed from the element and adds no
			// condition.
			if (YFCCommon.isVoid(sPurpose) || YFCCommon.isVoid(sPurposeValue)) {
				itemClassElement.removeAttribute("ClassificationPurpose" + i);
				itemClassElement.removeAttribute("ItemClassification"+i);
			} else {

				// When an earlier classification already added a condition, an AND is added first
				// to the builder this query will extend.
				if(isQuery){
					if(queryNo==1){
						if(!YFCObject.isVoid(sNodeColumnName)){
							nodeItemBuilder.appendAND(); 
						}
					}
					else if(queryNo==2){
						if(!YFCObject.isVoid(sNodeColumnName)){
							itemBuilder2.appendAND();
							nodeItemBuilder1.appendAND();
							itemBuilder1.appendAND();
						}
					}else if(queryNo==3){
						if(YFCObject.isVoid(sNodeColumnName)){
							itemBuilder.appendAND();
						}
					}
				}
				// Item-level classification for query 3: the category IN condition is moved onto
				// itemBuilder without its WHERE keyword, and prepared statements are turned off so
				// the values are written into the SQL text.
				if((YFCObject.isVoid(sNodeColumnName))&&(queryNo==3)){
					PLTQueryBuilder classificationBuilder=getWhereClauseForClassification(oEnv, catOrgList, sPurpose,
							sPurposeValue,1,false);
					if(classificationBuilder!=null) classificationBuilder.removeWhere();
					itemBuilder.appendQueryBuilder(classificationBuilder);
					itemBuilder.disablePreparedStatement();
					if(!YFCCommon.isVoid(classificationBuilder)&&classificationBuilder.hasQueryAdded()) {
						isQuery = true;
					}
				}else if(!YFCObject.isVoid(sNodeColumnName)){
					// Node-level classification for query 1: the condition is written against the
					// YFS_ITEM_NODE_DEFN column.
					if(queryNo==1){
						PLTQueryBuilder classificationBuilder=getWhereClauseForClassification(oEnv, catOrgList, sPurpose,
								sPurposeValue,1,true);
						if(classificationBuilder!=null) classificationBuilder.removeWhere();
						nodeItemBuilder.appendQueryBuilder(classificationBuilder);
						nodeItemBuilder.disablePreparedStatement();
						if(!YFCCommon.isVoid(classificationBuilder)&&classificationBuilder.hasQueryAdded()) {
							isQuery = true;
						}
					}else if(queryNo==2){

						PLTQueryBuilder nodeItemClassificationBuilder=getWhereClauseForClassification(oEnv, catOrgList, sPurpose,
								sPurposeValue,2,true);
						if(nodeItemClassificationBuilder!=null) nodeItemClassificationBuilder.removeWhere();
						itemBuilder2.appendQueryBuilder(nodeItemClassificationBuilder);
						itemBuilder2.disablePreparedStatement();

						PLTQueryBuilder nodeClassificationBuilder=getWhereClauseForClassification(oEnv, catOrgList, sPurpose,
								sPurposeValue,3,true);
						if(nodeClassificationBuilder!=null) nodeClassificationBuilder.removeWhere();
						nodeItemBuilder1.appendQueryBuilder(nodeClassificationBuilder);
						nodeItemBuilder1.disablePreparedStatement();

						PLTQueryBuilder itemClassificationBuilder=getWhereClauseForClassification(oEnv, catOrgList, sPurpose,
								sPurposeValue,1,false);
						if(itemClassificationBuilder!=null) itemClassificationBuilder.removeWhere();
						itemBuilder1.appendQueryBuilder(itemClassificationBuilder);
						itemBuilder1.disablePreparedStatement();

						if(!YFCCommon.isVoid(nodeItemClassificationBuilder)&&nodeItemClassificationBuilder.hasQueryAdded()&&
						!YFCCommon.isVoid(nodeClassificationBuilder)&&nodeClassificationBuilder.hasQueryAdded()&&
						!YFCCommon.isVoid(itemClassificationBuilder)&&itemClassificationBuilder.hasQueryAdded())

						{
							isQuery = true;
						}
					}
				}
			}
		}
		// No classification contributed a condition, so the caller skips this query.
		if (!isQuery) {
			return null;
		} else {

			// Query 3 result: inventory items of the inventory orgs whose item ID matches an item
			// that passes the classification under the catalog orgs, with the same UOM, and that
			// has supply at the node.
			if(queryNo==3){
				itemBuilder.appendAND().appendStringForIN(
						(YFS_Item.getTableCode()+".ORGANIZATION_CODE"),
						(String[])catOrgList.toArray(new String[catOrgList.size()]))
						.append(" AND "+YFS_Item.getTableCode()+".ITEM_ID = ")
						.append(YFS_Inventory_ItemDBHome.getInstance().getTableCode())
						.append (".ITEM_ID ");
				itemBuilder.append(" AND "+YFS_Item.getTableCode()+".UOM = ")
				.append(YFS_Inventory_ItemDBHome.getInstance().getTableCode())
				.append (".UOM ");
				
				invItemBuilder.appendStringForIN((YFS_Inventory_Item.getTableCode()+".ORGANIZATION_CODE"),
						(String[])invOrgList.toArray(new String[invOrgList.size()]));
				invItemBuilder.append(" AND "+YFS_Inventory_Item.getTableCode()+".ITEM_ID IN(");
				invItemBuilder.append(" SELECT YFS_ITEM.ITEM_ID from yfs_item yfs_item "+itemBuilder.getWhereClause()+")");
				
				// Restricts to inventory items with a YFS_INVENTORY_SUPPLY row at the requested
				// node.
				invItemBuilder.append
				(" AND "+YFS_Inventory_Item.getTableCode()+".INVENTORY_ITEM_KEY IN("+"SELECT YFS_INVENTORY_SUPPLY.INVENTORY_ITEM_KEY from YFS_INVENTORY_SUPPLY YFS_INVENTORY_SUPPLY where").
				appendString("YFS_INVENTORY_SUPPLY.SHIPNODE_KEY", "=", inpElemToView.getAttribute("Node")).
				appendCloseParenthesis();
				return invItemBuilder;
			}
			else if(queryNo==1){
				// Query 1 result: inventory items whose item exists for the inventory orgs and has
				// a node definition at this node that matches the classification.
				nodeItemBuilder.appendAND().appendStringForIN(
						(YFS_Item_Node_Defn.getTableCode()+".ORGANIZATION_CODE"),
						(String[])invOrgList.toArray(new String[invOrgList.size()]));
				nodeItemBuilder.appendAND().append(" YFS_ITEM_NODE_DEFN.ITEM_ID = ")
				.append(YFS_Inventory_ItemDBHome.getInstance().getTableCode())
				.append (".ITEM_ID ");
				nodeItemBuilder.appendAND().append(" YFS_ITEM_NODE_DEFN.UOM = ")
				.append(YFS_Inventory_ItemDBHome.getInstance().getTableCode())
				.append (".UOM ");
				nodeItemBuilder.appendAND().appendString("YFS_ITEM_NODE_DEFN.NODE", "=",inpElemToView.getAttribute("Node"));

				invItemBuilder.appendStringForIN((YFS_Inventory_Item.getTableCode()+".ORGANIZATION_CODE"),
						(String[])invOrgList.toArray(new String[invOrgList.size()]));
				invItemBuilder.append(" AND "+YFS_Inventory_Item.getTableCode()+".ITEM_ID IN(");
				invItemBuilder.append(" SELECT YFS_ITEM.ITEM_ID from yfs_item yfs_item ").appendWHERE()
				.appendStringForIN((YFS_Item.getTableCode()+".ORGANIZATION_CODE"),
				(String[])invOrgList.toArray(new String[invOrgList.size()]));
				invItemBuilder.appendAND().append(" YFS_ITEM.ITEM_ID = ")
				.append(YFS_Inventory_ItemDBHome.getInstance().getTableCode())
				.append (".ITEM_ID ");
				invItemBuilder.appendAND().append(" YFS_ITEM.UOM = ")
				.append(YFS_Inventory_ItemDBHome.getInstance().getTableCode())
				.append (".UOM )");
				invItemBuilder.append(" AND "+YFS_Inventory_Item.getTableCode()+".ITEM_ID IN(");
				invItemBuilder.append(" SELECT YFS_ITEM_NODE_DEFN.ITEM_ID FROM YFS_ITEM_NODE_DEFN YFS_ITEM_NODE_DEFN "+nodeItemBuilder.getWhereClause()+")");

				invItemBuilder.append
				(" AND "+YFS_Inventory_Item.getTableCode()+".INVENTORY_ITEM_KEY IN("+"SELECT YFS_INVENTORY_SUPPLY.INVENTORY_ITEM_KEY from YFS_INVENTORY_SUPPLY YFS_INVENTORY_SUPPLY where").
				appendString("YFS_INVENTORY_SUPPLY.SHIPNODE_KEY", "=", inpElemToView.getAttribute("Node")).
				appendCloseParenthesis();
				return invItemBuilder;
			}
			else{
				// Query 3 (the else branch handles queryNo 3 by value, query 2 in this method's
				// numbering of builders): inventory items that pass the item-level classification
				// and then either have no node definition matching itemBuilder2 or have one
				// matching nodeItemBuilder1, with supply at the node.
				itemBuilder1.appendAND().appendStringForIN(
						(YFS_Item.getTableCode()+".ORGANIZATION_CODE"),
						(String[])catOrgList.toArray(new String[catOrgList.size()]))
						.append(" AND "+YFS_Item.getTableCode()+".ITEM_ID = ")
						.append(YFS_Inventory_ItemDBHome.getInstance().getTableCode())
						.append (".ITEM_ID ");
				itemBuilder1.append(" AND "+YFS_Item.getTableCode()+".UOM = ")
				.append(YFS_Inventory_ItemDBHome.getInstance().getTableCode())
				.append (".UOM ");

				itemBuilder2.appendAND().appendStringForIN(
						(YFS_Item_Node_Defn.getTableCode()+".ORGANIZATION_CODE"),
						(String[])invOrgList.toArray(new String[invOrgList.size()]));
				itemBuilder2.appendAND().append(" YFS_ITEM_NODE_DEFN.ITEM_ID = ")
				.append(YFS_Inventory_ItemDBHome.getInstance().getTableCode())
				.append (".ITEM_ID ");
				itemBuilder2.appendAND().append(" YFS_ITEM_NODE_DEFN.UOM = ")
				.append(YFS_Inventory_ItemDBHome.getInstance().getTableCode())
				.append (".UOM ");
				itemBuilder2.appendAND().appendString("YFS_ITEM_NODE_DEFN.NODE", "=",inpElemToView.getAttribute("Node"));


				nodeItemBuilder1.appendAND().appendStringForIN(
						(YFS_Item_Node_Defn.getTableCode()+".ORGANIZATION_CODE"),
						(String[])invOrgList.toArray(new String[invOrgList.size()]));
				nodeItemBuilder1.appendAND().append(" YFS_ITEM_NODE_DEFN.ITEM_ID = ")
				.append(YFS_Inventory_ItemDBHome.getInstance().getTableCode())
				.append (".ITEM_ID ");
				nodeItemBuilder1.appendAND().append(" YFS_ITEM_NODE_DEFN.UOM = ")
				.append(YFS_Inventory_ItemDBHome.getInstance().getTableCode())
				.append (".UOM ");
				nodeItemBuilder1.appendAND().appendString("YFS_ITEM_NODE_DEFN.NODE", "=",inpElemToView.getAttribute("Node"));

				invItemBuilder1.appendStringForIN(YFS_Inventory_Item.getTableCode()+".ORGANIZATION_CODE",
						(String[])invOrgList.toArray(new String[invOrgList.size()]));
				invItemBuilder1.append(" AND "+YFS_Inventory_Item.getTableCode()+".ITEM_ID IN(");
				invItemBuilder1.append(" SELECT YFS_ITEM.ITEM_ID from yfs_item yfs_item " +
						itemBuilder1.getWhereClause()+")");

				// The NOT IN and IN subqueries are wrapped in one parenthesis so the OR between
				// them stays inside the surrounding AND chain.
				invItemBuilder1.appendAND().append(" ( "+YFS_Inventory_Item.getTableCode()+".ITEM_ID NOT IN( ");
				invItemBuilder1.append(" SELECT YFS_ITEM_NODE_DEFN.ITEM_ID FROM YFS_ITEM_NODE_DEFN YFS_ITEM_NODE_DEFN " +
						itemBuilder2.getWhereClause()+")");

				invItemBuilder1.appendOR().append(YFS_Inventory_Item.getTableCode()+".ITEM_ID IN(");
				invItemBuilder1.append(" SELECT YFS_ITEM_NODE_DEFN.ITEM_ID FROM YFS_ITEM_NODE_DEFN YFS_ITEM_NODE_DEFN " +
						nodeItemBuilder1.getWhereClause()+")"+" )");

				invItemBuilder1.append
				(" AND "+YFS_Inventory_Item.getTableCode()+".INVENTORY_ITEM_KEY IN("+"SELECT YFS_INVENTORY_SUPPLY.INVENTORY_ITEM_KEY from YFS_INVENTORY_SUPPLY YFS_INVENTORY_SUPPLY where").
				appendString("YFS_INVENTORY_SUPPLY.SHIPNODE_KEY", "=", inpElemToView.getAttribute("Node")).
				appendCloseParenthesis();
				return invItemBuilder1;
			}
		}

	}


	/**
	 * Turns one classification purpose and value into a condition on an item column. It finds the
	 * purpose, maps its attribute to a YFS_Item column, reads the matching categories and all
	 * their subcategories, then rewrites the builder as a condition on those category IDs. Returns
	 * null when the purpose is not found or its attribute has no item column.
	 */
	private PLTQueryBuilder getWhereClauseForClassification(YFSContext oEnv, List<String> catOrgList, String sPurpose, String sValue,int flagCheck,Boolean isNodeLevel) {
		PLTQueryBuilder builder = new PLTQueryBuilder();

		// The builder first serves as the purpose lookup and is then reused for the category query
		// and the final condition.
		getClassificationPurposeWhereClause(catOrgList, sPurpose, builder);
		_cat.debug("Classification Where Clause:"+ builder.getReadableWhereClause());
		YFS_Classification_Purpose oClassPrps = YFS_Classification_PurposeDBHome.getInstance().selectWithWhere(oEnv, builder);
		if (oClassPrps == null) return null;

		String sColumnName = YFS_ItemDBHome.getInstance().getColumnName(oClassPrps.getAttribute_Name());
		if (YFCObject.isVoid(sColumnName)) return null;

		Set oAllSubCategories = new HashSet();
		// flagCheck picks how the category query matches: 1 matches the value only, 2 and 3 also
		// match a single blank category ID.
		if(!YFCObject.isVoid(flagCheck)){
			if (flagCheck==1){
				getCategoryWhereClause(oEnv, catOrgList, sPurpose, sValue, builder,1);
			}
			else if (flagCheck==2){
				getCategoryWhereClause(oEnv, catOrgList, sPurpose, sValue, builder,2);
			}
			else if (flagCheck==3){
				getCategoryWhereClause(oEnv, catOrgList, sPurpose, sValue, builder,3);
			}
		}

		//Get Category Values
		List lstCategory = YFS_CategoryDBHome.getInstance().listWithWhereUnCommited(oEnv, builder, Integer.MAX_VALUE);
		// Each category contributes its own ID and every subcategory ID it returns.
		for(int i=0; i < lstCategory.size(); i++) {
			YFS_Category oCategory = (YFS_Category) lstCategory.get(i);
			oAllSubCategories.add(oCategory.getCategory_Id());
			oAllSubCategories.addAll(oCategory.getAllSubCategories());
		}

		// The value itself is added to the set. For flags 2 and 3 a single blank is also added, so
		// items whose column holds a blank match as well.
		if (oAllSubCategories.size() > 0 && !YFCObject.isVoid(flagCheck)) {									
			//Item Query starts
			if(!isNodeLevel){		        
				oAllSubCategories.add(sValue);
				getSubCategoriesInCondition(builder, sColumnName, oAllSubCategories,1,false);								
			}
			// Node-level form for flag 1: OR of equality tests on the YFS_ITEM_NODE_DEFN column.
			if( flagCheck==1 && isNodeLevel){				
				oAllSubCategories.add(sValue);
				getSubCategoriesInCondition(builder, sColumnName, oAllSubCategories,1,true);								
			}
			else if( flagCheck==2){				
				oAllSubCategories.add(sValue);
				oAllSubCategories.add(" ");
				getSubCategoriesInCondition(builder, sColumnName, oAllSubCategories,2,true);								

			}
			else if(  flagCheck==3 ){
				oAllSubCategories.add(sValue);
				oAllSubCategories.add(" ");
				getSubCategoriesInCondition(builder, sColumnName, oAllSubCategories,3,true);				
			}
			//Item Query ends
		}
		return builder;
	}


	/**
	 * Clears the builder and writes the final condition. The non-node form uses QueryBuilderUtil's
	 * IN helper. The node form uses equality tests on YFS_ITEM_NODE_DEFN, and flag 2 adds an OR
	 * with a block of NOT-equal tests on the same values.
	 */
	void getSubCategoriesInCondition(PLTQueryBuilder builder, String sColumnName, Set oAllSubCategories,int flagCheck,boolean nodeLevel) {
		builder.clear();
		if(!nodeLevel){
			QueryBuilderUtil.getInClauseConsideringSizeLimit(sColumnName, builder, new ArrayList(oAllSubCategories));
		}else{
			if(flagCheck==2){
				getInClauseConsideringSizeLimit(sColumnName, builder, new ArrayList(oAllSubCategories));
				builder.appendOR();
				getNotInClauseConsideringSizeLimit(sColumnName, builder, new ArrayList(oAllSubCategories));
			}else{
				getInClauseConsideringSizeLimit(sColumnName, builder, new ArrayList(oAllSubCategories));
			}
		}
	}

	/**
	 * Writes "NOT column = value" terms for YFS_ITEM_NODE_DEFN in chunks of 1000: terms within a
	 * chunk are joined by OR and chunks are joined by AND. For example, 2500 values give chunks of
	 * 1000, 1000 and 500.
	 */
	private static void getNotInClauseConsideringSizeLimit(String sColumnName,PLTQueryBuilder builder, List inList) {
		List values = new ArrayList();
		values.addAll(inList);
		List listOfStringArrays = new ArrayList();
		while(!values.isEmpty())
		{
			List subList = null;
			if(values.size() > 1000)
			{
				subList = values.subList(0, 1000);
			}
			else
			{
				subList = values.subList(0, values.size());
			}
			String arOfInValues[] = (String[])subList.toArray(new String[subList.size()]);
			listOfStringArrays.add(arOfInValues);
			// Clearing the sublist view removes those entries from values, which is what lets the
			// while loop end.
			subList.clear();
		}
		Iterator i =listOfStringArrays.iterator();
		boolean appendAnd=false;
		while(i.hasNext()){
			if(appendAnd) builder.appendAND();
			String[] array=(String[] )i.next();
			if(array.length>0){
				for(int j=0;j<array.length;j++){
					if(j!=0)builder.appendOR();
					String classificationValues=(String)array[j];
					if(!YFCObject.isVoid(sColumnName)){
						builder.append(" NOT").appendString("YFS_ITEM_NODE_DEFN."+sColumnName, "=",classificationValues);
					}
				}
			}
			appendAnd=true;
		}
	}

	/**
	 * Writes "YFS_ITEM_NODE_DEFN.column = value" terms in chunks of 1000 joined by OR, so the
	 * result is one OR chain over every value; an empty list writes nothing.
	 */
	private static void getInClauseConsideringSizeLimit(String sColumnName,PLTQueryBuilder builder, List inList) {

		List values = new ArrayList();
		values.addAll(inList);
		boolean appendOr=false;
		while(!values.isEmpty())
		{
			List subList = null;
			if(values.size() > 1000)
			{
				subList = values.subList(0, 1000);
			}
			else
			{
				subList = values.subList(0, values.size());
			}
			// OR is added only between chunks, so the chain never starts with an operator.
			if(appendOr) builder.appendOR();			
			String arOfInValues[] = (String[])subList.toArray(new String[subList.size()]);
			if(arOfInValues.length>0){
				for(int i=0;i<arOfInValues.length;i++){
					if(i!=0)builder.appendOR();
					String classificationValues=(String)arOfInValues[i];
					builder.appendString("YFS_ITEM_NODE_DEFN."+sColumnName, "=",classificationValues);
				}
				appendOr=true;}
			subList.clear();
		}
	}

	/************************************************************************
    Special purpose internal methods
	 ************************************************************************/

	void getCategoryWhereClause(YFSContext oEnv, List<String> catOrgList, String sPurpose, String sValue, PLTQueryBuilder builder,int flagCheck) {
		// Clearing drops the purpose lookup condition the caller left in the builder, so the
		// builder holds only the category query built below.
		builder.clear();
		// Finds category domains whose attribute name and organization match a classification
		// purpose with this purpose code among the catalog orgs; at most 1000 are read.
		PLTQueryBuilder catDomainWhere = PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere();
		catDomainWhere.append(" inner join yfs_classification_purpose yfs_classification_purpose on yfs_classification_purpose.attribute_name=yfs_category_domain.attribute_name and yfs_classification_purpose.organization_code=yfs_category_domain.organization_code ");
		catDomainWhere.appendWHERE().append(" exists(SELECT 1 FROM YFS_CLASSIFICATION_PURPOSE WHERE  ");
		catDomainWhere.appendStringForIN("YFS_CLASSIFICATION_PURPOSE.ORGANIZATION_CODE", (String[])catOrgList.toArray(new String[catOrgList.size()]));
		catDomainWhere.appendAND().appendString("YFS_CLASSIFICATION_PURPOSE.CLASSIFICATION_PURPOSE_CODE", "=", sPurpose);
		catDomainWhere.appendCloseParenthesis();
		List<YFS_Category_Domain> catDomainList = YFS_Category_DomainDBHome.getInstance().listWithWhereUnCommited(oEnv, catDomainWhere, 1000);
		if (catDomainList.size() > 0) {
			List<String> catDomainKeys = new ArrayList<String>();
			Iterator<YFS_Category_Domain> itr = catDomainList.iterator();
			while (itr.hasNext()) {
				catDomainKeys.add( ((YFS_Category_Domain) itr.next()) .getCategory_Domain_Key());
			}
			// Categories are limited to the found domains. Flag 1 adds CATEGORY_ID = value; flags
			// 2 and 3 also add an OR on a blank CATEGORY_ID.
			builder.appendStringForIN("YFS_CATEGORY.CATEGORY_DOMAIN_KEY",
					(String[])catDomainKeys.toArray(new String[catDomainKeys.size()]));
			if(!YFCObject.isVoid(flagCheck)){
				if (flagCheck==1){
					builder.appendAND().appendString("YFS_CATEGORY.CATEGORY_ID", "=",sValue);
				}
				else if (flagCheck==2 || flagCheck==3){					
					builder.appendAND().appendString("YFS_CATEGORY.CATEGORY_ID", "=",sValue);
					builder.appendOR().appendString("YFS_CATEGORY.CATEGORY_ID", "="," ");
				}	
			}
		}else {
			// With no domain, this condition matches no rows, so no categories are returned.
			builder.append(" (1=2) ");
		}
	}

	/**
	 * The columns are unqualified, so this works against the table of whatever DB home runs the
	 * query. It adds purpose code equality and an IN over the catalog orgs.
	 */
	void getClassificationPurposeWhereClause(List<String> catOrgList, String sPurpose, PLTQueryBuilder builder) {
		builder.appendString("CLASSIFICATION_PURPOSE_CODE", "=", sPurpose);
		builder.appendAND().appendStringForIN("ORGANIZATION_CODE", (String[])catOrgList.toArray(new String[catOrgList.size()]));
	}


	/**
	 * Builds and runs the serial query. As a side effect, the struct's sInventoryItemKeys is set
	 * to the inventory item keys of the matched serials, which later restricts the view query.
	 */
	private List<WMSInventoryStruct> getSerialStructs(YFSContext oEnv, YFCElement oTemplateRootNode, YFCElement inpElemToView, WMSInventoryStruct oStruct) {
		String sSerialQuery = getSerialWhereClause(oEnv, oStruct, inpElemToView, _oInvUtil.sDSGroupOrgs, _oInvUtil.bApplyDataSecurity);
		List<WMSInventoryStruct> oSerialList = new ArrayList<WMSInventoryStruct>();
		executeQueryToGetSerials(oEnv, sSerialQuery, oTemplateRootNode, oSerialList, oStruct);
		return oSerialList;		
	}


	/**
	 * Builds the full SQL text for serial numbers at the node. It adds filters for location, LPN,
	 * organization, consumable organizations, the partial serial, tag and data security, and
	 * finally the remaining view attributes through the serial home's where-clause builder.
	 * Attributes it handles itself are removed from a copy of the view element so they are not
	 * added twice; the caller's element is not changed.
	 */
	String getSerialWhereClause(YFSContext oEnv, WMSInventoryStruct oStruct, YFCElement inpElemToView, String[] sDSGroupOrgs, boolean bApplyDataSecurity) {
		YFCElement inpElemToSeial = (YFCElement) inpElemToView.cloneNode(true);
		PLTQueryBuilder lpnCriteriaBuilder = null;
		PLTQueryBuilder mainOrgClauseBuilder=null;
		PLTQueryBuilder sbItemClauseBuilder=null;
		String sInvItemTableCode= YFS_Inventory_Item.getTableCode();
		
		// A location match counts when the serial's own location matches, or when its location is
		// a single blank and its LPN belongs to an outermost LPN at a matching location.
		String sLoc = inpElemToSeial.removeAttribute("LocationId");
		String opLoc = inpElemToSeial.getAttribute("LocationIdQryType", "EQ");
		PLTQueryBuilder locCriteriaBuilder = null;
		PLTQueryBuilder lpnBuilder=null;
		if (!YFCObject.isVoid(sLoc)) {
			locCriteriaBuilder = new PLTQueryBuilder(false);
			locCriteriaBuilder.appendOpenParenthesis();
			YFCEntityDBHome.addCondition(locCriteriaBuilder, sLoc, null, opLoc,
					("YFS_GLOBAL_SERIAL_NUM"+ ".LOCATION_ID"),
					"String", false, false, false, null);
			locCriteriaBuilder.appendOR();
			locCriteriaBuilder.appendOpenParenthesis();
			locCriteriaBuilder.appendString("YFS_GLOBAL_SERIAL_NUM.LOCATION_ID", "=", " ");
			locCriteriaBuilder.appendAND().append("YFS_GLOBAL_SERIAL_NUM.LPN_NO IN" +
					"(SELECT YFS_LPN_DTL.LPN_NO FROM YFS_LPN_DTL YFS_LPN_DTL INNER JOIN YFS_LPN_LOCATION YFS_LPN_LOCATION ON YFS_LPN_DTL.OUTER_MOST_LPN_NO=YFS_LPN_LOCATION.OUTER_MOST_LPN_NO WHERE ");
			YFCEntityDBHome.addCondition(locCriteriaBuilder, sLoc, null, opLoc,
					("YFS_LPN_LOCATION" + ".LOCATION_ID"), "String", false, false, false, null);
			locCriteriaBuilder.appendCloseParenthesis().appendCloseParenthesis().appendCloseParenthesis();
			inpElemToSeial.removeAttribute("LocationIdQryType");   
		}
        // The LPN operator comes from CaseIdQryType, then PalletIdQryType, and defaults to EQ.
        String opLpn= (!YFCCommon.isVoid(inpElemToSeial.getAttribute("CaseIdQryType")))?
        		 inpElemToSeial.getAttribute("CaseIdQryType")
        		: inpElemToSeial.getAttribute("PalletIdQryType");
	     if (YFCCommon.isVoid(opLpn))
        	opLpn = "EQ";	        
        if ( !YFCCommon.isVoid(oStruct.sLPN)) {
        	lpnCriteriaBuilder = new PLTQueryBuilder(false);
        	String sLpnHdrTableCode = YFS_LPN_Hdr.getTableCode(); 
        	lpnCriteriaBuilder.appendOpenParenthesis();
        	YFCEntityDBHome.addCondition(lpnCriteriaBuilder, oStruct.sLPN, null, opLpn, ( sLpnHdrTableCode+ ".LPN_NO"), "String", false, false, false, null);
        	
        	// With EQ, the serial may sit in the LPN itself, in a child whose parent is that LPN,
        	// or in one whose outermost LPN is that LPN. Other operators test only LPN_NO.
        	if (YFCUtils.equals(opLpn, "EQ")) {
	        	YFCEntityDBHome.addCondition(lpnCriteriaBuilder, oStruct.sLPN, null, opLpn, ( sLpnHdrTableCode+ ".PARENT_LPN_NO"), "String", false, false, true, "OR");
	        	YFCEntityDBHome.addCondition(lpnCriteriaBuilder, oStruct.sLPN, null, opLpn, ( sLpnHdrTableCode+ ".OUTER_MOST_LPN_NO"), "String", false, false, true, "OR");
        	}
        	lpnCriteriaBuilder.appendCloseParenthesis();
        	lpnBuilder = new PLTQueryBuilder(false);
			lpnBuilder.appendOpenParenthesis();
			lpnBuilder.append(" YFS_GLOBAL_SERIAL_NUM.LPN_NO IN(SELECT YFS_LPN_HDR.LPN_NO FROM YFS_LPN_HDR YFS_LPN_HDR INNER JOIN YFS_LPN_DTL YFS_LPN_DTL ON YFS_LPN_DTL.LPN_NO=YFS_LPN_HDR.LPN_NO WHERE ");
			lpnBuilder.appendQueryBuilder(lpnCriteriaBuilder);
			lpnBuilder.appendCloseParenthesis().appendCloseParenthesis();
        	if (!YFCCommon.isVoid(inpElemToSeial.getAttribute("CaseIdQryType"))) {
	        	inpElemToSeial.removeAttribute("CaseIdQryType"); 
        	}
        	if (!YFCCommon.isVoid(inpElemToSeial.getAttribute("PalletIdQryType"))) {
           	inpElemToSeial.removeAttribute("PalletIdQryType"); 
           }
        }
        		
		// Organization filter: matching organizations are read (at most 1000), and their inventory
		// org codes restrict the serial's inventory item.
		if (!YFCCommon.isVoid(inpElemToSeial.getAttribute("InventoryOrganizationCode")) || !YFCCommon.isVoid(inpElemToSeial.getAttribute("InventoryOrganizationCodeQryType"))) {
			String op = (!YFCCommon.isVoid(inpElemToSeial.getAttribute("InventoryOrganizationCodeQryType"))) ? inpElemToSeial.getAttribute("InventoryOrganizationCodeQryType"): "EQ";
			PLTQueryBuilder orgClauseBuilder = new PLTQueryBuilder();
			YFCEntityDBHome.addCondition(orgClauseBuilder, inpElemToSeial.getAttribute("InventoryOrganizationCode"), null, op,
					(YFS_Organization.getTableCode() + ".ORGANIZATION_CODE"),
					"String", false, false, false, null);
			if (orgClauseBuilder.hasQueryAdded()) {
				mainOrgClauseBuilder=new PLTQueryBuilder();
				boolean includeConsumableInvOrgs=inpElemToSeial.getBooleanAttribute("IncludeInventoryFromConsumableInvOrgs", false);
				List<YFS_Organization> orgList =YFS_OrganizationDBHome.getInstance().listWithWhereUnCommited(oEnv, orgClauseBuilder, 1000);
				Set<String> invOrgs =null;
				Set<String> catOrgs = null;
				if (orgList.size() > 0) {
					invOrgs = new HashSet<String> ();
					// When consumable organizations are included and an ItemID is given, the item
					// filter is replaced by an item-key condition. That condition matches any item
					// sharing a GLOBAL_ITEM_ID with the requested item under the catalog orgs, and
					// ItemID is then removed from the copy.
					if(includeConsumableInvOrgs){
						// The ItemID check reads the caller's element, which holds the same value
						// as the copy at this point.
						if(!YFCCommon.isVoid(inpElemToView.getAttribute("ItemID"))){
							catOrgs = new HashSet<String> ();
							Iterator<YFS_Organization> orgIter = orgList.iterator();
							while(orgIter.hasNext()) {
								YFS_Organization oOrg = orgIter.next();
								invOrgs.add(oOrg.getInventory_Organization_Code());
								catOrgs.add(oOrg.getCatalog_Organization_Code());									
							}
							sbItemClauseBuilder=new PLTQueryBuilder();
							PLTQueryBuilder subItemClauseBuilder=new PLTQueryBuilder();
							subItemClauseBuilder.disablePreparedStatement();
							String opItem = (!YFCCommon.isVoid(inpElemToSeial.getAttribute("ItemIDQryType"))) ? inpElemToSeial.getAttribute("ItemIDQryType") : "EQ";
							YFCEntityDBHome.addCondition(subItemClauseBuilder, inpElemToSeial.getAttribute("ItemID"), null, opItem,
									(YFS_Item.getTableCode() + ".ITEM_ID"),
									"String", false, false, false, null);
							sbItemClauseBuilder.append("("+ sInvItemTableCode +".ITEM_ID IN(SELECT YFS_ITEM.ITEM_ID FROM YFS_ITEM WHERE YFS_ITEM.GLOBAL_ITEM_ID IN" +
									"(SELECT YFS_ITEM.GLOBAL_ITEM_ID FROM YFS_ITEM YFS_ITEM"+subItemClauseBuilder.getWhereClause());
							sbItemClauseBuilder.appendAND().appendStringForIN((YFS_Item.getTableCode()+".ORGANIZATION_CODE"),catOrgs.toArray(new String[catOrgs.size()]));
							sbItemClauseBuilder.appendCloseParenthesis().appendCloseParenthesis().appendCloseParenthesis();
							inpElemToSeial.removeAttribute("ItemID");
							inpElemToSeial.removeAttribute("ItemIDQryType");
						}
						else{
							Iterator<YFS_Organization> orgIter = orgList.iterator();
							while(orgIter.hasNext()) {
								YFS_Organization oOrg = orgIter.next();
								invOrgs.add(oOrg.getInventory_Organization_Code());
							}
						}
						// Consumable inventory orgs related to the found inventory orgs are added
						// to the IN list; at most 1000 relationships are read.
						PLTQueryBuilder vmiConsumableOrgsQueryBuilder=new PLTQueryBuilder();
	                
						vmiConsumableOrgsQueryBuilder.appendStringForIN("INVENTORY_ORGANIZATION", (String[])invOrgs.toArray(new String[invOrgs.size()]));
	                
						List<YFS_Inventory_Org_Relationship> vmiRelations = YFS_Inventory_Org_RelationshipDBHome.getInstance().listWithWhereUnCommited(oEnv, vmiConsumableOrgsQueryBuilder, 1000);
						Iterator<YFS_Inventory_Org_Relationship> itr=vmiRelations.iterator();
						while(itr.hasNext()){
							YFS_Inventory_Org_Relationship oRelation = (YFS_Inventory_Org_Relationship)itr.next();
							invOrgs.add(oRelation.getConsumable_Inventory_Org());
						}
					}
					else {
						Iterator<YFS_Organization> orgIter = orgList.iterator();
						while(orgIter.hasNext()) {
							YFS_Organization oOrg = orgIter.next();
							invOrgs.add(oOrg.getInventory_Organization_Code());
						}
					}
					mainOrgClauseBuilder.appendStringForIN(sInvItemTableCode+".ORGANIZATION_CODE", (String[])invOrgs.toArray(new String[invOrgs.size()]));
				} 
				else {
					// No matching organization, so the serial query returns no rows.
					mainOrgClauseBuilder.append(" (1=2) ");
				}
				if(!YFCCommon.isVoid(inpElemToSeial.getAttribute("InventoryOrganizationCode"))){
					inpElemToSeial.removeAttribute("InventoryOrganizationCode");
				}
				if(!YFCCommon.isVoid(inpElemToSeial.getAttribute("InventoryOrganizationCodeQryType"))){
					inpElemToSeial.removeAttribute("InventoryOrganizationCodeQryType");  
				}
			}
		}

		// DISTINCT keeps one row per serial. The tag key column is added only when the template
		// needs tags, because executeQueryToGetSerials reads it under the same bTagRequired flag.
		StringBuffer sbSelectClause = new StringBuffer(" SELECT DISTINCT YFS_GLOBAL_SERIAL_NUM.*");
		StringBuffer sbFromClause = new StringBuffer("FROM YFS_GLOBAL_SERIAL_NUM YFS_GLOBAL_SERIAL_NUM ");
		if (bTagRequired) {
			sbSelectClause.append(",(SELECT YFS_INVENTORY_TAG.INVENTORY_TAG_KEY from yfs_inventory_TAG yfs_inventory_tag" +
			" where yfs_inventory_tag.inventory_item_key=YFS_GLOBAL_SERIAL_NUM.INVENTORY_ITEM_KEY and yfs_inventory_tag.tag_number= YFS_GLOBAL_SERIAL_NUM.tag_number ) AS INVENTORY_TAG_KEY ");
		} 

		// ShipNode is set from Node so the generic serial where clause picks up the node.
		inpElemToSeial.setAttribute("ShipNode", inpElemToView.getAttribute("Node"));

		PLTQueryBuilder serialQueryBuilder = new PLTQueryBuilder();
		// Disabing the PR prevents additional WHERE
		serialQueryBuilder.disablePreparedStatement();
		// Only serials recorded as at the node are returned.
		serialQueryBuilder.appendString(YFS_Global_Serial_Num.getTableCode() + ".AT_NODE", "=", "Y");
		if(!YFCObject.isVoid(locCriteriaBuilder)&&locCriteriaBuilder.hasQueryAdded()){
			serialQueryBuilder.appendAND();
			serialQueryBuilder.appendQueryBuilder(locCriteriaBuilder);
		}
		 if(!YFCObject.isVoid(lpnCriteriaBuilder)&&lpnCriteriaBuilder.hasQueryAdded())
			serialQueryBuilder.appendAND().appendQueryBuilder(lpnBuilder);
		serialQueryBuilder.appendAND();
		serialQueryBuilder.appendQueryBuilder(YFS_Global_Serial_NumDBHome.getInstance().getWhereClausePS(inpElemToSeial));

		/* Partial Serial filter */
		if(oStruct.oSerialElement != null)
		{
			// The input SerialDetail attributes become a parenthesized condition; an element with
			// no usable attribute adds nothing.
			PLTQueryBuilder serialElementQueryCondition = YFS_Global_Serial_NumDBHome.getInstance().getWhereClausePS(oStruct.oSerialElement);
			_cat.debug("partial serial query : '" + serialElementQueryCondition.getReadableWhereClause() + "'");
			if (serialElementQueryCondition.hasQueryAdded()) {
				serialQueryBuilder.appendAND().appendOpenParenthesis().appendQueryBuilder(serialElementQueryCondition).appendCloseParenthesis();
			}			
		}

		// A TagDetail from the input, or an InventoryTagKey in the attributes, becomes an EXISTS
		// test against an inventory tag row with the same tag number and inventory item key.
		YFCElement oTagNode = YFCDocument.createDocument("TagDetail").getDocumentElement();
		if (oStruct.oTagNode != null) {
			oTagNode = (YFCElement) oStruct.oTagNode.cloneNode(false);
		}
		if (!YFCCommon.isVoid(inpElemToSeial.getAttribute("InventoryTagKey"))) {
			String op = (!YFCCommon.isVoid(inpElemToSeial.getAttribute("InventoryTagKeyQryType"))) ? inpElemToSeial.getAttribute("InventoryTagKeyQryType") : "EQ";
			oTagNode.setAttribute("InventoryTagKey", inpElemToSeial.getAttribute("InventoryTagKey"));
			oTagNode.setAttribute("InventoryTagKeyQryType", op);
		}

		if (oTagNode != null) {
			PLTQueryBuilder tagQueryBuilder = YFS_Inventory_TagDBHome.getInstance().getWhereClausePS(oTagNode); 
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
		// Each of these EXISTS blocks ties the serial to an inventory item row through
		// INVENTORY_ITEM_KEY and applies its own condition there.
		if(!YFCObject.isVoid(mainOrgClauseBuilder)&&mainOrgClauseBuilder.hasQueryAdded()){
			serialQueryBuilder.append(" AND EXISTS( SELECT 1 FROM " + sInvItemTableCode);
			serialQueryBuilder.appendQueryBuilder(mainOrgClauseBuilder);
			serialQueryBuilder.append(" AND YFS_GLOBAL_SERIAL_NUM.INVENTORY_ITEM_KEY="+ sInvItemTableCode + ".INVENTORY_ITEM_KEY ");
			serialQueryBuilder.append(" )");
		}
		if(!YFCObject.isVoid(sbItemClauseBuilder)&&sbItemClauseBuilder.hasQueryAdded()){
			serialQueryBuilder.append(" AND EXISTS( SELECT 1 FROM " + sInvItemTableCode);
			serialQueryBuilder.appendQueryBuilder(sbItemClauseBuilder);
			serialQueryBuilder.append(" AND YFS_GLOBAL_SERIAL_NUM.INVENTORY_ITEM_KEY="+ sInvItemTableCode + ".INVENTORY_ITEM_KEY ");
			serialQueryBuilder.append(" )");
		}
		// With data security on, serials must belong to inventory items of the permitted
		// organizations.
		if((bApplyDataSecurity) && (!YFCCommon.isVoid(sDSGroupOrgs))) {
			serialQueryBuilder.append(" AND EXISTS( SELECT 1 FROM " + sInvItemTableCode + " WHERE ");
			serialQueryBuilder.appendStringForIN(sInvItemTableCode+".ORGANIZATION_CODE",sDSGroupOrgs );
			serialQueryBuilder.append(" AND YFS_GLOBAL_SERIAL_NUM.INVENTORY_ITEM_KEY="+ sInvItemTableCode + ".INVENTORY_ITEM_KEY ");
			serialQueryBuilder.append(" )");
		}
	
		// The where clause is written as text because the query runs through a plain Statement.
		String sSerialQuery = sbSelectClause.append(sbFromClause).append(serialQueryBuilder.getWhereClause()).toString();
		return sSerialQuery;
	}

	/**
	 * Runs the serial SQL at read-uncommitted isolation on the serial entity's connection. Each
	 * row becomes a WMSInventoryStruct, filled through WMSInventoryUtil.fillObjectFromSerialRS,
	 * and is added to oSerialList. The distinct inventory item keys go into
	 * struct.sInventoryItemKeys. SQL errors are rethrown wrapped in YFCException.
	 */
	private List executeQueryToGetSerials(YFSContext env,
			String sQuery,
			YFCElement oTemplateRootNode,
			List<WMSInventoryStruct> oSerialList,
			WMSInventoryStruct struct) {

		_cat.beginTimer("executeQueryToGetSerials");
		Statement stmt = null;
		ResultSet oRs = null;
		int level = -1;
		try {
			// level stays -1 if reading it fails, so the finally block restores isolation only
			// when it was actually read.
			level =YFCEntityDBHome.getTransactionIsolationLevel(env);
			YFCEntityDBHome.setIsolationLevelUncommited(env);
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(env, YFS_Global_Serial_NumDBHome.getInstance()).createStatement();

			_cat.debug("Serial Query is " + sQuery);
			oRs = stmt.executeQuery(sQuery);
			_cat.debug("Serial Query ended");
			Set<String> lstInvItemKeys = new HashSet<String>();
			while (oRs.next()) {
				WMSInventoryStruct otempStruct = new WMSInventoryStruct();
				WMSInventoryUtil.fillObjectFromSerialRS(env, oRs, otempStruct, _rootNode, oTemplateRootNode, bTagRequired);
				lstInvItemKeys.add(otempStruct.sInventoryItemKey);
				oSerialList.add(otempStruct);
			}
			// With no rows, the array is empty, and the view filter on inventory item keys is
			// skipped because of its length check.
			struct.sInventoryItemKeys = lstInvItemKeys.toArray(new String[lstInvItemKeys.size()]);
		} catch (SQLException ex) {
			YFCException e = new YFCException( ex );
			throw e;

		} finally {
			// Isolation is restored and the result set closed before the statement is closed.
			try {
				if(level != -1){
					YFCEntityDBHome.resetIsolationLevel(env, level);
				}
				if (oRs != null) {
					oRs.close();
				}
			} catch (SQLException e) {
				throw new YFCException(e);
			}
			YFSEntityDBHome.closeStatement(stmt);
		}

		_cat.endTimer("executeQueryToGetSerials");
		return oSerialList;
	}

	private void getNodeInventoryFromView(YFSContext oEnv,
			YFCDocument inDoc,
			YFCElement templateRootElem) {
		invokeGetNodeInventoryWithInXml(oEnv, inDoc, templateRootElem);		
	}

	/**
	 * Turns an inventory struct into the flat NodeInventoryDtl element that the view where clause
	 * reads, using the view's attribute names. Range filters in oAttrRangeMap become From/To
	 * attribute pairs, and oQryTypeMap entries are copied as they are.
	 */
	private YFCElement fillXmlFromInvStruct(WMSInventoryStruct oInvStruct) {
		YFCDocument inDocToView = YFCDocument.createDocument("NodeInventoryDtl");
		YFCElement inpElemToView = inDocToView.getDocumentElement();
		inpElemToView.setAttribute("Node", oInvStruct.sShipNode);
		inpElemToView.setAttribute("LocationId", oInvStruct.sLocationId);
		// InventoryOrganizationCode falls back to the enterprise code when the struct has no
		// inventory org.
		String sOrgCode = !YFCCommon.isVoid(oInvStruct.sInventoryOrgCode) ? oInvStruct.sInventoryOrgCode : oInvStruct.sEnterpriseCode;
		inpElemToView.setAttribute("InventoryOrganizationCode", sOrgCode);
		inpElemToView.setAttribute("ParentLPNNo", oInvStruct.sParentLPN);
		inpElemToView.setAttribute("OuterMostLPNNo", oInvStruct.sOuterMostLPN);
		inpElemToView.setAttribute("FreezeMoveIn", oInvStruct.sFreezeLocationForPutaway);
		inpElemToView.setAttribute("FreezeMoveOut", oInvStruct.sFreezeLocationForPick);
		inpElemToView.setAttribute("FreezeOnVariance", oInvStruct.sFreezeLocationOnVariance);
		inpElemToView.setAttribute("ZoneId", oInvStruct.sZoneId);
		inpElemToView.setAttribute("IncludeInventoryFromConsumableInvOrgs", oInvStruct.bConsiderConsumableInventory);
		// With consumable orgs included, InventoryItemKey is left off. This keeps the item filter
		// on ItemID, which processVMI can widen to related organizations.
		boolean includeConsumableInvOrgs=inpElemToView.getBooleanAttribute("IncludeInventoryFromConsumableInvOrgs", false);
		if(!includeConsumableInvOrgs){
			inpElemToView.setAttribute("InventoryItemKey", oInvStruct.sInventoryItemKey);
		}
		inpElemToView.setAttribute("ItemID", oInvStruct.sItemId);
		inpElemToView.setAttribute("UnitOfMeasure", oInvStruct.sUOM);
		inpElemToView.setAttribute("ProductClass", oInvStruct.sProductClass);
		inpElemToView.setAttribute("Segment", oInvStruct.sSegment);
		inpElemToView.setAttribute("SegmentType", oInvStruct.sSegmentType);
		inpElemToView.setAttribute("LPNHdrKey", oInvStruct.sLPNHdrKey);
		inpElemToView.setAttribute("LPNLocationKey", oInvStruct.sLPNLocationKey);
		inpElemToView.setAttribute("CountryOfOrigin", oInvStruct.sCountryOfOrigin);
		inpElemToView.setAttribute("ShipByDate", oInvStruct.oShipByDate);
		inpElemToView.setAttribute("FifoNo", oInvStruct.lFifoNo);
		inpElemToView.setAttribute("InventoryTagKey", oInvStruct.sInventoryTagKey);
		inpElemToView.setAttribute("InventoryStatus", oInvStruct.sInventoryStatus);
		inpElemToView.setAttribute("ReceiptNo", oInvStruct.sReceiptNo);
		inpElemToView.setAttribute("ReceiptHeaderKey", oInvStruct.sReceiptHeaderKey);
		inpElemToView.setAttribute("ReceiptDate", oInvStruct.oReceiptDate);

		// Range keys end in QryType and hold a two-entry list. For example, "ReceiptDateQryType"
		// with [d1, d2] becomes FromReceiptDate=d1 and ToReceiptDate=d2. The date branch differs
		// only in casting the values to YFCDate.
		if ( !YFCCommon.isVoid(oInvStruct.oAttrRangeMap) &&  oInvStruct.oAttrRangeMap.size() > 0) {
			Map attrRangeMap = new HashMap();
			Set<Map.Entry<String, List>> entrySet = oInvStruct.oAttrRangeMap.entrySet();
			for (Map.Entry<String, List> me : entrySet) {
				String attrName = me.getKey();
				String attrXMLName = attrName.substring(0, (attrName.length() - "QryType".length()));
				List oValue = me.getValue();
				if (attrXMLName.endsWith("Date")) {
					YFCDate fromDate = (YFCDate) oValue.get(0) ;
					YFCDate toDate = (YFCDate)oValue.get(1);
					attrRangeMap.put("From" + attrXMLName, fromDate);
					attrRangeMap.put("To" + attrXMLName, toDate);					
				} else {
					attrRangeMap.put("From" + attrXMLName, oValue.get(0));
					attrRangeMap.put("To" + attrXMLName, oValue.get(1));					
				}
			}
			if ( !YFCCommon.isVoid(attrRangeMap) &&  attrRangeMap.size() > 0) {
				inpElemToView.setAttributes(attrRangeMap);
			}
		}

		if ( !YFCCommon.isVoid(oInvStruct.oQryTypeMap) &&  oInvStruct.oQryTypeMap.size() > 0) {
			inpElemToView.setAttributes(oInvStruct.oQryTypeMap);
		}
		return inpElemToView;
	}

	/**
	 * Builds LocationInventoryList from the first iMaxDisplayableRecs summary structs. Items are
	 * loaded for just those structs, and each struct is rendered through populateElementViewMode.
	 * TotalNumberOfRecords is set to the displayed count, not the total found. The budget from
	 * handleMaxRecordsDisplayable does not exceed the list size, so the index reads stay inside
	 * the list.
	 */
	private void fillNodeInventoryListElementViewMode(YFSContext oEnv,
			YFCElement otemplateInvListElem,
			List colLocationInventory,
			YFCElement oRoot,
			int iMaxDisplayableRecs,
			Map<String, YFS_Inventory_Tag> oTagMap,
			Map oSerialMap) {
		Map<String, YFS_Item> oItemMap = new HashMap<String, YFS_Item>();

		YFCElement oInvListElem = null;
		YFCElement oLocInvTemplateElem = null;
		if (otemplateInvListElem != null) {
			oInvListElem = oRoot.createChild("LocationInventoryList");
			if (!YFCCommon.isVoid(colLocationInventory)) {
				if (otemplateInvListElem.hasAttribute("TotalNumberOfRecords")) {
					oInvListElem.setAttribute("TotalNumberOfRecords", iMaxDisplayableRecs);
				}
			}
			oLocInvTemplateElem = otemplateInvListElem.getChildElement("LocationInventory");
		}

		if (!YFCObject.isVoid(oLocInvTemplateElem)) {
			List tempLocInvList = new ArrayList();
			// Only the displayed structs are collected, so getItemMap queries items for them
			// alone.
			for(int i=0 ;i < iMaxDisplayableRecs; i++) {
				WMSInventoryStruct oStruct = (WMSInventoryStruct)colLocationInventory.get(i);
				tempLocInvList.add(oStruct);
			}

			getItemMap(oEnv, oItemMap, tempLocInvList);

			for(int i=0 ;i < iMaxDisplayableRecs; i++) {
				WMSInventoryStruct oStruct = (WMSInventoryStruct)colLocationInventory.get(i);
				//For a multiple SKU, consolidate the LPN Type Map
				if (!YFCCommon.isVoid(oStruct.oDetailsList) && oStruct.oDetailsList.size() > 0  &&
						YFCUtils.equals(oStruct.sMultiple, "Y")) {
					// For a summary that spans several detail lines, the LPN type map is narrowed
					// to the LPNs common to all of its details.
					oStruct.oLpnTypeMap = consolidateLpnMap(oStruct.oDetailsList);
				}
				oInvListElem.appendChild(populateElementViewMode(oEnv, oRoot,  oLocInvTemplateElem, oStruct, oSerialMap, oTagMap, oItemMap));

			}

		}
		// The list element is appended even when the template has no LocationInventory child,
		// giving an empty list.
		oRoot.appendChild(oInvListElem);
	}

	/**
	 * Chooses which view to query and how. A requested LPN uses an LPN-only view, with pending
	 * moves when PendOutQty is in the template. Otherwise, PendOutQty or PendInQty in the template
	 * selects the node inventory detail view, and neither selects the no-pending-move view. Work
	 * is done on a copy of the input element, because the where-clause builder removes attributes
	 * it has handled.
	 */
	private List queryViewToGetLocationInventory(YFSContext oEnv, WMSInventoryStruct oInStruct, YFCElement inpElemToView, YFCElement templateRootNode) {

		YFCElement clonedElement = (YFCElement) inpElemToView.cloneNode(true);
		PLTQueryBuilder viewWhereClauseBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
		String sViewCode = null;
		YFCEntityDBHome instance = null;
		boolean bPendMoveRequiredInOutput = false;
		YFCElement oInvListElem = WMSInventoryUtil.getChildTemplate(templateRootNode,"LocationInventoryList");
		YFCElement oInvElem = WMSInventoryUtil.getChildTemplate(oInvListElem,"LocationInventory");
		bPendMoveRequiredInOutput = WMSInventoryUtil.isInTemplate("PendOutQty", oInvElem );
		// The Case or Pallet query type becomes LPNNoQryType on the copy, and the original
		// Case/Pallet query types are removed from the copy.
		String opLpn= (!YFCCommon.isVoid(inpElemToView.getAttribute("CaseIdQryType")))?
				inpElemToView.getAttribute("CaseIdQryType")
				: inpElemToView.getAttribute("PalletIdQryType");
		if (YFCCommon.isVoid(opLpn))
			opLpn = "EQ";
		else{
			clonedElement.setAttribute("LPNNoQryType", opLpn);
		}
		if (!YFCCommon.isVoid(inpElemToView.getAttribute("CaseIdQryType"))) {
			clonedElement.removeAttribute("CaseIdQryType"); 
		}
		if (!YFCCommon.isVoid(inpElemToView.getAttribute("PalletIdQryType"))) {
			clonedElement.removeAttribute("PalletIdQryType"); 
		}
		if ( !YFCCommon.isVoid(oInStruct.sLPN)) {
			_cat.debug("Querying For LPNs only ");

			viewWhereClauseBuilder.append("( ");
			instance = (bPendMoveRequiredInOutput) ? YFS_OnlyLPN_InventoryDtl_VwCustomDBHome.getInstance() : YFS_OnlyLPNNoPendMove_InventoryDtl_VwCustomDBHome.getInstance(); 
			sViewCode = instance.getTableCode();
			YFCEntityDBHome.addCondition(viewWhereClauseBuilder, oInStruct.sLPN, null, opLpn,
					(sViewCode + ".LPN_NO"),
					"String", true, false, false, null);
			// With EQ, rows are matched on the LPN itself or on rows whose parent or outermost LPN
			// is the requested one; other operators test LPN_NO only.
			if (YFCUtils.equals(opLpn, "EQ")) {
				YFCEntityDBHome.addCondition(viewWhereClauseBuilder, oInStruct.sLPN, null, opLpn,
						(sViewCode + ".PARENT_LPN_NO"),
						"String", true, false, true, "OR");
				YFCEntityDBHome.addCondition(viewWhereClauseBuilder, oInStruct.sLPN, null, opLpn,
						(sViewCode + ".OUTER_MOST_LPN_NO"),
						"String", true, false, true, "OR");
			}
			viewWhereClauseBuilder.append(" ) ");
			return getRecordsFromView(oEnv, oInStruct, clonedElement, viewWhereClauseBuilder, instance);
		}

		// PendInQty also requires the view with pending moves, but only for the non-LPN query.
		bPendMoveRequiredInOutput = (bPendMoveRequiredInOutput) ? true : WMSInventoryUtil.isInTemplate("PendInQty", oInvElem );

		if (bPendMoveRequiredInOutput) {
			_cat.debug("pend moves are required in the output");
			instance = YFS_NodeInventoryDtl_VwDBHome.getInstance();

			getWhereClauseToQueryView(oEnv, oInStruct, clonedElement, viewWhereClauseBuilder, instance, _oInvUtil.sDSGroupOrgs,_oInvUtil.bApplyDataSecurity);

			int maxRecords = Integer.MAX_VALUE;

			// With MaximumRecords from 1 to 500, a two-step query runs. The first step reads at
			// most that many distinct location and inventory-item-key pairs. The second step reads
			// all detail rows for those pairs.
			if(this.isMaxRecordsPassed())
			{
				List oLocnItemVwRecs = new ArrayList();
				PLTQueryBuilder viewDistinctWhereClauseBuilder  ;

				_cat.debug("isMaxRecordsPassed flag is true");
				maxRecords = _rootNode.getIntAttribute("MaximumRecords");

				// When an exact item or location was given, the pair query uses the same view and
				// clause; otherwise it uses the no-pending-move view with a clause of its own.
				if(isItemInfoPassed() || isLocationInfoPassed())
				{
					_cat.debug("Exact item and location passed");
					oLocnItemVwRecs = getLocnInvItemVwRecs(oEnv, instance, viewWhereClauseBuilder, maxRecords);
				}
				else
				{
					_cat.debug("Exact item and location NOT passed");
					instance = YFS_NoPendMove_NodeInventoryDtl_VwCustomDBHome.getInstance();
					viewDistinctWhereClauseBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
					getWhereClauseToQueryView(oEnv, oInStruct, clonedElement, viewDistinctWhereClauseBuilder, instance, _oInvUtil.sDSGroupOrgs,_oInvUtil.bApplyDataSecurity);
					oLocnItemVwRecs = getLocnInvItemVwRecs(oEnv, instance, viewDistinctWhereClauseBuilder, maxRecords);
				} // if(isItemInfoPassed() || isLocationInfoPassed())

				Set oLocnItemVwSet = getSetOfLocnItemVwRecs(oLocnItemVwRecs);
				return getNodeInvDtlList(oEnv, oLocnItemVwSet, viewWhereClauseBuilder);
			} // if(this.isMaxRecordsPassed())
			else
			{
				// Without a valid MaximumRecords, every matching row is read.
				return YFS_NodeInventoryDtl_VwDBHome.getInstance().listWithWhereUnCommited(oEnv, viewWhereClauseBuilder, maxRecords);
			} // else

		} // if (bPendMoveRequiredInOutput)
		else {
			List<YFS_NodeInventoryDtl_Vw> oViewRecs = new ArrayList<YFS_NodeInventoryDtl_Vw>();
			_cat.debug("no pend moves are required in the output");
			_cat.debug("Freeze On Variance Check " + clonedElement.getAttribute("FreezeOnVariance"));
			// The freeze-on-variance view rows are added on top when FreezeOnVariance is Y, using
			// a new builder so the first query's conditions are not repeated.
			instance = YFS_NoPendMove_NodeInventoryDtl_VwCustomDBHome.getInstance();
			oViewRecs.addAll(getRecordsFromView(oEnv, oInStruct, clonedElement, viewWhereClauseBuilder, instance));
			if (YFCObject.equals(clonedElement.getAttribute("FreezeOnVariance"),"Y")) {
				instance = YFS_FreezeVariance_NodeInventoryDtl_VwCustomDBHome.getInstance();
				oViewRecs.addAll(getRecordsFromView(oEnv, oInStruct, clonedElement, PLTQueryBuilderHelper.createPLTQueryBuilder(), instance));
			}
			return oViewRecs;
		}
	}

	// Distinct location id and inventory item key pairs from the view
	private List getLocnInvItemVwRecs(YFSContext oEnv, YFCEntityDBHome instance, PLTQueryBuilder viewWhereClauseBuilder, int maxRecords) {
		// Runs "SELECT DISTINCT location, inventory item key" on the chosen view at
		// read-uncommitted isolation. The readable where clause is used because the values must
		// appear in the SQL text. The row cap is applied both by setMaxRows and by the loop
		// counter, and a positive environment query timeout is passed to the statement.
		int level = YFCEntityDBHome.getTransactionIsolationLevel(oEnv);
		Statement stmt = null;
		ResultSet oRs = null;
		List oLocnItemVwRecs = new ArrayList();

		String sWhereClause = viewWhereClauseBuilder.getReadableWhereClause();
		YFCEntityDBHome.setIsolationLevelUncommited(oEnv);

		String sViewCode = instance.getTableCode();
		String sQuery = " SELECT DISTINCT " + sViewCode + ".LOCATION_ID," + sViewCode + ".INVENTORY_ITEM_KEY FROM " + sViewCode;
		sQuery = sQuery + sWhereClause;

		try {
			stmt = YSCMultiSchemaHelper.ConnectionHelper.getConnectionForTableType(oEnv, "TRANSACTION").createStatement();
			stmt.setMaxRows(maxRecords);
			if (oEnv.getQueryTimeout() > 0) {
				_cat.debug("query timeout set to : " + oEnv.getQueryTimeout());
				stmt.setQueryTimeout(oEnv.getQueryTimeout());
			}
			_cat.debug("Executing SQL " + sQuery);
			oRs = stmt.executeQuery(sQuery);
			int rNum = 0;
			// Each result becomes a view object with only the location and inventory item key set.
			while(rNum<maxRecords && oRs.next()){	
				YFS_NodeInventoryDtl_Vw obj = YFS_NodeInventoryDtl_Vw.newInstance();
				obj.setLocation_Id(oRs.getString(1));
				obj.setInventory_Item_Key(oRs.getString(2));
				oLocnItemVwRecs.add(obj);
				rNum = rNum + 1;
			}
		} catch (SQLException e) {
			YFCDBException ex = new YFCDBException(e);
			throw ex;
		} finally {
			if (level != Connection.TRANSACTION_READ_UNCOMMITTED) {
				YFCEntityDBHome.resetIsolationLevel(oEnv, level);
			}
			YFCEntityDBHome.closeStatement(stmt);
		}
		return oLocnItemVwRecs;
	}

	/**
	 * Turns each pair into the text "location||key", using an empty key when the key is blank; for
	 * example, A01 with K9 gives "A01||K9" and A01 with no key gives "A01||". The set removes
	 * repeated pairs.
	 */
	private Set getSetOfLocnItemVwRecs(List oLocnItemVwRecs)
	{
		Set oSetOfLocnItemVwRecs = new HashSet();
		Iterator iter = oLocnItemVwRecs.iterator();
		while(iter.hasNext()) {
			YFS_NodeInventoryDtl_Vw obj = (YFS_NodeInventoryDtl_Vw)iter.next();
			String locnId = obj.getLocation_Id();
			String invItemKey = obj.getInventory_Item_Key();
			String setEntry = locnId + "||" + ((!YFCObject.isVoid(invItemKey)) ? invItemKey : "");
			oSetOfLocnItemVwRecs.add(setEntry);
		}
		return oSetOfLocnItemVwRecs;
	}

	/**
	 * Adds to the original view clause an AND over an OR of (LOCATION_ID = loc AND
	 * INVENTORY_ITEM_KEY = key) groups, one per pair, and then reads every matching row. An empty
	 * set adds nothing, so the whole clause is queried.
	 */
	private List getNodeInvDtlList(YFSContext oEnv,  Set oLocnItemVwSet, PLTQueryBuilder viewWhereClauseBuilder) {
		
		if(oLocnItemVwSet != null && oLocnItemVwSet.size() > 0)
		{
			viewWhereClauseBuilder.appendAND();
			viewWhereClauseBuilder.appendOpenParenthesis();
			
			Iterator iter = oLocnItemVwSet.iterator();

			// string format - locnid||invkey
			while(iter.hasNext()) {
				String setEntry = (String)iter.next();
				// StringTokenizer treats each '|' as a delimiter and drops empty tokens. "A01||K9"
				// gives A01 and K9, while "A01||" gives only A01, so sa[1] stays null and the key
				// test is left out.
				StringTokenizer st = new StringTokenizer(setEntry,"||");
				String[] sa = new String[2];
				int i = 0;
				while(st.hasMoreTokens()) {

					sa[i] = st.nextToken();
					i = i + 1;
				}
				String sLocnId =sa[0];
				String sInvItemKey =sa[1];
				viewWhereClauseBuilder.appendOpenParenthesis().appendString("YFS_NODEINVENTORYDTL_VW.LOCATION_ID", "=",sLocnId);
				if(!YFCObject.isVoid(sInvItemKey))
				{
					viewWhereClauseBuilder.appendAND().appendString("YFS_NODEINVENTORYDTL_VW.INVENTORY_ITEM_KEY", "=",sInvItemKey);
				}
				viewWhereClauseBuilder.appendCloseParenthesis();
				if (iter.hasNext())
				{
					viewWhereClauseBuilder.appendOR();
				}
			} // while(iter.hasNext())
			viewWhereClauseBuilder.appendCloseParenthesis();
		}
		
		return  YFS_NodeInventoryDtl_VwDBHome.getInstance().listWithWhereUnCommited(oEnv, viewWhereClauseBuilder, Integer.MAX_VALUE );
	}

	/**
	 * Reads view rows with a plain Statement at read-uncommitted isolation. First it builds the
	 * full clause, checks node access and restricts to the user's accessible enterprises. Every
	 * row is mapped through YFS_NodeInventoryDtl_VwDBHome, whichever view was queried.
	 */
	private List getRecordsFromView(YFSContext oEnv, WMSInventoryStruct oInStruct, YFCElement clonedElement, PLTQueryBuilder viewWhereClauseBuilder, YFCEntityDBHome instance) {
		getWhereClauseToQueryView(oEnv, oInStruct, clonedElement, viewWhereClauseBuilder, instance, _oInvUtil.sDSGroupOrgs,_oInvUtil.bApplyDataSecurity);

		// Without access to the node, an empty list is returned and no SQL runs.
		if (!YSCDataAccessPolicyUtil.getInstance(oEnv).validateNodeAndEnterpriseAccess(oEnv, "", (String)(clonedElement.getAttribute("Node")))) {
			return new ArrayList();
		}

		List userAccessibleOrgs = YSCDataAccessPolicyUtil.getInstance(oEnv).getUserAccessibleEnterprises(oEnv);
		if (!YFCObject.isVoid(userAccessibleOrgs)) {
			if (viewWhereClauseBuilder.hasQueryAdded()) {
				viewWhereClauseBuilder.appendAND();
			}
			viewWhereClauseBuilder.appendStringForIN((instance.getTableCode()+".ORGANIZATION_CODE"),
					(String[])userAccessibleOrgs.toArray(new String[userAccessibleOrgs.size()]));
		}		
		// Prepared statements are turned off so getWhereClause returns text with the values
		// written in, which the plain Statement needs.
		viewWhereClauseBuilder.disablePreparedStatement();	
		Statement stmt=null;
		ResultSet rsView = null;
		String sTableCode=instance.getTableCode();
		StringBuffer sbQuery  = new StringBuffer("SELECT "+sTableCode+".* FROM "
		+sTableCode+" "+sTableCode+" ");
		int level=-1;
		sbQuery.append(viewWhereClauseBuilder.getWhereClause());
		List<YFS_NodeInventoryDtl_Vw> oViewRecs=new ArrayList<YFS_NodeInventoryDtl_Vw>();
		try{
			level=YFCEntityDBHome.getTransactionIsolationLevel(oEnv);
			YFCEntityDBHome.setIsolationLevelUncommited(oEnv);
			stmt=YSCMultiSchemaHelper.ConnectionHelper.getConnectionForTableType(oEnv, "TRANSACTION").createStatement();
			_cat.debug("Executing SQL: "+ sbQuery.toString());
			rsView = stmt.executeQuery(sbQuery.toString());           

			if(!YFCObject.isNull(rsView) ) {
				while(rsView.next()) {
					_cat.beginTimer("Getting Object from EACH OF THE RSET record ");
					oViewRecs.add((YFS_NodeInventoryDtl_Vw) YFS_NodeInventoryDtl_VwDBHome.getInstance().getObjectFromRS(oEnv,rsView));
					_cat.endTimer("Getting Object from EACH OF THE RSET record ");
				}
			}

			_cat.debug("Got the list from the RSET. YFS_ONLY_LPN_INVENTORYDTL_VW ");

		}
		catch(SQLException sqe) {
			throw new YFCException(sqe);
		}
		finally{
			try {
				if(level != -1){
					YFCEntityDBHome.resetIsolationLevel(oEnv, level);
				}
				if (rsView != null) {
					rsView.close();
				}
			} catch (SQLException e) {
				throw new YFCException(e);
			}
			YFSEntityDBHome.closeStatement(stmt);
		}   

		return oViewRecs;
	}

	/**
	 * Turns view rows into inventory structs, then loads related data in bulk. LPN headers for
	 * every LPN, parent and outermost number go into lpnCache in chunks of 1000. The inventory
	 * orgs are mapped to catalog orgs, and tags are loaded into oTagMap. The view row list is
	 * emptied as it is read. Rows without an inventory item key but with an LPN are collected as
	 * blank LPN structs unless a serial was passed.
	 */
	private List getListOfInventoryStructs(YFSContext oEnv, 
			List viewRecs,
			YFCElement oTemplateRootNode,
			Set<String> invOrgsSet,
			Map<String, YFS_LPN_Hdr> lpnCache,
			List<WMSInventoryStruct> oAllBlankLpnStructs,
			Map<String, YFS_Inventory_Tag> oTagMap,
			boolean isSerialPassed){

		Map<String, String> oOrgMap = new HashMap<String, String>();
		Set<String> oTagSet = new HashSet<String>();
		List<WMSInventoryStruct> oAllInventory = new ArrayList<WMSInventoryStruct>();
		Set<String> allLpnSet = new HashSet<String>();
		// Each visited record is at index 0 when it is read, because the one before it was
		// removed. set(0, null) therefore clears the current record before iter.remove drops it,
		// so the list must support set and removal.
		for(Iterator iter=viewRecs.iterator();iter.hasNext();){
			YFS_NodeInventoryDtl_Vw viewRec = (YFS_NodeInventoryDtl_Vw)iter.next();
			WMSInventoryStruct oStruct = new WMSInventoryStruct();

			populateInvStructFromView(viewRec, oStruct);

			if (!YFCObject.isVoid(oStruct.sLPN)) {
				allLpnSet.add(oStruct.sLPN);
				allLpnSet.add(oStruct.sParentLPN);
				allLpnSet.add(oStruct.sOuterMostLPN);
			}
			
			// Only rows with an inventory item key count as inventory and feed the org and tag
			// lookups.
			if (!YFCUtils.isVoid(viewRec.getInventory_Item_Key())) {
				if(!YFCCommon.isVoid(invOrgsSet)) {
					invOrgsSet.add(viewRec.getOrganization_Code());
				}
				if(!YFCCommon.isVoid(oStruct.sInventoryTagKey)) {
					oTagSet.add(oStruct.sInventoryTagKey);
				}
				oAllInventory.add(oStruct);
			} else if ((!YFCCommon.isVoid(oStruct.sLPN)) && (!isSerialPassed)) {
				oAllBlankLpnStructs.add(oStruct);
			}
			viewRecs.set(0, null);
			iter.remove();
		}
		List<YFS_LPN_Hdr> lpnHdrlist = null;
		if (allLpnSet.size() > 0) {
			List<String> subList = null;
			List allLpnList = new ArrayList(allLpnSet);
			// Each pass queries up to 1000 LPN numbers and then clears that part of the list, so
			// the loop ends once every number has been queried.
			do {
				if (allLpnList.size() <= 1000) {
					subList = allLpnList.subList(0, allLpnList.size());
				} else {
					subList = allLpnList.subList(0, 1000);
				}
				PLTQueryBuilder lpnBuilder = new PLTQueryBuilder();
				lpnBuilder.appendStringForIN("YFS_LPN_HDR.LPN_NO", subList.toArray(new String[subList.size()]));

				lpnHdrlist =  YFS_LPN_HdrDBHome.getInstance().listWithWhereUnCommited(oEnv, lpnBuilder, Integer.MAX_VALUE);
				for (Iterator<YFS_LPN_Hdr> itr = lpnHdrlist.iterator(); itr.hasNext();) {
					YFS_LPN_Hdr oHdr = (YFS_LPN_Hdr) itr.next();
					lpnCache.put(oHdr.getLPN_No(), oHdr);
				}
				subList.clear();
			} while (!allLpnList.isEmpty());
		}

		// The struct-based path passes null for invOrgsSet, so catalog orgs and tags are not
		// loaded there.
		if(!YFCCommon.isVoid(invOrgsSet) && invOrgsSet.size() > 0 ) {
			PLTQueryBuilder builder = getOrgCodeInClause(invOrgsSet);
			List oOrgList = YFS_OrganizationDBHome.getInstance().listWithWhereUnCommited(oEnv, builder, Integer.MAX_VALUE);

			for(int i = 0; i < oOrgList.size(); i++) {
				YFS_Organization oOrg = (YFS_Organization) oOrgList.get(i);
				oOrgMap.put(oOrg.getInventory_Organization_Code(), oOrg.getCatalog_Organization_Code());
			}

			populateInvStructsWithCatalogOrgs( oAllInventory, oOrgMap);
		}
		if(!YFCCommon.isVoid(invOrgsSet) && oTagSet.size() > 0) {
			PLTQueryBuilder builder = getInvTagInClause(oTagSet);
			List oTagList = YFS_Inventory_TagDBHome.getInstance().listWithWhereUnCommited(oEnv, builder, Integer.MAX_VALUE);

			for(int i = 0; i < oTagList.size(); i++) {
				YFS_Inventory_Tag oTag = (YFS_Inventory_Tag) oTagList.get(i);
				oTagMap.put(oTag.getInventory_Tag_Key(), oTag);
			}

		}
		return oAllInventory;
	}

	/**
	 * Builds an INVENTORY_TAG_KEY IN clause over the collected tag keys.
	 */
	PLTQueryBuilder getInvTagInClause(Set<String> oTagSet) {
		PLTQueryBuilder builder = YFCEntityDBHome.getWhereClauseForInPS("INVENTORY_TAG_KEY", new ArrayList(oTagSet));
		return builder;
	}

	/**
	 * Builds an ORGANIZATION_CODE IN clause over the collected inventory orgs.
	 */
	PLTQueryBuilder getOrgCodeInClause(Set<String> invOrgsSet) {
		PLTQueryBuilder builder = YFCEntityDBHome.getWhereClauseForInPS("ORGANIZATION_CODE", new ArrayList(invOrgsSet));
		return builder;
	}

	private void populateInvStructsWithCatalogOrgs(List oAllInventory, Map oOrgMap) {
		int iSize = oAllInventory.size();
		for(int i = 0; i < iSize; i++) 
		{
			WMSInventoryStruct oStruct = (WMSInventoryStruct) oAllInventory.get(i);
			// Structs whose org was not returned keep their earlier catalog org value.
			if(oOrgMap.containsKey(oStruct.sInventoryOrgCode))
			{
				oStruct.sCatalogOrgCode = (String) oOrgMap.get(oStruct.sInventoryOrgCode);
			}
		}
	}

	/**
	 * Adds conditions to the view builder in a fixed order: tag subquery, zones, locations,
	 * organizations with consumable orgs, items, serial inventory item keys and data security.
	 * Each is joined with AND when something is already in the builder. Last come the remaining
	 * element attributes through the view home's where-clause builder. Organization and, in
	 * processVMI, ItemID attributes are removed from the element after use so that final step does
	 * not add them again.
	 */
	PLTQueryBuilder getWhereClauseToQueryView(YFSContext oEnv, WMSInventoryStruct oInstruct, YFCElement inpElemToView, PLTQueryBuilder viewWhereClauseBuilder, YFCEntityDBHome instance, String[] sDSGroupOrgs, boolean bApplyDataSecurity) {
		_cat.debug("prepare query from element" + inpElemToView);
		String sViewCode = instance.getTableCode();
		if (! YFCCommon.isVoid(oInstruct.oTagNode)) {
			String sTagTableCode = YFS_Inventory_Tag.getTableCode();
			PLTQueryBuilder oTagBuilder = YFS_Inventory_TagDBHome.getInstance().getWhereClausePS(oInstruct.oTagNode);
			oTagBuilder.disablePreparedStatement();
			if (oTagBuilder.hasQueryAdded()) {
				if (viewWhereClauseBuilder.hasQueryAdded()) {
					viewWhereClauseBuilder.appendAND();
				}
				// The tag filter becomes an INVENTORY_TAG_KEY IN over tag keys that match the
				// input TagDetail.
				String sQueryToGetTag = " (SELECT "+sTagTableCode+".INVENTORY_TAG_KEY from "+sTagTableCode+" WHERE " + oTagBuilder.getWhereClause() + " )";
				viewWhereClauseBuilder.append(sViewCode + ".INVENTORY_TAG_KEY IN(" + sQueryToGetTag + ") ");
			}
		}

		if (oInstruct.sZones != null) {
			if (viewWhereClauseBuilder.hasQueryAdded()) {
				viewWhereClauseBuilder.appendAND();
			}
			viewWhereClauseBuilder.appendStringForIN( sViewCode + ".ZONE_ID", oInstruct.sZones);
		}
		if (oInstruct.sLocations != null) {
			if (viewWhereClauseBuilder.hasQueryAdded()) {
				viewWhereClauseBuilder.appendAND();
			}
			viewWhereClauseBuilder.appendOpenParenthesis();
			QueryBuilderUtil.getInClauseConsideringSizeLimit(sViewCode + ".LOCATION_ID", viewWhereClauseBuilder,  oInstruct.sLocations);
			viewWhereClauseBuilder.appendCloseParenthesis();
		}

		// With no organization filter, consumable-org handling runs over all relationships when it
		// is requested.
		boolean includeConsumableInvOrgs=inpElemToView.getBooleanAttribute("IncludeInventoryFromConsumableInvOrgs", false);
		if (YFCCommon.isVoid(inpElemToView.getAttribute("InventoryOrganizationCode")) && YFCCommon.isVoid(inpElemToView.getAttribute("InventoryOrganizationCodeQryType"))) {
			if(includeConsumableInvOrgs){
				processVMI(oEnv, inpElemToView, sViewCode, viewWhereClauseBuilder, null);            
			}
		} else {
			String op = (!YFCCommon.isVoid(inpElemToView.getAttribute("InventoryOrganizationCodeQryType"))) 
			? inpElemToView.getAttribute("InventoryOrganizationCodeQryType") : "EQ";

			PLTQueryBuilder orgBuilder = new PLTQueryBuilder();
			YFCEntityDBHome.addCondition(orgBuilder, inpElemToView.getAttribute("InventoryOrganizationCode"), null, op,
					(YFS_Organization.getTableCode() + ".ORGANIZATION_CODE"),
					"String", true, false, false, null);	
			if (orgBuilder.hasQueryAdded()) {

				// Up to 1000 matching organizations are read. Their inventory org codes, with any
				// consumable orgs processVMI appends to the same list, form the ORGANIZATION_CODE
				// IN condition.
				List<YFS_Organization> orgList =YFS_OrganizationDBHome.getInstance().listWithWhereUnCommited(oEnv, orgBuilder, 1000 );
				if (orgList.size() > 0) {
					List<String> invOrgs = new ArrayList<String> ();
					Iterator<YFS_Organization> orgIter = orgList.iterator();
					while(orgIter.hasNext()) {
						YFS_Organization oOrg = orgIter.next();
						invOrgs.add(oOrg.getInventory_Organization_Code());
					}
					if(includeConsumableInvOrgs){
						processVMI(oEnv, inpElemToView, sViewCode, viewWhereClauseBuilder, invOrgs);
					}
					if (viewWhereClauseBuilder.hasQueryAdded()) {
						viewWhereClauseBuilder.appendAND();
					}
					viewWhereClauseBuilder.appendStringForIN( sViewCode + ".ORGANIZATION_CODE", (String[])invOrgs.toArray(new String[invOrgs.size()]));

				} else {
					// No matching organization, so no view row can match.
					if (viewWhereClauseBuilder.hasQueryAdded()) {
						viewWhereClauseBuilder.appendAND();
					}
					viewWhereClauseBuilder.append(" (1=2) ");
				}
				// The org attributes are removed from the element here, which also affects any
				// later call that receives the same element.
				if(!YFCCommon.isVoid(inpElemToView.getAttribute("InventoryOrganizationCode"))){
					inpElemToView.removeAttribute("InventoryOrganizationCode");    
				}
				if(!YFCCommon.isVoid(inpElemToView.getAttribute("InventoryOrganizationCodeQryType"))){
					inpElemToView.removeAttribute("InventoryOrganizationCodeQryType");    
				}
			}
		}
		/* Item filter */
		if (!YFCCommon.isVoid(oInstruct.sItems) && oInstruct.sItems.length > 0) {
			// Classification items become an IN on ITEM_ID, chunked by QueryBuilderUtil.
			if (viewWhereClauseBuilder.hasQueryAdded()) {
				viewWhereClauseBuilder.appendAND();
			}
			viewWhereClauseBuilder.appendOpenParenthesis();
			QueryBuilderUtil.getInClauseConsideringSizeLimit(sViewCode + ".ITEM_ID", viewWhereClauseBuilder,  oInstruct.sItems);
			viewWhereClauseBuilder.appendCloseParenthesis();
		}
		// Serial lookups leave their inventory item keys here, so only rows for items that have
		// matching serials are read.
		if (!YFCCommon.isVoid(oInstruct.sInventoryItemKeys) && oInstruct.sInventoryItemKeys.length > 0) {
			_cat.debug("Serial invntory Item Keys");
			if (viewWhereClauseBuilder.hasQueryAdded()) {
				viewWhereClauseBuilder.appendAND();
			}
			viewWhereClauseBuilder.appendOpenParenthesis();
			QueryBuilderUtil.getInClauseConsideringSizeLimit(sViewCode + ".INVENTORY_ITEM_KEY", viewWhereClauseBuilder,  oInstruct.sInventoryItemKeys);
			viewWhereClauseBuilder.appendCloseParenthesis();
		}

		if ((bApplyDataSecurity) && (!YFCCommon.isVoid(sDSGroupOrgs))) {
			if (viewWhereClauseBuilder.hasQueryAdded()) {
				viewWhereClauseBuilder.appendAND();
			}
			viewWhereClauseBuilder.appendStringForIN( sViewCode + ".ORGANIZATION_CODE", sDSGroupOrgs);
		}

		if (viewWhereClauseBuilder.hasQueryAdded()) {
			viewWhereClauseBuilder.appendAND();
		}
		// Whatever attributes remain on the element become view conditions through the home's
		// generic where-clause builder.
		viewWhereClauseBuilder.appendQueryBuilder(instance.getWhereClausePS(inpElemToView));
		/* And do all the other ones in the input elem again by appending to the builder */

		return viewWhereClauseBuilder;
	}

	/**
	 * Widens the organization filter to consumable inventory orgs. With a given org list, the
	 * consumable orgs of its relationships are added to that same list. With none, both sides of
	 * every relationship are collected. When ItemID is given, the item filter becomes a match on
	 * shared GLOBAL_ITEM_ID or on the plain item ID. Nothing changes when no relationship is
	 * found.
	 */
	private void processVMI(YFSContext oEnv, YFCElement inpElemToView, String sViewCode,  PLTQueryBuilder viewWhereClauseBuilder, List<String> invOrgs) {

		PLTQueryBuilder vmiConsumableOrgsQueryBuilder=PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere();
		// A null list leaves the relationship query without a WHERE, so every relationship is
		// read, up to 1000.
		if(!YFCObject.isNull(invOrgs)){
			vmiConsumableOrgsQueryBuilder.appendWhereByDefault();
			vmiConsumableOrgsQueryBuilder.appendStringForIN("INVENTORY_ORGANIZATION", (String[])invOrgs.toArray(new String[invOrgs.size()]));
		}
		List<YFS_Inventory_Org_Relationship> vmiRelations = YFS_Inventory_Org_RelationshipDBHome.getInstance().listWithWhereUnCommited(oEnv, vmiConsumableOrgsQueryBuilder, 1000);
		if(vmiRelations.size() > 0)
		{
			if(YFCObject.isNull(invOrgs)){
				invOrgs =new ArrayList();
				Iterator<YFS_Inventory_Org_Relationship> itr=vmiRelations.iterator();
				while(itr.hasNext()){
					YFS_Inventory_Org_Relationship oRelation = (YFS_Inventory_Org_Relationship)itr.next();
					invOrgs.add(oRelation.getInventory_Organization());
					invOrgs.add(oRelation.getConsumable_Inventory_Org());
				}
			}else{
				Iterator<YFS_Inventory_Org_Relationship> itr=vmiRelations.iterator();
				while(itr.hasNext()){
					YFS_Inventory_Org_Relationship oRelation = (YFS_Inventory_Org_Relationship)itr.next();
					invOrgs.add(oRelation.getConsumable_Inventory_Org());
				}
			}

			// Catalog orgs of every involved inventory org are used to find the requested item
			// (with UOM when given).
			if(!YFCCommon.isVoid(inpElemToView.getAttribute("ItemID"))){
				Set<String> listCatalogOrgs =fillCatalogOrganizationList(oEnv, invOrgs);
				String opItem = (!YFCCommon.isVoid(inpElemToView.getAttribute("ItemIDQryType"))) ? inpElemToView.getAttribute("ItemIDQryType") : "EQ";
				String sUOM = inpElemToView.getAttribute("UnitOfMeasure");
				String opUOM = (!YFCCommon.isVoid(inpElemToView.getAttribute("UnitOfMeasureQryType"))) ? inpElemToView.getAttribute("UnitOfMeasureQryType") : "EQ";
				PLTQueryBuilder itemBuilder = new PLTQueryBuilder();
				YFCEntityDBHome.addCondition(itemBuilder, inpElemToView.getAttribute("ItemID"), null, opItem,
						(YFS_Item.getTableCode() + ".ITEM_ID"),
						"String", false, false, false, null);
				if(!YFCObject.isVoid(sUOM)){
					YFCEntityDBHome.addCondition(itemBuilder, sUOM, null, opUOM,(YFS_Item.getTableCode() + ".UOM"),
							"String", false, false, true, "AND");
				}
				itemBuilder.appendAND().appendStringForIN((YFS_Item.getTableCode()+".ORGANIZATION_CODE"),listCatalogOrgs.toArray(new String[listCatalogOrgs.size()]));
				List<YFS_Item> itmList = YFS_ItemDBHome.getInstance().listWithWhereUnCommited(oEnv, itemBuilder, 1000);
				if (viewWhereClauseBuilder.hasQueryAdded()) {
					viewWhereClauseBuilder.appendAND();
				}
				// Items with a global ID match through any item sharing that ID under the catalog
				// orgs, and items without one match on their own ID; the two parts are joined with
				// OR.
				if(itmList.size()>0){
					Set<String> globalItemIds = new HashSet<String>();
					Set<String> itemIds = new HashSet<String>();

					Iterator<YFS_Item> itmItr= itmList.iterator();

					while(itmItr.hasNext()){
						YFS_Item oItem=itmItr.next();
						if(!YFCObject.isVoid(oItem.getGlobal_Item_Id())){
							globalItemIds.add(oItem.getGlobal_Item_Id());
						}else{
							itemIds.add(oItem.getItem_Id());
						}
					}

					viewWhereClauseBuilder.appendOpenParenthesis();
					boolean blankGTINCatalogSharing=false;
					if(globalItemIds.size()>0){
						viewWhereClauseBuilder.append(sViewCode+".ITEM_ID IN ").appendOpenParenthesis();
						viewWhereClauseBuilder.append(" SELECT YFS_ITEM.ITEM_ID FROM YFS_ITEM YFS_ITEM WHERE ");
						viewWhereClauseBuilder.appendStringForIN("YFS_ITEM.GLOBAL_ITEM_ID", globalItemIds.toArray(new String[globalItemIds.size()]));
						viewWhereClauseBuilder.appendAND().appendStringForIN((YFS_Item.getTableCode()+".ORGANIZATION_CODE"),listCatalogOrgs.toArray(new String[listCatalogOrgs.size()]));
						viewWhereClauseBuilder.appendCloseParenthesis();
						blankGTINCatalogSharing=true;
					}
					if(itemIds.size()>0){
						if(blankGTINCatalogSharing)viewWhereClauseBuilder.appendOR();
						viewWhereClauseBuilder.appendStringForIN(sViewCode+".ITEM_ID", itemIds.toArray(new String[itemIds.size()]));	
					}
					viewWhereClauseBuilder.appendCloseParenthesis();
				}else{
					// No item matched, so the view returns no rows.
					viewWhereClauseBuilder.append(" (1=2) ");
				}
				// ItemID is removed so the generic attribute clause does not add a plain item
				// condition as well.
				inpElemToView.removeAttribute("ItemID");
				inpElemToView.removeAttribute("ItemIDQryType");
			}
		}       
	}

	/**
	 * Reads each inventory org through YCPFactory and collects the catalog org codes; the set
	 * removes repeats.
	 */
	private Set<String> fillCatalogOrganizationList(YFSContext oEnv, List inventoryOrgs ){
		Set<String> lstCatOrgs = new HashSet<String>();
		for (int i=0;i<inventoryOrgs.size();i++){
			String invOrgCode= (String)inventoryOrgs.get(i);

			YFS_Organization oOrganization=YCPFactory.getInstance().getOrganization(oEnv, invOrgCode);

			String catalogOrg=oOrganization.getCatalog_Organization_Code(); 
			lstCatOrgs.add(catalogOrg);

		}
		return lstCatOrgs;
	}

	/**
	 * Groups inventory orgs by their catalog org; for example, orgs A and B sharing catalog C give
	 * C mapped to [A, B].
	 */
	private Map<String, List<String>> fillInventoryCatalogOrganizationMap(YFSContext oEnv, List inventoryOrgs ){
		Map<String, List<String>> inventoryCatalogOrganizationMap=new HashMap<String, List<String>> ();
		for (int i=0;i<inventoryOrgs.size();i++){
			String invOrgCode= (String)inventoryOrgs.get(i);

			YFS_Organization oOrganization=YCPFactory.getInstance().getOrganization(oEnv, invOrgCode);

			String catalogOrg=oOrganization.getCatalog_Organization_Code(); 
			if(!inventoryCatalogOrganizationMap.containsKey(catalogOrg)){
				List invOrgList = new ArrayList();
				invOrgList.add(invOrgCode);
				inventoryCatalogOrganizationMap.put(catalogOrg, invOrgList);
			}
			else{
				List invOrgList = inventoryCatalogOrganizationMap.get(catalogOrg);
				invOrgList.add(invOrgCode);
			}
		}
		return inventoryCatalogOrganizationMap;
	}
	
	/**
	 * Set by getLpnListFromInvList when the API path asked for one LPN and its header was found;
	 * it then replaces the whole LPN list in the output.
	 */
	private WMSInventoryStruct inputLPNStruct = null;
	/**
	 * Merges the input into one attribute map for the view. The root attributes come first, then
	 * Inventory, Receipt and SerialDetail, each overriding same-named earlier values. Blank values
	 * are then dropped, and InventoryItem attributes are added last without that filter. Returns
	 * the requested LPN number, or an empty string when there is no Inventory element.
	 */
	private String createInput(YFSContext oEnv, YFCElement inpElemToView) {

		String sLpn = "";

		Map<String, String> attrMap = new HashMap<String, String>();

		// NodeQryType is removed from the root itself, so the input document is changed.
		_rootNode.removeAttribute("NodeQryType");
		attrMap.putAll(_rootNode.getAttributes());

		YFCElement elem1 =  _rootNode.getChildElement("Inventory");
		Map<String, String> invItemMap = new HashMap<String, String>();
		if (!YFCCommon.isVoid(elem1)) {
			attrMap.putAll(elem1.getAttributes());

			// CaseId is used when given, otherwise PalletId; a non-blank LPNNo overrides both and
			// is removed from the Inventory element.
			sLpn = (YFCCommon.isVoid(elem1.getAttribute("CaseId"))) ? elem1.getAttribute("PalletId") : elem1.getAttribute("CaseId");
			if(!YFCCommon.isVoid(elem1.getAttribute("LPNNo"))){
				sLpn = elem1.removeAttribute("LPNNo");
			}

			YFCElement elem2 = elem1.getChildElement("Receipt");
			if (!YFCCommon.isVoid(elem2)) {
				// A non-negative InventoryAge is processed before the Receipt attributes are
				// copied.
				if (!YFCObject.isVoid(elem2.getAttribute("InventoryAge"))) {
					int iInvAge = elem2.getIntAttribute("InventoryAge", -1);
					if (iInvAge >= 0) {
						_oInvUtil.processInventoryAgeAttribute(oEnv, iInvAge, elem2);
					}
				}
				attrMap.putAll( elem2.getAttributes() );
			}

			YFCElement elem3 = elem1.getChildElement("InventoryItem");
			if (!YFCCommon.isVoid(elem3)) {
				invItemMap =  elem3.getAttributes();
			}
			YFCElement elem4 = elem1.getChildElement("SerialList");
			if (!YFCCommon.isVoid(elem4)) {
				YFCElement elem5 = elem4.getChildElement("SerialDetail");
				if (!YFCCommon.isVoid(elem5)) {
					attrMap.putAll( elem5.getAttributes() );

				}
			}	
		}

		List  lsKeys = new ArrayList(attrMap.keySet());
		for(int i=0;i<lsKeys.size();i++) { 
			if (YFCCommon.isVoid(attrMap.get(lsKeys.get(i)))) {
				attrMap.remove(lsKeys.get(i));
			}
		}
		attrMap.putAll(invItemMap);

		inpElemToView.setAttributes(attrMap);

		// Quantity, LPNNo and LPNType are removed so they do not become view conditions.
		if( !YFCCommon.isVoid( inpElemToView.getAttribute("Quantity") ) ) {
			inpElemToView.removeAttribute("Quantity");
		}
		if( !YFCCommon.isVoid( inpElemToView.getAttribute("LPNNo") ) ) {
			inpElemToView.removeAttribute("LPNNo");
		}         
		if( !YFCCommon.isVoid( inpElemToView.getAttribute("LPNType") ) ) {
			inpElemToView.removeAttribute("LPNType");
		} 
		return sLpn;

	}

	/**
	 * Intersects the LPN type maps of the detail structs. Any detail without an LPN gives an empty
	 * map. For example, {CASE:C1, PALLET:P1} and {CASE:C2, PALLET:P1} give {PALLET:P1}.
	 */
	private Map consolidateLpnMap(List oDetailList) {
		Map<String, String> oLpnTypeMap = new HashMap<String, String>();
		//Find out which LPNS are common for this set of child structures and remove all others
		for (int i = 0; i < oDetailList.size(); i ++) { 
			WMSInventoryStruct oChildStruct = (WMSInventoryStruct) oDetailList.get(i);
			if (YFCCommon.isVoid(oChildStruct.sLPN)) {
				oLpnTypeMap.clear();
				break;
			}
			if (i==0) {
				oLpnTypeMap.putAll(oChildStruct.oLpnTypeMap);
			}
			else {
				// retainAll on the entry set keeps only entries whose type and LPN number both
				// match.
				oLpnTypeMap.entrySet().retainAll(oChildStruct.oLpnTypeMap.entrySet());
			}
		}
		return oLpnTypeMap;
	}

	/**
	 * Copies a view row into the struct. Several fields are copied only when non-blank, so the
	 * struct's default value stays otherwise. The tag key is copied only when the template needs
	 * tags, and the receipt header key is trimmed.
	 */
	private void populateInvStructFromView(YFS_NodeInventoryDtl_Vw viewRec, WMSInventoryStruct oStruct) {

		oStruct.sShipNode = viewRec.getShipnode_Key();
		if (!YFCObject.isVoid(viewRec.getInventory_Item_Key())) {
			oStruct.sInventoryItemKey=viewRec.getInventory_Item_Key();
		}
		oStruct.sZoneId = viewRec.getZone_Id();
		if (!YFCObject.isVoid(viewRec.getLocation_Id())) {
			oStruct.sLocationId = viewRec.getLocation_Id();
		}
		oStruct.sLPNLocationKey = viewRec.getLPN_Location_Key();
		oStruct.sItemId = viewRec.getItem_Id();
		oStruct.sInventoryOrgCode = viewRec.getOrganization_Code();
		oStruct.sEnterpriseCode=oStruct.sInventoryOrgCode;
		oStruct.sProductClass = viewRec.getProduct_Class();
		oStruct.sUOM = viewRec.getUom();
		if(bTagRequired && (!YFCObject.isVoid(viewRec.getInventory_Tag_Key()))){
			oStruct.sInventoryTagKey = viewRec.getInventory_Tag_Key();
		}
		
		if (!YFCObject.isVoid(viewRec.getInventory_Status())) {
			oStruct.sInventoryStatus = viewRec.getInventory_Status();
		}
		if (!YFCObject.isVoid(viewRec.getSegment())) {
			oStruct.sSegment = viewRec.getSegment();
		}
		if (!YFCObject.isVoid(viewRec.getSegment_Type())) {
			oStruct.sSegmentType  = viewRec.getSegment_Type();
		}
		// FIFO number is stored as text.
		oStruct.lFifoNo = String.valueOf(viewRec.getFifo_No()) ;
		oStruct.sCountryOfOrigin = viewRec.getCountry_Of_Origin();
		if (!YFCObject.isVoid(viewRec.getShip_By_Date())) {
			oStruct.oShipByDate = YDate.newDate((viewRec.getShip_By_Date()).getTime());
		}				
		oStruct.sLPNType = viewRec.getLPN_Type();	
		if (!YFCObject.isVoid(viewRec.getLPN_No())) {
			oStruct.sLPN = viewRec.getLPN_No();
		}
		if (!YFCObject.isVoid(viewRec.getLPN_Hdr_Key())) {
			oStruct.sLPNHdrKey = viewRec.getLPN_Hdr_Key();
		}
		if (!YFCObject.isVoid(viewRec.getLpn_Dtl_Key())) {
			oStruct.sLpnDtlKey = viewRec.getLpn_Dtl_Key();
		}
		if (!YFCCommon.isVoid(viewRec.getReceipt_Header_Key())) {
			oStruct.sReceiptHeaderKey = viewRec.getReceipt_Header_Key().trim();
		}
		oStruct.sReceiptNo = viewRec.getReceipt_No();
		if (!YFCCommon.isVoid(viewRec.getReceipt_Date())) {
			oStruct.oReceiptDate = YDate.newDate((viewRec.getReceipt_Date()).getTime());
		}				
		oStruct.dQuantity = viewRec.getQuantity();				
		oStruct.dPendInQty = viewRec.getPend_In_Qty();				
		oStruct.dPendOutQty = viewRec.getPend_Out_Qty();				
		oStruct.sParentLPN = viewRec.getParent_LPN_No();
		oStruct.sOuterMostLPN = viewRec.getOuter_Most_LPN_No();
		
		return;
	}

	/**
	 * Renders one summary struct as LocationInventory. It adds InventoryItem with its Item from
	 * oItemMap, then SummaryAttributes and ItemInventoryDetailList, each only when the template
	 * has that child. The item lookup key uses the same order as makeItemKey: item ID, UOM,
	 * catalog org.
	 */
	private YFCElement populateElementViewMode(YFSContext oEnv,
			YFCElement oRoot,
			YFCElement oLocInvElem, 
			WMSInventoryStruct oStruct, 
			Map oSerialMap, 
			Map<String, YFS_Inventory_Tag> oTagMap,
			Map<String, YFS_Item> oItemMap) {
		//Start Build Location Inventory List
		YFCElement oelem = oStruct.getXML(oRoot.getOwnerDocument(), oLocInvElem, "LocationInventory");

		//Start Build InventoryItem Template
		YFCElement oInvItemTemplate = oLocInvElem.getChildElement("InventoryItem");	

		if (oInvItemTemplate != null) {
			YFCElement oInvItemElem = oStruct.getXML(oRoot.getOwnerDocument(), oInvItemTemplate, "InventoryItem");	

			if (oInvItemElem != null) { 							
				YFCDocument oDoc = oRoot.getOwnerDocument();
				YFCElement itemTemplateElement = oInvItemTemplate.getChildElement("Item");
				YFS_Item oItem = null;
				if (itemTemplateElement != null) {
					oItem = (YFS_Item) oItemMap.get(oStruct.sItemId + oStruct.sUOM + oStruct.sCatalogOrgCode);
					if(oItem != null)  {
						YFCElement itemElm = oItem.getXML(oDoc, itemTemplateElement);
						if (itemElm != null) {
							oInvItemElem.appendChild(itemElm);
						}
					}
				}
				oelem.appendChild(oInvItemElem);
			}		
		}

		YFCElement summaryTemplate = oLocInvElem.getChildElement("SummaryAttributes");
		if (summaryTemplate != null)
			fillSummaryAttrElementViewMode(oEnv, oStruct, oelem, summaryTemplate, oTagMap);


		YFCElement otemplateInvtDetails = oLocInvElem.getChildElement("ItemInventoryDetailList");
		if (otemplateInvtDetails != null)
			fillDetailElementViewMode(oEnv, oStruct, oelem,otemplateInvtDetails, oSerialMap, oTagMap);

		//End Build Location Inventory List

		return oelem;
	}

	/**
	 * Struct-based entry point. The template comes from the template manager for an empty
	 * NodeInventory document, and the input element comes from fillXmlFromInvStruct. No validation
	 * or data security setup runs, so the MaximumRecords, item and location flags keep their
	 * current values. isApiCalled is false, so serials are attached rather than filtered.
	 */
	public void getNodeInventory(YFSContext oEnv, WMSInventoryStruct oInvStruct){
		_cat.beginTimer("getNodeInventory");
		YFCDocument inDoc = YFCDocument.createDocument("NodeInventory");
		_rootNode = inDoc.getDocumentElement();

		YFCDocument templateDoc = YCPTemplateManager.getInstance().getTemplateDocument(oEnv, "getNodeInventory", inDoc);


		// A missing template stops the query with WMS00026.
		if (templateDoc == null)
			throw new YFCException("WMS00026", "getNodeInventory");

		_oInvStruct = oInvStruct;
		YFCElement inElem  = fillXmlFromInvStruct(oInvStruct);
		processGetNodeInventoryFromView(oEnv, oInvStruct, inElem, templateDoc.getDocumentElement(), false, null, null, new ArrayList<WMSInventoryStruct>());
		_cat.endTimer("getNodeInventory");
	}
	/**
	 * Checks the input and sets the flags that choose the view query strategy. The root must be
	 * NodeInventory and Node is required. The MaximumRecords flag is set only for values from 1 to
	 * 500; for example, 600 or 0 leave it false and one full query runs. Location or item counts
	 * as exact when its value is given with no query type or with EQ.
	 */
	private void validateInputXML(YFSContext oEnv) {

		if(!YFCUtils.equals(_rootNode.getNodeName(), "NodeInventory")) {
			YFCException yex = new YFCException("WMS00024");
			yex.setAttribute(YFSSystem.getString(oEnv,"Expected_Node"), "NodeInventory");
			yex.setAttribute(YFSSystem.getString(oEnv,"Found_Node"), _rootNode.getNodeName());
			throw yex;
		}
		if (YFCUtils.isVoid(_rootNode.getAttribute("Node"))) {
			throw new YFCException ("WMS00054");
		}
		int maxRecords = _rootNode.getIntAttribute("MaximumRecords",0);
		_cat.debug("maxRecords passed in the API input is "+maxRecords);
		boolean bMaxRecordsPassedInRange = ((maxRecords>0) && (maxRecords<=500)) ? true : false ;
		this.setMaxRecordsPassed(bMaxRecordsPassedInRange);
		String sLocationId = _rootNode.getAttribute("LocationId");
		String sLocationIdQryType = _rootNode.getAttribute("LocationIdQryType");

		boolean bLocationIDPassed = (!YFCObject.isVoid(sLocationId)) && 
		(YFCObject.isVoid(sLocationIdQryType) || YFCObject.equals(sLocationIdQryType, "EQ"));
		_cat.debug("LocationId passed in the API input is "+bLocationIDPassed);
		this.setLocationInfoPassed(bLocationIDPassed);

		YFCElement invElem = _rootNode.getChildElement("Inventory");
		String sItemID = null;
		String sItemIDQryType = null;
		if (invElem != null) {
			YFCElement invItem = invElem.getChildElement("InventoryItem");
			if (invItem != null){
				sItemID = invItem.getAttribute("ItemID");
				sItemIDQryType = invItem.getAttribute("ItemIDQryType");     		  		
			}
		}

		// The item is read from Inventory/InventoryItem/ItemID, not from the root.
		boolean bItemIDPassed = (!YFCObject.isVoid(sItemID)) && 
		(YFCObject.isVoid(sItemIDQryType) || YFCObject.equals(sItemIDQryType, "EQ"));
		_cat.debug("ItemID passed in the API input is "+bItemIDPassed);
		this.setItemInfoPassed(bItemIDPassed);

	}

	/**
	 * Flags set by validateInputXML and read by queryViewToGetLocationInventory.
	 */
	private boolean _bItemIdPassed = false;

	private boolean _bLocatonIdPassed =false;
	private boolean _bMaxRecordsPassed = false;

	private boolean isLocationInfoPassed(){
		return _bLocatonIdPassed;
	}
	private boolean isItemInfoPassed(){
		return _bItemIdPassed;
	}
	private boolean isMaxRecordsPassed(){
		return (_bMaxRecordsPassed);
	}
	private void setMaxRecordsPassed(boolean bMaxRecordsPassed){
		this._bMaxRecordsPassed = bMaxRecordsPassed;
	}
	private void setLocationInfoPassed(boolean bLocationIDPassed){
		this._bLocatonIdPassed = bLocationIDPassed;
	}
	private void setItemInfoPassed(boolean bItemIDPassed){
		this._bItemIdPassed = bItemIDPassed;
	}

	/**
	 * Data security is turned on only when DataAccessFilter has ApplyDataSecurityFilters equal to
	 * "Y"; the helper then loads the permitted organizations.
	 */
	private void initializeDataSecurityGroups(YFSContext OEnv, YFCElement RootElem) {
		YFCElement dataAccessFilterElem = RootElem.getChildElement("DataAccessFilter");
		if (dataAccessFilterElem != null) {
			String sApplyDataSecurity = dataAccessFilterElem.getAttribute("ApplyDataSecurityFilters");
			if (!YFCObject.isVoid(sApplyDataSecurity) && "Y".equals(sApplyDataSecurity)) {
				_oInvUtil.bApplyDataSecurity = true;
				_oInvUtil.initializeDataSecurityEnterprises(OEnv);
			}
		}
	}
	/**
	 * Set from the template at the start of each processGetNodeInventoryFromView. It decides
	 * whether tag keys are read from view rows and whether the serial query selects
	 * INVENTORY_TAG_KEY.
	 */
	boolean bTagRequired=false;
	/**
	 * Runs one query into the instance lists. It optionally resolves serials first, then queries
	 * the view and converts rows to structs. Serials are filtered or attached, the inventory list
	 * is sorted, and LPN structs are built. Without serial matches or view rows, the instance
	 * lists keep their earlier contents.
	 */
	private void processGetNodeInventoryFromView(YFSContext oEnv, WMSInventoryStruct oInvStruct, YFCElement inElem, 
			YFCElement templateRootNode, boolean isApiCalled, Set<String> invOrgsSet, Map<String, YFS_Inventory_Tag> oTagMap, List<WMSInventoryStruct> oSerialList) {
		List oAllInvList = new ArrayList();
		List<WMSInventoryStruct> oAllBlankLpnStructs = new ArrayList<WMSInventoryStruct>();
		Map<String, YFS_LPN_Hdr> lpnCache = new HashMap<String, YFS_LPN_Hdr>();

		// A serial counts as passed when SerialNo or any SecondarySerial1 to 9 has a value.
		boolean isSerialPassed = ((oInvStruct.oSerialElement != null) && isSerialPassed(oInvStruct.oSerialElement));
		bTagRequired=isTagRequired(templateRootNode);
		_cat.debug("bTagRequired"+bTagRequired);
		if (isSerialPassed) {
			oSerialList.addAll(getSerialStructs(oEnv, templateRootNode, inElem, oInvStruct));
			// No serial matched, so the view is not queried.
			if (oSerialList.size() == 0) return ; //there was no matching serial, no need to Query View
		}
		List oViewRecs = queryViewToGetLocationInventory(oEnv, oInvStruct, inElem, templateRootNode);

		boolean bRecordsFetchedFrmVw = false;
		if (!YFCCommon.isVoid(oViewRecs) && oViewRecs.size() > 0) {
			bRecordsFetchedFrmVw = true;
		}

		if (bRecordsFetchedFrmVw) {
			oAllInvList = getListOfInventoryStructs(oEnv, oViewRecs, templateRootNode , invOrgsSet, lpnCache, oAllBlankLpnStructs, oTagMap, isSerialPassed);
			if (isSerialPassed) { 
				if (!isApiCalled) {
					addSerials(oInvStruct, oAllInvList, oSerialList);
				} else {
					// API path with serials: only inventory structs matching some serial are kept.
					_oAllInvList=filterSerialInventory(oInvStruct, oAllInvList, oSerialList);
				}
			} else {
				if (isApiCalled) {
					YFCElement otemplateInvListElem = WMSInventoryUtil.getChildTemplate(templateRootNode,"LocationInventoryList");
					if (!YFCCommon.isVoid(otemplateInvListElem)) {
						YFCNodeList serialTemplateElemList = otemplateInvListElem.getElementsByTagName("SerialList");
						if ((serialTemplateElemList != null) && (serialTemplateElemList.getLength() > 0)) {
							// Without a serial filter, serials are still loaded when the template
							// shows a SerialList, so the output can list them.
							oSerialList.addAll(getSerialStructs(oEnv, templateRootNode, inElem, oInvStruct));
						}
					}
				}
				this._oAllInvList = oAllInvList;
			}
			// The comparator casts to WMSInventoryStruct, so the list must hold only those.
			Collections.sort(_oAllInvList, new inventoryComparator() );
			if (bRecordsFetchedFrmVw) {
				getLpnListFromInvList(oEnv, oInvStruct.sLPN, isApiCalled, lpnCache, oAllBlankLpnStructs);
			}
		}
	}

	/**
	 * True when the SummaryAttributes or ItemInventoryDetail template has an InventoryTagKey
	 * attribute, or when a TagDetail or TagSummary template element exists.
	 */
	private boolean isTagRequired(YFCElement oTemplateRootNode) {
		boolean bTagRequired=false;
		YFCElement oSummaryTemplate=WMSInventoryUtil.getChildElement(oTemplateRootNode, "SummaryAttributes");
		if(!YFCObject.isVoid(oSummaryTemplate)){
			bTagRequired= oSummaryTemplate.hasAttribute("InventoryTagKey");
		}
		if(!bTagRequired){
			YFCElement oItemInvDetailTemplate=WMSInventoryUtil.getChildElement(oTemplateRootNode, "ItemInventoryDetail");
			if(!YFCObject.isVoid(oItemInvDetailTemplate)){
				bTagRequired= oItemInvDetailTemplate.hasAttribute("InventoryTagKey");
			}
			YFCElement oTagTemplate=null;
			if(!bTagRequired){
				oTagTemplate=WMSInventoryUtil.getChildElement(oTemplateRootNode, "TagDetail");
				if(!YFCObject.isVoid(oTagTemplate)){
					bTagRequired= true ;
				}
				if(!bTagRequired){
					oTagTemplate=WMSInventoryUtil.getChildElement(oTemplateRootNode, "TagSummary");
					if(!YFCObject.isVoid(oTagTemplate)){
						return  true;
					}
				}else{
					return true;
				}
			}else{
				return true;
			}
		}
		return bTagRequired;
	}


	
	/**
	 * Picks one inventory struct per LPN to output, taking inventory rows before blank LPN rows,
	 * so an LPN that holds inventory keeps the inventory row's location data. LPN structs are
	 * built from the cached headers in the HashMap's iteration order, so the LPN list is not
	 * sorted.
	 */
	private void getLpnListFromInvList(YFSContext oEnv, String sLpn, boolean isApiCalled, Map<String, YFS_LPN_Hdr> lpnCache, List<WMSInventoryStruct> oAllBlankLpnStructs) {
		Map<String, WMSInventoryStruct> lpnsAlreadyConsidered = new HashMap<String, WMSInventoryStruct> ();
		getLPNSToBePutIntheOutput(sLpn, isApiCalled, this._oAllInvList, lpnsAlreadyConsidered, lpnCache, true);
		getLPNSToBePutIntheOutput(sLpn, isApiCalled, oAllBlankLpnStructs, lpnsAlreadyConsidered, lpnCache, false);

		WMSInventoryStruct oLpnStruct = null;
		YFS_LPN_Hdr oHdr = null;
		WMSInventoryStruct oStruct = null;
		Collection<YFS_LPN_Hdr> lpnHdrlist = lpnCache.values();
		for (Iterator<YFS_LPN_Hdr> i = lpnHdrlist.iterator(); i.hasNext();) {
			oHdr = i.next();
			if (lpnsAlreadyConsidered.containsKey(oHdr.getLPN_No())) {
				oStruct = lpnsAlreadyConsidered.get(oHdr.getLPN_No());
				oLpnStruct = getLPNStruct(oEnv, oStruct, oHdr);
				// On the API path, the requested LPN is held apart so the output can show it
				// alone.
				if (isApiCalled && YFCObject.equals(oHdr.getLPN_No(), sLpn)) {		//Stuff it to inputLPNStruct
					inputLPNStruct = oLpnStruct;
				} else {
					this._oAllLPNList.add(oLpnStruct);
				}
			}
		}
	}
	
	/**
	 * Fills parent and outermost LPN types from the header cache. For non-blank rows it also
	 * builds a type-to-LPN map. The map holds the row's own LPN, plus its parent when the parent's
	 * type differs, or else the outermost LPN when it differs in number and type. For example,
	 * case C1 in pallet P1 gives {CASE:C1, PALLET:P1}.
	 */
	private void lazyLPNLoading(boolean isApiCalled, Map<String, YFS_LPN_Hdr> lpnCache, WMSInventoryStruct oStruct, boolean notBlank) {
		if (!YFCCommon.isVoid(oStruct.sLPN)) {
			YFS_LPN_Hdr oParentHdr = lpnCache.get(oStruct.sParentLPN);
			if (!YFCCommon.isVoid(oParentHdr)) {
				oStruct.sParentLPNType = oParentHdr.getLPN_Type();
			}
			YFS_LPN_Hdr oOutermostHdr =lpnCache.get(oStruct.sOuterMostLPN);
			if (!YFCCommon.isVoid(oOutermostHdr)) {
				oStruct.sOuterMostLPNType = oOutermostHdr.getLPN_Type();
			}
			if (notBlank) {
				oStruct.oLpnTypeMap = new HashMap<String, String>();			
				oStruct.oLpnTypeMap.put(oStruct.sLPNType, oStruct.sLPN);
				if (!(YFCCommon.isVoid(oStruct.sParentLPN)) && !YFCCommon.equals(oStruct.sParentLPNType, oStruct.sLPNType)) {
					oStruct.oLpnTypeMap.put(oStruct.sParentLPNType, oStruct.sParentLPN);
				} else {
					if (!YFCCommon.equals(oStruct.sOuterMostLPN , oStruct.sLPN) && !YFCCommon.equals(oStruct.sOuterMostLPNType, oStruct.sLPNType)) {
						oStruct.oLpnTypeMap.put(oStruct.sOuterMostLPNType, oStruct.sOuterMostLPN);
					}
				}
			}
		}
	}
	
	/**
	 * Chooses which LPNs to output. With no requested LPN, each distinct outermost LPN is chosen.
	 * On the API path, only the requested LPN is chosen, when a row holds it as its own, parent or
	 * outermost LPN. Otherwise, the LPNs whose parent is the requested one are chosen. The first
	 * struct seen for an LPN wins.
	 */
	private void getLPNSToBePutIntheOutput(String sLpn, boolean isApiCalled, List<WMSInventoryStruct> oInvStructList, Map<String, WMSInventoryStruct> lpnsAlreadyConsidered, Map<String, YFS_LPN_Hdr> lpnCache, boolean notBlank) {
		for (Iterator<WMSInventoryStruct> iter = oInvStructList.iterator(); iter.hasNext();) {
			WMSInventoryStruct oStruct = iter.next();

			lazyLPNLoading(isApiCalled, lpnCache, oStruct, notBlank);
			
			if (YFCObject.isVoid(sLpn)) {
				if (!YFCObject.isVoid(oStruct.sOuterMostLPN) && !lpnsAlreadyConsidered.containsKey(oStruct.sOuterMostLPN)) {
					lpnsAlreadyConsidered.put(oStruct.sOuterMostLPN, oStruct);
				}
			}
			else if (isApiCalled) {
				if ((YFCObject.equals(oStruct.sLPN, sLpn) || YFCObject.equals(oStruct.sParentLPN, sLpn) || YFCObject.equals(oStruct.sOuterMostLPN, sLpn)) && 
						(!lpnsAlreadyConsidered.containsKey(sLpn))) {
					lpnsAlreadyConsidered.put(sLpn, oStruct);  
				}
			}
			else {
				if (YFCObject.equals(oStruct.sParentLPN, sLpn) && (!lpnsAlreadyConsidered.containsKey(oStruct.sLPN))) {
					lpnsAlreadyConsidered.put(oStruct.sLPN, oStruct);  
				}
			}
		}
	}
	
	/**
	 * Builds an LPN struct from the header plus the location and receipt data of the chosen
	 * inventory struct. When the header has a receipt key, it gets a receipt object made from the
	 * struct's receipt values. When it has no loaded LPN location and the struct has a location,
	 * it gets an LPN location object. Both objects, and the header, are marked as loaded and not
	 * new.
	 */
	private WMSInventoryStruct getLPNStruct(YFSContext oEnv, WMSInventoryStruct oStruct, YFS_LPN_Hdr oHdr) {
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
		if (!YFCObject.isVoid(oHdr.getReceipt_Header_Key())) {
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

		if (!oHdr.isLPN_LocationLoaded() && !YFCObject.isVoid(retval.sLocationId)) {
			YFS_LPN_Location oLPNLoc = YFS_LPN_Location.newInstance(oEnv);

			oLPNLoc.setLPN_Location_Key(retval.sLPNLocationKey);
			oLPNLoc.setLocation_Id(retval.sLocationId);
			oLPNLoc.setNode_Key(retval.sShipNode);
			oLPNLoc.setZone_Id(retval.sZoneId);
			oLPNLoc.setOuter_Most_LPN_No(retval.sOuterMostLPN);
			if(YFCLogUtil.isVerboseEnabled())
				_cat.verbose("fillObjectFromLPNHdr : Not Void LocationId " + oLPNLoc);
			oLPNLoc.setNewRecord(false);
			oLPNLoc.setLoadedFlags(true);
			oHdr.setLPN_Location(oLPNLoc);
			if(YFCLogUtil.isVerboseEnabled())
				_cat.verbose("fillObjectFromLPNHdr : Not Void LocationId " + oHdr.isLPN_LocationLoaded());       		  
		}

		oHdr.setNewRecord(false);
		oHdr.setLoadedFlags(true);
		retval.setLPN_Hdr(oHdr);
		return retval;
	}

	/**
	 * Sorts by location ID followed by inventory item key as one string. Ties go to the LPN type
	 * in descending order, then the shorter LPN number, then the lower one. For example, C1 comes
	 * before C10 because it is shorter.
	 */
	private class inventoryComparator implements Comparator {

		public int compare(Object obj1, Object obj2) {
			WMSInventoryStruct oStruct1 = (WMSInventoryStruct)obj1; 
			WMSInventoryStruct oStruct2 = (WMSInventoryStruct)obj2;

			String str1 = oStruct1.sLocationId + oStruct1.sInventoryItemKey;

			String str2 = oStruct2.sLocationId + oStruct2.sInventoryItemKey;

			int result = str1.compareTo(str2);
			if (result == 0) {
				if (!YFCUtils.equals(oStruct1.sLPNType, oStruct2.sLPNType)) {
					result = -(oStruct1.sLPNType.compareTo(oStruct2.sLPNType));
				} else {
					result = (Integer.valueOf(oStruct1.sLPN.length())).compareTo(Integer.valueOf(oStruct2.sLPN.length()));
					if (result ==0)	result = oStruct1.sLPN.compareTo(oStruct2.sLPN);
				}
			}
			return result;
		}
	}

	private List filterSerialInventory(WMSInventoryStruct oInvStruct, List oAllInvList, List oSerialList) {
		// A HashSet drops structs matched by more than one serial; the order it loses is restored
		// by the sort that follows.
		Set<WMSInventoryStruct> oSerialInventoryList = new HashSet<WMSInventoryStruct>();
		for (Iterator oSerialItr = oSerialList.iterator() ; oSerialItr.hasNext(); ) {
			WMSInventoryStruct oTempStruct = (WMSInventoryStruct) oSerialItr.next();
			_cat.debug("Serial Struct :" + oTempStruct);
			Iterator oTempItr = oAllInvList.iterator();
			while(oTempItr.hasNext()) {

				WMSInventoryStruct oTempInv = (WMSInventoryStruct)oTempItr.next();
				_cat.debug("Inventory Struct :" + oTempInv);

				if (equals(oInvStruct, oTempStruct, oTempInv)) {
					oSerialInventoryList.add(oTempInv);
				}

			}
		}
		return new ArrayList<WMSInventoryStruct>(oSerialInventoryList);
	}

	/**
	 * Non-API path: each inventory struct that matches a serial gets the serial element added to
	 * its oSerialList and kept as its latest oSerialElement. A struct not yet in _oAllInvList is
	 * added there; one already present is updated in place.
	 */
	private void addSerials(WMSInventoryStruct oInvStruct, List oAllInvList, List oSerialList) {
		for (Iterator oSerialItr = oSerialList.iterator() ; oSerialItr.hasNext(); ) {
			WMSInventoryStruct oTempStruct = (WMSInventoryStruct) oSerialItr.next();
			_cat.debug("Serial Struct :" + oTempStruct);
			Iterator oTempItr = oAllInvList.iterator();
			while(oTempItr.hasNext()) {

				WMSInventoryStruct oTempInv = (WMSInventoryStruct)oTempItr.next();
				_cat.debug("Inventory Struct :" + oTempInv);

				if (equals(oInvStruct, oTempStruct, oTempInv)) {
					_cat.debug("equals(oTempStruct,oTempInv)"+equals(oInvStruct, oTempStruct,oTempInv));
					if(this._oAllInvList.contains(oTempInv)){
						int i =this._oAllInvList.indexOf(oTempInv);
						WMSInventoryStruct oStruct =(WMSInventoryStruct)this._oAllInvList.get(i);

						if (oStruct.oSerialList == null) {
							oStruct.oSerialList = new ArrayList();
						}
						if (oTempStruct.oSerialElement != null) {
							_cat.debug("oTempStruct.oSerialElement"+oTempStruct.oSerialElement);
							oStruct.oSerialElement = oTempStruct.oSerialElement;
							oStruct.oSerialList.add(oTempStruct.oSerialElement);				
						}
					}
					else{
						if (oTempInv.oSerialList == null) {
							oTempInv.oSerialList = new ArrayList();
						}
						if (oTempStruct.oSerialElement != null) {
							_cat.debug("oTempStruct.oSerialElement"+oTempStruct.oSerialElement);
							oTempInv.oSerialElement = oTempStruct.oSerialElement;
							oTempInv.oSerialList.add(oTempStruct.oSerialElement);				
						}
						this._oAllInvList.add(oTempInv);
					}
				}
			}
		}
	}

	/**
	 * Node and EnterpriseCode are written when the template asks for them.
	 */
	private void setRootAttributes(YFCElement oRootNode, YFCElement templateRootElem, Set invOrgsSet, String sShipNode, String sEnterpriseCode) {

		if (WMSInventoryUtil.isInTemplate("Node", templateRootElem)) {
			oRootNode.setAttribute("Node", sShipNode);
		}
		if (WMSInventoryUtil.isInTemplate("EnterpriseCode", templateRootElem)) {
			oRootNode.setAttribute("EnterpriseCode", sEnterpriseCode);
		}
		// With more than one organization, or none, the attribute is removed instead.
		if (templateRootElem.hasAttribute("InventoryOrganizationCode")) {
			if(YFCObject.equals(invOrgsSet.size(),1L)){
				oRootNode.setAttribute("InventoryOrganizationCode", (String)invOrgsSet.toArray()[0]); 
			}else{
				oRootNode.removeAttribute("InventoryOrganizationCode");
			}
		}
	}

	/**
	 * Splits maxRecords between the summary list and the LPN list, using threshold = maxRecords/2
	 * rounded up. A section whose template is absent counts as zero rows. When both fit, both are
	 * shown in full. Otherwise the smaller section keeps its rows and the other gets the rest, or
	 * each gets half. For example, with max 10, counts 8 and 7 give 5 and 5, counts 3 and 12 give
	 * 3 and 7, and 20 and 20 give 5 and 5.
	 */
	private void handleMaxRecordsDisplayable(int maxRecords, YFCElement otemplateInvListElem,
			YFCElement otemplateLPNList,
			List osummaryList,
			List olpnList,
			Map maxRecordMap) {

		int maxSummary  = 0;
		int maxLPNList  = 0;

		int threshold = (maxRecords%2 == 0) ? maxRecords/2 : (maxRecords/2) + 1; 
		_cat.debug("The Threshold is " + threshold);

		int currSummary = (otemplateInvListElem == null ) ? 0 : ((osummaryList == null ) ? 0 : osummaryList.size());
		int currLPNList = (otemplateLPNList == null ) ? 0 : ((olpnList == null ) ? 0 : olpnList.size());	

		_cat.debug("The Current Values Are : Summary " + currSummary +  " LPN  " + currLPNList);
		if (currSummary + currLPNList <= maxRecords) {
			maxSummary = currSummary;
			maxLPNList = currLPNList;
		} else if (currSummary < maxRecords && currLPNList < maxRecords) {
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
		} else if (currSummary <=  maxRecords && currLPNList >= maxRecords) {
			if (currSummary > threshold) {
				maxSummary = threshold;
				maxLPNList = maxRecords - maxSummary;
			} else {
				maxSummary = currSummary;
				maxLPNList = maxRecords - maxSummary;
			}
		} else if (currLPNList <=  maxRecords && currSummary >= maxRecords) {
			if (currLPNList > threshold) {
				maxSummary = threshold;
				maxLPNList = maxRecords - maxSummary;
			} else {
				maxLPNList = currLPNList;
				maxSummary = maxRecords - maxLPNList;
			}
		} else if (currLPNList > maxRecords && currSummary > maxRecords) {
			maxSummary = threshold;
			maxLPNList = maxRecords - maxSummary;
		}

		// Both keys are stored on every path, so the caller can unbox them.
		maxRecordMap.put("maxSummary", new Integer(maxSummary));
		maxRecordMap.put("maxLPNList", new Integer(maxLPNList));
	}

	/**
	 * When sMultiple is N, the first detail line supplies the summary, including its receipt, LPN
	 * type and tag data; otherwise the summary struct itself does.
	 */
	private void fillSummaryAttrElementViewMode(YFSContext oEnv, WMSInventoryStruct owmsInv, YFCElement oRootElem, 
			YFCElement summaryTemplate, Map<String, YFS_Inventory_Tag> oTagMap) {

		YFCElement osummaryElem = null;
		if (YFCObject.equals(owmsInv.sMultiple, "N")) {
			if (!YFCObject.isNull(owmsInv.oDetailsList) && owmsInv.oDetailsList.size() > 0) {
				WMSInventoryStruct otempInv = (WMSInventoryStruct)owmsInv.oDetailsList.get(0);

				osummaryElem = otempInv.getXML(oRootElem.getOwnerDocument(), summaryTemplate, "SummaryAttributes");
				_oInvUtil.fillReceiptInfoViewMode(oEnv, otempInv, osummaryElem, summaryTemplate);
				_oInvUtil.fillLPNTypeIds(oEnv, otempInv.oLpnTypeMap, osummaryElem);
				_oInvUtil.fillTagElementViewMode(oEnv, osummaryElem, summaryTemplate, otempInv, "TagSummary", oTagMap);
			}
		} else {
			osummaryElem = owmsInv.getXML(oRootElem.getOwnerDocument(), summaryTemplate, "SummaryAttributes");
			_oInvUtil.fillReceiptInfoViewMode(oEnv, owmsInv, osummaryElem, summaryTemplate);
			_oInvUtil.fillLPNTypeIds(oEnv, owmsInv.oLpnTypeMap, osummaryElem);
			_oInvUtil.fillTagElementViewMode(oEnv, osummaryElem, summaryTemplate, owmsInv, "TagSummary", oTagMap);
		}
		oRootElem.appendChild(osummaryElem);
	}

	/**
	 * Variant that takes a default serial element. Details without their own serial element get
	 * it, and tags and serials are filled through the non-view-mode helpers.
	 */
	private void fillDetailElementViewMode(YFSContext oEnv, WMSInventoryStruct owmsInv, YFCElement oRootElem,  
			YFCElement otemplateInvtDetails, Map serialMap, Map<String, YFS_Inventory_Tag> oTagMap, YFCElement oSerialElement) {

		_cat.beginTimer("fillDetailElement");
		YFCElement odetailListElem = oRootElem.createChild("ItemInventoryDetailList");

		if (!YFCObject.isNull(owmsInv.oDetailsList)) {
			if (otemplateInvtDetails.hasAttribute("TotalNumberOfRecords")) {
				odetailListElem.setAttribute("TotalNumberOfRecords", owmsInv.oDetailsList.size());
			}

			for (Iterator oDItr = owmsInv.oDetailsList.iterator(); oDItr.hasNext(); ) {

				YFCElement otemplateInvDetail = otemplateInvtDetails.getChildElement("ItemInventoryDetail");
				WMSInventoryStruct otempInv = (WMSInventoryStruct)oDItr.next();				

				YFCElement odetailsElem = otempInv.getXML(otempInv, oRootElem.getOwnerDocument(), otemplateInvDetail, "", "ItemInventoryDetail");
				if (!YFCObject.isVoid(otempInv.sReceiptNo) || !YFCObject.isVoid(otempInv.sReceiptHeaderKey)) {
					_oInvUtil.fillReceiptInfoViewMode(oEnv, otempInv, odetailsElem, otemplateInvDetail);
				}
				
				if (_cat.isDebugEnabled()) 
					_cat.debug("Before Calling fillSerialList :" + otempInv.oSerialList );
				if ( (!YFCObject.isVoid(oSerialElement)) && (YFCObject.isVoid(otempInv.oSerialElement)) ) {
					otempInv.oSerialElement = oSerialElement;
				}
				if (_cat.isDebugEnabled()) 
					_cat.debug("Before Calling fillSerialList 2:" + otempInv.oSerialList );

				_oInvUtil.fillLPNTypeIds(oEnv, otempInv.oLpnTypeMap, odetailsElem);
				_oInvUtil.fillTagElement(oEnv, odetailsElem, otemplateInvDetail, otempInv, "TagDetail");
				_oInvUtil.fillSerialList(oEnv, otempInv, odetailsElem, otemplateInvDetail, serialMap);

				odetailListElem.appendChild(odetailsElem);

			}
		}
		oRootElem.appendChild(odetailListElem);
		_cat.endTimer("fillDetailElement");

	}

	/**
	 * TotalNumberOfRecords here is the full detail count, not a capped one.
	 */
	private void fillDetailElementViewMode(YFSContext oEnv, WMSInventoryStruct owmsInv, YFCElement oRootElem,  
			YFCElement otemplateInvtDetails, Map serialMap, Map<String, YFS_Inventory_Tag> oTagMap) {

		_cat.beginTimer("fillDetailElement");
		YFCElement odetailListElem = oRootElem.createChild("ItemInventoryDetailList");

		if (!YFCObject.isNull(owmsInv.oDetailsList)) {
			if ( otemplateInvtDetails.hasAttribute("TotalNumberOfRecords")) {
				odetailListElem.setAttribute("TotalNumberOfRecords", owmsInv.oDetailsList.size());
			}

			for (Iterator oDItr = owmsInv.oDetailsList.iterator(); oDItr.hasNext(); ) {

				YFCElement otemplateInvDetail = otemplateInvtDetails.getChildElement("ItemInventoryDetail");
				WMSInventoryStruct otempInv = (WMSInventoryStruct)oDItr.next();				

				YFCElement odetailsElem = otempInv.getXML(otempInv, oRootElem.getOwnerDocument(), otemplateInvDetail, "", "ItemInventoryDetail");
				if (!YFCObject.isVoid(otempInv.sReceiptNo) || !YFCObject.isVoid(otempInv.sReceiptHeaderKey)) {
					_oInvUtil.fillReceiptInfoViewMode(oEnv, otempInv, odetailsElem, otemplateInvDetail);
				}

				if (_cat.isDebugEnabled()) 
					_cat.debug("Before Calling fillSerialList :" + otempInv.oSerialList );
				
				if (_cat.isDebugEnabled()) 
					_cat.debug("Before Calling fillSerialList 2:" + otempInv.oSerialList );

				_oInvUtil.fillLPNTypeIds(oEnv, otempInv.oLpnTypeMap, odetailsElem);
				_oInvUtil.fillTagElementViewMode(oEnv, odetailsElem, otemplateInvDetail, otempInv, "TagDetail", oTagMap);
				_oInvUtil.fillSerialListViewMode(oEnv, otempInv, odetailsElem, otemplateInvDetail, serialMap);

				odetailListElem.appendChild(odetailsElem);

			}

		}
		oRootElem.appendChild(odetailListElem);
		_cat.endTimer("fillDetailElement");

	}


	/**
	 * Adds one LPN element per entry, up to maxRecords, rendered from each struct's LPN header
	 * under the LPN template. The LPN type helper adjusts the template before rendering and the
	 * element after. TotalNumberOfRecords is set to the displayed count.
	 */
	private void fillLPNList(YFSContext oEnv, YFCElement oRootElem, YFCElement otemplateLPNList , List oFirstChildsList, int maxRecords) {
		_cat.beginTimer("fillLPNList");
		if (otemplateLPNList != null) {
			YFCElement oLPNListElem = oRootElem.createChild("LPNList");

			if (otemplateLPNList.hasAttribute("TotalNumberOfRecords")) {
				oLPNListElem.setAttribute("TotalNumberOfRecords",(maxRecords));
			}
			if (oFirstChildsList != null) {
				for (int index=0; index < maxRecords; index++) {
					YFCElement otemplateLPNElem = WMSInventoryUtil.getChildTemplate(otemplateLPNList, "LPN");
					if (otemplateLPNElem != null) {

						WMSLPNTypeHelper.getInstance().massageTemplateElement(oEnv,otemplateLPNElem);

						WMSInventoryStruct otempInv = (WMSInventoryStruct)oFirstChildsList.get(index);
						YFCElement oLPNElem = null;
						if (otempInv.getLPN_Hdr() != null) {
							oLPNElem = otempInv.getLPN_Hdr().getXML(oRootElem.getOwnerDocument(), otemplateLPNElem, "LPN");
						}

						WMSLPNTypeHelper.getInstance().massageOutputElement(oEnv,oLPNElem);

						oLPNListElem.appendChild(oLPNElem);
					}
				}
			}
			oRootElem.appendChild(oLPNListElem);
		}
		_cat.endTimer("fillLPNList");

	}

	/**
	 * True when the primary serial or any secondary serial is given.
	 */
	private boolean isSerialPassed(YFCElement inSerialElement) {
		boolean bPassed = false;  

		if (isPrimarySerialPassed(inSerialElement) || isSecondarySerialPassed(inSerialElement)) {
			bPassed = true;
		}
		return bPassed;
	}

	private boolean isPrimarySerialPassed(YFCElement inSerialElement) {
		boolean bPassed = false;
		if (!YFCObject.isVoid(inSerialElement.getAttribute("SerialNo"))) {
			bPassed = true;
		}
		return bPassed;
	}

	private boolean isSecondarySerialPassed(YFCElement inSerialElement) {
		boolean bPassed = false;
		// Secondary serials are read from SecondarySerial1 through SecondarySerial9.
		for (long j=1; j<=9; j++) {
			String secondSerialNo = inSerialElement.getAttribute("SecondarySerial" + j);
			if (!YFCObject.isVoid(secondSerialNo)) {
				bPassed = true;
				break;
			}
		}
		return bPassed;
	}

	/**
	 * Decides whether a serial struct (oInv1) belongs to an inventory struct (oInv2). Ship node,
	 * LPN type, inventory item key, status, tag, segment, segment type and ship-by date must all
	 * match. Location must match when the serial has no LPN; otherwise the LPN numbers must match.
	 */
	private boolean equals(WMSInventoryStruct inputStruct, WMSInventoryStruct oInv1, WMSInventoryStruct oInv2) {

		if (!YFCObject.equals(oInv1.sShipNode, oInv2.sShipNode)) {
			_cat.debug("unequal sShipNode");
			return false;
		}

		if (YFCObject.isVoid(oInv1.sLPN)) {
			if (!YFCObject.equals(oInv1.sLocationId, oInv2.sLocationId)) {
				_cat.debug("unequal sLocationId");
				return false;
			}
		} else if (!YFCObject.equals(oInv1.sLPN, oInv2.sLPN)) {
			_cat.debug("unequal sLPN");
			return false;
		}
		if (!YFCObject.equals(oInv1.sLPNType, oInv2.sLPNType)) {
			_cat.debug("unequal sLPNType");
			_cat.debug("unequal sLPNType oInv1.sLPNType"+oInv1.sLPNType);
			_cat.debug("unequal sLPNType oInv2.sLPNType"+oInv2.sLPNType);
			return false;
		}
		if (!YFCObject.equals(oInv1.sInventoryItemKey, oInv2.sInventoryItemKey)) {
			_cat.debug("unequal sInventoryItemKey");
			return false;
		}
		if (!YFCObject.equals(oInv1.sInventoryStatus, oInv2.sInventoryStatus)) {
			_cat.debug("unequal sInventoryStatus");
			return false;
		}
		if (!YFCObject.equals(oInv1.sInventoryTagKey, oInv2.sInventoryTagKey)) {
			_cat.debug("unequal sInventoryTagKey");
			return false;
		}
		if (!YFCObject.equals(oInv1.sSegment, oInv2.sSegment)) {
			_cat.debug("unequal sSegment");
			return false;
		}
		if (!YFCObject.equals(oInv1.sSegmentType, oInv2.sSegmentType)) {
			_cat.debug("unequal sSegmentType");
			return false;
		}
		if (!YFCObject.equals(oInv1.oShipByDate, oInv2.oShipByDate)) {
			_cat.debug("unequal oShipByDate");
			return false;
		}
		// FIFO number and country of origin are compared only when the input struct filtered on
		// them.
		if (!YFCObject.isVoid(inputStruct.lFifoNo) && !YFCObject.equals(oInv1.lFifoNo, oInv2.lFifoNo)) {
			_cat.debug("unequal lFifoNo");
			return false;
		}
		if (!YFCObject.isVoid(inputStruct.sCountryOfOrigin) && !YFCObject.equals(oInv1.sCountryOfOrigin, oInv2.sCountryOfOrigin)) {
			_cat.debug("unequal sCountryOfOrigin");
			return false;
		}
		return true;
	}

}
