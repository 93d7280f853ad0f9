/*
 * Drives each entity API of the warehouse layer with literal XML inputs and checks what comes back
 * as DOM elements, or what lands in the database, read back with plain SQL. Before every test the
 * base data set is loaded again. Rows for entities that lack a create API, or that need fixed
 * keys, are inserted directly with sql before the API under test is called. The refusal tests go
 * through error, which reduces a failed call to the YFCException code it raised. The helpers root,
 * first and count read the returned Document, and value reads the first column of the first row of
 * a query.
 */
package com.pelmevel.wms.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmevel.host.HostTestSupport;
import com.pelmevel.yfc.util.YFCException;

import java.lang.reflect.InvocationTargetException;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The entity APIs of WMSEntityApiImpl through the launcher's api command: one round trip per
 * entity (create, list, details, modify, delete as far as the API has them), then the checks the
 * entities' own validations make. Data: node EJ1 of src/test/resources/entity/base.sql.
 */
class EntityJobsTest extends HostTestSupport {

    /**
     * Reloading the base file before every test gives each test the same starting rows. Several
     * tests insert rows under the same fixed keys, such as EJ-C1 in two of the count tests, and
     * they depend on this per-test load rather than on cleaning up after themselves.
     */
    @BeforeEach
    void loadBase() throws Exception {
        run("load", "src/test/resources/entity/base.sql");
    }

    // ------------------------------------------------------------------ one round trip per entity

    @Test
    void zone() throws Exception {
        // LocationsPerItem is sent as -2 and comes back as 0, so a negative value is replaced by
        // zero at create. MixSKU and TrackPalletLPN are not in the input, so their values come
        // from defaults applied at create.
        Element z = root(api("createZone", "<Zone Node='EJ1' ZoneId='STAGE' TrackInventory='N' LocationsPerItem='-2'/>"));
        assertEquals("L", z.getAttribute("MixSKU"));
        assertEquals("0", z.getAttribute("LocationsPerItem"));
        assertEquals("N", z.getAttribute("TrackPalletLPN"));
        // MixSKU='X' is sent along with the switch to an active zone, yet the next query still
        // reads L. The modify therefore keeps the stored MixSKU when given X.
        api("modifyZone", "<Zone Node='EJ1' ZoneId='STAGE' IsActiveZone='Y' MixSKU='X'/>");
        // The two columns are joined into one string with SQL concatenation, so a single value
        // call checks both columns: 'Y' plus a space plus 'L'.
        assertEquals("Y L", value("SELECT IS_ACTIVE_ZONE || ' ' || MIX_SKU FROM YFS_ZONE WHERE ZONE_ID = 'STAGE'"));
        assertEquals("Y", root(api("getZoneDetails", "<Zone Node='EJ1' ZoneId='STAGE'/>")).getAttribute("IsActiveZone"));
        api("createZone", "<Zone Node='EJ1' ZoneId='FWD' PrimaryBulkZoneId='BULK'/>");
        // The count of 3 is the zone from the base data plus STAGE and FWD, both created in this
        // test.
        assertEquals(3, count(api("getZoneList", "<Zone Node='EJ1'/>"), "Zone"));
        api("deleteZone", "<Zone Node='EJ1' ZoneId='STAGE'/>");
        assertEquals(2, count(api("getZoneList", "<Zone Node='EJ1'/>"), "Zone"));
        // a zone that is no active zone leaves the zones it served as primary bulk zone without one
        sql("INSERT INTO YFS_ZONE (ZONE_KEY, NODE_KEY, ZONE_ID, IS_ACTIVE_ZONE) VALUES ('EJ-Z2', 'EJ1', 'STAGE2', 'N')");
        // STAGE2 was inserted with IS_ACTIVE_ZONE 'N' just above, so modifyZone accepts an
        // inactive zone as a primary bulk zone.
        api("modifyZone", "<Zone Node='EJ1' ZoneId='FWD' PrimaryBulkZoneId='STAGE2'/>");
        api("deleteZone", "<Zone Node='EJ1' ZoneId='STAGE2'/>");
        // After STAGE2 is deleted, FWD's PRIMARY_BULK_ZONE_ID holds a single blank, not NULL. The
        // expected string is therefore " " rather than a null from value.
        assertEquals(" ", value("SELECT PRIMARY_BULK_ZONE_ID FROM YFS_ZONE WHERE ZONE_ID = 'FWD'"));
    }

    @Test
    void zoneEnterprise() throws Exception {
        // ZoneKey EJ-ZB is a zone key that exists in the base data. The zone enterprise is
        // attached to it by key, while the node and the enterprise are given by code.
        Element ze = root(api("createZoneEnterprise", "<ZoneEnterprise ZoneKey='EJ-ZB' Node='EJ1' EnterpriseCode='EJENT'/>"));
        // The input names EJENT but the stored row carries EJINV. The enterprise code is swapped
        // for its inventory organization before the row is written, and the other creates in this
        // class show the same swap.
        assertEquals("EJINV", ze.getAttribute("EnterpriseCode"));
        // The list is filtered by ZoneKey alone, so the 1 counts the single zone enterprise just
        // created for EJ-ZB.
        assertEquals(1, count(api("getZoneEnterpriseList", "<ZoneEnterprise ZoneKey='EJ-ZB'/>"), "ZoneEnterprise"));
        // the zone's enterprises through the template set for getZoneDetails
        ctx.setApiTemplate("getZoneDetails", xml("<Zone ZoneId=''><ZoneEnterprises><ZoneEnterprise EnterpriseCode=''/></ZoneEnterprises></Zone>"));
        Document zone = api("getZoneDetails", "<Zone ZoneKey='EJ-ZB'/>");
        assertEquals("EJINV", first(zone, "ZoneEnterprise").getAttribute("EnterpriseCode"));
        // getAttribute returns an empty string for an attribute that is absent. This line
        // therefore checks that the template kept Node out of the output.
        assertEquals("", root(zone).getAttribute("Node"));
        // The modify is addressed by the generated ZoneEnterpriseKey read from the create result,
        // not by zone and enterprise.
        api("modifyZoneEnterprise", "<ZoneEnterprise ZoneEnterpriseKey='" + ze.getAttribute("ZoneEnterpriseKey") + "' EnterpriseCode='EJINV'/>");
        api("deleteZoneEnterprise", "<ZoneEnterprise ZoneKey='EJ-ZB' EnterpriseCode='EJINV'/>");
        // count treats a null Document as zero. After the delete, the check passes whether
        // getZoneEnterpriseDetails returns no document or one without a ZoneEnterprise element.
        assertEquals(0, count(api("getZoneEnterpriseDetails", "<ZoneEnterprise ZoneKey='EJ-ZB'/>"), "ZoneEnterprise"));
    }

