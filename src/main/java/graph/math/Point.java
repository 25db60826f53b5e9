package graph.math;

/**
 * Points represent objects that exist in some "domain" 
 * (generally Euclidean).
 */

public interface Point {
}
