/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Order_LineBase extends YFCEntity {
    public java.lang.Object getPrime_Line_No() { return getValue("PRIME_LINE_NO", java.lang.Object.class); } //gen?
}
