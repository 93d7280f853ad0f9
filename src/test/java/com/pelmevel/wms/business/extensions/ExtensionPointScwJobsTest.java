/*
 * Tests the scw extension points for docks, equipment and nodes against the rows of the scw data
 * file. Each test builds a context XML that names a struct class and its Set values, fires a point
 * through ep, and checks either a field the point filled in the returned document or the error
 * code of its refusal. The node test changes the database between two firings, so the refusal is
 * shown to depend on stored inventory rather than on the context.
 */
package com.pelmevel.wms.business.extensions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/** Extension points of business/extensions/impl/scw: docks, equipment and nodes of the warehouse. */
class ExtensionPointScwJobsTest extends ExtensionPointTestSupport {
    /**
     * P is joined to each point name, and S to the struct class name in the Context's Class
     * attribute.
     */
    private static final String P = "com.pelmevel.scw.ep.";
    private static final String S = "com.pelmevel.shared.scw.struct.";

    /**
     * Runs before every test, so each test starts from the rows that the scw data file writes,
     * whatever an earlier test changed.
     */
    @BeforeEach
    void data() throws Exception {
        load("scw");
    }

    @Test
    void afterGetDockAppointmentListFillsTheDockType() throws Exception {
        // The context gives only the node and location of the dock, so OUTBOUND must be looked up
        // by the point from the stored dock EPS_DOCK2.
        Document d = ep(P + "afterGetDockAppointmentListPopulateDockType", "<Context Class='" + S + "SCWAfterGetDockAppointmentListStruct'>"
            + "<Set Name='DockAppointmentListElement'><DockAppointments><DockAppointment><Dock Node='EPS_N1' LocationId='EPS_DOCK2'/></DockAppointment></DockAppointments></Set></Context>");
        assertEquals("OUTBOUND", xpath(d, "//Dock/@DockType"));
    }

    @Test
    void beforeCreateOrModifyDockAppointmentTakesTheDockCalendar() throws Exception {
        Document d = ep(P + "beforeCreateOrModifyDockAppointment", "<Context Class='" + S + "SCWBeforeCreateOrModifyDockAppointmentStruct'>"
            + "<Set Name='ShipNode' Key='EPS_N1'/><Set Name='DockAppointmentElement'><DockAppointment Node='EPS_N1' LocationId='EPS_DOCK1'/></Set></Context>");
        // contains() is used because the Calendar value is a flattened Values string holding more
        // columns than the key.
        assertEquals("true", xpath(d, "contains(/Context/Value[@Name='Calendar']/@Values, 'CALENDAR_KEY=EPS_CAL1')"));
    }

    @Test
    void beforeCreateOrModifyDockAppointmentRefusesUnknownDocksAndDocksWithoutResource() {
        String s = "<Context Class='" + S + "SCWBeforeCreateOrModifyDockAppointmentStruct'><Set Name='ShipNode' Key='EPS_N1'/>"
            + "<Set Name='DockAppointmentElement'><DockAppointment Node='EPS_N1' LocationId='%s'/></Set></Context>";
        // The two locations draw two different codes, so the point tells these two refusals apart
        // instead of failing both in one way.
        assertEquals("INV71_6", refused(P + "beforeCreateOrModifyDockAppointment", String.format(s, "EPS_DOCK2")));
        assertEquals("WMS00037", refused(P + "beforeCreateOrModifyDockAppointment", String.format(s, "EPS_NODOCK")));
    }

    @Test
    void beforeReadXmlEquipmentDetailRefusesAnotherSizeThanTheLocations() {
        assertEquals("WMS00243", refused(P + "beforeReadXmlEquipmentDetail", "<Context Class='com.pelmevel.yfc.dblayer.YFCEPReadXMLContent'>"
            + "<Set Name='Element'><EquipmentDetail Node='EPS_N1' EquipmentId='EPS_EQ1' LocationId='EPS_DOCK1' LocationSizeCode='BIG'/></Set></Context>"));
    }

    @Test
    void beforeValidateDeleteEquipmentDetailRefusesALocationWithInventory() {
        assertEquals("WMS00216", refused(P + "beforeValidateDeleteEquipmentDetail", "<Context Entity='YFS_Equipment_Detail' Key='EPS_ED1'/>"));
    }

    @Test
    void manageNodeRefusesToDeleteOrOffboardANodeWithInventory() throws Exception {
        // The same node is refused for delete and for offboarding, each with its own code, while
        // location inventory EPS_LI1 exists.
        assertEquals("WMS00269", refused(P + "beforeDeleteNode", "<Context Class='java.lang.String' Value='EPS_N1'/>"));
        assertEquals("WMS00268", refused(P + "beforeOffboardingEnterpriseFromNode", "<Context Class='java.util.HashMap'><Entry Key='EPS_N1' Value='EPS_ORG'/></Context>"));
        sql("delete from YFS_LOCATION_INVENTORY where LOCATION_INVENTORY_KEY = 'EPS_LI1'");
        // No assertion follows: the test passes only if this firing throws nothing once EPS_LI1 is
        // deleted.
        ep(P + "beforeDeleteNode", "<Context Class='java.lang.String' Value='EPS_N1'/>");
    }
}
