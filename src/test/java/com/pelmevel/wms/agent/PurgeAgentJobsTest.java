/*
 * Runs a purge agent once per test against the rows loaded before each test, then checks which
 * rows the run deleted by listing the keys left in each table. Each test first asserts the value
 * that agent returns for the given MessageXml criteria, then compares the surviving keys with an
 * exact list. For count requests, move requests, count programs and waves, the child tables
 * (counts, results, tags, lines, conditions, audits) are checked along with the parent rows.
 */
package com.pelmevel.wms.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The purge agents: rows older than the lead days are deleted (data agents/purge.sql). */
class PurgeAgentJobsTest extends AgentJobsSupport {
    /**
     * Loads purge.sql before every test, so each test works from the same starting rows and not
     * from what an earlier test deleted.
     */
    @BeforeEach
    void data() throws Exception {
        load("purge.sql");
    }

    @Test
    void countPurgeDeletesClosedOldRequestsWithTheirCounts() throws Exception {
        // Under LeadDays 30 this run deletes JACR1 and none of the other requests. The following
        // lists show which child rows went with it and which remain.
        assertEquals(1, agent("purge.WMSCountPurgeAgent", "<MessageXml Node='JAN1' LeadDays='30'/>"));
        // JACR2 is not in the purge transaction's pickup status, JACR3 is younger than the lead days
        assertEquals(List.of("JACR2", "JACR3", "JACR9"), keys("YFS_COUNT_REQUEST", "COUNT_REQUEST_KEY"));
        assertEquals(List.of("JAC3"), keys("YFS_COUNT", "COUNT_KEY"));
        assertEquals(List.of("JAR2"), keys("YFS_COUNT_RESULT", "COUNT_RESULT_KEY"));
        // An empty list means no row is left in the table, so every tag row went with its purged
        // count.
        assertEquals(List.of(), keys("YFS_COUNT_TAG", "COUNT_TAG_KEY"));
        assertEquals(List.of(), keys("YFS_COUNT_RESULT_TAG", "COUNT_RESULT_TAG_KEY"));
    }

    @Test
    void countPurgeOverrideLeadDaysReachesYoungerRequests() throws Exception {
        // OverrideLeadDays 3 lowers the age limit. JACR3, which LeadDays 30 kept, is now purged.
        // JACR2 still stays because its status keeps it out.
        agent("purge.WMSCountPurgeAgent", "<MessageXml Node='JAN1' OverrideLeadDays='3'/>");
        assertEquals(List.of("JACR2", "JACR9"), keys("YFS_COUNT_REQUEST", "COUNT_REQUEST_KEY"));
    }

    @Test
    void activityDemandPurgeDeletesSatisfiedOldDemands() throws Exception {
        // Only JAAD1 is deleted here. The three other demands stay.
        assertEquals(1, agent("purge.WMSActivityDemandPurgeAgent", "<MessageXml Node='JAN1'/>"));
        assertEquals(List.of("JAAD2", "JAAD3", "JAAD4"), keys("YFS_ACTIVITY_DEMAND", "ACTIVITY_DEMAND_KEY"));
    }

    @Test
    void activityDemandPurgeOfACriteriaGroupPagesThroughEveryNode() throws Exception {
        // JAN1 has two satisfied old demands, the group's second node JAN2 one; one demand per batch
        sql("INSERT INTO YFS_SHIP_NODE (SHIPNODE_KEY, SHIP_NODE, AGENT_CRITERIA_GROUP) VALUES ('JAN2', 'JAN2', 'JAGRP1');"
            + "INSERT INTO YFS_ACTIVITY_DEMAND (ACTIVITY_DEMAND_KEY, NODE_KEY, ORGANIZATION_CODE, DEMAND_SATISFIED, MODIFYTS) VALUES"
            + " ('JAAD5', 'JAN1', 'JAENT1', 'Y', DATEADD('DAY', -60, CURRENT_TIMESTAMP)),"
            + " ('JAAD9', 'JAN2', 'JAENT1', 'Y', DATEADD('DAY', -60, CURRENT_TIMESTAMP))");
        // Three demands qualify across the group: JAAD1 and JAAD5 at JAN1, and JAAD9 at JAN2. With
        // NumRecordsToBuffer 1, a result of 3 and the same three survivors as the single-node run
        // show the agent kept fetching past the first batch and past the first node.
        assertEquals(3, agent("purge.WMSActivityDemandPurgeAgent", "<MessageXml AgentCriteriaGroup='JAGRP1' NumRecordsToBuffer='1'/>"));
        assertEquals(List.of("JAAD2", "JAAD3", "JAAD4"), keys("YFS_ACTIVITY_DEMAND", "ACTIVITY_DEMAND_KEY"));
    }

    @Test
    void dockAppointmentPurgeKeepsAppointmentsWithConsumption() throws Exception {
        // Only JADA1 is purged. JADA2 and JADA3 remain.
        assertEquals(1, agent("purge.WMSDockAppointmentPurgeAgent", "<MessageXml AgentCriteriaGroup='JAGRP1'/>"));
        assertEquals(List.of("JADA2", "JADA3"), keys("YFS_DOCK_APPOINTMENT", "DOCK_APPOINTMENT_KEY"));
    }

