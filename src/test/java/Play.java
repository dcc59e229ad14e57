import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/** Test helper: a real GameCanvas in the emulator's headless device, driven tick by tick. */
class Play
{
    /**
     * Starts the emulator's headless device once, when the class loads, before any GameCanvas or
     * Image is made.
     */
    static
    {
        Headless.main(new String[] {"--usesystemclassloader"});
    }

    final GameCanvas game;
    /**
     * A 240x320 off-screen image that each frame is painted into; nothing shows it.
     */
    private final Graphics g = Image.createImage(240, 320).getGraphics();

    Play(int level)
    {
        game = new GameCanvas();
        // Level 1 runs as the constructor leaves it; other levels set the static level and then
        // call startLevel.
        if(level != 1)
        {
            GameCanvas.level = level;
            game.startLevel();
        }
    }

    /** One frame as the game loop runs it: a tick, then the paint that moves the elements. */
    Play ticks(int n)
    {
        for(int i = 0; i < n; i++)
        {
            game.tick();
            game.paint(g);
        }
        return this;
    }

    Play press(int keyCode)
    {
        game.keyPressed(keyCode);
        return this;
    }

    Play release(int keyCode)
    {
        game.keyReleased(keyCode);
        return this;
    }

    /** Holds a key for n ticks and lets it go. */
    Play hold(int keyCode, int n)
    {
        // The extra tick lets the release take effect in a frame.
        return press(keyCode).ticks(n).release(keyCode).ticks(1);
    }

    Hero hero()
    {
        return game.hero;
    }

    int feet()
    {
        // The bottom edge of the hero; it equals groundY when he stands on the ground.
        return game.hero.posY + game.hero.height;
    }

    /** Puts the hero on the ground at x, standing. */
    Play at(int x)
    {
        game.hero.posX = x;
        game.hero.posY = GameCanvas.groundY - game.hero.height;
        // The tick lets the game act on the moved hero.
        return ticks(1);
    }

    /** How many elements of a type a list holds. */
    static int count(java.util.Vector list, int type)
    {
        int n = 0;
        for(int i = 0; i < list.size(); i++)
        {
            // Every element of the list must be a GameElement, or the cast throws.
            if(((GameElement)list.elementAt(i)).type == type) n++;
        }
        return n;
    }

    static final int RIGHT = Canvas.KEY_NUM6, LEFT = Canvas.KEY_NUM4, UP = Canvas.KEY_NUM2, DOWN = Canvas.KEY_NUM8,
        UP_RIGHT = Canvas.KEY_NUM3, UP_LEFT = Canvas.KEY_NUM1;
}
