/*
 * A zombie enemy configured from a MapRegion. applyRegion stores the region and sets fixed box
 * sizes and states. selectVariant then picks a sprite sheet and five frame tables by label, and
 * applyStats scales the region's stats. onAnimationChange maps state ids onto those tables. Saving
 * writes the label first, then subclass extras, then the parent; reading looks the region up by
 * label and reapplies it before subclass extras are read, so subclasses can rely on levelData.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.dralafen.Config;
import com.dralafen.GameData;
import com.dralafen.GameHelper;

public class Creep extends Fighter {
	static final byte[] zeroBytes = { 3, 2 };

	static final byte[] headerBytes = { 0, 1, 2 };

	static final byte[] bodyBytes = { 3, 4, 3, 4, 3, 4 };

	static final byte[] emptyBytes = new byte[1];

	static byte[] cachedBytesA = null;

	static final byte[] altBytesA = { 4, 3 };

	static final byte[] altBytesB = { 0, 1, 2, 3 };

	static final byte[] altBytesC = { 4, 5 };

	static final byte[] altBytesD = { 3 };

	static byte[] cachedBytesB = null;

	/**
	 * Per-instance choice of the five frame tables, filled by selectVariant and read by
	 * onAnimationChange; they stay null for an unmatched label.
	 */
	byte[] frameBytesA = null;

	byte[] frameBytesB = null;

	byte[] frameBytesC = null;

	byte[] frameBytesD = null;

	byte[] frameBytesE = null;

	public MapRegion levelData;

	/**
	 * Frame value that counts as the combo frame: 2 for Z01, Z03 and Z07, 3 for Z02, and 0 if no
	 * label matched.
	 */
	int variantIndex;

	public Creep() {
		super(Config.CREEP_ID);
		this.setMaxCharge(1);
	}

	public final void applyRegion(MapRegion region) {
		this.levelData = region;
		this.boxWidth = 20;
		// These settings are reapplied on every call, including the one from read.
		this.koState = Fighter.knockbackState;
		this.guardFallback = Fighter.guardState;
		this.hitboxWidth = 5;
		this.selectVariant(region.label);
		this.applyStats();
	}

	protected void applyStats() {
		// Region health is scaled by 100 and damage by 10, so a region health of 5 gives 500.
		this.health = this.levelData.health * 100;
		this.armor = this.levelData.armor;
		this.damage = this.levelData.damage * 10;
		int speed = this.levelData.speed;
		int step = 50;

		// The step values are multiples of 1024 except speed 1's 768; a speed outside 1..5 keeps
		// the default of 50.
		if (speed == 1) {
			step = 768;
		} else if (speed == 2) {
			step = 1024;
		} else if (speed == 3) {
			step = 1280;
		} else if (speed == 4) {
			step = 1536;
		} else if (speed == 5) {
			step = 3584;
		}

		this.setMoveStep(step);

		// Only step values above 2*1024 pass this test: 3584 >> 10 = 3. That means only speed 5
		// gets a charge limit of 2, since 1536 >> 10 = 1.
		if (step >> 10 > 2) {
			this.setMaxCharge(2);
		}

	}

	/**
	 * Z01, Z03 and Z07 share the same tables and cachedBytesA, differing only in sprite sheet; Z02
	 * uses its own tables. Z07 is tested in a separate if after the chain.
	 */
	protected void selectVariant(String label) {
		if (Strings.matches(label, "Z01")) {
			this.setSheet(Assets.getZombieFrame1(), 1, 5);
			// The filled table is built once and shared across instances. It is sized from the
			// first creep's frameDelay, so later creeps reuse that length.
			if (cachedBytesA == null) {
				cachedBytesA = GameHelper.createFilledBytes(this.frameDelay,
						(byte) 4);
			}

			this.frameBytesA = zeroBytes;
			this.frameBytesB = headerBytes;
			this.frameBytesC = bodyBytes;
			this.frameBytesD = emptyBytes;
			this.frameBytesE = cachedBytesA;
			this.variantIndex = 2;
		} else if (Strings.matches(label, "Z02")) {
			this.setSheet(Assets.getZombieFrame2(), 1, 6);
			if (cachedBytesB == null) {
				cachedBytesB = GameHelper.createFilledBytes(this.frameDelay,
						(byte) 5);
			}

			this.frameBytesA = altBytesA;
			this.frameBytesB = altBytesB;
			this.frameBytesC = altBytesC;
			this.frameBytesD = altBytesD;
			this.frameBytesE = cachedBytesB;
			this.variantIndex = 3;
		} else if (Strings.matches(label, "Z03")) {
			this.setSheet(Assets.getZombieFrame3(), 1, 5);
			if (cachedBytesA == null) {
				cachedBytesA = GameHelper.createFilledBytes(this.frameDelay,
						(byte) 4);
			}

			this.frameBytesA = zeroBytes;
			this.frameBytesB = headerBytes;
			this.frameBytesC = bodyBytes;
			this.frameBytesD = emptyBytes;
			this.frameBytesE = cachedBytesA;
			this.variantIndex = 2;
		}

		if (Strings.matches(label, "Z07")) {
			this.setSheet(Assets.getZombieFrame7(), 1, 5);
			if (cachedBytesA == null) {
				cachedBytesA = GameHelper.createFilledBytes(this.frameDelay,
						(byte) 4);
			}

			this.frameBytesA = zeroBytes;
			this.frameBytesB = headerBytes;
			this.frameBytesC = bodyBytes;
			this.frameBytesD = emptyBytes;
			this.frameBytesE = cachedBytesA;
			this.variantIndex = 2;
		}

	}

	public boolean isComboReady() {
		if (this.frameSequence[this.currentFrame] == this.variantIndex) {
			return true;
		}

		return false;
	}

	protected void onAnimationChange(int oldId, int oldDirection, int newId,
			int newDirection) {
		// Render mode is re-applied first. Normal and explosion both use frameBytesD, death uses
		// the filled table, and any other id keeps the current sequence.
		this.setRenderMode(this.renderMode);

		if (newId == Config.STATE_PIERCING) {
			this.setFrameSequence(this.frameBytesB);
		} else if (newId == Config.STATE_ALT) {
			this.setFrameSequence(this.frameBytesC);
		} else if (newId == Config.STATE_EXPLOSION) {
			this.setFrameSequence(this.frameBytesD);
		} else if (newId == Config.STATE_PIERCE) {
			this.setFrameSequence(this.frameBytesA);
		} else if (newId == Config.STATE_NORMAL) {
			this.setFrameSequence(this.frameBytesD);
		} else if (newId == Config.STATE_DEATH) {
			this.setFrameSequence(this.frameBytesE);
		}

	}

	public final int getPriority() {
		// Z06 gets -2; every other creep, including one without a region, gets 3.
		return this.levelData != null
				&& Strings.matches("Z06", this.levelData.label) ? -2 : 3;
	}

	/**
	 * Hook for subclass data, written between the label and the parent's fields; readExtra must
	 * read the same bytes.
	 */
	protected void writeExtra(DataOutputStream out) throws IOException {
	}

	public final void write(DataOutputStream out) throws IOException {
		// The label goes first because read needs it to find the region before anything else.
		out.writeUTF(this.levelData.label);
		this.writeExtra(out);
		super.write(out);
	}

	public final void read(DataInputStream in) throws IOException {
		String value = in.readUTF();
		// applyRegion rebuilds the variant and base stats before readExtra, so a subclass reading
		// its extras finds levelData and its sprites in place.
		this.levelData = GameData.getInstance().findZombie(value);
		this.applyRegion(this.levelData);
		this.readExtra(in);
		super.read(in);
	}

	public void readExtra(DataInputStream in) throws IOException {
	}
}
