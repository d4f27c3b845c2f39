package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.dralafen.CacheStore;
import com.dralafen.Config;
import com.dralafen.GameData;
import com.dralafen.GameHelper;

/**
 * Bottom hud display info ... as in the title
 */
public final class GameHud {
    
    /**
     * Whether animation is done
     */
    public static boolean animationDone = false;
    
    
    /**
     * Whether we should draw the score panel
     */
    public static boolean showPortrait = true;


    /**
     * Position of the mission label
     */
    public static int hudX, hudY;    


    /**
     * hud height - default height of bottom bar
     */
    private static int hudHeight;


    /**
     * Slot starting x-axis position
     */
    private int slotStartX;
    
    
    /**
     *  Animation state - type
     */
    private int animState;
    
    

    /**
     * The player 
     */
    private Creature player;
        
    /**
     * The lock on target - can be zombie or humanoid
     */
    private TimedActor target;
    
    
    /**
     * The screen I'm in
     */
    private MissionScreen owner;

    
    /**
     * The background image - the gear bar
     */
    private Image background = Assets.getGearBar();    
    
    /**
     * The char bar
     */
    private Image healthIcon = Assets.getCharBar();
    
    
    /**
     * The hp bar
     */
    private Image healthBar = Assets.getHealthBar();

    /**
     * The power bar that would fill as we accumulate power
     */
    private Image powerBar = Assets.getPowerBar();
    
    
    /**
     * The gui - as in the game panel
     */
    private Image panelImage = Assets.guiBackground;
    
    
    /**
     * The npc hp bar
     */
    private Image npcHealthBar = ResourceLoader.getImage("/npc-hp-bar");
    
    
    /**
     * Current slide offset of the panel
     */
    private int panelOffset;
    
    
    /**
     * Panel offset - as in target
     */
    private int panelTarget;
    
        
    /**
     * The hud message
     */
    private String message;
    
        
    /**
     * Shop item I bought
     */
    private UnitType[] shopItems = new UnitType[3];

    
    /**
     * Primary gun info
     */
    private ShopItem primaryGunInfo;
    
    
    /**
     * Grenade info
     */
    private ShopItem secondaryGunInfo;
    
    
    /**
     * Small gun image
     */
    private Image[] gunImages;
    
    
    /**
     * Selected index
     */
    private int selectedIndex;
    
        

    /**
     * Create new <code>GameHud</code>
     */
    public GameHud(MissionScreen parent) {
        owner = parent;        
        
        hudHeight = background.getHeight();
        
        
        animState = 1;                
        // The slide distance depends on the map's top margin. A margin shorter than the bar pulls
        // the target back by the shortfall plus 10 more pixels.
        panelTarget = panelImage.getHeight() - parent.map.anchorY - 7;                  
        
        hudX = 3;
        
        if (parent.map.anchorY < hudHeight) {
            panelTarget -= (hudHeight - parent.map.anchorY) + 10;
        }
        
        // The mission label sits just under the top half of the panel once the slide has finished.
        hudY = panelImage.getHeight() - panelTarget;
        
        animationDone = false;
        // Centres the slots in the width left after a 20-pixel allowance, taking 105 pixels as the
        // slot row width. That is three 35-pixel slots, while paint steps each slot 45 pixels
        // apart.
        slotStartX = (Display.screenWidth - 20 - 105) / 2;
        loadShop();        
        loadItems();        
    }
    
    /**
     * Set player
     */
    public final void setPlayer(Creature aPlayer) {
        player = aPlayer;
    }    
    
    /**
     * Set target
     * @param aTarget
     */
    public final void setTarget(TimedActor aTarget) {
        target = aTarget;
    }

    
    /**
     * Set message text drawn next to the money icon
     */
    public final void setMessage(String text) {
        message = text;        
    } 
    
    
    /**
     * Load small icons I bought from shop
     */
    public final void loadShop() {
        int selected = CacheStore.getCurrentWeapon();
        EventList guns = GameData.getInstance().weapons;
        int[] gun = CacheStore.loadWeaponSlots();
        
        
        // gunImages takes its length from the loaded range, but shopItems is fixed at 3, so a
        // range longer than 3 fails on the write below.
        gunImages = new Image[gun.length];
        
        for (int i = 0; i < gun.length; i++) {
            shopItems[i] = null;
            
            // A negative id marks an empty slot. That slot keeps a null image and a null item, and
            // paint skips both.
            if (gun[i] >= 0) {
                gunImages[i] = ResourceLoader.getImage("/shop/gun" + gun[i]);
                
                shopItems[i] = (UnitType) guns.get(gun[i]);
                if (selected == gun[i]) selectedIndex = i;
            }
        }
    }
    