    @Test
    void executionExceptionAuditPurgeByOrganization() throws Exception {
        // The audits are chosen by OrganizationCode, here the node code JAN1, and not by Node.
        assertEquals(1, agent("purge.WMSExecutionExceptionAuditPurgeAgent", "<MessageXml OrganizationCode='JAN1'/>"));
        assertEquals(List.of("JAEA2", "JAEA3"), keys("YFS_EXECUTION_EXCEPTION_AUDIT", "EXECUTION_EXCEPTION_AUDIT_KEY"));
    }

    @Test
    void locationInventoryAuditPurgeOneDeleteJobPerRun() throws Exception {
        // EnterpriseCode with Node removes only JALA1.
        assertEquals(1, agent("purge.WMSLocnInvAuditPurgeAgent", "<MessageXml EnterpriseCode='JAENT1' Node='JAN1'/>"));
        assertEquals(List.of("JALA2", "JALA3"), keys("YFS_LOCN_INVENTORY_AUDIT", "LOCATION_INVENTORY_AUDIT_KEY"));
    }

    @Test
    void locationInventoryAuditPurgeTestModeOnlyLogs() throws Exception {
        // Live='N' returns the same 1 as the live run, yet all three audits remain. The returned
        // value therefore does not show whether rows were deleted.
        assertEquals(1, agent("purge.WMSLocnInvAuditPurgeAgent", "<MessageXml EnterpriseCode='JAENT1' Live='N'/>"));
        assertEquals(List.of("JALA1", "JALA2", "JALA3"), keys("YFS_LOCN_INVENTORY_AUDIT", "LOCATION_INVENTORY_AUDIT_KEY"));
    }

    @Test
    void moveRequestPurgeDeletesClosedRequestWithLinesTagsAuditsAndDemands() throws Exception {
        // Purging JAMR1 takes its lines, line tags and status audits with it. Of the activity
        // demands only JAAD4 goes, whereas the activity demand purge removed JAAD1.
        assertEquals(1, agent("purge.WMSMoveRequestPurgeAgent", "<MessageXml Node='JAN1'/>"));
        assertEquals(List.of("JAMR2", "JAMR3"), keys("YFS_MOVE_REQUEST", "MOVE_REQUEST_KEY"));
        assertEquals(List.of("JAML2"), keys("YFS_MOVE_REQUEST_LINE", "MOVE_REQUEST_LINE_KEY"));
        assertEquals(List.of(), keys("YFS_MOVE_REQUEST_LINE_TAG", "MOVE_REQUEST_LINE_TAG_KEY"));
        assertEquals(List.of(), keys("YFS_MOVE_REQUEST_STATUS_AUDIT", "MOVE_REQUEST_STATUS_AUDIT_KEY"));
        assertEquals(List.of("JAAD1", "JAAD2", "JAAD3"), keys("YFS_ACTIVITY_DEMAND", "ACTIVITY_DEMAND_KEY"));
    }

    @Test
    void oneTimeCountProgramPurgeSkipsCreatedAndReferencedPrograms() throws Exception {
        // Only JACP1 is purged, and with it every condition, condition attribute and condition
        // state row.
        assertEquals(1, agent("purge.WMSOneTimeCountProgramPurgeAgent", "<MessageXml EnterpriseCode='JAENT1' Node='JAN1'/>"));
        assertEquals(List.of("JACP2", "JACP3"), keys("YFS_COUNT_PROGRAM", "COUNT_PROGRAM_KEY"));
        assertEquals(List.of(), keys("YFS_COUNT_PROGRAM_CONDITION", "COUNT_PROGRAM_CONDITION_KEY"));
        assertEquals(List.of(), keys("YFS_COUNT_PROGRAM_CONDITION_ATTR", "COUNT_PROGRAM_CONDITION_ATTR_KEY"));
        assertEquals(List.of(), keys("YFS_COUNT_PROGRAM_CONDITION_STATE", "COUNT_PROGRAM_CONDITION_STATE_KEY"));
    }

    @Test
    void plannedTaskPurgeDeletesCompletedTasksOfTheCriteriaGroupsNodes() throws Exception {
        // Of the planned tasks at the nodes of JAGRP1, only JAPT1 is deleted.
        assertEquals(1, agent("purge.WMSPlannedTaskPurgeAgent", "<MessageXml AgentCriteriaGroup='JAGRP1'/>"));
        assertEquals(List.of("JAPT2", "JAPT3"), keys("YFS_PLANNED_TASK", "PLANNED_TASK_KEY"));
    }

    @Test
    void wavePurgeDeletesOldWaveAndPostponesTheYoungOne() throws Exception {
        // The run deletes JAW1 and all wave audit rows but keeps JAW2.
        assertEquals(2, agent("purge.WMSWavePurge", "<MessageXml TransactionId='JAWAVEPRG' Node='JAN1'/>"));
        assertEquals(List.of("JAW2"), keys("YFS_WAVE", "WAVE_KEY"));
        assertEquals(List.of(), keys("YFS_WAVE_AUDIT", "WAVE_AUDIT_KEY"));
        // the young wave's queue row waits until the wave is older than the lead days (+1)
        assertEquals(List.of("JATQ2 29"), column("SELECT TASK_Q_KEY || ' ' || DATEDIFF('DAY', CURRENT_TIMESTAMP, AVAILABLE_DATE)"
            + " FROM YFS_TASK_Q WHERE TASK_Q_KEY LIKE 'JA%'"));
    }
}
