/*
 * Backend handlers that load pick or retrieval strategies with their PLA item and UOM conditions,
 * create or modify those conditions through YCPEntityApi, and flag QUANTITY UOMs that no
 * configured condition covers. The strategy loaders and getConfiguredUomList run doBaseSetUp,
 * which stores the strategy key name, its value and the output element in instance fields.
 * validatePlaUomConditionListWithUomList reads those fields to query the matching item conditions,
 * flatten their condition attributes and compare each Value with every listed UOM. Results land on
 * the output element as ShowWarnMsg, MissedUom<n> and TotalNoOfMissingUom. Because the fields
 * outlive a call, getRetrievalStrategy and getConfiguredUomList call reSetAllValues after setup to
 * clear them.
 */
package com.pelmevel.wms.ui.backend;

import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;

public class WMSPickLocationAssignmentAPI extends YCPGenericMasterData {

	public WMSPickLocationAssignmentAPI() throws YFCException {

	}

	public YFCDocument doNothing(YFCDocument inDoc) {
		return inDoc;
	}

	/**
	 * Runs the UOM check only when the element carries a RetrievalStrategyKey or, failing that, a
	 * PickStrategyKey; with neither, nothing is queried or written. RetrievalStrategyKey wins when
	 * both are present.
	 */
	private void doBaseSetUp(YFCElement outElem) {
		if (!YFCObject.isVoid(outElem
				.getAttribute("RetrievalStrategyKey"))) {
			// The name must be stored before the check, since getPlaUomConditionList picks which
			// list APIs to call from it and getInDocForPlaItemCondition copies it as the filter
			// attribute.
			setAttrName("RetrievalStrategyKey");
			setAttrValue(outElem
					.getAttribute("RetrievalStrategyKey"));
			// Must precede the isAllUOMsConfigured call below, because the check writes
			// MissedUom<n> and TotalNoOfMissingUom onto this element.
			setActionElem(outElem);

			// set as a boolean attribute, not a string
			outElem.setAttribute("ShowWarnMsg", isAllUOMsConfigured());

		} else if (!YFCObject.isVoid(outElem
				.getAttribute("PickStrategyKey"))) {
			setAttrName("PickStrategyKey");
			setAttrValue(outElem
					.getAttribute("PickStrategyKey"));
			setActionElem(outElem);

			// set as a boolean attribute, not a string
			outElem.setAttribute("ShowWarnMsg", isAllUOMsConfigured());

		}

	}

	public YFCDocument getRetrievalStrategy(YFCDocument inDoc) {
		// The model document comes from the base class; its root element is what doBaseSetUp
		// annotates.
		YFCDocument outDoc = super.getModelDocument(inDoc);
		YFCElement outElem = outDoc.getDocumentElement();
		doBaseSetUp(outElem);
		reSetAllValues();// This method should be called last
		return outDoc;
	}

	public YFCDocument getPickStrategy(YFCDocument inDoc) {
		YFCDocument outDoc = super.getModelDocument(inDoc);
		YFCElement outElem = outDoc.getDocumentElement();
		doBaseSetUp(outElem);
		return outDoc;
	}

	private boolean isPlaConditionAttrListPassed() {
		return isPlaConditionAttrListPassed;
	}

	/*
	 * When ValidateWithCurrentElem is set, the passed PlaConditionAttrList is
	 * included in the UOM validation and removed from the returned document.
	 */
	public YFCDocument getConfiguredUomList(YFCDocument inDoc) {
		YFCElement outElem = inDoc.getDocumentElement();
		if (outElem.getBooleanAttribute("ValidateWithCurrentElem")) {
			// The flag alone is not enough: getPlaConditionAttrList also needs the stored list to
			// be non-null before it adds the passed attributes.
			isPlaConditionAttrListPassed = true;
			YFCElement plaConditionAttrList = outElem.getChildElement("PlaConditionAttrList");
			if (plaConditionAttrList != null) {
				// The stored reference is still read after the element is detached below, so the
				// passed attributes take part in the check without staying in the response.
				setCurrentPlaConditionAttrList(plaConditionAttrList);
				outElem.removeChild(plaConditionAttrList);// not part of the returned document
			}
		}
		doBaseSetUp(outElem);
		reSetAllValues();// This method should be called last
		return inDoc;
	}

	/**
	 * Per-request state shared by doBaseSetUp, the validation helpers and reSetAllValues; it is
	 * instance state, so a stale value carries into the next request unless cleared.
	 */
	private YFCElement actionElem = null;
	private YFCElement currentPlaConditionAttrList = null;
	private String sAttrName = "";
	private String sAttrValue = "";
	private boolean isPlaConditionAttrListPassed = false;

