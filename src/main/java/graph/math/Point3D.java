/*
 * Extends planar point access with a z coordinate for three-dimensional points.
 */
package graph.math;

public interface Point3D extends Point2D {
   public double getZ();
}
