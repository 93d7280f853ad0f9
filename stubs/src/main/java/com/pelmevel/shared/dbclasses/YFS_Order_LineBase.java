/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Order_LineBase extends YFCEntity {
    public long getPrime_Line_No() { return (long) getDoubleValue("PRIME_LINE_NO"); } //gen?
}
