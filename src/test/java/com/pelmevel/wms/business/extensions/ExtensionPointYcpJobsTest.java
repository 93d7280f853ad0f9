/*
 * Tests the ycp extension points for tasks, batches, users, calendars, barcodes and productivity
 * against the rows of the ycp data file. Contexts come from task(), which wraps Set elements in a
 * Context of a given struct class, and USERS adds a shared user map. Most tests fire a point and
 * look for a key=value pair inside a Value's Values attribute. Others query the database
 * afterwards or expect a refusal code. Several tests change rows with sql first, so that the same
 * point answers differently than it would on the file's data.
 */
package com.pelmevel.wms.business.extensions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/** Extension points of business/extensions/impl/ycp: tasks, batches, users and productivity of the platform. */
class ExtensionPointYcpJobsTest extends ExtensionPointTestSupport {
    private static final String P = "com.pelmevel.ycp.ep.";
    private static final String S = "com.pelmevel.shared.ycp.struct.";
    /**
     * A UserMap with user epyuser holding one task, EPY_T3, and an empty ProductivityList. It is
     * shared by the SAM and productivity summary tests, whose 1 task and 4 units come from this
     * one task.
     */
    private static final String USERS = "<Set Name='UserMap'><Entry Key='epyuser'><M Class='java.util.HashMap'>"
        + "<Entry Key='TaskList'><L Class='java.util.ArrayList'><T Entity='YFS_Task' Key='EPY_T3'/></L></Entry>"
        + "<Entry Key='ProductivityList'><L Class='java.util.ArrayList'/></Entry></M></Entry></Set>";

    @BeforeEach
    void data() throws Exception {
        load("ycp");
    }

    /**
     * sets is inserted as given, so each caller writes all the Set elements its struct class
     * needs.
     */
    private String task(String struct, String sets) {
        return "<Context Class='" + S + struct + "'>" + sets + "</Context>";
    }

    @Test
    void beforeDeleteUserActivityClearsAisleLocksAndPackTasks() throws Exception {
        ep(P + "beforeDeleteUserActivity", "<Context Entity='YFS_User_Activity' Key='EPY_UA1'/>");
        // Three scalar subqueries are joined into one string, so a single assertion checks that
        // the aisle lock, the pack task and the transaction lock are all gone.
        assertEquals("0 0 0", query("select (select count(*) from YFS_USER_AISLE where USER_AISLE_KEY = 'EPY_UAI1') || ' ' || "
            + "(select count(*) from YFS_TASK where TASK_KEY = 'EPY_TPACK') || ' ' || (select count(*) from YFS_TRANSACTION_LOCK where TRANSACTION_LOCK_KEY = 'EPY_TL1')"));
    }

    @Test
    void beforeShipNodeDeleteDeletesItsResourcePlanningSlotGroups() throws Exception {
        ep(P + "beforeShipNodeDelete", "<Context Entity='YFS_Ship_Node' Key='EPY_N1'/>");
        assertEquals("0", query("select count(*) from YFS_SERVICE_SLOT_GROUP where SERVICE_SLOT_GROUP_KEY = 'EPY_SSG1'"));
    }

    @Test
    void afterGetConsolidatedTaskTakesTheLocationsOfTheCurrentTask() throws Exception {
        Document d = ep(P + "afterGetConsolidatedTask", task("YCPConsolidatedTaskStruct", "<Set Name='ConsolidatedTask' Key='EPY_T2'/><Set Name='CurrentTask' Key='EPY_T1'/>"));
        String v = xpath(d, "/Context/Value[@Name='ConsolidatedTask']/@Values");
        // Source location, target zone and equipment are checked together; the message v shows the
        // whole Values string when any of the three is missing.
        assertTrue(v.contains("SOURCE_LOCATION_ID=EPY_A1") && v.contains("TARGET_ZONE_ID=EPY_ZB") && v.contains("EQUIPMENT_ID=EPY_CART1"), v);
    }

