/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Description {
    public long compareTo(com.pelmevel.shared.dbclasses.Description p0) { return 0; } //gen
}