    @Test
    void location() throws Exception {
        // Only the node, id, zone and size code are given. LocationType, VelocityCode and
        // LocationBarCode, checked below, are filled in by the create: the bar code is copied from
        // LocationId B1.
        Element l = root(api("createLocation", "<Location Node='EJ1' LocationId='B1' ZoneId='BULK' LocationSizeCode='SMALL'/>"));
        assertEquals("REGULAR", l.getAttribute("LocationType"));
        assertEquals("B", l.getAttribute("VelocityCode"));
        assertEquals("B1", l.getAttribute("LocationBarCode"));
        // transactional attributes written with the location: the size's volume and weight are available
        assertEquals("0 1000 500 B", value("SELECT FILL_CODE || ' ' || CAST(AVAILABLE_VOLUME AS INT) || ' ' || CAST(AVAILABLE_WEIGHT AS INT)"
            + " || ' ' || VELOCITY_CODE FROM YFS_TRAN_LOCN_ATTRS WHERE LOCATION_KEY = '" + l.getAttribute("LocationKey") + "'"));
        // The modify addresses the location by Node and LocationId and changes only the attributes
        // it names.
        api("modifyLocation", "<Location Node='EJ1' LocationId='B1' VelocityCode='A' AisleNumber='4'/>");
        assertEquals("4", root(api("getLocationDetails", "<Location Node='EJ1' LocationId='B1'/>")).getAttribute("AisleNumber"));
        assertEquals("A", value("SELECT VELOCITY_CODE FROM YFS_TRAN_LOCN_ATTRS WHERE LOCATION_KEY = '" + l.getAttribute("LocationKey") + "'"));
        // manageLocation is called for S1, which does not exist yet, and the list count of 3 on
        // the next line shows that it created S1.
        api("manageLocation", "<Location Node='EJ1' LocationId='S1' ZoneId='BULK' LocationSizeCode='SMALL' LocationType='STAGING'/>");
        // The 3 is the base location plus B1 and S1 from this test. After B1 is deleted, 2 remain.
        assertEquals(3, count(api("getLocationList", "<Location Node='EJ1'/>"), "Location"));
        api("deleteLocation", "<Location Node='EJ1' LocationId='B1'/>");
        assertEquals(2, count(api("getLocationList", "<Location Node='EJ1'/>"), "Location"));
    }

    @Test
    void locationInStagingLocation() throws Exception {
        // S1 must be created with LocationType STAGING before it can serve as the
        // InStagingLocationId of B2 on the next line.
        api("createLocation", "<Location Node='EJ1' LocationId='S1' ZoneId='BULK' LocationSizeCode='SMALL' LocationType='STAGING'/>");
        api("createLocation", "<Location Node='EJ1' LocationId='B2' ZoneId='BULK' LocationSizeCode='SMALL' InStagingLocationId='S1'/>");
        // A1 is a location of the base data, so the refusal is not about a missing id: A1 is
        // simply not a location created with the STAGING type in this test.
        assertEquals("WMS00068", error("createLocation", "<Location Node='EJ1' LocationId='B3' ZoneId='BULK' LocationSizeCode='SMALL' InStagingLocationId='A1'/>"));
    }

    @Test
    void locationSize() throws Exception {
        // IsInfiniteCapacity defaults to N, and Volume is returned computed from the dimensions:
        // 40 × 48 × 50 = 96000.
        Element s = root(api("createLocationSize", "<LocationSize Node='EJ1' LocationSizeCode='PALLET' Length='40' Width='48' Height='50' MaxWeight='2000'/>"));
        assertEquals("N", s.getAttribute("IsInfiniteCapacity"));
        // Volume is parsed as a double, so the check does not depend on how many decimals the
        // attribute is formatted with.
        assertEquals(96000.0, Double.parseDouble(s.getAttribute("Volume")));
        api("modifyLocationSize", "<LocationSize Node='EJ1' LocationSizeCode='PALLET' Length='40' Width='48' Height='60' MaxWeight='2000'/>");
        // The modify recomputes Volume from the new height: 40 × 48 × 60 = 115200.
        assertEquals(115200.0, Double.parseDouble(root(api("getLocationSizeDetails", "<LocationSize Node='EJ1' LocationSizeCode='PALLET'/>")).getAttribute("Volume")));
        // The 2 is the base size SMALL plus PALLET.
        assertEquals(2, count(api("getLocationSizeList", "<LocationSize Node='EJ1'/>"), "LocationSize"));
        api("deleteLocationSize", "<LocationSize Node='EJ1' LocationSizeCode='PALLET'/>");
        assertEquals(1, count(api("getLocationSizeList", "<LocationSize Node='EJ1'/>"), "LocationSize"));
    }

    @Test
    void locationCapacity() throws Exception {
        // The capacity is keyed by node, location size and item classification, with PackagingType
        // and a package count per location.
        Element c = root(api("createLocationCapacity", "<LocationCapacity Node='EJ1' LocationSizeCode='SMALL' EnterpriseCode='EJENT'"
            + " ItemClassificationCode='BULKY' PackagingType='CASE' NoOfPackages='12'/>"));
        assertEquals("EJINV", c.getAttribute("EnterpriseCode"));
        // The modify leaves out EnterpriseCode, so the row is found by Node, LocationSizeCode and
        // ItemClassificationCode alone.
        api("modifyLocationCapacity", "<LocationCapacity Node='EJ1' LocationSizeCode='SMALL' ItemClassificationCode='BULKY' NoOfPackages='10'/>");
        // Details are found by Node and ItemClassificationCode only, without the size code, and
        // return the 10 set just before.
        assertEquals("10", root(api("getLocationCapacityDetails", "<LocationCapacity Node='EJ1' ItemClassificationCode='BULKY'/>")).getAttribute("NoOfPackages"));
        assertEquals(1, count(api("getLocationCapacityList", "<LocationCapacity Node='EJ1' LocationSizeCode='SMALL'/>"), "LocationCapacity"));
        api("deleteLocationCapacity", "<LocationCapacity Node='EJ1' ItemClassificationCode='BULKY'/>");
        assertEquals(0, count(api("getLocationCapacityList", "<LocationCapacity Node='EJ1'/>"), "LocationCapacity"));
    }

    @Test
    void locationStorageCode() throws Exception {
        api("createLocationStorageCode", "<LocationStorageCode Node='EJ1' LocationStorageCode='FROZEN'/>");
        api("modifyLocation", "<Location Node='EJ1' LocationId='A1' StorageCode='FROZEN'/>");
        assertEquals("WMS00224", error("deleteLocationStorageCode", "<LocationStorageCode Node='EJ1' LocationStorageCode='FROZEN'/>"));
        api("modifyLocationStorageCode", "<LocationStorageCode Node='EJ1' LocationStorageCode='FROZEN' Createprogid='X'/>");
        assertEquals("FROZEN", root(api("getLocationStorageCodeDetails", "<LocationStorageCode Node='EJ1' LocationStorageCode='FROZEN'/>"))
            .getAttribute("LocationStorageCode"));
        api("createLocationStorageCode", "<LocationStorageCode Node='EJ1' LocationStorageCode='DRY'/>");
        api("deleteLocationStorageCode", "<LocationStorageCode Node='EJ1' LocationStorageCode='DRY'/>");
        // Only FROZEN remains, since DRY was created and deleted again.
        assertEquals(1, count(api("getLocationStorageCodeList", "<LocationStorageCode Node='EJ1'/>"), "LocationStorageCode"));
    }

