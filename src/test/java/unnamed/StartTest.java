/*
 * Starts a fresh game, waits for the volume screen, and checks that choosing a level there applies
 * it to Display and saves it in Settings.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start: loading screen, volume screen, then the main menu with its carousel. */
public class StartTest {

    @Test
    public void loadingGivesWayToVolumeScreenThenCentreKeyOpensMainMenu() throws Exception {
        Game.start();
        Game.waitForScreen(-100002);
        assertTrue(Game.screen() instanceof VolumeScreen);
        assertTrue("the loading widget is gone", Game.widgets().isEmpty());
        assertNotNull("the font image recolours", TextLayout.primaryFont);

        // LEFT sets the choice to 75 and FIRE confirms it.
        Game.press(Game.LEFT);
        Game.press(Game.FIRE);
        Game.waitForScreen(-100003);
        assertTrue(Game.screen() instanceof MainMenuScreen);
        assertEquals(75, Display.volume);
        // The saved volume is a four-byte int read back with ByteUtil.
        assertEquals(75, ByteUtil.readInt(Settings.loadVolume()));
    }
}
