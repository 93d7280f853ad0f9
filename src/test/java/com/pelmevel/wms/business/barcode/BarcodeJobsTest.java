/*
 * Runs the host's translate command for each barcode type at node BCN1 and checks the returned
 * document with XPath, after reloading barcode/barcode.sql before every test. translate() passes
 * four arguments, or five when a context document is given: that document is written to a
 * temporary file whose path is the fifth argument. x() reads one XPath value as a string, and
 * count() reads the record total that the empty-result cases compare with "0". Some tests insert
 * extra rows with sql() before translating, so their expectations depend on those rows and on the
 * shared script.
 */
package com.pelmevel.wms.business.barcode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pelmevel.host.HostTestSupport;
import com.pelmevel.yfc.util.YFCException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * The barcode translators, run as the launcher's translate command does: the host reads the
 * translation sources of the barcode type and fires its before-translation point (the module's
 * WMSFactory translators) or calls the translator registered for the type. Data barcode/barcode.sql.
 */
class BarcodeJobsTest extends HostTestSupport {

    @BeforeEach
    void data() throws Exception {
        // The script is read from the classpath as UTF-8 and run as a whole; getResourceAsStream
        // returns null for a missing resource, so a renamed script fails here with a
        // NullPointerException before any test runs.
        sql(new String(getClass().getResourceAsStream("/barcode/barcode.sql").readAllBytes(), StandardCharsets.UTF_8));
    }

    /** translate TYPE DATA BCN1 [context.xml]; the output document. */
    private Document translate(String type, String data, String context) throws Exception {
        // With no context the command gets no fifth argument at all, rather than an empty file.
        if (context == null) {
            return (Document) run("translate", type, data, "BCN1");
        }
        // A new temporary file is made for each call and deleted in the finally block, so it is
        // removed even when the translation throws, as in the PackInitiation test.
        Path f = Files.createTempFile("barcode", ".xml");
        try {
            Files.writeString(f, context);
            return (Document) run("translate", type, data, "BCN1", f.toString());
        } finally {
            Files.delete(f);
        }
    }

    private static String x(Document d, String path) throws Exception {
        return XPathFactory.newInstance().newXPath().evaluate(path, d);
    }

    /**
     * Returns the TotalNumberOfRecords attribute as text; if the attribute were absent this would
     * be "", so asserting "0" also checks that an empty translation still reports its total.
     */
    private static String count(Document d) throws Exception {
        return x(d, "/BarCode/Translations/@TotalNumberOfRecords");
    }

    @Test
    void location() throws Exception {
        // A location ID translates through the first source, and the predicate checks that the
        // LocationId found is BC-A1 and that its zone is BCZ1.
        Document d = translate("Location", "BC-A1", null);
        assertEquals("BCZ1", x(d, "//Translation/LocationContextualInfo[@LocationId='BC-A1']/@ZoneId"));
        // the second source: the location's bar code
        assertEquals("BC-A1", x(translate("Location", "BC0001", null), "//LocationContextualInfo/@LocationId"));
        // A barcode that matches no source gives zero records, not an exception.
        assertEquals("0", count(translate("Location", "BC-ZZ", null)));
    }

    @Test
    void zone() throws Exception {
        assertEquals("BCN1", x(translate("Zone", "BCZ1", null), "//ZoneContextualInfo[@ZoneId='BCZ1']/@Node"));
    }

    @Test
    void wave() throws Exception {
        assertEquals("BCW1", x(translate("Wave", "BCW1", null), "//WaveContextualInfo/@WaveKey"));
    }

    @Test
    void batch() throws Exception {
        assertEquals("PICK", x(translate("Batch", "BCB1", null), "//BatchContextualInfo[@BatchKey='BCB1']/@TaskType"));
    }

    @Test
    void batchOfAnotherNodeIsNotTaken() throws Exception {
        // The new batch belongs to organization BCN2 while translate always passes BCN1, so the
        // node check leaves zero records.
        sql("INSERT INTO YFS_BATCH(BATCH_KEY,BATCH_NO,STATUS,TASK_TYPE,ORGANIZATION_CODE) VALUES('BCB2','BCB2','1100','PICK','BCN2')");
        assertEquals("0", count(translate("Batch", "BCB2", null)));
    }

