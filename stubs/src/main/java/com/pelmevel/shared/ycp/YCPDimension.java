/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp;

public class YCPDimension {
    public int getLength() { return 0; } //gen
    public int getWidth() { return 0; } //gen
    public int getHeight() { return 0; } //gen
    public double getWeight() { return 0; } //gen
    public double getVolume() { return 0; } //gen
    public java.lang.Object getWeight_Uom() { return null; } //gen?
    public java.lang.Object getDimension_Uom() { return null; } //gen?
}
