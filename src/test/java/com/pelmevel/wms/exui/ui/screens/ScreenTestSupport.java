package com.pelmevel.wms.exui.ui.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelmevel.host.HostTestSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.ui.YFCUIApiCaller;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * The 010 screens as the launcher's screen command opens them (YFCFrame.openScreen; no window
 * without a display), driven through their own components on the event thread. Server actions run
 * in the test's context; what the screens show as errors is collected from the error stream.
 */
abstract class ScreenTestSupport extends HostTestSupport {
    static {
        // screens are driven without windows, also where a display is at hand
        System.setProperty("java.awt.headless", "true");
    }

    @BeforeEach
    void bindSession() {
        YFCUIApiCaller.setSessionContext(ctx);
    }

    @AfterEach
    void unbindSession() {
        YFCUIApiCaller.setSessionContext(null);
    }

    /** The first column of the first row a query gives, as a number. */
    protected double number(String query) throws Exception {
        try (java.sql.ResultSet rs = ctx.getConnection().createStatement().executeQuery(query)) {
            rs.next();
            return rs.getDouble(1);
        }
    }

    protected YFCXUIPanel open(String screen, String input) throws Exception {
        return open(screen, input, null);
    }

    /** Opens a screen as the launcher does and lets its deferred start work run. */
    protected YFCXUIPanel open(String screen, String input, StringBuilder errorsShown) throws Exception {
        YFCElement in = YFCDocument.getDocumentFor(input).getDocumentElement();
        Object[] p = new Object[1];
        errors(() -> {
            try {
                p[0] = YFCFrame.openScreen("com.pelmevel.wms.exui.ui.screens." + screen, in);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, errorsShown);
        return (YFCXUIPanel) p[0];
    }

    /** Runs on the event thread and returns what the screens showed as errors meanwhile. */
    protected static String errors(Runnable r) throws Exception {
        StringBuilder sb = new StringBuilder();
        errors(r, sb);
        return sb.toString();
    }

    /** Runs on the event thread; what the screens showed as errors is added to the sink. */
    protected static void errors(Runnable r, StringBuilder sink) throws Exception {
        PrintStream old = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buf, true, "UTF-8"));
        try {
            edt(r);
            edt(() -> { });
        } finally {
            System.setErr(old);
            if (sink != null) {
                sink.append(buf.toString("UTF-8"));
            }
        }
    }

    protected static void edt(Runnable r) throws Exception {
        onEdt(() -> {
            r.run();
            return null;
        });
    }

    protected static <T> T onEdt(Callable<T> c) throws Exception {
        Object[] out = new Object[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    out[0] = c.call();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable t = e.getCause();
            while (t instanceof IllegalStateException && t.getCause() != null) {
                t = t.getCause();
            }
            throw t instanceof Exception ? (Exception) t : new IllegalStateException(t);
        }
        @SuppressWarnings("unchecked")
        T t = (T) out[0];
        return t;
    }

    /** Types into a field and leaves it, as a scanner does. */
    protected static void scan(JTextField f, String data) {
        f.setText(data);
        for (FocusListener l : f.getFocusListeners()) {
            l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
        }
    }

    protected static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> l = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                l.add(type.cast(child));
            }
            if (child instanceof Container) {
                l.addAll(all((Container) child, type));
            }
        }
        return l;
    }

    protected static <T extends Component> T only(Container c, Class<T> type) {
        List<T> l = all(c, type);
        assertEquals(1, l.size(), type.getSimpleName());
        return l.get(0);
    }

    protected static <T extends Component> T named(Container c, Class<T> type, String name) {
        for (T t : all(c, type)) {
            if (name.equals(t.getName())) {
                return t;
            }
        }
        throw new AssertionError("no " + name);
    }

    protected static AbstractButton button(Container c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** The first column of the first row of a query, as text (null when there is no row). */
    protected String query(String sql) throws Exception {
        try (java.sql.ResultSet rs = ctx.getConnection().createStatement().executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }
}
