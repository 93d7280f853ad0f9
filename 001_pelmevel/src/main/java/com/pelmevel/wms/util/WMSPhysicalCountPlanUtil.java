/*
 * Decides whether warehouse activities of an activity group may run while physical count plans are
 * Open or In Progress, and checks whether a task's type is set to pack while pick.
 * canActivityBePerformed finds the count categories linked to the group. For each category it
 * walks the enterprise's Open and In Progress plans and looks up each plan's activity row for that
 * category; the first plan that blocks makes it return false. getCanActivitybePerformed wraps that
 * check in an ActivityGroupInfo document. Each package-level getWhereFor method appends conditions
 * to the PLTQueryBuilder passed in and returns it for the DB home lookups.
 */
package com.pelmevel.wms.util;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Phy_Cnt_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Phy_Cnt_PlanDBHome;
import com.pelmevel.shared.dbclasses.YFS_Phy_Cnt_Plan_ActDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Phy_Cnt_Category;
import com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan;
import com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan_Act;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.extensions.impl.ysc.WMSSCPlatformBeforeAcceptTasksEP;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;
import java.util.List;

public class WMSPhysicalCountPlanUtil {

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSSCPlatformBeforeAcceptTasksEP.class);

    /**
     * Builds an ActivityGroupInfo document telling whether the ActivityGroup
     * passed in the input can be performed for its EnterpriseCode.
     *
     * <ActivityGroupInfo EnterpriseCode="" ActivityGroup=""
     * CanActivityBePerformed="YES|NO">
     */
    public YFCDocument getCanActivitybePerformed(YFSContext ctx, YFCDocument inDoc) {
        YFCElement inElem = inDoc.getDocumentElement();
        // Defaults to NO, and only a true result from the check turns it into YES.
        String sCanActivitybeperformed = "NO";
        YFCDocument oDoc = YFCDocument.createDocument("ActivityGroupInfo");

        // Without an ActivityGroup the returned document is a bare ActivityGroupInfo root with
        // none of the three attributes.
        if (YFCObject.isVoid(inElem.getAttribute("ActivityGroup"))) {
            cat.debug("ActivityGroup not passed");
        } else {

            String activityGroup = inElem.getAttribute("ActivityGroup");
            // A missing EnterpriseCode is passed on as an empty string and echoed back as such.
            String enterpriseCode = "";
            if (!YFCObject.isVoid(inElem.getAttribute("EnterpriseCode"))) {
                enterpriseCode = inElem.getAttribute("EnterpriseCode");
            }
            WMSPhysicalCountPlanUtil oPCUtil = new WMSPhysicalCountPlanUtil();
            YFS_Task oTask = null;
            // The task here is always null, so isPhysicalCountTask is false and even a COUNT group
            // gets NO wherever a plan blocks it.
            boolean canBePerformed = oPCUtil.canActivityBePerformed(ctx, activityGroup, enterpriseCode, oTask);
            if (canBePerformed) {
                sCanActivitybeperformed = "YES";
            }

            YFCElement oElement = oDoc.getDocumentElement();
            oElement.setAttribute("EnterpriseCode", enterpriseCode);
            oElement.setAttribute("ActivityGroup", activityGroup);
            oElement.setAttribute("CanActivityBePerformed", sCanActivitybeperformed);
        }
        return oDoc;
    }

    /**
     * API to determine whether the given activity group can be performed for this
     * enterprise
     */
    public boolean canActivityBePerformed(YFSContext oEnv, String activityGroup, String enterpriseCode) {
        // This runs the same check with no task, so a COUNT activity gets no exemption from a
        // blocking plan.
        return canActivityBePerformed(oEnv, activityGroup, enterpriseCode, null);
    }

    /**
     * Returns true unless some plan blocks. Example: an Open plan starts in 10 hours, and its
     * activity row for the category has duration 1 with UOM "1100" (86400 seconds). The cutoff is
     * then 24 hours before the start, so now is already past it, and the call returns false unless
     * the group is COUNT and oTask is a PHYSICAL-COUNT task.
     */
    public boolean canActivityBePerformed(YFSContext oEnv, String activityGroup, String enterpriseCode,
                                          YFS_Task oTask) {
        // Get the Categories associated with the activityGroup
        PLTQueryBuilder builderActCode = new PLTQueryBuilder(false);
        // Lists only the categories joined to this activity group through YFS_PHY_CNT_CAT_ACT_GRP,
        // with no row limit.
        getWhereForPhyCountPlan(builderActCode, activityGroup);
        List phyCntCategoryList =
            YFS_Phy_Cnt_CategoryDBHome.getInstance().listWithWhere(oEnv, builderActCode, Integer.MAX_VALUE);
        // With no category linked to the group, no plan can restrict it, so the answer is true
        // without reading any plans.
        if (YFCObject.isVoid(phyCntCategoryList) && phyCntCategoryList.size() == 0) {
            cat.debug(" No category found for activity " + activityGroup + " and hence returning true ");
            return true;
        }
        Iterator oIter = phyCntCategoryList.iterator();
        while (oIter.hasNext()) {
            YFS_Phy_Cnt_Category oPhyCountCategory = (YFS_Phy_Cnt_Category) oIter.next();
            String sCategory = oPhyCountCategory.getPC_Category_Name();
            PLTQueryBuilder builderPhy = new PLTQueryBuilder();
            // The plan query depends only on the enterprise, so every category reads the same set
            // of Open and In Progress plans.
            builderPhy = getWhereForPhyCntPlns(builderPhy, oEnv, enterpriseCode);
            List openPlans = YFS_Phy_Cnt_PlanDBHome.getInstance().listWithWhere(oEnv, builderPhy, Integer.MAX_VALUE);

            Iterator i = openPlans.iterator();
            while (i.hasNext()) {
                YFS_Phy_Cnt_Plan oPhyCountPlan = (YFS_Phy_Cnt_Plan) i.next();

                // The statuses must match exactly; getWhereForPhyCntPlns returns only these two.
                boolean isOpenPlan = YFCObject.equals("Open", oPhyCountPlan.getStatus());
                boolean isInProgress = YFCObject.equals("In Progress", oPhyCountPlan.getStatus());

                PLTQueryBuilder builderPCP = new PLTQueryBuilder();
                // Looks up the plan-activity row for this plan key and the current category name.
                getWhereForPhyCntPlan(builderPCP, sCategory, oPhyCountPlan);

                YFS_Phy_Cnt_Plan_Act oPhyCntPlanAct =
                    YFS_Phy_Cnt_Plan_ActDBHome.getInstance().selectWithWhere(oEnv, builderPCP);
                YTimestamp startOfPhyCountPlan = oPhyCountPlan.getPhysical_Count_Start_Date();

                // The current time is taken fresh for each plan.
                YTimestamp now = YTimestamp.newTimestamp(System.currentTimeMillis());
                if (isOpenPlan) {
                    // An Open plan with no activity row for this category does not restrict it.
                    if (YFCObject.isNull(oPhyCntPlanAct)) {
                        continue;
                    }
                    double actDuration = oPhyCntPlanAct.getPhysical_Count_Category_Duration();
                    String actDurationUOM = oPhyCntPlanAct.getCategory_Duration_Uom();
                    // A non-positive duration never blocks. With a positive duration but a UOM
                    // other than "1100" or "1200" the seconds come out 0, so the cutoff is the
                    // plan start itself.
                    if (actDuration > 0) {
                        double numberOfSecondsInActDuration = getNumberOfSecondsInTimeUnitAndUOM(actDuration, actDurationUOM);
                        // The activity is disabled from the category duration before the plan start onwards
                        YTimestamp timeFromWhichActivityToBeDisabled =
                            YTimestamp.newTimestamp(startOfPhyCountPlan, (-1L * (long) numberOfSecondsInActDuration));
                        // The cutoff moment itself counts as blocked; before it this plan has no
                        // effect.
                        if (now.after(timeFromWhichActivityToBeDisabled) || now.equals(timeFromWhichActivityToBeDisabled)) {
                            // Only a COUNT group backed by a PHYSICAL-COUNT count request passes;
                            // any other group, or COUNT without such a task, is refused.
                            if (!YFCObject.equals("COUNT", activityGroup) || !isPhysicalCountTask(oEnv, oTask)) {
                                cat.debug("Physical Count Plan does not allow activities belonging to ActivityGroup : " +
                                          activityGroup);
                                return false;
                            }
                        }
                    }
                } else if (isInProgress) {
                    PLTQueryBuilder builder = new PLTQueryBuilder();
                    builder = getWhereForShipNode(builder, oPhyCountPlan);
                    // The ship node is matched on SHIP_NODE against the plan's node key.
                    YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithWhere(oEnv, builder);
                    if (!YFCObject.isVoid(oShipNode) &&
                        YFCObject.equals(oShipNode.getAllow_Inv_Ops_While_Phy_Cnt(), "Y")) {
                        // A node that allows inventory operations during counts ends the whole
                        // check with true at once, without looking at the remaining plans or
                        // categories.
                        return true;
                    }
                    if (!YFCObject.equals("COUNT", activityGroup) || !isPhysicalCountTask(oEnv, oTask)) {
                        cat.debug("Physical Count is inprogress. Cannot perform activities belonging to ActivityGroup :" +
                                  activityGroup);
                        return false;
                    }
                }
            }
        }
        // Reached only when no plan in any category blocked the activity.
        return true;
    }

    /**
     * Keeps plans that are Open or In Progress. When enterpriseCode is not null and its
     * organization row exists, it also keeps only plans whose ENTERPRISE_CODE equals that
     * organization's inventory organization code or is null. If no organization row is found, the
     * enterprise filter is left off and plans of every enterprise are returned.
     */
    PLTQueryBuilder getWhereForPhyCntPlns(PLTQueryBuilder builder, YFSContext env, String enterpriseCode) {
        builder.appendOpenParenthesis();
        builder.appendString("STATUS", "=", "Open");
        builder.appendOR();
        builder.appendString("STATUS", "=", "In Progress");
        builder.appendCloseParenthesis();
        if (!YFCObject.isNull(enterpriseCode)) {
            YFS_Organization oOrg =
                YFS_OrganizationDBHome.getInstance().selectWithWhere(env, getWhereForOrg(new PLTQueryBuilder(), enterpriseCode));
            if (oOrg != null) {
                builder.appendAND();
                builder.appendOpenParenthesis();
                builder.appendString("ENTERPRISE_CODE", "=",
                                     oOrg.getInventory_Organization_Code());
                builder.appendOR();
                builder.append("ENTERPRISE_CODE IS NULL");
                builder.appendCloseParenthesis();
            }
        }
        return builder;
    }

    PLTQueryBuilder getWhereForPhyCountPlan(PLTQueryBuilder builder, String activityGroup) {
        // The leading comma adds YFS_PHY_CNT_CAT_ACT_GRP as a second table beside
        // YFS_PHY_CNT_CATEGORY, and the first condition joins the two on the category key.
        builder.append(", YFS_PHY_CNT_CAT_ACT_GRP ");
        builder.appendWHERE();
        builder.append(" YFS_PHY_CNT_CATEGORY.PHY_CNT_CATEGORY_KEY = YFS_PHY_CNT_CAT_ACT_GRP.PHY_CNT_CATEGORY_KEY ");
        builder.appendAND();
        builder.appendString("YFS_PHY_CNT_CAT_ACT_GRP.ACTIVITY_GROUP", "=", activityGroup);
        return builder;
    }

    PLTQueryBuilder getWhereForOrg(PLTQueryBuilder builder, String enterpriseCode) {
        // Matches the organization row whose ORGANIZATION_CODE equals the enterprise code given.
        builder.appendString("ORGANIZATION_CODE", "=", enterpriseCode);
        return builder;
    }

    PLTQueryBuilder getWhereForPhyCntPlan(PLTQueryBuilder builder, String sCategory, YFS_Phy_Cnt_Plan oPhyCountPlan) {
        builder.appendString("PHY_CNT_PLAN_KEY", "=", oPhyCountPlan.getPhy_Cnt_Plan_Key());
        builder.appendAND();
        // CATEGORY is matched against the category name, not its key.
        builder.appendString("CATEGORY", "=", sCategory);
        return builder;
    }

    PLTQueryBuilder getWhereForShipNode(PLTQueryBuilder builder, YFS_Phy_Cnt_Plan phyCountPlan) {
        builder.appendString("SHIP_NODE", "=", phyCountPlan.getNode_Key());
        return builder;
    }

    /**
     * Returns true only for a task whose count request has request type PHYSICAL-COUNT; a null
     * task, or a task with no count request, gives false.
     */
    private boolean isPhysicalCountTask(YFSContext env, YFS_Task task) {
        if (!YFCObject.isVoid(task)) {
            YFS_Count_Request oCountRequest = task.getCount_Request();
            if (!YFCObject.isVoid(oCountRequest) &&
                YFCObject.equals("PHYSICAL-COUNT", oCountRequest.getRequest_Type())) {
                return true;
            }
        }
        return false;
    }

    // "1100" is days, "1200" is hours; any other UOM gives 0 seconds
    private double getNumberOfSecondsInTimeUnitAndUOM(double timeUnit, String timeUnitUOM) {
        // Worked values: 2 with "1100" gives 2*86400 = 172800 seconds, and 3 with "1200" gives
        // 3*3600 = 10800 seconds.
        if (timeUnit <= 0) {
            return 0;
        }
        double seconds = 0;
        if (YFCObject.equals(timeUnitUOM, "1100")) {
            seconds = timeUnit * 24 * 60 * 60;
        } else if (YFCObject.equals(timeUnitUOM, "1200")) {
            seconds = timeUnit * 60 * 60;
        }
        return seconds;
    }

    /**
     * Reads the task type row for the task's type and organization, and returns true only when its
     * Pack_While_Pick flag is "Y". A null task, a missing type row or any other flag value gives
     * false.
     */
    public boolean isPackWhilePickTask(YFSContext oEnv, YFS_Task oTask) {
        if (YFCObject.isVoid(oTask)) {
            return false;
        }
        String sTaskType = oTask.getTask_Type();
        String sOrgCode = oTask.getOrganization_Code();

        PLTQueryBuilder builder = new PLTQueryBuilder();
        getWhereForTask(builder, sTaskType, sOrgCode);
        YFS_Task_Type oTaskType = YFS_Task_TypeDBHome.getInstance().selectWithWhere(oEnv, builder);
        if (YFCObject.isNull(oTaskType)) {
            return false;
        }
        String sPackWhilePick = oTaskType.getPack_While_Pick();
        if (YFCObject.equals("Y", sPackWhilePick)) {
            return true;
        }
        return false;
    }

    PLTQueryBuilder getWhereForTask(PLTQueryBuilder builder, String taskType, String orgCode) {
        // Task types are looked up by both type and organization code, so the same type can differ
        // between organizations.
        builder.appendString("TASK_TYPE", "=", taskType);
        builder.appendAND();
        builder.appendString("ORGANIZATION_CODE", "=", orgCode);
        return builder;
    }
}
