/*
 * Runs the receipt, receiving and unreceiving extension points at node EP_N1 against the "omp"
 * data set, which is loaded before each test. ctx() builds the Context from a struct name under S
 * and a run of Set elements; each test then reads Value entries with value() or xpath(), reads
 * error codes with refused(), or checks the tables with query() and lpnAt() after points that
 * write. Several tests change rows with sql() between two calls, so the second result shows the
 * effect of that change. The event tests clear YFSEventManager first and then read the event ids
 * it raised, in order.
 */
package com.pelmevel.wms.business.extensions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmevel.yfs.core.YFSEventManager;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/** Extension points of business/extensions/impl/omp: receipts, receiving and unreceiving at a warehouse node. */
class ExtensionPointOmpJobsTest extends ExtensionPointTestSupport {
    /**
     * Prefix of the extension point names, and package of the struct classes that ctx() names.
     */
    private static final String P = "com.pelmevel.omp.ep.";
    private static final String S = "com.pelmevel.shared.omp.struct.";
    /**
     * Receipt EP_R1 from the data set, reused by most contexts.
     */
    private static final String RECEIPT = "<Set Name='Receipt' Key='EP_R1'/>";
    /**
     * Header and location rows for pallet EP_P1 on receipt EP_R1 at dock EP_DOCK1; they are
     * written with merge so that rows with the same keys are updated instead of added twice.
     */
    private static final String EMPTY_PALLET = "merge into YFS_LPN_HDR (LPN_HDR_KEY, LPN_NO, LPN_TYPE, RECEIPT_HEADER_KEY, OUTER_MOST_LPN_NO, ORGANIZATION_CODE) "
        + "values ('EP_LH1','EP_P1','Pallet','EP_R1','EP_P1','EP_ORG');"
        + "merge into YFS_LPN_LOCATION (LPN_LOCATION_KEY, OUTER_MOST_LPN_NO, LOCATION_ID, NODE_KEY, ZONE_ID) values ('EP_LL1','EP_P1','EP_DOCK1','EP_N1','EP_Z1')";
    /**
     * Format with one %s for the Set name, giving a list that holds only receipt line EP_RL1.
     */
    private static final String LINES = "<Set Name='%s'><L Entity='YFS_Receipt_Line' Key='EP_RL1'/></Set>";

    @BeforeEach
    void data() throws Exception {
        load("omp");
    }

    private String ctx(String struct, String sets) {
        return "<Context Class='" + S + struct + "'>" + sets + "</Context>";
    }

    /**
     * Returns the LOCATION_ID of the outermost LPN given, building the SQL by concatenating the
     * LPN number; the tests pass only fixed EP_ names.
     */
    private String lpnAt(String lpn) throws Exception {
        return query("select LOCATION_ID from YFS_LPN_LOCATION where OUTER_MOST_LPN_NO = '" + lpn + "'");
    }

    // ---------------------------------------------------------------- receiving preferences

    @Test
    void defaultDispositionCodeIsTheInspectionOneWhenQcIsRequired() throws Exception {
        // Two placeholders, the struct and the name of the first Set, so the same receipt and
        // preference keys serve two points with different structs.
        String s = ctx("%s", "<Set Name='%s' Key='EP_R1'/><Set Name='ReceivingPreference' Key='EP_RP1'/>");
        // With QC required on EP_RP1 the default disposition is QC; once QC_REQUIRED is N, the
        // other point returns GOOD.
        assertEquals("QC", value(ep(P + "getDefaultDispositionCode", String.format(s, "OMPGetDefaultDispositionCodeStruct", "Receipt")), "DispositionCode"));
        sql("update YFS_RECEIVING_PREFERENCE set QC_REQUIRED = 'N' where RECEIVING_PREFERENCE_KEY = 'EP_RP1'");
        assertEquals("GOOD", value(ep(P + "setDispositionCodeOnGetLinesToReceive", String.format(s, "OMPReceiptReceivingPreferenceStruct", "ReceiptHeader")), "DispositionCode"));
    }

