/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Batch {
    public int getBatch_No() { return 0; } //gen
}
