import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Class Background vẽ background game
 */
public final class Background {
    private Image[] skyImages; // mảng các hình sky: sky1, ground1, nui
    private Image[][] decorImages; // mảng các hình trang trí theo plane
    private Image shadowImage; // hình bóng
    private Image cloudImage; // hình mây
    private Image hedgeImage; // hình hàng rào
    private Image glassImage; // hình glass

    /* ------------------------- Khai báo biến cho class ------------------------- */
    private int cloudCount = 5; // số lượng mây
    private int cloudWidth = 64; // chiều rộng hình mây
    private int cloudHeight = 32; // chiều cao hình mây

    public int viewWidth; // chiều rộng view

    private int viewHeight; // chiều cao view
    private int screenWidth; // chiều rộng màn hình

    private int screenHeight; // chiều cao màn hình
    private int tileWidth; // chiều rộng tile

    private int tileHeight; // chiều cao tile
    private int firstTileIndex; // vị trí tile đầu tiên

    private int lastTileIndex; // vị trí tile cuối cùng
    private int hedgeTileWidth = 64; // chiều rộng tile hàng rào
    private int hedgeTileHeight = 24; // chiều cao tile hàng rào
    private int glassTileWidth = 64; // chiều rộng tile glass
    private int glassTileHeight = 16; // chiều cao tile glass
    private int[] layerSpeeds; // mảng chứa tốc độ theo từng plane
    private int[] layerOffsetsX; // offset x của các plane

    /**
     * Static, so every Background shares these and each constructor overwrites them for its screen
     * height. For a 320 px screen they are 128, 160, 192, 224, 256, 320.
     */
    public static int[] layerYs = new int[6]; // mảng chứa tọa độ y của các plane
    /**
     * updateClouds indexes this and cloudTimers by cloud number, so cloudCount must not exceed 5.
     * Index 0 stays 0, so cloud 0 moves every frame.
     */
    private int[] cloudDelays = new int[5]; // biến delay tương ứng cho mỗi đám mây (delay càng cao tốc độ càng nhỏ)

    private int[] cloudTimers;

    private int[] cloudOffsets; // mảng offset của mây
    private int[] cloudStartY; // mảng vị trí Y của mây

    /* ------------------------------ Init Background ----------------------------- */
    public Background() {
        // After its first step, a cloud with delay d moves 1 px every d frames. At 20 FPS cloud 4
        // drifts 2.5 px per second.
        this.cloudDelays[1] = 2;
        this.cloudDelays[2] = 4;
        this.cloudDelays[3] = 6;
        this.cloudDelays[4] = 8;
        this.cloudTimers = new int[5];
        /*
         * Khởi tạo các giá trị cho Background
         * - Lấy kích thước màn hình
         * - Sét các tọa độ layer
         * - Khởi tạo mảng lưu ảnh
         * - Khởi tạo mảng vị trí mây
         */
        this.viewWidth = this.screenWidth = Scene.screenWidth;
        // The view size starts equal to the screen, but setViewSize can change it; the tile ranges
        // keep using screenWidth.
        this.viewHeight = this.screenHeight = Scene.screenHeight;
        this.layerYs[0] = 4 * screenHeight / 10;
        this.layerYs[1] = 5 * screenHeight / 10;
        this.layerYs[2] = 6 * screenHeight / 10;
        this.layerYs[3] = 7 * screenHeight / 10;
        this.layerYs[4] = 8 * screenHeight / 10;
        this.layerYs[5] = 10 * screenHeight / 10;

        this.skyImages = new Image[3];
        this.decorImages = new Image[4][];
        this.cloudStartY = new int[this.cloudCount];
        this.cloudOffsets = new int[this.cloudCount];

        // khởi tạo tọa độ mây
        int cloudRise = 5;
        for (int i = 0; i < this.cloudCount; ++i) {
            // Filled from the end, so cloud 0 sits highest. With layerYs[0] = 128 the clouds start
            // at y 8, 48, 68, 78 and 83 for indices 0 to 4.
            cloudStartY[this.cloudCount - 1 - i] = this.layerYs[0] - (cloudRise + 40);
            // The bound is the screen width less the 64 px cloud width, so the screen must be
            // wider than 64 px.
            cloudOffsets[i] = Assets.random.nextInt(this.screenWidth - cloudWidth);
            cloudRise <<= 1;
        }

        // load hình bóng
        this.shadowImage = Assets.loadImage("/Image/shadow.png");

        // nạp hình sky
        this.skyImages[0] = Assets.loadImage("/Image/skyBlue1.png");
        this.skyImages[1] = Assets.loadImage("/Image/ground1.png");
        this.skyImages[2] = Assets.loadImage("/Image/nui.png");
        // All three strips step by the sky image's size, so the ground and mountain images are
        // laid at the same width.
        this.tileWidth = this.skyImages[0].getWidth();
        this.tileHeight = this.skyImages[0].getHeight();

        // nạp hình mây
        this.cloudImage = Assets.loadImage("/Image/clound.png");
        // nạp hình hàng rào
        this.hedgeImage = Assets.loadImage("/Image/hangrao64.png");
        // nạp hình glass
        this.glassImage = Assets.loadImage("/Image/smallglass64.png"); // load ảnh layer glass sau hedge (glass nhô lên)
        Assets.loadImage("/Image/largeglass64.png"); // load ảnh layer glass sau hedge (glass nhô lên)

        // nạp hình trang trí
        this.decorImages[3] = new Image[1];
        this.decorImages[3][0] = Assets.loadImage("/Image/coixoaygio.png");

        // One slot per 64 px column plus one for a partial column; a 240 px view gives 4.
        int layerCount = ((viewWidth / 64) + 1);
        layerOffsetsX = new int[layerCount];
        layerSpeeds = new int[layerCount];

        // khoi tao toa do layer bg
        for (int i = 0; i < layerCount; i++) {
            layerOffsetsX[i] = 1;
            layerSpeeds[i] = 3;
        }
    }

