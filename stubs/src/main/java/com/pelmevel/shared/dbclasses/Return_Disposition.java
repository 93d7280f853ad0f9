/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Return_Disposition {
    public int getProduct_Class() { return 0; } //gen
}
