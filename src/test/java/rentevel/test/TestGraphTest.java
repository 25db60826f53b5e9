/*
 * Opens the TestGraph window on graph XML written to the temp directory and checks the
 * breadth-first and depth-first spanning-tree buttons, the layout items and the File and Graph
 * menus. paneOf finds the scroll pane beside a button, treeEdges reads the directed edges drawn in
 * that pane, and positions maps vertex ids to coordinates so layouts can be compared. Whatever the
 * buttons print is captured with Windows.stdout, and close disposes the window after each test.
 */
package rentevel.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import graph.Graph;
import graph.GraphVertex;
import graph.directed.DirectedGraph;
import graph.directed.DirectedGraphEdge;
import graph.io.GraphFileReader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JScrollPane;

import org.jgraph.JGraph;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rentevel.Windows;
import rentevel.util.JGraphConverter;

class TestGraphTest {

    /**
     * Button texts, used both to press a button and to find the pane beside it.
     */
    static final String BF = "Find breadth-first spanning tree";
    static final String DF = "Find depth-first spanning tree";

    TestGraph window;

    @TempDir
    File dir;

    @AfterEach
    void close() {
        // The window is disposed on the event thread after every test, so each test must assign
        // it.
        Windows.onEdt(window::dispose);
    }

    File write(String name, String xml) throws IOException {
        File f = new File(dir, name);
        Files.writeString(f.toPath(), xml);
        return f;
    }

    /** The square 0-1-2-3-0. */
    File square() throws IOException {
        // The four vertices sit at the corners of a 100-unit square, joined in order and back to
        // 0.
        return write("square.xml", "<graph directed=\"false\">"
                + "<vertex id=\"0\"><position x=\"10\" y=\"10\"/></vertex><vertex id=\"1\"><position x=\"110\" y=\"10\"/></vertex>"
                + "<vertex id=\"2\"><position x=\"110\" y=\"110\"/></vertex><vertex id=\"3\"><position x=\"10\" y=\"110\"/></vertex>"
                + "<edge v1=\"0\" v2=\"1\"/><edge v1=\"1\" v2=\"2\"/><edge v1=\"2\" v2=\"3\"/><edge v1=\"3\" v2=\"0\"/></graph>");
    }

    /** The pane above the button with this text. */
    JScrollPane paneOf(String button) {
        // Only the button's parent container is searched, so the pane must share that container
        // with the button.
        return Windows.find(Windows.button(window, button).getParent(), JScrollPane.class, p -> true);
    }

    /** The edges shown in the pane as "source>target". */
    static Set<String> treeEdges(JScrollPane pane) {
        // Once a tree is drawn, the view must be a JGraph.
        JGraph jgraph = (JGraph)pane.getViewport().getView();
        Set<String> edges = new TreeSet<>();
        for (Object cell : jgraph.getRoots()) {
            Object user = jgraph.getModel().getValue(cell);
            if (user instanceof JGraphConverter.GraphEdgeWrapper) {
                // Tree edges are cast to DirectedGraphEdge, so each one reads as parent to child.
                DirectedGraphEdge e = (DirectedGraphEdge)((JGraphConverter.GraphEdgeWrapper)user).edge;
                edges.add(e.getSource().getID() + ">" + e.getTarget().getID());
            }
        }
        return edges;
    }

    static TreeMap<String, String> positions(Graph g) {
        TreeMap<String, String> p = new TreeMap<>();
        for (Iterator it = g.getVertices(); it.hasNext();) {
            GraphVertex v = (GraphVertex)it.next();
            // Coordinates are joined as text, so a missing attribute shows as "null".
            p.put(v.getID(), v.getAttribute("x") + "," + v.getAttribute("y"));
        }
        return p;
    }

