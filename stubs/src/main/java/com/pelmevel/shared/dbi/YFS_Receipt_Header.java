/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderBase;

public class YFS_Receipt_Header extends YFS_Receipt_HeaderBase {
    /** XML attributes of a receipt that identify it and cannot be changed once it exists (its key, number, enterprise, document type, node, shipment and creation audit). */
    private static final java.util.Set<String> PREVENTED = new java.util.HashSet<>(java.util.Arrays.asList("ReceiptHeaderKey", "ReceiptNo",
        "EnterpriseCode", "DocumentType", "ReceivingNodeKey", "ShipmentKey", "Createts", "Createuserid", "Createprogid"));
    /** True for an attribute that cannot be changed on an existing receipt (see PREVENTED; exact, case-sensitive names). */
    public boolean isPreventedField(java.lang.String attributeName) { return !isNewRecord() && PREVENTED.contains(attributeName); }
}
