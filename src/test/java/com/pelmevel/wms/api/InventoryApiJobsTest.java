/*
 * Exercises the inventory APIs end to end. Each test builds an XML request, sends it through the
 * inherited api call, and then reads the tables directly with plain SQL to check loose stock,
 * pallets, supply and audit rows. Setup first draws one audit sequence number and commits, then
 * loads the node's script with its comment lines stripped, so every test starts from the same
 * data. Small helpers build adjust and pallet requests around one shared item element, flatten a
 * query's first column into a comma-joined string, and pull the module's error code out of a
 * failing call's cause chain. Two nested user-exit classes let tests change what an adjustment
 * does.
 */
package com.pelmevel.wms.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pelmevel.host.HostTestSupport;
import com.pelmevel.wms.japi.ue.WMSBeforeAdjustInventoryUE;
import com.pelmevel.yfc.util.YFCException;

import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The inventory APIs of WMSApiImpl as the launcher's api command calls them, on node IVN
 * of src/test/resources/inventory/inventory.sql (keys IV...), each test rolled back.
 */
class InventoryApiJobsTest extends HostTestSupport {
    /**
     * Item element spliced into the Inventory element of each request the helpers and several
     * tests build, so all stock in a test belongs to one item, product class and unit.
     */
    private static final String ITEM = "<InventoryItem ItemID='IVWIDGET' ProductClass='GOOD' UnitOfMeasure='EACH'/>";

