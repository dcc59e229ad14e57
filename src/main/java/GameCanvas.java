import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;

/**
 * The game screen: reads the keys, runs one tick of the hero and the level every frame, then
 * paints the level, its elements, the enemies, the hero, the effects and the HUD. Positions are
 * level coordinates; the view starts at viewX and follows the hero.
 */
public class GameCanvas extends Canvas implements Runnable
{
    /**
     * The sleep comes after the tick and the paint, so a tick lasts 80 ms plus its work.
     */
    static final int FRAME_TIME = 80;
    static final int LADDER_WIDTH = 30;
    static final int SWORD_REACH = 45;

    // Record kinds of a level row: every record is six ints.
    static final int FLOOR = 'F';   // FLOOR, x, height above the ground, width, 0, 0
    static final int LADDER = 'L';  // LADDER, x, height of its top above the ground, 0, 0, 0
    static final int OBJECT = 'O';  // OBJECT, type, x, height of posY above the ground, width, height
    static final int ENEMY = 'E';   // ENEMY, kind, x, height of its floor above the ground, 0, 0

    /**
     * One row a level: its stage and the x of its exit, then records of six ints. Ladders stand on
     * the ground; their height is a multiple of the 7 px climb step.
     */
    static final int[][] LEVELS =
    {
        {1, 980,
            FLOOR, 200, 42, 110, 0, 0,
            FLOOR, 400, 84, 130, 0, 0,
            LADDER, 410, 84, 0, 0, 0,
            OBJECT, 0, 640, 80, 16, 16,
            OBJECT, 7, 820, 40, 56, 40,
            ENEMY, 1, 500, 84, 0, 0,
            ENEMY, 3, 940, 0, 0, 0},
        {2, 1080,
            FLOOR, 180, 84, 160, 0, 0,
            LADDER, 190, 84, 0, 0, 0,
            OBJECT, 7, 470, 40, 56, 40,
            OBJECT, 0, 620, 80, 16, 16,
            FLOOR, 760, 42, 100, 0, 0,
            ENEMY, 2, 320, 84, 0, 0,
            ENEMY, 5, 1000, 0, 0, 0},
        {3, 1080,
            OBJECT, 0, 260, 80, 16, 16,
            FLOOR, 420, 84, 140, 0, 0,
            LADDER, 520, 84, 0, 0, 0,
            OBJECT, 7, 700, 40, 56, 40,
            ENEMY, 6, 420, 84, 0, 0,
            ENEMY, 4, 1000, 0, 0, 0},
        {4, 1180,
            FLOOR, 220, 42, 90, 0, 0,
            OBJECT, 7, 400, 40, 56, 40,
            FLOOR, 520, 84, 150, 0, 0,
            LADDER, 630, 84, 0, 0, 0,
            OBJECT, 0, 800, 80, 16, 16,
            ENEMY, 6, 520, 84, 0, 0,
            ENEMY, 1, 700, 0, 0, 0,
            ENEMY, 2, 1100, 0, 0, 0},
        {1, 0,
            OBJECT, 19, 20, 150, 28, 20,
            OBJECT, 20, 73, 150, 30, 25,
            OBJECT, 19, 128, 150, 28, 20},
    };

    /**
     * Row heights are measured up from groundY, which is 20 px above the bottom of the screen.
     */
    static int screenWidth, screenHeight, groundY, stage, level;
    static Image sheetA, sheetB, spriteSheet;
    static boolean onGround, onLadder, atLadderTop, combatMode;

    /** Six ints a sprite of sheetA: x, y, width, height, draw offset x, y. */
    static int[] rectsA =
    {
        0, 0, 6, 3, 0, 0,  6, 0, 4, 2, 0, 0,  10, 0, 3, 2, 0, 0,  13, 0, 2, 2, 0, 0,  0, 0, 1, 1, 0, 0,
        0, 4, 12, 12, 0, 0,  12, 4, 12, 12, 0, 0,  24, 4, 12, 12, 0, 0,  36, 4, 8, 8, 0, 0,
        0, 16, 18, 18, 0, 0,  18, 16, 18, 18, 0, 0,  36, 16, 18, 18, 0, 0,  0, 34, 18, 18, 0, 0,
        54, 16, 2, 2, 0, 0,  56, 16, 2, 2, 0, 0,  58, 16, 2, 2, 0, 0,
        0, 52, 20, 8, 0, -10,  20, 52, 20, 8, 0, -12,  40, 52, 20, 8, 0, -14,  0, 0, 1, 1, 0, 0,
        0, 60, 20, 20, 5, -22,  20, 60, 12, 12, 0, 0,  32, 60, 12, 12, 0, 0,  44, 60, 12, 12, 0, 0,
        0, 80, 8, 8, -4, -4,  8, 80, 8, 8, -4, -4,  16, 80, 9, 8, 0, 0,
        25, 80, 6, 6, 0, 0,  31, 80, 6, 6, 0, 0,  37, 80, 6, 6, 0, 0,  43, 80, 6, 6, 0, 0,
        49, 80, 3, 8, 0, 0,  0, 88, 8, 12, 0, 0,  32, 88, 12, 12, 0, 0
    };

