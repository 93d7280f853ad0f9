/*
 * Removes serialized inventory from one virtual location of a node, one adjustLocationInventory
 * call per location inventory row. The migrator calls getTasks first, which reads the run
 * parameters into instance fields. It applies the same required-field and reason-code checks as
 * DeleteLPN and confirms the location is VIRTUAL. It then returns the inventory rows at that
 * location that have at least one serial record for the same item there. executeTask passes each
 * row to callAdjustInventoryLocn, which looks up that row's serials and sends a SerialDetail of
 * quantity -1 for each. The API handle and environment are static and rebuilt under the class lock
 * just before every invoke.
 */
package com.pelmevel.wms.tools;

import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.tools.migrator.MultiThreadedMigrator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DeleteSerialInventory extends MultiThreadedMigrator {

	private static YFCLogCategory cat = YFCLogCategory
	.instance(DeleteSerialInventory.class);
	/**
	 * Shared by all threads; written only by setUp and read by the invoke that follows it under
	 * the same lock.
	 */
	private static YIFApi api;
	private static DocumentBuilder docBuilder;
	private static YFSEnvironment env;
	/**
	 * Set by getTasks before any task runs, then only read.
	 */
	private String node;
	private String enterpriseCode;
	private String locationId;
	private String reasonCode;
	private String reasonText;
	private String onError;

	@Override
	public void executeTask(YFSContext oEnv, Object task) {
		// Each task is one row from getLocationInventory.
		YFS_Location_Inventory locnInventory = (YFS_Location_Inventory)task;
		cat.verbose("executeTask is being called for :"+locnInventory.getLocation_Inventory_Key());
		String sShipByDate = null;
		YDate yShipByDate = locnInventory.getShip_By_Date();

		// The ship-by date is sent as its string form in the ShipByDate attribute.
		sShipByDate = yShipByDate.getString();

		String segm=locnInventory.getSegment();
		String segmType=locnInventory.getSegment_Type();
		String invItemKey = locnInventory.getInventory_Item_Key();
		String invStatus =locnInventory.getInventory_Status();

		cat.verbose("itemInvKey ::"+invItemKey+", invStatus "+invStatus);

		// Rows with a void inventory item key are skipped without an API call.
		if(!YFCObject.isVoid(invItemKey)){
			try {
				callAdjustInventoryLocn(oEnv,sShipByDate, segm, segmType,invItemKey,invStatus,locnInventory.getLocation_Inventory_Key() );
			} catch (Exception e) {
				e.printStackTrace();
				// Only onError equal to "abort", in any letter case, ends the run; otherwise the
				// failure is printed and the next row is processed.
				if ("abort".equalsIgnoreCase(onError)) {
					throw new YFCException(e);
				}
			}
		}
	}

	@Override
	public List getTasks(YFSContext oEnv, YFCElement eRestartInfo) {
		node = eRestartInfo.getAttribute("Node");
		locationId = eRestartInfo.getAttribute("LocationId");
		reasonCode = eRestartInfo.getAttribute("ReasonCode");
		reasonText = eRestartInfo.getAttribute("ReasonText");
		enterpriseCode = eRestartInfo.getAttribute("EnterpriseCode");
		onError = eRestartInfo.getAttribute("onError");

		if (YFCObject.isVoid(enterpriseCode) || YFCObject.isVoid(node) || YFCObject.isVoid(locationId) || YFCObject.isVoid(reasonCode)) {
			YFCException ex = new YFCException("WMS00063");
			ex.setAttribute("EnterpriseCode", enterpriseCode);
			ex.setAttribute("Node", node);
			ex.setAttribute("LocationId", locationId);
			ex.setAttribute("ReasonCode", reasonCode);
			throw ex;
		}

		// The reason check is shared with DeleteLPN, so the same rules hold: unknown reason
		// throws, and a reason whose accounting bin is this location fails.
		if (!DeleteLPN.checkIfValidReasonCodePassed(oEnv, reasonCode, node, locationId)) {
			YFCException e = new YFCException("WMS00211");
			e.setAttribute("ReasonCode", reasonCode);
			e.setAttribute("Node", node);
			throw e;
		}

		try {
			return getLocationInventory(oEnv);
		} catch (Exception e) {
			e.printStackTrace();
			throw new YFCException(e);
		}
	}

	/**
	 * A static synchronized method locks DeleteSerialInventory.class, the same monitor as the
	 * block in callAdjustInventoryLocn. Calling it from inside that block simply re-enters the
	 * lock.
	 */
	protected static synchronized void setUp() {
		try {
			api = YIFClientFactory.getInstance().getApi("LOCAL");
			DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
			docBuilder = fac.newDocumentBuilder();
			Document environmentDoc = docBuilder.newDocument();

			Element envElement = environmentDoc
			.createElement("YFSEnvironment");
			envElement.setAttribute("userId", DeleteLPN.USER_ID);
			envElement.setAttribute("progId", DeleteLPN.PROG_ID);
			environmentDoc.appendChild(envElement);
			env = api.createEnvironment(environmentDoc);

		} catch (Exception e) {
			e.printStackTrace();
			throw new YFCException(e);
		}
	}


	/**
	 * Builds the request and runs the serial query outside any lock, so threads do this part in
	 * parallel. Only setUp and invoke are serialized.
	 */
	public void callAdjustInventoryLocn(YFSContext oEnv,String shipByDt,String segm,String segmType,String invItemKey,String invStatus,String locnInvKey ) throws Exception {
		try {

			boolean isSerialTracked = false;
			YFCDocument inDoc = YFCDocument.createDocument("AdjustLocationInventory");
			YFCElement root = inDoc.getDocumentElement();
			root.setAttribute("Node", node);
			root.setAttribute("EnterpriseCode", enterpriseCode);
			// The inventory row is identified to the API by item key, status, segment, segment
			// type and ship-by date under the virtual source location.
			YFCElement source = root.createChild("Source");
			source.setAttribute("LocationId", locationId);
			YFCElement inv = source.createChild("Inventory");
			inv.setAttribute("InventoryItemKey", invItemKey);
			inv.setAttribute("InventoryStatus", invStatus);
			inv.setAttribute("Segment", segm);
			inv.setAttribute("SegmentType", segmType);
			inv.setAttribute("ShipByDate", shipByDt);
			
			PLTQueryBuilder builder = new PLTQueryBuilder(false);
			// Serials are matched to this inventory row by node, location, item key, status and
			// segment, so rows of one item that differ in status or segment get their own serials.
			getWhereForSerial(builder,node,locationId,invItemKey,locnInvKey);
			// The limit of Integer.MAX_VALUE means every matching serial is fetched.
			List serialLocnInventoryList = YFS_Global_Serial_NumDBHome.getInstance().listWithWhere(oEnv,builder,Integer.MAX_VALUE);
			if(serialLocnInventoryList.size()>0)
			{
				isSerialTracked = true;
			}
			YFCElement serList = null;
			// SerialList is created only when at least one serial matched. With none, the loop
			// below runs zero times and the request carries no serial list. This can happen,
			// because the task query matches serials only on location and item, while this query
			// also requires the same node, status and segment.
			if(isSerialTracked)
			{
				serList = inv.createChild("SerialList");				
			}
		
			Iterator iter = serialLocnInventoryList.iterator();
			while(iter.hasNext())
			{
				YFS_Global_Serial_Num serialNum = (YFS_Global_Serial_Num)iter.next();
				YFCElement serDetail = serList.createChild("SerialDetail");
				String secondary_Serial_1 = serialNum.getSecondary_Serial_1();
				String secondary_Serial_2 = serialNum.getSecondary_Serial_2();
				String secondary_Serial_3 = serialNum.getSecondary_Serial_3();
				String secondary_Serial_4 = serialNum.getSecondary_Serial_4();
				String secondary_Serial_5 = serialNum.getSecondary_Serial_5();
				String secondary_Serial_6 = serialNum.getSecondary_Serial_6();
				String secondary_Serial_7 = serialNum.getSecondary_Serial_7();
				String secondary_Serial_8 = serialNum.getSecondary_Serial_8();
				String serialNo=serialNum.getSerial_No();

				// One entry per serial, each with quantity -1: three serials give three
				// SerialDetail entries of -1.
				serDetail.setAttribute("Quantity", "-1");
				serDetail.setAttribute("SerialNo", serialNo);
				
				// Secondary serials that are void are left out rather than sent empty.
				if(!YFCObject.isVoid(secondary_Serial_1))
				{
					serDetail.setAttribute("SecondarySerial1", secondary_Serial_1);
				}
				if(!YFCObject.isVoid(secondary_Serial_2))
				{
					serDetail.setAttribute("SecondarySerial2", secondary_Serial_2);
				}
				if(!YFCObject.isVoid(secondary_Serial_3))
				{
					serDetail.setAttribute("SecondarySerial3", secondary_Serial_3);
				}
				if(!YFCObject.isVoid(secondary_Serial_4))
				{
					serDetail.setAttribute("SecondarySerial4", secondary_Serial_4);
				}
				if(!YFCObject.isVoid(secondary_Serial_5))
				{
					serDetail.setAttribute("SecondarySerial5", secondary_Serial_5);
				}
				if(!YFCObject.isVoid(secondary_Serial_6))
				{
					serDetail.setAttribute("SecondarySerial6", secondary_Serial_6);
				}
				if(!YFCObject.isVoid(secondary_Serial_7))
				{
					serDetail.setAttribute("SecondarySerial7", secondary_Serial_7);
				}
				if(!YFCObject.isVoid(secondary_Serial_8))
				{
					serDetail.setAttribute("SecondarySerial8", secondary_Serial_8);
				}
			}
			YFCElement audit = root.createChild("Audit");
			// ReasonText may be null, since getTasks does not require it.
			audit.setAttribute("ReasonCode",reasonCode);
			audit.setAttribute("ReasonText",reasonText);

			// The request is written both to standard output and to the verbose log.
			System.out.println("inDoc :: " + inDoc);
			cat.verbose("inDoc :: " + inDoc);
			
			// The class lock keeps other threads from rebuilding api and env until this call is done.
			synchronized (DeleteSerialInventory.class) {
			setUp();
			api.invoke(env,"adjustLocationInventory",inDoc.getDocument());
			}

		} catch (Exception e) {			
			e.printStackTrace();
			throw new YFCException(e);
		}
	}
	/**
	 * Like DeleteLPN.getWhereForLPN, this starts with a comma so YFS_LOCATION_INVENTORY joins the
	 * serial table in the FROM clause. The locnInvKey condition pins the join to the one inventory
	 * row being processed.
	 */
	PLTQueryBuilder getWhereForSerial(PLTQueryBuilder builder,String sNode,String sLoc,String invItemKey,String locnInvKey) {
		
			builder.append(" ,YFS_LOCATION_INVENTORY YFS_LOCATION_INVENTORY ").appendWHERE();
			builder.appendString("YFS_LOCATION_INVENTORY.NODE_KEY", "=", sNode);
			builder.appendAND();
			builder.appendString("YFS_LOCATION_INVENTORY.LOCATION_ID", "=", sLoc);
			builder.appendAND();
			builder.appendString("YFS_GLOBAL_SERIAL_NUM.LOCATION_ID", "=", sLoc);
			builder.appendAND();
			builder.appendString("YFS_GLOBAL_SERIAL_NUM.INVENTORY_ITEM_KEY", "=", invItemKey);
			builder.appendAND();
			builder.append("YFS_LOCATION_INVENTORY.INVENTORY_ITEM_KEY=YFS_GLOBAL_SERIAL_NUM.INVENTORY_ITEM_KEY");
			builder.appendAND();
			builder.appendString("YFS_LOCATION_INVENTORY.LOCATION_INVENTORY_KEY", "=", locnInvKey);
			builder.appendAND();
			builder.append("YFS_LOCATION_INVENTORY.NODE_KEY=YFS_GLOBAL_SERIAL_NUM.SHIPNODE_KEY");
			builder.appendAND();
			builder.append("YFS_LOCATION_INVENTORY.INVENTORY_STATUS=YFS_GLOBAL_SERIAL_NUM.INVENTORY_STATUS");
			builder.appendAND();
			builder.append("YFS_LOCATION_INVENTORY.SEGMENT=YFS_GLOBAL_SERIAL_NUM.SEGMENT");
			builder.appendAND();
			builder.append("YFS_LOCATION_INVENTORY.SEGMENT_TYPE=YFS_GLOBAL_SERIAL_NUM.SEGMENT_TYPE");
			
			return builder;
		
	}

	//Get Location Inventory of the virtual location
	public List getLocationInventory(YFSContext oEnv) throws Exception{
		PLTQueryBuilder builderLoc = new PLTQueryBuilder();
		// The node and location conditions are joined with AND, so their order does not change the
		// match; DeleteLPN builds the same filter location-first.
		builderLoc.appendString("NODE_KEY", "=", node);
		builderLoc.appendAND();
		getWhereForLocation(builderLoc,locationId);
		YFS_Location yfsLocn =YFS_LocationDBHome.getInstance().selectWithWhere(oEnv, builderLoc);
		String locnType = "";
		if(!YFCObject.isVoid(yfsLocn))
		{
			locnType =yfsLocn.getLocation_Type();
		}
		if(! ("VIRTUAL".equals(locnType)  ))
		{
			throw new YFCException("Location passed is not a VIRTUAL location",locationId );
		}

		//Call Select Method for get location inventory
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereForLocInv(builder,node,locationId);
		if (cat.isDebugEnabled()) {
			cat.verbose(" Query String Is:: "+builder.getReadableWhereClause());
		}
		// All qualifying rows are loaded at once, with no practical cap.
		List locnInventoryList = YFS_Location_InventoryDBHome.getInstance().listWithWhere(oEnv,builder,Integer.MAX_VALUE);
		cat.verbose("locnInventoryList :::::::::::"+locnInventoryList.size());
		return locnInventoryList;
	}

	//Create Where clause for Select from Location Table
	PLTQueryBuilder getWhereForLocation(PLTQueryBuilder builder,String sLoc) {
		builder.appendString("LOCATION_ID", "=", sLoc);
		return builder;
	}

	//Create Where clause for Select from Location Inventory Table
	PLTQueryBuilder getWhereForLocInv(PLTQueryBuilder builder,String sNodeId,String sLocId ) {
		// The EXISTS subquery keeps only rows for which some serial record shares the location and
		// item key. It ignores node, status and segment, so a kept row may still have no serials
		// under the stricter join in getWhereForSerial.
		builder.appendString("YFS_LOCATION_INVENTORY.NODE_KEY", "=", sNodeId);
		builder.appendAND();
		builder.appendString("YFS_LOCATION_INVENTORY.LOCATION_ID", "=", sLocId);
		builder.appendAND();
		builder.append("EXISTS");
		builder.appendOpenParenthesis();
		builder.append("SELECT 1 FROM YFS_GLOBAL_SERIAL_NUM");
		builder.appendWHERE();
		builder.append("YFS_GLOBAL_SERIAL_NUM.LOCATION_ID = YFS_LOCATION_INVENTORY.LOCATION_ID");
		builder.appendAND();
		builder.append("YFS_GLOBAL_SERIAL_NUM.INVENTORY_ITEM_KEY = YFS_LOCATION_INVENTORY.INVENTORY_ITEM_KEY");
		builder.appendCloseParenthesis();
		return builder;
	}

}
