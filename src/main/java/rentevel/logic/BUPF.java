/*
 * Keeps a list of components over vertices with indices from 0 to size−1, plus a symmetric boolean
 * matrix that records which vertex pairs have lain in a common component. addComponent adds a
 * component and marks every pair of its vertices. union moves c2's vertices over to c1, marks the
 * pairs across the parts the two do not share, lets c1 subsume c2 and drops c2 from the list.
 * pairFind answers with one matrix lookup, so it depends on each component having been added or
 * merged through these methods.
 */
package rentevel.logic;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * The Bottom-Up Partition Forest, for use in sparse filtering.
 */

public class BUPF {
    /// Data Structure Interfaces

    public interface BUPFVertex {
        public int getIndex();
        public Set getComponents();
        public void addComponent(BUPFComponent comp);
        public void removeComponent(BUPFComponent comp);
    }
    
    public interface BUPFComponent {
        public void subsume(BUPFComponent comp);
        public Set getVertices();
    }

    /// Constructs
    
    public BUPF(int size) {
        // Every vertex index is used in both dimensions, so each must be below size or the array
        // access throws.
        dependencies = new boolean [size] [size];
        for (int i = 0; i < size; i++)
            for (int j = 0; j < size; j++)
                dependencies[i][j] = false;
    }
    
    public void addComponent(BUPFComponent comp) {
        components.add(comp);
        // The nested loop also pairs each vertex with itself, so the diagonal entries of members
        // become true.
        Object [] elts = (comp.getVertices()).toArray();
        for (int i = 0; i < elts.length; i++) {
            int index1 = ((BUPFVertex)elts[i]).getIndex();
            for (int j = 0; j < elts.length; j++) {
                int index2 = ((BUPFVertex)elts[j]).getIndex();
                dependencies[index1][index2] = true;
                dependencies[index2][index1] = true;
            }
        }
    }
    
    /// Accesses
    
    public Vector getComponents() {
        // Returns the internal Vector itself, so changes made through it alter this forest.
        return components;
    }

    /// Operations
    
    public boolean pairFind(BUPFVertex v1, BUPFVertex v2) {
        return dependencies[v1.getIndex()][v2.getIndex()];
    }
    
    public BUPFComponent union(BUPFComponent c1, BUPFComponent c2) {
        // Each of c2's vertices is re-pointed from c2 to c1 before the merge.
        for (Iterator c2It = (c2.getVertices()).iterator(); c2It.hasNext();) {
            BUPFVertex current = (BUPFVertex)(c2It.next());
            current.removeComponent(c2);
            current.addComponent(c1);
        }

        // Pairs inside c1, inside c2 and with shared vertices are already marked, so only the two
        // exclusive parts need new entries. Example: c1={0,1,2} and c2={2,3} give common {2}, c1
        // only {0,1} and c2 only {3}, so (0,3) and (1,3) are marked.
        Set common = new HashSet(c1.getVertices());
        common.retainAll(c2.getVertices());
        Set c1_c2 = new HashSet (c1.getVertices());
        c1_c2.removeAll(common);
        Set c2_c1 = new HashSet (c2.getVertices());
        c2_c1.removeAll(common);

        // Update dependencies: every vertex only in c1 depends on every vertex only in c2
        for (Iterator c1_c2It = c1_c2.iterator(); c1_c2It.hasNext();) {
            int index1 = ((BUPFVertex)(c1_c2It.next())).getIndex();
            for (Iterator c2_c1It = c2_c1.iterator(); c2_c1It.hasNext();) {
                int index2 = ((BUPFVertex)(c2_c1It.next())).getIndex();
                dependencies[index1][index2] = true;
                dependencies[index2][index1] = true;
            }
        }

        // c1 is kept and returned as the merged component. c2 is removed from the list by
        // Vector.remove, which matches by equals.
        c1.subsume(c2);
        components.remove(c2);
        return c1;
    }

    /// Output

    public String toString () {
        return "Components: \n" + componentsString() + "Dependencies: \n" + dependenciesString();
    }

    private String componentsString() {
        String result = "";
        for (Iterator comps = components.iterator(); comps.hasNext();) {
            result += (((BUPFComponent)(comps.next()))).toString();
        }
        return result;
    }
    
    private String dependenciesString() {
        // Prints a header row of indices, then one row per vertex with 1 or 0 for each matrix
        // entry.
        String result = "   ";
        for (int i = 0; i < dependencies.length; i++) {
            result += Integer.toString(i) + "  ";
        }
        result += "\n";
        for (int i = 0; i < dependencies.length; i++) {
            result += Integer.toString(i) + "  ";
            for (int j = 0; j < dependencies.length; j++) {
                if (dependencies[i][j])
                    result += "1  ";
                else
                    result += "0  ";
            }
            result += "\n";
        }
        return result;
    }

    /// Data Members
    
    private Vector vertices = new Vector();
    private Vector components = new Vector();
    /**
     * An entry becomes true once its two vertices share a component. No shown code sets an entry
     * back to false.
     */
    private boolean [][] dependencies;
}
