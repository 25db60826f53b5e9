/*
 * Checks the graph library with JUnit: XML writing and reading, breadth- and depth-first spanning
 * trees, rooted tree queries, induced subgraphs and renaming copies across the four graph kinds,
 * graphs built from vertex and edge sets, maximum matching, and array shuffling. Most tests build
 * small graphs from one-letter ids, either through the undirected helper or by adding vertices
 * before edges. They compare vertex ids as sets through the ids helper, so iteration order never
 * matters. Each test makes its own graphs, and the XML test writes only into its temporary
 * directory.
 */
package graph;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import graph.alg.Matching;
import graph.directed.DirectedGraph;
import graph.directed.DirectedGraphEdge;
import graph.directed.DirectedGraphVertex;
import graph.directed.DirectedHyperedge;
import graph.directed.DirectedHypergraph;
import graph.directed.DirectedHypergraphVertex;
import graph.directed.Tree;
import graph.io.GraphFileReader;
import graph.io.GraphFileWriter;
import graph.undirected.UndirectedGraph;
import graph.undirected.UndirectedGraphEdge;
import graph.undirected.UndirectedGraphVertex;
import graph.undirected.UndirectedHyperedge;
import graph.undirected.UndirectedHypergraph;
import graph.undirected.UndirectedHypergraphVertex;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import util.Shuffler;

public class GraphLibraryTest {

    /** An undirected graph on the given ids; each edge is "uv", one letter an end. */
    public static UndirectedGraph undirected(String ids, String... edges) {
        UndirectedGraph g = new UndirectedGraph();
        // Each character of ids becomes one vertex whose id is that single character, so "abc"
        // gives vertices a, b and c.
        for (char c : ids.toCharArray())
            g.addVertex(new UndirectedGraphVertex("" + c));
        // Ends are looked up by id among the vertices already added, so both letters of an edge
        // should appear in ids; only the first two characters count, and "aa" gives a loop at a.
        for (String e : edges)
            g.addEdge(new UndirectedGraphEdge(g.getVertex("" + e.charAt(0)), g.getVertex("" + e.charAt(1))));
        return g;
    }

    /**
     * Drains the iterator into a set of ids, dropping order and repeats, so assertions compare
     * against Set.of and check membership only.
     */
    static Set ids(Iterator vertices) {
        Set ids = new HashSet();
        while (vertices.hasNext())
            ids.add(((GraphVertex)vertices.next()).getID());
        return ids;
    }

    @Test
    void xmlRoundTripKeepsVerticesEdgesAndValues(@TempDir File dir) throws Exception {
        // One undirected and one directed graph, each with vertices a and b and one edge between
        // them, run through the same checks in the loop.
        Graph[] graphs = { undirected("ab", "ab"), new DirectedGraph() };
        graphs[1].addVertex(new DirectedGraphVertex("a"));
        graphs[1].addVertex(new DirectedGraphVertex("b"));
        graphs[1].addEdge(new DirectedGraphEdge(graphs[1].getVertex("a"), graphs[1].getVertex("b")));
        for (Graph g : graphs) {
            GraphVertex a = g.getVertex("a");
            // Coordinates and sizes go in as Double objects and come back compared with equals, so
            // the reader must restore both the type and the exact value, 1.5 as 1.5.
            a.setAttribute("x", 1.5); a.setAttribute("y", 2.0); a.setAttribute("z", 3.0);
            a.setAttribute("bgcolor", new Color(10, 20, 30));
            a.setAttribute("radius", 4.0); a.setAttribute("mass", 5.0);
            g.getEdge("a", "b").setAttribute("lineColor", Color.RED);
            // Both graphs are written to the same file; each pass reads it back before the next
            // pass overwrites it.
            File file = new File(dir, "g.xml");
            assertTrue(GraphFileWriter.WriteGraphXML(g, file.getPath()));

            Graph read = GraphFileReader.ParseGraphXML(file.getPath());
            // The reader must rebuild the same graph class, directed or undirected, from what the
            // writer stored.
            assertEquals(g.getClass(), read.getClass());
            assertEquals(Set.of("a", "b"), ids(read.getVertices()));
            assertEquals(1, read.numberOfEdges());
            GraphVertex ra = read.getVertex("a");
            for (String name : new String[] { "x", "y", "z", "bgcolor", "radius", "mass" })
                assertEquals(a.getAttribute(name), ra.getAttribute(name), name);
            // b had no attributes set, so none may appear on it after reading.
            assertNull(read.getVertex("b").getAttribute("x"));
            assertEquals(Color.RED, read.getEdge("a", "b").getAttribute("lineColor"));
        }
        // A path inside a directory that does not exist makes the writer return false instead of
        // throwing; this overload takes a File rather than a path string.
        assertFalse(GraphFileWriter.WriteGraphXML(graphs[0], new File(dir, "missing/g.xml")));
        File bad = new File(dir, "bad.xml");
        // The vertex element is never closed, so the text is not well-formed XML and the reader
        // answers null.
        Files.writeString(bad.toPath(), "<graph><vertex id=\"a\"></graph>");
        assertNull(GraphFileReader.ParseGraphXML(bad.getPath()));
    }