    @Test
    void newItemPointsTakeTheNodesPreference() throws Exception {
        // Both points copy the node's preference, RECEIPT in the data set, into
        // AllowNewItemInReceipt.
        String s = ctx("OMPNewItemReceiptStruct", "<Set Name='ReceiptHeader' Key='EP_R1'/>");
        assertEquals("RECEIPT", value(ep(P + "beforeGetLinesToReceive", s), "AllowNewItemInReceipt"));
        assertEquals("RECEIPT", value(ep(P + "beforeReceiveOrder", s), "AllowNewItemInReceipt"));
        String v = ctx("OMPProcessReceiveOrderItemValidationStruct", RECEIPT);
        // The validation point returns an empty AllowNewItemReceipt first and SHIPMENT after the
        // node preference is changed to SHIPMENT, so the value it reports follows that row.
        assertEquals("", value(ep(P + "validateItemBeforeReceiveOrder", v), "AllowNewItemReceipt"));
        sql("update YFS_NODE_RECEIVING_PREFERENCE set ALLOW_NEW_ITEM_RECEIPT = 'SHIPMENT' where NODE_RECEIVING_PREFERENCE_KEY = 'EP_NRP1'");
        assertEquals("SHIPMENT", value(ep(P + "validateItemBeforeReceiveOrder", v), "AllowNewItemReceipt"));
    }

    @Test
    void isInventoryAvailableAtNodeFindsTheReceiptsStock() throws Exception {
        // The receipt's stock in the data set makes the point report true.
        assertEquals("true", value(ep(P + "isInventoryAvailableAtNode", ctx("OMPIsInventoryAvailableAtNodeStruct",
            RECEIPT + "<Set Name='ReceiptHeaderKey' Value='EP_R1'/>")), "IsInventoryAvailableAtNode"));
    }

    @Test
    void beforeCloseReceiptWaitsForPutaway() throws Exception {
        // Even with CanCloseReceipt set to Y on input, the point returns preference 2 and
        // CanCloseReceipt false, joined into one string so that both are checked in one assertion.
        Document d = ep(P + "beforeCloseReceipt", ctx("OMPReceiptStruct", "<Set Name='ReceiptHeader' Key='EP_R1'/><Set Name='CanCloseReceipt' Value='Y'/>"));
        assertEquals("2 false", value(d, "CloseReceiptPreference") + " " + value(d, "CanCloseReceipt"));
    }

    // ---------------------------------------------------------------- validations

    @Test
    void receiptDockValidationsRefuseADockThatIsNoLocationOfTheNode() {
        // Four different points, each fed the dock through a different struct and Set, all refuse
        // EP_NODOCK with WMS00005.
        assertEquals("WMS00005", refused(P + "beforeChangeReceipt", ctx("OMPValidateChangeReceiptStruct",
            "<Set Name='ReceiptDocument'><Receipt Action='CREATE' DocumentType='0005' ReceivingNode='EP_N1' ReceivingDock='EP_NODOCK'/></Set><Set Name='RootNodeName' Value='Receipt'/>")));
        assertEquals("WMS00005", refused(P + "beforeCreateReceipt", ctx("OMPReceiptElementStruct",
            "<Set Name='ReceiptElement'><Receipt ReceivingNode='EP_N1' ReceivingDock='EP_NODOCK'/></Set>")));
        assertEquals("WMS00005", refused(P + "beforeInspectOrder", ctx("OMPInspectOrderStruct",
            "<Set Name='ReceiptDocument'><Receipt LocationId='EP_NODOCK'/></Set><Set Name='ReceivingNode' Key='EP_N1'/>")));
        assertEquals("WMS00005", refused(P + "beforeUpdateReceipt", ctx("OMPReceiptValidatorStruct",
            "<Set Name='ReceiptHeader' Key='EP_R1'><Receipt ReceivingDock='EP_NODOCK'/></Set>")));
    }

    @Test
    void beforeChangeReceiptRefusesAnotherRootAndACreateWithoutNode() {
        // A document whose root is not Receipt gives YCP0042; a CREATE without ReceivingNode gives
        // YCP0046.
        assertEquals("YCP0042", refused(P + "beforeChangeReceipt", ctx("OMPValidateChangeReceiptStruct",
            "<Set Name='ReceiptDocument'><Shipment/></Set><Set Name='RootNodeName' Value='Receipt'/>")));
        assertEquals("YCP0046", refused(P + "beforeChangeReceipt", ctx("OMPValidateChangeReceiptStruct",
            "<Set Name='ReceiptDocument'><Receipt Action='CREATE' DocumentType='0005'/></Set><Set Name='RootNodeName' Value='Receipt'/>")));
    }

