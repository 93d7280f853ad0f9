/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Document_ParamsBase;

public class YFS_Document_Params extends YFS_Document_ParamsBase {
    /** A document of returns: document type "0003" (return order). */
    public boolean isReturnDocument() { return getDocument_Type() != null && YFS_Shipment.RETURN_ORDER.equals(getDocument_Type().trim()); }
}
