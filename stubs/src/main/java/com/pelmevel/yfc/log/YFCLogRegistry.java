/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.log;

import java.util.Stack;

/** Per thread: the stack of APIs being run (the innermost on top) and the current group. */
public class YFCLogRegistry {

    private static final ThreadLocal<Stack<String>> API_STACK = ThreadLocal.withInitial(Stack::new);
    private static final ThreadLocal<Stack<String>> GROUPS = ThreadLocal.withInitial(Stack::new);

    /** The API names of this thread, innermost last (live). */
    public static Stack<String> getCurrentApiStack() {
        return API_STACK.get();
    }

    /** Records that an API of a group starts on this thread. */
    public static void add(String group, String apiName) {
        GROUPS.get().push(group);
        API_STACK.get().push(apiName);
    }

    /** Records that the innermost API (of that group and name) ended. */
    public static void remove(String group, String apiName) {
        Stack<String> s = API_STACK.get();
        int i = s.lastIndexOf(apiName);
        if (i >= 0) {
            s.remove(i);
            Stack<String> g = GROUPS.get();
            if (i < g.size()) {
                g.remove(i);
            }
        }
    }

    /** The group of the innermost running API, null when none runs. */
    public static String getCurrentGroup() {
        Stack<String> g = GROUPS.get();
        return g.isEmpty() ? null : g.peek();
    }
}
