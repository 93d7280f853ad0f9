/*
 * Drives the WMS UI back-end methods through the inherited api helper with XML input, then checks
 * the results in two ways: XPath reads of the returned document, and direct SQL reads of the rows
 * the call wrote. Before every test the ui.sql script is run. Some tests first add or change rows
 * with sql to set up the case they check. Three private helpers read all results: x gives an XPath
 * result as text, error gives the error code of a call that must fail, and value gives the first
 * column of the first row of a query.
 */
package com.pelmevel.wms.ui.backend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelmevel.host.HostTestSupport;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCException;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/**
 * The UI back ends, called as the launcher's {@code api CLASS#method} does for the host's UI server
 * (context set on the back end, then the method with the input). Data uibackend/ui.sql.
 */
class UiBackEndJobsTest extends HostTestSupport {
    /**
     * Package prefix for every call name. Each test joins it to a relative class name and
     * '#method', e.g. W + "ui.backend.WMSPackStrategyAPI#getDetail".
     */
    static final String W = "com.pelmevel.wms.";

    /**
     * Runs before every test method, so each test sees the rows the script inserts even if an
     * earlier test changed them.
     */
    @BeforeEach
    void data() throws Exception {
        // The script is read from the classpath as UTF-8. If the resource is missing,
        // getResourceAsStream returns null and the test fails here with a NullPointerException.
        sql(new String(getClass().getResourceAsStream("/uibackend/ui.sql").readAllBytes(), StandardCharsets.UTF_8));
    }

    /**
     * Evaluates with the string result type, so a missing node or attribute gives "" rather than
     * null. Count and concat expressions also come back as text, such as "0" or "1 EACH".
     */
    private static String x(Document d, String path) throws Exception {
        return XPathFactory.newInstance().newXPath().evaluate(path, d);
    }

    /** The error code of the module's exception the call ends with. */
    private String error(String name, String input) {
        // api reports the back end's exception wrapped in InvocationTargetException, so the cause
        // is unwrapped. assertThrows fails the test if the call succeeds, and the cast throws
        // ClassCastException if the cause is not a YFCException.
        Throwable t = assertThrows(InvocationTargetException.class, () -> api(name, input)).getCause();
        return ((YFCException) t).getErrorCode();
    }

