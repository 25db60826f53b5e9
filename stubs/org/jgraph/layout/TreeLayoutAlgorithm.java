// Stands in for the JGraph add-on TreeLayoutAlgorithm.
package org.jgraph.layout;

import com.jgraph.layout.tree.JGraphTreeLayout;

/**
 * Top-down tree layout, using jgraph's tree layout. Several trees are placed side by side.
 */
public class TreeLayoutAlgorithm extends JGraphTreeLayout {
    public TreeLayoutAlgorithm() {
        super();
        setPositionMultipleTrees(true);
    }
}
