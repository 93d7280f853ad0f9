/*
 * Runs warehouse extension points against test data and checks what they return or change in the
 * database. Before each test, data() calls load with "ydm". Each test builds an XML Context,
 * usually through ctx as a struct class name plus Set elements, and passes it with a point name
 * under prefix P to ep. It then reads the returned Document with value or xpath, or reads tables
 * with query. Refusal tests pass the same kind of input to refused and compare what it gives back
 * with an error code. Some tests first change a row with sql, so that a second call with the same
 * input takes another branch.
 */
package com.pelmevel.wms.business.extensions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * Extension points of business/extensions/impl/ydm (and the built copies in 003/007): shipments,
 * containers, loads and manifests of the warehouse.
 */
class ExtensionPointYdmJobsTest extends ExtensionPointTestSupport {
    /**
     * Prefix put before every point name given to ep and refused in this class, so a test writes
     * only the point's own name, for example P + "shipmentMonitor".
     */
    private static final String P = "com.pelmevel.ydm.ep.";
    /**
     * Package prefix for the Class attribute that ctx writes. Tests that need an Entity-style
     * context or another class, such as YFCEPReadXMLContent, write the Context element by hand and
     * do not use it.
     */
    private static final String S = "com.pelmevel.shared.ydm.struct.";

    /**
     * Runs before every test, so each one starts with the "ydm" data loaded; the EPD_ keys below
     * name rows that the tests expect it to hold.
     */
    @BeforeEach
    void data() throws Exception {
        load("ydm");
    }

    /**
     * Wraps the Set elements in a Context whose Class is S plus struct. For example,
     * ctx("YDMLoadStruct", "<Set Name='Load' Key='EPD_LO1'/>") gives a Context with Class
     * com.pelmevel.shared.ydm.struct.YDMLoadStruct around that one Set. sets is pasted in as it
     * is, so it must already be well-formed XML with single-quoted attributes.
     */
    private String ctx(String struct, String sets) {
        return "<Context Class='" + S + struct + "'>" + sets + "</Context>";
    }

    /**
     * Builds the most common input: the given struct holding one Set named Shipment with key
     * EPD_SH1.
     */
    private String shipment(String struct) {
        return ctx(struct, "<Set Name='Shipment' Key='EPD_SH1'/>");
    }

    /**
     * Returns LOCATION_ID of the YFS_LPN_LOCATION row whose outermost LPN is lpn; the container
     * tests use it to see where a point moved an LPN. The value is joined into the SQL text, and
     * only literal keys such as EPD_C1 are passed.
     */
    private String lpnLocation(String lpn) throws Exception {
        return query("select LOCATION_ID from YFS_LPN_LOCATION where OUTER_MOST_LPN_NO = '" + lpn + "'");
    }

    // ---------------------------------------------------------------- shipments

    @Test
    void afterChangeShipmentDeletesTheOpenContainersOfTheShipment() throws Exception {
        // The point's effect is checked only through the table afterwards: listagg joins every
        // open container key still at node EPD_N1 with commas. Expecting exactly "EPD_OC2" means
        // every other open container row of that node was removed.
        ep(P + "afterChangeShipment", shipment("YDMShipmentStruct"));
        assertEquals("EPD_OC2", query("select listagg(OPEN_CONTAINER_KEY, ',') from YFS_OPEN_CONTAINER where NODE_KEY = 'EPD_N1'"));
    }

    @Test
    void afterGetXmlShipmentTellsAShipmentOfAReleasedWave() throws Exception {
        // value reads a named value from the returned context, so a boolean result is compared as
        // the text "true".
        assertEquals("true", value(ep(P + "afterGetXmlShipment", shipment("YDMShipmentWaveStruct")), "WaveRelease"));
    }

    @Test
    void afterGetXmlShipmentLineAddsItsWave() throws Exception {
        // ShipmentLineElement starts as an empty ShipmentLine, and TemplateElement asks for a Wave
        // child with WaveNo and WaveStatus. The point must fill the element following that
        // template.
        Document d = ep(P + "afterGetXmlShipmentLine", ctx("YDMShipmentLineElementStruct", "<Set Name='ShipmentLine' Key='EPD_SL2'/>"
            + "<Set Name='ShipmentLineElement'><ShipmentLine/></Set><Set Name='TemplateElement'><ShipmentLine><Wave WaveNo='' WaveStatus=''/></ShipmentLine></Set>"));
        // concat joins the two attributes with a space, so a single assertion checks both WaveNo
        // EPD-W1 and WaveStatus 1300 inside the returned ShipmentLineElement.
        assertEquals("EPD-W1 1300", xpath(d, "concat(//Value[@Name='ShipmentLineElement']//Wave/@WaveNo, ' ', //Value[@Name='ShipmentLineElement']//Wave/@WaveStatus)"));
    }

    @Test
    void afterShipmentPickTakesTheEndOfTheWavesSummaryTask() throws Exception {
        // The first call reads the pick date with wave EPD_W1 in its loaded status.
        assertEquals("2500-01-01T00:00:00", value(ep(P + "afterShipmentPick", shipment("YDMShipmentPickDateStruct")), "ShipmentPickDate"));
        // Setting EPD_W1 to status 1400 makes the same input give a different ShipmentPickDate.
        // This shows the result depends on the wave status and not only on the shipment.
        sql("update YFS_WAVE set WAVE_STATUS = '1400' where WAVE_KEY = 'EPD_W1'");
        assertEquals("2026-03-04T05:06:07", value(ep(P + "afterShipmentPick", shipment("YDMShipmentPickDateStruct")), "ShipmentPickDate"));
    }

    @Test
    void assignShipmentGroupBeforeUpdateShipmentRunsTheShipmentGroupLookUp() throws Exception {
        // No assertion: the test passes as long as the point runs on EPD_SH1 without throwing.
        ep(P + "assignShipmentGroupBeforeUpdateShipment", shipment("YDMShipmentStruct"));
    }

    @Test
    void beforeConfirmShipmentChecksThePhysicalCountForShipping() throws Exception {
        Document d = ep(P + "beforeConfirmShipment", shipment("YDMDocumentStruct"));
        // Three returned values are joined with spaces, so one assertion checks CanProceed,
        // ActivityGroupId SHIP and EnterpriseCode EPD_ORG together.
        assertEquals("true SHIP EPD_ORG", value(d, "CanProceed") + " " + value(d, "ActivityGroupId") + " " + value(d, "EnterpriseCode"));
    }

