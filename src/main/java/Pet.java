/*
 * Keeps one pet's name, type, stage, level, score and play time, together with five static care
 * stats that every Pet instance shares, and moves, animates and draws the pet. setup or restore
 * must run before update or any draw call, because type and stage pick the sprite rows and both of
 * them end in reset. decayStats is the slow clock: every 30 seconds it lowers the stats, turns
 * high stats into score, and at 5000 score raises the level and saves through logProgress. update
 * runs each tick: it walks the pet back and forth, plays the face animation that performAction
 * started, and counts down the level-up banner.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Pet {
	public boolean active;
	public String name;
	public int stage; //current evolution stage
	private int type; //pet species
	public int level;
	public int score;
	public int bonus;
	public int progress; // progress in seconds
	
	private long startMillis;
	private int elapsedSeconds; //time elapsed
	private int loggedSeconds; // part of elapsedSeconds already added to progress
	
	private static int levelPenalty; // modifier for max stats based on level
	/**
	 * The care stats are shared by all pets. adjustStat keeps them between 0 and 5000 -
	 * levelPenalty, but boostHunger adds to hunger with no cap.
	 */
	public static int hunger;
	public static int thirst;
	public static int fatigue;
	public static int mood;
	public static int hygiene;
	private static int averageStat;

	public int posX; // X position
	public int posY; // Y position
	
	private int moveSpeed; //movement speed
	private int animState = 0; // animation state index
	/**
	 * These are copied from Scene in the constructor and used to centre the pet, its face and the
	 * level-up text.
	 */
	private static int screenW; //reference screen width
	private static int screenH; //reference screen height
	
	/**
	 * One walk cycle is walkTicks of walking, then pauseTicks of standing, which is 160 ticks
	 * before cycleTicks goes back to 0.
	 */
	private int cycleTicks = 0; // ticks in the current walk cycle
	private int walkTicks = 110; // ticks spent walking before pausing
	private int pauseTicks = 50; // ticks of the pause
	/**
	 * This is the elapsed-seconds mark for the next decay step. It starts at 30 and rises by
	 * exactly 30 per step.
	 */
	private int nextStepSeconds;
	private Image sheet; // bubble sprite sheet
	/**
	 * The array is indexed [type][slot]; each type holds a single slot-0 walk animation.
	 */
	private SpriteAnimation[][] sprites = new SpriteAnimation[2][]; // animations
	private SpriteAnimation bubbleSprite; //animation of bubble
	public boolean showBubble;
	private boolean busy; //is pet busy
	/**
	 * When special is set, the end of the current action starts nextAction; 10 in nextAction means
	 * there is none.
	 */
	private boolean special = false; //special gesture or not
	private int nextAction;
	private int actionDuration = 40; //action duration
	private int actionTick = 0;
	private int frame;
	/**
	 * A value of 10 means idle, and performAction does nothing unless the pet is in that state.
	 */
	private int actionType; //current action type
	private boolean movingLeft; //walking direction, true = moving left
	private SpriteAnimation faceSprite; //character face
	public int width; 
	public int height; 
	private static int resultKind;
	private static boolean celebrating = false;
	private int celebrateDuration = 60; //duration celebration
	private int celebrateTick;
	
	/**
	 * Loads the bubble, both walk sheets (index 0 and 1 match the type values) and the face sheet.
	 * The pet has no name, type or stats until setup or restore runs.
	 */
	public Pet() {
		screenW = Scene.screenWidth;
		screenH = Scene.screenHeight;
		this.width = this.height = 32;
		this.sheet = Assets.loadImage("/Image/mohoi.png");
		this.bubbleSprite = new SpriteAnimation(this.sheet, 32, 1);
		Image[] walkImages = new Image[2];
		walkImages[0] = Assets.loadImage("/Image/pigwalk.png");
		walkImages[1] = Assets.loadImage("/Image/chickwalk.png");
		this.sprites[0] = new SpriteAnimation[]{new SpriteAnimation(walkImages[0], 32, 3)};
		this.sprites[1] = new SpriteAnimation[]{new SpriteAnimation(walkImages[1], 32, 3)};

		Image faceImage = Assets.loadImage("/Image/commonFace.png");
		this.faceSprite = new SpriteAnimation(faceImage, 64, 2);
	}

	/**
	 * Starts a new pet at stage 1, level 1, with every stat at 1500. Unlike restore, it writes the
	 * save slot at once through logProgress.
	 */
	public final void setup(String petName, int petType) {
		this.name = petName;
		this.type = petType;
		this.stage = 1;
		this.level = 1;
		this.score = 0;
		this.progress = 0;
		this.bonus = 0;// default bonus
		hygiene = 1500;
		mood = 1500;
		fatigue = 1500;
		thirst = 1500;
		hunger = 1500;
		averageStat = 1500; //status average
		// This must come before any adjustStat call, since it sets the cap; at level 1 the cap is
		// 5000 - 2000 = 3000.
		this.updateDifficulty();
		// elapsedSeconds is measured from here, so the first decay step comes 30 seconds after
		// setup.
		startMillis = System.currentTimeMillis();
		this.elapsedSeconds = 0;
		this.loggedSeconds = 0;
		this.nextStepSeconds = 30; // delay
		GameCanvas.updatePending = true;
		this.reset();
		updateAverage();
		this.logProgress();
	}

	/**
	 * Loads saved values and restarts the session clock. Because loggedSeconds is 0, later
	 * logProgress calls add this session's seconds on top of the saved progress.
	 */
	public final void restore(String petName, int petType, int petStage, int petLevel, int petScore, int petProgress, int hungerValue, int thirstValue, int fatigueValue, int moodValue, int hygieneValue, int petBonus) {
		this.name = petName;
		this.type = petType;
		this.stage = petStage;
		this.level = petLevel;
		this.score = petScore;
		this.progress = petProgress;
		hunger = hungerValue;
		thirst = thirstValue;
		fatigue = fatigueValue;
		mood = moodValue;
		hygiene = hygieneValue;
		this.bonus = petBonus;
		this.updateDifficulty(); // set difficulty level
		startMillis = System.currentTimeMillis();
		this.elapsedSeconds = 0; // second
		this.loggedSeconds = 0;
		this.nextStepSeconds = 30;
		GameCanvas.updatePending = true;
		this.reset();
		updateAverage();
	}

	/**
	 * Puts the pet back to idle and visible, with the stage's walk frames, its speed and the
	 * centred start position.
	 */
	public final void reset() {
		this.frame = 0;
		this.actionType = 10; // idle state
		this.busy = false;
		this.active = true;
		this.setAnimation(this.type, this.stage, 0);
		this.updateSpeed();
		this.updatePosition();
	}

	/**
	 * Sets the stat cap penalty by level: below 40 it is 2000, 40–79 is 1500, 80–99 is 1000,
	 * 100–109 is 500, and 110 or more is 0. For example, level 85 gives 1000, so stats cap at
	 * 4000.
	 */
	private void updateDifficulty() {
		if (this.level >= 110) {
			levelPenalty = 0;
			return;
		}
		if (this.level >= 100) {
			levelPenalty = 500;
			return;
		}
		if (this.level >= 80) {
			levelPenalty = 1000;
			return;
		}
		if (this.level >= 40) {
			levelPenalty = 1500;
			return;
		}

		levelPenalty = 2000;
	}

	/**
	 * Adds only the seconds since the last log, so repeated calls never count time twice. For
	 * example, elapsed 95 with logged 60 adds 35. It then writes every field to the selected menu
	 * slot.
	 */
	public final void logProgress() {
		this.progress += this.elapsedSeconds - this.loggedSeconds;
		this.loggedSeconds = this.elapsedSeconds;
		GameCanvas.menuScene.setSlot(GameMenuScreen.selectedHero, this.name, this.type, this.stage, this.level, this.score, this.progress, hunger, thirst, fatigue, mood, hygiene, this.bonus);
	}

	private static void updateAverage() {
		// Thirst has weight 3 and hunger and fatigue weight 2, out of 7; mood and hygiene do not
		// count. With all three at 1500 the result is 1500.
		averageStat = (thirst * 3 + (hunger << 1) + (fatigue << 1)) / 7;
	}

	/**
	 * Only the listed type and stage pairs set moveSpeed; any other pair leaves the previous
	 * value.
	 */
	private void updateSpeed() {
		if (this.type == 0) { // PIG
			if (this.stage == 1 || this.stage == 2) {
				this.moveSpeed = 2;
				return;
			}

			if (this.stage == 3) {
				this.moveSpeed = 0;
				return;
			}
		} else if (this.type == 1) { // CHICKEN
			if (this.stage == 1 || this.stage == 2 || this.stage == 3) {
				this.moveSpeed = 2;
				return;
			}
		}

	}
	
	/**
	 * Picks the walk frame range by stage: 0–4 for stage 1, 4–8 for stage 2, and 8–10 for type 0
	 * at stage 3, otherwise 8–12. A slot other than 0 leaves the range at 0–0.
	 */
	private void setAnimation(int petType, int petStage, int slot) {// animation control
		int endFrame = 0;
		int startFrame = 0;
		if (petStage == 1 && slot == 0) {// stage 1
			startFrame = 0;
			endFrame = 4;
		} else if (petStage == 2 && slot == 0) {// stage 2
			startFrame = 4;
			endFrame = 8;
		} else if (petStage == 3 && slot == 0) {// stage 3
			if (petType == 0) {
				startFrame = 8;
				endFrame = 10;
			} else {
				startFrame = 8;
				endFrame = 12;
			}
		}

		this.sprites[this.type][slot].setRange(startFrame, endFrame);
		this.sprites[this.type][slot].setDelay(3);
	}

	public final void triggerAnim(int mode, int step) {// update animation
		this.sprites[this.type][0].setDelay(1);
	}

	public final void resetDirection(boolean enabled) {// reset walking direction
		this.movingLeft = false;
	}

	public final void updatePosition() {// update X and Y position
		// The >> applies after the subtraction, so for a 240-wide screen and width 32 this gives
		// (240 - 32) / 2 = 104. The feet rest on background layer 2's y.
		int x = screenW - this.width >> 1;
		int y = Background.layerYs[2] - this.height;
		this.posX = x;
		this.posY = y;
	}
	
	/**
	 * The face row equals the action number. Each row has two frames, the default delay is 2 and
	 * the default length is 39 ticks. For example, action 3 uses frames 6–8 with delay 10 for 19
	 * ticks. Actions 0 and 6 chain on to 1 and 7.
	 */
	private void setActionSprite(int action) {
		int faceRow = 0;
		int startFrame = 0;
		int delay = 2;
		this.special = false;
		this.nextAction = 10;
		this.actionDuration = 39;
		switch (action) {
			case 0:
				faceRow = 0;
				this.special = true;
				this.nextAction = 1;
				break;
			case 1:
				faceRow = 1;
				break;
			case 2:
				faceRow = 2;
				delay = 3;
				break;
			case 3:
				faceRow = 3;
				delay = 10;
				this.actionDuration = 19;
				break;
			case 4:
				faceRow = 4;
				break;
			case 5:
				faceRow = 5;
				break;
			case 6:
				faceRow = 6;
				delay = 3;
				this.special = true;
				this.nextAction = 7;
				break;
			case 7:
				faceRow = 7;
				delay = 3;
				break;
			case 8:
				faceRow = 8;
				delay = 3;
				break;
			case 9:
				faceRow = 9;
				delay = 3;
				break;
		}

		startFrame = faceRow << 1;
		int endFrame = startFrame + 2;
		this.faceSprite.setRange(startFrame, endFrame);
		this.faceSprite.setDelay(delay);
	}

	/**
	 * Meant to be called often; it only acts once elapsed seconds reach nextStepSeconds. Each step
	 * removes 2% (100) from hunger, thirst and fatigue, and 1% (50) from hygiene and mood.
	 */
	public final void decayStats() {// change the stats every 30 seconds
		this.elapsedSeconds = (int) ((System.currentTimeMillis() - startMillis) / 1000L);
		if (this.elapsedSeconds >= this.nextStepSeconds) {
			hunger = adjustStat(hunger, false, 2);
			thirst = adjustStat(thirst, false, 2);
			fatigue = adjustStat(fatigue, false, 2);
			hygiene = adjustStat(hygiene, false, 1);
			mood = adjustStat(mood, false, 1);
			
			// Higher stat tiers add more score, and addScore scales each amount by the level. For
			// example, at level 1 with hunger at 1600, the 30 becomes 199 * 30 / 100 = 59. Hygiene
			// adds no score.
			if (hunger >= 4000) {
				score = this.addScore(score, true, 50);
			} else if (hunger >= 2500) {
				score = this.addScore(score, true, 40);
			} else if (hunger >= 1500) {
				score = this.addScore(score, true, 30);
			} else if (hunger >= 500) {
				score = this.addScore(score, true, 10);
			}
			
			if (thirst >= 4000) {
				score = this.addScore(score, true, 80);
			} else if (thirst >= 2500) {
				score = this.addScore(score, true, 70);
			} else if (thirst >= 1500) {
				score = this.addScore(score, true, 60);
			} else if (thirst >= 500) {
				score = this.addScore(score, true, 20);
			}
			
			if (fatigue >= 4000) {
				score = this.addScore(score, true, 50);
			} else if (fatigue >= 2500) {
				score = this.addScore(score, true, 40);
			} else if (fatigue >= 1500) {
				score = this.addScore(score, true, 30);
			} else if (fatigue >= 500) {
				score = this.addScore(score, true, 10);
			}
			
			if (mood >= 4000) {
				score = this.addScore(score, true, 50);
			} else if (mood >= 2500) {
				score = this.addScore(score, true, 40);
			} else if (mood >= 1500) {
				score = this.addScore(score, true, 30);
			} else if (mood >= 500) {
				score = this.addScore(score, true, 10);
			}
			// The mark moves by a fixed 30 rather than to now, so after a long gap each later call
			// runs one more step until it catches up.
			this.nextStepSeconds += 30;
			GameCanvas.statusScene.loadStats(this);
			
			// addScore caps score at 5000, so reaching that means a level-up. The walk sprite is
			// hidden, the banner starts, and score restarts at 0 after the save.
			if (score >= 5000) {// level up
				busy = false;
				this.active = false;
				celebrating = true;
				++this.level;

				// The stage changes only at exactly level 40 or level 80.
				if (this.level == 80) {
					this.stage = 3;
					resultKind = 1;
				} else if (this.level == 40) {
					this.stage = 2;
					resultKind = 1;
				} else {
					resultKind = 0;
				}

				this.setAnimation(this.type, this.stage, 0);
				updateAverage();
				this.updateSpeed();
				this.updatePosition();
				this.logProgress();
				score = 0;
			}

		}
	}

	/**
	 * Runs once per tick. It walks or pauses when active, finishes or chains the current face
	 * action when busy, and holds the level-up banner for celebrateDuration ticks.
	 */
	public final void update() {
		if (this.active) {
			this.sprites[this.type][0].advance(this.animState);
			// While walking, the pet turns only once it has fully left the view: past viewWidth on
			// the right, or past -width on the left.
			if (this.cycleTicks < this.walkTicks) {
				if (!this.movingLeft) {// moving right
					this.posX += this.moveSpeed;
					if (this.posX > GameMenuScreen.background.viewWidth) {//out of border
						this.movingLeft = true;//turn around
					}
				} else {// moving left
					this.posX -= this.moveSpeed;
					if (this.posX < -this.width) {//out of border
						this.movingLeft = false;//turn around
					}
				}
			} else if (this.cycleTicks < this.walkTicks + this.pauseTicks) {// pausing
				if (this.animState != 2) {
					this.animState = 2;
				}

				// With pauseTicks 50, the pet flips at pause ticks 10, 12, 16 and 25. Four flips
				// leave it facing the way it walked.
				if (this.cycleTicks == this.walkTicks + this.pauseTicks / 5 || this.cycleTicks == this.walkTicks + this.pauseTicks / 4 || this.cycleTicks == this.walkTicks + this.pauseTicks / 3 || this.cycleTicks == this.walkTicks + this.pauseTicks / 2) {
					this.movingLeft = !this.movingLeft;
				}
			} else {
				this.animState = 0;
				this.cycleTicks = 0;
			}

			++this.cycleTicks;
		}

		// When an action ends, a special action moves to its chained one. Feeding, bathing and
		// playing go on to action 2 while their stat is still low (hunger or mood ≤ 1500, hygiene
		// ≤ 500); otherwise the pet becomes idle and visible again.
		if (this.busy) {
			if (this.actionTick < this.actionDuration) {
				this.faceSprite.advance(0);
				++this.actionTick;
			} else{
				if (this.special && this.nextAction != 10) {
					this.actionType = this.nextAction;
					this.setActionSprite(this.actionType);
					this.actionTick = 0;
				} else if (this.actionType == 1 && hunger <= 1500) {
					this.beginAction(2);
				} else if (this.actionType == 8 && hygiene <= 500) {
					this.beginAction(2);
				} else if (this.actionType == 9 && mood <= 1500) {
					this.beginAction(2);
				} else {
					this.busy = false;
					this.active = true;
					this.actionType = 10;
				}

			}
		}

		// The return during the banner skips nothing else, since this is the last block. When the
		// banner ends, the pet goes back to idle.
		if (celebrating) {
			if (this.celebrateTick < this.celebrateDuration) {
				++this.celebrateTick;
				return;
			}

			celebrating = false;
			this.busy = false;
			this.active = true;
			this.actionType = 10;
			this.celebrateTick = 0;
		}

	}

	/**
	 * Advances the walk animation, and the bubble when shown, without moving the pet; this is for
	 * scenes that place the pet themselves.
	 */
	public final void resetFrame() {
		this.sprites[this.type][0].advance(0);
		if (this.showBubble) {
			this.bubbleSprite.advance(0);
		}
	}

	public final void shiftX(boolean forward, int distance) {
		this.posX += distance;
	}

	/**
	 * Feeding (0) and drinking (6) add 1500, bathing (8) adds 1750 and play (9) adds 1500. When
	 * the stat is already at the cap, face 3 or 4 plays instead. Any other action value only
	 * recomputes the average.
	 */
	public final void performAction(int action) {
		if (this.actionType == 10 /*pet idle*/ && !celebrating/*not celebrating*/) {
			if (action == 0) {//feeding
				if (hunger >= 5000 - levelPenalty) {//stat already full
					beginAction(3);
				} else {//isn't above
					hunger = adjustStat(hunger, true, 30);
					beginAction(action);
				}
			} else if (action == 8) {// bathing
				if (hygiene >= 5000 - levelPenalty) {//stat already full
					beginAction(4);
				} else {//isn't above
					hygiene = adjustStat(hygiene, true, 35);
					beginAction(8);
				}
			} else if (action == 9) {
				mood = adjustStat(mood, true, 30);
				beginAction(9);
			} else if (action == 6) {
				if (thirst >= 5000 - levelPenalty) {//stat already full
					beginAction(3);
				} else {//isn't above
					thirst = adjustStat(thirst, true, 30);
					beginAction(action);
				}
			} 

			updateAverage();
		}
	}

	/**
	 * Actions 8 and 9 keep the pet visible, recentre it and jump straight into the pause phase.
	 * Every other action hides the walk sprite until it ends.
	 */
	private void beginAction(int action) {
		this.actionType = action;
		this.actionTick = 0;
		this.busy = true;
		if (this.actionType == 8 || this.actionType == 9) {
			this.updatePosition();
			this.cycleTicks = this.walkTicks;// skip walking, start the pause
		} else {
			this.active = false;
		}

		this.setActionSprite(this.actionType);
	}

	/**
	 * Each layer is drawn on its own: the walk sprite when active, the centred face when busy, and
	 * the level-up banner over a filled strip when celebrating.
	 */
	public final void drawPet(Graphics graphics) {
		if (this.active) {
			this.sprites[this.type][0].draw(this.posX, this.posY, graphics, this.movingLeft, false);
		}

		if (this.busy) {
			int faceX = screenW - this.faceSprite.getFrameWidth() >> 1;
			int faceY = screenH - this.faceSprite.getFrameHeight() >> 1;
			this.faceSprite.draw(faceX, faceY, graphics, false, false);
		}

		if (celebrating) {
			int line = 1;
			if (resultKind == 1) {
				line = 2;
			}

			int lineHeight = Assets.font.getHeight();
			int textX = screenW - Assets.font.getTextWidth(Text.dialogs[Text.dialogHatchIndex][line]) >> 1;
			int textY = screenH - lineHeight >> 1;
			graphics.setColor(Assets.bgColor);
			graphics.fillRect(0, textY - lineHeight, screenW, lineHeight * 6);
			Assets.font.drawText(Text.dialogs[Text.dialogHatchIndex][line], textX, textY, 0, graphics);
		}

	}

	public final void drawAt(int x, int y, Graphics graphics) {
		this.sprites[this.type][0].draw(x, y, graphics, false, false);
	}

	/**
	 * The bubble sits half a pet's size up and to the left of the pet.
	 */
	public final void drawWithBubble(Graphics graphics) {
		this.sprites[this.type][0].draw(this.posX, this.posY, graphics, false, false);
		if (this.showBubble) {
			this.bubbleSprite.draw(this.posX - this.width / 2, this.posY - this.height / 2, graphics, false, false);
		}

	}
	
	public final void boostHunger(int amount) {
		hunger += amount;
		updateAverage();
	}

	/**
	 * percent is a percentage of 5000. For example, 2 gives 100 and 50 gives 2500. Increases are
	 * capped at 5000 - levelPenalty and decreases stop at 0.
	 */
	public static int adjustStat(int curr, boolean increase, int percent) {
		// The multiply comes before the divide, so percent 1 adds 50, not 0.
		if (increase) {
			curr += percent * 5000 / 100;
			if (curr > 5000 - levelPenalty) {//curr value above standard
				curr = 5000 - levelPenalty; //max value
			}
		} else {
			curr -= percent * 5000 / 100;
			if (curr < 0) {
				curr = 0;//min value
			}
		}

		return curr;
	}
	
	/**
	 * The gain is (200 - level) percent of percent; above level 190 the factor stays at 10. For
	 * example, at level 195 with 50 the gain is 50 * 10 / 100 = 5.
	 */
	private int addScore(int current, boolean increase, int percent) {
		int gain = 0;
		if (200 - this.level < 10) {
			gain = percent * 10 / 100;
		} else {
			gain = (200 - this.level) * percent / 100;
		}

		current += gain;
		if (current > 5000) {
			current = 5000;
		}

		return current;
	}
}
