/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dom;

public class ParentNode {
}
