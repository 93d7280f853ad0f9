/*
 * Reads and saves the wave release schedule settings of a ship node. getWaveReleaseSchedule builds
 * one result document in three steps: it lists shipment groups sorted by SeqNo, attaches each
 * group's calendar as a child, then copies three ship node settings onto the root.
 * saveWaveReleaseSchedule goes the other way: it sends each group's effective period to
 * modifyEffectivePeriod and the root settings to modifyShipNode. Every platform call goes through
 * YCPEntityApi with getContext, and any exception it raises is rethrown wrapped in YFCException.
 */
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

/**
 * This class encapsulates API calls for getting and saving wave release schedule.
 * This class behaves as a front-controller for the wave release schedule UI
 */
public class WMSWaveReleaseScheduleAPI extends YFSServlet 
{
	/**
	 * Shared by all instances. Each debug message is built only after isDebugEnabled returns true,
	 * so full document text is rendered only when debug logging is on.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance("WMSWaveReleaseScheduleAPI");

	/**
	 * The same input document serves as the listShipmentGroup filter and as the getShipNode input.
	 */
	public YFCDocument getWaveReleaseSchedule ( YFCDocument inDoc )
	{
		// Get the shipment groups
		YFCDocument doc = getShipmentGroups ( inDoc );
		
		// Get the calendars associated with the shipment groups
		appendCalendars ( doc );

		// appends ShipNode level wave release configuration parameters
		appendShipNode( doc, inDoc );

		if ( cat.isDebugEnabled() )
		{
			cat.debug ( "getWaveReleaseSchedule returning following document: " + doc.getString() );
		}
		
		return doc;
	}

	/**
	 * Gets a list of shipment groups.  Sorts them by SeqNo.
	 * @param inDoc
	 * @return
	 */
	private YFCDocument getShipmentGroups ( YFCDocument inDoc )
	{
		YCPEntityApi api = YCPEntityApi.getInstance();
		// The template names the attributes wanted back. CalendarKey is read later by
		// appendCalendars.
		YFCElement templDoc = YFCDocument.createDocument("ShipmentGroup").getDocumentElement();		
		templDoc.setAttribute("Description","");
		templDoc.setAttribute("CalendarKey","");
		templDoc.setAttribute("SeqNo","");
		
		try {
			YFCDocument outDoc = api.invoke(getContext(),"listShipmentGroup",inDoc,templDoc);
			// Orders the groups by SeqNo before calendars are attached to them.
			outDoc.getDocumentElement().sortChildren(new String [] { "SeqNo" }, true, true );
			return outDoc;
		}
		catch ( Exception pex )
		{
			// YFCException carries the cause out of a method that declares no throws clause.
			throw new YFCException(pex);
		}
	}
	
	/**
	 * Appends the associated calandar to a list of shipment grouos
	 * @param sgList
	 */
	private void appendCalendars ( YFCDocument sgList )
	{
		// A null list is ignored, and groups with no CalendarKey are left without a calendar
		// child.
		if ( sgList != null )
		{
			Iterator itr = sgList.getDocumentElement().getChildren();
			while ( itr.hasNext() )
			{
				YFCElement sg = (YFCElement) itr.next();
				String calKey = sg.getAttribute("CalendarKey");
				if ( !YFCObject.isVoid(calKey) )
				{
					YFCDocument calDoc = getCalendar ( calKey );
					if ( calDoc != null )
					{
						// The calendar root is imported under its own shipment group.
						sg.importNode(calDoc.getDocumentElement());
					}
				}
			}
		}
	}
	
	
	/**
	 * Gets calendar for the given key.
	 * @param calKey
	 * @return
	 */
	private YFCDocument getCalendar(String calKey)
	{
		YCPEntityApi api = YCPEntityApi.getInstance();
		YFCDocument inDoc = YFCDocument.createDocument("Calendar");
		inDoc.getDocumentElement().setAttribute("CalendarKey",calKey);	
		// Which calendar attributes come back is set by the wavereleaseschedule template
		// configuration.
		YFCDocument templDoc = YCPTemplateManager.getInstance().getAPITemplateForConfig("wavereleaseschedule",null,null,null);
		if ( cat.isDebugEnabled() )
		{
			cat.debug ( "template for getCalendar follows:" + templDoc.getString() );
		}
		try {
			return api.invoke(getContext(),"getCalendar",inDoc,templDoc.getDocumentElement());
		} catch (Exception pex) {
			throw new YFCException(pex);
		}
	}	
	