    @Test
    void onCreateReceiptRefusesAReceiptNumberInUse() {
        // The receipt list already holds EP_R1, the key being created, so its number counts as in
        // use.
        assertEquals("OMP10045", refused(P + "onCreateReceipt", ctx("OMPReceiptListStruct",
            "<Set Name='ReceiptHeader' Key='EP_R1'/><Set Name='ReceiptList'><R Entity='YFS_Receipt_Header' Key='EP_R1'/></Set>")));
    }

    @Test
    void beforePreReceiveOrderValidateInputReadsTheLpnsAndRefusesAReceiptWithoutLpn() throws Exception {
        // PalletId gives LPNNo EP_P2 of type Pallet, the ParentLPN's CaseId gives the parent LPN,
        // and LocationId gives LocationToUpd; the concat compares all four in one assertion.
        Document d = ep(P + "beforePreReceiveOrderValidateInput", ctx("OMPPreReceiveOrderValidateInputStruct", "<Set Name='InDoc'>"
            + "<Receipt DocumentType='0005' PalletId='EP_P2' ReceivingNode='EP_N1' LocationId='EP_DOCK1'><ParentLPN CaseId='EP_C5'/></Receipt></Set>"));
        assertEquals("EP_P2 Pallet EP_C5 EP_DOCK1", xpath(d, "concat(//Value[@Name='LPNNo']/@Value, ' ', //Value[@Name='LPNType']/@Value, ' ', "
            + "//Value[@Name='ParentLPNNo']/@Value, ' ', //Value[@Name='LocationToUpd']/@Value)"));
        // A receipt with no LPN attribute at all is refused with OMP10035.
        assertEquals("OMP10035", refused(P + "beforePreReceiveOrderValidateInput", ctx("OMPPreReceiveOrderValidateInputStruct",
            "<Set Name='InDoc'><Receipt DocumentType='0005' ReceivingNode='EP_N1'/></Set>")));
    }

    @Test
    void validateInputBeforeReceiveOrderReadsTheLpnsAndTheNode() throws Exception {
        // ClosePallet Y becomes CloseFlag Y, and ParentLpnFound is true because a ParentLPN
        // element is present.
        Document d = ep(P + "validateInputBeforeReceiveOrder", ctx("OMPGenericReceiptDocumentStruct", "<Set Name='ReceiptDocument'>"
            + "<Receipt PalletId='EP_P2' ClosePallet='Y' ReceivingNode='EP_N1' LocationId='EP_DOCK1'><ParentLPN CaseId='EP_C5'/></Receipt></Set>"));
        assertEquals("EP_P2 Pallet EP_C5 Y EP_DOCK1 true", value(d, "LpnNo") + " " + value(d, "LpnType") + " " + value(d, "ParentLpnno") + " "
            + value(d, "CloseFlag") + " " + value(d, "Location") + " " + value(d, "ParentLpnFound"));
    }

    @Test
    void beforeUnreceiveOrderValidateInputMakesTheContainerOfTheLpn() throws Exception {
        // The Container value is the column map of the row, checked as text, so the column order
        // CONTAINER_SCM then CONTAINER_TYPE matters.
        Document d = ep(P + "beforeUnreceiveOrderValidateInput", ctx("OMPUnreceiveOrderValidateInputStruct", "<Set Name='InDoc'><Receipt PalletId='EP_P1'/></Set>"));
        assertTrue(xpath(d, "/Context/Value[@Name='Container']/@Values").contains("CONTAINER_SCM=EP_P1, CONTAINER_TYPE=Pallet"));
    }

