/*
 * Runs after a container is added to a trailer: it resolves a dock location and moves the
 * container's LPN there. contribute casts the context to a YDMShipmentContainerLoadStopStruct. The
 * location is the input element's DockLocationId, or the load stop's configured dock location when
 * that is void. The result is always written back to the struct, and the move happens only when it
 * is non-void.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentContainerLoadStopStruct;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

public class WMSDeliveryAfterAddContainerToTrailerEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		afterAddContainerToTrailer(oEnv, (YDMShipmentContainerLoadStopStruct)context);
	}

	private void afterAddContainerToTrailer(YFSContext oEnv, YDMShipmentContainerLoadStopStruct struct) {
		YFS_Shipment_Container oContainer = struct.getShipmentContainer();
		YFCElement containerElem = struct.getShipmentContainerElement();
		YFS_Load oLoad = struct.getLoad();
		YFS_Load_Stop oLoadStop = struct.getLoadStop();
		WMSContainerizationUtils containerUtil = new WMSContainerizationUtils();
		String sDockLocation = getDockLocationForTrailerLoading(oEnv,containerElem, oLoad, oLoadStop);
		// The struct receives the location even when it is void, so the caller can see the value
		// that was resolved.
		struct.setLocation(sDockLocation);
		if (!YFCObject.isVoid(sDockLocation)) {
			containerUtil.moveLPNToLocation(oEnv,containerElem, oContainer, sDockLocation);
		}
	}

	/**
	 * This method gets the dock location sent as an input. If it is void, then the default dock location configured on loadstop is used.
	 * @param inDocElem
	 * @param oLoad
	 * @param oLoadStop
	 */
	private String getDockLocationForTrailerLoading(YFSContext oCtx, YFCElement inDocElem, YFS_Load oLoad, YFS_Load_Stop oLoadStop) {
		String sDockLocation = inDocElem.getAttribute("DockLocationId");
		if (YFCObject.isVoid(sDockLocation))
			sDockLocation = oLoadStop.getDock_Location_Id();
		return sDockLocation;
	}


}
