/*
 * Rewrites the input element of a shipment list query before it runs. When IsIncludedInWave is
 * present and the line element has no WaveNo of its own, the flag becomes wave and pickability
 * criteria on the shipment line child element. Independently of that flag, each child of
 * Containers is passed to the LPN type helper, and then its LPNNo and LPNType are copied into
 * ContainerScm and ContainerType.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMOnModifyShipmentListXMLStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;

public class WMSDeliveryOnModifyShipmentListXMLEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		modifyShipmentListXML(oEnv, (YDMOnModifyShipmentListXMLStruct)context);
	}

	private void modifyShipmentListXML(YFSContext oEnv, YDMOnModifyShipmentListXMLStruct struct) {
		YFCElement inpDocElem = struct.getInpDocElem();
		// Stays true unless the caller already set a WaveNo on the line, in which case that
		// explicit value wins over the IsIncludedInWave filter.
		boolean bConsiderIncludeWave = true;
		if(!YFCObject.isVoid(inpDocElem.getAttribute("IsIncludedInWave")))  {
			//Need to add these elements
			boolean isIncludedInWave = inpDocElem.getBooleanAttribute("IsIncludedInWave");
			YFCElement shipmentLinesElem = inpDocElem.getChildElement(YFS_Shipment_LineDBHome.getInstance().getListXMLName(), true);
			YFCElement shipmentLineElem = (YFCElement) shipmentLinesElem.getChildElement(YFS_Shipment_LineDBHome.getInstance().getXMLName(), true);
			if (!YFCObject.isVoid(shipmentLineElem.getAttribute("WaveNo")))   {
				bConsiderIncludeWave = false;
			}
			if (bConsiderIncludeWave)    {
				if (isIncludedInWave) {//this is for shipments with waves
					// NOTVOID keeps lines that carry a wave number; the else branch asks for VOID
					// and also limits the result to pickable lines.
					shipmentLineElem.setAttribute("WaveNoQryType","NOTVOID");
				}
				else {//this is for shipments without waves
					shipmentLineElem.setAttribute("WaveNoQryType","VOID");
					shipmentLineElem.setAttribute("IsPickable","Y");
					
					// When cancelled lines are to be ignored, only lines with a
					// quantity greater than zero are considered.
					if (YFCObject.equals(inpDocElem.getAttribute("IgnoreCancelledShipmentLines"), "Y"))	{
						shipmentLineElem.setAttribute("QuantityQryType","GT");
						shipmentLineElem.setAttribute("Quantity", 0L);
					}
						
				}
			}
		}

		// To handle containers linked up to the shipment at LPN level create time.
		YFCElement oContainersElem = inpDocElem.getChildElement("Containers");
		if (oContainersElem != null){
			Iterator oIter = oContainersElem.getChildren();
			while (oIter.hasNext()) {
				YFCElement inpContainerElem = (YFCElement) oIter.next();
				// Runs before the copies so they read the element as the helper leaves it.
				WMSLPNTypeHelper.getInstance().massageInputElement(oEnv, inpContainerElem, false);
				// Only non-empty values are copied, so an existing ContainerScm or ContainerType
				// is not overwritten with a blank.
				if(!YFCObject.isVoid(inpContainerElem.getAttribute("LPNNo")))  {
					inpContainerElem.setAttribute("ContainerScm", inpContainerElem.getAttribute("LPNNo"));				
				}
				if(!YFCObject.isVoid(inpContainerElem.getAttribute("LPNType")))  {
					inpContainerElem.setAttribute("ContainerType", inpContainerElem.getAttribute("LPNType"));				
				}
			}		
		}

	}
}
