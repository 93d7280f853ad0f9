/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.common;

import com.pelmevel.yfc.dom.YFCElement;

/**
 * Finds elements by path. A path "xml:/Root/Child/GrandChild" starts with the name of the element
 * given (Root) and walks down to the first child of each name.
 */
public class YCPDomUtils {

    /** The element at the path, or null when it is missing (created when bCreate is true). */
    public static YFCElement getElementForPath(String path, YFCElement root, boolean bCreate) {
        if (path == null || root == null)
            return null;
        String p = path.startsWith("xml:") ? path.substring(4) : path;
        String[] steps = p.split("/");
        int i = 0;
        while (i < steps.length && steps[i].length() == 0)
            i++;
        if (i >= steps.length)
            return root;
        if (!steps[i].equals(root.getTagName()))
            return null;
        YFCElement e = root;
        for (i++; i < steps.length && e != null; i++) {
            if (steps[i].length() == 0)
                continue;
            YFCElement child = e.getChildElement(steps[i]);
            if (child == null && bCreate)
                child = e.createChild(steps[i]);
            e = child;
        }
        return e;
    }

    public static YFCElement getElementForPath(String path, YFCElement root) {
        return getElementForPath(path, root, false);
    }
}