    @Test
    void batchCompletionPointsMapTheTargetLpnOfAPackWhilePickTask() throws Exception {
        // Each point gets a fresh context with an empty LpnMap, so an entry for EPY_C7 must be
        // added by that point itself. The point name is passed as the failure message.
        for (String point : new String[] {"afterRegisterBatchCompletion", "beforeBatchStatusUpdation", "beforeRegisterBatchCompletion"}) {
            Document d = ep(P + point, task("YCPBatchStatusUpdationStruct", "<Set Name='Task' Key='EPY_T1'/><Set Name='LpnMap'/>"));
            assertTrue(xpath(d, "//Value[@Name='LpnMap']/Entry[@Key='EPY_C7']/@Values").contains("TASK_KEY=EPY_T1"), point);
        }
    }

    @Test
    void afterUpdateCalendarMovesTheCountProgramDates() throws Exception {
        ep(P + "afterUpdateCalendar", "<Context Entity='YFS_Calendar_Shift_Eff_Perd' Key='EPY_CSP1'/>");
        // Both timestamps are cast to date and then to varchar, so only the day part of the count
        // program's effective range is compared.
        assertEquals("2026-02-01 2026-03-01", query("select cast(cast(EFFECTIVE_FROM_DATE as date) as varchar) || ' ' || cast(cast(EFFECTIVE_TO_DATE as date) as varchar) from YFS_COUNT_PROGRAM where COUNT_PROGRAM_KEY = 'EPY_CP1'"));
    }

    @Test
    void beforeCanTaskBeSuggestedHoldsTasksDuringAPhysicalCount() throws Exception {
        String s = task("YCPTaskSchedulerInputStruct", "<Set Name='Task' Key='EPY_T1'/>");
        // CanProceed is true with the file's data; the three inserts below add a physical count
        // for the OUTBOUND_PICKING activity group with an in-progress plan at EPY_N1, and the same
        // context then gives false.
        assertEquals("true", value(ep(P + "beforeCanTaskBeSuggested", s), "CanProceed"));
        sql("insert into YFS_PHY_CNT_CATEGORY (PHY_CNT_CATEGORY_KEY, PC_CATEGORY_NAME) values ('EPY_PCC1','EPY-PICKING');"
            + "insert into YFS_PHY_CNT_CAT_ACT_GRP (PHY_CNT_CAT_ACT_GRP_KEY, PHY_CNT_CATEGORY_KEY, ACTIVITY_GROUP) values ('EPY_PCG1','EPY_PCC1','OUTBOUND_PICKING');"
            + "insert into YFS_PHY_CNT_PLAN (PHY_CNT_PLAN_KEY, PHY_CNT_PLAN_NAME, STATUS, NODE_KEY) values ('EPY_PCP1','EPY-PLAN','In Progress','EPY_N1')");
        assertEquals("false", value(ep(P + "beforeCanTaskBeSuggested", s), "CanProceed"));
    }

    @Test
    void beforeCreateAndCompleteTaskTakesTheContainersLpnAndLocation() throws Exception {
        Document d = ep(P + "beforeCreateAndCompleteTask", task("YCPTaskFromContainerStruct", "<Set Name='Container' Key='EPY_SC1'/><Set Name='Task' Key='EPY_T2'/>"));
        String v = xpath(d, "/Context/Value[@Name='Task']/@Values");
        // The task takes its source LPN from container EPY_SC1 and its target location from it as
        // well.
        assertTrue(v.contains("SOURCE_LPN_NO=EPY_P2") && v.contains("TARGET_LOCATION_ID=EPY_STAGE"), v);
    }

