// Stands in for the JGraph add-on JGraphUtilities.
package org.jgraph.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jgraph.JGraph;

import com.jgraph.layout.JGraphFacade;
import com.jgraph.layout.JGraphLayout;

/**
 * Runs jgraph layouts on a JGraph.
 */
public class JGraphUtilities {
    /**
     * Runs the layout on all vertices of the graph, isolated ones included, and moves the cells
     * to the computed bounds through the graph's layout cache. Edges count in both directions.
     * Every connected part gets one tree root: the first the facade finds in it, or else any of
     * its vertices.
     * Vertices that all sit on one point (cells without bounds) are first spread on a circle, so
     * that layouts which move vertices from where they are can tell them apart.
     */
    public static void applyLayout(JGraph graph, JGraphLayout layout) {
        JGraphFacade facade = new JGraphFacade(graph);
        facade.setIgnoresUnconnectedCells(false);
        facade.setDirected(false);
        facade.findTreeRoots();
        List found = facade.getRoots();
        List roots = new ArrayList();
        Iterator parts = facade.getComponents().iterator();
        while (parts.hasNext()) {
            Collection part = (Collection)parts.next();
            if (part.isEmpty()) continue;
            Object root = part.iterator().next();
            for (int i = found.size() - 1; i >= 0; i--) {
                if (part.contains(found.get(i))) root = found.get(i);
            }
            roots.add(root);
        }
        facade.setRoots(roots);
        Object[] vertices = facade.getVertices().toArray();
        double[][] locations = facade.getLocations(vertices);
        boolean piled = vertices.length > 1;
        for (int i = 1; i < vertices.length; i++) {
            if (locations[i][0] != locations[0][0] || locations[i][1] != locations[0][1]) piled = false;
        }
        if (piled) facade.circle(facade.getVertices());
        layout.run(facade);
        Map nested = facade.createNestedMap(true, true);
        graph.getGraphLayoutCache().edit(nested);
    }
}