    @Test
    void beforeConsolidateToShipmentRefusesLinesOfAReleasedWave() throws Exception {
        // With the loaded wave status, the consolidator answers CanAddline false for EPD_SH1.
        assertEquals("false", value(ep(P + "beforeConsolidateToShipment", shipment("YDMShipmentConsolidatorStruct")), "CanAddline"));
    }

    @Test
    void beforeConsolidateToShipmentPutsTheWavelessLinesOnAWaveStillTakingLines() throws Exception {
        // Putting EPD_W1 in status 1100 before the same call turns the answer into true, and the
        // point also writes the wave number onto the line.
        sql("update YFS_WAVE set WAVE_STATUS = '1100' where WAVE_KEY = 'EPD_W1'");
        assertEquals("true", value(ep(P + "beforeConsolidateToShipment", shipment("YDMShipmentConsolidatorStruct")), "CanAddline"));
        // QUANTITY is cast to int so the joined text reads "EPD-W1 4" instead of a decimal form;
        // both wave number and quantity of EPD_SL1 are checked in one string.
        assertEquals("EPD-W1 4", query("select WAVE_NO || ' ' || cast(QUANTITY as int) from YFS_SHIPMENT_LINE where SHIPMENT_LINE_KEY = 'EPD_SL1'"));
    }

    @Test
    void beforeCreateShipmentRefusesANodeWithoutReceivingPreference() {
        // This test declares no checked exception because only refused is called. The expected
        // code WMS00002 comes from a ShipmentElement whose receiving node is EPD_N1, with
        // enterprise EPD_ORG and document type 0005.
        assertEquals("WMS00002", refused(P + "beforeCreateShipment", ctx("YDMShipmentElementStruct",
            "<Set Name='ShipmentElement'><Shipment ReceivingNode='EPD_N1' EnterpriseCode='EPD_ORG' DocumentType='0005'/></Set>")));
    }

    @Test
    void beforeDeleteShipmentDeletesItsActivityDemands() throws Exception {
        ep(P + "beforeDeleteShipment", shipment("YDMShipmentStruct"));
        // A count of 0 for EPD_AD1 shows the demand row was deleted, not just changed.
        assertEquals("0", query("select count(*) from YFS_ACTIVITY_DEMAND where ACTIVITY_DEMAND_KEY = 'EPD_AD1'"));
    }

    @Test
    void beforeFindShipmentToConsolidateLocksTheRelease() throws Exception {
        // The release EPD_OR1 is given as the only input. The lock row is then found by node
        // EPD_N1, which the test expects to come from that release.
        ep(P + "beforeFindShipmentToConsolidate", ctx("YDMOrderReleaseStruct", "<Set Name='OrderRelease' Key='EPD_OR1'/>"));
        // PURPOSE and SCAC are joined so one string checks both the lock's purpose and its carrier
        // EPD_UPS.
        assertEquals("CONSOLIDATE_TO_SHIPMENT EPD_UPS", query("select PURPOSE || ' ' || SCAC from YFS_TRANSACTION_LOCK where NODE_KEY = 'EPD_N1'"));
    }

    @Test
    void beforeRaiseHoldTypeEventsTellsADockAppointment() throws Exception {
        // The flag is compared as "Y", not "true", because this point returns it as a Y/N text.
        assertEquals("Y", value(ep(P + "beforeRaiseHoldTypeEventsShipment", shipment("YDMShipmentDockAppointmentStruct")), "DockAppointment"));
    }

    @Test
    void beforeShipmentPurgeListsTheShipmentsDemands() throws Exception {
        // ColumnName and MasterKey are passed as plain values, not as entity keys, so the point
        // matches demands whose SHIPMENT_KEY column equals EPD_SH1.
        Document d = ep(P + "beforeShipmentPurge", ctx("YDMShipmentActivityDemandStruct", "<Set Name='ColumnName' Value='SHIPMENT_KEY'/><Set Name='MasterKey' Value='EPD_SH1'/>"));
        // An Item's Values attribute is text of column=value pairs. contains checks only that
        // ACTIVITY_DEMAND_KEY=EPD_AD1 appears and leaves the other pairs unchecked.
        assertTrue(xpath(d, "//Value[@Name='ActivityDemandList']/Item/@Values").contains("ACTIVITY_DEMAND_KEY=EPD_AD1"));
    }

    @Test
    void changeShipmentPointsTellWhetherPackingIsRequired() throws Exception {
        // Three points answer the same packing question. The first two read SCMReqd from the same
        // shipment struct; the third gets EPD_SH1 through an Entity set and answers in
        // ContainerContentsRequired. All three must say false.
        assertEquals("false", value(ep(P + "beforeChangeShipmentValidateLines", shipment("YDMShipmentIsSCMReqdStruct")), "SCMReqd"));
        assertEquals("false", value(ep(P + "beforeChangeShipmentConfirmContainer", shipment("YDMShipmentIsSCMReqdStruct")), "SCMReqd"));
        assertEquals("false", value(ep(P + "beforeChangeShipmentIsContainerContentReqd", ctx("YDMIsContainerContentRequiredStruct",
            "<Set Name='Entity' Entity='YFS_Shipment' Key='EPD_SH1'/>")), "ContainerContentsRequired"));
    }

    @Test
    void checkShipmentWavingBeforeUpdateShipmentAllowsAShipmentNotSentToTheNode() throws Exception {
        // No assertion: passing means the point accepts EPD_SH1 without raising an error.
        ep(P + "checkShipmentWavingBeforeUpdateShipment", shipment("YDMShipmentStruct"));
    }

