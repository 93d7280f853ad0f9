/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Product_Class {
    public int compareTo(com.pelmevel.shared.dbclasses.Product_Class p0) { return 0; } //gen
}
