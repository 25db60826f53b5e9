// Stands in for the JGraph add-on CircleGraphLayout.
package org.jgraph.layout;

import com.jgraph.layout.graph.JGraphSimpleLayout;

/**
 * Places the vertices on a circle, using jgraph's simple circle layout.
 */
public class CircleGraphLayout extends JGraphSimpleLayout {
    public CircleGraphLayout() {
        super(TYPE_CIRCLE);
    }
}
