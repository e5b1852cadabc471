import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Running mini game: a row of four arrows appears, and each arrow must be matched with a direction
 * key. A full row of four correct presses adds 1000 × bonus to the score and speeds up the runner.
 */
public final class ArrowGame extends Scene {
	private boolean paused = false; //is game paused
	private static int score;
	
	private boolean levelActive = false; //is the level running
	private int playerIndex = 0; //index of player
	private int xOffset = 32; //player offset
	
	private int runViewWidth = 5000;
	private static int timeLeft; //time remaining
	private static int startTime; //time at start of level
	
	private int scrollX;
	
	private static int bestScore; //top score
	
	private static int frameCounter; //frame counter
	private static int lastBeatTime; //last time
	private static int now; //current time
	private static int beatInterval; //time interval
	private static int bonus;
	
	private Image arrowImage; //arrow image
	private static int arrowIndex; //current arrow index
	private int arrowY; //y-position of the arrow row
	private int arrowStartX;
	private int arrowWidth = 24; //arrow width
	private int arrowHeight = 24; //arrow height
	private int arrowGap = 5;
	private int arrowMargin = 5;
	private int runSpeed; //character run speed
	
	private int[] arrowFrames; //arrow frame numbers
	
	private boolean arrowsVisible; //are arrows visible
	private boolean inputEnabled; //is input enabled
	
	private int hitCount; //correct hits
	
	public ArrowGame() {
		this.arrowImage = Assets.loadImage("/Image/runArrow.png");
		this.arrowFrames = new int[4];
		
		if (Assets.compact) {
			this.arrowMargin = 1;
			this.arrowGap = 2;
		}
	}
	
	public final void startLevel(int index, int offset) {
		this.paused = false;
		rightSoftKey = Text.backLabel;
		this.playerIndex = index;
		// Widens the background view to 5000 for the run. finishLevel sets it back to the screen
		// size.
		GameMenuScreen.background.setViewSize(this.runViewWidth, screenHeight);
		this.scrollX = GameMenuScreen.profiles[this.playerIndex].posX;
		this.xOffset = offset;
		// The best score of this mini game is kept in the profile's bonus field and written back
		// in finishLevel.
		bestScore = GameMenuScreen.profiles[this.playerIndex].bonus;
		score = 0;
		bonus = 1;
		// startTime is in seconds, but lastBeatTime and now are in tenths of a second.
		startTime = (int) (System.currentTimeMillis() / 1000L);
		timeLeft = 99;
		lastBeatTime = (int) (System.currentTimeMillis() / 100L);
		// The first row appears after more than 10 - 1 = 9 tenths, so about one second after the
		// start.
		beatInterval = 10;
		this.hitCount = 0;
		this.arrowsVisible = false;
		this.inputEnabled = false;
		// Centres the row. For example, with a screen width of 240: (240 - 4 × (24 + 5)) >> 1 =
		// 62. The width includes one trailing gap.
		this.arrowStartX = (screenWidth - this.arrowFrames.length * (this.arrowWidth + this.arrowGap)) >> 1;
		// Places the row just above the 16 px soft-key strip at the bottom.
		this.arrowY = screenHeight - 16 - this.arrowHeight - this.arrowMargin;
		this.runSpeed = 5;
		this.levelActive = true;
		GameMenuScreen.profiles[this.playerIndex].showBubble = false;
		GameMenuScreen.profiles[this.playerIndex].updatePosition();
		GameMenuScreen.profiles[this.playerIndex].resetDirection(false);
		GameMenuScreen.profiles[this.playerIndex].triggerAnim(0, 1);

		for (int i = 0; i < this.arrowFrames.length; ++i) {// generate random arrows
			this.arrowFrames[i] = Assets.random.nextInt(4);
		}

	}
	
