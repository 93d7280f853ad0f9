/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Node_Key {
    public int compareTo(com.pelmevel.shared.dbclasses.Node_Key p0) { return 0; } //gen
}
