/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Shipment_Line_Req_TagBase;

public class YFS_Shipment_Line_Req_Tag extends YFS_Shipment_Line_Req_TagBase {
}
