/*
 * Opens the dialog, SKU selector and pack-screen parts by name with XML input, acts on their Swing
 * components, and checks the form output, any messages shown and, for the SKU selector, the LPN
 * row in the database. Components are found by type, label or binding name. Shared inputs are kept
 * in the constants at the end. The SKU tests that post first run lpn.sql, so that row SCR-LD1
 * starts at quantity 10, which lpnQuantity reads back.
 */
package com.pelmevel.wms.exui.ui.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;

import java.awt.event.KeyEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * The 010 dialog, SKU and pack screens as the launcher opens them; actions the module does not
 * serve show a clear error.
 */
class ScreenJobsTest extends ScreenTestSupport {
    // ------------------------------------------------------------------ dialog screens

    @Test
    void notesTextHandsBackTheTypedNote() throws Exception {
        // No class-specific fields are used here, so the one text field and the Close button are
        // found by type and label.
        YFCXUIPanel p = open("NotesText", "<Note ContactUser='admin'/>");
        edt(() -> {
            only(p, JTextField.class).setText("Fragile: keep upright");
            button(p, "Close").doClick();
        });
        assertEquals("Fragile: keep upright", ((YFCElement) p.getFormOutput()).getAttribute("NoteText"));
    }

    @Test
    void itnNoEntryShowsAndReplacesTheShipmentsItn() throws Exception {
        // The ITN from the input is shown before editing, and the saved value replaces it in the
        // output.
        ITNNoEntry p = (ITNNoEntry) open("ITNNoEntry", "<Shipment ShipmentNo='S-1' ITNNo='X2024'/>");
        assertEquals("X2024", p.txtITNNo.getText());
        edt(() -> {
            p.txtITNNo.setText("X2025");
            p.btnSave.doClick();
        });
        assertEquals("X2025", ((YFCElement) p.getFormOutput()).getAttribute("ITNNo"));
    }

    @Test
    void dispositionLookUpReturnsTheSelectedCode() throws Exception {
        DispositionCodeLookUp p = (DispositionCodeLookUp) open("DispositionCodeLookUp", DISPOSITIONS);
        // There is one row per ReturnDisposition in DISPOSITIONS, so row 1 is SCRAP.
        assertEquals(2, p.tblReceiptInfo.getRowCount());
        edt(() -> {
            p.tblReceiptInfo.setRowSelectionInterval(1, 1);
            p.btnOK.doClick();
        });
        YFCElement out = (YFCElement) p.getFormOutput();
        assertEquals("SCRAP", out.getAttribute("DispositionCode"));
        assertEquals("Scrap", out.getAttribute("Description"));
    }

