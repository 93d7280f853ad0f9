/*
 * Deletes active auto user constraints when no task in status 2000, 1200 or 9000 still refers to
 * their batch, shipment, wave, count request or move request. contribute takes the exec root
 * element from the struct, and removeAllInactiveAutoUserConstraints loads constraints with
 * ACTIVE_FLAG Y, narrowed by the root's OrganizationCode when it has one. getPrimaryRefKeysSet
 * reduces each constraint to a "column|value" key. canRemoveAutoUserConstraint splits that key
 * again and counts matching tasks, scoped by organization code or else by the organizations of the
 * ship nodes in the root's AgentCriteriaGroup. Each deletion happens inside the loop as soon as
 * its own check passes.
 */
package com.pelmevel.wms.business.extensions.impl.ycp;

import com.pelmevel.shared.dbclasses.YFS_Auto_User_ConstraintsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Auto_User_Constraints;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPRemoveAutoUserConstraintStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WMSSCPlatformRemoveAutoUserConstraintEP implements YCPExtension {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSSCPlatformRemoveAutoUserConstraintEP.class);

	public  WMSSCPlatformRemoveAutoUserConstraintEP() {
	}

	public void contribute(YFSContext oCtx, String extensionPoint,
			Object removeAutoUserConstraintStruct) {
		// The framework must pass a YCPRemoveAutoUserConstraintStruct here; any other object makes
		// this cast throw ClassCastException.
		YFCElement execRoot = ((YCPRemoveAutoUserConstraintStruct) removeAutoUserConstraintStruct)
				.getExecRoot();
		removeAllInactiveAutoUserConstraints(oCtx, execRoot);
	}

	/**
	 * Loads the active auto user constraints, limited to the given Org Code
	 * when one is passed, and removes those that no longer have open tasks.
	 * 
	 * @param ctx
	 * @param execRoot
	 */
	private void removeAllInactiveAutoUserConstraints(YFSContext ctx,
			YFCElement execRoot) {
		cat.beginTimer("deleteAutoUserConstraints");
		String orgCode = execRoot.getAttribute("OrganizationCode");
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ACTIVE_FLAG", "=",
				"Y");
		// When OrganizationCode is void, no organization filter is added, so active constraints of
		// every organization are examined.
		if (!YFCObject.isVoid(orgCode)) {
			builder.appendAND().appendString("ORGANIZATION_CODE",
					"=", orgCode);
		}
		cat.debug(" EP::: Query for auto user: $$ "
				+ builder.getReadableWhereClause());
		// Integer.MAX_VALUE as the row limit loads every matching constraint into one list before
		// any is checked.
		List constList = YFS_Auto_User_ConstraintsDBHome.getInstance()
				.listWithWhere(ctx, builder, Integer.MAX_VALUE);
		getPrimaryRefKeysSet(ctx, constList, execRoot);
		cat.endTimer("deleteAutoUserConstraints");
	}

	/**
	 * Builds a "column|value" key from the first reference set on each
	 * constraint and deletes the constraint if no open task refers to it.
	 * 
	 * @param ctx
	 * @param constList
	 * @param execRoot
	 */
	private void getPrimaryRefKeysSet(YFSContext ctx, List constList,
			YFCElement execRoot) {
		for (Iterator j = constList.iterator(); j.hasNext();) {
			String sColName = "";
			String sColValue = "";
			YFS_Auto_User_Constraints oConstraint = (YFS_Auto_User_Constraints) j
					.next();
			// The first non-void reference wins, in the order BatchNo, ShipmentNo, WaveNo,
			// CountRequestNo, MoveRequestNo. For example, a constraint holding both WaveNo W1 and
			// CountRequestNo C1 yields the wave column name, "|" and W1. Column names come from
			// the DB home's attribute metadata, not from the XML names.
			if (!YFCObject.isVoid(oConstraint.getValue("BatchNo"))) {
				sColName = YFS_Auto_User_ConstraintsDBHome.getInstance()
						.getAttribute("BatchNo").getColumnName();
				sColValue = (String) oConstraint.getValue("BatchNo");
			} else if (!YFCObject.isVoid(oConstraint
					.getAttrForXMLName("ShipmentNo"))) {
				sColName = YFS_Auto_User_ConstraintsDBHome.getInstance()
						.getAttribute("ShipmentNo").getColumnName();
				sColValue = (String) oConstraint.getValue("ShipmentNo");
			} else if (!YFCObject.isVoid(oConstraint.getValue("WaveNo"))) {
				sColName = YFS_Auto_User_ConstraintsDBHome.getInstance()
						.getAttribute("WaveNo").getColumnName();
				sColValue = (String) oConstraint.getValue("WaveNo");
			} else if (!YFCObject.isVoid(oConstraint.getValue("CountRequestNo"))) {
				sColName = YFS_Auto_User_ConstraintsDBHome.getInstance()
						.getAttribute("CountRequestNo").getColumnName();
				sColValue = (String) oConstraint.getValue("CountRequestNo");
			} else if (!YFCObject.isVoid(oConstraint
					.getAttrForXMLName("MoveRequestNo"))) {
				sColName = YFS_Auto_User_ConstraintsDBHome.getInstance()
						.getAttribute("MoveRequestNo").getColumnName();
				sColValue = (String) oConstraint.getValue("MoveRequestNo");
			}
			// If none of the five references is set, both parts stay empty and the key is just the
			// separator.
			String sKey = sColName + "|" + sColValue;

			// Each constraint is checked with its own task count and deleted on the spot; no list
			// of keys is collected first.
			if (canRemoveAutoUserConstraint(ctx, sKey, execRoot)) {
				cat.debug("deleteAutoUserConstraint for key" + sKey);
				oConstraint.delete();
			}
		}

	}

	/**
	 * Counts the tasks in status 2000, 1200 or 9000 for the given constraint;
	 * the constraint can be removed when there are none.
	 * 
	 * @param sKey
	 */
	private boolean canRemoveAutoUserConstraint(YFSContext ctx, String sKey,
			YFCElement execRoot) {
		// Get the criteria separated by |
		int indexOfSeperator = sKey.indexOf("|");
		// Only the first "|" separates the parts, so a value that itself contains "|" stays whole:
		// "WAVE_NO|W|1" gives column WAVE_NO and value "W|1".
		String sColName = sKey.substring(0, indexOfSeperator);
		String sColValue = sKey.substring(indexOfSeperator + 1);
		String orgCode = execRoot.getAttribute("OrganizationCode");
		String agentCriteria = execRoot.getAttribute("AgentCriteriaGroup");
		PLTQueryBuilder builder = new PLTQueryBuilder();
		// OrganizationCode takes precedence, and AgentCriteriaGroup is consulted only when it is
		// void. With both void, tasks are counted across all organizations.
		if (!YFCCommon.isVoid(orgCode)) {
			builder.appendString("ORGANIZATION_CODE", "=",
					orgCode).appendAND();
		} else if (!YFCCommon.isVoid(agentCriteria)) {
			// get the Shipnode list
			PLTQueryBuilder agentCriteriaBuilder = new PLTQueryBuilder();
			agentCriteriaBuilder.appendString("AGENT_CRITERIA_GROUP",
					"=", agentCriteria);
			// Every ship node in the agent criteria group contributes its node organization code
			// to the IN list; codes repeated across nodes are added more than once.
			List nodeList = YFS_Ship_NodeDBHome.getInstance().listWithWhere(
					ctx, agentCriteriaBuilder, Integer.MAX_VALUE);
			List orgCodeList = new ArrayList();

			// When the group matches no ship node, no organization condition is appended and the
			// count spans all organizations.
			if (!YFCCommon.isVoid(nodeList) && nodeList.size() > 0) {
				for (int i = 0; i < nodeList.size(); i++) {
					YFS_Ship_Node node = (YFS_Ship_Node) nodeList.get(i);
					orgCodeList.add(node.getNode_Org_Code());
				}
				builder.appendStringForIN(
						"ORGANIZATION_CODE",
						(String[]) (orgCodeList
								.toArray(new String[orgCodeList.size()]))).appendAND();
			}
		}
		// The trailing appendAND after any organization condition joins it to this clause, giving
		// for example ORGANIZATION_CODE = X AND <column> = <value> AND TASK_STATUS IN (2000, 1200,
		// 9000).
		builder.appendString(sColName, "=",
				sColValue).appendAND().appendStringForIN("TASK_STATUS",
				new String[] { "2000",
						"1200",
						"9000" });
		cat
				.debug(" EP:::ReOpenTaskAgent.executeJob whereClause : "
						+ builder.getReadableWhereClause());
		List tasks = new ArrayList();
		// countWithWhere returns only a count, without loading task rows; any positive count keeps
		// the constraint.
		int taskListSize = YFS_TaskDBHome.getInstance().countWithWhere(ctx,
				builder);
		if (tasks != null && taskListSize > 0) {
			return false;
		}
		return true;
	}
}
