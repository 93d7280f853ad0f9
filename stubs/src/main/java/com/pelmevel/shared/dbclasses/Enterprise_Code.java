/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Enterprise_Code {
    public long compareTo(com.pelmevel.shared.dbclasses.Enterprise_Code p0) { return 0; } //gen
}