    @Test
    void beforeCreateAndCompleteTaskReceiptTakesTheReceiptLinesLocationAndLpn() throws Exception {
        Document d = ep(P + "beforeCreateAndCompleteTaskReceipt", task("YCPTaskReceiptLineStruct",
            "<Set Name='ReceiptLine' Entity='YFS_Receipt_Line'><L LocationId='EPY_DOCK' LPNNo='EPY_C5' LPNType='Case'/></Set><Set Name='Task' Key='EPY_T2'/>"));
        String v = xpath(d, "/Context/Value[@Name='Task']/@Values");
        assertTrue(v.contains("SOURCE_LOCATION_ID=EPY_DOCK") && v.contains("TARGET_LPN_NO=EPY_C5"), v);
    }

    @Test
    void beforeCreateAndCompleteTaskWorkOrderTakesTheActivityDetailsLpn() throws Exception {
        Document d = ep(P + "beforeCreateAndCompleteTaskWorkOrder", task("YCPTaskWorkOrderActivityDetailStruct",
            "<Set Name='WorkOrderActivityDetail' Entity='YFS_Work_Order_Activity_Dtl'><D LPNNo='EPY_C5' LPNType='Case'/></Set><Set Name='Task' Key='EPY_T2'/>"));
        // SOURCE_LPN_TYPE=Case matches the LPNType of the activity detail element, which is the
        // only place in this context where Case appears.
        assertTrue(xpath(d, "/Context/Value[@Name='Task']/@Values").contains("SOURCE_LPN_TYPE=Case"));
    }

    @Test
    void afterReadXmlProductivityRefusesAnOrganizationOutsideTheEnterprise() throws Exception {
        // The Set name is used exactly as the point's struct reads it; EPY_PR2 is refused and
        // EPY_PR1 must pass without exception.
        String s = task("YCPProductivityValidateAfterReadXMLStruct", "<Set Name='Prodcutivity' Key='%s'/>");
        assertEquals("YCPPY0004", refused(P + "afterReadXMLProductivity", String.format(s, "EPY_PR2")));
        ep(P + "afterReadXMLProductivity", String.format(s, "EPY_PR1"));
    }

    @Test
    void beforeProcessLabelPreferenceRefusesAnUnknownEquipmentType() {
        assertEquals("WMS00239", refused(P + "beforeProcessLabelPreferenceInputValidation",
            task("YCPEquipmentTypeValidationStruct", "<Set Name='Root'><LabelPreference Node='EPY_N2' EquipmentType='EPY_FORK'/></Set>")));
    }

    @Test
    void beforePurgeTaskBatchListsTheBatchLocations() throws Exception {
        // This test and the next send the same context to two points and expect different cart
        // locations (EPY_CL1 and EPY_CL9), so the two points read different rows for batch EPY_B1.
        Document d = ep(P + "beforePurgeTaskBatch", task("YCPBatchLocationHistoryStruct", "<Set Name='OBatch' Key='EPY_B1'/>"));
        assertTrue(xpath(d, "//Value[@Name='LocationList']/Item/@Values").contains("CART_LOCATION_ID=EPY_CL1"));
    }

    @Test
    void beforePurgeTaskListHistoryListsTheBatchLocationHistory() throws Exception {
        Document d = ep(P + "beforePurgeTaskListHistory", task("YCPBatchLocationHistoryStruct", "<Set Name='OBatch' Key='EPY_B1'/>"));
        assertTrue(xpath(d, "//Value[@Name='LocationList']/Item/@Values").contains("CART_LOCATION_ID=EPY_CL9"));
    }

    @Test
    void getBatchBeforeCreateAndCompleteTaskFindsTheBatchOfTheCart() throws Exception {
        Document d = ep(P + "getBatchBeforeCreateAndCompleteTask", task("YCPBatchForTaskStruct",
            "<Set Name='InpElem'><Task EquipmentId='EPY_CART1' Node='EPY_N1'/></Set><Set Name='Task' Key='EPY_T2'/>"));
        assertTrue(xpath(d, "/Context/Value[@Name='Batch']/@Values").contains("BATCH_NO=EPY-B1"));
    }