    @Test
    void skuDedication() throws Exception {
        // ItemID, UnitOfMeasure and ProductClass identify the dedicated SKU for location A1, and
        // EnterpriseCode is swapped for EJINV as with the other entities.
        Element d = root(api("createSKUDedication", "<SKUDedication Node='EJ1' LocationId='A1' EnterpriseCode='EJENT' ItemID='W1'"
            + " UnitOfMeasure='EACH' ProductClass='GOOD'/>"));
        assertEquals("EJINV", d.getAttribute("EnterpriseCode"));
        // no capacity rule and no item dimensions: the location holds any quantity
        assertEquals("Infinity", d.getAttribute("MaxQuantity"));
        // The modify is addressed by Node, LocationId and ItemID. Segment S1 is then read back
        // through the details call with the same three keys.
        api("modifySKUDedication", "<SKUDedication Node='EJ1' LocationId='A1' ItemID='W1' Segment='S1'/>");
        assertEquals("S1", root(api("getSKUDedicationDetails", "<SKUDedication Node='EJ1' LocationId='A1' ItemID='W1'/>")).getAttribute("Segment"));
        assertEquals(1, count(api("getSKUDedicationList", "<SKUDedication Node='EJ1'/>"), "SKUDedication"));
        api("deleteSKUDedication", "<SKUDedication Node='EJ1' LocationId='A1' ItemID='W1'/>");
        assertEquals(0, count(api("getSKUDedicationList", "<SKUDedication Node='EJ1'/>"), "SKUDedication"));
    }

    @Test
    void storageConstraint() throws Exception {
        // The zone enterprise row is inserted directly so that its key EJ-ZE is fixed. Every
        // storage constraint call below is addressed by that key.
        sql("INSERT INTO YFS_ZONE_ENTERPRISE (ZONE_ENTERPRISE_KEY, ZONE_KEY, NODE_KEY, ENTERPRISE_CODE) VALUES ('EJ-ZE', 'EJ-ZB', 'EJ1', 'EJINV')");
        api("createStorageConstraint", "<StorageConstraint ZoneEnterpriseKey='EJ-ZE' ItemClassification1='HAZMAT'/>");
        // ItemClassification2 is added on a constraint already keyed by EJ-ZE and HAZMAT, and the
        // details call reads it back as CLASS9.
        api("modifyStorageConstraint", "<StorageConstraint ZoneEnterpriseKey='EJ-ZE' ItemClassification1='HAZMAT' ItemClassification2='CLASS9'/>");
        assertEquals("CLASS9", root(api("getStorageConstraintDetails", "<StorageConstraint ZoneEnterpriseKey='EJ-ZE'/>")).getAttribute("ItemClassification2"));
        assertEquals(1, count(api("getStorageConstraintList", "<StorageConstraint ZoneEnterpriseKey='EJ-ZE'/>"), "StorageConstraint"));
        api("deleteStorageConstraint", "<StorageConstraint ZoneEnterpriseKey='EJ-ZE'/>");
        assertEquals(0, count(api("getStorageConstraintList", "<StorageConstraint ZoneEnterpriseKey='EJ-ZE'/>"), "StorageConstraint"));
    }

    @Test
    void activityConstraint() throws Exception {
        // SplitPallet is not in the input and comes back N. The constraint is keyed by node and
        // ForActivityCode PUTAWAY.
        Element c = root(api("createActivityConstraint", "<ActivityConstraint Node='EJ1' EnterpriseCode='EJENT' ForActivityCode='PUTAWAY' MixShipment='N'/>"));
        assertEquals("N", c.getAttribute("SplitPallet"));
        assertEquals("EJINV", c.getAttribute("EnterpriseCode"));
        // The modify leaves out EnterpriseCode and finds the constraint by Node and
        // ForActivityCode.
        api("modifyActivityConstraint", "<ActivityConstraint Node='EJ1' ForActivityCode='PUTAWAY' MixShipment='Y'/>");
        assertEquals("Y", root(api("getActivityConstraintDetails", "<ActivityConstraint Node='EJ1' ForActivityCode='PUTAWAY'/>")).getAttribute("MixShipment"));
        assertEquals(1, count(api("getActivityConstraintList", "<ActivityConstraint Node='EJ1'/>"), "ActivityConstraint"));
        api("deleteActivityConstraint", "<ActivityConstraint Node='EJ1' ForActivityCode='PUTAWAY'/>");
        assertEquals(0, count(api("getActivityConstraintList", "<ActivityConstraint Node='EJ1'/>"), "ActivityConstraint"));
    }

    @Test
    void activityDemand() throws Exception {
        // Activity demand has only list and details calls here, so the row is inserted with SQL.
        sql("INSERT INTO YFS_ACTIVITY_DEMAND (ACTIVITY_DEMAND_KEY, NODE_KEY, FOR_ACTIVITY_CODE, ITEM_ID, UOM, DEMAND_QTY) VALUES ('EJ-AD', 'EJ1', 'PICK', 'W1', 'EACH', 5)");
        assertEquals(1, count(api("getActivityDemandList", "<ActivityDemand Node='EJ1' ForActivityCode='PICK'/>"), "ActivityDemand"));
        // DEMAND_QTY was inserted as 5 and comes back as "5.00". Quantities are returned with two
        // decimals, as the count, result and audit tests below also show.
        assertEquals("5.00", root(api("getActivityDemandDetails", "<ActivityDemand ActivityDemandKey='EJ-AD'/>")).getAttribute("DemandQty"));
    }

    @Test
    void adjustmentReason() throws Exception {
        // AccountingBinLocationId A1 is changed to A2 by the modify on the next line. Node and
        // ReasonCode are the key for every call.
        api("createAdjustmentReason", "<AdjustmentReason Node='EJ1' ReasonCode='DAMAGE' AccountingBinLocationId='A1'/>");
        api("modifyAdjustmentReason", "<AdjustmentReason Node='EJ1' ReasonCode='DAMAGE' AccountingBinLocationId='A2'/>");
        assertEquals("A2", root(api("getAdjustmentReasonDetails", "<AdjustmentReason Node='EJ1' ReasonCode='DAMAGE'/>")).getAttribute("AccountingBinLocationId"));
        assertEquals(1, count(api("getAdjustmentReasonList", "<AdjustmentReason Node='EJ1'/>"), "AdjustmentReason"));
        api("deleteAdjustmentReason", "<AdjustmentReason Node='EJ1' ReasonCode='DAMAGE'/>");
        assertEquals(0, count(api("getAdjustmentReasonList", "<AdjustmentReason Node='EJ1'/>"), "AdjustmentReason"));
    }

