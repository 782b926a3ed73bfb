package unnamed;

public interface ChangeListener2
{
     boolean isActive();

     void paint(Widget tp);
}
