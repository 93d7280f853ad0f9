/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerBase;

public class YFS_Shipment_Container extends YFS_Shipment_ContainerBase {
    /** A container of a shipment: it carries a shipment key. */
    public boolean isShipmentContainer() { return !same(getShipment_Key(), null) && !String.valueOf(getShipment_Key()).trim().isEmpty(); }
    /** A container of a load (not of a shipment): it carries a load key and no shipment key. */
    public boolean isLoadContainer() { return !isShipmentContainer() && getLoad_Key() != null && !getLoad_Key().trim().isEmpty(); }
    /** True when the container's LPN has been read or set (setLPN). */
    public boolean isLPNLoaded() { return isRelatedLoaded("LPN"); }
    /**
     * Whether the container may be put into this one by the activity: never itself, and only when
     * the two agree on every attribute the activity's constraint does not let mix (MIX_... = 'N':
     * shipment, load, SCAC, expected ship date, carrier service of the shipment). The activity's
     * constraint for this container's node is used, else one for every node; an activity without
     * constraints lets anything be added.
     */
    public boolean canAdd(com.pelmevel.shared.dbi.YFS_Shipment_Container child, java.lang.String activityCode) {
        if (child == null || child == this || java.util.Objects.equals(child.getShipment_Container_Key(), getShipment_Container_Key())) {
            return false;
        }
        com.pelmevel.shared.dbi.YFS_Activity_Constraint c = constraintFor(activityCode);
        if (c == null) {
            return true;
        }
        return (!"N".equals(c.getMix_Shipment()) || same(getShipment_Key(), child.getShipment_Key()))
            && (!"N".equals(c.getMix_Load()) || same(getLoad_Key(), child.getLoad_Key()))
            && (!"N".equals(c.getMix_Scac()) || same(getScac(), child.getScac()))
            && (!"N".equals(c.getMix_Ship_Date()) || same(getExpected_Ship_Date(), child.getExpected_Ship_Date()))
            && (!"N".equals(c.getMix_Carrier_Service()) || same(getShipment() == null ? null : getShipment().getCarrier_Service_Code(),
                child.getShipment() == null ? null : child.getShipment().getCarrier_Service_Code()));
    }

    private com.pelmevel.shared.dbi.YFS_Activity_Constraint constraintFor(String activityCode) {
        if (activityCode == null || activityCode.trim().isEmpty()) {
            return null;
        }
        com.pelmevel.shared.dbi.YFS_Activity a = com.pelmevel.shared.dbclasses.YFS_ActivityDBHome.getInstance().selectWithWhere(
            getDBContext(), new com.pelmevel.yfc.dblayer.PLTQueryBuilder().appendString("ACTIVITY_CODE", "=", activityCode));
        com.pelmevel.shared.dbi.YFS_Activity_Constraint any = null;
        for (Object o : a == null || a.getActivity_ConstraintList() == null ? java.util.List.of() : a.getActivity_ConstraintList()) {
            com.pelmevel.shared.dbi.YFS_Activity_Constraint c = (com.pelmevel.shared.dbi.YFS_Activity_Constraint) o;
            if (java.util.Objects.equals(c.getNode_Key(), getShipnode_Key())) {
                return c;
            }
            if (any == null && (c.getNode_Key() == null || c.getNode_Key().trim().isEmpty())) {
                any = c;
            }
        }
        return any;
    }

    private static boolean same(Object a, Object b) {
        return java.util.Objects.equals(a == null ? null : String.valueOf(a).trim(), b == null ? null : String.valueOf(b).trim());
    }
    /** The container's load (through its LOAD_KEY), whichever node is given; null when it is on none. */
    public com.pelmevel.shared.dbi.YFS_Load getLoad(java.lang.Object node) { return getLoad(); }
    public boolean isNoteListLoaded() { return isRelatedLoaded("NOTELIST"); }
    /** Adds the note to the container's notes (written with the container). */
    public void addNote(com.pelmevel.shared.dbi.YFS_Notes note) { getNoteList().add(note); }
    /** Adds the detail to the container's details (written with the container, carrying its key). */
    public void addContainerDetail(com.pelmevel.shared.dbi.YFS_Container_Details detail) { getContainerDetailList().add(detail); }
}
