/*
 * Drives the pack station and the unpacking screen through their Swing fields and buttons, then
 * checks the container tables. Each test reloads the packing example script. openWithNewCarton
 * opens the station and starts a carton; packBothItems builds on it by packing one GADGET by scan
 * and two WIDGETs through the items table, and the save, weigh and close tests carry on from that
 * carton. Actions run inside edt, or inside errors where messages are expected, and the tests
 * search the text errors returns.
 */
package com.pelmevel.wms.exui.ui.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmevel.host.Start;
import com.pelmevel.ycp.ui.io.YCPWeighingScaleConnector;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.ui.YFCUIApiCaller;

import javax.swing.JTable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The pack station and the unpacking screen on the worked example's data (examples/packing):
 * shipment PK-SH1 of 2 WIDGETs and 1 GADGET at pack location PACK-01 of station STN-01.
 */
class PackingScreenJobsTest extends ScreenTestSupport {
    /**
     * Lists every container detail as item and placed quantity, ordered by item. Two WIDGETs and
     * one GADGET therefore read 'GADGET 1, WIDGET 2' whatever order the rows were inserted in.
     */
    private static final String DETAILS = "SELECT LISTAGG(ITEM_ID || ' ' || QUANTITY_PLACED, ', ') WITHIN GROUP (ORDER BY ITEM_ID)"
        + " FROM YFS_CONTAINER_DETAILS";

    @BeforeEach
    void data() throws Exception {
        Start.run(ctx, "load", "examples/packing/packing.sql");
    }

    @Test
    void packsAScannedAndATypedItemIntoANewCarton() throws Exception {
        WMSPackingDtl p = packBothItems();
        edt(() -> p.btnSave.doClick());
        assertEquals("GADGET 1, WIDGET 2", query(DETAILS));
        // The SCM shown on screen must match the stored one, which ties the saved row to the
        // carton the screen created.
        assertEquals("1150 " + p.txtContainerScm.getText(), query("SELECT STATUS || ' ' || CONTAINER_SCM FROM YFS_SHIPMENT_CONTAINER"));
    }

    @Test
    void weighsAndClosesTheCartonAndTheShipment() throws Exception {
        WMSPackingDtl p = packBothItems();
        // The scale is given a fixed reading for the weigh button, and the finally block resets it
        // to null so no later test sees that weight.
        YCPWeighingScaleConnector.setWeight(3.5);
        try {
            edt(() -> {
                // The stored ACTUAL_WEIGHT_UOM expected below is LBS, which is the unit index 1 of
                // this list must select.
                p.cmbActualWeightUOM.setSelectedIndex(1);
                p.btnWeigh.doClick();
            });
        } finally {
            YCPWeighingScaleConnector.setWeight(null);
        }
        // Closing the shipment shows a message, so both closes run inside errors and the shown
        // text is kept for the check below.
        String shown = errors(() -> {
            p.btnCloseContainer.doClick();
            p.btnCloseShipment.doClick();
        });
        assertEquals("GADGET 1, WIDGET 2", query(DETAILS));
        assertEquals("1300 Y 3.500000 LBS", query("SELECT STATUS || ' ' || IS_PACK_PROCESS_COMPLETE || ' ' || ACTUAL_WEIGHT || ' ' || ACTUAL_WEIGHT_UOM"
            + " FROM YFS_SHIPMENT_CONTAINER"));
        assertTrue(shown.contains("Packing_Complete_For_Shipment"), shown);
        assertEquals("Y", query("SELECT IS_PACK_PROCESS_COMPLETE FROM YFS_SHIPMENT WHERE SHIPMENT_KEY = 'PKSH1'"));
    }

    @Test
    void unpackingTakesAnItemOutOfTheCarton() throws Exception {
        // Each string is spliced into the Inventory element below: it closes the Quantity
        // attribute and opens InventoryItem, and the tail of the template closes both.
        for (String item : new String[] {"Quantity='2'><InventoryItem ItemID='WIDGET'", "Quantity='1'><InventoryItem ItemID='GADGET'"}) {
            // The carton is packed through the API rather than the screen, so the unpacking screen
            // opens a container that already holds both items.
            YFCUIApiCaller.callIn(ctx, "addToContainer", YFCDocument.getDocumentFor("<Container ShipmentKey='PKSH1'"
                + " ContainerScm='00000000000000000007' ContainerType='Case' EnterpriseCode='PKENT' AddingComplete='Y'><PackLocation"
                + " Node='PKN1' LocationId='PACK-01'/><Source><Inventory " + item + " UnitOfMeasure='EACH' ProductClass='GOOD'/></Inventory></Source></Container>"));
        }
        WMSPackContainerContents u = (WMSPackContainerContents) open("WMSPackContainerContents",
            "<Container ContainerScm='00000000000000000007' Node='PKN1' EnterpriseCode='PKENT'/>");
        JTable t = u.tblContents;
        assertEquals(2, t.getRowCount());
        // Row order is not relied on; the WIDGET row is found by its first column.
        int widget = "WIDGET".equals(t.getValueAt(0, 0)) ? 0 : 1;
        edt(() -> {
            // Setting column 5 of the WIDGET row to 1 and saving must leave one WIDGET beside the
            // GADGET.
            t.setValueAt("1", widget, 5);
            u.btnSave.doClick();
        });
        assertEquals("GADGET 1, WIDGET 1", query(DETAILS));
        assertEquals("1150", query("SELECT STATUS FROM YFS_SHIPMENT_CONTAINER"));
    }

