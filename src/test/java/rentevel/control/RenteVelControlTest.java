/*
 * Runs RenteVelControl, GradedRenteVelControl and CircuitGameControl without any window on small
 * undirected graphs built by GraphLibraryTest.undirected, then reads the figures from the RenteVel
 * each control holds. play and insertInOrder turn one run into a string of rejected edges,
 * tightness and degrees of freedom, so a single assertEquals checks all of them together. Other
 * tests attach a view as a listener before playing so they can inspect its steps, ask about
 * independence before and after a game, or write a graph file for CircuitAnalyzer.main and read
 * back its log.
 */
package rentevel.control;

import static graph.GraphLibraryTest.undirected;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import graph.Graph;
import graph.GraphVertex;
import graph.io.GraphFileWriter;
import graph.undirected.UndirectedGraph;
import graph.undirected.UndirectedGraphEdge;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rentevel.circuit.Circuit;
import rentevel.circuit.CircuitAnalyzer;
import rentevel.circuit.CircuitGameControl;
import rentevel.logic.BasicRenteVel36;
import rentevel.logic.RenteVel;
import rentevel.view.ColoredRenteVelView;
import rentevel.view.RenteVelView;

class RenteVelControlTest {

    /**
     * Complete graphs given as two-letter edges: 6 edges on a to d and 10 on a to e.
     */
    static final String[] K4 = { "ab", "ac", "ad", "bc", "bd", "cd" };
    static final String[] K5 = { "ab", "ac", "ad", "ae", "bc", "bd", "be", "cd", "ce", "de" };

    /** Plays g and gives rejected edges, tightness and dof, e.g. "1 true 0". */
    static String play(int k, int a, Graph g, String variant) {
        // The variant string chooses which RenteVel the control builds for the game.
        RenteVelControl control = new RenteVelControl(k, a, g, variant);
        control.playGame();
        RenteVel pg = control.getRenteVel();
        return pg.numberOfRejectedEdges() + " " + pg.isTight() + " " + control.dof();
    }

    @Test
    void lamanGamesGiveTheSameFiguresInEveryVariant() {
        // The same figures are expected from each of the three variant strings.
        for (String variant : new String[] { "components", "basic", "colors" }) {
            // A triangle has 3 edges, which is exactly 2 * 3 - 3, so none is rejected and the game
            // is tight.
            assertEquals("0 true 0", play(2, 3, undirected("abc", "ab", "bc", "ca"), variant), variant);
            // K4 has 6 edges, while 2 * 4 - 3 = 5, so one edge is rejected.
            assertEquals("1 true 0", play(2, 3, undirected("abcd", K4), variant), variant);
            // two triangles sharing a vertex turn about it
            assertEquals("0 false 1",
                    play(2, 3, undirected("abcde", "ab", "bc", "ca", "cd", "de", "ec"), variant), variant);
        }
    }

    /** Inserts the edges in the given order and gives rejected edges and dof. */
    static String insertInOrder(int k, int a, String variant, UndirectedGraph g, String... edges) {
        // Edges go in one at a time without playGame, so the order of the list decides which edge
        // ends up rejected.
        RenteVelControl control = new RenteVelControl(k, a, g, variant);
        // The two characters of each string name the endpoints, and both vertices must already
        // exist in g.
        for (String e : edges)
            control.insertEdge(new UndirectedGraphEdge(g.getVertex("" + e.charAt(0)), g.getVertex("" + e.charAt(1))));
        return control.getRenteVel().numberOfRejectedEdges() + " " + control.dof();
    }

    @Test
    void basicGameRejectsAnEdgeWhosePebblesCannotAllComeToOneEnd() {
        // a-b closes the cycle a-e-b; a can hold only k = 1 pebble, so it must be rejected
        assertEquals("1 0", insertInOrder(1, 1, "basic", undirected("abcde"), "ae", "be", "bc", "da", "ab"));
        // a loop needs l + 1 = 2 pebbles on its one vertex: the second finds only one there
        assertEquals("1 0", insertInOrder(2, 1, "basic", undirected("a"), "aa", "aa"));
    }

    /**
     * Each of the 500 rounds builds a fresh graph and control. (3,3) on five vertices gives 15
     * pebbles, all 10 edges are accepted, and the 5 pebbles left are 2 more than l, hence "0 2".
     */
    @Test
    void coloredGameFollowsColorPathsThatAnEarlierSearchWalked() {
        // the order that once led a canonicalisation into an edge marked by an earlier search
        for (int i = 0; i < 500; i++)
            assertEquals("0 2", insertInOrder(3, 3, "colors", undirected("abcde"),
                    "ad", "ce", "de", "cd", "ae", "ac", "be", "bd", "ab", "bc"));
    }

    @Test
    void oneOneGamesCountSpanningTrees() {
        // a-b, b-c and b-d form a tree: 3 edges equal 1 * 4 - 1, so the game is tight with none
        // rejected.
        assertEquals("0 true 0", play(1, 1, undirected("abcd", "ab", "bc", "bd"), "components"));
        // A 4-cycle has one edge more than the 3 a tree allows on four vertices.
        assertEquals("1 true 0", play(1, 1, undirected("abcd", "ab", "bc", "cd", "da"), "components"));
        // Two separate edges use 2 of the 4 pebbles, leaving 2, one more than l = 1.
        assertEquals("0 false 1", play(1, 1, undirected("abcd", "ab", "cd"), "components"));
    }

