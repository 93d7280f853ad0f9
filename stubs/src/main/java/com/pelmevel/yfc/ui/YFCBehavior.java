/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.ui.exui.YFCXUIUtils;

/**
 * The host's base of a form's behaviour. The host creates the form and its behaviour, initialises
 * the form and then the behaviour with what the screen is opened with, and connects the
 * behaviour's {@link #getEventHandlers() event handlers} to the form's components (see
 * {@link YFCFrame}).
 */
public class YFCBehavior {
    private YFCPanel form;
    private Object initObject;

    /**
     * Connects a component's event to a method of the behaviour: the component (a public field of
     * the form, a component of that name, or a button of the frame such as btnSave), the
     * behaviour's method (taking the event, or nothing), the kind of listener ("action", "item",
     * "focus") and its method ("actionPerformed", "itemStateChanged", "focusGained"...). A threaded
     * handler runs outside the event thread, so it may wait for the event thread.
     */
    public static class EventHandler {
        private final String componentName;
        private final String methodName;
        private final String listenerType;
        private final String listenerMethod;
        private final boolean threaded;

        public EventHandler(String componentName, String methodName, String listenerType, String listenerMethod) {
            this(componentName, methodName, listenerType, listenerMethod, false);
        }

        public EventHandler(String componentName, String methodName, String listenerType, String listenerMethod,
            boolean threaded) {
            this.componentName = componentName;
            this.methodName = methodName;
            this.listenerType = listenerType;
            this.listenerMethod = listenerMethod;
            this.threaded = threaded;
        }

        public String getComponentName() {
            return componentName;
        }

        public String getMethodName() {
            return methodName;
        }

        public String getListenerType() {
            return listenerType;
        }

        public String getListenerMethod() {
            return listenerMethod;
        }

        public boolean isThreaded() {
            return threaded;
        }
    }

    public void init(Object obj) {
        this.initObject = obj;
    }

    /** What the behaviour was initialised with. */
    public Object getInitObject() {
        return initObject;
    }

    public YFCPanel getForm() {
        return form;
    }

    public void setForm(YFCPanel form) {
        this.form = form;
    }

    public String getString(String key) {
        return YFCXUIUtils.getInstance().getString(key);
    }

    /** The events the behaviour handles; none here. */
    public EventHandler[] getEventHandlers() {
        return new EventHandler[0];
    }

    /** Calls a module API by name with a document (see {@link YFCUIApiCaller}). */
    public YFCDocument callApi(String apiName, YFCDocument in) {
        return YFCUIApiCaller.call(apiName, in);
    }
}
