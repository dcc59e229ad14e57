/*
 * Boots the game: the constructor stores itself in the static instance, the first startApp creates
 * one GameCanvas, shows it and starts it on its own thread, and destroyApp clears the display
 * before exiting.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GMidlet extends MIDlet 
{
    static GMidlet instance;
    private static GameCanvas canvas;
    
    public GMidlet() 
    {  
        instance = this;
    }
    
    public void startApp() 
    {
        if (canvas == null) 
        {
            canvas = new GameCanvas();
            Display.getDisplay(this).setCurrent(canvas);
            new Thread(canvas).start();
        }
    }
    
    public void pauseApp() 
    {
        notifyPaused();
    } 
    
    public void destroyApp(boolean unconditional) 
    {
        Display.getDisplay(this).setCurrent(null);
        notifyDestroyed();
    } 
}
