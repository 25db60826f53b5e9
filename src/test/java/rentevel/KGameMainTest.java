/*
 * Opens KGameMain windows in the components, colors, hyper and graded games and drives them as a
 * user would through the Windows helpers: buttons, menus, the k and l fields, the drawing editor
 * and the file chooser. Verdicts come from the message dialog that Last or Animate opens, frames
 * from the slider, and edge colors and saved graphs from library objects. The static helpers find
 * the game panel, slider and Graphs menu by walking the component tree, and map edge cells of the
 * input JGraph back to library edges. Every window passes through open, so close can dispose it
 * after the test.
 */
package rentevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rentevel.Windows.chooseFile;
import static rentevel.Windows.dialogMessage;
import static rentevel.Windows.find;
import static rentevel.Windows.onEdt;
import static rentevel.Windows.press;

import graph.Graph;
import graph.GraphEdge;
import graph.GraphVertex;
import graph.directed.DirectedGraph;
import graph.io.GraphFileReader;
import graph.undirected.UndirectedHypergraph;

import java.awt.Color;
import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.jgraph.JGraph;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.Port;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rentevel.editor.GraphEditor;
import rentevel.editor.HyperGraphEditor;
import rentevel.util.EllipseCell;
import rentevel.util.JGraphConverter;

class KGameMainTest {

    /**
     * Every window opened through open; all are disposed after each test so no frame outlives it.
     */
    final List<KGameMain> windows = new ArrayList<>();

    @AfterEach
    void close() {
        for (KGameMain w : windows)
            onEdt(w::dispose);
    }

    KGameMain open(KGameMain window) {
        windows.add(window);
        return window;
    }

    /**
     * Takes the first KGamePanel found in a depth-first walk of the window's components.
     */
    static KGamePanel panel(KGameMain w) {
        return find(w, KGamePanel.class, x -> true);
    }

    /**
     * The first JSlider found; the tests read its value as the frame shown and its maximum as the
     * last frame.
     */
    static JSlider slider(KGameMain w) {
        return find(w, JSlider.class, x -> true);
    }

    static JMenu graphsMenu(KGameMain w) {
        return find(w.getJMenuBar(), JMenu.class, m -> m.getText().equals("Graphs"));
    }

    /** Types k and l (and a2 when given) into their fields and presses Enter. */
    static void enter(KPlayPanel play, String k, String l, String... a2) {
        // All fields are set and the event is fired in one event-thread task, so the panel reads
        // k, l and a2 together.
        onEdt(() -> {
            play.kField.setText(k);
            play.aField.setText(l);
            // Only graded panels have a2Field; the cast fails on any other panel.
            if (a2.length > 0)
                ((GradedPlayPanel)play).a2Field.setText(a2[0]);
            // Firing the l field's action event acts as pressing Enter there; the k field fires
            // nothing.
            play.aField.postActionEvent();
        });
    }

    static String fields(KPlayPanel play) {
        return play.kField.getText() + " " + play.aField.getText();
    }

    /** The edge cells of the input graph (the left pane), ordered by their endpoints. */
    static DefaultEdge[] inputEdges(KGameMain w) {
        JGraph left = find(panel(w).playPanel, JGraph.class, x -> true);
        // Sorting by the edge's text gives the same edge the same index on every call, so callers
        // can index the array.
        return Arrays.stream(left.getRoots()).filter(c -> c instanceof DefaultEdge).map(c -> (DefaultEdge)c)
                .sorted(Comparator.comparing(c -> edge(c).toString())).toArray(DefaultEdge[]::new);
    }

    static GraphEdge edge(DefaultEdge cell) {
        // Each edge cell carries a wrapper whose edge field is the library edge the cell draws.
        return ((JGraphConverter.GraphEdgeWrapper)cell.getUserObject()).edge;
    }

    static Port port(GraphEditor editor, String id) {
        // Vertex cells are EllipseCells whose user object is the id, and their first child is the
        // port that edges attach to; the method gives null if no vertex has the id.
        for (Object c : editor.getGraph().getRoots())
            if (c instanceof EllipseCell && id.equals(((EllipseCell)c).getUserObject()))
                return (Port)((EllipseCell)c).getChildAt(0);
        return null;
    }