    @Test
    void inventoryStatus() throws Exception {
        // Two supply types are inserted, one with ONHAND_SUPPLY 'Y' and one with 'N'. Both are
        // joined into one string separated by a semicolon, so sql runs more than one statement per
        // call.
        sql("INSERT INTO YFS_INV_SUPPLY_TYPE (INV_SUPPLY_TYPE_KEY, SUPPLY_TYPE, ONHAND_SUPPLY) VALUES ('EJ-ST1', 'EJ_ONHAND', 'Y');"
            + "INSERT INTO YFS_INV_SUPPLY_TYPE (INV_SUPPLY_TYPE_KEY, SUPPLY_TYPE, ONHAND_SUPPLY) VALUES ('EJ-ST2', 'EJ_PLANNED', 'N')");
        // EJ_ONHAND is the supply type inserted with ONHAND_SUPPLY 'Y', so this create is
        // accepted.
        api("createInventoryStatus", "<InventoryStatus Node='EJ1' InventoryStatus='GOOD' SupplyType='EJ_ONHAND'/>");
        // the status's supply type must be an on-hand one
        assertEquals("WMS00088", error("modifyInventoryStatus", "<InventoryStatus Node='EJ1' InventoryStatus='GOOD' SupplyType='EJ_PLANNED'/>"));
        assertEquals("EJ_ONHAND", root(api("getInventoryStatusDetails", "<InventoryStatus Node='EJ1' InventoryStatus='GOOD'/>")).getAttribute("SupplyType"));
        assertEquals(1, count(api("getInventoryStatusList", "<InventoryStatus Node='EJ1'/>"), "InventoryStatus"));
        api("deleteInventoryStatus", "<InventoryStatus Node='EJ1' InventoryStatus='GOOD'/>");
        assertEquals(0, count(api("getInventoryStatusList", "<InventoryStatus Node='EJ1'/>"), "InventoryStatus"));
    }

    @Test
    void lpn() throws Exception {
        // The LPN row carries ORGANIZATION_CODE EJINV and LPN_TYPE 'Pallet'. The list call below
        // asks by EJENT and still finds it.
        sql("INSERT INTO YFS_LPN_HDR (LPN_HDR_KEY, LPN_NO, LPN_TYPE, ORGANIZATION_CODE) VALUES ('EJ-P1', 'EJP0001', 'Pallet', 'EJINV')");
        // EnterpriseCode is read as the enterprise's inventory organization; the LPN number comes back by its type
        Element lpn = first(api("getLPNList", "<LPN EnterpriseCode='EJENT'/>"), "LPN");
        // Because LPN_TYPE is 'Pallet', the LPN_NO comes back as PalletId and CaseId stays empty.
        assertEquals("EJP0001", lpn.getAttribute("PalletId"));
        assertEquals("", lpn.getAttribute("CaseId"));
    }

    /**
     * This test method and the static helper count(Document, String) are overloads that differ
     * only in their parameters. Calls with two arguments resolve to the helper.
     */
    @Test
    void count() throws Exception {
        // The count row is inserted with SQL and found again by Node and LocationId.
        // COUNT_QUANTITY 8 comes back as "8.00".
        sql("INSERT INTO YFS_COUNT (COUNT_KEY, COUNT_REQUEST_KEY, NODE_KEY, LOCATION_ID, ITEM_ID, UOM, COUNT_QUANTITY, TASK_ID) VALUES ('EJ-C1', 'EJ-CR', 'EJ1', 'A1', 'W1', 'EACH', 8, 'EJT1')");
        assertEquals("8.00", first(api("getCountList", "<Count Node='EJ1' LocationId='A1'/>"), "Count").getAttribute("CountQuantity"));
    }

    @Test
    void countRecordSummaryAndDelete() throws Exception {
        // One task and two count rows for its TaskId EJT1 are inserted, with quantities 5 and 3 on
        // the same location, item and UOM.
        sql("INSERT INTO YFS_TASK (TASK_KEY, TASK_ID, NODE_KEY, ITEM_ID, SOURCE_LOCATION_ID) VALUES ('EJ-T1', 'EJT1', 'EJ1', 'W1', 'A1');"
            + "INSERT INTO YFS_COUNT (COUNT_KEY, NODE_KEY, LOCATION_ID, ITEM_ID, UOM, COUNT_QUANTITY, TASK_ID) VALUES ('EJ-C1', 'EJ1', 'A1', 'W1', 'EACH', 5, 'EJT1');"
            + "INSERT INTO YFS_COUNT (COUNT_KEY, NODE_KEY, LOCATION_ID, ITEM_ID, UOM, COUNT_QUANTITY, TASK_ID) VALUES ('EJ-C2', 'EJ1', 'A1', 'W1', 'EACH', 3, 'EJT1')");
        // The summary is asked for by TaskId only and totals the counts of that task: 5 + 3 = 8.
        Element s = root(api("getCountRecordSummary", "<Count TaskId='EJT1'/>"));
        assertEquals(8.0, Double.parseDouble(s.getAttribute("CountQuantity")));
        // ItemID W1 is the item of both count rows and of the task, so the summary reports it
        // alongside the total.
        assertEquals("W1", s.getAttribute("ItemID"));
        // deleteCountRecordsForTask returns no document, and assertNull checks exactly that.
        assertNull(api("deleteCountRecordsForTask", "<Count TaskId='EJT1'/>"));
        // The COUNT(*) comes back through rs.getString, so zero remaining rows reads as the string
        // "0".
        assertEquals("0", value("SELECT COUNT(*) FROM YFS_COUNT WHERE TASK_ID = 'EJT1'"));
    }

    @Test
    void countProgram() throws Exception {
        // The program is created with Status CREATED and CountEntityName ONE_TIME_COUNT_PROGRAM.
        // OwnerKey EJENT is swapped for EJINV, as EnterpriseCode is elsewhere.
        Element p = root(api("manageCountProgram", "<CountProgram CountProgramName='EJCP' EnterpriseCode='EJENT' OwnerKey='EJENT' Node='EJ1'/>"));
        assertEquals("CREATED", p.getAttribute("Status"));
        assertEquals("ONE_TIME_COUNT_PROGRAM", p.getAttribute("CountEntityName"));
        assertEquals("EJINV", p.getAttribute("OwnerKey"));
        assertEquals(1, count(api("getCountProgramList", "<CountProgram CountProgramName='EJCP'/>"), "CountProgram"));
        // The cancel is addressed by the generated CountProgramKey from the create result, and the
        // status is then read from the table by program name.
        api("cancelCorporateCountRequest", "<CountProgram CountProgramKey='" + p.getAttribute("CountProgramKey") + "' CancellationReasonCode='X'/>");
        assertEquals("CANCELLED", value("SELECT STATUS FROM YFS_COUNT_PROGRAM WHERE COUNT_PROGRAM_NAME = 'EJCP'"));
    }

