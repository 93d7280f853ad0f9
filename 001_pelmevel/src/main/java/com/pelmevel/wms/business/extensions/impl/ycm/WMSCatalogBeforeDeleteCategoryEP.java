/*
 * Blocks deletion of a catalog category while any warehouse configuration record still refers to
 * it. contribute casts the context to the category, and validateDelete builds three where clauses
 * from its id. Each clause matches the id in any of three classification columns. validateDelete
 * then queries nine configuration tables in turn and throws YCM0076 at the first table that
 * returns a row. Three builders exist because the tables name those columns differently: with an
 * underscore before the digit, without one, or with a TASK_TYPE_ prefix. Nothing is written here;
 * passing every check lets the delete go on.
 */
package com.pelmevel.wms.business.extensions.impl.ycm;

import com.pelmevel.shared.dbclasses.YFS_Activity_ConstraintDBHome;
import com.pelmevel.shared.dbclasses.YFS_Count_Program_ConditionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Count_StrategyDBHome;
import com.pelmevel.shared.dbclasses.YFS_Locn_Monitor_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Pla_Activity_DeterDBHome;
import com.pelmevel.shared.dbclasses.YFS_Putaway_StrategyDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_SelectorDBHome;
import com.pelmevel.shared.dbclasses.YFS_Storage_ConstraintDBHome;
import com.pelmevel.shared.dbclasses.YFS_Wave_Size_ConstraintDBHome;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

public class WMSCatalogBeforeDeleteCategoryEP implements YCPExtension {

    /* (non-Javadoc)
     * @see com.pelmevel.shared.ycp.YCPExtension#contribute(com.pelmevel.shared.ycp.YFSContext, java.lang.String, java.lang.Object)
     */
    public void contribute(YFSContext oEnv, String extensionPoint,
            Object context) {
        validateDelete(oEnv, (YFS_Category) context);
    }

    /**
     * <b>DB IMPACT: </b> Reads from YFS_Pla_Activity_Deter and the other
     * configuration tables for records that contain the category id passed
     * and therefore can't be deleted
     */
    private void validateDelete(YFSContext oEnv, YFS_Category struct) {

        String sCategoryId = struct.getCategory_Id();

        // Underscored column names, used by seven of the nine tables.
        PLTQueryBuilder sWhere = getWhereClause(sCategoryId);

        // Column names without the underscore, used only for the count program condition table.
        PLTQueryBuilder sWhereItem = getWhereClauseForItem(sCategoryId);
        // Column names with the TASK_TYPE_ prefix, used only for the count strategy table.
        PLTQueryBuilder sWhereTaskTypeItem = getWhereClauseForTaskType(sCategoryId);


        // A limit of 2 rows is enough, since only whether any row exists matters.
        List oPlaList = YFS_Pla_Activity_DeterDBHome.getInstance().listWithWhere(oEnv, sWhere, 2);

        // The checks run in a fixed order and the first hit throws, so later tables are not
        // queried. Every table raises the same YCM0076, so the error does not tell which table
        // blocked the delete.
        if (oPlaList.size() > 0) {
            YFCException e = new YFCException("YCM0076");
            throw e;
        }

        List oShipmentSelector = YFS_Shipment_SelectorDBHome.getInstance().
                listWithWhere(oEnv, sWhere, 2);

        if (oShipmentSelector.size() > 0) {
            YFCException e = new YFCException("YCM0076");
            throw e;
        }

        List oPutawayStrategy = YFS_Putaway_StrategyDBHome.getInstance().
                listWithWhere(oEnv, sWhere, 2);

        if (oPutawayStrategy.size() > 0) {
            YFCException e = new YFCException("YCM0076");
            throw e;
        }

        List oActivityConstraint = YFS_Activity_ConstraintDBHome.getInstance().
                listWithWhere(oEnv, sWhere, 2);

        if (oActivityConstraint.size() > 0) {
            YFCException e = new YFCException("YCM0076");
            throw e;
        }

        List oLocationMonitorRule = YFS_Locn_Monitor_RuleDBHome.getInstance().
                listWithWhere(oEnv, sWhere, 2);

        if (oLocationMonitorRule.size() > 0) {
            YFCException e = new YFCException("YCM0076");
            throw e;
        }

        List oStorageConstraint = YFS_Storage_ConstraintDBHome.getInstance().
                listWithWhere(oEnv, sWhere, 2);

        if (oStorageConstraint.size() > 0) {
            YFCException e = new YFCException("YCM0076");
            throw e;
        }

        // Count program conditions are matched with the clause that has no underscores, not with
        // sWhere.
        List oCountProgramCond = YFS_Count_Program_ConditionDBHome.getInstance().
                listWithWhere(oEnv, sWhereItem, 2);

        if (oCountProgramCond.size() > 0) {
            YFCException e = new YFCException("YCM0076");
            throw e;
        }

        // Count strategies are matched on the task type classification columns.
        List oCountStrategy = YFS_Count_StrategyDBHome.getInstance().
                listWithWhere(oEnv, sWhereTaskTypeItem, 2);

        if (oCountStrategy.size() > 0) {
            YFCException e = new YFCException("YCM0076");
            throw e;
        }

        // Wave size constraints go back to the underscored clause shared with the first six
        // tables.
        List oWaveSizeConstraint = YFS_Wave_Size_ConstraintDBHome.getInstance().
                listWithWhere(oEnv, sWhere, 2);

        if (oWaveSizeConstraint.size() > 0) {
            YFCException e = new YFCException("YCM0076");
            throw e;
        }
    }

    PLTQueryBuilder getWhereClauseForTaskType(String sCategoryId) {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        // The three equality tests are joined by OR, so a record whose first, second or third task
        // type classification equals the category id matches.
        bldr.appendString("TASK_TYPE_ITEM_CLASSIFICATION1", "=", sCategoryId);
        bldr.appendOR();
        bldr.appendString("TASK_TYPE_ITEM_CLASSIFICATION2", "=", sCategoryId);
        bldr.appendOR();
        bldr.appendString("TASK_TYPE_ITEM_CLASSIFICATION3", "=", sCategoryId);
        return bldr;
    }

    PLTQueryBuilder getWhereClauseForItem(String sCategoryId) {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        // Same OR pattern as the other builders, over the classification column names without
        // underscores.
        bldr.appendString("ITEM_CLASSIFICATION1", "=", sCategoryId);
        bldr.appendOR();
        bldr.appendString("ITEM_CLASSIFICATION2", "=", sCategoryId);
        bldr.appendOR();
        bldr.appendString("ITEM_CLASSIFICATION3", "=", sCategoryId);
        return bldr;
    }
    
    PLTQueryBuilder getWhereClause(String sCategoryId) {
        PLTQueryBuilder bldr = new PLTQueryBuilder();
        // For category id "C", a record matches when any one of its three underscored
        // classification columns equals "C".
        bldr.appendString("ITEM_CLASSIFICATION_1", "=", sCategoryId);
        bldr.appendOR();
        bldr.appendString("ITEM_CLASSIFICATION_2", "=", sCategoryId);
        bldr.appendOR();
        bldr.appendString("ITEM_CLASSIFICATION_3", "=", sCategoryId);
        return bldr;
    }
}
