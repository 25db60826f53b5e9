/*
 * Keeps a rooted directed tree on top of DirectedGraph, with the root picked by vertex id.
 * findPath and depth climb single in-edges upward. depthFirstTraversal walks out-edges from the
 * stored root, so setRoot must be called first. leavesFirstTraversal ignores the root and splits
 * the vertices by out-degree.
 */
package graph.directed;

import java.util.Iterator;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

/**
 * This class represents a rooted, directed tree.  
 * 
 */

public class Tree extends DirectedGraph
{
	DirectedGraphVertex root;

	public Tree()
	{
		root = null;
	}

        public Tree(Set vertices)
        {
           super(vertices);
           root = null;
        }
  
	public void setRoot(String id)
	{
		DirectedGraphVertex v = (DirectedGraphVertex) getVertex(id);

		// An unknown id leaves the previous root, possibly still null, in place.
		if (v != null)
			root = v;
	}

	public DirectedGraphVertex getRoot()
	{
		return root;
	}

	public DirectedGraphVertex[] findPath(String id)
	{
		DirectedGraphVertex v = (DirectedGraphVertex) getVertex(id);
                Vector reversePath = new Vector();
                reversePath.add(v);

                DirectedGraphVertex current = v;
                // Climbing stops at the first vertex without exactly one in-edge, normally the
                // root; the id must name a vertex of the tree.
                while (current.inDegree()==1)
                {
                   current = current.getInVerts()[0];
                   reversePath.add(current);
                }

                DirectedGraphVertex [] path = new DirectedGraphVertex [reversePath.size()];

                // Reverses the climb so the path runs top-down: for root→a→b, findPath("b") gives
                // [root, a, b].
                for (int i = 0; i < path.length; ++i)
                {
                    path[i] = (DirectedGraphVertex) reversePath.elementAt(path.length - i - 1);
                }

                return path;
	}

	public int depth(String id)
	{
		DirectedGraphVertex v = (DirectedGraphVertex) getVertex(id);

                int depth=0;
                DirectedGraphVertex current = v;

                // Counts the edges climbed, so for root→a→b, depth("b") is 2 and depth of the root
                // is 0.
                while (current.inDegree()==1)
                {
                   current = current.getInVerts()[0];
                   ++depth;
                }

		return depth;
	}

	public DirectedGraphVertex [] depthFirstTraversal()
	{
           DirectedGraphVertex [] path =
              new DirectedGraphVertex [numberOfVertices()];
           int i = 0;

           Stack explore = new Stack();
           explore.push(root);

           while (!explore.empty())
           {
              DirectedGraphVertex current =
                 (DirectedGraphVertex) explore.pop();

              path[i++] = current;

              
              DirectedGraphVertex[] children = current.getOutVerts();

              // Children are popped in reverse of getOutVerts order, giving a preorder in which
              // the last child is visited first.
              for (DirectedGraphVertex child : children)
                 explore.push(child);
           }

           return path;
	}

	public DirectedGraphVertex [] leavesFirstTraversal()
	{
           DirectedGraphVertex [] lft =
              new DirectedGraphVertex [numberOfVertices()];

           Iterator vertices = getVertices();

           int leafIndex = 0;
           int nonleafIndex = numberOfVertices()-1;

           while (vertices.hasNext())
           {
              DirectedGraphVertex vertex =
                 (DirectedGraphVertex) vertices.next();

              // Leaves fill the array from the front and other vertices from the back; with 5
              // vertices and 2 leaves, leaves take slots 0 and 1 and the rest take 4, 3, 2 in
              // iteration order.
              if (vertex.outDegree()==0)
                 lft[leafIndex++] = vertex;
              else
                 lft[nonleafIndex--] = vertex;
           }

           return lft;
	}

	

}
