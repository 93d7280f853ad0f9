/*
 * Drives the putaway, activity demand, move request and deposit APIs on node PN1 through the
 * inherited api call, and checks the results in the tables with direct SQL. Setup loads a script
 * from the working directory's examples folder; some tests add a classpath script from /putaway or
 * insert rows of their own. Shared request constants hold a demand of 6 to L-PICK1, a move of 5
 * from L-BULK1 to L-PICK1, a task of 8 at L-DOCK1 and a putaway of 10 from L-DOCK1. Many tests
 * create the demand first so later calls have something to satisfy.
 */
package com.pelmevel.wms.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.pelmevel.host.HostTestSupport;
import com.pelmevel.yfc.util.YFCException;

import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Putaway, activity demand and move request APIs of WMSApiImpl as the launcher's api
 * command calls them, on node PN1 of examples/putaway/putaway.sql, each test rolled back.
 */
class PutawayJobsTest extends HostTestSupport {
    /**
     * Demand for 6 units of PITEM1 at L-PICK1. Its key comes back from createActivityDemand, and
     * creating the same demand twice is refused.
     */
    private static final String DEMAND = "<ActivityDemand Node='PN1' EnterpriseCode='PENT1' FromActivityGroup='RECEIPT'"
        + " ForActivityCode='PICK' ItemId='PITEM1' UnitOfMeasure='EACH' ProductClass='GOOD' InventoryStatus='GOOD'"
        + " DemandQty='6' DemandLocationId='L-PICK1'/>";
    /**
     * One-line move request PMR1 of 5 units from L-BULK1 to L-PICK1. Later calls find it by node
     * and request number.
     */
    private static final String MOVE = "<MoveRequest Node='PN1' MoveRequestNo='PMR1' ForActivityCode='RETRIEVAL'><MoveRequestLines>"
        + "<MoveRequestLine EnterpriseCode='PENT1' ItemId='PITEM1' UnitOfMeasure='EACH' ProductClass='GOOD' InventoryStatus='GOOD'"
        + " RequestQuantity='5' SourceLocationId='L-BULK1' TargetLocationId='L-PICK1'/></MoveRequestLines></MoveRequest>";
    /**
     * Task input of 8 units at L-DOCK1. With the 6-unit demand in place, the task APIs split it
     * into 6 toward L-PICK1 and 2 with no target.
     */
    private static final String PUT_TASK = "<Task OrganizationCode='PN1' EnterpriseKey='PENT1' SourceLocationId='L-DOCK1'>"
        + "<Inventory ItemId='PITEM1' UnitOfMeasure='EACH' ProductClass='GOOD' InventoryStatus='GOOD' Quantity='8'/>"
        + "<TaskType ActivityGroupId='RECEIPT' ActivityCode='PICK'/></Task>";
    /**
     * Putaway of 10 units at L-DOCK1 from the RECEIPT group, the group the shared demand is raised
     * from, so that demand's key shows up in the suggestion.
     */
    private static final String PUTAWAY = "<Putaway Node='PN1' EnterpriseCode='PENT1' FromActivityGroup='RECEIPT'><Source LocationId='L-DOCK1'>"
        + "<Inventory Quantity='10' InventoryStatus='GOOD'><InventoryItem ItemID='PITEM1' ProductClass='GOOD' UnitOfMeasure='EACH'/>"
        + "</Inventory></Source></Putaway>";

