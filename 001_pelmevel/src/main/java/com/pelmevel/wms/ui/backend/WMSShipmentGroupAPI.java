/*
 * Serves a shipment group (wave) screen by wrapping entity API calls that read, create, modify and
 * delete shipment groups and their item-pick activity determination records. On read, it marks the
 * group with Y/N configuration attributes and ShowError1 to ShowError5 flags, where true means a
 * piece of setup such as a shipment selector, sort strategy, pick strategy, pick location
 * assignment (PLA) UOM condition or release schedule is missing. On create and modify, it keeps a
 * backing calendar, owned pick strategies and the sort strategy in step with the group's id and
 * description. State shared between calls lives in instance fields: the pick strategy key, the PLA
 * query attribute name and value, the output element that collects missing-UOM attributes, and the
 * classification arrays. Because of this, the key or filter must be set before the helpers that
 * read it run.
 */
package com.pelmevel.wms.ui.backend;

import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.Iterator;

public class WMSShipmentGroupAPI extends YCPGenericMasterData
{
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSShipmentGroupAPI.class );
	
	/**
	 * @throws YFCException
	 */
	public WMSShipmentGroupAPI() throws YFCException
	{
	}
	
	/**
	 * Passes the input document back unchanged, so a caller gets a response without any API being
	 * invoked.
	 */
	public YFCDocument doNothing(YFCDocument inDoc)
	{
		//dummy method, returns the input as is
		return inDoc;
	}
	
	/**
	 * Delegates to the inherited callExternalAPI with the input document unchanged and returns its
	 * response.
	 */
	public YFCDocument getDocumentTypeList(YFCDocument inDoc) 
	{ 
		return callExternalAPI("getDocumentTypeList", inDoc); 
	}
	
	/**
	 * Reads the pick strategy key from the field, so setPickStrategyKey must run first. ItemPick
	 * and OrderPick get "N" only when the activity has neither a pick condition nor a PLA item
	 * condition list, and "Y" if either exists. BatchPick is judged on PLA configuration alone.
	 * Note that isPickConditionDefinedForActivity also replaces the classification arrays as a
	 * side effect.
	 */
	private void verifyPickConditionAndPlaConfig(YFCElement outElem)
	{
		if (!isPickConditionDefinedForActivity("ItemPick")  && !isPlaConfiguredForActivity("ItemPick"))
		{
			outElem.setAttribute("IsItemPickConfigured", "N");
		}else{
			outElem.setAttribute("IsItemPickConfigured", "Y");
		}
		
		if (!isPickConditionDefinedForActivity("OrderPick")  && !isPlaConfiguredForActivity("OrderPick"))
		{
			outElem.setAttribute("IsOrderPickConfigured", "N");
		}else{
			outElem.setAttribute("IsOrderPickConfigured", "Y");
		}
		
		if (isPlaConfiguredForActivity("BatchPick"))
		{
			outElem.setAttribute("IsBatchPickConfigured", "Y");
		}else{
			outElem.setAttribute("IsBatchPickConfigured", "N");
		}
	}
	
	/**
	 * Builds the model document, stores its PickStrategyKey for the helpers, then sets the
	 * configured flags. The ShowError checks run only for a group that already has a
	 * ShipmentGroupKey, because each check looks up records that belong to an existing group.
	 */
	public YFCDocument getShipmentGroup(YFCDocument inDoc)
	{
		YFCDocument outDoc = getModelDocument(inDoc);
		YFCElement outElem = outDoc.getDocumentElement();
		setPickStrategyKey(outElem.getAttribute("PickStrategyKey"));
		verifyPickConditionAndPlaConfig(outElem);
		if (!YFCObject.isVoid(outElem.getAttribute("ShipmentGroupKey")))
		{
			outElem.setAttribute("ShowError1", showShipmentSelectorError(outElem));
			outElem.setAttribute("ShowError2", showSortStrategyError(outElem));
			// showPickStrategyError also sets the PLA query filter and the output element used by
			// the UOM validation, and writes ShowWarnMsg.
			outElem.setAttribute("ShowError3", showPickStrategyError(outElem));
			// This check also calls setTastTypeWarnMsg, which writes the ItemPickWarnMsg and
			// OrderPickWarnMsg attributes onto the same element.
			outElem.setAttribute("ShowError4", showPlaItemAndUomConditionError(outElem));
			outElem.setAttribute("ShowError5", showWaveReleaseScheduleError(outElem));
		}
			return outDoc;
	}
	
/**
 * Returns false as soon as listShipmentSelector returns a child tagged ShipmentSelector for this
 * group. It returns true, meaning show the error, when the response is null or has no such child.
 */
private boolean showShipmentSelectorError(YFCElement inShipmentGroupElem)
{
	YFCDocument inDoc = YFCDocument.createDocument("ShipmentSelector");
	YFCElement inElem = inDoc.getDocumentElement();
	inElem.setAttribute("ShipmentGroupKey", inShipmentGroupElem.getAttribute("ShipmentGroupKey"));
			
	YCPEntityApi entityApi = YCPEntityApi.getInstance();
	YFCDocument outDoc = entityApi.invoke(getContext(), "listShipmentSelector", inDoc);
	
	if (outDoc!=null)
	{
		YFCElement shipmentSelectorElem;
		Iterator iter = outDoc.getDocumentElement().getChildren();
		while (iter.hasNext()) {
			shipmentSelectorElem = (YFCElement) iter.next();
			if (shipmentSelectorElem.getTagName().equals("ShipmentSelector")) {
				return false;
			}
		}
	}
	
	return true;
}


/**
 * The error shows only when the group has no SortStrategyKey.
 */
private boolean showSortStrategyError(YFCElement inShipmentGroupElem)
{
	if (!YFCObject.isVoid(inShipmentGroupElem.getAttribute("SortStrategyKey")))
		return false;
	else
		return true;
}

/**
 * With a pick strategy key, this prepares the shared state that
 * validatePlaUomConditionListWithUomList reads. The filter becomes PickStrategyKey with this
 * value, and the output element is the group, so the MissedUom attributes land on it. It then
 * stores the result as ShowWarnMsg. It returns false, meaning no pick strategy error, whenever a
 * key exists, whatever the UOM outcome.
 */
private boolean showPickStrategyError(YFCElement inShipmentGroupElem)
{
	
	if (!YFCObject.isVoid(inShipmentGroupElem.getAttribute("PickStrategyKey")))
	{
		// prepare for verification of all uom configured in pla
		setAttrName("PickStrategyKey");
		setAttrValue(inShipmentGroupElem.getAttribute("PickStrategyKey"));
		setActionElem(inShipmentGroupElem);
	
		inShipmentGroupElem.setAttribute("ShowWarnMsg", isAllUOMsConfigured());
		
		return false;
	}
	
	return true;
}

