/*
 * Fills in extra attributes on a shipment container's XML output just before it is produced, based
 * on which attributes and child elements the output template asks for. contribute takes the
 * container, the output element and the template from the extension context and runs three steps
 * in a fixed order. The first adds location and equipment from the outermost container's LPN. The
 * second adds pack location details from the container itself. The third adds the do-not-mix
 * attribute names of the owning shipment or load. Each step writes only into the output element
 * and reads the template to decide what to add.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbclasses.YFS_Equipment_DetailDBHome;
import com.pelmevel.shared.dbi.YFS_Equipment_Detail;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.wms.WMSPackUtil;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMShipmentContainerSetAttrBeforeGetxmlStruct;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;

/**
 * The Extension implements YCPExtension and overrides the contribute method.
 * Contribute is where all Extension Point logic is processed.
 */

public class WMSDeliveryBeforeGetXmlSetAttributesEP implements YCPExtension {

	/**
	 * Class logger; verbose messages sit inside isVerboseEnabled checks so their strings are built
	 * only when verbose logging is on.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSDeliveryBeforeGetXmlSetAttributesEP.class.getName());

	/**
	 * contribute method is implemented by Extension package to process the
	 * Extension Point (EP)
	 * 
	 * @param oEnv
	 * @param extensionPoint
	 * @param context
	 */
	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {
		// The context must be this struct type, or the cast throws ClassCastException.
		YDMShipmentContainerSetAttrBeforeGetxmlStruct oStruct = (YDMShipmentContainerSetAttrBeforeGetxmlStruct)context;
		YFS_Shipment_Container container = oStruct.getContainer();
		YFCElement retval = oStruct.getRetval();
		YFCElement template = oStruct.getTemplate();

		setLocationEquipmentAttributes(oEnv,container, retval, template);
		setPackLocationAttributes(container, retval, template);
		getDoNotMixAttributesElement(oEnv,container, retval, template);
	}
	
	/** Sets the location and equipment attributes for the container
	 * setLocationEquipmentAttributes 
	 * @param oEnv YFSContext
	 * @param container YFS_Shipment_Container
	 * @param retval YFCElement
	 * @param template YFCElement
	 */
	private void setLocationEquipmentAttributes(YFSContext oEnv,YFS_Shipment_Container container, YFCElement retval, YFCElement template) {
		
		if(YFCLogUtil.isVerboseEnabled()) cat.verbose(" <<Inside setLocationEquipmentAttributes >> ");
		// Only act if relevant attributes are being requested
		if (template != null && (template.hasAttribute("ContainerLocation") 
				|| template.hasAttribute("ContainerEquipment"))) {
			// Location and equipment come from the LPN of the outermost container, so a nested
			// container reports where its top-level parent is.
			YFS_Shipment_Container oOutermostContainer = container.getOuterMostContainer();
			YFS_LPN_Hdr oLPN = WMSContainerizationUtils.getLPN(oEnv, oOutermostContainer.getContainer_Scm(),false);
			// When no LPN is found, neither attribute is set and the method returns early, which
			// also skips the exit log.
			if (oLPN == null) {
				return;
			}
			// The location id is read once and used both for ContainerLocation and as a filter in
			// the equipment query.
			String sLocationId = oLPN.getLPN_Location().getLocation_Id();
			if(YFCLogUtil.isVerboseEnabled()) cat.verbose("The LPNLocationId is " + sLocationId);
			if (template.hasAttribute("ContainerLocation")) {
				retval.setAttribute("ContainerLocation", sLocationId);
			}
			
			if (template.hasAttribute("ContainerEquipment")) {	
				YFCDocument.createDocument(YFS_Equipment_DetailDBHome.getInstance().getXMLName());
				PLTQueryBuilder sWhereClause = getQueryBuilderForEquipmentDetail(oLPN, sLocationId);

				// Looks up equipment at the LPN's node and location; if no row matches,
				// ContainerEquipment is left off the output.
				YFS_Equipment_Detail oEquipDtl = YFS_Equipment_DetailDBHome.getInstance().selectWithWhere(oEnv,sWhereClause);
				if (oEquipDtl != null) {
					retval.setAttribute("ContainerEquipment",oEquipDtl.getEquipment_Id());
				}
			}
		}
		if(YFCLogUtil.isVerboseEnabled()) cat.verbose(" <<Exiting setLocationEquipmentAttributes >> ");
	}

