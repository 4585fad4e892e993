/*
 * Holds the C2D_MESSAGE permission name as a string constant for this package.
 */
package soldatec.com.ferrovial;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="soldatec.com.ferrovial.permission.C2D_MESSAGE";
  }
}
