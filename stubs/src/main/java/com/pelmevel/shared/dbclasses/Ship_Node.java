/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Ship_Node {
    public com.pelmevel.shared.dbclasses.Organization getOrganization() { return null; } //gen
}