	/**
	 * This method should be called after all the necessary getters and setters
	 */
	private void reSetAllValues() {
		actionElem = null;
		currentPlaConditionAttrList = null;
		sAttrName = "";
		sAttrValue = "";
		this.isPlaConditionAttrListPassed = false;
	}

	private YFCElement getCurrentPlaConditionAttrList() {
		return currentPlaConditionAttrList;
	}

	private void setCurrentPlaConditionAttrList(
			YFCElement currentPlaConditionAttrList) {
		this.currentPlaConditionAttrList = currentPlaConditionAttrList;
	}

	private void setActionElem(YFCElement outElem) {
		actionElem = outElem;
	}

	private YFCElement getActionElem() {
		return actionElem;
	}

	private String getAttrName() {
		return sAttrName;
	}

	private void setAttrName(String sAttrName) {
		this.sAttrName = sAttrName;
	}

	private String getAttrValue() {
		return sAttrValue;
	}

	private void setAttrValue(String sAttrValue) {
		this.sAttrValue = sAttrValue;
	}

	private boolean isAllUOMsConfigured() {		
		return validatePlaUomConditionListWithUomList();
	}

	/*
	 * Checks every QUANTITY UOM against the Values of the configured PLA
	 * condition attributes. Each UOM that is not found is written to the
	 * action element as MissedUom<n>, along with TotalNoOfMissingUom.
	 * Returns true if at least one UOM is missing.
	 */

	private boolean validatePlaUomConditionListWithUomList() {

		YFCElement plaConditionAttrListElem = getPlaConditionAttrList();
		// Each listed UOM is compared against every condition attribute, so the cost grows as UOM
		// count times attribute count.
		Iterator uomItr = getUomList().getChildren();
		int iTotalNoOfMissingUom = 0;
		boolean bUomFound = false;
		while (uomItr.hasNext()) {
			YFCElement uom = (YFCElement) uomItr.next();
			Iterator i = plaConditionAttrListElem.getChildren();
			while (i.hasNext()) {
				YFCElement plaConditionAttrElem = (YFCElement) i.next();
				// Check if the UOM matches with the Value available on
				// plaUomCondition
				if (YFCObject.equals(uom.getAttribute("Uom"), plaConditionAttrElem.getAttribute("Value"))) {
					bUomFound = true;
					break;
				}
			}
			if (!bUomFound) {
				iTotalNoOfMissingUom++;
				// The counter is raised first, so the suffixes start at 1 and run to the final
				// TotalNoOfMissingUom with no gaps.
				getActionElem().setAttribute("MissedUom"  + iTotalNoOfMissingUom, uom.getAttribute("Uom"));
			}
			// Cleared for each UOM; otherwise one match would mark every later UOM as found.
			bUomFound = false;
		}
		getActionElem().setIntAttribute("TotalNoOfMissingUom",iTotalNoOfMissingUom);
		return iTotalNoOfMissingUom > 0 ? true : false;
	}

	/**
	 * Builds a fresh PlaConditionAttrList holding the PlaConditionAttr children of every
	 * PlaUomCondition fetched for the strategy, and adds the passed list's children when
	 * getConfiguredUomList supplied one.
	 */
	private YFCElement getPlaConditionAttrList() {
		YFCDocument plaConditionAttrListDoc = YFCDocument
				.createDocument("PlaConditionAttrList");
		YFCElement plaConditionAttrListElem = plaConditionAttrListDoc
				.getDocumentElement();
		Iterator plaUomConditionItr = getPlaUomConditionList().getChildren();
		while (plaUomConditionItr.hasNext()) {
			YFCElement plaUomCondition = (YFCElement) plaUomConditionItr.next();
			YFCElement plaConditionAttrList = plaUomCondition
					.getChildElement("PlaConditionAttrList");
			// UOM conditions without a PlaConditionAttrList contribute no values.
			if (plaConditionAttrList != null) {
				Iterator plaConditionAttrItr = plaConditionAttrList
						.getChildren();
				while (plaConditionAttrItr.hasNext()) {
					YFCElement plaConditionAttr = (YFCElement) plaConditionAttrItr
							.next();
					plaConditionAttrListElem.importNode(plaConditionAttr);
				}
			}
		}
		if (isPlaConditionAttrListPassed()
				&& getCurrentPlaConditionAttrList() != null) {
			Iterator currentItr = getCurrentPlaConditionAttrList().getChildren();
			while (currentItr.hasNext()) {
				YFCElement plaConditionAttr = (YFCElement) currentItr.next();
				plaConditionAttrListElem.importNode(plaConditionAttr);
			}
		}

		return plaConditionAttrListElem;
	}

