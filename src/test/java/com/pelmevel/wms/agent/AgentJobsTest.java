/*
 * Each test loads SQL fixtures into a database of its own, runs one agent through the launcher's
 * agent command with XML criteria, and checks the number of jobs the agent reports as executed and
 * the rows it leaves behind. Rows are read back by queries that join several columns into one
 * string, mostly sorted by key, so each expected list is in that order. The static initializer
 * sets the agents' timing properties when the class is initialized, before any test runs an agent.
 */
package com.pelmevel.wms.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Agents that find their own jobs (no task queue): moves, count requests, count programs. */
class AgentJobsTest extends AgentJobsSupport {
    static {
        // the cancel move agent waits between its tries; here it neither waits nor retries
        String p = "com.pelmevel.wms.agent.server.WMSCancelMoveAgent.";
        System.setProperty(p + "sleepTimeBeforeGetJob", "0");
        System.setProperty(p + "sleepTimeBetweenTwoTries", "0");
        System.setProperty(p + "maxIterationWithNoProgress", "1");
        // The cancel wave agent gets the same three settings; each property name is the agent's
        // full class name, which equals A plus the class passed to agent, followed by the setting.
        p = "com.pelmevel.wms.agent.server.WMSCancelWaveAgent.";
        System.setProperty(p + "sleepTimeBeforeGetJob", "0");
        System.setProperty(p + "sleepTimeBetweenTwoTries", "0");
        System.setProperty(p + "maxIterationWithNoProgress", "1");
        // The allocate task agent reads a single sleeptime setting, also set to 0.
        System.setProperty("com.pelmevel.wms.agent.server.WMSAllocateTaskAgent.sleeptime", "0");
    }

    @Test
    void cancelMoveCancelsTheOpenTasksOfMovesToCancel() throws Exception {
        load("cancelmove.sql");
        // criteria group -> node -> move request -> its tasks, then the move itself
        assertEquals(5, agent("WMSCancelMoveAgent", "<MessageXml AgentCriteriaGroup='JAGRP1'/>"));
        // JAT1, JAT2 and JAT5 end at 9000 while JAT3 and JAT4 keep 1100 and 1300, so only some of
        // the fixture's tasks change.
        assertEquals(List.of("JAT1 9000", "JAT2 9000", "JAT3 1100", "JAT4 1300", "JAT5 9000"),
            column("SELECT TASK_KEY || ' ' || TASK_STATUS FROM YFS_TASK WHERE TASK_KEY LIKE 'JA%' ORDER BY 1"));
        // JAMR3 keeps a task in progress: its cancellation fails
        assertEquals(List.of("JAMR1 CANCELLATION_REQUESTED", "JAMR2 OPEN", "JAMR3 CANCELLATION_FAILED"),
            column("SELECT MOVE_REQUEST_KEY || ' ' || STATUS FROM YFS_MOVE_REQUEST WHERE MOVE_REQUEST_KEY LIKE 'JA%' ORDER BY 1"));
    }

    @Test
    void cancelMoveWithoutNodeOrGroupDoesNothing() throws Exception {
        load("cancelmove.sql");
        // Criteria naming neither an AgentCriteriaGroup nor a Node yield no jobs, even on the
        // fixture that gives five jobs with a group.
        assertEquals(0, agent("WMSCancelMoveAgent", "<MessageXml/>"));
    }

    @Test
    void countRequestsForLocationRangeOnePerLocation() throws Exception {
        load("countrange.sql");
        // The range A-01 to A-03 is inclusive at both ends: three jobs and one count request per
        // location, each at 1100.
        assertEquals(3, agent("WMSCreateCountRequestForLocationRangeAgent", "<MessageXml Node='JAN1' FromLocation='A-01'"
            + " ToLocation='A-03' DocumentType='3001' RequestType='CYCLE' Priority='3'/>"));
        assertEquals(List.of("A-01 1100", "A-02 1100", "A-03 1100"),
            column("SELECT LOCATION_ID || ' ' || STATUS FROM YFS_COUNT_REQUEST WHERE NODE_KEY = 'JAN1' ORDER BY 1"));
    }

