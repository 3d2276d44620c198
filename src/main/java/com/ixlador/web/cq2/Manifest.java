/*
 * Holds the app's custom permission names as string constants, so code can use them in permission
 * checks instead of repeating the literals.
 */
package com.ixlador.web.cq2;

public final class Manifest {
  public static final class permission {
    /**
     * Each value is the app's package name, then ".permission.", then the constant's own name.
     */
    public static final String JPUSH_MESSAGE = "com.ixlador.web.cq2.permission.JPUSH_MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.ixlador.web.cq2.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG = "com.ixlador.web.cq2.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER = "com.ixlador.web.cq2.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER = "com.ixlador.web.cq2.permission.PUSH_WRITE_PROVIDER";
  }
}
