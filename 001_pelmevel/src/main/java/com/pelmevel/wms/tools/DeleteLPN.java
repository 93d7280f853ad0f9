/*
 * Deletes every LPN (pallet or case) held at one virtual location of a node by calling the
 * deleteLPN API once per LPN. The migrator calls getTasks first, which reads the run parameters
 * from the restart element into instance fields. It checks that the required ones are present and
 * that the reason code is configured for the node. It then confirms the location is VIRTUAL and
 * returns the matching LPN header rows. Each row is then handed to executeTask, which reads those
 * same fields, so getTasks must run before any task. The API handle and environment are static,
 * shared by all threads, and rebuilt under the class lock before every call.
 */
package com.pelmevel.wms.tools;

import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.dbclasses.YFS_Adjustment_ReasonDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbi.YFS_Adjustment_Reason;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.tools.migrator.MultiThreadedMigrator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DeleteLPN extends MultiThreadedMigrator {

	private static YFCLogCategory cat = YFCLogCategory
	.instance(DeleteLPN.class);
	/**
	 * Static, so every instance and thread shares these; setUp overwrites them and callDeleteLpn
	 * reads them, both inside the class lock.
	 */
	private static YIFApi api;
	private static DocumentBuilder docBuilder;
	private static YFSEnvironment env;
	/**
	 * These six fields are filled only by getTasks and then read by every executeTask call.
	 */
	private String node;
	private String enterpriseCode;
	private String locationId;
	private String reasonCode;
	private String reasonText;
	private String onError;

	/**
	 * DeleteSerialInventory reuses both constants for its own environment.
	 */
	public static final String USER_ID = "adjustInvForHostSystem";
	public static final String PROG_ID = "adjustInvForHostSystem";

	@Override
	public void executeTask(YFSContext oEnv, Object task) {
		// The task is one element of the list getLpn returned.
		YFS_LPN_Hdr lpnHdr = (YFS_LPN_Hdr)task;
		String lpnNo = lpnHdr.getLPN_No();
		String lpnType = lpnHdr.getLPN_Type();

		cat.verbose("lpnNo: "+lpnNo+", lpnType: "+lpnType);

		// Rows with a void LPN number are skipped without an API call.
		if(!YFCObject.isVoid(lpnNo)){
			try {
				callDeleteLpn(lpnType, lpnNo);
			} catch (Exception e) {
				e.printStackTrace();
				// Only onError equal to "abort", in any letter case, stops the run; any other
				// value, or none, prints the failure and moves on to the next LPN.
				if ("abort".equalsIgnoreCase(onError)) {
					throw new YFCException(e);
				}
			}
		}
	}

	@Override
	public List getTasks(YFSContext oEnv, YFCElement eRestartInfo) {
		// ReasonText and onError are optional; the other four are checked just below.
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

		// This returns false when the reason code's accounting bin is this same location. It
		// throws its own exception when no reason row exists for the node.
		if (!DeleteLPN.checkIfValidReasonCodePassed(oEnv, reasonCode, node, locationId)) {
			YFCException e = new YFCException("WMS00211");
			e.setAttribute("ReasonCode", reasonCode);
			e.setAttribute("Node", node);
			throw e;
		}

		try {
			// getLpn throws for a location that is missing or not VIRTUAL, so the whole run fails
			// before any task starts.
			return getLpn(oEnv);
		} catch (Exception e) {
			e.printStackTrace();
			throw new YFCException(e);
		}
	}

	/**
	 * Builds a local API handle and an environment under USER_ID and PROG_ID. Exceptions are
	 * printed and rethrown as a YFCException.
	 */
	protected static void setUp() {
		try {
			api = YIFClientFactory.getInstance().getApi("LOCAL");
			DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
			docBuilder = fac.newDocumentBuilder();
			Document environmentDoc = docBuilder.newDocument();

			Element envElement = environmentDoc
			.createElement("YFSEnvironment");
			envElement.setAttribute("userId", USER_ID);
			envElement.setAttribute("progId", PROG_ID);
			environmentDoc.appendChild(envElement);
			// Every call makes a fresh environment and replaces the previous static one.
			env = api.createEnvironment(environmentDoc);

		} catch (Exception e) {
			e.printStackTrace();
			throw new YFCException(e);
		}
	}


	public void callDeleteLpn(String lpnType, String lpnNo) throws Exception {
		// Holding the class lock across setUp and invoke keeps another thread from swapping api or
		// env between the two steps.
		synchronized (DeleteLPN.class) {
		try {
			setUp();
			YFCDocument inDoc = YFCDocument.createDocument("DeleteLPN");
			YFCElement root = inDoc.getDocumentElement();
			root.setAttribute("Node", node);
			root.setAttribute("EnterpriseCode", enterpriseCode);
			YFCElement lpn = root.createChild("LPN");
			// The match is exact and case-sensitive. "Pallet" sends PalletId, while any other
			// type, null included, sends CaseId.
			if ("Pallet".equals(lpnType)) {
				lpn.setAttribute("PalletId", lpnNo);
			} else {
				lpn.setAttribute("CaseId", lpnNo);
			}
			YFCElement loc = lpn.createChild("LPNLocation");
			loc.setAttribute("LocationId", locationId);
			YFCElement audit = root.createChild("Audit");
			audit.setAttribute("ReasonCode",reasonCode);
			audit.setAttribute("ReasonText",reasonText);

			cat.verbose("inDoc :: " + inDoc);
			api.invoke(env,"deleteLPN",inDoc.getDocument());

		} catch (Exception e) {			
			e.printStackTrace();
			throw new YFCException(e);
		}
		}
	}
	public List getLpn(YFSContext oEnv) throws Exception{
		PLTQueryBuilder builderLoc = new PLTQueryBuilder();
		getWhereForLocation(builderLoc,locationId);
		builderLoc.appendAND();
		builderLoc.appendString("NODE_KEY", "=", node);
		// If no location row matches, locnType stays "" and the VIRTUAL check below throws.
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
		
		PLTQueryBuilder builder = new PLTQueryBuilder(false);
		getWhereForLPN(builder,locationId,node);
		if (cat.isDebugEnabled()) {
			cat.verbose(" sQueryBuf :: "+builder.getReadableWhereClause());
		}
		// Integer.MAX_VALUE puts no practical cap on the rows, so all of them are loaded at once.
		List lpnHdrList =YFS_LPN_HdrDBHome.getInstance().listWithWhere(oEnv,builder,Integer.MAX_VALUE);
		return lpnHdrList;
	}

	//Create Where clause for Select from Location Table
	PLTQueryBuilder getWhereForLocation(PLTQueryBuilder builder,String sLoc) {
		builder.appendString("LOCATION_ID", "=", sLoc);
		return builder;
	}

	PLTQueryBuilder getWhereForLPN(PLTQueryBuilder builder,String sLocId,String sNodeId) {
		// The text opens with a comma, so the query builder treats it as a second table after
		// YFS_LPN_HDR. The join on OUTER_MOST_LPN_NO returns every header whose outermost
		// container sits at the location, nested LPNs included.
		builder.append(" ,YFS_LPN_LOCATION YFS_LPN_LOCATION ");
		builder.appendWHERE();
		builder.appendString("YFS_LPN_LOCATION.LOCATION_ID", "=", sLocId);
		builder.appendAND();
		builder.appendString("YFS_LPN_LOCATION.NODE_KEY", "=", sNodeId);
		builder.appendAND();
		builder.append("YFS_LPN_LOCATION.OUTER_MOST_LPN_NO = YFS_LPN_HDR.OUTER_MOST_LPN_NO");
		return builder;
	}

	/**
	 * This method check whether the given reason code is configured for the given node. 
	 * Also checks that the accounting bin of the reason code is not the given location.
	 * @param oEnv
	 * @param sReasonCode
	 * @param sNode
	 * @param sLocation
	 * @return true,if valid reason code
	 */
	public static boolean checkIfValidReasonCodePassed(YFSContext oEnv,String sReasonCode,String sNode,String sLocation) {

		// A void reason or node gives false without querying.
		if (YFCObject.isVoid(sReasonCode) || YFCObject.isVoid(sNode)) {
			return false;
		}

		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereForReason(builder, sReasonCode, sNode);

		YFS_Adjustment_Reason oReason = YFS_Adjustment_ReasonDBHome.getInstance().selectWithWhere(oEnv, builder);
		// A reason code unknown for the node throws rather than returning false.
		if(oReason == null){
			YFCException e = new YFCException("WMS00071");
			e.setAttribute("ReasonCode", sReasonCode);
			e.setAttribute("Node", sNode);
			throw e;
		}

		// check if accounting bin id associated with the reason code is same as source bin id
		String sAccountingBinLocnId = oReason.getAccounting_Bin_Location_Id();
		// For example, location "VBIN1" with accounting bin "VBIN1" returns false, and getTasks
		// then throws.
		if(YFCObject.equals(sLocation, sAccountingBinLocnId))
		{
			cat.verbose("**The Reason Code passed is associated with same accounting bin. So Invalid Input**");
			return false;
		}
		return true;
	}

	static PLTQueryBuilder getWhereForReason(PLTQueryBuilder builder, String sReasonCode, String sNode) {
		// One reason row is looked up by node plus reason code.
		builder.appendString("NODE_KEY", "=", sNode);
		builder.appendAND();
		builder.appendString("REASON_CODE", "=", sReasonCode);
		return builder;
	}
}
