// Stands in for the JGraph add-on RadialTreeLayoutAlgorithm.
package org.jgraph.layout;

import com.jgraph.layout.tree.JGraphRadialTreeLayout;

/**
 * Radial tree layout, using jgraph's radial tree layout.
 */
public class RadialTreeLayoutAlgorithm extends JGraphRadialTreeLayout {
    public RadialTreeLayoutAlgorithm() {
        super();
    }
}
