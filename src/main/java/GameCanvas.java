import java.util.Calendar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Lớp Base quản lý toàn bộ vòng lặp game, render, và xử lý input.
 * Đây là lớp chính chạy game trên MIDP.
 */
public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Set in init before the loop thread starts; static callers reach the canvas through it.
     */
    static GameCanvas instance;
    private static boolean running; // Biến điều khiển vòng lặp game
    private static boolean paused; // Biến điều khiển game tạm dừng
    static int screenWidth; // Chiều rộng màn hình
    static int screenHeight; // Chiều cao màn hình
    /**
     * Frame budget in ms. run sleeps whatever the frame leaves of it, so 20 frames per second is a
     * ceiling, not a guarantee.
     */
    private static int frameTime = 50; // Thời gian mỗi khung hình (ms) = 1000/20 FPS
    static boolean updatePending; // Cờ đánh dấu cần cập nhật profile
    /**
     * After init this is the same array object as Scene.keys, so writes through either name land
     * in one place, and Scene.clearKeys resets it.
     */
    private static boolean[] keyStates = new boolean[9]; // Mảng theo dõi trạng thái phím
                                                         // (0: UP, 1: DOWN, 2: LEFT, 3: RIGHT, 4: FIRE,
                                                         // 5: KEY_NUM0, 6: Left soft key, 7: Right soft key)
    static Scene currentScene; // Scene
    static SaveSlotScreen menuScene; // Menu chính
    static MainMenuScreen promptScene; // Hỏi bật âm thanh
    static LevelSelectScreen eggScene;
    static GameMenuScreen homeScene;
    static StatusScreen statusScene; // Xem thông tin
    static ArrowGame miniGameScene; // Mini game
    private long frameStartMillis; // Thời gian bắt đầu khung hình
    private long frameElapsedMillis; // Thời gian khung hình đã trôi qua

    /**
     * Khởi tạo canvas, thiết lập chế độ fullscreen, bắt đầu vòng lặp game.
     */
    public final void init() {

        /* Thiết lập chế độ hiển thị toàn màn hình */
        this.setFullScreenMode(true);

        /* Liên kết mảng phím với Scene */
        Scene.keys = keyStates;

        /* Gán instance GameCanvas */
        instance = this;

        /* Đặt trạng thái chạy */
        running = true;

        /* Khởi tạo scene logo */
        currentScene = new LogoScreen();

        /* Khởi chạy thread game */
        new Thread(this).start();
    }

    /**
     * Khởi tạo kích thước màn hình, ngôn ngữ, và các scene đầu tiên.
     */
    public static void initGame() {

        /* Lấy kích thước màn hình từ Scene */
        screenWidth = Scene.screenWidth;
        // Copies the sizes Scene already holds, so Scene.screenWidth and screenHeight must be set
        // before this runs; sizeChanged later updates only these copies.
        screenHeight = Scene.screenHeight;

        /* Tải tài nguyên đa ngôn ngữ (Text), dùng tiếng Việt */
        Text.language = 1;
        // load reads language, so it must be set first. 1 selects the Vietnamese branch.
        Text.load();

        /* Khởi tạo các scene cho game */
        homeScene = new GameMenuScreen();
        promptScene = new MainMenuScreen();
        menuScene = new SaveSlotScreen();
        eggScene = new LevelSelectScreen();
        statusScene = new StatusScreen();
        miniGameScene = new ArrowGame();
    }

    /**
     * Vẽ khung hình hiện tại lên màn hình.
     */
    public final void paint(Graphics g) {
        // The platform may call paint while no scene is set; nothing is drawn then.
        if (currentScene != null) {

            /* Vẽ nội dung của scene hiện tại */
            currentScene.render(g);

            /* Reset translation cho vẽ giao diện */
            g.translate(-g.getTranslateX(), -g.getTranslateY());

            /* Vẽ nút lệnh nếu kích thước màn hình lớn */
            if (screenWidth >= 240) {
                // Labels are drawn after the translation reset, so they use screen coordinates: 8
                // px in from each side and 16 px above the bottom, the strip pointerReleased
                // treats as soft key area. Screens 240 px wide or more use the large label set.
                if (currentScene.leftSoftKey != null) {
                    Assets.largeSoftKeys.drawText(
                            currentScene.leftSoftKey,
                            8, screenHeight - 16,
                            0, g);
                }
                if (currentScene.rightSoftKey != null) {
                    Assets.largeSoftKeys.drawText(
                            currentScene.rightSoftKey,
                            screenWidth - 8, screenHeight - 16,
                            1, g);
                }
            }
            /* Vẽ nút lệnh nếu kích thước màn hình nhỏ */
            else {
                if (currentScene.leftSoftKey != null) {
                    Assets.smallSoftKeys.drawText(
                            currentScene.leftSoftKey,
                            8, screenHeight - 16,
                            0, g);
                }
                if (currentScene.rightSoftKey != null) {
                    Assets.smallSoftKeys.drawText(
                            currentScene.rightSoftKey,
                            screenWidth - 8, screenHeight - 16,
                            1, g);
                }
            }
        }
    }

    /**
     * Vòng lặp game, cập nhật logic và render ở tốc độ ~20 FPS.
     */
    public final void run() {

        /* Khởi tạo vòng lặp game */
        frameElapsedMillis = 0;
        // stop clears running, so the current pass, including its sleep, finishes before the
        // thread ends.
        while (running) {

            /* Cập nhật thời gian hiện tại */
            Assets.now = Calendar.getInstance();

            /* Ghi lại thời điểm bắt đầu khung hình */
            frameStartMillis = System.currentTimeMillis();

            /* Nhường CPU cho thread khác */
            Thread.yield();

            /* Cập nhật và vẽ khi không tạm dừng */
            if (!paused && currentScene != null) {
                // Order matters: scene, then hero, then serviceRepaints blocks until paint
                // returns. Each drawn frame shows this tick's state, and paint time counts against
                // the 50 ms budget.
                currentScene.update();

                /* Cập nhật profile nếu cần */
                // As in stop, only an existing pet: the slot menu restores a pet saved in slot 2
                // while selectedHero is still 0.
                if (updatePending && GameMenuScreen.profiles[GameMenuScreen.selectedHero] != null) {
                    GameMenuScreen.profiles[GameMenuScreen.selectedHero].decayStats();
                }

                /* Yêu cầu vẽ lại màn hình */
                this.repaint();

                /* Ép vẽ ngay lập tức */
                this.serviceRepaints();
            }

            /* Tính thời gian của khung hình */
            frameElapsedMillis = System.currentTimeMillis() - frameStartMillis;

            /* Đợi để đảm bảo khung hình đủ thời gian */
            if (frameElapsedMillis < frameTime) {
                // A 30 ms frame sleeps 20 ms. A 60 ms frame skips the sleep, so slow frames lower
                // the rate instead of catching up. An interrupt only ends the sleep early.
                try {
                    Thread.sleep(frameTime - frameElapsedMillis);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Tạm dừng luồng chính
     */
    public static void pause() {
        // While paused the loop keeps running and sleeps the full 50 ms, but it neither updates
        // nor repaints.
        paused = true;
    }

    /**
     * Tiếp tục luồng chính
     */
    public static void resume() {
        paused = false;
    }

    /**
     * Dừng toàn bộ luồng chính và lưu dữ liệu cuối cùng
     */
    public static void stop() {
        // Cleared first so the loop exits after its current pass; the selected hero is saved only
        // when one exists.
        running = false;
        if (GameMenuScreen.profiles[GameMenuScreen.selectedHero] != null) {
            GameMenuScreen.profiles[GameMenuScreen.selectedHero].logProgress();
        }
    }

    /**
     * Xử lý input khi nhấn phím.
     */
    protected final void keyPressed(int key) {
        // Game actions are checked first: a key the device maps to UP, DOWN, LEFT, RIGHT or FIRE
        // never reaches the soft key codes. Indices follow the layout listed at keyStates.
        switch (getGameAction(key)) {
            case Canvas.UP:
                keyStates[0] = true;
                break;
            case Canvas.DOWN:
                keyStates[1] = true;
                break;
            case Canvas.LEFT:
                keyStates[2] = true;
                break;
            case Canvas.RIGHT:
                keyStates[3] = true;
                break;
            case Canvas.FIRE:
                keyStates[4] = true;
                break;
            default:
                // Xử lý phím mềm (soft key)
                switch (key) {
                    // Soft key codes differ by device, so -7 and -22 both mean right (index 7),
                    // and -6 and -21 both mean left (index 6).
                    case -7:
                    case -22: // Right soft key (tùy thiết bị)
                        Scene.keys[7] = true; // Cập nhật static keys trong Scene
                        break;
                    case -6:
                    case -21: // Left soft key
                        Scene.keys[6] = true;
                        break;
                    case KEY_NUM0: // Phím số 0
                        Scene.keys[5] = true;
                        break;
                }
                break;
        }
    }

    /**
     * Xử lý input khi thả phím.
     */
    protected final void keyReleased(int key) {
        // Mirrors keyPressed case by case, so every flag a press sets is cleared by the matching
        // release.
        switch (getGameAction(key)) {
            case Canvas.UP:
                keyStates[0] = false;
                break;
            case Canvas.DOWN:
                keyStates[1] = false;
                break;
            case Canvas.LEFT:
                keyStates[2] = false;
                break;
            case Canvas.RIGHT:
                keyStates[3] = false;
                break;
            case Canvas.FIRE:
                keyStates[4] = false;
                break;
            default:
                // Xử lý phím mềm (soft key)
                switch (key) {
                    case -7:
                    case -22: // Right soft key (tùy thiết bị)
                        Scene.keys[7] = false; // Cập nhật static keys trong Scene
                        break;
                    case -6:
                    case -21: // Left soft key
                        Scene.keys[6] = false;
                        break;
                    case KEY_NUM0: // Phím số 0
                        Scene.keys[5] = false;
                        break;
                }
                break;
        }
    }

    /**
     * Xử lý sự kiện nhấn màn hình cảm ứng (chưa sử dụng).
     */
    protected final void pointerPressed(int x, int y) {
    }

    /**
     * Xử lý sự kiện kéo màn hình cảm ứng (chưa sử dụng).
     */
    protected final void pointerDragged(int x, int y) {
    }

    /**
     * Xử lý sự kiện nhả màn hình cảm ứng, kiểm tra vùng softkey.
     */
    protected final void pointerReleased(int x, int y) {

        /* Kiểm tra vùng softkey khi chạm vào thanh dưới màn hình */
        if (y > screenHeight - 16) {

            /* Nút trái */
            if (x < 32) {
                // Touch only sets the flag and no pointer event clears it, so it stays true until
                // Scene.clearKeys runs. On 240x320 a release with y over 304 and x under 32
                // presses left; x over 208 presses right.
                Scene.keys[6] = true;
            }

            /* Nút phải */
            if (x > screenWidth - 32) {
                Scene.keys[7] = true;
            }
        }
    }

    /**
     * Cập nhật kích thước màn hình khi thay đổi.
     */
    protected final void sizeChanged(int w, int h) {

        // Only GameCanvas's copies change. Scene's sizes, and anything built from them such as
        // Background, keep the old values.
        screenWidth = w;
        screenHeight = h;
    }
}
