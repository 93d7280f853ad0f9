/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.ui.io;

public class YCPWeighingFactory {
    public static com.pelmevel.ycp.ui.io.YCPWeighingFactory getInstance() { return null; } //gen
    public void init(com.pelmevel.yfc.dom.YFCElement p0) { } //gen?
    public com.pelmevel.ycp.ui.io.YCPWeighingScaleConnector getConnector() { return null; } //gen
}
