/*
 * Drives a screen that types out story text, slides two halves of a panel image apart, pans a map
 * and then lets the player pick one of four map locations to play. The constructor either builds
 * the day's mission placements and saves them, or reloads saved placements and drops slots for
 * missions already won, then picks a starting phase. setPhase queues a phase and its timer;
 * onUpdate promotes the queued phase once that timer runs out, then advances typing, scrolling or
 * panning, each of which calls setPhase for the next step. paintContent reads the same fields to
 * draw the current phase, and softkey actions arrive through onItemSelected.
 */
package unnamed;

import com.dralafen.CacheStore;
import com.dralafen.GameCanvas;
import com.dralafen.GameHelper;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapStoryScreen extends AbstractScreen implements Renderable, SelectionListener {
	private int phase;
	/**
	 * Phase that onUpdate switches to once phaseTimer reaches zero; setPhase writes only this
	 * field, so the visible phase lags by the timer.
	 */
	private int pendingPhase;
	/**
	 * Counts down every update and keeps going below zero; while it is zero or less, the phase
	 * logic in onUpdate runs on every update.
	 */
	private int phaseTimer;
	private int defaultPhaseTime = 5;
	/**
	 * Ticks left before the next word is revealed; 15 after a word ending in '.', ',' or ':',
	 * otherwise defaultCharDelay.
	 */
	private int charDelay;
	private int defaultCharDelay = 3;
	/**
	 * Extra hold of 20 ticks after a line whose last word ends a sentence; sentencePaused makes
	 * sure that hold happens only once per line.
	 */
	private int pauseTimer;
	private boolean sentencePaused;
	/**
	 * Index of the first locked location that still has slots; it picks which edge the phase 7 pan
	 * starts from and which way it moves.
	 */
	private int routeIndex;

	/**
	 * How far the two panel halves have moved apart; paintContent shifts the top half up and the
	 * bottom half down by this amount.
	 */
	private int scrollOffset;
	private int scrollTarget;

	private Image markerImage = ResourceLoader.getImage("/m-icon");
	private DayInfo dayInfo;
	private EventList locations;

	private BackgroundLayer mapView;
	private FrameAnimation playerSprite;
	private String[] mapNames = new String[] { "map01", "map02", "map03", "map04" };
	private int selectedIndex;

	/**
	 * One-frame sequences, one for each location index, used to switch the marker sprite in
	 * selectLocation.
	 */
	private byte[] frameSet0 = new byte[] { 0 };
	private byte[] frameSet1 = new byte[] { 1 };
	private byte[] frameSet2 = new byte[] { 2 };
	private byte[] frameSet3 = new byte[] { 3 };

	private int frameCounter;
	/**
	 * Toggled every 10 ticks in phase 8, so the player sprite is shown for 10 ticks and then
	 * hidden for 10.
	 */
	private boolean blinkOn = true;
	/**
	 * Per-location position in animOffsets, so each location's markers bob with their own phase.
	 */
	private int[] animIndices;
	/**
	 * Vertical bob cycle of 15 steps: 5 at rest, 5 one pixel lower and 5 one pixel higher.
	 */
	private int[] animOffsets = new int[] { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, -1, -1, -1, -1, -1 };
	/**
	 * Viewport origins for the four locations, indexed like locations and mapNames.
	 */
	private Point[] spawnPoints = null;
	private int targetX;
	private int targetY;
	private boolean moving;
	private String[] storyLines = null;
	private int lineIndex;

	/**
	 * Most lines shown at once, the line being typed included: 8, or 7 on screens 240 pixels tall
	 * or less.
	 */
	private int visibleLineCount;
	/**
	 * Indexes words in textBuffer, not characters; paintContent shows words 0 through charIndex.
	 */
	private int charIndex;
	/**
	 * Words of the line currently being typed, refilled by setStoryLine.
	 */
	private EventList textBuffer = new EventList();
	private String lastStory;
	/** Where the screen's layout data would be read from; no layout resource ships, so it stays empty. */
	private String layoutPath = "/m-layout";
	private byte[] layout;

	/**
	 * newGame starts at the intro text (phase 1); otherwise phase 3 starts the panel slide, or
	 * phase 8 goes straight to location choice once setup was saved as done.
	 */
	public MapStoryScreen(boolean newGame) {
		super(6);
		clearOverlay(null);
		int day = CacheStore.getDay();
		this.dayInfo = new DayInfo(day);
		this.mapView = new BackgroundLayer(ResourceLoader.getImage("/map"),
				new Rect(0, 0, Display.screenWidth, Display.screenHeight - 20), 0, 20);
		// The height is raised to at least 320, so the spawn points below and the pan limits in
		// phase 7 see a map at least that tall.
		if (this.mapView.mapHeight < 320) {
			this.mapView.mapHeight = 320;
		}
		// Screens wider than 240 use vertically centred left and right points and points at one
		// eighth of the width; narrower screens put the top points at y 0 and use a quarter of the
		// width.
		if (Display.screenWidth > 240) {
			this.spawnPoints = new Point[] { new Point(0, this.mapView.mapHeight - this.mapView.viewport.height >> 1),
					new Point(this.mapView.mapWidth >> 3, 0),
					new Point(this.mapView.mapWidth - this.mapView.viewport.width,
							this.mapView.mapHeight - this.mapView.viewport.height >> 1),
					new Point(this.mapView.mapWidth >> 3, this.mapView.mapHeight - this.mapView.viewport.height) };
		} else {
			this.spawnPoints = new Point[] { new Point(0, 0), new Point(this.mapView.mapWidth >> 2, 0),
					new Point(this.mapView.mapWidth - this.mapView.viewport.width, 0),
					new Point(this.mapView.mapWidth >> 2, this.mapView.mapHeight - this.mapView.viewport.height) };
		}
		this.playerSprite = new FrameAnimation(new ResourceStream(Assets.loadResourceBytes("/m-focus.opl")));
		this.playerSprite.setFrames(this.frameSet0);
		// A null result means no placements were saved for this day, so they are generated below
		// and saved.
		this.locations = CacheStore.loadPages();
		if (this.locations == null) {
			EventList missions = new EventList();
			int count = this.dayInfo.missions.size();
			for (int i = 0; i < count; i++) {
				Mission mission = (Mission) this.dayInfo.missions.get(i);
				mission.load();
				missions.add(mission);
			}
			// Each map starts with two candidate spots in map coordinates; each spot can hold one
			// mission.
			EventList spots1 = new EventList();
			spots1.add(new ShopSlot(125, 157));
			spots1.add(new ShopSlot(127, 102));
			ItemEntry map1 = new ItemEntry(this.mapNames[0], spots1);
			EventList spots2 = new EventList();
			spots2.add(new ShopSlot(232, 92));
			spots2.add(new ShopSlot(254, 86));
			ItemEntry map2 = new ItemEntry(this.mapNames[1], spots2);
			EventList spots3 = new EventList();
			spots3.add(new ShopSlot(347, 133));
			spots3.add(new ShopSlot(376, 183));
			ItemEntry map3 = new ItemEntry(this.mapNames[2], spots3);
			EventList spots4 = new EventList();
			spots4.add(new ShopSlot(220, 210));
			spots4.add(new ShopSlot(221, 215));
			ItemEntry map4 = new ItemEntry(this.mapNames[3], spots4);
			// allowed holds the one map used when the selection runs empty; chosen holds the maps
			// one of which may be drawn first. A title matching none of the four cases leaves both
			// empty.
			EventList allowed = new EventList();
			ItemEntry[] chosen = null;
			if (Strings.matches(this.dayInfo.title, "office")) {
				allowed.add(map2);
				chosen = new ItemEntry[1];
				chosen[0] = map4;
			} else if (Strings.matches(this.dayInfo.title, "home")) {
				allowed.add(map3);
				chosen = new ItemEntry[2];
				chosen[0] = map2;
				chosen[1] = map4;
			} else if (Strings.matches(this.dayInfo.title, "prison")) {
				allowed.add(map1);
				chosen = new ItemEntry[2];
				chosen[0] = map2;
				chosen[1] = map4;
			} else if (Strings.matches(this.dayInfo.title, "park")) {
				allowed.add(map4);
				chosen = new ItemEntry[1];
				chosen[0] = map2;
			}
			EventList placements = new EventList();
			EventList selected = new EventList();
			// With more than one mission, the first mission goes to a random map from chosen. For
			// example, on a home day with two missions, the first lands on map02 or map04 and the
			// second falls back to map03.
			if (this.dayInfo.missions.size() > 1 && chosen != null) {
				selected.insert(chosen[Rand.nextInt(chosen.length)], 0);
			}
			// Name of the map that held the last non-train mission; that map is locked below.
			String story = null;
			// Level of the last train mission, type 1, copied onto every unlocked map.
			int storyLevel = 0;
			count = missions.size();
			for (int i = 0; i < count; i++) {
				// Once the selection is empty, the fallback map is added again as long as it still
				// has a free spot.
				if (selected.size() == 0) {
					ItemEntry pick = (ItemEntry) allowed.get(0);
					if (pick.list.size() > 0) {
						selected.add(pick);
					}
				}
				Mission mission = (Mission) missions.get(i);
				// The map is removed from selected, so each map drawn from chosen takes at most
				// one mission; the next mission falls back to allowed.
				ItemEntry location = (ItemEntry) selected.remove(Rand.nextInt(selected.size()));
				EventList slots = location.list;
				ShopSlot slot = (ShopSlot) slots.remove(Rand.nextInt(slots.size()));
				// The slot keeps the mission type in count and the mission id in code; code is
				// matched against won mission names on later loads.
				slot.count = mission.type;
				slot.code = mission.missionId;
				slot.label = location.name;
				if (mission.type != 1) {
					story = location.name;
				} else {
					storyLevel = ((TrainMission) mission).level;
				}
				System.out.println(new StringBuffer(String.valueOf(location.name)).append(": ").append(slot.stats.x)
						.append(",").append(slot.stats.y).toString());
				placements.add(slot);
			}
			// Fresh entries are built for all four maps in mapNames order, and each receives the
			// placed slots whose label matches its name.
			this.locations = new EventList();
			for (int m = 0; m < this.mapNames.length; m++) {
				ItemEntry location = new ItemEntry(this.mapNames[m], new EventList());
				if (Strings.matches(story, location.name)) {
					location.locked = true;
				} else {
					location.level = storyLevel;
				}
				int pc = placements.size();
				for (int j = 0; j < pc; j++) {
					ShopSlot slot = (ShopSlot) placements.get(j);
					if (Strings.matches(slot.label, this.mapNames[m])) {
						location.list.add(slot);
					}
				}
				this.locations.add(location);
			}
			CacheStore.savePages(this.locations);
		} else {
			// Each won mission name removes at most one slot, the first one whose code matches,
			// searching maps in order.
			EventList names = CacheStore.loadWonMissions();
			if (names != null) {
				int nc = names.size();
				for (int i = 0; i < nc; i++) {
					boolean done = false;
					String name = (String) names.get(i);
					int loc = this.locations.size();
					for (int l = 0; l < loc; l++) {
						ItemEntry entry = (ItemEntry) this.locations.get(l);
						EventList list = entry.list;
						int li = list.size();
						for (int k = 0; k < li; k++) {
							ShopSlot slot = (ShopSlot) list.get(k);
							if (Strings.matches(slot.code, name)) {
								list.remove(k);
								done = true;
								break;
							}
						}
						if (done) {
							break;
						}
					}
				}
			}
		}
		// Only the first unlocked location that still has slots and a positive level is aged. If
		// the train win count has reached its level its slots are cleared; otherwise the count is
		// subtracted, for example level 5 with 2 train wins leaves 3.
		int locationCount = this.locations.size();
		for (int l = 0; l < locationCount; l++) {
			ItemEntry location = (ItemEntry) this.locations.get(l);
			if (location.list.size() > 0 && !location.locked && location.level > 0) {
				int played = CacheStore.getTrainWinCount();
				if (played >= location.level) {
					location.list.clear();
				} else {
					location.level -= played;
				}
				break;
			}
		}
		// Each location starts at a random point in the bob cycle.
		this.animIndices = new int[this.locations.size()];
		for (int a = 0; a < this.animIndices.length; a++) {
			this.animIndices[a] = Rand.nextInt(this.animOffsets.length);
		}
		this.lastStory = this.dayInfo.notes;
		// Stays true unless the screen jumps directly to phase 8; typing screens get a cancel
		// softkey that sends action 4.
		boolean typing = true;
		if (newGame) {
			setPhase(1);
		} else {
			boolean setupDone = CacheStore.isSetupDone();
			if (!setupDone) {
				setPhase(3);
			} else {
				// A phaseTimer of 0 makes the next update enter phase 8 at once instead of waiting
				// defaultPhaseTime ticks.
				setPhase(8);
				this.phaseTimer = 0;
				typing = false;
			}
		}
		loadLayout(Assets.loadResourceBytes(layoutPath));
		if (typing) {
			setRightButton(new ImageLabel(Assets.getSoftkeyCancel(), 4));
			Assets.refreshTypingSound(false);
		}
		setListener(this);
	}

	private void loadLayout(byte[] data) {
		this.layout = data;
	}

	// Splits the text at line breaks, then wraps each line to the given width.
	private static String[] wrapText(String source, int width, TextRenderer font) {
		// Each newline stays at the end of the piece before it, and setting i to -1 restarts the
		// scan on the remainder; for example "ab\ncd" becomes "ab\n" and "cd".
		String remaining = new String(source);
		EventList lines = new EventList();
		for (int i = 0; i < remaining.length(); i++) {
			char ch = remaining.charAt(i);
			if (ch == 10) {
				lines.add(remaining.substring(0, i + 1));
				remaining = remaining.substring(i + 1, remaining.length());
				i = -1;
			}
		}
		lines.add(remaining);
		EventList wrapped = new EventList();
		int count = lines.size();
		for (int i = 0; i < count; i++) {
			// Each piece is wrapped to the width, and non-empty parts are trimmed so wrapped lines
			// drop the newline and edge spaces.
			String[] parts = TextLayout.wrapWithFont((String) lines.get(i), width, font);
			for (int k = 0; k < parts.length; k++) {
				if (!Strings.isEmpty(parts[k])) {
					parts[k] = parts[k].trim();
				}
				wrapped.add(parts[k]);
			}
		}
		return Strings.toArray(wrapped);
	}

	// Phases: 1 intro text, 5 day story, 3/6 panel slide, 4 short pause, 7 map pan, 8 location choice.
	private void setPhase(int phase) {
		// Only pendingPhase changes here; phase itself updates in onUpdate when phaseTimer runs
		// out.
		this.pendingPhase = phase;
		this.phaseTimer = this.defaultPhaseTime;
		if (phase == 1) {
			// The panels start nearly closed: the visible height of each half is 80 pixels, or 50
			// on short screens, and text is drawn just below the top half.
			this.scrollOffset = Assets.guiBackground.getHeight() - 80;
			this.visibleLineCount = 8;
			if (Display.screenHeight <= 240) {
				this.scrollOffset = Assets.guiBackground.getHeight() - 50;
				this.visibleLineCount = 7;
			}
			this.charIndex = 0;
			this.lineIndex = 0;
			this.charDelay = this.defaultCharDelay;
			this.storyLines = wrapText(
					"Năm 2015... \nBa tháng đã trôi qua kể từ khi một loại virus bùng phát quét sạch 99% dân số thế giới, biến nạn nhân của nó thành zombie.\n Những người còn sống sót tụ họp rải rác trong các ngôi nhà đổ nát trong thành phố. Cuộc sống trong thế giới mới đầy khó khăn và nguy hiểm rình rập.\n Tưởng như đã tuyệt vọng, thì họ nhận được liên lạc từ một căn cứ quân sự ngoài biển, kêu gọi những người còn sống sót cố gắng đến các vị trí an toàn để di tản sang căn cứ mới của loài người.\n Và họ quyết định theo lời kêu gọi, dấn thân vào hành trình nguy hiểm khác nhau để cứu sự sống còn của nhân loại...",
					Display.screenWidth - 20, Assets.colorWhite);
			setStoryLine(this.storyLines[0]);
			this.phaseTimer = 5;
		} else if (phase == 5) {
			this.scrollOffset = Assets.guiBackground.getHeight() - 80;
			this.visibleLineCount = 8;
			if (Display.screenHeight <= 240) {
				this.scrollOffset = Assets.guiBackground.getHeight() - 50;
				this.visibleLineCount = 7;
			}
			this.charIndex = 0;
			this.lineIndex = 0;
			this.charDelay = this.defaultCharDelay;
			this.storyLines = wrapText(this.lastStory, Display.screenWidth - 20, Assets.colorWhite);
			setStoryLine(this.storyLines[0]);
		} else if (phase == 3) {
			this.phaseTimer = 6;
			// The panels open to a quarter of the image height, or half on screens shorter than
			// 320.
			this.scrollTarget = Assets.guiBackground.getHeight() >> 2;
			if (Display.screenHeight < 320) {
				this.scrollTarget = Assets.guiBackground.getHeight() >> 1;
			}
		} else if (phase == 6) {
			// The viewport is placed on the side opposite the pan target so phase 7 can move
			// toward it. With no locked location that has slots, routeIndex stays 0 and the
			// viewport is left where it is.
			this.scrollTarget = Assets.guiBackground.getHeight() - 20;
			this.phaseTimer = 20;
			this.routeIndex = 0;
			int count = this.locations.size();
			for (int i = 0; i < count; i++) {
				ItemEntry location = (ItemEntry) this.locations.get(i);
				if (location.list.size() > 0 && location.locked) {
					this.routeIndex = i;
					// Route 0 starts at the right edge and pans left, route 2 starts at the left
					// edge and pans right, route 1 starts at the bottom and pans up, and any other
					// route starts at the top and pans down.
					if (this.routeIndex == 0) {
						this.mapView.viewport.x = this.mapView.mapWidth - this.mapView.viewport.width;
						this.mapView.viewport.y = this.spawnPoints[i].y;
						return;
					} else if (this.routeIndex == 2) {
						this.mapView.viewport.x = 0;
						this.mapView.viewport.y = this.spawnPoints[i].y;
						return;
					} else if (this.routeIndex == 1) {
						this.mapView.viewport.y = this.mapView.mapHeight - this.mapView.viewport.height;
						this.mapView.viewport.x = this.spawnPoints[i].x;
						return;
					} else {
						this.mapView.viewport.y = 0;
						this.mapView.viewport.x = this.spawnPoints[i].x;
						return;
					}
				}
			}
		} else if (phase != 7) {
			if (phase == 4) {
				this.phaseTimer = 15;
			} else if (phase == 8) {
				this.phaseTimer = 10;
				this.scrollTarget = Assets.guiBackground.getHeight() - 30;
				setLeftButton(new ImageLabel(Assets.getSoftkeyShop(), 2));
				setRightButton(new ImageLabel(Assets.getSoftkeyBack(), 1));
				int count = this.locations.size();
				for (int i = 0; i < count; i++) {
					ItemEntry location = (ItemEntry) this.locations.get(i);
					if (location.list.size() > 0 && location.locked) {
						selectLocation(i);
						setCenterButton(new ImageLabel(Assets.getSoftkeyPlay(), 3));
						break;
					}
				}
				CacheStore.setSetupDone(true);
			}
		}
	}

	/**
	 * Fills textBuffer with the line's words split on spaces; typing then reveals them one at a
	 * time.
	 */
	private void setStoryLine(String text) {
		this.textBuffer.clear();
		String[] words = Strings.split(text, " ");
		for (int i = 0; i < words.length; i++) {
			this.textBuffer.add(words[i]);
		}
	}

	/**
	 * Outside phase 8 a key press skips to the end of the current line by moving charIndex to its
	 * last word and clearing both delays.
	 */
	protected final void handleKeyPressed(int keyCode) {
		boolean startGame = true;
		if (this.phase != 8) {
			startGame = false;
			this.pauseTimer = 0;
			this.charDelay = 0;
			this.charIndex = this.textBuffer.size() - 1;
		}
		if (startGame) {
			boolean moved = false;
			// Key codes 96 to 99 move the selection to the first location that has slots and is
			// not already selected, starting the search from index 0.
			if (keyCode == 97) {
				moved = true;
			} else if (keyCode == 99) {
				moved = true;
			} else if (keyCode == 96) {
				moved = true;
			} else if (keyCode == 98) {
				moved = true;
			}
			if (moved) {
				int count = this.locations.size();
				for (int i = 0; i < count; i++) {
					ItemEntry entry = (ItemEntry) this.locations.get(i);
					if (entry.list.size() > 0 && this.selectedIndex != i) {
						this.selectedIndex = i;
						break;
					}
				}
			}
			// Runs after every key in phase 8, so even other keys re-centre the viewport and reset
			// the blink.
			selectLocation(this.selectedIndex);
		}
	}

	/**
	 * Sets the viewport target to the location's spawn point; onUpdate eases toward it. Any index
	 * of 3 or more uses frameSet3.
	 */
	private void selectLocation(int index) {
		this.selectedIndex = index;
		this.blinkOn = true;
		this.frameCounter = 0;
		this.targetX = this.spawnPoints[this.selectedIndex].x;
		this.targetY = this.spawnPoints[this.selectedIndex].y;
		this.moving = true;
		if (this.selectedIndex == 0) {
			this.playerSprite.setFrames(this.frameSet0);
		} else if (this.selectedIndex == 1) {
			this.playerSprite.setFrames(this.frameSet1);
		} else if (this.selectedIndex == 2) {
			this.playerSprite.setFrames(this.frameSet2);
		} else {
			this.playerSprite.setFrames(this.frameSet3);
		}
		// The play softkey is shown only while the location still has mission slots.
		if (((ItemEntry) this.locations.get(this.selectedIndex)).list.size() > 0) {
			setCenterButton(new ImageLabel(Assets.getSoftkeyPlay(), 3));
		} else {
			setCenterButton(null);
		}
	}

	protected final void onUpdate() {
		boolean phaseChanged = false;
		this.phaseTimer--;
		// A phase runs only after its timer expires, so setPhase delays the next phase by the
		// timer's value, 5 ticks by default.
		if (this.phaseTimer <= 0) {
			this.phase = this.pendingPhase;
			phaseChanged = true;
		}
		if (phaseChanged) {
			switch (this.phase) {
			case 1:
			case 5:
				// Typing proceeds only while no sentence pause is active; each reveal waits until
				// charDelay runs out.
				this.pauseTimer--;
				if (this.pauseTimer <= 0) {
					this.pauseTimer = 0;
					this.charDelay--;
					if (this.charDelay <= 0) {
						this.charIndex++;
						Assets.refreshTypingSound(true);
						if (this.charIndex >= this.textBuffer.size()) {
							String last = (String) this.textBuffer.last();
							// Past the last word, a line ending in '.', '?' or '!' first holds for
							// 20 ticks with its last word shown; the following reveal then moves
							// on to the next line.
							if ((last.endsWith(".") || last.endsWith("?") || last.endsWith("!")) && !this.sentencePaused) {
								this.pauseTimer = 20;
								this.charIndex = this.textBuffer.size() - 1;
								this.sentencePaused = true;
								break;
							} else {
								this.charDelay = this.defaultCharDelay;
								this.sentencePaused = false;
								this.charIndex = 0;
								this.lineIndex++;
								// After the final line, the last line stays fully shown while the
								// phase advances: intro goes to the day story, the day story goes
								// to the panel slide and pan.
								if (this.lineIndex >= this.storyLines.length) {
									this.charIndex = this.textBuffer.size() - 1;
									this.lineIndex = this.storyLines.length - 1;
									if (this.phase == 1) {
										setPhase(5);
										break;
									} else if (this.phase == 5) {
										setPhase(6);
										break;
									}
								} else {
									setStoryLine(this.storyLines[this.lineIndex]);
									break;
								}
							}
						} else {
							String current = (String) this.textBuffer.get(this.charIndex);
							// The pause after a word is chosen by its last character: 15 ticks
							// after '.', ',' or ':', otherwise 3.
							if (current.endsWith(".") || current.endsWith(",") || current.endsWith(":")) {
								this.charDelay = 15;
								break;
							} else {
								this.charDelay = this.defaultCharDelay;
								break;
							}
						}
					}
				}
				break;
			case 3:
			case 6:
				// Panels open 4 pixels per tick until scrollTarget is reached: phase 3 then waits
				// in phase 4, phase 6 then pans in phase 7.
				this.scrollOffset += 4;
				if (this.scrollOffset >= this.scrollTarget) {
					this.scrollOffset = this.scrollTarget;
					if (this.phase == 3) {
						setPhase(4);
						break;
					} else if (this.phase == 6) {
						setPhase(7);
						break;
					}
				}
				break;
			// Phase 4 only waits for its 15-tick timer before the day story starts.
			case 4:
				setPhase(5);
				break;
			case 7:
				// Pans 5 pixels per tick toward the edge opposite the start chosen in setPhase(6),
				// then clamps to that edge and enters location choice.
				if (this.routeIndex == 2) {
					this.mapView.viewport.x += 5;
					if (this.mapView.viewport.x >= this.mapView.mapWidth - this.mapView.viewport.width) {
						this.mapView.viewport.x = this.mapView.mapWidth - this.mapView.viewport.width;
						setPhase(8);
					}
				} else if (this.routeIndex == 0) {
					this.mapView.viewport.x -= 5;
					if (this.mapView.viewport.x <= 0) {
						this.mapView.viewport.x = 0;
						setPhase(8);
					}
				} else if (this.routeIndex == 1) {
					this.mapView.viewport.y -= 5;
					if (this.mapView.viewport.y <= 0) {
						this.mapView.viewport.y = 0;
						setPhase(8);
					}
				} else {
					this.mapView.viewport.y += 5;
					if (this.mapView.viewport.y >= this.mapView.mapHeight - this.mapView.viewport.height) {
						this.mapView.viewport.y = this.mapView.mapHeight - this.mapView.viewport.height;
						setPhase(8);
					}
				}
				break;
			// Keeps the panels moving to their resting offset while the markers bob and the sprite
			// blinks.
			case 8:
				this.scrollOffset += 4;
				if (this.scrollOffset >= this.scrollTarget) {
					this.scrollOffset = this.scrollTarget;
				}
				for (int i = 0; i < this.animIndices.length; i++) {
					this.animIndices[i] = this.animIndices[i] + 1;
					if (this.animIndices[i] >= this.animOffsets.length) {
						this.animIndices[i] = 0;
					}
				}
				this.frameCounter++;
				if (this.frameCounter >= 10) {
					this.frameCounter = 0;
					this.blinkOn = !this.blinkOn;
					break;
				}
				break;
			}
		}
		if (this.moving) {
			// Eases the viewport halfway toward the target each tick, snapping when close.
			Rect target = this.mapView.viewport;
			int sx = target.x;
			int sy = target.y;
			int ex = this.targetX;
			int ey = this.targetY;
			if (sx != ex) {
				// Halving uses an arithmetic shift, so negative gaps round down: from 0 toward 100
				// the coordinate goes 50, 75, 87, 93, 96, 98, then snaps to 100 once the gap is 2
				// or less.
				if (sx - ex < -2 || sx - ex > 2) {
					target.x = sx + (ex - sx >> 1);
				} else {
					target.x = ex;
				}
			}
			if (sy != ey) {
				if (sy - ey < -2 || sy - ey > 2) {
					target.y = sy + (ey - sy >> 1);
				} else {
					target.y = ey;
				}
			}
			if (target.x == this.targetX && target.y == this.targetY) {
				this.moving = false;
			}
		}
	}

	protected final void paintContent(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		int wrapped = 0;
		boolean showHint = false;
		boolean drawGui = false;
		boolean flashJump = false;
		boolean isBriefing = false;
		// The top panel's visible bottom edge is at its image height minus scrollOffset, so story
		// text starts 10 pixels below it.
		int hintStart = (Assets.guiBackground.getHeight() - this.scrollOffset) + 10;
		switch (this.phase) {
		case 1:
			showHint = true;
			drawGui = true;
			break;
		case 3:
			drawGui = true;
			break;
		case 4:
			drawGui = true;
			break;
		case 5:
			drawGui = true;
			showHint = true;
			break;
		case 6:
			drawGui = true;
			wrapped = 1;
			flashJump = true;
			break;
		// Phase 8 falls through into phase 7, adding the day label to the map view.
		case 8:
			isBriefing = true;
		case 7:
			drawGui = true;
			wrapped = 1;
			break;
		}
		if (showHint) {
			int first = this.lineIndex >= this.visibleLineCount ? (this.lineIndex - this.visibleLineCount) + 1 : 0;
			Assets.colorWhite.setBold(false);
			for (int i = first; i < this.lineIndex; i++) {
				drawLabeledLine(g, this.storyLines[i], 20, hintStart);
				hintStart += Assets.colorWhite.getHeight() + 3;
			}
			int end = this.charIndex;
			String words = "";
			// The current line is rebuilt from its first charIndex + 1 words, each followed by a
			// space.
			for (int i = 0; i <= end; i++) {
				words = new StringBuffer(String.valueOf(words))
						.append((String) this.textBuffer.get(i))
						.append(" ").toString();
			}
			drawLabeledLine(g, words, 20, hintStart);
		}
		if (wrapped != 0) {
			this.mapView.draw(g);
			Rect windowRect = this.mapView.viewport;
			if (this.blinkOn) {
				// The sprite anchor and each marker are given in map coordinates and moved to the
				// screen by subtracting the viewport origin.
				this.playerSprite.paint(g, this.mapView.anchorX - windowRect.x, this.mapView.anchorY - windowRect.y);
			}
			int mapX = 0 - windowRect.x;
			int mapY = 0 - windowRect.y;
			int entryCount = this.locations.size();
			for (int i = 0; i < entryCount; i++) {
				ItemEntry entry = (ItemEntry) this.locations.get(i);
				EventList items = entry.list;
				int itemCount = items.size();
				for (int j = 0; j < itemCount; j++) {
					ShopSlot item = (ShopSlot) items.get(j);
					// Each marker's count holds the mission type set in the constructor, and its
					// height is shifted by the bob offset of its location.
					GameHelper.drawFrame(g, item.count, item.stats.x + mapX,
							item.stats.y + mapY + this.animOffsets[this.animIndices[i]], this.markerImage, 33);
				}
			}
			// During phase 6 black lines are drawn over the map, vertical every 2 pixels and
			// horizontal every 3, since the extra increment adds to the loop step.
			if (flashJump) {
				for (int vx = 2; vx < Display.screenWidth; vx += 2) {
					g.setColor(0);
					g.fillRect(vx, 0, 1, Display.screenHeight);
				}
				for (int vy = 2; vy < Display.screenHeight; vy += 2) {
					g.setColor(0);
					g.fillRect(0, vy, Display.screenWidth, 1);
					vy++;
				}
			}
		}
		Image guiImage = Assets.guiBackground;
		if (drawGui) {
			g.setClip(0, 0, Display.screenWidth, Display.screenHeight);
			// Transform 0 with anchor 0 draws the top half moved up by scrollOffset; transform 3
			// is the MIDP 180 degree rotation and anchor 36 is BOTTOM|LEFT, so the bottom half
			// ends scrollOffset below the screen.
			g.drawRegion(guiImage, 0, 0, Display.screenWidth, guiImage.getHeight(), 0, 0,
					 - this.scrollOffset, 0);
			g.drawRegion(guiImage, 0, 0, Display.screenWidth, guiImage.getHeight(), 3, 0,
					Display.screenHeight + this.scrollOffset, 36);
			if (isBriefing) {
				Assets.colorRed.drawString(g, new StringBuffer("Ngày ").append(this.dayInfo.dayNumber).toString(), 5, 6,
						0);
			}
		}
	}

	private static void drawLabeledLine(Graphics g, String text, int startX, int startY) {
		// Lines starting with '[' are red, others (a blank line too) cream.
		TextRenderer font = Assets.colorCream;
		if (text.startsWith("[")) {
			font = Assets.colorRed;
		}
		// With a colon, the text between the first character and the character before the colon is
		// drawn bold in the label colour, and the rest, colon included, in white after it; for
		// example "[X]: go" gives label "X" and then ": go".
		int colon = text.indexOf(":");
		if (colon >= 0) {
			String label = text.substring(1, colon - 1);
			font.setBold(true);
			font.drawString(g, label, 20, startY, 0);
			int offset = 20 + font.getStringWidth(label);
			font.setBold(false);
			Assets.colorWhite.drawString(g, text.substring(colon), offset, startY, 0);
			return;
		}
		Assets.colorWhite.drawString(g, text, 20, startY, 0);
	}

	public final void draw(Graphics g) {
		paintScreen(g);
	}

	/**
	 * Events are ignored; only softkey selections act on this screen.
	 */
	public final void onEvent(int eventType) {
	}

	public final void onItemSelected(int action) {
		// The action codes match the softkey labels: 2 opens the shop, 1 changes the canvas
		// screen, 3 opens the selected location's details, and 4 skips straight to location
		// choice.
		if (action == 2) {
			GunShopScreen shop = new GunShopScreen(this);
			GameMenu.getInstance().showWidget(shop, false);
		} else if (action == 1) {
			((GameCanvas) GameMenu.getInstance()).changeScreen(-100003);
		} else if (action == 3) {
			// Details open only for a location that still has mission slots; otherwise the press
			// does nothing.
			ItemEntry entry = (ItemEntry) this.locations.get(this.selectedIndex);
			if (entry.list.size() > 0) {
				ItemDetailScreen detail = new ItemDetailScreen(this.dayInfo, entry, entry.name, this.markerImage, this);
				GameMenu.getInstance().showWidget(detail, false);
				return;
			}
		} else if (action == 4) {
			// Skipping sets phaseTimer to 0 so the next update enters phase 8 at once, and the
			// selection is re-applied to restart the move and the blink.
			setPhase(8);
			this.phaseTimer = 0;
			selectLocation(this.selectedIndex);
		}
	}
}
