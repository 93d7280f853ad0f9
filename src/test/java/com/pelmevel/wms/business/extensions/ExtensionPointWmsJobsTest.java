/*
 * Tests the wms extension points that check zone and SKU dedications after inventory changes
 * owner, using the catalog-inventory data file. Each test fires a validator with a dedication list
 * and reads the returned Result value. The second test deletes an inventory organization
 * relationship and fires again, showing that the answer follows that stored relationship.
 */
package com.pelmevel.wms.business.extensions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Extension points of business/extensions/impl/wms: dedications checked after an ownership change. */
class ExtensionPointWmsJobsTest extends ExtensionPointTestSupport {
    private static final String P = "com.pelmevel.wms.ep.";
    private static final String S = "com.pelmevel.shared.wms.struct.";

    @BeforeEach
    void data() throws Exception {
        load("catalog-inventory");
    }

    @Test
    void lpnOwnershipChangeIsAcceptedInAZoneOfTheEnterpriseTheOwnerSuppliesTo() throws Exception {
        // Only the zone dedication list holds an entry (EPM_ZE1); the SKU list is empty, so Result
        // "false" comes from the zone check alone.
        assertEquals("false", value(ep(P + "validateConstraintsForLPNOwnershipChange", "<Context Class='" + S + "WMSLPNInventoryValidatorStruct'>"
            + "<Set Name='LPNDtl' Key='EPM_LD1'/><Set Name='ZoneDedList'><Z Entity='YFS_Zone_Enterprise' Key='EPM_ZE1'/></Set><Set Name='SkuDedList'/></Context>"), "Result"));
    }

    @Test
    void ownershipChangeIsAcceptedAtALocationDedicatedToTheEnterprisesItem() throws Exception {
        String s = "<Context Class='" + S + "WMSLocationInventoryValidatorStruct'><Set Name='LocnInv' Key='EPM_LI1'/><Set Name='ZoneDedList'/>"
            + "<Set Name='SkuDedList'><S Entity='YFS_SKU_Dedication' Key='EPM_SD1'/></Set></Context>";
        // Result "false" is what this test treats as accepted. The same context must flip to
        // "true" once EPM_IOR1 is deleted, which ties the answer to that relationship row.
        assertEquals("false", value(ep(P + "validateConstraintsForOwnershipChange", s), "Result"));
        // the owner no longer supplies the enterprise: the dedication stays violated
        sql("delete from YFS_INVENTORY_ORG_RELATIONSHIP where INVENTORY_ORG_RELATIONSHIP_KEY = 'EPM_IOR1'");
        assertEquals("true", value(ep(P + "validateConstraintsForOwnershipChange", s), "Result"));
    }
}
