/*
 * Loads a graph from XML into a DirectedGraph or an UndirectedGraph, chosen by the root element's
 * directed attribute. Each ParseGraphXML overload parses with external entities turned off, and
 * parse and I/O errors are printed and turned into a null result. ParseGraph adds all vertices
 * before any edge, since edges find their endpoints by id in the graph being built. Vertex
 * position, bgcolor, radius and mass, and edge lineColor, are read from the first matching child
 * element and stored as Double or Color values.
 */
package graph.io;

import graph.Graph;
import graph.GraphEdge;
import graph.GraphVertex;
import graph.directed.DirectedGraph;
import graph.directed.DirectedGraphEdge;
import graph.directed.DirectedGraphVertex;
import graph.undirected.UndirectedGraph;
import graph.undirected.UndirectedGraphEdge;
import graph.undirected.UndirectedGraphVertex;
import graph.util.Attributed;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class contains code for loading graphs stored in XML format from a file.
 * 
 */

public class GraphFileReader
{
   public static Graph ParseGraphXML(String file)
   {
      // Wraps the path in a File so it goes through ParseDocument like the File overload.
      return ParseGraphXML(new File(file));
   }

   // Keeps the parser from resolving external entities and DTDs;
   // features the parser doesn't know are skipped.
   private static void DisableExternalEntities(DocumentBuilderFactory factory)
   {
      String[][] features = {
            { "http://xml.org/sax/features/external-general-entities", "false" },
            { "http://xml.org/sax/features/external-parameter-entities", "false" },
            { "http://apache.org/xml/features/nonvalidating/load-external-dtd", "false" } };
      for (String[] feature : features)
      {
         try
         {
            factory.setFeature(feature[0], Boolean.parseBoolean(feature[1]));
         }
         catch (ParserConfigurationException e)
         {
            // not supported by this parser
         }
      }
      // Leaves entity references as reference nodes in the DOM instead of replacing them with
      // their text.
      factory.setExpandEntityReferences(false);
   }

   public static Graph ParseGraphXML(InputStream is)
   {
      DocumentBuilderFactory factory;
      DocumentBuilder builder;
      Document document;

      factory = DocumentBuilderFactory.newInstance();
      DisableExternalEntities(factory);

      try
      {
         builder = factory.newDocumentBuilder();
         document = builder.parse(is);
         return ParseGraph(document);
      }
      catch (SAXException sxe)
      {
         // Error generated during parsing
         Exception x = sxe;
         // A SAXException may wrap the exception that actually caused the failure; that inner one
         // is printed instead.
         if (sxe.getException() != null)
            x = sxe.getException();
         x.printStackTrace();
      }
      catch (ParserConfigurationException pce)
      {
         // Parser with specified options can't be built
         pce.printStackTrace();
      }
      catch (IOException ioe)
      {
         // I/O error
         ioe.printStackTrace();
      }

      // Reached only after one of the catches above has printed its error.
      return null;

   }

   public static Graph ParseGraphXML(File file)
   {
      Document document = ParseDocument(file);
      // A document that failed to parse gives null rather than an empty graph.
      return document == null ? null : ParseGraph(document);
   }

   /**
    * Parses the file with external entities disabled, for graphs and body-and-bar structures
    * alike. Returns null when the file can't be read or parsed; the error is printed, not thrown.
    */
   public static Document ParseDocument(File file)
   {
      DocumentBuilderFactory factory;
      DocumentBuilder builder;
      Document document;

      factory = DocumentBuilderFactory.newInstance();
      DisableExternalEntities(factory);

      try
      {

         builder = factory.newDocumentBuilder();
         document = builder.parse(file);
         return document;
      }
      catch (SAXException sxe)
      {
         // Error generated during parsing
         Exception x = sxe;
         if (sxe.getException() != null)
            x = sxe.getException();
         x.printStackTrace();
      }
      catch (ParserConfigurationException pce)
      {
         // Parser with specified options can't be built
         pce.printStackTrace();
      }
      catch (IOException ioe)
      {
         // I/O error
         ioe.printStackTrace();
      }

      return null;
   }

   private static Graph ParseGraph(Document document)
   {

      NodeList vertices;
      NodeList edges;
      Graph graph; //a Graph instance, which might be
      //either a DirectedGraph or an UndirectedGraph

      //determine whether the graph is directed or undirected...
      boolean directed =
            Boolean.valueOf(document.getDocumentElement()
                  .getAttribute("directed")).booleanValue();

      //based on that, create either a DirectedGraph or an UndirectedGraph
      //keep calling ParseDirectedEdge or ParseDirectedVertex as appropriate
      //to add edges or vertices to the specific kind of graph.

      if (directed)
         graph = new DirectedGraph();
      else
         graph = new UndirectedGraph();

      // add vertices

      vertices = document.getDocumentElement().getElementsByTagName("vertex");
      // getElementsByTagName searches all descendants, so vertex elements nested anywhere below
      // the root are read, in document order.
      for (int i = 0; i < vertices.getLength(); i++)
      {
         if (directed)
            graph.addVertex(ParseDirectedVertex((Element) vertices.item(i)));
         else
            graph.addVertex(ParseUndirectedVertex((Element) vertices.item(i)));
      }

      // add edges

      edges = document.getDocumentElement().getElementsByTagName("edge");
      // Edges come second because their endpoint ids are looked up with graph.getVertex, which can
      // only find vertices already added above.
      for (int i = 0; i < edges.getLength(); i++)
      {
         if (directed)
            graph.addEdge(ParseDirectedEdge(graph, (Element) edges.item(i)));
         else
            graph.addEdge(ParseUndirectedEdge(graph, (Element) edges.item(i)));
      }

      return graph;
   }

