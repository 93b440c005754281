package com.ixvador.videodirect;

public final class Manifest {
  public static final class permission {
    /** Allows an application to receive push message from the JPush server. */
    public static final String JPUSH_MESSAGE =
        "com.ixvador.videodirect.permission.JPUSH_MESSAGE";
}
}