    @Test
    void buttonsShowTheSpanningTreesFromVertexZeroAndPrintTheirTraversals() throws IOException {
        window = new TestGraph(square().getPath());
        String out = Windows.stdout(() -> {
            Windows.press(window, BF);
            Windows.press(window, DF);
        });
        // Breadth-first from 0 reaches 1 and 3 directly and 2 through 1. Depth-first goes 0, 3, 2,
        // 1, so each edge runs one step along that chain.
        assertEquals(Set.of("0>1", "0>3", "1>2"), treeEdges(paneOf(BF)));
        assertEquals(Set.of("0>3", "3>2", "2>1"), treeEdges(paneOf(DF)));
        assertTrue(out.contains("**** DEPTH FIRST TRAVERSAL IS ****\n -> 0 -> 3 -> 2 -> 1\n"), out);
        // A limit of -1 keeps trailing empty pieces, so the number of pieces less one counts every
        // occurrence: two, one per button.
        assertEquals(2, out.split("LEAVES FIRST TRAVERSAL IS", -1).length - 1, out);
    }

    @Test
    void disconnectedGraphHasNoSpanningTree() throws IOException {
        window = new TestGraph(write("apart.xml", "<graph directed=\"false\"><vertex id=\"0\"/><vertex id=\"1\"/><vertex id=\"2\"/>"
                + "<edge v1=\"0\" v2=\"1\"/></graph>").getPath());
        String out = Windows.stdout(() -> {
            Windows.press(window, BF);
            Windows.press(window, DF);
        });
        // Vertex 2 is isolated, so neither button draws a tree and neither prints a traversal.
        assertNull(paneOf(BF).getViewport().getView());
        assertNull(paneOf(DF).getViewport().getView());
        assertFalse(out.contains("TRAVERSAL"), out);
    }

    /** Each layout moves the vertices, and Save graph writes where they went. */
    @Test
    void layoutMenuMovesTheVerticesThatSaveGraphWrites() throws IOException {
        File file = square();
        window = new TestGraph(file.getPath());
        // The starting positions come from the file itself.
        TreeMap<String, String> before = positions(GraphFileReader.ParseGraphXML(file));
        // Each layout is compared with the positions the previous layout saved, not with the file,
        // so each one must move something again.
        for (String layout : new String[] {"Spring embedded", "Radial tree", "Tree"}) {
            Windows.press(window, layout);
            File saved = new File(dir, layout + ".xml");
            Windows.chooseFile(window, "Save graph...", saved);
            TreeMap<String, String> after = positions(GraphFileReader.ParseGraphXML(saved));
            assertNotEquals(before, after, layout);
            before = after;
        }
    }

    /**
     * Load file and Generate graph replace the graph and drop its trees; Save game graph writes the
     * breadth-first tree, or the graph before there is one.
     */
    @Test
    void fileAndGraphMenusReplaceTheGraph() throws IOException {
        // The window starts without a graph; Load file supplies one.
        window = new TestGraph();
        Windows.chooseFile(window, "Load file...", square());
        Windows.stdout(() -> Windows.press(window, BF));
        File tree = new File(dir, "tree.xml");
        // With a breadth-first tree shown, Save game graph writes that tree: 4 vertices and 3
        // directed edges.
        Windows.chooseFile(window, "Save game graph...", tree);
        Graph bf = GraphFileReader.ParseGraphXML(tree);
        assertTrue(bf instanceof DirectedGraph);
        assertEquals(4, bf.numberOfVertices());
        assertEquals(3, bf.numberOfEdges());

        Windows.chooseFile(window, "Load file...", square());
        // Loading again clears the tree, so Save game graph falls back to the square and its 4
        // edges.
        assertNull(paneOf(BF).getViewport().getView());
        Windows.chooseFile(window, "Save game graph...", tree);
        assertEquals(4, GraphFileReader.ParseGraphXML(tree).numberOfEdges());

        Windows.press(window, "Generate graph");
        // Generate graph clears the tree as well, and the saved result has vertex ids 0 through 9.
        assertNull(paneOf(BF).getViewport().getView());
        File saved = new File(dir, "generated.xml");
        Windows.chooseFile(window, "Save graph...", saved);
        assertEquals(Set.of("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"),
                positions(GraphFileReader.ParseGraphXML(saved)).keySet());
    }
}
