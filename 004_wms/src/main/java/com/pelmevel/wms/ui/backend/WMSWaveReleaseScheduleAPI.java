package com.pelmevel.wms.ui.backend;

import com.pelmevel.util.YFSServlet;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;

public class WMSWaveReleaseScheduleAPI extends YFSServlet {
	private static YFCLogCategory cat = YFCLogCategory.instance("WMSWaveReleaseScheduleAPI");

	/**
	 * Obtains the list of all shipment groups using listShipmentGroup API with the
	 * following template:
	 * 
	 *  <ShipmentGroup Description="" CalendarKey="" SeqNo="" />
	 *  
	 * It then obtains calendar information (which includes actual release schedule)
	 * by invoking getCalendar API for each of the shipment group and appends it to 
	 * the listShipmentGroup output. Finally it fetches the ship node using
	 * getShipNode API and copies its DelayedInventoryAllocationSupport and
	 * WaveShortageHandlingType attributes to the root of the output.
	 *  
	 * @param YFCDocument inDoc the input document
	 * @return YFCDocument the template driven document containing shipment groups , 
	 * calendar and shipnode information
	 */
	public YFCDocument getWaveReleaseSchedule (YFCDocument inDoc) {
		// The three steps must run in this order. The later two add to the document this call
		// returns, and the sort happens before any calendar is imported.
		YFCDocument doc = getShipmentGroups(inDoc);
		
		appendCalendars(doc);
		
		appendShipNode(doc,inDoc);
		
		// The guard avoids serializing the whole document when debug logging is off.
		if (cat.isDebugEnabled())  cat.debug("getWaveReleaseSchedule returning following document: " +doc.getString());
		return doc;
	}
	
	/**
	 * This method will extract all the shipment groups using listShipmentGroup
	 * with the following template <ShipmentGroup Description="" CalendarKey="" SeqNo="" />
	 * It sorts them based on SeqNo to present the sorted view to the end user.
	 *  
	 * @param YFCDocument inDoc the input document
	 * @return YFCDocument the output document which contains list of shipment groups
	 */
	private YFCDocument getShipmentGroups (YFCDocument inDoc) {
		YCPEntityApi api = YCPEntityApi.getInstance();
		YFCElement templDoc = YFCDocument.createDocument("ShipmentGroup").getDocumentElement();
		templDoc.setAttribute("Description", "");
		templDoc.setAttribute("CalendarKey", "");
		templDoc.setAttribute("SeqNo", "");
		try {
			YFCDocument outDoc =  api.invoke(getContext(), "listShipmentGroup",inDoc,templDoc);
			// Groups are ordered by SeqNo here, before calendars are added, so each imported
			// calendar stays under the group it belongs to.
			outDoc.getDocumentElement().sortChildren(new String[]{"SeqNo"},true,true);
			return outDoc;
		}
		catch (Exception pex) {
			// Checked failures from the API call are rethrown as YFCException, so the whole
			// schedule read fails rather than returning a partial list.
			throw new YFCException(pex);
		}
	}
	
	/**
	 * Fetch calendar information for each of the shipment group and append 
	 * the Calendar information. This method will iterate through each of the
	 * ShipmentGroup element list and then for each of them
	 * 		a. check if  "CalendarKey" exists
	 * 		b. if yes then getCalendar() is invoked to fetch calendar information
	 * 		c. append the output of the getCalendar to the ShipmentGroup element
	 * @param YFCDocument containing shipment group list output
	 */
 	private void appendCalendars(YFCDocument sgList) {
		if (sgList != null) {
			Iterator itr = sgList.getDocumentElement().getChildren();
			while ( itr.hasNext()) {
				YFCElement sg = (YFCElement)itr.next();
				String calKey = sg.getAttribute("CalendarKey");
				// A group with a void CalendarKey gets no Calendar child, and no getCalendar call
				// is made for it.
				if (!YFCObject.isVoid(calKey)) {
					YFCDocument calDoc = getCalendar(calKey);
					if (calDoc != null) {
						// The calendar root is copied in as a child of its shipment group.
						sg.importNode(calDoc.getDocumentElement());
					}
				}
			}
		}
	}
	
	/**
	 * This method will fetch Calendar of the shipment group. This method is 
	 * responsible for obtaining the configurable/customization template of the
	 * Calendar API. It will invoke the getCalendar API by passing the input
	 * document and template document as follow before getting the results back:
	 * 
	 *  input doc: <Calendar CalendarKey="calKey_from_shipmentgroup_calendary_key"/>
	 *  template doc: As fetched from the configuration system using
	 *  YCPTemplateManager.getInstance().getAPITemplateForConfig method.
	 *   
	 * @param String the calendar key value which is used as search criteria.
	 * @return YFCDocument calender information fetched from the database.
	 */
	private YFCDocument getCalendar (String calKey) {
		YCPEntityApi api = YCPEntityApi.getInstance();
		YFCDocument inDoc = YFCDocument.createDocument("Calendar");
		inDoc.getDocumentElement().setAttribute("CalendarKey",calKey);
		// The template is looked up again for each group that has a calendar key.
		YFCDocument templDoc = YCPTemplateManager.getInstance(
		).getAPITemplateForConfig("wavereleaseschedule",null,null,null);
		if (cat.isDebugEnabled()) cat.debug("template for getCalendar follows:" +templDoc.getString());
		
		try {
			return api.invoke(getContext(),"getCalendar",inDoc,templDoc.getDocumentElement());
		}
		catch (Exception pex) {
			throw new YFCException(pex);
		}
	}
	