    @Test
    void spanningTreesSpanConnectedGraphsOnly() {
        // Triangle a b c plus the cycle b c d e, so every vertex is reachable from a.
        UndirectedGraph connected = undirected("abcde", "ab", "bc", "ca", "cd", "de", "eb");
        // Two components, {a, b, c} and {d, e}; no tree rooted at a can reach d or e.
        UndirectedGraph disconnected = undirected("abcde", "ab", "bc", "de");
        Tree bfs = connected.findBFSpanningTree("a");
        Tree dfs = connected.findDFSpanningTree("a");
        for (Tree t : new Tree[] { bfs, dfs }) {
            // A spanning tree on five vertices has exactly four edges.
            assertEquals(4, t.numberOfEdges());
            assertEquals(5, t.numberOfVertices());
            // Collecting the traversal into a set catches a vertex that is visited twice or
            // missed.
            assertEquals(5, new HashSet(Arrays.asList(t.depthFirstTraversal())).size());
        }
        // breadth first: every vertex next to the root hangs from it
        assertEquals(2, bfs.depth("d"));
        assertEquals(1, bfs.depth("b"));
        // Both searches give null rather than a partial tree when some vertex is unreachable from
        // the root.
        assertNull(disconnected.findBFSpanningTree("a"));
        assertNull(disconnected.findDFSpanningTree("a"));
    }

    @Test
    void treePathsDepthsAndTraversals() {
        // r -> a -> b, r -> c
        Tree t = new Tree();
        // Vertices go in before the edges that name them by id.
        for (String id : new String[] { "r", "a", "b", "c" })
            t.addVertex(new DirectedGraphVertex(id));
        // Each addEdge runs from parent to child, naming both ends by id.
        t.addEdge("r", "a"); t.addEdge("a", "b"); t.addEdge("r", "c");
        // Depths and paths are measured from the root, which is set here after the edges.
        t.setRoot("r");

        // The path runs from the root down to the target, root first: r, a, b.
        GraphVertex[] path = t.findPath("b");
        assertEquals("r a b", path[0].getID() + " " + path[1].getID() + " " + path[2].getID());
        assertEquals(2, t.depth("b"));
        // The root itself is at depth 0.
        assertEquals(0, t.depth("r"));

        GraphVertex[] dfs = t.depthFirstTraversal();
        assertEquals("r", dfs[0].getID());
        String order = "";
        for (GraphVertex v : dfs) order += v.getID();
        // a's subtree is walked in one piece
        assertTrue(order.equals("rabc") || order.equals("rcab"), order);

        // The assertions check only the split: both leaves, b and c, take the first two places and
        // r and a the last two, each pair in any order.
        GraphVertex[] lft = t.leavesFirstTraversal();
        assertEquals(Set.of("b", "c"), Set.of(lft[0].getID(), lft[1].getID()));
        assertEquals(Set.of("r", "a"), Set.of(lft[2].getID(), lft[3].getID()));
    }

