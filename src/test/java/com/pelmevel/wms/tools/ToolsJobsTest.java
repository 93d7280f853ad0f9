/*
 * Runs the ClearPendIn, DeleteInventory, DeleteLPN and DeleteSerialInventory tools through the
 * host's tool command and checks both the count of tasks each reports and the database rows left
 * afterwards. Each parameter set is written to a temporary XML file, which tool() hands to
 * run("tool", ...). tool() then reads the root's Executed attribute as the number of tasks run.
 * Shared fixture data is loaded and committed once, guarded by a static flag. The refusal cases
 * unwrap the thrown YFCException down to the first specific error code.
 */
package com.pelmevel.wms.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pelmevel.host.HostTestSupport;
import com.pelmevel.yfc.util.YFCException;

import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * The wms/tools migrators run as the launcher's tool command runs them (getTasks, then executeTask
 * for each). Their API calls go through the host's YIFApi in environments of their own, which
 * commit, so the data (src/test/resources/tools/tools.sql, keys TJ...) is committed once.
 */
class ToolsJobsTest extends HostTestSupport {
    /**
     * Static, so it lives for the whole test class: the SQL file runs once however many test
     * methods JUnit starts.
     */
    private static boolean loaded;

    @BeforeEach
    void loadData() throws Exception {
        // Later tests see the committed rows, and also whatever earlier tests changed in them,
        // because the tools commit in their own environments.
        if (!loaded) {
            run("load", Path.of(getClass().getResource("/tools/tools.sql").toURI()).toString());
            // Committed so the tools' separate environments can read the rows; uncommitted data
            // would stay invisible to them.
            ctx.commit();
            loaded = true;
        }
    }

    /** Runs the tool of wms.tools with the parameters; returns the number of tasks executed. */
    private int tool(String cls, String params) throws Exception {
        // The tool command takes its parameters from a file, so each call writes its XML to a
        // fresh temp file, which the finally block deletes.
        Path f = Files.createTempFile("params", ".xml");
        try {
            Files.writeString(f, params);
            Document d = (Document) run("tool", "com.pelmevel.wms.tools." + cls, f.toString());
            // A missing Executed attribute would give an empty string, and parseInt would fail on
            // it.
            return Integer.parseInt(d.getDocumentElement().getAttribute("Executed"));
        } catch (InvocationTargetException e) {
            // The tool command is reached reflectively, so the tool's own exception is unwrapped
            // here; assertThrows(YFCException.class, ...) depends on this.
            throw (Exception) e.getCause();
        } finally {
            Files.delete(f);
        }
    }

