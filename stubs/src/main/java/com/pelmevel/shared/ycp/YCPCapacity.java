/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp;

public interface YCPCapacity extends YCPDimension {
    default double getMax_Weight() { return 0; } //gen
    default double getVolume() { return 0; } //gen
    default double getHeight() { return 0; } //gen
    default double getWidth() { return 0; } //gen
    default double getLength() { return 0; } //gen
    default double getWeight() { return 0; } //gen
    default java.lang.String getFrom_Activity_Group() { return null; } //gen
}
