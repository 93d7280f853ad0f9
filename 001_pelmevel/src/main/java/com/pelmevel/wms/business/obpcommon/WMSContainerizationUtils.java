/*
 * Helpers for containerization and packing at warehouse nodes. They compare values across units of
 * measure, read container capacities, task types, pack strategies, service items and activity
 * constraints, and call the user exits that can override suggested containers, loose
 * containerization and container categories. They also build XML input for the inventory APIs that
 * create, delete, move, adjust and transfer ownership of the LPNs behind shipment containers.
 * Static helpers read records through DBHome singletons and PLTQueryBuilder where clauses.
 * Instance methods share one cached container-detail template, and most of them first check that
 * the node has real-time DCM integration before calling an inventory API. Failures are raised as
 * YFCException, with attributes naming the container, shipment or user exit involved.
 */
package com.pelmevel.wms.business.obpcommon;

import com.pelmevel.shared.dbclasses.YFS_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Cntr_Capacity_DefnDBHome;
import com.pelmevel.shared.dbclasses.YFS_Container_DetailsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inbound_Vas_ComplianceDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_HdrBase;
import com.pelmevel.shared.dbclasses.YFS_Open_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Pack_StrategyDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Tag_SerialDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Activity_Constraint;
import com.pelmevel.shared.dbi.YFS_Cntr_Capacity_Defn;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Inbound_Vas_Compliance;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Open_Container;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Pack_Do_Not_Mix;
import com.pelmevel.shared.dbi.YFS_Pack_Strategy;
import com.pelmevel.shared.dbi.YFS_Pack_Strategy_Attr;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSInventoryUpdate;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSPackUtil;
import com.pelmevel.shared.ycm.YCMContainerManager;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMErrorHolder;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMInboundCompliance;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.api.WMSUserExitProxy;
import com.pelmevel.wms.business.common.WMSItemClassificationBridge;
import com.pelmevel.wms.business.containerization.WMSContainerizationManager;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSInventoryUpdateImpl;
import com.pelmevel.wms.business.inv.WMSNodeManagerImpl;
import com.pelmevel.wms.japi.ue.WMSCircumventLooseContainerizationUE;
import com.pelmevel.wms.japi.ue.WMSOverrideContainerizationCategoryUE;
import com.pelmevel.wms.japi.ue.WMSOverrideSuggestedContainerListUE;
import com.pelmevel.ycp.business.barcode.YCPTranslateBarCode;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.ycp.util.YCPBestMatch;
import com.pelmevel.ycp.util.YCPBestMatchCriteria;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ysc.business.YSCOrganizationUtils;
import com.pelmevel.ysc.common.offline.YSCServiceCaller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds both static helpers and instance methods. The instance methods share the lazily built
 * container-detail template field, so one instance reuses that template across every container it
 * handles.
 */
public class WMSContainerizationUtils {

	/**
	 * One logger for the whole class. Several helpers also use it to time themselves with
	 * beginTimer and endTimer.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSContainerizationUtils.class);

	/**
	 * Attribute template for container details, built on first use by getContainerDetailTemplate
	 * and kept for this instance's lifetime. It starts null, and every later conversion of a
	 * container detail to XML reuses it.
	 */
	private YFCElement containerDetailTemplateElem = null;

	/**
	 * Converts a value into the target UOM through UOMHelper, but only when the two UOM codes
	 * differ and the value is positive. In every other case the input comes back unchanged.
	 * Examples: 5 with equal UOMs returns 5; -3 with different UOMs returns -3 without any
	 * conversion.
	 */
	public static double convertToTargetUOM(YFSContext oEnv, String sTargetUOM, String sSourceUOM, double dSourceValue) {

		if (cat.isDebugEnabled()) {
			cat.beginTimer("convertToTargetUOM");
			cat.debug("Source Vlaue is" + dSourceValue);
			cat.debug("Source UOM is " + sSourceUOM);
			cat.debug("Target UOM is " + sTargetUOM);
		}

		if ((YFCUtils.isVoid(sSourceUOM)) || (YFCUtils.isVoid(sTargetUOM))) {
			double d = dSourceValue;
		}

		// Starts at zero, but both branches below assign it, so the zero is never returned as is.
		double dRetVal = 0;

		// Zero and negative values skip UOMHelper entirely, so a quantity such as -2 keeps its
		// sign and its unit-free value.
		if ((!YFCUtils.equals(sSourceUOM, sTargetUOM)) && (dSourceValue > 0)) {
			UOMHelper oUomHelper = new UOMHelper();
			dRetVal = oUomHelper.convertUOM(sSourceUOM, sTargetUOM, dSourceValue,oEnv);
		} else {
			dRetVal = dSourceValue;
		}

		cat.endTimer("convertToTargetUOM");
		return dRetVal;
	}

	/**
	 * Strict form of the comparison below: true only when the target is greater than the source
	 * after the source is converted into the target UOM.
	 */
	public static boolean isTargetValueGreater(YFSContext oEnv, double dTargetVal, String sTargetUOM, double dSourceVal,
			String sSourceUOM) {
		return isTargetValueGreaterOrEqual(oEnv, dTargetVal, sTargetUOM, dSourceVal, sSourceUOM, false);
	}

	/**
	 * The source value is converted into the target UOM when the two codes differ, and then
	 * compared with >= or > depending on bGreaterOrEqual. Example: target 10 KG, source 10 KG:
	 * with the flag false the result is false, with the flag true it is true.
	 */
	public static boolean isTargetValueGreaterOrEqual(YFSContext oEnv, double dTargetVal, String sTargetUOM,
			double dSourceVal, String sSourceUOM, boolean bGreaterOrEqual) {
		boolean bRetVal = false;
		double dVal = 0;
		// The conversion applies to the local copy of dSourceVal only; the caller's value is not
		// affected.
		if (!YFCUtils.equals(sSourceUOM, sTargetUOM)) {
			dSourceVal = convertToTargetUOM(oEnv, sTargetUOM, sSourceUOM, dSourceVal);
		}

		if (bGreaterOrEqual) {
			if (dTargetVal >= dSourceVal) {
				bRetVal = true;
			}
		} else {
			if (dTargetVal > dSourceVal) {
				bRetVal = true;
			}
		}
		return bRetVal;
	}

	/**
	 * 
	 * @param oEnv
	 * @param oCntrList
	 * @param oMap
	 */
	public static void populateSKUUnitSizeCodeMap(YFSContext oEnv, List oCntrList, Map oMap) {
		// For each container item in the list, reads its capacity definitions and builds a map
		// from SKU unit size code to capacity quantity. That inner map is stored in oMap under the
		// container's item key. A container with no definitions still gets an empty inner map, so
		// a lookup by its key returns an empty map rather than null.
		cat.beginTimer("populateSKUUnitSizeCodeMap");

		double dQuantity = 0.0;
		String sCntrKey = "";
		String sSkuUnitSizeCode = "";
		YFS_Item oCntr = null;
		YFS_Cntr_Capacity_Defn oCntrCapacityDefn = null;

		for (int i = 0; i < oCntrList.size(); i++) {

			// A fresh map for each container keeps size codes from one container out of another's
			// capacities.
			Map oSKUUnitSizeCodeMapping = new HashMap();
			// Every element of oCntrList is expected to be a YFS_Item; any other type fails the
			// cast.
			oCntr = (YFS_Item) oCntrList.get(i);

			sCntrKey = oCntr.getItem_Key();

			PLTQueryBuilder builder = getPLTQBforCntrCapDefn(sCntrKey);
			if (cat.isDebugEnabled())
				cat.debug("Where clasue is " + builder.getReadableWhereClause());
			// Integer.MAX_VALUE as the row limit reads every capacity definition of the container.
			List oList = YFS_Cntr_Capacity_DefnDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
			for (int j = 0; j < oList.size(); j++) {
				oCntrCapacityDefn = (YFS_Cntr_Capacity_Defn) oList.get(j);
				sSkuUnitSizeCode = oCntrCapacityDefn.getSku_Unit_Size_Code();
				dQuantity = oCntrCapacityDefn.getQuantity();
				// When two definitions share a size code, the first one read is kept and later
				// ones are ignored. Example: rows (S, 12) then (S, 20) give S -> 12.
				if (!oSKUUnitSizeCodeMapping.containsKey(sSkuUnitSizeCode)) {
					oSKUUnitSizeCodeMapping.put(sSkuUnitSizeCode, new Double(dQuantity));
				}
			}
			// Keyed by item key, which is how prepareInputToCircumventLooseContainerization later
			// looks up each suggested container's capacities.
			oMap.put(sCntrKey, oSKUUnitSizeCodeMapping);
		}
		cat.endTimer("populateSKUUnitSizeCodeMap");
	}

	/**
	 * Builds the where clause for the container capacity definitions of a container item.
	 */

	static PLTQueryBuilder getPLTQBforCntrCapDefn(String sCntrKey) {
		// A single equality condition on ITEM_KEY, with the container item's key supplied by the
		// caller.
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ITEM_KEY", "=", sCntrKey);

		return builder;
	}

	/**
	 * 
	 * @param oEnv
	 * @param sActivityGroupId
	 * @return
	 */
	public static List getTaskTypesForActivityGroup(YFSContext oEnv, String sActivityGroupId,
			String sOrganizationCode) {

		// The task types must match both the organization code and the activity group id.
		PLTQueryBuilder sWhereClause = getPLTQBForTaskType(sActivityGroupId, sOrganizationCode);
		// No row limit, so every matching task type is returned; the list may be empty.
		List oTaskTypeList = YFS_Task_TypeDBHome.getInstance().listWithWhere(oEnv, sWhereClause, Integer.MAX_VALUE);

		return oTaskTypeList;
	}

	/**
	 * Builds the where clause for the task types of an activity group and organization.
	 */

	static PLTQueryBuilder getPLTQBForTaskType(String sActivityGroupId, String sOrganizationCode) {
		// Organization code first, then activity group id, joined with AND.
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ORGANIZATION_CODE", "=", sOrganizationCode);
		builder.appendAND();
		builder.appendString("ACTIVITY_GROUP_ID", "=", sActivityGroupId);
		return builder;
	}

	/**
	 * 
	 * @param oPackStrategy
	 * @param oDoNotMixConstraints
	 */
	public static void populateDoNotMixConstraintsFromPackConstraints(YFS_Pack_Strategy oPackStrategy,
			List oDoNotMixConstraints) {
		// Adds Case-level do-not-mix attribute names from the pack strategy to the caller's list,
		// which works as an ordered set. A null strategy leaves the list unchanged.
		String sAttrName = "";
		YFS_Pack_Do_Not_Mix oPackDoNotMix = null;
		if (oPackStrategy != null) {
			// Each entry is a YFS_Pack_Do_Not_Mix; only entries whose container type is exactly
			// Case contribute.
			List attrList = oPackStrategy.getPackStrategyDoNotMixListWithReturnShippingLabelLevel();
			for (int i = 0; i < attrList.size(); i++) {
				oPackDoNotMix = (YFS_Pack_Do_Not_Mix) attrList.get(i);
				if (YFCUtils.equals(oPackDoNotMix.getContainer_Type(), "Case")) {
					sAttrName = oPackDoNotMix.getAttr_Name();
					// Blank names are skipped and names already in the list are not added again,
					// so repeated calls from different sources merge without duplicates.
					if ((!YFCUtils.isVoid(sAttrName)) && (!oDoNotMixConstraints.contains(sAttrName)))
						oDoNotMixConstraints.add(sAttrName);
				}
			}

		}
	}

	/**
	 * Adds the do-not-mix attribute names that inbound compliance defines for the organization and
	 * purpose. Like the pack-strategy variant it skips blank names and names already present, so
	 * both sources can feed one list.
	 */
	public static void populateDoNotMixConstraintsFromShipConstraints(YFSContext oEnv, String sPurpose,
			String sOrgCode, List oDoNotMixConstraints) {

		String sAttrName = "";
		// The compliance implementation comes from YDMFactory; this method only merges its result.
		YDMInboundCompliance oInbCompl = YDMFactory.getInstance()
				.getInboundComplianceImpl();

		List attrList = oInbCompl.getDoNotMixConstraints(
				oEnv, sOrgCode, sPurpose);
		
		// Each element is cast to String, so the compliance list is expected to hold attribute
		// names only.
		for (int i = 0; i < attrList.size(); i++) {
			sAttrName = (String) attrList.get(i);
			if ((!YFCUtils.isVoid(sAttrName))
					&& (!oDoNotMixConstraints.contains(sAttrName))) {
				oDoNotMixConstraints.add(sAttrName);
			}
		}

	}

	/**
	 * 
	 * @param oEnv
	 * @param sCntrCategory
	 * @param sBuyerOrgCode
	 * @param sCatalogOrgCode
	 * @param sEntCode
	 * @param sNode
	 * @return
	 */
	public static List getSuggestedContainers(YFSContext oEnv, String sCntrCategory, String sBuyerOrgCode,
			String sCatalogOrgCode, String sEntCode, String sNode) {

		// Stays null until the container manager answers; the debug loop below checks for null
		// before it iterates.
		List oCntrList = null;

		// The container manager performs the actual container search. This method adds the
		// pack-strategy restrictions before it and the override user exit after it.
		YCMContainerManager oCntrMgr = YCMFactory.getInstance().getContainerManager();

		WMSContainerizationManager oWMSCntrManager = new WMSContainerizationManager();

		// The pack strategy is resolved for the enterprise and node. When none exists, the
		// restricted item list stays empty and the search runs without restrictions.
		YFS_Pack_Strategy oPackStrategy = oWMSCntrManager.getPackStrategyForNodeEnterprise(oEnv, sEntCode, sNode);

		List restrictedItemIdList = new ArrayList();
		// Every container item attribute value of the strategy goes into the list of restricted
		// container item ids passed to the search.
		if (oPackStrategy != null) {
			List oAttrList = oPackStrategy.getCntrItemAttrList();
			for (int i = 0; i < oAttrList.size(); i++) {
				YFS_Pack_Strategy_Attr oAttr = (YFS_Pack_Strategy_Attr) oAttrList.get(i);
				restrictedItemIdList.add(oAttr.getValue());
			}
		}

		// The search takes one container category plus the buyer, catalog organization, enterprise
		// and node.
		oCntrList = oCntrMgr.getSuggestedContainers(oEnv, sCntrCategory, sBuyerOrgCode, sCatalogOrgCode, sEntCode,
				sNode, restrictedItemIdList);
		// Suggested containers are logged only when debug is enabled and the search returned a
		// list.
		if (cat.isDebugEnabled() && oCntrList != null) {
			for (int i = 0; i < oCntrList.size(); i++) {
				YFS_Item oCntr = (YFS_Item) oCntrList.get(i);
				cat.debug("Suggested Containers : " + oCntr.getItem_Id());
			}
		}

		// The result always passes through the override user exit, which may replace the whole
		// list.
		return invokeOverrideSuggestedContainerListUE(oEnv, oCntrList);

	}

	/**
	 * 
	 * @param oEnv
	 * @param oContCatList
	 * @param sBuyerOrgCode
	 * @param sCatalogOrgCode
	 * @param sEntCode
	 * @param sNode
	 * @return
	 */
	public static List getSuggestedContainers(YFSContext oEnv, List oContCatList, String sBuyerOrgCode,
			String sCatalogOrgCode, String sEntCode, String sNode) {

		// Same flow as the single-category overload, but the search accepts a list of container
		// categories.
		List oCntrList = null;

		YCMContainerManager oCntrMgr = YCMFactory.getInstance().getContainerManager();

		WMSContainerizationManager oWMSCntrManager = new WMSContainerizationManager();

		// The pack strategy lookup and restricted-item collection repeat the single-category
		// overload step for step.
		YFS_Pack_Strategy oPackStrategy = oWMSCntrManager.getPackStrategyForNodeEnterprise(oEnv, sEntCode, sNode);

		List restrictedItemIdList = new ArrayList();
		if (oPackStrategy != null) {
			List oAttrList = oPackStrategy.getCntrItemAttrList();
			for (int i = 0; i < oAttrList.size(); i++) {
				YFS_Pack_Strategy_Attr oAttr = (YFS_Pack_Strategy_Attr) oAttrList.get(i);
				restrictedItemIdList.add(oAttr.getValue());
			}
		}

		// Only the category argument differs from the other overload: a list of categories is
		// passed to the container manager.
		oCntrList = oCntrMgr.getSuggestedContainers(oEnv, oContCatList, sBuyerOrgCode, sCatalogOrgCode, sEntCode,
				sNode, restrictedItemIdList);

		if (cat.isDebugEnabled() && oCntrList != null) {
			for (int i = 0; i < oCntrList.size(); i++) {
				YFS_Item oCntr = (YFS_Item) oCntrList.get(i);
				cat.debug("Suggested Containers : " + oCntr.getItem_Id());
			}
		}

		// The override user exit gets the final word here as well.
		return invokeOverrideSuggestedContainerListUE(oEnv, oCntrList);

	}

	/**
	 * 
	 * @param oEnv
	 * @param oCntrs
	 * @return
	 */
	private static List invokeOverrideSuggestedContainerListUE(YFSContext oEnv, List oCntrs) {

		// Calls the override-suggested-container-list user exit when one is configured and the
		// list is not empty. The exit's output then fully replaces the list; otherwise the list
		// comes back unchanged.
		YFS_Item oItem = null;
		YFCElement eCntr = null, templateRootNode = null, templateItemNode = null;

		// The root element is ContainerList; one Item child per suggested container is appended
		// further down.
		YFCDocument userExitInDoc = YFCDocument.createDocument("ContainerList");
		cat.debug("WMSOverrideSuggestedContainerListUE: Document Element:" + userExitInDoc.getDocumentElement());
		YFCElement itemElem = userExitInDoc.getDocumentElement().getChildElement("Item");
		String eCode = null;
		if (!YFCObject.isNull(itemElem) && itemElem.hasAttribute("OrganizationCode")) {
			eCode = itemElem.getAttribute("OrganizationCode");
		}
		cat.debug("WMSOverrideSuggestedContainerListUE: Enterprise Code:" + eCode);

		// The user exit is resolved by its configured name for eCode. When none is configured, the
		// original list is returned unchanged.
		WMSOverrideSuggestedContainerListUE oUe = (WMSOverrideSuggestedContainerListUE) YFSUserExitHelper.getUserExit(
				oEnv, eCode,
				"wms.ue.overrideSuggestedContainerList.class");
		if (oUe != null) {
			WMSUserExitProxy proxy = (WMSUserExitProxy) oUe;
			// WMS00069 becomes the proxy's default error code for failures inside the user exit.
			proxy.setDefaultErrorCode("WMS00069");
			// getUserExitTemplate throws YFS10430 when no template is configured, so this user
			// exit requires a template.
			YFCDocument userExitTemplate = getUserExitTemplate(oEnv,
					"wms.ue.overrideSuggestedContainerList.class");
			if (userExitTemplate != null) {
				templateRootNode = userExitTemplate.getDocumentElement();
				if (templateRootNode != null) {
					// The template's Item element decides which attributes each container carries
					// into the user exit input.
					templateItemNode = templateRootNode.getChildElement("Item");
				}
			}
			YFCElement eCntrList = userExitInDoc.getDocumentElement();
			// An empty list is returned as is without calling the user exit.
			if (oCntrs.size() > 0) {
				for (int i = 0; i < oCntrs.size(); i++) {
					oItem = (YFS_Item) oCntrs.get(i);
					// Each container is serialized against the template Item element and appended
					// under the root.
					eCntr = oItem.getXML(userExitInDoc, templateItemNode);
					eCntrList.appendChild(eCntr);
				}

				YFCDocument oExtDoc;
				try {
					// Whatever the user exit returns is parsed into new item objects, so
					// containers it drops disappear from the suggestion list.
					oExtDoc = YFCDocument.getDocumentFor(oUe.overrideSuggestedContainerList(oEnv.getEnvironment(),
							userExitInDoc.getDocument()));
					return processOverrideSuggestedContainerListUEOutput(oEnv, oExtDoc);
				} catch (YFSUserExitException e) {
					// A user exit failure is rethrown as YFCException tagged with the user exit
					// name.
					YFCException ex = new YFCException(e, e.getMessage());
					ex.setAttribute("UserExit", "wms.ue.overrideSuggestedContainerList.class");
					throw ex;
				}
			} else {
				return oCntrs;
			}
		} else {
			return oCntrs;
		}
	}

	/**
	 * 
	 * @param oEnv
	 * @param oExtDoc
	 */
	private static List processOverrideSuggestedContainerListUEOutput(YFSContext oEnv, YFCDocument oExtDoc) {
		// Rebuilds YFS_Item objects from the user exit output. A null document gives an empty
		// list.
		YFS_Item oItem = null;
		YFCElement root = null, eItem = null;
		YFCNodeList eItemList = null;
		List oList = new ArrayList();
		if (oExtDoc != null) {
			root = oExtDoc.getDocumentElement();
			// getElementsByTagName finds Item elements at any depth below the root, not only its
			// direct children.
			eItemList = root.getElementsByTagName("Item");
			for (int i = 0; i < eItemList.getLength(); i++) {
				eItem = (YFCElement) eItemList.item(i);
				// Each new item gets the DB context before it reads its XML attributes.
				oItem = YFS_Item.newInstance(oEnv);
				oItem.setDBContext(oEnv);
				oItem.readXML(eItem);
				oList.add(oItem);
			}

		}
		return oList;
	}

	/**
	 * 
	 * @param oEnv
	 * @param oSuggestedCntrList
	 * @param oSKUGrpStruct
	 * @param SKUPlacementList
	 * @param cntrSKUUnitSizeCodeMap
	 * @return
	 */
	public static boolean invokeCircumventLooseContainerization(YFSContext oEnv, List oSuggestedCntrList,
			WMSSKUGroupStruct oSKUGrpStruct, List SKUPlacementList, Map cntrSKUUnitSizeCodeMap) {
		// Offers loose containerization to a user exit. The return value tells the caller whether
		// the user exit took over.
		cat.beginTimer("invokeCircumventLooseContainerization");
		// Becomes true as soon as a user exit is configured, whatever its output contains. An
		// output with no containers still returns true.
		boolean bUseExternalLogic = false;
		YFCDocument userExitInDoc = YFCDocument.createDocument("LooseContainerization");

		// The input document is filled before the user exit lookup, because the enterprise code
		// for the lookup is read from its root.
		prepareInputToCircumventLooseContainerization(oEnv, userExitInDoc, oSuggestedCntrList, oSKUGrpStruct,
				cntrSKUUnitSizeCodeMap);

		cat.debug("WMSCircumventLooseContainerizationUE: Document Element:" + userExitInDoc.getDocumentElement());
		String eCode = userExitInDoc.getDocumentElement().getAttribute("EnterpriseCodeForUE");
		cat.debug("WMSCircumventLooseContainerizationUE: Enterprise Code:" + eCode);

		// No configured user exit leaves every list untouched and returns false.
		WMSCircumventLooseContainerizationUE oUe = (WMSCircumventLooseContainerizationUE) YFSUserExitHelper.getUserExit(
				oEnv, eCode, "wms.ue.circumventLooseContainerization.class");
		if (oUe != null) {
			WMSUserExitProxy proxy = (WMSUserExitProxy) oUe;
			proxy.setDefaultErrorCode("WMS00069");
			bUseExternalLogic = true;

			YFCDocument oExtDoc;
			try {
				// The user exit output is processed right away. Placements are appended to
				// SKUPlacementList, and containers the user exit introduced are appended to
				// oSuggestedCntrList.
				oExtDoc = YFCDocument.getDocumentFor(oUe.circumventLooseContainerization(oEnv.getEnvironment(),
						userExitInDoc.getDocument()));
				processCircumventLooseContainerizationUEOutput(oEnv, oSuggestedCntrList, oSKUGrpStruct,
						SKUPlacementList, oExtDoc);
			} catch (YFSUserExitException e) {
				// A user exit failure is rethrown as YFCException tagged with the user exit name.
				YFCException ex = new YFCException(e, e.getMessage());
				ex.setAttribute("UserExit", "wms.ue.circumventLooseContainerization.class");
				throw ex;
			}

		}
		cat.endTimer("invokeCircumventLooseContainerization");
		return bUseExternalLogic;

	}

