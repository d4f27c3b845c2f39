/*
 * LicenseKey normalises a name and checks a license key. A one-character key is used as an index:
 * it is expanded, hashed, and compared with an expected hash built from four stored 4-byte pieces.
 * A mismatch ends the application. Longer keys are stored without a check.
 */
package unnamed;

import com.mg.smsgame.MGMIDlet;

import java.io.UnsupportedEncodingException;

final class LicenseKey {

    String key;
    String name;
    Task handler;

    LicenseKey(String name, String key, Task handler) {

        this.name = name;

        // A null name stays null. Otherwise every underscore becomes a hyphen.
        if (this.name != null) {
            this.name = this.name.replace('_', '-');
        }

        this.handler = handler;

        // A null key throws here, before any check.
        key = key.trim();

        if (key.length() == 1) {
            // A non-digit character throws NumberFormatException, which is not caught here.
            int index = Integer.parseInt(key.trim());

            try {
                // The character is wrapped between fixed digits, so "5" becomes "8531".
                key = "8" + key + "" + 31;
                byte[] hash = Crypto.digest(key);
                byte[] challenge = new byte[hash.length];

                // assemble the expected hash from its stored pieces
                int length = 4;
                // The four copies fill offsets 0, 4, 8 and 12, so their order does not matter.
                // Index must be valid for every part array. Any digest bytes past 16 stay zero.
                System.arraycopy(Display.hashPart0[index], 0, challenge, 0, length);
                System.arraycopy(Display.hashPart2[index], 0, challenge, 8, length);
                System.arraycopy(Display.hashPart1[index], 0, challenge, 4, length);
                System.arraycopy(Display.hashPart3[index], 0, challenge, 12, length);

                if (!Crypto.matches(hash, challenge)) {

                    // On a mismatch, resources are released and the MIDlet is destroyed, and
                    // this.key stays null.
                    Shutdown.release();
                    MGMIDlet.getInstance().notifyDestroyed();

                } else {
                    this.key = key;
                }

            } catch (UnsupportedEncodingException e) {
                // A fixed fallback key is used.
                this.key = "8731";
            }

        } else {
            this.key = key;
        }
    }
}