    /** Inserts a vertex at p through the editor's popup menu and gives its port. */
    static Port insertVertex(GraphEditor editor, int x, int y) {
        // Item 0 of the popup built for that point is the insert-vertex action.
        onEdt(() -> ((JMenuItem)editor.createPopupMenu(new Point(x, y), null).getComponent(0)).doClick());
        // Looks up the new cell at the same point once the event-thread task has returned.
        return (Port)((EllipseCell)editor.getGraph().getFirstCellForLocation(x, y)).getChildAt(0);
    }

    @Test
    void defaultGamePlaysTheTriangleToItsVerdict() {
        KGameMain window = open(new KGameMain(2, 3, "components"));
        // A new window at (2, 3) plays its default graph, a triangle, whose verdict is minimally
        // rigid.
        assertEquals("Minimally rigid.", dialogMessage(window, "Last"));
    }

    @Test
    void controlsStepThroughTheGameAgainAfterAReset() throws InterruptedException {
        KGameMain w = open(new KGameMain(2, 3, "components"));
        // no game yet: nothing to step back from
        press(w, "Previous");
        assertEquals("Minimally rigid.", dialogMessage(w, "Last"));
        // Reset hides the frame slider until stepping starts again.
        press(w, "Reset game");
        assertFalse(slider(w).isVisible());
        press(w, "Next");
        press(w, "Next");
        // Two presses of Next after a reset leave the slider at 1, so the first press lands on
        // frame 0.
        assertEquals(1, slider(w).getValue());
        press(w, "Previous");
        assertEquals(0, slider(w).getValue());
        press(w, "Animate");
        press(w, "Pause");
        // Pause comes right after Animate, so after 800 ms the slider must still be at frame 0.
        Thread.sleep(800);
        assertEquals(0, slider(w).getValue());
        // Pressing Animate again plays through to the verdict dialog.
        assertEquals("Minimally rigid.", dialogMessage(w, "Animate"));
    }

    @Test
    void viewMenuShowsFewerFramesOfAGraphsMenuExample() {
        KGameMain w = open(new KGameMain(2, 3, "components"));
        int[] frames = new int[3];
        String[] views = { "Show all moves", "Show only one move per edge iteration", "Show only final configuration" };
        for (int i = 0; i < views.length; i++) {
            // The view is chosen first so that the example loaded next plays in it.
            press(w.getJMenuBar(), views[i]);
            press(w.getJMenuBar(), "Flexible CCCG example graph");
            assertEquals("Flexible with one degree of freedom.", dialogMessage(w, "Last"));
            frames[i] = slider(w).getMaximum();
        }
        // Each coarser view gives fewer frames, and showing only the final configuration leaves a
        // single frame, maximum 0.
        assertTrue(frames[0] > frames[1] && frames[1] > frames[2], Arrays.toString(frames));
        assertEquals(0, frames[2]);
    }

    @Test
    void clickedEdgesAreInsertedAloneBlueWhenAcceptedRedWhenRejected() {
        // A (1, 1) game on the example cycle.
        KGameMain w = open(new KGameMain(1, 1, "components"));
        press(w.getJMenuBar(), "Cycle");
        // Selecting an input edge cell inserts that edge alone; the six edges are selected in
        // sorted order.
        for (int i = 0; i < 6; i++) {
            DefaultEdge cell = inputEdges(w)[i];
            onEdt(() -> find(panel(w).playPanel, JGraph.class, x -> true).setSelectionCell(cell));
        }
        List<Color> colors = new ArrayList<>();
        for (DefaultEdge cell : inputEdges(w))
            colors.add((Color)edge(cell).getAttribute("lineColor"));
        // Six vertices take at most five edges in a (1, 1) game, so five edges are accepted blue
        // and the sixth, which closes the cycle, is rejected red.
        assertEquals(5, colors.stream().filter(Color.BLUE::equals).count(), colors.toString());
        assertEquals(Color.RED, colors.get(5));
    }

