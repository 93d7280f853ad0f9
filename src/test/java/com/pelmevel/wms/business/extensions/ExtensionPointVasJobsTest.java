/*
 * Tests the vas extension points on work orders, their activities, details, move requests and
 * tasks against the rows of the vas data file. Contexts are built with wo(), which wraps a
 * WorkOrder Set with a key and any extra Sets in a Context of the given struct class, or are
 * written out in full where the WorkOrder Set carries an element. Each test fires a point with ep
 * and then checks the returned context through value or xpath, reads the database with query, or
 * expects a refusal code. Some tests add or change rows with sql first, so the answer shown
 * differs from what the file's data alone would give.
 */
package com.pelmevel.wms.business.extensions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/** Extension points of business/extensions/impl/vas: work orders of value added services in the warehouse. */
class ExtensionPointVasJobsTest extends ExtensionPointTestSupport {
    private static final String P = "com.pelmevel.vas.ep.";
    private static final String S = "com.pelmevel.shared.vas.struct.";

    /**
     * Reloading before each test restores rows such as move request EPV_MR1, which both cancel
     * tests close.
     */
    @BeforeEach
    void data() throws Exception {
        load("vas");
    }

    /**
     * The key is passed as an attribute of an empty Set element; more is placed after it
     * unchanged, so callers can add further Set elements.
     */
    private String wo(String struct, String key, String more) {
        return "<Context Class='" + S + struct + "'><Set Name='WorkOrder' Key='" + key + "'/>" + more + "</Context>";
    }

    @Test
    void beforeCancelWorkOrderClosesItsMoveRequests() throws Exception {
        // The point gets only the work order key, so closing EPV_MR1 shows that it finds the move
        // requests from the stored work order.
        ep(P + "beforeCancelWorkOrder", wo("VASWorkOrderElementStruct", "EPV_WO1", ""));
        assertEquals("CLOSED", query("select STATUS from YFS_MOVE_REQUEST where MOVE_REQUEST_KEY = 'EPV_MR1'"));
    }

    @Test
    void processWorkOrderCancellationsClosesItsMoveRequests() throws Exception {
        // A second point with another struct class is expected to leave the same row CLOSED as the
        // test above.
        ep(P + "processWorkOrderCancellations", wo("VASGenericWorkOrderStruct", "EPV_WO1", ""));
        assertEquals("CLOSED", query("select STATUS from YFS_MOVE_REQUEST where MOVE_REQUEST_KEY = 'EPV_MR1'"));
    }

    @Test
    void beforeConfirmWorkOrderActivityChecksThePhysicalCountPlans() throws Exception {
        // The context carries only the work order key; enterprise and activity group are read from
        // the stored work order and returned as plain Values.
        Document d = ep(P + "beforeConfirmWorkOrderActivity", "<Context Class='" + S + "VASDocumentStruct'><Set Name='InDocument'><WorkOrder WorkOrderKey='EPV_WO1'/></Set></Context>");
        assertEquals("true", value(d, "CanProceed"));
        assertEquals("EPV_ORG", value(d, "EnterpriseCode"));
        assertEquals("VAS", value(d, "ActivityGroupId"));
    }

    @Test
    void beforeConfirmWorkOrderRefusesWorkOrdersOfAWarehouse() {
        // An empty context of the struct class is enough to draw the refusal code.
        assertEquals("VAS00038", refused(P + "beforeConfirmWorkOrder", "<Context Class='" + S + "VASDocumentStruct'/>"));
    }

    @Test
    void beforeDeleteActivityDemandListsTheDemandsOfTheFilter() throws Exception {
        Document d = ep(P + "beforeDeleteActivityDemand", "<Context Class='" + S + "VASActivityDemandValidatorStruct'>"
            + "<Set Name='FilterClause'><Where Column='WORK_ORDER_KEY' Value='EPV_WO1'/></Set></Context>");
        // count() over Items whose Values contain the demand key must be exactly 1, so a duplicate
        // listing of EPV_AD1 would also fail.
        assertEquals("1", xpath(d, "count(/Context/Value[@Name='ActivityDemandList']/Item[contains(@Values, 'ACTIVITY_DEMAND_KEY=EPV_AD1')])"));
    }

