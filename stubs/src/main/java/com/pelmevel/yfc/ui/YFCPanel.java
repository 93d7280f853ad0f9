/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui;

import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIUtils;
import com.pelmevel.yfc.ui.util.YFCXMLBinder;

import javax.swing.JPanel;

/**
 * The host's base of a form driven by a behaviour ({@link YFCBehavior}): a Swing panel whose
 * components named as XML paths are bound to the form's model (see {@link YFCXMLBinder}). It is
 * shown in a {@link YFCFrame}.
 */
public class YFCPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final YFCXMLBinder binder = new YFCXMLBinder(this);
    private String title;
    private YFCFrame frame;

    /** Binds the form to what it is opened with, when that is an element. */
    public void init(Object obj) {
        if (obj instanceof YFCElement) {
            setModel((YFCElement) obj);
        }
    }

    public void setModel(YFCElement model) {
        binder.setModel(model);
    }

    public YFCElement getModel() {
        return binder.getModel();
    }

    public void setTitle(String title) {
        this.title = title;
        if (frame != null) {
            frame.setTitle(title);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getString(String key) {
        return YFCXUIUtils.getInstance().getString(key);
    }

    /** The frame the form is shown in (one that only shows messages while the form is not shown). */
    public YFCFrame getFrame() {
        if (frame == null) {
            frame = new YFCFrame(this);
        }
        return frame;
    }

    void setFrame(YFCFrame frame) {
        this.frame = frame;
    }
}
