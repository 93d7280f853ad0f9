/*
 * Serves node disposition codes by combining a node's own dispositions with the return
 * dispositions of the calling organization. listNodeDisposition queries both lists. It fills in
 * Description and ProductClass on node entries whose code matches a return code, and adds each
 * unmatched return code as a new NodeDisposition entry. It then attaches the node's inventory
 * statuses as MasterData. saveNodeDisposition reads the return dispositions before the inherited
 * multi-update, then copies the same two attributes onto the saved records.
 */
package com.pelmevel.wms.rcv.ui.backend;

import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Map;

public class WMSNodeDispositionAPI extends YCPGenericMasterData {
	
	/**
	 * Rejects a missing document or root element with error YCP0042 before any attribute is read;
	 * only listNodeDisposition calls it, so saveNodeDisposition runs without this check.
	 */
	private void validateInputXML(YFCDocument inDoc) {
		if(inDoc == null || inDoc.getDocumentElement() == null) {
			throw new YFCException("YCP0042");
		}
	}
	
	public YFCDocument listNodeDisposition(YFCDocument inDoc) {
	    
	    validateInputXML(inDoc);
	    
	    // The node list is fetched as its own document because mergeRecords edits and returns that
	    // same document, which becomes the response.
	    YFCDocument oNodeDispositiononDoc = getIndocForNodeDesposition(inDoc.getDocumentElement());
	    YFCDocument nodeDispositionRecords = invokeAPI("listNodeDisposition", oNodeDispositiononDoc);

	    
	    YFCDocument oReturnDispositiononDoc = getIndocForReturnDesposition(inDoc.getDocumentElement());
	    YFCDocument returnDispostionRecords = invokeAPI("listReturnDisposition", oReturnDispositiononDoc);

	    YFCDocument listDoc = mergeRecords(returnDispostionRecords, nodeDispositionRecords, inDoc.getDocumentElement());
	    //  Replace any MasterData with the inventory statuses of the node
	    YFCElement oldMasterData = listDoc.getDocumentElement().getChildElement("MasterData");
	    if(oldMasterData != null) {
	    	listDoc.getDocumentElement().removeChild(oldMasterData);
	    }
	    // The inventory-status lookup is keyed by the input's NodeKey, while the node-disposition
	    // query used the input's Node attribute.
	    YFCElement oMasterDataElem = getMasterDataElement(inDoc.getDocumentElement().getAttribute("NodeKey"));
	    if(oMasterDataElem != null)
	    	listDoc.getDocumentElement().importNode(oMasterDataElem);

	    return listDoc;
	  }

	  /**
     * Merge records obtained from various sources.
     */
  private YFCDocument mergeRecords(YFCDocument returnDispostionRecords, YFCDocument nodeDispositionRecords, YFCElement oNodeDocInfo){

  	YFCElement nodeDispositionElem = nodeDispositionRecords.getDocumentElement();
  	
  	// Each return disposition is matched by DispositionCode alone; the return query was already
  	// built with the input's DocumentType.
  	for( YFCElement returnDispostion : returnDispostionRecords.getDocumentElement().getChildren() ){

  		if(returnDispostion == null) continue;

  		// Besides answering, the check writes the return entry's Description and ProductClass onto
  		// a matching node entry, so matched codes are updated in place instead of being added
  		// again.
  		boolean hasEntryInNodeDispo = hasEntryInNodeDisposition( returnDispostion, nodeDispositionElem);

  		if(!hasEntryInNodeDispo) {
  			//	Return disposition without a node entry is added as a new NodeDisposition
  			YFCElement importableElem =  YFCDocument.createDocument("NodeDisposition").getDocumentElement();
  			importableElem.setAttributes(returnDispostion.getAttributes());
  			importableElem.setAttribute("EnterpriseCode", oNodeDocInfo.getAttribute("CallingOrganizationCode"));
  		    importableElem.setAttribute("NodeKey", oNodeDocInfo.getAttribute("NodeKey"));
  			// Node is filled from NodeKey as well, so added entries carry the key value in both
  			// attributes.
  			importableElem.setAttribute("Node", oNodeDocInfo.getAttribute("NodeKey"));
  			// Removing the return record's OrganizationCode, Lockid and DispositionKey leaves the
  			// copied descriptive attributes plus the enterprise and node values set above.
  			importableElem.removeAttribute("OrganizationCode");
            importableElem.removeAttribute("Lockid");
  			importableElem.removeAttribute("DispositionKey");
  			nodeDispositionRecords.getDocumentElement().importNode(importableElem);
  		}
  	}
  	return nodeDispositionRecords;
  }

  private YFCDocument getIndocForReturnDesposition(YFCElement	oNodeDespositionIndocElem)
  {
	    YFCDocument oReturnDispositiononDoc = YFCDocument.createDocument("ReturnDisposition");
	    oReturnDispositiononDoc.getDocumentElement().setAttribute("CallingOrganizationCode", oNodeDespositionIndocElem.getAttribute("CallingOrganizationCode"));
	    // The calling organization fills both CallingOrganizationCode and OrganizationCode of the
	    // request.
	    oReturnDispositiononDoc.getDocumentElement().setAttribute("OrganizationCode", oNodeDespositionIndocElem.getAttribute("CallingOrganizationCode"));
	    oReturnDispositiononDoc.getDocumentElement().setAttribute("DocumentType", oNodeDespositionIndocElem.getAttribute("DocumentType"));
	    return oReturnDispositiononDoc;
  }

