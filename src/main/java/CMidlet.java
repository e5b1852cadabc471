/*
 * Entry point that builds the single GameCanvas, shows it and initialises it in the constructor.
 * The lifecycle callbacks forward to GameCanvas's static pause, resume and stop. quit() lets any
 * scene end the app through the instance stored at construction.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class CMidlet extends MIDlet {

    private static CMidlet mInstance;
    private static GameCanvas gameCanvas;
    private static Display display;

    public CMidlet() {
        mInstance = this;
        gameCanvas = new GameCanvas();
        display = Display.getDisplay(this);
        display.setCurrent(gameCanvas);
        gameCanvas.init();
    }

    protected void startApp() {
        GameCanvas.resume();
    }

    protected void pauseApp() {
        GameCanvas.pause();
        notifyPaused();
    }

    protected void destroyApp(boolean unconditional) {
        GameCanvas.stop();
        notifyDestroyed();
    }

    public static void quit() {
        mInstance.destroyApp(false);
    }
}
