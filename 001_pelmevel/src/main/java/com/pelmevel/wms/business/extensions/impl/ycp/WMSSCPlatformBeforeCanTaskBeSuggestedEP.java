/*
 * Decides whether a task may be suggested while a physical count may be running. It first marks
 * the task as allowed, then looks up the ship node whose code equals the task's organization code.
 * Only when that node exists and does not permit inventory operations during a count does it ask
 * WMSPhysicalCountPlanUtil whether the task's activity group can be performed for the enterprise.
 * A negative answer turns the struct's proceed flag off.
 */
package com.pelmevel.wms.business.extensions.impl.ycp;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPTaskSchedulerInputStruct;
import com.pelmevel.wms.util.WMSPhysicalCountPlanUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 *	EP to check whether a task can be suggested while a Physical Count is in progress
 */

public class WMSSCPlatformBeforeCanTaskBeSuggestedEP implements YCPExtension {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSSCPlatformBeforeGetNextTaskListEP.class);
	
    public void contribute(YFSContext oEnv, String extensionPoint, Object context){
		canTaskBeSuggested(oEnv, (YCPTaskSchedulerInputStruct) context);
	}
	
	public void canTaskBeSuggested(YFSContext oEnv, YCPTaskSchedulerInputStruct oStruct){
		cat.verbose("******************* in canTaskBeSuggested");
		// Defaulting to true means a void task, a missing ship node or a node flagged "Y" all
		// leave the task suggestable.
		oStruct.setCanProceed(true);
		YFS_Task oTask = oStruct.getTask();
		if(!YFCObject.isVoid(oTask)){
			String sEnterpriseCode = oTask.getEnterprise_Key();
			String sActivityGroup = oTask.getActivity_Group_Id();

			PLTQueryBuilder sWhere = getQueryBuilderForShipNode(oTask);
			YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithWhere(oEnv,sWhere);
			
			// Any value other than "Y" counts as not allowing inventory operations during a
			// physical count.
			if((!YFCObject.isVoid(oShipNode)) && (!YFCObject.equals(oShipNode.getAllow_Inv_Ops_While_Phy_Cnt(),"Y"))){
				WMSPhysicalCountPlanUtil oPCUtil = new WMSPhysicalCountPlanUtil();
				if (!oPCUtil.canActivityBePerformed(oEnv, sActivityGroup, sEnterpriseCode, oTask)){
					oStruct.setCanProceed(false);
				}
			}
		}
	}


	PLTQueryBuilder getQueryBuilderForShipNode(YFS_Task oTask){
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		// The task's organization code is matched against SHIP_NODE, so the organization is looked
		// up as the ship node.
		bldr.appendString("SHIP_NODE","=",oTask.getOrganization_Code());
		return bldr;
	}
}
