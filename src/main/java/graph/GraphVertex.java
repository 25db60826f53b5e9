/*
 * Base vertex holding a string id and an attribute map, whose getAttribute derives x, y and z from
 * a stored position point before falling back to plainly stored values.
 */
package graph;

import graph.math.Point;
import graph.math.Point2D;
import graph.math.Point3D;
import graph.util.Attributed;

/** An abstract vertex in a GraphObject.
 */
public abstract class GraphVertex extends Attributed {

	protected String id;

	/** Get the id of the vertex.
	 * @return The id of the vertex.
	 */
	public String getID() {
		return id;
	}

	/**
	 * The name must not be null, since equals is called on it; for x and y a Point2D or Point3D
	 * position wins, so position (3, 4) gives a new Double 3.0 for x even if an x attribute is
	 * stored.
	 */
	public Object getAttribute( String attribute ) {
		if( attribute.equals("x") ) {
			Point p = (Point)attributes.get("position");
			if( p != null ) {
				if( p instanceof Point2D )
					return new Double(((Point2D)p).getX());
				else
					return new Double(((Point3D)p).getX());
			} else
				return attributes.get(attribute);
		} else if( attribute.equals("y") ) {
			Point p = (Point)attributes.get("position");
			if( p != null ) {
				if( p instanceof Point2D )
					return new Double(((Point2D)p).getY());
				else
					return new Double(((Point3D)p).getY());
			} else
				return attributes.get(attribute);
		} else if( attribute.equals("z") ) {
			Point p = (Point)attributes.get("position");
			// A 2D position has no z, so z then comes from the stored attributes.
			if( p != null  && p instanceof Point3D )
				return new Double(((Point3D)p).getZ());
			else
				return attributes.get(attribute);
		} else {
			return attributes.get(attribute);
		}
	}

}
