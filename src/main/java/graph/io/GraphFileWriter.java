package graph.io;

import graph.Graph;
import graph.GraphVertex;
import graph.directed.DirectedGraph;
import graph.directed.DirectedGraphEdge;
import graph.undirected.UndirectedGraphEdge;
import graph.util.Attributed;

import java.awt.Color;
import java.io.File;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class contains code for saving Graph instances to a file in XML format.
 * 
 */

public class GraphFileWriter
{

   public static boolean WriteGraphXML(Graph graph, String file)
   {
      return WriteGraphXML(graph, new File(file));
   }

   /**
    * Returns false when no DocumentBuilder can be made or when Output fails to write the file.
    */
   public static boolean WriteGraphXML(Graph graph, File file)
   {

      DocumentBuilderFactory factory;
      DocumentBuilder builder;
      Document document;

      factory = DocumentBuilderFactory.newInstance();

      try
      {
         builder = factory.newDocumentBuilder();
         document = builder.newDocument();
         Element root = CreateGraphElement(graph, document);
         document.appendChild(root);
         return Output(document, new StreamResult(file));
      }
      catch (ParserConfigurationException pce)
      {
         // Parser with specified options can't be built
         pce.printStackTrace();
         return false;
      }
   }

   // This method is passed an instance of the Graph class, and uses that
   // information to prepare a <graph> element, with all of its enclosed
   // <edge> and <vertex> elements defined as well.

   private static Element CreateGraphElement(Graph graph, Document document)
   {
      // The graph kind comes from instanceof. A Tree, being a DirectedGraph, is written as
      // directed and reads back as a plain DirectedGraph without its root.
      Element graphElement = document.createElement("graph");

      //whether it's a directed graph or an undirected graph, we need to know
      //when we read this graph back in...
      graphElement.setAttribute("directed",
            Boolean.toString(graph instanceof DirectedGraph));

      // create <vertex> elements

      Iterator vertices = graph.getVertices();
      while (vertices.hasNext())
      {
         GraphVertex current = (GraphVertex) vertices.next();
         graphElement.appendChild(CreateVertexElement(current, document));
      }

      // create <edge> elements

      Iterator edges = graph.getEdges();
      while (edges.hasNext())
      {
         // Every edge of a DirectedGraph must be a DirectedGraphEdge, and every edge of any other
         // graph an UndirectedGraphEdge; otherwise the cast throws ClassCastException.
         if (graph instanceof DirectedGraph)
         {
            graphElement.appendChild(CreateDirectedEdgeElement(
                  (DirectedGraphEdge) edges.next(), document));
         }
         else
         {
            graphElement.appendChild(CreateUndirectedEdgeElement(
                  (UndirectedGraphEdge) edges.next(), document));
         }
      }

      return graphElement;
   }

   /**
    * Appends a <position> element with x, y and, when set, z to element when v has an x; the
    * vertices of a graph and the bodies of a body-and-bar structure share it.
    */
   public static void AddPositionElement(Attributed v, Element element,
         Document document)
   {
      if (v.getAttribute("x") != null)
      {
         Element positionElt = document.createElement("position");
         // Double.toString gives text that Double.parseDouble reads back to the same value.
         positionElt.setAttribute("x", ((Double) v.getAttribute("x"))
               .toString());
         // y is written whenever x is set, so the two must be set together; a null y throws
         // NullPointerException here.
         positionElt.setAttribute("y", ((Double) v.getAttribute("y"))
               .toString());
         if (v.getAttribute("z") != null)
         {
            positionElt.setAttribute("z", ((Double) v.getAttribute("z"))
                  .toString());
         }
         element.appendChild(positionElt);
      }
   }

