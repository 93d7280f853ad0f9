/*
 * Calls the WMS wave, container, lane, tote and cart APIs through api(name, xml) and checks each
 * outcome in the returned Document or by reading tables with col. Before each test the example SQL
 * is loaded with its comment lines stripped. Failing calls go through error, which walks the
 * exception's cause chain for a module error code. The pipeline transition table is created and
 * committed once for the class, ahead of any data load. Tests about pick tasks, containers and
 * released summaries call releaseWave on W3 first, because those rows exist only after a release.
 */
package com.pelmevel.wms.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pelmevel.host.HostTestSupport;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.util.YFCException;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The wave, container, lane, tote and cart APIs of WMSApiImpl as the launcher's api
 * command calls them, on node WH1 of examples/wave/wave.sql, each test rolled back.
 */
class WaveApiJobsTest extends HostTestSupport {

    /** The host's pipeline table is created on first use; here before any data, on a connection of its own. */
    @BeforeAll
    static void pipelineTable() throws Exception {
        // Opens its own connection instead of using ctx, so the DDL and its commit stay apart from
        // any test's connection; try-with-resources closes both the statement and the connection.
        try (Connection c = YFCDBContext.openConnection(); Statement s = c.createStatement()) {
            // IF NOT EXISTS keeps the statement harmless when the table is already there, for
            // example on a second run in the same database.
            s.execute("CREATE TABLE IF NOT EXISTS YFS_PIPELINE_TRANSITION (PIPELINE_KEY VARCHAR(40), TRANSACTION_KEY VARCHAR(40),"
                + " PICKUP_STATUS VARCHAR(15), DROP_STATUS VARCHAR(15))");
            // The explicit commit ends this connection's transaction before close, so the table
            // does not hang on it.
            c.commit();
        }
    }

