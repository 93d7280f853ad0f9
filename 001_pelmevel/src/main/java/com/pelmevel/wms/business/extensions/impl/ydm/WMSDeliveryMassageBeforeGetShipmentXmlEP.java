/*
 * Adds WMS data to the root element of the shipment XML, guided by which elements and attributes
 * the output template contains. contribute builds one WMSPackUtil for the shipment and hands it to
 * both steps: first the do-not-mix lists, then the flags and the station and wave attributes, so
 * every value comes from the same utility. Parts the template lacks are left out, except the
 * container contents flag, which is also set when there is no template at all.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.wms.WMSPackUtil;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentDontMixAttributesStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Appends WMS data to the shipment XML as asked for by the template: do-not-mix attributes, packing and
 * container contents flags, station and wave number.
 */
public class WMSDeliveryMassageBeforeGetShipmentXmlEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint,Object context) {
		YDMShipmentDontMixAttributesStruct oStruct =(YDMShipmentDontMixAttributesStruct)context;
		YFCElement root = oStruct.getRoot();
		YFS_Shipment shipment =oStruct.getShipment();
		YFCElement template = oStruct.getTemplate();
		WMSPackUtil util = new WMSPackUtil(oEnv, shipment);
		appendDoNotMixAttributesElement(oEnv,shipment,root,template,util);
		massageBeforeGetShipmentXml(oEnv,shipment,root,template,util);
	}

	/**************************************************************************************
	 * Following methods are for support of Shipment attributes with containerization.***/

	private void appendDoNotMixAttributesElement(YFSContext oEnv,
			YFS_Shipment shipment, YFCElement retval, YFCElement template, WMSPackUtil util) {
		String[] doNotMixAttrsForCase=null;
		String[] doNotMixAttrsForPallet=null;

		// DoNotMixAttributes is created only when the template has it, and its case and pallet
		// children only when the template names them. Each attribute name from the pack utility
		// becomes one child with a Name attribute; for example, two case names give two
		// DoNotMixAttributeForCase elements.
		if(template != null && !YFCObject.isVoid(template.getChildElement("DoNotMixAttributes"))) {
			YFCElement oDoNotMixAttributesElement = retval.createChild("DoNotMixAttributes");
			if(!YFCObject.isVoid(template.getChildElement("DoNotMixAttributes").getChildElement("DoNotMixAttributesForCase"))) {
				YFCElement oDoNotMixAttributesForCaseElement = oDoNotMixAttributesElement.createChild("DoNotMixAttributesForCase");
				doNotMixAttrsForCase=util.getDonotMixAttributesForCase();

				YFCElement oDoNotMixAttributeForCaseElement=null;
				for (int iIter=0; iIter < doNotMixAttrsForCase.length; iIter++){
					oDoNotMixAttributeForCaseElement = oDoNotMixAttributesForCaseElement.createChild("DoNotMixAttributeForCase");
					oDoNotMixAttributeForCaseElement.setAttribute("Name",doNotMixAttrsForCase[iIter]);
				}
			}
			if(!YFCObject.isVoid(template.getChildElement("DoNotMixAttributes").getChildElement("DoNotMixAttributesForPallet"))) {
				YFCElement oDoNotMixAttributesForPalletElement = oDoNotMixAttributesElement.createChild("DoNotMixAttributesForPallet");
				doNotMixAttrsForPallet=util.getDonotMixAttributesForPallet();

				YFCElement oDoNotMixAttributeForPalletElement=null;
				for (int iIter=0; iIter < doNotMixAttrsForPallet.length; iIter++){
					oDoNotMixAttributeForPalletElement = oDoNotMixAttributesForPalletElement.createChild("DoNotMixAttributeForPallet");
					oDoNotMixAttributeForPalletElement.setAttribute("Name",doNotMixAttrsForPallet[iIter]);
				}
			}
		}
	}
	/**************************************************************************************
	 * Following methods are for support of WMS attributes independent of containerization.***/

	private void massageBeforeGetShipmentXml(YFSContext oEnv, YFS_Shipment shipment, YFCElement root, 
			YFCElement template, WMSPackUtil util) {
		boolean bIsContainerContentsReq;
		// && binds tighter than ||, so this reads as no template, or a template carrying
		// IsContainerContentsRequired; with a null template the flag is still written as Y or N.
		if(template == null || template != null && template.hasAttribute("IsContainerContentsRequired")){
			bIsContainerContentsReq = util.isContainerContentsRequired();
			if(bIsContainerContentsReq)
				root.setAttribute("IsContainerContentsRequired","Y");
			else
				root.setAttribute("IsContainerContentsRequired","N");
		}
		// IsPackingRequired is Y or N straight from isSCMRequired.
		if(template != null && template.hasAttribute("IsPackingRequired"))
			root.setAttribute("IsPackingRequired",(util.isSCMRequired() ? "Y" : "N"));
		if(template != null && template.hasAttribute("IsPackingRequiredWithContents"))
			root.setAttribute("IsPackingRequiredWithContents",getIsPackingRequiredWithContents(util));
		if(template != null && template.hasAttribute("StationId"))
			root.setAttribute("StationId",shipment.getStationId());
		if(template != null && template.hasAttribute("StationType"))
			root.setAttribute("StationType",shipment.getStationType());
		// WaveNo comes from the pack utility's getDisplayWaveNo, while StationId and StationType
		// above are read directly from the shipment.
		if(template != null && template.hasAttribute("WaveNo")){
			root.setAttribute("WaveNo",util.getDisplayWaveNo());
		}
	}

	/**
	 * Yields Y only when isSCMRequired and isContainerContentsRequired are both true; contents are
	 * not consulted unless packing is required, so SCM false with contents true gives N.
	 */
	private String getIsPackingRequiredWithContents(WMSPackUtil util){
		String sIsPackinRequiredWithContents = "N";
		boolean bIsPackingReqd = util.isSCMRequired();
		if(bIsPackingReqd){
			sIsPackinRequiredWithContents = util.isContainerContentsRequired() ? "Y" : "N";
		}
		return sIsPackinRequiredWithContents;
	}
}