    /**
     * Changes only the view size. layerYs and the tile ranges, which use screenWidth, stay as
     * built.
     */
    public final void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /* -------------------- Cập nhật theo từng loại layer cho bg ------------------ */
    public final void updateClouds() {
        for (int i = 0; i < cloudOffsets.length; i++) {
            // The timer counts frames since this cloud last moved; cloudDelays gives the resulting
            // rates.
            if (cloudTimers[i] >= cloudDelays[i]) {
                cloudOffsets[i]++;
                cloudTimers[i] = 0;
            }

            // Nếu mây đã trôi ra khỏi bên phải màn, đưa nó về bên trái
            if (cloudOffsets[i] > viewWidth + cloudWidth) {
                // A cloud past the right edge plus its width restarts 64 to 163 px left of x 0,
                // fully hidden, so re-entry timing varies.
                cloudOffsets[i] = -Assets.random.nextInt(100) - cloudWidth;
            }

            cloudTimers[i]++;
        }
    }

    /* -------------------------- Vẽ tổng thể background ------------------------- */
    public final void drawBackground(Graphics g) {
        // Vẽ nền trời
        g.setColor(Assets.skyColor);
        // -getTranslateX() is the world x of the screen's left edge, so these fills cover the
        // visible area however far the scene has scrolled.
        g.fillRect(-g.getTranslateX(), 0, viewWidth, layerYs[0]);

        // Vẽ mặt đất
        g.setColor(Assets.groundColor);
        g.fillRect(-g.getTranslateX(), layerYs[0], viewWidth, viewHeight - layerYs[0]);

        // Tính toán tile cần vẽ
        firstTileIndex = -g.getTranslateX() / tileWidth;
        // Tile range covering the view. With translateX -100, tile width 64 and screen width 240
        // this gives tiles 1 to 5 (x 64 to 383), spanning 100 to 340. The layers below draw back
        // to front.
        lastTileIndex = ((-g.getTranslateX() + screenWidth) / tileWidth);

        // Vẽ sky Image
        for (int i = firstTileIndex; i <= lastTileIndex; i++) {
            // Vẽ tile sky Image
            g.drawImage(skyImages[0], i * tileWidth, layerYs[0] - tileHeight, Graphics.LEFT | Graphics.TOP);

            // Vẽ tile ground Image
            g.drawImage(skyImages[1], i * tileWidth, layerYs[0], Graphics.LEFT | Graphics.TOP);

            // Vẽ tile nui Image
            g.drawImage(skyImages[2], i * tileWidth, layerYs[0] - skyImages[2].getHeight(), Graphics.LEFT | Graphics.TOP);
        }
        // Vẽ mây
        for (int i = cloudCount - 1; i >= 0; i--) {
            // Cloud i uses row i of the cloud image at 32 px per row, so the image must be at
            // least 160 px tall or drawRegion rejects the region. Drawing runs from 4 down, so
            // cloud 0 paints last.
            g.drawRegion(cloudImage,
                    0, i * cloudHeight, // Tọa độ region trong ảnh gốc
                    cloudWidth, cloudHeight, // Kích thước
                    Sprite.TRANS_NONE,
                    cloudOffsets[i], cloudStartY[i], // Vị trí vẽ
                    Graphics.TOP | Graphics.LEFT);
        }

        // Vẽ cối xay gió
        g.drawImage(decorImages[3][0], viewWidth - decorImages[3][0].getWidth(),
                layerYs[0] - decorImages[3][0].getHeight(), Graphics.LEFT | Graphics.TOP);

        // Vẽ hàng rào ở layer 1
        firstTileIndex = -g.getTranslateX() / hedgeTileWidth;
        // Row 3 of the hedge strip (y 72), with its bottom edge resting on layerYs[1].
        lastTileIndex = ((-g.getTranslateX() + screenWidth) / hedgeTileWidth);
        for (int i = firstTileIndex; i <= lastTileIndex; i++) {
            // Vẽ tile hàng rào Image
            g.drawRegion(hedgeImage,
                    0, 3 * hedgeTileHeight, // Tọa độ region trong ảnh gốc
                    hedgeTileWidth, hedgeTileHeight, // Kích thước
                    Sprite.TRANS_NONE,
                    i * hedgeTileWidth, layerYs[1] - hedgeTileHeight, // Vị trí vẽ
                    Graphics.TOP | Graphics.LEFT);
        }

        // vẽ layer glass
        firstTileIndex = -g.getTranslateX() / glassTileWidth;
        lastTileIndex = ((-g.getTranslateX() + screenWidth) / glassTileWidth);
        for (int i = firstTileIndex; i <= lastTileIndex; i++) {
            // Row 1 of the glass strip (y 16), with its bottom 10 px below layerYs[1]. It is drawn
            // after the hedge, so it overlaps the hedge base.
            g.drawRegion(glassImage,
                    0, 1 * glassTileHeight,
                    glassTileWidth, glassTileHeight,
                    Sprite.TRANS_NONE,
                    i * glassTileWidth, layerYs[1] + 10 - glassTileHeight,
                    Graphics.TOP | Graphics.LEFT);
        }
    }

    /* ---------------------------- Vẽ hình bóng đổ ----------------------------- */
    public final void drawShadow(int x, int y, Graphics graphics) {
        // Centers the shadow on (x, y); a 32 by 8 image at (100, 200) is drawn from (84, 196).
        graphics.drawImage(shadowImage, x - (shadowImage.getWidth() >> 1), y - (shadowImage.getHeight() >> 1),
                Graphics.LEFT | Graphics.TOP);
    }
}
