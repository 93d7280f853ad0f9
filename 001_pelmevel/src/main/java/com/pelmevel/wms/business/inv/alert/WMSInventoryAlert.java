/*
 * Base for inventory monitors at one ship node. The constructor loads the monitor rule for the
 * given rule id, taking this node's own rule or the blank-node default. monitor() asks the
 * subclass for candidate objects and keeps those whose alert record is due. It then builds an
 * Alert XML document with inventory and location capacity details and runs the rule's flow with
 * it. Each due object's alert record is saved with the next alert time pushed forward by the
 * rule's realert interval, so later runs stay quiet until that time passes. Context, node key and
 * rule id must be set before the rule loads, and filters, alert records and classification checks
 * all read the loaded rule.
 */
package com.pelmevel.wms.business.inv.alert;

import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Locn_Monitor_AlertDBHome;
import com.pelmevel.shared.dbclasses.YFS_Locn_Monitor_FilterDBHome;
import com.pelmevel.shared.dbclasses.YFS_Locn_Monitor_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Locn_Monitor_Alert;
import com.pelmevel.shared.dbi.YFS_Locn_Monitor_Rule;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSItemClassificationBridge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.HashSet;
import java.util.List;

public abstract class WMSInventoryAlert
{
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSInventoryAlert.class);

	/**
	 * Subclasses supply the candidates for one monitor() run; a null or empty array makes
	 * monitor() return without output or flow execution.
	 */
	protected abstract WMSAlertableObject[] getAlertableObjects();
	/**
	 * Replaced by loadMonitorRule during construction; isAlertRequired, monitor and logAudit read
	 * this field rather than monitorRule.
	 */
	YFS_Locn_Monitor_Rule oLocMonRule = YFS_Locn_Monitor_Rule.newInstance(getContext());
	/**
	 * Identifies the concrete alert kind; the factory matches requested ids against this value.
	 */
	private String alertId;
	private YFSContext context;
	private String monitorRuleId;
	private String nodeKey;
	private YFS_Locn_Monitor_Rule monitorRule;
	private YFS_Ship_Node node;

	/**
	 * Lists every filter row tied to the loaded rule's key, with no row limit; the rule must
	 * already be loaded or getMonitorRule() returns null.
	 */
	protected List getMonitorFilters()
	{
		PLTQueryBuilder oPLTQB = getPLTQBForLocnMonitorRule();
		return YFS_Locn_Monitor_FilterDBHome.getInstance().listWithWhere(getContext(), oPLTQB, Integer.MAX_VALUE);
	}

	PLTQueryBuilder getPLTQBForLocnMonitorRule()
	{
		PLTQueryBuilder oPLTQB = new PLTQueryBuilder();
		oPLTQB.appendString("LOCN_MONITOR_RULE_KEY", "=", getMonitorRule().getLocn_Monitor_Rule_Key());
		return oPLTQB;
	}

	private void loadMonitorRule()
	{
		// Matches rows for this node or the blank-node default; descending NODE_KEY order puts the
		// node's own key ahead of the single-space default, so the node-specific rule is preferred
		// when both exist.
		PLTQueryBuilder oPLTQB = getPLTQBForMonitorRule();
		if (cat.isDebugEnabled())
			cat.debug("sWhere in inventoryalert:-" + oPLTQB.getReadableWhereClause());
		oLocMonRule = YFS_Locn_Monitor_RuleDBHome.getInstance().selectWithWhere(getContext(), oPLTQB);
		// Both oLocMonRule and monitorRule end up holding the same selected rule, or null when no
		// row matches.
		setMonitorRule(oLocMonRule);
	}

	PLTQueryBuilder getPLTQBForMonitorRule()
	{
		PLTQueryBuilder oPLTQB = new PLTQueryBuilder();
		oPLTQB.appendOpenParenthesis();
		oPLTQB.appendString("NODE_KEY", "=", getNodeKey());
		oPLTQB.appendOR();
		oPLTQB.appendString("NODE_KEY", "=", " ");
		oPLTQB.appendCloseParenthesis();
		oPLTQB.appendAND();
		oPLTQB.appendString("RULE_ID", "=", getMonitorRuleId());
		oPLTQB.appendOrderBy("NODE_KEY DESC");
		return oPLTQB;
	}

	private YFS_Locn_Monitor_Alert getAlertRecord(WMSAlertableObject o)
	{
		// A new record's next alert time is the current database time, so isAlerted treats it as
		// due at once and logAudit inserts it.
		YFCDate now = getContext().getDBDate();
		PLTQueryBuilder oPLTQB = getPLTQBForAlertRecord(o);
		YFS_Locn_Monitor_Alert oLocnMonitorAlert = YFS_Locn_Monitor_AlertDBHome.getInstance().selectWithWhere(getContext(), oPLTQB, true, true);
		if (oLocnMonitorAlert == null)
		{
			oLocnMonitorAlert = YFS_Locn_Monitor_Alert.newInstance(getContext());
			oLocnMonitorAlert.setNode_Key(getNodeKey());
			oLocnMonitorAlert.setAlert_Id(getAlertId());
			oLocnMonitorAlert.setLocn_Monitor_Rule_Key(getMonitorRule().getLocn_Monitor_Rule_Key());
			oLocnMonitorAlert.setLocation_Id(o.getLocationId());
			oLocnMonitorAlert.setItem_Id(o.getItemId());
			oLocnMonitorAlert.setEnterprise_Code(o.getEnterpriseCode());
			oLocnMonitorAlert.setUom(o.getUnitOfMeasure());
			oLocnMonitorAlert.setProduct_Class(o.getProductClass());
			oLocnMonitorAlert.setInventory_Status(o.getInventoryStatus());
			oLocnMonitorAlert.setNext_Alert_Ts(now);
		}
		return oLocnMonitorAlert;
	}

	/**
	 * Only non-void attributes of the object are added, so a void item, location or status leaves
	 * that column unconstrained. For example, an object with only a location id matches on rule
	 * key, node, alert id and location.
	 */
	PLTQueryBuilder getPLTQBForAlertRecord(WMSAlertableObject o)
	{
		PLTQueryBuilder oPLTQB = new PLTQueryBuilder();
		oPLTQB.appendString("LOCN_MONITOR_RULE_KEY", "=", getMonitorRule().getLocn_Monitor_Rule_Key());
		oPLTQB.appendAND();
		oPLTQB.appendString("NODE_KEY", "=", getNodeKey());
		oPLTQB.appendAND();
		oPLTQB.appendString("ALERT_ID", "=", getAlertId());
		if (!YFCObject.isVoid(o.getItemId()))
		{
			oPLTQB.appendAND();
			oPLTQB.appendString("ITEM_ID", "=", o.getItemId());
		}
		if (!YFCObject.isVoid(o.getEnterpriseCode()))
		{
			oPLTQB.appendAND();
			oPLTQB.appendString("ENTERPRISE_CODE", "=", o.getEnterpriseCode());
		}
		if (!YFCObject.isVoid(o.getUnitOfMeasure()))
		{
			oPLTQB.appendAND();
			oPLTQB.appendString("UOM", "=", o.getUnitOfMeasure());
		}
		if (!YFCObject.isVoid(o.getProductClass()))
		{
			oPLTQB.appendAND();
			oPLTQB.appendString("PRODUCT_CLASS", "=", o.getProductClass());
		}
		if (!YFCObject.isVoid(o.getInventoryStatus()))
		{
			oPLTQB.appendAND();
			oPLTQB.appendString("INVENTORY_STATUS", "=", o.getInventoryStatus());
		}
		if (!YFCObject.isVoid(o.getLocationId()))
		{
			oPLTQB.appendAND();
			oPLTQB.appendString("LOCATION_ID", "=", o.getLocationId());
		}
		return oPLTQB;
	}

	private boolean isAlertRequired()
	{
		// With no rule, or a rule without a flow key, there is nothing to execute, so monitor()
		// skips all database work.
		return !(oLocMonRule == null || YFCObject.isVoid(oLocMonRule.getFlow_Key()));
	}

	public void monitor()
	{
		if (cat.isDebugEnabled())
			cat.debug("isAlertRequired---" + isAlertRequired());
		if (!isAlertRequired())
			return;
		WMSAlertableObject[] alertableObjects = getAlertableObjects();
		if (alertableObjects == null || alertableObjects.length == 0)
			return;
		if (cat.isDebugEnabled())
			cat.debug("no of alertableObjects ---" + alertableObjects.length);
		// Base implementation returns false; when a subclass returns true, every candidate is
		// reported regardless of its alert timing.
		boolean bShipByDatesNotUniform = isShipByDatesDifferent(alertableObjects);
		YFCDocument oOutDoc = YFCDocument.createDocument("Alert");
		YFCElement oOutDocElem = null, oOutLocElem, oOutChildElem, oOutGrandElem;
		oOutDocElem = oOutDoc.getDocumentElement();
		oOutDocElem.setAttribute("Node", getNodeKey());
		oOutDocElem.setAttribute("MonitorRuleId", getMonitorRuleId());
		oOutDocElem.setAttribute("AlertId", getAlertId());
		// Sets count distinct location ids, so several objects at one location give several
		// Location elements but count once. For example, objects at A, A and B, all due, give
		// three elements and NumLocationsAlerted 2.
		HashSet locScanned = new HashSet();
		HashSet locAlerted = new HashSet();
		for (int i = 0; i < alertableObjects.length; i++)
		{
			WMSAlertableObject oAlertable = alertableObjects[i];
			locScanned.add(oAlertable.getLocationId());
			// isAlerted runs first and is never short-circuited, so each object's alert record is
			// checked and possibly saved even when the ship-by-date flag already forces inclusion.
			if (isAlerted(oAlertable, 0) || bShipByDatesNotUniform)
			{
				if (cat.isDebugEnabled())
					cat.debug("Inside for ---" + oAlertable.getLocationId());
				locAlerted.add(oAlertable.getLocationId());
				oOutLocElem = oOutDocElem.createChild("Location");
				oOutLocElem.setAttribute("LocationId", oAlertable.getLocationId());
				oOutChildElem = oOutLocElem.createChild("Inventory");
				oOutGrandElem = oOutLocElem.createChild("TransactionalLocationAttributes");
				oOutChildElem.setAttribute("ItemId", oAlertable.getItemId());
				oOutChildElem.setAttribute("UnitOfMeasure", oAlertable.getUnitOfMeasure());
				oOutChildElem.setAttribute("ProductClass", oAlertable.getProductClass());
				oOutChildElem.setAttribute("InventoryStatus", oAlertable.getInventoryStatus());
				oOutChildElem.setAttribute("ShipByDate", oAlertable.getShipByDate());
				oOutChildElem.setAttribute("CurrentQuantity", oAlertable.getCurrentQuantity());
				oOutChildElem.setAttribute("MinQuantity", oAlertable.getMinQuantity());
				oOutChildElem.setAttribute("MaxQuantity", oAlertable.getMaxQuantity());
				oOutChildElem.setAttribute("PendInQuantity", oAlertable.getPendInQuantity());
				oOutChildElem.setAttribute("PendOutQuantity", oAlertable.getPendOutQuantity());
				oOutChildElem.setAttribute("FuturePendInQuantity", oAlertable.getFuturePendInQuantity());
				oOutChildElem.setAttribute("FuturePendOutQuantity", oAlertable.getFuturePendOutQuantity());
				oOutChildElem.setAttribute("EnterpriseCode", oAlertable.getEnterpriseCode());
				oOutChildElem.setAttribute("Segment", oAlertable.getSegment());
				oOutChildElem.setAttribute("SegmentType", oAlertable.getSegmentType());
				oOutChildElem.setAttribute("PalletId", oAlertable.getPalletId());
				oOutChildElem.setAttribute("CaseId", oAlertable.getCaseId());
				// Fetches the location row by node and location id to report its transactional
				// volume, weight and fill values.
				PLTQueryBuilder oPLTQB = getPLTQBForLocation(oAlertable);
				YFS_Location oLocation = YFS_LocationDBHome.getInstance().selectWithWhere(getContext(), oPLTQB);
				YFS_Tran_Locn_Attrs oTranLoc = oLocation.getTran_Locn_Attrs();
				oOutGrandElem.setAttribute("AvailableVolume", oTranLoc.getAvailable_Volume());
				oOutGrandElem.setAttribute("AvailableWeight", oTranLoc.getAvailable_Weight());
				oOutGrandElem.setAttribute("FillCode", oTranLoc.getFill_Code());
				oOutGrandElem.setAttribute("PendInVolume", oTranLoc.getPend_In_Volume());
				oOutGrandElem.setAttribute("PendInWeight", oTranLoc.getPend_In_Weight());
				// Volume and weight units come from the node's locale, looked up through the
				// cached node on each call.
				oOutGrandElem.setAttribute("VolumeUom", getNodeLocale().getVolumeUOM());
				oOutGrandElem.setAttribute("WeightUom", getNodeLocale().getWeightUOM());
			}
			else if (cat.isDebugEnabled())
				cat.debug("Inside is(not)Alerted ---");
		}
		oOutDocElem.setAttribute("NumLocationsScanned", locScanned.size());
		oOutDocElem.setAttribute("NumLocationsAlerted", locAlerted.size());
		if (cat.isDebugEnabled())
			cat.debug("oOutDocElem:--" + oOutDocElem.toString());
		// The rule's flow receives the document only when at least one location was alerted;
		// otherwise the run leaves no output beyond saved alert records.
		if (locAlerted.size() > 0)
			YFSEventManager.executeFlowWithKey(getContext(), oLocMonRule.getFlow_Key(), oOutDoc.getDocument());
	}

	protected boolean isShipByDatesDifferent(WMSAlertableObject[] alertableObjs)
	{
		return false;
	}

	PLTQueryBuilder getPLTQBForLocation(WMSAlertableObject oAlertable)
	{
		PLTQueryBuilder oPLTQB = new PLTQueryBuilder();
		oPLTQB.appendString("NODE_KEY", "=", getNodeKey());
		oPLTQB.appendAND();
		oPLTQB.appendString("LOCATION_ID", "=", oAlertable.getLocationId());
		return oPLTQB;
	}

	private void logAudit(YFS_Locn_Monitor_Alert oAlert)
	{
		// The realert offset is added to the stored next alert time, not to the current time. For
		// example, interval 2 with unit HR gives 2 × 3600 = 7200 seconds; an unrecognised unit
		// gives 0 and leaves the time unchanged.
		YTimestamp oOldTimestamp = oAlert.getNext_Alert_Ts();
		long offsetinSeconds = 0;
		if (oLocMonRule.getRealert_Time_UOM().equals("DAY"))
		{
			offsetinSeconds = (oLocMonRule.getRealert_Time_Interval() * 60L * 60L * 24L);
		}
		else if (oLocMonRule.getRealert_Time_UOM().equals("HR"))
		{
			offsetinSeconds = (oLocMonRule.getRealert_Time_Interval() * 60L * 60L);
		}
		else if (oLocMonRule.getRealert_Time_UOM().equals("MIN"))
		{
			offsetinSeconds = (oLocMonRule.getRealert_Time_Interval() * 60L);
		}
		else if (oLocMonRule.getRealert_Time_UOM().equals("SEC"))
		{
			offsetinSeconds = (oLocMonRule.getRealert_Time_Interval());
		}
		oAlert.setNext_Alert_Ts(YTimestamp.newTimestamp(oOldTimestamp, offsetinSeconds));
		// A record built by getAlertRecord is inserted; one read from the database is updated.
		if (oAlert.isNewRecord())
			oAlert.insert();
		else
			oAlert.update();
	}

	private boolean isAlerted(WMSAlertableObject oAlertable, int iRecursiveCount)
	{
		try
		{
			// An existing record whose next alert time has not yet passed returns false without
			// saving; a new record, or one past its time, is saved by logAudit and returns true.
			YFS_Locn_Monitor_Alert oLocnMonitorAlert = getAlertRecord(oAlertable);
			YFCDate now = getContext().getDBDate();
			if (cat.isDebugEnabled())
				cat.debug("current Time  is---" + now.getDateTimeString(getContext().getYFCLocale()));
			if (!oLocnMonitorAlert.isNewRecord())
			{
				if (!YFCDateUtils.GT(now, oLocnMonitorAlert.getNext_Alert_Ts(), true))
					return false;
			}
			logAudit(oLocnMonitorAlert);
			return true;
		}
		catch (YFCDBException ex)
		{
			// Database failures with code YFC0001 are retried by recursion; counts 0 through 11
			// give at most twelve attempts before the exception is rethrown. Any other code is
			// rethrown at once.
			if (iRecursiveCount > 10)
				throw ex;
			String errorCode = ex.getLastErrorCode();
			if (YFCCommon.equals(errorCode, "YFC0001"))
			{
				return isAlerted(oAlertable, ++iRecursiveCount);
			}
			else
				throw ex;
		}
	}

	protected WMSInventoryAlert(YFSContext oEnv, String nodeKey, String monitorRuleId, String alertId)
	{
		// The node key and rule id are set before loadMonitorRule because its query reads both.
		setContext(oEnv);
		setAlertId(alertId);
		setMonitorRuleId(monitorRuleId);
		setNodeKey(nodeKey);
		loadMonitorRule();
	}

	public String getAlertId()
	{
		return alertId;
	}

	public YFSContext getContext()
	{
		return context;
	}

	public String getMonitorRuleId()
	{
		return monitorRuleId;
	}

	public String getNodeKey()
	{
		return nodeKey;
	}

	private void setAlertId(String alertId)
	{
		this.alertId = alertId;
	}

	private void setMonitorRuleId(String monitorRuleId)
	{
		this.monitorRuleId = monitorRuleId;
	}

	public void setContext(YFSContext context)
	{
		this.context = context;
	}

	public void setMonitorRule(YFS_Locn_Monitor_Rule oMonRule)
	{
		monitorRule = oMonRule;
	}

	public YFS_Locn_Monitor_Rule getMonitorRule()
	{
		return monitorRule;
	}

	public void setNodeKey(String nodeKey)
	{
		this.nodeKey = nodeKey;
	}

	public YFS_Ship_Node getNode()
	{
		// Read once from the database by the node key and kept for later calls.
		if (node == null)
			node = YFS_Ship_NodeDBHome.getInstance().selectWithPK(getContext(), getNodeKey());
		return node;
	}

	public YFCLocale getNodeLocale()
	{
		YFS_Ship_Node oNode = getNode();
		YFCLocale oNodeLocale = YFCLocale.getYFCLocale(oNode.getLocalecode());
		return oNodeLocale;
	}

	/**
	 * Builds an inventory key either from the SKU dedication or, when that is null, from the input
	 * struct, then resolves it through the item classification bridge. Each of the rule's three
	 * classifications is compared only when the rule sets it, and all set ones must match. For
	 * example, a rule with classification 1 set to A fails an item that resolves to B. A rule that
	 * sets none returns true.
	 */
	protected boolean checkForItemClass(YFS_SKU_Dedication oSKUDed, WMSInventoryStruct oInPutStruct)
	{
		boolean isAppropItemClass = true;
		String sItemClass = null;
		WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
		if (oSKUDed != null)
		{
			oInvStruct.sShipNode = oSKUDed.getEnterprise_Code();
			oInvStruct.sItemId = oSKUDed.getItem_Id();
			oInvStruct.sProductClass = oSKUDed.getProduct_Class();
			oInvStruct.sUOM = oSKUDed.getUom();
			// The organization whose code equals the dedication's enterprise code supplies the
			// inventory organization; when none is found that field stays unset.
			PLTQueryBuilder oPLTQB = getPLTQBForOrg(oSKUDed);
			YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(getContext(), oPLTQB);
			if (oOrg != null)
			{
				oInvStruct.sInventoryOrgCode = oOrg.getInventory_Organization_Code();
			}
		}
		else
		{
			oInvStruct.sShipNode = oInPutStruct.sShipNode;
			oInvStruct.sItemId = oInPutStruct.sItemId;
			oInvStruct.sProductClass = oInPutStruct.sProductClass;
			oInvStruct.sUOM = oInPutStruct.sUOM;
			oInvStruct.sInventoryOrgCode = oInPutStruct.sInventoryOrgCode;
		}
		WMSItemClassificationBridge oBridge = new WMSItemClassificationBridge(getContext());
		if (!YFCObject.isVoid(getMonitorRule().getItem_Classification_1()))
		{
			sItemClass = oBridge.getItemClassificationCode(oInvStruct, "LOCNINVMONITOR1");
			isAppropItemClass = isAppropItemClass && YFCObject.equals(sItemClass, getMonitorRule().getItem_Classification_1());
			if (cat.isDebugEnabled())
			{
				cat.debug("sItemClass_1:-" + sItemClass);
				cat.debug("getItem_Classification_1:-" + getMonitorRule().getItem_Classification_1());
			}
		}
		if (!YFCObject.isVoid(getMonitorRule().getItem_Classification_2()))
		{
			sItemClass = oBridge.getItemClassificationCode(oInvStruct, "LOCNINVMONITOR2");
			isAppropItemClass = isAppropItemClass && YFCObject.equals(sItemClass, getMonitorRule().getItem_Classification_2());
			if (cat.isDebugEnabled())
			{
				cat.debug("sItemClass_2:-" + sItemClass);
				cat.debug("getItem_Classification_2:-" + getMonitorRule().getItem_Classification_2());
			}
		}
		if (!YFCObject.isVoid(getMonitorRule().getItem_Classification_3()))
		{
			sItemClass = oBridge.getItemClassificationCode(oInvStruct, "LOCNINVMONITOR3");
			isAppropItemClass = isAppropItemClass && YFCObject.equals(sItemClass, getMonitorRule().getItem_Classification_3());
			if (cat.isDebugEnabled())
			{
				cat.debug("sItemClass_3:-" + sItemClass);
				cat.debug("getItem_Classification_3:-" + getMonitorRule().getItem_Classification_3());
			}
		}
		return isAppropItemClass;
	}

	PLTQueryBuilder getPLTQBForOrg(YFS_SKU_Dedication oSKUDed)
	{
		PLTQueryBuilder oPLTQB = new PLTQueryBuilder();
		oPLTQB.appendString("ORGANIZATION_CODE", "=", oSKUDed.getEnterprise_Code());
		return oPLTQB;
	}
}
