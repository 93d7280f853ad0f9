/*
 * Works out where a container should sit when it is taken out of its parent container. The result
 * goes back through the struct both as a location id and as a newly built Container element. The
 * location comes from the containerization helper, given the child and parent containers, and the
 * node comes from the struct.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentParentContainerLocationStruct;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class WMSDeliverySetLocationBeforeRemoveContainerFromParentContainerEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		setLocationBeforeRemoveContainerFromParentContainer(oEnv, (YDMShipmentParentContainerLocationStruct)context);
	}

	private void setLocationBeforeRemoveContainerFromParentContainer(YFSContext oEnv, YDMShipmentParentContainerLocationStruct struct)	{
		YFS_Shipment_Container oContainer = (YFS_Shipment_Container)struct.getContainer();
		YFS_Shipment_Container oParentContainer = (YFS_Shipment_Container)struct.getParentContainer();
		WMSContainerizationUtils containerUtil = new WMSContainerizationUtils();
		// A null first argument is passed here, while the pack-location extension passes an empty
		// string in the same position.
		String locationId = containerUtil.getLocationUsingLPNs(oEnv,null,oContainer,oParentContainer);
		String sNode = struct.getNode();
		YFCElement containerElement = getContainerElem(oEnv,sNode,locationId);
		struct.setLocationId(locationId);
		struct.setContainerElement(containerElement);
	}
	/**
	 * Builds a new Container root with one PackLocation child holding the node and location id,
	 * and returns the root element rather than its document.
	 */
	private YFCElement getContainerElem(YFSContext oEnv,String sNode,String locationId){
		YFCDocument oContainerDoc = YFCDocument.createDocument("Container");
		YFCElement oContainerElem = oContainerDoc.getDocumentElement();
		YFCElement oPackLocationElem = oContainerElem.createChild("PackLocation");
		oPackLocationElem.setAttribute("Node",sNode);
		oPackLocationElem.setAttribute("LocationId",locationId);
		return oContainerElem;
	}
}
