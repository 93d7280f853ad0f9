/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Must_Ship_Before_Date {
}
