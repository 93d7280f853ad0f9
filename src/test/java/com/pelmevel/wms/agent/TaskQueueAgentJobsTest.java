/*
 * Runs the task-queue agents for waves, count requests, lanes and wave release. Each agent is
 * named by the TransactionId whose queue rows it processes. Every test loads its own data set,
 * runs the agent, then reads back statuses, audit rows and newly queued rows with SQL. This checks
 * both what a job changed and what it queued for the next transaction. Where a job is expected to
 * fail, the text returned by failures is searched for the error code, not caught as a thrown
 * exception.
 */
package com.pelmevel.wms.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Agents over the task queue: waves (agents/wave.sql) and count requests (agents/count.sql). */
class TaskQueueAgentJobsTest extends AgentJobsSupport {

    /**
     * Builds the query by pasting the key into the SQL text and returns the first row's value.
     * get(0) throws when no row matches, so a missing row fails the test instead of giving null.
     */
    String status(String table, String keyColumn, String statusColumn, String key) throws Exception {
        return column("SELECT " + statusColumn + " FROM " + table + " WHERE " + keyColumn + " = '" + key + "'").get(0);
    }

    @Test
    void changeWaveStatusMovesWavesInThePickupStatus() throws Exception {
        load("wave.sql");
        // Only one audit row appears, so only JAW1 actually changed status, from 1100 to 1200.
        assertEquals(2, agent("WMSChangeWaveStatusAgent", "<MessageXml TransactionId='CHANGE_WAVE_STATUS' Node='JAN1'/>"));
        assertEquals("1200", status("YFS_WAVE", "WAVE_KEY", "WAVE_STATUS", "JAW1"));
        // JAW2 is not in the transaction's pickup status: its queue row is closed, the wave kept
        assertEquals("1300", status("YFS_WAVE", "WAVE_KEY", "WAVE_STATUS", "JAW2"));
        assertEquals(List.of("1100 -> 1200"), column("SELECT OLD_VALUE || ' -> ' || NEW_VALUE FROM YFS_WAVE_AUDIT WHERE WAVE_KEY LIKE 'JA%'"));
        // the wave is queued for the next transaction of its pipeline (BATCH_WAVE picks up 1200)
        assertEquals(List.of("JAW1 JABW"), column("SELECT DATA_KEY || ' ' || TRANSACTION_KEY FROM YFS_TASK_Q WHERE TRANSACTION_KEY LIKE 'JA%'"
            + " AND TASK_Q_KEY NOT LIKE 'JA%'"));
    }

    @Test
    void createWaveBatchBatchesTheWavesTasks() throws Exception {
        load("wave.sql");
        // Wave JAW3 moves to 1300.
        assertEquals(1, agent("WMSCreateWaveBatchAgent", "<MessageXml TransactionId='BATCH_WAVE' Node='JAN1'/>"));
        assertEquals("1300", status("YFS_WAVE", "WAVE_KEY", "WAVE_STATUS", "JAW3"));
        List<String> batches = column("SELECT BATCH_KEY FROM YFS_TASK WHERE TASK_KEY IN ('JAT1', 'JAT2', 'JAT3') ORDER BY TASK_KEY");
        // JAT1 and JAT2 must share one non-null batch. The whole list is the failure message, so a
        // mismatch shows all three batch keys.
        assertTrue(batches.get(0) != null && batches.get(0).equals(batches.get(1)), batches.toString());
        // JAT3 is left out of any batch.
        assertEquals(null, batches.get(2));
        // The shared batch records wave JAW3 and task type JAPICK.
        assertEquals(List.of("JAW3 JAPICK"), column("SELECT WAVE_NO || ' ' || TASK_TYPE FROM YFS_BATCH WHERE BATCH_KEY = '" + batches.get(0) + "'"));
    }