    @Test
    void dispositionLookUpTakesTheSelectedRowOnEnter() throws Exception {
        DispositionCodeLookUp p = (DispositionCodeLookUp) open("DispositionCodeLookUp", DISPOSITIONS);
        edt(() -> {
            p.tblReceiptInfo.setRowSelectionInterval(1, 1);
            // A raw Enter key press dispatched to the table must take the selected row, just as OK
            // does.
            p.tblReceiptInfo.dispatchEvent(new KeyEvent(p.tblReceiptInfo, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        assertEquals("SCRAP", ((YFCElement) p.getFormOutput()).getAttribute("DispositionCode"));
    }

    @Test
    void inventoryPlaceSelectorTakesAScannedContainerOfTheLocation() throws Exception {
        InventoryPlaceSelector p = (InventoryPlaceSelector) open("InventoryPlaceSelector", "<InventoryList LocationId='PACK-1'>"
            + "<Inventory Name='PalletId' Value='PLT-1'/><Inventory Name='CaseId' Value='CS-2'/></InventoryList>");
        assertEquals("PACK-1", p.txtLocation.getText());
        // Row 1 holds the second inventory entry, the case.
        assertEquals("CS-2", p.tblPalletTable.getValueAt(1, 0));
        // CS-9 is not in the list, so this scan is refused with a message before the valid scan is
        // tried.
        String err = errors(() -> scan(p.txtScanPalletId, "CS-9"));
        assertTrue(err.contains("Container_Not_Present_On_The_Location"), err);
        edt(() -> {
            scan(p.txtScanPalletId, "CS-2");
            p.btnOK.doClick();
        });
        YFCElement out = (YFCElement) p.getFormOutput();
        assertEquals("CS-2", out.getAttribute("Value"));
        // The output carries both the scanned value and the kind of container it matched.
        assertEquals("CaseId", out.getAttribute("Name"));
    }

    @Test
    void inventoryPlaceSelectorTakesTheScanOnEnter() throws Exception {
        InventoryPlaceSelector p = (InventoryPlaceSelector) open("InventoryPlaceSelector", PLACES);
        edt(() -> {
            p.txtScanPalletId.setText("CS-2");
            p.onEnterKeyPressed(); // Enter in the scan field, which keeps the focus
        });
        assertEquals("CS-2", ((YFCElement) p.getFormOutput()).getAttribute("Value"));
    }

    @Test
    void inventoryPlaceSelectorForgetsTheEarlierContainerAfterAFailedScan() throws Exception {
        InventoryPlaceSelector p = (InventoryPlaceSelector) open("InventoryPlaceSelector", PLACES);
        // A good scan followed by a refused one: OK must not fall back on CS-2, so Value comes
        // back null.
        errors(() -> {
            scan(p.txtScanPalletId, "CS-2");
            scan(p.txtScanPalletId, "CS-9");
            p.btnOK.doClick();
        });
        assertNull(((YFCElement) p.getFormOutput()).getAttribute("Value"));
    }

    @Test
    void itemSelectorReturnsTheChosenUom() throws Exception {
        YFCXUIPanel p = open("ItemSelector", "<Translations>"
            + "<Translation><ItemContextualInfo ItemID='W-1' InventoryUOM='EACH'/></Translation>"
            + "<Translation><ItemContextualInfo ItemID='W-1' InventoryUOM='CASE'/></Translation></Translations>");
        // Both translations share item W-1, which fills the text field. Their UOMs make up the
        // combo, so index 2 is CASE, the second translation.
        assertEquals("W-1", only(p, JTextField.class).getText());
        edt(() -> {
            only(p, JComboBox.class).setSelectedIndex(2); // after the empty first choice
            button(p, "Close").doClick();
        });
        assertEquals("CASE", ((YFCElement) p.getFormOutput()).getAttribute("InventoryUOM"));
    }

    @Test
    void returnTrackingNoClosesWhenTheRequiredLabelsAreScanned() throws Exception {
        ReturnTrackingNo p = (ReturnTrackingNo) open("ReturnTrackingNo", "<InputDoc RequiredRetunTrackingLabelQuantity='2'/>");
        assertEquals("2", p.txtReturnTrackingNumberRequired.getText());
        // A repeated RT-1 is refused, and saving with one label of the two required is refused as
        // well, so no output exists yet.
        String err = errors(() -> {
            scan(p.txtReturnTrackingNo, "RT-1");
            scan(p.txtReturnTrackingNo, "RT-1");
            p.btnSave.doClick();
        });
        assertTrue(err.contains("Return_Tracking_Label_is_already_scanned"), err);
        assertTrue(err.contains("Retrurn_tracking_label_Scanning_Mandatory"), err);
        assertNull(p.getFormOutput());
        // The second distinct label reaches the required count of 2, and the form produces its
        // output without Save being pressed.
        edt(() -> scan(p.txtReturnTrackingNo, "RT-2"));
        assertEquals(2, ((YFCElement) p.getFormOutput()).getChildren("ReturnTrackingDetails").size());
    }

    @Test
    void expectedContainersShowsCountsAndSavesThemOnTheShipment() throws Exception {
        // The shipment row that the save writes to; only its key and number are set.
        sql("INSERT INTO YFS_SHIPMENT (SHIPMENT_KEY, SHIPMENT_NO) VALUES ('SCR-SH1', 'SCR-SH1')");
        WMSPackExpContainers p = (WMSPackExpContainers) open("WMSPackExpContainers",
            "<Shipment ShipmentKey='SCR-SH1' NumOfPallets='2' NumOfCartons='7'/>");
        assertEquals("2", p.txtExpNoOfPallets.getText());
        assertEquals("7", p.txtExpNoOfCases.getText());
        edt(() -> {
            p.txtExpNoOfCases.setText("9");
            p.btnSave.doClick();
            p.btnClose.doClick();
        });
        // The form output keeps two decimals while the database shows six. The unchanged pallet
        // count is saved along with the new case count.
        assertEquals("9.00", ((YFCElement) p.getFormOutput()).getAttribute("NumOfCartons"));
        assertEquals("2.000000 9.000000", query("SELECT NUM_OF_PALLETS || ' ' || NUM_OF_CARTONS FROM YFS_SHIPMENT"));
    }

    @Test
    void tagEntryShowsTheTagsToCaptureAndHandsBackTheValues() throws Exception {
        TagEntry p = (TagEntry) open("TagEntry", "<Item ItemID='W-1' UnitOfMeasure='EACH' FromPack='N'>"
            + "<InventoryTagAttributes BatchNo='02' LotNumber='01'/><InventoryTagValues BatchNo='B-77' LotNumber='L-9'/></Item>");
        // Fields are looked up by the XML binding they carry, and the values from
        // InventoryTagValues must be shown in them.
        JTextField batch = named(p, JTextField.class, "xml://Item/InventoryTagValues/@BatchNo");
        assertEquals("B-77", batch.getText());
        assertEquals("L-9", named(p, JTextField.class, "xml://Item/InventoryTagValues/@LotNumber").getText());
        edt(() -> {
            batch.setText("B-78");
            p.btnSave.doClick();
        });
        assertEquals("B-78", ((YFCElement) p.getFormOutput()).getChildElement("InventoryTagValues").getAttribute("BatchNo"));
    }

    @Test
    void tagEntryClosesOnlyWithADateTheHostTakes() throws Exception {
        TagEntry p = (TagEntry) open("TagEntry", "<Item ItemID='BOLT-9' IsTagAttrMandatory='Y'>"
            + "<InventoryTagAttributes BatchNo='02' ManufacturingDate='01'/><InventoryTagValues BatchNo='B-2024-17'/></Item>");
        JTextField date = named(p, JTextField.class, "xml://Item/InventoryTagValues/@ManufacturingDate");
        // 31/31/2024 is not a valid date, so saving must show the host's YFC0004 message.
        String err = errors(() -> {
            date.setText("31/31/2024");
            p.btnSave.doClick();
        });
        assertTrue(err.contains("YFC0004: Invalid date value"), err);
        edt(() -> {
            // The leading space is accepted and dropped, so the output holds 2024-03-15.
            date.setText(" 2024-03-15");
            p.btnSave.doClick();
        });
        assertEquals("2024-03-15", ((YFCElement) p.getFormOutput()).getChildElement("InventoryTagValues").getAttribute("ManufacturingDate"));
    }

    @Test
    void tagEntryKeepsTheManufacturingAndTheExpirationDateApart() throws Exception {
        TagEntry p = (TagEntry) open("TagEntry", "<Item ItemID='BOLT-9'>"
            + "<InventoryTagAttributes ManufacturingDate='02' LotExpirationDate='01'/><InventoryTagValues/></Item>");
        JTextField made = named(p, JTextField.class, "xml://Item/InventoryTagValues/@ManufacturingDate");
        JTextField expires = named(p, JTextField.class, "xml://Item/InventoryTagValues/@LotExpirationDate");
        String err = errors(() -> {
            made.setText("2024-03-15");
            // Month 13 makes only the expiration date invalid, and the field must keep the bad
            // text instead of being cleared or mixed up with the manufacturing date.
            expires.setText("2025-13-15");
            p.btnSave.doClick();
        });
        assertTrue(err.contains("YFC0004"), err);
        assertEquals("2025-13-15", expires.getText());
        edt(() -> {
            expires.setText("2025-03-15");
            p.btnSave.doClick();
        });
        YFCElement values = ((YFCElement) p.getFormOutput()).getChildElement("InventoryTagValues");
        // After the second save, each date stays in its own attribute.
        assertEquals("2024-03-15 2025-03-15", values.getAttribute("ManufacturingDate") + " " + values.getAttribute("LotExpirationDate"));
    }

    @Test
    void tagEntryKeepsTheManufacturingDateWhenNoExpirationDateIsGiven() throws Exception {
        TagEntry p = (TagEntry) open("TagEntry", "<Item ItemID='BOLT-9'>"
            + "<InventoryTagAttributes ManufacturingDate='02' LotExpirationDate='01'/><InventoryTagValues/></Item>");
        edt(() -> {
            // Only the manufacturing field is filled in; the empty expiration field must neither
            // block the save nor clear the other date.
            named(p, JTextField.class, "xml://Item/InventoryTagValues/@ManufacturingDate").setText("2024-03-15");
            p.btnSave.doClick();
        });
        assertEquals("2024-03-15", ((YFCElement) p.getFormOutput()).getChildElement("InventoryTagValues").getAttribute("ManufacturingDate"));
    }

    // ------------------------------------------------------------------ SKU selector (module inventory)

    @Test
    void skuSelectorAdjustsTheCaseThroughTheModule() throws Exception {
        // The LPN rows come from a test resource that is read as UTF-8 and passed whole to sql.
        sql(new String(Files.readAllBytes(Paths.get("src/test/resources/screens/lpn.sql")), StandardCharsets.UTF_8));
        SKUSelector p = (SKUSelector) open("SKUSelector", skuInput());
        assertEquals("SCR-CS1", p.txtPallet.getText());
        // Column 4 shows the system quantity of the only row.
        assertEquals("10", p.tblSKUTable.getValueAt(0, 4));
        edt(() -> {
            // Column 5 takes the actual quantity and column 6 the reason code, so 10 counted as 7
            // with DAMAGED must leave the LPN at 7.
            p.tblSKUTable.setValueAt("7", 0, 5);
            p.tblSKUTable.setValueAt("DAMAGED", 0, 6);
            p.btnOK.doClick();
        });
        assertEquals(7.0, lpnQuantity(), 0.0001);
    }

    @Test
    void skuSelectorShowsTheModulesErrorForAnUnknownReasonAndQuantityRules() throws Exception {
        sql(new String(Files.readAllBytes(Paths.get("src/test/resources/screens/lpn.sql")), StandardCharsets.UTF_8));
        SKUSelector p = (SKUSelector) open("SKUSelector", skuInput());
        String err = errors(() -> {
            // The first attempt keeps the actual quantity equal to the system quantity of 10 and
            // is refused. The second pairs 6 with reason LOST and is refused with WMS00071.
            // Neither attempt changes the stored 10.
            p.tblSKUTable.setValueAt("10", 0, 5);
            p.tblSKUTable.setValueAt("DAMAGED", 0, 6);
            p.btnOK.doClick();
            p.tblSKUTable.setValueAt("6", 0, 5);
            p.tblSKUTable.setValueAt("LOST", 0, 6);
            p.btnOK.doClick();
        });
        assertTrue(err.contains("Can_not_adjust_inventory_if_Sytem_Quantity_and_Actual_Quantity_are_equal"), err);
        assertTrue(err.contains("WMS00071"), err);
        assertEquals(10.0, lpnQuantity(), 0.0001);
    }

    @Test
    void skuSelectorPostsNothingWhileAnEditedRowIsInvalid() throws Exception {
        sql(new String(Files.readAllBytes(Paths.get("src/test/resources/screens/lpn.sql")), StandardCharsets.UTF_8));
        // Adds a HELD line of 5 of the same item, so the table shows two rows.
        SKUSelector p = (SKUSelector) open("SKUSelector", skuInput().replace("</ItemInventoryDetailList>",
            "<ItemInventoryDetail InventoryStatus='HELD' Quantity='5'>"
            + "<InventoryItem ItemID='SCR-W1' UnitOfMeasure='EACH' ProductClass='GOOD'/></ItemInventoryDetail></ItemInventoryDetailList>"));
        // Row order is not fixed, so the GOOD row is found by column 3 and the HELD row is the
        // other one.
        int goodRow = "GOOD".equals(p.tblSKUTable.getValueAt(0, 3)) ? 0 : 1;
        String err = errors(() -> {
            // The HELD row gets a reason but no actual quantity, and that refuses the whole post
            // even though the GOOD row is complete.
            p.tblSKUTable.setValueAt("DAMAGED", 1 - goodRow, 6);
            p.tblSKUTable.setValueAt("7", goodRow, 5);
            p.tblSKUTable.setValueAt("DAMAGED", goodRow, 6);
            p.btnOK.doClick();
        });
        assertTrue(err.contains("Actual_Quantity_can_not_be_blank_if_Reason_Code_is_entered"), err);
        assertEquals(10.0, lpnQuantity(), 0.0001);
    }

    @Test
    void skuSelectorAddsFractionalQuantitiesOfOneItem() throws Exception {
        // Two GOOD lines of the same item, 2.5 and 1.5. No lpn.sql is loaded because nothing is
        // posted.
        SKUSelector p = (SKUSelector) open("SKUSelector", skuInput().replace("Quantity='10'", "Quantity='2.5'").replace(
            "</ItemInventoryDetailList>", "<ItemInventoryDetail InventoryStatus='GOOD' Quantity='1.5'>"
            + "<InventoryItem ItemID='SCR-W1' UnitOfMeasure='EACH' ProductClass='GOOD'/></ItemInventoryDetail></ItemInventoryDetailList>"));
        // The two lines merge into one row of 2.5 + 1.5 = 4.0, parsed from the text the cell
        // holds.
        assertEquals(1, p.tblSKUTable.getRowCount());
        assertEquals(4.0, Double.parseDouble((String) p.tblSKUTable.getValueAt(0, 4)), 0.0001);
    }

    // ------------------------------------------------------------------ pack screen parts

    @Test
    void splitPaneUisDrawTheInnerPacksTitleOneLetterARow() throws Exception {
        // Both split pane UI classes must draw the same divider.
        for (javax.swing.plaf.basic.BasicSplitPaneUI ui : new javax.swing.plaf.basic.BasicSplitPaneUI[] {
            new WMSSplitPaneUI(), new YFCSplitPaneUI()}) {
            // The pane is built through onEdt, which hands back the new pane; setting the UI gives
            // it the divider read below.
            JSplitPane split = onEdt(() -> {
                JSplitPane s = new JSplitPane();
                s.setUI(ui);
                return s;
            });
            // Each label on the divider holds one letter, and joined in order they must spell
            // INNER_PACKS.
            List<JLabel> letters = all(ui.getDivider(), JLabel.class);
            StringBuilder title = new StringBuilder();
            letters.forEach(l -> title.append(l.getText()));
            assertEquals("INNER_PACKS", title.toString());
            assertEquals(20, ui.getDivider().getDividerSize());
            assertTrue(split.getUI() == ui);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static final String DISPOSITIONS = "<ReturnDispositionList>"
        + "<ReturnDisposition DispositionCode='RESTOCK' Description='Return to stock'/>"
        + "<ReturnDisposition DispositionCode='SCRAP' Description='Scrap'/></ReturnDispositionList>";

    /**
     * The same list as in the first selector test, shared by the Enter test and the failed-scan
     * test.
     */
    private static final String PLACES = "<InventoryList LocationId='PACK-1'>"
        + "<Inventory Name='PalletId' Value='PLT-1'/><Inventory Name='CaseId' Value='CS-2'/></InventoryList>";

    /**
     * One GOOD line of 10 of SCR-W1 in LPN SCR-CS1. Tests alter this input with string replace, so
     * the replaced pieces must stay exactly as written here.
     */
    private static String skuInput() {
        return "<ItemInventoryDetailList LPNNo='SCR-CS1' OrganizationCode='SCRN1' EnterpriseCode='SCRENT' FromWeighStation='Y'>"
            + "<ItemInventoryDetail InventoryStatus='GOOD' Quantity='10'>"
            + "<InventoryItem ItemID='SCR-W1' UnitOfMeasure='EACH' ProductClass='GOOD'/></ItemInventoryDetail>"
            + "</ItemInventoryDetailList>";
    }

    /**
     * Reads the stored quantity of the LPN line that lpn.sql provides; the adjusting tests expect
     * only this row to change.
     */
    private double lpnQuantity() throws Exception {
        return number("SELECT QUANTITY FROM YFS_LPN_DTL WHERE LPN_DTL_KEY = 'SCR-LD1'");
    }
}