    @Test
    void countRequest() throws Exception {
        // Status 1100, Priority 3 and a non-empty CountRequestNo are all filled in by the create.
        // The input gives only node, request type and location.
        Element r = root(api("createCountRequest", "<CountRequest Node='EJ1' RequestType='ADHOC' LocationId='A1'/>"));
        assertEquals("1100", r.getAttribute("Status"));
        assertEquals("3", r.getAttribute("Priority"));
        assertTrue(!r.getAttribute("CountRequestNo").isEmpty());
        assertEquals(1, count(api("getCountRequestList", "<CountRequest Node='EJ1'/>"), "CountRequest"));
        // The details call uses the generated CountRequestKey and returns the LocationId A1 given
        // at create.
        assertEquals("A1", root(api("getCountRequestDetails", "<CountRequest CountRequestKey='" + r.getAttribute("CountRequestKey") + "'/>"))
            .getAttribute("LocationId"));
    }

    @Test
    void countResult() throws Exception {
        // COUNT_QUANTITY 8 and SYSTEM_QUANTITY 10 are inserted with VARIANCE_QUANTITY -2, that is
        // 8 − 10. The details call returns the stored variance as "-2.00".
        sql("INSERT INTO YFS_COUNT_RESULT (COUNT_RESULT_KEY, COUNT_REQUEST_KEY, NODE_KEY, LOCATION_ID, ITEM_ID, UOM, COUNT_QUANTITY, SYSTEM_QUANTITY,"
            + " VARIANCE_QUANTITY) VALUES ('EJ-RS', 'EJ-CR', 'EJ1', 'A1', 'W1', 'EACH', 8, 10, -2)");
        assertEquals("-2.00", root(api("getCountResultDetails", "<CountResult CountResultKey='EJ-RS'/>")).getAttribute("VarianceQuantity"));
    }

    @Test
    void executionException() throws Exception {
        // The exception is inserted with HOLD_TASK 'Y' and found by its ExceptionType alone.
        sql("INSERT INTO YFS_EXECUTION_EXCEPTION (EXECUTION_EXCEPTION_KEY, EXCEPTION_TYPE, EXCEPTION_CODE, HOLD_TASK) VALUES ('EJ-EE', 'EJPICK', 'SHORT', 'Y')");
        assertEquals("Y", first(api("getExecutionExceptionList", "<ExecutionException ExceptionType='EJPICK'/>"), "ExecutionException").getAttribute("HoldTask"));
    }

    @Test
    void executionExceptionAudit() throws Exception {
        // The audit row's ORGANIZATION_CODE is the node code EJ1, and the list is filtered by that
        // code. EXCEPTION_QUANTITY 2 returns as "2.00".
        sql("INSERT INTO YFS_EXECUTION_EXCEPTION_AUDIT (EXECUTION_EXCEPTION_AUDIT_KEY, ORGANIZATION_CODE, EXCEPTION_QUANTITY, ORIGINAL_QUANTITY) VALUES ('EJ-EA', 'EJ1', 2, 5)");
        assertEquals("2.00", first(api("getExecutionExceptionAuditList", "<ExecutionExceptionAudit OrganizationCode='EJ1'/>"), "ExecutionExceptionAudit")
            .getAttribute("ExceptionQuantity"));
    }

    @Test
    void locationInventoryAudit() throws Exception {
        // Createuserid is not in the input; the API fills it in, here with "tester". The generated
        // LocationInventoryAuditKey is then used for the details call.
        Element a = root(api("createLocationInventoryAudit", "<LocationInventoryAudit Node='EJ1' LocationId='A1' ZoneId='BULK' AuditOperation='ADJUST' ReasonCode='DAMAGE'/>"));
        assertEquals("tester", a.getAttribute("Createuserid"));
        assertEquals("DAMAGE", root(api("getLocationInventoryAuditDetails", "<LocationInventoryAudit LocationInventoryAuditKey='"
            + a.getAttribute("LocationInventoryAuditKey") + "'/>")).getAttribute("ReasonCode"));
    }

    @Test
    void moveRequest() throws Exception {
        // FINISH_NO_LATER_THAN is set far in the future. The list output below leaves that date
        // out.
        sql("INSERT INTO YFS_MOVE_REQUEST (MOVE_REQUEST_KEY, NODE_KEY, MOVE_REQUEST_NO, STATUS, PRIORITY, FINISH_NO_LATER_THAN) VALUES ('EJ-MR', 'EJ1', 'EJM1', '1100', 3, '2500-01-01 00:00:00')");
        // Status and Priority come back as child elements of MoveRequest carrying a Description
        // attribute, which is why getElementsByTagName is used on m.
        Element m = first(api("getMoveRequestList", "<MoveRequest Node='EJ1'/>"), "MoveRequest");
        // descriptions from the common codes; the open finish date is left out
        assertEquals("Created", ((Element) m.getElementsByTagName("Status").item(0)).getAttribute("Description"));
        // PRIORITY 3 is described as Normal, just as STATUS 1100 is described as Created on the
        // line above.
        assertEquals("Normal", ((Element) m.getElementsByTagName("Priority").item(0)).getAttribute("Description"));
        assertEquals("", m.getAttribute("FinishNoLaterThan"));
        // The details call finds the request by Node and MoveRequestNo rather than by its key.
        assertEquals("EJM1", root(api("getMoveRequestDetails", "<MoveRequest Node='EJ1' MoveRequestNo='EJM1'/>")).getAttribute("MoveRequestNo"));
    }

    @Test
    void moveRequestLine() throws Exception {
        // SHIP_BY_DATE holds the same far-future value as the move request's finish date, and it
        // too is left out of the details output.
        sql("INSERT INTO YFS_MOVE_REQUEST_LINE (MOVE_REQUEST_LINE_KEY, MOVE_REQUEST_KEY, ITEM_ID, UNIT_OF_MEASURE, REQUEST_QUANTITY, SOURCE_LOCATION_ID,"
            + " SHIP_BY_DATE) VALUES ('EJ-ML', 'EJ-MR', 'W1', 'EACH', 5, 'A1', '2500-01-01 00:00:00')");
        Element l = root(api("getMoveRequestLineDetails", "<MoveRequestLine MoveRequestLineKey='EJ-ML'/>"));
        assertEquals("A1", l.getAttribute("SourceLocationId"));
        assertEquals("", l.getAttribute("ShipByDate"));
    }

    @Test
    void moveRequestStatusAudit() throws Exception {
        // The audit row records the status change from 1000 to 1100, and both its list and details
        // calls read it back.
        sql("INSERT INTO YFS_MOVE_REQUEST_STATUS_AUDIT (MOVE_REQUEST_STATUS_AUDIT_KEY, MOVE_REQUEST_KEY, OLD_STATUS, NEW_STATUS, OLD_STATUS_DATE,"
            + " NEW_STATUS_DATE) VALUES ('EJ-SA', 'EJ-MR', '1000', '1100', '1900-01-01 00:00:00', '2026-01-02 10:00:00')");
        assertEquals(1, count(api("getMoveRequestStatusAuditList", "<MoveRequestStatusAudit MoveRequestKey='EJ-MR'/>"), "MoveRequestStatusAudit"));
        Element a = root(api("getMoveRequestStatusAuditDetails", "<MoveRequestStatusAudit MoveRequestStatusAuditKey='EJ-SA'/>"));
        assertEquals("1100", a.getAttribute("NewStatus"));
    }

