/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.resourceplanning;

public class YSCRPRequestLine {
    public java.lang.Object getItem_Id() { return null; } //gen?
    public java.lang.Object getUom() { return null; } //gen?
    public java.lang.Object getProduct_Class() { return null; } //gen?
}