    @Test
    void doTaskUpdatesCancelsTheDemandOfADeletedLine() throws Exception {
        // Shipment EPD_SH3 has EPD_SL4 in the deleted-line list, while ModifiedShipmentLineMap is
        // given empty, so only the deleted line is to be handled.
        ep(P + "doTaskUpdatesBeforeConfirmOrDeleteShipment", ctx("YDMShipmentTaskUpdateStruct", "<Set Name='Shipment' Key='EPD_SH3'/>"
            + "<Set Name='DeletedShipmentLineList'><L Entity='YFS_Shipment_Line' Key='EPD_SL4'/></Set><Set Name='ModifiedShipmentLineMap'/>"));
        // The cast to double makes a zero quantity read "0.0". The demand EPD_AD2 keeps its row,
        // but its DEMAND_QTY is set to zero.
        assertEquals("0.0", query("select cast(DEMAND_QTY as double) from YFS_ACTIVITY_DEMAND where ACTIVITY_DEMAND_KEY = 'EPD_AD2'"));
    }

    @Test
    void massageBeforeGetShipmentXmlAddsThePackingFlags() throws Exception {
        // Root starts as a bare Shipment, and Template asks for both flags and one
        // DoNotMixAttributesForCase under DoNotMixAttributes. The point must copy them into Root
        // following the template.
        Document d = ep(P + "massageBeforeGetShipmentXml", ctx("YDMShipmentDontMixAttributesStruct", "<Set Name='Shipment' Key='EPD_SH1'/><Set Name='Root'><Shipment/></Set>"
            + "<Set Name='Template'><Shipment IsContainerContentsRequired='' IsPackingRequired=''><DoNotMixAttributes><DoNotMixAttributesForCase/></DoNotMixAttributes></Shipment></Set>"));
        // One concat checks both flags as N and counts the DoNotMixAttributesForCase children,
        // which must be exactly 1, so a duplicated child would fail.
        assertEquals("N N 1", xpath(d, "concat(//Value[@Name='Root']/Shipment/@IsContainerContentsRequired, ' ', //Value[@Name='Root']/Shipment/@IsPackingRequired, ' ', "
            + "count(//Value[@Name='Root']/Shipment/DoNotMixAttributes/DoNotMixAttributesForCase))"));
    }

    @Test
    void onModifyShipmentListXmlAsksForWavedLines() throws Exception {
        // The input Shipment has only IsIncludedInWave='Y'.
        Document d = ep(P + "onModifyShipmentListXML", ctx("YDMOnModifyShipmentListXMLStruct", "<Set Name='InpDocElem'><Shipment IsIncludedInWave='Y'/></Set>"));
        // The path starts with //, so the ShipmentLine with WaveNoQryType NOTVOID may sit anywhere
        // in the returned document.
        assertEquals("NOTVOID", xpath(d, "//ShipmentLineList/ShipmentLine/@WaveNoQryType"));
    }

    @Test
    void shipmentMonitorMonitorsAShipmentWhoseWavesExist() throws Exception {
        // BShipBeMonitored must come back true for EPD_SH1 in the wave struct.
        assertEquals("true", value(ep(P + "shipmentMonitor", shipment("YDMShipmentWaveStruct")), "BShipBeMonitored"));
    }

    @Test
    void sortShipmentLineForCancelPutsWavedLinesLast() throws Exception {
        // The lines are given as EPD_SL2 first, then EPD_SL1.
        Document d = ep(P + "sortShipmentLineForCancelOrUnScheduleOrder", ctx("YDMSortShipmentLineForCancelOrUnScheduleOrderStruct",
            "<Set Name='ShipmentLineList'><L Entity='YFS_Shipment_Line' Key='EPD_SL2'/><L Entity='YFS_Shipment_Line' Key='EPD_SL1'/></Set>"));
        // After the call, the first Item holds EPD_SL1, so the point reordered the list and put
        // EPD_SL2 behind it.
        assertTrue(xpath(d, "//Value[@Name='ShipmentLineList']/Item[1]/@Values").contains("SHIPMENT_LINE_KEY=EPD_SL1"));
    }

    @Test
    void updateShipmentLinesAfterChangeShipmentRaisesTheKitComponents() throws Exception {
        // KitMap holds one entry keyed by shipment line EPD_SL1 with the Double value 2;
        // ModifiedShipmentLineMap is given empty.
        ep(P + "updateShipmentLinesAfterChangeShipment", ctx("YDMModifiedKitParentMapStruct",
            "<Set Name='KitMap'><Entry KeyEntity='YFS_Shipment_Line' Key='EPD_SL1'><D Class='java.lang.Double' Value='2'/></Entry></Set><Set Name='ModifiedShipmentLineMap'/>"));
        // The effect is checked on EPD_SL3, not on the key in the map: its QUANTITY must read 12.0
        // after the call.
        assertEquals("12.0", query("select cast(QUANTITY as double) from YFS_SHIPMENT_LINE where SHIPMENT_LINE_KEY = 'EPD_SL3'"));
    }

    @Test
    void validateShipmentUpdatesRefusesAnUnknownSortLocation() {
        // The Shipment set carries a ShipmentSortLocationId, EPD_NOWHERE, that the data does not
        // hold, and the point must refuse it with WMS00005.
        assertEquals("WMS00005", refused(P + "validateShipmentUpdatesBeforeUpdateShipment", ctx("YDMShipmenValidateLocationStruct",
            "<Set Name='Shipment' Key='EPD_SH1'><S ShipmentSortLocationId='EPD_NOWHERE'/></Set>")));
    }

    @Test
    void validateShipmentLineUpdatesRefusesMoreOnALineOfAReleasedWave() {
        // Changing EPD_SL2 to Quantity 5 must be refused with WMS00201.
        assertEquals("WMS00201", refused(P + "validateShipmentLineUpdatesBeforeUpdateShipment", ctx("YDMShipmentLineStruct",
            "<Set Name='ShipmentLine' Key='EPD_SL2'><L Quantity='5'/></Set>")));
    }

    @Test
    void validateWaveBeforeGetShipmentLocksTheLinesWave() throws Exception {
        // WithLock='Y' asks the point to lock the wave of EPD_SL2. The check reads the returned
        // Node, which must be EPD_N1.
        assertEquals("EPD_N1", value(ep(P + "validateWaveBeforeGetShipment", ctx("YDMWaveValidationStruct",
            "<Set Name='ShipmentLine' Key='EPD_SL2'/><Set Name='WithLock' Value='Y'/>")), "Node"));
    }