    /** The rows of the query, each as its columns joined with '|'. */
    private List<String> rows(String select) throws Exception {
        List<String> out = new ArrayList<>();
        // Columns are joined in select order; a SQL NULL shows up as the text "null", because
        // StringBuilder appends null that way. A query with no rows gives an empty list.
        try (Statement s = ctx.getConnection().createStatement(); ResultSet rs = s.executeQuery(select)) {
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                StringBuilder b = new StringBuilder();
                for (int i = 1; i <= n; i++) {
                    b.append(i > 1 ? "|" : "").append(rs.getString(i));
                }
                out.add(b.toString());
            }
        }
        return out;
    }

    /**
     * Walks the cause chain and returns the first YFCException code other than the generic
     * YFC0001. For example, a YFC0001 wrapping a WMS00063 gives "WMS00063". Gives null if no such
     * code appears anywhere in the chain.
     */
    private static String errorCode(Throwable t) {
        for (; t != null; t = t.getCause()) {
            if (t instanceof YFCException && !"YFC0001".equals(((YFCException) t).getErrorCode())) {
                return ((YFCException) t).getErrorCode();
            }
        }
        return null;
    }

    @Test
    void clearPendInResetsTheZoneAndReallocatesItsOpenTasks() throws Exception {
        // A single task runs for zone TJPZ, and Action='Update' makes it write its changes.
        assertEquals(1, tool("ClearPendIn", "<P EnterpriseCode='TJENT' Node='TJN' ZoneId='TJPZ' Action='Update'/>"));
        // stale pending-in 5 and hard allocation 2 cleared, then the open task (2 units from TJ-R1) allocated again
        assertEquals(List.of("TJ-P1|2.000000|0.000000", "TJ-R1|0.000000|2.000000"), rows(
            "SELECT LOCATION_ID, PEND_IN_QTY, HARD_ALLOC_QTY FROM YFS_LOCATION_INVENTORY WHERE LOCATION_INVENTORY_KEY IN ('TJP1','TJR1') ORDER BY 1"));
        // The pending move row TJM1 is deleted along with the cleared quantities.
        assertEquals(List.of(), rows("SELECT LPN_PEND_MOVE_KEY FROM YFS_LPN_PEND_MOVE WHERE LPN_PEND_MOVE_KEY = 'TJM1'"));
    }

    @Test
    void clearPendInOnlyReportsWithoutActionUpdateAndStopsAtATaskInProgress() throws Exception {
        // Without Action='Update' the tool still reports one task run, yet TJ-D1 stays at 5
        // pending-in and 2 hard-allocated in the check below.
        assertEquals(1, tool("ClearPendIn", "<P EnterpriseCode='TJENT' Node='TJN' ZoneId='TJDZ'/>"));
        Exception e = assertThrows(YFCException.class,
            () -> tool("ClearPendIn", "<P EnterpriseCode='TJENT' Node='TJN' ZoneId='TJBZ' Action='Update' onError='abort'/>"));
        // The text is matched on the cause, not on the outer exception, and it includes the
        // leading and trailing spaces.
        assertEquals(" Please clean up in progress tasks first ", e.getCause().getMessage());
        // TJ-B1 stays at 5 and 2, so the aborted run changed nothing before it stopped.
        assertEquals(List.of("TJ-B1|5.000000|2.000000", "TJ-D1|5.000000|2.000000"), rows(
            "SELECT LOCATION_ID, PEND_IN_QTY, HARD_ALLOC_QTY FROM YFS_LOCATION_INVENTORY WHERE LOCATION_INVENTORY_KEY IN ('TJD1','TJB1') ORDER BY 1"));
    }

    @Test
    void deleteInventoryAdjustsTheVirtualLocationIntoTheReasonsBin() throws Exception {
        assertEquals(1, tool("DeleteInventory", "<P EnterpriseCode='TJENT' Node='TJN' LocationId='TJ-V1' ReasonCode='TJ-WO' onError='abort'/>"));
        // Only TJ-ACC remains for item TJII: the 7 units are gone from TJ-V1 and are now held in
        // the reason's bin.
        assertEquals(List.of("TJ-ACC|TJII|7.000000"), rows(
            "SELECT LOCATION_ID, INVENTORY_ITEM_KEY, QUANTITY FROM YFS_LOCATION_INVENTORY WHERE LOCATION_ID IN ('TJ-V1','TJ-ACC') AND INVENTORY_ITEM_KEY = 'TJII'"));
    }

    @Test
    void deleteLPNMovesEveryLPNOfTheVirtualLocationIntoTheReasonsBin() throws Exception {
        // One task per LPN, so two LPNs at TJ-V2 give an Executed count of 2.
        assertEquals(2, tool("DeleteLPN", "<P EnterpriseCode='TJENT' Node='TJN' LocationId='TJ-V2' ReasonCode='TJ-WO' onError='abort'/>"));
        assertEquals(List.of("TJ-ACC|TJC1", "TJ-ACC|TJP1"), rows(
            "SELECT LOCATION_ID, OUTER_MOST_LPN_NO FROM YFS_LPN_LOCATION WHERE OUTER_MOST_LPN_NO IN ('TJP1','TJC1') ORDER BY 2"));
    }

    @Test
    void deleteSerialInventoryRemovesEachSerialFromTheVirtualLocation() throws Exception {
        assertEquals(1, tool("DeleteSerialInventory", "<P EnterpriseCode='TJENT' Node='TJN' LocationId='TJ-V3' ReasonCode='TJ-WO' onError='abort'/>"));
        assertEquals(List.of("TJ-ACC|2.000000"), rows(
            "SELECT LOCATION_ID, QUANTITY FROM YFS_LOCATION_INVENTORY WHERE INVENTORY_ITEM_KEY = 'TJIS'"));
        assertEquals(List.of("TJ-SN1|TJ-ACC", "TJ-SN2|TJ-ACC"), rows(
            "SELECT SERIAL_NO, LOCATION_ID FROM YFS_GLOBAL_SERIAL_NUM WHERE SHIPNODE_KEY = 'TJN' ORDER BY 1"));
    }

    @Test
    void deleteSerialInventorySendsEachRowOnlyItsOwnSerials() throws Exception {
        // Adds a second status (HELD) and two location-inventory rows for item TJIU at TJ-V4, one
        // GOOD and one HELD, each with a single serial of matching status.
        sql("INSERT INTO YFS_INVENTORY_ITEM (INVENTORY_ITEM_KEY, ITEM_ID, ORGANIZATION_CODE, PRODUCT_CLASS, UOM) VALUES ('TJIU','TJ-SER','TJENT','B','EACH');"
            + "INSERT INTO YFS_INVENTORY_STATUS (INVENTORY_STATUS_KEY, NODE_KEY, INVENTORY_STATUS, SUPPLY_TYPE) VALUES ('TJQ2','TJN','HELD','ONHAND');"
            + "INSERT INTO YFS_LOCATION (LOCATION_KEY, NODE_KEY, LOCATION_ID, ZONE_ID, LOCATION_TYPE, LOCATION_SIZE_CODE) VALUES ('TJL4','TJN','TJ-V4','TJZ','VIRTUAL','TJ-INF');"
            + "INSERT INTO YFS_LOCATION_INVENTORY (LOCATION_INVENTORY_KEY, NODE_KEY, LOCATION_ID, ZONE_ID, INVENTORY_ITEM_KEY, INVENTORY_STATUS, SEGMENT_TYPE, SEGMENT, INVENTORY_TAG_KEY, SHIP_BY_DATE, QUANTITY, PEND_IN_QTY, HARD_ALLOC_QTY, SOFT_ALLOC_QTY)"
            + " VALUES ('TJV4','TJN','TJ-V4','TJZ','TJIU','GOOD',' ',' ',' ',TIMESTAMP '2500-01-01 00:00:00',1,0,0,0), ('TJV5','TJN','TJ-V4','TJZ','TJIU','HELD',' ',' ',' ',TIMESTAMP '2500-01-01 00:00:00',1,0,0,0);"
            + "INSERT INTO YFS_GLOBAL_SERIAL_NUM (GLOBAL_SERIAL_NUM_KEY, SHIPNODE_KEY, AT_NODE, LOCATION_ID, INVENTORY_ITEM_KEY, INVENTORY_STATUS, SERIAL_NO, SEGMENT_TYPE, SEGMENT, SHIP_BY_DATE)"
            + " VALUES ('TJG3','TJN','Y','TJ-V4','TJIU','GOOD','TJ-SN3',' ',' ',TIMESTAMP '2500-01-01 00:00:00'), ('TJG4','TJN','Y','TJ-V4','TJIU','HELD','TJ-SN4',' ',' ',TIMESTAMP '2500-01-01 00:00:00')");
        // Committed so that the tool's own environments can see the rows just inserted.
        ctx.commit();
        // Two tasks here, one for each location-inventory row at TJ-V4.
        assertEquals(2, tool("DeleteSerialInventory", "<P EnterpriseCode='TJENT' Node='TJN' LocationId='TJ-V4' ReasonCode='TJ-WO' onError='abort'/>"));
        // Each status arrives at TJ-ACC with quantity 1, which shows each row moved only its one
        // matching serial.
        assertEquals(List.of("TJ-ACC|GOOD|1.000000", "TJ-ACC|HELD|1.000000"), rows(
            "SELECT LOCATION_ID, INVENTORY_STATUS, QUANTITY FROM YFS_LOCATION_INVENTORY WHERE INVENTORY_ITEM_KEY = 'TJIU' ORDER BY 2"));
        assertEquals(List.of("TJ-SN3|TJ-ACC", "TJ-SN4|TJ-ACC"), rows(
            "SELECT SERIAL_NO, LOCATION_ID FROM YFS_GLOBAL_SERIAL_NUM WHERE INVENTORY_ITEM_KEY = 'TJIU' ORDER BY 1"));
    }

    @Test
    void toolsRefuseMissingParametersAndBadReasonsOrLocations() throws Exception {
        // ClearPendIn with no ZoneId is refused.
        assertEquals("WMS00063", errorCode(assertThrows(YFCException.class,
            () -> tool("ClearPendIn", "<P EnterpriseCode='TJENT' Node='TJN'/>"))));
        // a reason unknown at the node, and one whose accounting bin is the location itself
        assertEquals("WMS00071", errorCode(assertThrows(YFCException.class,
            () -> tool("DeleteLPN", "<P EnterpriseCode='TJENT' Node='TJN' LocationId='TJ-V2' ReasonCode='TJ-NONE'/>"))));
        assertEquals("WMS00211", errorCode(assertThrows(YFCException.class,
            () -> tool("DeleteInventory", "<P EnterpriseCode='TJENT' Node='TJN' LocationId='TJ-ACC' ReasonCode='TJ-WO'/>"))));
        YFCException e = assertThrows(YFCException.class,
            () -> tool("DeleteSerialInventory", "<P EnterpriseCode='TJENT' Node='TJN' LocationId='TJ-S1' ReasonCode='TJ-WO'/>"));
        // For this refusal the cause's error code field holds the message text itself rather than
        // a WMS code.
        assertEquals("Location passed is not a VIRTUAL location", ((YFCException) e.getCause()).getErrorCode());
    }
}
