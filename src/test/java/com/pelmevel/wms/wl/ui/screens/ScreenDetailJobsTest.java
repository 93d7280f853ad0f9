/*
 * Opens WMS detail screens headless, each with an input element, and clicks their check boxes and
 * combo boxes on the Swing event thread. It then runs Save on the test thread and checks the form
 * controls, the behaviour's model element and the saved rows. Every test binds the test context to
 * YFCUIApiCaller first, clears it afterwards, and adds ship node SCDN1, which the zones use.
 * Errors a screen reports are read by capturing System.err while Save runs.
 */
package com.pelmevel.wms.wl.ui.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmevel.host.HostTestSupport;
import com.pelmevel.wms.wl.ui.screens.forms.WMSITNPreferenceDtl;
import com.pelmevel.wms.wl.ui.screens.forms.WMSZoneDtl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.ui.YFCUIApiCaller;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.ResultSet;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The 011 detail screens: form and behaviour opened as the host's frame opens them (no window
 * without a display), the form's components clicked, Save run as the frame runs it.
 */
class ScreenDetailJobsTest extends HostTestSupport {
    static {
        // screens are driven without windows, also where a display is at hand
        System.setProperty("java.awt.headless", "true");
    }

    @BeforeEach
    void bindSession() throws Exception {
        // The session context is set before any screen opens, so the screens work against the
        // test's context.
        YFCUIApiCaller.setSessionContext(ctx);
        // SCDN1 is inserted with real-time integration set to Y; the zone rows below belong to it.
        sql("INSERT INTO YFS_SHIP_NODE (SHIPNODE_KEY, SHIP_NODE, DCM_INTEGRATION_REAL_TIME) VALUES ('SCDN1', 'SCDN1', 'Y')");
    }

    @AfterEach
    void unbindSession() {
        // Runs even after a failed test, so no later test starts with a stale context.
        YFCUIApiCaller.setSessionContext(null);
    }

    @Test
    void zoneDetailShowsTheZoneAndSavesTheChangedCapacityRule() throws Exception {
        // The zone tracks pallets but not cartons, with replenish to capacity Y, trigger percent
        // 25 and tolerance 10.
        sql("INSERT INTO YFS_ZONE (ZONE_KEY, NODE_KEY, ZONE_ID, TRACK_INVENTORY, TRACK_PALLET_LPN, TRACK_CARTON_LPN,"
            + " REPLENISH_UPTO_CAPACITY, TRIGGER_PERCENT, MAX_CAPACITY_TOLERANCE)"
            + " VALUES ('SCD-Z1', 'SCDN1', 'BULK', 'Y', 'Y', 'N', 'Y', 25, 10)");
        WMSZoneDtl f = new WMSZoneDtl();
        WMSZoneDtlBehavior b = new WMSZoneDtlBehavior();
        open(f, b, "<Zone ZoneKey='SCD-Z1' Mode='Modify'/>");
        assertTrue(f.chkPallet.isSelected());
        assertFalse(f.chkCase.isSelected());
        // Trigger 25 is shown with two decimals.
        assertEquals("25.00", f.txtLessThanLocationCapacity.getText());
        assertTrue(f.txtLessThanLocationCapacity.isEnabled());

        // Clicks run through invokeAndWait, so the listeners have finished before the asserts.
        // Unchecking the capacity rule disables the percent field.
        SwingUtilities.invokeAndWait(() -> f.chkConsiderCapacity.doClick());
        assertFalse(f.txtLessThanLocationCapacity.isEnabled());
        // Save runs on the test thread, as the frame runs it.
        b.btnSaveActionPerformed(null);

        try (ResultSet rs = ctx.getConnection().createStatement().executeQuery(
            "SELECT REPLENISH_UPTO_CAPACITY, TRIGGER_PERCENT, MAX_CAPACITY_TOLERANCE FROM YFS_ZONE WHERE ZONE_KEY = 'SCD-Z1'")) {
            assertTrue(rs.next());
            // With the rule off, Save stores N and sets both numbers to zero: the trigger goes
            // from 25 to 0 and the tolerance from 10 to 0.
            assertEquals("N", rs.getString(1));
            assertEquals(0.0, rs.getDouble(2), 0.0001);
            assertEquals(0, rs.getInt(3));
        }
    }

