/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp;

/** Size and weight of something (a container, a package): entities with these columns implement it. */
public interface YCPDimension {
    double getLength();

    double getWidth();

    double getHeight();

    double getWeight();

    double getVolume();

    /** Unit of the weight; none unless the implementation keeps one. */
    default String getWeight_Uom() {
        return null;
    }

    /** Unit of length, width and height; none unless the implementation keeps one. */
    default String getDimension_Uom() {
        return null;
    }
}