private boolean isAllUOMsConfigured() {
	//Pre-condition: get all uoms, check with each uom in pla 
	return validatePlaUomConditionListWithUomList();
}


/**
 * Compares every QUANTITY UOM against the Value attributes of all PLA condition attributes
 * gathered across the three pick activities. Each UOM with no match is numbered from 1 onto the
 * output element. For example, UOMs A, B and C with only A matched give MissedUom1=B,
 * MissedUom2=C, TotalNoOfMissingUom=2, and a return of true. The output element must already be
 * set through setActionElem.
 */
private boolean validatePlaUomConditionListWithUomList() {
	YFCElement plaConditionAttrListElem = getPlaConditionAttrList();
	Iterator uomItr = getUomList().getChildren();
	boolean bUomFound;
	int iTotalNoOfMissingUom = 0;
	
	while (uomItr.hasNext()) {
		YFCElement uom = (YFCElement) uomItr.next();
		Iterator i;
		bUomFound = false;
		// The condition list is re-iterated from the start for each UOM, so the cost grows with
		// UOM count times condition count.
		i = plaConditionAttrListElem.getChildren();
		while(i.hasNext()){
			YFCElement plaConditionAttrElem = (YFCElement)i.next();
			if (YFCObject.equals(uom.getAttribute("Uom"), plaConditionAttrElem.getAttribute("Value"))){
				bUomFound = true;
				break;
			}	
		}
		if (bUomFound == false) {
			iTotalNoOfMissingUom++;
			getActionElem().setAttribute("MissedUom" + iTotalNoOfMissingUom, uom.getAttribute("Uom"));
		}
	}
	
	getActionElem().setIntAttribute("TotalNoOfMissingUom", iTotalNoOfMissingUom);
	return (iTotalNoOfMissingUom>0);
}

/**
 * Flattens the PlaConditionAttr children found under each PlaUomCondition's PlaConditionAttrList
 * into one new PlaConditionAttrList element. Conditions without such a list add nothing.
 */
private YFCElement getPlaConditionAttrList() {
	YFCDocument plaConditionAttrListDoc = YFCDocument.createDocument("PlaConditionAttrList");
	YFCElement plaConditionAttrListElem = plaConditionAttrListDoc.getDocumentElement();
	
	Iterator plaUomConditionItr = getPlaUomConditionList().getChildren();
	
	while (plaUomConditionItr.hasNext()) {
		YFCElement plaUomCondition = (YFCElement) plaUomConditionItr.next();
		
		YFCElement plaConditionAttrList = (YFCElement) plaUomCondition.getChildElement("PlaConditionAttrList");
		
		if (plaConditionAttrList != null) {
			Iterator plaConditionAttrItr = plaConditionAttrList.getChildren();

			while (plaConditionAttrItr.hasNext()) {
				YFCElement plaConditionAttr = (YFCElement) plaConditionAttrItr.next();
				plaConditionAttrListElem.importNode(plaConditionAttr);
			}
		}
	}
	return plaConditionAttrListElem;
}

/**
 * Queries item, order and batch pick PLA item conditions with the same filter taken from the
 * shared attribute name and value. It then merges every PlaUomCondition from the three results
 * into one PlaUomConditionList element.
 */
private YFCElement getPlaUomConditionList(){
	YFCDocument outDocIP = YCPEntityApi.getInstance().invoke(getContext(), 
			"listItemPickPlaItemCondition", getInDocForPlaItemCondition("ItemPick"));
	
	YFCDocument outDocOP = YCPEntityApi.getInstance().invoke(getContext(),
			"listOrderPickPlaItemCondition", getInDocForPlaItemCondition("OrderPick"));
	
	YFCDocument outDocBP = YCPEntityApi.getInstance().invoke(getContext(),
			"listBatchPickPlaItemCondition", getInDocForPlaItemCondition("BatchPick"));
	
	YFCDocument outDoc = YFCDocument.createDocument("PlaUomConditionList");
	
	setAllPlaUomConditionLists(outDocIP.getDocumentElement(), outDoc.getDocumentElement());
	setAllPlaUomConditionLists(outDocOP.getDocumentElement(), outDoc.getDocumentElement());
	setAllPlaUomConditionLists(outDocBP.getDocumentElement(), outDoc.getDocumentElement());
	
	return outDoc.getDocumentElement();
}

/**
 * Copies the PlaUomCondition children of every item condition in listElem into toElem.
 */
private void setAllPlaUomConditionLists(YFCElement listElem, YFCElement toElem)
{
	if (YFCObject.isNull(listElem))
	{
		return;
	}
	Iterator itr = listElem.getChildren();
	while (itr.hasNext())
	{
		YFCElement uomList = ((YFCElement) itr.next()).getChildElement("PlaUomConditionList");
		if (YFCObject.isNull(uomList) == false)
		{
			setPlaUomConditionListDoc(uomList, toElem);
		}
	}
}

private void setPlaUomConditionListDoc(YFCElement fromDoc, YFCElement toDoc){
		Iterator itr = fromDoc.getChildren();
		while (itr.hasNext()) {
			YFCElement elem = (YFCElement) itr.next();
			
			if (elem.getTagName().equals("PlaUomCondition") == false)
			{
				continue;
			}
			toDoc.appendChild(toDoc.importNode(elem));
		}
	}


/**
 * Lists the UOMs whose UomType is QUANTITY, which form the full set that the PLA conditions are
 * checked against.
 */
private YFCElement getUomList() {
	YFCDocument outDoc = YCPEntityApi.getInstance().invoke(getContext(), "listUom", getInDocForUom());
	return outDoc.getDocumentElement();
}

private YFCDocument getInDocForUom() {
	YFCDocument inDoc = YFCDocument.createDocument("Uom");
	inDoc.getDocumentElement().setAttribute("UomType", "QUANTITY");
	return inDoc;
}

/**
 * The root tag is formed from the activity, e.g. "ItemPick" gives ItemPickPlaItemCondition. The
 * filter attribute comes from the shared fields, so setAttrName and setAttrValue must have been
 * called first.
 */
private YFCDocument getInDocForPlaItemCondition(String sActivity){
	YFCDocument inDoc = YFCDocument.createDocument(sActivity + "PlaItemCondition");
	inDoc.getDocumentElement().setAttribute(getAttrName(), getAttrValue());
	
	inDoc.getDocumentElement().setAttribute("EnterpriseCodeQryType", "VOID");
	return inDoc;
}

//private member elements

//holds actual model output elem
private YFCElement actionElem=null;

