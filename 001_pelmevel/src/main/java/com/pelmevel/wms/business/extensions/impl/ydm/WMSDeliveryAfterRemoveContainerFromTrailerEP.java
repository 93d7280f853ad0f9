/*
 * After a container is removed from a trailer, moves its LPN to the location named in the
 * container element's LocationId attribute. The move goes through a new containerization utility
 * instance and receives both the element and the container entity. An empty LocationId leaves the
 * LPN where it is.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentContainerElementStruct;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

public class WMSDeliveryAfterRemoveContainerFromTrailerEP implements
		YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {
		afterRemoveContainerFromTrailer(oEnv,
				(YDMShipmentContainerElementStruct) context);
	}

	private void afterRemoveContainerFromTrailer(
			YFSContext oEnv, YDMShipmentContainerElementStruct struct) {
		YFS_Shipment_Container oContainer = struct.getShipmentContainer();
		YFCElement containerElem = struct.getShipmentContainerElement();

		WMSContainerizationUtils containerUtil = new WMSContainerizationUtils();
		String sDockLocation = containerElem.getAttribute("LocationId");
		if(!YFCObject.isVoid(sDockLocation))
			containerUtil.moveLPNToLocation(oEnv,containerElem,oContainer, sDockLocation);
	}

}
