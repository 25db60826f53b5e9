// Stands in for the JGraph add-on SpringEmbeddedLayoutAlgorithm.
package org.jgraph.layout;

import com.jgraph.layout.graph.JGraphSpringLayout;

/**
 * Spring embedder, using jgraph's spring layout.
 */
public class SpringEmbeddedLayoutAlgorithm extends JGraphSpringLayout {
    public SpringEmbeddedLayoutAlgorithm() {
        super();
    }
}