/**
 * actionElem is the element that missing-UOM results are written into. showPickStrategyError sets
 * it to the shipment group element before validation runs.
 */
private void setActionElem(YFCElement outElem) {
	actionElem = outElem;
}
private YFCElement getActionElem() {
	return actionElem;
}


//holds attributes for querying 
String sAttrName="";
String sAttrValue="";

/**
 * The attribute name and value read here form the filter for the three PLA item condition queries.
 * showPickStrategyError sets them to PickStrategyKey and the group's key.
 */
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

/**
 * Stores the group's pick strategy key, then checks each of ItemPick and OrderPick. A warning "Y"
 * is set when a pick condition exists but some zone set lacks a task type for that activity. The
 * pick condition check runs first and refills the classification arrays. The loop then copies all
 * 100 array slots, including unfilled ones, into MissedItemPickClassification1..100 or
 * MissedOrderPickClassification1..100.
 */
private void setTastTypeWarnMsg(YFCElement inShipmentGroupElem)
{
	setPickStrategyKey(inShipmentGroupElem.getAttribute("PickStrategyKey"));
	
	if (isPickConditionDefinedForActivity("ItemPick") && (!isTaskTypeDefinedForActivity("ItemPick")))
	{
		inShipmentGroupElem.setAttribute("ItemPickWarnMsg","Y");
		String[] sItemPickingClassification = getItemPickingClassification();
		for (int i = 0; i < sItemPickingClassification.length; i++) {
			inShipmentGroupElem.setAttribute("MissedItemPickClassification" + (i+1), sItemPickingClassification[i]);
		}
	}else{
		inShipmentGroupElem.setAttribute("ItemPickWarnMsg","N");
	}
	
	if ((isPickConditionDefinedForActivity("OrderPick")) && (!isTaskTypeDefinedForActivity("OrderPick")))
	{
		inShipmentGroupElem.setAttribute("OrderPickWarnMsg","Y");
		String[] sOrderPickingClassification = getOrderPickingClassification();
		for (int i = 0; i < sOrderPickingClassification.length; i++) {
			inShipmentGroupElem.setAttribute("MissedOrderPickClassification" + (i+1), sOrderPickingClassification[i]);
		}
	}else{
		inShipmentGroupElem.setAttribute("OrderPickWarnMsg","N");
	}
	
}

/**
 * Builds the nested Template, PlaActivityDeterList, PlaActivityDeter shape that is attached to the
 * listPlaActivityDeter input.
 */