	/**
	 * Builds (NODE_KEY = node key of the LPN's location) AND (LOCATION_ID = sLocationId) on
	 * YFS_EQUIPMENT_DETAIL, using a new builder on each call.
	 */
	PLTQueryBuilder getQueryBuilderForEquipmentDetail(YFS_LPN_Hdr oLPN,String sLocationId) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		// building : 
		// (YFS_EQUIPMENT_DETAIL.NODE_KEY = <node key>) AND 
		// (YFS_EQUIPMENT_DETAIL.LOCATION_ID = <location id>)
		
		builder.appendOpenParenthesis();
		builder.appendString(
				"YFS_EQUIPMENT_DETAIL.NODE_KEY", "=", oLPN
						.getLPN_Location().getNode_Key());
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendString(
				"YFS_EQUIPMENT_DETAIL.LOCATION_ID", "=",
				sLocationId);
		builder.appendCloseParenthesis();

		return builder;
	}
	/** Sets the Location and Node details for the container
	 * setPackLocationAttributes
	 * @param container YFS_Shipment_Container
	 * @param retval YFCElement
	 * @param template YFCElement
	 */
	private void setPackLocationAttributes(YFS_Shipment_Container container,
			YFCElement retval, YFCElement template) {
		
		if(YFCLogUtil.isVerboseEnabled()) cat.verbose(" <<Inside setPackLocationAttributes >> ");
		
		YFCElement eTempLocElem = null;
		if (template != null) {
			eTempLocElem = template.getChildElement("PackLocation");
		}
		// A null template means everything is wanted, so PackLocation gets all four attributes.
		// With a template, PackLocation is added only if the template has that child, and each
		// attribute is added only if that child names it. For example, a template child with just
		// Node and StationId yields PackLocation with those two values, and a template child with
		// no attributes still yields an empty PackLocation.
		if (template == null || eTempLocElem != null) {

			YFCElement eLocElem = retval.createChild("PackLocation");

			if (template == null	|| ((eTempLocElem != null)	&& eTempLocElem.hasAttribute("Node"))) {
				eLocElem.setAttribute("Node", container.getShipnode_Key());
			}
			if (template == null	|| ((eTempLocElem != null) && eTempLocElem.hasAttribute("LocationId"))) {
				eLocElem.setAttribute("LocationId", container.getPackLocation());
			}

			if (template == null	|| ((eTempLocElem != null) && eTempLocElem.hasAttribute("StationId"))) {
				eLocElem.setAttribute("StationId", container.getPackStation());
			}
			
			if (template == null	|| ((eTempLocElem != null) && eTempLocElem.hasAttribute("StationType"))) {
				eLocElem.setAttribute("StationType", container.getPackStationType());
			}
		}
	}
	private void getDoNotMixAttributesElement(YFSContext oEnv,YFS_Shipment_Container container, YFCElement retval, YFCElement template) {
		/*
		 * If template asks for a DoNotMixAttributes element, 
		 * then create the DoNotMixAttributes element with list of 
		 * DoNotMixAttribute's, that the shipment/load has in it. 
		 */
		if((template != null) && 
				(!YFCObject.isVoid(template.getChildElement("DoNotMixAttributes")))) {
			cat.debug("DoNotMixAttributes found");
			YFCElement oDoNotMixAttributesElement = retval
					.createChild("DoNotMixAttributes");
			Object o = null;
			// o holds the shipment for a shipment container and the load for a load container, and
			// WMSPackUtil reads the do-not-mix attributes from it.
			if(container.isShipmentContainer())
				o = container.getShipment();
			else if (container.isLoadContainer())
				o = container.getLoad();
			String[] doNotMixAttrs = (new WMSPackUtil(oEnv, (YFCEntity) o)).
				getDonotMixAttributes(container.getContainer_Type());

			// Names are looked up for this container's type, and each becomes a DoNotMixAttribute
			// child with a Name attribute, in array order. Two names give two children, and an
			// empty array leaves DoNotMixAttributes empty.
			for (int iIter = 0; iIter < doNotMixAttrs.length; iIter++) {
				YFCElement oDoNotMixAttributeElement = 
						oDoNotMixAttributesElement.createChild
								("DoNotMixAttribute"); 
				oDoNotMixAttributeElement.setAttribute("Name", 
						doNotMixAttrs[iIter]);
			}
			cat.debug("The final Element--->" + retval);
		}
	}
}
