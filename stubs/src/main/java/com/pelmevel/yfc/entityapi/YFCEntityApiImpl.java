/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.entityapi;

import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;

/**
 * The generic entity API of one table: list, details, create, modify, manage and delete, over the
 * table's home. Rows are entities of the given Impl class (its readXML and validations run on
 * create and modify).
 */
public class YFCEntityApiImpl {
    /** Error raised when a row to modify or delete does not exist. */
    public static final String NOT_FOUND = "YFC0002";

    private final YFCEntityDBHome<?> home;
    private final Class<?> implClass;

    public YFCEntityApiImpl() {
        this(null, null);
    }

    public YFCEntityApiImpl(YFCEntityDBHome<?> home, Class<?> implClass) {
        this.home = home;
        this.implClass = implClass;
    }

    public YFCEntityDBHome<?> getHome() {
        return home;
    }

    public Class<?> getImplClass() {
        return implClass;
    }

    /** A new row: of the registered Impl class when it is one of the table's classes, else the home's. */
    public YFCEntity newEntity(YFCDBContext ctx) {
        YFCEntity e;
        if (implClass != null && home.getEntityClass().isAssignableFrom(implClass)) {
            try {
                e = (YFCEntity) implClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException x) {
                throw new YFCException(x);
            }
        } else {
            e = home.newEntity();
        }
        e.setDBContext(ctx);
        return e;
    }

    /**
     * Rows matching the input's attributes (each attribute naming a column is a filter;
     * MaximumRecords limits the count), as &lt;ZoneList&gt;&lt;Zone .../&gt;...&lt;/ZoneList&gt;
     * (without a template: each row with its child lists).
     */
    public YFCDocument list(YFCDBContext ctx, YFCElement input, YFCElement template) {
        PLTQueryBuilder b = home.getWhereClausePS(input);
        b.appendWhereByDefault();
        String orderBy = home.getOrderByClause(input);
        if (orderBy != null) {
            b.appendOrderBy(orderBy);
        }
        int max = Integer.MAX_VALUE;
        if (input != null && input.getAttribute("MaximumRecords") != null && !input.getAttribute("MaximumRecords").trim().isEmpty()) {
            try {
                max = Integer.parseInt(input.getAttribute("MaximumRecords").trim());
            } catch (NumberFormatException e) {
                // no limit
            }
        }
        List<?> rows = home.listWithWhere(ctx, b, max);
        String listName = template != null && template.getTagName() != null ? template.getTagName() : home.getListXMLName();
        YFCElement rowTemplate = template == null ? null : template.getFirstChildElement();
        YFCDocument out = YFCDocument.createDocument(listName);
        YFCElement root = out.getDocumentElement();
        for (Object o : rows) {
            YFCEntity e = (YFCEntity) o;
            root.appendChild(rowTemplate != null ? e.getXML(out, rowTemplate, rowTemplate.getTagName())
                : e.getDefaultXML(out, home.getXMLName()));
        }
        return out;
    }

    /** The row the input names by key (or, without key, by its other attributes), or null. */
    public YFCEntity find(YFCDBContext ctx, YFCElement input) {
        return home.selectWithKey(ctx, input);
    }

    /** Details of one row (without a template: with its child lists), or null when there is none. */
    public YFCDocument details(YFCDBContext ctx, YFCElement input, YFCElement template) {
        YFCEntity e = findExactly(ctx, input);
        return e == null ? null : output(e, template, true);
    }

    /**
     * The row the input names, when it also has every identifying value the input gives (details
     * and delete do not take a row whose code or type differs from the input's).
     */
    private YFCEntity findExactly(YFCDBContext ctx, YFCElement input) {
        YFCEntity e = find(ctx, input);
        if (e == null || input == null || input.getAttributes() == null) {
            return e;
        }
        for (Object k : input.getAttributes().keySet()) {
            String attr = String.valueOf(k);
            String col = home.getColumnName(attr);
            String v = input.getAttribute(attr);
            if (col != null && YFCEntityDBHome.isIdentifier(col) && v != null && !v.trim().isEmpty()) {
                Object have = e.getValues().get(col);
                if (have == null || !String.valueOf(have).trim().equals(v.trim())) {
                    return null;
                }
            }
        }
        return e;
    }

    /**
     * Inserts a row read from the input through the entity's readXML (and its validations), saved
     * through updateRecursive as the entities expect (their create events are raised there).
     */
    public YFCDocument create(YFCDBContext ctx, YFCElement input, YFCElement template) {
        return save(newEntity(ctx), input, template);
    }

    /** Changes the row the input names with the input's attributes. */
    public YFCDocument modify(YFCDBContext ctx, YFCElement input, YFCElement template) {
        return save(existing(ctx, input), input, template);
    }

    /** Modifies the row the input names, or creates it when there is none. */
    public YFCDocument manage(YFCDBContext ctx, YFCElement input, YFCElement template) {
        // a row whose identifying values (code, type) differ from the input's is another row: create
        YFCEntity e = findExactly(ctx, input);
        if (e == null) {
            return create(ctx, input, template);
        }
        return save(e, input, template);
    }

    /** Reads the input into the row, writes it (with its child rows) and returns its output. */
    private YFCDocument save(YFCEntity e, YFCElement input, YFCElement template) {
        e.readXML(input);
        e.updateRecursive();
        return output(e, template);
    }

    /** Deletes the row the input names (and the child rows its lists hold). */
    public YFCDocument delete(YFCDBContext ctx, YFCElement input, YFCElement template) {
        YFCEntity e = findExactly(ctx, input);
        if (e == null) {
            throw notFound(input);
        }
        YFCDocument out = output(e, template);
        e.deleteRecursive();
        return out;
    }

    private YFCEntity existing(YFCDBContext ctx, YFCElement input) {
        YFCEntity e = find(ctx, input);
        if (e == null) {
            throw notFound(input);
        }
        return e;
    }

    private YFCException notFound(YFCElement input) {
        YFCException x = new YFCException(NOT_FOUND, "No " + home.getXMLName() + " matches the input");
        if (input != null && input.getAttributes() != null) {
            for (Iterator<?> i = input.getAttributes().entrySet().iterator(); i.hasNext();) {
                java.util.Map.Entry<?, ?> en = (java.util.Map.Entry<?, ?>) i.next();
                x.setAttribute(String.valueOf(en.getKey()), String.valueOf(en.getValue()));
            }
        }
        return x;
    }

    private YFCDocument output(YFCEntity e, YFCElement template) {
        return output(e, template, false);
    }

    private YFCDocument output(YFCEntity e, YFCElement template, boolean withLists) {
        String name = template != null && template.getTagName() != null ? template.getTagName() : home.getXMLName();
        YFCDocument out = YFCDocument.createDocument(name);
        YFCElement built = template == null && withLists ? e.getDefaultXML(out, name) : e.getXML(out, template, name);
        YFCElement root = out.getDocumentElement();
        if (built.getAttributes() != null) {
            for (Object k : built.getAttributes().keySet()) {
                root.setAttribute(String.valueOf(k), built.getAttribute(String.valueOf(k)));
            }
        }
        for (Iterator<?> it = built.getChildren(); it != null && it.hasNext();) {
            Object c = it.next();
            if (c instanceof YFCElement) {
                root.importNode((YFCElement) c);
            }
        }
        return out;
    }
}