	/**
	 * Saves the wave release details
	 */
	public YFCDocument saveWaveReleaseSchedule( YFCDocument inDoc )
	{
		if ( inDoc != null )
		{
			if ( cat.isDebugEnabled() )
			{
				cat.debug ( "saveWaveReleaseSchedule called with following document: " + inDoc.getString() );
			}
			
			// now process the document
			Iterator itr = inDoc.getDocumentElement().getChildren();
			while ( itr.hasNext() )
			{
				YFCElement sg = (YFCElement) itr.next();
				// Only ShipmentGroup children are processed, and only the first EffectivePeriod
				// found beneath each one.
				if ( sg != null && "ShipmentGroup".equals(sg.getNodeName()) ) {
					YFCNodeList lst = sg.getElementsByTagName("EffectivePeriod");
					if ( lst != null && lst.getLength() > 0 )
					{
						// Periods are saved one at a time, before the ship node. An exception
						// stops the loop, so later periods and the ship node settings are not
						// saved.
						modifyEffectivePeriod ( (YFCElement) lst.item(0));
					}
				}
			}

			// read attributes of ShipNode object and update
			boolean bDelayedInventoryAllocationSupport = inDoc.getDocumentElement().getBooleanAttribute("DelayedInventoryAllocationSupport");
			boolean bIgnorePendingAllocation = inDoc.getDocumentElement().getBooleanAttribute("IgnorePendingAllocation");
			String sWaveShortageHandlingType = inDoc.getDocumentElement().getAttribute ("WaveShortageHandlingType");
			String ShipNode = inDoc.getDocumentElement().getAttribute("ShipNode");

			// now create modifyShipNode API input
			YFCDocument docShipNode = YFCDocument.createDocument("ShipNode");
			// Builds the modifyShipNode input from the four root attributes read above, including
			// the ShipNode that identifies the node.
			YFCElement elemShipNode = docShipNode.getDocumentElement();
			elemShipNode.setAttribute ("DelayedInventoryAllocationSupport", bDelayedInventoryAllocationSupport);
			elemShipNode.setAttribute ("IgnorePendingAllocation", bIgnorePendingAllocation);
			elemShipNode.setAttribute ("WaveShortageHandlingType", sWaveShortageHandlingType);
			elemShipNode.setAttribute ("ShipNode", ShipNode);

			// and finally, invoke API
			YCPEntityApi api = YCPEntityApi.getInstance();
			if ( cat.isDebugEnabled() )
				cat.debug ( "input modifyShipNode follows:" + docShipNode.getString() );

			try
			{
				api.invoke(getContext(),"modifyShipNode",docShipNode);
			} catch (Exception pex)
			{
				throw new YFCException ( pex );
			}
		}
		// A fixed Dummy document is returned in every case, including a null input.
		return YFCDocument.createDocument("Dummy");
	}

	/**
	 * Deep-imports the element into a new, empty document, so the EffectivePeriod becomes the root
	 * of the modifyEffectivePeriod input.
	 */
	private void modifyEffectivePeriod ( YFCElement effPeriodEle )
	{
		YFCDocument effPeriod = YFCDocument.createDocument();
		effPeriod.appendChild( effPeriod.importNode ( effPeriodEle, true ));
		
		YCPEntityApi api = YCPEntityApi.getInstance();
		if ( cat.isDebugEnabled() )
		{
			cat.debug ( "input modifyEffectivePeriod follows:" + effPeriod.getString() );
		}

		try
		{
			api.invoke(getContext(),"modifyEffectivePeriod",effPeriod);
		} catch (Exception pex)
		{
			throw new YFCException ( pex );
		}
	}

	/**
	 * appends shipment-node level wave release schedule configurables.
	 */
	private void appendShipNode ( YFCDocument outDoc, YFCDocument inDoc )
	{
		// Reads the node through getShipNode and copies DelayedInventoryAllocationSupport,
		// IgnorePendingAllocation and WaveShortageHandlingType onto the root of the shipment group
		// list. If the API returns nothing, the root is left unchanged.
		YCPEntityApi api = YCPEntityApi.getInstance();
		YFCElement templDoc = YFCDocument.createDocument("ShipNode").getDocumentElement();		
		templDoc.setAttribute("Description","");
		templDoc.setAttribute("ShipnodeKey","");
		templDoc.setAttribute("DelayedInventoryAllocationSupport","");
		templDoc.setAttribute("IgnorePendingAllocation","");
		templDoc.setAttribute("WaveShortageHandlingType","");
		
		try {
			YFCDocument shipNodeDoc = api.invoke(getContext(),"getShipNode",inDoc,templDoc);

			if ( !YFCObject.isVoid(shipNodeDoc) && !YFCObject.isVoid(shipNodeDoc.getDocumentElement()))
			{
				outDoc.getDocumentElement().setAttribute("DelayedInventoryAllocationSupport", shipNodeDoc.getDocumentElement().getAttribute("DelayedInventoryAllocationSupport"));
				outDoc.getDocumentElement().setAttribute("IgnorePendingAllocation", shipNodeDoc.getDocumentElement().getAttribute("IgnorePendingAllocation"));
				outDoc.getDocumentElement().setAttribute("WaveShortageHandlingType", shipNodeDoc.getDocumentElement().getAttribute("WaveShortageHandlingType"));
			}
		}
		catch ( Exception pex )
		{
			throw new YFCException(pex);
		}
	}
}