    @Test
    void physicalCountPointsLetReceivingAndInspectionProceed() throws Exception {
        // With no physical count running, receiving may proceed, and the point reports the RECEIPT
        // activity group and enterprise EP_ORG.
        Document d = ep(P + "beforeProcessReceiveOrder", ctx("OMPDocumentStruct", RECEIPT));
        assertEquals("true RECEIPT EP_ORG", value(d, "CanProceed") + " " + value(d, "ActivityGroupId") + " " + value(d, "EnterpriseCode"));
        // An in-progress count plan at EP_N1 whose category covers the INSPECTION activity group
        // makes the inspection check return false.
        sql("insert into YFS_PHY_CNT_CATEGORY (PHY_CNT_CATEGORY_KEY, PC_CATEGORY_NAME) values ('EP_PCC1','EP-INSPECT');"
            + "insert into YFS_PHY_CNT_CAT_ACT_GRP (PHY_CNT_CAT_ACT_GRP_KEY, PHY_CNT_CATEGORY_KEY, ACTIVITY_GROUP) values ('EP_PCG1','EP_PCC1','INSPECTION');"
            + "insert into YFS_PHY_CNT_PLAN (PHY_CNT_PLAN_KEY, PHY_CNT_PLAN_NAME, STATUS, NODE_KEY) values ('EP_PCP1','EP-PLAN','In Progress','EP_N1')");
        assertEquals("false", value(ep(P + "beforeInspectReceiptValidateForPhyCount", ctx("OMPInspectReceiptStruct", "<Set Name='OReceipt' Key='EP_R1'/>")), "CanProceed"));
    }

    // ---------------------------------------------------------------- receiving

    @Test
    void afterPreReceiveRaisesTheEventsAndBuildsTheOutput() throws Exception {
        // Clearing first means the list read at the end holds only the events this call raised.
        YFSEventManager.clearRaisedEvents();
        // Each event template is named with the transaction id followed by the event id, so each
        // event is raised with its matching template.
        Document d = ep(P + "afterPreReceive", "<Context Class='" + S + "OMPPreReceiveHandlingStruct'>"
            + "<Template Name='preReceiveLPN'><Receipt ReceiptNo='' LPNNo=''><ReceiptLine ItemID=''/></Receipt></Template>"
            + "<Template Name='PRE_RECEIVE.ON_PALLET_PRE_RECEIPT'><Receipt ReceiptNo=''/></Template><Template Name='PRE_RECEIVE.ON_SUCCESS'><Receipt ReceiptNo=''/></Template>"
            + RECEIPT + "<Set Name='ReceiptLine' Key='EP_RL1'/><Set Name='TransactionId' Value='PRE_RECEIVE'/></Context>");
        // Receipt number EP-R1, pallet EP_P1 and item EP_I1 come from the receipt and its line in
        // the data set, not from the context.
        assertEquals("EP-R1 EP_P1 EP_I1", xpath(d, "concat(//Value[@Name='OutDoc']/Receipt/@ReceiptNo, ' ', //Value[@Name='OutDoc']/Receipt/@PalletId, ' ', //ReceiptLine/@ItemID)"));
        assertEquals("[ON_PALLET_PRE_RECEIPT, ON_SUCCESS]", YFSEventManager.getRaisedEvents().stream().map(e -> e.eventId).toList().toString());
    }

    @Test
    void afterReceiveOrderRaisesTheLpnEventAndBuildsTheOutput() throws Exception {
        YFSEventManager.clearRaisedEvents();
        // The LpnType Pallet and RaiseEvent Y lead to ON_PALLET_RECEIPT followed by ON_SUCCESS.
        Document d = ep(P + "afterReceiveOrder", "<Context Class='" + S + "OMPReceiveOrderStruct'>"
            + "<Template Name='RECEIVE.ON_PALLET_RECEIPT'><Receipt ReceiptNo=''/></Template><Template Name='RECEIVE.ON_SUCCESS'><Receipt ReceiptNo=''/></Template>"
            + RECEIPT + "<Set Name='TemplateDoc'><Receipt ReceiptNo='' LPNNo=''><ReceiptLines><ReceiptLine ItemID='' Quantity=''/></ReceiptLines></Receipt></Set>"
            + "<Set Name='LpnNo' Value='EP_P1'/><Set Name='LpnType' Value='Pallet'/><Set Name='RaiseEvent' Value='Y'/><Set Name='TransactionId' Value='RECEIVE'/>"
            + String.format(LINES, "ReceivingLineList") + "</Context>");
        // The line quantity is compared as the text 5.00, so its two-decimal formatting is part of
        // what is checked.
        assertEquals("EP_P1 5.00", xpath(d, "concat(//Value[@Name='OutputDoc']/Receipt/@PalletId, ' ', //Value[@Name='OutputDoc']//ReceiptLine/@Quantity)"));
        assertEquals("[ON_PALLET_RECEIPT, ON_SUCCESS]", YFSEventManager.getRaisedEvents().stream().map(e -> e.eventId).toList().toString());
    }