   private static GraphVertex ParseDirectedVertex(Element element)
   {
      // The id attribute is used as it stands; a missing one gives an empty string.
      GraphVertex v = new DirectedGraphVertex(element.getAttribute("id"));
      SetAttributes(v, element);
      return v;
   }

   /**
    * Shared by directed and undirected vertices, so both kinds accept the same child elements.
    */
   private static void SetAttributes(GraphVertex v, Element element)
   {
      // position

      SetPosition(v, element);

      // bgcolor

      NodeList bgcolor = element.getElementsByTagName("bgcolor");
      // Only the first bgcolor descendant is read. A missing or non-numeric channel makes parseInt
      // throw NumberFormatException, and a value outside 0 to 255 makes the Color constructor
      // throw IllegalArgumentException.
      if (bgcolor.getLength() != 0)
      {
         int r =
               Integer.parseInt(((Element) bgcolor.item(0))
                     .getAttribute("red"));
         int g =
               Integer.parseInt(((Element) bgcolor.item(0))
                     .getAttribute("green"));
         int b =
               Integer.parseInt(((Element) bgcolor.item(0))
                     .getAttribute("blue"));
         v.setAttribute("bgcolor", new Color(r, g, b));
      }

      // radius

      NodeList radius = element.getElementsByTagName("radius");
      // Radius and mass each take the value attribute of their first matching element as a Double;
      // when the element is absent the attribute stays unset.
      if (radius.getLength() != 0)
      {
         double r =
               Double.parseDouble(((Element) radius.item(0))
                     .getAttribute("value"));
         v.setAttribute("radius", new Double(r));
      }

      // mass

      NodeList mass = element.getElementsByTagName("mass");
      if (mass.getLength() != 0)
      {
         double m =
               Double.parseDouble(((Element) mass.item(0))
                     .getAttribute("value"));
         v.setAttribute("mass", new Double(m));
      }

   }

   /**
    * Reads the first <position> child into x, y and, when given, z, as Double; the vertices of a
    * graph and the bodies of a body-and-bar structure share it.
    */
   public static void SetPosition(Attributed v, Element element)
   {
      NodeList position = element.getElementsByTagName("position");
      if (position.getLength() != 0)
      {
         double x =
               Double.parseDouble(((Element) position.item(0))
                     .getAttribute("x"));

         v.setAttribute("x", new Double(x));
         double y =
               Double.parseDouble(((Element) position.item(0))
                     .getAttribute("y"));
         v.setAttribute("y", new Double(y));
         // x and y are required once a position element exists, but z is optional: an absent z
         // reads as an empty string and is skipped. For <position x="1.5" y="2"/> this sets x to
         // 1.5 and y to 2.0 and leaves z unset.
         if (!((Element) position.item(0)).getAttribute("z").equals(""))
         {
            double z =
                  Double.parseDouble(((Element) position.item(0))
                        .getAttribute("z"));
            v.setAttribute("z", new Double(z));
         }
      }
   }

   private static GraphVertex ParseUndirectedVertex(Element element)
   {
      GraphVertex v = new UndirectedGraphVertex(element.getAttribute("id"));
      SetAttributes(v, element);
      return v;
   }

   private static GraphEdge ParseUndirectedEdge(Graph graph, Element element)
   {

      // Endpoints are resolved against vertices already in the graph, using the v1 and v2 ids
      // written for undirected edges.
      GraphVertex v1 = graph.getVertex(element.getAttribute("v1"));
      GraphVertex v2 = graph.getVertex(element.getAttribute("v2"));
      GraphEdge edge = new UndirectedGraphEdge(v1, v2);

      NodeList lineColor = element.getElementsByTagName("lineColor");
      if (lineColor.getLength() != 0)
      {
         int r =
               Integer.parseInt(((Element) lineColor.item(0))
                     .getAttribute("red"));
         int g =
               Integer.parseInt(((Element) lineColor.item(0))
                     .getAttribute("green"));
         int b =
               Integer.parseInt(((Element) lineColor.item(0))
                     .getAttribute("blue"));
         edge.setAttribute("lineColor", new Color(r, g, b));
      }

      return edge;
   }

   private static GraphEdge ParseDirectedEdge(Graph graph, Element element)
   {
      // Directed edges name their endpoints with from, the source, and to, the target, instead of
      // v1 and v2.
      GraphVertex source = graph.getVertex(element.getAttribute("from"));
      GraphVertex target = graph.getVertex(element.getAttribute("to"));
      GraphEdge edge = new DirectedGraphEdge(source, target);

      NodeList lineColor = element.getElementsByTagName("lineColor");
      // Handles lineColor as for undirected edges, except that a message is printed to standard
      // output when one is set.
      if (lineColor.getLength() != 0)
      {
         int r =
               Integer.parseInt(((Element) lineColor.item(0))
                     .getAttribute("red"));
         int g =
               Integer.parseInt(((Element) lineColor.item(0))
                     .getAttribute("green"));
         int b =
               Integer.parseInt(((Element) lineColor.item(0))
                     .getAttribute("blue"));
         System.out.println("setting lineColor attribute");
         edge.setAttribute("lineColor", new Color(r, g, b));
      }

      return edge;
   }

}
