/*
 * Helps choose which shipment to sort an item into, using the getShipmentList and getWaveList
 * APIs. Each call goes through callApi, which sets an output template for that API name, invokes
 * it and then clears the template. getShipmentToSort asks getShipmentList for shipments whose
 * lines for the item are not pack-complete, oldest first. It walks them until it finds one below
 * status 1300 with an unsorted matching line whose wave isWaveReleased accepts. It then annotates
 * that shipment element with the line's key and sorted quantity and, on the last unit, with
 * ShipmentSortedFlag Y. The _Api field is replaced on every callApi.
 */
package com.pelmevel.wms.business.picking;

import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WMSSortManager
{
	/**
	 * Reassigned on every callApi, so it holds only the client used by the most recent call.
	 */
	YIFApi _Api = null;
	
	private static YFCLogCategory logger =
	        YFCLogCategory.instance(WMSSortManager.class);

	
	
	/**
	 * The input filters on DocumentType '0001', node and enterprise, plus line-level
	 * IsPackComplete 'N' and item, product class and UOM. Results are ordered by Createts and then
	 * ShipmentKey, both ascending, and getShipmentToSort relies on that order to pick the oldest
	 * shipment first.
	 */
	public YFCDocument getShipmentList ( YFSEnvironment env, 
			                            String sEnterpriseCode,
			                            String sShipNode,
			                            String sItemID,
			                            String sProductClass,
			                            String sUOM
			                            ) throws YFSException, Exception 
	{
		Document docOutputGetShipmentist = null;
	     YFCDocument docInputGetShipmentList =YFCDocument.getDocumentFor(  
	                          "<Shipment DocumentType='0001'      >\t"
	                          + " <ShipmentLines>\t<ShipmentLine  IsPackComplete='N' >\t" 
	                          + " </ShipmentLine>\t</ShipmentLines> <OrderBy> <Attribute Name=\"Createts\" Desc=\"N\"  /> <Attribute Name=\"ShipmentKey\" Desc=\"N\" /> </OrderBy>\t</Shipment>"
	                          );
	     YFCElement eShipmentInput = docInputGetShipmentList.getDocumentElement();
	     eShipmentInput.setAttribute("EnterpriseCode", sEnterpriseCode);
	     eShipmentInput.setAttribute("ShipNode", sShipNode);
	     // The literal holds one ShipmentLine, so item(0) is the element that receives the item
	     // filters.
	     YFCElement eShipmentLineInput = (YFCElement) eShipmentInput.getElementsByTagName("ShipmentLine").item(0);
	     eShipmentLineInput.setAttribute("ItemID", sItemID);
	     eShipmentLineInput.setAttribute("ProductClass", sProductClass);
	     eShipmentLineInput.setAttribute("UnitOfMeasure", sUOM);
	     // The template returns the shipment and line quantities and flags that getShipmentToSort
	     // parses.
	     YFCDocument  docTempleteGetShipmentList = YFCDocument.getDocumentFor( 
	    		    "<Shipments> <Shipment DocumentType=\"\" EnterpriseCode=\"\"  SellerOrganizationCode=\"\" ShipMode=\"\" ShipNode=\"\" ShipmentKey=\"\" ShipmentNo=\"\" Status=\"\""
	                + "  SortedQuantity=\"\" PickSortLocation=\"\"  ShipmentSortedFlag=\"\"  TotalQuantity=\"\" >" 
	                + " <ShipmentLines>" 
	                              + " <ShipmentLine SortedQuantity=\"\" ShipmentLineKey=\"\" ItemID=\"\" OriginalQuantity=\"\"  OverShipQuantity=\"\" ProductClass=\"\" Quantity=\"\""  
	                              + "  UnitOfMeasure=\"\"  WaveNo=\"\" />"
	                      + "</ShipmentLines> </Shipment> </Shipments>" 
	                      );
		 docOutputGetShipmentist = callApi( env, "getShipmentList",  docInputGetShipmentList, docTempleteGetShipmentList);
		 return YFCDocument.getDocumentFor(docOutputGetShipmentist);
	}
	
	/**
	 * Returns the oldest open shipment that has an unsorted line for the given item
	 * whose wave is released, or null if there is none.
	 */
	public YFCElement getShipmentToSort ( YFSEnvironment env, 
			                                       String sEnterpriseCode,
			                                       String sShipNode,
			                                       String sItemID,
			                                       String sProductClass,
			                                       String sUOM
			                                       ) throws YFSException, Exception 
	{
		                    YFCElement eShipment = null;
	                        YFCDocument dShipmentList = null;
	                        boolean WaveNoFound = false;
	                        boolean isWaveReleased = false;
	                        String sSortedLineQuantity = "0";
	                        String sWaveNo = "", sShipmentLineKey = "", sShipmentLineSortedQty ="";
	                        double dSortedLineQuantity = Double.parseDouble( sSortedLineQuantity );
		// get the list of shipment sorted by createts
		dShipmentList =  getShipmentList(   env, 
		             sEnterpriseCode, sShipNode, 
		             sItemID, sProductClass, sUOM);
		
        // With no shipment list, null is returned.
        if (YFCCommon.isVoid(dShipmentList ))
        {
        	return eShipment;
        }
        
		YFCNodeList<YFCElement> nodeList = dShipmentList
				.getElementsByTagName("Shipment");

		for (int i = 0; i < nodeList.getLength(); i++) {
			{
				YFCElement elem = (YFCElement) nodeList.item(i);
				WaveNoFound = false;
				String sShipmentStatus = elem.getAttribute("Status");
				// Status is parsed as a number, so a non-numeric status throws
				// NumberFormatException. Example: "1100" gives 1100.0, which is below 1300, so the
				// shipment is examined.
				double dShipmentStatus = Double.parseDouble( sShipmentStatus );
				if ( dShipmentStatus >= 1300.0 ) continue;
				// Called on the shipment element, so only that shipment's own lines are scanned.
				YFCNodeList<YFCElement> ShipmentLineList = elem
						.getElementsByTagName("ShipmentLine");
				for (int j = 0; j < ShipmentLineList.getLength(); j++) {
					YFCElement eShipmentLine = (YFCElement) ShipmentLineList
							.item(j);
					sWaveNo = eShipmentLine
							.getAttribute("WaveNo");

					if (YFCCommon.equals(sItemID, eShipmentLine
							.getAttribute("ItemID"))
							&& YFCCommon
									.equals(
											sProductClass,
											eShipmentLine
													.getAttribute("ProductClass"))
							&& YFCCommon
									.equals(sUOM, eShipmentLine
											.getAttribute("UnitOfMeasure"))) {
						sShipmentLineKey = eShipmentLine
								.getAttribute("ShipmentLineKey");
						sShipmentLineSortedQty = eShipmentLine
								.getAttribute("SortedQuantity");
						String sShipmentLineQuantity = eShipmentLine
								.getAttribute("Quantity");
						// SortedQuantity and Quantity are compared as text. A line with "5" and
						// "5" is fully sorted and skipped.
						if (YFCCommon.equals(sShipmentLineSortedQty,
								sShipmentLineQuantity))
							continue;
						// The first matching unsorted line with no wave ends the line loop with
						// WaveNoFound false, so that shipment is passed over even if later lines
						// have waves.
						if (YFCCommon.isVoid(sWaveNo)) {
							WaveNoFound = false;
						} else {
							WaveNoFound = true;
							// A wave below the released threshold sends the scan on to the
							// shipment's next line.
							isWaveReleased = isWaveReleased(env, sWaveNo, sShipNode);
							if (!WaveNoFound || !isWaveReleased ) continue; // try the next line
						}
						break;
					}

				}
                if (WaveNoFound && isWaveReleased) 
                {
                    //The wave is released for the shipment line. No other line will be 
			        // processed for the shipment.
                    elem.setAttribute("ShipmentLineKey", sShipmentLineKey);
			        elem.setAttribute("ShipmentLineSortedQty", sShipmentLineSortedQty);
			      //Set ShipmentSortedFlag 'Y' if the number of units left to be sorted is one
			        String sTotalQuantity =  elem.getAttribute("TotalQuantity");
			        double dTotalQuantity = Double.parseDouble( sTotalQuantity );
			        String sSortedQuantity =  elem.getAttribute("SortedQuantity");
			        double dSortedQuantity = Double.parseDouble( sSortedQuantity );
			        // Only a flag of exactly "N" can make the shipment the result. "Y" or any
			        // other value moves on to the next shipment.
			        if ( elem.getAttribute("ShipmentSortedFlag").equals("Y") ) { //shipment had already been sorted
			        	continue;
			        } else if ( elem.getAttribute("ShipmentSortedFlag").equals("N") ) {
			        	if ((dTotalQuantity - dSortedQuantity ) == 1)  {
			        		elem.setAttribute("ShipmentSortedFlag", "Y" );
			        	}
                    // The flag and line attributes are set on the returned element only, and this
                    // method does not persist them.
                    eShipment = elem;
                    break;
		       } else {
			        	continue;
			        }
                }
			}
		}
		return eShipment;
	}
	
	
	/**
	 * Queries getWaveList with DocumentType 4001 for one wave at one node. It returns true only
	 * when the first Wave's WaveStatus parses to 1300 or more, and false when there is no output
	 * or no Wave element.
	 */
	private boolean isWaveReleased( YFSEnvironment env, 
	                                       String sWaveNo,
	                                       String sShipNode ) throws YFSException, Exception 
	{
		Document docWave = null;
		boolean isWaveReleased = false;
		YFCDocument docInputWave = YFCDocument.getDocumentFor("<Wave DocumentType=\"4001\" />");
		docInputWave.getDocumentElement().setAttribute("Node", sShipNode);
		docInputWave.getDocumentElement().setAttribute("WaveNo", sWaveNo);
		YFCDocument  docTemplateWave  =  YFCDocument.getDocumentFor( "<WaveList> <Wave WaveStatus=\"\"> </Wave> </WaveList>");
		 docWave = callApi(env, "getWaveList", docInputWave, docTemplateWave);
		 if ( YFCCommon.isVoid(docWave) ) 
		 {
		   return isWaveReleased;
		 }

			Element elem = (Element) docWave.getElementsByTagName("Wave").item(
					0);
			
			if (!YFCCommon.isVoid(elem)) 
			{
				String sWaveStatus =elem.getAttribute("WaveStatus");

				double dWaveStatus = Double.parseDouble(sWaveStatus);
				
				if (dWaveStatus >= 1300.0) 
					return true;
				
			}
			return isWaveReleased;		
	}
	
	/**
	 * Uses getShipmentList filtered by ShipmentKey, with a Shipments-rooted template.
	 */
	public YFCDocument getShipmentDetail( YFSEnvironment env, 
                                                   String sShipmentKey 
                                                   ) throws YFSException, Exception 
    {
    	Document docOutputGetShipmentDetail = null;
         YFCDocument docInputGetShipmentDetail =YFCDocument.getDocumentFor(  
                                                        "<Shipment />"
                                                      ); 
         docInputGetShipmentDetail.getDocumentElement().setAttribute("ShipmentKey", sShipmentKey);
        
        // This template adds AllowOverage, ShipmentClosedFlag and line ActualQuantity and
        // ItemDesc, which the sorting template does not request.
        YFCDocument   docTemplateGetShipmentDetail = YFCDocument.getDocumentFor( 
		"<Shipments><Shipment AllowOverage=\"\"  EnterpriseCode=\"\"  ShipNode=\"\" ShipmentClosedFlag=\"\""
		+ " ShipmentKey=\"\" ShipmentNo=\"\" Status=\"\" ><ShipmentLines>"
		+ "<ShipmentLine ActualQuantity=\"\" ItemDesc=\"\" ItemID=\"\" ProductClass=\"\" Quantity=\"\" UnitOfMeasure=\"\" ></ShipmentLine>"
		+ "</ShipmentLines></Shipment></Shipments>"
   );

         docOutputGetShipmentDetail = callApi( env, "getShipmentList",  docInputGetShipmentDetail, docTemplateGetShipmentDetail);
         return YFCDocument.getDocumentFor(docOutputGetShipmentDetail);
    }

	/**
	 * Returns null without invoking anything when the API name or input is void. A template is set
	 * only when given, and it is cleared by API name after invoke returns. If invoke throws, the
	 * exception propagates before clearApiTemplate runs.
	 */
	private Document callApi( YFSEnvironment env, String ApiName, YFCDocument input, YFCDocument template) throws YFSException, Exception 
	{
		
		Document Output = null;
		if ( YFCCommon.isVoid(ApiName) || YFCCommon.isVoid(input)  ) return Output;
		if (!YFCCommon.isVoid(template)) {
			env.setApiTemplate(ApiName, template.getDocument());
		}
		
		_Api = YIFClientFactory.getInstance().getApi();
		Output = _Api.invoke(env, ApiName, input.getDocument());
		env.clearApiTemplate(ApiName);
		return Output;
	}
	
	public boolean isSingleLineShipment( YFSEnvironment env, 
	                                       String sShipmentKey ) throws YFSException, Exception {
		getShipmentDetail(env,  sShipmentKey );
		
		return true;
	}
}