    @Test
    void validateShipmentSortingMarksASortedShipmentAndFreesItsSortLocation() throws Exception {
        // SortedQuantity equals TotalQuantity (6 and 6) with Action Modify, and the sort location
        // comes from PickSortLocation EPD_STAGE1.
        ep(P + "validateShipmentSorting", ctx("YDMShipmentStruct", "<Set Name='Shipment' Key='EPD_SH1'>"
            + "<S Action='Modify' SortedQuantity='6' TotalQuantity='6' PickSortLocation='EPD_STAGE1'/></Set>"));
        // Two scalar subqueries are joined into one row, so one string checks the shipment's
        // sorted flag and the location attribute EPD_LST together; both must be Y.
        assertEquals("Y Y", query("select (select SHIPMENT_SORTED_FLAG from YFS_SHIPMENT where SHIPMENT_KEY = 'EPD_SH1') || ' ' || "
            + "(select IS_AVAILABLE_FOR_SORTING from YFS_TRAN_LOCN_ATTRS where TRAN_LOCN_ATTRS_KEY = 'EPD_LST')"));
    }

    @Test
    void validateShipmentSortingFreesASortLocationNoOtherShipmentUses() throws Exception {
        // Setting EPD_LST to 'S' first means the test sees a real change: after the same call it
        // must be back to Y.
        sql("update YFS_TRAN_LOCN_ATTRS set IS_AVAILABLE_FOR_SORTING = 'S' where TRAN_LOCN_ATTRS_KEY = 'EPD_LST'");
        ep(P + "validateShipmentSorting", ctx("YDMShipmentStruct", "<Set Name='Shipment' Key='EPD_SH1'>"
            + "<S Action='Modify' SortedQuantity='6' TotalQuantity='6' PickSortLocation='EPD_STAGE1'/></Set>"));
        assertEquals("Y", query("select IS_AVAILABLE_FOR_SORTING from YFS_TRAN_LOCN_ATTRS where TRAN_LOCN_ATTRS_KEY = 'EPD_LST'"));
    }

    @Test
    void validateCaptureItnFindsThePreferenceOfTheCountries() throws Exception {
        // One context serves both calls, so only the database change between them can change the
        // answer.
        String s = ctx("YDMShipmentITNStruct", "<Set Name='ShipFromCountry' Value='US'/><Set Name='ShipToCountry' Value='CA'/><Set Name='EnterpriseCode' Value='EPD_ORG'/>");
        // With the loaded preference row, no preference matches US to CA for EPD_ORG, and
        // ITNCaptured is false.
        assertEquals("false", value(ep(P + "validateCaptureITN", s), "ITNCaptured"));
        // Giving EPD_ITN1 enterprise EPD_ORG and ship-from US makes it match the input, so the
        // same call must now find it.
        sql("update YFS_ITN_PREFERENCE set ENTERPRISE_CODE = 'EPD_ORG', SHIP_FROM_COUNTRY = 'US' where ITN_PREFERENCE_KEY = 'EPD_ITN1'");
        assertEquals("true", value(ep(P + "validateCaptureITN", s), "ITNCaptured"));
    }

    // ---------------------------------------------------------------- containers

    @Test
    void afterAddContainerToTrailerMovesTheLpnToTheStopsDock() throws Exception {
        // The input gives the container EPD_SC1 on load EPD_LO1 and stop EPD_LS1; only the node is
        // set on the container element.
        Document d = ep(P + "afterAddContainerToTrailer", ctx("YDMShipmentContainerLoadStopStruct", "<Set Name='ShipmentContainer' Key='EPD_SC1'/>"
            + "<Set Name='ShipmentContainerElement'><Container Node='EPD_N1'/></Set><Set Name='Load' Key='EPD_LO1'/><Set Name='LoadStop' Key='EPD_LS1'/>"));
        // The point returns the dock of the stop in Location.
        assertEquals("EPD_DOCK1", value(d, "Location"));
        // The LPN EPD_C1 of that container must also now sit at the same dock.
        assertEquals("EPD_DOCK1", lpnLocation("EPD_C1"));
    }

    @Test
    void afterRemoveContainerFromTrailerMovesTheLpnToTheGivenDock() throws Exception {
        // Here the target dock is given directly as LocationId on the container element, not taken
        // from a stop.
        ep(P + "afterRemoveContainerFromTrailer", ctx("YDMShipmentContainerElementStruct", "<Set Name='ShipmentContainer' Key='EPD_SC1'/>"
            + "<Set Name='ShipmentContainerElement'><Container Node='EPD_N1' LocationId='EPD_DOCK1'/></Set>"));
        assertEquals("EPD_DOCK1", lpnLocation("EPD_C1"));
    }

    @Test
    void afterAddToContainerRefusesToDissolveAFullLpnWithoutReason() {
        // LPN and IsParentLPN are passed as TxnObject entries rather than Set entries; IsParentLPN
        // carries a java.lang.Boolean. Moving EPD_C1 from EPD_SC1 into EPD_SC2 with no reason must
        // be refused with WMS00063.
        assertEquals("WMS00063", refused(P + "afterAddToContainer", ctx("YDMAfterAddToContainerStruct",
            "<TxnObject Name='LPN' Value='EPD_C1'/><TxnObject Name='IsParentLPN' Class='java.lang.Boolean' Value='false'/>"
            + "<Set Name='SourceContainer' Key='EPD_SC1'/><Set Name='TargetContainer' Key='EPD_SC2'/><Set Name='Node' Value='EPD_N1'/>"
            + "<Set Name='ContainerElement'><Container EnterpriseCode='EPD_ORG'><Source CaseId='EPD_C1'/></Container></Set><Set Name='Shipment' Key='EPD_SH1'/>")));
    }

    @Test
    void afterChangeShipmentContainerStatusAuditsTheStartOfPackingOfAWave() throws Exception {
        // An Entity-style context: the container EPD_SC4 is the context itself, and the C child
        // gives its new Status 1150.
        ep(P + "afterChangeShipmentContainerStatus", "<Context Entity='YFS_Shipment_Container' Key='EPD_SC4'><C Status='1150'/></Context>");
        // The effect shows as a YFS_WAVE_AUDIT row for wave EPD_W1 with MODIFICATION_TYPE "Pack
        // Process Started".
        assertEquals("Pack Process Started", query("select MODIFICATION_TYPE from YFS_WAVE_AUDIT where WAVE_KEY = 'EPD_W1'"));
    }

