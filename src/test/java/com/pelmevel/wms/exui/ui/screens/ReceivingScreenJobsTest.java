/*
 * Opens the receiving screen and its serial entry form on receipt R-100, then checks what
 * receiving leaves in the inventory, receipt and serial tables. The receiving example script is
 * loaded through run before each test. Two tests skip the screen and post receiveOrder directly
 * with api, using input shaped as the screen would send it.
 */
package com.pelmevel.wms.exui.ui.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * The receiving screen and its serial entry form as the launcher opens them, on receipt R-100 of
 * the receiving example (examples/receiving): the host serves what they post.
 */
class ReceivingScreenJobsTest extends ScreenTestSupport {
    @BeforeEach
    void data() throws Exception {
        run("load", "examples/receiving/receiving.sql");
    }

    @Test
    void receiveScreenReceivesACaseIntoTheScannedBin() throws Exception {
        // Opening by receipt number fills in the receipt's shipment, which is checked next.
        WMSReceiveDtl p = (WMSReceiveDtl) open("WMSReceiveDtl", "<Receipt ReceiptNo='R-100'/>");
        assertEquals("SH-100", p.txtShipmentNo.getText());
        edt(() -> {
            scan(p.txtLocation, "R-01");
            scan(p.txtItemIdCaseId, "WIDGET");
            p.btnSave.doClick();
        });
        // one case of the item's ten, the unit the screen chose, is stock at the bin through the module
        assertEquals(10, number("select sum(QUANTITY) from YFS_LOCATION_INVENTORY where NODE_KEY = 'RC1' and LOCATION_ID = 'R-01'"));
        // The receipt line for shipment line RC1-SH-100-1 must total the same 10 as the stock at
        // the bin.
        assertEquals(10, number("select sum(QUANTITY) from YFS_RECEIPT_LINE where SHIPMENT_LINE_KEY = 'RC1-SH-100-1'"));
    }

    @Test
    void receiveScreenKeepsNoTagValuesForTheNextItemOnceReceived() throws Exception {
        WMSReceiveDtl p = (WMSReceiveDtl) open("WMSReceiveDtl", "<Receipt ReceiptNo='R-100'/>");
        edt(() -> {
            scan(p.txtLocation, "R-01");
            scan(p.txtItemIdCaseId, "WIDGET");
            // the values the tag entry hands back for the scanned item
            p.elemTagAndExpDateValues = YFCDocument.getDocumentFor("<InventoryTagValues LotNumber='L-1'/>").getDocumentElement();
            p.btnSave.doClick();
        });
        assertEquals(10, number("select sum(QUANTITY) from YFS_RECEIPT_LINE where SHIPMENT_LINE_KEY = 'RC1-SH-100-1'"));
        // Saving must clear the tag values so they are not applied to the next scanned item; the
        // quantity check above shows the receipt itself went through.
        assertNull(p.elemTagAndExpDateValues);
    }

    @Test
    void receivingSerialsRecordsThemAtTheBin() throws Exception {
        // what the receiving screen posts once the serial entry form handed back SN-001 and SN-002
        String line = "<ReceiptLine ItemID='SCANNER' UnitOfMeasure='EACH' Quantity='1' DispositionCode='GOOD' SerialNo='";
        // The two one-each SCANNER lines differ only in serial number, so each serial becomes its
        // own row.
        api("receiveOrder", "<Receipt ReceiptNo='R-100' ReceivingNode='RC1' LocationId='R-01'><ReceiptLines>" + line + "SN-001'/>" + line + "SN-002'/>"
            + "</ReceiptLines></Receipt>");
        // Each serial must be at bin R-01 with AT_NODE set to Y; ordering listagg by serial number
        // makes the expected string fixed.
        assertEquals("SN-001 R-01 Y,SN-002 R-01 Y", query("select listagg(SERIAL_NO || ' ' || LOCATION_ID || ' ' || AT_NODE, ',')"
            + " within group (order by SERIAL_NO) from YFS_GLOBAL_SERIAL_NUM"));
        // and getNodeInventory lists them with the stock (the README's receiving example)
        Document inv = (Document) run("api", "getNodeInventory", "examples/receiving/getNodeInventory.xml");
        assertEquals(2, inv.getElementsByTagName("SerialDetail").getLength());
    }

