/*
 * Serves putaway master data in two ways. Putaway conditions are read by normalizing the
 * enterprise in the request and passing the request to the listActivityConstraint entity API, and
 * strategies are created through the createPutawayStrategy entity API after a detail check.
 * Strategy and location lists are instead built by direct database queries: a PLTQueryBuilder
 * where clause is assembled from request attributes, every matching row is listed, and each row's
 * XML is appended to a newly created output document. getPutawayConditionDetails reuses
 * getPutawayConditionList, so a change to that method's input handling changes both. Errors are
 * raised as YFCException carrying message codes.
 */
package com.pelmevel.wms.put.ui.backend;

import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Putaway_StrategyDBHome;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Putaway_Strategy;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WMSPutawayAPI extends YCPGenericMasterData
{

	/**
	 * The caller's document is changed in place, because EnterpriseCode is rewritten before the
	 * document goes to the entity API, so the input is not the same afterwards.
	 */
	public YFCDocument getPutawayConditionList(YFCDocument inDoc) {
		
		validateInputXML(inDoc);
		YFCDocument outDoc = null;
		
		YFCElement oFilterForAPI = inDoc.getDocumentElement();
		
		// A blank EnterpriseCode falls back to OwnerOrganizationCode; for example,
		// OwnerOrganizationCode=ORG1 with no enterprise gives EnterpriseCode=ORG1 before the
		// lookup below.
		if (!YFCObject.isVoid(oFilterForAPI.getAttribute("OwnerOrganizationCode")) && 
				YFCObject.isVoid(oFilterForAPI.getAttribute("EnterpriseCode")))
		{
			oFilterForAPI.setAttribute("EnterpriseCode", oFilterForAPI.getAttribute("OwnerOrganizationCode"));
		}

		// Only the attribute's presence is tested here, so an empty value still goes to the
		// lookup, and only a request without the attribute gets YCP0042.
		if(oFilterForAPI.hasAttribute("EnterpriseCode")){
			String sInventoryOrgCode = getInventoryOrganisation(oFilterForAPI.getAttribute("EnterpriseCode"));
			// An organization with no row comes back as an empty string, so it is rejected here
			// with YCP0011 as well.
			if(sInventoryOrgCode.trim().length()==0){
				throw new YFCException("YCP0011");
			}else{
				oFilterForAPI.setAttribute("EnterpriseCode", sInventoryOrgCode);
			}
		}else{
			throw new YFCException("YCP0042");// No organisaton code
		}
		
		// Attaches the getActivityConstraintList template to the request document before that same
		// document is passed to invoke.
		YCPTemplateManager.getInstance().appendTemplate(getContext(),"getActivityConstraintList",inDoc);
		outDoc = YCPEntityApi.getInstance().invoke(getContext(), "listActivityConstraint", inDoc);
		return outDoc;
		
	}

	/**
	 * Rejects a null document, or one without a root element, with the same YCP0042 code used for
	 * a missing enterprise.
	 */
	private void validateInputXML(YFCDocument inDoc) {
		if (inDoc == null || inDoc.getDocumentElement() == null) {
			throw new YFCException("YCP0042");
		}
	}
	
	/**
	 * At least one PutawayStrategyDetail is required under a PutawayStrategyDetails child of the
	 * root. A missing container and an empty container both fail with YCP0131 before any entity
	 * call is made.
	 */
	public YFCDocument createPutawayStrategy(YFCDocument inDoc) {
		YFCElement elemPutawayStrategy = inDoc.getDocumentElement();
		YFCElement elemPutawayStrategyDetails = elemPutawayStrategy.getChildElement("PutawayStrategyDetails");
		YFCNodeList elemPutawayStrategyDetailList = elemPutawayStrategyDetails == null ? null : elemPutawayStrategyDetails.getElementsByTagName("PutawayStrategyDetail");
		if(elemPutawayStrategyDetailList == null || elemPutawayStrategyDetailList.getLength() == 0){
			throw new YFCException("YCP0131");
		}
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(getContext(), "createPutawayStrategy", inDoc);
		return outDoc;
	}
	
	/**
	 * Looks up the organization by primary key and returns its inventory organization code. When
	 * no row exists it returns an empty string, which the caller turns into YCP0011.
	 */
	private String getInventoryOrganisation(String sSelectedOrganisation)
	{
		YFS_Organization org = YFS_OrganizationDBHome.getInstance().selectWithPK(getContext(), sSelectedOrganisation);
		if (org != null)
		{
			return org.getInventory_Organization_Code();
		}
		else 
		{
			return "";
		}
		
	}
	
	
	/**
	 * Runs the list query and narrows the result to the first ActivityConstraint child, which is
	 * re-parsed from its string form into a standalone document.
	 */
	public YFCDocument getPutawayConditionDetails(YFCDocument inDoc){
		YFCDocument outDoc = getPutawayConditionList(inDoc);
		if(outDoc != null){
			YFCElement elem  = outDoc.getDocumentElement().getChildElement("ActivityConstraint");
			if(elem != null) {
				outDoc = YFCDocument.getDocumentFor(elem.getString());
			}else{
				// When nothing matches, the request document is returned in place of an empty
				// result, already carrying the EnterpriseCode rewritten by the list call.
				outDoc = inDoc;
			}
		}
		// A null list result is passed through unchanged as null.
		return outDoc;
	}
	
	
	
	
	/**
	 * The output root copies every request attribute and then gets one child for each matching
	 * strategy row.
	 */
	public YFCDocument getPutawayStrategyList(YFCDocument inDoc) {

		YFCElement inElem = inDoc.getDocumentElement();
		YFCDocument outDoc = YFCDocument.createDocument("PutawayStrategyList");

		outDoc.getDocumentElement().setAttributes(inElem.getAttributes());
		List oList = null;

		if (inElem != null) {
			PLTQueryBuilder builder = new PLTQueryBuilder();
			getWhereForPutAwayStr(builder, inElem);
			// Integer.MAX_VALUE sets no row limit, so every matching strategy is loaded into
			// memory.
			oList = YFS_Putaway_StrategyDBHome.getInstance().listWithWhere(
					getContext(), builder, Integer.MAX_VALUE);
			if (oList != null) {
				Iterator i = oList.iterator();
				while (i.hasNext()) {
					YFS_Putaway_Strategy oPutawayStrategy = (YFS_Putaway_Strategy) i
							.next();

					// Each row is serialized against a new PutawayStrategy template element, and
					// the result is imported under the output root.
					YFCDocument oTempDoc = YFCDocument
							.createDocument("PutawayStrategy");
					YFCElement outElem = oPutawayStrategy.getXML(outDoc,
							oTempDoc.getDocumentElement());
					outDoc.getDocumentElement().importNode(outElem);
				}
			}
		}
		return outDoc;
	}
	
	// Each optional criterion also matches strategies that leave it blank (" ").
	PLTQueryBuilder getWhereForPutAwayStr(PLTQueryBuilder builder ,YFCElement inElem ){
		// Node and EnterpriseCode are always compared for equality. ItemClassification1 to 3 and
		// UOM each add an OR group only when set; for example, ItemClassification1=A adds
		// (ITEM_CLASSIFICATION_1 = 'A' OR ITEM_CLASSIFICATION_1 = ' ').
		builder.appendString("NODE_KEY", "=", inElem.getAttribute("Node"));
		builder.appendAND();
		builder.appendString("ENTERPRISE_CODE", "=", inElem.getAttribute("EnterpriseCode"));
		
		if( !YFCObject.isVoid(inElem.getAttribute("ItemClassification1"))) 
		{
			builder.appendAND();
			builder.appendOpenParenthesis(); 
			builder.appendString("ITEM_CLASSIFICATION_1", "=", inElem.getAttribute("ItemClassification1"));
			builder.appendOR();
			builder.appendString("ITEM_CLASSIFICATION_1", "=", " ");
			builder.appendCloseParenthesis(); 
		}
		if( !YFCObject.isVoid(inElem.getAttribute("ItemClassification2"))) 
		{
			builder.appendAND();
			builder.appendOpenParenthesis(); 
			builder.appendString("ITEM_CLASSIFICATION_2", "=", inElem.getAttribute("ItemClassification2"));
			builder.appendOR();
			builder.appendString("ITEM_CLASSIFICATION_2", "=", " ");
			builder.appendCloseParenthesis(); 
		}
		if( !YFCObject.isVoid(inElem.getAttribute("ItemClassification3"))) 
		{
			builder.appendAND();
			builder.appendOpenParenthesis(); 
			builder.appendString("ITEM_CLASSIFICATION_3", "=", inElem.getAttribute("ItemClassification3"));
			builder.appendOR();
			builder.appendString("ITEM_CLASSIFICATION_3", "=", " ");
			builder.appendCloseParenthesis(); 
		}
		
		if( !YFCObject.isVoid(inElem.getAttribute("UOM"))) 
		{
			builder.appendAND();
			builder.appendOpenParenthesis(); 
			builder.appendString("UOM", "=", inElem.getAttribute("UOM"));
			builder.appendOR();
			builder.appendString("UOM", "=", " ");
			builder.appendCloseParenthesis(); 
		}	
		// Sorting each key column in descending order places a value that compares above the
		// single-space blank ahead of the blank rows for that column.
		builder.appendOrderBy("NODE_KEY DESC,ENTERPRISE_CODE DESC,ITEM_CLASSIFICATION_1 DESC,ITEM_CLASSIFICATION_2 DESC,ITEM_CLASSIFICATION_3 DESC,UOM DESC");
		return builder;
	}
	
	/**
	 * Returns a Locations document with one Location child for each row whose node matches Node
	 * and whose ID is among the Value attributes of the request root's children.
	 */
	public YFCDocument getReteievalStragegyZoneList(YFCDocument inDoc)
	{
		List oList = null;
		YFCElement inElem = inDoc.getDocumentElement();
		YFCDocument outDoc = YFCDocument.createDocument("Locations");
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereForLocation(builder, inElem);
		oList = YFS_LocationDBHome.getInstance().listWithWhere(getContext(), builder, Integer.MAX_VALUE);
		if (oList != null)
		{
			Iterator i = oList.iterator();
			while (i.hasNext())
			{
				YFS_Location oLocation = (YFS_Location) i.next();
				YFCElement elemTemplate = YFCDocument.createDocument("Location").getDocumentElement();
				outDoc.getDocumentElement().importNode(oLocation.getXML(outDoc, elemTemplate));
			}
		}
		return outDoc;
	}

	PLTQueryBuilder getWhereForLocation(PLTQueryBuilder builder, YFCElement inElem)
	{
		builder.appendString("NODE_KEY", "=", inElem.getAttribute("Node"));
		builder.appendAND();
		// The IN list comes from getLocationID and keeps the order of the child elements.
		builder.appendStringForIN("LOCATION_ID", getLocationID(inElem));
		return builder;
	}

	
	/**
	 * Collects the Value attribute of each child element, whatever its tag name, and keeps both
	 * order and duplicates.
	 */
	private  String[] getLocationID(YFCElement ele){
		List<String> locations = new ArrayList<String>();
		 Iterator<YFCElement> itrFst = ele.getChildren();
		 while(itrFst.hasNext()){
			 YFCElement elem = itrFst.next();
			 locations.add(elem.getAttribute("Value"));
		 }
		 String[] locationArray = new String[locations.size()];
		 locations.toArray(locationArray);
		 return locationArray;
	 }
	
	
	
}