    @Test
    void afterReadXmlShipmentContainerRefusesAnotherTypeThanTheLpns() {
        // Uses the YFCEPReadXMLContent class with Entity, OldEntity and Element sets. The Entity's
        // ContainerType Pallet must be refused with WMS00162.
        assertEquals("WMS00162", refused(P + "afterReadXmlShipmentContainer", "<Context Class='com.pelmevel.yfc.dblayer.YFCEPReadXMLContent'>"
            + "<Set Name='Entity' Entity='YFS_Shipment_Container' Key='EPD_SC1'><C ContainerType='Pallet'/></Set>"
            + "<Set Name='OldEntity' Entity='YFS_Shipment_Container' Key='EPD_SC1'/>"
            + "<Set Name='Element'><Container><PackLocation LocationId='EPD_PACK1' StationId='EPD_STN1'/></Container></Set></Context>"));
    }

    @Test
    void beforeUpdateShipmentContainerRefusesAnotherTypeThanTheLpns() {
        // The same refusal code as the read-XML point, reached through an Entity-style context
        // that sets ContainerType Pallet on EPD_SC1.
        assertEquals("WMS00162", refused(P + "beforeUpdateShipmentContainer", "<Context Entity='YFS_Shipment_Container' Key='EPD_SC1'><C ContainerType='Pallet'/></Context>"));
    }

    @Test
    void beforeAddContainerValidateCoexistenceRefusesAContainerOfAnotherShipment() throws Exception {
        // CanCoExist goes in as Y and must come back false, so the point overwrites the given
        // value. The child carries a shipment key, EPD_SH9, other than the parent EPD_SC2's.
        assertEquals("false", value(ep(P + "beforeAddContainerValidateCoexistence", ctx("YDMAddContainerValidationStruct",
            "<Set Name='ChildContainer' Entity='YFS_Shipment_Container'><C ContainerScm='EPD_C7' ShipmentKey='EPD_SH9'/></Set>"
            + "<Set Name='ParentContainer' Key='EPD_SC2'/><Set Name='CanCoExist' Value='Y'/>")), "CanCoExist"));
    }

    @Test
    void beforeAddContainersGetDontMixAttributesAsksThePackStrategy() throws Exception {
        // No assertion: passing only requires the pack strategy lookup for EPD_SC1 to run without
        // error.
        ep(P + "beforeAddContainersGetDontMixAttributes", ctx("YDMContainerDoNotMixAttributesStruct", "<Set Name='Container' Key='EPD_SC1'/>"));
    }

    @Test
    void beforeAddToContainerChecksThePhysicalCountForPacking() throws Exception {
        // The container element names shipment EPD_SH1, pack location EPD_PACK1 at node EPD_N1,
        // and source case EPD_C1.
        Document d = ep(P + "beforeAddToContainer", ctx("YDMBeforeAddToContainerStruct", "<Set Name='ContainerElement'><Container ShipmentKey='EPD_SH1'>"
            + "<PackLocation Node='EPD_N1' LocationId='EPD_PACK1'/><Source CaseId='EPD_C1'/></Container></Set><Set Name='Shipment' Key='EPD_SH1'/><Set Name='TargetContainer' Key='EPD_SC2'/>"));
        // CanProceed and ActivityGroupId are joined, so one assertion checks a true answer for the
        // PACK activity group.
        assertEquals("true PACK", value(d, "CanProceed") + " " + value(d, "ActivityGroupId"));
    }

    @Test
    void beforeChangeShipmentContainerRecordsATaskAtTheLpnsLocation() throws Exception {
        // No assertion: EPD_SC1 is both the outermost and the changed container, under transaction
        // PACK, and the point only has to run without error.
        ep(P + "beforeChangeShipmentContainer", ctx("YDMShipmentContainerStruct", "<Set Name='OutermostContainer' Key='EPD_SC1'/>"
            + "<Set Name='ShipmentContainer' Key='EPD_SC1'/><Set Name='TransactionId' Value='PACK'/>"));
    }

    @Test
    void beforeDeleteShipmentContainerBuildsTheRemoveInput() throws Exception {
        // The element passed in has only LocationId and ReasonCode.
        Document d = ep(P + "beforeDeleteShipmentContainer", ctx("YDMShipmentContainerElementStruct", "<Set Name='ShipmentContainer' Key='EPD_SC1'/>"
            + "<Set Name='ShipmentContainerElement'><Container LocationId='EPD_PACK1' ReasonCode='DAMAGE'/></Set>"));
        // The point must add PalletId EPD_P1, a Source CaseId EPD_C1 and a PackLocation. The last
        // two paths start with //Container, so they match anywhere in the document.
        assertEquals("EPD_P1 EPD_C1 EPD_PACK1", xpath(d, "concat(//Value[@Name='ShipmentContainerElement']/Container/@PalletId, ' ', "
            + "//Container/Source/@CaseId, ' ', //Container/PackLocation/@LocationId)"));
    }

    @Test
    void beforeGetXmlBeforeCreateAndCompleteTaskAddsTheBatchLocation() throws Exception {
        // Retval starts as an empty Container, and the template asks for a ContainerReference with
        // CartLocationId.
        Document d = ep(P + "beforeGetXmlBeforeCreateAndCompleteTask", ctx("YDMShipmentContainerBatchLocationStruct", "<Set Name='Container' Key='EPD_SC1'/>"
            + "<Set Name='ContainerRefTemplate'><ContainerReference CartLocationId=''/></Set><Set Name='Retval'><Container/></Set>"));
        // Both BatchNo and CartLocationId of the ContainerReference are read from Retval and
        // joined with a space.
        assertEquals("EPD-B1 EPD_CART-01", xpath(d, "concat(//Value[@Name='Retval']//ContainerReference/@BatchNo, ' ', //Value[@Name='Retval']//ContainerReference/@CartLocationId)"));
    }

    @Test
    void beforeGetXmlSetAttributesTellsTheContainersLocation() throws Exception {
        // The template asks for ContainerLocation and ContainerEquipment, but only
        // ContainerLocation is checked, against EPD_PACK1.
        Document d = ep(P + "beforeGetXmlSetAttributes", ctx("YDMShipmentContainerSetAttrBeforeGetxmlStruct", "<Set Name='Container' Key='EPD_SC1'/>"
            + "<Set Name='Retval'><Container/></Set><Set Name='Template'><Container ContainerLocation='' ContainerEquipment=''/></Set>"));
        assertEquals("EPD_PACK1", xpath(d, "//Value[@Name='Retval']/Container/@ContainerLocation"));
    }

