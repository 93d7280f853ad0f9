/*
 * Sets the pack location that a container gets when it is removed from its parent container. The
 * location comes from the containerization helper, using the child and parent containers. It is
 * stored on the struct and also written into the LocationId of the PackLocation child of the
 * struct's container element.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMParentContainerLocationStruct;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.yfc.dom.YFCElement;

public class WMSDeliverySetPackLocationBeforeRemoveFromContainerEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		setPackLocationBeforeRemovefromContainer(oEnv, (YDMParentContainerLocationStruct)context);
	}

	private void setPackLocationBeforeRemovefromContainer(YFSContext oEnv, YDMParentContainerLocationStruct struct) {
		WMSContainerizationUtils containerUtil = new WMSContainerizationUtils();
		YFS_Shipment_Container oContainer = (YFS_Shipment_Container)struct.getContainer();
		YFS_Shipment_Container oParentContainer = (YFS_Shipment_Container)struct.getParentContainer();
		YFCElement oContainerElem = struct.getContainerElement();
		containerUtil.getLocationUsingLPNs(oEnv,"",oContainer,oParentContainer);
		String sLocationId = containerUtil.getLocationUsingLPNs(oEnv,"",oContainer,oParentContainer);
		struct.setLocation(sLocationId);
		// Writes into the PackLocation child already on the supplied element rather than building
		// one, so the element must arrive with that child.
		oContainerElem.getChildElement("PackLocation").setAttribute("LocationId",sLocationId);

	}

}
