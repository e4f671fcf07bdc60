/*
 * Holds a single permission-name constant under the app's package prefix.
 */
package lanlafen.mrnox;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="lanlafen.mrnox.permission.C2D_MESSAGE";
  }
}