	/**
	 * 
	 * @param oEnv
	 * @param userExitInDoc
	 * @param oSuggestedCntrList
	 * @param oSKUGrpStruct
	 * @param cntrSKUUnitSizeCodeMap
	 */
	private static void prepareInputToCircumventLooseContainerization(YFSContext oEnv, YFCDocument userExitInDoc,
			List oSuggestedCntrList, WMSSKUGroupStruct oSKUGrpStruct, Map cntrSKUUnitSizeCodeMap) {
		// Builds the loose-containerization input: a ContainerList with one Item per suggested
		// container, including its size-code capacities, and an ItemToBePackedList with one entry
		// per task struct.
		cat.beginTimer("prepareInputToCircumventLooseContainerization");
		HashMap skuUnitSizeCodeMapping = null;
		WMSTaskSKUStruct oTaskSKUStruct = null;

		// The task structs of the SKU group supply the items to be packed, in list order.
		List taskStructList = oSKUGrpStruct.getTaskStructList();
		YFS_Item oItem = null;
		YFCElement eCntr = null, eItemToBePacked = null, templateRootNode = null, templateContainerList = null, templateItemNode = null, templateItemToBePackedList = null, templateItemToBePacked = null;

		YFCElement root = userExitInDoc.getDocumentElement();
		// Both list elements are created even when empty, so the user exit always sees both
		// sections.
		YFCElement eCntrList = root.createChild("ContainerList");
		YFCElement eItemToBePackedList = root.createChild("ItemToBePackedList");

		// The template is mandatory; a missing one raises YFS10430.
		YFCDocument userExitTemplate = getUserExitTemplate(oEnv,
				"wms.ue.circumventLooseContainerization.class");
		if (userExitTemplate != null) {
			templateRootNode = userExitTemplate.getDocumentElement();
			if (templateRootNode != null) {
				// The ContainerList/Item node of the template limits the attributes serialized for
				// each container.
				templateContainerList = templateRootNode.getChildElement("ContainerList");
				templateItemToBePackedList = templateRootNode.getChildElement("ItemToBePackedList");
				if (templateItemToBePackedList != null) {
					templateItemToBePacked = templateItemToBePackedList
							.getChildElement("ItemToBePacked");
				}
				if (templateContainerList != null) {
					templateItemNode = templateContainerList.getChildElement("Item");
				}
			}
		}

		for (int i = 0; i < oSuggestedCntrList.size(); i++) {
			oItem = (YFS_Item) oSuggestedCntrList.get(i);
			// Capacities come from the map built by populateSKUUnitSizeCodeMap, keyed by item key.
			// A container missing from that map gets a null mapping and an empty
			// SkuUnitSizeCodeList.
			skuUnitSizeCodeMapping = (HashMap) cntrSKUUnitSizeCodeMap.get(oItem.getItem_Key());
			eCntr = oItem.getXML(userExitInDoc, templateItemNode);
			populateSkuUnitCodeMapping(oEnv, eCntr, skuUnitSizeCodeMapping);
			eCntrList.appendChild(eCntr);
		}

		for (int j = 0; j < taskStructList.size(); j++) {
			oTaskSKUStruct = (WMSTaskSKUStruct) taskStructList.get(j);
			eItemToBePacked = eItemToBePackedList.createChild("ItemToBePacked");
			// Each ItemToBePacked is filled straight from the struct's getters, as set out in
			// setAttributesFromTaskSKUStruct.
			setAttributesFromTaskSKUStruct(oEnv, oTaskSKUStruct, eItemToBePacked);
		}
		cat.endTimer("prepareInputToCircumventLooseContainerization");
	}

	/**
	 * 
	 * @param oEnv
	 * @param eCntr
	 * @param skuUnitSizeCodeMapping
	 */
	private static void populateSkuUnitCodeMapping(YFSContext oEnv, YFCElement eCntr, HashMap skuUnitSizeCodeMapping) {
		// Adds to the container element the capacities per SKU unit size code that the
		// loose-containerization user exit needs.
		cat.beginTimer("populateSkuUnitCodeMapping");
		Iterator i;

		String sSizeCode = "";
		double dUnitSizeCodeQty = 0;

		YFCElement eSKUUnitSizeCode = null;

		// The list element is created before the null check, so a container without capacities
		// still carries an empty SkuUnitSizeCodeList.
		YFCElement eSKUUnitSizeCodeList = eCntr.createChild("SkuUnitSizeCodeList");
		if (skuUnitSizeCodeMapping != null) {
			// One SkuUnitSizeCode child per map entry, holding SizeCode and Quantity. The order
			// follows HashMap iteration and is not defined. Example: {S=12.0} gives SizeCode="S"
			// Quantity="12.0".
			Set sizeCodeEntrySet = skuUnitSizeCodeMapping.entrySet();
			for (i = sizeCodeEntrySet.iterator(); i.hasNext();) {
				eSKUUnitSizeCode = eSKUUnitSizeCodeList.createChild("SkuUnitSizeCode");
				Map.Entry e = (Map.Entry) i.next();
				sSizeCode = (String) e.getKey();
				// Values are expected to be Double, as stored by populateSKUUnitSizeCodeMap.
				dUnitSizeCodeQty = ((Double) e.getValue()).doubleValue();
				eSKUUnitSizeCode.setAttribute("SizeCode", sSizeCode);
				eSKUUnitSizeCode.setDoubleAttribute("Quantity", dUnitSizeCodeQty);

			}
		}

		cat.endTimer("populateSkuUnitCodeMapping");

	}

	/**
	 * 
	 * @param oEnv
	 * @param oTaskSKUStruct
	 * @param eItemToBePacked
	 */
	private static void setAttributesFromTaskSKUStruct(YFSContext oEnv, WMSTaskSKUStruct oTaskSKUStruct,
			YFCElement eItemToBePacked) {
		// Copies the task struct's identity, categories, dimensions and loose quantity onto one
		// ItemToBePacked element. Both the loose-containerization and the container-category user
		// exits share this layout.
		cat.beginTimer("setAttributesFromTaskSKUStruct");
		// IdentifierKey is how the user exit output is matched back to a struct, through
		// getTaskSkuStruct and getTaskSKUStructForIdentifier.
		eItemToBePacked.setAttribute("IdentifierKey", oTaskSKUStruct.getIdentifierKey());
		eItemToBePacked.setAttribute("EnterpriseCode", oTaskSKUStruct.getEnterpriseCode());
		eItemToBePacked.setAttribute("ItemId", oTaskSKUStruct.getItemId());
		eItemToBePacked.setAttribute("ProductClass", oTaskSKUStruct.getProductClass());
		eItemToBePacked.setAttribute("UnitOfMeasure", oTaskSKUStruct.getUOM());
		eItemToBePacked.setAttribute("ContainerCategory", oTaskSKUStruct.getContainerCategory());
		eItemToBePacked.setAttribute("ContainerCategory1", oTaskSKUStruct.getContainerCategoryOne());
		eItemToBePacked.setAttribute("ContainerCategory2", oTaskSKUStruct.getContainerCategoryTwo());
		eItemToBePacked
				.setAttribute("ContainerCategory3", oTaskSKUStruct.getContainerCategoryThree());
		eItemToBePacked.setAttribute("ContainerCategory4", oTaskSKUStruct.getContainerCategoryFour());
		eItemToBePacked.setAttribute("SKUUnitSizeCode", oTaskSKUStruct.getSKUUnitSizeCode());
		// Weight and volume are written as totals from the struct, each with its own UOM
		// attribute.
		eItemToBePacked.setDoubleAttribute("TotalWeight", oTaskSKUStruct.getWeight());
		eItemToBePacked.setAttribute("TotalWeightUOM", oTaskSKUStruct.getWeightUOM());
		eItemToBePacked.setDoubleAttribute("TotalVolume", oTaskSKUStruct.getVolume());
		eItemToBePacked.setAttribute("TotalVolumeUOM", oTaskSKUStruct.getVolumeUOM());
		// Length, height and width each carry their own UOM, so the user exit must not assume a
		// shared dimension unit.
		eItemToBePacked.setDoubleAttribute("Length", oTaskSKUStruct.getLength());
		eItemToBePacked.setAttribute("LengthUOM", oTaskSKUStruct.getLengthUOM());
		eItemToBePacked.setDoubleAttribute("Height", oTaskSKUStruct.getHeight());
		eItemToBePacked.setAttribute("HeightUOM", oTaskSKUStruct.getHeightUOM());
		eItemToBePacked.setDoubleAttribute("Width", oTaskSKUStruct.getWidth());
		eItemToBePacked.setAttribute("WidthUOM", oTaskSKUStruct.getWidthUOM());
		eItemToBePacked.setAttribute("SourceZoneId", oTaskSKUStruct.getSourceZoneId());
		// Quantity is the struct's loose quantity, not an ordered or total quantity.
		eItemToBePacked.setDoubleAttribute("Quantity", oTaskSKUStruct.getLooseQty());
		eItemToBePacked.setAttribute("SourceSortSequence", oTaskSKUStruct.getSourceSortSequence());
		cat.endTimer("setAttributesFromTaskSKUStruct");
	}

	/**
	 * 
	 * @param oEnv
	 * @param sUserExitName
	 * @return
	 */
	private static YFCDocument getUserExitTemplate(YFSContext oEnv, String sUserExitName) {
		// Resolves the configured template of a user exit by name; every user exit flow in this
		// class relies on it.
		cat.beginTimer("getUserExitTemplate");
		if (cat.isDebugEnabled()) {
			cat.debug("Inside getUserExitTemplate:User Exit Name-" + sUserExitName);
		}
		// The template manager is asked on each call; nothing is cached here.
		YFCDocument eTemplateDoc = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, sUserExitName);
		// A missing template raises YFS10430 carrying the user exit name, so processing stops
		// instead of sending the user exit an unshaped document.
		if (eTemplateDoc == null) {
			YFCException ex = new YFCException("YFS10430");
			ex.setAttribute("UserExitName", sUserExitName);
			throw ex;
		}

