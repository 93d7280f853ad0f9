/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui.util;

import java.awt.Component;

public class YFCContainerMonitor {
    /** Visits the components of a container, one by one. */
    public interface Visitor {
        void visitComponent(Component c);
    }
}
