/*
 * Shows the selected pet as two side-by-side pages: the five care stats as bars with percentages,
 * then level, experience, play time and mini-game score. Left and right keys ease scrollX between
 * 0 and screenWidth. loadStats copies values out of Pet and must run before render, since
 * statValues is null until then. The layout is set once in the constructor from the screen size
 * and the home scene's item size, and compact mode tightens it.
 */
import java.util.Calendar;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class StatusScreen extends Scene {
	/**
	 * scrollTarget is either 0 for the stats page or screenWidth for the info page.
	 */
	private int scrollTarget;
	private int scrollX;
	private int scrollSpeed;
	private int barX; // x-position of the bar
	private int barValue; // current value of the stats (0-100%)
	private int barWidth; // width of the stats bar
	private int startY; // start Y
	private int petIndex; // index of the selected pet
	private int level;//current level
	private int exp;//experience
	private int progress; // time played in seconds
	private int miniGameScore; // score of the minigame
	private int[] statValues; // stats values
	private int rowSpacing = 5; // space between 2 rows
	private int iconGap = 5;
	
	private int[] rowY = new int[5];
	private int[] iconFrames; //icon frames
	private static Image barFillImage; // bar fill, cropped to the value
	private static Image barFrameImage; // bar frame drawn on top

	/**
	 * GameCanvas.homeScene must already exist, since its item size sets the layout. Normally the
	 * rows are centred vertically; in compact mode they start below the title, one row every
	 * two-thirds of an item height.
	 */
	public StatusScreen() {
		if (Assets.compact) {
			this.rowSpacing = 3;
			this.iconGap = 1;
		}
		
		if (!Assets.compact) {
			// For example, with a screen height of 320, 5 rows, spacing 5 and item height 32: (320
			// - 5 * 37) >> 1 = 67.
			this.startY = screenHeight - this.rowY.length * (this.rowSpacing + GameCanvas.homeScene.itemHeight) >> 1;

			for (int i = 0; i < this.rowY.length; ++i) {
				this.rowY[i] = this.startY + i * (this.rowSpacing + GameCanvas.homeScene.itemHeight);
			}
		} else {
			this.startY = this.rowSpacing * 6 + Assets.titleFont.getHeight();

			for (int i = 0; i < this.rowY.length; ++i) {
				this.rowY[i] = this.startY + i * (this.rowSpacing + (GameCanvas.homeScene.itemHeight << 1) / 3);
			}
		}

		// These are icon sheet rows, one per stat, in statValues order.
		this.iconFrames = new int[]{1, 2, 3, 7, 6};
		barFillImage = Assets.loadImage("/Image/value1.png");
		barFrameImage = Assets.loadImage("/Image/value2.png");
		// Centres the row of icon, gap, bar and "100%" text across the screen.
		this.barX = screenWidth - (barFillImage.getWidth() + GameCanvas.homeScene.itemHeight + this.iconGap + Assets.font.getTextWidth("100%")) >> 1;
		this.scrollX = 0;
		this.scrollTarget = 0;
	}

	/**
	 * Takes a snapshot, not a live view; Pet.decayStats calls it at each step.
	 */
	public final void loadStats(Pet pet) {
		this.petIndex = GameMenuScreen.selectedHero;
		this.level = pet.level;
		this.exp = pet.score;
		this.progress = pet.progress;
		this.miniGameScore = pet.bonus;
		this.statValues = new int[5];
		this.statValues[0] = Pet.hunger;
		this.statValues[1] = Pet.thirst;
		this.statValues[2] = Pet.fatigue;
		this.statValues[3] = Pet.mood;
		this.statValues[4] = Pet.hygiene;
	}

	public final void render(Graphics graphics) {
		graphics.translate(-this.scrollX - graphics.getTranslateX(), 0);
		graphics.setColor(Assets.panelColor);
		graphics.fillRect(0, 0, screenWidth << 1, screenHeight);
		
		if (rightSoftKey == "" || rightSoftKey == null) {
			rightSoftKey = Text.backLabel;
		}

		int itemWidth = GameCanvas.homeScene.itemWidth;
		int itemHeight = GameCanvas.homeScene.itemHeight;

		for (int i = 0; i < this.iconFrames.length; ++i) {
			graphics.drawRegion(GameMenuScreen.iconImage, 0, this.iconFrames[i] * itemHeight, itemWidth, itemHeight, Sprite.TRANS_NONE, this.barX, this.rowY[i] - itemHeight / 2, Graphics.TOP | Graphics.LEFT);
			// For example, a stat of 1500 gives 30%, so the bar is cropped to 30% of the fill
			// image's width. The width is kept at least 1 because Image.createImage rejects a
			// width of zero.
			this.barValue = this.statValues[i] * 100 / 5000;
			this.barWidth = this.barValue * barFillImage.getWidth() / 100;
			if (this.barWidth <= 0) {
				this.barWidth = 1;
			}

			// The fill is cropped to barWidth and drawn first, then the full frame is drawn over
			// it.
			graphics.drawImage(Image.createImage(barFillImage, 0, 0, this.barWidth, barFillImage.getHeight(), Sprite.TRANS_NONE), this.barX + GameCanvas.homeScene.itemWidth + this.iconGap, this.rowY[i] - barFillImage.getHeight() / 2, 0);
			graphics.drawImage(barFrameImage, this.barX + GameCanvas.homeScene.itemWidth + this.iconGap, this.rowY[i] - barFrameImage.getHeight() / 2, 0);
			Assets.font.drawText(this.barValue + "%", this.barX + GameCanvas.homeScene.itemWidth + barFillImage.getWidth() + this.iconGap * 3, this.rowY[i] - Assets.font.getHeight() / 2, 0, graphics);
		}

		// progress is in seconds and is divided by 60 here.
		String info = " - LEVEL: " + this.level + "\n - EX: " + this.exp * 100 / 5000 + "%\n - TIME: " + this.progress / 60 + " " + Text.hourLabel + "\n - MINI GAME SCORE:\n" + this.miniGameScore;
		if (!Assets.compact) {
			GameMenuScreen.profiles[this.petIndex].drawAt(screenWidth + (screenWidth - GameMenuScreen.profiles[this.petIndex].width >> 1), this.startY, graphics);
			Assets.font.drawText(info, screenWidth + (screenWidth >> 1), this.startY + GameMenuScreen.profiles[this.petIndex].height + (this.rowSpacing << 1), 2, graphics);
		} else {
			Assets.font.drawText(info, screenWidth + (screenWidth >> 1), this.startY, 2, graphics);
		}

		// Clears the translation so the title, footer and clock stay fixed while the pages scroll.
		graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
		Assets.titleFont.drawText(Text.mainMenu[2], screenWidth >> 1, this.rowSpacing, 2, graphics);
		int titleWidth = Assets.titleFont.getTextWidth(Text.mainMenu[2]);
		int titleHeight = Assets.titleFont.getHeight();
		Assets.drawDivider(screenWidth >> 1, this.rowSpacing + (titleHeight >> 1), titleWidth, graphics);

		if (!Assets.compact) {
			Assets.drawFooter(this.iconGap, graphics);
		} else {
			Assets.drawFooter(0, graphics);
		}

		// The clock is printed without zero padding.
		Assets.font.drawText("TIME " + Assets.now.get(Calendar.HOUR_OF_DAY) + ":" + Assets.now.get(Calendar.MINUTE) + ":" + Assets.now.get(Calendar.SECOND), 8, screenHeight - 16, 0, graphics);
	}

	/**
	 * Keys 2 and 3 set the target page and a start speed of half the distance. Each tick the
	 * position moves by the speed and the speed halves, down to 1. For example, going from 0 to
	 * 240 moves by 120, 60, 30, 15, 7, 3, 1, then by 1 until it lands exactly on 240.
	 */
	public final void update() {
		if (keys[2]) {
			this.scrollTarget = 0;
			this.scrollSpeed = (this.scrollX - this.scrollTarget) / 2;
		}

		if (keys[3]) {
			this.scrollTarget = screenWidth;
			this.scrollSpeed = (this.scrollTarget - this.scrollX) / 2;
		}

		// The back key returns to the home scene and unsuspends it.
		if (keys[7]) {
			rightSoftKey = "";
			GameCanvas.homeScene.suspended = false;

			GameCanvas.currentScene = GameCanvas.homeScene;
		}

		clearKeys();
		// In non-compact mode the pet is drawn on the info page, so its animation keeps running.
		if (!Assets.compact) {
			GameMenuScreen.profiles[this.petIndex].resetFrame();
		}

		if (this.scrollX < this.scrollTarget) {
			this.scrollX += this.scrollSpeed;
			this.scrollSpeed /= 2;
			if (this.scrollSpeed < 1) {
				this.scrollSpeed = 1;
			}
		} else if (this.scrollX > this.scrollTarget) {
			this.scrollX -= this.scrollSpeed;
			this.scrollSpeed /= 2;
			if (this.scrollSpeed < 1) {
				this.scrollSpeed = 1;
			}
		}

	}
}
