/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Location_Size {
}
