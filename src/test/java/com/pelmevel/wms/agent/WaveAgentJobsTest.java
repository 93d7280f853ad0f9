package com.pelmevel.wms.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Wave creation, release and containerization agents on the wave data set (examples/wave/wave.sql with agents/wavequeue.sql). */
class WaveAgentJobsTest extends AgentJobsSupport {
    static {
        // the wave creation agents wait before they look for waves to create; here they do not
        System.setProperty("yfs.sleeptime.beforecreatewave", "0");
    }

    @BeforeEach
    void data() throws Exception {
        sql(new String(java.nio.file.Files.readAllBytes(java.nio.file.Path.of("examples/wave/wave.sql")),
            java.nio.charset.StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", ""));
        load("wavequeue.sql");
    }

    List<String> waveOfLines() throws Exception {
        return column("SELECT SHIPMENT_LINE_KEY || ' ' || TRIM(WAVE_NO) FROM YFS_SHIPMENT_LINE ORDER BY 1");
    }

    @Test
    void createWaveWavesTheShipmentsOfTheNode() throws Exception {
        agent("WMSCreateWaveAgent", "<MessageXml Node='WH1'/>");
        List<String> waves = column("SELECT WAVE_NO FROM YFS_WAVE WHERE WAVE_NO NOT LIKE 'W%'");
        assertEquals(1, waves.size());
        String w = waves.get(0);
        // the open wave W1 and the unwaved S3 go into the new wave; the accepted wave W3 stays
        assertEquals(List.of("S1L1 " + w, "S1L2 " + w, "S2L1 " + w, "S3L1 " + w, "S4L1 W3"), waveOfLines());
        // and the new wave is queued for the next transactions of its pipeline
        assertEquals(List.of("ACCEPT_WAVE", "ASSIGN_LANE"), column("SELECT TRANSACTION_KEY FROM YFS_TASK_Q WHERE DATA_KEY IN"
            + " (SELECT WAVE_KEY FROM YFS_WAVE WHERE WAVE_NO = '" + w + "') ORDER BY 1"));
    }

    @Test
    void createWaveForShipmentGroupFromTheTaskQueue() throws Exception {
        assertTrue(agent("WMSCreateWaveForShipmentGroupAgent", "<MessageXml TransactionId='CREATE_WAVE_TASK_Q' Node='WH1'/>") > 0);
        List<String> waves = column("SELECT WAVE_NO FROM YFS_WAVE WHERE WAVE_NO NOT LIKE 'W%'");
        assertEquals(1, waves.size());
        assertEquals(List.of("S1L1 " + waves.get(0), "S1L2 " + waves.get(0), "S2L1 " + waves.get(0), "S3L1 " + waves.get(0), "S4L1 W3"),
            waveOfLines());
        assertEquals(List.of(), column("SELECT TASK_Q_KEY FROM YFS_TASK_Q WHERE TASK_Q_KEY = 'TQSG'"));
    }

    @Test
    void createWaveForShipmentGroupRedeterminesMoreShipmentsThanTheBufferHolds() throws Exception {
        // S2 and S3 both have an unwaved line; one shipment job per batch
        sql("UPDATE YFS_SHIPMENT_LINE SET WAVE_NO = ' ' WHERE SHIPMENT_LINE_KEY = 'S2L1'");
        agent("WMSCreateWaveForShipmentGroupAgent", "<MessageXml TransactionId='CREATE_WAVE_TASK_Q' Node='WH1' RedetermineShipmentGroup='Y'"
            + " NumRecordsToBuffer='1'/>");
        assertEquals(List.of(), column("SELECT TASK_Q_KEY FROM YFS_TASK_Q WHERE TASK_Q_KEY = 'TQSG'"));
        assertEquals(List.of(), column("SELECT SHIPMENT_LINE_KEY FROM YFS_SHIPMENT_LINE WHERE WAVE_NO = ' '"));
    }

    @Test
    void releaseThenContainerizeTheAcceptedWave() throws Exception {
        assertEquals(1, agent("WMSReleaseWaveAgent", "<MessageXml TransactionId='RELEASE_WAVE' Node='WH1'/>"));
        assertEquals(List.of("1200"), column("SELECT WAVE_STATUS FROM YFS_WAVE WHERE WAVE_KEY = 'W3'"));
        // the pick task of S4's 6 widgets from A-01
        assertEquals(List.of("6.000000 A-01 1100"), column("SELECT QUANTITY || ' ' || SOURCE_LOCATION_ID || ' ' || TASK_STATUS FROM YFS_TASK"
            + " WHERE WAVE_NO = 'W3' AND QUANTITY > 0"));
        // the job the release queued becomes due (the test's one transaction keeps CURRENT_TIMESTAMP at its start)
        sql("UPDATE YFS_TASK_Q SET AVAILABLE_DATE = DATEADD('HOUR', -1, AVAILABLE_DATE)");
        assertEquals(1, agent("WMSContainerizeWaveAgent", "<MessageXml TransactionId='CONTAINERIZE_WAVE' Node='WH1'/>"));
        assertEquals(List.of("1200.10"), column("SELECT WAVE_STATUS FROM YFS_WAVE WHERE WAVE_KEY = 'W3'"));
        assertEquals(List.of("S4"), column("SELECT SHIPMENT_KEY FROM YFS_SHIPMENT_CONTAINER WHERE SHIPMENT_CONTAINER_KEY NOT IN ('C1', 'PAL1')"));
    }
}
