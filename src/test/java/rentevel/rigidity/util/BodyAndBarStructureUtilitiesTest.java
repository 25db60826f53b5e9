/*
 * Exercises BodyAndBarStructureUtilities.main through options 1, 2 and 3, and through a
 * non-integer option, on structures built in code. Each structure is saved with
 * BodyBarStructFileWriter into the temp directory and the output is read back with GraphFileReader
 * or BodyBarStructFileReader. struct builds a structure from letters, run swaps System.out and
 * System.err for one buffer around main, and content turns a structure into a list of lines that
 * assertEquals can compare.
 */
package rentevel.rigidity.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import graph.Graph;
import graph.io.GraphFileReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rentevel.rigidity.BodyAndBarStructure;
import rentevel.rigidity.BodyAndBarStructure.Bar;
import rentevel.rigidity.BodyAndBarStructure.Hinge;
import rentevel.rigidity.BodyAndBarStructure.RigidBody;
import rentevel.rigidity.BodyAndBarStructure.RigidComponent;
import rentevel.rigidity.io.BodyBarStructFileReader;
import rentevel.rigidity.io.BodyBarStructFileWriter;

class BodyAndBarStructureUtilitiesTest {

    @TempDir
    File dir;

    /** Bodies named by ids, one letter each; bars and hinges as "uv" pairs. */
    static BodyAndBarStructure struct(String ids, String[] bars, String[] hinges) {
        // Bodies are added first because bars and hinges look their anchors up by id with getBody.
        BodyAndBarStructure s = new BodyAndBarStructure();
        for (char c : ids.toCharArray())
            s.add(new RigidBody("" + c));
        for (String b : bars)
            s.add(new Bar(s.getBody("" + b.charAt(0)), s.getBody("" + b.charAt(1))));
        for (String h : hinges)
            s.add(new Hinge(s.getBody("" + h.charAt(0)), s.getBody("" + h.charAt(1))));
        return s;
    }

    /**
     * Gives n copies of one pair, used to make parallel bars between the same two bodies.
     */
    static String[] times(int n, String pair) {
        String[] a = new String[n];
        Arrays.fill(a, pair);
        return a;
    }

    /** Runs main on in, writing to out, and returns what it printed on standard out and error. */
    static String run(String option, File in, File out) {
        // Both streams write into one buffer, so a message is found whichever stream main uses.
        PrintStream oldOut = System.out, oldErr = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        System.setErr(new PrintStream(buf, true));
        try {
            BodyAndBarStructureUtilities.main(new String[] { option, in.getPath(), out.getPath() });
        } finally {
            System.setOut(oldOut);
            System.setErr(oldErr);
        }
        return buf.toString();
    }

    File save(BodyAndBarStructure s, String name) {
        File f = new File(dir, name);
        BodyBarStructFileWriter.WriteBodyBarStructXML(s, f.getPath());
        return f;
    }

    /** Each body, bar, hinge and component as text, in the structure's order. */
    static List content(BodyAndBarStructure s) {
        List l = new ArrayList();
        for (Iterator it = s.getBodies(); it.hasNext();) {
            RigidBody b = (RigidBody)it.next();
            // Coordinates print as they are, so an unset one shows as "null" and still takes part
            // in the comparison.
            l.add("body " + b.getID() + " " + b.getAttribute("x") + " " + b.getAttribute("y") + " " + b.getAttribute("z"));
        }
        for (Iterator it = s.getBars(); it.hasNext();) {
            RigidBody[] a = ((Bar)it.next()).getAnchors();
            l.add("bar " + a[0].getID() + a[1].getID());
        }
        for (Iterator it = s.getHinges(); it.hasNext();) {
            RigidBody[] a = ((Hinge)it.next()).getAnchors();
            l.add("hinge " + a[0].getID() + a[1].getID());
        }
        for (Iterator it = s.getComponents(); it.hasNext();) {
            // The TreeSet sorts member ids, so a component's line does not depend on the order in
            // which its bodies are iterated.
            TreeSet ids = new TreeSet();
            for (Iterator m = ((RigidComponent)it.next()).getBodies(); m.hasNext();)
                ids.add(((RigidBody)m.next()).getID());
            l.add("component " + ids);
        }
        return l;
    }

    @Test
    void option1WritesBodiesAsVerticesBarsAsEdgesAndHingesAsFiveEdges() {
        File out = new File(dir, "graph.xml");
        run("1", save(struct("ABC", new String[] { "AC" }, new String[] { "AB", "BC" }), "in.xml"), out);

        Graph g = GraphFileReader.ParseGraphXML(out.getPath());
        assertEquals(3, g.numberOfVertices());
        // Three bodies give three vertices. The one bar gives one edge and each of the two hinges
        // gives five, 11 in all.
        assertEquals(1 + 2 * 5, g.numberOfEdges());
    }

    @Test
    void option2ReportsRigidityAndWritesTheComponents() {
        // Each case gives the bars, the hinges, a message that must be printed, and the expected
        // component lines. Between two bodies six bars leave no freedom and a seventh counts as an
        // overconstraint, while one hinge, five edges under option 1, leaves one degree of freedom
        // and no component.
        Object[][] cases = {
            { times(6, "AB"), new String[0], "Body-and-bar structure is rigid with 0 overconstraints.",
              Arrays.asList("component [A, B]") },
            { times(7, "AB"), new String[0], "Body-and-bar structure is rigid with 1 overconstraints.",
              Arrays.asList("component [A, B]") },
            { new String[0], new String[] { "AB" },
              "Body-and-bar structure has 1 degrees of freedom and 0 overconstraints.", Arrays.asList() } };
        for (Object[] c : cases) {
            // The same output and input files are reused, and each case overwrites them.
            File out = new File(dir, "out.xml");
            String printed = run("2", save(struct("AB", (String[])c[0], (String[])c[1]), "in.xml"), out);
            assertTrue(printed.contains((String)c[2]), printed);

            List components = new ArrayList();
            // Only the component lines are compared; bodies, bars and hinges are left out.
            for (Object line : content(BodyBarStructFileReader.ParseBodyBarXML(out.getPath())))
                if (((String)line).startsWith("component"))
                    components.add(line);
            assertEquals(c[3], components);
        }
    }

    @Test
    void option3RewritesTheStructureUnchangedAndRejectsANonIntegerOption() {
        BodyAndBarStructure s = struct("ABC", new String[] { "AB", "BC" }, new String[] { "AC" });
        // A gets all three coordinates and B only x and y, so both a set and an absent z must come
        // back the same.
        s.getBody("A").setAttribute("x", new Double(0.5));
        s.getBody("A").setAttribute("y", new Double(-1.0));
        s.getBody("A").setAttribute("z", new Double(2.0));
        s.getBody("B").setAttribute("x", new Double(1.0));
        s.getBody("B").setAttribute("y", new Double(0.0));
        // A component of A and B is added so that option 3 must carry components through as well.
        RigidComponent comp = new RigidComponent();
        comp.add(s.getBody("A"));
        comp.add(s.getBody("B"));
        s.add(comp);

        File in = save(s, "in.xml"), out = new File(dir, "out.xml");
        run("3", in, out);
        // Comparing the lists checks order as well as content.
        assertEquals(content(s), content(BodyBarStructFileReader.ParseBodyBarXML(out.getPath())));

        assertTrue(run("x", in, new File(dir, "none.xml")).contains("option must be an integer"));
        // A non-integer option prints the message and writes no output file.
        assertFalse(new File(dir, "none.xml").exists());
    }
}