	private YFCElement getPlaUomConditionList() {

		// Documents for activities not queried stay as these root-less documents;
		// setAllPlaUomConditionLists skips a null root, so only the queried results are merged.
		YFCDocument outDocIP = YFCDocument.createDocument();
		YFCDocument outDocOP = YFCDocument.createDocument();
		YFCDocument outDocBP = YFCDocument.createDocument();
		YFCDocument outDocRet = YFCDocument.createDocument();

		if (YFCObject.equals(getAttrName(),
				"PickStrategyKey")) {
			// A pick strategy spans three activities, so the ItemPick, OrderPick and BatchPick
			// item conditions are each listed with the same key filter; a retrieval strategy needs
			// one list call.
			outDocIP = YCPEntityApi.getInstance().invoke(getContext(),
					"listItemPickPlaItemCondition",
					getInDocForPlaItemCondition("ItemPick"), (YFCElement) null);
			outDocOP = YCPEntityApi
					.getInstance()
					.invoke(
							getContext(),
							"listOrderPickPlaItemCondition",
							getInDocForPlaItemCondition("OrderPick"),
							(YFCElement) null);
			outDocBP = YCPEntityApi
					.getInstance()
					.invoke(
							getContext(),
							"listBatchPickPlaItemCondition",
							getInDocForPlaItemCondition("BatchPick"),
							(YFCElement) null);
		} else if (YFCObject.equals(getAttrName(),
				"RetrievalStrategyKey")) {
			outDocRet = YCPEntityApi
					.getInstance()
					.invoke(
							getContext(),
							"listRetrievalPlaItemCondition",
							getInDocForPlaItemCondition("Retrieval"),
							(YFCElement) null);
		}

		// All PlaUomCondition elements from every queried activity are gathered under a single
		// PlaUomConditionList root.
		YFCDocument outDoc = YFCDocument.createDocument("PlaUomConditionList");
	

		setAllPlaUomConditionLists(outDocIP.getDocumentElement(), outDoc.getDocumentElement());
		setAllPlaUomConditionLists(outDocOP.getDocumentElement(), outDoc.getDocumentElement());
		setAllPlaUomConditionLists(outDocBP.getDocumentElement(), outDoc.getDocumentElement());
		setAllPlaUomConditionLists(outDocRet.getDocumentElement(), outDoc.getDocumentElement());
		return outDoc.getDocumentElement();
	}

	/*
	 * Copies the PlaUomCondition children of every item condition in listElem into toElem
	 */
	private void setAllPlaUomConditionLists(YFCElement listElem, YFCElement toElem) {
		if (listElem == null) {
			return;
		}
		Iterator itr = listElem.getChildren();
		while (itr.hasNext()) {
			YFCElement itemCond = (YFCElement) itr.next();
			YFCElement uomList = itemCond.getChildElement("PlaUomConditionList");
			if (uomList != null) {
				setPlaUomConditionListDoc(uomList, toElem);
			}
		}
	}

	/*
	 * Copies the PlaUomCondition children of fromElem into toElem
	 */
	private void setPlaUomConditionListDoc(YFCElement fromElem, YFCElement toElem) {
		Iterator itr = fromElem.getChildren();
		while (itr.hasNext()) {
			YFCElement elem = (YFCElement) itr.next();
			// Only PlaUomCondition children are taken; any other child of the list is ignored.
			if (!elem.getTagName().equals("PlaUomCondition")) {
				continue;
			}
			toElem.appendChild(toElem.importNode(elem));
		}
	}

	private void updatePlaUomConditionListDoc(YFCElement fromDoc,
			YFCElement toDoc) {
		Iterator itr = fromDoc.getChildren();
		while (itr.hasNext()) {
			YFCElement elem = (YFCElement) itr.next();
			// Same filtering and appending as setPlaUomConditionListDoc.
			if (!elem.getTagName().equals("PlaUomCondition")) {
				continue;
			}
			toDoc.appendChild(toDoc.importNode(elem));
		}
	}

	/*
	 * Get the list of UOMs of type QUANTITY
	 */
	private YFCElement getUomList() {
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(getContext(),
				"listUom", getInDocForUom());
		return outDoc.getDocumentElement();
	}