  private YFCDocument getIndocForNodeDesposition(YFCElement oNodeDespositionIndocElem)
  {
  	YFCDocument oNodeDispositiononDoc;
  	oNodeDispositiononDoc = YFCDocument.createDocument("NodeDisposition");
	oNodeDispositiononDoc.getDocumentElement().setAttribute("EnterpriseCode", oNodeDespositionIndocElem.getAttribute("CallingOrganizationCode"));
	oNodeDispositiononDoc.getDocumentElement().setAttribute("DocumentType", oNodeDespositionIndocElem.getAttribute("DocumentType"));	    
	oNodeDispositiononDoc.getDocumentElement().setAttribute("Node", oNodeDespositionIndocElem.getAttribute("Node"));
  	return oNodeDispositiononDoc;
  }

  private boolean hasEntryInNodeDisposition( YFCElement returnDispostion, YFCElement nodeDispositionElem)
  {
  	String sDespositionCode = returnDispostion.getAttribute("DispositionCode");
  	boolean hasEntry = false;
      // Children without a DispositionCode are skipped, and a null return code never matches. Only
      // the first child whose code equals the return code is updated before the loop stops, so
      // duplicate codes further down the node list stay untouched.
      for(YFCElement Dispostion : nodeDispositionElem.getChildren()) {

    	  if(Dispostion == null) continue;

          if( Dispostion.hasAttribute("DispositionCode") && Dispostion.getAttribute("DispositionCode").equals(sDespositionCode))
	   {
    		  Dispostion.setAttribute("Description", returnDispostion.getAttribute("Description") );
    		  Dispostion.setAttribute("ProductClass", returnDispostion.getAttribute("ProductClass") );
    		  hasEntry = true;
    		  break;
	   }

      }
      return hasEntry;
  }
  
  public YFCElement getMasterDataElement(String sNodeValue) {
	  
	  // Node and NodeKey both receive sNodeValue. The inventory-status result is wrapped under a
	  // new MasterData element, and that wrapper is what gets returned.
	  YFCDocument indoc = YFCDocument.createDocument("InventoryStatus");
	  indoc.getDocumentElement().setAttribute("Node", sNodeValue);
	  indoc.getDocumentElement().setAttribute("NodeKey", sNodeValue);
	  YFCDocument oMasterDataForNodeDisposition = invokeAPI("listInventoryStatus", indoc);
	  YFCDocument oMasterDataDoc = YFCDocument.createDocument("MasterData");
	  YFCElement oMasterElement = oMasterDataDoc.getDocumentElement();
	  oMasterElement.importNode(oMasterDataForNodeDisposition.getDocumentElement());
	  return oMasterElement;
  }
  
  public YFCDocument saveNodeDisposition(YFCDocument inDoc){

	  // The map is built before the update, from the return dispositions for the input's
	  // CallingOrganizationCode and DocumentType.
	  Map<String,YFCElement> returnDispositionCodeMap = getReturnDispositionCodeMap(inDoc);
	  
	  YFCDocument outDoc = super.multiUpdateAPI(inDoc);
	  
	  prepareOutdoc(outDoc,returnDispositionCodeMap);
	  
	  return outDoc;
  }

  private void prepareOutdoc(YFCDocument outDoc, Map<String, YFCElement> returnDispositionCodeMap)
  {
	for (YFCElement nodeDisposition : outDoc.getDocumentElement().getChildren("NodeDisposition")){

		// The key is DocumentType followed by DispositionCode with no separator, e.g. "0003" and
		// "RESTOCK" give "0003RESTOCK". It must be built exactly as in
		// getReturnDispositionCodeMap. An output entry without a match keeps its attributes
		// unchanged.
		String key = nodeDisposition.getAttribute("DocumentType")+nodeDisposition.getAttribute("DispositionCode");
		YFCElement matchingReturnDisposition = returnDispositionCodeMap.get(key);
		if(matchingReturnDisposition == null) continue;
		nodeDisposition.setAttribute("Description", matchingReturnDisposition.getAttribute("Description"));
		nodeDisposition.setAttribute("ProductClass", matchingReturnDisposition.getAttribute("ProductClass"));
	}
  }

  private Map<String, YFCElement> getReturnDispositionCodeMap(YFCDocument inDoc)
  {
	Map<String,YFCElement> returnDispositionCodeMap = new HashMap<String,YFCElement>();
	YFCDocument oReturnDispositiononDoc = getIndocForReturnDesposition(inDoc.getDocumentElement());
	YFCDocument returnDispostionRecords = invokeAPI("listReturnDisposition", oReturnDispositiononDoc);
	
	for( YFCElement returnDisposition : returnDispostionRecords.getDocumentElement().getChildren("ReturnDisposition") ){
		String key = returnDisposition.getAttribute("DocumentType")+returnDisposition.getAttribute("DispositionCode");
		// A later record with the same key replaces the earlier one in the map.
		returnDispositionCodeMap.put(key, returnDisposition);
	}
	return returnDispositionCodeMap;
  }  
}