    @Test
    void beforeInsertParentContainerRefusesAnScmInUse() {
        // Inserting a container with SCM EPD_C1 must be refused with YDM00132, the same code the
        // validate SCM points below give for that SCM.
        assertEquals("YDM00132", refused(P + "beforeInsertParentContainer", ctx("YDMContainerNodeStruct",
            "<Set Name='Container' Entity='YFS_Shipment_Container'><C ContainerScm='EPD_C1' ContainerType='Case' ShipmentKey='EPD_SH1' ShipnodeKey='EPD_N1'/></Set><Set Name='Node' Value='EPD_N1'/>")));
    }

    @Test
    void beforeReadXmlContainerActivityRefusesAnUnknownActivityLocation() {
        // An ActivityLocationId the data does not hold, EPD_NOWHERE, must be refused with
        // YDM00294.
        assertEquals("YDM00294", refused(P + "beforeReadXmlContainerActivity", ctx("YDMContainerActivityElementStruct",
            "<Set Name='ContainerElement'><Container><ActivityLocation ActivityLocationId='EPD_NOWHERE' ActivityNodeKey='EPD_N1'/></Container></Set>")));
    }

    @Test
    void beforeReadXmlShipmentContainerNamesTheLpnAsContainer() throws Exception {
        // The element gives only CaseId.
        Document d = ep(P + "beforeReadXmlShipmentContainer", "<Context Class='com.pelmevel.yfc.dblayer.YFCEPReadXMLContent'><Set Name='Element'><Container CaseId='EPD_C5'/></Set></Context>");
        // The point must copy CaseId into ContainerScm and set ContainerType to Case.
        assertEquals("EPD_C5 Case", xpath(d, "concat(//Container/@ContainerScm, ' ', //Container/@ContainerType)"));
    }

    @Test
    void beforeRemoveFromContainerFindsTheLocationAndChecksThePhysicalCount() throws Exception {
        // The pack location and node are given, and the point must find the location and run the
        // physical-count check.
        Document d = ep(P + "beforeRemoveFromContainer", ctx("YDMContainerLocationStruct", "<Set Name='ContainerElement'><Container ShipmentKey='EPD_SH1'>"
            + "<PackLocation Node='EPD_N1' LocationId='EPD_PACK1'/></Container></Set><Set Name='Node' Value='EPD_N1'/>"));
        // Three returned values are joined so one assertion checks the count answer, the location
        // and the enterprise.
        assertEquals("true EPD_PACK1 EPD_ORG", value(d, "CanProceed") + " " + value(d, "LocationId") + " " + value(d, "EnterpriseCode"));
    }

    @Test
    void beforeShipmentPackProcessCompleteRefusesAnUnknownStation() {
        // A StationId the data does not hold, EPD_STN9 at node EPD_N1, must be refused with
        // YCM0017.
        assertEquals("YCM0017", refused(P + "beforeShipmentPackProcessCompleteEvent", ctx("YDMBeforeShipmentPackProcessCompleteStruct",
            "<Set Name='ShipmentContainer' Key='EPD_SC1'/><Set Name='ContainerElem'><Container><PackLocation Node='EPD_N1' StationId='EPD_STN9'/></Container></Set>")));
    }

    @Test
    void checkInventoryUpdatesBeforeDeleteShipmentContainerListsTheDeletedContainers() throws Exception {
        // The shipment line map, component count map and deleted container list are all passed
        // empty; the point must fill the list.
        Document d = ep(P + "checkInventoryUpdatesBeforeDeleteShipmentContainer", ctx("YDMContainerStruct", "<Set Name='ShipmentContainer' Key='EPD_SC1'/>"
            + "<Set Name='ContainerElement'><Container/></Set><Set Name='ShipmentLineMap'/><Set Name='ComponentCountMap'/><Set Name='DeletedShipmentContainerList'/>"));
        // ValidateModification must be set to true by the point.
        assertEquals("true", value(d, "ValidateModification"));
        // contains checks only that EPD_SC1 appears among the column=value pairs of the listed
        // item.
        assertTrue(xpath(d, "//Value[@Name='DeletedShipmentContainerList']/Item/@Values").contains("SHIPMENT_CONTAINER_KEY=EPD_SC1"));
    }

    @Test
    void deleteContainerBeforeAddToContainerDeletesTheEmptyLpn() throws Exception {
        // EPD_SC2 at node EPD_N1 is given as the container; the check is on LPN EPD_P1.
        ep(P + "deleteContainerBeforeAddToContainer", ctx("YDMContainerNodeStruct", "<Set Name='Container' Key='EPD_SC2'/><Set Name='Node' Value='EPD_N1'/>"));
        // A count of 0 shows the LPN header row EPD_P1 was deleted.
        assertEquals("0", query("select count(*) from YFS_LPN_HDR where LPN_NO = 'EPD_P1'"));
    }

    @Test
    void deleteOpenContainerBeforeRemoveFromContainerDeletesTheLpn() throws Exception {
        // The same LPN EPD_P1 is reached here through the ParentContainer set instead of
        // Container.
        ep(P + "deleteOpenContainerBeforeRemoveFromContainer", ctx("YDMParentContainerNodeStruct", "<Set Name='ParentContainer' Key='EPD_SC2'/><Set Name='Node' Value='EPD_N1'/>"));
        assertEquals("0", query("select count(*) from YFS_LPN_HDR where LPN_NO = 'EPD_P1'"));
    }

