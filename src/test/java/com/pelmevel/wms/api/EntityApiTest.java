package com.pelmevel.wms.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelmevel.host.HostTestSupport;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class EntityApiTest extends HostTestSupport {

    @Test
    void zoneRoundTrip() throws Exception {
        sql("INSERT INTO YFS_SHIP_NODE (SHIPNODE_KEY, SHIP_NODE, DCM_INTEGRATION_REAL_TIME) VALUES ('N1', 'N1', 'Y')");
        api("createZone", "<Zone Node='N1' ZoneId='Z1' Description='Bulk zone'/>");
        Document list = api("getZoneList", "<Zone Node='N1'/>");
        assertEquals(1, list.getElementsByTagName("Zone").getLength());
        assertEquals("Z1", ((org.w3c.dom.Element) list.getElementsByTagName("Zone").item(0)).getAttribute("ZoneId"));
    }
}
