/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui.exui;

import com.pelmevel.host.Registration;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.ui.YFCUIApiCaller;
import com.pelmevel.yfc.ui.util.YFCTextXMLBinder;
import com.pelmevel.yfc.ui.util.YFCUIUtils;
import com.pelmevel.yfc.ui.util.YFCXMLBinder;
import com.pelmevel.yfc.util.YFCException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.text.JTextComponent;

/**
 * The host's base of the module's Swing screens (a panel shown in a frame, or in a modal dialog
 * opened by another screen). What it does in this one-process host:
 * <ul>
 * <li>form input / output: {@link #init(Object)} keeps the input, a dialog hands its output back
 * through {@link #setFormOutput(Object)};</li>
 * <li>the model: {@link #setModel(YFCElement)} fills every component named as an XML path from the
 * model, and what the user enters is written back (see {@link YFCXMLBinder});</li>
 * <li>server calls: {@link #post(String, String, YFCDocument)} calls the module API named by the
 * action path's last step (see {@link YFCUIApiCaller});</li>
 * <li>other screens: {@link #getForm(String)} creates the screen registered for a form id
 * (registration file line {@code form FORMID CLASS}), {@link #showDialog} shows it modally;</li>
 * <li>texts from the host's resources ({@link YFCXUIUtils}), messages in option panes, Enter calls
 * {@link #onEnterKeyPressed()} (on a focused table before the table's own Enter), {@link #start()}
 * focuses {@link #getFirstComponent2Focus()}, {@link #close()} closes only when
 * {@link #isClosable()}.</li>
 * </ul>
 */
public class YFCXUIPanel extends JPanel implements FocusListener {
    private static final long serialVersionUID = 1L;
    private static final String FORM_KIND = "form";

    private final YFCXMLBinder binder = new YFCXMLBinder(this);
    private Object formInput;
    private Object formOutput;
    private Component pendingFocus;
    private boolean domListenerRegistered;
    private boolean refreshQueued;