    @Test
    void equipmentOnACartWhoseBatchHasOpenTasks() throws Exception {
        // One equipment scan returns both the cart with HasOpenTasks Y and the batch that has the
        // open tasks.
        Document d = translate("Equipment", "BCCART1", null);
        assertEquals("Y", x(d, "//EquipmentContextualInfo[@EquipmentId='BCCART1']/@HasOpenTasks"));
        assertEquals("BCB1", x(d, "//BatchContextualInfo/@BatchNo"));
    }

    @Test
    void dummyCaseAndDummyPallet() throws Exception {
        assertEquals("Y", x(translate("DummyCase", "BCNEWC", null), "//ContainerContextualInfo[@CaseId='BCNEWC']/@IsNewContainer"));
        assertEquals("Y", x(translate("DummyPallet", "BCNEWP", null), "//ContainerContextualInfo[@PalletId='BCNEWP']/@IsNewContainer"));
    }

    @Test
    void newContainerByPackagingIndicator() throws Exception {
        // Of the 20-character plates, indicator 000 comes back as a CaseId and 001 as a PalletId,
        // each marked as a new container.
        assertEquals("Y", x(translate("NewPrePrintedLicencePlate", "00012345678901234567", null),
            "//ContainerContextualInfo[@CaseId='00012345678901234567']/@IsNewContainer"));
        assertEquals("00112345678901234567", x(translate("NewPrePrintedLicencePlate", "00112345678901234567", null),
            "//ContainerContextualInfo/@PalletId"));
        // only 20-character barcodes with indicator 000 or 001 are new containers
        assertEquals("0", count(translate("NewPrePrintedLicencePlate", "0011234567", null)));
        // This barcode has the right length of 20 but indicator 002, so no source takes it.
        assertEquals("0", count(translate("NewPrePrintedLicencePlate", "00212345678901234567", null)));
    }

    @Test
    void lpnWithItsLocationAndSingleItem() throws Exception {
        // The container's location and its single item come back with it; the quantity is matched
        // as the text '12.0', so a change in number formatting would break the item predicate.
        Document d = translate("InventoryContainer", "BCCASE1", null);
        assertEquals("BCCASE1", x(d, "//ContainerContextualInfo/@CaseId"));
        assertEquals("BC-A1", x(d, "//LocationContextualInfo/@LocationId"));
        assertEquals("BCIT1", x(d, "//ItemContextualInfo[@Quantity='12.0']/@ItemID"));
        assertEquals("0", count(translate("InventoryContainer", "BCNONE", null)));
    }

    @Test
    void existingToteHoldingAnOutboundContainer() throws Exception {
        // The tote holds outbound container BCSCM1 and is reported as not inducted.
        Document d = translate("Tote", "BCT1", null);
        assertEquals("BCSCM1", x(d, "//ContainerContextualInfo[@IsOutboundContainer='Y']/@CaseId"));
        assertEquals("N", x(d, "//ToteContextualInfo/@IsToteInducted"));
    }

    @Test
    void toteInductedForAnOpenBatchOrNewTote() throws Exception {
        // BCT2 is reported as inducted, which this test ties to the open batch that the script
        // sets up.
        assertEquals("Y", x(translate("Tote", "BCT2", null), "//ToteContextualInfo[@ToteId='BCT2']/@IsToteInducted"));
        // an unknown tote is taken by the next source, NewTote, without a lookup
        Document d = translate("Tote", "BCT9", null);
        // The source name shows which translation source produced the record.
        assertEquals("NewTote", x(d, "//Translation/@BarCodeTranslationSource"));
        assertEquals("", x(d, "//ContainerContextualInfo/@CaseId"));
    }

    @Test
    void cartLocationOfTheBatchInContext() throws Exception {
        // Only the batch number is given in the context, so the slot scanned selects what is
        // returned: S1 yields container BCCN1 and S2 yields shipment BCSHP1.
        String batch = "<BarCode><BatchContextualInfo BatchNo='BCB1'/></BarCode>";
        assertEquals("BCCN1", x(translate("CartLocation", "S1", batch), "//ContainerContextualInfo[@CaseId='BCSCM1']/@ContainerNo"));
        assertEquals("BCSHP1", x(translate("CartLocation", "S2", batch), "//ShipmentContextualInfo/@ShipmentNo"));
    }

    @Test
    void cartLocationNeedsTheBatchAndTheExpectedSlot() throws Exception {
        // Without a batch in context nothing is found; with batch BCB1 whose BatchLocation expects
        // slot S2, a scan of S1 is also refused.
        assertEquals("0", count(translate("CartLocation", "S1", null)));
        assertEquals("0", count(translate("CartLocation", "S1",
            "<BarCode><BatchContextualInfo BatchNo='BCB1'><BatchLocation CartLocationId='S2'/></BatchContextualInfo></BarCode>")));
    }

