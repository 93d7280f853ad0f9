/*
 * Exercises the task and batch extension points. Each test wraps named Set entries in a context
 * whose class is a struct from the shared ysc package, runs the point, and checks the returned
 * document, a refusal code or rows in the database. The ysc data is loaded before each test, and
 * some tests add rows with sql first to set up the case they check. A Set entry can carry a Value,
 * an Entity and Key that point at a loaded row, or nested XML.
 */
package com.pelmevel.wms.business.extensions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/** Extension points of business/extensions/impl/ysc (and the built copies in 006/009): task batches and task execution. */
class ExtensionPointYscJobsTest extends ExtensionPointTestSupport {
    /**
     * Prefix for the extension point names.
     */
    private static final String P = "com.pelmevel.ysc.ep.";
    /**
     * Package that ctx puts in front of every struct name.
     */
    private static final String S = "com.pelmevel.shared.ysc.struct.";
    /**
     * Three statements that put a physical count plan in progress at node EPC_N1, with a category
     * covering the OUTBOUND_PICKING activity group. They are applied partway through one test to
     * turn the register-task checks from allowed to held.
     */
    private static final String PLAN = "insert into YFS_PHY_CNT_CATEGORY (PHY_CNT_CATEGORY_KEY, PC_CATEGORY_NAME) values ('EPC_PCC1','EPC-PICKING');"
        + "insert into YFS_PHY_CNT_CAT_ACT_GRP (PHY_CNT_CAT_ACT_GRP_KEY, PHY_CNT_CATEGORY_KEY, ACTIVITY_GROUP) values ('EPC_PCG1','EPC_PCC1','OUTBOUND_PICKING');"
        + "insert into YFS_PHY_CNT_PLAN (PHY_CNT_PLAN_KEY, PHY_CNT_PLAN_NAME, STATUS, NODE_KEY) values ('EPC_PCP1','EPC-PLAN','In Progress','EPC_N1')";

    @BeforeEach
    void data() throws Exception {
        load("ysc");
    }

    /**
     * Wraps the given Set entries, unchanged, in a Context whose Class is S plus the struct name;
     * for example ctx("X", "<Set/>") gives <Context
     * Class='com.pelmevel.shared.ysc.struct.X'><Set/></Context>.
     */
    private String ctx(String struct, String sets) {
        return "<Context Class='" + S + struct + "'>" + sets + "</Context>";
    }

    @Test
    void addAttributeToBatchPKeyAddsTheEquipmentType() throws Exception {
        // The KeyMap set is empty on input, so an EquipmentType entry found afterwards must have
        // been added by the point from batch EPC_B1.
        Document d = ep(P + "addAttributeToBatchPKey", ctx("YSCBatchKeyMapStruct", "<Set Name='Batch' Key='EPC_B1'/><Set Name='KeyMap'/>"));
        assertEquals("EPC_CART", xpath(d, "//Entry[@Key='EquipmentType']/@Value"));
    }

    @Test
    void afterBatchCompletionUpdateLpnMapMapsThePackWhilePickLpn() throws Exception {
        Document d = ep(P + "afterBatchCompletionUpdateLpnMap", ctx("YSCLPNMapFromTaskStruct", "<Set Name='Task' Key='EPC_T1'/><Set Name='LpnMap'/>"));
        assertTrue(xpath(d, "//Entry[@Key='EPC_C1']/@Values").contains("TASK_KEY=EPC_T1"));
    }

    @Test
    void afterBatchCompletionClosesTheContainersPackedWhilePicking() throws Exception {
        // Nothing returned is checked; the effect is read from the pack-complete flag of shipment
        // container EPC_SCC1.
        ep(P + "afterBatchCompletion", ctx("YSCLPNMapStruct", "<Set Name='LpnMap'><Entry Key='EPC_C1'><T Entity='YFS_Task' Key='EPC_T1'/></Entry></Set>"));
        assertEquals("Y", query("select IS_PACK_PROCESS_COMPLETE from YFS_SHIPMENT_CONTAINER where SHIPMENT_CONTAINER_KEY = 'EPC_SCC1'"));
    }

    @Test
    void beforeCreateBatchTakesEquipmentTypeAndWave() throws Exception {
        Document d = ep(P + "beforeCreateBatch", ctx("YSCBeforeCreateBatchStruct", "<Set Name='RootElement'><Batch EquipmentType='EPC_CART' WaveNo='EPC-W1'/></Set>"
            + "<Set Name='UEBatch' Entity='YFS_Batch'><B BatchNo='EPC-B9'/></Set>"));
        // The batch entity starts with only BatchNo EPC-B9. Both the equipment type and the wave
        // number must be copied from the root Batch element, and they must appear in that order in
        // the values text.
        assertTrue(xpath(d, "/Context/Value[@Name='UEBatch']/@Values").contains("EQUIPMENT_TYPE=EPC_CART, WAVE_NO=EPC-W1"));
    }