    @Test
    void nodeReceivingPreference() throws Exception {
        // OrganizationCode is given only at create. The later calls address the preference by Node
        // and DocumentType 0005.
        api("createNodeReceivingPreference", "<NodeReceivingPreference Node='EJ1' OrganizationCode='EJENT' DocumentType='0005' AllowNewItemReceipt='Y'/>");
        api("modifyNodeReceivingPreference", "<NodeReceivingPreference Node='EJ1' DocumentType='0005' AllowNewItemReceipt='N'/>");
        assertEquals("N", root(api("getNodeReceivingPreferenceDetails", "<NodeReceivingPreference Node='EJ1' DocumentType='0005'/>")).getAttribute("AllowNewItemReceipt"));
        assertEquals(1, count(api("getNodeReceivingPreferenceList", "<NodeReceivingPreference Node='EJ1'/>"), "NodeReceivingPreference"));
        api("deleteNodeReceivingPreference", "<NodeReceivingPreference Node='EJ1' DocumentType='0005'/>");
        assertEquals(0, count(api("getNodeReceivingPreferenceList", "<NodeReceivingPreference Node='EJ1'/>"), "NodeReceivingPreference"));
    }

    @Test
    void physicalCountPlanAndCategory() throws Exception {
        // The plan and the category are inserted with SQL. The plan is then found by Node and
        // name, the category by name alone.
        sql("INSERT INTO YFS_PHY_CNT_PLAN (PHY_CNT_PLAN_KEY, NODE_KEY, PHY_CNT_PLAN_NAME, ENTERPRISE_CODE, STATUS) VALUES ('EJ-PP', 'EJ1', 'YEAREND', 'EJENT', 'OPEN');"
            + "INSERT INTO YFS_PHY_CNT_CATEGORY (PHY_CNT_CATEGORY_KEY, PC_CATEGORY_NAME) VALUES ('EJ-PC', 'EJFAST')");
        assertEquals("OPEN", root(api("getPhysicalCountPlanDetails", "<PhysicalCountPlan Node='EJ1' PhyCntPlanName='YEAREND'/>")).getAttribute("Status"));
        assertEquals(1, count(api("getPhysicalCountCategoryList", "<PhysicalCountCategory PCCategoryName='EJFAST'/>"), "PhysicalCountCategory"));
    }

    @Test
    void pickSortLocation() throws Exception {
        // The pick sort location is keyed by ShipmentKey EJ-SH. The modify moves it from A1 to A2
        // and keeps SerialNo SN1.
        api("createPickSortLocation", "<PickSortLocation Node='EJ1' LocationId='A1' ShipmentKey='EJ-SH' SerialNo='SN1'/>");
        api("modifyPickSortLocation", "<PickSortLocation Node='EJ1' ShipmentKey='EJ-SH' LocationId='A2'/>");
        // The list is filtered by SerialNo and returns the LocationId set by the modify, A2.
        assertEquals("A2", first(api("getPickSortLocationList", "<PickSortLocation Node='EJ1' SerialNo='SN1'/>"), "PickSortLocation").getAttribute("LocationId"));
        assertEquals("SN1", root(api("getPickSortLocationDetails", "<PickSortLocation ShipmentKey='EJ-SH'/>")).getAttribute("SerialNo"));
        // The delete needs only the ShipmentKey, with no Node.
        api("deletePickSortLocation", "<PickSortLocation ShipmentKey='EJ-SH'/>");
        assertEquals(0, count(api("getPickSortLocationList", "<PickSortLocation Node='EJ1'/>"), "PickSortLocation"));
    }

    @Test
    void putawayStrategy() throws Exception {
        // The generated key is kept because the details and delete calls address the strategy by
        // key, while the modify addresses it by Node and EnterpriseCode.
        String key = root(api("createPutawayStrategy", "<PutawayStrategy Node='EJ1' EnterpriseCode='EJENT' UnitOfMeasure='EACH'/>")).getAttribute("PutawayStrategyKey");
        // The modify finds the strategy by Node and EnterpriseCode. Reading CASE back through the
        // key on the next line shows that it changed the same row.
        api("modifyPutawayStrategy", "<PutawayStrategy Node='EJ1' EnterpriseCode='EJENT' UnitOfMeasure='CASE'/>");
        assertEquals("CASE", root(api("getPutawayStrategyDetails", "<PutawayStrategy PutawayStrategyKey='" + key + "'/>")).getAttribute("UnitOfMeasure"));
        assertEquals(1, count(api("getPutawayStrategyList", "<PutawayStrategy Node='EJ1'/>"), "PutawayStrategy"));
        api("deletePutawayStrategy", "<PutawayStrategy PutawayStrategyKey='" + key + "'/>");
        assertEquals(0, count(api("getPutawayStrategyList", "<PutawayStrategy Node='EJ1'/>"), "PutawayStrategy"));
    }

    @Test
    void putawayStrategyDetail() throws Exception {
        // Task type EJPUT is inserted with IS_AD_HOC_MOVE 'Y' and EJMOV with 'N', so the detail's
        // flag can be seen to follow whichever task type it is given.
        sql("INSERT INTO YFS_PUTAWAY_STRATEGY (PUTAWAY_STRATEGY_KEY, NODE_KEY, ENTERPRISE_CODE) VALUES ('EJ-PS', 'EJ1', 'EJENT');"
            + "INSERT INTO YFS_TASK_TYPE (TASK_TYPE_KEY, TASK_TYPE, ORGANIZATION_CODE, IS_AD_HOC_MOVE) VALUES ('EJ-TT', 'EJPUT', 'EJ1', 'Y');"
            + "INSERT INTO YFS_TASK_TYPE (TASK_TYPE_KEY, TASK_TYPE, ORGANIZATION_CODE, IS_AD_HOC_MOVE) VALUES ('EJ-TM', 'EJMOV', 'EJ1', 'N')");
        // at create and on change the ad hoc move flag follows the task type's
        Element d = root(api("createPutawayStrategyDetail", "<PutawayStrategyDetail PutawayStrategyKey='EJ-PS' SourceZoneId='BULK' TargetZoneId='PICK' TaskType='EJPUT'/>"));
        // The detail takes Y from EJPUT at create.
        assertEquals("Y", d.getAttribute("IsAdHocMove"));
        d = root(api("modifyPutawayStrategyDetail", "<PutawayStrategyDetail PutawayStrategyKey='EJ-PS' SourceZoneId='BULK' TaskType='EJMOV'/>"));
        // Changing the task type to EJMOV changes the flag to N in the modify result.
        assertEquals("N", d.getAttribute("IsAdHocMove"));
        // NONE is no task type of the node and is refused with WMS00002.
        assertEquals("WMS00002", error("modifyPutawayStrategyDetail", "<PutawayStrategyDetail PutawayStrategyKey='EJ-PS' SourceZoneId='BULK' TaskType='NONE'/>"));
        // TaskType is still EJMOV, so the refused modify left the row as it was.
        assertEquals("EJMOV", root(api("getPutawayStrategyDetailDetails", "<PutawayStrategyDetail PutawayStrategyKey='EJ-PS'/>")).getAttribute("TaskType"));
        // The detail is addressed by its strategy key and SourceZoneId BULK.
        api("deletePutawayStrategyDetail", "<PutawayStrategyDetail PutawayStrategyKey='EJ-PS' SourceZoneId='BULK'/>");
        assertEquals(0, count(api("getPutawayStrategyDetailList", "<PutawayStrategyDetail PutawayStrategyKey='EJ-PS'/>"), "PutawayStrategyDetail"));
    }

