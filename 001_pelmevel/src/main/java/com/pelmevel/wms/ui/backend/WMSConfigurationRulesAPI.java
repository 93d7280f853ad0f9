/*
 * Builds the XML documents that the warehouse configuration screens load, on top of the inherited
 * rule-set API. The node list and the enterprise list are combined with a NodeContextFound flag
 * and the default enterprise into one ApplicationTree. Full configuration rules are loaded only
 * when exactly one ship node exists. Document-type lists for the RECEIPT, SHIP and LOAD modules
 * are taken from other application codes and then filtered by base process type. The configuration
 * template is chosen by whether the node is integrated in real time.
 */
package com.pelmevel.wms.ui.backend;

import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.ycp.pm.ui.backend.YCPRuleSetAPI;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

	public class WMSConfigurationRulesAPI extends YCPRuleSetAPI{

/**
 * Logger for the debug dumps of input and output documents in the methods below.
 */
private static YFCLogCategory cat = YFCLogCategory.instance(WMSConfigurationRulesAPI.class);

/**
 * Indexes the direct children of elem by the value of attribName. A later child with the same
 * value replaces an earlier one, so each key holds one element.
 */
private void buildElementToMap(YFCElement elem, Map map, String attribName)
{
	  YFCElement childElem = null;
	  for (Iterator i = elem.getChildren(); i.hasNext();){
		  childElem = (YFCElement) i.next();
		  map.put(childElem.getAttribute(attribName),childElem);
      }	
}

/**
 * Collects the enterprise list of every child node of doc into one map keyed by OrganizationCode,
 * so an organization shared by several nodes is written to the output only once.
 */
private YFCDocument getEnterpriseListForNodes(YFCDocument doc){
	YFCDocument outDoc = YFCDocument.createDocument("OrganizationList");
	YFCElement outElem = outDoc.getDocumentElement();
	
	Map outMap = new HashMap();
	YFCElement childElem = null;
	YFCElement enterpriseListElem = null;
	for (Iterator i = doc.getDocumentElement().getChildren(); i.hasNext();){
		childElem = (YFCElement) i.next();
		enterpriseListElem = getSingleEnterpriseList(childElem); 
		buildElementToMap(enterpriseListElem,outMap,"OrganizationCode");		
    }			
	convertMapToElement( outElem, outMap );
	cat.debug("getEnterpriseListForNodes:outElem.getString()---" + outElem.getString());
	return outDoc;
}

public YFCDocument updateEnterpriseMasterData(YFCDocument inDoc) throws YFCException
{
	YFCElement inElem = inDoc.getDocumentElement();
	cat.debug("updateEnterpriseMasterData:inDoc.getString()---" + inDoc.getString());
	YFCDocument outDoc = YFCDocument.createDocument(
			"MasterData");
	YFCElement outElem = outDoc.getDocumentElement();	
	// Expects the input root to carry a MasterData child holding a ShipNodeList. That list is
	// copied into the output, followed by the enterprise list for the input root.
	YFCElement masterDataElem = inElem.getChildElement("MasterData");
	YFCElement nodeListElem = masterDataElem.getChildElement("ShipNodeList");	
	outElem.appendChild(outElem.importNode(nodeListElem));
	YFCElement enterpriseListElem = getSingleEnterpriseList(inDoc.getDocumentElement());
	outElem.appendChild(outElem.importNode(enterpriseListElem));
	setDefaultEnterpriseForNode(inElem,outElem);
	cat.debug("updateEnterpriseMasterData:outDoc.getString()---" + outDoc.getString());
	return outDoc;
}

private YFCDocument createOutputDocument(YFCDocument inDoc)
{	
	// Copies every attribute of the input root onto the new ApplicationTree root, so the caller's
	// context attributes come back in the response.
	YFCDocument outDoc = YFCDocument.createDocument("ApplicationTree");
	YFCElement outElem = outDoc.getDocumentElement();
	outElem.setAttributes(inDoc.getDocumentElement().getAttributes());
	return outDoc;
}

/**The following method returns the Organizations and the Nodes
 * available for the input, together with the NodeContextFound flag.
 * Input -  inDoc .
 * Output - outDoc (which contains NodeList and Organization List).
 * @param inDoc
 * @return YFCDocument
 * @throws YFCException
 */
public YFCDocument getEnterpriseNodeList(YFCDocument inDoc) throws YFCException
{
	cat.debug("getEnterpriseNodeList:inDoc.getString()---"+inDoc.getString());
	YFCDocument outDoc = createOutputDocument(inDoc);	
	YFCElement outElem = outDoc.getDocumentElement();
	YFCDocument nodesListDoc = getNodeListForOrganization(inDoc);	
	YFCElement enterpriseListElem = getSingleEnterpriseList(inDoc.getDocumentElement());
	// The flag must be computed from the same node list and enterprise list that are attached to
	// the output two lines later.
	boolean nodeContextFound = isNodeContextFound(nodesListDoc,enterpriseListElem);	
	outElem.setAttribute("NodeContextFound",nodeContextFound);	
	updateList(nodesListDoc.getDocumentElement(),outElem,"ShipNodeList");
	updateList(enterpriseListElem,outElem,"OrganizationList");
	setDefaultEnterpriseForNode(inDoc.getDocumentElement(),outElem);
	cat.debug("getEnterpriseNodeList:outDoc.getString()---" + outDoc.getString() );
	return outDoc;
}

public YFCDocument getNodeListForOrganization(YFCDocument inDoc) throws YFCException
{
	// The input is only logged here. The node list comes from getShipNodeList, whatever the input
	// holds.
	YFCElement inElem = inDoc.getDocumentElement();
	cat.debug("getNodeListForOrganization:inElem.getString()---"+inElem.getString());
	YFCDocument outDoc = YFCDocument.createDocument("ShipNodeList");
	YFCElement outElem = outDoc.getDocumentElement();	
	Map outMap = new HashMap();
	List shipNodeList = getShipNodeList();
	for(int i=0;i< shipNodeList.size();i++){
		YFS_Ship_Node shipNode = (YFS_Ship_Node)shipNodeList.get(i);
		YFCDocument nodeDoc = YFCDocument.createDocument("ShipNode");
		YFCElement nodeElem = nodeDoc.getDocumentElement();
		nodeElem.setAttribute("ShipNode",shipNode.getShip_Node());
		// Keyed by ship node code, so two entries with the same code produce a single ShipNode
		// element.
		outMap.put(shipNode.getShip_Node(),nodeElem);
	}
	convertMapToElement(outElem,outMap);
	return outDoc;
}

protected void inheritAttributes(YFCElement input, YFCElement output){
	output.setAttribute("NodeKey", input.getAttribute("NodeKey"));
}

protected String getOrganizationCodeForElement( String orgCode, YFCElement element ) 
{
    // BarCodeTranslation entities are scoped by the NodeKey on the owning document's root rather
    // than by an organization code. All other entities use the inherited rule.
    if( YFCObject.equals( element.getAttribute( "EntityName" ), "BarCodeTranslation" ) )
        return element.getOwnerDocument().getDocumentElement().getAttribute( "NodeKey" );

    return super.getOrganizationCodeForElement( orgCode, element );
}

public YFCDocument getConfigRulesWithNodeMasterData(YFCDocument inDoc)
{
	// Fallback result: a bare wms ApplicationTree with no rules. It is returned when the node
	// count is not exactly one or when no node context is found.
	YFCDocument oOutDoc = YFCDocument.createDocument( "ApplicationTree" );
	YFCElement oOutElem = oOutDoc.getDocumentElement();
	oOutElem.setAttribute("ApplicationCode","wms");
	oOutElem.setAttribute("Icon","com/pelmevel/wms/ui/icons/wms.gif");
	oOutElem.setAttribute("Label","Warehouse_Management");
	YFCDocument nodesListDoc = getNodeListForOrganization(inDoc);	
    int numberOfNodes = nodesListDoc.getDocumentElement().getChildNodes().getLength();				
	if(numberOfNodes == 1)
	{
		// With one node, the enterprise list is looked up for that node's ShipNode element.
		YFCElement enterpriseListElem = getSingleEnterpriseList(nodesListDoc.getDocumentElement().getFirstChildElement());	
		boolean nodeContextFound = isNodeContextFound(nodesListDoc,enterpriseListElem);
		if(nodeContextFound)
		{
			// Mutates the caller's input document: the single enterprise and the node code are
			// stored as OrganizationCode, NodeKey, ShipNode and Node, and getConfigRulesXML then
			// reads them as its context.
			inDoc.getDocumentElement().setAttribute("OrganizationCode",enterpriseListElem.getFirstChildElement().getAttribute("OrganizationCode"));
		  	inDoc.getDocumentElement().setAttribute("NodeKey",nodesListDoc.getDocumentElement().getFirstChildElement().getAttribute("ShipNode"));
		  	inDoc.getDocumentElement().setAttribute("ShipNode",nodesListDoc.getDocumentElement().getFirstChildElement().getAttribute("ShipNode"));
		  	inDoc.getDocumentElement().setAttribute("Node",nodesListDoc.getDocumentElement().getFirstChildElement().getAttribute("ShipNode"));
		  	YFCDocument outDoc = getConfigRulesXML(inDoc);
		  	YFCElement outElem = outDoc.getDocumentElement();
		  	outElem.setAttribute("NodeContextFound",nodeContextFound);
		  	updateList(nodesListDoc.getDocumentElement(),outElem,"ShipNodeList");
		  	updateList(enterpriseListElem,outElem,"OrganizationList");		  	
		  	setDefaultEnterpriseForNode(inDoc.getDocumentElement(),outElem);
		  	return outDoc;
		}
	}	
	return oOutDoc;
}

public YFCDocument getDocumentTypeListForModule( String applCode, String moduleCode, String sBaseProcessType )
{
	YFCDocument outDoc=null;
 	// moduleCode must not be null, because equals is called on it. RECEIPT merges the oms and omr
 	// lists, SHIP uses omd and LOAD uses ydm, each with an empty module code. Any other module
 	// uses the given codes unchanged.
 	if(moduleCode.equals("RECEIPT"))
 	{
 		YFCDocument omsoutDoc =super.getDocumentTypeListForModule( "oms", "", sBaseProcessType );
 		YFCDocument omroutDoc =super.getDocumentTypeListForModule( "omr", "", sBaseProcessType );
 		outDoc=mergeDocuments(omsoutDoc,omroutDoc);
 	}
 	else if(moduleCode.equals("SHIP"))
 	{
 		YFCDocument omdoutDoc =super.getDocumentTypeListForModule( "omd", "", sBaseProcessType );
 		outDoc=omdoutDoc;
 	}
 	else if(moduleCode.equals("LOAD"))
 	{
 		YFCDocument ydmoutDoc =super.getDocumentTypeListForModule( "ydm", "", sBaseProcessType );
 		outDoc=ydmoutDoc;
 	}
 	else
 	{		
 		outDoc=super.getDocumentTypeListForModule( applCode, moduleCode, sBaseProcessType );
 	}
 	
	return filterDocumentTypes(outDoc,sBaseProcessType);	
   
}

/**
 * Drops every document type for which getProcessType finds nothing under the given base process
 * type. A void document is returned as it is.
 */
private YFCDocument filterDocumentTypes(YFCDocument oDocument, String sBaseProcessType)
{	
	if(!YFCCommon.isVoid(oDocument))
	{
		YFCElement elem=null;
		for ( Iterator j = oDocument.getDocumentElement().getChildren(); j.hasNext();)
		{
			elem = ( YFCElement ) j.next();
			if(YFCCommon.isVoid(super.getProcessType(elem.getAttribute("DocumentType"), sBaseProcessType)))
			{
				oDocument.getDocumentElement().removeChild(elem);
			}
		}
	}

	return oDocument;
}

/**
 * If doc1 is void, doc2 is returned. If both are void, the result is null. Otherwise doc1 is the
 * result, and its DocumentType values decide which doc2 elements are treated as new.
 */
private YFCDocument mergeDocuments(YFCDocument doc1,YFCDocument doc2)
{
	if(!YFCCommon.isVoid(doc1))
	{
		// Built from doc1 only and not updated inside the loop, so two doc2 elements with the same
		// new DocumentType both pass the check.
		HashMap oMap = prepareDocumentTypeMap(doc1);
		if(!YFCCommon.isVoid(doc2))
		{
			for ( Iterator j = doc2.getDocumentElement().getChildren(); j.hasNext();)
			{
				YFCElement elem = ( YFCElement ) j.next();
				if(!oMap.containsKey(elem.getAttribute("DocumentType")))
				{
					doc1.getDocumentElement().importNode(elem);
				}
			
			}		
		}
		return doc1;
	}
	else if(!YFCCommon.isVoid(doc2))
		return doc2;
	return null;
}

private HashMap prepareDocumentTypeMap(YFCDocument oDocument)
{
	// Used as a set of DocumentType values; each key maps to itself.
	HashMap oMap = new HashMap();
	if(!YFCCommon.isVoid(oDocument))
	{
		YFCElement elem=null;
		for ( Iterator j = oDocument.getDocumentElement().getChildren(); j.hasNext();)
		{
			elem = ( YFCElement ) j.next();
			if(!oMap.containsKey(elem.getAttribute("DocumentType")))
			{
				oMap.put(elem.getAttribute("DocumentType"),elem.getAttribute("DocumentType"));
			}
		}				
	}
	return oMap;
	
}

/**
 * Returns whether the given node (or the first listed node when none is given)
 * is integrated in real time.
 */
private boolean isRealTimeIntegratedNode(YFCElement inElem){
		// A void NodeKey falls back to the ShipnodeKey of the first ShipNode returned by
		// listShipNode, called with an empty ShipNode filter.
		String ShipNode =inElem.getAttribute("NodeKey");
		YFCDocument inputDoc = YFCDocument.createDocument("ShipNode");
		if(YFCObject.isVoid(ShipNode)){
			YFCDocument listShipNode = invokeAPI("listShipNode", inputDoc);
			ShipNode = listShipNode.getDocumentElement().getChildElement("ShipNode").getAttribute("ShipnodeKey");
		}
		inputDoc.getDocumentElement().setAttribute("ShipnodeKey", ShipNode);
		YFCDocument outputDoc = invokeAPI("getShipNode", inputDoc);
		// Reads the DcmIntegrationRealTime flag of the resolved node from the getShipNode result.
		boolean bRealTimeIntegratedNode = outputDoc.getDocumentElement().getBooleanAttribute("DcmIntegrationRealTime");
		return bRealTimeIntegratedNode;
	
}


 public YFCDocument getConfigurationTemplate( YFCDocument inXML ) 
	throws YFCException {
		// For example, application code wms gives template wms_config for a real-time node and
		// nonwms_config otherwise.
		String applicationCode = getApplicationCode( inXML );
		boolean bRealTimeIntegratedNode=isRealTimeIntegratedNode(inXML.getDocumentElement());
		if(bRealTimeIntegratedNode)
			return super.getResourceTemplate( applicationCode + "_config" );
	
		return super.getResourceTemplate( "non" + applicationCode + "_config" );
}

}
