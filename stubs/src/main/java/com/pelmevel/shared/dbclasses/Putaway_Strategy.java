/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Putaway_Strategy {
    public java.lang.String getNode_Key() { return null; } //gen
}
