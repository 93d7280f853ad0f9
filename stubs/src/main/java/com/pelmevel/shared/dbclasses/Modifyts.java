/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Modifyts {
    public com.pelmevel.yfc.util.YFCDate getNewDate(int p0) { return null; } //gen
    public java.lang.Object getTime() { return null; } //gen?
}
