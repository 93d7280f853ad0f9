/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Person_InfoBase extends YFCEntity {
    public java.lang.String getCountry() { return getValue("COUNTRY", java.lang.String.class); } //gen
    public java.lang.String getZip_Code() { return getValue("ZIP_CODE", java.lang.String.class); } //gen
}
