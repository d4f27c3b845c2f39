package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.dralafen.Config;
import com.dralafen.GameHelper;

/**
 * End game screen of the game
 */
public final class EndGameScreen extends TimedWidget {


    
    // STATE MACHINE
    /**
     * Current state
     */
    private int state;
    

    // IMAGES
    /**
     * Title image
     */
    private Image titleImage;


    /**
     * Stage image
     */
    private Image stageImage;

    
    /**
     * Result table image
     */
    private Image tableImage;

    
    /**
     * Rank image
     */
    private Image rankImage;

    
    /**
     * Bar height
     */
    private int barHeight;

    
    
    // TIMERS
    /**
     * Number of cycle from last state
     */
    private int frameCounter;
    
    
    /**
     * Number of frames to wait before leaving the current state
     */    
    private int frameDelay = 1;

    

    // RESULT INFO
    /**
     * Panel drawn behind the result
     */
    private Screen panel;

    /**
     * Time I should show
     */
    private long time;


    /**
     * Health percent I should show
     */
    private int healthPercent;


    /**
     * Number of zombie
     */
    private int zombieCount;


    /**
     * Bonus you get
     */
    private int bonus;


    /**
     * Number of rescued people
     */
    private int rescuedCount;


    /**
     * Trum
     */
    private int trumCount;
    
    
    /**
     * Rank
     */
    private String rankText;
    
    
    /**
     * Frames to wait before the value of each row is shown
     */
    private int rowThreshold = 7;
    
    
    /**
     * HP counter
     */
    private int healthCounter;
    
    
    /**
     * time counter
     */
    private int timeCounter;
    
    
    /**
     * Zombie counter
     */
    private int zombieCounter;
    
    
    /**
     * Bonus counter
     */
    private int bonusCounter;
    
    
    /**
     * Rescue counter
     */
    private int rescueCounter;
    
    
    /**
     * Trum counter 
     */
    private int trumCounter;    
    
    
    /**
     * Rank + Feedback counter
     */
    private int finishCounter;
    
    
    /**
     * Stage number
     */
    private int stageNumber;

    
    /**
     * Next screen - lead to different screen
     */
    private SelectionListener nextScreen;

    
    /**
     * Create new <code>EndGameScreen</code>
     */
    public EndGameScreen(int result, int stageNumber, Screen panel, SelectionListener listener, int height, int percent, int defeat, int trum, int rescue, long time, int bonus, int rank, int hint) {
    	super(1);
        
        // store that
        this.stageNumber = stageNumber;        
        this.nextScreen = listener;
        this.healthPercent = percent;
        this.zombieCount = defeat;
        this.rescuedCount = rescue;
        this.bonus = bonus;
        
        this.time = time;
        this.trumCount = trum;
        this.rankText = Strings.format(hint);

        // REMEMBER that
        this.panel = panel;
        
        
        // images for the result
        if (result == Config.RESULT_WIN) {
		    stageImage = ResourceLoader.getImage("/endgame/stage-complete");
		    titleImage = ResourceLoader.getImage("/endgame/win-text");
		    tableImage = ResourceLoader.getImage("/endgame/win-table");
        } else if (result == Config.RESULT_LOSE) {
		    stageImage = ResourceLoader.getImage("/endgame/stage-failed");
		    titleImage = ResourceLoader.getImage("/endgame/lose-text");
		    tableImage = ResourceLoader.getImage("/endgame/lose-table");
        }

        
        // the rank of the game
	if (rank == 1) {
	    rankImage = ResourceLoader.getImage("/endgame/s-rank");
	} else if (rank == 2) {
	    rankImage = ResourceLoader.getImage("/endgame/a-rank");
	} else if (rank == 3) {
	    rankImage = ResourceLoader.getImage("/endgame/b-rank");
	} else if (rank == 4) {
	    rankImage = ResourceLoader.getImage("/endgame/c-rank");
	}
	
	
	// set bounds
	setBounds(0, (Display.screenHeight - height) >> 1, Display.screenWidth, height);
	
	// start with the first state
	setState(0);
	
	
	// I dont need any thing about soft key
	clearOverlay(null);
    }    
        

    /**
     * Set state I should stay
     */
    private void setState(int state) {
	this.state = state;
	

	if (state == 0) {
	    // set bar height
	    barHeight = getHeight() >> 1;
	    
	    // this is a slow scale
	    frameDelay = 2;
	} else if (state == 1) {
	    frameDelay = 10;
	} else if (state == 2) {
	    // Half a second passes before state 3 begins.
	    frameDelay = Config.FPS >> 1;
	} else if (state == 3) {
	    frameDelay = 3;
	} else if (state == 4) {
	    frameDelay = 3;
	    
            // set center button
            setCenterButton(new ImageLabel(Assets.getSoftkeyOk(), stageNumber));
   
            
            // remember to set listener
            setListener(nextScreen);
	}
    }
        

    /**
     * Advance the state machine by one frame
     */
    protected final void onUpdate() {
	// update
	frameCounter++;


	if (frameCounter >= frameDelay) {
	    frameCounter = 0;


	    // now I update state
	    switch (state) {
	    	case 0:
	    	    // Halving keeps the bar shrinking until it reaches exactly 0. This branch runs
	    	    // only in state 0.
	    	    barHeight >>= 1;
	    	    if (barHeight == 0) {
	    		// go to next state
	    		setState(1);
	    	    }
		    	    
	    	    break;
		    
	    	case 1:
	    	    setState(2);
		    break;
	    	
	    	case 2:
	    	    setState(3);
		    break;
	    	
	    	case 3:
	    	    // State 4 has no case here, so the machine stays in it.
	    	    setState(4);
	    	    
	    	    break;
	    }
	}
    }


