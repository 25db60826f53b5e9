/*
 * Shuffles an array in place by pairing each element with a random key, sorting the pairs by that
 * key and writing the elements back in sorted order.
 */
package util;

import java.util.Arrays;

public class Shuffler {

   private static class Wrapper implements Comparable {
      protected double shuffleNumber;
      protected Object object;

      public Wrapper(Object object) {
         this.object = object;
         // The key is drawn once per wrapper, so every comparison during the sort sees the same
         // value.
         shuffleNumber = Math.random();
      }

      @Override
      public int compareTo(Object object) {
         if (object instanceof Wrapper) {
            Wrapper wrapper = (Wrapper) object;
            if (shuffleNumber < wrapper.shuffleNumber) {
               return -1;
            } else if (shuffleNumber == wrapper.shuffleNumber) {
               return 0;
            } else {
               return 1;
            }
         } else {
            throw new ClassCastException();
         }
      }
   }

   /**
    * Функция перемешивания
    */
   public static void shuffle(Object[] objs) {
      int i;
      Wrapper[] wrappedObjects = new Wrapper[objs.length];
      for (i = 0; i < objs.length; i++) {
         wrappedObjects[i] = new Wrapper(objs[i]);
      }
      Arrays.sort(wrappedObjects);
      for (i = 0; i < wrappedObjects.length; i++) {
         // Writes back into the caller's array, so the shuffle takes effect on the argument
         // itself.
         objs[i] = wrappedObjects[i].object;
      }

   }     

}
