/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Location_Storage_CodeBase extends YFCEntity {
    public java.util.List getSameStorageLocationList() { return null; } //gen
    public java.lang.String getLocation_Storage_Code() { return getValue("LOCATION_STORAGE_CODE", java.lang.String.class); } //gen?
}
