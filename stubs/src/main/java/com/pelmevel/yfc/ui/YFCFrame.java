/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui;

import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.ui.exui.YFCXUIUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The host's window around a screen. For a form with a behaviour it has a tool bar with the Save
 * button (component name btnSave), and it connects the behaviour's event handlers. It also shows a
 * screen's error pop-ups. {@link #openScreen(String, YFCElement)} is how the launcher opens a
 * screen by class name.
 */
public class YFCFrame {
    private static final int MIN_WIDTH = 400;
    private static final int MIN_HEIGHT = 200;
    private final Component content;
    private final Map<String, JComponent> buttons = new LinkedHashMap<String, JComponent>();
    private JFrame frame;
    private String title;

    YFCFrame(Component content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
        if (frame != null) {
            frame.setTitle(title);
        }
    }

    /** Shows an error message over the frame (on the error stream when there is no display). */
    public void popupError(final String message) {
        if (!GraphicsEnvironment.isHeadless() && !SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        popupError(message);
                    }
                });
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(message);
            return;
        }
        JOptionPane.showMessageDialog(frame, message, YFCXUIUtils.getInstance().getString("Error"),
            JOptionPane.ERROR_MESSAGE);
    }

    /** Shows the frame; a host without a display wires the screen but shows no window. */
    private void show(JComponent toolBar, int width, int height) {
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        frame = new JFrame(title == null ? content.getName() : title);
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.getContentPane().setLayout(new BorderLayout());
        if (toolBar != null) {
            frame.getContentPane().add(toolBar, BorderLayout.NORTH);
        }
        frame.getContentPane().add(content, BorderLayout.CENTER);
        frame.pack();
        if (width > 0 && height > 0) {
            frame.setSize(Math.max(width, frame.getWidth()), Math.max(height, frame.getHeight()));
        } else {
            // a screen made for a dialog gets the room a dialog would give it
            frame.setSize(Math.max(MIN_WIDTH, frame.getWidth()), Math.max(MIN_HEIGHT, frame.getHeight()));
        }
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    // ------------------------------------------------------------ opening screens

    /**
     * Opens a screen by class name with an input element: a YFCXUIPanel screen, a form (its
     * behaviour is the class NAMEBehavior in the package above the form's "forms" package, when
     * there is one) or a behaviour (its form is forms.NAME without "Behavior"). Must run on the
     * event thread; returns the screen's panel.
     */
    public static Component openScreen(String className, YFCElement input) throws Exception {
        Class<?> c = Class.forName(className);
        if (YFCXUIPanel.class.isAssignableFrom(c)) {
            YFCXUIPanel p = (YFCXUIPanel) c.getDeclaredConstructor().newInstance();
            p.init(input);
            YFCFrame f = new YFCFrame(p);
            f.show(null, 0, 0);
            p.start();
            return p;
        }
        if (YFCBehavior.class.isAssignableFrom(c)) {
            String pkg = c.getPackage().getName();
            String form = pkg + ".forms." + c.getSimpleName().replaceFirst("Behavior$", "");
            YFCPanel p = (YFCPanel) Class.forName(form).getDeclaredConstructor().newInstance();
            return open(p, (YFCBehavior) c.getDeclaredConstructor().newInstance(), input).content;
        }
        if (YFCPanel.class.isAssignableFrom(c)) {
            YFCPanel p = (YFCPanel) c.getDeclaredConstructor().newInstance();
            String pkg = c.getPackage().getName();
            String parent = pkg.endsWith(".forms") ? pkg.substring(0, pkg.length() - ".forms".length()) : pkg;
            YFCBehavior b;
            try {
                b = (YFCBehavior) Class.forName(parent + "." + c.getSimpleName() + "Behavior").getDeclaredConstructor()
                    .newInstance();
            } catch (ClassNotFoundException e) {
                b = new YFCBehavior();
            }
            return open(p, b, input).content;
        }
        throw new IllegalArgumentException(className + " is not a screen, form or behaviour");
    }

    /**
     * Opens a form with its behaviour: the form is initialised with the input, then the
     * behaviour, then the behaviour's event handlers are connected and the frame is shown.
     */
    public static YFCFrame open(YFCPanel form, YFCBehavior behavior, YFCElement input) {
        YFCFrame f = form.getFrame();
        JToolBar tb = new JToolBar();
        tb.setFloatable(false);
        JButton save = new JButton(YFCXUIUtils.getInstance().getString("Save"));
        save.setName("btnSave");
        tb.add(save);
        f.buttons.put("btnSave", save);
        form.init(input);
        behavior.setForm(form);
        behavior.init(input);
        for (YFCBehavior.EventHandler h : behavior.getEventHandlers()) {
            f.connect(behavior, h);
        }
        if (form.getTitle() != null) {
            f.setTitle(form.getTitle());
        }
        f.show(tb, 0, 0);
        return f;
    }

    // ------------------------------------------------------------ event handlers

    private void connect(final YFCBehavior behavior, final YFCBehavior.EventHandler h) {
        Object comp = find(h.getComponentName());
        if (comp == null) {
            throw new IllegalStateException("The form has no component " + h.getComponentName());
        }
        String type = h.getListenerType() == null ? "action" : h.getListenerType().toLowerCase();
        if ("action".equals(type)) {
            ActionListener l = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dispatch(behavior, h, e);
                }
            };
            if (comp instanceof AbstractButton) {
                ((AbstractButton) comp).addActionListener(l);
            } else if (comp instanceof JComboBox) {
                ((JComboBox<?>) comp).addActionListener(l);
            } else if (comp instanceof JTextField) {
                ((JTextField) comp).addActionListener(l);
            } else {
                throw new IllegalStateException(h.getComponentName() + " gives no action events");
            }
        } else if ("item".equals(type) && comp instanceof ItemSelectable) {
            ((ItemSelectable) comp).addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    dispatch(behavior, h, e);
                }
            });
        } else if ("focus".equals(type) && comp instanceof Component) {
            ((Component) comp).addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                    if (h.getListenerMethod() == null || "focusGained".equals(h.getListenerMethod())) {
                        dispatch(behavior, h, e);
                    }
                }

                public void focusLost(FocusEvent e) {
                    if ("focusLost".equals(h.getListenerMethod())) {
                        dispatch(behavior, h, e);
                    }
                }
            });
        } else {
            throw new IllegalStateException(h.getComponentName() + " gives no " + type + " events");
        }
    }

    /** A public field of the form, else a component of the form with that name, else a frame button. */
    private Object find(String name) {
        for (Class<?> c = content.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                Object o = f.get(content);
                if (o != null) {
                    return o;
                }
            } catch (NoSuchFieldException e) {
                // next class up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        Component named = content instanceof Container ? named((Container) content, name) : null;
        return named != null ? named : buttons.get(name);
    }

    private static Component named(Container c, String name) {
        for (Component child : c.getComponents()) {
            if (name.equals(child.getName())) {
                return child;
            }
            if (child instanceof Container) {
                Component found = named((Container) child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void dispatch(final YFCBehavior behavior, final YFCBehavior.EventHandler h, final Object event) {
        Runnable r = new Runnable() {
            public void run() {
                try {
                    invoke(behavior, h.getMethodName(), event);
                } catch (Throwable t) {
                    final Throwable c = t instanceof InvocationTargetException && t.getCause() != null ? t.getCause() : t;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            popupError(c.getMessage() == null ? c.toString() : c.getMessage());
                        }
                    });
                }
            }
        };
        if (h.isThreaded()) {
            new Thread(r, "YFCFrame-" + h.getMethodName()).start();
        } else {
            r.run();
        }
    }

    private static void invoke(Object target, String name, Object event) throws Exception {
        Method noArg = null;
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(name)) {
                    continue;
                }
                Class<?>[] p = m.getParameterTypes();
                if (p.length == 1 && p[0].isInstance(event)) {
                    m.setAccessible(true);
                    m.invoke(target, event);
                    return;
                }
                if (p.length == 0 && noArg == null) {
                    noArg = m;
                }
            }
        }
        if (noArg == null) {
            throw new IllegalStateException(target.getClass().getName() + " has no method " + name);
        }
        noArg.setAccessible(true);
        noArg.invoke(target);
    }
}