	private YFCDocument getInDocForUom() {
		YFCDocument inDoc = YFCDocument.createDocument("Uom");
		// Restricting to QUANTITY limits the check to quantity UOMs; other UOM types are never
		// reported as missing.
		inDoc.getDocumentElement().setAttribute("UomType", "QUANTITY");
		return inDoc;
	}

	/*
	 * Uses the strategy key name and value set by doBaseSetUp().
	 */
	private YFCDocument getInDocForPlaItemCondition(String sActivity) {
		// Example: activity ItemPick with PickStrategyKey K gives <ItemPickPlaItemCondition
		// PickStrategyKey="K" EnterpriseCodeQryType="VOID"/>.
		YFCDocument inDoc = YFCDocument.createDocument(sActivity
				+ "PlaItemCondition");
		inDoc.getDocumentElement().setAttribute(getAttrName(), getAttrValue());
		inDoc.getDocumentElement().setAttribute("EnterpriseCodeQryType",
				"VOID");
		return inDoc;
	}

	public YFCDocument getItemPickPlaList(YFCDocument inDoc) {
		YFCDocument outDoc = getPlaList(inDoc, "ItemPick");
		// The activity code is added to the root so the caller can tell which of the three pick
		// lists this is.
		outDoc.getDocumentElement().setAttribute("ActivityCode",
				"ItemPick");
		return outDoc;
	}

	public YFCDocument getOrderPickPlaList(YFCDocument inDoc) {
		YFCDocument outDoc = getPlaList(inDoc, "OrderPick");
		outDoc.getDocumentElement().setAttribute("ActivityCode",
				"OrderPick");
		return outDoc;
	}

	public YFCDocument getBatchPickPlaList(YFCDocument inDoc) {
		YFCDocument outDoc = getPlaList(inDoc, "BatchPick");
		outDoc.getDocumentElement().setAttribute("ActivityCode",
				"BatchPick");
		return outDoc;
	}

	private YFCDocument getPlaList(YFCDocument inDoc, String sActivity) {
		// Returns an empty PickStrategy document when PickStrategyKey is void.
		YFCDocument outDoc = YFCDocument.createDocument("PickStrategy");
		if (!YFCObject.isVoid(inDoc.getDocumentElement().getAttribute(
				"PickStrategyKey"))) {
			String pickStrategyKey = inDoc.getDocumentElement().getAttribute(
					"PickStrategyKey");
			YFCDocument pickStg = YFCDocument.createDocument("PickStrategy");
			pickStg.getDocumentElement().setAttribute(
					"PickStrategyKey", pickStrategyKey);
			// The output template limits the response to the strategy and the one activity's item
			// conditions with their UOM conditions.
			outDoc = YCPEntityApi.getInstance().invoke(getContext(),
					"getPickStrategy", pickStg,
					getPickStrategyTemplate(sActivity));
		}
		return outDoc;
	}

	/**
	 * Template root with Description, Node and PickStrategyKey, holding the activity-specific item
	 * condition list built below.
	 */
	private YFCElement getPickStrategyTemplate(String sActivity) {
		YFCElement elemTemp = YFCDocument.createDocument("PickStrategy")
				.getDocumentElement();
		elemTemp.setAttribute("Description", "");
		elemTemp.setAttribute("Node", "");
		elemTemp.setAttribute("PickStrategyKey", "");
		elemTemp.importNode(getPlaItemConditionTemplate(sActivity));
		return elemTemp;
	}

	private YFCElement getPlaItemConditionTemplate(String sActivity) {
		// Example: OrderPick gives OrderPickPlaItemConditionList with one
		// OrderPickPlaItemCondition child whose PlaUomConditionList holds a PlaUomCondition
		// template.
		YFCElement elemPlaItemConditionList = YFCDocument.createDocument(
				sActivity + "PlaItemConditionList")
				.getDocumentElement();
		YFCElement elemPlaItemCondition = elemPlaItemConditionList
				.createChild(sActivity + "PlaItemCondition");

		elemPlaItemCondition.setAttribute("Node", "");
		elemPlaItemCondition.setAttribute("Description", "");
		elemPlaItemCondition.setAttribute("PlaItemConditionKey", "");
		elemPlaItemCondition.setAttribute("SeqNo", "");
		elemPlaItemCondition.setAttribute("EnterpriseCode", "");
		elemPlaItemCondition.setAttribute("ItemClassification1", "");
		elemPlaItemCondition.setAttribute("ItemClassification2", "");
		elemPlaItemCondition.setAttribute("ItemClassification3", "");

		elemPlaItemCondition.createChild("PlaUomConditionList");
		elemPlaItemCondition.getChildElement(
				"PlaUomConditionList").importNode(
				getPlaUomConditionTemplate());

		return elemPlaItemConditionList;
	}

