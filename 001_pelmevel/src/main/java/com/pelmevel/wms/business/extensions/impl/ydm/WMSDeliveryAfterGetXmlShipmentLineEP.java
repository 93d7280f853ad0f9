/*
 * Appends a Wave child element to the XML built for a shipment line. With no output template, the
 * full wave XML is added. With a template, wave XML is added only when the template has a Wave
 * child, and that child then shapes the output. The wave is looked up in the cache by the line's
 * wave number and its shipment's ship node, and nothing is appended when no wave is found.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentLineElementStruct;
import com.pelmevel.yfc.dom.YFCElement;

public class WMSDeliveryAfterGetXmlShipmentLineEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		afterGetXmlShipmentLine(oEnv, (YDMShipmentLineElementStruct) context);
	}
	private void afterGetXmlShipmentLine(YFSContext oEnv,  YDMShipmentLineElementStruct struct) {
		// add the wave details to the shipment line
		YFCElement outElem = struct.getShipmentLineElement();
		YFCElement template = struct.getTemplateElement();
		YFS_Shipment_Line oShipmentLine = struct.getShipmentLine();
		if (template == null) {
			getWaveXML(oEnv, outElem, null, oShipmentLine);
		} else if (template.getChildElement("Wave") != null) {
			getWaveXML(oEnv, outElem, template.getChildElement("Wave"), oShipmentLine);
		}

	}
	private void getWaveXML(YFSContext oEnv, YFCElement retVal,
							YFCElement template, YFS_Shipment_Line oShipmentLine) {

		YFS_Wave oWave = WMSFactory.getInstance().getCache(oEnv).getWave(
		oEnv, null, oShipmentLine.getWave_No(), oShipmentLine
		.getShipment().getShipnode_Key());
		if (oWave == null)
			return;
		// The child is built on the output element's own owner document so that it can be appended
		// under retVal.
		YFCElement child = oWave.getXML(retVal.getOwnerDocument(), template,
		"Wave");
		retVal.appendChild(child);
	}

}