    @Test
    void removeAutoUserConstraintRemovesConstraintsWithoutOpenTasks() throws Exception {
        ep(P + "removeAutoUserConstraint", task("YCPRemoveAutoUserConstraintStruct", "<Set Name='ExecRoot'><Agent OrganizationCode='EPY_N1'/></Set>"));
        // listagg joins every remaining key, so a constraint that should have been removed would
        // show up next to EPY_AUC2 and fail the comparison.
        assertEquals("EPY_AUC2", query("select listagg(AUTO_USER_CONSTRAINTS_KEY, ',') from YFS_AUTO_USER_CONSTRAINTS where ORGANIZATION_CODE = 'EPY_N1'"));
    }

    @Test
    void beforeComputeSamAndCacheLocationListTheCompletedTasks() throws Exception {
        String s = task("YCPTaskListAndCacheLocationForProdSummaryStruct", "<Set Name='ProdTypeInputElem'><ProductivityType/></Set>"
            + "<Set Name='ProdType' Key='EPY_PT1'/><Set Name='ProdRef'/><Set Name='LocMap'/><Set Name='AisleSuffLocMap'/>");
        // Both points get one context string, which stays unchanged between the firings, and each
        // must list completed task EPY_T3.
        for (String point : new String[] {"beforeComputeSAM", "cacheLocation"}) {
            assertTrue(xpath(ep(P + point, s), "//Value[@Name='TaskList']/Item/@Values").contains("TASK_KEY=EPY_T3"), point);
        }
    }

    @Test
    void beforeExecuteTaskShedulerListsTheTaskTypesOfTheNode() throws Exception {
        Document d = ep(P + "beforeExecuteTaskSheduler", task("YCPTaskTypeWhereClauseStruct", "<Set Name='Root'><Task UserId='epyuser' OrganizationCode='EPY_N1'/></Set>"));
        assertTrue(xpath(d, "//Value[@Name='TaskTypeList']/Item/@Values").contains("TASK_TYPE=EPY_PICK"));
    }

    @Test
    void beforeGetNextTaskListTakesTheRequestedTaskType() throws Exception {
        Document d = ep(P + "beforeGetNextTaskList", task("YCPTaskSchedulerInputStruct", "<Set Name='Root'><Task UserId='epyuser' OrganizationCode='EPY_N1' TaskType='EPY_PICK'/></Set>"));
        assertTrue(xpath(d, "//Value[@Name='TaskTypeList']/Item/@Values").contains("TASK_TYPE=EPY_PICK"));
        // Besides the requested task type, the point must also load the user record of epyuser
        // into the context.
        assertTrue(xpath(d, "//Value[@Name='User']/@Values").contains("LOGINID=epyuser"));
    }

    @Test
    void beforeGetUserConstraintsListsTheUsersOfTheFilter() throws Exception {
        Document d = ep(P + "beforeGetUserConstraintsGetDataSecGrp", task("YCPDataSecurityGrpBeforeGetUserConstraintStruct",
            "<Set Name='Root'><User OrganizationKey='EPY_N1'/></Set><Set Name='Where'><Where Column='ORGANIZATION_KEY' Value='EPY_N1'/></Set>"));
        assertTrue(xpath(d, "//Value[@Name='UserList']/Item/@Values").contains("LOGINID=epyuser"));
    }

    @Test
    void computeSamSolvesTheStandardFromTheTrips() throws Exception {
        // The context asks for the AllowedMinsConstant standard to be derived with
        // ConsiderEfficiencyAs 80; the expected 9.6 is 12 × 0.80.
        Document d = ep(P + "computeSAM", task("YCPSamplesToComputeSAMStruct", "<Set Name='ProdType' Key='EPY_PT1'><Set Name='ApplicableSAMList'><S Value='AllowedMinsConstant'/></Set></Set>"
            + "<Set Name='ProdRefList'/><Set Name='LocMap'/><Set Name='AisleSuffLocMap'/>"
            + "<Set Name='InpElem'><ProductivityType DeriveExecutionStandards='Y' ConsiderEfficiencyAs='80'/></Set>" + USERS));
        // one trip of 12 minutes at 80 % efficiency
        assertTrue(xpath(d, "/Context/Value[@Name='ProdType']/@Values").contains("ALLOWED_MINS_CONSTANT=9.6"));
    }

