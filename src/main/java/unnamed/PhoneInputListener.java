package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/**
 * Commands of the give-game phone number box: "Đóng" goes back to the game, "Gửi" sends the
 * game to the typed number by SMS, or asks again when no number was typed.
 */
final class PhoneInputListener implements CommandListener
{
   private MainMenuScreen screen;
   private TextBox textBox;

   PhoneInputListener(MainMenuScreen screen, TextBox textBox)
   {
      this.screen = screen;
      this.textBox = textBox;
   }

   public final void commandAction(Command command, Displayable displayable)
   {
      // The EXIT-type command closes; any other command is taken as send.
      if (command.getCommandType() == Command.EXIT)
      {
         GameDisplay.show(GameMenu.getInstance());
         return;
      }

      // A TextBox gives an empty string, not null, when nothing was typed.
      String number = this.textBox.getString();
      if (number.length() == 0)
      {
         // Action 5 of the menu opens a new box.
         this.screen.onItemSelected(5);
         return;
      }

      // Same path as the coin purchase: the key for the default price digit is checked and
      // queued; nothing waits for the answer.
      SmsListener.send(number, String.valueOf(ScreenSize.keyIndex), null);
      // The game comes back straight after queuing, as for close.
      GameDisplay.show(GameMenu.getInstance());
   }
}
