package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Line_Req_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.wms.WMSConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.obpcommon.WMSWaveStatusManager;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.ycp.agent.server.YCPAgentTrigger;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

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

public class YFS_WaveImpl extends YFS_Wave {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_WaveImpl.class);

	public Map getKeyDataMap() {
		Map oMap = new HashMap();
		oMap.put("WaveNo", this.getWave_No());
		oMap.put("WaveKey", this.getWave_Key());
		// Node and ShipnodeKey both carry the node key, so both names find the wave.
		oMap.put("Node", this.getNode_Key());
		oMap.put("ShipnodeKey", this.getNode_Key());
		oMap.put("PipelineKey", this.getPipeline_Key());
		oMap.put("ShipmentGroupId", this.getShipment_Group_Id());

		return oMap;
	}
	
	public YFS_Wave readXML(YFCElement element) {
	YFS_Wave oWave = super.readXML(element);
	readShipmentLineListXML(element, oWave);
	
	List newList = new ArrayList();
	cat.debug("Inside Customdb" +getShipmentLineList().size());
	for (Iterator i=getShipmentLineList().iterator(); i.hasNext();) {
	YFS_Shipment_Line oLine = (YFS_Shipment_Line)i.next();
	if(oLine.isNewRecord())
	{
	cat.debug("New Line validating:" +oLine.getShipment_Line_Key());
	// The line read from XML is replaced by the stored row it points to. The stored row's values
	// are the ones kept, and a line that matches no row stops the whole read with YDM00073.
	oLine = validateShipmentLine( (YFSContext)this.getDBContext(), oLine);
	}
	else
	{
	cat.debug("Not a new Line no need to validate:" +oLine.getShipment_Line_Key());
	}
	newList.add(oLine);
	}
	setShipmentLineList(newList);
	return oWave;
	}
	
	private YFS_Shipment_Line validateShipmentLine(YFSContext oEnv, YFS_Shipment_Line oLine) {
	YFS_Shipment_Line newShipmentLine = null;

	if (!YFCCommon.isVoid(oLine.getShipment_Line_Key()) )
	{
	// If the ShipmentLine has a Key, pick the shipment line based off of it.
	newShipmentLine = YFS_Shipment_LineDBHome.getInstance().selectWithPK(oEnv, oLine.getShipment_Line_Key());
	if (newShipmentLine == null) {
	// relationship does not exist
	YFCException ex = new YFCException("YDM00073");
	ex.setAttribute("ShipmentLineKey", oLine.getShipment_Line_Key());
	throw ex;
	}
	} 
	else
	{
	// If the ShipmentLine does not have a Key, pick the line based off the Shipment Key and Line Number.
	if (YFCCommon.isVoid(oLine.getShipment_Key()) || oLine.getShipment_Line_No() <= 0)
	{
	YFCException ex = new YFCException("YDM00073");
	ex.setAttribute("ShipmentLineKey", oLine.getShipment_Line_Key());
	ex.setAttribute("ShipmentKey", oLine.getShipment_Key());
	ex.setAttribute("ShipmentLineNo", String.valueOf(oLine.getShipment_Line_No()));
	throw ex;
	} 

	PLTQueryBuilder builder = new PLTQueryBuilder();
	getWhereForShipmentLine(builder, oLine);
	newShipmentLine = YFS_Shipment_LineDBHome.getInstance().selectWithWhere(oEnv, builder);
		
	if (newShipmentLine == null) {
		YFCException ex = new YFCException("YDM00073");
		ex.setAttribute("ShipmentLineKey", oLine.getShipment_Line_Key());
		ex.setAttribute("ShipmentKey", oLine.getShipment_Key());
		ex.setAttribute("ShipmentLineNo", String.valueOf(oLine.getShipment_Line_No()));
		throw ex;
	} 
 }

return newShipmentLine;
}

