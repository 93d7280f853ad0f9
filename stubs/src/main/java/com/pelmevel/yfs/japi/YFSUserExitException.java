/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfs.japi;

public class YFSUserExitException extends RuntimeException {
}
