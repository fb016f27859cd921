package cn.melvirio.kaociji;

/**
 * Holds the push-message permission name as a string constant.
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="cn.melvirio.kaociji.permission.JPUSH_MESSAGE";
  }
}