    @Test
    void anUnknownBarcodeIsRefusedAndNothingIsPacked() throws Exception {
        WMSPackingDtl p = openWithNewCarton();
        String shown = errors(() -> scan(p.txtSKU, "NO-SUCH-ITEM"));
        assertTrue(shown.contains("Item_cannot_be_packed_in_this_container"), shown);
        // The count stays at zero, so the refused scan left no partly packed line behind.
        assertEquals("0", query("SELECT COUNT(*) FROM YFS_CONTAINER_DETAILS"));
    }

    @Test
    void moreThanThePickedCaseHoldsIsRefused() throws Exception {
        // the GADGET lies at the pack location in case PKCASE1 only, 2 of it
        sql("DELETE FROM YFS_LOCATION_INVENTORY WHERE LOCATION_INVENTORY_KEY = 'PKLI2';"
            + "INSERT INTO YFS_BARCODE_TRANSLATION (BARCODE_TRANSLATION_KEY, BARCODE_TYPE, BARCODE_TRANSLATION_SOURCE, SEQUENCE_NO)"
            + " VALUES ('PKBT4','InventoryContainer','CaseID',1);"
            + "INSERT INTO YFS_LPN_HDR (LPN_HDR_KEY, LPN_NO, LPN_TYPE, ORGANIZATION_CODE) VALUES ('PKLH1','PKCASE1','Case','PKENT');"
            + "INSERT INTO YFS_LPN_LOCATION (LPN_LOCATION_KEY, LOCATION_ID, NODE_KEY, OUTER_MOST_LPN_NO) VALUES ('PKLL1','PACK-01','PKN1','PKCASE1');"
            + "INSERT INTO YFS_LPN_DTL (LPN_DTL_KEY, INVENTORY_ITEM_KEY, INVENTORY_STATUS, LPN_NO, LPN_TYPE, ORGANIZATION_CODE, OUTER_MOST_LPN_NO,"
            + " QUANTITY, SHIP_BY_DATE) VALUES ('PKLD1','PKII2','GOOD','PKCASE1','Case','PKENT','PKCASE1',2,'2500-01-01')");
        // The station is opened here, rather than through openWithNewCarton, because this flow
        // also scans the shipment number and every message from the location choice onward must be
        // collected.
        WMSPackingDtl p = (WMSPackingDtl) open("WMSPackingDtl",
            "<Pack ShipmentKey='PKSH1' CaptureITNNo='N'><PackLocation Node='PKN1' LocationId='PACK-01'/></Pack>");
        String shown = errors(() -> {
            p.cmbLocation.setSelectedIndex(1);
            scan(p.txtScanIdentifier, "PK-SH1");
            p.btnNewCase.doClick();
            scan(p.txtSKU, "GADGET");
            scan(p.txtQuantity, "3");
        });
        // the case is picked for the GADGET, and taking 3 out of it is refused
        assertTrue(shown.contains("WMS00019"), shown);
    }

    /** The pack station for the shipment at station STN-01, with a new carton. */
    private WMSPackingDtl openWithNewCarton() throws Exception {
        WMSPackingDtl p = (WMSPackingDtl) open("WMSPackingDtl",
            "<Pack ShipmentKey='PKSH1' CaptureITNNo='N'><PackLocation Node='PKN1' LocationId='PACK-01'/></Pack>");
        // The shipment number must already be filled in from the ShipmentKey of the input before
        // any action.
        assertEquals("PK-SH1", p.txtShipmentNo.getText());
        edt(() -> {
            p.cmbLocation.setSelectedIndex(1);
            p.btnNewCase.doClick();
        });
        return p;
    }

    /** The GADGET scanned with its quantity, 2 WIDGETs entered in the items table. */
    private WMSPackingDtl packBothItems() throws Exception {
        WMSPackingDtl p = openWithNewCarton();
        edt(() -> {
            scan(p.txtSKU, "GADGET");
            scan(p.txtQuantity, "1");
            // Column 6 of row 0 takes the WIDGET quantity. The check below shows only the GADGET
            // is stored at this point; the WIDGETs are stored when the carton is saved.
            p.tblItems.setValueAt("2", 0, 6);
        });
        assertEquals("GADGET 1", query(DETAILS));
        assertEquals("WIDGET", p.tblItems.getValueAt(0, 0));
        return p;
    }
}
