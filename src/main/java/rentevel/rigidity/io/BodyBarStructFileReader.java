package rentevel.rigidity.io;

import graph.io.GraphFileReader;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import rentevel.rigidity.BodyAndBarStructure;
import rentevel.rigidity.BodyAndBarStructure.Bar;
import rentevel.rigidity.BodyAndBarStructure.Hinge;
import rentevel.rigidity.BodyAndBarStructure.RigidBody;
import rentevel.rigidity.BodyAndBarStructure.RigidComponent;

/**
 * This class contains code for loading body-and-bar structures stored in XML format from a file,
 * in the form BodyBarStructFileWriter writes.
 * 
 */

public class BodyBarStructFileReader
{
   /**
    * Returns null when the file can't be read or parsed; the error is printed, not thrown.
    */
   public static BodyAndBarStructure ParseBodyBarXML(String file)
   {
      Document document = GraphFileReader.ParseDocument(new File(file));
      return document == null ? null : ParseBodyBarStruct(document);
   }

   /**
    * Every body is added before any bar, hinge or component, because those find their bodies by
    * id through struct.getBody.
    */
   private static BodyAndBarStructure ParseBodyBarStruct(Document document)
   {
      BodyAndBarStructure struct = new BodyAndBarStructure();
      Element root = document.getDocumentElement();

      // add bodies

      NodeList bodies = root.getElementsByTagName("body");
      for (int i = 0; i < bodies.getLength(); i++)
         struct.add(ParseBody((Element) bodies.item(i)));

      // add bars

      NodeList bars = root.getElementsByTagName("bar");
      for (int i = 0; i < bars.getLength(); i++)
      {
         Element element = (Element) bars.item(i);
         struct.add(new Bar(struct.getBody(element.getAttribute("body1")),
               struct.getBody(element.getAttribute("body2"))));
      }

      // add hinges

      NodeList hinges = root.getElementsByTagName("hinge");
      for (int i = 0; i < hinges.getLength(); i++)
      {
         Element element = (Element) hinges.item(i);
         struct.add(new Hinge(struct.getBody(element.getAttribute("body1")),
               struct.getBody(element.getAttribute("body2"))));
      }

      // add rigid components

      NodeList components = root.getElementsByTagName("component");
      for (int i = 0; i < components.getLength(); i++)
      {
         RigidComponent comp = new RigidComponent();
         NodeList members =
               ((Element) components.item(i)).getElementsByTagName("member");
         for (int j = 0; j < members.getLength(); j++)
            comp.add(struct.getBody(((Element) members.item(j))
                  .getAttribute("id")));
         struct.add(comp);
      }

      return struct;
   }

   /**
    * As for graph vertices, z is optional and a malformed number throws NumberFormatException.
    * Values are stored as Double, the type BodyBarStructFileWriter casts back.
    */
   private static RigidBody ParseBody(Element element)
   {
      RigidBody body = new RigidBody(element.getAttribute("id"));

      // position

      GraphFileReader.SetPosition(body, element);

      return body;
   }

}
