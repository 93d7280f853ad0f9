/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

public class Load {
    public java.util.List getLoad_StopList() { return null; } //gen
    public java.lang.String getEnterprise_Code() { return null; } //gen
}