    @Test
    void taskPointsTakeTheLocationAndLpnOfTheReceiptLineOrActivity() throws Exception {
        // The receipt line's LPN and dock become the task's source fields; the second point sets
        // the target LPN from the work order activity detail.
        Document d = ep(P + "beforeCreateAndCompleteTaskReceipt", "<Context Class='com.pelmevel.shared.ycp.struct.YCPTaskReceiptLineStruct'>"
            + "<Set Name='ReceiptLine' Key='EP_RL1'/><Set Name='Task' Key='EP_T1'/></Context>");
        assertTrue(xpath(d, "/Context/Value[@Name='Task']/@Values").contains("SOURCE_LPN_NO=EP_P1, SOURCE_LPN_TYPE=Pallet, SOURCE_LOCATION_ID=EP_DOCK1"));
        d = ep(P + "beforeCreateAndCompleteTaskWorkorder", "<Context Class='com.pelmevel.shared.ycp.struct.YCPTaskWorkOrderActivityDetailStruct'>"
            + "<Set Name='WorkOrderActivityDetail' Key='EP_WAD1'/><Set Name='Task' Key='EP_T1'/></Context>");
        assertTrue(xpath(d, "/Context/Value[@Name='Task']/@Values").contains("TARGET_LPN_NO=EP_C9, TARGET_LPN_TYPE=Case"));
    }

    @Test
    void serialPointsTakeTheLpnAndLocationOfTheReceiptLine() throws Exception {
        // The second argument of assertEquals names the failing point in the message.
        for (String point : new String[] {"reRecordSerial", "updateSerial"}) {
            // Both serial points fill the serial's LPN number, LPN type and location from receipt
            // line EP_RL1.
            Document d = ep(P + point, ctx("OMPReRecordSerialStruct", "<Set Name='ReceiptLine' Key='EP_RL1'/><Set Name='SerialElement'><Serial SerialNo='S1'/></Set>"));
            assertEquals("EP_P1 Pallet EP_DOCK1", xpath(d, "concat(//Serial/@LPNNo, ' ', //Serial/@LPNType, ' ', //Serial/@LocationId)"), point);
        }
    }

    @Test
    void beforeGetReceiptLineListTakesTheLpnAndTheHistoryFlag() throws Exception {
        // PalletId is moved to LPNNo, and ReadFromHistory Y is reported as true.
        Document d = ep(P + "beforeGetReceiptLineList", ctx("OMPReceiptDocumentStruct", "<Set Name='ReceiptDocument'><ReceiptLine PalletId='EP_P1' ReadFromHistory='Y'/></Set>"));
        assertEquals("EP_P1 true", xpath(d, "//ReceiptLine/@LPNNo") + " " + value(d, "ReadFromHistory"));
    }

    @Test
    void getReceiptDetailsGetXmlLooksUpTheDock() throws Exception {
        // Dock EP_DOCK1 yields an empty WorkStationId.
        assertEquals("", value(ep(P + "getReceiptDetailsGetXML", ctx("OMPGetReceiptDetailsGetXMLStruct",
            "<Set Name='ReceivingNode' Value='EP_N1'/><Set Name='ReceivingDock' Value='EP_DOCK1'/>")), "WorkStationId"));
    }

    @Test
    void updateLocationInventoryPointsReceiveTheLpnAtTheDock() throws Exception {
        // Filled with the struct name and the Set name that this point reads its line list from.
        String s = ctx("%s", RECEIPT + "<Set Name='Container' Key='EP_SC1'/><Set Name='LocationToUpd' Value='EP_DOCK1'/>" + String.format(LINES, "%s"));
        ep(P + "updateLocationInventoryForReceiveOrder", String.format(s, "OMPLocationInventoryUpdateStruct", "ReceiptLineList"));
        // The point's effect is checked in the table: pallet EP_P1 is now at the dock.
        assertEquals("EP_DOCK1", lpnAt("EP_P1"));
    }

