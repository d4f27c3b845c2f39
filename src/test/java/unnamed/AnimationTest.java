/*
 * Tests actor animation by calling update directly on sprites built after the emulated game
 * starts: one traces the frame index through a three-step sequence, the other plays a fish's
 * special move to its end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** An actor's frames advance once every frameDelay + 1 updates, through its sequence. */
public class AnimationTest {

    @Test
    public void sequenceAdvancesByDelayAndLoopsOrHolds() throws Exception {
        Game.start();
        AnimatedSprite sprite = new AnimatedSprite();
        sprite.setSheet(Image.createImage(40, 10), 1, 4);
        assertEquals(10, sprite.width);
        sprite.setFrameSequence(new byte[] {3, 1, 2});
        sprite.setFrameDelay(1);

        int[] seen = new int[6];
        for (int i = 0; i < seen.length; i++) {
            sprite.update();
            seen[i] = sprite.currentFrame;
        }
        // With delay 1 the index moves every second update and wraps after the last step;
        // currentFrame is the position in the sequence, not the cell.
        org.junit.Assert.assertArrayEquals(new int[] {0, 1, 1, 2, 2, 0}, seen);

        sprite.looping = false;
        for (int i = 0; i < 8; i++) {
            sprite.update();
        }
        // With looping off, eight more updates leave the index on the sequence's last step.
        assertEquals(2, sprite.currentFrame);
    }

    @Test
    public void aFishMoveWithNoListenerPlaysToItsEnd() throws Exception {
        Game.start();
        FishSprite fish = new FishSprite();
        fish.setState(fish.specialState);
        // The 300-update cap keeps the test from hanging if the move never ends.
        for (int i = 0; i < 300 && fish.currentState == fish.specialState; i++) {
            fish.update();
        }
        org.junit.Assert.assertSame(Fighter.attackState, fish.currentState);
    }
}
