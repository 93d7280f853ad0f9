/*
 * Split-pane divider drawn as a raised etched panel that shows the INNER_PACKS resource string
 * vertically, one centred character per row, with a fixed divider width.
 */
package com.pelmevel.wms.exui.ui.screens;

import com.pelmevel.yfc.ui.exui.YFCXUIUtils;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class WMSSplitPaneDivider extends BasicSplitPaneDivider {

    public WMSSplitPaneDivider(BasicSplitPaneUI bui) {
        super(bui);
        this.setLayout(new GridBagLayout());
        JPanel pnlInner = new JPanel();
        JLabel lbl;
        GridBagConstraints gridBagConstraints = null;
        pnlInner.setLayout( new GridBagLayout());
        // The etched border goes on the inner panel. That panel fills the whole divider because of
        // its fill BOTH and weights of 1.0.
        pnlInner.setBorder( new EtchedBorder( EtchedBorder.RAISED, Color.gray, Color.gray ));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0 , 0 , 0 , 0);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        this.add(pnlInner, gridBagConstraints);
        // The title is laid out vertically, one character per row
        String sTitle = YFCXUIUtils.getInstance().getString("INNER_PACKS");
        for(int i = 0;i < sTitle.length(); i++){

        	// The title is split one char at a time. A five-character title gives labels in rows 0
        	// to 4, and an empty title leaves only the bordered panel.
        	lbl = new JLabel(sTitle.substring(i,i+1));
        	lbl.setHorizontalAlignment(SwingConstants.CENTER);
        	gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = i;
            // The labels have no weighty, so GridBagLayout puts the spare height equally above and
            // below the stack, centring the column of letters.
            gridBagConstraints.weightx = 1.0;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            gridBagConstraints.insets = new Insets(0, 0, 0, 0);
            pnlInner.add(lbl, gridBagConstraints);

        }

    }

    @Override
    public int getDividerSize() {
        // The size is always 20 pixels, whatever size the split pane or its UI would otherwise
        // use.
        return 20;
    }

}
