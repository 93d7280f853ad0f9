/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui.util;

public interface YFCEditableTableListener {
    default void debug(java.lang.String p0) { } //gen?
    default void checkForPickInventoryContainer() { } //gen?
    default void showErrorMessage(java.lang.Object p0) { } //gen?
    default java.lang.Object getString(java.lang.String p0) { return null; } //gen?
    default void checkForTagUpdates(com.pelmevel.yfc.dom.YFCElement p0, java.lang.Object p1, double p2, boolean p3) { } //gen?
    default com.pelmevel.yfc.dom.YFCElement getModel() { return null; } //gen
    default void changePackingInstructionsToItemInstructions(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1) { } //gen?
    default com.pelmevel.yfc.dom.YFCElement getSelectedItemRecord() { return null; } //gen
    default void checkForTagUpdates(com.pelmevel.yfc.dom.YFCElement p0, double p1, double p2, boolean p3) { } //gen?
    com.pelmevel.yfc.date.YDate innerPackElem = null; //gen
}