    @BeforeEach
    void loadData() throws Exception {
        // The path is relative to the working directory, so the tests need to run from the project
        // root; comment lines are blanked before the text goes to sql.
        sql(new String(java.nio.file.Files.readAllBytes(java.nio.file.Path.of("examples/putaway/putaway.sql")),
            StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", ""));
    }

    /**
     * Loads an extra script from the /putaway classpath folder on top of the setup data, with the
     * same stripping of comment lines.
     */
    private void load(String file) throws Exception {
        try (java.io.InputStream in = getClass().getResourceAsStream("/putaway/" + file)) {
            sql(new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", ""));
        }
    }

    /** The values of the query's first column, joined with ','. */
    private String col(String select) throws Exception {
        StringBuilder b = new StringBuilder();
        try (Statement s = ctx.getConnection().createStatement(); ResultSet rs = s.executeQuery(select)) {
            while (rs.next()) {
                b.append(b.length() > 0 ? "," : "").append(rs.getString(1));
            }
        }
        return b.toString();
    }

    /** The module's error code of a failing API call (the innermost YFCException). */
    private String error(String name, String input) {
        // code is overwritten at each YFCException down the chain, so the last one found becomes
        // the result; a chain without any YFCException leaves null.
        Throwable t = assertThrows(Exception.class, () -> api(name, input));
        String code = null;
        for (; t != null; t = t.getCause()) {
            if (t instanceof YFCException) {
                code = ((YFCException) t).getErrorCode();
            }
        }
        return code;
    }

    private String demandKey() throws Exception {
        // Creates the shared demand and returns the ActivityDemandKey attribute of the response's
        // root element.
        return api("createActivityDemand", DEMAND).getDocumentElement().getAttribute("ActivityDemandKey");
    }

    private String tasks() throws Exception {
        // Detail tasks of PN1, with summary tasks filtered out, rendered as type, status, whole
        // quantity and source>target, largest quantity first. TRIM and COALESCE make a missing
        // target read as nothing after '>', for example 'ADHOC-PUT 1300 2 L-DOCK1>'.
        return col("SELECT TASK_TYPE || ' ' || TASK_STATUS || ' ' || CAST(QUANTITY AS INT) || ' ' || SOURCE_LOCATION_ID || '>'"
            + " || TRIM(COALESCE(TARGET_LOCATION_ID, '')) FROM YFS_TASK WHERE NODE_KEY = 'PN1' AND IS_SUMMARY_TASK = 'N' ORDER BY QUANTITY DESC");
    }

    // ------------------------------------------------------------------ activity demands

    @Test
    void createActivityDemand() throws Exception {
        Element d = api("createActivityDemand", DEMAND).getDocumentElement();
        // The response carries values that the input never sent: IsInfiniteDemand N and Priority
        // 3.
        assertEquals("N", d.getAttribute("IsInfiniteDemand"));
        assertEquals("3", d.getAttribute("Priority"));
        assertEquals("PITEM1 EACH 6 N", col("SELECT ITEM_ID || ' ' || UOM || ' ' || CAST(DEMAND_QTY AS INT) || ' ' || DEMAND_SATISFIED"
            + " FROM YFS_ACTIVITY_DEMAND WHERE ACTIVITY_DEMAND_KEY = '" + d.getAttribute("ActivityDemandKey") + "'"));
    }

    @Test
    void modifyActivityDemand() throws Exception {
        String key = demandKey();
        api("modifyActivityDemand", "<ActivityDemand ActivityDemandKey='" + key + "' DemandQty='12' Priority='2'/>");
        // The table holds only this demand, so the unfiltered select reads its new quantity and
        // priority.
        assertEquals("12 2", col("SELECT CAST(DEMAND_QTY AS INT) || ' ' || PRIORITY FROM YFS_ACTIVITY_DEMAND"));
    }

    @Test
    void registerActivityDemandCompletion() throws Exception {
        String key = demandKey();
        // Completions add up: 4 leaves the demand of 6 open, and a further 2 reaches 6 and marks
        // it satisfied.
        api("registerActivityDemandCompletion", "<ActivityDemand ActivityDemandKey='" + key + "' ItemId='PITEM1' SatisfiedQty='4'/>");
        assertEquals("4 N", col("SELECT CAST(SATISFIED_QTY AS INT) || ' ' || DEMAND_SATISFIED FROM YFS_ACTIVITY_DEMAND"));
        api("registerActivityDemandCompletion", "<ActivityDemand ActivityDemandKey='" + key + "' ItemId='PITEM1' SatisfiedQty='2'/>");
        assertEquals("6 Y", col("SELECT CAST(SATISFIED_QTY AS INT) || ' ' || DEMAND_SATISFIED FROM YFS_ACTIVITY_DEMAND"));
    }

    @Test
    void deleteActivityDemand() throws Exception {
        // demandKey() runs while the request string is built, so the delete targets the demand
        // just made; the count then shows the table empty.
        api("deleteActivityDemand", "<ActivityDemand ActivityDemandKey='" + demandKey() + "'/>");
        assertEquals("0", col("SELECT COUNT(*) FROM YFS_ACTIVITY_DEMAND"));
    }

    /** Required input, duplicates, unknown keys and satisfied demands give the module's errors. */
    @Test
    void activityDemandRules() throws Exception {
        // Dropping Node alone is enough to fail. The repeated create is refused as a duplicate, a
        // made-up key fails on modify, and after 6 of 6 are registered one more unit is refused.
        assertEquals("WMS00054", error("createActivityDemand", DEMAND.replace("Node='PN1' ", "")));
        String key = demandKey();
        assertEquals("YCP0051", error("createActivityDemand", DEMAND));
        assertEquals("WMS00047", error("modifyActivityDemand", "<ActivityDemand ActivityDemandKey='NO-SUCH-KEY' DemandQty='1'/>"));
        api("registerActivityDemandCompletion", "<ActivityDemand ActivityDemandKey='" + key + "' ItemId='PITEM1' SatisfiedQty='6'/>");
        assertEquals("WMS00052", error("registerActivityDemandCompletion", "<ActivityDemand ActivityDemandKey='" + key + "' ItemId='PITEM1' SatisfiedQty='1'/>"));
    }

    /** A count plan blocks its categories' activity groups from the category duration before it starts. */
    @Test
    void getCanActivitybePerformed() throws Exception {
        // The plan starts one day from now, and its SHIPPING category covers OUTBOUND_PICKING with
        // a category duration of 2. Per the expected answers, the resulting window covers a start
        // one day away but not one five days away.
        sql("INSERT INTO YFS_PHY_CNT_CATEGORY (PHY_CNT_CATEGORY_KEY, PC_CATEGORY_NAME) VALUES ('P-PCC', 'SHIPPING');"
            + "INSERT INTO YFS_PHY_CNT_CAT_ACT_GRP (PHY_CNT_CAT_ACT_GRP_KEY, PHY_CNT_CATEGORY_KEY, ACTIVITY_GROUP) VALUES ('P-PCA', 'P-PCC', 'OUTBOUND_PICKING');"
            + "INSERT INTO YFS_PHY_CNT_PLAN (PHY_CNT_PLAN_KEY, PHY_CNT_PLAN_NAME, NODE_KEY, ENTERPRISE_CODE, STATUS, PHYSICAL_COUNT_START_DATE)"
            + " VALUES ('P-PCP', 'YEAR END', 'PN1', 'PENT1', 'Open', DATEADD(DAY, 1, CURRENT_TIMESTAMP));"
            + "INSERT INTO YFS_PHY_CNT_PLAN_ACT (PHY_CNT_PLAN_ACT_KEY, PHY_CNT_PLAN_KEY, CATEGORY, PHYSICAL_COUNT_CATEGORY_DURATION, CATEGORY_DURATION_UOM)"
            + " VALUES ('P-PCPA', 'P-PCP', 'SHIPPING', 2, '1100')");
        String in = "<ActivityGroupInfo EnterpriseCode='PENT1' ActivityGroup='%s'/>";
        assertEquals("NO", api("getCanActivitybePerformed", String.format(in, "OUTBOUND_PICKING")).getDocumentElement().getAttribute("CanActivityBePerformed"));
        // PUTAWAY belongs to no category of the plan, so it stays allowed.
        assertEquals("YES", api("getCanActivitybePerformed", String.format(in, "PUTAWAY")).getDocumentElement().getAttribute("CanActivityBePerformed"));
        // Moving the start to five days ahead puts now outside the category's window, so picking
        // is allowed again.
        sql("UPDATE YFS_PHY_CNT_PLAN SET PHYSICAL_COUNT_START_DATE = DATEADD(DAY, 5, CURRENT_TIMESTAMP)");
        assertEquals("YES", api("getCanActivitybePerformed", String.format(in, "OUTBOUND_PICKING")).getDocumentElement().getAttribute("CanActivityBePerformed"));
    }

    // ------------------------------------------------------------------ move requests

    @Test
    void createMoveRequest() throws Exception {
        Element r = api("createMoveRequest", MOVE).getDocumentElement();
        // Status and FromActivityGroup are filled in by the API; the group read back equals the
        // ForActivityCode sent.
        assertEquals("CREATED", r.getAttribute("Status"));
        assertEquals("RETRIEVAL", r.getAttribute("FromActivityGroup"));
        assertEquals("PITEM1 5 L-BULK1>L-PICK1", col("SELECT ITEM_ID || ' ' || CAST(REQUEST_QUANTITY AS INT) || ' ' || SOURCE_LOCATION_ID"
            + " || '>' || TARGET_LOCATION_ID FROM YFS_MOVE_REQUEST_LINE"));
    }

    @Test
    void modifyMoveRequest() throws Exception {
        api("createMoveRequest", MOVE);
        // The request has one line, so col returns a single key with no comma.
        String line = col("SELECT MOVE_REQUEST_LINE_KEY FROM YFS_MOVE_REQUEST_LINE");
        // The line is matched by its key, raising its quantity from 5 to 8 along with the header's
        // priority.
        api("modifyMoveRequest", "<MoveRequest Node='PN1' MoveRequestNo='PMR1' Priority='2'><MoveRequestLines>"
            + "<MoveRequestLine MoveRequestLineKey='" + line + "' RequestQuantity='8'/></MoveRequestLines></MoveRequest>");
        assertEquals("2 8", col("SELECT R.PRIORITY || ' ' || CAST(L.REQUEST_QUANTITY AS INT) FROM YFS_MOVE_REQUEST R"
            + " JOIN YFS_MOVE_REQUEST_LINE L ON L.MOVE_REQUEST_KEY = R.MOVE_REQUEST_KEY"));
    }

    /** A modify that changes only the header and sends no line list. */
    @Test
    void modifyMoveRequestHeaderOnly() throws Exception {
        api("createMoveRequest", MOVE);
        // No MoveRequestLines element at all: the line keeps its 5 while the priority becomes 2.
        api("modifyMoveRequest", "<MoveRequest Node='PN1' MoveRequestNo='PMR1' Priority='2'/>");
        assertEquals("2 5", col("SELECT R.PRIORITY || ' ' || CAST(L.REQUEST_QUANTITY AS INT) FROM YFS_MOVE_REQUEST R"
            + " JOIN YFS_MOVE_REQUEST_LINE L ON L.MOVE_REQUEST_KEY = R.MOVE_REQUEST_KEY"));
    }

    @Test
    void releaseMoveRequest() throws Exception {
        api("createMoveRequest", MOVE);
        // Release of 5 from L-BULK1 to L-PICK1 makes one task and reserves both ends: 5 hard
        // allocated at the source and 5 pending in at the target.
        Document out = api("releaseMoveRequest", "<MoveRequest Node='PN1' MoveRequestNo='PMR1'/>");
        assertEquals(1, out.getElementsByTagName("Task").getLength());
        assertEquals("RELEASED", col("SELECT STATUS FROM YFS_MOVE_REQUEST"));
        assertEquals("MOVE 1100 5 L-BULK1>L-PICK1", tasks());
        assertEquals("L-BULK1 5 0,L-PICK1 0 5", col("SELECT LOCATION_ID || ' ' || CAST(HARD_ALLOC_QTY AS INT) || ' ' || CAST(PEND_IN_QTY AS INT)"
            + " FROM YFS_LOCATION_INVENTORY WHERE LOCATION_ID IN ('L-BULK1', 'L-PICK1') ORDER BY LOCATION_ID"));
    }

    @Test
    void cancelMoveRequest() throws Exception {
        api("createMoveRequest", MOVE);
        api("releaseMoveRequest", "<MoveRequest Node='PN1' MoveRequestNo='PMR1'/>");
        // Cancel after release closes the request with its reason. Both task rows end in one
        // status, and the reservations made at release sum back to 0.
        api("cancelMoveRequest", "<MoveRequest Node='PN1' MoveRequestNo='PMR1' ReasonCode='NOT-NEEDED'/>");
        assertEquals("CLOSED NOT-NEEDED", col("SELECT STATUS || ' ' || REASON_CODE FROM YFS_MOVE_REQUEST"));
        assertEquals("9000,9000", col("SELECT TASK_STATUS FROM YFS_TASK"));
        assertEquals("0", col("SELECT CAST(SUM(HARD_ALLOC_QTY + PEND_IN_QTY) AS INT) FROM YFS_LOCATION_INVENTORY"));
    }

    /** Only a created request is changed or released, and cancelling needs a reason. */
    @Test
    void moveRequestRules() throws Exception {
        // Once the request is released, a modify, a second release and a cancel without ReasonCode
        // are each refused with a different code.
        api("createMoveRequest", MOVE);
        api("releaseMoveRequest", "<MoveRequest Node='PN1' MoveRequestNo='PMR1'/>");
        assertEquals("WMS00135", error("modifyMoveRequest", "<MoveRequest Node='PN1' MoveRequestNo='PMR1' Priority='1'><MoveRequestLines/></MoveRequest>"));
        assertEquals("WMS00136", error("releaseMoveRequest", "<MoveRequest Node='PN1' MoveRequestNo='PMR1'/>"));
        assertEquals("WMS00240", error("cancelMoveRequest", "<MoveRequest Node='PN1' MoveRequestNo='PMR1'/>"));
    }

    /** Without stock at the source the release makes no task: the request stays created, with exceptions. */
    @Test
    void releaseWithoutStock() throws Exception {
        // Done before the request is created, so creating it is accepted and only the release
        // meets the empty source.
        sql("UPDATE YFS_LOCATION_INVENTORY SET QUANTITY = 0 WHERE LOCATION_ID = 'L-BULK1'");
        api("createMoveRequest", MOVE);
        api("releaseMoveRequest", "<MoveRequest Node='PN1' MoveRequestNo='PMR1'/>");
        assertEquals("CREATED Y", col("SELECT STATUS || ' ' || HAS_EXCEPTIONS FROM YFS_MOVE_REQUEST"));
        assertEquals("", tasks());
    }

    // ------------------------------------------------------------------ putaway

    @Test
    void getPutawayLocations() throws Exception {
        String key = demandKey();
        // The demand raised from RECEIPT for L-PICK1 steers the first suggestion: its key is
        // echoed, and its destination is the demand's location.
        Element s = (Element) api("getPutawayLocations", PUTAWAY).getElementsByTagName("Suggestion").item(0);
        assertEquals(key, s.getAttribute("ActivityDemandKey"));
        assertEquals("L-DOCK1", ((Element) s.getElementsByTagName("Source").item(0)).getAttribute("LocationId"));
        assertEquals("L-PICK1", ((Element) s.getElementsByTagName("Destination").item(0)).getAttribute("LocationId"));
    }

    /** Required input and activity groups that cannot feed a putaway. */
    @Test
    void putawayRules() throws Exception {
        // Each case changes one thing: no EnterpriseCode, a PUTAWAY source group, a task without a
        // source location, and a zero quantity each give their own code.
        assertEquals("WMS00030", error("getPutawayLocations", PUTAWAY.replace("EnterpriseCode='PENT1' ", "")));
        assertEquals("WMS00176", error("getPutawayLocations", PUTAWAY.replace("'RECEIPT'", "'PUTAWAY'")));
        assertEquals("WMS00034", error("createAdhocPutawayTasks", PUT_TASK.replace("SourceLocationId='L-DOCK1'", "")));
        assertEquals("WMS00021", error("createSortingTasks", PUT_TASK.replace("Quantity='8'", "Quantity='0'")));
    }

    @Test
    void createAdhocPutawayTasks() throws Exception {
        demandKey();
        api("createAdhocPutawayTasks", PUT_TASK);
        // 6 go where the demand is, the 2 left are picked up without a target; both are in progress
        assertEquals("ADHOC-PUT 1300 6 L-DOCK1>L-PICK1,ADHOC-PUT 1300 2 L-DOCK1>", tasks());
        // The full task quantity of 8 is hard allocated at L-DOCK1, covering both tasks (6 + 2).
        assertEquals("8", col("SELECT CAST(HARD_ALLOC_QTY AS INT) FROM YFS_LOCATION_INVENTORY WHERE LOCATION_ID = 'L-DOCK1'"));
    }

    @Test
    void createSortingTasks() throws Exception {
        demandKey();
        api("createSortingTasks", PUT_TASK);
        // Same input and the same 6 and 2 split as the ad hoc putaway, but with a different task
        // type and status.
        assertEquals("PUT 1100 6 L-DOCK1>L-PICK1,PUT 1100 2 L-DOCK1>", tasks());
    }

    @Test
    void closeSortingContainers() throws Exception {
        load("sorting.sql");
        // Closing SORTPLT1 leaves a new open task for the pallet other than S1. S1 then waits on a
        // dependency hold with that task as its predecessor, and no open container is left.
        api("closeSortingContainers", "<SortingStation Node='PN1'><Containers><Container LPNNo='SORTPLT1'/></Containers></SortingStation>");
        String lpnTask = col("SELECT TASK_ID FROM YFS_TASK WHERE TASK_ID <> 'S1' AND SOURCE_LPN_NO = 'SORTPLT1' AND TASK_STATUS = '1100'");
        assertEquals(lpnTask + " Y", col("SELECT PREDECESSOR_TASK_ID || ' ' || DEPENDENCY_HOLD FROM YFS_TASK WHERE TASK_ID = 'S1'"));
        assertEquals("0", col("SELECT COUNT(*) FROM YFS_OPEN_CONTAINER"));
    }

    /** Closing every sorting container of the node, a dummy one (no LPN) among them. */
    @Test
    void closeSortingContainersWithDummy() throws Exception {
        load("sorting.sql");
        sql("INSERT INTO YFS_OPEN_CONTAINER (OPEN_CONTAINER_KEY, NODE_KEY, LPN_NO, LPN_TYPE, LOCATION_ID, ZONE_ID, IS_DUMMY_CONTAINER, IS_SHIPPING_CONTAINER, TARGET_LOCATION_ID)"
            + " VALUES ('OC-2', 'PN1', '100', 'Pallet', 'L-DOCK1', 'RECV', 'Y', 'N', 'L-DOCK1')");
        // No container list is sent, so every container of the node is closed, the dummy OC-2
        // included, while only one task is made for SORTPLT1.
        api("closeSortingContainers", "<SortingStation Node='PN1'/>");
        assertEquals("0", col("SELECT COUNT(*) FROM YFS_OPEN_CONTAINER"));
        assertEquals("1", col("SELECT COUNT(*) FROM YFS_TASK WHERE SOURCE_LPN_NO = 'SORTPLT1' AND TASK_STATUS = '1100'"));
    }

    // ------------------------------------------------------------------ deposit

    @Test
    void getNextDepositLocation() throws Exception {
        load("deposit.sql");
        // Asks by login and node only; the location and the DepositAll flag come back on the root
        // element.
        Element d = api("getNextDepositLocation", "<DepositLocation Loginid='PUTTER1' Node='PN1'/>").getDocumentElement();
        assertEquals("L-PICK1", d.getAttribute("LocationId"));
        assertEquals("Y", d.getAttribute("DepositAll"));
    }

    /** No drop offs, and the target's in-staging links loop: L-PICK1 to L-STAGE1 and back. */
    @Test
    void getNextDepositLocationStagingLoop() throws Exception {
        load("deposit.sql");
        // Each location now names the other as its in-staging location, forming a two-step cycle,
        // yet the answer expected is still L-PICK1.
        sql("UPDATE YFS_LOCATION SET IN_STAGING_LOCATION_ID = 'L-STAGE1' WHERE LOCATION_ID = 'L-PICK1';"
            + "UPDATE YFS_LOCATION SET IN_STAGING_LOCATION_ID = 'L-PICK1' WHERE LOCATION_ID = 'L-STAGE1'");
        // The preemptive timeout aborts the call after 20 seconds, so a lookup that followed the
        // staging links without end fails the test instead of hanging the run.
        Element d = assertTimeoutPreemptively(java.time.Duration.ofSeconds(20),
            () -> api("getNextDepositLocation", "<DepositLocation Loginid='PUTTER1' Node='PN1'/>")).getDocumentElement();
        assertEquals("L-PICK1", d.getAttribute("LocationId"));
    }

    @Test
    void prepareForDeposit() throws Exception {
        load("deposit.sql");
        // For PICKER1, task P1 gets L-STAGE1 and zone STAGE as its target.
        api("prepareForDeposit", "<PrepareForDeposit Loginid='PICKER1' Node='PN1'/>");
        assertEquals("L-STAGE1 STAGE", col("SELECT TARGET_LOCATION_ID || ' ' || TARGET_ZONE_ID FROM YFS_TASK WHERE TASK_ID = 'P1'"));
    }

    /** The user must be given and known. */
    @Test
    void depositRules() throws Exception {
        // A request with no Loginid and one with the unknown login NOBODY fail with different
        // codes.
        assertEquals("YCP0149", error("getNextDepositLocation", "<DepositLocation Node='PN1'/>"));
        assertEquals("WMS00002", error("prepareForDeposit", "<PrepareForDeposit Loginid='NOBODY' Node='PN1'/>"));
    }
}
