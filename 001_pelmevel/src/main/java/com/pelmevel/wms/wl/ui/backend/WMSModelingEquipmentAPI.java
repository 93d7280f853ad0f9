/*
 * Builds a tree document of the equipment types defined for a node, each type holding its
 * equipments, for a modeling screen. getEquipmentTreeMetaData drives it: it reads the screen mode,
 * asks getEquipmentTypeList for the node's types sorted by type, and adds an EquipmentType element
 * for each one. Each type element is filled from the type record, and the results of a
 * listEquipment call are placed under it. getEquipmentTypeList stores the node and station flag in
 * fields that the tree loop later reads, so it must run before the loop.
 */
package com.pelmevel.wms.wl.ui.backend;

import com.pelmevel.shared.dbclasses.YFS_Equipment_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Equipment_Type;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WMSModelingEquipmentAPI extends YCPGenericMasterData {

	/**
	 * Node from the input's Node attribute, set by getEquipmentTypeList and read when each type
	 * element and equipment query is built; the value stays in the instance between calls.
	 */
	private String sNode = null;
	private String sScreenMode = null;
	private String sIsStation = null;
	
	
	private void validateInputXML(YFCDocument inDoc) {
		if (inDoc == null || inDoc.getDocumentElement() == null) {
			throw new YFCException("YCP0042");
		}
	}
	
	/** Get Tree Meta Data
	 *
	 * Builds the tree of equipment types of the node, each with its equipments as children.
	 *
	 * @param inDoc the input doc e.g. <ROOT/>
	 * @return The treemetadata format described by Tree class.
	 */
	public YFCDocument getEquipmentTreeMetaData(YFCDocument inDoc) {
		
		validateInputXML(inDoc);

		YFCDocument oTreeDoc = YFCDocument.createDocument("EquipmentTypes");
		YFCElement eTreeElem = oTreeDoc.getDocumentElement();

		//get screen mode out
		sScreenMode = inDoc.getDocumentElement().getAttribute("ScreenMode");
		// Comparing from the literal keeps a missing ScreenMode from failing; any value other than
		// Station, including none, gives the EquipmentTypes description.
		if("Station".equals(sScreenMode)){
			eTreeElem.setAttribute("Description","StationTypes");
		}else{
			eTreeElem.setAttribute("Description","EquipmentTypes");
		}
		eTreeElem.setAttribute("Node", inDoc.getDocumentElement().getAttribute("Node"));
		eTreeElem.setAttribute("ScreenMode", sScreenMode);

		// Must run before the loop, since it sets sNode, which the NodeKey attribute and the
		// equipment query use.
		List oEquipmentTypeList = getEquipmentTypeList(inDoc);

		for (int i = 0; i < oEquipmentTypeList.size(); i++) {

			YFCElement eElemEquipmentType = eTreeElem.createChild("EquipmentType");
			YFS_Equipment_Type oEquipmentType =(YFS_Equipment_Type) oEquipmentTypeList.get(i);
			String sEquipmentType = oEquipmentType.getEquipment_Type();
			
			YFCDocument inDocGetXML = YFCDocument.createDocument("EquipmentType");

			// When no template is configured, templateElem stays null and getXML receives null.
			YFCDocument templateXML = YCPTemplateManager.getInstance().getAPITemplateForConfig(
						"getEquipmentType", inDocGetXML, null, null);
			YFCElement templateElem = null;
			if (templateXML != null) {
					templateElem = templateXML.getDocumentElement();
			}

			YFCElement elemEquipmentTypeTmp =oEquipmentType.getXML(inDocGetXML, templateElem);
			eElemEquipmentType.setAttribute("EquipmentType", sEquipmentType);
			eElemEquipmentType.setAttribute("NodeKey", sNode);
			String sDescription = oEquipmentType.getDescription();
			eElemEquipmentType.setAttribute("Description", sDescription);
			eElemEquipmentType.setAttributes(elemEquipmentTypeTmp.getAttributes());
			// Set after the copied attributes, so every type element carries the screen mode from
			// the input.
			eElemEquipmentType.setAttribute("ScreenMode", sScreenMode);
			/*
			 * After adding the equipment types, add their equipments as children, tagged with the screen mode
			 */
		
			YFCDocument inDocEquipment = YFCDocument.createDocument("Equipment");
			YFCElement elemEquipment = inDocEquipment.getDocumentElement();
			elemEquipment.setAttribute("EquipmentType", sEquipmentType);
			elemEquipment.setAttribute("Node", sNode);
				 
			YFCDocument listEquipmentOutDoc = invokeAPI("listEquipment", inDocEquipment);
			YFCElement listEquipmentOutDocElem = listEquipmentOutDoc.getDocumentElement();
	
			// Each listed equipment gets the screen mode and is then imported under its type
			// element.
			Iterator j = listEquipmentOutDocElem.getChildren();
			while(j.hasNext()){
				YFCElement tempElem = (YFCElement)j.next();
				tempElem.setAttribute("ScreenMode",sScreenMode);
				eElemEquipmentType.importNode(tempElem);
			}
			

		}

		return oTreeDoc;
	}

	/**getEquipmentTypeList
	 * This method returns the list of equipmentType.
	 *
	 * @param inDoc the inputxml that will be passed is below.
	 * <EquipmentType Node='CLK' IsStation='N'></EquipmentType>
	 * @return List
	 *
	 */
	private List getEquipmentTypeList(YFCDocument inDoc) {

		List oEquipmentTypeList = new ArrayList();
		sNode = inDoc.getDocumentElement().getAttribute("Node");
		sIsStation = inDoc.getDocumentElement().getAttribute("IsStation");
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereForEquipmentType(builder, sNode, sIsStation );
		builder.appendOrderBy(" EQUIPMENT_TYPE ");
		// Integer.MAX_VALUE as the limit lets every matching row through; for example Node='CLK'
		// and IsStation='N' select rows with NODE_KEY='CLK' AND IS_STATION='N', ordered by
		// EQUIPMENT_TYPE.
		YFS_Equipment_TypeDBHome.getInstance().listWithWhere(getContext(), builder, oEquipmentTypeList, Integer.MAX_VALUE);
		return oEquipmentTypeList;
	}
	
	/**
	 * Adds both equality filters joined by AND to the caller's builder and returns that same
	 * builder.
	 */
	PLTQueryBuilder getWhereForEquipmentType(PLTQueryBuilder builder,
			String node, String isStation) {
		builder.appendString("NODE_KEY", "=", node);
		builder.appendAND();
		builder.appendString("IS_STATION", "=", isStation);

		return builder;

	}
	
}