PLTQueryBuilder getWhereForShipmentLine(PLTQueryBuilder builder, YFS_Shipment_Line oLine) {
// Matches on shipment key plus line number. This is the path used when a line arrives without its
// own key.
builder.appendString("SHIPMENT_KEY", "=", oLine.getShipment_Key());
builder.appendAND();
builder.appendString("SHIPMENT_LINE_NO", "=", Long.toString(oLine.getShipment_Line_No()));
return builder;
}
	private List shipmentList = new ArrayList();

	/**
	 * Reloads the shipment lines of this wave, sorts them by SHIPMENT_KEY,
	 * selects all YFS_SHIPMENT records on this wave's node that have a line
	 * in this wave, sorts them by SHIPMENT_KEY and links every shipment line
	 * to its shipment through a map keyed by SHIPMENT_KEY.
	 */
	public List getShipmentList() {
		// The cache counts as empty whenever the list is empty, so a wave without shipments
		// queries again on every call. Clearing the flag first makes the line list reload from the
		// database instead of using lines set earlier.
		if (shipmentList.size() <= 0) {
			ShipmentLineListLoaded = false;
			List lineList = getShipmentLineList();
			if (lineList.size() <= 0) {
				return shipmentList;
			}
			for (Iterator j=lineList.iterator(); j.hasNext();) {
				YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line)j.next();
				oShipmentLine.internStrings();
			}
			sortShipmentLines(lineList);
			
			shipmentList = loadShipments(lineList);
			if (shipmentList.size() <= 0) {
				return shipmentList;
			}
			for (Iterator i=shipmentList.iterator(); i.hasNext();) {
				YFS_Shipment oShipment = (YFS_Shipment)i.next();
				oShipment.internStrings();
			}
			// Both lists are sorted by SHIPMENT_KEY, so shipments come out in the same key order
			// as their lines.
			sortShipments(shipmentList);

			// Sized to the shipment count, with a floor of 16.
			int initialCapacity = shipmentList.size();
			if (initialCapacity < 16) {
				initialCapacity = 16;
			}
			
			Map shipmentKeyMap = new HashMap(initialCapacity);
			YFS_Shipment shipment = null;
			for (Iterator iter = shipmentList.iterator(); iter.hasNext();) {
				shipment = (YFS_Shipment) iter.next();
				shipmentKeyMap.put(shipment.getShipment_Key(), shipment);
			}

			// A line whose shipment is not in the loaded list gets a null shipment, because the
			// map lookup misses.
			YFS_Shipment_Line shipmentLine = null;
			for (Iterator itr = lineList.iterator(); itr.hasNext();) {
				shipmentLine = (YFS_Shipment_Line) itr.next();				
				shipment = (YFS_Shipment) shipmentKeyMap.get(shipmentLine.getShipment_Key());
				shipmentLine.setShipment(shipment);
			}
			shipmentKeyMap.clear();
			
		}
		return shipmentList;
	}
	
	public void setShipmentList(List list) {
		
		// The ship node is read before the null check, so it is needed even when the list is null.
		YFS_Ship_Node shipNode = this.getShip_Node();
		boolean nodeIsRPEnabled = YFCObject.equals(shipNode.getResource_Planning_Enabled(),"Y");
		
		shipmentList = list;
		if (shipmentList != null) {
			YFS_Shipment shipment = null;
			// Estimated minutes are the sum of the planned picking minutes, and they are set only
			// on resource-planning nodes. For example, shipments of 30 and 45 minutes give 75. A
			// null list leaves the estimate unchanged.
			long min = 0;
			Iterator iter = shipmentList.iterator();
			while (iter.hasNext()) {
				shipment = (YFS_Shipment) iter.next();
				
				if(nodeIsRPEnabled)
					min += shipment.getPlannedPickingMinutes();
			}
			if(nodeIsRPEnabled)
				this.setEstimated_Minutes(min);
		}
	}
	
	private static Set preventedFieldSet = new HashSet();
	static {		 
		// These are XML attribute names. isPreventedField matches them exactly, and the match is
		// case-sensitive.
		preventedFieldSet.add("WaveKey");
		preventedFieldSet.add("WaveNo");
		preventedFieldSet.add("Node");
		preventedFieldSet.add("WaveStatus");
		preventedFieldSet.add("DocumentType");
		preventedFieldSet.add("PipelineKey");
		preventedFieldSet.add("Createts");
		preventedFieldSet.add("Modifyts");
		preventedFieldSet.add("Createuserid");
		preventedFieldSet.add("Modifyuserid");
		preventedFieldSet.add("Createprogid");
		preventedFieldSet.add("Modifyprogid");
		preventedFieldSet.add("Lockid");
	}
	
	public boolean isPreventedField(String name) {
		return preventedFieldSet.contains(name);
	}

	private List sortShipmentLines(List shipmentLineList) {
		Collections.sort(shipmentLineList, 
				 new Comparator() { 
					public int compare (Object first, Object second) { 
						// Every line must have a shipment key; a null key makes compareTo throw a
						// NullPointerException and the sort fails.
						String key1 = ((YFS_Shipment_Line)first).getShipment_Key(); 
						String key2 = ((YFS_Shipment_Line)second).getShipment_Key();
						return key1.compareTo(key2); 
					} 
				});
		return shipmentLineList;

	}

	private List sortShipments(List shipmentList) {
		Collections.sort(shipmentList, 
				 new Comparator() { 
					public int compare (Object first, Object second) { 
						String key1 = ((YFS_Shipment)first).getShipment_Key(); 
						String key2 = ((YFS_Shipment)second).getShipment_Key();
						return key1.compareTo(key2); 
					} 
				});
		return shipmentList;
	}

	/**
	 * Builds the XML of this wave and, as asked for by the template, adds its
	 * shipments and shipment lines.
	 * 
	 * @param doc
	 *            YFCDocument on which the element has to be created.
	 * @param template
	 *            template of the XML to create, e.g. of the form
	 *            <Wave> <ShipmentList> <Shipment/> </ShipmentList>
	 *            <ShipmentLineList/> </Wave>
	 * @param elementName
	 *            Name of element that needs to be created in the DOM.
	 * @return YFCElement instance representing this wave.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		YFCElement root = super.getXML(doc, template, elementName);

		massageDateAttributes(template, root);
		populateBackGroundWaveStatusDescription(template, root);
		if (template != null) {
			YFCElement tShipmentList = template.getChildElement("ShipmentList");
			// Shipments are written only when the template asks for a ShipmentList with a
			// Shipment child; the ShipmentLineList output below does not depend on it.
			YFCElement tShipment = (tShipmentList == null) ? null : tShipmentList.getChildElement("Shipment");
			if (tShipment != null) {
				List shipmentList = getShipmentList();
				YFCElement eShipmentList = root.createChild("ShipmentList");
				Iterator itr = shipmentList.iterator();
				while (itr.hasNext()) {
					YFS_Shipment oShipment = (YFS_Shipment) itr.next();
					YFCElement eShipment = oShipment.getXML(doc, tShipment,
							"Shipment");
					eShipmentList.appendChild(eShipment);
				}
			}
		}

		// With no template, the line list is written in full, but the shipment list is not written
		// at all.
		if (template==null) {
			this.getShipmentLineListXML(root, null);
		}
		else if ( template.getChildElement("ShipmentLineList") != null ) {
			this.getShipmentLineListXML(root, template.getChildElement("ShipmentLineList"));
		}

		return root;
	}

private void populateBackGroundWaveStatusDescription(YFCElement template, YFCElement root)
{
	String sBgStatus = getBackground_Wave_Status();
	
	// null check
	if (isVoid(sBgStatus))
		return;
	
	boolean showDescription = true;
	
	// With no template, the description is always added. With a template, it is added only when
	// the template names the attribute.
	if (!isNull(template))
		showDescription = template.hasAttribute("BackgroundWaveStatusDescription"); 
		
	if (!showDescription)
		return;

	String sCodeType = "BG_WAVE_STATUS";
	String sOrgCode = "DEFAULT";
	
	// Descriptions come from the DEFAULT organization's BG_WAVE_STATUS codes. The first code whose
	// value matches is used; if none matches, the attribute is left out.
	List colCommonCodes = YFSRuleManager.getCommonCodeList(getContext(), sCodeType, sOrgCode);
	
	YFS_Common_Code oCommonCode = null;
	
	for (Iterator oIter = colCommonCodes.iterator(); oIter.hasNext(); ) {
		YFS_Common_Code oCode = (YFS_Common_Code)oIter.next();
		
		if (YFCObject.equals(oCode.getCode_Value(), sBgStatus)) {
			oCommonCode = oCode;
			break;
		}
	}
	
	// null check
	if (isNull(oCommonCode))
		return;
	
	// set the description into the XML
	root.setAttribute("BackgroundWaveStatusDescription", oCommonCode.getCode_Short_Description());
}

/**
 * Takes a YFCElement and date template attributes and massages Timestamp
 * attributes
 * 
 * @param template
 *            date attributes in this document
 * @param element
 *            date attributes in this document
 */