    @Test
    void threeSixGameIsTheSpecialisedOne() {
        // The pair (3,6) gets the specialised BasicRenteVel36 even though the variant asked for is
        // "components".
        RenteVelControl control = new RenteVelControl(3, 6, undirected("abcd", K4), "components");
        assertInstanceOf(BasicRenteVel36.class, control.getRenteVel());
        // K4 has 6 edges, exactly 3 * 4 - 6, and K5 has 10 edges against 3 * 5 - 6 = 9, so one is
        // rejected.
        assertEquals("0 true 0", play(3, 6, undirected("abcd", K4), "components"));
        assertEquals("1 true 0", play(3, 6, undirected("abcde", K5), "components"));
    }

    @Test
    void gradedGameTakesSlidersAndRejectsWhatIsPinned() {
        // a triangle with a slider (a loop) at each vertex
        UndirectedGraph g = undirected("abc", "ab", "bc", "ca", "aa", "bb", "cc");
        GradedRenteVelControl control = new GradedRenteVelControl(2, 0, 3, g);
        control.playGame();
        // The three loops are accepted along with the triangle, six edges in all, and the game
        // ends tight.
        assertEquals(0, control.getRenteVel().numberOfRejectedEdges());
        assertTrue(control.getRenteVel().isTight());
        // insertEdge returns false for a rejected edge, and the rejection adds to the count.
        assertFalse(control.insertEdge(new UndirectedGraphEdge(g.getVertex("a"), g.getVertex("b"))));
        assertEquals(1, control.getRenteVel().numberOfRejectedEdges());
    }

    @Test
    void independenceBeforeAndPebblesAfterTheGame() {
        RenteVelControl control = new RenteVelControl(2, 3, undirected("abcd", "ab", "bc", "ca", "cd"), "components");
        // Before playGame a and b test as independent. After the triangle a-b-c is played they no
        // longer do, while a and d, joined only through the pendant edge c-d, still do.
        assertTrue(control.independent("a", "b"));
        control.playGame();
        // 2 * 4 pebbles less 4 edges; one more than l
        assertEquals(4, control.getRenteVel().numberOfFreePebbles());
        assertEquals(1, control.dof());
        assertFalse(control.independent("a", "b"));
        assertTrue(control.independent("a", "d"));
    }

    @Test
    void coloredStepsKeepTheirOwnPebbles() {
        UndirectedGraph g = undirected("abc", "ab", "bc", "ca");
        RenteVelControl control = new RenteVelControl(2, 3, g, "colors");
        ColoredRenteVelView view = new ColoredRenteVelView(g, 2, true);
        // The view must be listening before playGame, or it records no steps.
        control.getRenteVel().addRenteVelListener(view);
        control.playGame();
        int first = 0, last = 0;
        // Element 1 of a step holds a graph whose vertices carry a set of pebbles under "pebbles".
        for (Iterator it = view.getInitStep()[1].getVertices(); it.hasNext();)
            first += ((Set)((GraphVertex)it.next()).getAttribute("pebbles")).size();
        for (Iterator it = view.getFinalStep()[1].getVertices(); it.hasNext();)
            last += ((Set)((GraphVertex)it.next()).getAttribute("pebbles")).size();
        // At the start each of the three vertices holds k = 2 pebbles, 6 in all. The three
        // triangle edges take 3 of them, leaving 3.
        assertEquals(6, first);
        assertEquals(3, last);
        // stepping back before any step is shown gives the initial step
        RenteVelView fresh = new RenteVelView(g, 2, true);
        fresh.getPreviousStep();
        // The view asks for a previous step before any step has been shown and stays at step 0.
        assertEquals(0, fresh.getStepNumber());
    }

    @Test
    void circuitOfTheRejectedEdgeHoldsTheWholeK4() {
        CircuitGameControl control = new CircuitGameControl(2, 3, undirected("abcd", K4));
        control.playGame();
        // Only K4's one rejected edge makes a dependency, so exactly one circuit is reported.
        assertEquals(1, control.numberOfDependencies());
        Iterator circuits = control.getCircuits();
        Circuit c = (Circuit)circuits.next();
        assertFalse(circuits.hasNext());
        assertEquals(4, c.vertices.size());
        // The circuit's two end vertices v1 and v2 must lie inside its vertex set.
        assertTrue(c.vertices.contains(c.v1) && c.vertices.contains(c.v2));
    }

    @Test
    void circuitAnalyzerLogsToTheNamedFile(@TempDir File dir) throws Exception {
        File graph = new File(dir, "k4.xml");
        File log = new File(dir, "log.txt");
        GraphFileWriter.WriteGraphXML(undirected("abcd", K4), graph);
        // main takes k, l, the graph file and the log file, in that order.
        CircuitAnalyzer.main(new String[] { "2", "3", graph.getPath(), log.getPath() });
        String text = Files.readString(log.toPath());
        assertTrue(text.contains("0 degrees of freedom with 1 components and 1 dependencies."), text);
        assertTrue(text.contains("has 4 vertices"), text);
    }
}
