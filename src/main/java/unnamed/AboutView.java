/*
 * Builds the about screen: a form filled by one text area that holds the application name, the
 * version and a fixed block of about text. The text area is read-only, cannot take focus, and has
 * no border or background, and the form scrolls instead. Back is the only command, and it returns
 * through the shared navigator.
 */
package unnamed;

public final class AboutView extends AbstractView implements CommandListener {
    
    private Form form;
    private TextArea contentArea;
    
    public AboutView() {
        // The same localized name is used for the form title and for the first line of the text.
        form = new Form(strings.getString("app_name"));
        contentArea = new TextArea();
        form.setLayout(new BorderLayout());
        form.addComponent("Center", contentArea);
        form.setScrollable(true);
        // The area grows to fit the whole text, and the scrollable form scrolls it, so the area
        // never needs to scroll on its own.
        contentArea.setGrowByContent(true);
        contentArea.setEditable(false);
        contentArea.setMinRows(3);
        // Border and background image are cleared on the normal and the selected style, so the
        // text looks the same in either state.
        contentArea.getStyle().setBorder(null);
        contentArea.getStyle().setBgImage(null);
        contentArea.getSelectedStyle().setBorder(null);
        contentArea.getSelectedStyle().setBgImage(null);
        StringBuffer buffer = new StringBuffer();
        buffer.append(strings.getString("app_name")).append(" ");
        // The version is the static value that ApplicationCore's constructor sets from
        // MIDlet-Version, or "0.0.0" when that property is empty or missing.
        buffer.append("v").append(ApplicationCore.version).append("\n");
        buffer.append("Web: www.marketly.example\nTwitter: @marketly\nFacebook: marketly\n\nMarketly is a new generation social classifieds which uses Location based technology to provide a great user experience.\nOur platform enables consumers and business to trade via the mobile as well as online, Best of all we are compatible with all smart phones as well as feature phones.\nPlacing an Ad is FREE and within second you will be able to buy, sell and swap within your social network as well as you local community, why worry about selling to stranger, Marketly manages your personal information and only is shared it if there is genuine interest in your item, unlike other classifieds where your information is public.\nMarketly search enables you to find for items of interest with you're surrounding, eliminating the need to rush all over town or even interstate.\nIf you don't find what your looking for why not put in your request via out Watch list feature and we will notify you immediately once the item becomes available at the price point your desire.\nHappy shopping and don't forget to share the mobile app if you like it with your friends.\n\n\n\nBig thanks to the team\nAlice, Ben, Carla, Dan, Eve, Finn, Gina and Hugo");
        buffer.append("\n\n\nBuilt using LWUIT 1.4 and kXML 2.3.0\n\n");
        buffer.append("See the JAR file for licenses covering LWUIT and kXML");
        contentArea.setText(buffer.toString());
        // The area is not focusable, so key presses go to the form and its commands rather than to
        // the text.
        contentArea.setFocusable(false);
        contentArea.setAlignment(5);
        form.addCommand(Commands.backCommand);
        form.setCommandListener(this);
    }

    public final void show() {
        form.show();
    }

    /**
     * Any command other than Back is ignored.
     */
    public final void handleEvent(CommandEvent event) {
        if (event.getSource() == Commands.backCommand) {
            navigator.goBack();
        }
    }
    
}