    @Test
    void zoneDetailRulesForLpnTrackingAndANewZone() throws Exception {
        sql("INSERT INTO YFS_ZONE (ZONE_KEY, NODE_KEY, ZONE_ID, TRACK_INVENTORY, TRACK_PALLET_LPN, TRACK_CARTON_LPN,"
            + " MV_MULTI_SKU_LPN_DMND_REPL_RF) VALUES ('SCD-Z2', 'SCDN1', 'PICK', 'Y', 'Y', 'Y', 'Y')");
        WMSZoneDtl f = new WMSZoneDtl();
        WMSZoneDtlBehavior b = new WMSZoneDtlBehavior();
        open(f, b, "<Zone ZoneKey='SCD-Z2' Mode='Modify'/>");
        // Both tracking boxes start checked, so one click on each clears both.
        assertTrue(f.chkCase.isSelected());
        assertTrue(f.chkMvMultiSKULPNDmndReplRF.isSelected());
        // neither pallets nor cases tracked: multi-SKU LPN moves are switched off and locked
        SwingUtilities.invokeAndWait(() -> {
            f.chkPallet.doClick();
            f.chkCase.doClick();
        });
        // The switch-off shows in the model element as N, not only on the disabled box.
        assertEquals("N", b.getDetailModelElement().getAttribute("MvMultiSKULPNDmndReplRF"));
        assertFalse(f.chkMvMultiSKULPNDmndReplRF.isEnabled());

        // a new zone gets MixProductClass L; without a zone id the module refuses to create it
        WMSZoneDtl nf = new WMSZoneDtl();
        WMSZoneDtlBehavior nb = new WMSZoneDtlBehavior();
        open(nf, nb, "<Zone Node='SCDN1'/>");
        // MixProductClass L is read from the model element rather than from the form.
        assertEquals("L", nb.getDetailModelElement().getAttribute("MixProductClass"));
        // The input has no ZoneId, so Save fails and its error code is found in the captured
        // output.
        String err = errors(() -> nb.btnSaveActionPerformed(null));
        assertTrue(err.contains("WMS00063"), err);
    }

    @Test
    void itnPreferenceRefusesADomesticPairAndIsSavedAndReadBack() throws Exception {
        WMSITNPreferenceDtl f = new WMSITNPreferenceDtl();
        WMSITNPreferenceDtlBehavior b = new WMSITNPreferenceDtlBehavior();
        // Create mode with two countries in MasterData, so both lookups list the same two entries.
        open(f, b, "<ITNPreference ScreenMode='Create' CaptureITN='Y'><MasterData><Countrys>"
            + "<CommonCode CodeValue='US' CodeShortDescription='United States'/>"
            + "<CommonCode CodeValue='MX' CodeShortDescription='Mexico'/></Countrys></MasterData></ITNPreference>");
        assertEquals("ITN_Preferences", f.getTitle());
        assertTrue(f.chkCaptureITN.isSelected());
        // The first child component of each lookup is its combo box.
        JComboBox<?> from = (JComboBox<?>) f.lkpShipFromCountry.getComponent(0);
        JComboBox<?> to = (JComboBox<?>) f.lkpShipToCountry.getComponent(0);
        assertEquals(2, from.getItemCount());

        SwingUtilities.invokeAndWait(() -> {
            // Index 0 in both boxes makes US to US, the domestic pair that Save must refuse.
            from.setSelectedIndex(0);
            to.setSelectedIndex(0);
        });
        String err = errors(() -> b.btnSaveActionPerformed(null));
        assertTrue(err.contains("ITN Configuration is not for domestic shipments"), err);
        // The captured text never names createITNPreference, so the refusal is reported before
        // that call.
        assertFalse(err.contains("createITNPreference"), err);

        SwingUtilities.invokeAndWait(() -> to.setSelectedIndex(1));
        // Selecting index 1, MX, writes ShipToCountry into the form model.
        assertEquals("MX", f.getModel().getAttribute("ShipToCountry"));
        // This Save succeeds and leaves the generated ITNPreferenceKey in b's model element, which
        // is used to reopen the screen.
        b.btnSaveActionPerformed(null);
        // opened again by its key, the screen reads the saved preference
        WMSITNPreferenceDtlBehavior rb = new WMSITNPreferenceDtlBehavior();
        open(new WMSITNPreferenceDtl(), rb, "<ITNPreference ITNPreferenceKey='" + b.getDetailModelElement().getAttribute("ITNPreferenceKey") + "'/>");
        YFCElement saved = rb.getDetailModelElement();
        assertEquals("US MX Y", saved.getAttribute("ShipFromCountry") + " " + saved.getAttribute("ShipToCountry") + " " + saved.getAttribute("CaptureITN"));
    }

    /** As the host's frame opens a form with its behaviour. */
    private static void open(YFCPanel form, YFCBehavior behavior, String input) throws Exception {
        YFCElement in = YFCDocument.getDocumentFor(input).getDocumentElement();
        // The input is parsed on the test thread, and the opening runs on the event thread.
        // invokeAndWait returns only when it is done, so the form is filled by the time open
        // returns.
        SwingUtilities.invokeAndWait(() -> YFCFrame.open(form, behavior, in));
    }

    /** What the screen showed as errors while r ran (off the event thread, as the frame runs Save). */
    private static String errors(Runnable r) throws Exception {
        PrintStream old = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // System.err is swapped for an autoflushing UTF-8 buffer while r runs.
        System.setErr(new PrintStream(buf, true, "UTF-8"));
        try {
            r.run();
            // The empty task waits until every event queued before it, including any that r
            // posted, has run, so their output is in the buffer.
            SwingUtilities.invokeAndWait(() -> { });
        } finally {
            // Restored in finally, so a throwing r does not leave System.err redirected.
            System.setErr(old);
        }
        // Decoded with the same charset it was written in.
        return buf.toString("UTF-8");
    }
}