    @Test
    void countRequestsForLocationRangeCheckTheRequestType() throws Exception {
        load("countrange.sql");
        // A bad RequestType fails the job rather than the run, so the check reads the error output
        // that failures captures and looks for WMS00226 instead of expecting an exception.
        assertTrue(failures("WMSCreateCountRequestForLocationRangeAgent",
            "<MessageXml Node='JAN1' FromLocation='A-01' ToLocation='A-01' DocumentType='3001' RequestType='NOSUCH' Priority='3'/>").contains("WMS00226"));
    }

    @Test
    void locationMonitorRaisesEmptyAndNonZeroAlertsOncePerInterval() throws Exception {
        load("monitor.sql");
        // Two jobs; each alert row carries the minutes from now to NEXT_ALERT_TS, 1440 for A-01
        // and 120 for A-02.
        assertEquals(2, agent("WMSLocationInventoryMonitorAgent", "<MessageXml AgentCriteriaGroup='JAGRP1'/>"));
        List<String> alerts = column("SELECT LOCATION_ID || ' ' || ALERT_ID || ' ' || DATEDIFF('MINUTE', CURRENT_TIMESTAMP, NEXT_ALERT_TS)"
            + " FROM YFS_LOCN_MONITOR_ALERT WHERE NODE_KEY = 'JAN1' ORDER BY 1");
        assertEquals(List.of("A-01 NON_ZERO_INVENTORY 1440", "A-02 LOCATION_EMPTY 120"), alerts);
        // run again at once: the alerts are not due yet, their next times stay
        agent("WMSLocationInventoryMonitorAgent", "<MessageXml Node='JAN1'/>");
        // The second run uses Node instead of the criteria group, and the rows must come back
        // unchanged, minutes included.
        assertEquals(alerts, column("SELECT LOCATION_ID || ' ' || ALERT_ID || ' ' || DATEDIFF('MINUTE', CURRENT_TIMESTAMP, NEXT_ALERT_TS)"
            + " FROM YFS_LOCN_MONITOR_ALERT WHERE NODE_KEY = 'JAN1' ORDER BY 1"));
    }

    @Test
    void locationMonitorFilterOfASizeAloneKeepsToTheRuleNode() throws Exception {
        load("monitor.sql");
        // each rule also watches the BIN locations of any zone; node JAN2 has an empty BIN in a zone of the same id
        sql("INSERT INTO YFS_LOCN_MONITOR_FILTER (LOCN_MONITOR_FILTER_KEY, LOCN_MONITOR_RULE_KEY, ZONE_ID, LOCATION_SIZE_CODE) VALUES"
            + " ('JAF3', 'JAR1', ' ', 'BIN'), ('JAF4', 'JAR2', ' ', 'BIN')");
        sql("INSERT INTO YFS_LOCATION (LOCATION_KEY, LOCATION_ID, NODE_KEY, ZONE_ID, LOCATION_TYPE, LOCATION_SIZE_CODE) VALUES"
            + " ('JAL3', 'B-01', 'JAN2', 'JAZ1', 'REGULAR', 'BIN')");
        agent("WMSLocationInventoryMonitorAgent", "<MessageXml AgentCriteriaGroup='JAGRP1'/>");
        // This query has no node condition, so the absence of a B-01 row shows the rules raised
        // nothing for node JAN2.
        assertEquals(List.of("A-01 NON_ZERO_INVENTORY", "A-02 LOCATION_EMPTY"),
            column("SELECT LOCATION_ID || ' ' || ALERT_ID FROM YFS_LOCN_MONITOR_ALERT ORDER BY 1"));
    }

    @Test
    void recalculateLocationDimensionsAfterSizeChange() throws Exception {
        load("recalc.sql");
        // Expected rows: A-01 has 1000 - 10 × 20 = 800 volume and 500 - 10 × 3 = 470 weight left,
        // while A-02 keeps the full 1000 and 500.
        assertEquals(2, agent("WMSRecalculateLocationDimensionsAgent", "<MessageXml Node='JAN1' RecalcReason='LocationSizeChange' LocationSizeCode='BIN'/>"));
        // 10 x 10 x 10 bin for 500: A-01 holds 10 units of 2 x 2 x 5 weighing 3 each
        assertEquals(List.of("A-01 800.000000 470.000000 1", "A-02 1000.000000 500.000000 0"),
            column("SELECT LOCATION_ID || ' ' || AVAILABLE_VOLUME || ' ' || AVAILABLE_WEIGHT || ' ' || FILL_CODE FROM YFS_TRAN_LOCN_ATTRS"
                + " WHERE NODE_KEY = 'JAN1' ORDER BY 1"));
    }

