/*
 * Checks four inventory extension points. Each test sends a point an XML context naming the class
 * it stands for, with named Set entries, then reads back either the returned document or rows in
 * the database. The catalog-inventory data is loaded before each test, so keys such as EPM_N1 and
 * EPM_GS1 refer to rows from that load.
 */
package com.pelmevel.wms.business.extensions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/** Extension points of business/extensions/impl/yim: inventory configuration, serial numbers, service resources. */
class ExtensionPointYimJobsTest extends ExtensionPointTestSupport {
    /**
     * Prefix shared by every extension point name here; the tests only vary the method part after
     * it.
     */
    private static final String P = "com.pelmevel.yim.ep.";

    @BeforeEach
    void data() throws Exception {
        load("catalog-inventory");
    }

    @Test
    void afterGetConfigRulesXmlAddsTheWarehouseRulesToInventory() throws Exception {
        // The context carries a warehouse template holding WMS_RULE and, under AppCode inv, an
        // inventory document holding INV_RULE. The assertion expects the inventory rule first and
        // the warehouse rule after it.
        Document d = ep(P + "afterGetConfigRulesXML", "<Context Class='com.pelmevel.ycp.pm.ui.backend.YCPRuleSetExtender$ConfigTemplateData'>"
            + "<Template Name='wms_inv_config'><Rules><Rule Name='WMS_RULE'/></Rules></Template>"
            + "<Set Name='AppCode' Value='inv'/><Set Name='Doc'><Rules><Rule Name='INV_RULE'/></Rules></Set></Context>");
        assertEquals("INV_RULE WMS_RULE", xpath(d, "concat(//Rules/Rule[1]/@Name, ' ', //Rules/Rule[2]/@Name)"));
    }

    @Test
    void beforeGetSerialNumbersNarrowsTheQueryToTheLocation() throws Exception {
        // The location id EPM_L'1 contains a quote, so the expected query doubles it to EPM_L''1.
        // Only the start of the query is compared, since the text after the OR is not checked.
        Document d = ep(P + "beforeGetSerialNumbers", "<Context Class='com.pelmevel.shared.inv.struct.YIMBeforeGetSerialNumbersStruct'>"
            + "<Set Name='Query' Value=\"SHIPNODE_KEY='EPM_N1'\"/><Set Name='InElem'><Serial LocationId=\"EPM_L'1\"/></Set></Context>");
        assertTrue(value(d, "Query").startsWith("SHIPNODE_KEY='EPM_N1' AND( LOCATION_ID='EPM_L''1' OR ("), value(d, "Query"));
    }

    @Test
    void globalSerialNumAfterReadXmlClearsTheLocationOfASerialInAnLpn() throws Exception {
        Document d = ep(P + "globalSerialNumAfterReadXml", "<Context Class='com.pelmevel.yfc.dblayer.YFCEPReadXMLContent'>"
            + "<Set Name='OldEntity' Entity='YFS_Global_Serial_Num' Key='EPM_GS1'/><Set Name='Element'><GlobalSerialNum/></Set></Context>");
        // Only the LOCATION_ID=, fragment is checked, which means the old entity's values list an
        // empty location.
        assertTrue(xpath(d, "/Context/Value[@Name='oldEntity']/@Values").contains("LOCATION_ID=,"));
    }

    @Test
    void validateAfterManageServiceResourceLocksTheNode() throws Exception {
        ep(P + "validateAfterManageServiceResource", "<Context Class='com.pelmevel.shared.inv.struct.YIMInventoryGenericStruct'>"
            + "<Set Name='NodeKey' Value='EPM_N1'/><Set Name='PurposeForTransactionLock' Value='SERVICE_RESOURCE'/></Context>");
        // The lock is read back by node key, so the purpose given in the context must be stored
        // exactly as passed.
        assertEquals("SERVICE_RESOURCE", query("select PURPOSE from YFS_TRANSACTION_LOCK where NODE_KEY = 'EPM_N1'"));
    }
}
