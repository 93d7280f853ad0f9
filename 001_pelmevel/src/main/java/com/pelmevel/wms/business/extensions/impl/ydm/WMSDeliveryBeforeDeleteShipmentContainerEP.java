/*
 * Rewrites the input of a container delete into a new "Container" element before the delete runs.
 * The root names the parent container by an attribute formed from its container type plus "Id".
 * Child elements carry the pack location (the container's ship node and the caller's LocationId),
 * the source container in the same type-plus-Id form, and the audit reason taken from the caller's
 * element. The new element replaces the struct's element, so other attributes of the original
 * element no longer reach the delete.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentContainerElementStruct;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

// This EP is called before executing delete container api
// It rebuilds the container element with the parent container, pack location, source and audit details

public class WMSDeliveryBeforeDeleteShipmentContainerEP implements
		YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		beforeDeleteShipmentContainer(oEnv, (YDMShipmentContainerElementStruct)context);
	}
	
	private void beforeDeleteShipmentContainer(YFSContext oEnv, 
			YDMShipmentContainerElementStruct struct) {
     YFS_Shipment_Container oShipmentContainer = struct.getShipmentContainer();
     YFCElement containerElem = struct.getShipmentContainerElement();
     YFCElement inContainerElem = YFCDocument.createDocument("Container").getDocumentElement();
     // For example, a parent of type "Case" yields a CaseId attribute holding the parent's SCM.
     inContainerElem.setAttribute(oShipmentContainer.getParentContainer().getContainer_Type()+"Id",oShipmentContainer.getParentContainer().getContainer_Scm());
     YFCElement packLocnElem = inContainerElem.createChild("PackLocation");
     packLocnElem.setAttribute("Node",oShipmentContainer.getShipnode_Key());
     packLocnElem.setAttribute("LocationId",containerElem.getAttribute("LocationId"));
     YFCElement sourceElem = inContainerElem.createChild("Source");
     sourceElem.setAttribute(oShipmentContainer.getContainer_Type()+"Id",oShipmentContainer.getContainer_Scm());
     YFCElement auditElem = inContainerElem.createChild("Audit");
     auditElem.setAttribute("ReasonCode",containerElem.getAttribute("ReasonCode"));
     auditElem.setAttribute("ReasonText",containerElem.getAttribute("ReasonCode"));
     
     struct.setShipmentContainerElement(inContainerElem);
	}

}
