/*
 * Checks what the module start registers and how several module classes behave when reached
 * through the host: entity APIs, table homes, the per-context WMS transaction cache, task-queue
 * lookups, ship-node and serial/equipment utilities, the configuration location handler, the
 * sku-dedication reader, the event bridge and the trip manager. Fixture data is loaded and
 * committed once per class behind a static flag. Tests read it through rows(), through entity
 * homes, or through the host's run("ep", ...) and api(...) calls, which take a temporary or
 * resource context file.
 */
package com.pelmevel.wms.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmevel.host.HostTestSupport;
import com.pelmevel.shared.dbclasses.YFS_Equipment_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueBase;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YCPCapacity;
import com.pelmevel.tools.ydk.config.db.ConfigLocationHandler;
import com.pelmevel.wms.business.common.WMSCapacityUtil;
import com.pelmevel.wms.core.WMSTransactionCacheImpl;
import com.pelmevel.wms.customdb.YFS_Count_RequestImpl;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.customdb.YFS_Task_QueueImpl;
import com.pelmevel.ycp.ui.backend.YCPBackendUtils;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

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
 * The module start (initializers) and the module classes reached through the host's entries or the
 * module's own callers: the WMS transaction cache, the custom DB utilities behind the host's
 * entities, the location handler of the configuration tool, the dedicated-location reader, the
 * event bridge and the trip manager. Data: tools/start.sql (keys TK...).
 */
class ToolsStartJobsTest extends HostTestSupport {
    /**
     * Static, so the fixture SQL runs only once for all the tests in the class.
     */
    private static boolean loaded;

    /** The data is loaded and committed once for the class (every test only reads it or rolls back). */
    @BeforeEach
    void loadData() throws Exception {
        if (!loaded) {
            run("load", Path.of(getClass().getResource("/tools/start.sql").toURI()).toString());
            ctx.commit();
            loaded = true;
        }
    }

