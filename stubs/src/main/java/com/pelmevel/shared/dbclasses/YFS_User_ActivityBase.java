/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_User_ActivityBase extends YFCEntity {
    public java.lang.String getUser_Id() { return getValue("USER_ID", java.lang.String.class); }
    /** The user of the activity: the user whose login id is the activity's user id. */
    public com.pelmevel.shared.dbi.YFS_User getUser() {
        if (getDBContext() == null || getUser_Id() == null) {
            return null;
        }
        return YFS_UserDBHome.getInstance().selectWithWhere(getDBContext(),
            new com.pelmevel.yfc.dblayer.PLTQueryBuilder().appendString("LOGINID", "=", getUser_Id()));
    }
    public java.lang.String getUser_Activity_Key() { return getValue("USER_ACTIVITY_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_User_Activity newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_User_Activity.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_User_Activity newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_User_Activity.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_User_ActivityBase.class); }
    public com.pelmevel.shared.dbi.YFS_User_Activity readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_User_Activity) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_User_ActivityBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_User_ActivityBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_User_ActivityBase.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public void setNode_Key(java.lang.String v) { setValue("NODE_KEY", v); }
    public java.lang.String getTasks_Available() { return getValue("TASKS_AVAILABLE", java.lang.String.class); }
    public void setTasks_Available(java.lang.String v) { setValue("TASKS_AVAILABLE", v); }
}
