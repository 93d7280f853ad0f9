/*
 * Runs the common LPN manipulators through ep() with a Context naming the struct class and its Set
 * elements, then reads the result with xpath(), or reads the error code with refused(). The input
 * manipulators turn CaseId or PalletId into container or LPN attributes, the output manipulators
 * turn those back into CaseId or PalletId under the MassagedOutputElement value, and the template
 * manipulators add the attributes the translated call will need.
 */
package com.pelmevel.wms.business.extensions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/** Extension points of business/extensions/impl/common: the LPN type manipulators of input, output and template. */
class ExtensionPointCommonJobsTest extends ExtensionPointTestSupport {
    /**
     * Prefix of the extension point names; each test appends the point's name to it.
     */
    private static final String P = "com.pelmevel.ycp.ep.";
    /**
     * Fully qualified struct classes put into the Context's Class attribute, one for each of
     * input, output and template.
     */
    private static final String IN = "com.pelmevel.shared.ycp.struct.YCPGenericInputStruct";
    private static final String OUT = "com.pelmevel.shared.ycp.struct.YCPGenericOutputStruct";
    private static final String TPL = "com.pelmevel.shared.ycp.struct.YCPGenericTemplateStruct";

    @Test
    void containerInputManipulatorCopiesTheLpnToContainerAttributes() throws Exception {
        // A CaseId becomes ContainerScm C1 with ContainerType Case.
        Document d = ep(P + "containerInputManipulator", "<Context Class='" + IN + "'><Set Name='InputElement'><Container CaseId='C1'/></Set></Context>");
        assertEquals("C1", xpath(d, "//Container/@ContainerScm"));
        assertEquals("Case", xpath(d, "//Container/@ContainerType"));
    }

    @Test
    void containerInputManipulatorRefusesAnInputWithoutLpnWhenOneIsRequired() {
        // With the Error set to Y and a Container that has neither CaseId nor PalletId, the point
        // refuses with WMS00011.
        assertEquals("WMS00011", refused(P + "containerInputManipulator",
            "<Context Class='" + IN + "'><Set Name='InputElement'><Container/></Set><Set Name='Error' Value='Y'/></Context>"));
    }

    @Test
    void containerInputManipulatorRefusesBothCaseAndPallet() {
        // Giving both a CaseId and a PalletId is refused with WMS00028 even without the Error set.
        assertEquals("WMS00028", refused(P + "containerInputManipulator",
            "<Context Class='" + IN + "'><Set Name='InputElement'><Container CaseId='C1' PalletId='P1'/></Set></Context>"));
    }

    @Test
    void containerOutputManipulatorNamesTheContainerAsItsLpnType() throws Exception {
        // A Pallet container comes back as PalletId P1, and no LPNNo is added to the massaged
        // output.
        Document d = ep(P + "containerOutputManipulator", "<Context Class='" + OUT + "'><Set Name='OutputElement'><Container ContainerScm='P1' ContainerType='Pallet'/></Set></Context>");
        assertEquals("P1", xpath(d, "/Context/Value[@Name='MassagedOutputElement']/Container/@PalletId"));
        assertEquals("", xpath(d, "/Context/Value[@Name='MassagedOutputElement']/Container/@LPNNo"));
    }

    @Test
    void containerTemplateManipulatorAsksForContainerAttributes() throws Exception {
        // The count is 1 only if one Container carries all four attributes, so a missing attribute
        // gives 0.
        Document d = ep(P + "containerTemplateManipulator", "<Context Class='" + TPL + "'><Set Name='TemplateElement'><Container CaseId=''/></Set></Context>");
        assertEquals("1", xpath(d, "count(//Container[@ContainerScm and @ContainerType and @LPNNo and @LPNType])"));
    }

    @Test
    void genericInputManipulatorSetsLpnNoAndType() throws Exception {
        // The generic input sets LPNNo and LPNType but leaves ContainerScm unset.
        Document d = ep(P + "genericInputManipulator", "<Context Class='" + IN + "'><Set Name='InputElement'><Inventory PalletId='P1'/></Set></Context>");
        assertEquals("P1", xpath(d, "//Inventory/@LPNNo"));
        assertEquals("Pallet", xpath(d, "//Inventory/@LPNType"));
        assertEquals("", xpath(d, "//Inventory/@ContainerScm"));
    }

    @Test
    void genericOutputManipulatorTurnsLpnIntoPalletId() throws Exception {
        // An LPN of type Pallet comes back with its number as PalletId.
        Document d = ep(P + "genericOutputManipulator", "<Context Class='" + OUT + "'><Set Name='OutputElement'><LPN LPNNo='P1' LPNType='Pallet'/></Set></Context>");
        assertEquals("P1", xpath(d, "/Context/Value[@Name='MassagedOutputElement']/LPN/@PalletId"));
    }

    @Test
    void genericTemplateManipulatorAsksForLpnNoAndType() throws Exception {
        // The template gains both LPNNo and LPNType on the single LPN element.
        Document d = ep(P + "genericTemplateManipulator", "<Context Class='" + TPL + "'><Set Name='TemplateElement'><LPN PalletId=''/></Set></Context>");
        assertEquals("1", xpath(d, "count(//LPN[@LPNNo and @LPNType])"));
    }
}