    @Test
    void inducedSubgraphsAndRenamingAddAll() {
        // Renames a to x; ids absent from the map, such as b and c, keep their own id in the
        // copies below.
        Map idMap = new HashMap();
        idMap.put("a", "x");

        UndirectedGraph u = undirected("abc", "ab", "bc", "ca");
        Set ab = new HashSet(Arrays.asList(u.getVertex("a"), u.getVertex("b")));
        // Inducing on {a, b} keeps only the edge ab, since bc and ca each leave the set.
        Graph sub = u.createInducedSubgraph(ab);
        assertEquals(2, sub.numberOfVertices());
        assertEquals(1, sub.numberOfEdges());
        UndirectedGraph renamed = new UndirectedGraph();
        renamed.addAll(u, idMap);
        assertEquals(Set.of("x", "b", "c"), ids(renamed.getVertices()));
        // Edges that touched a now name x, and an undirected edge answers isEdge in either order.
        assertTrue(renamed.isEdge("x", "b") && renamed.isEdge("c", "x"));
        assertEquals(3, renamed.numberOfEdges());

        DirectedGraph d = new DirectedGraph();
        for (String id : new String[] { "a", "b", "c" })
            d.addVertex(new DirectedGraphVertex(id));
        d.addEdge("a", "b"); d.addEdge("b", "c");
        Set bc = new HashSet(Arrays.asList(d.getVertex("b"), d.getVertex("c")));
        // a lies outside {b, c}, so the edge from a to b is dropped and only the edge from b to c
        // remains.
        Graph dsub = d.createInducedSubgraph(bc);
        assertEquals(1, dsub.numberOfEdges());
        assertTrue(dsub.isEdge("b", "c"));
        DirectedGraph drenamed = new DirectedGraph();
        drenamed.addAll(d, idMap);
        // Renaming keeps direction: an edge from x to b exists, one from b to x does not.
        assertTrue(drenamed.isEdge("x", "b") && !drenamed.isEdge("b", "x"));

        UndirectedHypergraph h = new UndirectedHypergraph();
        DirectedHypergraph dh = new DirectedHypergraph();
        for (String id : new String[] { "a", "b", "c", "d" }) {
            h.addVertex(new UndirectedHypergraphVertex(id));
            dh.addVertex(new DirectedHypergraphVertex(id));
        }
        // One hyperedge on {a, b, c}; d stays isolated.
        h.addEdge(new UndirectedHyperedge(new HashSet(Arrays.asList(h.getVertex("a"), h.getVertex("b"), h.getVertex("c")))));
        // The directed hyperedge covers the same three vertices, with a as its tail.
        dh.addEdge(new DirectedHyperedge(new HashSet(Arrays.asList(dh.getVertex("a"), dh.getVertex("b"), dh.getVertex("c"))), dh.getVertex("a")));
        Set<String> abc = Set.of("a", "b", "c");
        Set<String> xbc = Set.of("x", "b", "c");
        // The directed hypergraph goes into an UndirectedHypergraph array, so it is a subtype and
        // shares the induced-subgraph checks.
        for (UndirectedHypergraph hg : new UndirectedHypergraph[] { h, dh }) {
            Set withEdge = new HashSet(Arrays.asList(hg.getVertex("a"), hg.getVertex("b"), hg.getVertex("c")));
            UndirectedHypergraph hsub = (UndirectedHypergraph)hg.createInducedSubgraph(withEdge);
            // Hypergraph isEdge takes the set of member ids; inducing on all three members keeps
            // the hyperedge.
            assertTrue(hsub.isEdge(abc));
            // Without c the hyperedge no longer lies inside the vertex set, so the subgraph has no
            // edges; hsub was built before the set changed.
            withEdge.remove(hg.getVertex("c"));
            assertEquals(0, hg.createInducedSubgraph(withEdge).numberOfEdges());
        }
        UndirectedHypergraph hrenamed = new UndirectedHypergraph();
        hrenamed.addAll(h, idMap);
        assertTrue(hrenamed.isEdge(xbc));
        DirectedHypergraph dhrenamed = new DirectedHypergraph();
        dhrenamed.addAll(dh, idMap);
        // The tail is renamed along with the member set: a becomes x.
        assertEquals("x", ((DirectedHyperedge)dhrenamed.getEdge(xbc)).getTail().getID());
    }