    @Test
    void updateLocationInventoryOnReceiveLpnReceivesTheLpnAtTheDock() throws Exception {
        // Same outcome through the receive-LPN point, which reads its lines from
        // ReceivingLineList.
        ep(P + "updateLocationInventoryOnReceiveLPN", ctx("OMPReceiptLocationStruct", RECEIPT + "<Set Name='Container' Key='EP_SC1'/>"
            + "<Set Name='LocationToUpd' Value='EP_DOCK1'/>" + String.format(LINES, "ReceivingLineList")));
        assertEquals("EP_DOCK1", lpnAt("EP_P1"));
    }

    @Test
    void updateInventoryAndReceiptOnExpectedLpnReceiveReceivesTheLpnAtTheDock() throws Exception {
        ep(P + "updateInventoryAndReceiptOnExpectedLPNReceive", ctx("OMPInventoryAndReceiptUpdationStruct", RECEIPT + "<Set Name='Container' Key='EP_SC1'/>"
            + "<Set Name='LocationToUpd' Value='EP_DOCK1'/>" + String.format(LINES, "ReceivingLineList")));
        assertEquals("EP_DOCK1", lpnAt("EP_P1"));
    }

    @Test
    void beforePreReceiptUpdateLocInvCreatesTheEmptyLpnForTheReceipt() throws Exception {
        // Container EP_SC2 belongs to pallet EP_P2; the location is given inside the nested
        // LPNStruct set.
        ep(P + "beforePreReceiptUpdateLocInv", ctx("OMPPreReceiptLocInventoryUpdateStruct", RECEIPT + "<Set Name='Container' Key='EP_SC2'/>"
            + "<Set Name='LPNStruct'><Set Name='LocationToUpd' Value='EP_DOCK1'/></Set>"));
        // A single joined row proves that the header for EP_P2 carries receipt EP_R1 and that the
        // location row for it is EP_DOCK1.
        assertEquals("EP_R1 EP_DOCK1", query("select h.RECEIPT_HEADER_KEY || ' ' || l.LOCATION_ID from YFS_LPN_HDR h, YFS_LPN_LOCATION l "
            + "where h.LPN_NO = 'EP_P2' and l.OUTER_MOST_LPN_NO = 'EP_P2'"));
    }

    @Test
    void contentlessPointsAddAnEmptyLineForTheLpn() throws Exception {
        for (String point : new String[] {"updateContentLessReceiptBeforeReceiveOrder", "updateContentLessReceiptOnExpectedLpnReceiveOrder"}) {
            // Each contentless point adds an item to the empty ReceivingLpnList with quantity 0.0
            // for LPN EP_P2 at the dock; the point name and the line text go into the failure
            // message.
            Document d = ep(P + point, ctx("OMPContentLessStruct", RECEIPT + "<Set Name='Container' Key='EP_SC2'/><Set Name='LocationToUpd' Value='EP_DOCK1'/><Set Name='ReceivingLpnList'/>"));
            String line = xpath(d, "//Value[@Name='ReceivingLpnList']/Item/@Values");
            assertTrue(line.contains("QUANTITY=0.0") && line.contains("LPN_NO=EP_P2") && line.contains("LOCATION_ID=EP_DOCK1"), point + " " + line);
        }
    }

    @Test
    void validateActivityDemandWhileReceiveOrderReceivesAndAddsTheLpnLine() throws Exception {
        // The point both adds a line for EP_P1 to ReceivingLpnList and moves EP_P1 to the dock.
        Document d = ep(P + "validateActivityDemandWhileReceiveOrder", ctx("OMPReceiveOrderActivityDemandValidationStruct", RECEIPT
            + "<Set Name='LpnNo' Value='EP_P1'/><Set Name='LPNType' Value='Pallet'/><Set Name='LocationToUpd' Value='EP_DOCK1'/>"
            + String.format(LINES, "ReceivingLineList") + "<Set Name='ReceivingLpnList'/>"));
        assertTrue(xpath(d, "//Value[@Name='ReceivingLpnList']/Item/@Values").contains("LPN_NO=EP_P1"));
        assertEquals("EP_DOCK1", lpnAt("EP_P1"));
    }

    @Test
    void validateActivityDemandOnReceiveOrderAcceptsAnLpnWithoutDemand() throws Exception {
        // There is no assertion: the test passes as long as the point throws nothing for an LPN
        // with no demand.
        ep(P + "validateActivityDemandOnReceiveOrder", ctx("OMPActivityDemandValidationStruct", RECEIPT + "<Set Name='LpnNo' Value='EP_P1'/><Set Name='LpnType' Value='Pallet'/>"));
    }

