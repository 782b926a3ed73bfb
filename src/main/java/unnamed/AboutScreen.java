/*
 * Builds a read-only about page once, when the object is constructed, from the vendor, app name
 * and version strings plus fixed build and licence lines. On the back command it returns to the
 * previous screen through the navigator.
 */
package unnamed;

/**
 * View that shows the about screen.
 *
 */
public final class AboutScreen extends Screen implements CommandListener
{
	private Form contentForm;
	private TextArea aboutText;
		
	public AboutScreen()
	{	
		// The about text is set once here; showing the screen only calls show() on the form.
		this.contentForm = new Form(strings.getString("app_name"));
		this.aboutText = new TextArea();
		
		contentForm.setLayout(new BorderLayout());
		contentForm.addComponent("Center", aboutText);
		
		aboutText.setEditable(false);
		// Clearing the border and background image leaves the non-editable text drawn straight on
		// the form, filling the centre of the border layout.
		aboutText.getStyle().setBorder(null);
		aboutText.getStyle().setBgImage(null);
		
		StringBuffer buff = new StringBuffer();
		
		buff.append(strings.getString("txt_vendor")).append("\n");
		buff.append(strings.getString("app_name")).append("\n");
		buff.append(strings.getString("txt_version")).append("\n");
		buff.append("Built using LWUIT 1.3 and kXML 2.3.0\n\n");
		buff.append("See the JAR file for licenses covering LWUIT and kXML");
		
		aboutText.setText(buff.toString());
		contentForm.addCommand(Commands.backCommand);  
		contentForm.setCommandListener(this);
	}	

	public final void onShow()
	{
		this.contentForm.show();
	}
	
	public final void handleEvent(CommandEvent event)
	{
		// Matching is by identity with the shared back command, so any other command that reaches
		// this listener is ignored.
		if(event.getSource() == Commands.backCommand)
		{
			navigator.back();
		}
	}
}