    @Test
    void beforeRaiseEventsMarksAWorkOrderOfAnOutboundContainer() throws Exception {
        // The WorkOrderKeyDataMap Set holds one Entry; the point is expected to add
        // IsWorkOrderContainerFlag=Y beside it for work order EPV_WO2.
        Document d = ep(P + "beforeRaiseEventsForWorkOrder", wo("VASWorkOrderLPNStruct", "EPV_WO2", "<Set Name='WorkOrderKeyDataMap'><Entry Key='WorkOrderNo' Value='EPV-WO2'/></Set>"));
        assertEquals("Y", xpath(d, "//Entry[@Key='IsWorkOrderContainerFlag']/@Value"));
    }

    @Test
    void validateActivityDetailRefusesAStationNotInTheNode() {
        assertEquals("WMS00005", refused(P + "validateActivityDetailBeforeCreateModifyWorkOrder",
            wo("VASWorkOrderValidatorStruct", "EPV_WO1", "<Set Name='LocationId' Value='EPV_NOST'/>")));
    }

    @Test
    void validateBeforeCreateWorkOrderRefusesAnUnknownLpn() {
        // This test and the next send the same context to two different points, and both must
        // refuse the unknown pallet EPV_P7 with the same code.
        assertEquals("WMS00004", refused(P + "validateBeforeCreateWorkOrder", "<Context Class='" + S + "VASGenericWorkOrderStruct'>"
            + "<Set Name='WorkOrder' Key='EPV_WO1'><WorkOrder LPNNo='EPV_P7' LPNType='Pallet'/></Set></Context>"));
    }

    @Test
    void validateContainerWorkOrderRefusesAnUnknownLpn() {
        assertEquals("WMS00004", refused(P + "validateContainerWorkOrderBeforeCreateWorkOrder", "<Context Class='" + S + "VASGenericWorkOrderStruct'>"
            + "<Set Name='WorkOrder' Key='EPV_WO1'><WorkOrder LPNNo='EPV_P7' LPNType='Pallet'/></Set></Context>"));
    }

    @Test
    void validateBeforeReleaseAllowsAWorkOrderWithAllocatedQuantityLeft() throws Exception {
        // The same context is fired twice; only the stored QUANTITY_RELEASED changes between the
        // two firings, so the flag is derived from the database, not from the context.
        assertEquals("true", value(ep(P + "validateWorkOrderBeforeReleaseWorkOrder", wo("VASReleaseWorkOrderValidatorStruct", "EPV_WO1", "")), "CanReleaseWorkOrder"));
        sql("update YFS_WORK_ORDER set QUANTITY_RELEASED = 10 where WORK_ORDER_KEY = 'EPV_WO1'");
        assertEquals("false", value(ep(P + "validateWorkOrderBeforeReleaseWorkOrder", wo("VASReleaseWorkOrderValidatorStruct", "EPV_WO1", "")), "CanReleaseWorkOrder"));
    }

    @Test
    void validateBeforeModifyRefusesToMoveAStationOfAReleasedWorkOrder() {
        // QuantityReleased of 4 in the context, together with a detail moved to station EPV_ST2,
        // draws the refusal.
        assertEquals("VAS00015", refused(P + "validateWorkOrderBeforeModifyWorkOrder", "<Context Class='" + S + "VASModifyWorkOrderStruct'>"
            + "<Set Name='WorkOrder' Key='EPV_WO1'><WorkOrder QuantityReleased='4'/></Set>"
            + "<Set Name='WorkOrderActivity' Key='EPV_WA1'><Set Name='Work_Order_Activity_DtlList'>"
            + "<D Entity='YFS_Work_Order_Activity_Dtl' Key='EPV_WAD1'><Dtl ActivityLocationId='EPV_ST2'/></D></Set></Set></Context>"));
    }

    @Test
    void onReleaseWorkOrderReleasesTheFirstActivitysDetails() throws Exception {
        Document d = ep(P + "onReleaseWorkOrder", wo("VASReleaseWorkOrderStruct", "EPV_WO1", ""));
        // The cast makes the decimal column read back as a double, so 10.0 is compared as text in
        // the same form that the context's Values show.
        assertEquals("10.0", query("select cast(QUANTITY_RELEASED as double) from YFS_WORK_ORDER_ACTIVITY_DTL where WORK_ORDER_ACTIVITY_DTL_KEY = 'EPV_WAD1'"));
        assertEquals("true", xpath(d, "contains(/Context/Value[@Name='WorkOrder']/@Values, 'QUANTITY_RELEASED=10.0')"));
    }

