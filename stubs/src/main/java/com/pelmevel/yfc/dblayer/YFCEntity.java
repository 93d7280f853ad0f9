/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

import java.util.LinkedHashMap;
import java.util.Map;

public class YFCEntity {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Map<String, Object> getValues() {
        return values;
    }

    protected void setValue(String column, Object value) {
        values.put(column, value);
    }

    protected <V> V getValue(String column, Class<V> type) {
        Object v = values.get(column);
        return type.isInstance(v) ? type.cast(v) : null;
    }

    protected double getDoubleValue(String column) {
        Object v = values.get(column);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    protected boolean getBooleanValue(String column) {
        Object v = values.get(column);
        return v instanceof Boolean ? (Boolean) v : "Y".equals(v);
    }
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public java.lang.Object getAttrForXMLName(java.lang.String p0) { return null; } //gen?
    public void setAttrForXMLName(java.lang.String p0, java.lang.Object p1) { } //gen?
    public java.lang.String[] getChangedAttributes() { return null; } //gen
    public java.util.Set getChangedAttributes(java.lang.String p0) { return null; } //gen
    public java.lang.Object getOldValue(java.lang.String p0) { return null; } //gen?
    public java.lang.Object getValue(java.lang.String p0) { return null; } //gen?
    public com.pelmevel.yfc.dblayer.YFCDBContext getDBContext() { return null; } //gen
    public java.lang.Object getPrimaryKey() { return null; } //gen?
}
