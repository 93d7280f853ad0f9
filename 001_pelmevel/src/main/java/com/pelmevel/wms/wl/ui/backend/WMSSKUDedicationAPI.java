/*
 * Answers UI back-end requests for SKU dedication and location maintenance, each public method
 * taking and returning an XML document. The item methods run the listItem entity API for the input
 * item, then look up item UOM rows or package break-ups for each item returned. The organization
 * methods read the organization and org-enterprise tables through SQL conditions built by
 * PLTQueryBuilder helpers, and appendEnterpriseList places that org-enterprise list under
 * MasterData of documents built by the superclass. The location methods turn inventory checks or
 * an EXISTS count into Y/N flags.
 */
package com.pelmevel.wms.wl.ui.backend;

import com.pelmevel.shared.dbclasses.YFS_Item_UOMDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.wms.business.wl.WMSSKUDedicationValidate;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSSKUDedicationAPI extends YCPGenericMasterData {

	/**
	 * Throws YFCException with code YCP0042 when the document or its root element is missing, so
	 * callers can read the root without a null check; the four item-oriented APIs call it first.
	 */
	private void validateInputXML(YFCDocument inDoc) {
		if (null == inDoc || inDoc.getDocumentElement() == null) {
			throw new YFCException("YCP0042");
		}
	}

	/**
	 * This Api would return the SKU Dedication validation result for the given input.
	 * @param inDoc input document
	 * @return validation output document
	 */
	public YFCDocument getSKUDedicationValidate(YFCDocument inDoc) {

		YFCDocument outDoc = null;
		validateInputXML(inDoc);
		WMSSKUDedicationValidate oLoc = new WMSSKUDedicationValidate();
		// Hands the whole input, together with the current context, to WMSSKUDedicationValidate
		// and returns its document unchanged.
		outDoc = oLoc.getSKUDedicationValidate(getContext(), inDoc);

		return outDoc;
	}

	/**
	 * This API is responsible to get the item UOMs available for a given org, item and enterprise combination.
	 * Each UOM will contain package break up.
	 */
	public YFCDocument listItemUOM(YFCDocument inDoc) {

		validateInputXML(inDoc);

		// Keys are YFS_Item_UOM objects gathered from every item's break-up, so a UOM that several
		// items share appears once, by the map's key equality.
		Map oUOMList = new HashMap();
		// This initial map is replaced by each getPackageBreakUp result and is never read as it
		// stands.
		Map oUOM = new HashMap();
		
		YFCDocument outDoc = YFCDocument.createDocument("ItemUOMList");
		YFCElement oFilterForAPI = inDoc.getDocumentElement();

		// An empty ItemUOM element serves as the output template for every UOM's getXML call.
		YFCDocument tempDoc = YFCDocument.createDocument("ItemUOM");

		YFCDocument itemInDoc = YFCDocument.createDocument("Item");
		YFCElement itemElem = itemInDoc.getDocumentElement();
		itemElem.setAttribute("CallingOrganizationCode", oFilterForAPI.getAttribute("CallingOrganizationCode"));
		itemElem.setAttribute("ItemID", oFilterForAPI.getAttribute("ItemID"));

		YCPTemplateManager.getInstance().appendTemplate(getContext(), "getItemList", itemInDoc);
		// The listItem call runs with the getItemList template appended, and its children are the
		// items matched by CallingOrganizationCode and ItemID.
		YFCDocument oItemDoc = YCPEntityApi.getInstance().invoke(getContext(), "listItem", itemInDoc);
		
		YFCElement oItemElem = oItemDoc.getDocumentElement();
		Iterator j = oItemElem.getChildren();
		while (j.hasNext()) {
			YFCElement oItem = (YFCElement) j.next();
			
			// The break-up is requested per returned item with that item's ID, unit of measure and
			// organization code, plus the input Node.
			oUOM = YCMFactory.getInstance().getUomFactory().getPackageBreakUp(getContext(), oItem.getAttribute("ItemID"), oItem.getAttribute("UnitOfMeasure"), "", oItem.getAttribute("OrganizationCode"), oFilterForAPI.getAttribute("Node"), 0.0);
			oUOMList.putAll(oUOM);
		}
		
		// Only the keys are emitted; when no items are returned, the result is an empty
		// ItemUOMList.
		Iterator i = oUOMList.keySet().iterator();
		while (i.hasNext()) {
			YFS_Item_UOM oItemUOM = (YFS_Item_UOM) i.next();
			outDoc.getDocumentElement().importNode(oItemUOM.getXML(outDoc, tempDoc.getDocumentElement()));
		}
		return outDoc;		
	}
	
	/**
	 * This API is responsible to get Inventory UOM for a given node, item, quantity
	 */
	public YFCDocument getInventoryUOM(YFCDocument inDoc) {

		YFCDocument outDoc = null;
		validateInputXML(inDoc);
		YFCElement oFilterForAPI = inDoc.getDocumentElement();
		// The UnitOfMeasure the caller sends is matched against each item's UOM rows to find which
		// item it belongs to.
		String sUOM = oFilterForAPI.getAttribute("UnitOfMeasure");

		// get list of all the UOM
		YFCDocument oItemInDoc = YFCDocument.createDocument("Item");
		YFCElement oItemInElem = oItemInDoc.getDocumentElement();
		oItemInElem.setAttribute("CallingOrganizationCode", oFilterForAPI.getAttribute("EnterpriseCode"));
		// Reads ItemId here, while listItemUOM reads ItemID, so the two APIs expect differently
		// spelled input attributes.
		oItemInElem.setAttribute("ItemID", oFilterForAPI.getAttribute("ItemId"));
		YCPTemplateManager.getInstance().appendTemplate(getContext(),"getItemList", oItemInDoc);
		YFCDocument oItemOutDoc = YCPEntityApi.getInstance().invoke(getContext(),"listItem", oItemInDoc);
		YFCElement oItemOutElem = oItemOutDoc.getDocumentElement();
		
		if (oItemOutElem != null) {
			for (Iterator i = oItemOutElem.getChildren(); i.hasNext();) {
				YFCElement oItemElem = (YFCElement) i.next();
				PLTQueryBuilder builder = new PLTQueryBuilder();
				// Limits the YFS_Item_UOM select to this item's ItemKey and the input
				// UnitOfMeasure.
				builder = getWhereForItem(builder, sUOM, oItemElem);
				YFS_Item_UOM oItemUOM = YFS_Item_UOMDBHome.getInstance().selectWithWhere(getContext(), builder);
				
				if (oItemUOM != null) {
					// On the first item with a matching UOM row, the input root itself is
					// rewritten, so the caller's document is also changed.
					oFilterForAPI.setAttribute("UnitOfMeasure", oItemElem.getAttribute("UnitOfMeasure"));
					
					// Min and max are scaled by the UOM's quantity. For example, a quantity of 12
					// and a MaxQuantity of 2 give 24. A zero or negative quantity leaves both
					// values unchanged.
					if (oItemUOM.getQuantity() > 0) {
						oFilterForAPI.setAttribute("MaxQuantity", oItemUOM.getQuantity() * oFilterForAPI.getDoubleAttribute("MaxQuantity"));
						oFilterForAPI.setAttribute("MinQuantity", oItemUOM.getQuantity() * oFilterForAPI.getDoubleAttribute("MinQuantity"));
					}
					
					// Only the first matching item is used. If no item matches, the input comes
					// back with only its content reparsed.
					break;
				}
			}
		}
		// Returns a fresh document parsed from the modified root rather than the caller's own
		// document object.
		inDoc = YFCDocument.getDocumentFor(oFilterForAPI.toString());
		return inDoc;
	}
	
	/**
	 * This API is responsible to get the inventory UOM.
	 * @param inDoc input document
	 * @return the input document with the UOM attribute set
	 */
	public YFCDocument getUOM(YFCDocument inDoc) {

		YFCDocument outDoc = null;
		validateInputXML(inDoc);
		YFCElement oFilterForAPI = inDoc.getDocumentElement();
		String sUOM = oFilterForAPI.getAttribute("UnitOfMeasure");

		// get list of all the UOM
		YFCDocument oItemInDoc = YFCDocument.createDocument("Item");
		YFCElement oItemInElem = oItemInDoc.getDocumentElement();
		oItemInElem.setAttribute("CallingOrganizationCode", oFilterForAPI.getAttribute("EnterpriseCode"));
		oItemInElem.setAttribute("ItemID", oFilterForAPI.getAttribute("ItemId"));
		YCPTemplateManager.getInstance().appendTemplate(getContext(),"getItemList", oItemInDoc);
		YFCDocument oItemOutDoc = YCPEntityApi.getInstance().invoke(getContext(),"listItem", oItemInDoc);
		YFCElement oItemOutElem = oItemOutDoc.getDocumentElement();
		if (oItemOutElem != null) {
			for (Iterator i = oItemOutElem.getChildren(); i.hasNext();) {
				YFCElement oItemElem = (YFCElement) i.next();
				PLTQueryBuilder builder = new PLTQueryBuilder();
				builder = getWhereForItem(builder, sUOM, oItemElem);
				YFS_Item_UOM oItemUOM = YFS_Item_UOMDBHome.getInstance().selectWithWhere(getContext(), builder);
				if (oItemUOM != null) {
					// A match sets UOM to the item's own UnitOfMeasure and stops the loop.
					oFilterForAPI.setAttribute("UOM", oItemElem.getAttribute("UnitOfMeasure"));
					break;
				} else {
					// A non-matching item sets UOM to the input UnitOfMeasure as a fallback, which
					// a later match overwrites. With no items, no UOM attribute is set.
					oFilterForAPI.setAttribute("UOM", oFilterForAPI.getAttribute("UnitOfMeasure"));
				}
			}
		}
		inDoc = YFCDocument.getDocumentFor(oFilterForAPI.toString());
		return inDoc;
	}
	
	/**
	 * Produces ITEM_KEY = item's ItemKey AND UOM = sUom, which getInventoryUOM and getUOM both use
	 * to find a single YFS_Item_UOM row.
	 */
	PLTQueryBuilder getWhereForItem(PLTQueryBuilder builder, String sUom,YFCElement itemElem) {

		builder.appendString("ITEM_KEY", "=", itemElem.getAttribute("ItemKey"));
		builder.appendAND();
		builder.appendString("UOM", "=", sUom);

		return builder;
	}

	/**
	 * To get the Catalog Organisation for a given Organisation
	 * @param sSelectedOrganisation
	 */
	private String getCatalogOrganisation(String sSelectedOrganisation) {

		YFS_Organization org = YFS_OrganizationDBHome.getInstance().selectWithPK(getContext(), sSelectedOrganisation);
		if(org != null)
			return org.getCatalog_Organization_Code();
		// An unknown organization yields an empty string rather than null.
		return "";
	}
	
	/**
	 * Looks up the organization by primary key. The InventoryOrganizationCode attribute is set
	 * only when the row exists; otherwise an empty Organization element is returned.
	 */
	public YFCDocument getInventoryOrganization(YFCDocument inDoc) {
		
		YFCDocument outDoc = YFCDocument.createDocument("Organization");
		String sSelectedOrganisation = inDoc.getDocumentElement().getAttribute("OrganizationCode");
		YFS_Organization org = YFS_OrganizationDBHome.getInstance().selectWithPK(getContext(), sSelectedOrganisation);
		
		if(org != null) {
			YFCElement orgElem = outDoc.getDocumentElement();
			orgElem.setAttribute("InventoryOrganizationCode", org.getInventory_Organization_Code());
			
			return outDoc;
		}
		
		return outDoc;
	}
	
	public YFCDocument getInventoryOrgEnterpriseList(YFCDocument inDoc) {

		YFCDocument outDoc = YFCDocument.createDocument(YFS_Org_EnterpriseDBHome.getInstance().getListXMLName());
		String sSelectedOrganisation = inDoc.getDocumentElement().getAttribute("OrganizationCode");
		
		PLTQueryBuilder builder = new PLTQueryBuilder();		
		builder = getWhereForOrgEnt(builder, sSelectedOrganisation);

		// Integer.MAX_VALUE as the row limit makes this return every matching org-enterprise row.
		List orgEnterpriseList = YFS_Org_EnterpriseDBHome.getInstance().listWithWhere(getContext(), builder, Integer.MAX_VALUE);
		Iterator i = orgEnterpriseList.iterator();
		while (i.hasNext()) {
			YFS_Org_Enterprise orgEnterprise = (YFS_Org_Enterprise) i.next();
			// Each row is rendered through the listOrgEnterprise template and appended under the
			// list root named by the table's home.
			YFCElement orgElement = orgEnterprise.getXML(outDoc, getTemplate("listOrgEnterprise").getDocumentElement());
			outDoc.getDocumentElement().appendChild(orgElement);
		}
		return outDoc;
	}

	/**
	 * Builds OrganizationKey = the given code AND EXISTS (select * from yfs_organization ...),
	 * with the subquery's condition supplied by getInnerWhereForOrgEnt.
	 */
	PLTQueryBuilder getWhereForOrgEnt(PLTQueryBuilder builder, String sSelectedOrganisation) {

		builder.appendString(YFS_Org_EnterpriseDBHome.getInstance().getColumnName("OrganizationKey"), "=", sSelectedOrganisation);
		
		builder.appendAND();
		builder.append("EXISTS");
		builder.appendOpenParenthesis();
		builder.append("select * from yfs_organization");
		
		builder.appendQueryBuilder(getInnerWhereForOrgEnt(new PLTQueryBuilder()));
		builder.appendCloseParenthesis();
		
		return builder;
	}
	
	private PLTQueryBuilder getInnerWhereForOrgEnt(PLTQueryBuilder builder) {
		
		// Correlates the subquery with the outer row's EnterpriseOrganizationKey, writing the key
		// column without qualification so that it is resolved inside the subquery.
		builder.append(
				YFS_Org_EnterpriseDBHome.getInstance().getColumnName("OrganizationKey") + "=" +
				YFS_Org_EnterpriseDBHome.getInstance().getTableName() + "." + YFS_Org_EnterpriseDBHome.getInstance().getColumnName("EnterpriseOrganizationKey"));
		
		builder.appendAND();
		// Further requires the OrganizationCode and InventoryOrganizationCode columns of the
		// matched organization row to be equal.
		builder.append(
				YFS_OrganizationDBHome.getInstance().getColumnName("OrganizationCode") + "=" +
				YFS_OrganizationDBHome.getInstance().getColumnName("InventoryOrganizationCode"));

		return builder;
	}
	
	/**
	 * Builds Node = X AND LocationSizeCode = Y AND (EXISTS inventory row OR EXISTS LPN row). Both
	 * EXISTS subqueries are correlated on LocationId and filtered to the same node.
	 */
	PLTQueryBuilder getWhereClauseForLocationInventory(PLTQueryBuilder builder, YFCElement inRoot) {
		
		builder.appendString(YFS_LocationDBHome.getInstance().getTableName() + "." + YFS_LocationDBHome.getInstance().getColumnName("Node"), "=", inRoot.getAttribute("Node"));
		builder.appendAND();
		builder.appendString(YFS_LocationDBHome.getInstance().getTableName() + "." + YFS_LocationDBHome.getInstance().getColumnName("LocationSizeCode"), "=", inRoot.getAttribute("LocationSizeCode"));
		builder.appendAND();
		
		// The outer parentheses keep the OR inside the AND chain. Without them, an LPN match alone
		// would count a location of any node or size code.
		builder.appendOpenParenthesis();
		builder.append("EXISTS");
		builder.appendOpenParenthesis();
		builder.append("SELECT * FROM ");
		builder.append(YFS_Location_InventoryDBHome.getInstance().getTableName());
		builder.appendQueryBuilder(getExistsWhereClause(new PLTQueryBuilder(), YFS_Location_InventoryDBHome.getInstance().getTableName(), inRoot.getAttribute("Node")));
		builder.appendCloseParenthesis();
		
		builder.appendOR();
		
		builder.append("EXISTS");
		builder.appendOpenParenthesis();
		builder.append("SELECT * FROM ");
		builder.append(YFS_LPN_LocationDBHome.getInstance().getTableName());
		builder.appendQueryBuilder(getExistsWhereClause(new PLTQueryBuilder(), YFS_LPN_LocationDBHome.getInstance().getTableName(), inRoot.getAttribute("Node")));
		builder.appendCloseParenthesis();
		builder.appendCloseParenthesis();
		
		return builder;
	}
	
	private PLTQueryBuilder getExistsWhereClause(PLTQueryBuilder builder, String sTableName, String sNode) {
		
		// Column names come from the location table's definition, so the correlation depends on
		// the inventory and LPN tables using the same LocationId and Node column names.
		builder.append(
				sTableName + "." + YFS_LocationDBHome.getInstance().getColumnName("LocationId") + "=" +
				YFS_LocationDBHome.getInstance().getTableName() + "." + YFS_LocationDBHome.getInstance().getColumnName("LocationId"));
		
		builder.appendAND();
		builder.appendString(sTableName + "." + YFS_LocationDBHome.getInstance().getColumnName("Node"), "=", sNode);
		return builder;
	}
	
	public YFCDocument isSizeCodeUpdatable(YFCDocument inDoc) {
		
		YFCElement inRoot = inDoc.getDocumentElement();
		YFCDocument outDoc = YFCDocument.createDocument("LocationSize");
		
		// Counts locations of the given node and size code that hold inventory or LPNs. Any count
		// above zero reports Y.
		int iCount = YFS_LocationDBHome.getInstance().countWithWhere(getContext(), getWhereClauseForLocationInventory(new PLTQueryBuilder(), inRoot));
		if(iCount > 0)
			outDoc.getDocumentElement().setAttribute("IsInventoryLocation", "Y");
		else
			outDoc.getDocumentElement().setAttribute("IsInventoryLocation", "N");
		
		return outDoc;
	}
	
	public boolean getLocationInventoryInformation(YFCElement oLocationElem) {
		
		YFS_Location oLoc = YFS_LocationDBHome.getInstance().selectWithKey(getContext(), oLocationElem);
		// A key that matches no location reports false instead of failing.
		if(YFCObject.isVoid(oLoc))
			return false;
		
		return oLoc.hasInventory();
	}
	
	public boolean getLocationInventoryPendInInformation(YFCElement oLocationElem) {
		
		YFS_Location oLoc = YFS_LocationDBHome.getInstance().selectWithKey(getContext(), oLocationElem);
		if(YFCObject.isVoid(oLoc))
			return false;
		
		// Unlike getLocationInventoryInformation, this calls hasInventory with true.
		return oLoc.hasInventory(true);
	}
	
	public YFCDocument isZoneEditable(YFCDocument inDoc) {

		YFCDocument outDoc = YFCDocument.createDocument("Location");	
		YFCElement oLocationElem = inDoc.getDocumentElement();
		
		// IsPendInLocation comes from hasInventory(true) on the location identified by the input
		// root.
		if(getLocationInventoryPendInInformation(oLocationElem))
			outDoc.getDocumentElement().setAttribute("IsPendInLocation", "Y");		
		else
			outDoc.getDocumentElement().setAttribute("IsPendInLocation", "N");

		return outDoc;
	}
	
	public YFCDocument isLocationSizeCodeUpdatable(YFCDocument inDoc) {

		YFCDocument outDoc = YFCDocument.createDocument("Location");	
		YFCElement oLocationElem = inDoc.getDocumentElement();		
		// IsInventoryLocation comes from plain hasInventory() on the single location identified by
		// the input root.
		if(getLocationInventoryInformation(oLocationElem))
			outDoc.getDocumentElement().setAttribute("IsInventoryLocation", "Y");		
		else
			outDoc.getDocumentElement().setAttribute("IsInventoryLocation", "N");

		return outDoc;
	}
		
	public YFCDocument getVolumeUOM(YFCDocument doc) {
		
		// Passes the caller's document unchanged to the listUom entity API.
		return YCPEntityApi.getInstance().invoke(getContext(), "listUom", doc);
	}
	
	public YFCDocument getModelDocumentWithEnterpriseList(YFCDocument inDoc) {

		// The superclass builds the model document first, and the enterprise list is then merged
		// into its MasterData.
		YFCDocument outDoc = super.getModelDocument(inDoc);		
		appendEnterpriseList(inDoc, outDoc);
		
		return outDoc;
	}
	
	private void appendEnterpriseList(YFCDocument inDoc, YFCDocument outDoc) {
		
		YFCElement inRoot = inDoc.getDocumentElement();
		YFCElement outRoot = outDoc.getDocumentElement();
		YFCElement masterData = outRoot.getChildElement("MasterData", true);
		YFCElement orgEnterpriseList = masterData.getChildElement("OrgEnterpriseList");
		// Removes any existing OrgEnterpriseList so the list appended below is the only one.
		if(!YFCObject.isVoid(orgEnterpriseList)) {
			masterData.removeChild(orgEnterpriseList);
		}
		
		// Copies Node into OrganizationCode on the caller's input, because
		// getInventoryOrgEnterpriseList reads OrganizationCode. The input document stays changed
		// after the call.
		inRoot.setAttribute("OrganizationCode", inRoot.getAttribute("Node"));
		YFCDocument orgEnterpriseListDoc = getInventoryOrgEnterpriseList(inDoc);
		// The list root belongs to another document, so it is imported before being appended to
		// MasterData.
		YFCNode outDocRoot = masterData.importNode(orgEnterpriseListDoc.getDocumentElement());
		masterData.appendChild(outDocRoot);
	}
	
	public YFCDocument getListDocumentWithEnterpriseList(YFCDocument inDoc) {
		
		// Same as the model variant, but starts from the superclass list document.
		YFCDocument outDoc = super.getListDocument(inDoc);	
		appendEnterpriseList(inDoc, outDoc);
		
		return outDoc;
	}

}