    @Test
    void receiveOrderHandleLpnDiversionRaisesTheLpnEvent() throws Exception {
        // The pallet rows are written first, so the point sees a pallet on the receipt and asks
        // for the LPN event when the container is closed.
        sql(EMPTY_PALLET);
        assertEquals("true", value(ep(P + "receiveOrderHandleLPNDiversion", ctx("OMPReceiveOrderLPNDiversionHandlingStruct",
            RECEIPT + "<Set Name='Container' Key='EP_SC1'/><Set Name='CloseContainer' Value='Y'/>")), "RaiseLPNEvent"));
    }

    @Test
    void beforeDeleteActivityDemandsForOrderPurgeListsTheOrdersDemands() throws Exception {
        // The order's demand EP_AD1 from the data set is listed for deletion.
        Document d = ep(P + "beforeDeleteActivityDemandsForOrderPurge", ctx("OMPOrderActivityDemandStruct", "<Set Name='OrderHeader' Key='EP_OH1'/>"));
        assertTrue(xpath(d, "//Value[@Name='ActivityDemandList']/Item/@Values").contains("ACTIVITY_DEMAND_KEY=EP_AD1"));
    }

    @Test
    void inventoryUpdatesOnInspectOrderRunsForTheReceiptDock() throws Exception {
        // There is no assertion: the point only has to run without throwing for this receipt.
        ep(P + "inventoryUpdatesOnInspectOrder", ctx("OMPInventoryUpdateStruct", "<Set Name='ReceiptHeader' Key='EP_R1'/><Set Name='ReceiptElement'><Receipt/></Set>"
            + "<Set Name='ReceiptMap'/><Set Name='ReceiptLineList'/>"));
    }

    // ---------------------------------------------------------------- unreceiving

    @Test
    void unreceivePointsDescribeTheReceiptAndItsLpns() throws Exception {
        String rc = RECEIPT + "<Set Name='Container' Key='EP_SC1'/>";
        // The header point asks for an inventory status and picks the dock EP_DOCK1 as the
        // unreceiving location.
        Document d = ep(P + "beforeUnreceiveOrderGetReceiptHeader", ctx("OMPReceiptHeaderForUnreceiveOrderStruct", RECEIPT + "<Set Name='InDocElem'><Receipt/></Set>"));
        assertEquals("true EP_DOCK1", value(d, "AskForInventoryStatus") + " " + value(d, "UnreceivingLocation"));
        // The empty pallet rows are added only after the first point, so the two checks that
        // follow see EP_P1 with no content: lines are not mandatory and the LPN counts as
        // contentless.
        sql(EMPTY_PALLET);
        assertEquals("false", value(ep(P + "beforeUnreceiveCheckMandatoryLines", ctx("OMPIsLinesMandatoryToUnreceiveLPNStruct", rc)), "LinesMandatory"));
        d = ep(P + "beforeUnreceiveCheckForContentlessLPN", ctx("OMPUnreceiveContentlessLPNLineStruct", rc));
        assertEquals("EP_P1 true", xpath(d, "//Value[@Name='LPNNoMap']/Entry/@Key") + " " + value(d, "ReceivedLPNContentLess"));
    }

    @Test
    void afterUnreceiveReduceLocInventoryTakesTheUnreceivedStockOut() throws Exception {
        // The status map is keyed by receipt line EP_RL1 and gives the GOOD status to take out at
        // EP_DOCK1.
        ep(P + "afterUnreceiveReduceLocInventory", ctx("OMPUnreceiveOrderLocInvReductionStruct", RECEIPT + "<Set Name='InDocElem'><Receipt/></Set>"
            + "<Set Name='InventoryStatusMap'><Entry KeyEntity='YFS_Receipt_Line' Key='EP_RL1'><ReceiptLine InventoryStatus='GOOD'/></Entry></Set>"
            + "<Set Name='UnreceivingLocation' Value='EP_DOCK1'/>"));
        // Success means the location inventory row EP_LI1 has been removed.
        assertEquals("0", query("select count(*) from YFS_LOCATION_INVENTORY where LOCATION_INVENTORY_KEY = 'EP_LI1'"));
    }
}
