package com.pelmevel.wms.exui.ui.screens;

import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Split pane UI that uses an etched divider showing a vertical title.
 */
public class WMSSplitPaneUI extends BasicSplitPaneUI {
    /**
     * Package-private, so only classes in this package can create it.
     */
    WMSSplitPaneUI() { }

    @Override
    public BasicSplitPaneDivider createDefaultDivider() {
        // Each call builds a new titled divider tied to this UI.
        return new WMSSplitPaneDivider(this);
    }
}