    /** Six ints a sprite of sheetB, laid out as rectsA. */
    static int[] rectsB =
    {
        0, 0, 14, 4, 0, 0,  0, 4, 14, 10, -28, 30,  14, 4, 14, 25, -28, 15,  28, 4, 14, 40, -28, 0,
        42, 4, 14, 20, -28, 20,  0, 44, 10, 10, 0, 0,  10, 44, 10, 10, 0, 0,  20, 44, 10, 10, 0, 0,
        30, 44, 10, 10, 0, 0,  40, 44, 8, 8, 0, 0,  48, 44, 8, 8, 0, 0,  56, 44, 8, 8, 0, 0,
        0, 0, 1, 1, 0, 0,  0, 0, 1, 1, 0, 0,  0, 0, 1, 1, 0, 0,  0, 0, 1, 1, 0, 0,
        64, 44, 10, 10, 0, 0,  74, 44, 10, 10, 0, 0,  84, 44, 12, 8, 0, 0,  0, 54, 20, 10, 0, 0,
        0, 0, 1, 1, 0, 0,  0, 0, 1, 1, 0, 0,  0, 0, 1, 1, 0, 0,  0, 0, 1, 1, 0, 0,  0, 0, 1, 1, 0, 0,
        20, 54, 20, 10, 0, 0,  40, 54, 14, 14, 0, 0,  54, 54, 14, 14, 0, 0,  68, 54, 14, 14, 0, 0,
        82, 54, 14, 14, 0, 0,  0, 68, 28, 20, 0, 0,  0, 88, 30, 25, 0, 0,  90, 120, 28, 16, 0, 0
    };

    /** Key codes of the twelve key bits, clockwise from up as on a keypad, then fire, *, 0, #. */
    private static final int[] KEY_CODES = {KEY_NUM2, KEY_NUM3, KEY_NUM6, KEY_NUM9, KEY_NUM8, KEY_NUM7, KEY_NUM4, KEY_NUM1, KEY_NUM5, KEY_STAR, KEY_NUM0, KEY_POUND};
    /**
     * A key released after at most 4 held ticks, about a third of a second, counts as a tap.
     */
    private static final int TAP_TICKS = 4;
    /**
     * The key event methods write these under the GameCanvas.class lock, which sampleKeys also
     * holds as a static synchronized method. Bit i stands for KEY_CODES[i].
     */
    private static int keysDown, pressedLatch, releasedLatch;
    private static int keysHeld, keysPressed, keysReleased, keysTapped;
    private static int[] heldTicks = new int[12];
    private static Random rnd = new Random();

    Hero hero;
    Vector elements = new Vector();
    Vector effects = new Vector();
    Vector enemies = new Vector();
    GameElement currentElement;
    /**
     * These are cleared at the start of each tick, and whatever has been added to them by then is
     * applied in moveHero.
     */
    int deltaX, deltaY, heroOffsetX;
    int ladderX, ladderTopStep;
    int health, score, coins;
    int gameState, stateTimer, stateDelay;

    int viewX;
    /**
     * This is the exit x plus 40, so 1020 for an exit at 980; level 5 is one screen wide and never
     * scrolls.
     */
    private int levelWidth;
    private int[] row;
    /**
     * Indexed by the start of a record in row, so sized row.length although only OBJECT records
     * use their slot.
     */
    private GameElement[] objects;
    private boolean[] destroyed;

    public GameCanvas()
    {
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        groundY = screenHeight - 20;
        try
        {
            sheetA = Image.createImage("/sheetA.png");
            sheetB = Image.createImage("/sheetB.png");
            spriteSheet = Image.createImage("/sprites.png");
        }
        catch(Exception e)
        {
            System.out.println("Error in sheet Image Creation :" + e.toString());
        }
        level = 1;
        startLevel();
    }

