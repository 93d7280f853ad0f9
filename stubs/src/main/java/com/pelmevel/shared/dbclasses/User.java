/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class User {
    public java.lang.String getOrganization_Key() { return null; } //gen
}
