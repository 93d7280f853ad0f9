/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Ship_By_Date {
    public java.lang.Object getTime() { return null; } //gen?
}