    @Test
    void beforeDeleteRecursiveActivityRefusesAnActivityWithConstraints() throws Exception {
        // This context has no Class, only the activity entity and its key, and the point must
        // refuse it with this code.
        assertEquals("WMS00121", refused(P + "beforeDeleteRecursiveActivity", "<Context Entity='YFS_Activity' Key='EPC_ACT1'/>"));
    }

    @Test
    void beforeGetMetricsConfirmIsPalletTellsAPalletUom() throws Exception {
        assertEquals("true", value(ep(P + "beforeGetMetricsConfirmIsPallet", ctx("YSCItemUOMIsPalletStruct", "<Set Name='ItemUOM' Key='EPC_IU2'/>")), "Pallet"));
    }

    @Test
    void beforeGetMetricsGetNumCasesBreaksTheQuantityIntoCases() throws Exception {
        // Package of the request and request-line classes nested inside this context.
        String rp = "com.pelmevel.shared.ysc.resourceplanning.";
        Document d = ep(P + "beforeGetMetricsGetNumCases", ctx("YSCNumCasesInRequsetLineStruct",
            "<Set Name='Line' Class='" + rp + "YSCRPRequestLine'><Set Name='Entity' Entity='YFS_Shipment_Line' Key='EPC_SL1'/></Set>"
            + "<Set Name='Request' Class='" + rp + "YSCRPRequest'><Set Name='Entity' Entity='YFS_Shipment' Key='EPC_SH1'/></Set>"
            + "<Set Name='NodeKey' Value='EPC_N1'/><Set Name='TaskQuantity' Value='36'/>"));
        // A task quantity of 36 must come back as 3.0 cases, which is 12 per case, as the
        // assertion implies. The value is compared as the text of a double.
        assertEquals("3.0", value(d, "NumCases"));
    }

    @Test
    void beforeGetRemainingMinsComputeEffortRunsOverTheOpenTasksOfTheBatch() throws Exception {
        // No assertion is made: the test passes as long as the point runs over batch EPC_B1
        // without throwing.
        ep(P + "beforeGetRemainingMinsComputeEffort", ctx("YSCEffortCalculationStruct", "<Set Name='Batch' Key='EPC_B1'/>"));
    }

    @Test
    void beforeReadXmlTaskTypeImplRefusesAPalletPickIntoAnInventoryContainer() {
        // Picking into an outbound pallet while the inventory container is a case is the
        // combination that must be refused.
        assertEquals("YCP0196", refused(P + "beforeReadXMLTaskTypeImpl", ctx("YSCInputElementValidationStruct",
            "<Set Name='InpElem'><TaskType PickIntoOutboundContainer='Pallet' PickIntoInventoryContainer='Case'/></Set>")));
    }

    @Test
    void beforeReadXmlTaskRefusesACaseOnEquipmentInAZoneNotTrackingCases() {
        // A target case id with equipment EPC_FORK1 on task EPC_T1 must be refused with this code.
        assertEquals("WMS00294", refused(P + "beforeReadXMLTask", ctx("YSCTaskEquipmentLocationStruct",
            "<Set Name='Element'><Task TargetCaseId='EPC_C9'/></Set><Set Name='EquipmentId' Value='EPC_FORK1'/><Set Name='Task' Key='EPC_T1'/>")));
    }

    @Test
    void beforeRegisterTaskInProgressAndCompletionHoldAPickDuringAPhysicalCount() throws Exception {
        // The same context is reused for both register points and for both runs, so only the
        // inserted plan differs between the checks.
        String s = ctx("YSCDocumentStruct", "<Set Name='InDocument'><Task TaskId='EPC-T1'/></Set>");
        Document d = ep(P + "beforeRegisterTaskInProgress", s);
        // Before any count plan exists, the task may proceed and its activity group is reported as
        // OUTBOUND_PICKING.
        assertEquals("true OUTBOUND_PICKING", value(d, "CanProceed") + " " + value(d, "ActivityGroupId"));
        // Once the plan is in progress at the node, both the in-progress point and the completion
        // point must answer false.
        sql(PLAN);
        assertEquals("false", value(ep(P + "beforeRegisterTaskInProgress", s), "CanProceed"));
        assertEquals("false", value(ep(P + "beforeRegisterTaskCompletion", s), "CanProceed"));
    }

