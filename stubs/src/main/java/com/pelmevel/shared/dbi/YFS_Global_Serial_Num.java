/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumBase;

public class YFS_Global_Serial_Num extends YFS_Global_Serial_NumBase {
    /**
     * Where the serial is now, as the module's custom DB utility finds it (its own location, else
     * its LPN's); without one, the serial's own location.
     */
    public java.lang.String getCurrentLocation() {
        com.pelmevel.shared.dbext.WMSGlobalSerialNumCustomDBUtil u =
            com.pelmevel.host.Registration.dbUtil(com.pelmevel.shared.dbext.WMSGlobalSerialNumCustomDBUtil.class);
        return u == null ? getLocation_Id() : u.getCurrentLocation(this);
    }
}
