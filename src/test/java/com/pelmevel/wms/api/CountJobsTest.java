/*
 * Calls the count and physical-count APIs by name through api on the data of count.sql. Each test
 * asserts the returned documents and the rows left in the YFS tables. Tests build their state with
 * private helpers: release creates and releases a request; countWidget adds a result of 8 counted
 * against 10 in the system; task, summaryTask and status read rows back through col. For rule
 * checks, error unwraps the expected exception to the module's own code, so tests compare codes
 * such as WMS00109 directly.
 */
package com.pelmevel.wms.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pelmevel.host.HostTestSupport;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.util.YFCException;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The count APIs of WMSApiImpl as the launcher's api command calls them, on node CN1 of
 * src/test/resources/count/count.sql, each test rolled back.
 */
class CountJobsTest extends HostTestSupport {
    /**
     * Item attributes shared by several request documents, so that counts and results name the
     * same item, unit and organization.
     */
    private static final String WIDGET = "ItemID='CNWIDGET' UnitOfMeasure='EACH' OrganizationCode='CNE'";
    /**
     * Plan CNYEAR at CN1 with one RECEIVING activity. The manage test shows that Action MODIFY
     * creates it as a new Open plan with a new PhysicalCountPlanKey.
     */
    private static final String PLAN = "<PhysicalCountPlan Action='MODIFY' Node='CN1' EnterpriseCode='CNE' PlanName='CNYEAR'"
        + " StartDate='2099-12-30T08:00:00' Duration='2' DurationUOM='1100'><PhysicalCountPlanActivities>"
        + "<PhysicalCountPlanActivity PCActivityCategoryName='RECEIVING' Duration='4' DurationUOM='1200'/>"
        + "</PhysicalCountPlanActivities></PhysicalCountPlan>";

