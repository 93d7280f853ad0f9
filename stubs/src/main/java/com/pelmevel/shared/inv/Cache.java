/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.inv;

public class Cache {
}
