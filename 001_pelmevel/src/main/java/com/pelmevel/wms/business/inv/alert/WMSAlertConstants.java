/*
 * String identifiers, one for each kind of location or inventory alert. An alert subclass passes
 * one to its superclass constructor, as the expired-inventory alert does with EXPIRED_INVENTORY.
 */
package com.pelmevel.wms.business.inv.alert;

/**
 * Holds only constants, so code reads them statically and nothing needs implementing.
 */
public interface WMSAlertConstants {
    public static final String ALERT_ID_LOCATION_EMPTY = "LOCATION_EMPTY";
    public static final String ALERT_ID_INVENTORY_BELOW_MIN = "INVENTORY_BELOW_MIN";
    public static final String ALERT_ID_INVENTORY_BELOW_MIN_QTY = "INVENTORY_BELOW_MIN_QTY";
    public static final String ALERT_ID_INVENTORY_BELOW_FUTURE_DEMAND = "INVENTORY_BELOW_FUTURE_DEMAND";
    /**
     * The string value is shorter than the constant name, so anything that matches stored alert
     * IDs must use the value.
     */
    public static final String ALERT_ID_NON_DEDICATED_ITEMS_IN_DEDICATED_LOCATIONS = "NON_DED_ITEMS_IN_DED_LOCATIONS";
    public static final String ALERT_ID_INVENTORY_BELOW_CURRENT_DEMAND = "INVENTORY_BELOW_CURRENT_DEMAND";
    public static final String ALERT_ID_INVENTORY_ABOVE_CURRENT_DEMAND = "INVENTORY_ABOVE_CURRENT_DEMAND";
    public static final String ALERT_ID_INVENTORY_MIX_CONSTAINTS_VIOLATED = "INVENTORY_MIX_CONSTRAINTS_VIOLATED";
    public static final String ALERT_ID_INVENTORY_BELOW_FULL_CAPACITY  = "INVENTORY_BELOW_FULL_CAPACITY";
    public static final String ALERT_ID_NON_ZERO_INVENTORY = "NON_ZERO_INVENTORY";
    public static final String ALERT_ID_EXPIRED_INVENTORY = "EXPIRED_INVENTORY";
}