    public void run()
    {
        while(true)
        {
            tick();
            repaint();
            serviceRepaints();
            try
            {
                Thread.sleep(FRAME_TIME);
            }
            catch(InterruptedException e)
            {
            }
        }
    }

    /**
     * Starts the current level afresh from its row: a new hero, full health, its enemies and the
     * start marker. Floors, ladders and objects are read from the row while it is played.
     */
    synchronized void startLevel()
    {
        row = LEVELS[level - 1];
        stage = row[0];
        levelWidth = level == 5 ? screenWidth : row[1] + 40;
        objects = new GameElement[row.length];
        destroyed = new boolean[row.length];
        elements.removeAllElements();
        effects.removeAllElements();
        enemies.removeAllElements();
        hero = new Hero(20, groundY - 45, 0, 0, 0, this);
        Hero.loadImages();
        // The gun has 10 rounds from level 3 on, and none before.
        hero.ammo = (byte)(level >= 3 ? 10 : 0);
        health = 100;
        gameState = stateTimer = viewX = 0;
        combatMode = false;
        // Records start at index 2 and step by six, so only the first int of each record is
        // compared with the kind codes; an x or height of 69 is never taken for ENEMY.
        for(int r = 2; r < row.length; r += 6)
        {
            if(row[r] == ENEMY)
            {
                // The row gives the floor's height above the ground, so an enemy at 84 has its
                // feet at groundY - 84.
                enemies.addElement(new Enemy(row[r + 1], row[r + 2], groundY - row[r + 3], this));
            }
        }
        if(level == 5)
        {
            gameState = 18;
            hero.state = 18;
            // Centred: a 240-px screen and a 30-px hero give x 105.
            hero.posX = (screenWidth - hero.width) >> 1;
            hero.update();
        }
        // Added after the level-5 centring, so the start marker shows where he actually starts.
        elements.addElement(new GameElement(hero.posX, hero.posY, 0, 0, 0, 0, false, 12, this));
        onGround = true;
        onLadder = atLadderTop = false;
    }

    /** One game tick: keys, hero, the canvas's own rules, the view. */
    synchronized void tick()
    {
        sampleKeys();
        // While state 9 lasts only the timer runs, and then the same level starts over. Keys are
        // still sampled first, so presses made during the wait are used up and do not act after
        // the restart.
        if(gameState == 9)
        {
            stateTimer++;
            if(stateTimer > stateDelay) startLevel();
            return;
        }
        deltaX = deltaY = 0;
        hero.update();
        if(level == 5)
        {
            // Runs after hero.update and before moveHero, so its deltaX moves the hero in this
            // same tick.
            defence();
        }
        moveHero();
        if(level != 5)
        {
            // The view's left edge follows the hero at heroOffsetX, clamped to the level: with
            // levelWidth 1020 and a 240-px screen, viewX stays in 0..780. A level narrower than
            // the screen gives 0.
            viewX = Math.max(0, Math.min(hero.posX - heroOffsetX, levelWidth - screenWidth));
            // Comes after the view update, so isOnScreen in fight uses this tick's view.
            fight();
        }
        for(int i = 0; i < elements.size(); i++)
        {
            currentElement = (GameElement)elements.elementAt(i);
            // A fireball that reaches the ground leaves its flames.
            if(currentElement.type == 17 && currentElement.posY + currentElement.height >= groundY)
            {
                currentElement.hit = true;
            }
            // A jumping hero catches the end of a free rope.
            if(currentElement.type == 0 && !currentElement.hit && (hero.state == 2 || hero.state == 3)
                && overlaps(currentElement.endX - 8, currentElement.endY - 8, 16, 16, hero.posX, hero.posY, hero.width, hero.height))
            {
                currentElement.hit = true;
                hero.state = 8;
                hero.frame = 0;
            }
        }
        showObjects();
        // State and frame are set only on entering state 5, so the dying animation does not
        // restart every tick.
        if(health <= 0 && hero.state != 5)
        {
            hero.state = 5;
            hero.frame = 0;
        }
        else if(level != 5 && hero.posX + hero.width >= row[1])
        {
            level++;
            startLevel();
        }
    }