    @Test
    void shipmentGroup() throws Exception {
        // Shipment groups have only a list call here, so the row is inserted with SQL.
        sql("INSERT INTO YFS_SHIPMENT_GROUP (SHIPMENT_GROUP_KEY, NODE_KEY, SHIPMENT_GROUP_ID, DESCRIPTION) VALUES ('EJ-SG', 'EJ1', 'PARCEL', 'Small parcel')");
        assertEquals("PARCEL", first(api("getShipmentGroupList", "<ShipmentGroup Node='EJ1'/>"), "ShipmentGroup").getAttribute("ShipmentGroupId"));
    }

    @Test
    void sortShipment() throws Exception {
        // The create takes an empty element and returns the generated SortShipmentKey. All later
        // calls use that key.
        String key = root(api("createSortShipment", "<SortShipment/>")).getAttribute("SortShipmentKey");
        assertEquals(key, root(api("getSortShipmentDetails", "<SortShipment SortShipmentKey='" + key + "'/>")).getAttribute("SortShipmentKey"));
        api("modifySortShipment", "<SortShipment SortShipmentKey='" + key + "'/>");
        api("deleteSortShipment", "<SortShipment SortShipmentKey='" + key + "'/>");
        // The list is filtered by the deleted key, so 0 shows that the delete removed the row.
        assertEquals(0, count(api("getSortShipmentList", "<SortShipment SortShipmentKey='" + key + "'/>"), "SortShipment"));
    }

    @Test
    void transactionalLocationAttributesKeepTheVolumeAndWeightNotGiven() throws Exception {
        // The attributes row for A1 is inserted with AVAILABLE_VOLUME 40 and AVAILABLE_WEIGHT 20.
        sql("INSERT INTO YFS_TRAN_LOCN_ATTRS (TRAN_LOCN_ATTRS_KEY, LOCATION_KEY, LOCATION_ID, NODE_KEY, AVAILABLE_VOLUME, AVAILABLE_WEIGHT)"
            + " VALUES ('EJ-TA1', 'EJ-LA1', 'A1', 'EJ1', 40, 20)");
        // the UOMs come with another change of the location, but no new volume or weight
        api("modifyLocation", "<Location Node='EJ1' LocationId='A1' VelocityCode='A' VolumeUom='CFT' WeightUom='KG'/>");
        // VelocityCode becomes A while volume and weight stay 40 and 20, even though VolumeUom and
        // WeightUom were given in the modify.
        assertEquals("A 40 20", value("SELECT VELOCITY_CODE || ' ' || CAST(AVAILABLE_VOLUME AS INT) || ' ' || CAST(AVAILABLE_WEIGHT AS INT)"
            + " FROM YFS_TRAN_LOCN_ATTRS WHERE TRAN_LOCN_ATTRS_KEY = 'EJ-TA1'"));
    }

    @Test
    void waveAudit() throws Exception {
        // The audit row records the Status attribute changing from 1100 to 1200 and is listed by
        // its WaveKey.
        sql("INSERT INTO YFS_WAVE_AUDIT (WAVE_AUDIT_KEY, WAVE_KEY, ATTRIBUTE, OLD_VALUE, NEW_VALUE) VALUES ('EJ-WA', 'EJ-W', 'Status', '1100', '1200')");
        Element a = first(api("getWaveAuditList", "<WaveAudit WaveKey='EJ-W'/>"), "WaveAudit");
        assertEquals("Status", a.getAttribute("Attribute"));
        assertEquals("1200", a.getAttribute("NewValue"));
    }

    // ------------------------------------------------------------------ the entities' own checks

    @Test
    void zoneCreateChecks() throws Exception {
        // With no Node, createZone fails with WMS00063.
        assertEquals("WMS00063", error("createZone", "<Zone ZoneId='Z9'/>"));
        // NOWHERE is no node at all and gets WMS00042.
        assertEquals("WMS00042", error("createZone", "<Zone Node='NOWHERE' ZoneId='Z9'/>"));
        // EJ2 gets WMS00062, a different code from the unknown node NOWHERE, so the check for EJ2
        // is not the unknown-node check.
        assertEquals("WMS00062", error("createZone", "<Zone Node='EJ2' ZoneId='Z9'/>"));
        // BULK already exists at EJ1, so creating it again is refused.
        assertEquals("WMS00043", error("createZone", "<Zone Node='EJ1' ZoneId='BULK'/>"));
        // PrimaryBulkZoneId must name an existing zone of the node. NONE does not, so the create
        // fails with WMS00115.
        assertEquals("WMS00115", error("createZone", "<Zone Node='EJ1' ZoneId='Z9' PrimaryBulkZoneId='NONE'/>"));
        // a zone that serves as primary bulk zone cannot become an active zone
        api("createZone", "<Zone Node='EJ1' ZoneId='FWD' PrimaryBulkZoneId='BULK'/>");
        // FWD now names BULK as its primary bulk zone, so turning BULK into an active zone is
        // refused.
        assertEquals("WMS00079", error("modifyZone", "<Zone Node='EJ1' ZoneId='BULK' IsActiveZone='Y'/>"));
        // Deleting BULK is refused here, while deleting the inactive STAGE2 in the zone test
        // succeeded and cleared FWD's primary bulk zone.
        assertEquals("WMS00120", error("deleteZone", "<Zone Node='EJ1' ZoneId='BULK'/>"));
    }

