/*
 * Extends the count result record with output shaping and helpers for comparing and classifying
 * results. getXML adjusts the template for LPN types, lets the base class build the element, then,
 * when a template is given, adds item details, the count iteration, the node currency and blanks a
 * high ShipByDate, before a final LPN-type pass over the output. insert and update store the YDate
 * high date when ShipByDate is void, so that high date stands for no date; getXML and getKeyValue
 * hide it again. The remaining predicates classify a result by whether LPN and item are set and by
 * its variance type and acceptance codes.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Result;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Count_ResultImpl extends YFS_Count_Result  {

	/**
	 * Logger for the debug output of the massaging steps.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Count_ResultImpl.class);

	public YFS_Count_ResultImpl() {
	}

	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String nodeName) {
		YFSContext oEnv = (YFSContext) getDBContext();
		
		// The template is adjusted before the base class builds the element from it, and the
		// output is adjusted again at the end.
		WMSLPNTypeHelper.getInstance().massageTemplateElement(oEnv, template);
		cat.debug("Massaged tmplate::" + template);

		YFCElement retval = super.getXML(doc, template, nodeName);

		// Extra content is added only when a template is given, because each addition is requested
		// through the template's attributes.
		if (template != null) {
			massageReturnElement(oEnv, retval, template);	
			cat.debug("Massaging count result2:: " + retval.toString());
		}

		WMSLPNTypeHelper.getInstance().massageOutputElement(oEnv, retval, false);
		cat.debug("Massaged count result3:: " + retval.toString());
		return retval;
	}

	/**
	 * Each addition is driven by the template: Item Description, CountRequest CountIteration,
	 * Currency and ShipByDate.
	 */
	private void massageReturnElement(YFSContext context, YFCElement element, YFCElement template) {

		YFCElement templateItem = template.getChildElement("Item");

		// Add the item details when the template asks for the item description.

		if (templateItem != null && templateItem.hasAttribute("Description")
				&& !YFCObject.isVoid(getItem_Id())) {
			// Item details are looked up only when the template's Item child asks for Description
			// and this result has an item id.
			setItemElement(context, element);
		}

		YFCElement templateCountRequest = template.getChildElement("CountRequest");

		if(templateCountRequest != null && templateCountRequest.hasAttribute("CountIteration")) {
			setIterationForCountRequest(context,element);
		}

		// Return currency code.

		if (template.hasAttribute("Currency") && !YFCObject.isVoid(getNode_Key())) {

			// The node is read by SHIP_NODE equal to this result's node key; a missing node raises
			// WMS00002 carrying the table code and node key, and a node locale that resolves to
			// null leaves Currency unset.
			PLTQueryBuilder builder = new PLTQueryBuilder();
			getWhereClauseForShipNode(builder, getNode_Key());
			YFS_Ship_Node oShip = YFS_Ship_NodeDBHome.getInstance().selectWithWhere(context, builder);
			if(oShip == null) {
				YFCException e = new YFCException("WMS00002");
				e.setAttribute("Table",YFS_Ship_Node.getTableCode());
				e.setAttribute("ShipNode",getNode_Key());
				throw e;
			}
			
			YFCLocale nodeLocale = YFCLocale.getYFCLocale(oShip.getLocalecode());
			if (nodeLocale != null) {
				element.setAttribute("Currency", nodeLocale.getCurrency());
			}
		}


		YDate shipDate = element.getYDateAttribute("ShipByDate");

		// insert and update store the high date for a void ShipByDate, so that value is shown as
		// empty instead of a real date.
		if(template.hasAttribute("ShipByDate") && !YFCObject.isVoid(shipDate) && YFCObject.equals(shipDate,YDate.getHighDate())) {
			element.setAttribute("ShipByDate", "");
		}
		
	}

	/**
	 * Adds the SHIP_NODE equality to the given builder and returns the same builder.
	 */
	PLTQueryBuilder getWhereClauseForShipNode(PLTQueryBuilder builder, String sNode) {
		// Retrieve the Ship node
		builder.appendString("SHIP_NODE", "=", sNode);
		return builder;
	}

	private void setItemElement(YFSContext context, YFCElement element) {

		// Organization, item id and unit of measure must all be non-void to fetch node item
		// details; otherwise no Item child is added.
		if (!YFCObject.isVoid(getOrganization_Code()) && !YFCObject.isVoid(getItem_Id())
				&& !YFCObject.isVoid(getUom())) {

			YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(context,
					getNode_Key(), 
					getOrganization_Code(), 
					getItem_Id(), 
					getUom(), "", "");

			// A new Item child carries the item id and short description of the fetched item.
			YFCElement itemElement = element.createChild("Item");
			
			itemElement.setAttribute("ItemID", oItem.getItem_Id());
			itemElement.setAttribute("Description", oItem.getShort_Description());
		}
	}

	/**
	 * Iteration is the one-based position, by creation time, of this result's summary task among
	 * the top-level summary tasks of its count request: for tasks T1, T2, T3 and summary task id
	 * T2 the loop counts T1 and stops at T2, giving 2. No match gives list size plus one; an empty
	 * list gives 1.
	 */
	private void setIterationForCountRequest(YFSContext context, YFCElement element) {

		YFCElement requestElem = element.getChildElement("CountRequest",true);
		int iteration = 1; //default iteration would be 1.

		/**
		 * Get the parent summary tasks (with parent task id as blank) for the Count Request key of
		 * this count result.
		 * Add iterations for the summary task that is linked to this count result.
		 */ 
		if(!YFCObject.isVoid(getCount_Request_Key())) {

			PLTQueryBuilder builder = new PLTQueryBuilder();

			// Retrieve all the summary tasks for this count request.
			builder = getWhereClauseForTask(builder,"Y",getCount_Request_Key());
			List oTaskList = YFS_TaskDBHome.getInstance().listWithWhere(context, builder, Integer.MAX_VALUE);

			YFS_Task oTask;
			Iterator itr = oTaskList.iterator();
			while (itr.hasNext()) {
				oTask = (YFS_Task) itr.next();
				if (YFCObject.equals(oTask.getTask_Id(), getSummary_Task_Id())) {
					break;
				}
				iteration++;
			}
			
			if(YFCLogUtil.isDebugEnabled()) {
				cat.debug("The Total List is:" + oTaskList.size());
				cat.debug("The Summary Task Id is:" + this.getSummary_Task_Id());
				cat.debug("The Count Iteration is:" + iteration);
			}
			
			requestElem.setAttribute("CountIteration", iteration);

		}
	}

	/**
	 * A PARENT_TASK_ID of a single space selects top-level tasks; ascending CREATETS order is what
	 * makes the iteration count follow creation order.
	 */
	PLTQueryBuilder getWhereClauseForTask(PLTQueryBuilder builder,String sIsSummaryTask, String sCountRequestKey) {

		String blank = " ";
		builder.appendString("PARENT_TASK_ID","=",blank);
		builder.appendAND();
		builder.appendString("IS_SUMMARY_TASK","=",sIsSummaryTask);
		builder.appendAND();
		builder.appendString("COUNT_REQUEST_KEY","=",sCountRequestKey);
		builder.appendOrderBy("CREATETS ASC");
		return builder;
	}

	/**
	 * A void ShipByDate is stored as the high date on update, matching insert.
	 */
	public void update() {
		if(YFCObject.isVoid(getShip_By_Date())) {
			setShip_By_Date(YDate.getHighDate());
		}
		super.update();
	}
	/**
	 * A void ShipByDate is stored as the high date on insert, matching update.
	 */
	public void insert() {
		if(YFCObject.isVoid(getShip_By_Date())) {
			setShip_By_Date(YDate.getHighDate());
		}
		super.insert();
	}

	// Key fields of this count result.
	public Map getKeyValue(boolean isCountRequest, boolean bDistinguishLooseAndLPN) {
		// Node, OrganizationCode and LocationId are always put, even when null; LPNNo and LPNType
		// are put when either flag is true; the other fields only when non-void.
		Map keyValue = new HashMap();
		
		keyValue.put("Node", getNode_Key());
		keyValue.put("OrganizationCode", getOrganization_Code());
		keyValue.put("LocationId", getLocation_Id());
		

		if(isCountRequest) {
			keyValue.put("LPNNo", getLPN_No());
			keyValue.put("LPNType", getLPN_Type());
		} else if(bDistinguishLooseAndLPN) {
			keyValue.put("LPNNo", getLPN_No());
			keyValue.put("LPNType", getLPN_Type());
		} 
		
		if(!YFCObject.isVoid(getItem_Id())) {
			keyValue.put("ItemID", getItem_Id());
		}
		if(!YFCObject.isVoid(getProduct_Class())) {
			keyValue.put("ProductClass", getProduct_Class());
		}

		if(!YFCObject.isVoid(getInventory_Status())) {
			keyValue.put("InventoryStatus", getInventory_Status());
		}

		// The high date written by insert and update means no date, so it is left out of the key.
		if(!YFCObject.isVoid(getShip_By_Date()) && !getShip_By_Date().equals(YDate.getHighDate())) {
			keyValue.put("ShipByDate", getShip_By_Date().toString());
		}

		if(!YFCObject.isVoid(getTag_Number())) {
			keyValue.put("TagNumber", getTag_Number());
		}

		if(!YFCObject.isVoid(getSerial_No())) {
			keyValue.put("SerialNo", getSerial_No());
		}
		
		if(!YFCObject.isVoid(getOriginal_Location())) {
			keyValue.put("OriginalLocation", getOriginal_Location());
		}

		// With either flag set ItemID is always put, even when void; otherwise it stays absent
		// when void. A request result without an item thus has an ItemID key holding the void
		// value.
		if(!bDistinguishLooseAndLPN && !isCountRequest) {
			if(!YFCObject.isVoid(getItem_Id())) {
				keyValue.put("ItemID",getItem_Id());
			}
		} else {
			keyValue.put("ItemID",getItem_Id());
		}

		return keyValue;
	}

	public boolean compare(YFS_Count_Result cntResult) {

		boolean bReturn = true; 

		return bReturn;
	}

	/**
	 * Whole-LPN count: an LPN number with no item id.
	 */
	public boolean isFullLPNCount() {

		if(!YFCObject.isVoid(getLPN_No()) && YFCObject.isVoid(getItem_Id()))
			return true;
		else
			return false;

	}
	/**
	 * Count of the contents of an LPN: both LPN number and item id set.
	 */
	public boolean isLPNInventoryCount() {

		if(!YFCObject.isVoid(getLPN_No()) && !YFCObject.isVoid(getItem_Id()))
			return true;
		else
			return false;

	}
	/**
	 * Whole-LPN count whose variance type is New.
	 */
	public boolean isNewOrMisplacedFullLPNCount() {

		if(!YFCObject.isVoid(getLPN_No()) && YFCObject.isVoid(getItem_Id()) && YFCObject.equals(getVariance_Type(), "New"))
			return true;
		else
			return false;

	}
	/**
	 * Whole-LPN count whose variance type is Missing.
	 */
	public boolean isMissingFullLPNCount() {

		if(!YFCObject.isVoid(getLPN_No()) && YFCObject.isVoid(getItem_Id()) && YFCObject.equals(getVariance_Type(), "Missing"))
			return true;
		else
			return false;

	}
	/**
	 * True when the variance type is Missing, whatever the LPN or item.
	 */
	public boolean isMissingCount() {
		if(YFCObject.equals(getVariance_Type(), "Missing"))
			return true;
		else
			return false;

	}
	/**
	 * True when the variance type is New, whatever the LPN or item.
	 */
	public boolean isNewCount() {
		if(YFCObject.equals(getVariance_Type(), "New"))
			return true;
		else
			return false;

	}
	/**
	 * True when the variance type is the exact string No Variance.
	 */
	public boolean isNoVarianceCount() {
		if(YFCObject.equals(getVariance_Type(), "No Variance"))
			return true;
		else
			return false;

	}
	/**
	 * Variance accepted is coded as Y.
	 */
	public boolean isVarianceAccepted() {
		if(YFCObject.equals(getVariance_Accepted(), "Y"))
			return true;
		else
			return false;

	}
	public boolean ignoreVariance() {
		if(YFCObject.equals(getVariance_Accepted(), "I"))
			return true;
		else
			return false;

	}
}