    @Test
    void onReleaseWorkOrdersBeforeReleaseWaveUsesWhatIsAtTheLastStation() throws Exception {
        // the station's zone turns what reaches it GOOD
        sql("merge into YFS_INVENTORY_STATUS_TRAN (INVENTORY_STATUS_TRAN_KEY, ZONE_KEY, INVENTORY_STATUS, NEW_INVENTORY_STATUS) values ('EPV_IST1','EPV_Z1',' ','GOOD')");
        // Traced: QuantityToRelease 3 becomes one WorkOrder at EPV_ST1 with QuantityReleased 3.0,
        // and the remaining QuantityToRelease becomes 3 − 3 = 0.0.
        Document d = ep(P + "onReleaseWorkOrdersBeforeReleaseWave", "<Context Class='" + S + "VASWorkOrderReleaseQuantityStruct'>"
            + "<Set Name='WorkOrder' Key='EPV_WO1'><WorkOrder QuantityReleased='6' QuantityCompleted='2'/></Set><Set Name='RootElement'><WorkOrders/></Set>"
            + "<Set Name='WorkOrderElement'><WorkOrder EnterpriseCode='EPV_ORG' NodeKey='EPV_N1' ItemID='EPV_I1' Uom='EACH' ProductClass='GOOD'/></Set>"
            + "<Set Name='QuantityToRelease' Value='3'/></Context>");
        assertEquals("EPV_ST1", xpath(d, "//WorkOrders/WorkOrder/@LocationId"));
        assertEquals("3.0", xpath(d, "//WorkOrders/WorkOrder/@QuantityReleased"));
        // GOOD comes from the status-transition row merged above, which maps a blank status to
        // GOOD in zone EPV_Z1.
        assertEquals("GOOD", xpath(d, "//WorkOrders/WorkOrder/@InventoryStatus"));
        assertEquals("0.0", value(d, "QuantityToRelease"));
    }

    @Test
    void beforeInsertWorkOrderActivityDetailInsertsTheDetails() throws Exception {
        // The format slots are the detail key and QuantityRequested; the detail names no work
        // order and no activity code.
        String s = "<Context Class='" + S + "VASWorkOrderActivityDetailStruct'><Set Name='WorkOrderActivity' Key='EPV_WA2'><Set Name='Work_Order_Activity_DtlList'>"
            + "<D Entity='YFS_Work_Order_Activity_Dtl'><Dtl WorkOrderActivityDtlKey='%s' WorkOrderActivityKey='EPV_WA2' ActivityLocationId='EPV_ST1' QuantityRequested='%s'/></D>"
            + "</Set></Set></Context>";
        // Activity EPV_WA2 is created here at sequence 2 of EPV_WO1, so the inserts below attach
        // to a second activity.
        sql("merge into YFS_WORK_ORDER_ACTIVITY (WORK_ORDER_ACTIVITY_KEY, WORK_ORDER_KEY, ACTIVITY_CODE, ACTIVITY_SEQ_NO, QUANTITY_COMPLETE) values ('EPV_WA2','EPV_WO1','KIT',2,0)");
        // A detail requesting 10 is accepted, but a further one requesting 12 for the same
        // activity is refused. The final query then shows that the accepted detail got its
        // WORK_ORDER_KEY and ACTIVITY_CODE from EPV_WA2.
        ep(P + "beforeInsertWorkOrderActivityDetail", String.format(s, "EPV_WAD2", "10"));
        assertEquals("VAS00028", refused(P + "beforeInsertWorkOrderActivityDetail", String.format(s, "EPV_WAD3", "12")));
        assertEquals("EPV_WO1 KIT", query("select WORK_ORDER_KEY || ' ' || ACTIVITY_CODE from YFS_WORK_ORDER_ACTIVITY_DTL where WORK_ORDER_ACTIVITY_DTL_KEY = 'EPV_WAD2'"));
    }