    @Test
    void graphsBuiltFromVertexAndEdgeSetsLinkTheCopiedVertices() {
        DirectedGraph d = new DirectedGraph();
        d.addVertex(new DirectedGraphVertex("a"));
        d.addVertex(new DirectedGraphVertex("b"));
        d.addEdge("a", "b");
        // Built from another graph's vertex and edge sets, the new graph must still register the
        // edge on its vertex a, giving an out degree of 1.
        DirectedGraph dcopy = new DirectedGraph(d.getVerticesSet(), d.getEdgesSet());
        assertEquals(1, ((DirectedGraphVertex)dcopy.getVertex("a")).outDegree());

        UndirectedGraph u = undirected("ab", "ab");
        UndirectedGraph ucopy = new UndirectedGraph(u.getVerticesSet(), u.getEdgesSet());
        // The single edge ab connects the copy before any neighbour is removed.
        assertNotNull(ucopy.findBFSpanningTree("a"));
        // an id read from input is equal to, not the same object as, the stored one
        ((UndirectedGraphVertex)ucopy.getVertex("a")).removeNeighbor(new String("b"));
        // Once a drops b, b is unreachable from a and no spanning tree exists, so removal acts
        // through the copy's own vertex and matches ids by equals.
        assertNull(ucopy.findBFSpanningTree("a"));

        DirectedHypergraph h = new DirectedHypergraph();
        for (String id : new String[] { "a", "b", "c" })
            h.addVertex(new DirectedHypergraphVertex(id));
        h.addEdge(new DirectedHyperedge(new HashSet(Arrays.asList(h.getVertex("a"), h.getVertex("b"), h.getVertex("c"))), h.getVertex("a")));
        DirectedHypergraph hcopy = new DirectedHypergraph(h.getVerticesSet(), h.getEdgesSet());
        // Set.of spreads the returned ids and throws on a repeat, so b's neighbours through the
        // hyperedge must be a, b and c, b included, each listed once.
        assertEquals(Set.of("a", "b", "c"), Set.of(hcopy.getNeighbors("b")));
        // The edge's tail must be the very vertex object the copy holds under a, not merely one
        // with the same id.
        assertSame(hcopy.getVertex("a"), ((DirectedHyperedge)hcopy.getEdge(Set.of("a", "b", "c"))).getTail());
    }

    @Test
    void maximumMatchingTakesTheGraphsOwnEdges() {
        // Path a b c d: ab and cd share no end, so two edges is the most a matching can hold.
        UndirectedGraph path = undirected("abcd", "ab", "bc", "cd");
        Set m = Matching.maximumMatching(path);
        assertEquals(2, m.size());
        // Every edge of the matching must be contained in the graph's own edge set.
        assertTrue(path.getEdgesSet().containsAll(m));
        // Three vertices fit at most one disjoint edge, and the loop aa must not count as a
        // second.
        assertEquals(1, Matching.maximumMatching(undirected("abc", "ab", "bc", "ca", "aa")).size());
        // a blossom: an odd cycle with a pendant vertex
        Set blossom = Matching.maximumMatching(undirected("abcdef", "ab", "bc", "cd", "de", "ea", "af"));
        assertEquals(3, blossom.size());
        Set ends = new HashSet();
        for (Object e : blossom) {
            ends.add(((UndirectedGraphEdge)e).getV1());
            ends.add(((UndirectedGraphEdge)e).getV2());
        }
        // Three edges with six distinct ends share no vertex and together cover all six vertices.
        assertEquals(6, ends.size());
    }

    @Test
    void shuffleKeepsTheElements() {
        // Holds 0 through 49; only the clone is shuffled, so numbers stays in order as the
        // reference.
        Integer[] numbers = new Integer[50];
        for (int i = 0; i < numbers.length; i++) numbers[i] = i;
        Integer[] shuffled = numbers.clone();
        Shuffler.shuffle(shuffled);
        // Sorting undoes any permutation, so equality shows that no element was lost, repeated or
        // replaced.
        Arrays.sort(shuffled);
        assertArrayEquals(numbers, shuffled);
        assertNotNull(shuffled[0]);
    }
}
