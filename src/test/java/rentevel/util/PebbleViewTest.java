/*
 * Checks how converted graphs paint by drawing them into white off-screen images and reading pixel
 * colors. The vertex tests paint a single vertex through its renderer and sample the pixel at each
 * pebble slot that PebbleView.PebbleRenderer picks. The hyperedge test paints a whole JGraph and
 * compares green levels at two points. The static pebbleChoices table is shared state: paintVertex
 * clears it before painting and colorAtSlot reads it afterwards, so colorAtSlot must follow
 * paintVertex.
 */
package rentevel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import graph.Graph;
import graph.GraphVertex;
import graph.directed.DirectedHyperedge;
import graph.directed.DirectedHypergraph;
import graph.directed.DirectedHypergraphVertex;
import graph.undirected.UndirectedGraph;
import graph.undirected.UndirectedGraphVertex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashSet;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.junit.jupiter.api.Test;

class PebbleViewTest {
    /**
     * Paints a 30x30 vertex with the given "pebbles" and maxPebbles 2 through its view's renderer.
     */
    private BufferedImage paintVertex(Object pebbles) {
        Graph g = new UndirectedGraph();
        GraphVertex v = new UndirectedGraphVertex("1");
        v.setAttribute("x", new Double(0));
        v.setAttribute("y", new Double(0));
        v.setAttribute("pebbles", pebbles);
        v.setAttribute("maxPebbles", new Integer(2));
        g.addVertex(v);
        JGraph jgraph = JGraphConverter.ConvertToJGraph(g);
        CellView view = jgraph.getGraphLayoutCache().getRoots()[0];
        // The three false flags ask for the unselected, unfocused, non-preview look.
        Component renderer = view.getRendererComponent(jgraph, false, false, false);
        renderer.setSize(30, 30);
        BufferedImage image = new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.white);
        graphics.fillRect(0, 0, 30, 30);
        // Reset before every paint; colorAtSlot then depends on this paint having filled the table
        // again.
        PebbleView.PebbleRenderer.pebbleChoices = null;
        renderer.paint(graphics);
        return image;
    }

    private int colorAtSlot(BufferedImage image, int slot) {
        double[] place = PebbleView.PebbleRenderer.pebbleChoices[slot];
        // A slot offset in [-1, 1] is scaled around the centre (15, 15) of the 30x30 image, so the
        // offset (0, -0.5) samples pixel (15, 7).
        return image.getRGB((int)(15 * (1 + place[0])), (int)(15 * (1 + place[1])));
    }

    @Test
    void paintsOnePebblePerFreePebble() {
        BufferedImage image = paintVertex(new Integer(1));
        assertEquals(Color.BLUE.getRGB(), colorAtSlot(image, 0));
        // With one free pebble out of two, the second slot stays unpainted.
        assertNotEquals(Color.BLUE.getRGB(), colorAtSlot(image, 1));
    }

    @Test
    void paintsColoredPebblesInTheirEdgeColors() {
        // A set of edge indices gives one colored pebble per element, so here both slots are
        // filled.
        BufferedImage image = paintVertex(new HashSet(Arrays.asList(0, 1)));
        assertEquals(ColorMapper.mapColor(0).getRGB(), colorAtSlot(image, 0));
        assertEquals(ColorMapper.mapColor(1).getRGB(), colorAtSlot(image, 1));
    }

    /** A vertex of h at (x, y). */
    private static GraphVertex at(DirectedHypergraph h, String id, int x, int y) {
        GraphVertex v = new DirectedHypergraphVertex(id);
        v.setAttribute("x", new Double(x));
        v.setAttribute("y", new Double(y));
        h.addVertex(v);
        return v;
    }

    /**
     * Selected directed hyperedges of two, three and four vertices, and one whose tail is none of
     * them, convert and paint; the triangle is shaded from its tail to the side facing it.
     */
    @Test
    void selectedDirectedHyperedgesPaintShadedFromTheirTail() {
        DirectedHypergraph h = new DirectedHypergraph();
        GraphVertex tail = at(h, "t", 120, 220);
        // A triangle whose tail t sits below the middle of the side a-b.
        h.addEdge(new DirectedHyperedge(new HashSet(Arrays.asList(at(h, "a", 20, 20), at(h, "b", 220, 20), tail)), tail));
        h.addEdge(new DirectedHyperedge(at(h, "c", 300, 20), at(h, "d", 400, 20)));
        // Four vertices whose tail t is none of them.
        h.addEdge(new DirectedHyperedge(new HashSet(Arrays.asList(at(h, "e", 300, 100), at(h, "f", 400, 100),
                at(h, "g", 300, 200), at(h, "i", 400, 200))), tail));
        JGraph jgraph = JGraphConverter.ConvertToJGraph(h);
        JGraphConverter.UpdateColors(jgraph, h);
        for (Object cell : jgraph.getRoots())
            if (cell instanceof JGraphConverter.JHyperEdge)
                jgraph.addSelectionCell(cell);
        jgraph.setSize(500, 300);
        BufferedImage image = new BufferedImage(500, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.white);
        graphics.fillRect(0, 0, 500, 300);
        jgraph.paint(graphics);
        // the less green, the deeper the red: deep by the tail, pale by the side facing it
        int nearTail = (image.getRGB(135, 200) >> 8) & 255;
        // This point is near the side a-b at y = 20, which faces the tail.
        int nearSide = (image.getRGB(135, 50) >> 8) & 255;
        // The pale side must be at least 81 green levels above the point by the tail.
        assertTrue(nearSide - nearTail > 80, nearTail + " " + nearSide);
    }
}