    @Test
    void shipmentByNumberOrByTheBatchOfItsTrip() throws Exception {
        // A shipment number finds the shipment; a batch number finds the shipment on that batch's
        // trip, together with the batch and the OUTBOUND_PICKING activity group.
        assertEquals("BCSH1", x(translate("Shipment", "BCSHP1", null), "//ShipmentContextualInfo/@ShipmentKey"));
        Document d = translate("Shipment", "BCB1", null);
        assertEquals("BCSHP1", x(d, "//ShipmentContextualInfo/@ShipmentNo"));
        assertEquals("BCB1", x(d, "//BatchContextualInfo/@BatchNo"));
        assertEquals("OUTBOUND_PICKING", x(d, "//ActivityContextualInfo/@ActivityGroupId"));
    }

    @Test
    void locationInventoryOfTheScannedItem() throws Exception {
        // The item is looked up within the location given in the context, and exactly one record
        // carries both the enterprise and the GOOD inventory status.
        Document d = translate("LocationInventory", "BCIT1", "<BarCode><LocationContextualInfo LocationId='BC-A1'/></BarCode>");
        assertEquals("1", count(d));
        assertEquals("BCENT", x(d, "//Translation/ContextualInfo/@EnterpriseCode"));
        assertEquals("BC-A1", x(d, "//Translation/LocationContextualInfo/@LocationId"));
        assertEquals("GOOD", x(d, "//ItemContextualInfo[@ItemID='BCIT1']/Inventory/@InventoryStatus"));
    }

    @Test
    void serialScanAndSerialNumber() throws Exception {
        // Both types must give the same serial detail, secondary serial and location for BCSN1.
        for (String type : new String[] {"SerialScan", "SerialNumber"}) {
            Document d = translate(type, "BCSN1", null);
            assertEquals("BCMAC1", x(d, "//ItemContextualInfo[@ItemID='BCIT1']/Inventory/SerialDetail[@SerialNo='BCSN1']/@SecondarySerial1"));
            assertEquals("BC-A1", x(d, "//LocationContextualInfo/@LocationId"));
        }
        assertEquals("0", count(translate("SerialScan", "BCSN9", null)));
    }

    @Test
    void packInitiationOfASortedSerialFailsWithTheErrorOfTheApiItCalls() throws Exception {
        // Adds SerialScan as source 1 for PackInitiation at BCN1, and a pick-sort row tying serial
        // BCSN1 at BC-A1 to shipment BCSH1, so the translation goes on to look up that shipment.
        sql("INSERT INTO YFS_BARCODE_TRANSLATION(BARCODE_TRANSLATION_KEY,BARCODE_TYPE,BARCODE_TRANSLATION_SOURCE,ORGANIZATION_CODE,SEQUENCE_NO)"
            + " VALUES('BC21','PackInitiation','SerialScan','BCN1',1);"
            + "INSERT INTO YFS_PICKSORTLOCATION(PICKSORTLOCATION_KEY,NODE_KEY,LOCATION_ID,SERIAL_NO,SHIPMENT_KEY,INVENTORY_ITEM_KEY)"
            + " VALUES('BCPS1','BCN1','BC-A1','BCSN1','BCSH1','BCII1')");
        // the stand-in's local API client serves no getShipmentList, so the shipment lookup fails
        assertThrows(YFCException.class,
            () -> translate("PackInitiation", "BCSN1", "<BarCode><LocationContextualInfo LocationId='BC-A1'/></BarCode>"));
    }

    @Test
    void dummySerialTakesTheItemInContext() throws Exception {
        // The item and enterprise come only from the context: the serial is returned under item
        // BCIT1 with quantity 1, and the enterprise is echoed as OrganizationCode.
        Document d = translate("DummySerial", "BCSN7", "<BarCode><ContextualInfo EnterpriseCode='BCENT'/>"
            + "<ItemContextualInfo ItemID='BCIT1' InventoryUOM='EACH'/></BarCode>");
        assertEquals("BCSN7", x(d, "//ItemContextualInfo[@ItemID='BCIT1'][@Quantity='1']/Inventory/SerialDetail/@SerialNo"));
        assertEquals("BCENT", x(d, "//Translation/ContextualInfo/@OrganizationCode"));
        // without the item there is nothing to translate
        assertEquals("0", count(translate("DummySerial", "BCSN7", null)));
    }
}
