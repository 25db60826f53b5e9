/*
 * Reads each example graph listed in a table from the classpath, plays it through a game control,
 * and compares three results with the table row. Rows under pinning/ get a graded control whose
 * third parameter is 3; all other rows get a plain control of type components. playGame runs
 * before any result is read. A second test checks that the circuit game's package holds the files
 * of the (2,3), (3,3) and (6,6) rows, and that its triangle parses.
 */
package rentevel;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import graph.Graph;
import graph.io.GraphFileReader;

import java.io.IOException;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

import rentevel.circuit.KCircuitGamePanel;
import rentevel.control.GradedRenteVelControl;
import rentevel.control.RenteVelControl;
import rentevel.logic.RenteVel;

/**
 * Plays every built-in example graph of the Graphs menus in its game and checks the figures
 * behind the verdict dialog: rejected edges, tightness, and free pebbles less l.
 */
class ExampleGraphsTest {

   /** file, k, l, rejected edges, tight, dof. Files under pinning/ are played in the (2,0,3) game. */
   private static final Object[][] EXAMPLES = {
         // (1,1)
         { "tree.xml", 1, 1, 0, true, 0 },
         { "cycle.xml", 1, 1, 1, true, 0 },
         { "connectedWithCycles.xml", 1, 1, 3, true, 0 },
         { "forest.xml", 1, 1, 0, false, 1 },
         { "connectedComps.xml", 1, 1, 0, false, 2 },
         // (2,3)
         { "triangle.xml", 2, 3, 0, true, 0 },
         { "notlaman1_pos.xml", 2, 3, 1, false, 1 },
         { "laman1.xml", 2, 3, 0, true, 0 },
         { "laman_cccg_rigid.xml", 2, 3, 0, true, 0 },
         { "laman_cccg.xml", 2, 3, 0, false, 1 },
         // (3,3)
         { "graph1_pos.xml", 3, 3, 0, true, 0 },
         { "graph1_underconstrained.xml", 3, 3, 0, false, 3 },
         { "graph1_overconstrained.xml", 3, 3, 2, true, 0 },
         // (6,6)
         { "bodyBar2_pos.xml", 6, 6, 0, true, 0 },
         { "bodyBarStruct1_pos.xml", 6, 6, 0, true, 0 },
         // (3,6)
         { "barbados/tetra.xml", 3, 6, 0, true, 0 },
         { "barbados/k5.xml", 3, 6, 1, true, 0 },
         { "barbados/k55.xml", 3, 6, 2, false, 3 },
         { "barbados/banana_over.xml", 3, 6, 1, true, 0 },
         { "barbados/7ring_g2.xml", 3, 6, 0, false, 1 },
         // (2,0,3), graded game
         { "pinning/pinned3.xml", 2, 0, 0, true, 0 },
         { "pinning/fwcg07Flex.xml", 2, 0, 0, false, 1 },
         { "pinning/fwcg07pinned.xml", 2, 0, 0, true, 0 },
   };

   @Test
   void examplesGiveTheirVerdicts() throws IOException {
      for (Object[] row : EXAMPLES) {
         String file = (String) row[0];
         int k = (Integer) row[1];
         int l = (Integer) row[2];
         Graph graph;
         // The name is resolved against KGamePanel's package, so "barbados/k5.xml" is read from
         // graphs/barbados under the rentevel resources; a missing file gives a null stream.
         try (InputStream in = KGamePanel.class.getResourceAsStream("graphs/" + file)) {
            assertNotNull(in, file);
            // Parsed inside the try so the stream is closed afterwards; a malformed file yields
            // null, which the next assertion catches.
            graph = GraphFileReader.ParseGraphXML(in);
         }
         assertNotNull(graph, file);

         // For pinned3.xml this builds GradedRenteVelControl(2, 0, 3, graph), the (2,0,3) game;
         // for cycle.xml it builds RenteVelControl(1, 1, graph, "components").
         RenteVelControl control = file.startsWith("pinning/")
               ? new GradedRenteVelControl(k, l, 3, graph)
               : new RenteVelControl(k, l, graph, "components");
         control.playGame();
         RenteVel game = control.getRenteVel();
         // assertAll reports every mismatching figure of a file at once; row values are Objects,
         // so each result is boxed and compared with equals.
         assertAll(file,
               () -> assertEquals(row[3], game.numberOfRejectedEdges(), file + " rejected"),
               () -> assertEquals(row[4], game.isTight(), file + " tight"),
               () -> assertEquals(row[5], control.dof(), file + " dof"));
      }
   }

   /** The circuit game reads the same files from its own package (second resource entry of the pom). */
   @Test
   void circuitGameFindsTheExamples() throws IOException {
      for (Object[] row : EXAMPLES) {
         int k = (Integer) row[1];
         int l = (Integer) row[2];
         // Only rows of these three games need a copy in the circuit package; all other rows are
         // skipped.
         if ((k == 2 && l == 3) || (k == 3 && l == 3) || (k == 6 && l == 6)) {
            // Resolved against KCircuitGamePanel's package, rentevel.circuit, not rentevel.
            try (InputStream in = KCircuitGamePanel.class.getResourceAsStream("graphs/" + row[0])) {
               assertNotNull(in, (String) row[0]);
            }
         }
      }
      try (InputStream in = KCircuitGamePanel.class.getResourceAsStream("graphs/triangle.xml")) {
         // The circuit copy of the triangle must parse to 3 vertices and 3 edges.
         Graph triangle = GraphFileReader.ParseGraphXML(in);
         assertEquals(3, triangle.numberOfVertices());
         assertEquals(3, triangle.numberOfEdges());
      }
   }
}
