/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui.util;

public class SelectedItemRecord {
}