    private String value(String select) throws Exception {
        // Only the statement and result set are closed here; the connection belongs to ctx and
        // stays open. When no row matches, the method returns null, which the tests use to show
        // that a row was removed.
        try (Statement s = ctx.getConnection().createStatement(); ResultSet rs = s.executeQuery(select)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @Test
    void configurationRulesEnterpriseNodeList() throws Exception {
        // The node key alone is given. The enterprise UBENT from the data is expected both as an
        // entry in the organization list and as the tree's own OrganizationCode.
        Document d = api(W + "ui.backend.WMSConfigurationRulesAPI#getEnterpriseNodeList", "<Node NodeKey='UBN1' ApplicationCode='wms'/>");
        assertEquals("UBENT", x(d, "/ApplicationTree/OrganizationList/Organization/@OrganizationCode"));
        assertEquals("UBENT", x(d, "/ApplicationTree/@OrganizationCode"));
        assertEquals("UBN1", x(d, "/ApplicationTree/ShipNodeList/ShipNode[@ShipNode='UBN1']/@ShipNode"));
    }

    @Test
    void configurationTemplateOfTheNodesIntegration() throws Exception {
        // The same input is sent before and after the integration flag changes, and the
        // application code must stay wms both times.
        String a = W + "ui.backend.WMSConfigurationRulesAPI#getConfigurationTemplate", in = "<Node NodeKey='UBN1' ApplicationCode='wms'/>";
        assertEquals("wms", x(api(a, in), "/ApplicationTree/@ApplicationCode"));
        // There is no WHERE clause, so every ship node in the data is switched to real-time
        // integration.
        sql("UPDATE YFS_SHIP_NODE SET DCM_INTEGRATION_REAL_TIME = 'Y'");
        assertEquals("wms", x(api(a, in), "/ApplicationTree/@ApplicationCode"));
    }

    @Test
    void copyOrgClonesTheNodeAndItsEnterprises() throws Exception {
        // Clones UBN1 as a new organization UBN2 with UBENT as its enterprise. The returned key
        // equals the new code, and both the organization row and the org-enterprise link are
        // checked.
        Document d = api(W + "ui.backend.WMSCopyOrgAPI#copyNode", "<Organization OrganizationCode='UBN2' ClonedOrganizationCode='UBN1'>"
            + "<MasterData><OrgEnterprises><OrgEnterprise EnterpriseOrganizationKey='UBENT'/></OrgEnterprises></MasterData></Organization>");
        assertEquals("UBN2", x(d, "/Organization/@OrganizationKey"));
        assertEquals("UBENT", value("SELECT PRIMARY_ENTERPRISE_KEY FROM YFS_ORGANIZATION WHERE ORGANIZATION_CODE = 'UBN2'"));
        assertEquals("UBENT", value("SELECT ENTERPRISE_ORGANIZATION_KEY FROM YFS_ORG_ENTERPRISE WHERE ORGANIZATION_KEY = 'UBN2'"));
    }

    @Test
    void packStrategyDetailIsReadOnlyWhenOneExists() throws Exception {
        // Return is the text true when a pack strategy exists for this node and enterprise pair.
        assertEquals("true", x(api(W + "ui.backend.WMSPackStrategyAPI#getDetail", "<PackStrategy Node='UBN1' EnterpriseCode='UBENT'/>"),
            "/getDetail/@Return"));
        // Same node but an enterprise with no pack strategy, so Return is false.
        assertEquals("false", x(api(W + "ui.backend.WMSPackStrategyAPI#getDetail", "<PackStrategy Node='UBN1' EnterpriseCode='UBOTHER'/>"),
            "/getDetail/@Return"));
    }

    @Test
    void pickLocationAssignmentUomConditionWithItsNewItemCondition() throws Exception {
        String a = W + "ui.backend.WMSPickLocationAssignmentAPI#";
        // No item condition key is given, so creating the UOM condition also creates an item
        // condition. Its generated key is read back from the output.
        Document uom = api(a + "createPlaUomCondition",
            "<PlaUomCondition ActivityCode='ItemPick' Node='UBN1' PickStrategyKey='UBPS1' Description='Cases' SeqNo='1'/>");
        String itemCondition = x(uom, "/PlaUomCondition/@PlaItemConditionKey");
        // The generated key is joined into the query to find the new item condition row and check
        // its pick strategy.
        assertEquals("UBPS1", value("SELECT PICK_STRATEGY_KEY FROM YFS_ITEM_PICK_PLA_ITEM_CONDITION WHERE PLA_ITEM_CONDITION_KEY = '" + itemCondition + "'"));
        // The list of UBPS1 must nest the new UOM condition under the new item condition, matched
        // by the same key.
        Document list = api(a + "getItemPickPlaList", "<PickStrategy PickStrategyKey='UBPS1'/>");
        assertEquals("ItemPick", x(list, "/PickStrategy/@ActivityCode"));
        assertEquals("Cases", x(list, "//ItemPickPlaItemCondition[@PlaItemConditionKey='" + itemCondition + "']/PlaUomConditionList/PlaUomCondition/@Description"));
    }

    @Test
    void pickStrategyUomsNotInItsConditions() throws Exception {
        String a = W + "ui.backend.WMSPickLocationAssignmentAPI#";
        Document d = api(a + "getPickStrategy", "<PickStrategy PickStrategyKey='UBPS1'/>");
        // concat joins two attributes so one assert checks both the count and the name: one UOM,
        // EACH, is not covered by UBPS1's conditions.
        assertEquals("1 EACH", x(d, "concat(/*/@TotalNoOfMissingUom, ' ', /*/@MissedUom1)"));
        // EACH is passed among the input's condition attributes with ValidateWithCurrentElem Y,
        // and then no UOM is counted as missing.
        assertEquals("0", x(api(a + "getConfiguredUomList", "<PickStrategy PickStrategyKey='UBPS1' ValidateWithCurrentElem='Y'>"
            + "<PlaConditionAttrList><PlaConditionAttr Value='EACH'/></PlaConditionAttrList></PickStrategy>"), "/*/@TotalNoOfMissingUom"));
        // The retrieval strategy UBRS1 has two UOMs missing in the same attribute.
        assertEquals("2", x(api(a + "getRetrievalStrategy", "<RetrievalStrategy RetrievalStrategyKey='UBRS1'/>"), "/*/@TotalNoOfMissingUom"));
    }

    @Test
    void pickStrategyUomsOfEveryItemConditionAreConfigured() throws Exception {
        // a second item condition of UBPS1 picks eaches
        sql("INSERT INTO YFS_ITEM_PICK_PLA_ITEM_CONDITION(PLA_ITEM_CONDITION_KEY,PICK_STRATEGY_KEY) VALUES('UBIC2','UBPS1');"
            + "INSERT INTO YFS_PLA_UOM_CONDITION(PLA_UOM_CONDITION_KEY,PLA_ITEM_CONDITION_KEY) VALUES('UBUC2','UBIC2');"
            + "INSERT INTO YFS_PLA_CONDITION_ATTR(PLA_CONDITION_ATTR_KEY,PLA_UOM_CONDITION_KEY,\"VALUE\") VALUES('UBCA2','UBUC2','EACH')");
        // The inserted chain of item condition, UOM condition and EACH attribute covers the UOM
        // that pickStrategyUomsNotInItsConditions finds missing, so UBPS1 reports zero.
        assertEquals("0", x(api(W + "ui.backend.WMSPickLocationAssignmentAPI#getPickStrategy", "<PickStrategy PickStrategyKey='UBPS1'/>"),
            "/*/@TotalNoOfMissingUom"));
        // Shipment group UBSG2 also reports zero, since its missing count follows the same pick
        // strategy conditions.
        assertEquals("0", x(api(W + "ui.backend.WMSShipmentGroupAPI#getShipmentGroup", "<ShipmentGroup ShipmentGroupKey='UBSG2'/>"),
            "/*/@TotalNoOfMissingUom"));
    }

    @Test
    void pickListsOfANewPickStrategy() throws Exception {
        // A PickStrategy element with no key still gets ItemPick as its activity code.
        assertEquals("ItemPick", x(api(W + "ui.backend.WMSPickLocationAssignmentAPI#getItemPickPlaList", "<PickStrategy/>"), "/PickStrategy/@ActivityCode"));
    }

    @Test
    void shipmentGroupWithItsPickStrategy() throws Exception {
        String a = W + "ui.backend.WMSShipmentGroupAPI#";
        Document d = api(a + "getShipmentGroup", "<ShipmentGroup ShipmentGroupKey='UBSG2'/>");
        // One concat reads three values: item pick is configured, ShowError4 is off, and EACH is
        // the first missed UOM.
        assertEquals("Y N EACH", x(d, "concat(/*/@IsItemPickConfigured, ' ', /*/@ShowError4, ' ', /*/@MissedUom1)"));
        // The output of the modify call is the refreshed group: it carries the new description and
        // still shows item pick as configured.
        d = api(a + "modifyShipmentGroup", "<ShipmentGroup ShipmentGroupKey='UBSG2' CalendarKey='UBCAL1' Description='Late vans'/>");
        assertEquals("Late vans Y", x(d, "concat(/*/@Description, ' ', /*/@IsItemPickConfigured)"));
        // only the pick strategy the group owns takes its new description
        assertEquals("Late vans", value("SELECT DESCRIPTION FROM YFS_PICK_STRATEGY WHERE PICK_STRATEGY_KEY = 'UBPS1'"));
        // UBPS2 keeps its own description, so the update reached only one strategy row.
        assertEquals("Early trucks", value("SELECT DESCRIPTION FROM YFS_PICK_STRATEGY WHERE PICK_STRATEGY_KEY = 'UBPS2'"));
        // The zones of the activity determination come back as a single comma-separated string in
        // ListOfZones.
        assertEquals("STG1, STG2", x(api(a + "getItemPickPlaActivityDeterList", "<PickStrategy PickStrategyKey='UBPS1'/>"),
            "//PlaActivityDeter/@ListOfZones"));
        // An empty DocumentType input lists the document types with their descriptions.
        assertEquals("Sales Order", x(api(a + "getDocumentTypeList", "<DocumentType/>"), "/DocumentTypeList/DocumentType/@Description"));
    }

    @Test
    void shipmentGroupShowsWhatIsNotSetUp() throws Exception {
        // UBSG1 raises only ShowError3 of the first three flags and has no item pick configured.
        Document d = api(W + "ui.backend.WMSShipmentGroupAPI#getShipmentGroup", "<ShipmentGroup ShipmentGroupKey='UBSG1'/>");
        assertEquals("N", x(d, "/ShipmentGroup/@ShowError1"));
        assertEquals("N", x(d, "/ShipmentGroup/@ShowError2"));
        assertEquals("Y", x(d, "/ShipmentGroup/@ShowError3"));
        assertEquals("N", x(d, "/ShipmentGroup/@IsItemPickConfigured"));
        // UBSG2 raises ShowError1 where UBSG1 does not, so the flags follow each group's own rows.
        assertEquals("Y", x(api(W + "ui.backend.WMSShipmentGroupAPI#getShipmentGroup", "<ShipmentGroup ShipmentGroupKey='UBSG2'/>"),
            "/ShipmentGroup/@ShowError1"));
    }

    @Test
    void shipmentGroupScheduleSetUpOnceItsCalendarHasAShift() throws Exception {
        String a = W + "ui.backend.WMSShipmentGroupAPI#getShipmentGroup", in = "<ShipmentGroup ShipmentGroupKey='UBSG2'/>";
        // ShowError5 is Y while calendar UBCAL1 has no shift.
        assertEquals("Y", x(api(a, in), "/*/@ShowError5"));
        // Goes through YCPEntityApi with the test's ctx rather than the api helper. It adds one
        // empty Shift under effective period UBEP1.
        YCPEntityApi.getInstance().invoke(ctx, "modifyCalendar", YFCDocument.getDocumentFor("<Calendar CalendarKey='UBCAL1'><EffectivePeriods>"
            + "<EffectivePeriod ShiftEffectivePeriodKey='UBEP1'><Shifts><Shift/></Shifts></EffectivePeriod></EffectivePeriods></Calendar>"));
        // With one shift on the calendar, the same read turns ShowError5 to N.
        assertEquals("N", x(api(a, in), "/*/@ShowError5"));
    }

    @Test
    void shipmentGroupSavedAsAnotherGetsACopyOfItsCalendarWithTheShift() throws Exception {
        // Gives UBEP1 a shift by direct insert, so the copied calendar has a shift to carry over.
        sql("INSERT INTO YFS_CALENDAR_SHIFT(CALENDAR_SHIFT_KEY,CALENDAR_SHIFT_EFF_PERD_KEY) VALUES('UBSH1','UBEP1')");
        String a = W + "ui.backend.WMSShipmentGroupAPI#";
        // SaveAsShipmentGroupKey makes the new group LATE2 a copy of UBSG2. The output carries the
        // new calendar key and group key, and each is read back below.
        Document d = api(a + "createShipmentGroup", "<ShipmentGroup ShipmentGroupId='LATE2' Node='UBN1' Description='Later trucks'"
            + " SaveAsShipmentGroupKey='UBSG2' CalendarKey='UBCAL1'/>");
        // Exactly one effective period sits under the new calendar key.
        assertEquals("1", value("SELECT COUNT(*) FROM YFS_CALENDAR_SHIFT_EFF_PERD WHERE CALENDAR_KEY = '" + x(d, "/*/@CalendarKey") + "'"));
        // The new group is read by its generated key; N for ShowError5 shows the copied calendar
        // has the shift.
        d = api(a + "getShipmentGroup", "<ShipmentGroup ShipmentGroupKey='" + x(d, "/*/@ShipmentGroupKey") + "'/>");
        assertEquals("N", x(d, "/*/@ShowError5"));
    }

    @Test
    void waveReleaseScheduleReadAndSaved() throws Exception {
        String a = W + "ui.backend.WMSWaveReleaseScheduleAPI#";
        Document d = api(a + "getWaveReleaseSchedule", "<ShipmentGroup Node='UBN1' ShipNode='UBN1'/>");
        // Groups come back in the order EARLY, then LATE.
        assertEquals("EARLY", x(d, "/*/ShipmentGroup[1]/@ShipmentGroupId"));
        assertEquals("LATE", x(d, "/*/ShipmentGroup[2]/@ShipmentGroupId"));
        // The node-level flag is read from the root element, not from a group.
        assertEquals("Y", x(d, "/*/@DelayedInventoryAllocationSupport"));
        // Only the second group, LATE, carries its calendar down to effective period UBEP1.
        assertEquals("UBEP1", x(d, "/*/ShipmentGroup[2]/Calendar/EffectivePeriods/EffectivePeriod/@ShiftEffectivePeriodKey"));
        // The second ShipmentGroup has no key and carries only a change to the effective period's
        // end date. The node settings come from the root attributes.
        api(a + "saveWaveReleaseSchedule", "<ShipmentGroups ShipNode='UBN1' DelayedInventoryAllocationSupport='N'"
            + " IgnorePendingAllocation='Y' WaveShortageHandlingType='02'><ShipmentGroup ShipmentGroupKey='UBSG1'/><ShipmentGroup>"
            + "<EffectivePeriod ShiftEffectivePeriodKey='UBEP1' EffectiveToDate='2031-06-30'/></ShipmentGroup></ShipmentGroups>");
        // CAST to DATE drops any time part, so the text compares with the date given in the input.
        assertEquals("2031-06-30", value("SELECT CAST(EFFECTIVE_TO_DATE AS DATE) FROM YFS_CALENDAR_SHIFT_EFF_PERD"));
        // The node-level attributes of the save input end up in YFS_SHIP_NODE.
        assertEquals("02", value("SELECT WAVE_SHORTAGE_HANDLING_TYPE FROM YFS_SHIP_NODE WHERE SHIPNODE_KEY = 'UBN1'"));
        // IgnorePendingAllocation Y is stored even though DelayedInventoryAllocationSupport is N
        // in the same input.
        assertEquals("Y", value("SELECT IGNORE_PENDING_ALLOCATION FROM YFS_SHIP_NODE WHERE SHIPNODE_KEY = 'UBN1'"));
    }

    @Test
    void taskReferenceAddsTheExtendedAttributesList() throws Exception {
        Document d = api(W + "ui.backend.TaskReferenceServlet#getXAttributes", "<TaskType><MasterData/></TaskType>");
        // Exactly one XAttributes element is added, and it is placed under the existing MasterData
        // element.
        assertEquals(1, d.getElementsByTagName("XAttributes").getLength());
        assertEquals("MasterData", d.getElementsByTagName("XAttributes").item(0).getParentNode().getNodeName());
    }

    @Test
    void taskTypeSavedWithoutBatchingDropsItsBatchRule() throws Exception {
        // BatchRequired N is sent together with the batch rule UBBR1 that the task type names.
        api(W + "ui.backend.WMSTaskTypeServlet#saveTaskType",
            "<TaskType TaskTypeKey='UBTT1' BatchRequired='N' BatchRuleKey='UBBR1'><BatchRule BatchRuleKey='UBBR1'/></TaskType>");
        assertEquals("N", value("SELECT BATCH_REQUIRED FROM YFS_TASK_TYPE WHERE TASK_TYPE_KEY = 'UBTT1'"));
        // The batch rule row is gone, so value finds no row and returns null.
        assertEquals(null, value("SELECT BATCH_RULE_KEY FROM YFS_BATCH_RULE WHERE BATCH_RULE_KEY = 'UBBR1'"));
    }

    @Test
    void taskTypesWithTheirResourcePools() throws Exception {
        String a = W + "ui.backend.WMSTaskTypeServlet#";
        Document d = api(a + "populateResourcePoolTaskTypeList", "<TaskType Node='UBN1'/>");
        // One task type, PICK, with its pool IDs flattened into ResourcePoolIDs as text.
        assertEquals("1 PICK PICKERS", x(d, "concat(/*/@TotalNumberOfRecords, ' ', /*/TaskType/@TaskType, ' ', /*/TaskType/@ResourcePoolIDs)"));
        // Only the key is given and no pools, and afterwards the link table is empty. The count
        // covers all rows, not only UBTT1's.
        api(a + "modifyResourcePoolTaskTypeList", "<TaskType TaskTypeKey='UBTT1'/>");
        assertEquals("0", value("SELECT COUNT(*) FROM YFS_TASK_TYPE_RESOURCE_POOL"));
        d = api(a + "getOverridenResources", "<ActivityGroup ActivityGroupId='DROP1'/>");
        // Activity group DROP1 reports an override, with resource XR1 listed.
        assertEquals("Y XR1", x(d, "concat(/Resources/@HasResourceOverride, ' ', /Resources/Resource/@ResourceId)"));
    }

    @Test
    void taskTypeIsSecondStepWhenAnotherStagesToIt() throws Exception {
        String a = W + "ui.backend.WMSTaskTypeServlet#IsSecondStepTask";
        // DEPOSIT counts as a second-step task and PICK does not, per the task data for node UBN1.
        assertEquals("Y", x(api(a, "<TaskType OrganizationCode='UBN1' TaskType='DEPOSIT'/>"), "/SecondSteptaskType/@IsSecondStepTask"));
        assertEquals("N", x(api(a, "<TaskType OrganizationCode='UBN1' TaskType='PICK'/>"), "/SecondSteptaskType/@IsSecondStepTask"));
    }

    @Test
    void putawayStrategiesMostSpecificFirst() throws Exception {
        Document d = api(W + "put.ui.backend.WMSPutawayAPI#getPutawayStrategyList",
            "<PutawayStrategy Node='UBN1' EnterpriseCode='UBENT' ItemClassification1='FAST'/>");
        // Exactly two strategies match node, enterprise and classification FAST.
        assertEquals(2, d.getElementsByTagName("PutawayStrategy").getLength());
        // The expected order is UBPA2 first, then UBPA1.
        assertEquals("UBPA2", x(d, "/PutawayStrategyList/PutawayStrategy[1]/@PutawayStrategyKey"));
        assertEquals("UBPA1", x(d, "/PutawayStrategyList/PutawayStrategy[2]/@PutawayStrategyKey"));
    }

    @Test
    void putawayConditionsOfTheOwnersInventoryOrganization() throws Exception {
        String a = W + "put.ui.backend.WMSPutawayAPI#";
        // The condition details are found through the owner organization UBENT.
        assertEquals("Bulk putaway", x(api(a + "getPutawayConditionDetails", "<ActivityConstraint Node='UBN1' OwnerOrganizationCode='UBENT'/>"),
            "/ActivityConstraint/@ConstraintDescription"));
        // The failing calls are checked only by their error codes: an enterprise code with no
        // data, no enterprise code at all, and a strategy with empty details.
        assertEquals("YCP0011", error(a + "getPutawayConditionList", "<ActivityConstraint Node='UBN1' EnterpriseCode='UBNONE'/>"));
        assertEquals("YCP0042", error(a + "getPutawayConditionList", "<ActivityConstraint Node='UBN1'/>"));
        assertEquals("YCP0131", error(a + "createPutawayStrategy", "<PutawayStrategy Node='UBN1'><PutawayStrategyDetails/></PutawayStrategy>"));
    }

    @Test
    void nodeDispositionsListedWithTheEnterprisesReturnDispositions() throws Exception {
        String a = W + "rcv.ui.backend.WMSNodeDispositionAPI#";
        // Lists the dispositions for return document type 0003 at node UBN1 for calling
        // organization UBENT.
        Document d = api(a + "listNodeDisposition", "<NodeDisposition CallingOrganizationCode='UBENT' DocumentType='0003' Node='UBN1' NodeKey='UBN1'/>");
        assertEquals("Resellable", x(d, "//NodeDisposition[@NodeDispositionKey='UBND1']/@Description"));
        // The DMG disposition appears with its own node key and product class SECOND.
        assertEquals("SECOND", x(d, "//NodeDisposition[@DispositionCode='DMG'][@NodeKey='UBN1']/@ProductClass"));
        // The second entry in the MasterData inventory status list is HELD.
        assertEquals("HELD", x(d, "//MasterData/InventoryStatusList/InventoryStatus[2]/@InventoryStatus"));
        // saving the enterprise's disposition at the node makes a node entry of its own
        Document s = api(a + "saveNodeDisposition", "<NodeDispositionList CallingOrganizationCode='UBENT' DocumentType='0003'>"
            + "<NodeDisposition DispositionCode='DMG' DocumentType='0003' InventoryStatus='HELD' Node='UBN1' OrganizationCode='UBENT'/></NodeDispositionList>");
        // The saved entry's output has the description Damaged.
        assertEquals("Damaged", x(s, "//NodeDisposition/@Description"));
        // After the save, UBN1 holds two disposition rows.
        assertEquals("2", value("SELECT COUNT(*) FROM YFS_NODE_DISPOSITION WHERE NODE_KEY = 'UBN1'"));
    }

    @Test
    void equipmentDetailsCompletedFromTheTypesDetails() throws Exception {
        Document d = api(W + "wl.ui.backend.WMSEquipmentDtlListAPI#listEquipmentDetail",
            "<EquipmentDetail EquipmentId='UBC1' EquipmentType='UBCART' NodeKey='UBN1'/>");
        // Details are told apart by location size code: the bin detail gets its location id, and
        // the shelf detail gets its equipment type detail key.
        assertEquals("UB-A1", x(d, "//EquipmentDetail[@LocationSizeCode='UBBIN']/@LocationId"));
        assertEquals("UBETD2", x(d, "//EquipmentDetail[@LocationSizeCode='UBSHELF']/EquipmentTypeDetail/@EquipmentTypeDetailKey"));
        // The same location is also listed under MasterData.
        assertEquals("UB-A1", x(d, "//MasterData/LocationList/Location/@LocationId"));
    }

    @Test
    void modelingEquipmentTreeOfTheNodesTypes() throws Exception {
        Document d = api(W + "wl.ui.backend.WMSModelingEquipmentAPI#getEquipmentTreeMetaData",
            "<EquipmentType Node='UBN1' IsStation='N' ScreenMode='Equipment'/>");
        // The cart type is listed with its description.
        assertEquals("Pick cart", x(d, "/EquipmentTypes/EquipmentType[@EquipmentType='UBCART']/@Description"));
        assertEquals("UBC1", x(d, "//EquipmentType/Equipment/@EquipmentId"));
        // Exactly one EquipmentType element is returned, with equipment UBC1 nested under it.
        assertEquals(1, d.getElementsByTagName("EquipmentType").getLength());
    }

    @Test
    void skuDedicationLimitsInTheInventoryUom() throws Exception {
        Document d = api(W + "wl.ui.backend.WMSSKUDedicationAPI#getInventoryUOM",
            "<SKUDedication EnterpriseCode='UBENT' ItemId='UBIT1' UnitOfMeasure='CASE' MaxQuantity='3' MinQuantity='1'/>");
        // The limits are given in CASE and come back in EACH.
        assertEquals("EACH", x(d, "/SKUDedication/@UnitOfMeasure"));
        // 3 and 1 become 36 and 12, a factor of 12 for UBIT1. They are compared as doubles, so
        // both 36 and 36.0 pass.
        assertTrue(Double.parseDouble(x(d, "/SKUDedication/@MaxQuantity")) == 36.0);
        assertTrue(Double.parseDouble(x(d, "/SKUDedication/@MinQuantity")) == 12.0);
    }

    @Test
    void pickLocationAssignmentCreatesABatchPickItemCondition() throws Exception {
        // With the BatchPick activity, the new item condition goes to the batch-pick table, not
        // the item-pick one.
        Document d = api(W + "ui.backend.WMSPickLocationAssignmentAPI#createPlaItemCondition",
            "<BatchPickPlaItemCondition ActivityCode='BatchPick' Node='UBN1' PickStrategyKey='UBPS1' Description='Totes' SeqNo='2'/>");
        // The || concatenation checks the pick strategy and the description in a single value
        // read.
        assertEquals("UBPS1 Totes", value("SELECT PICK_STRATEGY_KEY || ' ' || DESCRIPTION FROM YFS_BATCH_PICK_PLA_ITEM_CONDITION"
            + " WHERE PLA_ITEM_CONDITION_KEY = '" + x(d, "/*/@PlaItemConditionKey") + "'"));
    }
}
