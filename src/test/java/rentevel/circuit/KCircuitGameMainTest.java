/*
 * Drives a KCircuitGameMain window through its Graphs menu buttons, its k field, its graph editor
 * tab and its File menu, and checks the report shown by the Last step dialog and what the play
 * panel draws. Each test assigns the window field, and close disposes that window after the test.
 * playPanel and redEdge search the built window and its JGraph, so tests can reach the play panel
 * and the edge the game painted red. The file test writes a two-vertex graph into the JUnit temp
 * directory, passes its path to the constructor, then saves and reloads graphs through the menu's
 * file choosers.
 */
package rentevel.circuit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rentevel.Windows.dialogMessage;

import graph.Graph;
import graph.GraphVertex;
import graph.directed.DirectedGraph;
import graph.io.GraphFileReader;

import java.awt.Color;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.jgraph.JGraph;
import org.jgraph.graph.Port;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rentevel.Windows;
import rentevel.editor.GraphEditor;
import rentevel.util.EllipseCell;
import rentevel.util.JGraphConverter;

class KCircuitGameMainTest {

    /**
     * Every test must assign this before anything else, because close disposes whatever window it
     * holds.
     */
    KCircuitGameMain window;

    @TempDir
    File dir;

    @AfterEach
    void close() {
        // Disposal runs through Windows.onEdt, so the Swing window is torn down on the event
        // thread and not on the test thread.
        Windows.onEdt(window::dispose);
    }

    KCircuitPlayPanel playPanel() {
        // The predicate accepts anything, so this returns the first KCircuitPlayPanel that
        // Windows.find meets in the window.
        return Windows.find(window, KCircuitPlayPanel.class, p -> true);
    }

    /** The cell of the first red edge in jgraph, or null. */
    static Object redEdge(JGraph jgraph) {
        // Only root cells are scanned. An edge counts when its wrapped edge's lineColor attribute
        // is the Color.red instance itself, because it is compared with ==, so an equal but
        // distinct Color object would not match.
        for (Object cell : jgraph.getRoots()) {
            Object user = jgraph.getModel().getValue(cell);
            if (user instanceof JGraphConverter.GraphEdgeWrapper
                    && ((JGraphConverter.GraphEdgeWrapper)user).edge.getAttribute("lineColor") == Color.red)
                return cell;
        }
        // Returning null lets the caller assert with a message that no edge was rejected.
        return null;
    }

    /** K4 on a, b, c, d has one edge too many for (2,3): that edge turns red and its circuit is the K4. */
    @Test
    void exampleGraphRejectsAnEdgeWhoseClickShowsItsCircuit() {
        window = new KCircuitGameMain(2, 3, "components");
        Windows.press(window, "Example graph");
        // no game yet: nothing to step back from
        Windows.press(window, "Previous");
        // Pressing Previous before any game exists must leave the window usable, and the report
        // for the example graph is read from the dialog that the Last button opens.
        assertEquals("Flexible with overconstrained regions; has one degree of freedom.", dialogMessage(window, "Last"));

        KCircuitPlayPanel panel = playPanel();
        Object red = redEdge(panel.jgraph);
        assertNotNull(red, "no red edge");
        // Selecting the red cell is what makes the panel detect and print the circuit, and
        // Windows.stdout captures the printout made on the event thread.
        String out = Windows.stdout(() -> Windows.onEdt(() -> panel.jgraph.setSelectionCell(red)));
        // Both ends of the edge must be among a to d, and exactly four vertex ids from a to d must
        // follow the opening brace.
        Matcher m = Pattern.compile("detecting circuit: Circuit for \\(([a-d]), ([a-d])\\) has 4 vertices: \\{( [a-d]){4}\\}").matcher(out);
        assertTrue(m.find(), out);
        for (Iterator it = panel.gameGraph.getVertices(); it.hasNext();) {
            GraphVertex v = (GraphVertex)it.next();
            // Vertices of a to d must be painted Color.RED, again compared by identity, and no
            // other vertex may be; the boolean pairing fails on a circuit vertex left unpainted
            // and on an outside vertex painted red.
            assertEquals("abcd".contains(v.getID()), v.getAttribute("bgcolor") == Color.RED, v.getID());
        }
    }