	private YFCElement getPlaUomConditionTemplate() {

		YFCElement elemPlaUomCondition = YFCDocument.createDocument(
				"PlaUomCondition").getDocumentElement();
		elemPlaUomCondition.setAttribute("Node", "");
		elemPlaUomCondition.setAttribute("Description", "");
		elemPlaUomCondition.setAttribute("PlaItemConditionKey", "");
		elemPlaUomCondition.setAttribute("PlaUomConditionKey", "");
		elemPlaUomCondition.setAttribute("SeqNo", "");

		return elemPlaUomCondition;
	}

	public YFCDocument createPlaItemCondition(YFCDocument inDoc) {
		// The ActivityCode selects the API: OrderPick calls createOrderPickPlaItemCondition; the
		// code has to match one of the activity prefixes used here.
		String sActivity = inDoc.getDocumentElement().getAttribute(
				"ActivityCode");
		return doCreatePlaItemCondition(inDoc, sActivity);
	}

	/*
	 * Calls create<Activity>PlaItemCondition, tags the output with the
	 * ActivityCode and drops the PlaUomConditionList from it.
	 */
	private YFCDocument doCreatePlaItemCondition(YFCDocument inDoc,
			String sActivity) {
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(getContext(),
				"create" + sActivity + "PlaItemCondition", inDoc);
		YFCElement outElem = outDoc.getDocumentElement();
		// Tagging the output lets the caller route later modify or UOM-condition requests to the
		// same activity.
		outElem.setAttribute("ActivityCode", sActivity);
		YFCElement elemPlaUomConditionList = outElem
				.getChildElement("PlaUomConditionList");
		// The UOM condition list is removed so the response carries only the item condition
		// itself.
		if (!YFCObject.isNull(elemPlaUomConditionList)) {
			outElem.removeChild(elemPlaUomConditionList);
		}
		return outDoc;
	}

	public YFCDocument modifyPlaItemCondition(YFCDocument inDoc) {
		String sActivity = inDoc.getDocumentElement().getAttribute(
				"ActivityCode");
		return doModifyPlaItemCondition(inDoc, sActivity);
	}

	private YFCDocument doModifyPlaItemCondition(YFCDocument inDoc,
			String sActivity) {
		// Name built as in doCreatePlaItemCondition, e.g. modifyBatchPickPlaItemCondition.
		YFCDocument outDoc = YCPEntityApi.getInstance().invoke(getContext(),
				"modify" + sActivity + "PlaItemCondition", inDoc);
		outDoc.getDocumentElement().setAttribute("ActivityCode",
				sActivity);

		return outDoc;

	}

	public YFCDocument createPlaUomCondition(YFCDocument inDoc){
		// A UOM condition needs a parent item condition; when no key is given, one is created
		// first from the request's Node and strategy key.
		if (YFCObject.isVoid(inDoc.getDocumentElement().getAttribute(
				"PlaItemConditionKey"))) {
			String sActivity = inDoc.getDocumentElement().getAttribute(
					"ActivityCode");
			YFCDocument inDocItemCond = YFCDocument
					.createDocument(sActivity
							+ "PlaItemCondition");

			inDocItemCond.getDocumentElement().setAttribute("Node",inDoc.getDocumentElement().getAttribute("Node"));
			// Retrieval conditions are keyed by RetrievalStrategyKey; every other activity code is
			// treated as a pick activity and uses PickStrategyKey.
			if (YFCObject.equals(sActivity, "Retrieval")) {
				inDocItemCond.getDocumentElement().setAttribute(
						"RetrievalStrategyKey",
						inDoc.getDocumentElement().getAttribute("RetrievalStrategyKey"));
			} else {
				inDocItemCond.getDocumentElement().setAttribute(
						"PickStrategyKey",
						inDoc.getDocumentElement().getAttribute("PickStrategyKey"));
			}
			YFCDocument outDocItemCond = doCreatePlaItemCondition(inDocItemCond, sActivity);
			// The newly generated key is written into the request so the UOM condition is created
			// under that parent.
			inDoc.getDocumentElement().setAttribute(
					"PlaItemConditionKey",
					outDocItemCond.getDocumentElement().getAttribute("PlaItemConditionKey"));
		}
		return YCPEntityApi.getInstance().invoke(getContext(), "createPlaUomCondition", inDoc);
	}

}