private YFCElement getPlaActivityDeterTemplate()
{
	YFCElement elemTemplate = YFCDocument.createDocument("Template").getDocumentElement();
	YFCElement elemPlaActivityDeterList = YFCDocument.createDocument("PlaActivityDeterList").getDocumentElement();
	YFCElement elemPlaActivityDeter = YFCDocument.createDocument("PlaActivityDeter").getDocumentElement();
	
	elemPlaActivityDeterList.importNode(elemPlaActivityDeter);
	elemTemplate.importNode(elemPlaActivityDeterList);
	
	return elemTemplate;
}

		
		/**
		 * Holds up to 100 item classifications from the last ItemPick activity determination
		 * lookup. Each lookup with a pick strategy key replaces this array.
		 */
		String[] sItemPickingClassification = new String[100];
		
		private String[] getItemPickingClassification()
		{
			return sItemPickingClassification;
		}
		
		/**
		 * The order-pick counterpart of the item classification array, replaced by the same
		 * lookups.
		 */
		String[] sOrderPickingClassification = new String[100];
		
		private String[] getOrderPickingClassification()
		{
			return sOrderPickingClassification;
		}
		
		
		
		private void setItemPickingClassification(String[] sItemPickingClassification)
		{
			this.sItemPickingClassification = sItemPickingClassification;
		}
		
		private void setOrderPickingClassification(String[] sOrderPickingClassification)
		{
			this.sOrderPickingClassification = sOrderPickingClassification;
		}
		
		/**
		 * Returns false when no pick strategy key is stored. Otherwise it reads the pick strategy
		 * and reports whether its list for the activity, e.g. ItemPickPlaItemConditionList, has
		 * any child nodes.
		 */
		private boolean isPlaConfiguredForActivity(String sActivity)
		{
			boolean plaConfigured = false;
			if (!YFCObject.isVoid(getPickStrategyKey())) {
				
				YFCDocument inDoc = YFCDocument.createDocument("PickStrategy");
				inDoc.getDocumentElement().setAttribute("PickStrategyKey", getPickStrategyKey());
				YFCDocument outDoc  = YCPEntityApi.getInstance().invoke(getContext(), "getPickStrategy", inDoc);
				
				plaConfigured = outDoc.getDocumentElement().getChildElement(sActivity + "PlaItemConditionList").hasChildNodes();
			}
			return plaConfigured;
		}
		
		/**
		 * Lists the activity determination records for the stored pick strategy and activity, and
		 * returns true when at least one record comes back. As a side effect it collects up to
		 * three ItemClassification attributes per record into fresh arrays and installs both
		 * arrays. That means only the array for the activity just queried holds values, and the
		 * other is emptied.
		 */
		private boolean isPickConditionDefinedForActivity(String sActivity)
		{
			if (!YFCObject.isVoid(getPickStrategyKey())) {
				YFCDocument inDoc = YFCDocument.createDocument("PlaActivityDeter");
				inDoc.getDocumentElement().setAttribute("PickStrategyKey", getPickStrategyKey());
				inDoc.getDocumentElement().setAttribute("ActivityCode", sActivity);
				inDoc.getDocumentElement().importNode(getPlaActivityDeterTemplate());
				YCPEntityApi entityApi = YCPEntityApi.getInstance();
				YFCDocument outDoc  = entityApi.invoke(getContext(), "listPlaActivityDeter", inDoc);
				
				YFCElement outElem = outDoc.getDocumentElement();
				
				String[] sItemPickingClassification = new String[100];
				String[] sOrderPickingClassification = new String[100];
				int iCount = 0;
				if (YFCObject.equals(sActivity, "ItemPick"))
				{
					Iterator itrFst = outElem.getChildren();
					while (itrFst.hasNext())
					{
						YFCElement elem = (YFCElement)itrFst.next();
						for (int i = 1; i <= 3; i++)
						{
							if (!YFCObject.isVoid(elem.getAttribute("ItemClassification" + i)))
							{
								sItemPickingClassification[iCount] = elem.getAttribute("ItemClassification" + i);
								iCount = iCount + 1;
							}
						}
						// The count is checked only after each record. Records with three
						// classifications each give 3 and then 6, so the loop stops there. At most
						// 7 entries are stored, since a count of 4 can be followed by one more
						// record of 3.
						if (iCount > 4)
						{
							break;
						}
					}
				}
				if (YFCObject.equals(sActivity, "OrderPick"))
				{
					Iterator itrFst = outElem.getChildren();
					while (itrFst.hasNext())
					{
						YFCElement elem = (YFCElement)itrFst.next();
						for (int i = 1; i <= 3; i++)
						{
							if (!YFCObject.isVoid(elem.getAttribute("ItemClassification" + i)))
							{
								sOrderPickingClassification[iCount] = elem.getAttribute("ItemClassification" + i);
								iCount = iCount + 1;
							}
						}
						if (iCount > 4)
						{
							break;
						}
					}
				}
				// Both arrays are replaced even for an activity that fills neither, which is why
				// setTastTypeWarnMsg reads the array right after querying that same activity.
				setItemPickingClassification(sItemPickingClassification);
				setOrderPickingClassification(sOrderPickingClassification);
				if (YFCObject.isVoid(outElem.getFirstChildElement()))
				{
					return false;
				}
			}
			else
			{
				return false;
			}
			
			return true;
		}

	/**
	 * Together with getPlaUomConditionTemplate, this builds the response template down to
	 * PlaActivityTaskType. That depth lets the task type check see zone sets and their task types.
	 */
	private YFCElement getPlaUomConditionListTemplate(){
		YFCElement elemPlaUomConditionList = YFCDocument.createDocument("PlaUomConditionList").getDocumentElement();
		elemPlaUomConditionList.importNode(getPlaUomConditionTemplate());
		return elemPlaUomConditionList;
	}

	private YFCElement getPlaUomConditionTemplate(){
		YFCElement elemPlaUomCondition = YFCDocument.createDocument("PlaUomCondition").getDocumentElement();
		YFCElement elemZoneSetList = YFCDocument.createDocument("PlaZoneSetList").getDocumentElement();
		YFCElement elemZoneSet = YFCDocument.createDocument("PlaZoneSet").getDocumentElement();
		YFCElement elemActivityTaskTypes = YFCDocument.createDocument("PlaActivityTaskTypes").getDocumentElement();
		YFCElement elemActivityTaskType = YFCDocument.createDocument("PlaActivityTaskType").getDocumentElement();
		elemActivityTaskTypes.importNode(elemActivityTaskType);
		elemZoneSet.importNode(elemActivityTaskTypes);
		elemZoneSetList.importNode(elemZoneSet);
		elemPlaUomCondition.importNode(elemZoneSetList);
		return elemPlaUomCondition;
	}

	/**
	 * Wraps the UOM condition template under <Activity>PlaItemConditionList and
	 * <Activity>PlaItemCondition inside a Template root, for example ItemPickPlaItemConditionList
	 * for "ItemPick".
	 */
	private YFCElement getPlaItemConditionListTemplate(String sActivity){
		YFCElement elemTemplate = YFCDocument.createDocument("Template").getDocumentElement();
		YFCElement elemPlaItemConditionList = YFCDocument.createDocument(sActivity +"PlaItemConditionList").getDocumentElement();
		YFCElement elemPlaItemCondition = YFCDocument.createDocument(sActivity +"PlaItemCondition").getDocumentElement();
		elemPlaItemCondition.importNode(getPlaUomConditionListTemplate());
		elemPlaItemConditionList.importNode(elemPlaItemCondition);
		elemTemplate.importNode(elemPlaItemConditionList);
		return elemTemplate;
	}

	/**
	 * Returns true when no pick strategy key is stored. Otherwise it gathers every PlaUomCondition
	 * for the activity and walks each zone set. It returns false at the first zone set whose
	 * PlaActivityTaskTypes reports more than zero records but contains no entry for this activity
	 * with a non-void TaskType. Zone sets with no task type list, or with a count of zero, are not
	 * treated as missing.
	 */
	private boolean isTaskTypeDefinedForActivity(String sTaskActivity)
	{
		if (!YFCObject.isVoid(getPickStrategyKey())) {
			YFCDocument inDoc = YFCDocument.createDocument(sTaskActivity +"PlaItemCondition");
			inDoc.getDocumentElement().setAttribute("PickStrategyKey", getPickStrategyKey());
			inDoc.getDocumentElement().importNode(getPlaItemConditionListTemplate(sTaskActivity));
			
			YCPEntityApi entityApi = YCPEntityApi.getInstance();
			YFCDocument outDocPlaItem  = entityApi.invoke(getContext(), "list" + sTaskActivity +"PlaItemCondition", inDoc);
			
			YFCDocument outDoc = YFCDocument.createDocument("PlaUomConditionList");
			Iterator itr = outDocPlaItem.getDocumentElement().getChildren();
			while (itr.hasNext()) 
			{
				YFCElement elem = (YFCElement) itr.next();
				setPlaUomConditionListDoc(elem, outDoc.getDocumentElement());
			}
			if (YFCObject.isVoid(outDoc))
			{
				return true;
			}
			
			YFCElement elemPlaUomConditionList = outDoc.getDocumentElement();
			Iterator itrFst = elemPlaUomConditionList.getChildren();
			while(itrFst.hasNext())
			{
				YFCElement elemPlaUomCondition = (YFCElement)itrFst.next();
				YFCElement elemPlaZoneSetList = elemPlaUomCondition.getChildElement("PlaZoneSetList");
				if (YFCObject.isVoid(elemPlaZoneSetList) == false)
				{
					Iterator itrSnd = elemPlaZoneSetList.getChildren();
					while(itrSnd.hasNext())
					{
						YFCElement elemPlaZoneSet = (YFCElement)itrSnd.next();
						YFCElement elemPlaActivityTaskTypes = elemPlaZoneSet.getChildElement("PlaActivityTaskTypes");
						boolean bTaskFound = false; 
						if (YFCObject.isVoid(elemPlaActivityTaskTypes)==false && elemPlaActivityTaskTypes.getIntAttribute("TotalNumberOfRecords") > 0)
						{	
							Iterator itrTrd = elemPlaActivityTaskTypes.getChildren();
							
							while(itrTrd.hasNext())
							{
								YFCElement elemPlaActivityTaskType = (YFCElement)itrTrd.next();
								if (YFCObject.equals(elemPlaActivityTaskType.getAttribute("Activity"), sTaskActivity) && YFCObject.isVoid(elemPlaActivityTaskType.getAttribute("TaskType"))==false)
								{
									bTaskFound = true;
								}
							}
							if (bTaskFound == false)
							{
								return false;
							}
						}
					}
				}
			}
		}
		
		return true;
	}
	
	
	/**
	 * The pick strategy key that the activity and task type checks read. getShipmentGroup,
	 * modifyShipmentGroup and setTastTypeWarnMsg set it before those checks.
	 */
	String sPickStrategyKey="";
	private void setPickStrategyKey(String sPickStrategyKey) {
		this.sPickStrategyKey = sPickStrategyKey;
	}
	private String getPickStrategyKey() {
		return sPickStrategyKey;
	}