    /** The k field changes the game and the Graphs menu with it. */
    @Test
    void kFieldTurnsTheGraphsMenuToTheNewGame() {
        window = new KCircuitGameMain(2, 3, "components");
        // The field is found by its text "2", which matches the k given to the constructor.
        JTextField k = Windows.find(window, JTextField.class, f -> "2".equals(f.getText()));
        Windows.onEdt(() -> {
            k.setText("3");
            // postActionEvent fires the field's action listeners as pressing Enter would, and that
            // is what applies the new k.
            k.postActionEvent();
        });
        // This item is named for a 3-tree, so pressing it checks that the Graphs menu now offers
        // the k = 3 examples.
        Windows.press(window, "Example 3-tree with extra (dependent) edges");
        assertEquals("Overconstrained, contains a tight (3, 3)-sparse graph", dialogMessage(window, "Last"));
        // a play panel made without a game panel takes a new k too
        KCircuitPlayPanel alone = new KCircuitPlayPanel(2, 3);
        Windows.onEdt(() -> {
            // init must build the panel's components before the k field inside it can be found.
            alone.init();
            JTextField field = Windows.find(alone, JTextField.class, f -> "2".equals(f.getText()));
            field.setText("3");
            field.postActionEvent();
        });
        assertEquals(3, alone.k);
    }

    /** Two vertices drawn in the (6,6) game, joined twice (a body-and-bar graph needs parallel edges). */
    @Test
    void createGraphTabSendsParallelEdgesToTheSixSixGame() {
        window = new KCircuitGameMain(6, 6, "components");
        GraphEditor editor = Windows.find(window, GraphEditor.class, e -> true);
        Port[] ports = new Port[2];
        Windows.onEdt(() -> {
            for (int i = 0; i < 2; i++) {
                // The points are 100 apart on one row, so each lookup finds its own vertex and not
                // the one inserted before it.
                Point p = new Point(50 + 100 * i, 50);
                ((JMenuItem)editor.createPopupMenu(p, null).getComponent(0)).doClick();
                // The vertex cell's first child is its port, which is the end that connect joins.
                ports[i] = (Port)((EllipseCell)editor.getGraph().getFirstCellForLocation(p.x, p.y)).getChildAt(0);
            }
            editor.connect(ports[0], ports[1]);
            // The second connect runs from the second vertex back to the first. It still joins the
            // same pair, so this editor must keep a second, parallel edge.
            editor.connect(ports[1], ports[0]);
        });
        // Set graph hands the graph drawn in the editor to the game.
        Windows.press(window, "Set graph");
        // 2 * 6 pebbles, 2 used by the edges, less 6
        assertEquals("Flexible with 4 degrees of freedom.", dialogMessage(window, "Last"));
    }

    /**
     * A file given as main does, saved and loaded back through the File menu; a game started again
     * on a graph of as many steps draws its first step.
     */
    @Test
    void fileMenuSavesGraphsThatLoadBack() throws IOException {
        File edge = new File(dir, "edge.xml");
        // Two vertices with positions and one undirected edge between them.
        Files.writeString(edge.toPath(), "<graph directed=\"false\"><vertex id=\"u\"><position x=\"20\" y=\"20\"/></vertex>"
                + "<vertex id=\"v\"><position x=\"120\" y=\"20\"/></vertex><edge v1=\"u\" v2=\"v\"/></graph>");
        // The fourth argument is the path of a graph to load at start, in the same form main
        // receives it.
        window = new KCircuitGameMain(2, 3, "components", edge.getPath());
        // One edge on two vertices in (2,3): 2 * 2 = 4 pebbles less 1 for the edge leaves 3, which
        // equals l, so nothing can move.
        assertEquals("Rigid.", dialogMessage(window, "Last"));

        File saved = new File(dir, "saved.xml");
        File game = new File(dir, "game.xml");
        // Windows.chooseFile opens the named menu item and answers its file chooser with the given
        // file.
        Windows.chooseFile(window, "Save graph...", saved);
        Windows.chooseFile(window, "Save game graph...", game);
        Graph g = GraphFileReader.ParseGraphXML(saved);
        assertEquals(2, g.numberOfVertices());
        assertEquals(1, g.numberOfEdges());
        Graph played = GraphFileReader.ParseGraphXML(game);
        // The game graph is read back as a directed graph, unlike the undirected input, and it
        // keeps the one accepted edge.
        assertTrue(played instanceof DirectedGraph);
        assertEquals(1, played.numberOfEdges());

        Windows.chooseFile(window, "Load file...", edge);
        KCircuitPlayPanel panel = playPanel();
        // Right after Load file the game pane shows no view; a step is drawn only when one is
        // asked for.
        assertEquals(null, panel.gameScrollPane.getViewport().getView());
        Windows.press(window, "First");
        assertNotNull(panel.gameScrollPane.getViewport().getView(), "first step not drawn");
        assertEquals("Rigid.", dialogMessage(window, "Last"));
    }
}
