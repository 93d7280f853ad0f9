/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Shipment_Tag_SerialBase;

public class YFS_Shipment_Tag_Serial extends YFS_Shipment_Tag_SerialBase {
}