    /**
     * Runs before each test, and the user-exit tests call it a second time after registering their
     * exit, so within those tests the data load happens twice.
     */
    @BeforeEach
    void loadData() throws Exception {
        // the audit sequence is created on first use, and creating it commits: do it before the data
        ctx.getNextDBSeqNo("SEQ_YFS_LOCN_INVENTORY_AUDIT", 10);
        ctx.commit();
        // The script comes from the classpath, and the multiline regex blanks each line starting
        // with -- before the whole text goes to sql in one call, so comment lines never reach the
        // statement runner.
        try (java.io.InputStream in = getClass().getResourceAsStream("/inventory/inventory.sql")) {
            sql(new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", ""));
        }
    }

    /**
     * Builds an adjustLocationInventory request for GOOD stock at one location of node IVN with
     * reason RECOUNT. A positive quantity adds stock and a negative one takes it away. The double
     * is written with Java's string form, so 10 becomes '10.0'.
     */
    private void adjust(String location, double qty) throws Exception {
        api("adjustLocationInventory", "<AdjustLocationInventory Node='IVN' EnterpriseCode='IVE'><Source LocationId='"
            + location + "'><Inventory Quantity='" + qty + "' InventoryStatus='GOOD'>" + ITEM
            + "</Inventory></Source><Audit ReasonCode='RECOUNT'/></AdjustLocationInventory>");
    }

    /**
     * Builds a createLPN request for one pallet at location A1 holding qty GOOD units of the
     * shared item; the location is fixed, and only the pallet id and quantity vary.
     */
    private void createPallet(String lpn, double qty) throws Exception {
        api("createLPN", "<CreateLPN Node='IVN' EnterpriseCode='IVE'><LPN PalletId='" + lpn + "'><LPNLocation LocationId='A1'/>"
            + "<InventoryList><Inventory Quantity='" + qty + "' InventoryStatus='GOOD'>" + ITEM + "</Inventory></InventoryList>"
            + "</LPN><Audit ReasonCode='RECOUNT'/></CreateLPN>");
    }

    /** The values of the query's first column, joined with ','. */
    private String col(String select) throws Exception {
        StringBuilder b = new StringBuilder();
        try (Statement s = ctx.getConnection().createStatement(); ResultSet rs = s.executeQuery(select)) {
            while (rs.next()) {
                // A comma goes before a value only when the builder already holds text. So one row
                // gives 'A1:GOOD:7', and no rows give an empty string, which tests use to assert
                // that nothing is left.
                b.append(b.length() > 0 ? "," : "").append(rs.getString(1));
            }
        }
        return b.toString();
    }

    /**
     * Loose stock of node IVN as location:status:quantity, sorted by that text. The quantity is
     * cast to an integer so 7.0 reads 7, for example 'A1:GOOD:6,B1:GOOD:4'.
     */
    private String looseStock() throws Exception {
        return col("SELECT LOCATION_ID || ':' || INVENTORY_STATUS || ':' || CAST(QUANTITY AS INT) FROM YFS_LOCATION_INVENTORY"
            + " WHERE NODE_KEY = 'IVN' ORDER BY 1");
    }

    /**
     * Supply rows of node IVN as type:quantity, sorted by that text, for example
     * 'HELD:4,ONHAND:6'.
     */
    private String supply() throws Exception {
        return col("SELECT SUPPLY_TYPE || ':' || CAST(QUANTITY AS INT) FROM YFS_INVENTORY_SUPPLY WHERE SHIPNODE_KEY = 'IVN' ORDER BY 1");
    }

    /**
     * Returns the first element with the tag anywhere in the document, or null when there is none.
     * A missing tag then fails the test with a NullPointerException at the getAttribute call.
     */
    private static Element first(Document d, String tag) {
        return (Element) d.getElementsByTagName(tag).item(0);
    }

    /** The module's error code (wrappers of the API facade, YFC0001, looked through). */
    private static String error(Executable call) {
        // assertThrows fails the test when the call returns normally. Otherwise the loop walks
        // from the outer exception inward and returns the first YFCException code other than
        // YFC0001, or null if the chain holds none.
        Throwable t = assertThrows(Exception.class, call);
        for (; t != null; t = t.getCause()) {
            if (t instanceof YFCException && !"YFC0001".equals(((YFCException) t).getErrorCode())) {
                return ((YFCException) t).getErrorCode();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ one test per API

    @Test
    void adjustLocationInventoryAddsAndTakesAway() throws Exception {
        // Two adjustments of the same item and status at one location add up in a single row: 10 +
        // (-3) = 7, and the node's ONHAND supply tracks the same total.
        adjust("A1", 10);
        adjust("A1", -3);
        assertEquals("A1:GOOD:7", looseStock());
        assertEquals("ONHAND:7", supply());
    }

    @Test
    void createLPNPlacesThePalletInTheZoneOfItsLocation() throws Exception {
        // Only A1 is given for the pallet, so the BULK zone checked below is looked up by the API
        // from that location. The pallet's 24 units count toward ONHAND supply like loose stock.
        createPallet("IVP1", 24);
        assertEquals("A1:BULK", col("SELECT LOCATION_ID || ':' || ZONE_ID FROM YFS_LPN_LOCATION WHERE OUTER_MOST_LPN_NO = 'IVP1'"));
        assertEquals("24", col("SELECT CAST(QUANTITY AS INT) FROM YFS_LPN_DTL WHERE LPN_NO = 'IVP1'"));
        assertEquals("ONHAND:24", supply());
    }

    @Test
    void getLPNDetailsTellsWhereThePalletIsAndWhatItHolds() throws Exception {
        createPallet("IVP1", 24);
        Document out = api("getLPNDetails", "<GetLPNDetails Node='IVN'><LPN PalletId='IVP1'/></GetLPNDetails>");
        assertEquals("IVP1", first(out, "LPN").getAttribute("PalletId"));
        assertEquals("A1", first(out, "LPNLocation").getAttribute("LocationId"));
        // Quantity comes back as decimal text, so it is parsed and compared as 24.0.
        assertEquals(24.0, Double.parseDouble(first(out, "ItemInventoryDetail").getAttribute("Quantity")));
    }

    @Test
    void modifyLPNKeepsThePalletInPlace() throws Exception {
        createPallet("IVP1", 24);
        api("modifyLPN", "<ModifyLPN Node='IVN' EnterpriseCode='IVE'><LPN PalletId='IVP1' Weight='120' WeightUom='LBS'/>"
            + "<Audit ReasonCode='RECOUNT'/></ModifyLPN>");
        // Only the weight and its unit are sent. The weight is cast to an integer in the check, so
        // a stored 120.0 reads 120.
        assertEquals("120:LBS", col("SELECT CAST(WEIGHT AS INT) || ':' || WEIGHT_UOM FROM YFS_LPN_HDR WHERE LPN_NO = 'IVP1'"));
        assertEquals("A1", col("SELECT LOCATION_ID FROM YFS_LPN_LOCATION WHERE OUTER_MOST_LPN_NO = 'IVP1'"));
    }

    @Test
    void deleteLPNRemovesThePalletAndItsSupply() throws Exception {
        createPallet("IVP1", 24);
        api("deleteLPN", "<DeleteLPN Node='IVN' EnterpriseCode='IVE'><LPN PalletId='IVP1'/><Audit ReasonCode='RECOUNT'/></DeleteLPN>");
        // UNION ALL over the header and detail tables: any surviving row in either table would
        // make the string non-empty.
        assertEquals("", col("SELECT LPN_NO FROM YFS_LPN_HDR WHERE LPN_NO = 'IVP1' UNION ALL SELECT LPN_NO FROM YFS_LPN_DTL WHERE LPN_NO = 'IVP1'"));
        // The supply row remains after the delete, with quantity 0 rather than removed.
        assertEquals("ONHAND:0", supply());
    }

    @Test
    void moveLocationInventoryMovesPartOfTheStock() throws Exception {
        adjust("A1", 10);
        api("moveLocationInventory", "<MoveLocationInventory Node='IVN' EnterpriseCode='IVE'><Source LocationId='A1'>"
            + "<Inventory Quantity='4' InventoryStatus='GOOD'>" + ITEM + "</Inventory></Source><Destination LocationId='B1'/>"
            + "<Audit ReasonCode='RECOUNT'/></MoveLocationInventory>");
        // Moving 4 of 10 within the node: A1 keeps 6 and B1 gets 4, while ONHAND stays at 10
        // because the stock never leaves IVN.
        assertEquals("A1:GOOD:6,B1:GOOD:4", looseStock());
        assertEquals("ONHAND:10", supply());
    }

    @Test
    void changeLocationInventoryAttributesSplitsTheStockByStatus() throws Exception {
        adjust("A1", 10);
        api("changeLocationInventoryAttributes", "<ChangeLocationInventoryAttributes Node='IVN' EnterpriseCode='IVE'>"
            + "<Source LocationId='A1'><FromInventory Quantity='4' InventoryStatus='GOOD'>" + ITEM + "</FromInventory>"
            + "<ToInventory InventoryStatus='HELD'/></Source><Audit ReasonCode='RECOUNT'/></ChangeLocationInventoryAttributes>");
        // The status of 4 of the 10 GOOD units changes to HELD in place. Both rows stay at A1, and
        // supply splits by type, sorted so HELD comes before ONHAND.
        assertEquals("A1:GOOD:6,A1:HELD:4", looseStock());
        assertEquals("HELD:4,ONHAND:6", supply());
    }

    @Test
    void transferLocationInventoryOwnershipHandsStockToTheOtherOrganization() throws Exception {
        adjust("A1", 10);
        // Only the inventory organization is given under ToInventory. The 4 units move to an IVV
        // inventory item while 6 stay with IVE, which the check sees through a join on the item
        // key.
        api("transferLocationInventoryOwnership", "<TransferOwnership Node='IVN' EnterpriseCode='IVE'><Source LocationId='A1'>"
            + "<FromInventory Quantity='4' InventoryStatus='GOOD'>" + ITEM + "</FromInventory><ToInventory>"
            + "<InventoryItem InventoryOrganizationCode='IVV'/></ToInventory></Source><Audit ReasonCode='RECOUNT'/></TransferOwnership>");
        assertEquals("IVE:6,IVV:4", col("SELECT I.ORGANIZATION_CODE || ':' || CAST(L.QUANTITY AS INT) FROM YFS_LOCATION_INVENTORY L"
            + " JOIN YFS_INVENTORY_ITEM I ON I.INVENTORY_ITEM_KEY = L.INVENTORY_ITEM_KEY WHERE L.NODE_KEY = 'IVN' ORDER BY 1"));
    }

    @Test
    void getNodeInventoryAddsLooseStockAndPallets() throws Exception {
        adjust("A1", 10);
        createPallet("IVP1", 24);
        Document out = api("getNodeInventory", "<NodeInventory Node='IVN' LocationId='A1'/>");
        // Loose 10 plus the pallet's 24 at A1 give a location quantity of 34, reported with two
        // item details.
        assertEquals(34.0, Double.parseDouble(first(out, "LocationInventory").getAttribute("Quantity")));
        assertEquals(2, out.getElementsByTagName("ItemInventoryDetail").getLength());
    }

    @Test
    void adjustLocationInventoryAddsNewSerialsThatGetNodeInventoryLists() throws Exception {
        // Serial tracking is switched on for node IVN and for item row IV-I1 before the adjust,
        // which then sends a serial list matching its 2 units.
        sql("UPDATE YFS_SHIP_NODE SET SERIAL_TRACKING = 'Y' WHERE SHIPNODE_KEY = 'IVN'; UPDATE YFS_ITEM SET IS_SERIAL_TRACKED = 'Y' WHERE ITEM_KEY = 'IV-I1'");
        api("adjustLocationInventory", "<AdjustLocationInventory Node='IVN' EnterpriseCode='IVE'><Source LocationId='A1'><Inventory Quantity='2'"
            + " InventoryStatus='GOOD'>" + ITEM + "<SerialList><SerialDetail SerialNo='IVSN1' Quantity='1'/><SerialDetail SerialNo='IVSN2' Quantity='1'/>"
            + "</SerialList></Inventory></Source><Audit ReasonCode='RECOUNT'/></AdjustLocationInventory>");
        assertEquals("A1:GOOD:2", looseStock());
        // The Template element asks for serial details nested in the output. The second
        // SerialDetail is expected to be IVSN2, the second serial sent.
        Document out = api("getNodeInventory", "<NodeInventory Node='IVN'><Template><NodeInventory><LocationInventoryList><LocationInventory>"
            + "<ItemInventoryDetailList><ItemInventoryDetail><SerialList><SerialDetail SerialNo=''/></SerialList></ItemInventoryDetail>"
            + "</ItemInventoryDetailList></LocationInventory></LocationInventoryList></NodeInventory></Template></NodeInventory>");
        assertEquals(2, out.getElementsByTagName("SerialDetail").getLength());
        assertEquals("IVSN2", ((Element) out.getElementsByTagName("SerialDetail").item(1)).getAttribute("SerialNo"));
    }

    @Test
    void getLocationInventorySummaryCountsAndValuesTheStock() throws Exception {
        adjust("A1", 10);
        createPallet("IVP1", 24);
        Element s = api("getLocationInventorySummary", "<LocationInventorySummary Node='IVN' LocationId='A1' EnterpriseCode='IVE'/>")
            .getDocumentElement();
        // Loose stock and pallet contents are counted apart: one item lies loose at A1 and one
        // lies inside the pallet IVP1.
        assertEquals("1", s.getAttribute("TotalNoOfLooseItems"));
        assertEquals("1", s.getAttribute("TotalNoOfItemsLyingInsideLicensePlates"));
        assertEquals(85.0, Double.parseDouble(s.getAttribute("TotalValueofInventory")));
        assertEquals("USD", s.getAttribute("Currency"));
    }

    @Test
    void getLocationInventoryAuditListListsEachAdjustment() throws Exception {
        adjust("A1", 10);
        adjust("A1", -3);
        // without a range the list ends at the current second, which may not have ended yet
        Document out = api("getLocationInventoryAuditList", "<LocationInventoryAudit Node='IVN' LocationId='A1'"
            + " FromCreatets='2000-01-01T00:00:00' ToCreatets='2999-01-01T00:00:00'/>");
        // Both adjustments of the test appear as audit rows. The loop renders each row as
        // operation, integer quantity and reason followed by a space, so the trailing space in the
        // expected string is part of that format.
        assertEquals("2", out.getDocumentElement().getAttribute("TotalNumberOfRecords"));
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            Element a = (Element) out.getElementsByTagName("LocationInventoryAudit").item(i);
            b.append(a.getAttribute("AuditOperation")).append((int) Double.parseDouble(a.getAttribute("Quantity")))
                .append(a.getAttribute("ReasonCode")).append(' ');
        }
        assertEquals("+10RECOUNT -3RECOUNT ", b.toString());
    }

    // ------------------------------------------------------------------ rules the jobs rest on

    @Test
    void theNodeAndEnterpriseOfARequestAreChecked() {
        // Each adjust request differs from a valid one in one place: Node left out, EnterpriseCode
        // left out, node IVX in place of IVN, or enterprise IVV in place of IVE. Each of these is
        // expected to give its own code.
        String inv = "<Source LocationId='A1'><Inventory Quantity='1' InventoryStatus='GOOD'>" + ITEM + "</Inventory></Source>";
        assertEquals("WMS00054", error(() -> api("adjustLocationInventory", "<A EnterpriseCode='IVE'>" + inv + "</A>")));
        assertEquals("WMS00030", error(() -> api("adjustLocationInventory", "<A Node='IVN'>" + inv + "</A>")));
        assertEquals("WMS00002", error(() -> api("adjustLocationInventory", "<A Node='IVX' EnterpriseCode='IVE'>" + inv + "</A>")));
        assertEquals("WMS00040", error(() -> api("adjustLocationInventory", "<A Node='IVN' EnterpriseCode='IVV'>" + inv + "</A>")));
        assertEquals("WMS00029", error(() -> api("getLocationInventoryAuditList", "<Audit Node='IVN'/>")));
        assertEquals("WMS00034", error(() -> api("getLocationInventorySummary", "<LocationInventorySummary Node='IVN'/>")));
    }

    @Test
    void stockCanOnlyBeTakenWhereThereIsEnough() throws Exception {
        // After 10 units are put at A1, three adjusts each fail with their own code: a zero
        // quantity, taking 11 of 10, and taking from empty B1. The final check shows none of them
        // changed the stock.
        adjust("A1", 10);
        assertEquals("WMS00021", error(() -> adjust("A1", 0)));
        assertEquals("WMS00019", error(() -> adjust("A1", -11)));
        assertEquals("WMS00227", error(() -> adjust("B1", -1)));
        assertEquals("A1:GOOD:10", looseStock());
    }

    @Test
    void anLPNNumberIsCreatedOnceAndDeletedOnlyWhenItExists() throws Exception {
        // The second create reuses IVP1 and is refused; deleting IVP9, which was never created, is
        // refused too.
        createPallet("IVP1", 24);
        assertEquals("WMS00087", error(() -> createPallet("IVP1", 5)));
        assertEquals("WMS00004", error(() -> api("deleteLPN", "<DeleteLPN Node='IVN' EnterpriseCode='IVE'><LPN PalletId='IVP9'/>"
            + "<Audit ReasonCode='RECOUNT'/></DeleteLPN>")));
    }

    @Test
    void aZoneOfAnotherEnterpriseTakesStockOnlyFromItsVendors() throws Exception {
        // Ties zone IV-Z at IVN to enterprise IVV. The refused adjust at A1 shows A1 falls under
        // that zone here, and the same adjust succeeds once the relationship row below exists.
        sql("INSERT INTO YFS_ZONE_ENTERPRISE (ZONE_ENTERPRISE_KEY, ZONE_KEY, NODE_KEY, ENTERPRISE_CODE) VALUES ('IV-ZE', 'IV-Z', 'IVN', 'IVV')");
        assertEquals("WMS00091", error(() -> adjust("A1", 10)));
        // IVE owns stock that IVV consumes: the ownership-change extension point lets it in
        sql("INSERT INTO YFS_INVENTORY_ORG_RELATIONSHIP (INVENTORY_ORG_RELATIONSHIP_KEY, INVENTORY_ORGANIZATION, CONSUMABLE_INVENTORY_ORG)"
            + " VALUES ('IV-R', 'IVV', 'IVE')");
        adjust("A1", 10);
        assertEquals("A1:GOOD:10", looseStock());
    }

    @Test
    void aBinDedicatedToAnotherEnterprisesItemTakesPalletsOnlyFromItsVendors() throws Exception {
        // Dedicates bin A1 to IVV with the same item id, class and unit as the shared item, so
        // IVE's pallet there is refused until the relationship row is added.
        sql("INSERT INTO YFS_SKU_DEDICATION (SKU_DEDICATION_KEY, NODE_KEY, LOCATION_ID, ENTERPRISE_CODE, ITEM_ID, PRODUCT_CLASS, UOM)"
            + " VALUES ('IV-SD', 'IVN', 'A1', 'IVV', 'IVWIDGET', 'GOOD', 'EACH')");
        assertEquals("WMS00090", error(() -> createPallet("IVP1", 24)));
        // (the host rolls a failed call back; here the next pallet gets a number of its own)
        // the LPN form of the ownership-change extension point admits the vendor's pallet
        sql("INSERT INTO YFS_INVENTORY_ORG_RELATIONSHIP (INVENTORY_ORG_RELATIONSHIP_KEY, INVENTORY_ORGANIZATION, CONSUMABLE_INVENTORY_ORG)"
            + " VALUES ('IV-R', 'IVV', 'IVE')");
        createPallet("IVP2", 24);
        assertEquals("24", col("SELECT CAST(QUANTITY AS INT) FROM YFS_LPN_DTL WHERE LPN_NO = 'IVP2'"));
    }

    /** A before-adjust user exit set up for the node's enterprise: its output is what gets adjusted. */
    public static class DoubleTheQuantity implements WMSBeforeAdjustInventoryUE {
        /**
         * Doubles the Quantity of the first Inventory element in the input and returns the same
         * document, so an adjust of 5 arrives as 10.0. An input with no Inventory element would
         * throw a NullPointerException here.
         */
        @Override
        public Document beforeAdjustInventory(com.pelmevel.yfs.japi.YFSEnvironment env, Document in) {
            Element inv = (Element) in.getElementsByTagName("Inventory").item(0);
            inv.setAttribute("Quantity", String.valueOf(2 * Double.parseDouble(inv.getAttribute("Quantity"))));
            return in;
        }
    }

    @Test
    void aBeforeAdjustUserExitRunsThroughTheModulesProxy() throws Exception {
        // the host's look-up of wms.ue.beforeAdjustInventory.class as a userexit line would give it
        useUserExit("wms.ue.beforeAdjustInventory.class", new DoubleTheQuantity());
        // The exit is registered before the data is loaded again, and the adjust of 5 then lands
        // as 10 through the exit.
        loadData();
        adjust("A1", 5);
        assertEquals("A1:GOOD:10", looseStock());
    }

    @Test
    void getNodeInventoryFindsNoItemOfAClassificationPurposeNotSetUp() throws Exception {
        adjust("A1", 10);
        Document out = api("getNodeInventory", "<NodeInventory Node='IVN' EnterpriseCode='IVE'><Inventory>"
            + "<ItemClassification ClassificationPurpose1='SEASON' ItemClassification1='SUMMER'/></Inventory></NodeInventory>");
        // A1 holds 10 units, yet the filter on a classification purpose the data lacks returns no
        // LocationInventory at all.
        assertEquals(0, out.getElementsByTagName("LocationInventory").getLength());
    }

    /** An adjust-location-inventory user exit that sets every adjustment's stock on hold. */
    public static class HoldTheStock implements com.pelmevel.wms.japi.ue.WMSAdjustLocationInventoryUE {
        /**
         * Sets InventoryStatus on the root element of the exit's input and hands the same document
         * back. The test's result A1:HELD:5 shows that the adjust uses the status from the exit's
         * output.
         */
        @Override
        public Document adjustLocationInventory(com.pelmevel.yfs.japi.YFSEnvironment env, Document in) {
            in.getDocumentElement().setAttribute("InventoryStatus", "HELD");
            return in;
        }
    }

    @Test
    void theAdjustLocationInventoryUserExitDecidesWhatIsAdjusted() throws Exception {
        // Registered under a key without the .class suffix used for the before-adjust exit; the
        // data is then loaded again, as in that test.
        useUserExit("wms.ue.adjustLocationInventory", new HoldTheStock());
        loadData();
        adjust("A1", 5);
        assertEquals("A1:HELD:5", looseStock());
    }
}