private void massageDateAttributes(YFCElement template, YFCElement element) {
	/*
	 * ReleaseNoEarlierThan & ReleaseNoLaterThan holding the high or low
	 * timestamp are shown as blank
	 */
	YTimestamp tsReleaseNoEarlierThan = this.getRelease_No_Earlier_Than();
	// A high or low sentinel timestamp is written as a single space, so the XML shows it as blank
	// rather than as an extreme date. With no template, both attributes are always checked.
	if ((template == null || template
			.hasAttribute("ReleaseNoEarlierThan"))
			&& (YFCDateUtils.EQ(tsReleaseNoEarlierThan, YTimestamp
					.getHighTimestamp(), false) || YFCDateUtils.EQ(
					tsReleaseNoEarlierThan, YFCDate.LOW_DATE, false))) {
		element.setAttribute("ReleaseNoEarlierThan", " ");
	}

	YTimestamp tsReleaseNoLaterThan = this.getRelease_No_Later_Than();
	if ((template == null || template
			.hasAttribute("ReleaseNoLaterThan"))
			&& (YFCDateUtils.EQ(tsReleaseNoLaterThan, YTimestamp
					.getHighTimestamp(), false) || YFCDateUtils.EQ(
					tsReleaseNoLaterThan, YFCDate.LOW_DATE, false))) {
		element.setAttribute("ReleaseNoLaterThan", " ");
	}
}
	
	/* ----------< Custom Logic >------------------- */

	protected boolean ShipmentLineListLoaded = false;

	public void setShipment_LineListLoaded(boolean bLoaded) {
		ShipmentLineListLoaded = bLoaded;
	}

	public boolean isShipmentLineListLoaded() {
		return ShipmentLineListLoaded;
	}

	/**
	 * this is the list of YFS_Shipment_Line records related to this Wave
	 */
	List ShipmentLineList = null;

	/**
	 * Return the list of contained objects
	 */
	public List getShipmentLineList() {

		if (!ShipmentLineListLoaded) {
			// not loaded yet, so need to load
			loadShipmentLineList();
		}
		return (ShipmentLineList);
	}
	
	public void loadShipmentLineRequestedTag() {
		// Does nothing until the line list is loaded. It never triggers a load itself.
		if (ShipmentLineListLoaded) {
			if (ShipmentLineList == null ||
					ShipmentLineList.size() == 0) {
				return;
			}			
			
			PLTQueryBuilder builder = new PLTQueryBuilder();
			getWhereForShipmentLine(builder, this.getNode_Key(), this.getWave_No());
			List shipmentLineReqTags = YFS_Shipment_Line_Req_TagDBHome.getInstance().listWithWhere(this.getDBContext(), builder, Integer.MAX_VALUE);		
	
			/* Creating a map of all the ShipmentLineReqTag with the key as shipment line key for faster lookups later */		
			int initialCapacity = shipmentLineReqTags.size() / 2;
			if (initialCapacity < 16) {
				initialCapacity = 16;
			}
			
			Map shipmentLineReqTagMap = new HashMap(initialCapacity);
			YFS_Shipment_Line_Req_Tag shipmentLineReqTag = null;
			for (Iterator iter = shipmentLineReqTags.iterator(); iter.hasNext();) {
				shipmentLineReqTag = (YFS_Shipment_Line_Req_Tag) iter.next();
				// If two tags share a line key, the later one wins.
				shipmentLineReqTagMap.put(shipmentLineReqTag.getShipment_Line_Key(), shipmentLineReqTag);
			}
	
			YFS_Shipment_Line shipmentLine = null;
			for (Iterator iter = ShipmentLineList.iterator(); iter.hasNext();) {
				shipmentLine = (YFS_Shipment_Line) iter.next();
				shipmentLineReqTag = (YFS_Shipment_Line_Req_Tag) shipmentLineReqTagMap.get(shipmentLine.getShipment_Line_Key());
				if (shipmentLineReqTag != null) {
					shipmentLineReqTag.setShipmentLine(shipmentLine);
					shipmentLine.setShipmentLineInvAttRequest(shipmentLineReqTag);
				} else {
					// Lines with no tag are set to null, so a tag linked earlier does not remain
					// after a reload.
					shipmentLine.setShipmentLineInvAttRequest(null);
				}
			}
			shipmentLineReqTagMap.clear();
		}
	}
	
	PLTQueryBuilder getWhereForShipmentLine(PLTQueryBuilder builder, String sNode, String sWave) {
		// Selects the requested tags of every line that the wave line query would return.
		builder.append("SHIPMENT_LINE_KEY");
		builder.append(" IN");
		builder.appendOpenParenthesis();
		builder.append("SELECT SHIPMENT_LINE_KEY FROM YFS_SHIPMENT_LINE");
		PLTQueryBuilder builderInner = new PLTQueryBuilder();
		getShipmentLineListWhereClause(builderInner, sNode, sWave);
	    builder.appendQueryBuilder(builderInner);
	    builder.appendCloseParenthesis();
	    return builder;
	}

	/**
	 * Set the list of contained objects
	 */
	public void setShipmentLineList(List aList) {
		ShipmentLineList = aList;
		// Marks the list as loaded, so getShipmentLineList returns this list instead of reading
		// the database.
		ShipmentLineListLoaded = true;
	}

	private void loadShipmentLineList() {
		// A new wave is not queried and gets an empty list. The flag is set either way, so the
		// next get does not query again.
		if (!isNewRecord())
		{
			PLTQueryBuilder builder = new PLTQueryBuilder();
			getShipmentLineListWhereClause(builder, this.getNode_Key(), this.getWave_No());
			ShipmentLineList = YFS_Shipment_LineDBHome.getInstance().listWithWhereUnCommited(this.getDBContext(), builder, Integer.MAX_VALUE);
			for (Iterator i=ShipmentLineList.iterator(); i.hasNext();) {
				YFS_Shipment_Line line = (YFS_Shipment_Line) i.next();
			}
			
		}
		if (ShipmentLineList == null)
			ShipmentLineList = new ArrayList();

		ShipmentLineListLoaded = true;
	}
	
	PLTQueryBuilder getShipmentLineListWhereClause(PLTQueryBuilder builder, String sNode, String sWave) {
		
	    // Only lines on this wave whose shipment is on the wave's node are selected. Wave numbers
	    // are matched together with the node.
	    builder.appendString("YFS_SHIPMENT_LINE.WAVE_NO", "=", YFCEntityDBHome.fixDBString(sWave));
	    builder.appendAND();
	    builder.append("EXISTS");
	    builder.appendOpenParenthesis();
	    builder.append("SELECT 'CONST' FROM YFS_SHIPMENT YFS_SHIPMENT");
	    builder.appendWHERE();
	    builder.appendString("YFS_SHIPMENT.SHIPNODE_KEY", "=", YFCEntityDBHome.fixDBString(sNode));
	    builder.appendAND();
	    builder.append("YFS_SHIPMENT.SHIPMENT_KEY=YFS_SHIPMENT_LINE.SHIPMENT_KEY");
	    builder.appendCloseParenthesis();
	    return builder;
	}

	protected void getShipmentLineListXML(YFCElement retVal, YFCElement template) {
		
		YFCElement listChild = retVal.getOwnerDocument().createElement("ShipmentLineList");
		retVal.appendChild(listChild);
		YFCElement ShipmentLine = (template!=null) ? template.getChildElement("ShipmentLine",true) : null;
		Collection col = this.getShipmentLineList();
		// The record count is written when there is no template, or when the template asks for it.
		if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
			listChild.setAttribute("TotalNumberOfRecords", col.size());
		}
		for (Iterator i=col.iterator(); i.hasNext();) {
			YFS_Shipment_Line anObj = (YFS_Shipment_Line)i.next();
			YFCElement child = anObj.getXML(listChild.getOwnerDocument(), ShipmentLine, "ShipmentLine");
			listChild.appendChild(child);
		}
	}

	protected void readShipmentLineListXML(YFCElement element, YFS_Wave retVal) {
		YFCElement ShipmentLineListElement = element.getChildElement("ShipmentLineList");
				
		if (ShipmentLineListElement != null) {
			// new lines are appended to the lines already on the wave
			List newList = this.getShipmentLineList();
			Iterator i= ShipmentLineListElement.getChildren();
			YFCElement ShipmentLineElement;
			while (i.hasNext()) {
				ShipmentLineElement = (YFCElement) i.next();
				// WaveNo is written onto every child element, including ones that are not
				// ShipmentLine.
				ShipmentLineElement.setAttribute("WaveNo", getWave_No());
				if (ShipmentLineElement.getTagName().equals("ShipmentLine")) {
					YFS_Shipment_Line ShipmentLine=null;
						ShipmentLine=YFS_Shipment_Line.newInstance(getDBContext());
					ShipmentLine.readXML(ShipmentLineElement);
					newList.add(ShipmentLine);
				}
			}
			setShipmentLineList(newList);
		}		
	}

	private List loadShipments(List lineList) {
	List list = new ArrayList();
		if (lineList == null || lineList.size() == 0) {
			return list;
		}			

		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereForShipment(builder, this.getNode_Key(), this.getWave_No());
		list = YFS_ShipmentDBHome.getInstance().listWithWhere((YFSContext)this.getDBContext(), builder, Integer.MAX_VALUE);
		return list;
	}
	
	PLTQueryBuilder getWhereForShipment(PLTQueryBuilder builder, String sNode, String sWave) {
		// Unlike the line query, the node and wave values are appended here without fixDBString.
		builder.appendString("SHIPNODE_KEY", "=", sNode);	    
		builder.appendAND();
		builder.append("SHIPMENT_KEY");
		builder.append(" IN");
		builder.appendOpenParenthesis();
		builder.append("SELECT DISTINCT SHIPMENT_KEY FROM YFS_SHIPMENT_LINE YFS_SHIPMENT_LINE");
		builder.appendWHERE();
		builder.append("YFS_SHIPMENT.SHIPMENT_KEY=YFS_SHIPMENT_LINE.SHIPMENT_KEY");
		builder.appendAND();
		builder.appendString("YFS_SHIPMENT_LINE.WAVE_NO", "=", sWave);
	    builder.appendCloseParenthesis();
	    return builder;
	}
	
	/**
	 * Returns whether a wave can be picked up by the given transaction.
	 *
	 * @return a true if the wave can be picked up by the given transaction
	 */
	public boolean canWaveBePickedUp (YFSContext oEnv, String sTranId) {

		String sWaveBGStatus = this.getBackground_Wave_Status();

		// can't be picked up if wave is in cancellation requested' status
		// or if it is in cancelled status		
		if(YFCObject.equals(sWaveBGStatus, "01") ||
			YFCObject.equals(sWaveBGStatus, "00"))
				return false;
				
		return 
		YFSWorkFlowManager
				.isStatusInPipelinePickupTran(oEnv, this.getPipeline_Key(),
						sTranId, this.getWave_Status());

	}	
	
	/**
	 * Returns whether the wave should be locked, i.e. it is neither in a
	 * cancellation background status nor in a status that COMPLETE_WAVE or
	 * WAVE_PURGE can pick up.
	 *
	 * @return true if the wave should be locked
	 */
	public boolean shouldWaveBeLocked(YFSContext oEnv) {
		
		String sWaveBGStatus = this.getBackground_Wave_Status();

		// lock should be handled only if wave is not in 'cancellation requested'
		// status, and not in 'cancelled' status
		if(YFCObject.equals(sWaveBGStatus, "01") ||
			YFCObject.equals(sWaveBGStatus, "00"))
				return false;

		// no lock if the wave is in a status which could be picked up by
		// COMPLETE_WAVE or WAVE_PURGE
		String sCompleteWaveTranId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, this.getDocument_Type(), "OUTBOUND_PICKING", "COMPLETE_WAVE");
		String sWavePurgeTranId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, this.getDocument_Type(), "OUTBOUND_PICKING", "WAVE_PURGE");

		// The wave is locked only when neither transaction can pick it up from its current status.
		return !(YFSWorkFlowManager.isStatusInPipelinePickupTran(oEnv, this.getPipeline_Key(), sCompleteWaveTranId, this.getWave_Status()) ||
			YFSWorkFlowManager.isStatusInPipelinePickupTran(oEnv, this.getPipeline_Key(), sWavePurgeTranId, this.getWave_Status()));
	}

	public void moveWaveStatus(String sBaseDropStatus, String sBaseTranId)
	{
		String sTranId = YFSWorkFlowManager.getTransactionIdForDocumentType(getContext(), getDocument_Type(), "OUTBOUND_PICKING", sBaseTranId);
		moveWaveStatusUsingTranId(sBaseDropStatus, sTranId);
	}
	
	/**
	 * Uses a given transaction to move wave status from this wave's current status.
	 *
	 * @param sBaseDropStatus the base status, i.e. w/o lookup table extensions
	 * @param sTranId the transaction ID to use for moving wave status
	 */
	private void moveWaveStatusUsingTranId(String sBaseDropStatus, String sTranId)
	{
		// move wave
		WMSWaveStatusManager oWaveStatusManager = new WMSWaveStatusManager();
		
		// instantiate the WMSWaveStatus object through WMSWaveStatusManager
		WMSWaveStatusManager.WMSWaveStatus oWaveStatusObject = oWaveStatusManager.getWaveStatusObject();
		oWaveStatusObject.oWave = this;
		oWaveStatusObject.bDontExecuteWaveDBUpdate = false;
		oWaveStatusObject.sBaseDropStatus = sBaseDropStatus;
		oWaveStatusObject.sTransactionId = sTranId;		
		
		cat.debug("Calling moveStatus:" + sBaseDropStatus);
		oWaveStatusManager.moveStatus(getContext());
	}

	public void releaseWaveFromBeingReleased () {		
		//this method would be used to check whether child task's have completed, if completed, the
		// wave status would be moved from 1200 to 1300
		
		if (YFCObject.isVoid(getWave_Status()))
			return;
		
		// startsWith also accepts extended forms of 1200, so the check does not depend on the
		// exact status string.
		if (getWave_Status().startsWith("1200")) {
			String sTranId = YFSWorkFlowManager.getTransactionIdForDocumentType(getContext(), this.getDocument_Type(), "OUTBOUND_PICKING", "RELEASE_WAVE");
			
			PLTQueryBuilder builder = new PLTQueryBuilder();
			getWhereForTask(builder, this.getWave_No());
			// One matching task is enough to keep the wave in 1200. Only when no task on this wave
			// is in status 1050 does the wave move to 1300.
			YFS_Task oTask = YFS_TaskDBHome.getInstance().selectWithWhere(getDBContext(), builder);

			// we would just check whether any task exists, if there is no
			// existence, we can assume that all the tasks have completed.
			if (YFCObject.isVoid(oTask)) {
				moveWaveStatusUsingTranId("1300", sTranId);
				
				// raise ON_SUCCESS event (raised when a wave is actually released)
				WMSWaveUtils.raiseEvent((YFSContext)this.getDBContext(), sTranId, "ON_SUCCESS", this);
			}
			
			
		}		
	}
	
	PLTQueryBuilder getWhereForTask(PLTQueryBuilder builder, String sWave) {
		builder.appendString("WAVE_NO", "=", sWave);
		builder.appendAND();
		builder.appendString("TASK_STATUS", "=", "1050");
		return builder;
	}
		
	private YFSContext getContext()
	{
		return (YFSContext)getDBContext();
	}
	
	/**
	 * Returns whether a wave is in 'cancellation requested status'
	 *
	 * @return if the wave is in 'cancellation requested status'
	 */
	public boolean isInCancellationRequestedStatus()
	{
		String bgStatus = getBackground_Wave_Status();
		
		// null check
		if (isVoid(bgStatus))
			return false;
		
		return "00".equals(bgStatus);
	}
	
	/**
	 * Takes the necessary steps to proceed with wave cancellation
	 *
	 */
	public void proceedWithWaveCancellationInOfflineMode() {
		// The status is written and the event raised only once. The agent trigger below runs on
		// every call, so repeated calls trigger it again without a second event.
		if (! this.isInCancellationRequestedStatus()) {
			setBackground_Wave_Status("00");
			update();

			// raise event for WAVE_CANCELLATION_REQUESTED
			String sTranId = YFSWorkFlowManager.getTransactionIdForDocumentType(this.getContext(), getDocument_Type(), "OUTBOUND_PICKING", "CANCEL_WAVE"); 
			WMSWaveUtils.raiseEvent(this.getContext(), sTranId, "WAVE_CANCELLATION_REQUESTED", this);
		}
		// run the cancel wave agent
		YCPAgentTrigger.triggerAgents(this.getContext(), "CANCEL_WAVE", "Node", this.getNode_Key(), true);
	}
	
	public Long getRemaining_Minutes(){
		Long remaining_Minutes =  super.getRemaining_Minutes();
		// Computed once from the shipments and stored. Later calls return the stored value without
		// reloading.
		if(remaining_Minutes == null)
		{
			List shipments = getShipmentList();
			long remainingDemand = YFS_Planned_TaskCustomDBHome.getInstance().getRequiredCapacity(
								getContext(), 
								WMSConstants.WMS_SHIPMENT_PLANNED_TASK, 
								shipments);
			setRemaining_Minutes(remainingDemand);
		}
		return super.getRemaining_Minutes();
	}
	public boolean isPackProcessComplete()
	{
	
	// check if for any shipment the isPackProcessComplete is held by N or ' ' 
		
                   PLTQueryBuilder builder = new PLTQueryBuilder();
                   getWhereForUnpackedShipment(builder, this.getWave_No());
                   Set columnSet = new HashSet();
                   columnSet.add("ShipmentKey");
                   YFS_Shipment oShipment = getUnpackedShipment(this.getDBContext(), builder, columnSet);

                    // A single row is enough to decide. Only ShipmentKey is fetched, since no
                    // other column is used.
                    if (oShipment!=null ) {
                                   cat.debug("Atleast one Shipment Exists whose Pack Process is Not complete");
                                   return false;
                   } 

                    cat.debug("No Shipment Exists whose Pack Process is Not complete");
                    return true;
	
	}
	
	
	
        PLTQueryBuilder getWhereForUnpackedShipment(PLTQueryBuilder builder, String sWave) {
                   // Both a blank and 'N' count as not complete.
                   builder.append("YFS_SHIPMENT.IS_PACK_PROCESS_COMPLETE");
                   builder.append(" IN (' ','N')");
                   builder.appendAND();
                   builder.append("EXISTS");
                   builder.appendOpenParenthesis();
                   builder.append("SELECT 'CONST' FROM YFS_SHIPMENT_LINE");
                   builder.appendWHERE();
                   builder.appendString("YFS_SHIPMENT_LINE.WAVE_NO", "=", sWave);
                   builder.appendAND();
                   builder.append("YFS_SHIPMENT_LINE.SHIPMENT_KEY=YFS_SHIPMENT.SHIPMENT_KEY");
                   builder.appendCloseParenthesis();
                   return builder;
     }
     
      private YFS_Shipment getUnpackedShipment(YFCDBContext ctx, PLTQueryBuilder builder, Set columnSet) {
                   int level = -1;
                   // -1 marks that the old level was never read. In that case the finally block
                   // restores nothing, and any exception still propagates.
                   try {
                                   level = YFCEntityDBHome.getTransactionIsolationLevel(ctx);
                                   // Reads uncommitted rows, so pack flags written by other open
                                   // transactions also count. The caller's isolation level is
                                   // always put back, even when the select throws.
                                   YFCEntityDBHome.setIsolationLevelUncommited(ctx);
                                   return YFS_ShipmentDBHome.getInstance().selectWithWhere(ctx,
                                                                                                  builder, columnSet);
                  } finally {
                                   if (level != -1) {
                                                  YFCEntityDBHome.resetIsolationLevel(ctx, level);
                                   }
                   }
        }
        
        public int getNoOfShipments(YFSContext ctx, YFS_Wave oWave)
        {
       	 
       	  PLTQueryBuilder builder = new PLTQueryBuilder();
       	  // Uses the node and wave of the wave passed in, not this one. Each shipment with a line
       	  // on that wave at that node is counted once.
       	  getWhereForShipmentCount(builder, oWave);
       	  return YFS_ShipmentDBHome.getInstance().countWithWhere(ctx, builder);
        }
       	   
       	 PLTQueryBuilder getWhereForShipmentCount(PLTQueryBuilder builder, YFS_Wave oWave) {
       		 builder.appendString("YFS_SHIPMENT.SHIPNODE_KEY", "=", oWave.getNode_Key());
       		    builder.appendAND();
       		    builder.append("YFS_SHIPMENT.SHIPMENT_KEY");
       		    builder.append(" IN");
       		    builder.appendOpenParenthesis();
       		    builder.append("SELECT YFS_SHIPMENT_LINE.SHIPMENT_KEY FROM YFS_SHIPMENT_LINE");
       		    builder.appendWHERE();
       		    builder.appendString("YFS_SHIPMENT_LINE.WAVE_NO", "=", oWave.getWave_No());
       		    builder.appendCloseParenthesis();
       		    return builder;
       	   }
       	   
       	   
	
}
