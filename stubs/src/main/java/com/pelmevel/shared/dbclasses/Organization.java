/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Organization {
    public java.lang.Object getBusiness_Calendar_Key() { return null; } //gen?
    public java.lang.String getCatalog_Organization_Code() { return null; } //gen
    public java.lang.String getLocale_Code() { return null; } //gen
}
