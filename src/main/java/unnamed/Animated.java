/*
 * Something that reports whether it is active and paints itself.
 */
package unnamed;

public interface Animated
{
     boolean isActive();

     void paint(Widget g);
}