    @Test
    void acceptWaveAcceptsOnlyWavesOfAutomaticShipmentGroups() throws Exception {
        load("wave.sql");
        // The results of one run per shipment group are summed to 2. Yet only JAW4 reaches 1400,
        // and JAW5 stays at 1300.
        assertEquals(2, agent("WMSAcceptWaveAgent", "<MessageXml TransactionId='ACCEPT_WAVE' ShipmentGroupId='JASG1'/>")
            + agent("WMSAcceptWaveAgent", "<MessageXml TransactionId='ACCEPT_WAVE' ShipmentGroupId='JASG2'/>"));
        assertEquals("1400", status("YFS_WAVE", "WAVE_KEY", "WAVE_STATUS", "JAW4"));
        assertEquals("1300", status("YFS_WAVE", "WAVE_KEY", "WAVE_STATUS", "JAW5"));
        // Keys at or after JATQ4 must all be gone, so both groups' jobs were consumed even where
        // the wave was not accepted. The comparison is lexical, so a key such as JATQ10 sorts
        // before JATQ4 and falls outside this check.
        assertEquals(List.of(), keys("YFS_TASK_Q", "TASK_Q_KEY").stream().filter(k -> k.compareTo("JATQ4") >= 0).toList());
    }

    @Test
    void taskQueueAgentNeedsItsTransaction() throws Exception {
        load("wave.sql");
        // Without TransactionId or TransactionKey the call throws. The expected text is on the
        // wrapped cause, so the cause is read and also used as the failure message.
        Exception e = assertThrows(Exception.class, () -> agent("WMSAcceptWaveAgent", "<MessageXml Node='JAN1'/>"));
        assertTrue(String.valueOf(e.getCause()).contains("TransactionKey or TransactionId"), String.valueOf(e.getCause()));
    }

    @Test
    void createCountTaskCreatesSummaryAndLocationTasks() throws Exception {
        load("count.sql");
        // REQUEST granularity with ALL_LOCATIONS gives one summary task and one task per location.
        assertEquals(1, agent("WMSCreateCountTaskAgent", "<MessageXml TransactionId='CREATE_COUNT_TASKS' Node='JAN1'"
            + " TaskGranularity='REQUEST' TaskGenerationLevel='ALL_LOCATIONS'/>"));
        assertEquals("1200", status("YFS_COUNT_REQUEST", "COUNT_REQUEST_KEY", "STATUS", "JACR1"));
        // Sorting IS_SUMMARY_TASK in descending order puts the summary 'Y' row first. TRIM lets
        // the summary task, which has no location or type, read as just 'Y'.
        assertEquals(List.of("Y", "N JAL1 JACNT"), column("SELECT TRIM(IS_SUMMARY_TASK || ' ' || SOURCE_LOCATION_ID || ' ' || TASK_TYPE)"
            + " FROM YFS_TASK WHERE COUNT_REQUEST_KEY = 'JACR1' ORDER BY IS_SUMMARY_TASK DESC"));
    }

    @Test
    void createCountTaskServesARequestOnAPipelineWithoutPurge() throws Exception {
        load("count.sql");
        // Removing the COUNTPRG transition leaves the pipeline without a purge step. The request
        // must still move to 1200.
        sql("DELETE FROM YFS_PIPELINE_TRANSITION WHERE TRANSACTION_KEY = 'COUNTPRG'");
        agent("WMSCreateCountTaskAgent", "<MessageXml TransactionId='CREATE_COUNT_TASKS' Node='JAN1' TaskGranularity='REQUEST' TaskGenerationLevel='ALL_LOCATIONS'/>");
        assertEquals("1200", status("YFS_COUNT_REQUEST", "COUNT_REQUEST_KEY", "STATUS", "JACR1"));
    }

