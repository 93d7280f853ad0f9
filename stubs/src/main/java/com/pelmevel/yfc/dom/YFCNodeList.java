/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** A fixed list of nodes (a snapshot taken when the list was asked for). */
public class YFCNodeList<T extends YFCNode> implements Iterable<T> {

    private final List<T> nodes;

    public YFCNodeList() {
        this.nodes = new ArrayList<T>();
    }

    public YFCNodeList(List<T> nodes) {
        this.nodes = nodes == null ? new ArrayList<T>() : nodes;
    }

    public int getLength() {
        return nodes.size();
    }

    /** The node at an index, null when the index is out of range. */
    public T item(int index) {
        if (index < 0 || index >= nodes.size()) {
            return null;
        }
        return nodes.get(index);
    }

    public Iterator<T> iterator() {
        return Collections.unmodifiableList(nodes).iterator();
    }

    public List<T> toList() {
        return new ArrayList<T>(nodes);
    }
}
