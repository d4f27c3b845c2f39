package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.dralafen.Config;

/**
 * Rising score text centred on (x, y). Style 1 draws a coin after the text, taken from the
 * /frm-coin strip of square frames, which animates while the bubble lives.
 */
public final class TextBubble extends Actor {

	private String text = "";

	private int style;

	public TextBubble() {
		super(Config.TYPE_TEXT_BUBBLE);
	}

	public final void setup(String text, int x, int y, int style, EventHandler listener) {
		this.text = text;
		this.style = style;
		setPosition(x, y);
		setListener(listener);
		setStyle();
		// The bubble lives 20 ticks and rises one pixel per tick, like FloatingText.
		startTimer(20);
	}

	public final void update() {
		super.update();
		move(0, -1);
	}

	public final void draw(Graphics graphics) {
		int sx = getScreenX();
		int sy = getScreenY();
		int textWidth = TextLayout.primaryFont.getStringWidth(text);
		if (style == 1) {
			// Text and coin together are centred on x; the coin sits on the text's baseline.
			int left = sx - ((textWidth + width) >> 1);
			TextLayout.primaryFont.drawString(graphics, text, left, sy, TextRenderer.ALIGN_LEFT);
			// With a frame sequence, currentFrame indexes the sequence; without one it is the cell
			// itself.
			int cell = currentFrame;
			if (frameSequence != null) {
				cell = frameSequence[currentFrame];
			}
			// One row of frames: a 60x12 strip gives 5 columns of 12-pixel frames, and cell 3 is
			// cut from x 36.
			graphics.drawRegion(image, (cell % columns) * width, (cell / columns) * height, width, height, 0,
					left + textWidth, sy + TextLayout.primaryFont.getHeight() - height, 0);
		} else {
			TextLayout.primaryFont.drawString(graphics, text, sx, sy, TextRenderer.ALIGN_CENTER);
		}
	}

	/**
	 * Text and style are written before the base actor fields; read must follow the same order.
	 */
	public final void write(DataOutputStream stream) throws IOException {
		stream.writeUTF(text);
		stream.writeInt(style);
		super.write(stream);
	}

	public final void read(DataInputStream stream) throws IOException {
		text = stream.readUTF();
		style = stream.readInt();
		// setStyle works on the text and style just read, and runs before the base fields are
		// restored.
		setStyle();
		super.read(stream);
	}

	/**
	 * Style 1 takes the size of one coin frame; other styles take the size of the text.
	 */
	private void setStyle() {
		if (style == 1) {
			Image coin = Assets.getCoinFrame();
			// The strip's frames are square, so the frame count is its width over its height.
			setSheet(coin, 1, coin.getWidth() / coin.getHeight());
			setFrameDelay(1);
		} else {
			// Other styles size the actor to the text, so its bounds match what is drawn.
			width = TextLayout.primaryFont.getStringWidth(text);
			height = TextLayout.primaryFont.getHeight();
		}
	}
}