    @Test
    void recalculateLocationDimensionsNeedsAReason() throws Exception {
        load("recalc.sql");
        // Without RecalcReason the whole run fails rather than one job, so the error arrives as an
        // exception whose cause carries WMS00293; the cause's text is also the message shown if
        // the check fails.
        Exception e = assertThrows(Exception.class, () -> agent("WMSRecalculateLocationDimensionsAgent", "<MessageXml Node='JAN1'/>"));
        assertTrue(String.valueOf(e.getCause()).contains("WMS00293"), String.valueOf(e.getCause()));
    }

    @Test
    void zeroOutLocationInventory() throws Exception {
        load("zeroout.sql");
        // One job for A-01: afterwards only V-01 with 4 remains in the node's location inventory,
        // an audit row records A-01 with reason ZERO, and supply JAIS1 holds 4.
        assertEquals(1, agent("WMSZeroOutLocationInventoryAgent", "<MessageXml Node='JAN1' LocationId='A-01' ReasonCode='ZERO'/>"));
        assertEquals(List.of("V-01 4.000000"), column("SELECT LOCATION_ID || ' ' || QUANTITY FROM YFS_LOCATION_INVENTORY WHERE NODE_KEY = 'JAN1'"));
        assertEquals(List.of("A-01 ZERO"), column("SELECT LOCATION_ID || ' ' || REASON_CODE FROM YFS_LOCN_INVENTORY_AUDIT WHERE NODE_KEY = 'JAN1'"));
        assertEquals(List.of("4.000000"), column("SELECT QUANTITY FROM YFS_INVENTORY_SUPPLY WHERE INVENTORY_SUPPLY_KEY = 'JAIS1'"));
    }

    @Test
    void zeroOutWithoutLocationEmptiesOnlyVirtualLocations() throws Exception {
        load("zeroout.sql");
        // With no LocationId the single job removes V-01 and leaves A-01's 10 in place.
        assertEquals(1, agent("WMSZeroOutLocationInventoryAgent", "<MessageXml Node='JAN1' ReasonCode='ZERO'/>"));
        assertEquals(List.of("A-01 10.000000"), column("SELECT LOCATION_ID || ' ' || QUANTITY FROM YFS_LOCATION_INVENTORY WHERE NODE_KEY = 'JAN1'"));
    }

    @Test
    void cancelWaveCancelsItsTasksAndClearsTheRequest() throws Exception {
        load("cancelwave.sql");
        // JAT3 keeps 1100 while the other two tasks end at 9000; TRIM and the brackets make a
        // blank BG_WAVE_STATUS show as [].
        agent("WMSCancelWaveAgent", "<MessageXml AgentCriteriaGroup='JAGRP1'/>");
        assertEquals(List.of("JAT1 9000", "JAT2 9000", "JAT3 1100"),
            column("SELECT TASK_KEY || ' ' || TASK_STATUS FROM YFS_TASK WHERE TASK_KEY LIKE 'JA%' ORDER BY 1"));
        // the wave's background status "cancellation requested" (00) is cleared
        assertEquals(List.of("JAW1 []", "JAW2 []"),
            column("SELECT WAVE_KEY || ' [' || TRIM(BG_WAVE_STATUS) || ']' FROM YFS_WAVE WHERE WAVE_KEY LIKE 'JA%' ORDER BY 1"));
    }

    @Test
    void cancelWaveClearsTheRequestOfAWaveWithNothingLeftToCancel() throws Exception {
        load("cancelwave.sql");
        // With JAW1's tasks deleted the wave has no task left, yet its request must still be
        // cleared.
        sql("DELETE FROM YFS_TASK WHERE WAVE_NO = 'JAW1'");
        agent("WMSCancelWaveAgent", "<MessageXml AgentCriteriaGroup='JAGRP1'/>");
        assertEquals(List.of("JAW1 []"), column("SELECT WAVE_KEY || ' [' || TRIM(BG_WAVE_STATUS) || ']' FROM YFS_WAVE WHERE WAVE_KEY = 'JAW1'"));
    }