    /**
     * Applies the movement Hero asked for, lands him on a floor he reaches while moving down,
     * keeps him in the level, then sets the floor and ladder flags for the next tick.
     */
    private void moveHero()
    {
        // Taken before the move: only a floor at or below the old feet can catch a falling hero,
        // so he passes up through floors from below.
        int feet = hero.posY + hero.height;
        hero.posX = Math.max(0, Math.min(hero.posX + deltaX, levelWidth - hero.width));
        hero.posY += deltaY;
        int centre = hero.posX + (hero.width >> 1);
        // In state 7 no floor stops him; only the ground clamp does.
        if(deltaY > 0 && hero.state != 7)
        {
            int floor = groundY;
            for(int r = 2; r < row.length; r += 6)
            {
                int y = groundY - row[r + 2];
                // Keeps the highest such floor, the one with the least y, whose span holds his
                // centre, ends included.
                if(row[r] == FLOOR && centre >= row[r + 1] && centre <= row[r + 1] + row[r + 3] && y >= feet && y < floor)
                {
                    floor = y;
                }
            }
            if(hero.posY + hero.height >= floor)
            {
                hero.posY = floor - hero.height;
            }
        }
        if(hero.posY + hero.height > groundY)
        {
            hero.posY = groundY - hero.height;
        }
        feet = hero.posY + hero.height;
        // True on the ground, or with his feet exactly on a floor top under his centre; one pixel
        // off counts as neither.
        onGround = feet == groundY;
        onLadder = atLadderTop = false;
        for(int r = 2; r < row.length; r += 6)
        {
            int y = groundY - row[r + 2];
            if(row[r] == FLOOR && feet == y && centre >= row[r + 1] && centre <= row[r + 1] + row[r + 3])
            {
                onGround = true;
            }
            else if(row[r] == LADDER && centre >= row[r + 1] && centre <= row[r + 1] + LADDER_WIDTH && feet >= y && feet <= groundY)
            {
                onLadder = true;
                ladderX = row[r + 1] + ((LADDER_WIDTH - hero.width) >> 1);
                ladderTopStep = feet - y;
                // ladderTopStep is how far his feet are below the ladder's top; less than 28 px,
                // which is four 7-px climb steps, counts as at the top.
                atLadderTop = ladderTopStep < 28;
            }
        }
    }

    /** Enemies on screen act; the sword, the bomb and combat mode. */
    private void fight()
    {
        for(int i = 0; i < enemies.size(); i++)
        {
            Enemy e = (Enemy)enemies.elementAt(i);
            // Enemies that are off screen or done are not updated, so their throw timers wait.
            if(!e.done && isOnScreen(e.posX, e.posY, e.width, e.height)) e.update();
        }
        Enemy e = enemyInReach();
        // States 11 to 15 are the sword swings. An enemy in reach during one is ended at once, and
        // e is cleared so combat mode is off for that tick.
        if(e != null && hero.state >= 11 && hero.state <= 15)
        {
            e.done = true;
            effects.addElement(new GameElement(e.posX, e.posY, e.width, e.height, 0, 0, false, 10, this));
            effects.addElement(new GameElement(e.posX, e.posY, 0, 0, 0, 0, false, 11, this));
            e = null;
        }
        combatMode = e != null;
        // 1024 is bit 10, KEY_NUM0: a bomb thrown from the side he faces; the -8 on the left fits
        // its 8-px width.
        if(isKeyPressed(1024) && hero.state != 5)
        {
            elements.addElement(new GameElement(hero.posX + (hero.direction == 1 ? hero.width : -8), hero.posY + 20, 8, 8, 8 * hero.direction, 0, false, 6, this));
        }
    }

    /** The first live enemy within sword reach in front of the hero, on his floor. */
    private Enemy enemyInReach()
    {
        for(int i = 0; i < enemies.size(); i++)
        {
            Enemy e = (Enemy)enemies.elementAt(i);
            // This is the distance between the two centres, positive only in front of him: centres
            // 35 and 72 facing right give 37, within the 45-px reach.
            int ahead = (e.posX + (e.width >> 1) - hero.posX - (hero.width >> 1)) * hero.direction;
            // The feet must be at the same y, so only an enemy on his floor counts.
            if(!e.done && e.posY + e.height == hero.posY + hero.height && ahead > 0 && ahead <= SWORD_REACH)
            {
                return e;
            }
        }
        return null;
    }