    public final void paintScreen(Graphics g) {
	// draw the panel behind
    	panel.render(g);
        
        
        int y = 5, x = 0;
        

	switch (state) {
	    case 0:
	    case 1:
                g.setColor(0xffffff);
                g.fillRect(
            		    getX(),
            		    getY() + ((getHeight() - barHeight) >> 1),
            		    getWidth(),
            		    barHeight
                );
                
                // draw WIN or LOSE
                g.drawRegion(stageImage, 0, 0, stageImage.getWidth(), stageImage.getHeight(), 0, getX() + (getWidth() >> 1), getY() + (getHeight() >> 1), Graphics.HCENTER | Graphics.VCENTER);
                break;
		
	    case 2:
	    case 3:
	    case 4:
                // draw table - for result
                x = getX() + ((getWidth() - tableImage.getWidth()) >> 1);
                y = getY() + ((getHeight() - tableImage.getHeight()) >> 1);
                g.drawImage(tableImage, x, y, Graphics.TOP | Graphics.LEFT);
                
                
                // draw title
                x += (tableImage.getWidth() >> 1);
                g.drawImage(titleImage, x, y + 20, Graphics.BOTTOM | Graphics.HCENTER);
                
                
                // draw result
                x = getX() + ((getWidth() - tableImage.getWidth()) >> 1);
                
                // label and value columns
                int labelX = x + 10;
                int rowX = x + (tableImage.getWidth() >> 1) + 20, rowY = y + 35; 
                TextRenderer font = Assets.colorWhite;
                // The font is shared across screens, so its bold flag is turned off again once
                // the rows are drawn.
                font.setBold(true);
                
                
                // whether to display next value or not
                boolean showNext = healthPercent <= 0;
                
                
                // first of all draw heathh
                if (healthPercent > 0) {
                    font.drawString(g, "Máu", labelX, rowY, 0);
                    
                    healthCounter++;
                    if (healthCounter >= rowThreshold) {
                	healthCounter = rowThreshold;
                	
                	showNext = true;
                        font.drawString(g, healthPercent + "%", rowX, rowY, 2);
                    }
                    
                    
                    rowY += font.getHeight() + 1;
                }
                

                // defeat number
                if (zombieCount > 0) {
                    font.drawString(g, "Zombie", labelX, rowY, 0);
                    
                    if (showNext) {
                	zombieCounter++;
                	if (zombieCounter >= rowThreshold) {
                	    zombieCounter = rowThreshold;
                	    
                	    showNext = true;
                	    font.drawString(g, zombieCount + "", rowX, rowY, 2);
                	} else showNext = false;
                    }
                    
                    rowY += font.getHeight() + 1;
                }
                
                
                // rescued
                if (rescuedCount > 0) { 
                    font.drawString(g, "Cứu người", labelX, rowY, 0);
                    
                    if (showNext) {
                	rescueCounter++;
                	if (rescueCounter >= rowThreshold) {
                	    rescueCounter = rowThreshold;
                	    
                	    showNext = true;
                	    font.drawString(g, rescuedCount + "", rowX, rowY, 2);
                	} else showNext = false;
                    }

                    rowY += font.getHeight() + 1;
                }
                
                
                // time
                if (this.time > 0) {
                    font.drawString(g, "Thời gian", labelX, rowY, 0);
                    
                    if (showNext) {
                	timeCounter++;
                	if (timeCounter >= rowThreshold) {
                	    timeCounter = rowThreshold;
                	    
                	    showNext = true;
                	    font.drawString(g, Strings.formatTime(this.time, "mm:ss") + "" , rowX, rowY, 2);
                	} else showNext = false;
                    }
                    
                    rowY += font.getHeight() + 1;
                }
                
                
                // trum count
                if (trumCount > 0) {
                    font.drawString(g, "Trùm", labelX, rowY, 0);
                    
                    if (showNext) {
                	trumCounter++;
                	if (trumCounter >= rowThreshold) {
                	    trumCounter = rowThreshold;
                	    
                	    showNext = true;
                	    font.drawString(g, trumCount + "", rowX, rowY, 2);
                	} else showNext = false;
                    }

                    rowY += font.getHeight() + 1;
                }
                
                
                // bonus
                font.drawString(g, "Thưởng", labelX, rowY, 0);

                if (showNext) {
                    bonusCounter++;
                    if (bonusCounter >= rowThreshold) {
                	bonusCounter = rowThreshold;
                	    
                	showNext = true;
                	font.drawString(g, bonus + "", rowX, rowY, 2);
                    } else showNext = false;
                }
                
                
                // rank
                rowY += font.getHeight();
                font.setBold(false);
                if (showNext) {
                    finishCounter++;
                    
                    
                    if (finishCounter >= rowThreshold) {
                	finishCounter = rowThreshold;
                	
                	
                	Assets.colorCream.setBold(true);
                	GameHelper.drawPanel(g, null, null, Assets.colorCream, rankText, 2, x + (tableImage.getWidth() >> 1) + 20, y + tableImage.getHeight());                	
                	Assets.colorCream.setBold(false);
                    }                    
                }
                
                
                // rank image, second frame in the last state
                if (state != 2) {
                    int index = 0;
                    
                    
                    if (state == 4)
                	index = 1;
                    
                    
                    g.drawRegion(rankImage, index * 66, 0, 66, 79, 0, x + tableImage.getWidth() - 7, y + (tableImage.getHeight() >> 1), Graphics.RIGHT | Graphics.VCENTER);
                }                    
                break;
        }        
    }
}