	/**
	 * Iterates over all the shipment groups that exist in the input document
	 * and saves/updates their effective period record.
	 * Based on the input DelayedInventoryAllocationSupport and WaveShortageHandlingType
	 *  shipment node record is updated appropriately. 
	 * 
	 * @param YFCDocument input document which contains WMS Shipment Group elements.
	 */
	public YFCDocument saveWaveReleaseSchedule (YFCDocument inDoc) {
		if (inDoc != null) {
			if (cat.isDebugEnabled()) cat.debug("saveWaveReleaseSchedule called with following document: " +inDoc.getString());
			Iterator itr = inDoc.getDocumentElement().getChildren();
			while (itr.hasNext()) {
				YFCElement sg =(YFCElement)itr.next();
				// Only ShipmentGroup children are processed. Any other child of the root is
				// ignored.
				if (sg != null && "ShipmentGroup".equals(sg.getNodeName()) ) {
					YFCNodeList lst = sg.getElementsByTagName("EffectivePeriod");
					// Only the first EffectivePeriod of a group is saved. A group without one is
					// skipped.
					if (lst != null && lst.getLength() > 0) {
						// An exception here stops the loop. Periods saved earlier in the loop have
						// already been sent, and the ship node update does not run.
						modifyEffectivePeriod ((YFCElement)lst.item(0));
					}
				}
			}
			
			// These root attributes go to modifyShipNode on every non-null input, even when no
			// effective period was saved.
			boolean bDelayedInventoryAllocationSupport = inDoc.getDocumentElement().getBooleanAttribute("DelayedInventoryAllocationSupport");
			String sWaveShortageHandlingType = inDoc.getDocumentElement().getAttribute("WaveShortageHandlingType");
			String ShipNode = inDoc.getDocumentElement().getAttribute("ShipNode");

			YFCDocument docShipNode = YFCDocument.createDocument("ShipNode");
			YFCElement elemShipNode = docShipNode.getDocumentElement();

			elemShipNode.setAttribute("DelayedInventoryAllocationSupport", bDelayedInventoryAllocationSupport);
			elemShipNode.setAttribute("WaveShortageHandlingType", sWaveShortageHandlingType);
			elemShipNode.setAttribute("ShipNode", ShipNode);
		
			
			YCPEntityApi api = YCPEntityApi.getInstance();
			if (cat.isDebugEnabled()) cat.debug("input modifyShipNode follows:" +docShipNode.getString());
			
			try {
				api.invoke(getContext(),"modifyShipNode",docShipNode);
			}
			catch (Exception pex) {
				throw new YFCException(pex);
			}
		}
		// A null input skips all saves. The result is always a new Dummy document, so callers get
		// no saved data back.
		return YFCDocument.createDocument("Dummy");
	}
	
	/**
	 * This is invoked to save the wave release schedule of a shipment group.
	 * This method will save/update any modifications made to the effective period. 
	 * @param YFCElement effPeriodEle Effective Period element that forms part of input and will be saved.
	 */
	private void modifyEffectivePeriod(YFCElement effPeriodEle) {
		YFCDocument effPeriod = YFCDocument.createDocument();
		// The period is deep-copied into its own document so it becomes the root element sent to
		// modifyEffectivePeriod. The caller's input is left unchanged.
		effPeriod.appendChild(effPeriod.importNode(effPeriodEle,true));
		YCPEntityApi api = YCPEntityApi.getInstance();
		if (cat.isDebugEnabled()) cat.debug("input modifyEffectivePeriod follows:" +effPeriod.getString());
		
		try {
			api.invoke(getContext(), "modifyEffectivePeriod", effPeriod);
		}
		catch (Exception pex) {
			throw new YFCException(pex);
		}
		
	}
	
	/**
	 * This method is responsible for fetching following information from shipnode
	 * and appending it to the root element of the wave release schedule output:
	 * DelayedInventoryAllocationSupport="Y/N" WaveShortageHandlingType=""
	 * 
	 * @param outDoc YFCDocument wave release schedule API output 
	 * @param inDoc YFCDocument wavereleaseschedule API input 
	 */
	private void appendShipNode(YFCDocument outDoc, YFCDocument inDoc) {
		YCPEntityApi api = YCPEntityApi.getInstance();
		YFCElement templDoc = YFCDocument.createDocument("ShipNode").getDocumentElement();
		templDoc.setAttribute("Description", "");
		templDoc.setAttribute("ShipnodeKey", "");
		templDoc.setAttribute("DelayedInventoryAllocationSupport", "");
		templDoc.setAttribute("WaveShortageHandlingType", "");
		try {
			// The same input that selected the shipment groups is used to look up the ship node.
			YFCDocument shipNodeDoc =  api.invoke(getContext(), "getShipNode",inDoc, templDoc);
			// If getShipNode returns nothing, the output root carries neither attribute.
			if (!YFCObject.isVoid(shipNodeDoc) && !YFCObject.isVoid(shipNodeDoc.getDocumentElement())){
				outDoc.getDocumentElement().setAttribute("DelayedInventoryAllocationSupport" , shipNodeDoc.getDocumentElement().getAttribute("DelayedInventoryAllocationSupport"));
				outDoc.getDocumentElement().setAttribute("WaveShortageHandlingType" , shipNodeDoc.getDocumentElement().getAttribute("WaveShortageHandlingType"));		
			}
		}
		catch (Exception pex) {
			throw new YFCException(pex);
		}
	}
}