    /**
     * Set the selected slot index
     * @param index
     */
    public final void setSelected(int index) {
        selectedIndex = index;        
    } 
    

    /**
     * Read size of unit I have in the inventory
     */
    public final void loadItems() {
        int armedType = CacheStore.getActiveItemType();
        
        
        primaryGunInfo = new ShopItem(armedType, 0);
        secondaryGunInfo = new ShopItem(4, 0);
        
        
        int[] bundle = CacheStore.loadRecords();
        
        
        // With no saved pairs both counts stay 0.
        if (bundle == null) return;
        
                // read primary gun size
                for (int i = 0; i < bundle.length; i += 2) {
                    if (bundle[i] == armedType) {
                        primaryGunInfo.count = bundle[i + 1];

                        break;
                    }
                }

                for (int i = 0; i < bundle.length; i += 2) {
                    if (bundle[i] == 4) {
                        secondaryGunInfo.count = bundle[i + 1];

                        break;
                    }
                }
    }
    
    

    /**
     * Advance the panel slide animation
     */
    public final void updateAnimation() {
        switch (animState) {
            // panel is sliding in
            case 1:
                animationDone = false;
                
                
                // The panel slides 4 pixels per frame and is clamped at the target. animationDone
                // becomes true only in state 2.
                panelOffset += 4;
                if (panelOffset >= panelTarget) {
                    panelOffset = panelTarget;
                    animState = 2;
                    break;
                }
                return;
                
            case 2:
                break;
                
            default:
                return;
        }

        
        animationDone = true;        
    }  

    
    public final void paint(Graphics g) {
        boolean render = false;
        
        if (animState == 2) {
            render = true;
        }
        
        switch (animState) {
            case 1:
            case 2:
                // The top half is drawn shifted up by the offset, and a 180-degree copy is
                // anchored at the bottom and shifted down. The two halves move apart as the offset
                // grows.
                g.drawRegion(panelImage, 0, 0, Display.screenWidth, panelImage.getHeight(), 0, 0, -panelOffset, Graphics.LEFT | Graphics.TOP);
                g.drawRegion(panelImage, 0, 0, Display.screenWidth, panelImage.getHeight(), Sprite.TRANS_ROT180, 0, Display.screenHeight + panelOffset, Graphics.LEFT | Graphics.BOTTOM);
                break;                
        }
    
        if (render) {
            
            g.drawImage(background,  0, 0, Graphics.TOP | Graphics.LEFT);
                    
            // draw character bar
            g.drawImage(healthIcon, 21, 16, Graphics.VCENTER | Graphics.HCENTER);        
            
            int currentValue = player.health, totalValue = 1000;
            
            
            // The clip width scales the full bar by health out of 1000. For example, 500 health
            // shows half the bar.
            g.setClip(33, 7, (int) (((float) currentValue / totalValue) * healthBar.getWidth()), healthBar.getHeight());
            g.drawImage(healthBar, 33, 7, Graphics.TOP | Graphics.LEFT);            
            
            
            currentValue = player.stamina;
            // Stamina is drawn as a fraction of maxStamina, so a maximum of 0 divides by zero here.
            totalValue = player.maxStamina;
            g.setClip(38, 17, (int) (((float) currentValue / totalValue) * powerBar.getWidth()), powerBar.getHeight());
            g.drawImage(powerBar, 38, 17, Graphics.TOP | Graphics.LEFT);
            
            
            // The clip must be reset to the whole screen, or every later draw stays clipped to the
            // stamina bar.
            g.setClip(0, 0, Display.screenWidth, Display.screenHeight);

                

            
            /////////////////////////////////////////////////////////////////////////
            ///// draw money icon and message
            int x = 0;
                       
            
            x = background.getHeight();
            g.drawRegion(Assets.moneyIcons, 0, 0, 25, 25, 0, 30, 20, Graphics.TOP | Graphics.LEFT);
            TextLayout.secondaryFont.drawString(g, message, 52, 25, 0);
            
            /////////////////////////////////////////////////////////////////////////
            ///// draw score panel
            x = Display.screenWidth - 5;
            
            if (showPortrait) {
                GameHelper.drawPanel(g, null, null, TextLayout.secondaryFont, owner.scoreText, 2, x, 25);       
            }
            x = Display.screenWidth - 5;
            
            if (target != null) {
                // draw target icon and health bar
                g.drawRegion(Assets.missionIcon, 96, 0, 24, 24, 0, x, 25, Graphics.RIGHT | Graphics.TOP);
                      
                // draw bar
                x -= 24;
                x -= 2;
                
                
                currentValue = target.health;
                totalValue = 1000;
               
                
                // The target bar is 50 pixels wide at 1000 health. The empty row at y 0 is drawn
                // first, then the filled row at y 8, cut to that width.
                int width = (int) (50 * ((float) currentValue / totalValue));
                
                
                
                x -= 50;
                g.drawRegion(npcHealthBar, 0, 0, 50, 8, 0, x, 33, Graphics.TOP | Graphics.LEFT);
                g.drawRegion(npcHealthBar, 0, 8, width, 8, 0, x, 33, Graphics.TOP | Graphics.LEFT);
            }
            
            
            /////////////////////////////////////////////////////////////////////////
            ////// draw shop
            x = slotStartX;            
            // Slots follow the bottom panel half as it slides, sitting 6 pixels below its top
            // edge.
            int shopY = Display.screenHeight + panelOffset - panelImage.getHeight() + 6;            
            
            
            for (int i = 0; i < gunImages.length; i++) {
                g.drawRegion(Assets.slotIcon, (selectedIndex == i) ? 35 : 70, 0, 35, 33, 0, x, shopY, Graphics.TOP | Graphics.LEFT);
                
                // draw gun image
                if (gunImages[i] != null) {
                    g.drawImage(gunImages[i], x + 35 / 2, shopY + 33 / 2, Graphics.HCENTER | Graphics.VCENTER);
                }
                if (selectedIndex == i) g.drawRegion(Assets.slotIcon, 0, 0, 35, 33, 0, x, shopY, Graphics.TOP | Graphics.LEFT);                
                
                // draw item count
                if (shopItems[i] != null) {
                    GameHelper.drawIcon(g, i, x + 35 / 2 - 6, shopY + 33);
                    
                    // A negative ammo count is drawn as an infinity icon instead of a number.
                    if (shopItems[i].ammo >= 0)
                        // draw text
                        TextLayout.secondaryFont.drawString(g, shopItems[i].ammo + "", x + 35 - 5, shopY + 33 - TextLayout.secondaryFont.getHeight(), 1);
                    else
                        g.drawImage(Assets.infinityIcon, x + 35, shopY + 33 - 3, Graphics.RIGHT | Graphics.BOTTOM);
                }
                
                x += 45;
            }
            
            /////////////////////////////////////////////////////////////////////////                
            //////////////////////////////////////////////////////////////
            //// draw gun, grenade size
            shopY = Display.screenHeight + panelOffset - panelImage.getHeight() + 7;    
            
            // The primary gun readout is hidden when the armed type is 4, the type used for the
            // secondary item.
            if (primaryGunInfo != null && primaryGunInfo.type != 4) {
                x = Display.screenWidth - 15;
                g.drawImage(primaryGunInfo.icon, x, shopY, Graphics.TOP | Graphics.RIGHT);

                TextLayout.secondaryFont.drawString(g, primaryGunInfo.count + "", x - 5, shopY + 30 - TextLayout.secondaryFont.getHeight(), 0);
                
                
                GameHelper.drawIcon(g, 4, x - 17, shopY + 30 + 14 - TextLayout.secondaryFont.getHeight());
            }
            
            
            /////////////////////////////////////////////////////////////////////////
            x = 6;
            if (Display.screenWidth >= 320) x = 15;
            
            
            shopY += 3;
            // The secondary count shows only while the player is on the grenade layer.
            if (secondaryGunInfo != null && player.getType() == Config.GRENADE_LAYER) {
                g.drawImage(secondaryGunInfo.icon, x, shopY, Graphics.LEFT | Graphics.TOP);                
                TextLayout.secondaryFont.drawString(g, secondaryGunInfo.count + "", x + 16, shopY + 12, 0);
                
                GameHelper.drawIcon(g, 3, x + 5, shopY + 40 - TextLayout.secondaryFont.getHeight());
            }
        }
        
        
    }


}
