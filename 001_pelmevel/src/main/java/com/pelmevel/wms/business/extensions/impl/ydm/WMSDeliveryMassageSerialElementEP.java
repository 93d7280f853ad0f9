/*
 * Copies two values of the shipment container onto the serial element from the struct: the
 * container's SCM value as LPNNo and its container type as LPNType. The element is changed in
 * place and nothing is returned.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMMassageSerialElementStruct;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Adds the container's LPN number and type to the shipment serial element.
 */
public class WMSDeliveryMassageSerialElementEP  implements YCPExtension {
	
	public void contribute(YFSContext oEnv, String extensionPoint,Object context) {
		massageSerialElement(oEnv, (YDMMassageSerialElementStruct)context);
	}
	
	private void massageSerialElement(YFSContext oEnv, YDMMassageSerialElementStruct struct)
	{
		YFCElement oSerialElement = struct.getSerialElement();
		YFS_Shipment_Container oContainer = struct.getContainer();
		
		/**************************************************************************************
		 * Populate LPNNo and LPNType from the container */
		
		oSerialElement.setAttribute("LPNNo", oContainer.getContainer_Scm());
		// Both attributes are set on every call, with no void check on the container values.
		oSerialElement.setAttribute("LPNType", oContainer.getContainer_Type());
		
	}
}
