/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Receipt_Date {
    public com.pelmevel.yfc.date.YDate getYDate() { return null; } //gen
    public java.lang.Object getTime() { return null; } //gen?
}
