/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.ui.io;

import com.pelmevel.yfc.dom.YFCElement;

/**
 * The host's access to the weighing scale of a pack station. {@link #init(YFCElement)} takes the
 * device's parameters (DeviceParamsXML); {@link #getConnector()} gives the connector to read the
 * weight through. The device itself is a plain stand-in, see {@link YCPWeighingScaleConnector}.
 */
public class YCPWeighingFactory {
    private static final YCPWeighingFactory INSTANCE = new YCPWeighingFactory();
    private YCPWeighingScaleConnector connector = new YCPWeighingScaleConnector(null);

    public static YCPWeighingFactory getInstance() {
        return INSTANCE;
    }

    public synchronized void init(YFCElement deviceParams) {
        connector = new YCPWeighingScaleConnector(deviceParams);
    }

    public synchronized YCPWeighingScaleConnector getConnector() {
        return connector;
    }
}