/**
 * Writes the item and order pick warning attributes onto the caller's own document and returns
 * that document.
 */
public YFCDocument isItemAndOrderTaskTypeDefined(YFCDocument inDoc)
{
	setTastTypeWarnMsg(inDoc.getDocumentElement());
	return inDoc;
}

/**
 * Returns true when the group has no pick strategy key or the pick strategy lookup returns null.
 * Otherwise it returns true only when none of ItemPick, OrderPick and BatchPick has any
 * PlaUomCondition. The nested checks stop at the first activity that has one and return false.
 */
private boolean showPlaItemAndUomConditionError(YFCElement inShipmentGroupElem)
{
	if (YFCObject.isVoid(inShipmentGroupElem.getAttribute("PickStrategyKey")))
		return true;
	
	setTastTypeWarnMsg(inShipmentGroupElem);
	
	YFCDocument inDoc = YFCDocument.createDocument("PickStrategy");
			
	YFCElement inElem = inDoc.getDocumentElement();
	inElem.setAttribute("PickStrategyKey", inShipmentGroupElem.getAttribute("PickStrategyKey"));
			
	YCPEntityApi entityApi = YCPEntityApi.getInstance();
	
	YFCDocument outDoc  = entityApi.invoke(getContext(), 
	"getPickStrategy",inDoc);
	
	if (outDoc!=null)
	{	
		YFCElement plaItemConditionList = outDoc.getDocumentElement().getChildElement("ItemPickPlaItemConditionList");
		if (isNotPlaUomConditionDefined(plaItemConditionList, "ItemPick"))
		{
			plaItemConditionList = outDoc.getDocumentElement().getChildElement("OrderPickPlaItemConditionList");
			if (isNotPlaUomConditionDefined(plaItemConditionList, "OrderPick"))
			{
				plaItemConditionList = outDoc.getDocumentElement().getChildElement("BatchPickPlaItemConditionList");
				if (isNotPlaUomConditionDefined(plaItemConditionList, "BatchPick"))
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}else{
			return false;
		}
	}
		return true;
}
	
/**
 * Starts from true and turns false once any <Activity>PlaItemCondition child holds a
 * PlaUomConditionList with at least one PlaUomCondition. A null list element therefore counts as
 * not defined.
 */
private boolean isNotPlaUomConditionDefined(YFCElement plaItemConditionList, String sActivity)
{
	boolean isNotPlaUomConditionDefined = true;
	
	if(plaItemConditionList != null)
	{
		Iterator itemIter = plaItemConditionList.getChildren();
		while (itemIter.hasNext()) 
		{
			YFCElement plaItemConditionElem = (YFCElement) itemIter.next();
			if(plaItemConditionElem.getTagName().equals(sActivity + "PlaItemCondition"))
			{
				YFCElement plaUomConditionList = plaItemConditionElem.getChildElement("PlaUomConditionList");
				if (plaUomConditionList != null)
				{
					Iterator uomIter = plaUomConditionList.getChildren();
					while (uomIter.hasNext()) 
					{
						YFCElement plaUomConditionElem = (YFCElement) uomIter.next();
						if(plaUomConditionElem.getTagName().equals("PlaUomCondition") == false)
							continue;
						isNotPlaUomConditionDefined = false;
					}
				}
			}
		}
	}
	return isNotPlaUomConditionDefined;
}


/**
 * Looks up the calendar by the group's Node as organization and its ShipmentGroupId as calendar
 * id, the same pair createCalendarRecord uses. The schedule counts as present, returning false,
 * once any EffectivePeriod has a Shift. A null response or no shifts returns true.
 */
private boolean showWaveReleaseScheduleError(YFCElement inShipmentGroupElem)
{
	
	YFCDocument inDoc = YFCDocument.createDocument("Calendar");
	YFCElement inElem = inDoc.getDocumentElement();
	inElem.setAttribute("OrganizationCode", inShipmentGroupElem.getAttribute("Node"));
	inElem.setAttribute("CalendarId", inShipmentGroupElem.getAttribute("ShipmentGroupId"));
			
	YCPEntityApi entityApi = YCPEntityApi.getInstance();
	YFCDocument outDoc  = entityApi.invoke(getContext(), 
	"getCalendar",inDoc);
	
	if (outDoc!=null)
	{
		YFCElement effectivePeriods = outDoc.getDocumentElement().getChildElement("EffectivePeriods");
		if(effectivePeriods != null)
		{
			YFCElement effectivePeriod;
			Iterator iter = effectivePeriods.getChildren();
			while (iter.hasNext()) {
				effectivePeriod = (YFCElement) iter.next();
				if(effectivePeriod.getTagName().equals("EffectivePeriod") == false)
					continue;
				YFCElement shiftsElem = effectivePeriod.getChildElement("Shifts");
				if(shiftsElem != null)
				{
					YFCElement shiftElem;
					Iterator iter2 = shiftsElem.getChildren();
					while (iter2.hasNext()) {
						shiftElem = (YFCElement) iter2.next();
						if (shiftElem.getTagName().equals("Shift")) {
							return false;
						}
					}
				}
			}
		}
	}
	
	return true;
}

/**________________________________________________________________________________
************************************************************************************
* WAVE MANAGE METHODS 															   *
************************************************************************************
*/

/**
 * 
 * @param inDoc: shipment group document to create
 * 
 * @return ShipmentGroup
 */
public YFCDocument createShipmentGroup(YFCDocument inDoc)
{

    // The calendar is created first so that the new CalendarKey is already on the input when
    // createShipmentGroup runs. Children copied from a save-as source are attached and stripped of
    // their keys before the same call.
    YFCElement inElem = inDoc.getDocumentElement();

	createCalendarRecord(inElem);

    attachShipmentGroupChildren(inElem);
    
   
    YCPEntityApi entityApi = YCPEntityApi.getInstance();
    YFCDocument outDoc  = entityApi.invoke(getContext(), 
    "createShipmentGroup",inDoc);
    return outDoc;
}

/**
 * 
 * @param inDoc: shipment group document that user has modified
 * 
 * @return ShipmentGroup
 */

public YFCDocument modifyShipmentGroup(YFCDocument inDoc)
{

    // Description changes are first pushed to owned pick strategies, the calendar and an owned
    // sort strategy, and then the group itself is modified. The returned document's pick strategy
    // key then drives the Y/N configuration flags on the response.
    YFCElement inElem = inDoc.getDocumentElement();
    modifyPickStrategyRecord(inElem);
    modifyCalendarRecord(inElem);
    setSortStrategyDescription(inElem);
    
    YCPEntityApi entityApi = YCPEntityApi.getInstance();
    YFCDocument outDoc  = entityApi.invoke(getContext(), 
    "modifyShipmentGroup",inDoc);
    
    //set pick strategy key
	setPickStrategyKey(outDoc.getDocumentElement().getAttribute("PickStrategyKey"));
	
	// pick condition and pla config
	verifyPickConditionAndPlaConfig(outDoc.getDocumentElement());
    
    return outDoc;
}

/**
 * Lists the pick strategies owned by this group and re-reads each one with a bare PickStrategy
 * template. A strategy is modified only when its Description differs from the group's, so
 * unchanged ones cause no write. Nothing happens without a ShipmentGroupKey.
 */
private void modifyPickStrategyRecord(YFCElement shipmentGroupElem)
{
	String shipmentGroupKey = shipmentGroupElem.getAttribute("ShipmentGroupKey");
	String shipmentGroupDesc = shipmentGroupElem.getAttribute("Description");
	if(!YFCObject.isVoid(shipmentGroupKey))
	{
		//prepare input to listPickStrategy
		YFCDocument inDoc = YFCDocument.createDocument("PickStrategy");
		inDoc.getDocumentElement().setAttribute("OwnerShipmentGroupKey", shipmentGroupKey);
		
		//call listPickStrategy - not requiring a template
		YCPEntityApi entityApi = YCPEntityApi.getInstance();
		YFCDocument outDoc  = entityApi.invoke(getContext(), "listPickStrategy", inDoc);
		
		if (outDoc!=null){
			Iterator iter = outDoc.getDocumentElement().getChildren();
			YFCElement elem = null;
			while (iter.hasNext()) {
				elem = (YFCElement) iter.next();
				if (elem.getTagName().equals("PickStrategy") == false) 
					continue;
								
				//prepare input document
				YFCDocument inGetDoc = YFCDocument.createDocument("PickStrategy");
				inGetDoc.getDocumentElement().setAttribute("PickStrategyKey", elem.getAttribute("PickStrategyKey"));
				
				//prepare template
				YFCElement inGetTempElem = YFCDocument.createDocument("PickStrategy").getDocumentElement();
				
				//call getPickStrategy api
				YFCDocument outGetDoc = entityApi.invoke(getContext(), "getPickStrategy", inGetDoc,inGetTempElem);
				
				// if description changed then update
				if(outGetDoc!=null){
					if (!YFCObject.equals(shipmentGroupDesc, outGetDoc.getDocumentElement().getAttribute("Description"))) {
						outGetDoc.getDocumentElement().setAttribute("Description", shipmentGroupDesc);
						entityApi.invoke(getContext(), "modifyPickStrategy", outGetDoc);
					}
				}
			}
		}
	}
}


/**
 * The description is copied only to a SortStrategy child whose OwnerShipmentGroupKey matches this
 * group, so a shared strategy owned elsewhere keeps its own description.
 */
private void setSortStrategyDescription(YFCElement shipmentGroupElem)
{
	YFCElement sortStrategyElem = shipmentGroupElem.getChildElement("SortStrategy");
	String shipmentGroupKey = shipmentGroupElem.getAttribute("ShipmentGroupKey");
	if(sortStrategyElem != null)
	{
		if(YFCObject.equals(sortStrategyElem.getAttribute("OwnerShipmentGroupKey"), shipmentGroupKey))
		{
			sortStrategyElem.setAttribute("Description", shipmentGroupElem.getAttribute("Description"));
		}
	}
}

/**
 * 
 * Creates a calendar for waved release schedule.
 * 
 */
private void createCalendarRecord(YFCElement shipmentGroupElem)
{
	// Without a save-as source, this creates an internal calendar named by the group id and
	// spanning the YDate low date to high date. With a source, it copies the calendar named by the
	// input's CalendarKey, including effective periods and shifts. Either way, the new CalendarKey
	// replaces the one on the input element.
	String saveAsShipmentGroupKey = shipmentGroupElem.getAttribute("SaveAsShipmentGroupKey");
	if (YFCObject.isVoid(saveAsShipmentGroupKey)) 
	{
		YFCDocument inCalDoc = YFCDocument.createDocument("Calendar");
		YFCElement inCalElem = inCalDoc.getDocumentElement();
		inCalElem.setAttribute("OrganizationCode", shipmentGroupElem.getAttribute("Node"));
		inCalElem.setAttribute("Node", shipmentGroupElem.getAttribute("Node"));
		inCalElem.setAttribute("CalendarId", shipmentGroupElem.getAttribute("ShipmentGroupId"));
		inCalElem.setAttribute("CalendarDescription", shipmentGroupElem.getAttribute("Description"));
		inCalElem.setAttribute("MeantForInternal", "Y");
		
		//set min effective from date and max effective to date
		YFCElement effPeriodsElem = inCalElem.createChild("EffectivePeriods");
		YFCElement effPeriodElem = effPeriodsElem.createChild("EffectivePeriod");
		effPeriodElem.setAttribute("EffectiveFromDate", YDate.getLowDate().getString());
		effPeriodElem.setAttribute("EffectiveToDate", YDate.getHighDate().getString());
		
		//invoke the api to create the calendar
		YCPEntityApi entityApi = YCPEntityApi.getInstance();
		YFCDocument outCalDoc  = entityApi.invoke(getContext(), "createCalendar", inCalDoc);
		
		if (outCalDoc!=null)
		{
			//Get the calendarKey from response and put the calendarKey in the input received.
			shipmentGroupElem.setAttribute("CalendarKey", outCalDoc.getDocumentElement().getAttribute("CalendarKey"));				
		}	
	}else{
		//prepare input document
		YFCDocument inCalDoc = YFCDocument.createDocument("Calendar");
		YFCElement inCalElem = inCalDoc.getDocumentElement();
		inCalElem.setAttribute("CalendarKey", shipmentGroupElem.getAttribute("CalendarKey"));
		
		//call getCalendar api
		YFCElement inApiTempElem = YFCDocument.createDocument("Calendar").getDocumentElement();
		inApiTempElem.createChild("EffectivePeriods").createChild("EffectivePeriod").createChild("Shifts");
		YCPEntityApi entityApi = YCPEntityApi.getInstance();
		YFCDocument outCalDoc  = entityApi.invoke(getContext(), "getCalendar", inCalDoc,inApiTempElem);
		
		if (outCalDoc!=null)
		{
			//prepare input document
			YFCElement outCalElem = outCalDoc.getDocumentElement();
			outCalElem.setAttribute("CalendarId", shipmentGroupElem.getAttribute("ShipmentGroupId"));
			outCalElem.setAttribute("CalendarDescription", shipmentGroupElem.getAttribute("Description"));
			
			// The fetched calendar's keys are stripped so createCalendar makes a new calendar,
			// periods and shifts instead of pointing at the source's records.
			removeAllPrimaryKeys(outCalElem);
			
			//call createCalendar with this input document
			entityApi = YCPEntityApi.getInstance();
			YFCDocument outNewCalDoc  = entityApi.invoke(getContext(), "createCalendar", outCalDoc);
			
			if(outNewCalDoc!=null)
			{
				//Get the calendarKey from response and put the calendarKey in the input received.
				shipmentGroupElem.setAttribute("CalendarKey", outNewCalDoc.getDocumentElement().getAttribute("CalendarKey"));
			}
		}
	}
}

/**
 * 
 * modifies description of calendar
 * 
 */
private void modifyCalendarRecord(YFCElement shipmentGroupElem)
{
	// Only existing groups are touched. The calendar's description is updated by CalendarKey, and
	// the template limits the response to CalendarKey.
	String shipmentGroupKey = shipmentGroupElem.getAttribute("ShipmentGroupKey");
	if(!YFCObject.isVoid(shipmentGroupKey))
	{
		//prepare input doc
		YFCDocument inCalDoc = YFCDocument.createDocument("Calendar");
		YFCElement inCalElem = inCalDoc.getDocumentElement();
		inCalElem.setAttribute("CalendarKey", shipmentGroupElem.getAttribute("CalendarKey"));
		inCalElem.setAttribute("CalendarDescription", shipmentGroupElem.getAttribute("Description"));
		
		//prepare template
		YFCElement inTempElem = YFCDocument.createDocument("Calendar").getDocumentElement();
		inTempElem.setAttribute("CalendarKey", "");
		YCPEntityApi entityApi = YCPEntityApi.getInstance();
		
		//call modifyCalendar api
		entityApi.invoke(getContext(), "modifyCalendar", inCalDoc,inTempElem);
	}
}

//attach sub structure to wave to copy 
private void attachShipmentGroupChildren(YFCElement shipmentGroupElem)
{
	// Used only when SaveAsShipmentGroupKey is set. It drops the input's children and fetches the
	// source group with a template covering shipment selectors and size constraints with their
	// attribute children. Clones of both lists are then attached, and all primary keys are removed
	// so the create builds new child records.
	String saveAsShipmentGroupKey = shipmentGroupElem.getAttribute("SaveAsShipmentGroupKey");
	
	if(!YFCObject.isVoid(saveAsShipmentGroupKey))
	{
		//remove all children
		Iterator childIter = shipmentGroupElem.getChildren();
		YFCElement childElem = null;
		while(childIter.hasNext())
		{
			childElem = (YFCElement)childIter.next();
			shipmentGroupElem.removeChild(childElem);
		}
		
		//prepare the input document
		YFCDocument inApiDoc = YFCDocument.createDocument("ShipmentGroup");
		YFCElement inApiElem = inApiDoc.getDocumentElement();
		inApiElem.setAttribute("ShipmentGroupKey", saveAsShipmentGroupKey);
		
		//prepare template document
		YFCElement inApiTempElem = YFCDocument.createDocument("ShipmentGroup").getDocumentElement();
		
		//shipmentselector template
		YFCElement ssElem = inApiTempElem.createChild("ShipmentSelectorList").createChild("ShipmentSelector");
		ssElem.createChild("HeaderAttributes");
		ssElem.createChild("ShipmentValueAttributes");
		ssElem.createChild("ZipCodeAttributes");
		ssElem.createChild("SpecialProcessingAttributes");
		ssElem.createChild("DelinquentShipmentAttributes");
		ssElem.createChild("ShipmentDateAttributes");
		ssElem.createChild("LineAttributes");	
		ssElem.createChild("ShipmentSelectAttrList");
		
		//wavesizeconstraint template
		YFCElement wscElem = inApiTempElem.createChild("ShipmentGroupSizeConstraintList").createChild("WaveSizeConstraint");
		wscElem.createChild("HeaderAttributes");
		wscElem.createChild("SpecialProcessingAttributes");
		wscElem.createChild("LineAttributes");
		
		//invoke the api
		YCPEntityApi entityApi = YCPEntityApi.getInstance();
		YFCDocument outApiDoc  = entityApi.invoke(getContext(), "getShipmentGroup", inApiDoc, inApiTempElem);
		if(outApiDoc!=null)
		{
			//copy shipmentSelectorList
			YFCElement childList = outApiDoc.getDocumentElement().getChildElement("ShipmentSelectorList");
			if(childList != null)
				shipmentGroupElem.importNode(childList.cloneNode(true));
			
			//copy sizeconstraints
			childList = outApiDoc.getDocumentElement().getChildElement("ShipmentGroupSizeConstraintList");
			if(childList != null)
				shipmentGroupElem.importNode(childList.cloneNode(true));
		}
		
		//traverse through the document tree to make sure we remove all primary keys from all the elements that make up the hierarchy.
		removeAllPrimaryKeys(shipmentGroupElem);
	}
}

/**
 * 
 * @param inDoc: shipment group document to delete
 * 
 * @return ShipmentGroup
 */

public YFCDocument deleteShipmentGroup(YFCDocument inDoc)
{
	// An attached calendar is deleted before the group, using the input's CalendarKey. The group
	// delete runs even when no calendar key is present.
	YFCElement inElem = inDoc.getDocumentElement();
	
	YCPEntityApi entityApi = YCPEntityApi.getInstance();
	if(!YFCObject.isVoid(inElem.getAttribute("CalendarKey")))
	{
		YFCDocument inCalDoc = YFCDocument.createDocument("Calendar");
		YFCElement inCalElem = inCalDoc.getDocumentElement();
		inCalElem.setAttribute("CalendarKey", inElem.getAttribute("CalendarKey"));
		entityApi.invoke(getContext(), "deleteCalendar", inCalDoc);
	}
  
    YFCDocument outDoc  = entityApi.invoke(getContext(), 
    "deleteShipmentGroup",inDoc);
    return outDoc;
}

/**
 * Lists item-pick activity determination records for the given pick strategy and node, and adds a
 * ListOfZones summary to each. The summary shows up to three staging zone ids joined by ", ", plus
 * "..." when a fourth exists. For example, zones Z1 to Z5 give "Z1, Z2, Z3..." and the loop ends
 * once index reaches 4.
 */
public YFCDocument getItemPickPlaActivityDeterList(YFCDocument inDoc)
{
	
	YFCDocument inDocPlaDeter = YFCDocument.createDocument("PlaActivityDeter");
	inDocPlaDeter.getDocumentElement().setAttribute("PickStrategyKey",inDoc.getDocumentElement().getAttribute("PickStrategyKey"));
	inDocPlaDeter.getDocumentElement().setAttribute("Node",inDoc.getDocumentElement().getAttribute("Node"));
	inDocPlaDeter.getDocumentElement().setAttribute("ActivityCode","ItemPick");
	YFCDocument outDoc = YCPEntityApi.getInstance().invoke(getContext(), "listPlaActivityDeter", inDocPlaDeter);
	
	//set zone list
	StringBuffer sbStgZoneList = new StringBuffer();
	boolean firstZone = true;
	int index = 0;
	Iterator itr = outDoc.getDocumentElement().getChildren();
	
	while (itr.hasNext()) 
	{
		YFCElement plaActDeter = (YFCElement) itr.next();
		
		YFCElement elemStgZoneList = plaActDeter.getChildElement("PlaItemPickStagingZoneList");
		
		// The buffer and counters are reset per record, so each summary covers only its own zones.
		sbStgZoneList.delete(0,sbStgZoneList.length());
		index = 0;
		firstZone = true;
		
		Iterator itrZone = elemStgZoneList.getChildren();
		while (itrZone.hasNext() && index < 4)
		{
			YFCElement elem = (YFCElement) itrZone.next();
			
			if (firstZone)
			{
				firstZone = false;
				sbStgZoneList.append(elem.getAttribute("ZoneId"));
			}
			else if (!firstZone && index < 3)
			{	
				sbStgZoneList.append(", " + elem.getAttribute("ZoneId"));
			}
			else
			{
				sbStgZoneList.append("...");
			}
			
			index++;	
		}
		// A record with no staging zones gets the localized text looked up by the A_pack_station
		// key instead of an empty summary.
		if (!YFCObject.isVoid(sbStgZoneList.toString()))
		{
			plaActDeter.setAttribute("ListOfZones",sbStgZoneList.toString());
		}
		else
		{
			plaActDeter.setAttribute("ListOfZones",YFSSystem.getString(getContext(), "A_pack_station"));
		}
	}
	return outDoc;
}

/**
 * remove all primary key attributes that would have been copied from base wave for any child/subordinate or base level elements
 * 
 * @param elem: element whose keys should be removed
 * 		 this method is invoked recursively to cover all nested child elements
 */
private void removeAllPrimaryKeys(YFCElement elem)
{
	// Walks the element and all its descendants depth-first, stripping the key attributes of
	// recognised tags at every level.
	if(elem == null)
		return;
	
	//remove the keys of this element
	removePrimaryKeysInElem(elem);
	
	//invoke against all descendants
	YFCElement childElem = null;
	Iterator i = elem.getChildren();
	while(i.hasNext())
	{
		childElem = (YFCElement)i.next();
		removeAllPrimaryKeys(childElem);	
	}
}

private void removePrimaryKeysInElem(YFCElement elem)
{
	// Only these six tags lose keys. Shift and EffectivePeriod also drop the keys that link them
	// to their parent records, so the copies attach to the new parents.
	if (YFCObject.equals(elem.getNodeName(), "ShipmentSelector"))
    {
		//remove the shipmentSelectorKey
        elem.removeAttribute("ShipmentSelectorKey");
    }
	else if (YFCObject.equals(elem.getNodeName(), "ShipmentSelectAttr"))
    {
		//remove the shipmentSelectAttrKey
        elem.removeAttribute("ShipmentSelectAttrKey");
        //remove the shipmentSelectorKey
        elem.removeAttribute("ShipmentSelectorKey");
    }
	else if (YFCObject.equals(elem.getNodeName(), "WaveSizeConstraint"))
    {
		//remove the waveSizeConstraintKey
        elem.removeAttribute("WaveSizeConstraintKey");
    }
	else if (YFCObject.equals(elem.getNodeName(), "Calendar"))
    {
		//remove the CalendarKey
        elem.removeAttribute("CalendarKey");
    }
	else if (YFCObject.equals(elem.getNodeName(), "EffectivePeriod"))
    {
		//remove the CalendarKey
        elem.removeAttribute("CalendarKey");
        //remove the ShiftEffectivePeriodKey
        elem.removeAttribute("ShiftEffectivePeriodKey");
    }
	else if (YFCObject.equals(elem.getNodeName(), "Shift"))
    {
		//remove the ShiftEffectivePeriodKey
        elem.removeAttribute("ShiftEffectivePeriodKey");
		//remove the ShiftKey
        elem.removeAttribute("ShiftKey");
    }
}

/**
 * After the create call, this sets ListOfZones on the response to mirror the list screen. It uses
 * the localized pack station text when RetrieveTo is PackStation, and otherwise the ListOfZones
 * attribute supplied on the input's PlaItemPickStagingZoneList.
 */
public YFCDocument createItemPickPlaActivityDeter(YFCDocument inDoc)
{
	YFCDocument outDoc = YCPEntityApi.getInstance().invoke(getContext(), "createPlaActivityDeter", inDoc);

	YFCElement inDocElem = inDoc.getDocumentElement();

	if (YFCObject.equals(inDocElem.getAttribute("RetrieveTo"), "PackStation")){
		outDoc.getDocumentElement().setAttribute("ListOfZones", YFSSystem.getString(getContext(), "A_pack_station"));
	}else{
		outDoc.getDocumentElement().setAttribute("ListOfZones", inDocElem.getChildElement("PlaItemPickStagingZoneList").getAttribute("ListOfZones"));
	}// end if
	
	return outDoc;
}

/**
 * Same ListOfZones handling as the create method, applied after modifyPlaActivityDeter.
 */
public YFCDocument modifyItemPickPlaActivityDeter(YFCDocument inDoc)
{
	YFCDocument outDoc = YCPEntityApi.getInstance().invoke(getContext(), "modifyPlaActivityDeter", inDoc);
	
	YFCElement inDocElem = inDoc.getDocumentElement();

	if (YFCObject.equals(inDocElem.getAttribute("RetrieveTo"), "PackStation")){
		outDoc.getDocumentElement().setAttribute("ListOfZones", YFSSystem.getString(getContext(), "A_pack_station"));
	}else{
		outDoc.getDocumentElement().setAttribute("ListOfZones", inDocElem.getChildElement("PlaItemPickStagingZoneList").getAttribute("ListOfZones"));
	}// end if

	return outDoc;
}		
}