   /**
    * x, y, z, radius and mass must hold Double, and bgcolor must hold Color, the types
    * GraphFileReader stores; any other type throws ClassCastException.
    */
   private static Element CreateVertexElement(GraphVertex vertex,
         Document document)
   {
      Element vertexElt = document.createElement("vertex");

      // vertex id

      vertexElt.setAttribute("id", vertex.getID());

      // vertex position

      AddPositionElement(vertex, vertexElt, document);

      // vertex bgcolor

      if (vertex.getAttribute("bgcolor") != null)
      {
         Element bgcolorElt = document.createElement("bgcolor");
         Color color = (Color) vertex.getAttribute("bgcolor");
         // Color components are always 0–255, which the reader's Color constructor accepts.
         bgcolorElt.setAttribute("red", Integer.toString(color.getRed()));
         bgcolorElt.setAttribute("green", Integer.toString(color.getGreen()));
         bgcolorElt.setAttribute("blue", Integer.toString(color.getBlue()));
         vertexElt.appendChild(bgcolorElt);
      }

      // vertex radius

      if (vertex.getAttribute("radius") != null)
      {
         Element radiusElt = document.createElement("radius");
         radiusElt.setAttribute("value", ((Double) vertex.getAttribute(
               "radius")).toString());
         vertexElt.appendChild(radiusElt);
      }

      // vertex mass

      if (vertex.getAttribute("mass") != null)
      {
         Element massElt = document.createElement("mass");
         massElt.setAttribute("value",
               ((Double) vertex.getAttribute("mass")).toString());
         vertexElt.appendChild(massElt);
      }

      return vertexElt;
   }

   private static Element CreateDirectedEdgeElement(DirectedGraphEdge edge,
         Document document)
   {
      Element edgeElt = document.createElement("edge");

      // The attribute names to and from must stay in step with ParseDirectedEdge.
      edgeElt.setAttribute("to", edge.getTarget().getID());
      edgeElt.setAttribute("from", edge.getSource().getID());

      // line color of edge

      if (edge.getAttribute("lineColor") != null)
      {
         Element lineColorElt = document.createElement("lineColor");
         Color color = (Color) edge.getAttribute("lineColor");
         lineColorElt.setAttribute("red", Integer.toString(color.getRed()));
         lineColorElt.setAttribute("green", Integer.toString(color.getGreen()));
         lineColorElt.setAttribute("blue", Integer.toString(color.getBlue()));
         edgeElt.appendChild(lineColorElt);
      }

      return edgeElt;
   }

   private static Element CreateUndirectedEdgeElement(
         UndirectedGraphEdge edge, Document document)
   {
      Element edgeElt = document.createElement("edge");

      // The attribute names v1 and v2 must stay in step with ParseUndirectedEdge.
      edgeElt.setAttribute("v1", edge.getV1().getID());
      edgeElt.setAttribute("v2", edge.getV2().getID());

      // line color of edge

      if (edge.getAttribute("lineColor") != null)
      {
         Element lineColorElt = document.createElement("lineColor");
         Color color = (Color) edge.getAttribute("lineColor");
         lineColorElt.setAttribute("red", Integer.toString(color.getRed()));
         lineColorElt.setAttribute("green", Integer.toString(color.getGreen()));
         lineColorElt.setAttribute("blue", Integer.toString(color.getBlue()));
         edgeElt.appendChild(lineColorElt);
      }

      return edgeElt;
   }

   /**
    * A Transformer made with no stylesheet copies the document unchanged to the result. Errors are
    * printed and not rethrown; the result is false when the document was not written.
    */
   public static boolean Output(Document document, StreamResult result)
   {
      try
      {
         TransformerFactory tFactory = TransformerFactory.newInstance();

         Transformer transformer = tFactory.newTransformer();
         DOMSource source = new DOMSource(document);
         transformer.transform(source, result);
         return true;
      }
      catch (TransformerConfigurationException tce)
      {
         // Error generated by the transformer factory
         System.out.println("\n** Transformer Factory error");
         System.out.println("   " + tce.getMessage());
         // Use the contained exception, if any
         Throwable x = tce;
         if (tce.getException() != null)
            x = tce.getException();
         x.printStackTrace();
         return false;
      }
      catch (TransformerException te)
      {
         // Error generated during transformation
         System.out.println("\n** Transformation error");
         System.out.println("   " + te.getMessage());
         // Use the contained exception, if any
         Throwable x = te;
         if (te.getException() != null)
            x = te.getException();
         x.printStackTrace();
         return false;
      }

   }
}