    @Test
    void receivingLinesOfOtherDispositionsKeepsTheirStockApart() throws Exception {
        // disposition DAMAGED puts what is received into status DAMAGED
        sql("INSERT INTO YFS_INVENTORY_STATUS (INVENTORY_STATUS_KEY, NODE_KEY, INVENTORY_STATUS, SUPPLY_TYPE) VALUES ('RC1-DAMAGED', 'RC1', 'DAMAGED', 'ONHAND');"
            + "INSERT INTO YFS_RETURN_DISPOSITION (RETURN_DISPOSITION_KEY, ORGANIZATION_CODE, DOCUMENT_TYPE, DISPOSITION_CODE, DESCRIPTION) VALUES ('ACME-DAMAGED', 'ACME', '0005', 'DAMAGED', 'Damaged');"
            + "INSERT INTO YFS_NODE_DISPOSITION (NODE_DISPOSITION_KEY, ORGANIZATION_CODE, NODE_KEY, DOCUMENT_TYPE, DISPOSITION_CODE, INVENTORY_STATUS) VALUES ('RC1-DAMAGED', 'ACME', 'RC1', '0005', 'DAMAGED', 'DAMAGED');");
        String line = "<ReceiptLine ItemID='WIDGET' UnitOfMeasure='EACH' Quantity='5' DispositionCode='";
        api("receiveOrder", "<Receipt ReceiptNo='R-100' ReceivingNode='RC1' LocationId='R-01'><ReceiptLines>" + line + "GOOD'/>" + line + "DAMAGED'/>"
            + "</ReceiptLines></Receipt>");
        // Five of each land as separate rows, one per inventory status, rather than as a single
        // row of 10.
        assertEquals("DAMAGED 5.000000,GOOD 5.000000", query("select listagg(INVENTORY_STATUS || ' ' || QUANTITY, ',') within group (order by INVENTORY_STATUS)"
            + " from YFS_LOCATION_INVENTORY where NODE_KEY = 'RC1' and LOCATION_ID = 'R-01'"));
    }

    @Test
    void receiveScreenRefusesABinTheNodeDoesNotHave() throws Exception {
        WMSReceiveDtl p = (WMSReceiveDtl) open("WMSReceiveDtl", "<Receipt ReceiptNo='R-100'/>");
        // R-99 is the bin the test name says the node does not have. The screen must show
        // Invalid_Value and empty the field.
        String err = errors(() -> scan(p.txtLocation, "R-99"));
        assertTrue(err.contains("Invalid_Value"), err);
        assertEquals("", p.txtLocation.getText());
    }

    @Test
    void serialEntryOfTheReceivingScreenHandsBackTheScannedSerials() throws Exception {
        // The input names the item, organization, node, shipment and bin that the receiving screen
        // passes to the form.
        SerialEntry p = (SerialEntry) open("SerialEntry", "<Item ItemID='SCANNER' UnitOfMeasure='EACH' OrganizationCode='ACME'"
            + " CallingOrganizationCode='ACME' Node='RC1' ShipmentKey='RC1-SH-100' LocationId='R-01' FromReceive='Y'/>");
        String err = errors(() -> {
            for (String serial : new String[] {"SN-001", "SN-002"}) {
                scan(p.txtSerialNo, serial);
                // After each scan, every focus listener of the serial field gets a focus-gained
                // event, as if the cursor returned to the field, so whatever the form does on
                // refocus runs between serials.
                for (FocusListener l : p.txtSerialNo.getFocusListeners()) {
                    l.focusGained(new FocusEvent(p.txtSerialNo, FocusEvent.FOCUS_GAINED));
                }
            }
            p.btnSave.doClick();
        });
        // An empty text means that neither the scans nor the save showed an error.
        assertEquals("", err);
        YFCElement out = (YFCElement) p.getFormOutput();
        // Quantity counts the serials handed back, 2 here, and the child elements keep the order
        // of the scans.
        assertEquals("2", out.getAttribute("Quantity"));
        assertEquals("SN-001", out.getFirstChildElement().getAttribute("SerialNo"));
        assertEquals("SN-002", out.getLastChildElement().getAttribute("SerialNo"));
    }
}