    @Test
    void beforeInsertWorkOrderActivityDetailGivesAnLpnWorkOrderOneDetail() throws Exception {
        // a pallet work order (no quantity) at a node without DCM integration, its activity's detail list loaded but empty
        sql("merge into YFS_WORK_ORDER (WORK_ORDER_KEY, WORK_ORDER_NO, ENTERPRISE_CODE, NODE_KEY, LPN_NO, LPN_TYPE, QUANTITY_REQUESTED, DOCUMENT_TYPE) values ('EPV_WO6','EPV-WO6','EPV_ORG','EPV_N2','EPV_P9','Pallet',0,'7001');"
            + "merge into YFS_WORK_ORDER_ACTIVITY (WORK_ORDER_ACTIVITY_KEY, WORK_ORDER_KEY, ACTIVITY_CODE, ACTIVITY_SEQ_NO, QUANTITY_COMPLETE) values ('EPV_WA3','EPV_WO6','KIT',1,0)");
        // The detail list Set is present but empty, so any detail found afterwards was created by
        // the point.
        ep(P + "beforeInsertWorkOrderActivityDetail", "<Context Class='" + S + "VASWorkOrderActivityDetailStruct'>"
            + "<Set Name='WorkOrderActivity' Key='EPV_WA3'><Set Name='Work_Order_Activity_DtlList'/></Set></Context>");
        // count and max are concatenated, so a single query checks both that exactly one detail
        // exists and that it carries the pallet's LPN EPV_P9.
        assertEquals("1 EPV_P9", query("select count(*) || ' ' || max(LPN_NO) from YFS_WORK_ORDER_ACTIVITY_DTL where WORK_ORDER_KEY = 'EPV_WO6'"));
    }

    @Test
    void onCancelWorkOrderCancelsTheReleasedComponentQuantityOnTheOpenTask() throws Exception {
        // 7 of 10 de-allocated with 4 not released: 3 kits, 6 of the component, come off the task of 12
        ep(P + "onCancelWorkOrder", "<Context Class='" + S + "VASDeAllocateWorkOrderQuantityStruct'><Set Name='WorkOrder' Key='EPV_WO4'/>"
            + "<Set Name='WorkOrderElement'><WorkOrder ReasonCode='R1'/></Set><Set Name='QuantityToDeAllocate' Value='7' Type='double'/></Context>");
        // 12 − 6 = 6 is expected on task EPV_TW1; the comment's ratio of 6 components to 3 kits is
        // two of the component per kit.
        assertEquals(6.0, Double.parseDouble(query("select QUANTITY from YFS_TASK where TASK_KEY = 'EPV_TW1'")));
    }

    @Test
    void afterConfirmWorkOrderActivityConsumesTheComponentsAndCreatesTheKits() throws Exception {
        // Three kits are completed on detail EPV_WAD5 at node EPV_N2. The alloc considerations
        // name ONHAND as the actual supply type both for consumed and for created quantities,
        // which is why the queries below read ONHAND supply.
        ep(P + "afterConfirmWorkOrderActivity", "<Context Class='" + S + "VASWorkOrderActivityValidatorStruct'><Set Name='WorkOrder' Key='EPV_WO5'/>"
            + "<Set Name='Node' Key='EPV_N2'/><Set Name='ActivityDetail' Key='EPV_WAD5'><D QuantityCompleted='3'/></Set>"
            + "<Set Name='ActivityDtlElem'><WorkOrderActivityDtl/></Set><Set Name='WorkOrderActivity' Key='EPV_WA5'/>"
            + "<Set Name='WorkOrderAllocConsiderations' Entity='YFS_Work_Order_Alloc_Cons'><A AllocationDemandTypeForConsumed='ALLOCATED' "
            + "ActualSupplyForConsumed='ONHAND' AllocationSupplyTypeForCreated='WO_PLANNED' ActualSupplyTypeCreated='ONHAND'/></Set>"
            + "<Set Name='ActivityMap'><Entry Key='KIT'><A Entity='YFS_Work_Order_Activity' Key='EPV_WA5'/></Entry></Set></Context>");
        String supply = "select s.QUANTITY from YFS_INVENTORY_SUPPLY s join YFS_INVENTORY_ITEM i on i.INVENTORY_ITEM_KEY = s.INVENTORY_ITEM_KEY"
            + " where s.SHIPNODE_KEY = 'EPV_N2' and s.SUPPLY_TYPE = 'ONHAND' and i.ITEM_ID = ";
        // Traced: 3 kits give +3 ONHAND of kit EPV_I1 and −6 of component EPV_C1, two components
        // per kit.
        assertEquals(3.0, Double.parseDouble(query(supply + "'EPV_I1'")));
        assertEquals(-6.0, Double.parseDouble(query(supply + "'EPV_C1'")));
    }
}
