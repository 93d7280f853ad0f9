/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Request_Type {
    public int compareTo(com.pelmevel.shared.dbclasses.Request_Type p0) { return 0; } //gen
}