    /**
     * Level objects come into view as the hero nears them and come back after GameElement drops
     * them off screen; one that ended while on screen was destroyed and stays gone.
     */
    private void showObjects()
    {
        boolean left = false;
        for(int r = 2; r < row.length; r += 6)
        {
            if(row[r] != OBJECT) continue;
            int y = groundY - row[r + 3];
            boolean seen = isOnScreen(row[r + 2], y, row[r + 4], row[r + 5]);
            // An object that ended on screen stays destroyed; one that ended off screen is made
            // again the next time its place comes into view.
            if(objects[r] != null && objects[r].done)
            {
                destroyed[r] = seen;
                objects[r] = null;
            }
            if(objects[r] == null && !destroyed[r] && seen)
            {
                objects[r] = new GameElement(row[r + 2], y, row[r + 4], row[r + 5], 1, 0, false, row[r + 1], this);
                elements.addElement(objects[r]);
            }
            // Only on level 5 does this end the level: once every object there is destroyed, play
            // goes back to level 1.
            left |= !destroyed[r];
        }
        if(level == 5 && !left)
        {
            level = 1;
            startLevel();
        }
    }

    /** Level 5: left and right move the hero along the bottom, fire and # shoot up. */
    private void defence()
    {
        if(hero.state == 5)
        {
            return;
        }
        // Bit 4 is KEY_NUM6 or RIGHT, and bit 64 is KEY_NUM4 or LEFT; right wins if both are held.
        if(isKeyHeld(4))
        {
            deltaX += 6;
        }
        else if(isKeyHeld(64))
        {
            deltaX -= 6;
        }
        // At most one shot a tick: fire (bit 256) wins over # (bit 2048), and # shoots only while
        // ammo lasts.
        if(isKeyPressed(256))
        {
            elements.addElement(new GameElement(hero.posX + 13, hero.posY - 8, 3, 8, 0, -8, false, 23, this));
        }
        else if(isKeyPressed(2048) && hero.ammo > 0)
        {
            hero.ammo--;
            elements.addElement(new GameElement(hero.posX + 11, hero.posY - 12, 8, 12, 0, -8, false, 25, this));
        }
    }

