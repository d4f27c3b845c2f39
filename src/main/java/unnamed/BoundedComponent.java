/*
 * Keeps a Rect geometry; toString reports its size and position, always with id 0.
 */
package unnamed;

public abstract class BoundedComponent
{
   public String toString()
   {
      return "Component id = " + 0 + ";  width=" + this.geometry.width + ",height=" + this.geometry.height + ",x=" + this.geometry.x + ",y=" + this.geometry.y;
   }

   protected Rect geometry;
}
