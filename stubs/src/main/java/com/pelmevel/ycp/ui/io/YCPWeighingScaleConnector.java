/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.ui.io;

public class YCPWeighingScaleConnector {
    public double getWeight() { return 0; } //gen
}
