package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Confirm dialog
 */
public final class MessageDialog extends TimedWidget {

    /**
     * Margin
     */
    private int margin = 5;
    
    
    /**
     * Message
     */
    private String[] lines;
    private int dialogX, dialogY, dialogWidth, dialogHeight;
    
    
    /**
     * Create new <code>MessageDialog</code>. Its size is computed from the screen size.
     * @param width not used
     * @param height not used
     * @param listener listener of the buttons
     */
    public MessageDialog(int width, int height, SelectionListener listener) {
	super(1);

	// buttons
	setLeftButton(new ImageLabel(Assets.getSoftkeyOk(), 4));
	setRightButton(new ImageLabel(Assets.getSoftkeyCancel(), 5));

	// no overlay
	clearOverlay(null);
	
	
	// remember
	setListener(listener);
		
		
        // Both size arguments are replaced here. Width always comes from the screen, and height is
        // recomputed from the number of wrapped lines.
        width = Display.screenWidth - 20;		
        String text = "Bạn không đủ tiền để mua! Bạn có muốn gửi SMS để nạp thêm tiền không?Tham khảo giá tại http://games.example.";               
	// Wraps 20 pixels narrower than the dialog to leave 10 pixels of padding on each side.
	lines = TextLayout.wrapWithFont(text, width - 20, TextLayout.secondaryFont);        
	
	
	height = TextLayout.secondaryFont.getHeight() * lines.length;
	
	// set
	dialogWidth = width;
	// Height is the margin, the title row, a margin, the text lines, then two more margins at the
	// bottom.
	dialogHeight = margin + TextLayout.primaryFont.getHeight() + margin + height + (margin << 1);
	dialogX = (Display.screenWidth - width) >> 1;
	dialogY = (Display.screenHeight - dialogHeight) >> 1;        
    }


    public final void paintScreen(Graphics g) {
	// I will draw to the center of screen
        GameMenu
        	.getInstance()
        	.drawFrame(g, dialogX, dialogY, dialogWidth, dialogHeight);
        
	
	// draw message
	int y = dialogY + margin;	
	// title
	TextLayout.primaryFont.drawString(g, "Thông báo", dialogX + (dialogWidth >> 1), y, 1);


	// now we draw message
	y += TextLayout.primaryFont.getHeight() + margin;
	// Each line is centred on the dialog and placed one secondary-font height below the previous
	// one.
	for (int i = 0; i < lines.length; i++) {
	    TextLayout.secondaryFont.drawString(g, lines[i], dialogX + (dialogWidth >> 1), y, 1);
	    y += TextLayout.secondaryFont.getHeight();
	}
    }
}
