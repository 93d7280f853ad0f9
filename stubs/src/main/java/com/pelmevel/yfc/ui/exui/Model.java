/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui.exui;

public class Model {
}
