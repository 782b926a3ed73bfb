package unnamed;

/**
 * View that shows the about screen.
 *
 */
public final class AboutScreen extends Screen implements EventListener
{
	private Form2 contentForm;
	private TextArea aboutText;
		
	public AboutScreen()
	{	
		// The about text is set once here; showing the screen only calls p() on the form.
		this.contentForm = new Form2(Strings.getString("app_name"));
		this.aboutText = new TextArea();
		
		contentForm.a(new BorderLayoutManager());
		contentForm.a("Center", aboutText);
		
		aboutText.g(false);
		aboutText.ae().a((Border)null);
		aboutText.ae().a((ByteCodec)null);
		
		StringBuffer buff = new StringBuffer();
		
		buff.append(Strings.getString("txt_vendor")).append("\n");
		buff.append(Strings.getString("app_name")).append("\n");
		buff.append(Strings.getString("txt_version")).append("\n");
		// These two lines are fixed English text, unlike the lines above that come from Strings.
		buff.append("Built using LWUIT 1.3 and kXML 2.3.0\n\n");
		buff.append("See the JAR file for licenses covering LWUIT and kXML");
		
		aboutText.a(buff.toString());
		contentForm.e(MenuItems.backItem);  
		contentForm.a(this);
	}	

	public final void onShow()
	{
		this.contentForm.p();
	}
	
	public final void handleEvent(ActionEvent event)
	{
		// Only the back command is handled; every other event is ignored.
		if(event.getSource() == MenuItems.backItem)
		{
			navigator.b();
		}
	}
}
