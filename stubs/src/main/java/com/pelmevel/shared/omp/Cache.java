/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp;

public class Cache {
}
