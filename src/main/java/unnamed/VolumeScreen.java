/*
 * A volume settings screen. Display.volume is loaded from storage, defaulting to 80, and the
 * screen edits a working copy clamped to 0..100. Keys change it in steps of 5, taps on the slider
 * set it directly, and commands -2 and -3 switch it off or back to 80. The right soft key always
 * offers the opposite of the current state. Command -1 saves a changed value, sets the global
 * volume and the sound and music flags, and returns to screen -100003.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class VolumeScreen extends MenuScreen implements SelectionListener {
    private Button onButton;
    private Button offButton;

    private Image speakerImage;
    private Image mutedImage;

    private Image sliderImage;

    private int backScreenId;
    private int volume;

    public VolumeScreen() {
        this(-100003);
    }

    private VolumeScreen(int id) {
        super(-100002);

        clearOverlay(null);

        byte[] data;
        // No stored bytes means the default of 80.
        if ((data = Settings.loadVolume()) == null)
            Display.volume = 80;
        else
            Display.volume = ByteUtil.readInt(data);

        this.volume = Display.volume;

        data = ResourceLoader.loadBytes("/_sound1");
        // The speaker image must be decoded before toGrayscale changes the same bytes. The second
        // decode gives the muted image.
        this.speakerImage = ResourceLoader.createImage(data);
        PngTools.toGrayscale(data);
        this.mutedImage = ResourceLoader.createImage(data);
        this.sliderImage = ResourceLoader.getImage("/_sound2");

        setCenterButton(createSoftKey("Chọn", -1));
        this.onButton = createSoftKey("Mở", -3);
        this.offButton = createSoftKey("Tắt", -2);

        this.backScreenId = -100003;

        // At zero the right key offers command -3 (on). Otherwise it offers -2 (off).
        if (this.volume <= 0)
            setRightButton(this.onButton);
        else {
            setRightButton(this.offButton);
        }

        setListener(this);
    }

    protected final void handleKeyPressed(int key) {
        if ((key == 97) || (key == 152) || (key == 98) || (key == 156)) {
            // Each press lowers volume by 5, clamped at 0. For example, 3 becomes -2 and then 0,
            // which also swaps in the on key.
            this.volume -= 5;

            if (this.volume <= 0) {
                this.volume = 0;
                setRightButton(this.onButton);

                return;
            }

        } else if ((key == 96) || (key == 154) || (key == 99) || (key == 150)) {
            // Rising from zero restores the off key before the step. The cap at 100 keeps 98 from
            // going past 100.
            if (this.volume <= 0) {
                setRightButton(this.offButton);
            }

            this.volume += 5;
            if (this.volume > 100)
                this.volume = 100;
        }
    }

    protected final void handlePointerPressed(int x, int y) {
        int imageX = (this.width - this.speakerImage.getWidth()) / 2;
        int top = (this.height - this.speakerImage.getHeight() - CommandBar.barHeight) / 2;

        // The slider's top edge is image top + 113, the same offset that paintContent uses.
        top += 113;
        int bottom = top + this.sliderImage.getHeight();

        // usable track of the slider, 14 px inset on both sides
        int left = imageX + (this.speakerImage.getWidth() - this.sliderImage.getWidth()) / 2;
        int right = left + this.sliderImage.getWidth() - 14;
        left += 14;

        // A tap more than 3 px outside the track simulates a press of key 97 (lower) or 96
        // (raise). Inside, x maps linearly. With left=100 and right=161, x=130 gives 30*100/61 =
        // 49. Taps within the 3 px margins fall outside 0..100 and are clamped.
        if ((y >= top) && (y <= bottom)) {
            if (x < left - 3) {
                Display.keyStates[97] = 2;
            } else if (x > right + 3) {
                Display.keyStates[96] = 2;
            } else {
                this.volume = ((x - left) * 100 / (right - left));
                if (this.volume > 100)
                    this.volume = 100;
                if (this.volume < 0)
                    this.volume = 0;
                if (this.volume <= 0)
                    setRightButton(this.onButton);
                else
                    setRightButton(this.offButton);
            }
        }
    }

    public final int getFocusIndex() {
        // Focus is always at index 0.
        return 0;
    }

    protected final void onUpdate() {
    }

    protected final void paintContent(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Display.screenWidth, Display.screenHeight);

        int i = (width - speakerImage.getWidth()) / 2;
        int j = (height - speakerImage.getHeight() - CommandBar.barHeight) / 2;
        if (volume > 0)
            g.drawImage(speakerImage, i, j, 0);
        else {
            g.drawImage(mutedImage, i, j, 0);
        }
        // The total offset of 113 matches the tap area in handlePointerPressed.
        j += 105;
        j += 8;

        i += (this.speakerImage.getWidth() - this.sliderImage.getWidth()) / 2;
        g.drawImage(this.sliderImage, i, j, 0);
        if (this.volume > 0) {
            g.setColor(6998052);
            // The fill is proportional to volume. A volume of 50 draws 50*61/100 = 30 px.
            g.fillRect(i + 14, j + 3, this.volume * 61 / 100, 4);
        }
    }

    public final void onItemSelected(int command) {
        if (command == -1) {
            // Storage is written only when the value changed.
            if (Display.volume != this.volume) {
                Settings.saveVolume(this.volume);
            }

            // Zero disables both sound and music. Any positive value enables both.
            if ((Display.volume = this.volume) <= 0) {
                Display.soundEnabled = (Display.musicEnabled = false);
            } else {
                Display.soundEnabled = (Display.musicEnabled = true);
            }

            GameMenu.getInstance().showScreen(this.backScreenId, false, true, null, null);
            return;
        }

        if (command == -2) {
            // Only the working copy changes. Nothing is saved until command -1.
            this.volume = 0;
            setRightButton(this.onButton);
            return;
        }

        if (command == -3) {
            // Switching back on always restores 80, not the previous level.
            this.volume = 80;
            setRightButton(this.offButton);
        }
    }

    private static Button createSoftKey(String label, int command) {
        return new TextButton(label, command);
    }
}
