/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.ui.io;

import com.pelmevel.yfc.dom.YFCElement;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * A weighing scale, as a plain stand-in for the device: the weight is the one set by the run
 * ({@link #setWeight(double)}, or the system property {@code wms.scale.weight}); without one it
 * is typed in by the user. With neither, reading the scale fails like an unconnected device.
 */
public class YCPWeighingScaleConnector {
    private static Double weightSetByRun;
    private final YFCElement deviceParams;

    public YCPWeighingScaleConnector(YFCElement deviceParams) {
        this.deviceParams = deviceParams;
    }

    /** Sets the weight every scale reads from now on (null: none). */
    public static synchronized void setWeight(Double weight) {
        weightSetByRun = weight;
    }

    public double getWeight() {
        synchronized (YCPWeighingScaleConnector.class) {
            if (weightSetByRun != null) {
                return weightSetByRun.doubleValue();
            }
        }
        String p = System.getProperty("wms.scale.weight");
        if (p != null && p.trim().length() > 0) {
            return Double.parseDouble(p.trim());
        }
        if (!GraphicsEnvironment.isHeadless()) {
            String name = deviceParams == null ? null : deviceParams.getAttribute("DeviceId");
            String typed = JOptionPane.showInputDialog(null,
                "Weight read from the scale" + (name == null || name.length() == 0 ? "" : " " + name) + ":");
            if (typed != null && typed.trim().length() > 0) {
                return Double.parseDouble(typed.trim());
            }
        }
        throw new IllegalStateException("The weighing scale gave no weight");
    }
}
