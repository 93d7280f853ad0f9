/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Calendar_Shift_Eff_PerdBase extends YFCEntity {
    /** The host names the rows effective periods, keyed by ShiftEffectivePeriodKey. */
    static final String[] XML_NAMES = {"YFS_CALENDAR_SHIFT_EFF_PERD=EffectivePeriod", "CALENDAR_SHIFT_EFF_PERD_KEY=ShiftEffectivePeriodKey"};
    public java.lang.String getCalendar_Key() { return getValue("CALENDAR_KEY", java.lang.String.class); }
    public com.pelmevel.yfc.util.YFCDate getEffective_From_Date() { return getValue("EFFECTIVE_FROM_DATE", com.pelmevel.yfc.util.YFCDate.class); }
    public com.pelmevel.yfc.util.YFCDate getEffective_To_Date() { return getValue("EFFECTIVE_TO_DATE", com.pelmevel.yfc.util.YFCDate.class); }
    public java.util.List getShiftList() { return getValue("SHIFTLIST", java.util.List.class); }
    public static com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_Perd newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_Perd.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_Perd newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_Perd.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Calendar_Shift_Eff_PerdBase.class); }
    public com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_Perd readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_Perd) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Calendar_Shift_Eff_PerdBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Calendar_Shift_Eff_PerdBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Calendar_Shift_Eff_PerdBase.class); }
}