    @Test
    void inventoryUpdatesAfterRemoveFromContainerCreatesTheLpnOfTheRemovedContainer() throws Exception {
        // EPD_SC3 is removed from EPD_SC2. The node, location EPD_PACK1, enterprise and shipment
        // are also given as plain values.
        ep(P + "inventoryUpdatesAfterRemoveFromContainer", ctx("YDMShipmentContainerInventoryUpdateStruct", "<Set Name='Container' Key='EPD_SC3'/>"
            + "<Set Name='ParentContainer' Key='EPD_SC2'/><Set Name='ContainerElement'><Container><PackLocation Node='EPD_N1' LocationId='EPD_PACK1'/></Container></Set>"
            + "<Set Name='Node' Value='EPD_N1'/><Set Name='Location' Value='EPD_PACK1'/><Set Name='EnterpriseCode' Value='EPD_ORG'/><Set Name='Shipment' Key='EPD_SH1'/>"));
        // The new LPN of the removed container, EPD_C3, must be located at the pack location
        // given.
        assertEquals("EPD_PACK1", lpnLocation("EPD_C3"));
    }

    @Test
    void massageSerialElementTakesTheContainersLpn() throws Exception {
        // The serial S1 is given with no LPN attributes; they must come from container EPD_SC1.
        Document d = ep(P + "massageSerialElement", ctx("YDMMassageSerialElementStruct", "<Set Name='Container' Key='EPD_SC1'/><Set Name='SerialElement'><Serial SerialNo='S1'/></Set>"));
        // The LPN number EPD_C1 and LPN type Case must both be set on the Serial.
        assertEquals("EPD_C1 Case", xpath(d, "concat(//Serial/@LPNNo, ' ', //Serial/@LPNType)"));
    }

    @Test
    void setLocationPointsTakeTheLocationOfTheLpns() throws Exception {
        // The first point gets an empty PackLocation and must fill it.
        Document d = ep(P + "setPackLocationBeforeRemoveFromContainer", ctx("YDMParentContainerLocationStruct", "<Set Name='Container' Key='EPD_SC1'/>"
            + "<Set Name='ParentContainer' Key='EPD_SC2'/><Set Name='ContainerElement'><Container><PackLocation/></Container></Set>"));
        // The returned Location and the filled PackLocation LocationId must both be EPD_PACK1.
        assertEquals("EPD_PACK1 EPD_PACK1", value(d, "Location") + " " + xpath(d, "//PackLocation/@LocationId"));
        // d is reused for the second point, which takes the same container pair plus the node.
        d = ep(P + "setLocationBeforeRemoveContainerFromParentContainer", ctx("YDMShipmentParentContainerLocationStruct",
            "<Set Name='Container' Key='EPD_SC1'/><Set Name='ParentContainer' Key='EPD_SC2'/><Set Name='Node' Value='EPD_N1'/>"));
        // The second point answers in LocationId and sets the PackLocation Node to EPD_N1.
        assertEquals("EPD_PACK1 EPD_N1", value(d, "LocationId") + " " + xpath(d, "//PackLocation/@Node"));
    }

    @Test
    void validateBeforeCreateShipmentContainerRunsTheContainerTypeLookUp() throws Exception {
        // No assertion: the container type lookup must run for EPD_C1 at EPD_N1 without error.
        ep(P + "validateBeforeCreateShipmentContainer", ctx("YDMContainerTypeStruct", "<Set Name='ShipmentContainer' Entity='YFS_Shipment_Container'><C ContainerScm='EPD_C1' ShipnodeKey='EPD_N1'/></Set>"));
    }

    @Test
    void validateScmPointsRefuseAnScmOfAnotherContainer() {
        // One context is shared so both SCM points are checked on the same container EPD_C1.
        String s = ctx("YDMValidateContainerStruct", "<Set Name='Container' Entity='YFS_Shipment_Container'><C ContainerScm='EPD_C1' ContainerType='Case' ShipmentKey='EPD_SH1' ShipnodeKey='EPD_N1'/></Set>");
        // Both points must refuse the SCM with YDM00132.
        assertEquals("YDM00132", refused(P + "validateContainerSCMBeforeInsertContainer", s));
        assertEquals("YDM00132", refused(P + "validateScmBeforeCreateOrChangeShipmentContainer", s));
    }

    @Test
    void validateConfirmContainersRefusesAnUnpackedContainerAndConfirmsAPackedOne() throws Exception {
        // One context is used for both calls; only the pack-complete flag changes between them.
        String s = ctx("YDMContainerConfirmationStruct", "<Set Name='Container' Key='EPD_SC1'/>");
        // With the loaded row, EPD_SC1 is refused with YDM00188.
        assertEquals("YDM00188", refused(P + "validateConfirmContainers", s));
        // Marking the pack process complete lets the same input pass.
        sql("update YFS_SHIPMENT_CONTAINER set IS_PACK_PROCESS_COMPLETE = 'Y' where SHIPMENT_CONTAINER_KEY = 'EPD_SC1'");
        // The second call must not throw, and its effect is checked through the LPN.
        ep(P + "validateConfirmContainers", s);
        // Once confirmed, the container's LPN EPD_C1 must be at EPD_DOCK1.
        assertEquals("EPD_DOCK1", lpnLocation("EPD_C1"));
    }

    @Test
    void updateLoadContainersOnReceiveLoadInTransitUpdatesConfirmsTheContainer() throws Exception {
        // Only the container and node are given; the dock location checked below is not part of
        // the input.
        ep(P + "updateLoadContainersOnReceiveLoadInTransitUpdates", ctx("YDMContainerNodeStruct", "<Set Name='Container' Key='EPD_SC1'/><Set Name='Node' Value='EPD_N1'/>"));
        // the LPN is adjusted out with the node's ship reason, whose bin is the dock
        assertEquals("EPD_DOCK1", lpnLocation("EPD_C1"));
    }

    // ---------------------------------------------------------------- loads, manifests, inventory

    @Test
    void beforeGetXmlLoadRefusesAStopDockThatIsNoDock() {
        // WMS00005 is the same code the sort location check above uses. Here it comes from stop
        // EPD_LS2, whose dock location is not a dock.
        assertEquals("WMS00005", refused(P + "beforeGetXmlLoad", ctx("YDMLoadStopStruct", "<Set Name='LoadStop' Key='EPD_LS2'/>")));
    }

    @Test
    void onReceiveInTransitUpdatesDeletesTheOpenContainersOfTheLoad() throws Exception {
        // Only load EPD_LO1 is given.
        ep(P + "onReceiveInTransitUpdates", ctx("YDMLoadStruct", "<Set Name='Load' Key='EPD_LO1'/>"));
        // After the call, EPD_OC1 must be the only open container left at EPD_N1, so the others at
        // that node were removed.
        assertEquals("EPD_OC1", query("select listagg(OPEN_CONTAINER_KEY, ',') from YFS_OPEN_CONTAINER where NODE_KEY = 'EPD_N1'"));
    }