    @Test
    void beforeGetProductivitySummarySumsUpTheUsersTrips() throws Exception {
        Document d = ep(P + "beforeGetProductivitySummaryGetUserEfficiency", task("YCPProductivitySummaryForProductivityTypeStruct",
            "<Set Name='ProdType' Key='EPY_PT1'/><Set Name='ProdTypeClone' Key='EPY_PT1'/><Set Name='ProdRef'/><Set Name='LocMap'/><Set Name='AisleSuffLocMap'/>"
            + "<Set Name='UserListOutElem'><UserList/></Set><Set Name='TempUserELem'><User/></Set>" + USERS));
        // concat reads both attributes of the one User element in a single XPath, giving "1 4":
        // one task and four units.
        assertEquals("1 4", xpath(d, "concat(//UserList/User/@NoOfTasks, ' ', //UserList/User/@NoOfUnits)"));
    }

    @Test
    void beforeExecuteJobCreateProductivityWalksTheSourceAisleOfItsOwnSuffix() throws Exception {
        // source aisle 1A from (0,0) to (10,0), target aisle 2B from (0,5) to (10,5); aisle 1B lies elsewhere
        sql("update YFS_LOCATION set AISLE_SUFFIX='A', X_CO_ORDINATE=0, Y_CO_ORDINATE=0 where LOCATION_KEY='EPY_LA1';"
            + "update YFS_LOCATION set AISLE_SUFFIX='B', X_CO_ORDINATE=10, Y_CO_ORDINATE=5 where LOCATION_KEY='EPY_LB1';"
            + "merge into YFS_LOCATION (LOCATION_KEY, NODE_KEY, LOCATION_ID, AISLE_NUMBER, AISLE_SUFFIX, X_CO_ORDINATE, Y_CO_ORDINATE) values "
            + "('EPY_LA2','EPY_N1','EPY_A2',1,'A',10,0), ('EPY_LB2','EPY_N1','EPY_B2',2,'B',0,5), ('EPY_LA9','EPY_N1','EPY_A9',1,'B',0,50)");
        // Traced: 10 along aisle 1A from x=0 to x=10, plus the 5 between y=0 and y=5 of aisle 2B,
        // gives the 15.0 expected. EPY_A9, in aisle 1 with suffix B at y=50, is placed so that
        // counting it would give a far longer distance.
        ep(P + "beforeExecuteJobCreateProductivity", task("YCPInputToGetMinedTaskToExecuteJobStruct", "<Set Name='OProdType' Key='EPY_PT1'/>"
            + "<Set Name='AllTaskList'><T Entity='YFS_Task' Key='EPY_T3'/></Set><Set Name='HmLocationMap'/><Set Name='HmAisleSuffLocationMap'/>"
            + "<Set Name='Builder'><Where Column='TASK_KEY' Value='EPY_T3'/></Set><Set Name='EnterpriseCode' Value='EPY_ORG'/><Set Name='LProdRef'/>"));
        // The NUM_OF_TASKS filter selects the trip record among this organization's productivity
        // rows.
        assertEquals("15.0", query("select cast(HORIZONTAL_DISTANCE as double) from YFS_PRODUCTIVITY where ORGANIZATION_CODE = 'EPY_N1' and NUM_OF_TASKS is not null"));
    }

