package rentevel.rigidity.io;

import graph.io.GraphFileWriter;

import java.io.File;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import rentevel.rigidity.BodyAndBarStructure;
import rentevel.rigidity.BodyAndBarStructure.Bar;
import rentevel.rigidity.BodyAndBarStructure.Hinge;
import rentevel.rigidity.BodyAndBarStructure.RigidBody;
import rentevel.rigidity.BodyAndBarStructure.RigidComponent;

/**
 * This class contains code for saving body-and-bar structures to a file in XML format.
 * 
 */

public class BodyBarStructFileWriter
{

   /**
    * Returns false when no DocumentBuilder can be made or when GraphFileWriter.Output fails to
    * write the file.
    */
   public static boolean WriteBodyBarStructXML(BodyAndBarStructure struct,
         String file)
   {
      DocumentBuilderFactory factory;
      DocumentBuilder builder;
      Document document;

      factory = DocumentBuilderFactory.newInstance();

      try
      {
         builder = factory.newDocumentBuilder();
         document = builder.newDocument();
         Element root = CreateBodyBarStructElement(struct, document);
         document.appendChild(root);
         return GraphFileWriter.Output(document, new StreamResult(new File(file)));
      }
      catch (ParserConfigurationException pce)
      {
         // Parser with specified options can't be built
         pce.printStackTrace();
         return false;
      }
   }

   // Prepares a <bodybarstruct> element holding its <body>, <bar>, <hinge> and <component>
   // elements, each kind in the order the structure returns them.

   private static Element CreateBodyBarStructElement(BodyAndBarStructure struct,
         Document document)
   {
      Element structElement = document.createElement("bodybarstruct");

      // create <body> elements

      Iterator bodies = struct.getBodies();
      while (bodies.hasNext())
      {
         structElement.appendChild(CreateBodyElement((RigidBody) bodies.next(),
               document));
      }

      // create <bar> elements

      Iterator bars = struct.getBars();
      while (bars.hasNext())
      {
         RigidBody[] anchors = ((Bar) bars.next()).getAnchors();
         Element barElt = document.createElement("bar");
         barElt.setAttribute("body1", anchors[0].getID());
         barElt.setAttribute("body2", anchors[1].getID());
         structElement.appendChild(barElt);
      }

      // create <hinge> elements

      Iterator hinges = struct.getHinges();
      while (hinges.hasNext())
      {
         RigidBody[] anchors = ((Hinge) hinges.next()).getAnchors();
         Element hingeElt = document.createElement("hinge");
         hingeElt.setAttribute("body1", anchors[0].getID());
         hingeElt.setAttribute("body2", anchors[1].getID());
         structElement.appendChild(hingeElt);
      }

      // create <component> elements

      Iterator components = struct.getComponents();
      while (components.hasNext())
      {
         Element compElt = document.createElement("component");
         Iterator members = ((RigidComponent) components.next()).getBodies();
         while (members.hasNext())
         {
            Element memberElt = document.createElement("member");
            memberElt.setAttribute("id", ((RigidBody) members.next()).getID());
            compElt.appendChild(memberElt);
         }
         structElement.appendChild(compElt);
      }

      return structElement;
   }

   /**
    * x, y and z must hold Double, the type BodyBarStructFileReader stores; y is written whenever
    * x is set, so the two must be set together.
    */
   private static Element CreateBodyElement(RigidBody body, Document document)
   {
      Element bodyElt = document.createElement("body");

      // body id

      bodyElt.setAttribute("id", body.getID());

      // body position

      GraphFileWriter.AddPositionElement(body, bodyElt, document);

      return bodyElt;
   }
}
