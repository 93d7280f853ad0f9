/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.resourceplanning;

public class YSCRPRequest {
    public java.lang.Object getEnterprise_Code() { return null; } //gen?
}