    @Test
    void kAndLFieldsPutBackABadPairAndTakeAGoodOne() {
        KGameMain w = open(new KGameMain(2, 3, "components"));
        KPlayPanel play = panel(w).playPanel;
        // (2, 4) is refused and the fields return to the current 2 and 3.
        enter(play, "2", "4");
        assertEquals("2 3", fields(play));
        // A non-number is refused the same way, and the game still gives the triangle's verdict.
        enter(play, "x", "3");
        assertEquals("2 3", fields(play));
        assertEquals("Minimally rigid.", dialogMessage(w, "Last"));
        // (1, 1) is taken: the slider is hidden, the Graphs menu now starts with Tree, and the
        // triangle's three edges exceed the two that three vertices allow in a (1, 1) game.
        enter(play, "1", "1");
        assertEquals("1 1", fields(play));
        assertFalse(slider(w).isVisible());
        assertEquals("Tree", ((JMenuItem)graphsMenu(w).getMenuComponent(0)).getText());
        assertEquals("Spanning and overconstrained; contains a (1, 1)-tight graph", dialogMessage(w, "Last"));
        // a play panel made without a game panel takes the pair too
        KPlayPanel alone = new KPlayPanel(2, 3);
        // init, with its own menu bar, runs on the event thread before the pair is entered.
        onEdt(() -> alone.init(new JMenuBar()));
        enter(alone, "1", "1");
        assertEquals("1 1", fields(alone));
    }

    @Test
    void gradedGameShowsItsChecksAndPinsTheBarSlider() {
        KGameMain w = open(new KGameMain(2, 0, 3));
        // The a2 field shows the game's third parameter, 3.
        assertEquals("3", ((GradedPlayPanel)panel(w).playPanel).a2Field.getText());
        assertEquals("Minimally pinned.", dialogMessage(w, "Last"));
        int checks = 0;
        // Steps through every frame, from 0 up to the slider's maximum inclusive, and counts the
        // frames in which the first vertex of the game graph is gray.
        for (int i = 0; i <= slider(w).getMaximum(); i++) {
            // A copy the lambda can capture, since i changes.
            int frame = i;
            onEdt(() -> slider(w).setValue(frame));
            // The game graph is fetched again for each frame.
            Iterator vertices = panel(w).playPanel.getGameGraph().getVertices();
            if (Color.gray.equals(((GraphVertex)vertices.next()).getAttribute("bgcolor")))
                checks++;
        }
        assertTrue(checks > 0);
    }

    @Test
    void gradedFieldsPutBackABadA2AndResetTheGraphsMenu() {
        KGameMain w = open(new KGameMain(2, 0, 3));
        GradedPlayPanel play = (GradedPlayPanel)panel(w).playPanel;
        // An a2 of 4 is refused and the field is put back to 3.
        enter(play, "2", "0", "4");
        assertEquals("3", play.a2Field.getText());
        // (2, 1, 3) is taken, but it has no examples, so the Graphs menu is emptied.
        enter(play, "2", "1", "3");
        assertEquals(0, graphsMenu(w).getMenuComponentCount());
        enter(play, "2", "0", "3");
        // Back at (2, 0, 3), the menu regains its three pinning examples.
        assertEquals(3, graphsMenu(w).getMenuComponentCount());
    }

    @Test
    void hyperGameKeepsItsHyperedgesInEveryFrame() {
        KGameMain w = open(new KGameMain(2, 3, "hyper"));
        KGamePanel panel = panel(w);
        // The hyper game offers no example graphs.
        assertEquals(0, graphsMenu(w).getMenuComponentCount());
        HyperGraphEditor editor = (HyperGraphEditor)panel.graphEditor;
        // Five vertices inserted through the editor's popup at separate points, so each lookup
        // finds the new cell.
        Port[] p = { insertVertex(editor, 40, 40), insertVertex(editor, 200, 40), insertVertex(editor, 120, 180),
                insertVertex(editor, 280, 180), insertVertex(editor, 360, 40) };
        // the game plays a hyperedge through two of its vertices, so the two share only one
        onEdt(() -> {
            // Each group of three connected edges becomes one hyperedge, {p0, p1, p2} and {p2, p3,
            // p4}, which share p2.
            editor.group(new Object[] {editor.connect(p[0], p[1]), editor.connect(p[1], p[2]), editor.connect(p[0], p[2])});
            editor.group(new Object[] {editor.connect(p[2], p[3]), editor.connect(p[3], p[4]), editor.connect(p[2], p[4])});
        });
        press(w, "Set graph");
        onEdt(() -> panel.setSelectedIndex(0));
        // First shows the game's opening frame, which must already be a hypergraph holding both
        // hyperedges.
        press(w, "First");
        Graph first = panel.getGraph();
        assertInstanceOf(UndirectedHypergraph.class, first);
        assertEquals(2, first.numberOfEdges());
        // Five vertices hold 2 pebbles each, 10 in all; the two accepted hyperedges use 2, leaving
        // 8, and less l = 3 that gives 5 degrees of freedom.
        assertEquals("Flexible with 5 degrees of freedom.", dialogMessage(w, "Last"));
    }

