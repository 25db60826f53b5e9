package org.jgraph.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import graph.GraphVertex;
import graph.undirected.UndirectedGraph;
import graph.undirected.UndirectedGraphEdge;
import graph.undirected.UndirectedGraphVertex;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jgraph.JGraph;
import org.jgraph.layout.CircleGraphLayout;
import org.junit.jupiter.api.Test;

import rentevel.util.JGraphConverter;

public class JGraphUtilitiesTest {
    @Test
    public void circleLayoutGivesDistinctPositions() {
        UndirectedGraph graph = new UndirectedGraph();
        for (int i = 0; i < 5; i++) {
            graph.addVertex(new UndirectedGraphVertex("v" + i));
        }
        graph.addEdge(new UndirectedGraphEdge(graph.getVertex("v0"), graph.getVertex("v1")));
        graph.addEdge(new UndirectedGraphEdge(graph.getVertex("v1"), graph.getVertex("v2")));
        assertFalse(graph.hasPositions());

        JGraph jgraph = JGraphConverter.ConvertToJGraph(graph);
        JGraphUtilities.applyLayout(jgraph, new CircleGraphLayout());
        JGraphConverter.UpdatePositions(graph, jgraph);

        Set places = new HashSet();
        Iterator vertices = graph.getVertices();
        while (vertices.hasNext()) {
            GraphVertex v = (GraphVertex)vertices.next();
            double x = ((Double)v.getAttribute("x")).doubleValue();
            double y = ((Double)v.getAttribute("y")).doubleValue();
            assertTrue(x >= 0 && y >= 0);
            places.add(x + "," + y);
        }
        assertEquals(5, places.size());
    }
}