    protected synchronized void paint(Graphics g)
    {
        g.setColor(0x90C8F0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // From here on drawing is in level coordinates, so the ground fill starts at viewX to
        // cover the visible width.
        g.translate(-viewX, 0);
        g.setColor(0x604020);
        g.fillRect(viewX, groundY, screenWidth, screenHeight - groundY);
        for(int r = 2; r < row.length; r += 6)
        {
            int y = groundY - row[r + 2];
            if(row[r] == FLOOR)
            {
                g.fillRect(row[r + 1], y, row[r + 3], 6);
            }
            else if(row[r] == LADDER)
            {
                g.setColor(0xA07030);
                g.drawRect(row[r + 1] + 4, y, LADDER_WIDTH - 8, groundY - y);
                // Rungs are 14 px apart, starting 7 px below the top: one rung for every two 7-px
                // climb steps.
                for(int s = y + 7; s < groundY; s += 14)
                {
                    g.drawLine(row[r + 1] + 4, s, row[r + 1] + LADDER_WIDTH - 4, s);
                }
                g.setColor(0x604020);
            }
        }
        if(level != 5)
        {
            g.setColor(0x202020);
            // The exit, 24 by 60, standing on the ground at the row's exit x.
            g.fillRect(row[1], groundY - 60, 24, 60);
        }
        drawAll(g, elements);
        // The loop runs backwards so that removing an enemy does not skip the next one. Done
        // enemies leave the list here, at paint time, with a type 14 effect.
        for(int i = enemies.size() - 1; i >= 0; i--)
        {
            Enemy e = (Enemy)enemies.elementAt(i);
            if(e.done)
            {
                enemies.removeElementAt(i);
                effects.addElement(new GameElement(e.posX, e.posY, e.width, 10, 0, -8, false, 14, this));
            }
            else
            {
                e.draw(g);
            }
        }
        hero.draw(g);
        drawAll(g, effects);
        // Back to screen coordinates for the HUD.
        g.translate(viewX, 0);
        g.setColor(0xFFFFFF);
        g.drawString("L" + level + " H" + health + " S" + score + " C" + coins + " A" + hero.ammo, 2, 2, Graphics.TOP | Graphics.LEFT);
    }

    /** Draws, and so moves, every element of a list, then drops those that are done. */
    private void drawAll(Graphics g, Vector list)
    {
        // Every element is drawn before any is removed, and removal runs backwards so none is
        // skipped.
        for(int i = 0; i < list.size(); i++)
        {
            ((GameElement)list.elementAt(i)).draw(g);
        }
        for(int i = list.size() - 1; i >= 0; i--)
        {
            if(((GameElement)list.elementAt(i)).done) list.removeElementAt(i);
        }
    }

    boolean isOnScreen(int x, int y, int w, int h)
    {
        return x + w >= viewX && x <= viewX + screenWidth && y + h >= 0 && y <= screenHeight;
    }

    void playSound(int id)
    {
        try
        {
            // Plays note 90 - 4 * id for 60 ms at volume 80, so id 0 gives note 90. Any failure
            // leaves the game silent rather than stopping it.
            Manager.playTone(90 - id * 4, 60, 80);
        }
        catch(Exception e)
        {
        }
    }

    static int random(int min, int max)
    {
        // Both ends are included: random(0, 1) gives 0 or 1. A max below min makes nextInt throw.
        return min + rnd.nextInt(max - min + 1);
    }

    static boolean overlaps(int x, int y, int w, int h, int x2, int y2, int w2, int h2)
    {
        // The test is strict, so boxes that only share an edge do not overlap.
        return x < x2 + w2 && x2 < x + w && y < y2 + h2 && y2 < y + h;
    }

    /** Degrees in, scaled by 255, with y pointing down. */
    static int sin(int a)
    {
        // The result is truncated toward zero: sin(30) is 127, sin(-30) is -127 and cos(90) is 0.
        return (int)(Math.sin(a * Math.PI / 180) * 255);
    }

    static int cos(int a)
    {
        return (int)(Math.cos(a * Math.PI / 180) * 255);
    }

    static boolean isKeyHeld(int k)
    {
        return (keysHeld & k) != 0;
    }

    static boolean isKeyPressed(int k)
    {
        return (keysPressed & k) != 0;
    }

    static boolean isKeyReleased(int k)
    {
        return (keysReleased & k) != 0;
    }

    static boolean isKeyTapped(int k)
    {
        return (keysTapped & k) != 0;
    }

    /**
     * Takes the keys for this tick. A key pressed since the last tick is held for this one; its
     * release, if it came before this tick, is latched for the next one.
     */
    static synchronized void sampleKeys()
    {
        keysPressed = pressedLatch;
        // A key both pressed and released since the last tick shows as pressed and held now; its
        // release stays in the latch and is reported next tick.
        keysReleased = releasedLatch & ~pressedLatch;
        releasedLatch &= pressedLatch;
        pressedLatch = 0;
        // Held includes this tick's presses, so even a press released before the tick counts as
        // held for one tick.
        keysHeld = keysDown | keysPressed;
        keysTapped = 0;
        for(int i = 0; i < 12; i++)
        {
            if((keysReleased & (1 << i)) != 0)
            {
                // Its held count starts over on release.
                if(heldTicks[i] <= TAP_TICKS) keysTapped |= 1 << i;
                heldTicks[i] = 0;
            }
            if((keysHeld & (1 << i)) != 0) heldTicks[i]++;
        }
    }

    private int keyBit(int keyCode)
    {
        // Keypad codes are checked first; any other key goes through its game action, so arrow
        // keys share the keypad bits.
        for(int i = 0; i < KEY_CODES.length; i++)
        {
            if(KEY_CODES[i] == keyCode) return 1 << i;
        }
        // getGameAction throws IllegalArgumentException for a code that is not a key; such a code,
        // like an unknown key, gives bit 0 and changes nothing.
        try
        {
            switch(getGameAction(keyCode))
            {
                case UP: return 1;
                case RIGHT: return 4;
                case DOWN: return 16;
                case LEFT: return 64;
                case FIRE: return 256;
            }
        }
        catch(Exception e)
        {
        }
        return 0;
    }

    protected void keyPressed(int keyCode)
    {
        int k = keyBit(keyCode);
        synchronized(GameCanvas.class)
        {
            keysDown |= k;
            pressedLatch |= k;
        }
    }

    protected void keyReleased(int keyCode)
    {
        int k = keyBit(keyCode);
        synchronized(GameCanvas.class)
        {
            keysDown &= ~k;
            releasedLatch |= k;
        }
    }
}