    @Test
    void allocateTaskAllocatesDraftTasksAndOpensThem() throws Exception {
        load("allocate.sql");
        // With OrganizationCode JAN1, two jobs leave JAS1, JAT1 and JAT2 all at 1100 and a
        // hard-allocated quantity of 7 on JALI1.
        assertEquals(2, agent("WMSAllocateTaskAgent", "<MessageXml OrganizationCode='JAN1'/>"));
        assertEquals(List.of("JAS1 1100", "JAT1 1100", "JAT2 1100"),
            column("SELECT TASK_KEY || ' ' || TASK_STATUS FROM YFS_TASK WHERE TASK_KEY LIKE 'JA%' ORDER BY 1"));
        assertEquals(List.of("7.000000"), column("SELECT HARD_ALLOC_QTY FROM YFS_LOCATION_INVENTORY WHERE LOCATION_INVENTORY_KEY = 'JALI1'"));
    }

    @Test
    void allocateTaskAllocatesADraftTaskWithoutParent() throws Exception {
        load("allocate.sql");
        // JAT2 has no summary task: it is the last (and only) task of its group
        sql("UPDATE YFS_TASK SET PARENT_TASK_ID = ' ' WHERE TASK_KEY = 'JAT2'");
        agent("WMSAllocateTaskAgent", "<MessageXml OrganizationCode='JAN1'/>");
        assertEquals(List.of("JAT1 1100", "JAT2 1100"),
            column("SELECT TASK_KEY || ' ' || TASK_STATUS FROM YFS_TASK WHERE TASK_KEY IN ('JAT1', 'JAT2') ORDER BY 1"));
    }

    @Test
    void releaseTaskReleasesTasksHeldForStockThatIsThereNow() throws Exception {
        load("releasetask.sql");
        // One job: JAT1 goes to 1100 and its HELD_FOR_INVENTORY_SHORTAGE flag becomes N.
        assertEquals(1, agent("WMSReleaseTaskAgent", "<MessageXml OrganizationCode='JAN1'/>"));
        assertEquals(List.of("1100 N"), column("SELECT TASK_STATUS || ' ' || HELD_FOR_INVENTORY_SHORTAGE FROM YFS_TASK WHERE TASK_KEY = 'JAT1'"));
    }

    @Test
    void releaseTaskKeepsTasksTheStockDoesNotCover() throws Exception {
        load("releasetask.sql");
        // Raising JAT1's quantity to 30 keeps it out of reach of the stock: it stays at 1400 with
        // the flag Y.
        sql("UPDATE YFS_TASK SET QUANTITY = 30 WHERE TASK_KEY = 'JAT1'");
        agent("WMSReleaseTaskAgent", "<MessageXml OrganizationCode='JAN1'/>");
        assertEquals(List.of("1400 Y"), column("SELECT TASK_STATUS || ' ' || HELD_FOR_INVENTORY_SHORTAGE FROM YFS_TASK WHERE TASK_KEY = 'JAT1'"));
    }

    @Test
    void executeCountProgramRequestsACountOfTheConditionsItemOnce() throws Exception {
        load("count.sql");
        load("countprogram.sql");
        // After count.sql and then countprogram.sql are loaded, one job makes one request for item
        // JAI1 in EACH at node JAN1, of type CYCLE with owner JAENT.
        assertEquals(1, agent("WMSExecuteCountProgramAgent", "<MessageXml Node='JAN1' CountProgramName='JACPG'/>"));
        assertEquals(List.of("JAN1 JAI1 EACH 1100 CYCLE JAENT"), column("SELECT NODE_KEY || ' ' || ITEM_ID || ' ' || UOM || ' ' || STATUS || ' '"
            + " || REQUEST_TYPE || ' ' || COUNT_PROGRAM_OWNER_KEY FROM YFS_COUNT_REQUEST WHERE COUNT_PROGRAM_NAME = 'JACPG'"));
        // the one-time program is marked as generated and is not due again
        assertEquals(List.of("CNT_REQ_GNTD"), column("SELECT STATUS FROM YFS_COUNT_PROGRAM WHERE COUNT_PROGRAM_KEY = 'JACPG'"));
        assertEquals(0, agent("WMSExecuteCountProgramAgent", "<MessageXml Node='JAN1' CountProgramName='JACPG'/>"));
    }
}