    /**
     * Runs before every test, and manageWaveGivesTheWaveTheBeforeCreateWaveUserExitMade also calls
     * it directly after its setup, so that test loads the data twice.
     */
    @BeforeEach
    void loadData() throws Exception {
        // The path is relative to the working directory. With (?m), ^ and $ match at each line, so
        // every line starting with "--" becomes empty; a "--" later in a line is kept.
        sql(new String(java.nio.file.Files.readAllBytes(java.nio.file.Path.of("examples/wave/wave.sql")),
            java.nio.charset.StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", ""));
    }

    /** The values of the query's first column, joined with ','. */
    private String col(String select) throws Exception {
        // An empty result gives "", which assertions such as the one for W1 after
        // createWaveForNode use to mean no row.
        StringBuilder b = new StringBuilder();
        // Reads through ctx's connection rather than opening a new one.
        try (Statement s = ctx.getConnection().createStatement(); ResultSet rs = s.executeQuery(select)) {
            while (rs.next()) {
                // A comma goes in only once b already holds text; a NULL column value is appended
                // as the text "null" by StringBuilder.
                b.append(b.length() > 0 ? "," : "").append(rs.getString(1));
            }
        }
        return b.toString();
    }

    /**
     * Returns the status as text, or "" when no wave has that number.
     */
    private String waveStatus(String waveNo) throws Exception {
        return col("SELECT WAVE_STATUS FROM YFS_WAVE WHERE WAVE_NO = '" + waveNo + "'");
    }

    /**
     * item(0) is null when the tag is absent, so a caller's getAttribute then throws
     * NullPointerException.
     */
    private static Element first(Document d, String tag) {
        return (Element) d.getElementsByTagName(tag).item(0);
    }

    /** The module's error code of a failing API call (the innermost YFCException). */
    private String error(String name, String input) {
        // assertThrows fails the test if the call succeeds, and accepts any Exception subtype.
        Throwable t = assertThrows(Exception.class, () -> api(name, input));
        String code = null;
        // The loop runs to the end of the chain, so the last matching YFCException, the innermost,
        // wins. Any YFCException with code YFC0001 is passed over. A chain of YFC0001 wrapping
        // WMS00159 returns WMS00159; a chain with no other code returns null, which fails the
        // caller's assertEquals.
        for (; t != null; t = t.getCause()) {
            if (t instanceof YFCException && !"YFC0001".equals(((YFCException) t).getErrorCode())) {
                code = ((YFCException) t).getErrorCode();
            }
        }
        return code;
    }

    /**
     * Used as a precondition by the tests that need W3's pick tasks, allocation or released
     * status.
     */
    private void release(String waveNo) throws Exception {
        api("releaseWave", "<Wave Node='WH1' WaveNo='" + waveNo + "'/>");
    }

    // ------------------------------------------------------------------ one test per API

    @Test
    void getWaveListListsTheNodesWavesWithTheirStatus() throws Exception {
        // Only Node is given, so all three waves of WH1 in the data come back, W1 first and in
        // status Created.
        Document out = api("getWaveList", "<Wave Node='WH1'/>");
        assertEquals(3, out.getElementsByTagName("Wave").getLength());
        assertEquals("W1", first(out, "Wave").getAttribute("WaveNo"));
        assertEquals("Created", first(out, "Status").getAttribute("Description"));
    }

    @Test
    void getWaveSummaryTotalsTasksShipmentsAndVolume() throws Exception {
        // The empty list and summary elements in the input name the sections that are read back
        // below.
        Document out = api("getWaveSummary", "<WaveSummary Node='WH1'><WaveList><Wave WaveNo='W1'/></WaveList>"
            + "<TaskSummaryList/><ShipmentSummaryList/><OverallSummary/></WaveSummary>");
        assertEquals(8.0, Double.parseDouble(first(out, "TaskSummary").getAttribute("TotalQuantity")));
        // W1 holds shipments S1 and S2, as aWaveLeftWithoutShipmentsIsCancelled also shows by
        // removing exactly those two.
        assertEquals(2, out.getElementsByTagName("ShipmentSummary").getLength());
        Element overall = first(out, "OverallSummary");
        assertEquals(3.0, Double.parseDouble(overall.getAttribute("TotalShipmentLines")));
        // 5 and 3 widgets of 24 cubic inches and 2 gadgets of 1
        assertEquals(194.0, Double.parseDouble(overall.getAttribute("TotalVolume")));
        // a case holds 4 widgets: 4 of the 5, none of the 3, and the 2 gadgets (no case) fill cases
        assertEquals("6", first(out, "QuantitySummary").getAttribute("FullCaseQuantity"));
    }

    /**
     * The factors are kept per node and unit of measure in YFS_WAVE_ITEM_VOL_CONFIG_VW: 0.5 for IN
     * and 2 for CM.
     */
    @Test
    void getWaveSummaryConvertsEachDimensionByTheFactorOfItsUnit() throws Exception {
        // heights given in CM: inches count half, centimetres double
        sql("UPDATE YFS_ITEM SET UNIT_HEIGHT_UOM = 'CM' WHERE ITEM_ID IN ('WIDGET', 'GADGET');"
            + "INSERT INTO YFS_WAVE_ITEM_VOL_CONFIG_VW VALUES ('WH1', 'IN', 'CFT', 0.5);"
            + "INSERT INTO YFS_WAVE_ITEM_VOL_CONFIG_VW VALUES ('WH1', 'CM', 'CFT', 2)");
        // Only OverallSummary is asked for, since only its volume is checked.
        Document out = api("getWaveSummary", "<WaveSummary Node='WH1'><WaveList><Wave WaveNo='W1'/></WaveList><OverallSummary/></WaveSummary>");
        // 194 x 0.5 x 0.5 x 2
        assertEquals(97.0, Double.parseDouble(first(out, "OverallSummary").getAttribute("TotalVolume")));
    }

    @Test
    void getWaveSummaryOfAReleasedWaveTotalsItsPickTasks() throws Exception {
        // The release must come first; before it, W3 has no pick task to total.
        release("W3");
        Document out = api("getWaveSummary", "<WaveSummary Node='WH1'><WaveList><Wave WaveNo='W3'/></WaveList><TaskSummaryList/></WaveSummary>");
        // Each TaskSummary becomes "[type:quantity]" in document order, so one assertion checks
        // both the order and the values.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < out.getElementsByTagName("TaskSummary").getLength(); i++) {
            Element t = (Element) out.getElementsByTagName("TaskSummary").item(i);
            b.append("[").append(t.getAttribute("TaskType")).append(":").append(t.getAttribute("TotalQuantity")).append("]");
        }
        // the wave's summary task (no type, no quantity) and the pick task of 6 widgets
        assertEquals("[:0.0][PICK:6.0]", b.toString());
    }

    @Test
    void manageWaveCreatesAWaveOfTheShipment() throws Exception {
        // The wave number is generated, so it is read from the output and then compared with the
        // wave now set on SHP3's line S3L1.
        Document out = api("manageWave", "<Wave Node='WH1' ShipmentGroupId='SG1' Action='CREATE'><Shipment ShipmentNo='SHP3'/></Wave>");
        String waveNo = out.getDocumentElement().getAttribute("WaveNo");
        assertEquals(waveNo, col("SELECT WAVE_NO FROM YFS_SHIPMENT_LINE WHERE SHIPMENT_LINE_KEY = 'S3L1'"));
        // The new wave starts at 1100, the status W1 has while it is listed as Created.
        assertEquals("1100:Small parcels", col("SELECT WAVE_STATUS || ':' || DESCRIPTION FROM YFS_WAVE WHERE WAVE_NO = '" + waveNo + "'"));
    }

    /** A before-create-wave user exit that hands the wave on with the shipment SHP3 in it. */
    public static class WaveOfShp3 implements com.pelmevel.wms.japi.ue.WMSBeforeCreateWaveUE {
        /**
         * Appends a SHP3 Shipment element to the input document and returns that same document, so
         * the wave that goes on is the caller's input plus the shipment.
         */
        @Override
        public Document beforeCreateWave(com.pelmevel.yfs.japi.YFSEnvironment env, Document in) {
            Element shipment = in.createElement("Shipment");
            shipment.setAttribute("ShipmentNo", "SHP3");
            in.getDocumentElement().appendChild(shipment);
            return in;
        }
    }

    @Test
    void manageWaveGivesTheWaveTheBeforeCreateWaveUserExitMade() throws Exception {
        // The exit and the template are registered under the same key, and the data is loaded
        // again after both.
        useUserExit("wms.ue.beforeCreateWave.class", new WaveOfShp3());
        ctx.setApiTemplate("wms.ue.beforeCreateWave.class", "<Wave Node='' ShipmentGroupId=''/>");
        loadData();
        // The input already names SHP3, and the exit adds SHP3 once more.
        Document out = api("manageWave", "<Wave Node='WH1' ShipmentGroupId='SG1' Action='CREATE'><Shipment ShipmentNo='SHP3'/></Wave>");
        // Checks three ways: the wave on line S3L1 exists in YFS_WAVE, and it is the WaveNo that
        // manageWave returned.
        String waveNo = col("SELECT WAVE_NO FROM YFS_SHIPMENT_LINE WHERE SHIPMENT_LINE_KEY = 'S3L1'");
        assertEquals(waveNo, col("SELECT WAVE_NO FROM YFS_WAVE WHERE WAVE_NO = '" + waveNo + "'"));
        assertEquals(waveNo, out.getDocumentElement().getAttribute("WaveNo"));
    }

    @Test
    void requestWaveCreateQueuesTheShipmentGroup() throws Exception {
        api("requestWaveCreate", "<ShipmentGroup Node='WH1' ShipmentGroupId='SG1'/>");
        // One queue row, keyed by node and group joined with '-', as in WH1-SG1.
        assertEquals("CREATE_WAVE_TASK_Q:WH1-SG1", col("SELECT TRANSACTION_KEY || ':' || DATA_KEY FROM YFS_TASK_Q"));
    }

    @Test
    void createWaveForNodeWavesAllOpenLinesOfTheGroup() throws Exception {
        api("createWaveForNode", "<CreateWave Node='WH1'/>");
        // the open wave W1 is made again with the unwaved SHP3; W3 was accepted and stays
        assertEquals("", waveStatus("W1"));
        String waveNo = col("SELECT WAVE_NO FROM YFS_SHIPMENT_LINE WHERE SHIPMENT_LINE_KEY = 'S3L1'");
        // Ordered by line key, the first four lines, S3L1 among them, share the new wave, and the
        // fifth line, S4L1, stays in W3.
        assertEquals(waveNo + "," + waveNo + "," + waveNo + "," + waveNo + ",W3",
            col("SELECT WAVE_NO FROM YFS_SHIPMENT_LINE ORDER BY SHIPMENT_LINE_KEY"));
    }

    @Test
    void requestWaveReleaseQueuesTheWaveForRelease() throws Exception {
        api("requestWaveRelease", "<Wave Node='WH1' WaveNo='W3'/>");
        // Queues RELEASE_WAVE with the wave number as its data key, and also sets the
        // override-release-date flag on the wave.
        assertEquals("RELEASE_WAVE:W3", col("SELECT TRANSACTION_KEY || ':' || DATA_KEY FROM YFS_TASK_Q"));
        assertEquals("Y", col("SELECT OVERRIDE_RELEASE_DATE FROM YFS_WAVE WHERE WAVE_NO = 'W3'"));
    }

    @Test
    void releaseWaveAllocatesStockAndCreatesPickTasks() throws Exception {
        release("W3");
        // One pick task takes all 6 widgets of line S4L1 from A-01; the same 6 show up as
        // hard-allocated there, and the wave moves to 1200.
        assertEquals("A-01:6:S4L1", col("SELECT SOURCE_LOCATION_ID || ':' || CAST(QUANTITY AS INT) || ':' || SHIPMENT_LINE_KEY"
            + " FROM YFS_TASK WHERE WAVE_NO = 'W3' AND TASK_TYPE = 'PICK'"));
        assertEquals("6", col("SELECT CAST(HARD_ALLOC_QTY AS INT) FROM YFS_LOCATION_INVENTORY WHERE LOCATION_ID = 'A-01'"));
        assertEquals("1200", waveStatus("W3"));
        // the task's sub line number (setSub_Line_No(long) or (Object)) is a number column in every run
        assertEquals("BIGINT", col("SELECT DATA_TYPE FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = 'YFS_TASK'"
            + " AND COLUMN_NAME = 'SUB_LINE_NO'"));
    }

    @Test
    void releaseWavePlansTwoLinesOfTheSameItemTogether() throws Exception {
        // Adds a second WIDGET line, S4L2, of 2 to shipment S4 in W3, and moves S4's requested
        // ship date forward.
        sql("INSERT INTO YFS_SHIPMENT_LINE (SHIPMENT_LINE_KEY, SHIPMENT_KEY, SHIPMENT_LINE_NO, ITEM_ID, UOM, PRODUCT_CLASS, QUANTITY,"
            + " OVER_SHIP_QUANTITY, IS_PICKABLE, WAVE_NO) VALUES ('S4L2', 'S4', 2, 'WIDGET', 'EACH', 'GOOD', 2, 0, 'Y', 'W3');"
            + "UPDATE YFS_SHIPMENT SET REQUESTED_SHIPMENT_DATE = TIMESTAMP '2400-01-01 00:00:00' WHERE SHIPMENT_KEY = 'S4'");
        release("W3");
        // Both lines are picked from A-01, one task each (6 for S4L1 and 2 for S4L2), listed by
        // line key.
        assertEquals("A-01:6:S4L1,A-01:2:S4L2", col("SELECT SOURCE_LOCATION_ID || ':' || CAST(QUANTITY AS INT) || ':' || SHIPMENT_LINE_KEY"
            + " FROM YFS_TASK WHERE WAVE_NO = 'W3' AND TASK_TYPE = 'PICK' ORDER BY SHIPMENT_LINE_KEY"));
        assertEquals("1200", waveStatus("W3"));
    }

    @Test
    void changeWaveStatusMovesTheWaveAlongItsPipeline() throws Exception {
        // W2 starts at 1200, the status WAVE_PICKED accepts, and moves to 1300; the change leaves
        // one audit row with the old and new values.
        api("changeWaveStatus", "<Wave Node='WH1' WaveNo='W2' TransactionId='WAVE_PICKED'/>");
        assertEquals("1300", waveStatus("W2"));
        assertEquals("1200:1300:Picked", col("SELECT OLD_VALUE || ':' || NEW_VALUE || ':' || MODIFICATION_TYPE FROM YFS_WAVE_AUDIT"));
    }

    @Test
    void acceptWaveAcceptsTheCreatedWave() throws Exception {
        api("acceptWave", "<Wave Node='WH1' WaveNo='W1'/>");
        // Accepting moves W1 from 1100 to 1100.10.
        assertEquals("1100.10", waveStatus("W1"));
    }

    @Test
    void removeShipmentFromWaveUnwavesItsLines() throws Exception {
        // The unwaved lines hold a single space, not NULL. The audit row records wave W1 with the
        // removed shipment S2 as its old value. W1 stays at 1100 because S1 is still in it.
        api("removeShipmentFromWave", "<Shipment ShipmentKey='S2'/>");
        assertEquals(" ", col("SELECT WAVE_NO FROM YFS_SHIPMENT_LINE WHERE SHIPMENT_KEY = 'S2'"));
        assertEquals("W1:S2:Removed From Wave", col("SELECT WAVE_KEY || ':' || OLD_VALUE || ':' || MODIFICATION_TYPE FROM YFS_WAVE_AUDIT"));
        assertEquals("1100", waveStatus("W1"));
    }

    @Test
    void containerizeWavePacksThePickedLinesIntoCartons() throws Exception {
        release("W3");
        api("containerizeWave", "<Wave Node='WH1' WaveNo='W3'/>");
        // One ACME-CARTON container is made for S4 and holds all 6 picked widgets.
        assertEquals("ACME-CARTON:S4:6", col("SELECT C.CORRUGATION_ITEM_KEY || ':' || C.SHIPMENT_KEY || ':' || CAST(D.QUANTITY AS INT)"
            + " FROM YFS_SHIPMENT_CONTAINER C JOIN YFS_CONTAINER_DETAILS D ON D.SHIPMENT_CONTAINER_KEY = C.SHIPMENT_CONTAINER_KEY"
            + " WHERE C.WAVE_KEY = 'W3'"));
        // The carton's number is also written onto the pick task.
        assertEquals(col("SELECT CONTAINER_NO FROM YFS_SHIPMENT_CONTAINER WHERE WAVE_KEY = 'W3'"),
            col("SELECT CONTAINER_NO FROM YFS_TASK WHERE WAVE_NO = 'W3' AND TASK_TYPE = 'PICK'"));
        // Containerizing moves the wave from 1200 to 1200.10.
        assertEquals("1200.10", waveStatus("W3"));
    }

    @Test
    void postPickContainerizationPacksTheLooseUnitsOfTheShipment() throws Exception {
        release("W3");
        api("postPickContainerization", "<PostPickContainerization Node='WH1' ShipmentKey='S4'/>");
        // 6 widgets are a case of 4 and 2 loose ones; the loose ones go into a carton
        assertEquals("ACME-CARTON:S4L1:2", col("SELECT C.CORRUGATION_ITEM_KEY || ':' || D.SHIPMENT_LINE_KEY || ':' || CAST(D.QUANTITY AS INT)"
            + " FROM YFS_SHIPMENT_CONTAINER C JOIN YFS_CONTAINER_DETAILS D ON D.SHIPMENT_CONTAINER_KEY = C.SHIPMENT_CONTAINER_KEY"));
    }

    @Test
    void openContainerOpensAPalletForTheShipLocation() throws Exception {
        // Opening P100 at PK-01 for SHIP-01 records zone PACK and also writes a YFS_LPN_LOCATION
        // row for the pallet at PK-01.
        api("openContainer", "<OpenContainer EnterpriseCode='ACME' Node='WH1' LocationId='PK-01' PalletId='P100' TargetLocationId='SHIP-01'/>");
        assertEquals("PK-01:SHIP-01:PACK", col("SELECT LOCATION_ID || ':' || TARGET_LOCATION_ID || ':' || ZONE_ID FROM YFS_OPEN_CONTAINER"
            + " WHERE LPN_NO = 'P100'"));
        assertEquals("PK-01", col("SELECT LOCATION_ID FROM YFS_LPN_LOCATION WHERE OUTER_MOST_LPN_NO = 'P100'"));
    }

    @Test
    void suggestOpenContainerSuggestsThePalletOfTheSameCarrier() throws Exception {
        // Container C1 of shipment S1 is given the open pallet PAL1.
        Document out = api("suggestOpenContainer", "<OpenContainer Node='WH1' ActivityCode='PACK' LPNType='Pallet'>"
            + "<Container ContainerNo='C1' ShipmentKey='S1'/></OpenContainer>");
        assertEquals("PAL1", out.getDocumentElement().getAttribute("PalletId"));
    }

    @Test
    void listOpenContainersListsTheContainersForTheTarget() throws Exception {
        // Exactly one open container, PAL1, targets SHIP-01.
        Document out = api("listOpenContainers", "<OpenContainer Node='WH1' TargetLocationId='SHIP-01'/>");
        assertEquals(1, out.getElementsByTagName("OpenContainer").getLength());
        assertEquals("PAL1", first(out, "OpenContainer").getAttribute("LPNNo"));
    }

    @Test
    void assignLaneGivesEachCarrierALane() throws Exception {
        // S1 (UPS) gets LANE-2 and S2 (FEDX) gets LANE-1, and the wave moves to 1100.05; ORDER BY
        // 1 sorts on the joined string.
        api("assignLane", "<Wave Node='WH1' WaveNo='W1'/>");
        assertEquals("S1:UPS:LANE-2,S2:FEDX:LANE-1", col("SELECT SHIPMENT_KEY || ':' || SCAC || ':' || CARRIER_SORT_LOCATION_ID"
            + " FROM YFS_SHIPMENT WHERE SHIPMENT_KEY IN ('S1', 'S2') ORDER BY 1"));
        assertEquals("1100.05", waveStatus("W1"));
    }

    @Test
    void retrieveShipmentMovesItsStockFromPackingToItsLane() throws Exception {
        // assignLane runs first so that S1 has LANE-2, which becomes the target of the move task
        // for its 5 widgets.
        api("assignLane", "<Wave Node='WH1' WaveNo='W1'/>");
        api("retrieveShipment", "<Shipment ShipmentKey='S1'/>");
        assertEquals("MOVE:PK-01:LANE-2:5", col("SELECT TASK_TYPE || ':' || SOURCE_LOCATION_ID || ':' || TARGET_LOCATION_ID || ':'"
            + " || CAST(QUANTITY AS INT) FROM YFS_TASK WHERE MOVE_REQUEST_KEY IS NOT NULL AND ITEM_ID = 'WIDGET'"));
        // no gadgets in the pack zone: that line is left with an exception
        assertEquals("GADGET:Y,WIDGET:N", col("SELECT ITEM_ID || ':' || HAS_EXCEPTIONS FROM YFS_MOVE_REQUEST_LINE ORDER BY 1"));
    }

    @Test
    void retrieveShipmentRetrievesAnItemWithoutPackagesInItsOwnUnit() throws Exception {
        // Adds 2 gadgets, unit EACH, at PK-01 in zone PACK, so that the gadget line can be
        // retrieved.
        sql("INSERT INTO YFS_INVENTORY_ITEM (INVENTORY_ITEM_KEY, ITEM_ID, ORGANIZATION_CODE, PRODUCT_CLASS, UOM) VALUES ('GII', 'GADGET', 'ACME', 'GOOD', 'EACH');"
            + "INSERT INTO YFS_LOCATION_INVENTORY (LOCATION_INVENTORY_KEY, NODE_KEY, LOCATION_ID, ZONE_ID, INVENTORY_ITEM_KEY, INVENTORY_STATUS,"
            + " INVENTORY_TAG_KEY, QUANTITY, FIFO_NO, SHIP_BY_DATE) VALUES ('GLI', 'WH1', 'PK-01', 'PACK', 'GII', 'GOOD', ' ', 2, 0, TIMESTAMP '2500-01-01 00:00:00')");
        api("retrieveShipment", "<Shipment ShipmentKey='S1'/>");
        // The correlated subquery sums every task of the item: 2 gadgets with no exception on the
        // line.
        assertEquals("GADGET:N:2", col("SELECT ITEM_ID || ':' || HAS_EXCEPTIONS || ':' || (SELECT CAST(SUM(QUANTITY) AS INT) FROM YFS_TASK T"
            + " WHERE T.ITEM_ID = L.ITEM_ID) FROM YFS_MOVE_REQUEST_LINE L WHERE ITEM_ID = 'GADGET'"));
    }

    @Test
    void inductToteTiesTheToteToTheShipment() throws Exception {
        // The same input is sent twice, and the second call must fail.
        String tote = "<Tote ToteId='TOTE1' Node='WH1' ReferenceName='ShipmentNo' ReferenceValue='SHP1' ReferenceKey='S1'/>";
        api("inductTote", tote);
        assertEquals("ShipmentNo:SHP1", col("SELECT REFERENCE_NAME || ':' || REFERENCE_VALUE FROM YFS_TOTE WHERE TOTE_ID = 'TOTE1'"));
        // while its shipment has open tasks, the tote cannot be inducted again
        assertEquals("WMS00297", error("inductTote", tote));
    }

    @Test
    void includeInBatchBatchesTheTasksOnTheCart() throws Exception {
        // Both tasks get the returned batch number, and CART1 records it too.
        Document out = api("includeInBatch", "<IncludeInBatch OrganizationCode='WH1' CartId='CART1'>"
            + "<Tasks><Task TaskKey='T1'/><Task TaskKey='T2'/></Tasks></IncludeInBatch>");
        String batchNo = out.getDocumentElement().getAttribute("BatchNo");
        assertEquals(batchNo + "," + batchNo, col("SELECT BATCH_NO FROM YFS_TASK WHERE TASK_KEY IN ('T1', 'T2')"));
        assertEquals(batchNo, col("SELECT BATCH_NO FROM YFS_CART WHERE CART_ID = 'CART1'"));
    }

    @Test
    void inductCartPutsTheCartOnTheBatchTasks() throws Exception {
        // CART2 becomes the equipment of T7, the task of batch B7.
        api("inductCart", "<Cart CartId='CART2' Node='WH1' BatchNo='B7'/>");
        assertEquals("CART2", col("SELECT EQUIPMENT_ID FROM YFS_TASK WHERE TASK_KEY = 'T7'"));
        // a batch is held by one cart only
        assertEquals("WMS75100303", error("inductCart", "<Cart CartId='CART3' Node='WH1' BatchNo='B7'/>"));
    }

    @Test
    void getShipmentProfileSummaryCountsWavedShipmentsPerProfile() throws Exception {
        // Profile P1 has 3 shipments: 2 waved and 1 not.
        Document out = api("getShipmentProfileSummary", "<ShipmentProfileSummary Node='WH1'/>");
        Element p1 = first(out, "Profile");
        assertEquals("P1:3:2:1", p1.getAttribute("ProfileId") + ":" + p1.getAttribute("NumberOfShipments") + ":"
            + p1.getAttribute("NumberOfShipmentsWaved") + ":" + p1.getAttribute("NumberOfShipmentsNotWaved"));
    }

    // ------------------------------------------------------------------ rules and errors

    @Test
    void waveStatusChangesFollowThePipeline() throws Exception {
        // W1 is created (1100): WAVE_PICKED takes waves up at 1200 only, and W1 is not ready for release
        assertEquals("WMS00159", error("changeWaveStatus", "<Wave Node='WH1' WaveNo='W1' TransactionId='WAVE_PICKED'/>"));
        // W1 is not ready for release, so requesting a release fails with the same code as the
        // status change.
        assertEquals("WMS00159", error("requestWaveRelease", "<Wave Node='WH1' WaveNo='W1'/>"));
        // only transactions derived from CHANGE_WAVE_STATUS may change a wave's status
        assertEquals("YCP0063", error("changeWaveStatus", "<Wave Node='WH1' WaveNo='W2' TransactionId='RELEASE_WAVE'/>"));
    }

    @Test
    void unknownWavesShipmentsAndGroupsAreRejected() throws Exception {
        // getWaveList without a Node is rejected.
        assertEquals("WMS00063", error("getWaveList", "<Wave/>"));
        // releaseWave fails for a wave number that does not exist.
        assertEquals("WMS00129", error("releaseWave", "<Wave Node='WH1' WaveNo='NOPE'/>"));
        // manageWave fails when the named shipment does not exist.
        assertEquals("YDM00017", error("manageWave", "<Wave Node='WH1' ShipmentGroupId='SG1' Action='CREATE'><Shipment ShipmentNo='NOPE'/></Wave>"));
        // requestWaveCreate fails for an unknown shipment group.
        assertEquals("WMS00128", error("requestWaveCreate", "<ShipmentGroup Node='WH1' ShipmentGroupId='NOPE'/>"));
        // retrieveShipment fails for an unknown shipment key.
        assertEquals("WMS00002", error("retrieveShipment", "<Shipment ShipmentKey='NOPE'/>"));
        // listOpenContainers fails for an unknown node.
        assertEquals("WMS00042", error("listOpenContainers", "<OpenContainer Node='NOPE'/>"));
        // getShipmentProfileSummary without a Node is rejected.
        assertEquals("WMS00054", error("getShipmentProfileSummary", "<ShipmentProfileSummary/>"));
    }

    @Test
    void aWaveWithoutAPickStrategyCannotBeReleased() throws Exception {
        // Clears the pick strategy of every shipment group, with no WHERE clause, so W3's group
        // has none either.
        sql("UPDATE YFS_SHIPMENT_GROUP SET PICK_STRATEGY_KEY = NULL");
        assertEquals("WMS00183", error("releaseWave", "<Wave Node='WH1' WaveNo='W3'/>"));
    }

    @Test
    void aWaveLeftWithoutShipmentsIsCancelled() throws Exception {
        // Removing S1 and then S2 leaves W1 with no shipments, and its status becomes 9000.
        api("removeShipmentFromWave", "<Shipment ShipmentKey='S1'/>");
        api("removeShipmentFromWave", "<Shipment ShipmentKey='S2'/>");
        assertEquals("9000", waveStatus("W1"));
    }

    @Test
    void containersOfAnotherCarrierAreNotSuggested() throws Exception {
        // the PACK activity does not mix carriers: a FEDX case does not go onto the UPS pallet
        sql("INSERT INTO YFS_SHIPMENT_CONTAINER (SHIPMENT_CONTAINER_KEY, CONTAINER_NO, SHIPMENT_KEY, SHIPNODE_KEY, ENTERPRISE_CODE,"
            + " CONTAINER_TYPE, SCAC, STATUS) VALUES ('C2', 'C2', 'S2', 'WH1', 'ACME', 'Case', 'FEDX', '1100')");
        // C2 belongs to S2, whose carrier is FEDX, while PAL1 is the UPS pallet, so PalletId comes
        // back empty.
        Document out = api("suggestOpenContainer", "<OpenContainer Node='WH1' ActivityCode='PACK' LPNType='Pallet'>"
            + "<Container ContainerNo='C2' ShipmentKey='S2'/></OpenContainer>");
        assertEquals("", out.getDocumentElement().getAttribute("PalletId"));
    }

    @Test
    void aWaveReferenceHeldByOneToteIsNotInductedIntoAnother() throws Exception {
        // TOTE1 now holds reference W1 under key K1.
        api("inductTote", "<Tote ToteId='TOTE1' Node='WH1' ReferenceName='WaveNo' ReferenceValue='W1' ReferenceKey='K1'/>");
        // a wave number is matched by its value alone, whatever key comes with it
        assertEquals("WMS00298", error("inductTote", "<Tote ToteId='TOTE2' Node='WH1' ReferenceName='WaveNo' ReferenceValue='W1' ReferenceKey='K2'/>"));
    }

    @Test
    void releaseWavePicksAWorkOrdersQuantityForTheShortSegmentLinesOnce() throws Exception {
        // no stock for W3's two lines of 6 WIDGETs of segment SEG1; work order WO1 has 4 of them, the shortage stays short
        sql("DELETE FROM YFS_LOCATION_INVENTORY WHERE LOCATION_ID = 'A-01';"
            + "UPDATE YFS_SHIP_NODE SET WAVE_SHORTAGE_HANDLING_TYPE = 'RemoveShortageQuantitiesFromWave';"
            + "UPDATE YFS_SHIPMENT SET REQUESTED_SHIPMENT_DATE = TIMESTAMP '2400-01-01 00:00:00' WHERE SHIPMENT_KEY = 'S4';"
            + "UPDATE YFS_SHIPMENT_LINE SET SEGMENT = 'SEG1', SEGMENT_TYPE = 'MTC', REQUESTED_SERIAL_NO = ' ' WHERE SHIPMENT_LINE_KEY = 'S4L1';"
            + "INSERT INTO YFS_SHIPMENT_LINE (SHIPMENT_LINE_KEY, SHIPMENT_KEY, SHIPMENT_LINE_NO, ITEM_ID, UOM, PRODUCT_CLASS, QUANTITY, OVER_SHIP_QUANTITY,"
            + " IS_PICKABLE, WAVE_NO, SEGMENT, SEGMENT_TYPE, REQUESTED_SERIAL_NO) VALUES ('S4L2', 'S4', 2, 'WIDGET', 'EACH', 'GOOD', 6, 0, 'Y', 'W3', 'SEG1', 'MTC', ' ');"
            + "INSERT INTO YFS_WORK_ORDER (WORK_ORDER_KEY, WORK_ORDER_NO, ENTERPRISE_CODE, NODE_KEY, ITEM_ID, UOM, PRODUCT_CLASS, SEGMENT, SEGMENT_TYPE,"
            + " QUANTITY_REQUESTED, QUANTITY_ALLOCATED, QUANTITY_RELEASED, DOCUMENT_TYPE) VALUES ('WO1', 'WO1', 'ACME', 'WH1', 'WIDGET', 'EACH', 'GOOD', 'SEG1', 'MTC', 4, 4, 0, '7001')");
        release("W3");
        // Only one pick task exists: 4 widgets for S4L1 from WO1. S4L2 gets no task, so the work
        // order's 4 are picked once.
        assertEquals("S4L1:WIDGET:4:WO1", col("SELECT SHIPMENT_LINE_KEY || ':' || ITEM_ID || ':' || CAST(QUANTITY AS INT) || ':' || WORK_ORDER_KEY"
            + " FROM YFS_TASK WHERE WAVE_NO = 'W3' AND TASK_TYPE = 'PICK'"));
    }
}