    static {
        // a focused table binds Enter itself: the screen hears it first
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
            if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_ENTER && e.getModifiersEx() == 0
                && e.getComponent() instanceof JTable) {
                YFCXUIPanel screen = (YFCXUIPanel) SwingUtilities.getAncestorOfClass(YFCXUIPanel.class, e.getComponent());
                if (screen != null) {
                    screen.onEnterKeyPressed();
                }
            }
            return false;
        });
    }

    public YFCXUIPanel() {
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
            "YFCXUIPanel.enter");
        getActionMap().put("YFCXUIPanel.enter", new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                onEnterKeyPressed();
            }
        });
        addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent event) {
                applyPendingFocus();
            }

            public void ancestorRemoved(AncestorEvent event) {
            }

            public void ancestorMoved(AncestorEvent event) {
            }
        });
    }

    // ------------------------------------------------------------ life cycle

    /** Keeps the form input; a new input clears an earlier output. */
    public void init(Object formInput) {
        this.formInput = formInput;
        this.formOutput = null;
    }

    /** Called when the screen is on display: focuses the screen's first component. */
    public void start() {
        Component c = getFirstComponent2Focus();
        if (c != null) {
            setFocus(c);
        }
        applyPendingFocus();
    }

    /** The component focused by {@link #start()}; none here. */
    protected Component getFirstComponent2Focus() {
        return null;
    }

    /**
     * Called when Enter is pressed in the screen and no component used it, and on a focused table
     * before the table's own Enter; nothing here.
     */
    public void onEnterKeyPressed() {
    }

    public Object getFormInput() {
        return formInput;
    }

    public void setFormOutput(Object output) {
        this.formOutput = output;
    }

    public Object getFormOutput() {
        return formOutput;
    }

    /** Whether the screen may close now; a screen that refuses says why. True here. */
    protected boolean isClosable() {
        return true;
    }

    /** Closes the window or dialog the screen is shown in, when the screen {@link #isClosable()}. */
    public void close() {
        if (!isClosable()) {
            return;
        }
        Window w = SwingUtilities.getWindowAncestor(this);
        if (w != null) {
            w.setVisible(false);
            w.dispose();
        }
    }

    // ------------------------------------------------------------ model

    public void setModel(YFCElement model) {
        binder.setModel(model);
    }

    public YFCElement getModel() {
        return binder.getModel();
    }

    /**
     * From now on, changes made to the model's document refresh the bound components (once per
     * burst of changes, on the event thread).
     */
    public void registerDomListener() {
        YFCElement m = getModel();
        if (domListenerRegistered || m == null || m.getOwnerDocument() == null) {
            return;
        }
        org.w3c.dom.Document d = m.getOwnerDocument().getDocument();
        if (d instanceof org.w3c.dom.events.EventTarget) {
            org.w3c.dom.events.EventListener l = new org.w3c.dom.events.EventListener() {
                public void handleEvent(org.w3c.dom.events.Event evt) {
                    if (binder.isBinding() || refreshQueued) {
                        return;
                    }
                    refreshQueued = true;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            refreshQueued = false;
                            binder.refresh();
                        }
                    });
                }
            };
            ((org.w3c.dom.events.EventTarget) d).addEventListener("DOMSubtreeModified", l, false);
            domListenerRegistered = true;
        }
    }

    /** A deep copy of an element, as the root of a new document. */
    public YFCElement getCopy(YFCElement e) {
        if (e == null) {
            return null;
        }
        return YFCDocument.getDocumentFor(e.getString()).getDocumentElement();
    }

    // ------------------------------------------------------------ layout and texts

    /**
     * Sets up the screen's inner panel: a title line (the title at the left of the title panel,
     * whose right side holds the screen's tool bar) and an etched border.
     */
    public void initInnerPanel(JPanel mainPanel, JPanel titlePanel, String title) {
        if (titlePanel != null) {
            JLabel l = new JLabel(title == null ? "" : title);
            l.setFont(l.getFont().deriveFont(Font.BOLD));
            l.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
            if (titlePanel.getLayout() instanceof BorderLayout) {
                titlePanel.add(l, BorderLayout.WEST);
            } else {
                titlePanel.add(l);
            }
        }
        if (mainPanel != null) {
            mainPanel.setBorder(BorderFactory.createEtchedBorder());
        }
        setName(title);
    }

    public String getString(String key) {
        return YFCXUIUtils.getInstance().getString(key);
    }

    /** An icon from the class path; null when it is not there. */
    public Icon getIcon(String path) {
        if (path == null) {
            return null;
        }
        URL u = getClass().getResource(path.startsWith("/") ? path : "/" + path);
        return u == null ? null : new ImageIcon(u);
    }

    public boolean isVoid(Object o) {
        return o == null || o instanceof String && ((String) o).trim().length() == 0;
    }

    public void debug(Object message) {
        YFCLogCategory cat = YFCLogCategory.instance(getClass());
        if (cat != null) {
            cat.debug(message);
        }
    }

    /** Focuses a component; before the screen is on display, as soon as it is. */
    public void setFocus(final Component c) {
        if (c == null) {
            return;
        }
        if (!c.isShowing()) {
            pendingFocus = c;
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                c.requestFocusInWindow();
            }
        });
    }

    private void applyPendingFocus() {
        if (pendingFocus != null && pendingFocus.isShowing()) {
            Component c = pendingFocus;
            pendingFocus = null;
            setFocus(c);
        }
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
    }

    // ------------------------------------------------------------ messages

    public void showErrorMessage(String message) {
        showMessage(message, JOptionPane.ERROR_MESSAGE);
    }

    /** A message box; the type is a JOptionPane message type (0 error, 1 information...). */
    public void showMessage(String message, int type) {
        debug("message: " + message);
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(message);
            return;
        }
        JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), message, getString(title(type)), type);
    }

    private static String title(int type) {
        return type == JOptionPane.ERROR_MESSAGE ? "Error" : type == JOptionPane.WARNING_MESSAGE ? "Warning" : "Message";
    }

    /** Shows the errors of an error document (Errors/Error@ErrorDescription...). */
    public void showExceptionMessage(YFCDocument errorDoc) {
        StringBuilder sb = new StringBuilder();
        if (errorDoc != null && errorDoc.getDocumentElement() != null) {
            YFCElement root = errorDoc.getDocumentElement();
            if ("Error".equals(root.getNodeName())) {
                append(sb, root);
            }
            for (Iterator<?> i = root.getChildren(); i != null && i.hasNext();) {
                Object o = i.next();
                if (o instanceof YFCElement && "Error".equals(((YFCElement) o).getNodeName())) {
                    append(sb, (YFCElement) o);
                }
            }
            if (sb.length() == 0) {
                sb.append(root.getString());
            }
        }
        showErrorMessage(sb.length() == 0 ? getString("Error") : sb.toString());
    }

    private static void append(StringBuilder sb, YFCElement err) {
        String code = err.getAttribute("ErrorCode");
        String desc = err.getAttribute("ErrorDescription");
        if (sb.length() > 0) {
            sb.append('\n');
        }
        if (code != null && code.length() > 0) {
            sb.append(code).append(": ");
        }
        sb.append(desc == null ? "" : desc);
    }

    /**
     * There is no browser page around the screen in this host: a page function cannot be called.
     * The calendar ("getDateFrmCalendar") is asked of the user as a typed date; every other call
     * does nothing and gives null.
     */
    public String invokeJS(String function, String... args) {
        debug("invokeJS " + function);
        if ("getDateFrmCalendar".equals(function) && !GraphicsEnvironment.isHeadless()) {
            return JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(this), getString("Date"));
        }
        return null;
    }

    // ------------------------------------------------------------ validation

    /**
     * True when a component of the screen is in error: one marked YFC.HasError, or a mandatory
     * text field or combo box left empty. The first such component gets the message and the focus.
     */
    protected boolean hasError() {
        JComponent inError = findError(this);
        if (inError != null) {
            showErrorMessage(String.valueOf(inError.getClientProperty("YFC.ErrorMessage")));
            inError.requestFocus();
            return true;
        }
        return false;
    }

    private JComponent findError(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JComponent) {
                JComponent jc = (JComponent) child;
                if (jc.getClientProperty("YFC.HasError") == Boolean.TRUE) {
                    return jc;
                }
                if ((jc instanceof JTextComponent || jc instanceof JComboBox) && jc.isShowing()
                    && Boolean.valueOf(String.valueOf(jc.getClientProperty("YFCXMLBinding.isMandatory")))
                    && isVoid(valueOf(jc))) {
                    JLabel l = YFCTextXMLBinder.getComponentLabel(jc);
                    jc.putClientProperty("YFC.ErrorMessage",
                        YFCUIUtils.getFormattedString("Mandatory_ErrorMessage", l == null ? "" : l.getText()));
                    return jc;
                }
            }
            if (child instanceof Container && !(child instanceof JTable || child instanceof JTree
                || child instanceof JTextComponent || child instanceof JComboBox || child instanceof JList
                || child instanceof AbstractButton)) {
                JComponent found = findError((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String valueOf(JComponent c) {
        if (c instanceof JTextComponent) {
            return ((JTextComponent) c).getText();
        }
        Object sel = ((JComboBox<?>) c).getSelectedItem();
        return sel == null ? "" : sel.toString();
    }

    // ------------------------------------------------------------ server and other screens

    /** The server address; there is none in this one-process host. */
    public String getBaseUrl() {
        return "";
    }

    /** The action address below the server; there is none in this one-process host. */
    public String getActionUrl() {
        return "";
    }

    /**
     * Sends a document to an action; the action's last step names the module API called. When
     * the call fails its errors are shown to the user and the result is null.
     */
    public YFCDocument post(String url, String actionPath, YFCDocument in) {
        debug("post " + actionPath);
        try {
            return YFCUIApiCaller.call(actionPath, in);
        } catch (YFCException e) {
            showExceptionMessage(YFCDocument.getDocumentFor(e.getXMLErrorBuf()));
            return null;
        }
    }

    /** A new screen of the class registered for a form id. */
    public YFCXUIPanel getForm(String formId) {
        List<String> classes = Registration.classesFor(FORM_KIND, formId);
        if (classes.isEmpty()) {
            throw new YFCException("No screen is registered for form " + formId);
        }
        Object o = Registration.newHandler(classes.get(0));
        if (!(o instanceof YFCXUIPanel)) {
            throw new YFCException("Form " + formId + " is not a screen: " + classes.get(0));
        }
        return (YFCXUIPanel) o;
    }

    /** Shows a screen in a modal dialog of the given size and place; returns when it is closed. */
    public void showDialog(YFCXUIPanel panel, int width, int height, int x, int y) {
        showDialog(panel, width, height, x, y, null, false);
    }

    /**
     * Shows a screen in a modal dialog; the title (the screen's name when null) and whether the
     * dialog can be resized are given too.
     */
    public void showDialog(final YFCXUIPanel panel, int width, int height, int x, int y, Object title,
        boolean resizable) {
        Window owner = SwingUtilities.getWindowAncestor(this);
        final JDialog d = new JDialog(owner, title != null ? title.toString() : panel.getName() == null ? "" : panel.getName(),
            Dialog.ModalityType.APPLICATION_MODAL);
        d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        d.getContentPane().setLayout(new BorderLayout());
        d.getContentPane().add(panel, BorderLayout.CENTER);
        d.setSize(width, height);
        d.setResizable(resizable);
        d.setLocation(x, y);
        d.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                panel.start();
            }
        });
        d.setVisible(true);
    }
}