    @Test
    void createCountTaskRollsBackAloneTheJobWithoutCountStrategyAndGoesOn() throws Exception {
        load("count.sql");
        // After the update every strategy is CYCLE. JACR0, a copy of JACR1 but with RequestType
        // ADHOC, has no matching strategy. Its queue row is due at once.
        sql("UPDATE YFS_COUNT_STRATEGY SET REQUEST_TYPE = 'CYCLE';"
            + "INSERT INTO YFS_COUNT_REQUEST (COUNT_REQUEST_KEY, NODE_KEY, PIPELINE_KEY, STATUS, REQUEST_TYPE, LOCATION_ID, START_NO_EARLIER_THAN, FINISH_NO_LATER_THAN)"
            + " SELECT 'JACR0', NODE_KEY, PIPELINE_KEY, STATUS, 'ADHOC', LOCATION_ID, START_NO_EARLIER_THAN, FINISH_NO_LATER_THAN FROM YFS_COUNT_REQUEST WHERE COUNT_REQUEST_KEY = 'JACR1';"
            + "INSERT INTO YFS_TASK_Q (TASK_Q_KEY, TRANSACTION_KEY, DATA_TYPE, DATA_KEY, AVAILABLE_DATE) VALUES ('JATQ0', 'JACCT', 'CountRequestKey', 'JACR0', CURRENT_TIMESTAMP)");
        // Committing first means the failing job's rollback can undo only that job's work, not
        // this setup.
        ctx.commit();
        // The collected error WMS00260 names the ADHOC request type. The next check shows JACR0
        // still at 1100 while JACR1 went on to 1200.
        assertTrue(failures("WMSCreateCountTaskAgent", "<MessageXml TransactionId='CREATE_COUNT_TASKS' Node='JAN1' TaskGranularity='REQUEST'"
            + " TaskGenerationLevel='ALL_LOCATIONS'/>").contains("WMS00260 {EnterpriseKey=null, OrganizationCode=JAN1, RequestType=ADHOC"));
        assertEquals("1100 1200", status("YFS_COUNT_REQUEST", "COUNT_REQUEST_KEY", "STATUS", "JACR0") + " "
            + status("YFS_COUNT_REQUEST", "COUNT_REQUEST_KEY", "STATUS", "JACR1"));
    }

    @Test
    void autoAcceptVarianceAdjustsInventoryAndClosesTheCount() throws Exception {
        load("count.sql");
        // Accepting the variance closes JACR2 at 2000 and marks JAR2's VARIANCE_ACCEPTED as Y.
        assertEquals(1, agent("WMSAutoAcceptVarianceAgent", "<MessageXml TransactionId='AUTO_ACCEPT_VARIANCE' Node='JAN1' ReasonCode='AUTO'/>"));
        assertEquals("2000", status("YFS_COUNT_REQUEST", "COUNT_REQUEST_KEY", "STATUS", "JACR2"));
        assertEquals("Y", status("YFS_COUNT_RESULT", "COUNT_RESULT_KEY", "VARIANCE_ACCEPTED", "JAR2"));
        // the gain of 2 is added to the bin
        assertEquals(List.of("2.000000"), column("SELECT QUANTITY FROM YFS_LOCATION_INVENTORY WHERE LOCATION_ID = 'JAL1'"));
    }

    @Test
    void laneAssignmentSortsShipmentsOntoLanesByCarrier() throws Exception {
        load("lane.sql");
        // Shipments with the same SCAC share a lane: both UPS shipments go to LANE-1 and the FEDX
        // one to LANE-2. The wave then moves to 1350.
        assertEquals(1, agent("WMSLaneAssignmentAgent", "<MessageXml TransactionId='ASSIGN_LANE' Node='JAN1'/>"));
        assertEquals(List.of("JAS1 UPS LANE-1", "JAS2 UPS LANE-1", "JAS3 FEDX LANE-2"),
            column("SELECT SHIPMENT_KEY || ' ' || SCAC || ' ' || CARRIER_SORT_LOCATION_ID FROM YFS_SHIPMENT WHERE SHIPMENT_KEY LIKE 'JA%' ORDER BY 1"));
        assertEquals("1350", status("YFS_WAVE", "WAVE_KEY", "WAVE_STATUS", "JAW1"));
    }

    @Test
    void releaseWaveNeedsThePickStrategyOfTheShipmentGroup() throws Exception {
        load("releasewave.sql");
        // The job's failure is collected rather than thrown and must carry WMS00183.
        assertTrue(failures("WMSReleaseWaveAgent", "<MessageXml TransactionId='RELEASE_WAVE' Node='JAN1'/>").contains("WMS00183"));
    }
}