		cat.endTimer("getUserExitTemplate");
		return eTemplateDoc;
	}

	/**
	 * 
	 * @param oEnv
	 * @param oExtDoc
	 */
	private static void processCircumventLooseContainerizationUEOutput(YFSContext oEnv, List oSuggestedCntrList,
			WMSSKUGroupStruct oSKUGrpStruct, List SKUPlacementList, YFCDocument oExtDoc) {
		// Walks the Container elements of the loose-containerization output. Each one records SKU
		// placements and may add its container to the suggested list.
		cat.beginTimer("processCircumventLooseContainerizationUEOutput");
		YFCNodeList eCntrs = null;
		YFCElement root = null, eCntrList = null, eCntr = null;
		// A null output, a missing root or a missing ContainerList each leave both lists
		// unchanged.
		if (oExtDoc != null) {
			root = oExtDoc.getDocumentElement();
			if (root != null) {
				eCntrList = root.getChildElement("ContainerList");
				if (eCntrList != null) {
					// Container elements are collected at any depth under ContainerList.
					eCntrs = eCntrList.getElementsByTagName("Container");
					if (cat.isDebugEnabled()) {
						cat.debug("Inside processCircumventLooseContainerizationUEOutput eCntrs.getLength():"
								+ eCntrs.getLength());
					}
					for (int i = 0; i < eCntrs.getLength(); i++) {
						eCntr = (YFCElement) eCntrs.item(i);
						// Placement is recorded first; then the container is added to the
						// suggestions if it was not suggested already.
						processSKUPlacementForContainer(oEnv, eCntr, SKUPlacementList, oSKUGrpStruct);
						populateContainersFromCircumventUE(oEnv, eCntr, oSuggestedCntrList);

					}
				}
			}
		}
		cat.endTimer("processCircumventLooseContainerizationUEOutput");
	}

	/**
	 * This method populates Containers created through overriden UE with the list of
	 * suggested containers.
	 * @param oEnv
	 * @param eCntr
	 * @param oSuggestedCntrList
	 */
	private static void populateContainersFromCircumventUE(YFSContext oEnv,
			YFCElement eCntr, List oSuggestedCntrList) {

		// Adds a container returned by the user exit to the suggested list when its item key is
		// not already there.
		String sCntrKey = eCntr.getAttribute("ItemKey");

		// A blank key, or a key already in the list, adds nothing, so the same container is never
		// listed twice.
		if (!YFCObject.isVoid(sCntrKey) && isItemDefinedThroughUE(sCntrKey, oSuggestedCntrList)) {

			// The item is read by primary key. A key that matches no record raises WMS00209 with
			// the ItemKey attribute.
			YFS_Item oItem = YFS_ItemDBHome.getInstance().selectWithPK(oEnv, sCntrKey);

			if (oItem == null) {
				YFCException ex = new YFCException("WMS00209");
				ex.setAttribute("ItemKey", sCntrKey);
				throw ex;
			}		
			cat.debug("Adding container " + oItem.getItem_Key() + " to suggested container list");
			oSuggestedCntrList.add(oItem);	
		}		
	}

	/**
	 * 
	 * @param sCntrKey
	 * @param oSuggestedCntrList
	 * @return
	 */
	private static boolean isItemDefinedThroughUE(String sCntrKey,List oSuggestedCntrList) {
		// True when no suggested container has this item key. It starts true and turns false at
		// the first match. Example: suggested keys [A, B]: key C gives true, key B gives false.
		boolean bItemDefinedThroughUE = true;
		YFS_Item oItem = null;
		for (int i = 0; i < oSuggestedCntrList.size(); i++) {
			oItem = (YFS_Item) oSuggestedCntrList.get(i);
			if (YFCObject.equals(sCntrKey,oItem.getItem_Key())) {
				bItemDefinedThroughUE = false;
				break;
			}		
		}
		cat.debug("bItemDefinedThroughUE : "+ bItemDefinedThroughUE);
		return bItemDefinedThroughUE;
	}

	/**
	 * 
	 * @param oEnv
	 * @param eCntr
	 * @param SKUPlacementList
	 * @param oSKUGrpStruct
	 */
	private static void processSKUPlacementForContainer(YFSContext oEnv, YFCElement eCntr, List SKUPlacementList,
			WMSSKUGroupStruct oSKUGrpStruct) {
		// Turns one user exit Container element into a placement record that maps identifier keys
		// to quantities, and lowers the SKU group's loose quantity by what was placed.
		cat.beginTimer("processSKUPlacementForContainer");
		WMSTaskSKUStruct oTaskStruct = null;
		double dQtyToBePlaced = 0;
		YFCNodeList eList = null;
		YFCElement eItemToBePackedList = null, eItemToBePacked = null;
		// ItemKey names the container item. A blank key skips the whole element, and no placement
		// is recorded.
		String sCntrKey = eCntr.getAttribute("ItemKey");
		String sIdentifierKey = "";
		WMSShipmentContainerSKUPlacement oSKUPlacement = null;
		if (!YFCCommon.isVoid(sCntrKey)) {
			// One placement object per container element, keyed by the container item key.
			oSKUPlacement = new WMSShipmentContainerSKUPlacement(sCntrKey);
			eItemToBePackedList = eCntr.getChildElement("ItemToBePackedList");
			if (eItemToBePackedList != null) {
				eList = eItemToBePackedList.getElementsByTagName("ItemToBePacked");
				for (int i = 0; i < eList.getLength(); i++) {
					eItemToBePacked = (YFCElement) eList.item(i);
					sIdentifierKey = eItemToBePacked.getAttribute("IdentifierKey");
					dQtyToBePlaced = eItemToBePacked.getDoubleAttribute("Quantity");
					if (cat.isDebugEnabled()) {
						cat.debug("Inside processSKUPlacementForContainer:sIdentifierKey" + sIdentifierKey);
						cat.debug("Inside processSKUPlacementForContainer:dQtyToBePlaced" + dQtyToBePlaced);
					}

					// Only entries with an identifier key and a positive quantity count. Each one
					// is deducted from the group total. Example: total loose 10 and entries of 4
					// and 3 leave 3.
					if ((!YFCCommon.isVoid(sIdentifierKey)) && (dQtyToBePlaced > 0)) {
						// The struct is found by its identifier key, and its per-container running
						// values are zeroed after placement.
						oTaskStruct = oSKUGrpStruct.getTaskSkuStruct(sIdentifierKey);
						oSKUPlacement.addSKUInformation(sIdentifierKey, dQtyToBePlaced);
						oSKUGrpStruct.setTotalLooseQty(oSKUGrpStruct.getTotalLooseQty() - dQtyToBePlaced);
						resetShipmentLineStructValues(oEnv, oTaskStruct);
					}
				}
				// The placement is added whenever ItemToBePackedList is present, even when no
				// entry qualified, so a placement may hold no SKUs.
				SKUPlacementList.add(oSKUPlacement);
			}

		}
		cat.endTimer("processSKUPlacementForContainer");
	}

	/**
	 * 
	 * @param oEnv
	 * @param oShipLine
	 * @param sOrgCode
	 * @param sItemId
	 * @param sProductClass
	 * @param sUOM
	 * @param sGlobalItemId
	 * @return
	 */
	public static YFS_Item readItem(YFSContext oEnv, YFS_Shipment_Line oShipLine, String sOrgCode, String sItemId,
			String sProductClass, String sUOM, String sGlobalItemId) {
		
		// Resolves an item for packing. It never returns null on its own: a missing record is
		// replaced by a placeholder item.
		YFS_Item oItem = null;

		// A global item id takes precedence. When one is given, item id, product class and UOM are
		// not passed to the lookup.
		if (!YFCCommon.isVoid(sGlobalItemId)) {
			oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, sOrgCode, "", "", "", sGlobalItemId,
					"");
		} else {
			oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, sOrgCode, sItemId, sProductClass,
					sUOM, "", "");
		}

		// No item found: a placeholder with zero dimensions and blank UOMs is built from the given
		// id, UOM, product class and organization.
		if (oItem == null) {
			// no item record found, fall back to a placeholder item with blank dimensions
			if (cat.isDebugEnabled()) {
				cat.debug("************************ADDING DUMMY*****************");
			}
			oItem = getDummyItem(oEnv, sItemId, sUOM, sProductClass, sOrgCode);
		} else {
			// Shipment line overrides apply only to real items, never to the placeholder.
			if (oShipLine != null) {
				oItem = oShipLine.getItemOverride(sOrgCode, oItem);
			}
		}

		return oItem;

	}

	/**
	 * 
	 * @param oEnv
	 * @param sItemId
	 * @param sUOM
	 * @param sProductClass
	 * @param sOrgCode
	 * @return
	 */
	private static YFS_Item getDummyItem(YFSContext oEnv, String sItemId, String sUOM, String sProductClass,
			String sOrgCode) {
		// Builds an unsaved item carrying only its identity fields, with zero length, width,
		// height and weight and blank UOMs.
		try {
			YFS_Item oItem = YFS_Item.newInstance(oEnv);

			// The null check raises YFCException, which the catch below rewraps like any other
			// failure.
			if (oItem == null) {
				throw new YFCException("Item record null");
			}

			oItem.setItem_Id(sItemId);
			oItem.setDefault_Product_Class(sProductClass);
			oItem.setUom(sUOM);
			oItem.setOrganization_Code(sOrgCode);

			// Each dimension and the weight are zero with blank UOMs, so the placeholder carries
			// no measurements.
			oItem.setUnit_Length(0D);
			oItem.setUnit_Length_Uom("");
			oItem.setUnit_Width(0D);
			oItem.setUnit_Width_Uom("");
			oItem.setUnit_Height(0D);
			oItem.setUnit_Height_Uom("");
			oItem.setUnit_Weight(0D);
			oItem.setUnit_Weight_Uom("");

			return oItem;
		} catch (Exception ex) {
			ex.printStackTrace();
			YFCException e = new YFCException(ex);
			throw e;
		}
	}

	/**
	 * 
	 * @param oEnv
	 * @param oTaskStruct
	 */
	public static void resetShipmentLineStructValues(YFSContext oEnv, WMSTaskSKUStruct oTaskStruct) {
		// Zeroes the three values the struct keeps for the current container: net weight, net
		// volume and quantity to place. They do not carry over into the next container.
		oTaskStruct.setNetWeightInContainer(0D);
		oTaskStruct.setNetVolumeInContainer(0D);
		oTaskStruct.setQtyToBePlacedIntoCurrentContainer(0D);
	}
	
	
	/**
	 * Looks up the service item for the buyer organization, enterprise and item classification.
	 * If none is found for a given classification, the entry with a blank classification is used.
	 * @param oEnv
	 * @param sBuyerOrgCode
	 * @param sEnterpriseCode
	 * @param sItemClassification
	 * @return
	 */
	public static String getServiceItemIdForItem(YFSContext oEnv, String sBuyerOrgCode, String sEnterpriseCode,
			String sItemClassification) {

		// Returns a blank string when neither lookup yields a service item id.
		String sServiceItemId = "";

		YFS_Inbound_Vas_Compliance oInbVasCompliance = null;

		PLTQueryBuilder builder = getPLTQBForInbdVasCompliance(sBuyerOrgCode,sEnterpriseCode,sItemClassification);
		
		// The first lookup matches buyer, enterprise and the exact item classification.
		oInbVasCompliance = YFS_Inbound_Vas_ComplianceDBHome.getInstance().selectWithWhere(oEnv, builder);
		
		if(oInbVasCompliance != null){
			sServiceItemId = oInbVasCompliance.getService_Item_ID();
		}	
		
		// Fallback: when the first lookup gave nothing and a classification was supplied, the row
		// whose classification is a single space is tried. Example: classification X with no
		// matching row leads to a second query with ITEM_CLASSIFICATION = ' '.
		if(YFCCommon.isVoid(sServiceItemId) && !YFCCommon.isVoid(sItemClassification)){
			
			PLTQueryBuilder builder2 = getPLTQBForInbdVasComplianceForBlankIC(sBuyerOrgCode,sEnterpriseCode);
			
			oInbVasCompliance = YFS_Inbound_Vas_ComplianceDBHome.getInstance().selectWithWhere(oEnv, builder2);
			
			if(oInbVasCompliance != null){
				sServiceItemId = oInbVasCompliance.getService_Item_ID();
			}
			
		}
		

		return sServiceItemId;
	}
	
	
	/**
	 * Builds the where clause for the inbound VAS compliance of a buyer, enterprise and item classification.
	 */

	static PLTQueryBuilder getPLTQBForInbdVasCompliance(String sBuyerOrgCode,String sEnterpriseCode,
			String sItemClassification) {
		
		// Buyer organization, enterprise and item classification, joined with AND.
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("BUYER_ORGANIZATION_CODE", "=", sBuyerOrgCode);
		builder.appendAND();
		builder.appendString("ENTERPRISE_CODE", "=", sEnterpriseCode);
		builder.appendAND();
		builder.appendString("ITEM_CLASSIFICATION", "=", sItemClassification);

		return builder;
	}

	/**
	 * Builds the where clause for the inbound VAS compliance of a buyer and enterprise with a blank item
	 * classification.
	 */

	static PLTQueryBuilder getPLTQBForInbdVasComplianceForBlankIC(String sBuyerOrgCode,String sEnterpriseCode) {
		
		// Same buyer and enterprise conditions as the classified lookup.
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("BUYER_ORGANIZATION_CODE", "=", sBuyerOrgCode);
		builder.appendAND();
		builder.appendString("ENTERPRISE_CODE", "=", sEnterpriseCode);
		builder.appendAND();
		// The match value is a single space, not an empty string.
		builder.appendString("ITEM_CLASSIFICATION", "=", " ");

		return builder;
	}
	
	/**
	 * 
	 * @param oEnv
	 * @param sBuyerOrgCode
	 * @param sEntCode
	 * @param oItem
	 * @return
	 */
	public static String getServiceItemId(YFSContext oEnv, String sBuyerOrgCode, String sEntCode, YFS_Item oItem) {
		// The item's VAS classification code serves as the classification, so
		// getServiceItemIdForItem applies its blank-classification fallback.
		WMSItemClassificationBridge oItemClassBridge = new WMSItemClassificationBridge(oEnv);
		String sVasItemClassificationValue = oItemClassBridge.getItemClassificationCode(oItem, "VAS");
		String sServiceItemId = getServiceItemIdForItem(oEnv, sBuyerOrgCode, sEntCode, sVasItemClassificationValue);
		return sServiceItemId;
	}
	
	
	/**
	 * 
	 * @param oEnv
	 * @param sEnterpriseCode
	 * @param sNode
	 * @return
	 */
	public static YFS_Pack_Strategy getPackStrategy(YFSContext oEnv,
			String sEnterpriseCode, String sNode) {

		// Pack strategies are matched on node key and enterprise code; selectWithWhere yields one
		// record or null.
		PLTQueryBuilder builder = getPLTQBForPackStrategy(sEnterpriseCode,sNode);
		YFS_Pack_Strategy oPack = YFS_Pack_StrategyDBHome.getInstance()
				.selectWithWhere(oEnv, builder);
		return oPack;

	}
	
	/**
	 * Builds the where clause for the pack strategy of a node and enterprise.
	 */

	static PLTQueryBuilder getPLTQBForPackStrategy(String sEnterpriseCode, String sNode) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		// NODE_KEY is compared with the node code as passed in.
		builder.appendString("NODE_KEY", "=", sNode);
		builder.appendAND();
		builder.appendString("ENTERPRISE_CODE", "=", sEnterpriseCode);		
		return builder;
	}
	
	/**
	 * 
	 * @param oContainer
	 * @param oLPNElem
	 */
	public static void defaultContainerAttrsFromLPN(
			YFS_Shipment_Container oContainer, YFCElement oLPNElem) {

		// Missing height, width or length in the element default to 0. All three dimension UOMs
		// come from the single DimensionUOM attribute, which defaults to blank.
		oContainer.setContainer_Height(oLPNElem.getDoubleAttribute("Height", 0D));
		oContainer
				.setContainer_Height_Uom(oLPNElem.getAttribute("DimensionUOM", ""));
		oContainer.setContainer_Width(oLPNElem.getDoubleAttribute("Width", 0D));
		oContainer.setContainer_Width_Uom(oLPNElem.getAttribute("DimensionUOM", ""));

		oContainer.setContainer_Length(oLPNElem.getDoubleAttribute("Length", 0D));
		oContainer
				.setContainer_Length_Uom(oLPNElem.getAttribute("DimensionUOM", ""));
		// Only the gross weight is copied; no weight UOM is set here.
		oContainer.setContainer_Gross_Weight(oLPNElem.getDoubleAttribute("Weight", 0D));

	}

	/**
	 * 
	 * @param oContainer
	 * @param oLPN
	 */
	public static void defaultContainerAttrsFromLPN(
			YFS_Shipment_Container oContainer, YFS_LPN_Hdr oLPN) {

		// The same dimension UOM of the LPN applies to height, width and length.
		oContainer.setContainer_Height(oLPN.getHeight());
		oContainer
				.setContainer_Height_Uom(oLPN.getDimension_Uom());
		oContainer.setContainer_Width(oLPN.getWidth());
		oContainer.setContainer_Width_Uom(oLPN.getDimension_Uom());

		oContainer.setContainer_Length(oLPN.getLength());
		oContainer
				.setContainer_Length_Uom(oLPN.getDimension_Uom());
		oContainer.setContainer_Gross_Weight(oLPN.getWeight());

		// Extended Columns...
		Set colItemExtnAttrNames = YFS_LPN_HdrBase.getXMLExtendedAttributeNames();
		// Extended attributes of the LPN header are copied under their Extn_ prefixed XML names.
		if (colItemExtnAttrNames != null && colItemExtnAttrNames.size() > 0) {
			for (Iterator i = colItemExtnAttrNames.iterator(); i.hasNext();) {
				String sName = (String) i.next();

				sName = "Extn_" + sName;

				Object oValue = oLPN.getAttrForXMLName(sName);
				// Only non-void values are copied, so extended values already on the container are
				// not overwritten with blanks.
				if (!YFCCommon.isVoid(oValue))
					oContainer.setAttrForXMLName(sName, oValue);
			}
		}
	}
	
	/**
	 * 
	 * @param oEnv
	 * @param oContainerElem
	 * @param oContainer
	 * @param sNode
	 */
	public void deleteLPN(YFSContext oEnv, YFCElement oContainerElem, YFS_Shipment_Container oContainer, String sNode) {
		// The reason code is the ship node's pack adjustment reason, so the container must have a
		// ship node.
		this.deleteLPN(oEnv, oContainerElem, oContainer, sNode, oContainer.getShipnode().getPack_Adj_Rsn_Code());
	}
	
	/**
	 * 
	 * @param oEnv
	 * @param oContainerElem
	 * @param oContainer
	 * @param sNode
	 * @param sReasonCode
	 */
	public void deleteLPN(YFSContext oEnv, YFCElement oContainerElem, YFS_Shipment_Container oContainer, String sNode, String sReasonCode) {

		// Nothing happens unless the node's real-time DCM integration flag is exactly Y. The other
		// LPN and inventory calls in this class use the same gate.
		if (!isWMSNodeIntgrWithDCM(oEnv, sNode)) {
			return;
		}
		YFCDocument oDeleteLPNDoc = YFCDocument.createDocument("DeleteLPN");
		YFCElement oDeleteLPNElem = oDeleteLPNDoc.getDocumentElement();

		String sEnterpriseCode = oContainer.getEnterprise_Code();
		// A blank enterprise code is defaulted to the node code and written onto the container
		// object itself, not only into the API input.
		if (YFCObject.isVoid(sEnterpriseCode)) {
			oContainer.setEnterprise_Code(sNode);
		}
		sEnterpriseCode = oContainer.getEnterprise_Code();

		oDeleteLPNElem.setAttribute("EnterpriseCode", sEnterpriseCode);
		oDeleteLPNElem.setAttribute("Node", sNode);

		YFCElement lpnElem = oDeleteLPNElem.createChild("LPN");

		// The LPN attributes are copied from the container element's Source child, so that child
		// must be present.
		lpnElem.setAttributes(oContainerElem.getChildElement("Source").getAttributes());

		YFCElement oAuditElem = oContainerElem.getChildElement("Audit", true);
		YFS_Shipment oShipment = null;

		// The shipment feeds the audit only for shipment containers that have one; otherwise the
		// shipment-related audit attributes stay unset.
		if (oContainer.isShipmentContainer() && oContainer.getShipment() != null) {
			oShipment = oContainer.getShipment();
		}
		setAuditAttributes(oEnv, oAuditElem, oContainer, oShipment, sReasonCode);

		// The filled Audit element is imported under DeleteLPN, so the API input carries the
		// reason code and container number.
		oDeleteLPNElem.importNode(oAuditElem);

		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose(" Calling deleteLPN : " + oDeleteLPNElem.toString());
		}

		YSCServiceCaller oServiceCaller = YSCServiceCaller.getInstance(oEnv);
		// The deletion runs through the deleteLPN API via the service caller.
		oServiceCaller.callApi(oEnv, "deleteLPN", oDeleteLPNDoc);
	}
	
	/**
	 * 
	 * @param oCtx
	 * @param oAuditElem
	 * @param sContainer
	 * @param sShipment
	 */

	public void setAuditAttributes(YFSContext oCtx, YFCElement oAuditElem,
			YFS_Shipment_Container sContainer, YFS_Shipment sShipment, String sReasonCode) {
		// Every audit built here uses AdjustmentType SHIPMENT and CompleteInprogressTasks N; only
		// the reason code and identifiers vary.
		oAuditElem.setAttribute("ReasonCode", sReasonCode);
		oAuditElem.setAttribute("AdjustmentType",
				"SHIPMENT");
		oAuditElem.setAttribute("CompleteInprogressTasks",
				"N");
		// The container and shipment are both optional. A null leaves its attributes unset;
		// changeLPNOwnership passes no container.
		if(sContainer != null)
			oAuditElem.setAttribute("ContainerNo", sContainer.getContainer_No());
		if (sShipment != null) {
			oAuditElem.setAttribute("ShipmentNo", sShipment
					.getShipment_No());
			oAuditElem.setAttribute("DocumentType", sShipment.getDocument_Type());
		}
	}
	
	/**
	 * 
	 * @param oCtx
	 * @param sLPNNo
	 * @param oContainer
	 * @return
	 */
	public String getLocationUsingLPNs(YFSContext oCtx, String sLPNNo,
			YFS_Shipment_Container oContainer,YFS_Shipment_Container oParentContainer) {
		// The location is resolved in order: an explicit LPN number, which is validated; then the
		// container's own LPN; then its parent container's LPN; otherwise blank. Containers that
		// are new records are skipped in the lookups.
		if (!YFCObject.isVoid(sLPNNo)) {
			// The LPN's location is read directly from the looked-up LPN.
			YFS_LPN_Hdr oLPN = getLPN(oCtx, sLPNNo, true);
			return oLPN.getLPN_Location().getLocation_Id();
		} else if (oContainer != null && !oContainer.isNewRecord()) {
			// Unvalidated read; when no LPN is found, the parent container is tried next.
			YFS_LPN_Hdr oLPN = getLPN(oCtx, oContainer.getContainer_Scm(), false);
			if (oLPN != null)
				return oLPN.getLPN_Location().getLocation_Id();
		}
		
		// The parent is consulted only when it exists and is not a new record.
		if (oParentContainer != null && !oParentContainer.isNewRecord()) {
			YFS_LPN_Hdr oLPN = getLPN(oCtx, oParentContainer.getContainer_Scm(), false);
			if (oLPN != null)
				return oLPN.getLPN_Location().getLocation_Id();
		}
		return "";
	}

	
	/**
	 * 
	 * @param oCtx
	 * @param oContainer
	 * @return
	 */
	public YFS_LPN_Hdr getLPN(YFSContext oCtx,
				YFS_Shipment_Container oContainer) {
			// Looks up the container's LPN by SCM without validation; the result may be null.
			return getLPN(oCtx, oContainer.getContainer_Scm(), false);
		}

		/**
		 * 
		 * @param oCtx
		 * @param sContainerSCM
		 * @param bValidate
		 * @return
		 */
		
		public static YFS_LPN_Hdr getLPN(YFSContext oCtx, String sContainerSCM,
				boolean bValidate) {
			// Reads through the per-context WMS cache, with the two middle flags fixed at false.
			return WMSFactory.getInstance().getCache(oCtx).getLPN(oCtx, sContainerSCM, false, false, bValidate);
		}

		
		/**
		 * 
		 * @param oCtx
		 * @param sContainerSCM
		 * @param bValidate
		 * @return
		 */
		
		public static YFS_LPN_Hdr getLPN(YFSContext oCtx, String sContainerSCM,String sContainerType, 
				boolean bValidate) {
			// Reads through the same WMS cache call as the three-argument overload.
			return WMSFactory.getInstance().getCache(oCtx).getLPN(oCtx, sContainerSCM, false, false, bValidate);
		}

	
	/**
	 * 
	 * @param oCtx
	 * @param oContainer
	 * @param oContainerElem
	 * @param sNode
	 */
	public void searchAndCreateLPN(YFSContext oCtx,
			YFS_Shipment_Container oContainer, YFCElement oContainerElem, String sNode, String sLPNNo) {
		// Three outcomes. No LPN: one is created as outbound. An existing LPN not flagged
		// outbound: it is flagged through modifyLPN. An existing outbound LPN: its SCM must be
		// unique to this container's shipment, otherwise YDM00132 is thrown.
		YFS_LPN_Hdr oLPN = getLPN(oCtx, oContainer);
		if (oLPN == null) {
			createLPN(oCtx, oContainer, oContainerElem,sNode, true);
		} else {
			if (!YFCObject.equals(oLPN.getIs_Outbound_Container(), "Y")) {
				modifyLPNForOutboundFlag(oCtx, oContainer, false, oContainerElem);
			}
			else if(!isScmUnique(oCtx, oContainer))
			{
				// throwErrorForContainer always throws, so a non-unique SCM ends the call here.
				throwErrorForContainer(oCtx, oContainer, "YDM00132", null);
			}
		}
	}

	/**
	 * 
	 * @param oEnv
	 * @param oContainer
	 * @return
	 */
	private boolean isScmUnique(YFSContext oEnv, YFS_Shipment_Container oContainer) {
		// The query element carries the SCM and, for shipment containers, a Shipment child with
		// ShipmentConfirmUpdatesDone N.
		YFCElement oTempElem = YFCDocument.createDocument("Container").getDocumentElement();
		oTempElem.setAttribute("ContainerScm", oContainer.getContainer_Scm());
		if (oContainer.isShipmentContainer()) {
			YFCElement oShipmentElem = oTempElem.createChild("Shipment");
			oShipmentElem.setAttribute("ShipmentConfirmUpdatesDone", "N");
		}
		PLTQueryBuilder sWhereClause = getPLTQBForContainer(oEnv, oTempElem);
		// At most two rows are read, which is enough to tell a single match from several. The read
		// is uncommitted.
		List oContainerList = YFS_Shipment_ContainerDBHome.getInstance().listWithWhereUnCommited(oEnv, sWhereClause,
				2);

		// Unique only when exactly one container matches and it belongs to the same shipment. Zero
		// matches, or two or more, give false.
		return (oContainerList.size() == 1) ? YFCObject.equals(((YFS_Shipment_Container) oContainerList.get(0)).getShipment_Key(),oContainer.getShipment_Key()):false;
	}
	
	/**
	 * Builds the where clause for shipment containers matching the attributes of the given element.
	 */

	PLTQueryBuilder getPLTQBForContainer(YFSContext env, YFCElement oTempElem) {
		// The where clause is derived from the element's attributes through the DBHome's entity
		// node.
		YFCQueryBuilder.EntityNode oNode = YFS_Shipment_ContainerDBHome.getInstance().getWhereClauseNodePS(env, oTempElem);
		PLTQueryBuilder builder = new YFCQueryBuilder().getWhereClausePS(oNode);
		return builder;
	}

	
	/**
	 * 
	 * @param oEnv
	 * @param oParentContainer
	 * @param sNode
	 */
	public void createLPN(YFSContext oEnv,
			YFS_Shipment_Container oParentContainer,YFCElement oContainerElem, String sNode, 
			boolean bIsOutboundContainer) {

		// Same DCM integration gate as the other LPN calls.
		if (!isWMSNodeIntgrWithDCM(oEnv, sNode)) {
			return;
		}

		YSCServiceCaller oServiceCaller = YSCServiceCaller.getInstance(oEnv);

		YFCDocument oCreateLPNDoc = YFCDocument.createDocument("CreateLPN");
		YFCElement oCreateLPNElem = oCreateLPNDoc.getDocumentElement();

		// The PackLocation child must be present; it supplies both the Node and the LocationId.
		YFCElement oPackLocationElem = oContainerElem.getChildElement("PackLocation");

		// A blank enterprise code is defaulted to the pack node and written back onto the
		// container.
		if (YFCObject.isVoid(oParentContainer.getEnterprise_Code())) {
			oParentContainer.setEnterprise_Code(oPackLocationElem.getAttribute("Node"));
		}

		oCreateLPNElem.setAttribute("EnterpriseCode", oParentContainer.getEnterprise_Code());
		oCreateLPNElem.setAttribute("Node", oPackLocationElem.getAttribute("Node"));

		YFCElement oLPNElem = oCreateLPNElem.createChild("LPN");
		// The LPN type comes from the container type and the LPN number from the container SCM.
		oLPNElem.setAttribute("LPNType", oParentContainer.getContainer_Type());
		oLPNElem.setAttribute("LPNNo", oParentContainer.getContainer_Scm());
		// IsOutboundContainer is always written explicitly, as Y or N.
		if(bIsOutboundContainer){
			oLPNElem.setAttribute("IsOutboundContainer", "Y");
		}
		else{
			oLPNElem.setAttribute("IsOutboundContainer", "N");
		}
		// The new LPN is placed at the pack location's LocationId.
		YFCElement oLPNLocElem = oLPNElem.createChild("LPNLocation");
		oLPNLocElem.setAttribute("LocationId", oPackLocationElem.getAttribute("LocationId"));


		WMSLPNTypeHelper.getInstance().massageOutputElement(oEnv, oCreateLPNElem);

		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose(" Calling createLPN : " + oCreateLPNElem.toString());
		}

		oServiceCaller.callApi(oEnv, "createLPN", oCreateLPNDoc);
	}

	
	/**
	 * 
	 * @param oEnv
	 * @param oContainer
	 * @param sNode
	 */
	public void deleteLPN(YFSContext oEnv,
			YFS_Shipment_Container oContainer, String sNode) {
		// Delegates with a single-space reason code.
		this.deleteLPN(oEnv, oContainer, sNode, " ");
		
	}
	
	/**
	 * 
	 * @param oEnv
	 * @param oContainer
	 * @param sNode
	 * @param sReasonCode
	 */
	public void deleteLPN(YFSContext oEnv,
			YFS_Shipment_Container oContainer, String sNode, String sReasonCode) {
		// The DCM gate is checked here and again by the element-based overload this delegates to.
		if (!isWMSNodeIntgrWithDCM(oEnv, sNode)) {
			return;
		}
		// Builds a minimal Container element whose Source child holds LPNNo and LPNType, which is
		// the shape the element-based deleteLPN expects.
		YFCDocument oContainerDoc = YFCDocument.createDocument("Container");
		YFCElement oContainerElem = oContainerDoc.getDocumentElement();
		YFCElement oSourceElem = oContainerElem.createChild("Source");

		oSourceElem.setAttribute("LPNNo", oContainer.getContainer_Scm());
		oSourceElem.setAttribute("LPNType", oContainer.getContainer_Type());

		WMSLPNTypeHelper.getInstance().massageOutputElement(oEnv,
				oSourceElem);
		if (cat.isDebugEnabled()) {
			cat.debug("Calling deleteLPN with for reason code: " + sReasonCode);
		}
		this.deleteLPN(oEnv, oContainerElem, oContainer, sNode, sReasonCode);
	}	
	/**
	 * 
	 * @param oEnv
	 * @param oContainerElem
	 * @param oContainer
	 * @param sNode
	 */
	public void findAndDeleteLPN(YFSContext oEnv, YFCElement oContainerElem,
			YFS_Shipment_Container oContainer, String sNode) {

		// Same DCM integration gate as the other LPN calls.
		if (!isWMSNodeIntgrWithDCM(oEnv, sNode)) {
			return;
		}
		// Validated lookup; the LPN is deleted only when the lookup returns one.
		YFS_LPN_Hdr oLPN = getLPN(oEnv, oContainer.getContainer_Scm(), true);
		if (oLPN != null) {
			deleteLPN(oEnv, oContainerElem, oContainer, sNode);
		}
	}

	/**
	 * 
	 * @param oEnv
	 * @param sNode
	 * @return
	 */
	public boolean isWMSNodeIntgrWithDCM(YFSContext oEnv, String sNode) {
		// The ship node is read through YCPFactory and must exist, since its flag is read without
		// a null check.
		YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, sNode);
		// Integrated only when the flag equals Y exactly; blank or N mean not integrated.
		boolean isNodeIntegrated = YFCObject.equals(oShipNode.getDcm_Integration_Real_Time(), "Y");
		return isNodeIntegrated;
	}
	
	/**
	 * Sets IsOutboundContainer on the container's LPN through the modifyLPN API: N when bResetFlag
	 * is true, Y otherwise. The node comes from getLPNHeaderElem. The container element's
	 * PackLocation node is used only when that node is blank and a PackLocation exists.
	 */
	private void modifyLPNForOutboundFlag(YFSContext oCtx, YFS_Shipment_Container oShipmentContainer, boolean bResetFlag, YFCElement containerElem)
	{
		YFCDocument oModifyLPNDoc = YFCDocument.createDocument("ModifyLPN");
		YFCElement elemModifyLPN = oModifyLPNDoc.getDocumentElement();	
		YFCElement oLPNElem = getLPNHeaderElem(oCtx, elemModifyLPN, oShipmentContainer);
		String sOutboundFlag = bResetFlag?"N":"Y";
		oLPNElem.setAttribute("IsOutboundContainer", sOutboundFlag);
		// containerElem may be null; callers that reset the flag pass null.
		if(YFCObject.isVoid(elemModifyLPN.getAttribute("Node")) && !YFCObject.isVoid(containerElem) && !YFCObject.isVoid(containerElem.getChildElement("PackLocation")))
		{
			elemModifyLPN.setAttribute("Node",containerElem.getChildElement("PackLocation").getAttribute("Node"));
		}
		YSCServiceCaller oServiceCaller = YSCServiceCaller.getInstance(oCtx);
		oServiceCaller.callApi(oCtx, "modifyLPN", oModifyLPNDoc);
		
	}
	
	/**
	 * 
	 * @param oCtx
	 * @param invDoc
	 * @param bAdjustLocnInv
	 * @param containerElem
	 * @param oContainer
	 * @param oContainerDtl
	 */
	public void doLocationInventoryUpdate(YFSContext oCtx, YFCDocument invDoc, 
				boolean bAdjustLocnInv, YFCElement containerElem, YFS_Shipment_Container oContainer, YFS_Container_Details oContainerDtl) {
		cat.debug("<<<<<------- In doLocationInventoryUpdate ----->>>>>");

		// An Audit child is added and filled from the container element and detail, then its
		// reason code is replaced by the node's pack adjustment reason.
		YFCElement auditElem = invDoc.getDocumentElement().createChild("Audit");
		putAuditElement(oCtx, auditElem, containerElem, oContainer, oContainerDtl);
		// This overwrites the ReasonCode that putAuditElement copied from the container element.
		auditElem.setAttribute("ReasonCode", oContainer.getShipnode().getPack_Adj_Rsn_Code());

		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose("Inventory Update Input Document \n" + invDoc.getDocumentElement());
		}
		
		// An existing LPN gets adjustLocationInventory; otherwise createLPN is called with the
		// same document.
		if(bAdjustLocnInv){
			WMSFactory.getInstance().getWMSInventoryUpdate().adjustLocationInventory(oCtx, invDoc);
		}
		else {
			WMSFactory.getInstance().getWMSInventoryUpdate().createLPN(oCtx, invDoc);
		}

		// The Audit child is removed after the call, so updateLPNInventoryForShipmentContainer can
		// reuse the document in its loop without stacking audits.
		invDoc.getDocumentElement().removeChild(auditElem);
	}
	
	
	/**
	 * 
	 * @param oCtx
	 * @param auditElem
	 * @param containerElem
	 * @param oContainer
	 * @param oContainerDtl
	 */
	
	private void putAuditElement(YFSContext oCtx, YFCElement auditElem,
			YFCElement containerElem, YFS_Shipment_Container oContainer,
			YFS_Container_Details oContainerDtl) {

		// Reason code and text come from the input container element.
		auditElem.setAttribute("ReasonCode", containerElem.getAttribute("ReasonCode"));
		auditElem.setAttribute("ReasonText", containerElem.getAttribute("ReasonText"));


		// Shipment identifiers are set when the container has a shipment. OrderNo and ReleaseNo
		// may then be overwritten below from the container detail.
		if (!YFCObject.isVoid(oContainer.getShipment())) {
			auditElem.setAttribute("BolNo", oContainer.getShipment().getBol_No());
			auditElem.setAttribute("ShipmentNo", oContainer.getShipment().getShipment_No());
			auditElem.setAttribute("ContainerNo", oContainer.getContainer_No());
			auditElem.setAttribute("OrderNo", oContainer.getShipment().getOrder_No());
			auditElem.setAttribute("ReleaseNo", oContainer.getShipment().getRelease_No());
			auditElem.setAttribute("DocumentType", oContainer.getShipment().getDocument_Type());
		}

		// The detail is optional, and moveLPNToLocation passes none. When the detail has an order
		// header key, the order, release and prime line numbers are read from order records.
		if (!YFCObject.isVoid(oContainerDtl) && !YFCObject.isVoid(oContainerDtl.getOrder_Header_Key())) {
			// get the Order No and Release No from order header
			YFS_Order_Header oOrder = OMPFactory.getInstance().getOrderHeader(oCtx, oContainerDtl.getOrder_Header_Key(), "", "", null, "");
			if (!YFCObject.isVoid(oOrder)) {
				auditElem.setAttribute("OrderNo", oOrder.getOrder_No());

			}
			// The release number is added only when the detail has a release key and the release
			// is found.
			if (!YFCObject.isVoid(oContainerDtl.getOrder_Release_Key())) {
				// get the release Number from Order Release
				YFS_Order_Release oRelease = OMPFactory.getInstance().getOrderRelease(oCtx,
						oContainerDtl.getOrder_Release_Key(), oContainerDtl.getOrder_Header_Key(),
						0L,"");
				if (!YFCObject.isVoid(oRelease)) {
					auditElem.setAttribute("ReleaseNo", oRelease.getRelease_No());
				}
			}
			// The prime line number is added only when the detail has an order line key and the
			// line is found.
			if (!YFCObject.isVoid(oContainerDtl.getOrder_Line_Key())) {
				// get the Prime Line Number from Order line
				YFS_Order_Line oOrderLine = OMPFactory.getInstance().findLineInReadOrders(oCtx,
						oContainerDtl.getOrder_Line_Key(), 0L, 0L,
						oContainerDtl.getOrder_Header_Key());
				if (!YFCObject.isVoid(oOrderLine)) {
					auditElem.setAttribute("PrimeLineNo", oOrderLine.getPrime_Line_No());
				}
			}
		}
	}
	
	/**
	 * 
	 * @param oCtx
	 * @param inDocElem
	 * @param oShipmentContainer
	 */
	public void moveLPNToLocation(YFSContext oCtx, YFCElement inDocElem, YFS_Shipment_Container oShipmentContainer,String sTargetLocationId) {
		// The node from the input element drives the DCM gate and the API input.
		String sNode = inDocElem.getAttribute("Node");
		WMSInventoryUpdateImpl invUpdate = new WMSInventoryUpdateImpl();
		// Same DCM integration gate as the other LPN calls.
		if (!isWMSNodeIntgrWithDCM(oCtx, sNode)) {
			return;
		}
		
		/*
		 * Do not move the LPN if it is at the same location
		 */
		YFS_LPN_Hdr oLPNHdr = getLPN(oCtx, oShipmentContainer.getContainer_Scm(), oShipmentContainer.getContainer_Type(), true);
		// The LPN is read with validation; when it already sits at the target location, nothing is
		// moved.
		if(YFCObject.equals(oLPNHdr.getLPN_Location().getLocation_Id(),sTargetLocationId))
			return;
		
		
		YFCElement moveLocnInvElem = YFCDocument.createDocument("MoveLocationInventory").getDocumentElement();

		moveLocnInvElem.setAttribute("EnterpriseCode", oShipmentContainer.getEnterprise_Code());
		moveLocnInvElem.setAttribute("Node", sNode);

		YFCElement sourceElem = moveLocnInvElem.createChild("Source");
		// The source attribute name is built from the container type. Example: type Case with SCM
		// 123 gives CaseId="123".
		sourceElem.setAttribute(oShipmentContainer.getContainer_Type() + "Id", oShipmentContainer.getContainer_Scm());

		YFCElement destnElem = moveLocnInvElem.createChild("Destination");
		destnElem.setAttribute("LocationId", sTargetLocationId);

		YFCElement auditElem = moveLocnInvElem.createChild("Audit");
		// Audit reasons come from the input element. No detail is passed, so order fields come
		// only from the shipment.
		putAuditElement(oCtx, auditElem, inDocElem, oShipmentContainer, null);

		if (YFCLogUtil.isVerboseEnabled()) {
			cat.verbose("move locn inv input :" + moveLocnInvElem);
		}

		// The move goes straight to WMSInventoryUpdateImpl rather than through the service caller.
		invUpdate.moveLocationInventory(oCtx, moveLocnInvElem.getOwnerDocument());
	}

	/**
	 * 
	 * @param oCtx
	 * @param oShipmentContainer
	 * @return
	 */
	public String getContainerTypeForContainerScm(YFSContext oCtx, YFS_Shipment_Container oShipmentContainer) {

		// Translate the Barcode to check the Most Eligible Match (Getting Container
		// Contextual Info and Determine Container Type).
		YFCDocument oApiInDoc = YFCDocument.createDocument("BarCode");
		// Asks barcode translation what LPN type the container SCM represents at the container's
		// ship node.
		YFCElement oApiInElem = oApiInDoc.getDocumentElement();
		// The SCM is translated as a UCC128Code barcode, with the ship node key as organization
		// code.
		oApiInElem.setAttribute("BarCodeType", "UCC128Code");
		oApiInElem.setAttribute("BarCodeData", oShipmentContainer.getContainer_Scm());
		YFCElement oContextualInfoElem = oApiInElem.createChild("ContextualInfo");
		oContextualInfoElem.setAttribute("OrganizationCode", oShipmentContainer.getShipnode_Key());

		YFCDocument oApiOutDoc = new YCPTranslateBarCode().translateBarcode(oCtx, oApiInDoc);
		if (oApiOutDoc != null && oApiOutDoc.getDocumentElement() != null) {

			YFCElement oBarCodeElem = oApiOutDoc.getDocumentElement();
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("barcode output: " + oBarCodeElem);
			}
			YFCElement oTranslationListElem = (YFCElement) oBarCodeElem
					.getChildElement("Translations");
				// No translations means no type, so null is returned.
				if(oTranslationListElem.getChildNodes().getLength() == 0)
					return null;
			// The first translation whose ContainerContextualInfo carries a non-blank LPNType
			// decides the result. Translations without contextual info are skipped; if none
			// qualifies, null is returned.
			Iterator oIter = oTranslationListElem.getChildren();
			while (oIter.hasNext()) {
				YFCElement oTranslationElem = (YFCElement) oIter.next();
				YFCElement oContainerContextualInfoElem = (YFCElement) oTranslationElem
						.getChildElement("ContainerContextualInfo");
				if (oContainerContextualInfoElem == null) {
					continue;
				}
				// massageInputElement runs before LPNType is read from the contextual info.
				WMSLPNTypeHelper.getInstance().massageInputElement(oCtx,
						oContainerContextualInfoElem, false);
				if (!YFCObject.isVoid(oContainerContextualInfoElem.getAttribute("LPNType"))) {
					cat.verbose("Container Type: " + oContainerContextualInfoElem.getAttribute("LPNType"));
					return oContainerContextualInfoElem.getAttribute("LPNType") ;
				}
			}
		} else {
			return null;
		}
		return null; 
	}
	
    
	/**
	 * 
	 * @param oEnv
	 * @param oContainerElem
	 * @param oContainer
	 * @param sEnterpriseCode
	 * @param sNode
	 * @param sLocationId
	 * @param oShipment
	 */
	public void moveInventory(YFSContext oEnv, YFCElement oContainerElem,
			YFS_Shipment_Container oContainer, String sEnterpriseCode, String sNode, String sLocationId, YFS_Shipment oShipment, boolean bRemovingSKU) {

		// Same DCM integration gate as the other LPN calls.
		if (!isWMSNodeIntgrWithDCM(oEnv, sNode)) {
			return;
		}
		
		cat.debug("oContainerElem :" + oContainerElem);
		YFCElement oAdjLocnInvElem;
		YSCServiceCaller oServiceCaller = YSCServiceCaller.getInstance(oEnv);

		// The container element must hold Source/Inventory/InventoryItem. A non-blank
		// EnterpriseKey on the inventory item overrides sEnterpriseCode as the API enterprise.
		YFCElement contSourceElem = oContainerElem.getChildElement("Source");
		YFCElement contInvElement = contSourceElem.getChildElement("Inventory");
		YFCElement contInvItemElement = contInvElement.getChildElement("InventoryItem");
		String itemOrgCode = contInvItemElement.getAttribute("EnterpriseKey");
		//get shipmentTagSerialList associated to container details
		String sContainerDetailsKey = contInvElement.getAttribute("ContainerDetailsKey");
		List aList = new ArrayList();
		// Tag serial records are read uncommitted for the detail key. A blank key leaves the list
		// empty.
		if(!YFCObject.isVoid(sContainerDetailsKey)){
			PLTQueryBuilder builder = getPLTQBForShipmentTagSerial(sContainerDetailsKey);
			aList = YFS_Shipment_Tag_SerialDBHome.getInstance().listWithWhereUnCommited(
				oEnv, builder,Integer.MAX_VALUE);
		}
		try {
			// Two modes. When tag serial records exist and the input carries no serial, tag or
			// ship-by details, one adjustLocationInventory call is made per record with that
			// record's quantity. Otherwise a single call uses the inventory as given. Example:
			// three records and plain inventory give three calls.
			if ((aList.size()) > 0 && !serialTagDetailsPopulated(oEnv, contInvElement)){
	
				Iterator oIter = aList.iterator();
	
				while (oIter.hasNext()) {
	
					YFCDocument oAdjLocnInvDoc = YFCDocument.createDocument("AdjustLocationInventory");
	
					oAdjLocnInvElem = oAdjLocnInvDoc.getDocumentElement();
	
					if (YFCObject.isVoid(itemOrgCode)) {
						oAdjLocnInvElem.setAttribute("EnterpriseCode", sEnterpriseCode);
					} else {
						oAdjLocnInvElem.setAttribute("EnterpriseCode", itemOrgCode);
					}
	
					oAdjLocnInvElem.setAttribute("Node", sNode);
	
					// Each call gets a fresh document whose Source is rebuilt from the container
					// element, so one record's quantities do not leak into the next.
					YFCElement oSourceElem = populateAdjustLocnInvSourceElement(oContainerElem,
							oAdjLocnInvElem, sLocationId);
	
					YFS_Shipment_Tag_Serial oShipTag = (YFS_Shipment_Tag_Serial) oIter.next();
					// The record's quantity, serial, ship-by date and tag attributes fill the
					// Source and its Inventory.
					populateInventoryDetails(oEnv, oContainer,oSourceElem, oShipTag, contInvElement);
	
					// The container element's Audit child is refilled and imported for each call.
					YFCElement oAuditElem = oContainerElem.getChildElement("Audit", true);
	
					// oShipment must be non-null: its ship node's pack adjustment reason is used
					// here, and it is read again in the catch.
					setAuditAttributes(oEnv, oAuditElem, oContainer, oShipment, oShipment.getShipNode().getPack_Adj_Rsn_Code());
	
					oAdjLocnInvElem.importNode(oAuditElem);
					if (YFCLogUtil.isVerboseEnabled()) {
						cat.verbose(" Calling adjustInventory for Tag_Serial : " + oAdjLocnInvElem.toString());
					}
	
					oServiceCaller.callApi(oEnv, "adjustLocationInventory", oAdjLocnInvDoc);
				}
	
			} else {
	
				YFCDocument oAdjLocnInvDoc = YFCDocument.createDocument("AdjustLocationInventory");
	
				oAdjLocnInvElem = oAdjLocnInvDoc.getDocumentElement();
	
				if (YFCObject.isVoid(itemOrgCode)) {
					oAdjLocnInvElem.setAttribute("EnterpriseCode", sEnterpriseCode);
				} else {
					oAdjLocnInvElem.setAttribute("EnterpriseCode", itemOrgCode);
				}
	
				oAdjLocnInvElem.setAttribute("Node", sNode);
	
				// Single-call mode: the Source keeps the container element's Inventory exactly as
				// provided.
				populateAdjustLocnInvSourceElement(oContainerElem, oAdjLocnInvElem, sLocationId);
	
				YFCElement oAuditElem = oContainerElem.getChildElement("Audit", true);
	
				setAuditAttributes(oEnv, oAuditElem, oContainer, oShipment, oShipment.getShipNode().getPack_Adj_Rsn_Code());
	
				oAdjLocnInvElem.importNode(oAuditElem);
				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose(" Calling adjustInventory : " + oAdjLocnInvElem);
				}
				
				oServiceCaller.callApi(oEnv, "adjustLocationInventory", oAdjLocnInvDoc);
			} 
		}
		catch(YFCException ex) {
			// Any YFCException from building or calling is tagged with container and shipment
			// identifiers and rethrown.
			ex.setAttribute("ShipmentKey", oContainer.getShipment_Key());
			ex.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
			ex.setAttribute("ContainerNo", oContainer.getContainer_No());
			ex.setAttribute("ShipmentNo", oShipment.getShipment_No());
			ex.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
			ex.setAttribute("ShipNode", oShipment.getShipnode_Key());
			throw ex;
		}

	}
	
	/**
	 * 
	 * @param oContainerElem
	 * @param oAdjLocnInvElem
	 * @param sLocationId
	 * @return
	 */
	private YFCElement populateAdjustLocnInvSourceElement(YFCElement oContainerElem,
			YFCElement oAdjLocnInvElem, String sLocationId) {
		// Builds the Source of an adjustLocationInventory input from the container element, and
		// decides whether the inventory comes from the source LPN or from the location.
		YFCElement contSourceElem = oContainerElem
			.getChildElement("Source");
			YFCElement contInvElement = contSourceElem.getChildElement("Inventory");

			// The source LPN is dropped when tasks were auto-completed and the LPN was not moved
			// to the pack station. Example: AutoCompletedTasks Y and LPNMovedToPackStation N give
			// true; the inventory is then taken from sLocationId.
			boolean bRemoveSourceLPN = (oContainerElem
					.getBooleanAttribute("AutoCompletedTasks") && !oContainerElem
					.getBooleanAttribute("LPNMovedToPackStation"));
			cat.debug("bRemoveSourceLPN :" + bRemoveSourceLPN);

			YFCElement oSourceElem = oAdjLocnInvElem.createChild("Source");

			// The Source attributes and the Inventory child are carried over from the container
			// element's Source.
			oSourceElem.setAttributes(contSourceElem.getAttributes());
			if (contInvElement != null)
				oSourceElem.importNode(contInvElement);
			if (bRemoveSourceLPN) {
				oSourceElem.setAttribute("LocationId", sLocationId);

				// LPN identifiers are stripped from the Source and from each serial detail, and
				// each gets the location instead.
				removeLPNAttributesFromElement(oSourceElem);

				YFCElement invElement = oSourceElem.getChildElement("Inventory");
				YFCElement serialListElement = invElement.getChildElement("SerialList", true);
				if (!YFCObject.isVoid(serialListElement)) {
					for (Iterator i = serialListElement.getChildren(); i.hasNext();) {
						YFCElement serialDetailElement = (YFCElement) i.next();
						serialDetailElement.setAttribute("LocationId", sLocationId);
						removeLPNAttributesFromElement(serialDetailElement);

					}
				}
			}  else if(YFCObject.isVoid(oSourceElem.getAttribute("LPNNo"))){
				// no source LPN, so the inventory is taken from the given location
				oSourceElem.setAttribute("LocationId", sLocationId);
			}
			return oSourceElem;
		}
		
		/**
		 * Removes every LPN and container identifier attribute (LPNNo, LPNType, CaseId, PalletId,
		 * ContainerScm, ContainerType), so the element refers to the location only.
		 */
		private void removeLPNAttributesFromElement(YFCElement oElem) {
			oElem.removeAttribute("LPNNo");
			oElem.removeAttribute("LPNType");
			oElem.removeAttribute("CaseId");
			oElem.removeAttribute("PalletId");
			oElem.removeAttribute("ContainerScm");
			oElem.removeAttribute("ContainerType");
		}	

	/**
	 * Builds the where clause for the shipment tag serials of a container detail.
	 */

	PLTQueryBuilder getPLTQBForShipmentTagSerial(String sContainerDetailsKey) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		// A single condition on CONTAINER_DETAIL_KEY.
		builder.appendString("CONTAINER_DETAIL_KEY", "=", sContainerDetailsKey);
		return builder;
	}

		/**
		 * True when the input inventory already carries tag, serial or ship-by details. In that
		 * case movement uses it as given instead of splitting per tag serial record.
		 */
		private boolean serialTagDetailsPopulated(YFSContext env,
					YFCElement contInvElement) {
			// scan serial details
			YFCElement serialList = contInvElement.getChildElement("SerialList");
			// Any SerialDetail with attributes is enough.
			if (serialList != null) {
				for (Iterator oIter = serialList.getChildren(); oIter.hasNext();) {
					YFCElement serialDetail = (YFCElement) oIter.next();
					if (serialDetail.getAttributes(true).size() > 0)
						return true;
				}
			}

			// scan tag details
			YFCElement tagDetails = contInvElement.getChildElement("TagDetail");
			// A TagDetail with attributes also counts.
			if (tagDetails != null) {
				if (tagDetails.getAttributes(true).size() > 0)
					return true;
			}

			// A non-blank ShipByDate on the inventory also counts.
			String sShipByDate = contInvElement.getAttribute("ShipByDate");
			if (!YFCObject.isVoid(sShipByDate))
				return true;

			return false;
		}
		
		/**
		 * 
		 * @param env
		 * @param sourceElem
		 * @param shipTag
		 * @param contInvElement
		 * @return
		 */
		private YFCElement populateInventoryDetails(YFSContext env,
				YFS_Shipment_Container oContainer,
				YFCElement sourceElem, YFS_Shipment_Tag_Serial shipTag,
				YFCElement contInvElement) {
			// The Source must already hold an Inventory child, which
			// populateAdjustLocnInvSourceElement imports.
			YFCElement invElem = sourceElem.getChildElement("Inventory");
			// The quantity is set on both the Source and its Inventory from the tag serial record.
			sourceElem.setAttribute("Quantity", shipTag.getQuantity());
			invElem.setAttribute("Quantity", shipTag.getQuantity());

			// Add serial details
			if (!YFCObject.isVoid(shipTag.getSerial_No())) {
				// A serial detail is added only when the record has a serial number.
				YFCElement serialListElement = invElem.getChildElement("SerialList", true);
				YFCElement serialDetailElement = serialListElement.getChildElement(
						"SerialDetail", true);
				serialDetailElement.setAttribute("SerialNo", shipTag.getSerial_No());
			}

			// Add ship By date
			if (shipTag.getShip_By_Date() != null)
				invElem.setAttribute("ShipByDate", shipTag.getShip_By_Date());

			// The item is read with the container's enterprise and the inventory's item id,
			// product class and UOM. It must be found, because its organization code is used next.
			YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(env,
					oContainer.getEnterprise_Code(), contInvElement.getAttribute("ItemID"),
					contInvElement.getAttribute("ProductClass"), contInvElement.getAttribute("UnitOfMeasure"));

			// Tag Details
			YFCElement tagDetailElement = invElem.getChildElement("TagDetail",
					true);
			// Tag attributes are written into TagDetail by the inventory-update implementation of
			// the item's organization.
			INVFactory.getInstance().getInventoryUpdate(env,
					oItem.getOrganization_Code()).setTagAttributesOnXML(env,
					shipTag, tagDetailElement, oItem);
			return sourceElem;
		}
		
		/**
		 * 
		 * @param oEnv
		 * @param oContainerElem
		 * @param oContainer
		 * @param sEnterpriseCode
		 * @param sNode
		 * @param sLocationId
		 * @param oShipment
		 */
		public void getAndMoveInventory(YFSContext oEnv, YFCElement oContainerElem,
				YFS_Shipment_Container oContainer, String sEnterpriseCode, String sNode, String sLocationId, YFS_Shipment oShipment, boolean bRemovingSKU) {
			// Runs only when the container element has a Source child. One new Inventory child is
			// created and reused: each detail's attributes are written into it, and then
			// moveInventory runs for that detail. Example: two details give two moveInventory
			// calls.
			if (!YFCObject.isVoid(oContainerElem.getChildElement("Source"))) {
				YFCElement inventoryElem = oContainerElem.getChildElement(
						"Source").createChild("Inventory");

				// The details come from the container object, not from the input element.
				List oContainerDtlList = oContainer.getContainerDetailList();

				for (Iterator i = oContainerDtlList.iterator(); i.hasNext();) {
					YFS_Container_Details oContainerDtl = (YFS_Container_Details) i
							.next();
					putContainerDetailElem(oEnv, oContainer,oContainerDtl, inventoryElem);

					moveInventory(oEnv, oContainerElem, oContainer, sEnterpriseCode, sNode, sLocationId,oShipment, bRemovingSKU);
				}
			} 

		}	

			
			/**
			 * 
			 * @param oCtx
			 * @param oContainerDtl
			 * @param inventoryElem
			 */
			private void putContainerDetailElem(YFSContext oCtx, YFS_Shipment_Container oContainer, YFS_Container_Details oContainerDtl,
					YFCElement inventoryElem) {
				// The template is built once per instance and reused.
				YFCElement template = getContainerDetailTemplate(oCtx);

				YFCDocument tempDoc = YFCDocument.createDocument(YFS_Container_DetailsDBHome.getInstance().getXMLName());
				YFCElement tempElem = tempDoc.getDocumentElement();

				// The detail is serialized against the template, and fixXMLFields then removes
				// blank attributes before they are copied onto the Inventory element.
				tempElem = oContainerDtl.getXML(tempDoc, template);

				fixXMLFields(tempElem);

				inventoryElem.setAttributes(tempElem.getAttributes());
				
				//getting the segment information from the Shipment Line Object and using the same here.
				YFS_Shipment_Line oShipmentLine = oContainer.getShipment().getShipmentLine(oContainerDtl.getShipment_Line_Key());
				// The shipment line is found through the container's shipment, so the container
				// must have one; segment data is copied only when the line exists.
				if(!YFCObject.isVoid(oShipmentLine)){
					inventoryElem.setAttribute("Segment" ,oShipmentLine.getSegment());
					inventoryElem.setAttribute("SegmentType" ,oShipmentLine.getSegment_Type());
				}	
				
				//Create InventoryItem node and populate it from previous information.
				YFCElement invItemElem = inventoryElem.getChildElement("InventoryItem", true);
				// InventoryItem gets the same non-blank detail attributes as the Inventory
				// element.
				invItemElem.setAttributes(tempElem.getAttributes());
			}

			/**
			 * 
			 * @param inDocElem
			 */
			public static void fixXMLFields(YFCElement inDocElem) {
				// Removes every attribute whose value is void, so blank template fields are
				// neither sent nor copied over real values.
				Map oTemplateMap = inDocElem.getAttributes();
				Iterator oIter = oTemplateMap.entrySet().iterator();
				while (oIter.hasNext()) {
					Map.Entry oEntry = (Map.Entry) oIter.next();
					String sKey = (String) oEntry.getKey();
					String sValue = (String) oEntry.getValue();

					if (YFCObject.isVoid(sValue)) {
						inDocElem.removeAttribute(sKey);
					}
				}
			}
			
			/**
			 * 
			 * @param oCtx
			 * @return
			 */

			private YFCElement getContainerDetailTemplate(YFSContext oCtx) {
				// Built on the first call and returned from the field afterwards.
				if (!YFCObject.isVoid(containerDetailTemplateElem))
					return containerDetailTemplateElem;

				containerDetailTemplateElem = YFCDocument.createDocument(YFS_Container_DetailsDBHome.getInstance()
						.getXMLName()).getDocumentElement();

				// Every container-detail XML attribute name is listed with an empty value, so
				// serialization includes all of them.
				for (Iterator i = YFS_Container_Details.getXMLAttributeNames().iterator(); i
						.hasNext();) {
					String sName = (String) i.next();
					containerDetailTemplateElem.setAttribute(sName, "");
				}

				// Lock, audit and Action attributes are taken out of the template, so they are
				// never copied into inventory input.
				containerDetailTemplateElem.removeAttribute("Lockid");
				containerDetailTemplateElem.removeAttribute("Createts");
				containerDetailTemplateElem.removeAttribute("Modifyts");
				containerDetailTemplateElem.removeAttribute("Createuserid");
				containerDetailTemplateElem.removeAttribute("Modifyuserid");
				containerDetailTemplateElem.removeAttribute("Createprogid");
				containerDetailTemplateElem.removeAttribute("Modifyprogid");
				containerDetailTemplateElem.removeAttribute("Action");

				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose("Container Details Template: \n" + containerDetailTemplateElem); 
				}

				return containerDetailTemplateElem;
			}	
			/**
			 * 
			 * @param oCtx
			 * @param oShipContainer
			 */
			public void deleteOpenContainer(YFSContext oCtx, YFS_Shipment_Container oShipContainer) {

				YFCDocument oTempDoc = null;
				YFCElement oTempElem = null;

				// A temporary element carrying LPNNo serves as the key to find the open container.
				oTempDoc = YFCDocument.createDocument("Temp");
				oTempElem = oTempDoc.getDocumentElement();

				// A null container does nothing.
				if (!YFCObject.isNull(oShipContainer)) {
					oTempElem.setAttribute("LPNNo", oShipContainer.getContainer_Scm());

					YFS_Open_Container openContainer =
						YFS_Open_ContainerDBHome.getInstance().selectWithKey(oCtx, oTempElem);
					// The open container record is deleted only when one exists for the SCM.
					if (!YFCObject.isNull(openContainer)) {
						openContainer.delete();
					}
				}
			}
			
			/**
			 * Creates the LPN with the container's inventory, or adjusts the inventory of the existing LPN
			 * and resets its outbound flag.
			 * @param oCtx
			 * @param containerElem
			 * @param oShipmentContainer
			 * @param oParentContainer
			 * @param bLPNExists
			 */

			public void updateLPNInventoryForShipmentContainer(YFSContext oCtx, YFCElement containerElem,
					YFS_Shipment_Container oShipmentContainer, YFS_Shipment_Container oParentContainer, boolean bLPNExists) {

				cat.debug("<<<<<------- In updateLPNInventoryForShipmentContainer ------->>>>>>>");

				// Same DCM integration gate, using the container's own ship node.
				if (!isWMSNodeIntgrWithDCM(oCtx, oShipmentContainer.getShipnode_Key())) {
					return;
				}

			
				YFCDocument locnInventoryDoc = null;
				YFCElement lpnElem = null;
				YFCElement aboveInvElem = null;
				cat.verbose("updateLPNInventoryForShipmentContainer - LPNExists : " + bLPNExists);

				// Two document shapes. For a new LPN: CreateLPN with the LPN header, dimensions,
				// parent, location, Extn, shared segment and an InventoryList. For an existing
				// LPN: AdjustLocationInventory whose Source names the LPN through a type-based Id
				// attribute.
				if (!bLPNExists) {
					locnInventoryDoc = YFCDocument.createDocument("CreateLPN",oCtx.getYFCLocale());
					YFCElement createLpnElem = locnInventoryDoc.getDocumentElement();
					lpnElem = getLPNHeaderElem(oCtx, createLpnElem, oShipmentContainer);
					lpnElem.setAttribute("WeightUOM", oShipmentContainer.getContainer_Gross_Weight_Uom());
					lpnElem.setAttribute("Weight", oShipmentContainer.getContainer_Gross_Weight());
					// Dimensions are converted into the ship node locale's dimension UOM. Each
					// dimension is written only when its own UOM is set. Example: a length UOM
					// with blank width and height UOMs writes only Length, plus DimensionUOM.
					YFCLocale oNodeLocale = YFCLocale.getYFCLocale(oShipmentContainer.getShipnode().getLocalecode());
					String sDimensionUom = oNodeLocale.getDimensionUOM();

					if (!YFCObject.isVoid(sDimensionUom)) {
						YFCUOMUtils oUOMUtils = new YFCUOMUtils();
						if (!YFCObject.isVoid(oShipmentContainer.getContainer_Length_Uom())) {
							lpnElem.setAttribute("DimensionUOM", sDimensionUom);
							lpnElem.setAttribute("Length", oUOMUtils.convertUOM(oCtx, oShipmentContainer
								.getContainer_Length_Uom(), sDimensionUom, oShipmentContainer.getContainer_Length(), "DEFAULT"));
						}
						if (!YFCObject.isVoid(oShipmentContainer.getContainer_Width_Uom())) {
							lpnElem.setAttribute("DimensionUOM", sDimensionUom);
							lpnElem.setAttribute("Width", oUOMUtils.convertUOM(oCtx, oShipmentContainer
								.getContainer_Width_Uom(), sDimensionUom, oShipmentContainer.getContainer_Width(), "DEFAULT"));
						}
						if (!YFCObject.isVoid(oShipmentContainer.getContainer_Height_Uom())) {
							lpnElem.setAttribute("DimensionUOM", sDimensionUom);
							lpnElem.setAttribute("Height", oUOMUtils.convertUOM(oCtx, oShipmentContainer
								.getContainer_Height_Uom(), sDimensionUom, oShipmentContainer.getContainer_Height(), "DEFAULT"));
						}
					}

					// The parent LPN is identified by an attribute named after the parent's
					// container type, for example PalletId.
					if (!YFCObject.isVoid(oParentContainer)) {
						YFCElement parentLPNElem = lpnElem.createChild("ParentLPN");
						parentLPNElem.setAttribute(oParentContainer.getContainer_Type() + "Id", oParentContainer
							.getContainer_Scm());
					}

					// The LPN location is set only when the container element gives a LocationId.
					if (!YFCObject.isVoid(containerElem.getAttribute("LocationId"))) {
						YFCElement lpnLocnElem = lpnElem.createChild("LPNLocation");
						lpnLocnElem.setAttribute("LocationId", containerElem
							.getAttribute("LocationId"));
					}
					
					getExtnOnLPNHeaderElem(lpnElem, oShipmentContainer);

					// apply the segment and segment type only when all lines share them
					Map SegmentMap = new HashMap();
					// The map starts empty, so the recursive walk seeds it from the first shipment
					// line it finds.
					SegmentMap =  getSegmentAndSegementTypeFromContainers(oShipmentContainer,SegmentMap);
					// Segment and type go on the LPN header only when the walk left the flag true.
					Boolean bApplySegmentInfoToLpnHdr = (Boolean)SegmentMap.get("ApplySegmentInfoToLpnHdr");
					if(!YFCObject.isVoid(bApplySegmentInfoToLpnHdr) && bApplySegmentInfoToLpnHdr){
						lpnElem.setAttribute("Segment",(String)SegmentMap.get("Segment"));
						lpnElem.setAttribute("SegmentType",(String)SegmentMap.get("SegmentType")); 
					}
					aboveInvElem = lpnElem.createChild("InventoryList");
				} else {
					locnInventoryDoc = YFCDocument.createDocument("AdjustLocationInventory", oCtx.getYFCLocale());
					lpnElem = locnInventoryDoc.getDocumentElement();

					lpnElem.setAttribute("Node", oShipmentContainer.getShipnode_Key());
					lpnElem.setAttribute("EnterpriseCode", oShipmentContainer.getEnterprise_Code());

					// The existing LPN is addressed by its type-based Id, optionally at the
					// element's LocationId.
					aboveInvElem = lpnElem.createChild("Source");
					aboveInvElem.setAttribute(oShipmentContainer.getContainer_Type() + "Id", oShipmentContainer
							.getContainer_Scm());
					if (!YFCObject.isVoid(containerElem.getAttribute("LocationId")))
						aboveInvElem.setAttribute("LocationId", containerElem
								.getAttribute("LocationId"));
				}
				
				//Add the details to the inventory list.

				List oContainerDtlList = oShipmentContainer.getContainerDetailList();

				// Only details with a positive placed quantity contribute. Each one gives an
				// untagged Inventory plus one Inventory per tag serial record.
				for (int i = 0; i < oContainerDtlList.size(); i++) {
					YFS_Container_Details oContainerDtl = (YFS_Container_Details) oContainerDtlList.get(i);
					if (oContainerDtl.getQuantity_Placed() > 0) {

						// first add the untagged qty
						double dUnTaggedQty = oContainerDtl.getQuantity_Placed() - oContainerDtl.getTagSerialQty();
						// The untagged part is the placed quantity minus the tag serial quantity.
						// Example: 10 placed with 4 tagged gives an Inventory of 6, plus Inventory
						// entries for the tagged records.
						if (dUnTaggedQty > 0) {
							YFCElement inventoryElem = aboveInvElem.createChild("Inventory");
							putContainerDetailElem(oCtx, oShipmentContainer,oContainerDtl, inventoryElem);
							inventoryElem.setAttribute("Quantity", dUnTaggedQty);
							// For an existing LPN each Inventory is adjusted at once and then
							// removed, so the shared Source holds one entry per call. For a new
							// LPN the entries accumulate in InventoryList.
							if (bLPNExists) {
								doLocationInventoryUpdate(oCtx, locnInventoryDoc, true, containerElem, oShipmentContainer, oContainerDtl);
								aboveInvElem.removeChild(inventoryElem);
							}
						}

						// Each tag serial record becomes its own Inventory, carrying the detail
						// attributes plus its tag, serial and quantity.
						List oTagSerialList = oContainerDtl.getShipmentTagSerialList();
						for (int j = 0; j < oTagSerialList.size(); j++) {
							YFS_Shipment_Tag_Serial oTagSerial = (YFS_Shipment_Tag_Serial) oTagSerialList.get(j);
							YFCElement inventoryElem = aboveInvElem.createChild("Inventory");
							putContainerDetailElem(oCtx, oShipmentContainer,oContainerDtl, inventoryElem);
							putTagSerialElem(oCtx, oTagSerial, inventoryElem);
							if (bLPNExists) {
								doLocationInventoryUpdate(oCtx, locnInventoryDoc, true, containerElem, oShipmentContainer, oContainerDtl);
								aboveInvElem.removeChild(inventoryElem);
							}
						}
					}
				}

				
				// New LPN: one createLPN call with every accumulated entry. Existing LPN: its
				// outbound flag is reset to N afterwards.
				if (!bLPNExists) {
					doLocationInventoryUpdate(oCtx, locnInventoryDoc, false, containerElem, oShipmentContainer, null);
				} else {
					modifyLPNForOutboundFlag(oCtx, oShipmentContainer, true, null);
				}
			}
			
			/**
			 * Writes one tag serial record into an Inventory element. A TagDetail holds the
			 * record's non-blank attributes when it has a tag number, and a
			 * SerialList/SerialDetail is added when it has a serial. The quantity comes from the
			 * record, and ShipByDate is copied when present.
			 */
			public void putTagSerialElem(YFSContext oCtx,
					YFS_Shipment_Tag_Serial oTagSerial, YFCElement inventoryElem) {
				YFCElement template = getShipmentTagSerialTemplate();

				YFCDocument tempDoc = YFCDocument.createDocument(YFS_Shipment_Tag_SerialDBHome.getInstance()
						.getXMLName());

				YFCElement tempElem = tempDoc.getDocumentElement();
				// Serialized against the tag serial template, and blank fields are then removed.
				tempElem = oTagSerial.getXML(tempDoc, template);

				fixXMLFields(tempElem);

				if (!YFCObject.isVoid(oTagSerial.getTag_Number())) {
					YFCElement tagDtlElem = inventoryElem.createChild("TagDetail");
					tagDtlElem.setAttributes(tempElem.getAttributes());
				}
				if (!YFCObject.isVoid(oTagSerial.getSerial_No())) {
					YFCElement serialListElem = inventoryElem.createChild("SerialList");
					YFCElement serialDtlElem = serialListElem.createChild("SerialDetail");
					serialDtlElem.setAttribute("SerialNo", oTagSerial.getSerial_No());
				}

				// This quantity replaces the one putContainerDetailElem copied from the container
				// detail.
				inventoryElem.setAttribute("Quantity", oTagSerial.getQuantity());

				if (!YFCObject.isVoid(tempElem.getAttribute("ShipByDate")))
					inventoryElem.setAttribute("ShipByDate", tempElem
							.getAttribute("ShipByDate"));

			}
			/**
			 * 
			 * @return
			 */
			private YFCElement getShipmentTagSerialTemplate() {
				YFCElement shipmentTagSerialTemplateElem = null;
				if (!YFCObject.isVoid(shipmentTagSerialTemplateElem))
					return shipmentTagSerialTemplateElem;

				// Same shape as the container-detail template: every tag serial attribute with an
				// empty value.
				shipmentTagSerialTemplateElem = YFCDocument.createDocument(YFS_Shipment_Tag_SerialDBHome
						.getInstance().getXMLName()).getDocumentElement();

				for (Iterator i = YFS_Shipment_Tag_Serial.getXMLAttributeNames().iterator(); i
						.hasNext();) {
					String sName = (String) i.next();
					shipmentTagSerialTemplateElem.setAttribute(sName, "");
				}

				// Lock, audit and Action attributes are kept out of the template.
				shipmentTagSerialTemplateElem.removeAttribute("Lockid");
				shipmentTagSerialTemplateElem.removeAttribute("Createts");
				shipmentTagSerialTemplateElem.removeAttribute("Modifyts");
				shipmentTagSerialTemplateElem.removeAttribute("Createuserid");
				shipmentTagSerialTemplateElem.removeAttribute("Modifyuserid");
				shipmentTagSerialTemplateElem.removeAttribute("Createprogid");
				shipmentTagSerialTemplateElem.removeAttribute("Modifyprogid");
				shipmentTagSerialTemplateElem.removeAttribute("Action");

				if (YFCLogUtil.isVerboseEnabled()) {
					cat.verbose("Shipment Tag Serial Template: \n" + shipmentTagSerialTemplateElem); 
				}

				return shipmentTagSerialTemplateElem;
			}

			
			/**
			 * Prepares an LPN API root for the container. Node is set from the container's ship
			 * node, and EnterpriseCode from the existing LPN's organization, falling back to the
			 * container's enterprise. An LPN child is added, identified by a type-based Id and
			 * carrying the container's Extn and any shared segment.
			 */
			private YFCElement getLPNHeaderElem(YFSContext oCtx, YFCElement oApiDocElem, YFS_Shipment_Container oShipmentContainer)
			{
				oApiDocElem.setAttribute("Node", oShipmentContainer.getShipnode_Key());
				// Unvalidated lookup; a missing LPN only changes where the enterprise code comes
				// from.
				YFS_LPN_Hdr oLPNHdr = getLPN(oCtx, oShipmentContainer);
				if(!YFCObject.isNull(oLPNHdr))
				{
					oApiDocElem.setAttribute("EnterpriseCode", oLPNHdr.getOrganization_Code());
				}
				else
				{
					oApiDocElem.setAttribute("EnterpriseCode", oShipmentContainer.getEnterprise_Code());
				}
				YFCElement lpnElem = oApiDocElem.createChild("LPN");
				// The attribute name comes from the container type, for example CaseId or
				// PalletId, with the SCM as value.
				lpnElem.setAttribute(oShipmentContainer.getContainer_Type() + "Id", oShipmentContainer.getContainer_Scm());
				
				getExtnOnLPNHeaderElem(lpnElem, oShipmentContainer);
				
				// apply the segment and segment type only when all lines share them
				Map SegmentMap = new HashMap();
				// A fresh map per call, so segment data from another container never mixes in.
				SegmentMap =  getSegmentAndSegementTypeFromContainers(oShipmentContainer,SegmentMap);
				Boolean bApplySegmentInfoToLpnHdr = (Boolean)SegmentMap.get("ApplySegmentInfoToLpnHdr");
				if(!YFCObject.isVoid(bApplySegmentInfoToLpnHdr) && bApplySegmentInfoToLpnHdr){
						lpnElem.setAttribute("Segment",(String)SegmentMap.get("Segment"));
						lpnElem.setAttribute("SegmentType",(String)SegmentMap.get("SegmentType")); 
				}
				
				return lpnElem;
			}
			
			/**
			 * Copies the container's Extn element onto the LPN element. The container is
			 * serialized with a template asking for ShipmentContainerKey and Extn, and a deep
			 * clone of the resulting Extn is imported.
			 */
			private void getExtnOnLPNHeaderElem(YFCElement lpnElem, YFS_Shipment_Container oShipmentContainer){

				YFCDocument templateDoc = YFCDocument.createDocument("Container");
				YFCElement templateElem = templateDoc.getDocumentElement();
				templateElem.setAttribute("ShipmentContainerKey","");
				templateElem.createChild("Extn");

				YFCElement shipContainerElem = oShipmentContainer.getXML(templateDoc,templateElem);
				YFCElement extnElem = (YFCElement) shipContainerElem.getChildElement("Extn");
				// Containers without an Extn element leave the LPN element unchanged.
				if(!YFCCommon.isVoid(extnElem)){
					YFCElement lpnExtnElem = (YFCElement)extnElem.cloneNode(true);

					lpnElem.importNode(lpnExtnElem);

				}
			}

			/**
			 * Walks a container's details and then, recursively, its child containers, checking
			 * that every shipment line shares one segment and segment type. The map's flag stays
			 * true while they agree; the first disagreement blanks both values, sets the flag
			 * false and ends the walk. Example: lines (S1,T1),(S1,T1) apply S1/T1; lines
			 * (S1,T1),(S2,T1) apply nothing.
			 */
			private Map getSegmentAndSegementTypeFromContainers(YFS_Shipment_Container oShipmentContainer,Map segmentMap){
				List oContainerDtlList = oShipmentContainer.getContainerDetailList();
				Boolean bApplySegmentInfoToLpnHdr = (Boolean)segmentMap.get("ApplySegmentInfoToLpnHdr");				
				// Once the flag is false, further recursion returns at once.
				if(!YFCObject.isVoid(bApplySegmentInfoToLpnHdr) && !bApplySegmentInfoToLpnHdr){
					return segmentMap;
				}
				for (int i = 0; i < oContainerDtlList.size(); i++) {
						YFS_Container_Details oContainerDtl = (YFS_Container_Details) oContainerDtlList.get(i);
						YFS_Shipment_Line oShipmentLine = oShipmentContainer.getShipment().getShipmentLine(oContainerDtl.getShipment_Line_Key());
						if(!YFCObject.isVoid(oShipmentLine)){
							// While both stored values are blank, the current line seeds the map.
							// A line with blank segment and type therefore leaves the next line
							// free to seed it again.
							if(YFCObject.isVoid((String)segmentMap.get("Segment")) && YFCObject.isVoid((String)segmentMap.get("SegmentType"))){
								segmentMap.put("Segment",oShipmentLine.getSegment());
								segmentMap.put("SegmentType",oShipmentLine.getSegment_Type()); 
								segmentMap.put("ApplySegmentInfoToLpnHdr",true); 
							}
							else if(!YFCObject.equals((String)segmentMap.get("Segment"),oShipmentLine.getSegment())
	                                 || !YFCObject.equals((String)segmentMap.get("SegmentType"),oShipmentLine.getSegment_Type())) {
								segmentMap.put("Segment","");
								segmentMap.put("SegmentType",""); 
								segmentMap.put("ApplySegmentInfoToLpnHdr",false);
								return segmentMap;
							}							
						}			 
				 }		
				 // Child containers are walked after the container's own details.
				 List oChildContainerList = oShipmentContainer.getChildContainerList();
				 for (int i = 0; i < oChildContainerList.size(); i++) {
					  YFS_Shipment_Container oChildContainer = (YFS_Shipment_Container) oChildContainerList.get(i);
					  // Children are given the parent's shipment because the shipment-line lookup
					  // above reads lines through the container's shipment.
					  if(!YFCObject.isVoid(oShipmentContainer.getShipment())){
						  oChildContainer.setShipment(oShipmentContainer.getShipment());
					  }	
					  segmentMap = getSegmentAndSegementTypeFromContainers(oChildContainer,segmentMap);
					  bApplySegmentInfoToLpnHdr = (Boolean)segmentMap.get("ApplySegmentInfoToLpnHdr");	 
					  // A child that found a disagreement stops the loop over the remaining
					  // children.
					  if(!YFCObject.isVoid(bApplySegmentInfoToLpnHdr) && !bApplySegmentInfoToLpnHdr){
						  break;
					  }	  				      
				}				
				return segmentMap;			
			}
			
			/**
			 * 
			 * @param oCtx
			 * @param oContainer
			 * @return
			 */
			public boolean isLPNCreatedInInventory(YFSContext oCtx, YFS_Shipment_Container oContainer) {

				// A node without DCM integration always gives false, whether or not an LPN exists.
				if (!isWMSNodeIntgrWithDCM(oCtx, oContainer.getShipnode_Key())) {
					return false;
				}

				YFS_LPN_Hdr oLPNHdr = getLPN(oCtx, oContainer);
				if (!YFCObject.isVoid(oLPNHdr)) {
					return true;
				}
				return false;
			}

			/**
			 * 
			 * @param oEnv
			 * @param sLPNNo
			 * @param sLPNType
			 * @return
			 */
			public boolean isUCC(YFSContext oEnv, String sLPNNo, String sLPNType, String sNode) {
			
				// A blank LPN number is never a valid UCC.
				if (YFCObject.isVoid(sLPNNo))
					return false;

				YFCDocument oApiInDoc = YFCDocument.createDocument("BarCode");
				YFCElement oApiInElem = oApiInDoc.getDocumentElement();
				// The number is translated as a NewPrePrintedLicencePlate barcode, with the node
				// as organization code.
				oApiInElem.setAttribute("BarCodeType", "NewPrePrintedLicencePlate");
				oApiInElem.setAttribute("BarCodeData", sLPNNo);
				YFCElement oContextualInfoElem = oApiInElem.createChild("ContextualInfo");
				oContextualInfoElem.setAttribute("OrganizationCode", sNode);
			
				YFCDocument oApiOutDoc = new YCPTranslateBarCode().translateBarcode(oEnv, oApiInDoc);
				if (oApiOutDoc != null && oApiOutDoc.getDocumentElement() != null) {

					YFCElement oBarCodeElem = oApiOutDoc.getDocumentElement();
					YFCElement oTranslationListElem = (YFCElement) oBarCodeElem
							.getChildElement("Translations");
					// No translations gives false.
					if (oTranslationListElem.getChildNodes().getLength() == 0)
						return false;
					boolean bValidated = false;
					Iterator oIter = oTranslationListElem.getChildren();
					while (oIter.hasNext()) {
						YFCElement oTranslationElem = (YFCElement) oIter.next();
						YFCElement oContainerContextualInfoElem = (YFCElement) oTranslationElem
								.getChildElement("ContainerContextualInfo");
						if (oContainerContextualInfoElem == null) {
							continue;
						}
					WMSLPNTypeHelper.getInstance().massageInputElement(oEnv,
								oContainerContextualInfoElem, false);

						// Valid only when some translation's LPN type equals the requested type;
						// translations without contextual info are skipped.
						if (YFCObject.equals(sLPNType, oContainerContextualInfoElem.getAttribute("LPNType"))) {
							bValidated = true;
							break;
						}
					}
					return bValidated;
				} else {
					return false;
				}			
			}
			
			/**
			 * 
			 * @param oEnv
			 * @param oShipCont
			 * @param sLocID
			 */
			public void updateContainerInInv(YFSContext oEnv ,YFS_Shipment_Container oShipCont, String sLocID){
				// The SCM of the topmost ancestor container, resolved by getParentContainer.
				String sParConKey = getParentContainer(oEnv,oShipCont);
				if(cat.isDebugEnabled()){
					cat.debug("********addContainerToManifest - updateContainerInInv -Parent Container Key :--"+sParConKey);
				}
				String sNode = "";
				// The node comes from the shipment, else from the load's origin node, else it
				// stays blank.
				YFS_Shipment oShipment = oShipCont.getShipment();
				YFS_Load oLoad = oShipCont.getLoad();
				if(oShipment != null){
					sNode = oShipment.getShipnode_Key();
				}
				else if(oLoad != null){
					sNode = oLoad.getOrigin_Node();
				}
				// Validated read of the top-level LPN. It is moved only when it exists and sits at
				// a different location.
				YFS_LPN_Hdr oLPNHdr = getLPN(oEnv, sParConKey, true); 
				if(oLPNHdr != null && !YFCObject.equals(oLPNHdr.getLPN_Location().getLocation_Id(),sLocID))
				{
					if(cat.isDebugEnabled()){
						cat.debug("********addContainerToManifest - updateContainerInInv -Calling moveLocInv ");
					}
					YFCDocument docMoveLoc = YFCDocument.createDocument("MoveLocationInventory");
					YFCElement elemRoot = docMoveLoc.getDocumentElement();
					YFCElement elemSource = elemRoot.createChild("Source");
					YFCElement elemDest = elemRoot.createChild("Destination");
					/**** For the move loc api, location id needs to be provided - in destination node ****/
					elemRoot.setAttribute("EnterpriseCode",oLPNHdr.getOrganization_Code());
					elemRoot.setAttribute("Node",sNode);								
					// Source names the LPN by number, type and current location; the destination
					// is sLocID.
					elemSource.setAttribute("LPNNo",oLPNHdr.getLPN_No());
					elemSource.setAttribute("LPNType",oLPNHdr.getLPN_Type());
					elemSource.setAttribute("LocationId",oLPNHdr.getLPN_Location().getLocation_Id());
					elemDest.setAttribute("LocationId",sLocID);
					WMSLPNTypeHelper.getInstance().massageOutputElement(oEnv,elemSource);
					
					WMSInventoryUpdate oWmsInv = WMSFactory.getInstance().getWMSInventoryUpdate();
					if(cat.isDebugEnabled()){
						cat.debug("moveLocationInventory API Input :--"+elemRoot);
					}
					oWmsInv.moveLocationInventory(oEnv, docMoveLoc);
				}			
			}
			/**
			 * 
			 * @param oEnv
			 * @param oShipCont
			 * @return
			 */
		    public String getParentContainer(YFSContext oEnv, YFS_Shipment_Container oShipCont){
	            // Follows parent keys upward and returns the root container's SCM. A container
	            // without a parent key returns its own SCM. Example: C with parent P, and P with
	            // no parent, returns P's SCM.
	            if(YFCObject.isVoid(oShipCont.getParent_Container_Key())){
	                  return oShipCont.getContainer_Scm();
	            }
	            YFS_Shipment_Container oParentCont = 
	                  (YFS_Shipment_Container) YDMFactory.getCache(oEnv).getShipmentContainer(oEnv,oShipCont.getParent_Container_Key(),"","","","");
	            // When the parent cannot be found in the cache, the walk stops and the current
	            // container's SCM is returned.
	            if(!YFCObject.isVoid(oParentCont)){
	                  return getParentContainer(oEnv, oParentCont);               
	            }
	            else{
	                  return oShipCont.getContainer_Scm();
	            }
	      }
	    
	    /**
	     * 
	     * @param oEnv
	     * @param oContainerElem
	     * @return
	     */
	    public static String getLocation(YFSContext oEnv, YFCElement oContainerElem) {
			// Returns the PackLocation's LocationId only when its node exists and has DCM
			// integration, validating it on the way; otherwise blank.
			YFCElement oPackLocationElem = oContainerElem
					.getChildElement("PackLocation");

			String sLocationId = "";
			
			// A missing PackLocation raises YCP0046 with a blank Node attribute.
			if (oPackLocationElem != null) {
				WMSNodeManagerImpl nodeManager = new WMSNodeManagerImpl();
				String sNode = oPackLocationElem.getAttribute("Node");

				YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, sNode);

				if (!YFCObject.isVoid(oNode)) {
					if (nodeManager.isWMSNodeIntegratedWithDCM(oEnv, oNode)) {
						sLocationId = oPackLocationElem.getAttribute("LocationId");
						// A non-blank location is validated against the node and may raise an
						// error there.
						if (!YFCObject.isVoid(sLocationId)) {
							nodeManager.validateLocation(oEnv, sNode, sLocationId);
						}
					}				
				}
				
			} else {
				YFCException yex = new YFCException("YCP0046");
				yex.setAttribute("Node", "");
				throw yex;
			}
	
			return sLocationId;
	
		}
		
		/**
		 * 
		 * @param oEnv
		 * @param oContainerElem
		 * @return
		 */
		public static String getSourceScm(YFSContext oEnv, YFCElement oContainerElem) {
			// Returns the Source's ContainerScm after copying LPNNo and LPNType into ContainerScm
			// and ContainerType. The input element is modified. No Source gives blank.
			YFCElement oSourceElem = oContainerElem
					.getChildElement("Source");
			String sSourceContainerScm = "";

			if (oSourceElem != null) {
				// The Source is massaged first, and the LPN attributes are read afterwards.
				WMSLPNTypeHelper.getInstance().massageInputElement(oEnv, oSourceElem, false);
				if(!YFCObject.isVoid(oSourceElem.getAttribute("LPNNo"))) {
					oSourceElem.setAttribute("ContainerScm", oSourceElem.getAttribute("LPNNo"));
				}
				if(!YFCObject.isVoid(oSourceElem.getAttribute("LPNType"))) {
					oSourceElem.setAttribute("ContainerType", oSourceElem.getAttribute("LPNType"));
				}
				sSourceContainerScm = oSourceElem
						.getAttribute("ContainerScm");
			}
			return sSourceContainerScm;
		}
		
		/**
		 * 
		 * @param oEnv
		 * @param oContainerElem
		 * @return
		 */
		public static String getDestinationScm(YFSContext oEnv, YFCElement oContainerElem) {
			// An existing ContainerScm is returned unchanged; only a blank one triggers massaging
			// and rewriting of the element.
			String sDestinationScm = oContainerElem
					.getAttribute("ContainerScm");
			
			/*
			 * When ContainerScm is blank, ContainerScm and ContainerType are filled from LPNNo and LPNType.
			 */
			if(YFCObject.isVoid(sDestinationScm)) {
				WMSLPNTypeHelper.getInstance().massageInputElement(oEnv, oContainerElem, false);
				if(!YFCObject.isVoid(oContainerElem.getAttribute("LPNNo"))) {
					oContainerElem.setAttribute("ContainerScm", oContainerElem.getAttribute("LPNNo"));
				}
				if(!YFCObject.isVoid(oContainerElem.getAttribute("LPNType"))) {
					oContainerElem.setAttribute("ContainerType", oContainerElem.getAttribute("LPNType"));
				}
				sDestinationScm = oContainerElem
					.getAttribute("ContainerScm");
			}
			
			return sDestinationScm;
		}
		
		/**
		 * 
		 * @param oEnv
		 * @param oContainer
		 * @param sErrorCode
		 * @param oErrorDetails
		 */
		public void throwErrorForContainer(YFSContext oEnv, YFS_Shipment_Container oContainer, String sErrorCode, Map oErrorDetails) {
				// Always throws. When the context's error holder has collected errors, they are
				// merged into one exception and sErrorCode is not used; otherwise the exception
				// carries sErrorCode.
				try {
				List oErrorList = YDMErrorHolder.getInstance(oEnv).getErrorList();
				YFCException yex = null;
				if(oErrorList != null) {
					yex = new YFCException();
					for(Iterator oIter = oErrorList.iterator();oIter.hasNext();) {
						YFCErrorDetails oNestedErrorDetails = (YFCErrorDetails)oIter.next();
						yex = yex.addError(oNestedErrorDetails);
					}
				} else {
					yex = new YFCException(sErrorCode);
				}
				// Container, shipment, load and parent identifiers are attached to every error.
				yex.setAttribute("ContainerScm", oContainer.getContainer_Scm());
				yex.setAttribute("ContainerNo", oContainer.getContainer_No());
				yex.setAttribute("ContainerType", oContainer.getContainer_Type());
				yex.setAttribute("ShipmentKey", oContainer.getShipment_Key());
				yex.setAttribute("LoadKey", oContainer.getLoad_Key());
				yex.setAttribute("ParentContainerNo", oContainer.getParent_Container_No());
				yex.setAttribute("ParentContainerKey", oContainer.getParent_Container_Key());
				yex.setAttribute("ParentContainerGroup", oContainer.getParent_Container_Group());
				// Extra details are applied last, so they can replace the container attributes set
				// above.
				if(oErrorDetails != null)
					yex.setAttributes(oErrorDetails);
				
				throw yex;
				}finally {
					// The error holder is reset in finally, so collected errors are not reported
					// again by a later error.
					YDMErrorHolder.resetMapOnContext(oEnv);
				}
		}
		
		/**
		 * 
		 * @param oEnv
		 * @param oContainerDetailElem
		 * @param oShipment
		 */
		public void validateTagInfo(YFSContext oEnv, YFCElement oContainerDetailElem, YFS_Shipment oShipment) {
			// Checks that an always-tag-controlled item in a container detail arrives with all its
			// tag attributes. Missing ones raise YDM00114.
			try {
			cat.beginTimer("validateTagInfo");
			// Without a shipment no check is made.
			if(YFCObject.isVoid(oShipment)) {
				return;
			}
			boolean bThrow = false;
			List tagAttrNames = new ArrayList();
			// The item is read with the shipment's enterprise and the detail's item id, product
			// class and UOM.
			YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, oShipment.getEnterprise_Code(), oContainerDetailElem.getAttribute("ItemID"),oContainerDetailElem.getAttribute("ProductClass"), oContainerDetailElem.getAttribute("UnitOfMeasure"));
			if(!YFCObject.isVoid(oItem)) {
				// Checks run only when the item requires tag capture, with argument 2, at the
				// shipment's node for its buyer.
				if(oItem.isTagCaptureRequired(2, oShipment.getShipnode_Key(), oShipment.getBuyer_Organization_Code())) {
					// A buyer-specific item, when one exists, replaces the base item for the
					// remaining checks.
					YFS_Item buyerItem = oItem.getBuyerItem(oShipment.getBuyer_Organization_Code());
					if(!YFCObject.isVoid(buyerItem)) {
						oItem = buyerItem;
					}
					// Only always-tag-controlled items are checked, and only the first
					// ShipmentTagSerial child is inspected.
					if(oItem.isItemAlwaysTagControlled()) {
						YFCElement tagSerialList = oContainerDetailElem.getChildElement("ShipmentTagSerials");
						if(!YFCObject.isVoid(tagSerialList)) {
							YFCElement oneTagSerial = tagSerialList.getFirstChildElement();
							if(!YFCObject.isVoid(oneTagSerial)) { 
								Set tagSerialAttrNames = oneTagSerial.getAttributes(true).keySet();
								for(Iterator i = oItem.getInventoryTagAttributes().getTagIdentifiers().iterator();i.hasNext();) {
									// extended tag attributes are checked against the Extn element below
									String sTagAttrName = (String)i.next();
									// Plain tag identifiers must appear as attributes on the first
									// tag serial. Extn_ identifiers are skipped here.
									if(sTagAttrName.startsWith("Extn_") || (tagSerialAttrNames.contains(sTagAttrName))) {
										continue;
									}
									tagAttrNames.add(sTagAttrName);
									bThrow = true;
								}
								// Extended identifiers are checked against the Extn child only
								// when no plain identifier is missing.
								if(!bThrow) {
									YFCElement extnElem = oneTagSerial.getChildElement("Extn");
									if(!YFCObject.isVoid(extnElem)) {
										tagSerialAttrNames = extnElem.getAttributes(true).keySet();
										for(Iterator i = oItem.getInventoryTagAttributes().getExtendedTagIdentifiers().iterator();i.hasNext();) {
											String sTagAttrName = (String)i.next();
											if (!tagSerialAttrNames.contains(sTagAttrName)) {
												tagAttrNames.add(sTagAttrName);
												bThrow = true;
											}
										}
									}
								}
							}
							else {
								// A ShipmentTagSerials list without children fails the check, with
								// no attribute names listed.
								bThrow = true;
							}
						}
						else {
							// A missing ShipmentTagSerials element also fails, again without
							// names.
							bThrow = true;
						}
					}
				}
			}
			// The error carries the item id, its tag control flag and each missing attribute name
			// as an empty attribute.
			if(bThrow) {
				YFCException ex = new YFCException("YDM00114");
				ex.setAttribute("ItemID", oItem.getItem_Id());
				ex.setAttribute("TagControlFlag", oItem.getTag_Control_Flag());
				for(Iterator i = tagAttrNames.iterator();i.hasNext();) {
					ex.setAttribute((String)i.next(), "");
				}
				throw ex;
			}
		}
		finally {
			cat.endTimer("validateTagInfo");
		}
		}
		
		/**
		 * 
		 * @param oEnv
		 * @param oShipContainer
		 */
		public void confirmContainer(YFSContext oEnv, YFS_Shipment_Container oShipContainer) {
			// Confirms using the container's own ship node.
			this.confirmContainer(oEnv, oShipContainer, oShipContainer.getShipnode_Key());
		}
		
		/**
		 * 
		 * @param oEnv
		 * @param oShipContainer
		 * @param sNodeKey
		 */
		public void confirmContainer(YFSContext oEnv, YFS_Shipment_Container oShipContainer, String sNodeKey) {
			// Confirming removes the container's LPN with the ship adjustment reason;
			// unconfirmContainer recreates it.
			deleteLPN(oEnv,oShipContainer,sNodeKey,oShipContainer.getShipnode().getShip_Adj_Rsn_Code());
		}
		
		/**
		 * Loads the LPN onto the container on demand. When none is loaded and the SCM is not
		 * blank, it is read through the cache using the container's DB context, which must be a
		 * YFSContext, and stored on the container. Returns the container's LPN, which may be null.
		 */
		public static YFS_LPN_Hdr getLPN(YFS_Shipment_Container oContainer) {

			YFS_LPN_Hdr oLpnHdr = null;

			if (!oContainer.isLPNLoaded() && !YFCObject.isVoid(oContainer.getContainer_Scm())) {
				oLpnHdr = (YFS_LPN_Hdr) WMSFactory.getInstance().getCache((YFSContext)oContainer.getDBContext()).getLPN(
						(YFSContext) oContainer.getDBContext(),
						oContainer.getContainer_Scm(), false);
				if (oLpnHdr != null) {
					oContainer.setLPN(oLpnHdr);
				}
			}

			return oContainer.getLPN();
		}
		
		/**
		 * Validates using the container's own ship node.
		 */
		public void validateContainerSCM(YFSContext oEnv, YFS_Shipment_Container oContainer) {
				this.validateContainerSCM(oEnv, oContainer, oContainer.getShipnode_Key());	
				
		}
		
		/**
		 * 
		 * @param oContainer
		 * @param oEnv
		 * @param oSecondContainer
		 * @param oActivityConstraint
		 * @return
		 */
		public static boolean canCoexist (YFS_Shipment_Container oContainer,YFSContext oEnv, YFS_Shipment_Container oSecondContainer,YFS_Activity_Constraint oActivityConstraint)
		{
			// Only the map's keys are used. fillConstraintMap adds one attribute name for each mix
			// flag set to N. No constraint gives an empty key set, so the containers can always
			// coexist.
			Map mapConstraint = new HashMap();
			if (oActivityConstraint != null)
			{
				fillConstraintMap(mapConstraint, oActivityConstraint);
					
			}
			// This overload neither throws on a mismatch nor ignores blank values.
			return canCoexist(oContainer,oEnv,oSecondContainer,mapConstraint.keySet(),false,false);
		}
		
		/**
		 * 
		 * @param oContainer
		 * @param oEnv
		 * @param oSecondContainer
		 * @param constraints
		 * @param bErrorIfFalse
		 * @param bIgnoreBlankConstraintAttrs
		 * @return
		 */
		public static boolean canCoexist(YFS_Shipment_Container oContainer,YFSContext oEnv, YFS_Shipment_Container oSecondContainer, Collection constraints,boolean bErrorIfFalse,boolean bIgnoreBlankConstraintAttrs) {
			// Compares each constraint attribute between the two containers and stops at the first
			// mismatch. Example: constraints {ShipmentKey} with keys A and B give false.
			boolean canCoexist = true;
			for(Iterator i = constraints.iterator(); canCoexist && i.hasNext();) {
				String attr = (String)i.next();
				if(!(YFCObject.equals(oContainer.getAttrForXMLName(attr), oSecondContainer.getAttrForXMLName(attr)))) {
					// With bIgnoreBlankConstraintAttrs, a mismatch where either side is blank is
					// skipped. Example: A versus blank still counts as coexisting.
					if(bIgnoreBlankConstraintAttrs) {
						if(YFCObject.isVoid(oContainer.getAttrForXMLName(attr)) || YFCObject.isVoid(oSecondContainer.getAttrForXMLName(attr))) {
							continue;
						}
					}
					canCoexist = false;
					// With bErrorIfFalse, a mismatch throws YDM00172 with the attribute and both
					// values.
					if(bErrorIfFalse) {
						YFCException yex = new YFCException("YDM00172");
						yex.setAttribute("Attribute", attr);
						yex.setAttribute("Value1",oContainer.getAttrForXMLName(attr).toString());
						yex.setAttribute("Value2",oSecondContainer.getAttrForXMLName(attr).toString());
						throw yex;
					}
					// Otherwise the mismatch is recorded on the context's error holder and false
					// is returned.
					YDMErrorHolder.getInstance(oEnv).addException("YDM00172",attr);
				}
			}
		
			return canCoexist;
		}
		
		
		
		/**
		 * 
		 * @param retval
		 * @param oConstraint
		 */
		public static void fillConstraintMap(Map retval,
				YFS_Activity_Constraint oConstraint) {
			// Every mix flag set to N adds the attribute that must match between containers; the
			// stored value is N itself. Flags of Y or blank add nothing.
			if(YFCObject.equals("N",oConstraint.getMix_Carrier_Service()))
			{
				retval.put("CarrierServiceCode", oConstraint.getMix_Carrier_Service());
			}
			if(YFCObject.equals("N",oConstraint.getMix_Load()))
			{
				retval.put("LoadKey", oConstraint.getMix_Load());
			}
			if(YFCObject.equals("N",oConstraint.getMix_Shipment()))
			{
				retval.put("ShipmentKey", oConstraint.getMix_Shipment());
			}
			if(YFCObject.equals("N",oConstraint.getMix_Scac()))
			{
				retval.put("SCAC", oConstraint.getMix_Scac());
			}
			if(YFCObject.equals("N",oConstraint.getMix_Ship_Date()))
			{
				retval.put("ExpectedShipDate", oConstraint.getMix_Ship_Date());
			}
		}
		
		/**
		 * 
		 * @param oContainer
		 * @param oEnv
		 * @param sActivityCode
		 * @return
		 */
		public static Map getActivityConstraints(YFS_Shipment_Container oContainer,YFSContext oEnv, String sActivityCode)
		{
			// Returns the attributes that must match for the activity, or an empty map.
			Map retval = new HashMap();
			YFS_Activity oActivity = null;
			// A blank activity code gives an empty map without any lookup.
			if(!YFCObject.isVoid(sActivityCode))
			{
				PLTQueryBuilder builder = getPLTQBForActivity(sActivityCode);
				oActivity = YFS_ActivityDBHome.getInstance().selectWithWhere(oEnv, builder);
			}
			YFS_Activity_Constraint oConstraint = null;
			if(oActivity!=null)
			{
				oConstraint = getMatchedConstraint(oContainer,oEnv,oActivity);
			}
			// No matched constraint leaves the map empty.
			if(oConstraint!=null)
			{
				fillConstraintMap(retval, oConstraint);
			}
			return retval;
		}

		/**
		 * Builds the where clause for an activity code.
		 */

		static PLTQueryBuilder getPLTQBForActivity(String sActivityCode) {
			// A single condition on ACTIVITY_CODE.
			PLTQueryBuilder builder = new PLTQueryBuilder();
			builder.appendString("ACTIVITY_CODE", "=", sActivityCode);
			return builder;
		}
		
		/**
		 * Picks the activity constraint that best matches the container.
		 * @param oContainer
		 * @param oEnv
		 * @param oActivity
		 * @return
		 */
		private static YFS_Activity_Constraint getMatchedConstraint(YFS_Shipment_Container oContainer,YFSContext oEnv, YFS_Activity oActivity)
		{
			// One constraint is returned as is and none gives null. Several are ranked by
			// YCPBestMatch.
			List constraints = oActivity.getActivity_ConstraintList();
			if(constraints.size()==1)
			{
				return (YFS_Activity_Constraint) constraints.get(0);
			}
			else if(constraints.size()==0)
			{
				return null;
			}
			else
			{

				// Six criteria in priority 1 to 6: node, activity code, inventory type, the
				// enterprise's inventory organization, LPN type and activity group. Most also
				// accept a single-space value as fallback.
				YCPBestMatch bestMatch = new YCPBestMatch();
				List criteriaList = new ArrayList();
				// The organization record of the container's enterprise must exist, since its
				// inventory organization code is read directly.
				String sInvenOrg = YCPFactory.getInstance().getOrganization(oEnv, oContainer.getEnterprise_Code()).getInventory_Organization_Code();

				criteriaList.add(getCriteria("Node", 1, new String[]{oContainer.getShipnode_Key()}));
				criteriaList.add(getCriteria("ForActivityCode", 2, new String[]{oActivity.getActivity_Code()}));
				criteriaList.add(getCriteria("InventoryType", 3, new String[]{"UnknownSku", " "}));
				criteriaList.add(getCriteria("EnterpriseCode", 4, new String[]{sInvenOrg, " "}));
				criteriaList.add(getCriteria("LPNType", 5, new String[]{oContainer.getContainer_Type(), " "}));
				criteriaList.add(getCriteria("FromActivityGroup", 6, new String[]{oActivity.getActivity_Group_Id(), " "}));
				
				// The first entry of the sorted list is the best match; an empty or null result
				// gives null.
				List sorted = bestMatch.getSortedListForBestMatchCriteria(constraints, criteriaList);
				if(sorted != null && sorted.size() > 0) {
					return (YFS_Activity_Constraint) sorted.get(0);
				}
				return null;
			}	
		}

		/**
		 * 
		 * @param name
		 * @param priority
		 * @param possibleValues
		 * @return
		 */
		private static YCPBestMatchCriteria getCriteria(String name,int priority, String[] possibleValues)
		{
			// One criterion with its name and priority, and the possible values appended in the
			// order given.
			YCPBestMatchCriteria criteria = new YCPBestMatchCriteria();
			criteria.setAttributeName(name);
			criteria.setAttributePriority(priority);
			for (int i=0; i<possibleValues.length; ++i) {
				criteria.appendPossibleValues(possibleValues[i]);
			}
			return criteria;
		}

		
		/**
		 * Runs its checks in order: the SCM must not already be used by another container on the
		 * same shipment or load (YDM00132); the SCM must not be blank (YCP0046); and, when pack
		 * settings require an SCM, it must translate as a UCC of the container's type (YDM00233).
		 */
		public void validateContainerSCM(YFSContext oEnv, YFS_Shipment_Container oContainer, String sNode) {

			if (!YFCObject.isVoid(oContainer.getContainer_Scm())) {
				YFCDocument oTempDoc = YFCDocument.createDocument("Temp");
				YFCElement oTempElem = oTempDoc.getDocumentElement();
				oTempElem.setAttribute("ContainerScm", oContainer.getContainer_Scm());
				// The shipment key is filled only for shipment containers and the load key only
				// for load containers; otherwise each is blank.
				oTempElem.setAttribute("ShipmentKey", oContainer.isShipmentContainer() ? oContainer
						.getShipment_Key() : "");
				oTempElem.setAttribute("LoadKey", oContainer.isLoadContainer() ? oContainer
						.getLoad_Key() : "");

				PLTQueryBuilder builder = getPLTQBForContainers(oTempElem);
				builder.appendWhereByDefault();
				List oContainerList = YFS_Shipment_ContainerDBHome.getInstance().listWithWhereUnCommited(oEnv,
						builder, Integer.MAX_VALUE);
				// Any matching row at all raises YDM00132, with the query attributes as error
				// details.
				if (oContainerList != null && 
						!(YFCCommon.equals(oContainerList.size(),0L))) {
					throwErrorForContainer(oEnv, oContainer, "YDM00132", oTempElem.getAttributes());
				}
			}

			if (YFCObject.isVoid(oContainer.getContainer_Scm())) {
				Map oErrorDetails = new HashMap();
				oErrorDetails.put("Attribute", "ContainerScm");
				throwErrorForContainer(oEnv, oContainer, "YCP0046", oErrorDetails);
			}

			// Whether an SCM is required comes from WMSPackUtil, built on the container's entity.
			YFCEntity entity = WMSPackUtil.getEntity(oContainer);

			WMSPackUtil packUtil = new WMSPackUtil(oEnv,entity);

			boolean scmReqd = packUtil.isSCMRequired();

			// the container type decides whether the case or the pallet setting applies
			if (YFCObject.equals(oContainer.getContainer_Type(),"Case")) {
				scmReqd = scmReqd && packUtil.isCartonSCMRequired();
			} else if (YFCObject.equals(oContainer.getContainer_Type(),"Pallet")) {
				scmReqd = scmReqd && packUtil.isPalletSCMRequired();
			}

			// The translation runs even when no SCM is required; an error is raised only when it
			// is required and the translation fails.
			if (!isUCC(oEnv, oContainer.getContainer_Scm(), oContainer.getContainer_Type(),sNode)
					&& scmReqd) {
				throwErrorForContainer(oEnv, oContainer, "YDM00233", null);

			}

		}

		/**
		 * Builds the where clause for shipment containers matching the attributes of the given element.
		 */

		PLTQueryBuilder getPLTQBForContainers(YFCElement oTempElem) {
			// The where clause comes from the element's attributes through the DBHome.
			PLTQueryBuilder builder = YFS_Shipment_ContainerDBHome.getInstance().getWhereClausePS(oTempElem);
			return builder;
		}
		
		
		/**
		 * 
		 * @param oCtx
		 * @param sParentContainerNo
		 * @param sContainerScm
		 * @param sContainerType
		 * @param sShipmentKey
		 * @param sIsReceived
		 * @param oShipment
		 * @return
		 */
		public static List getShipmentContainers(YFSContext oCtx, String sParentContainerNo, String sContainerScm, String sContainerType,
				String sShipmentKey, String sIsReceived, YFS_Shipment oShipment)
			{
				// Two sources. With a shipment object, its loaded container list is filtered in
				// memory. Without one, the containers are read from the database.
				List oContainerList = null;
				if(!YFCObject.isVoid(oShipment))
				{
					cat.debug("<<<<<----- Getting Shipment Containers From Shipment Object ----->>>>>");
					oContainerList = new ArrayList();		
					List oTempContainerList = oShipment.getContainerList();
					for (int i = 0; i < oTempContainerList.size(); i++) {
						YFS_Shipment_Container oContainer = ((YFS_Shipment_Container) oTempContainerList.get(i));
						// Each non-blank filter must match exactly, and blank filters are ignored;
						// sShipmentKey plays no part in this path.
						if((!YFCObject.isVoid(sParentContainerNo) && !(YFCObject.equals(sParentContainerNo,oContainer.getParent_Container_No()))))
							continue;
						if((!YFCObject.isVoid(sContainerScm) && !(YFCObject.equals(sContainerScm,oContainer.getContainer_Scm()))))
							continue;
						if((!YFCObject.isVoid(sContainerType) && !(YFCObject.equals(sContainerType, oContainer.getContainer_Type()))))
							continue;
						if((!YFCObject.isVoid(sIsReceived) && !(YFCObject.equals(sIsReceived, oContainer.getIs_Received()))))
							continue;
						oContainerList.add(oContainer);
					}
					return oContainerList;
				}
			

				cat.debug("<<<<<----- Getting Shipment Containers From Database ----->>>>>");

				YFCElement queryElem = YFCDocument.createDocument("Container").getDocumentElement();
				queryElem.setAttribute("ParentContainerNo", sParentContainerNo);
				queryElem.setAttribute("ContainerScm", sContainerScm);
				queryElem.setAttribute("ContainerType", sContainerType);
				queryElem.setAttribute("ShipmentKey", sShipmentKey);
				queryElem.setAttribute("IsReceived", sIsReceived);

				PLTQueryBuilder builder = getPLTQBForShipmentContainer(queryElem);
				builder.appendWhereByDefault();
		
				// No row limit; every matching container is returned.
				oContainerList = YFS_Shipment_ContainerDBHome.getInstance().listWithWhere(oCtx,builder,Integer.MAX_VALUE);
						
				return oContainerList;
			}

		/**
		 * Builds the where clause for shipment containers matching the attributes of the given element.
		 */

		static PLTQueryBuilder getPLTQBForShipmentContainer(YFCElement queryElem) {
			// The where clause comes from the query element's attributes.
			PLTQueryBuilder builder = YFS_Shipment_ContainerDBHome.getInstance().getWhereClausePS(queryElem);
			return builder;
		}
		
		/**
		 * 
		 * @param oEnv
		 * @param oShipContainer
		 */
		public void unconfirmContainer(YFSContext oEnv, YFS_Shipment_Container oShipContainer) {
			
			// Unconfirming recreates the outbound LPN with the pack adjustment reason.
			createLPN(oEnv,oShipContainer,oShipContainer.getShipnode_Key(),oShipContainer.getShipnode().getPack_Adj_Rsn_Code());
				
		}
		
		/**
		 * 
		 * @param oEnv
		 * @param oShipContainer
		 * @return
		 */
		public boolean canConfirmContainer(YFSContext oEnv, YFS_Shipment_Container oShipContainer){
			cat.timer("Begin canConfirmContainer:");
			// Only a flag of exactly N raises YDM00188; blank or Y pass and give true.
			if(YFCObject.equals(oShipContainer.getIs_Pack_Process_Complete(),"N"))
			{
				YFCException e = new YFCException("YDM00188");
				e.setAttribute("LoadKey", oShipContainer.getLoad_Key());
				e.setAttribute("ContainerNo", oShipContainer.getContainer_No());
				e.setAttribute("IsPackProcessComplete",oShipContainer.getIs_Pack_Process_Complete());
				throw e;
			}
			cat.timer("End canConfirmContainer:");
			return true;
		}

		
		/**
		 * 
		 * @param oEnv
		 * @param oContainer
		 * @param sNode
		 * @param sReasonCode
		 */
		private void createLPN(YFSContext oEnv,
				YFS_Shipment_Container oContainer, String sNode, String sReasonCode) {

			// Same DCM integration gate as the other LPN calls.
			if (!isWMSNodeIntgrWithDCM(oEnv, sNode)) {
				return;
			}
			// The Source element holds LPNNo, LPNType and IsOutboundContainer Y; its attributes
			// become the LPN element of CreateLPN.
			YFCDocument oContainerDoc = YFCDocument.createDocument("Container");
			YFCElement oContainerElem = oContainerDoc.getDocumentElement();
			YFCElement oSourceElem = oContainerElem.createChild("Source");

			oSourceElem.setAttribute("LPNNo", oContainer.getContainer_Scm());
			oSourceElem.setAttribute("LPNType", oContainer.getContainer_Type());
			oSourceElem.setAttribute("IsOutboundContainer", "Y");			

			WMSLPNTypeHelper.getInstance().massageOutputElement(oEnv,
					oSourceElem);

			YFCDocument oCreateLPNDoc = YFCDocument.createDocument("CreateLPN");
			YFCElement oCreateLPNElem = oCreateLPNDoc.getDocumentElement();

			String sEnterpriseCode = oContainer.getEnterprise_Code();
			// A blank enterprise code is defaulted to the node and written back onto the
			// container.
			if (YFCObject.isVoid(sEnterpriseCode)) {
				oContainer.setEnterprise_Code(sNode);
			}
			sEnterpriseCode = oContainer.getEnterprise_Code();

			oCreateLPNElem.setAttribute("EnterpriseCode", sEnterpriseCode);
			oCreateLPNElem.setAttribute("Node", sNode);

			YFCElement lpnElem = oCreateLPNElem.createChild("LPN");
			lpnElem
					.setAttributes(oContainerElem.getChildElement("Source").getAttributes());

			YFS_Shipment oShipment = null;

			// A shipment container with a shipment places the LPN at the shipment's sort location.
			if (oContainer.isShipmentContainer() && oContainer.getShipment() != null) {
				oShipment = oContainer.getShipment();
				YFCElement oLPNLocElem = lpnElem.createChild("LPNLocation");
				oLPNLocElem.setAttribute("LocationId", oShipment.getShipment_Sort_Location_Id());
			}

			YFCElement oAuditElem = oContainerElem.getChildElement("Audit", true);
			setAuditAttributes(oEnv, oAuditElem, oContainer, oShipment, sReasonCode);

			oCreateLPNElem.importNode(oAuditElem);

			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose(" Calling createLPN : " + oCreateLPNElem.toString());
			}

			// The LPN is created through WMSInventoryUpdate directly rather than through the
			// service caller.
			WMSInventoryUpdate oWMSInvUp = WMSFactory.getInstance().getWMSInventoryUpdate();
			oWMSInvUp.createLPN(oEnv, oCreateLPNDoc);
		}
		
		/**
		 * 
		 * @param oEnv
		 * @param oSourceElem
		 * @param oAuditElem
		 * @param oTargetContainer
		 * @param enterprise
		 * @param node
		 * @param location
		 */
		public void changeInventoryOwnershipIfRequired(YFSContext oEnv, YFCElement oSourceElem, YFCElement oAuditElem, 
				YFS_Shipment_Container oTargetContainer, String enterprise,String node,String location) {
			// Queries node inventory at the location, including consumable inventory
			// organizations, for the Source's inventory item. processNodeInventoryOutput then
			// transfers ownership from other organizations where the enterprise's own stock does
			// not cover the quantity.
			String sEnterpriseCode = enterprise;
			//check if the inventory list has multiple org codes for the item
			YFCDocument nodeInvDoc = YFCDocument.createDocument("NodeInventory");
			YFCElement nodeInvElem = nodeInvDoc.getDocumentElement();
			nodeInvElem.setAttribute("EnterpriseCode", sEnterpriseCode);
			nodeInvElem.setAttribute("Node", node);
			nodeInvElem.setAttribute("LocationId", location);
			nodeInvElem.setAttribute(
					"IncludeInventoryFromConsumableInvOrgs",
					"Y");
			// The Source must hold an Inventory child; its Quantity is the demand to cover.
			YFCElement inventoryElem = (YFCElement) nodeInvElem
					.importNode(oSourceElem.getChildElement("Inventory"));

			// The template limits the output to location inventory, item identity and detail
			// quantities with case and pallet ids.
			createTemplateForAPI(nodeInvElem);

			// call getNodeInventory with ConsumableInventory set to Yes
			WMSGetNodeInventory oGetInv = new WMSGetNodeInventory(oEnv, nodeInvDoc);
			YFCDocument getNodeInvOutDoc = oGetInv.getXML();
			cat.debug("GetNodeInventory output " + getNodeInvOutDoc.getDocumentElement());
			double quantityToPack = inventoryElem.getDoubleAttribute("Quantity");

			processNodeInventoryOutput(oEnv, getNodeInvOutDoc, oSourceElem, oAuditElem, oTargetContainer,
					quantityToPack,sEnterpriseCode,node,location);
		}

		/**
		 * 
		 * @param nodeInvElem
		 */
		private void createTemplateForAPI(YFCElement nodeInvElem) {

			// The template asks for InventoryItemKey and LocationId per location, item id, UOM,
			// product class and organization, and case, pallet and quantity per detail.
			YFCElement oTemplateElem = nodeInvElem.createChild("Template");
			YFCElement oNodeInvElem = oTemplateElem.createChild("NodeInventory");
			YFCElement oLocationInventoryListElem = oNodeInvElem
					.createChild("LocationInventoryList");
			YFCElement oLocationInventoryElem = oLocationInventoryListElem
					.createChild("LocationInventory");
			oLocationInventoryElem.setAttribute("InventoryItemKey", "");
			oLocationInventoryElem.setAttribute("LocationId", "");

			YFCElement oInventoryItemElem = oLocationInventoryElem
					.createChild("InventoryItem");
			oInventoryItemElem.setAttribute("ItemID", "");
			oInventoryItemElem.setAttribute("UnitOfMeasure", "");
			oInventoryItemElem.setAttribute("ProductClass", "");
			oInventoryItemElem.setAttribute("OrganizationCode", "");

			YFCElement oItemInvDtlListElem = oLocationInventoryElem
					.createChild("ItemInventoryDetailList");
			YFCElement oItemInvDtlElem = oItemInvDtlListElem
					.createChild("ItemInventoryDetail");
			oItemInvDtlElem.setAttribute("CaseId", "");
			oItemInvDtlElem.setAttribute("PalletId", "");
			oItemInvDtlElem.setAttribute("Quantity", "");
		}	

		/**
		 * 
		 * @param oEnv
		 * @param getNodeInvOutDoc
		 * @param oSourceElem
		 * @param oAuditElem
		 * @param oTargetContainer
		 * @param quantityToPack
		 */
		private void processNodeInventoryOutput(YFSContext oEnv,
				YFCDocument getNodeInvOutDoc, YFCElement oSourceElem,  YFCElement oAuditElem,
				YFS_Shipment_Container oTargetContainer, double quantityToPack,String sEnterpriseCode,
				String sNode, String sLocation) {
			/*
			 * find matching inventory
			 * 1. matching location
			 * 2. inventory org check
			 * 3. call transfer ownership
			 */
			YFCElement locInvListElem = getNodeInvOutDoc.getDocumentElement().getChildElement(
					"LocationInventoryList");
			// Covers the demand in two passes: first from inventory the enterprise's inventory
			// organization already owns, then from other organizations. Ownership is transferred
			// only for what the second pass takes.
			YFCNodeList locInvElemList = locInvListElem.getElementsByTagName(
					"LocationInventory");
			// No location inventory means no transfer.
			if (locInvElemList.getLength() == 0) {
				return;
			}
			boolean bQtyMatched = false;	
			boolean bQtyMatchedForVendor = false;
			boolean bQtyMatchedForEnterprise = false;
			String sMatchedInvOrgCode = "";
			
			// The demand is taken as an absolute value, so -5 is treated as 5.
			double remainingQtyToMatch = Math.abs(quantityToPack);
			cat.debug("Demand Qty :"+remainingQtyToMatch);
			YSCOrganizationUtils utils = new YSCOrganizationUtils();
			// The enterprise's inventory organization decides which details count as already
			// owned.
			String sInvOrgCode = utils.getInventoryOrganization(oEnv,sEnterpriseCode).getOrganization_Code();
			
			// Collects, per other organization, the quantity to transfer from it.
			Map orgQtyMap = new HashMap();
			String sLPNNo;
			String containerSCM="";
			if(oTargetContainer!=null)
				containerSCM = oTargetContainer.getContainer_Scm();	
			
			// First pass: only details owned by the enterprise's inventory organization count.
			// Example: demand 10 with owned details of 4 and 3 leaves 3 for the second pass.
			for (int j = 0; j < locInvElemList.getLength(); ++j) {
				YFCElement locInvElem = (YFCElement) locInvElemList.item(j);
				cat.debug("Processing 1:"+locInvElem);
				YFCElement itemInvDtlListElem = locInvElem.getChildElement(
						"ItemInventoryDetailList");				
				YFCNodeList itemInvDtlElemList = itemInvDtlListElem.getElementsByTagName(
						"ItemInventoryDetail");					
				YFCElement invItemElem = locInvElem.getChildElement(
						"InventoryItem");
				String tempInvOrgCode = invItemElem.getAttribute("OrganizationCode"); 
				if(YFCObject.equals(sInvOrgCode,tempInvOrgCode)){
					for (int i = 0; i < itemInvDtlElemList.getLength(); ++i) {
						YFCElement itemInvDtlElem = (YFCElement) itemInvDtlElemList.item(i);
						cat.debug("Processing 2:"+itemInvDtlElem);
					
						// A detail's LPN is its CaseId, else its PalletId, else blank.
						sLPNNo = "";
						if(!(YFCObject.isVoid(itemInvDtlElem.getAttribute("CaseId")))
								|| !(YFCObject.isVoid(itemInvDtlElem.getAttribute("PalletId")))){
							sLPNNo = itemInvDtlElem.getAttribute("CaseId");
							if(YFCObject.isVoid(sLPNNo)){
								sLPNNo = itemInvDtlElem.getAttribute("PalletId");
							}
						}
						
						// A detail in an LPN counts only when that LPN is the input's CaseId, else
						// PalletId, else LPNNo.
						if (!YFCCommon.isVoid(sLPNNo)){
							String sLpnInTheInput = YFCCommon.isVoid(oSourceElem.getAttribute("CaseId")) ? 
												oSourceElem.getAttribute("PalletId") :
								        		oSourceElem.getAttribute("CaseId");
												if (YFCCommon.isVoid(sLpnInTheInput)){
													sLpnInTheInput = oSourceElem.getAttribute("LPNNo");
												}
					
							if (!YFCCommon.equals(sLPNNo, sLpnInTheInput)) {
								// only inventory in the LPN given in the source element is considered
								continue;
							}
						}					
		
						// Details with zero or negative quantity are skipped.
						double qtyInLocation = itemInvDtlElem.getDoubleAttribute("Quantity");
						if (qtyInLocation <= 0){
							cat.debug("Not enough quantity to pack");
							continue;
						}
						else if(qtyInLocation>=remainingQtyToMatch) {
							// Enough stock ends the inner loop with nothing remaining, so the
							// second pass does not run.
							cat.debug("qty >= remainingQtyToMatch :"+qtyInLocation+":"+remainingQtyToMatch);
							bQtyMatchedForEnterprise = true;
							remainingQtyToMatch = 0.0d;
							bQtyMatched = true;
							break;
						} else {
							cat.debug("qty < remainingQtyToMatch :"+qtyInLocation+":"+remainingQtyToMatch);
							bQtyMatched = false;
							remainingQtyToMatch -= qtyInLocation;
							cat.debug("remainingQtyToMatch :"+remainingQtyToMatch);
						}
					}// inner loop
				}
			}//outer loop
		
			// Second pass: details of other organizations cover the remainder, accumulated per
			// organization. Example: remaining 3 with details of 2 then 5 from organization V: V
			// gets 2, then 1 more, for a total of 3.
			if(remainingQtyToMatch > 0.0d && !bQtyMatched){
				for (int j = 0; j < locInvElemList.getLength(); ++j) {
					YFCElement locInvElem = (YFCElement) locInvElemList.item(j);
					cat.debug("Processing 1:"+locInvElem);
					YFCElement itemInvDtlListElem = locInvElem.getChildElement(
							"ItemInventoryDetailList");				
					YFCNodeList itemInvDtlElemList = itemInvDtlListElem.getElementsByTagName(
							"ItemInventoryDetail");					
					YFCElement invItemElem = locInvElem.getChildElement(
							"InventoryItem");
					String tempInvOrgCode = invItemElem.getAttribute("OrganizationCode"); 
					if(!YFCObject.equals(sInvOrgCode,tempInvOrgCode)){
						for (int i = 0; i < itemInvDtlElemList.getLength(); ++i) {
							YFCElement itemInvDtlElem = (YFCElement) itemInvDtlElemList.item(i);
							cat.debug("Processing 2:"+itemInvDtlElem);
							if(!(YFCObject.isVoid(itemInvDtlElem.getAttribute("CaseId")))
									|| !(YFCObject.isVoid(itemInvDtlElem.getAttribute("PalletId")))){
								sLPNNo = itemInvDtlElem.getAttribute("CaseId");
								if(YFCObject.isVoid(sLPNNo)){
									sLPNNo = itemInvDtlElem.getAttribute("PalletId");
								}
							}
							// Unlike the first pass, no LPN filter applies here.
							double qtyInLocation = itemInvDtlElem.getDoubleAttribute("Quantity");
							if (qtyInLocation <= 0){
								cat.debug("Not enough quantity to pack");
								continue;
							}
							else if(qtyInLocation>=remainingQtyToMatch) {
								cat.debug("qty >= remainingQtyToMatch :"+qtyInLocation+":"+remainingQtyToMatch);
								sMatchedInvOrgCode = tempInvOrgCode;
								bQtyMatched = true;
								bQtyMatchedForVendor = true;
								// The final piece adds only what was still needed, not the whole
								// detail quantity.
								orgQtyMap.put(sMatchedInvOrgCode,new Double(remainingQtyToMatch + (orgQtyMap.containsKey(sMatchedInvOrgCode) ? ((Double)orgQtyMap.get(sMatchedInvOrgCode)).doubleValue() : 0d)));
								cat.debug("XQty :"+qtyInLocation+" Matched for :"+sMatchedInvOrgCode);
								break;
							} else {
								cat.debug("qty < remainingQtyToMatch :"+qtyInLocation+":"+remainingQtyToMatch);
								sMatchedInvOrgCode = tempInvOrgCode;
								bQtyMatched = false;
								bQtyMatchedForVendor = true;
								// A partial piece adds the detail's full quantity to that
								// organization's total.
								orgQtyMap.put(sMatchedInvOrgCode,new Double(qtyInLocation + (orgQtyMap.containsKey(sMatchedInvOrgCode) ? ((Double)orgQtyMap.get(sMatchedInvOrgCode)).doubleValue() : 0d)));
								cat.debug("YQty :"+qtyInLocation+" Matched for :"+sMatchedInvOrgCode);
								remainingQtyToMatch -= qtyInLocation;
								cat.debug("remainingQtyToMatch :"+remainingQtyToMatch);
							}
						}// inner loop
						// Once a location completes the demand, the outer loop stops.
						if(bQtyMatched)
							break;
					}
				}//outer loop				
			}
			
			// One ownership transfer per organization with its accumulated quantity. The transfers
			// run even when the second pass did not cover the demand in full.
			if(bQtyMatchedForVendor){
				Iterator iter = orgQtyMap.keySet().iterator();
				while(iter.hasNext()){
					String orgCode = (String)iter.next();
					double qty = (Double)orgQtyMap.get(orgCode);
					callTransferLocationInventoryOwnership(oEnv, oSourceElem, oAuditElem, qty, 
							sEnterpriseCode, orgCode, sNode, sLocation);
				}
			}
		}

		/**
		 * 
		 * @param env
		 * @param sourceElem
		 * @param inAuditElem
		 * @param quantityToPack
		 * @param sEnterpriseCode
		 * @param sMatchedInvOrgCode
		 */
		private void callTransferLocationInventoryOwnership(YFSContext env, YFCElement sourceElem,
				YFCElement inAuditElem, double quantityToPack, String sEnterpriseCode, String sMatchedInvOrgCode
				,String sNode, String sLocation) {

			// Transfers the quantity from the matched organization, set as the root
			// EnterpriseCode, to the enterprise, which is the target inventory organization.
			YFCDocument inDoc = YFCDocument.createDocument("TransferOwnership");
			YFCElement inElem = inDoc.getDocumentElement();
			fillNodeEnterprise(inElem, sNode, sMatchedInvOrgCode);
			YFCElement srcElem = inElem.createChild("Source");
			// The Source names the location and the input's case and pallet ids.
			fillSourceElement(srcElem, sLocation,
					sourceElem.getAttribute("CaseId"), sourceElem.getAttribute("PalletId"));
			YFCElement fromInvElem = srcElem.createChild("FromInventory");
			YFCElement invElem = sourceElem.getChildElement("Inventory");
			// FromInventory copies the input inventory's attributes, with the quantity replaced by
			// the quantity to transfer.
			fromInvElem.setAttributes(invElem.getAttributes());
			fromInvElem.setAttribute("Quantity", quantityToPack);

			YFCElement invItemElem = invElem.getChildElement("InventoryItem");
			cat.debug("inside callTransferLocationInventoryOwnership :"+sourceElem);

			// Tag and serial details and the consumable-organization item identity are added to
			// FromInventory.
			fillConsumableInventoryDetails(env, sourceElem, fromInvElem, invItemElem, sEnterpriseCode,
					sMatchedInvOrgCode);
			
			YFCElement toInvElem = srcElem.createChild("ToInventory");
			YFCElement toInvItemElem = toInvElem.createChild("InventoryItem");
			fillTargetElement(toInvItemElem, sEnterpriseCode);
			// The transfer type is always Automatic.
			toInvElem.setAttribute("TransferType", "Automatic");
			
			// ToInventory keeps the original item id, product class and UOM under the enterprise's
			// organization.
			toInvItemElem.setAttribute("ItemID", invItemElem.getAttribute(
					"ItemID"));
			toInvItemElem.setAttribute("ProductClass", invItemElem.getAttribute(
					"ProductClass"));
			toInvItemElem.setAttribute("UnitOfMeasure", invItemElem.getAttribute(
					"UnitOfMeasure"));			

			YFCElement auditElem = inElem.createChild("Audit");
			auditElem.setAttributes(inAuditElem.getAttributes());
			
			cat.debug("input to transfer api :" + inElem);
			// After the transfer, the input InventoryItem takes the target attributes and loses
			// EnterpriseKey, so later processing of the same Source uses the new owner.
			new WMSInventoryUpdateImpl().transferLocationInventoryOwnership(env, inDoc);

			invItemElem.setAttributes(toInvItemElem.getAttributes());
			invItemElem.removeAttribute("EnterpriseKey");
		}
		
		/**
		 * 
		 * @param inElem
		 * @param node
		 * @param enterprise
		 */
		private void fillNodeEnterprise(YFCElement inElem, String node, String enterprise) {
		       inElem.setAttribute("Node", node);
		       inElem.setAttribute("EnterpriseCode", enterprise);
		}

		/**
		 * 
		 * @param srcElem
		 * @param location
		 * @param caseId
		 * @param palletId
		 */
		private void fillSourceElement(YFCElement srcElem, String location,
				String caseId, String palletId) {
			srcElem.setAttribute("CaseId", caseId);
			srcElem.setAttribute("PalletId", palletId);
			srcElem.setAttribute("LocationId", location);
		}

		/**
		 * 
		 * @param toInvItemElem
		 * @param toInvOrgCode
		 */
		private void fillTargetElement(YFCElement toInvItemElem, String toInvOrgCode) {
			toInvItemElem.setAttribute("InventoryOrganizationCode", toInvOrgCode);
		}

		/**
		 * 
		 * @param env
		 * @param sourceElem
		 * @param fromInv
		 * @param invItemElem
		 * @param enterprise
		 * @param consInvOrg
		 */
		private void fillConsumableInventoryDetails(YFSContext env, YFCElement sourceElem,
				YFCElement fromInv, YFCElement invItemElem, String enterprise, String consInvOrg) {

			// The tag detail is copied only when it has attributes, and SerialList is imported
			// only when it holds SerialDetail elements.
			YFCElement invElem = sourceElem.getChildElement("Inventory");
			if (invElem != null) {
				YFCElement tagElem = invElem.getChildElement("TagDetail");
				if (tagElem != null) {
					if (tagElem.getAttributes(true).size() > 0) {
						YFCElement fromTagElem = fromInv.createChild("TagDetail");
						fromTagElem.setAttributes(tagElem.getAttributes(true));
					}}
				YFCElement serialListElem = invElem.getChildElement("SerialList");
				if(serialListElem != null) {
						YFCNodeList serialDtlList = serialListElem.getElementsByTagName("SerialDetail");
						if(serialDtlList.getLength() > 0) {
							fromInv.importNode(invElem.getChildElement("SerialList"));
						}
					}
			}
			cat.debug("calling getItemDetails" +invElem);
			//fetch item id/PC/UOM from invElem
			String item = invItemElem.getAttribute("ItemID");
			// Item id, product class and UOM come from the input inventory item.
			String pc = invItemElem.getAttribute("ProductClass");
			String uom = invItemElem.getAttribute("UnitOfMeasure");
			cat.debug("calling getItemDetails" +item+":"+pc+":"+uom+":"+enterprise);
			// The equivalent item in the consumable inventory organization is looked up for the
			// enterprise. When found, its id and UOM go into FromInventory/InventoryItem with the
			// original product class; when not, that element stays empty.
			YFS_Item oConsumableItem = YCMFactory.getInstance().getItemFactory()
			.getItemForConsumableInventoryOrganization(env, consInvOrg,enterprise,item,pc,uom);
			cat.debug("oConsumableItem is null?"+YFCObject.isNull(oConsumableItem));
			YFCElement fromInvItemElem = fromInv.createChild("InventoryItem");
			if (!YFCObject.isNull(oConsumableItem)) {
				
				cat.debug("Consumable ItemId : "+oConsumableItem.getItem_Id());
				fromInvItemElem.setAttribute("ItemID", oConsumableItem.getItem_Id());
				fromInvItemElem.setAttribute("UnitOfMeasure", oConsumableItem.getUom());
				fromInvItemElem.setAttribute("ProductClass", pc);
			}
		}

		/**
		 * 
		 * @param oEnv
		 * @param oShipment
		 * @param oLPN
		 * @param sNode
		 */
		public void changeLPNOwnership(YFSContext oEnv, YFS_Shipment oShipment, YFS_LPN_Hdr oLPN, String sNode) {
			cat.debug("calling changeLPNOwnership.....");
			// Transfers the whole LPN to the shipment's enterprise. The root enterprise is the
			// LPN's current organization, the source is named by CaseId when the type is Case and
			// by PalletId otherwise, and no location is given.
			YFCDocument inDoc = YFCDocument.createDocument("TransferOwnership");
			YFCElement inElem = inDoc.getDocumentElement();
			
			fillNodeEnterprise(inElem, sNode, oLPN.getOrganization_Code());
			YFCElement srcElem = inElem.createChild("Source");
			String caseId  = "";
			String palletId  = "";
			if(YFCObject.equals(oLPN.getLPN_Type(),"Case")) {
				caseId = oLPN.getLPN_No();
			} else {
				palletId = oLPN.getLPN_No();
			}
			fillSourceElement(srcElem, "", caseId, palletId);

			YFCElement toInvElem = srcElem.createChild("ToInventory");
			YFCElement toInvItemElem = toInvElem.createChild("InventoryItem");
			fillTargetElement(toInvItemElem, oShipment.getEnterprise_Code());
			toInvElem.setAttribute("TransferType", "Automatic");

			YFCElement auditElem = inElem.createChild("Audit");
			// The audit has no container, so only shipment fields and the pack adjustment reason
			// are set.
			setAuditAttributes(oEnv, auditElem, null, oShipment, oShipment.getShipNode().getPack_Adj_Rsn_Code());

			cat.debug("calling changeLPNOwnership with i/p....." +inElem);
			new WMSInventoryUpdateImpl().transferLocationInventoryOwnership(oEnv, inDoc); 
		}

		/**
		 * 
		 * @param oEnv
		 * @param oWMSShipmentStruct
		 */
		public static void invokeOverrideContainerCategoryUE(YFSContext oEnv, WMSContainerizeShipmentStruct oWMSShipmentStruct) {

			// The user exit is resolved for the shipment's enterprise; without one, the task
			// structs stay unchanged.
			String sEnterpriseCode = oWMSShipmentStruct.getEnterpriseCode();

			WMSOverrideContainerizationCategoryUE oUe =
				(WMSOverrideContainerizationCategoryUE) YFSUserExitHelper.getUserExit(oEnv, sEnterpriseCode,
						"wms.ue.overrideContainerizationCategory.class");
			if (oUe != null) {
				WMSUserExitProxy proxy = (WMSUserExitProxy) oUe;
				proxy.setDefaultErrorCode("WMS00069");
				// The input has a Shipment root with one ItemToBePacked per task struct.
				YFCDocument userExitInDoc = YFCDocument
						.createDocument("Shipment");

				prepareInputToOverrideContainerCategoryUE(oEnv, userExitInDoc, oWMSShipmentStruct);

				YFCDocument oExtDoc;
				try {
					oExtDoc = YFCDocument.getDocumentFor(
							oUe.overrideContainerizationCategory(oEnv, userExitInDoc.getDocument()));
					// A non-null output is applied to the task structs; a user exit failure is
					// rethrown tagged with the user exit name.
					if (oExtDoc != null) {
						processOverrideContainerCategoryUEOutput(oEnv, oWMSShipmentStruct,oExtDoc);
					}
				} catch (YFSUserExitException e) {
					YFCException ex = new YFCException(e, e.getMessage());
					ex.setAttribute("UserExit", "wms.ue.overrideContainerizationCategory.class");
					throw ex;
				}
			}
		}

		/**
		 * 
		 * @param oEnv
		 * @param userExitInDoc
		 * @param oWMSShipmentStruct
		 */
		private static void prepareInputToOverrideContainerCategoryUE(YFSContext oEnv,
				YFCDocument userExitInDoc, WMSContainerizeShipmentStruct oWMSShipmentStruct) {
			cat.beginTimer("prepareInputToOverrideContainerCategoryUE");
			YFCElement eItemToBePacked;

			YFCElement root = userExitInDoc.getDocumentElement();
			YFCElement eItemToBePackedList = root
					.createChild("ItemToBePackedList");

			// A null struct leaves only an empty ItemToBePackedList. Otherwise there is one
			// ItemToBePacked per task struct, in map iteration order.
			if(oWMSShipmentStruct != null) {
				root.setAttribute("ShipmentKey", oWMSShipmentStruct.getShipmentKey());
				Iterator j;
				Map taskStructs = oWMSShipmentStruct.getTaskStructMap();
				if (!taskStructs.isEmpty()) {
					for (j = taskStructs.keySet().iterator(); j.hasNext();) {
						WMSTaskSKUStruct oTaskSKUStruct = (WMSTaskSKUStruct) taskStructs.get((String) j.next());
						eItemToBePacked = eItemToBePackedList.createChild("ItemToBePacked");
						setAttributesFromTaskSKUStruct(oEnv, oTaskSKUStruct, eItemToBePacked);
					}
				}
			}
			cat.endTimer("prepareInputToOverrideContainerCategoryUE");
		}

		/**
		 * 
		 * @param oEnv
		 * @param oWMSShipmentStruct
		 * @param oExtDoc
		 */
		private static void processOverrideContainerCategoryUEOutput(YFSContext oEnv,
				WMSContainerizeShipmentStruct oWMSShipmentStruct, YFCDocument oExtDoc) {
			// Applies container category overrides returned by the user exit to the matching task
			// structs.
			cat.beginTimer("processOverrideContainerCategoryUEOutput");
			YFCNodeList eList = null;
			YFCElement root = null, eItemToBePackedList = null, eItemToBePacked = null;
			if (oExtDoc != null) {
				String sIdentifierKey, sOverridenCategory,sOverridenCategory1,sOverridenCategory2,sOverridenCategory3,sOverridenCategory4;
				root = oExtDoc.getDocumentElement();
				eItemToBePackedList = root
						.getChildElement("ItemToBePackedList");
				if (eItemToBePackedList != null) {
					eList = eItemToBePackedList.getElementsByTagName("ItemToBePacked");
					// For each returned item with an IdentifierKey, each non-blank
					// OverridenContainerCategory value replaces the matching category on its
					// struct. Blank values keep the current category, and unknown keys are
					// ignored.
					for (int i = 0; i < eList.getLength(); i++) {
						eItemToBePacked = (YFCElement) eList.item(i);
						sIdentifierKey = eItemToBePacked.getAttribute("IdentifierKey");
						sOverridenCategory = eItemToBePacked.getAttribute("OverridenContainerCategory");
						sOverridenCategory1 = eItemToBePacked.getAttribute("OverridenContainerCategory1");
						sOverridenCategory2 = eItemToBePacked.getAttribute("OverridenContainerCategory2");
						sOverridenCategory3 = eItemToBePacked.getAttribute("OverridenContainerCategory3");
						sOverridenCategory4 = eItemToBePacked.getAttribute("OverridenContainerCategory4");
						// The main category and categories 1 to 4 are handled alike, each with its
						// own lookup of the struct.
						if (!YFCCommon.isVoid(sIdentifierKey)
								&& !YFCCommon.isVoid(sOverridenCategory)) {
							WMSTaskSKUStruct oTaskStruct = getTaskSKUStructForIdentifier(oEnv,
									oWMSShipmentStruct, sIdentifierKey);
							if (oTaskStruct != null) {
								oTaskStruct.setContainerCategory(sOverridenCategory);
							}
						}
						if (!YFCCommon.isVoid(sIdentifierKey)
								&& !YFCCommon.isVoid(sOverridenCategory1)) {
							WMSTaskSKUStruct oTaskStruct = getTaskSKUStructForIdentifier(oEnv,
									oWMSShipmentStruct, sIdentifierKey);
							if (oTaskStruct != null) {
								oTaskStruct.setContainerCategoryOne(sOverridenCategory1);
							}
						}
						if (!YFCCommon.isVoid(sIdentifierKey)
								&& !YFCCommon.isVoid(sOverridenCategory2)) {
							WMSTaskSKUStruct oTaskStruct = getTaskSKUStructForIdentifier(oEnv,
									oWMSShipmentStruct, sIdentifierKey);
							if (oTaskStruct != null) {
								oTaskStruct.setContainerCategoryTwo(sOverridenCategory2);
							}
						}
						if (!YFCCommon.isVoid(sIdentifierKey)
								&& !YFCCommon.isVoid(sOverridenCategory3)) {
							WMSTaskSKUStruct oTaskStruct = getTaskSKUStructForIdentifier(oEnv,
									oWMSShipmentStruct, sIdentifierKey);
							if (oTaskStruct != null) {
								oTaskStruct.setContainerCategoryThree(sOverridenCategory3);
							}
						}
						if (!YFCCommon.isVoid(sIdentifierKey)
								&& !YFCCommon.isVoid(sOverridenCategory4)) {
							WMSTaskSKUStruct oTaskStruct = getTaskSKUStructForIdentifier(oEnv,
									oWMSShipmentStruct, sIdentifierKey);
							if (oTaskStruct != null) {
								oTaskStruct.setContainerCategoryFour(sOverridenCategory4);
							}
						}
					}
				}
			}
			cat.endTimer("processOverrideContainerCategoryUEOutput");
		}

		/**
		 * 
		 * @param oEnv
		 * @param oWMSShipmentStruct
		 * @param sIdentifierKey
		 * @return
		 */
		private static WMSTaskSKUStruct getTaskSKUStructForIdentifier(YFSContext oEnv, 
				WMSContainerizeShipmentStruct oWMSShipmentStruct, String sIdentifierKey) {
			// A linear scan over the shipment's task structs, returning the first whose identifier
			// key matches. A null struct, an empty map or no match gives null.
			if(oWMSShipmentStruct != null) {
				Iterator j;
				Map taskStructs = oWMSShipmentStruct.getTaskStructMap();
				if (!taskStructs.isEmpty()) {
					for (j = taskStructs.keySet().iterator(); j.hasNext();) {
						WMSTaskSKUStruct oTaskStruct = (WMSTaskSKUStruct) taskStructs.get((String) j.next());
						if (YFCCommon.equals(oTaskStruct.getIdentifierKey(), sIdentifierKey)) {
							return oTaskStruct;
						}
					}
				}
			}
			return null;
		}
}