    @Test
    void beforeExecuteJobCreateProductivityRecordsTheTrip() throws Exception {
        ep(P + "beforeExecuteJobCreateProductivity", task("YCPInputToGetMinedTaskToExecuteJobStruct", "<Set Name='OProdType' Key='EPY_PT1'/>"
            + "<Set Name='AllTaskList'><T Entity='YFS_Task' Key='EPY_T3'/></Set><Set Name='HmLocationMap'/><Set Name='HmAisleSuffLocationMap'/>"
            + "<Set Name='Builder'><Where Column='TASK_KEY' Value='EPY_T3'/></Set><Set Name='EnterpriseCode' Value='EPY_ORG'/><Set Name='LProdRef'/>"));
        assertEquals("1 4", query("select NUM_OF_TASKS || ' ' || NUM_OF_UNITS from YFS_PRODUCTIVITY where ORGANIZATION_CODE = 'EPY_N1' and NUM_OF_TASKS is not null"));
    }

    @Test
    void beforeExecuteJobCreateProductivityStampsATripAddedToARecordWithTheTypeOfTheTasksOrganization() throws Exception {
        // Two productivity types share the name EPY-PICK and equipment EPY_FORK and differ only in
        // organization. The batch rule gives task type EPY_TT1 that equipment type.
        sql("insert into YFS_BATCH_RULE (BATCH_RULE_KEY, ORGANIZATION_CODE, EQUIPMENT_TYPE) values ('EPY_BR1','EPY_N1','EPY_FORK');"
            + "update YFS_TASK_TYPE set BATCH_RULE_KEY = 'EPY_BR1' where TASK_TYPE_KEY = 'EPY_TT1';"
            + "insert into YFS_PRODUCTIVITY_TYPE (PRODUCTIVITY_TYPE_KEY, PRODUCTIVITY_TYPE, ORGANIZATION_CODE, EQUIPMENT_TYPE) values ('EPY_PT0','EPY-PICK','EPY_N9','EPY_FORK'), ('EPY_PT8','EPY-PICK','EPY_N1','EPY_FORK')");
        String s = task("YCPInputToGetMinedTaskToExecuteJobStruct", "<Set Name='OProdType' Key='EPY_PT1'/>"
            + "<Set Name='AllTaskList'><T Entity='YFS_Task' Key='EPY_T3'/></Set><Set Name='HmLocationMap'/><Set Name='HmAisleSuffLocationMap'/>"
            + "<Set Name='Builder'><Where Column='TASK_KEY' Value='EPY_T3'/></Set><Set Name='EnterpriseCode' Value='EPY_ORG'/><Set Name='LProdRef'/>");
        // Firing twice with the same context must add to one record: the maximum NUM_OF_TASKS of 2
        // shows the second trip joined the first. Task EPY_T3 must carry EPY_PT8, the type of
        // organization EPY_N1, not EPY_PT0.
        ep(P + "beforeExecuteJobCreateProductivity", s);
        ep(P + "beforeExecuteJobCreateProductivity", s);
        assertEquals("2 EPY_PT8", query("select (select max(NUM_OF_TASKS) from YFS_PRODUCTIVITY where ORGANIZATION_CODE = 'EPY_N1') || ' ' || PRODUCTIVITY_KEY from YFS_TASK where TASK_KEY = 'EPY_T3'"));
    }

    @Test
    void beforeBarcodeTranslationTranslatesALocationThroughTheWarehouseTranslator() throws Exception {
        Document d = ep(P + "beforeBarcodeTranslation", task("YCPBarcodeTranslationStruct", "<Set Name='Document'><BarCode BarCodeData='EPY-DOCK-1' BarCodeType='Location'>"
            + "<ContextualInfo OrganizationCode='EPY_N1'/><LocationContextualInfo Node='EPY_N1'/></BarCode></Set><Set Name='BarcodeTranslation' Key='EPY_BCT1'/>"));
        assertEquals("true", value(d, "WMSSpecific"));
        // The zone is read from the LocationContextualInfo nested under a Translation of the
        // returned translator, and WMSSpecific must be true beside it.
        assertEquals("EPY_ZA", xpath(d, "//Value[@Name='BarcodeTranslator']//Translation/LocationContextualInfo/@ZoneId"));
    }
}