    @Test
    void validateInDocBeforeAcceptTasksRefusesATaskInAFullAisle() {
        assertEquals("YSC80_0008", refused(P + "validateInDocBeforeAcceptTasks", ctx("YSCValidateInDocBeforeAcceptTasksStruct",
            "<Set Name='UserId' Value='epcuser'/><Set Name='TaskList'><T Entity='YFS_Task' Key='EPC_T1'/></Set>")));
    }

    @Test
    void validateInputBeforeBatchRefusesAnUnknownLocation() {
        // The target location EPC_NOWHERE is the one the test name calls unknown, and the point
        // must refuse the batch with this code.
        assertEquals("WMS00005", refused(P + "validateInputBeforeBatch", ctx("YSCValidateInputBeforeBatchStruct",
            "<Set Name='RootElement'><Batch><Tasks><Task OrganizationCode='EPC_N1' SourceLocationId='EPC_A7' TargetLocationId='EPC_NOWHERE'/></Tasks></Batch></Set>")));
    }

    @Test
    void beforeChangeBatchUpdateTaskListFindsTheUnbatchedTasks() throws Exception {
        Document d = ep(P + "beforeChangeBatchUpdateTaskList", ctx("YSCTaskInclusionInBatchForDataSecGroupStruct",
            "<Set Name='Batch' Key='EPC_B1'/><Set Name='TaskReferences'><TaskReferences UserId='epcuser'/></Set>"));
        // The result is read from the items of the BatchedTaskList value, and task EPC_T1 must be
        // among them.
        assertTrue(xpath(d, "//Value[@Name='BatchedTaskList']/Item/@Values").contains("TASK_KEY=EPC_T1"));
    }

    @Test
    void beforeGetTaskListGetWhereClauseSelectsTheTasksOfTheCriteria() throws Exception {
        Document d = ep(P + "beforeGetTaskListGetWhereClause", ctx("YSCWhereClauseForTaskListInputStruct",
            "<Set Name='Criteria' Entity='YFS_Task'><T EnterpriseKey='EPC_ORG' OrganizationCode='EPC_N1'/></Set>"
            + "<Set Name='ActivityGroupList'><A Value='OUTBOUND_PICKING'/></Set><Set Name='TaskStatusList'><S Value='1100'/></Set>"));
        // The readable form of the built where clause sits nested inside the WhereClause value.
        String where = xpath(d, "//Value[@Name='WhereClause']/Value[@Name='ReadableWhereClause']/@Value");
        // The criteria's organization must become an equality on ORGANIZATION_CODE. The activity
        // group must become the task types of that group, which the assertion expects to be
        // EPC_PICK alone.
        assertTrue(where.contains("YFS_TASK.ORGANIZATION_CODE = 'EPC_N1'") && where.contains("YFS_TASK.TASK_TYPE IN ('EPC_PICK')"), where);
    }

    @Test
    void beforeFillBatchLocationAppendsTheBatchLocationOfTheTasksShipment() throws Exception {
        // Sets up a batch rule grouped by ShipmentNo, links task EPC_T2 to shipment EPC_SH1, and
        // gives batch EPC_B1 two batch locations, one for each shipment. Merge inserts or replaces
        // by key, so a row that already exists does not make the statement fail.
        sql("merge into YFS_BATCH_RULE (BATCH_RULE_KEY, EQUIPMENT_TYPE, PRIMARY_BATCH_REFERENCE) values ('EPC_BR1','EPC_CART','ShipmentNo');"
            + "update YFS_TASK set SHIPMENT_KEY = 'EPC_SH1' where TASK_KEY = 'EPC_T2';"
            + "merge into YFS_BATCH_LOCATION (BATCH_LOCATION_KEY, BATCH_KEY, SHIPMENT_KEY, CART_LOCATION_ID) values ('EPC_BL1','EPC_B1','EPC_SH1','EPC_SLOT3'), ('EPC_BL2','EPC_B1','EPC_SH2','EPC_SLOT4')");
        Document d = ep(P + "beforeFillBatchLocation", ctx("YSCBatchLocationInputStruct", "<Set Name='RootElem'><Task/></Set>"
            + "<Set Name='TaskType' Entity='YFS_Task_Type'/><Set Name='BatchRule' Key='EPC_BR1'/><Set Name='Task' Key='EPC_T2'/>"));
        // Of the two batch locations, only EPC_SLOT3 belongs to the task's shipment, so it is the
        // one expected under the Task element.
        assertEquals("EPC_SLOT3", xpath(d, "//Value[@Name='RootElem']/Task/BatchLocation/@CartLocationId"));
    }
}