    @Test
    void createGraphTabOpensAnExampleAndSetsTheDrawing() {
        KGameMain w = open(new KGameMain(2, 3, "components"));
        KGamePanel panel = panel(w);
        // Tab 1 is the drawing editor; the Triangle menu item opens that example in it.
        onEdt(() -> panel.setSelectedIndex(1));
        press(w.getJMenuBar(), "Triangle");
        GraphEditor editor = panel.graphEditor;
        Port d = insertVertex(editor, 450, 60);
        // d is joined to a and b, giving 4 vertices and 5 edges, exactly 2 × 4 − 3, so the graph
        // stays minimally rigid.
        onEdt(() -> {
            editor.connect(d, port(editor, "a"));
            editor.connect(port(editor, "b"), d);
        });
        // Set graph hands the drawing to the game; tab 0 is then shown so its graph can be read.
        press(w, "Set graph");
        onEdt(() -> panel.setSelectedIndex(0));
        assertEquals(4, panel.getGraph().numberOfVertices());
        assertEquals("Minimally rigid.", dialogMessage(w, "Last"));
    }

    @Test
    void fileMenuSavesAndLoadsTheGraphAndSavesTheGameGraph(@TempDir File dir) {
        KGameMain w = open(new KGameMain(2, 3, "components"));
        assertEquals("Minimally rigid.", dialogMessage(w, "Last"));
        File graph = new File(dir, "graph.xml"), game = new File(dir, "game.xml");
        chooseFile(w.getJMenuBar(), "Save graph...", graph);
        chooseFile(w.getJMenuBar(), "Save game graph...", game);
        // The saved game graph reads back as a directed graph that holds all 3 triangle edges.
        Graph saved = GraphFileReader.ParseGraphXML(game);
        assertInstanceOf(DirectedGraph.class, saved);
        assertEquals(3, saved.numberOfEdges());
        // Another example replaces the graph, so the reload below has something to restore.
        press(w.getJMenuBar(), "Flexible CCCG example graph");
        chooseFile(w.getJMenuBar(), "Load file...", graph);
        assertEquals(3, panel(w).getGraph().numberOfVertices());
        assertEquals("Minimally rigid.", dialogMessage(w, "Last"));
    }

    @Test
    void colorsGameColorsPebblesAndEdgesAndPlaysTheUncoloredGameAt36() {
        KGameMain w = open(new KGameMain(2, 3, "colors"));
        assertEquals("Minimally rigid.", dialogMessage(w, "Last"));
        Graph game = panel(w).playPanel.getGameGraph();
        // In the colors game, each vertex's pebbles attribute holds a Set.
        assertInstanceOf(Set.class, ((GraphVertex)game.getVertices().next()).getAttribute("pebbles"));
        Set colors = new HashSet();
        for (Iterator it = game.getEdges(); it.hasNext();)
            colors.add(((GraphEdge)it.next()).getAttribute("lineColor"));
        // The edges of the triangle's game graph show exactly two line colors.
        assertEquals(2, colors.size());
        KGameMain w36 = open(new KGameMain(3, 6, "colors"));
        // The (3, 6) colors game gives its verdict in the tight-graph wording.
        assertEquals("(3, 6)-tight graph", dialogMessage(w36, "Last"));
    }
}
