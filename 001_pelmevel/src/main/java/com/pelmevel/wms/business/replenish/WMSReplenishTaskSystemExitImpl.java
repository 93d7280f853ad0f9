/*
 * Configures replenishment task handling through three methods. getMap returns a static table that
 * maps each modification type key to an array of codes. validateCreateTask rejects a task that has
 * no source location. getOrderByClauseToCreateBatch builds the column list that orders tasks when
 * batches are created. The table is filled once when the class loads and is shared by all
 * instances.
 */
package com.pelmevel.wms.business.replenish;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Batch_Rule;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.task.WMSDefaultTaskManagementSystemExit;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Map;

public class WMSReplenishTaskSystemExitImpl extends
		WMSDefaultTaskManagementSystemExit {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSReplenishTaskSystemExitImpl.class);
	/**
	 * Filled by the static block below and never reassigned; a get on an unlisted key returns
	 * null.
	 */
	private static Map modTypeMap = null;
	static {
		modTypeMap = new HashMap();
		modTypeMap.put("INVENTORY_STATUS",
				new String[] { "1100", "1400", "1200" });
		modTypeMap.put("LPN", new String[] { "1100", "1400", "1200" });
		modTypeMap.put("TAG_NO", new String[] { "1100", "1400", "1200" });
		modTypeMap.put("SOURCE_LOCATION",
				new String[] { "1100", "1400", "1200" });
		modTypeMap.put("TARGET_LOCATION", new String[] { "1100", "1400",
				"1200", "1300" });
		modTypeMap.put("EQUIPMENT_ID", new String[] { "1100", "1400", "1200" });
		modTypeMap.put("SERIAL_NO", new String[] { "1100", "1400", "1200" });
		// USER, PRIORITY, CANCEL and CANCEL_QUANTITY are the only keys in this table that include
		// 1050.
		modTypeMap.put("USER", new String[] { "1050", "1100", "1400", "1200" });
		modTypeMap
				.put("PRIORITY", new String[] { "1050", "1100", "1400", "1200" });
		modTypeMap.put("HOLD", new String[] { "1100", "1200" });
		modTypeMap.put("RELEASE_HOLD", new String[] { "1400" });
		modTypeMap.put("CANCEL", new String[] { "1050", "1100", "1200", "1300" });
		modTypeMap.put("CANCEL_QUANTITY",
				new String[] { "1050", "1100", "1200", "1300" });
		modTypeMap.put("OTHERS", new String[] { "1100", "1400", "1200", "1300" });
		modTypeMap.put("REGISTER_IN_PROGRESS", new String[] { "1100", "1200" });
		modTypeMap.put("REGISTER_COMPLETE", new String[] { "1100", "1200",
				"1300", "1400" });
		modTypeMap.put("CREATE_BATCH", new String[] { "1100", "1400" });
		modTypeMap.put("ACCEPT_TASK", new String[] { "1100" });
		modTypeMap.put("REJECT_TASK", new String[] { "1100", "1200" });
		modTypeMap.put("DEPENDENCY_HOLD", new String[] { "1100", "1400" });
		modTypeMap.put("RELEASE_DEPENDENCY_HOLD", new String[] { "1400" });
	}

	/**
	 * The context is not used; every call returns the same shared map, so any change a caller
	 * makes is seen by all callers.
	 */
	public Map getMap(YFSContext oEnv) {
		return modTypeMap;
	}

	/**
	 * A source location id that YFCCommon.isVoid treats as void stops creation with a
	 * YFCException; any other task passes unchanged.
	 */
	public void validateCreateTask(YFSContext oEnv, YFS_Task oTask) {

		if (YFCCommon.isVoid(oTask.getSource_Location_Id())) {
			YFCException ex = new YFCException("Source Location is mandatory");
			throw ex;
		}

	}

	/**
	 * Returns a column list with a leading space and no ORDER BY keyword; a null rule gives only
	 * organization, wave and target sort sequence. Example: a primary reference and a do-not-split
	 * attribute that resolve to columns A and B give "
	 * YFS_TASK.ORGANIZATION_CODE,YFS_TASK.WAVE_NO, YFS_TASK.TARGET_SORT_SEQUENCE
	 * ,YFS_TASK.A,YFS_TASK.B".
	 */
	public String getOrderByClauseToCreateBatch(YFS_Batch_Rule oBatchRule) {
		StringBuffer sOrderBy = new StringBuffer();
		sOrderBy
				.append(" YFS_TASK.ORGANIZATION_CODE,YFS_TASK.WAVE_NO, YFS_TASK.TARGET_SORT_SEQUENCE ");
		if (oBatchRule != null) {
			if (!YFCCommon.isVoid(oBatchRule.getPrimary_Batch_Reference())) {
				cat.debug("Batch Referefence:"
						+ oBatchRule.getPrimary_Batch_Reference());
				// An attribute name that the task DB home does not know is skipped silently. The
				// appended column name comes from that home, not from the rule text.
				if (YFS_TaskDBHome.getInstance().getAttribute(
						oBatchRule.getPrimary_Batch_Reference()) != null) {
					sOrderBy.append(",YFS_TASK.");
					sOrderBy.append(YFS_TaskDBHome.getInstance().getAttribute(
							oBatchRule.getPrimary_Batch_Reference())
							.getColumnName());
				}

			}
			// This early return skips the final debug log of the clause.
			if (YFCCommon.isVoid(oBatchRule.getDo_Not_Split_Attribute())) {
				return sOrderBy.toString();
			} else {
				String sDoNotSplitAttribute = oBatchRule
						.getDo_Not_Split_Attribute();
				if (YFS_TaskDBHome.getInstance().getAttribute(
						sDoNotSplitAttribute) != null) {
					String sColumnName = YFS_TaskDBHome.getInstance().getAttribute(
							sDoNotSplitAttribute).getColumnName();
					sOrderBy.append(",YFS_TASK.");
					sOrderBy.append(sColumnName);
				}
			}
		}

		cat.debug("OrderBy:" + sOrderBy);
		return sOrderBy.toString();
	}

}