    /**
     * Joins each row's columns with '|', in select order; a SQL NULL appears as "null" and an
     * empty result gives an empty list.
     */
    private List<String> rows(String select) throws Exception {
        List<String> out = new ArrayList<>();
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
     * Builds a task-queue probe holding only a data type and key, and asks YFS_Task_QueueImpl for
     * the object that entry points to. Callers cast the result to YFCEntity to read its
     * attributes.
     */
    private Object queued(String dataType, String key) {
        YFS_Task_QueueBase q = YFS_Task_QueueBase.newInstance(ctx);
        q.setData_Type(dataType);
        q.setData_Key(key);
        return YFS_Task_QueueImpl.selectDataObject(q);
    }

    @Test
    void startRegistersEntityApisLocationTableCacheAndTaskQueueSelectors() throws Exception {
        assertEquals(YFS_Count_RequestImpl.class, YCPEntityApi.getEntityApi("CountRequest").getImplClass());
        assertSame(YFS_LocationDBHome.getInstance(), YCPBackendUtils.getExtendedTableHome("Location"));
        assertTrue(WMSFactory.getInstance().getCache(ctx) instanceof WMSTransactionCacheImpl);
        // Three data types resolve to three entity kinds: count request, wave and shipment group.
        // Each key maps to the number or id given in the fixture.
        assertEquals("TKCR1", ((YFCEntity) queued("YFS_COUNT_REQUEST", "TKCR1")).getAttrForXMLName("CountRequestNo"));
        assertEquals("TKW1", ((YFCEntity) queued("WaveKey", "TKW1")).getAttrForXMLName("WaveNo"));
        assertEquals("TK-GRP", ((YFCEntity) queued("YFS_SHIPMENT_GROUP", "TKSG1")).getAttrForXMLName("ShipmentGroupId"));
    }

    @Test
    void transactionCacheKeepsRowsPerContextAndChecksLPNs() throws Exception {
        WMSTransactionCache cache = WMSFactory.getInstance().getCache(ctx);
        // The factory hands back the same cache for the same context on each call.
        assertSame(cache, WMSFactory.getInstance().getCache(ctx));
        YFS_LPN_Hdr lpn = cache.getLPN(ctx, "TKC1", false, false, true);
        // A second read of TKC1 gives back the same object, so it comes from the cache and is not
        // reloaded.
        assertSame(lpn, cache.getLPN(ctx, "TKC1", false, false, true));
        // A fresh context must get its own cache. The finally block closes it so it does not
        // outlive the test.
        YCPContext other = new YCPContext("tester", "HostTest");
        try {
            assertNotSame(cache, WMSFactory.getInstance().getCache(other));
        } finally {
            other.close();
        }
        // An unknown LPN number is refused with WMS00004.
        assertEquals("WMS00004", assertThrows(YFCException.class, () -> cache.getLPN(ctx, "TK-NONE", false, false, true)).getErrorCode());
        // The four-argument lookup with "Pallet" and true refuses TKC1 with WMS00002.
        assertEquals("WMS00002", assertThrows(YFCException.class, () -> cache.getLPN(ctx, "TKC1", "Pallet", true)).getErrorCode());
    }

    @Test
    void shipNodeUtilGivesTheDefaultPackReasonToThePackAdjustmentEP() throws Exception {
        Path f = Files.createTempFile("context", ".xml");
        try {
            // The context file describes a struct of class YDMShipmentInventoryElementStruct: an
            // empty AdjustLocationInventory element, node TKN, and shipment TKSH1 loaded as a
            // YFS_Shipment entity.
            Files.writeString(f, "<Context Class='com.pelmevel.shared.ydm.struct.YDMShipmentInventoryElementStruct'>"
                + "<Set Name='InventoryElement'><AdjustLocationInventory/></Set><Set Name='Node' Value='TKN'/>"
                + "<Set Name='Shipment' Entity='YFS_Shipment' Key='TKSH1'/></Context>");
            Document out = (Document) run("ep", "com.pelmevel.ydm.ep.getInventoryListBeforeConfirmShipmentLines", f.toString());
            // no pack reason on the node: the utility's default PACK, whose accounting bin is TK-PACKBIN
            String xml = com.pelmevel.host.Start.toXml(out);
            // The XML text goes into the failure message, so a mismatch shows the whole output.
            assertTrue(xml.contains("<Source LocationId=\"TK-PACKBIN\"/>"), xml);
        } finally {
            Files.delete(f);
        }
        com.pelmevel.shared.dbi.YFS_Ship_Node node = com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome.getInstance().selectWithPK(ctx, "TKN");
        // The node's own ship and receive adjustment reason codes are still the ones stored on it.
        assertEquals(List.of("TK-OUT", "RECEIPT"), List.of(node.getShip_Adj_Rsn_Code(), node.getReceive_Adj_Rsn_Code()));
    }

    @Test
    void serialAndEquipmentUtilsAnswerTheHostsEntities() throws Exception {
        // the serial's own location, else the location of its LPN
        assertEquals("TK-A1", YFS_Global_Serial_NumDBHome.getInstance().selectWithPK(ctx, "TKG1").getCurrentLocation());
        // TKG2 has no location of its own, so its LPN's location TK-B1 is returned.
        assertEquals("TK-B1", YFS_Global_Serial_NumDBHome.getInstance().selectWithPK(ctx, "TKG2").getCurrentLocation());
        // the largest of the equipment's location sizes by volume; infinite when one of them is
        YCPCapacity cart = YFS_Equipment_TypeDBHome.getInstance().selectWithPK(ctx, "TKE1").getLargestLocationCapacity();
        // TKE1's largest location size has a volume of 2000.
        assertEquals(2000.0, cart.getVolume(), 1e-9);
        // The shared INFINITE_CAPACITY constant itself is expected, checked by identity, not an
        // equal copy.
        assertSame(WMSCapacityUtil.INFINITE_CAPACITY, YFS_Equipment_TypeDBHome.getInstance().selectWithPK(ctx, "TKE2").getLargestLocationCapacity());
    }

    @Test
    void configLocationHandlerKeepsTheTransactionalAttributesInStep() throws Exception {
        ConfigLocationHandler handler = new ConfigLocationHandler();
        YFS_Location loc = YFS_Location.newInstance(ctx);
        loc.setAttrForXMLName("LocationKey", "TKLC1");
        loc.setAttrForXMLName("Node", "TKN");
        loc.setAttrForXMLName("LocationId", "TK-C1");
        loc.setAttrForXMLName("ZoneId", "TKZ1");
        loc.setAttrForXMLName("LocationSizeCode", "TK-INF");
        // Inserting through the handler also creates the transactional attribute row. With size
        // TK-INF that row holds fill code 1 and zero available volume and weight.
        handler.insertNoKeyGen(ctx, loc);
        String attrs = "SELECT LOCATION_ID, ZONE_ID, FILL_CODE, AVAILABLE_VOLUME, AVAILABLE_WEIGHT FROM YFS_TRAN_LOCN_ATTRS WHERE LOCATION_KEY = 'TKLC1'";
        assertEquals(List.of("TK-C1|TKZ1|1|0.000000|0.000000"), rows(attrs));

        YFS_Location read = YFS_LocationDBHome.getInstance().selectWithPK(ctx, "TKLC1");
        // Changing the size code to TK-L and updating recomputes the row to fill code 0, volume
        // 2000 and weight 300.
        read.setAttrForXMLName("LocationSizeCode", "TK-L");
        handler.update(ctx, read);
        assertEquals(List.of("TK-C1|TKZ1|0|2000.000000|300.000000"), rows(attrs));

        // Deleting through the handler removes the attribute row as well as the location row.
        handler.delete(ctx, YFS_LocationDBHome.getInstance().selectWithPK(ctx, "TKLC1"));
        assertEquals(List.of(), rows(attrs));
        assertEquals(List.of(), rows("SELECT LOCATION_KEY FROM YFS_LOCATION WHERE LOCATION_KEY = 'TKLC1'"));
    }

    @Test
    void dedicatedLocationsAreReadPerZoneThroughTheCache() throws Exception {
        WMSTransactionCache cache = WMSFactory.getInstance().getCache(ctx);
        // A raw List, read through a single zone TKZ1; its one entry is the dedicated location
        // TK-D1.
        List l = cache.getListOfSkuDedicatedLocations(ctx, new String[] {"TKZ1"}, "TKN", "TKENT", "TKENT", "TK-ITEM", "EACH",
            "GOOD", "GOOD", "", "");
        assertEquals(1, l.size());
        YFCEntity d = (YFCEntity) l.get(0);
        assertEquals(List.of("TK-D1", "TKZ1"), List.of(d.getAttrForXMLName("LocationId"), d.getAttribute("ZoneId")));
        // a second zone is read, the first served from the cache
        sql("DELETE FROM YFS_SKU_DEDICATION WHERE SKU_DEDICATION_KEY = 'TKSD1'");
        assertEquals(2, cache.getListOfSkuDedicatedLocations(ctx, new String[] {"TKZ1", "TKZ2"}, "TKN", "TKENT", "TKENT", "TK-ITEM",
            "EACH", "GOOD", "GOOD", "", "").size());
    }

    @Test
    void eventBridgeRaisesTheEntityEventThroughItsTemplateUnlessSwitchedOff() throws Exception {
        // Cleared first, so only events raised by this test are counted.
        YFSEventManager.clearRaisedEvents();
        // The template keeps only ZoneId and Node, which is why the event XML below has just those
        // two attributes.
        ctx.setApiTemplate("ZONE_DEFINITION.AFTER_CREATE_ZONE", YFCDocument.getDocumentFor("<Zone ZoneId='' Node=''/>"));
        api("createZone", "<Zone Node='TKN' ZoneId='TKZE1'/>");
        // Setting the event's property to N switches it off for the second create. The finally
        // block clears the property so later tests are unaffected.
        System.setProperty("yfs.event.ZONE_DEFINITION.AFTER_CREATE_ZONE", "N");
        try {
            api("createZone", "<Zone Node='TKN' ZoneId='TKZE2'/>");
        } finally {
            System.clearProperty("yfs.event.ZONE_DEFINITION.AFTER_CREATE_ZONE");
        }
        List<YFSEventManager.RaisedEvent> events = YFSEventManager.getRaisedEvents();
        // Only TKZE1's creation raised an event, which confirms the switch suppressed TKZE2's.
        assertEquals(1, events.size());
        assertEquals("TKN", events.get(0).node);
        assertEquals("<Zone Node=\"TKN\" ZoneId=\"TKZE1\"/>", events.get(0).xml.trim());
    }

    @Test
    void tripManagerComputesEachUsersTripMetricsForTheEfficiencyEP() throws Exception {
        Document out = (Document) run("ep", "com.pelmevel.ycp.ep.beforeGetProductivitySummaryGetUserEfficiency",
            Path.of(getClass().getResource("/tools/trip-context.xml").toURI()).toString());
        org.w3c.dom.NodeList users = out.getElementsByTagName("User");
        List<String> got = new ArrayList<>();
        for (int i = 0; i < users.getLength(); i++) {
            org.w3c.dom.Element u = (org.w3c.dom.Element) users.item(i);
            // User elements without a UserId are skipped, so only per-user metric rows are
            // compared.
            if (!u.getAttribute("UserId").isEmpty()) {
                // Fields in order: user, tasks, units, cases, pallets, source locations visited,
                // source levels visited, horizontal distance, credited minutes and efficiency. The
                // attribute names are read exactly as the output spells them.
                got.add(String.join(" ", u.getAttribute("UserId"), u.getAttribute("NoOfTasks"), u.getAttribute("NoOfUnits"),
                    u.getAttribute("NofOfCases"), u.getAttribute("NoOfPallets"), u.getAttribute("NoOfSourceLocationsVisited"),
                    u.getAttribute("NumSourceLevelsVisited"), u.getAttribute("HorizontalDistance"), u.getAttribute("CreditedMins"),
                    u.getAttribute("Efficiency")));
            }
        }
        // TKU1: one trip of two overlapping tasks in aisle 1 (5 + 6 walked); TKU2: aisle 3 to aisle 4 by the aisle ends (13)
        assertEquals(List.of("TKU1 2 5 1 1 2 3 11.0 10 50", "TKU2 1 1 1 0 1 1 13.0 6 60"), got);
    }
}
