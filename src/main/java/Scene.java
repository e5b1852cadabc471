import javax.microedition.lcdui.Graphics;

/**
 * Lớp cơ sở cho các scene, định nghĩa các thành phần cơ bản như kích thước màn hình,
 * trạng thái phím, và nhãn nút lệnh.
 */
public abstract class Scene {

    public static int screenWidth, screenHeight; // Kích thước màn hình
    /**
     * Null until GameCanvas.init shares its key array here; calling clearKeys before that throws.
     */
    public static boolean[] keys; // Trạng thái phím
    public String leftSoftKey, rightSoftKey; // Nhãn của softkey trái và phải

    /* Cập nhật logic của scene */
    public void update() {
    }

    /* Vẽ nội dung của scene */
    public abstract void render(Graphics g);

    /**
     * Resets every flag, including soft key flags set by touch, which nothing else clears.
     */
    static void clearKeys() {
        for (int i = 0; i < keys.length; i++) {
            keys[i] = false;
        }
    }
}
