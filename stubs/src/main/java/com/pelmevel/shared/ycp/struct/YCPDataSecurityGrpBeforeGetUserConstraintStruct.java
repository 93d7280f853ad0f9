/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YCPDataSecurityGrpBeforeGetUserConstraintStruct {
    private com.pelmevel.yfc.dom.YFCElement root;
    private com.pelmevel.yfc.dblayer.PLTQueryBuilder where;
    private java.util.List userList;
    private java.util.List userNoConstrainsts;

    public com.pelmevel.yfc.dom.YFCElement getRoot() { return root; }
    public void setRoot(com.pelmevel.yfc.dom.YFCElement root) { this.root = root; }
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhere() { return where; }
    public void setWhere(com.pelmevel.yfc.dblayer.PLTQueryBuilder where) { this.where = where; }
    public java.util.List getUserList() { return userList; }
    public void setUserList(java.util.List userList) { this.userList = userList; }
    public java.util.List getUserNoConstrainsts() { return userNoConstrainsts; }
    public void setUserNoConstrainsts(java.util.List userNoConstrainsts) { this.userNoConstrainsts = userNoConstrainsts; }
}