    @Test
    void generateBolNoBuildsTheNumberWithItsCheckDigit() throws Exception {
        // Only organization and ship node are given; the number is built by the point.
        Document d = ep(P + "generateBolNoBeforeManageLoad", ctx("YDMBolNoStruct", "<Set Name='OrgCode' Value='EPD_ORG'/><Set Name='ShipNode' Value='EPD_N1'/>"));
        // The whole BolNo string is compared, so its padding, sequence and check digit must all
        // match.
        assertEquals("0012345900000015", value(d, "BolNo"));
        // The node's LastBolSeqNo attribute must be stored as 1 after a single call.
        assertEquals("1", query("select ATTRIBUTE_VALUE from YFS_NODE_TRAN_ATTR where NODE_KEY = 'EPD_N1' and ATTRIBUTE_NAME = 'LastBolSeqNo'"));
    }

    @Test
    void manifestPointsLockTheContainersLpnAndTheManifest() throws Exception {
        // The first two calls are checked only for not throwing.
        ep(P + "beforeAddContainerToManifest", ctx("YDMContainerSCMStruct", "<Set Name='ContainerScm' Value='EPD_C1'/>"));
        ep(P + "beforeRemoveContainerFromManifest", ctx("YDMContainerSCMStruct", "<Set Name='ContainerScm' Value='EPD_C1'/>"));
        ep(P + "obtainManifestBeforeAddContainerToManifest", ctx("YDMManifestStruct", "<Set Name='Scac' Value='EPD_UPS'/><Set Name='Node' Value='EPD_N1'/>"));
        // The lock that obtaining a manifest writes is found by node and carrier SCAC, and its
        // purpose must be OPEN_MANIFEST.
        assertEquals("OPEN_MANIFEST", query("select PURPOSE from YFS_TRANSACTION_LOCK where NODE_KEY = 'EPD_N1' and SCAC = 'EPD_UPS'"));
    }

    @Test
    void moveLocationInventoryManifestPointsMoveTheOuterContainerToTheManifestLocation() throws Exception {
        // %s is filled with String.format, so one template gives each call its own manifest
        // location.
        String s = ctx("YDMShipmentContainerManifestElementStruct", "<Set Name='Container' Key='EPD_SC1'/><Set Name='Node' Value='EPD_N1'/>"
            + "<Set Name='ManifestElement'><Manifest LocationId='%s'/></Set>");
        // Adding EPD_SC1 to a manifest at EPD_DOCK1 moves the outer LPN EPD_P1, not EPD_C1.
        ep(P + "moveLocationInventoryBeforeAddContainerToManifest", String.format(s, "EPD_DOCK1"));
        assertEquals("EPD_DOCK1", lpnLocation("EPD_P1"));
        // This call starts from where the add left EPD_P1. Removing it from a manifest at
        // EPD_STAGE1 moves that LPN again.
        ep(P + "moveLocationInventoryBeforeRemoveContainerFromManifest", String.format(s, "EPD_STAGE1"));
        assertEquals("EPD_STAGE1", lpnLocation("EPD_P1"));
    }

    @Test
    void validateManifestStatusFindsAShipmentStillBeingPacked() throws Exception {
        // ShipNode is given as a Key, while ManifestKey is a plain value.
        Document d = ep(P + "validateManifestStatusBeforeCloseManifest", ctx("YDMManifestShipmentStruct", "<Set Name='ShipNode' Key='EPD_N1'/><Set Name='ManifestKey' Value='EPD_MF1'/>"));
        // The absolute path reads the Shipment value straight under Context. It must name EPD_SH2
        // as the shipment still being packed.
        assertTrue(xpath(d, "/Context/Value[@Name='Shipment']/@Values").contains("SHIPMENT_KEY=EPD_SH2"));
    }

    @Test
    void callGetNodeInventoryListsTheInventoryOfTheLocation() throws Exception {
        // The input asks for inventory of node EPD_N1 at location EPD_PACK1.
        Document d = ep(P + "callGetNodeInventory", ctx("YDMGetNodeInventoryStruct",
            "<Set Name='InputDocument'><NodeInventory Node='EPD_N1' LocationId='EPD_PACK1'><Inventory/></NodeInventory></Set>"));
        // The XPath count comparison yields the text "true" or "false", so equals checks it as a
        // string: at least one LocationInventory must be returned.
        assertTrue(xpath(d, "count(//Value[@Name='OutputDocument']//LocationInventory) >= 1").equals("true"));
    }

    @Test
    void getInventoryListBeforeConfirmShipmentLinesRefusesAShipmentWithoutSortOrDockLocation() {
        // With UseSortLocation Y, shipment EPD_SH1 must be refused with YCP0046.
        assertEquals("YCP0046", refused(P + "getInventoryListBeforeConfirmShipmentLines", ctx("YDMShipmentInventoryElementStruct",
            "<Set Name='InventoryElement'><Inventory/></Set><Set Name='UseSortLocation' Value='Y'/><Set Name='Shipment' Key='EPD_SH1'/><Set Name='Node' Value='EPD_N1'/>")));
    }

    @Test
    void inventoryUpdatesOnConfirmShipmentLinesAdjustsTheShippedInventory() throws Exception {
        // An adjustment of -4 of EPD_I1 out of EPD_PACK1 with reason SHIP is passed in. There is
        // no assertion, so the test only requires the point to run without error.
        ep(P + "inventoryUpdatesOnConfirmShipmentLines", ctx("YDMInventoryDocumentStruct", "<Set Name='Shipment' Key='EPD_SH1'/><Set Name='InvDocument'>"
            + "<AdjustLocationInventory EnterpriseCode='EPD_ORG' Node='EPD_N1'><Source LocationId='EPD_PACK1'><Inventory InventoryStatus='GOOD' Quantity='-4'>"
            + "<InventoryItem ItemID='EPD_I1' ProductClass='GOOD' UnitOfMeasure='EACH'/></Inventory></Source><Audit ReasonCode='SHIP'/></AdjustLocationInventory></Set>"));
    }
}