	public final void render(Graphics graphics) {
		// Absolute horizontal translation that keeps the runner near the screen centre. The
		// current translation is subtracted first.
		graphics.translate(screenWidth / 2 - this.scrollX - this.xOffset / 2 - graphics.getTranslateX(), 0);
		GameMenuScreen.background.drawBackground(graphics);
		GameMenuScreen.profiles[this.playerIndex].drawWithBubble(graphics);
		// Resets the translation so the HUD and dialogs are drawn in screen coordinates.
		graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
		
		if (this.levelActive && this.arrowsVisible) {
			try {
				for (int i = 0; i < this.arrowFrames.length; ++i) {
					// The source row is frame × 24. Frames 0-3 are directions, +4 marks a hit and
					// +8 a miss, so the sheet needs 12 rows.
					graphics.drawRegion(this.arrowImage, 0, this.arrowFrames[i] * this.arrowHeight, this.arrowWidth, this.arrowHeight, Sprite.TRANS_NONE, this.arrowStartX + i * (this.arrowWidth + this.arrowGap), this.arrowY, Graphics.TOP | Graphics.LEFT);
				}

				
			} catch (Exception e) {
				System.out.println("error: drawRegion arrow - out of array");
			}
		}

		graphics.setColor(Assets.bgColor);
		graphics.fillRect(0, 0, screenWidth, Assets.font.getHeight() + this.arrowMargin);
		Assets.font.drawText(Text.scoreLabel + " : " + score + "\n" + Text.highScoreLabel + " : " + bestScore + "\nBONUS:  X " + bonus, this.arrowMargin, this.arrowMargin, 0, graphics);
		// Right-aligns the timer using the width of a fixed template string.
		Assets.font.drawText("TIME : " + timeLeft, screenWidth - Assets.font.getTextWidth("TIME_:______"), this.arrowMargin, 0, graphics);
		
		if (this.paused || !this.levelActive) {
			int centerX = screenWidth >> 1;
			int centerY = screenHeight >> 1;
			int lineHeight = Assets.font.getHeight();
			graphics.setColor(Assets.bgColor);
			graphics.fillRect(0, screenHeight - 16, screenWidth, 16);
			// While paused, dialog 0 is shown. When the time is up, dialog 1 is shown.
			if (this.levelActive) {
				graphics.fillRect(0, centerY - lineHeight, screenWidth, lineHeight * 5);
				Assets.font.drawText(Text.dialogs[Text.dialogMiniGameIndex][0] + "\n" + Text.scoreLabel + " : " + score, centerX, centerY, 2, graphics);
			} else {
				graphics.fillRect(0, centerY - lineHeight, screenWidth, lineHeight << 2);
				Assets.font.drawText(Text.dialogs[Text.dialogMiniGameIndex][1] + "\n" + Text.scoreLabel + " : " + score, centerX, centerY, 2, graphics);
			}

		}
	}
	
