/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Lot_Manufacture_Date {
    public int compareTo(com.pelmevel.yfc.dom.YFCElement p0) { return 0; } //gen
}
