/*
 * A DefaultGraphCell subtype whose instances the converter and its view factory treat as vertices.
 */
package rentevel.util;

import org.jgraph.graph.DefaultGraphCell;

public class EllipseCell extends DefaultGraphCell {
    public EllipseCell() {
        this(null);
    }
    public EllipseCell(Object userObject) {
        super(userObject);
    }
}
