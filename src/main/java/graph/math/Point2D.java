/*
 * Adds planar x and y coordinate access to the Point marker interface.
 */
package graph.math;

public interface Point2D extends Point {
   public double getX();
   public double getY();
}
