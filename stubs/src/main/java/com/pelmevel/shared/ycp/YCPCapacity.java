/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp;

public interface YCPCapacity extends YCPDimension {
    double getMax_Weight();
    double getVolume();
    double getHeight();
    double getWidth();
    double getLength();
    double getWeight();
}
