package unnamed;

public interface ChangeListener2
{
     boolean isActive();

     void addListener(Widget tp);
}