    @BeforeEach
    void loadData() throws Exception {
        // the pipeline steps' table is the host's configuration: made (DDL) on a connection of its own
        try (Connection c = YFCDBContext.openConnection(); Statement s = c.createStatement()) {
            // IF NOT EXISTS lets every test run this step again without error. Committing on the
            // separate connection keeps the table when each test's own work is rolled back.
            s.execute("CREATE TABLE IF NOT EXISTS YFS_PIPELINE_TRANSITION (PIPELINE_KEY VARCHAR(40), TRANSACTION_KEY VARCHAR(40),"
                + " PICKUP_STATUS VARCHAR(15), DROP_STATUS VARCHAR(15))");
            c.commit();
        }
        try (java.io.InputStream in = getClass().getResourceAsStream("/count/count.sql")) {
            // The multiline flag makes ^ and $ match at each line, so only lines that begin with
            // -- are blanked before the script runs.
            sql(new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", ""));
        }
    }

    /** Creates count request NO at node CN1 with the given attributes and releases it (tasks made). */
    private void release(String no, String attributes) throws Exception {
        // The caller's attributes set the request's scope. The release that follows makes the
        // tasks that task and summaryTask later look up.
        api("createCountRequest", "<CountRequest Node='CN1' EnterpriseCode='CNE' RequestType='ADHOC' CountRequestNo='" + no + "' "
            + attributes + "/>");
        api("releaseCountRequest", "<ReleaseCountRequest Node='CN1' CountRequestNo='" + no + "'/>");
    }

    /** A request for CNWIDGET counted 8 at C-01 (10 in the system). */
    private void countWidget(String no) throws Exception {
        release(no, "ItemID='CNWIDGET' UnitOfMeasure='EACH'");
        // The task IDs are read after the release, so the result is recorded against the tasks the
        // release made.
        api("recordCountResult", "<RecordCountResult Node='CN1' CountRequestNo='" + no + "' DocumentType='3001' LocationId='C-01'"
            + " TaskId='" + task(no) + "' SummaryTaskId='" + summaryTask(no) + "'><CountResult " + WIDGET
            + " ProductClass='GOOD' InventoryStatus='GOOD' CountQuantity='8'/></RecordCountResult>");
    }

    private String task(String no) throws Exception {
        // Ordering by source location gives a stable order if a request has several location
        // tasks. col then joins their IDs with commas. An item request with one location yields a
        // single ID.
        return col("SELECT TASK_ID FROM YFS_TASK WHERE COUNT_REQUEST_NO = '" + no + "' AND IS_SUMMARY_TASK = 'N' ORDER BY SOURCE_LOCATION_ID");
    }

    private String summaryTask(String no) throws Exception {
        // One summary task per request is expected. More than one would come back comma-joined.
        return col("SELECT TASK_ID FROM YFS_TASK WHERE COUNT_REQUEST_NO = '" + no + "' AND IS_SUMMARY_TASK = 'Y'");
    }

    private String status(String no) throws Exception {
        return col("SELECT STATUS FROM YFS_COUNT_REQUEST WHERE COUNT_REQUEST_NO = '" + no + "'");
    }

    /** The values of the query's first column, joined with ','. */
    private String col(String select) throws Exception {
        // Adds a comma only once the builder holds text, so rows C-01 and C-02 give "C-01,C-02".
        // No rows give an empty string, and a null value appends "null".
        StringBuilder b = new StringBuilder();
        try (Statement s = ctx.getConnection().createStatement(); ResultSet rs = s.executeQuery(select)) {
            while (rs.next()) {
                b.append(b.length() > 0 ? "," : "").append(rs.getString(1));
            }
        }
        return b.toString();
    }

    private static Element first(Document d, String tag) {
        // item(0) of an empty NodeList is null, so a missing tag returns null and the caller's
        // getAttribute throws.
        return (Element) d.getElementsByTagName(tag).item(0);
    }

    /** The module's error code (wrappers of the API facade, YFC0001, looked through). */
    private static String error(Executable call) {
        // assertThrows fails the test if the call completes without an exception.
        Throwable t = assertThrows(Exception.class, call);
        // Walks the cause chain and returns the first YFCException code other than YFC0001. If
        // only YFC0001 wrappers or other exception types appear, the result is null, and the
        // caller's assertEquals then reports it.
        for (; t != null; t = t.getCause()) {
            if (t instanceof YFCException && !"YFC0001".equals(((YFCException) t).getErrorCode())) {
                return ((YFCException) t).getErrorCode();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ one test per API

    @Test
    void getZoneListForCountListsZonesWithRealLocations() throws Exception {
        // Only CNBULK comes back, and TotalNoOfRecords confirms a single zone.
        Document out = api("getZoneListForCount", "<Zone Node='CN1'><ZoneEnterprise EnterpriseCode='CNE'/></Zone>");
        assertEquals("CNBULK", first(out, "Zone").getAttribute("ZoneId"));
        assertEquals("1", out.getDocumentElement().getAttribute("TotalNoOfRecords"));
    }

    @Test
    void releaseCountRequestMakesATaskWhereTheItemLies() throws Exception {
        // Releasing a CNWIDGET request yields one location task at C-01 of type COUNT-LOC, and the
        // request moves to 1200.
        release("CR1", "ItemID='CNWIDGET' UnitOfMeasure='EACH'");
        assertEquals("1200", status("CR1"));
        assertEquals("C-01:COUNT-LOC:CNWIDGET", col("SELECT SOURCE_LOCATION_ID || ':' || TASK_TYPE || ':' || ITEM_ID FROM YFS_TASK"
            + " WHERE COUNT_REQUEST_NO = 'CR1' AND IS_SUMMARY_TASK = 'N'"));
    }

    @Test
    void doesItemMatchCountTaskComparesTheItemWithTheTasks() throws Exception {
        release("CR1", "ItemID='CNWIDGET' UnitOfMeasure='EACH'");
        // The input stops inside the ItemID attribute, so the two calls differ only in the item.
        // The task's item CNWIDGET matches; CNGIZMO does not.
        String in = "<DoesItemMatchCountTask TaskId='" + task("CR1") + "' UnitOfMeasure='EACH' OrganizationCode='CNE' ItemID='";
        assertEquals("Y", api("doesItemMatchCountTask", in + "CNWIDGET'/>").getDocumentElement().getAttribute("IsMatching"));
        assertEquals("N", api("doesItemMatchCountTask", in + "CNGIZMO'/>").getDocumentElement().getAttribute("IsMatching"));
    }

    @Test
    void getCountTaskForItemPicksTheTaskOfTheItem() throws Exception {
        release("CR1", "ItemID='CNWIDGET' UnitOfMeasure='EACH'");
        release("CR2", "ItemID='CNGIZMO' UnitOfMeasure='EACH'");
        // Both tasks are offered. The API must choose CR2's task, the one released for CNGIZMO.
        Document out = api("getCountTaskForItem", "<GetCountTaskForItem ItemID='CNGIZMO' UnitOfMeasure='EACH' OrganizationCode='CNE'>"
            + "<Task TaskId='" + task("CR1") + "'/><Task TaskId='" + task("CR2") + "'/></GetCountTaskForItem>");
        assertEquals(task("CR2"), out.getDocumentElement().getAttribute("TaskId"));
    }

    @Test
    void recordCountKeepsTheCountAndStartsTheTask() throws Exception {
        release("CR1", "ItemID='CNWIDGET' UnitOfMeasure='EACH'");
        // Counting 7 at C-01 stores the quantity and moves the task to 1300.
        api("recordCount", "<Count Node='CN1' " + WIDGET + " TaskId='" + task("CR1") + "' LocationId='C-01' ProductClass='GOOD'"
            + " InventoryStatus='GOOD' CountQuantity='7'/>");
        // The CAST to INT drops the decimal digits, so the quantity compares as "7".
        assertEquals("7", col("SELECT CAST(COUNT_QUANTITY AS INT) FROM YFS_COUNT WHERE TASK_ID = '" + task("CR1") + "'"));
        assertEquals("1300", col("SELECT TASK_STATUS FROM YFS_TASK WHERE TASK_ID = '" + task("CR1") + "'"));
    }

    @Test
    void recordCountResultWorksOutTheVariance() throws Exception {
        release("CR1", "ItemID='CNWIDGET' UnitOfMeasure='EACH'");
        // With 10 in the system and 8 counted, the variance is 8 - 10 = -2.
        Document out = api("recordCountResult", "<RecordCountResult Node='CN1' CountRequestNo='CR1' DocumentType='3001' LocationId='C-01'"
            + " TaskId='" + task("CR1") + "' SummaryTaskId='" + summaryTask("CR1") + "'><CountResult " + WIDGET
            + " ProductClass='GOOD' InventoryStatus='GOOD' CountQuantity='8'/></RecordCountResult>");
        Element r = first(out, "CountResult");
        assertEquals(10.0, Double.parseDouble(r.getAttribute("SystemQuantity")));
        assertEquals(-2.0, Double.parseDouble(r.getAttribute("VarianceQuantity")));
        // The variance value -5 is -2 units at 2.5 each.
        assertEquals(-5.0, Double.parseDouble(r.getAttribute("VarianceValue")));
        // A negative variance is typed Missing.
        assertEquals("Missing", r.getAttribute("VarianceType"));
    }

    @Test
    void getCountResultListSumsTheVariancePerItem() throws Exception {
        countWidget("CR1");
        // One item has a variance, and its net is the -2 that countWidget records.
        Document out = api("getCountResultList", "<CountResult Node='CN1' CountRequestNo='CR1' DocumentType='3001'/>");
        assertEquals("1", out.getDocumentElement().getAttribute("NoOfVarianceResults"));
        assertEquals(-2.0, Double.parseDouble(first(out, "SummaryResultList").getAttribute("NetVarianceQuantity")));
    }

    @Test
    void acceptVarianceAdjustsTheStockAndClosesTheRequest() throws Exception {
        countWidget("CR1");
        // AcceptAllVariances applies the -2: C-01 falls from 10 to 8 and the request closes at
        // 2000. The audit reports the adjustment as the positive quantity 2.
        Document out = api("acceptVariance", "<AcceptVariance Node='CN1' CountRequestNo='CR1' DocumentType='3001' SummaryTaskId='"
            + summaryTask("CR1") + "' ReasonCode='RECOUNT' AcceptAllVariances='Y'/>");
        assertEquals("8", col("SELECT CAST(QUANTITY AS INT) FROM YFS_LOCATION_INVENTORY WHERE LOCATION_ID = 'C-01'"));
        assertEquals("2000", status("CR1"));
        assertEquals(2.0, Double.parseDouble(first(out, "LocationInventoryAudit").getAttribute("Quantity")));
    }

    @Test
    void changeCountRequestStatusMovesThroughThePipeline() throws Exception {
        // A zone request is released. COUNT_VERIFICATION_COMPLETE then moves it from 1200 to 1300
        // and sets CountVerified. The Template names the attributes read back.
        release("CR1", "ZoneId='CNBULK'");
        Document out = api("changeCountRequestStatus", "<CountRequest Node='CN1' CountRequestNo='CR1' DocumentType='3001'"
            + " TransactionId='COUNT_VERIFICATION_COMPLETE'><Template><CountRequest Status='' CountVerified=''/></Template></CountRequest>");
        assertEquals("1300", out.getDocumentElement().getAttribute("Status"));
        assertEquals("Y", out.getDocumentElement().getAttribute("CountVerified"));
    }

    @Test
    void cancelCountRequestCancelsTheRequestAndItsTasks() throws Exception {
        release("CR1", "ZoneId='CNBULK'");
        api("cancelCountRequest", "<CancelCountRequest Node='CN1' CountRequestNo='CR1' DocumentType='3001' CancellationReasonCode='DUPLICATE'/>");
        assertEquals("9000", status("CR1"));
        // The first col gives the distinct status of all the request's tasks, and the second gives
        // the summary task's status alone. "9000,9000" means every task, summary included, is
        // cancelled. A mixed set such as 9000 and 1100 would add a third value.
        assertEquals("9000,9000", col("SELECT DISTINCT TASK_STATUS FROM YFS_TASK WHERE COUNT_REQUEST_NO = 'CR1'") + ","
            + col("SELECT TASK_STATUS FROM YFS_TASK WHERE TASK_ID = '" + summaryTask("CR1") + "'"));
    }

    @Test
    void deleteCountResultRecordsForTaskRemovesTheResults() throws Exception {
        countWidget("CR1");
        // The API returns no document. Afterwards no count result row remains in the table at all.
        assertNull(api("deleteCountResultRecordsForTask", "<CountResult TaskId='" + task("CR1") + "'/>"));
        assertEquals("0", col("SELECT COUNT(*) FROM YFS_COUNT_RESULT"));
    }

    @Test
    void startPhysicalCountReleasesARequestPerZone() throws Exception {
        // Starting CNYEAR for zone CNBULK sets the plan In Progress. It releases one
        // PHYSICAL-COUNT request that carries the plan name and has location tasks at C-01 and
        // C-02.
        api("managePhysicalCount", PLAN);
        api("startPhysicalCount", "<PhysicalCount Node='CN1' EnterpriseCode='CNE' PhysicalCountPlanName='CNYEAR'>"
            + "<Zones><Zone ZoneId='CNBULK'/></Zones></PhysicalCount>");
        assertEquals("In Progress", col("SELECT STATUS FROM YFS_PHY_CNT_PLAN"));
        assertEquals("PHYSICAL-COUNT:CNYEAR:1200", col("SELECT REQUEST_TYPE || ':' || PHY_CNT_PLAN_NAME || ':' || STATUS FROM YFS_COUNT_REQUEST"));
        assertEquals("C-01,C-02", col("SELECT SOURCE_LOCATION_ID FROM YFS_TASK WHERE IS_SUMMARY_TASK = 'N' ORDER BY 1"));
    }

    @Test
    void endPhysicalCountCompletesThePlanOnceItsRequestsAreClosed() throws Exception {
        // A same-named request at CN2 is added first, so the end must weigh only CN1's requests.
        // CN2CR stays at 1200, yet the plan completes.
        requestOfTheSamePlanAtCN2();
        api("managePhysicalCount", PLAN);
        api("startPhysicalCount", "<PhysicalCount Node='CN1' EnterpriseCode='CNE' PhysicalCountPlanName='CNYEAR'>"
            + "<Zones><Zone ZoneId='CNBULK'/></Zones></PhysicalCount>");
        // CN1 holds only the request that startPhysicalCount released, so col yields one number.
        String no = col("SELECT COUNT_REQUEST_NO FROM YFS_COUNT_REQUEST WHERE NODE_KEY = 'CN1'");
        api("cancelCountRequest", "<CancelCountRequest Node='CN1' CountRequestNo='" + no + "' DocumentType='3001' CancellationReasonCode='DUPLICATE'/>");
        api("endPhysicalCount", "<PhysicalCount Node='CN1' EnterpriseCode='CNE' PlanName='CNYEAR'/>");
        assertEquals("Completed", col("SELECT STATUS FROM YFS_PHY_CNT_PLAN"));
    }

    @Test
    void getPhysicalCountStatusFollowsTheNodeFlag() throws Exception {
        String in = "<PhysicalCount Node='CN1'/>";
        // Start and end are called with only the node, and the flag reads N, Y, N in step with
        // them.
        assertEquals("N", api("getPhysicalCountStatus", in).getDocumentElement().getAttribute("IsPhysicalCountOn"));
        api("startPhysicalCount", in);
        assertEquals("Y", api("getPhysicalCountStatus", in).getDocumentElement().getAttribute("IsPhysicalCountOn"));
        api("endPhysicalCount", in);
        assertEquals("N", api("getPhysicalCountStatus", in).getDocumentElement().getAttribute("IsPhysicalCountOn"));
    }

    @Test
    void managePhysicalCountKeepsCancelsAndDeletesAPlan() throws Exception {
        // MODIFY creates the plan Open with its RECEIVING activity, CANCEL sets it Cancelled, and
        // DELETE removes it.
        Document out = api("managePhysicalCount", PLAN);
        String key = out.getDocumentElement().getAttribute("PhysicalCountPlanKey");
        assertEquals("Open:RECEIVING", col("SELECT P.STATUS || ':' || A.CATEGORY FROM YFS_PHY_CNT_PLAN P, YFS_PHY_CNT_PLAN_ACT A"
            + " WHERE A.PHY_CNT_PLAN_KEY = P.PHY_CNT_PLAN_KEY AND P.PHY_CNT_PLAN_KEY = '" + key + "'"));
        api("managePhysicalCount", "<PhysicalCountPlan Action='CANCEL' Node='CN1' PlanName='CNYEAR' ReasonCode='DUPLICATE'/>");
        assertEquals("Cancelled", col("SELECT STATUS FROM YFS_PHY_CNT_PLAN"));
        api("managePhysicalCount", "<PhysicalCountPlan Action='DELETE' Node='CN1' PlanName='CNYEAR'/>");
        // The subquery counts plans and the outer query counts activities, so "0:0" means both
        // tables are empty.
        assertEquals("0:0", col("SELECT (SELECT COUNT(*) FROM YFS_PHY_CNT_PLAN) || ':' || COUNT(*) FROM YFS_PHY_CNT_PLAN_ACT"));
    }

    @Test
    void getPhysicalCountPlanListListsThePlansOfTheEnterprise() throws Exception {
        api("managePhysicalCount", PLAN);
        // One plan exists for CNE at CN1, and it is still Open.
        Document out = api("getPhysicalCountPlanList", "<PhysicalCountPlan Node='CN1' EnterpriseCode='CNE'/>");
        assertEquals(1, out.getElementsByTagName("PhysicalCountPlan").getLength());
        assertEquals("Open", first(out, "PhysicalCountPlan").getAttribute("Status"));
    }

    // ------------------------------------------------------------------ rules and checks

    @Test
    void aPhysicalCountCannotEndOrBeCancelledWhileItsRequestsAreOpen() throws Exception {
        api("managePhysicalCount", PLAN);
        api("startPhysicalCount", "<PhysicalCount Node='CN1' EnterpriseCode='CNE' PhysicalCountPlanName='CNYEAR'>"
            + "<Zones><Zone ZoneId='CNBULK'/></Zones></PhysicalCount>");
        // While the zone request is open, ending fails with WMS00109 and a plain cancel fails with
        // WMS80_014.
        assertEquals("WMS00109", error(() -> api("endPhysicalCount", "<PhysicalCount Node='CN1' PlanName='CNYEAR'/>")));
        assertEquals("WMS80_014", error(() -> api("managePhysicalCount",
            "<PhysicalCountPlan Action='CANCEL' Node='CN1' PlanName='CNYEAR' ReasonCode='DUPLICATE'/>")));
        // asked to, the cancel cancels the open requests with the plan
        api("managePhysicalCount", "<PhysicalCountPlan Action='CANCEL' Node='CN1' PlanName='CNYEAR' ReasonCode='DUPLICATE'"
            + " CancelInProgressCountRequests='Y'/>");
        // A single expected value means the cross join yields one row: one request at 9000 and the
        // plan Cancelled.
        assertEquals("9000:Cancelled", col("SELECT R.STATUS || ':' || P.STATUS FROM YFS_COUNT_REQUEST R, YFS_PHY_CNT_PLAN P"));
    }

    @Test
    void aPhysicalCountDoesNotStartWhileACountIsInProgress() throws Exception {
        // recordCount puts the CR1 task in progress, and that blocks the start with WMS80_022.
        release("CR1", "ItemID='CNWIDGET' UnitOfMeasure='EACH'");
        api("recordCount", "<Count Node='CN1' " + WIDGET + " TaskId='" + task("CR1") + "' LocationId='C-01' ProductClass='GOOD'"
            + " InventoryStatus='GOOD' CountQuantity='7'/>");
        api("managePhysicalCount", PLAN);
        assertEquals("WMS80_022", error(() -> api("startPhysicalCount",
            "<PhysicalCount Node='CN1' EnterpriseCode='CNE' PhysicalCountPlanName='CNYEAR'><Zones><Zone ZoneId='CNBULK'/></Zones></PhysicalCount>")));
    }

    @Test
    void aPhysicalCountNamedByPhysicalCountPlanNameDoesNotEndWhileItsRequestsAreOpen() throws Exception {
        api("managePhysicalCount", PLAN);
        api("startPhysicalCount", "<PhysicalCount Node='CN1' EnterpriseCode='CNE' PhysicalCountPlanName='CNYEAR'>"
            + "<Zones><Zone ZoneId='CNBULK'/></Zones></PhysicalCount>");
        // The plan is named by PhysicalCountPlanName instead of PlanName. The end is refused the
        // same way, and the plan stays In Progress.
        assertEquals("WMS00109", error(() -> api("endPhysicalCount", "<PhysicalCount Node='CN1' PhysicalCountPlanName='CNYEAR'/>")));
        assertEquals("In Progress", col("SELECT STATUS FROM YFS_PHY_CNT_PLAN"));
    }

    @Test
    void aTaskQueueStatusChangeOutOfItsPickupStatusKeepsTheStatus() throws Exception {
        release("CR1", "ZoneId='CNBULK'");
        // Both calls share this Template, and it also closes the CountRequest element that each
        // call opens.
        String in = "<Template><CountRequest Status=''/></Template></CountRequest>";
        api("changeCountRequestStatus", "<CountRequest Node='CN1' CountRequestNo='CR1' DocumentType='3001'"
            + " TransactionId='COUNT_VERIFICATION_COMPLETE'>" + in);
        // After the first call has moved the request to 1300, a queue row for the same transaction
        // is added.
        sql("INSERT INTO YFS_TASK_Q (TASK_Q_KEY, TRANSACTION_KEY, DATA_TYPE, DATA_KEY, AVAILABLE_DATE) SELECT 'CNTQ1',"
            + " 'COUNT_VERIFICATION_COMPLETE', 'CountRequestKey', COUNT_REQUEST_KEY, CURRENT_TIMESTAMP FROM YFS_COUNT_REQUEST");
        // Called by TaskQKey, the API finds the request already past the pickup status. It leaves
        // 1300 in place and throws no error.
        Document out = api("changeCountRequestStatus", "<CountRequest TaskQKey='CNTQ1'>" + in);
        assertEquals("1300", out.getDocumentElement().getAttribute("Status"));
        assertEquals("1300", status("CR1"));
    }

    @Test
    void theSummaryOfResultsLeavesOutOtherEnterprisesForAUserWithDataSecurity() throws Exception {
        countWidget("CR1");
        // Inserts organization CNOTHER and a user of it with a data security group. With
        // ApplyDataSecurityFilters Y, the CNE result is left out and NoOfVarianceResults is 0.
        sql("INSERT INTO YFS_ORGANIZATION (ORGANIZATION_KEY, ORGANIZATION_CODE, INVENTORY_ORGANIZATION_CODE, PRIMARY_ENTERPRISE_KEY)"
            + " VALUES ('CNOTHER', 'CNOTHER', 'CNOTHER', 'CNOTHER');"
            + "INSERT INTO YFS_USER (USER_KEY, LOGINID, ORGANIZATION_KEY, DATA_SECURITY_GROUP_ID) VALUES ('CNU1', 'tester', 'CNOTHER', 'CNDSG')");
        Document out = api("getCountResultList", "<CountResult Node='CN1' ShowSummaryAttributesOnly='Y' CountRequestKey='"
            + col("SELECT COUNT_REQUEST_KEY FROM YFS_COUNT_REQUEST") + "'><DataAccessFilter ApplyDataSecurityFilters='Y'/></CountResult>");
        assertEquals("0", out.getDocumentElement().getAttribute("NoOfVarianceResults"));
    }

    @Test
    void inputsTheModuleChecks() throws Exception {
        release("CR1", "ZoneId='CNBULK'");
        // Each call breaks one input rule, each with its own code: an unknown node, an unknown
        // request number, a missing TaskId, the Action RENAME, and the reason code BORED where
        // DUPLICATE is accepted elsewhere.
        assertEquals("WMS00042", error(() -> api("getPhysicalCountStatus", "<PhysicalCount Node='NONE'/>")));
        assertEquals("WMS00002", error(() -> api("releaseCountRequest", "<ReleaseCountRequest Node='CN1' CountRequestNo='NONE'/>")));
        assertEquals("WMS00117", error(() -> api("deleteCountResultRecordsForTask", "<CountResult/>")));
        assertEquals("WMS80_020", error(() -> api("managePhysicalCount", "<PhysicalCountPlan Action='RENAME' Node='CN1'/>")));
        assertEquals("WMS00110", error(() -> api("cancelCountRequest",
            "<CancelCountRequest Node='CN1' CountRequestNo='CR1' DocumentType='3001' CancellationReasonCode='BORED'/>")));
    }

    @Test
    void aRequestScopedByAReceiptAloneCountsWhereTheReceiptsStockLies() throws Exception {
        // Receipt CNRH1 is tied only to C-02's stock.
        sql("INSERT INTO YFS_RECEIPT_HEADER (RECEIPT_HEADER_KEY, RECEIPT_NO, ENTERPRISE_CODE, RECEIVINGNODE_KEY, DOCUMENT_TYPE)"
            + " VALUES ('CNRH1', 'CNR1', 'CNE', 'CN1', '0005');"
            + "UPDATE YFS_LOCATION_INVENTORY SET RECEIPT_HEADER_KEY = 'CNRH1' WHERE LOCATION_ID = 'C-02'");
        // The request names only the receipt, with no item, zone or enterprise, so its single task
        // must land at C-02.
        api("createCountRequest", "<CountRequest Node='CN1' RequestType='ADHOC' CountRequestNo='CR1' ReceiptHeaderKey='CNRH1'/>");
        api("releaseCountRequest", "<ReleaseCountRequest Node='CN1' CountRequestNo='CR1'/>");
        assertEquals("C-02", col("SELECT SOURCE_LOCATION_ID FROM YFS_TASK WHERE COUNT_REQUEST_NO = 'CR1' AND IS_SUMMARY_TASK = 'N'"));
    }

    /** A count request of a plan of the same name at node CN2, tasks made. */
    private void requestOfTheSamePlanAtCN2() throws Exception {
        // Inserted directly at 1200 under plan name CNYEAR, so that lookups of CN1's plan by name
        // can meet a same-named request at another node.
        sql("INSERT INTO YFS_COUNT_REQUEST (COUNT_REQUEST_KEY, COUNT_REQUEST_NO, NODE_KEY, DOCUMENT_TYPE, PIPELINE_KEY, STATUS, PHY_CNT_PLAN_NAME)"
            + " VALUES ('CN2CR', 'CN2CR', 'CN2', '3001', 'CN_PL', '1200', 'CNYEAR')");
    }

    @Test
    void cancellingAPlanLeavesTheRequestsOfAPlanOfTheSameNameAtAnotherNode() throws Exception {
        requestOfTheSamePlanAtCN2();
        api("managePhysicalCount", PLAN);
        // Cancelling CN1's plan succeeds and leaves CN2CR untouched at 1200.
        api("managePhysicalCount", "<PhysicalCountPlan Action='CANCEL' Node='CN1' PlanName='CNYEAR' ReasonCode='DUPLICATE'/>");
        assertEquals("Cancelled", col("SELECT STATUS FROM YFS_PHY_CNT_PLAN"));
        assertEquals("1200", status("CN2CR"));
    }
}
