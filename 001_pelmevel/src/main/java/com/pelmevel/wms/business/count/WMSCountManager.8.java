package com.pelmevel.wms.business.count;

import com.pelmevel.shared.dbi.YFS_Count_Result;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSItemUtils;
import com.pelmevel.wms.business.inv.WMSGetLPNDetails;
import com.pelmevel.wms.business.inv.WMSInventoryUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSCountManager {

	/* Local Log Category */
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSCountManager.class);

	private YFSContext _oEnv = null;

	/**
	 * Keys of system inventory not yet matched by a count; each system result is added here when
	 * built.
	 */
	private Set<Map<String, String>> missingInventorySet = new HashSet<Map<String, String>>();
	private Map<Map<String, String>, YFS_Count_Result> systemInventoryMap = new HashMap<Map<String, String>, YFS_Count_Result>();
	/**
	 * LPN-level system results only, the root LPN and its child LPNs.
	 */
	private List<YFS_Count_Result> systemInventoryLPNList = new ArrayList<YFS_Count_Result>();
	WMSCountUtil _oCountUtil = null;

	PLTQueryBuilder getWhereClauseForLPNHdr(String sLPNNo) {

		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("LPN_NO", "=", sLPNNo);
		return bldr;
	}

	/**
	 * Builds the system-side count results for the LPN on the task. Every result is keyed by
	 * getKeyValue(false, true) in both missingInventorySet and systemInventoryMap. Only the root
	 * LPN and its child LPNs also go into systemInventoryLPNList; item and serial lines do not.
	 */
	private void getSystemInventoryForLPN(YFS_Task oTask, YFCElement rootElement) {

		YFCDocument inpDoc = YFCDocument.createDocument("GetLPNDetails");
		YFCDocument sysInvDoc = YFCDocument.createDocument("SystemInventory");
		YFCElement sysInvElem = sysInvDoc.getDocumentElement();

		_oCountUtil.formGetLPNDetailsInput(inpDoc, oTask);
		YFCElement getLPNInpElem = inpDoc.getDocumentElement();
		getLPNInpElem.setAttribute("Node", rootElement.getAttribute("Node"));
		if (cat.isDebugEnabled()) {
			cat.debug("Input To getLPNDetails:" + getLPNInpElem.toString());
		}

		YFCDocument getTemplate = getOutputTemplateForGetLPNDetails(inpDoc);

		WMSGetLPNDetails oGetLPNDtl = new WMSGetLPNDetails(_oEnv, inpDoc);
		if (cat.isDebugEnabled()) {
			cat.debug("Output Template To getLPNDetails:" + getTemplate.getDocumentElement());
		}
		// The template is set just for this call and cleared right after, so later getLPNDetails
		// calls in this context are not shaped by it.
		_oEnv.setApiTemplate("getLPNDetails", getTemplate.getDocument());

		YFCDocument getLPNOutDoc = oGetLPNDtl.getLPNDetailsXML(_oEnv);
		_oEnv.clearApiTemplate("getLPNDetails");

		YFCElement getLPNRootElem = getLPNOutDoc.getDocumentElement();
		if (cat.isDebugEnabled()) {
			cat.debug("Output of getLPNDetails:" + getLPNRootElem.toString());
		}

		// Both adjustments run before any attribute is copied below, so every copy sees the
		// adjusted values.
		this.massageResultElement(getLPNRootElem);
		WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, getLPNRootElem, false);

		YFCElement lpnElem = getLPNRootElem.getChildElement("LPN");
		YFCElement lpnResultElem = sysInvElem.createChild("CountResult");
		lpnResultElem.setAttributes(lpnElem.getAttributes());
		// Root attributes are applied after the LPN's, so on a shared attribute name the root
		// element's value wins.
		lpnResultElem.setAttributes(rootElement.getAttributes());
		lpnResultElem.setAttribute("IsResolvable", "Y");
		lpnResultElem.setAttribute("VarianceType", "Missing");

		// Add the root LPN
		YFS_Count_Result systemLPNRootCount = YFS_Count_Result.newInstance(_oEnv);
		systemLPNRootCount.readXML(lpnResultElem);
		// A repeated key keeps one set entry, and the map keeps the last result put under it.
		missingInventorySet.add(systemLPNRootCount.getKeyValue(false, true));
		systemInventoryMap.put(systemLPNRootCount.getKeyValue(false, true), systemLPNRootCount);
		systemInventoryLPNList.add(systemLPNRootCount);

		YFCElement itemInvDetailListElem = lpnElem.getChildElement("ItemInventoryDetailList");
		YFCNodeList itemInvDetailList = itemInvDetailListElem.getElementsByTagName("ItemInventoryDetail");
		for (int j = 0; j < itemInvDetailList.getLength(); j++) {
			YFCElement itemInvDetailElem = (YFCElement) itemInvDetailList.item(j);
			double dSysQty = itemInvDetailElem.getDoubleAttribute("Quantity");
			// Lines with zero or negative quantity produce no count result at all.
			if (dSysQty <= 0.0)
				continue;
			YFCElement invItemElem = itemInvDetailElem.getChildElement("InventoryItem");
			YFCElement serialListElem = itemInvDetailElem.getChildElement("SerialList");
			YFCElement tagDetailElem = itemInvDetailElem.getChildElement("TagDetail");
			YFCNodeList serialDetailList = serialListElem.getElementsByTagName("SerialDetail");

			// One result per serial, each with SystemQuantity 1. A line of quantity 3 with three
			// serials gives three results of 1 each.
			if (serialDetailList.getLength() > 0) {
				/* serialized item case */
				for (int k = 0; k < serialDetailList.getLength(); k++) {
					YFCElement serialResultElem = (YFCElement) serialDetailList.item(k);
					YFCElement sysResultElem = sysInvElem.createChild("CountResult");
					sysResultElem.setAttributes(serialResultElem.getAttributes());
					sysResultElem.setAttribute("LocationId", rootElement.getAttribute("LocationId"));
					sysResultElem.setAttribute("Node", rootElement.getAttribute("Node"));
					// Item and detail attributes are copied after LocationId and Node, so they
					// override those if the names clash.
					sysResultElem.setAttributes(invItemElem.getAttributes());
					sysResultElem.setAttributes(itemInvDetailElem.getAttributes());
					if (tagDetailElem != null) {
						YFCElement resultTagElem = sysResultElem.createChild("CountResultTag");
						resultTagElem.setAttributes(tagDetailElem.getAttributes());
						WMSItemUtils.setExtnTagAttributes(tagDetailElem, resultTagElem);
					}
					sysResultElem.setAttribute("SystemQuantity", 1L);
					// Node is set again because the attributes copied above may have overwritten
					// it.
					sysResultElem.setAttribute("Node", rootElement.getAttribute("Node"));
					sysResultElem.setAttribute("IsResolvable", "Y");

					YFS_Count_Result systemCount = YFS_Count_Result.newInstance(_oEnv);
					systemCount.readXML(sysResultElem);
					systemInventoryMap.put(systemCount.getKeyValue(false, true), systemCount);
					missingInventorySet.add(systemCount.getKeyValue(false, true));
				}
			} else {
				// Non-serialized lines give a single result carrying the whole line quantity.
				YFCElement sysResultElem = sysInvElem.createChild("CountResult");

				sysResultElem.setAttribute("LocationId", rootElement.getAttribute("LocationId"));
				sysResultElem.setAttribute("Node", rootElement.getAttribute("Node"));
				sysResultElem.setAttributes(invItemElem.getAttributes());
				sysResultElem.setAttributes(itemInvDetailElem.getAttributes());
				if (tagDetailElem != null) {
					YFCElement resultTagElem = sysResultElem.createChild("CountResultTag");
					resultTagElem.setAttributes(tagDetailElem.getAttributes());
					WMSItemUtils.setExtnTagAttributes(tagDetailElem, resultTagElem);
				}
				// For example, a detail Quantity of 12.0 becomes SystemQuantity 12.0 on one
				// result.
				sysResultElem.setAttribute("SystemQuantity", itemInvDetailElem.getDoubleAttribute("Quantity"));
				sysResultElem.setAttribute("IsResolvable", "Y");
				YFS_Count_Result systemCount = YFS_Count_Result.newInstance(_oEnv);
				systemCount.readXML(sysResultElem);
				systemInventoryMap.put(systemCount.getKeyValue(false, true), systemCount);
				missingInventorySet.add(systemCount.getKeyValue(false, true));
			}
		}

		// now get the child LPNs
		YFCElement childLPNListElem = lpnElem.getChildElement("ChildLPNs");
		YFCNodeList childLPNList = childLPNListElem.getElementsByTagName("ChildLPN");
		for (int j = 0; j < childLPNList.getLength(); j++) {
			YFCElement childLPNElem = (YFCElement) childLPNList.item(j);
			YFCElement sysResultLPNElem = sysInvElem.createChild("CountResult");
			sysResultLPNElem.setAttributes(childLPNElem.getAttributes());
			// The parent number is the root's CaseId, else its PalletId. If both are void,
			// ParentLPNNo stays unset.
			if (!YFCObject.isVoid(lpnElem.getAttribute("CaseId"))) {
				sysResultLPNElem.setAttribute("ParentLPNNo", lpnElem.getAttribute("CaseId"));
			} else if (!YFCObject.isVoid(lpnElem.getAttribute("PalletId"))) {
				sysResultLPNElem.setAttribute("ParentLPNNo", lpnElem.getAttribute("PalletId"));
			}

			sysResultLPNElem.setAttribute("LocationId", rootElement.getAttribute("LocationId"));
			sysResultLPNElem.setAttribute("Node", rootElement.getAttribute("Node"));
			sysResultLPNElem.setAttribute("IsResolvable", "Y");
			sysResultLPNElem.setAttribute("VarianceType", "Missing");
			YFS_Count_Result systemLpnCount = YFS_Count_Result.newInstance(_oEnv);
			systemLpnCount.readXML(sysResultLPNElem);
			systemInventoryLPNList.add(systemLpnCount);
			systemInventoryMap.put(systemLpnCount.getKeyValue(false, true), systemLpnCount);
			missingInventorySet.add(systemLpnCount.getKeyValue(false, true));
		}
		if (cat.isDebugEnabled()) {
			cat.debug("The System Inventory Element:" + sysInvElem.toString());
			cat.debug(" Missing inventory set = " + missingInventorySet);
			cat.debug("Size of missing inventory set " + missingInventorySet.size());
			cat.debug("Size of systemInventoryMap == " + systemInventoryMap.size());

		}

	}

	/**
	 * Trims the getNodeInventory template, dropping pending in/out quantities, LPN dimensions and
	 * weight, and the Item element. It expects the template to hold LocationInventoryList,
	 * ItemInventoryDetailList and LPNList entries, since the chained lookups are not null-checked.
	 */
	private YFCDocument getOutputTemplateForGetNodeInventory(YFCDocument inpDoc) {
		YFCDocument templateDoc = WMSInventoryUtil.getTemplateDocument(_oEnv, inpDoc, "getNodeInventory");

		YFCElement templateElem = templateDoc.getDocumentElement();

		YFCElement locationInv = templateElem.getChildElement("LocationInventoryList").getChildElement(
				"LocationInventory");
		locationInv.removeAttribute("PendInQty");
		locationInv.removeAttribute("PendOutQty");
		YFCElement invItem = locationInv.getChildElement("InventoryItem");
		invItem.removeChild(invItem.getChildElement("Item"));

		YFCElement itemInvDtl = locationInv.getChildElement("ItemInventoryDetailList").getChildElement(
				"ItemInventoryDetail");
		itemInvDtl.removeAttribute("PendInQty");
		itemInvDtl.removeAttribute("PendOutQty");

		YFCElement lpn = templateElem.getChildElement("LPNList").getChildElement("LPN");
		lpn.removeAttribute("Height");
		lpn.removeAttribute("Length");
		lpn.removeAttribute("Width");
		lpn.removeAttribute("Weight");
		lpn.removeAttribute("DimensionUOM");
		lpn.removeAttribute("WeightUOM");

		return templateDoc;
	}

	/**
	 * Trims the getLPNDetails template in the same way and also drops Allocations. A null template
	 * is returned unchanged.
	 */
	private YFCDocument getOutputTemplateForGetLPNDetails(YFCDocument inpDoc) {
		YFCDocument templateDoc = WMSInventoryUtil.getTemplateDocument(_oEnv, inpDoc, "getLPNDetails");
		if (!YFCObject.isNull(templateDoc)) {
			YFCElement templateElem = templateDoc.getDocumentElement();
			YFCElement lpnElem = templateElem.getChildElement("LPN");
			lpnElem.removeChild(lpnElem.getChildElement("Allocations"));
			lpnElem.removeAttribute("Height");
			lpnElem.removeAttribute("Length");
			lpnElem.removeAttribute("Width");
			lpnElem.removeAttribute("Weight");
			lpnElem.removeAttribute("DimensionUOM");
			lpnElem.removeAttribute("WeightUOM");

			YFCElement itemInvDtl = lpnElem.getChildElement("ItemInventoryDetailList").getChildElement(
					"ItemInventoryDetail");
			itemInvDtl.removeAttribute("PendInQty");
			itemInvDtl.removeAttribute("PendOutQty");

			YFCElement childLPN = lpnElem.getChildElement("ChildLPNs").getChildElement("ChildLPN");
			childLPN.removeAttribute("Height");
			childLPN.removeAttribute("Length");
			childLPN.removeAttribute("Width");
			childLPN.removeAttribute("Weight");
			childLPN.removeAttribute("DimensionUOM");
			childLPN.removeAttribute("WeightUOM");
		}
		return templateDoc;
	}
}
