/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfs.japi;

/** What an API receives: who calls (user, program) and the output templates set for the APIs. */
public interface YFSEnvironment {
    String getUserId();

    String getProgId();

    void setApiTemplate(String apiName, Object template);

    void clearApiTemplate(String apiName);
}