	public final void update() {
		// While paused no row shows or times out, and the runner keeps its speed.
		if (this.levelActive && !this.paused) {
			now = (int) (System.currentTimeMillis() / 100L);
			if (!this.arrowsVisible) {// arrows not displayed
				// The gap between rows shrinks as bonus grows. With bonus 5 and beatInterval 20,
				// the next row shows after more than 15 tenths.
				if (now - lastBeatTime > beatInterval - bonus) {// show beat when each delay
					beatInterval = 30;
					lastBeatTime = (int) (System.currentTimeMillis() / 100L);

					for (int i = 0; i < this.arrowFrames.length; ++i) {
						this.arrowFrames[i] = Assets.random.nextInt(4);
					}

					ArrowGame.arrowIndex = 0;
					this.hitCount = 0;
					this.arrowsVisible = true;
					this.inputEnabled = true;
					GameMenuScreen.profiles[this.playerIndex].showBubble = false;
				}
			} else {// arrows are displayed
				int limit;
				// The display window also shrinks with bonus but never goes below 1.8 s. For
				// example, bonus 6 gives 30 - 3 = 27 tenths.
				if ((limit = beatInterval - bonus / 2) < 18) {
					limit = 18;
				}

				if (now - lastBeatTime > limit) {// time out
					// A row not fully cleared halves the bonus, with a minimum of 1. For example,
					// 5 becomes 2.
					if (this.hitCount < 4) {
						bonus /= 2;
						if (bonus < 1) {
							bonus = 1;
						}
					}

					this.hitCount = 0;
					beatInterval = 20;
					lastBeatTime = (int) (System.currentTimeMillis() / 100L);
					this.arrowsVisible = false;
					this.inputEnabled = false;
				}
			}

			// Every 21 frames the speed drops by 1 toward the floor of 5. Each cleared row adds 6,
			// up to 12.
			++frameCounter;// increase frame counter
			if (frameCounter > 20) {
				frameCounter = 0;
				--this.runSpeed;// slow the character down over time
				if (this.runSpeed < 5) {
					this.runSpeed = 5;
				}
			}
		}

		// The runner keeps moving every frame, even when paused or after the time is up.
		GameMenuScreen.profiles[this.playerIndex].shiftX(true, this.runSpeed);// move character
		GameMenuScreen.profiles[this.playerIndex].resetFrame();
		this.scrollX = GameMenuScreen.profiles[this.playerIndex].posX;
		GameMenuScreen.background.updateClouds();
		
		// The level lasts about 100 seconds of play; the clock stands while paused. Once the time
		// runs out, input only opens the leave dialog.
		if (!this.paused && (timeLeft = 99 - ((int) (System.currentTimeMillis() / 1000L) - startTime)) < 0) {// countdown time
			timeLeft = 0;
			this.levelActive = false;
			if (score > bestScore) {
				bestScore = score;
			}
		}

		if (paused) {// pause game
			// Key 6 confirms leaving. Key 7 either resumes or, after the time is up, keeps the
			// dialog open.
			if (keys[6]) {
				this.finishLevel(true);
			}

			if (keys[7]) {
				this.finishLevel(false);
				
				leftSoftKey = "";
				rightSoftKey = Text.backLabel;
			}

			clearKeys();
		} else if (this.levelActive) {// play game
			if (keys[7]) {
				this.paused = true;
				leftSoftKey = Text.yesLabel;
				rightSoftKey = Text.noLabel;
			}

			// Keys 0-3 map to arrow frames 2, 3, 0 and 1.
			if (keys[0] && this.inputEnabled) {
				this.hitArrow(2);
			}

			if (keys[1] && this.inputEnabled) {
				this.hitArrow(3);
			}

			if (keys[2] && this.inputEnabled) {
				this.hitArrow(0);
			}

			if (keys[3] && this.inputEnabled) {
				this.hitArrow(1);
			}

			clearKeys();
		} else {// end game
			if (keys[7]) {
				this.paused = true;
				leftSoftKey = Text.yesLabel;
				rightSoftKey = Text.noLabel;
			}

			clearKeys();
		}
	}
	
	/**
	 * The fatigue reward needs a score above a tenth of the best score, compared after the best
	 * score has been updated. A score of 0 never earns it.
	 */
	private void finishLevel(boolean confirmed) {// true = leave the mini game, false = resume
		if (confirmed) {
			if (score > bestScore) {
				bestScore = score;
			}
			if (score > bestScore/10) {
				Pet.fatigue = Pet.adjustStat(Pet.fatigue, true, 50);
			}
			GameCanvas.homeScene.reset();
			GameMenuScreen.background.setViewSize(screenWidth, screenHeight);
			GameMenuScreen.profiles[this.playerIndex].bonus = bestScore;
			GameMenuScreen.profiles[this.playerIndex].reset();
			leftSoftKey = "";

			GameCanvas.currentScene = GameCanvas.homeScene;
		} else {
			// Restarts the clocks from where the pause stopped them.
			startTime = (int) (System.currentTimeMillis() / 1000L) - (99 - timeLeft);
			lastBeatTime += (int) (System.currentTimeMillis() / 100L) - now;
			this.paused = false;
		}
	}

	/**
	 * Every press uses up one arrow, right or wrong. Only correct presses count, so hitCount
	 * reaches 4 only when the fourth arrow completes a perfect row.
	 */
	private void hitArrow(int direction) {
		if (this.arrowFrames[arrowIndex] == direction) {// if correct input
			this.arrowFrames[arrowIndex] += 4;
			++this.hitCount;
		} else {// wrong input 
			this.arrowFrames[arrowIndex] += 8;
		}

		if (this.hitCount >= 4) {// have hit 4 successfully
			// For example, bonus 3 adds 3000, and the next row is worth 4000.
			score += 1000 * bonus;
			++bonus;
			this.runSpeed += 6;
			if (this.runSpeed > 12) {
				this.runSpeed = 12;
			}
			
			GameMenuScreen.profiles[this.playerIndex].showBubble = true;
		}

		if (++arrowIndex > this.arrowFrames.length - 1) {
			arrowIndex = 0;
			// Input stays off until the next row is shown.
			this.inputEnabled = false;
		}
	}
}
