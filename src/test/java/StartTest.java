/*
 * Launches the MIDlet headless, reads the shown canvas and checks level 1's starting state, then
 * pauses and resumes it and checks that the same canvas and a single game loop remain.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.app.Headless;

/** The real MIDlet in the headless device: it shows level 1 and runs one game loop. */
public class StartTest
{
    /**
     * Counts GameCanvas.run frames across the stacks of all live threads, so each running game
     * loop adds one.
     */
    private static int loops()
    {
        int n = 0;
        for(StackTraceElement[] stack : Thread.getAllStackTraces().values())
        {
            for(StackTraceElement e : stack)
            {
                if(e.getClassName().equals("GameCanvas") && e.getMethodName().equals("run")) n++;
            }
        }
        return n;
    }

    @Test
    public void startShowsLevelOneAndAResumeKeepsTheOneCanvasAndLoop() throws Exception
    {
        Headless.main(new String[] {"--usesystemclassloader", "GMidlet"});
        // The sleeps give the MIDlet's threads time to show the canvas and start its loop before
        // anything is read.
        Thread.sleep(1000);
        Display display = Display.getDisplay(GMidlet.instance);
        GameCanvas canvas = (GameCanvas)display.getCurrent();
        assertEquals(1, GameCanvas.level);
        assertEquals(100, canvas.health);
        assertEquals(GameCanvas.groundY, canvas.hero.posY + canvas.hero.height);
        assertNotNull(Hero.images[0]);
        assertEquals(1, loops());

        GMidlet.instance.pauseApp();
        GMidlet.instance.startApp();
        Thread.sleep(300);
        assertSame(canvas, display.getCurrent());
        assertEquals(1, loops());
    }
}
