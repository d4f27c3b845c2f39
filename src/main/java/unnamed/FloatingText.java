/*
 * FloatingText shows a text label sized to the primary font that rises one pixel per update for 20
 * updates. When the timer runs out, Actor sends the timeout event to the listener passed to show.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import com.dralafen.Config;

public final class FloatingText extends Actor {

	private String text = "";

	public FloatingText() {
		super(Config.TYPE_TEXT);
	}

	public final void show(String text, int x, int y, EventHandler listener) {
		this.text = text;
		setPosition(x, y);
		setListener(listener);

		// The size comes from the text just set, so a new string changes the width.
		width = TextLayout.primaryFont.getStringWidth(this.text);
		height = TextLayout.primaryFont.getHeight();
		startTimer(20);
	}

	/**
	 * super.update runs first so the timer counts down on the same tick as the rise.
	 */
	public final void update() {
		super.update();
		move(0, -1);
	}

	public final void draw(Graphics graphics) {
		int sx = getScreenX();
		int sy = getScreenY();
		TextLayout.primaryFont.drawString(graphics, text, sx, sy, 1);
	}

	/**
	 * The text goes before the base fields, and read takes it back in the same order.
	 */
	public final void write(DataOutputStream stream) throws IOException {
		stream.writeUTF(text);
		super.write(stream);
	}

	public final void read(DataInputStream stream)
			throws IOException {
		text = stream.readUTF();
		super.read(stream);
	}
}
