/*
 * Smoke actor that cycles through sheet frames 0 to 2 with a frame delay of 3. When isAtTarget(0)
 * holds, it sends SMOKE_DONE with its label and starts a timer of 1 before the base update runs.
 * Saving writes the label before the base actor data, and read takes them back in the same order
 * after reattaching the sheet image.
 */
package unnamed;

import com.dralafen.Config;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SmokeEffect extends Actor {

	
	public SmokeEffect() {
		super(Config.SMOKE_TYPE);
		setSheet(ResourceLoader.getImage("/frm-smoke"), 1, 3);
		setFrameSequence(new byte[] {0, 1, 2});
		setFrameDelay(3);
	}	
	
	String label;
	
	
	public final void update() {
		if (isAtTarget(0)) {
			if (listener != null) {
				listener.onEvent(Config.SMOKE_DONE, label, this);
			}
			startTimer(1);
		}
		super.update();
	}
	
	
	public final void write(DataOutputStream out) throws IOException {
		// label must be non-null here, because writeUTF cannot write null.
		out.writeUTF(this.label);
		super.write(out);
	}

	
	public final void read(DataInputStream in) throws IOException {
		this.label = in.readUTF();
		setSheet(ResourceLoader.getImage("/frm-smoke"), 1, 3);
		super.read(in);
	}

	
	
}