    @Test
    void locationChecks() throws Exception {
        // A1 exists in the base data, so creating it again fails. The remaining lines use a fresh
        // id X1, so that each one fails on one bad attribute only.
        assertEquals("WMS00044", error("createLocation", "<Location Node='EJ1' LocationId='A1' ZoneId='BULK' LocationSizeCode='SMALL'/>"));
        // Each of these creates keeps the other attributes valid and changes one: zone NONE here,
        // then size code NONE, type ROOF and velocity Z, each with its own code.
        assertEquals("WMS00035", error("createLocation", "<Location Node='EJ1' LocationId='X1' ZoneId='NONE' LocationSizeCode='SMALL'/>"));
        assertEquals("WMS00066", error("createLocation", "<Location Node='EJ1' LocationId='X1' ZoneId='BULK' LocationSizeCode='NONE'/>"));
        assertEquals("WMS00067", error("createLocation", "<Location Node='EJ1' LocationId='X1' ZoneId='BULK' LocationSizeCode='SMALL' LocationType='ROOF'/>"));
        assertEquals("WMS00065", error("createLocation", "<Location Node='EJ1' LocationId='X1' ZoneId='BULK' LocationSizeCode='SMALL' VelocityCode='Z'/>"));
        // The modify names a StorageCode that was never created, and the check is also made on
        // modify, not only on create.
        assertEquals("WMS00100", error("modifyLocation", "<Location Node='EJ1' LocationId='A1' StorageCode='NONE'/>"));
        // SMALL is the size the base data and these tests create locations with, and its delete is
        // refused with WMS00116.
        assertEquals("WMS00116", error("deleteLocationSize", "<LocationSize Node='EJ1' LocationSizeCode='SMALL'/>"));
        // Width is 0 while the other dimensions are positive, and the create is refused with
        // WMS00270.
        assertEquals("WMS00270", error("createLocationSize", "<LocationSize Node='EJ1' LocationSizeCode='FLAT' Length='10' Width='0' Height='1' MaxWeight='5'/>"));
    }

    @Test
    void enterpriseChecks() throws Exception {
        assertEquals("YFS10395", error("createZoneEnterprise", "<ZoneEnterprise ZoneKey='EJ-ZB' Node='EJ1' EnterpriseCode='NOBODY'/>"));
        // With no EnterpriseCode at all, createZoneEnterprise fails with WMS00030, while
        // createSKUDedication on the next line fails with WMS00063.
        assertEquals("WMS00030", error("createZoneEnterprise", "<ZoneEnterprise ZoneKey='EJ-ZB' Node='EJ1'/>"));
        // The SKU dedication leaves out EnterpriseCode, UnitOfMeasure and ProductClass, and only
        // WMS00063 is reported.
        assertEquals("WMS00063", error("createSKUDedication", "<SKUDedication Node='EJ1' LocationId='A1' ItemID='W1'/>"));
        assertEquals("YFS10395", error("createSKUDedication", "<SKUDedication Node='EJ1' LocationId='A1' EnterpriseCode='NOBODY' ItemID='W1'"
            + " UnitOfMeasure='EACH' ProductClass='GOOD'/>"));
    }

    @Test
    void countChecks() throws Exception {
        // A count request with no Node gets WMS00054, not the WMS00063 that createZone gives for
        // the same omission, so each API has its own code for a missing node.
        assertEquals("WMS00054", error("createCountRequest", "<CountRequest RequestType='ADHOC'/>"));
        // The unknown node is reported even though RequestType is absent too.
        assertEquals("WMS00042", error("createCountRequest", "<CountRequest Node='NOWHERE'/>"));
        // RequestType NONE is refused, while ADHOC was accepted in countRequest.
        assertEquals("WMS00226", error("createCountRequest", "<CountRequest Node='EJ1' RequestType='NONE'/>"));
        // LocationId NONE is not a location of EJ1 and gets WMS00005.
        assertEquals("WMS00005", error("createCountRequest", "<CountRequest Node='EJ1' LocationId='NONE'/>"));
        // A count program given only EnterpriseCode is refused with WMS00249.
        assertEquals("WMS00249", error("manageCountProgram", "<CountProgram EnterpriseCode='EJENT'/>"));
        // A summary request with no TaskId gets WMS00117.
        assertEquals("WMS00117", error("getCountRecordSummary", "<Count/>"));
        // An unknown CountResultKey gets WMS00002, the same code as the unknown task type and the
        // unknown move request key.
        assertEquals("WMS00002", error("getCountResultDetails", "<CountResult CountResultKey='NONE'/>"));
    }

    @Test
    void apiInputChecks() throws Exception {
        // The input root is Pallet instead of LPN, and the API refuses it with WMS00024 before
        // reading any attributes.
        assertEquals("WMS00024", error("getLPNList", "<Pallet/>"));
        // NOBODY has no inventory organization to swap in, and the list fails with WMS00002.
        assertEquals("WMS00002", error("getLPNList", "<LPN EnterpriseCode='NOBODY'/>"));
        // getWaveAuditList refuses a Wave root with WMS00029, since its input element is
        // WaveAudit.
        assertEquals("WMS00029", error("getWaveAuditList", "<Wave/>"));
        // A move request list with no Node is refused with WMS00054, the same code as
        // createCountRequest without a node.
        assertEquals("WMS00054", error("getMoveRequestList", "<MoveRequest/>"));
        assertEquals("WMS00002", error("getMoveRequestDetails", "<MoveRequest MoveRequestKey='NONE'/>"));
    }

    // ------------------------------------------------------------------ helpers

    /** The error code the API fails with. */
    private String error(String name, String input) {
        // assertThrows accepts any Exception subclass, so the failure can come back wrapped or
        // unwrapped.
        Exception e = assertThrows(Exception.class, () -> api(name, input));
        // If api wraps the failure in an InvocationTargetException, one level is peeled off and
        // its cause is checked. Any other exception is checked as thrown.
        Throwable c = e instanceof InvocationTargetException ? e.getCause() : e;
        // The message is the throwable's string form, so a failure of this assert shows what was
        // thrown instead of a YFCException.
        assertTrue(c instanceof YFCException, String.valueOf(c));
        // Only the error code is returned, so the tests compare codes and never messages.
        return ((YFCException) c).getErrorCode();
    }

    /**
     * Runs the query on the connection of ctx and returns the first column of the first row as a
     * string, or null when the query returns no rows. Further rows and columns are ignored.
     */
    private String value(String query) throws Exception {
        // try-with-resources closes the result set first and then the statement, including when
        // the assertion that follows fails.
        try (Statement s = ctx.getConnection().createStatement(); ResultSet rs = s.executeQuery(query)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /**
     * Returns the root element of an API result. A null Document, as deleteCountRecordsForTask
     * returns, would throw here, which is why that result is checked with assertNull instead.
     */
    private static Element root(Document d) {
        return d.getDocumentElement();
    }

    /**
     * Returns the first element with the tag anywhere in the document, or null when there is none,
     * because item(0) of an empty list is null.
     */
    private static Element first(Document d, String tag) {
        return (Element) d.getElementsByTagName(tag).item(0);
    }

    /**
     * Counts elements with the tag at any depth. A null result counts as zero, so a call that
     * returns no document reads the same as an empty list.
     */
    private static int count(Document d, String tag) {
        return d == null ? 0 : d.getElementsByTagName(tag).getLength();
    }
}
