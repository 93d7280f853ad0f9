/*
 * Checks the ActivityLocation of an incoming container activity element before it is read. A
 * location id needs a node key, and at a node with real-time DCM integration the location must
 * exist at that node.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMContainerActivityElementStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

public class WMSDeliveryBeforeReadXmlContainerActivityEP implements
		YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {
		beforeReadXmlContainerActivity(oEnv,
				((YDMContainerActivityElementStruct) context));
	}

	private void beforeReadXmlContainerActivity(YFSContext oEnv,
			YDMContainerActivityElementStruct struct) {

		YFCElement element = struct.getContainerElement();
		validateLocationIdandNodeKey(oEnv, element);
	}

	/**
	 * A LocationId requires a NodeKey. If the node is enabled with
	 * DCMIntegration at real time, also check that the LocationId exists in
	 * that node.
	 * 
	 * @param oEnv
	 * @param element
	 */
	private void validateLocationIdandNodeKey(YFSContext oEnv,
			YFCElement element) {

		YFCElement ActivityLocationElem = element.getChildElement("ActivityLocation");
		String sLocationId = null;
		String sNodeKey = null;
		// Without an ActivityLocation child both values stay null, and none of the checks below
		// reject the element.
		if(ActivityLocationElem != null) {
			sLocationId = ActivityLocationElem.getAttribute("ActivityLocationId");
			sNodeKey = ActivityLocationElem.getAttribute("ActivityNodeKey");
		}
		PLTQueryBuilder sWherenode = getQueryBuilderForShipNode(sNodeKey);
		PLTQueryBuilder sWhereLoc = getQueryBuilderForLocation(sLocationId,
				sNodeKey);

		// A location id with no node key is rejected with YDM00293, while a node key alone passes.
		if (!YFCObject.isVoid(sLocationId) && YFCObject.isVoid(sNodeKey)) {
			throw new YFCException("YDM00293");
		}

		if (!YFCObject.isVoid(sLocationId) && !YFCObject.isVoid(sNodeKey)) {

			// The node query also requires DCM_INTEGRATION_REAL_TIME = 'Y', so for a node without
			// that setting the location is not looked up and the element passes.
			YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance()
					.selectWithWhere(oEnv, sWherenode);
			if (oShipNode != null) {
				YFS_Location oLocation = YFS_LocationDBHome.getInstance()
						.selectWithWhere(oEnv, sWhereLoc);
				if (oLocation == null) {
					// YDM00294 carries the location id and node key that were not found together.
					YFCException ex = new YFCException("YDM00294");
					ex.setAttribute("ActivityLocationId", sLocationId);
					ex.setAttribute("ActivityNodeKey", sNodeKey);
					throw ex;
				}
			}
		}
	}

	/**
	 * Builds LOCATION_ID = sLocationId AND NODE_KEY = sNodeKey, so a location matches only within
	 * the given node.
	 */
	PLTQueryBuilder getQueryBuilderForLocation(String sLocationId,
			String sNodeKey) {
		PLTQueryBuilder builder = new PLTQueryBuilder();

		builder.appendString("LOCATION_ID", "=",
				sLocationId);
		builder.appendAND();
		builder
				.appendString("NODE_KEY", "=",
						sNodeKey);
		return builder;
	}

	/**
	 * Builds SHIPNODE_KEY = sNodeKey AND DCM_INTEGRATION_REAL_TIME = 'Y', so only a real-time
	 * integrated node is returned.
	 */
	PLTQueryBuilder getQueryBuilderForShipNode(String sNodeKey) {
		PLTQueryBuilder builder = new PLTQueryBuilder();

		builder.appendString("SHIPNODE_KEY", "=",
				sNodeKey);
		builder.appendAND();
		builder.appendString(
				"DCM_INTEGRATION_REAL_TIME", "=",
				"Y");

		return builder;
	}

}
