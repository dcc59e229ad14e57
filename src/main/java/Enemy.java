import javax.microedition.lcdui.Graphics;

/**
 * An enemy of the level table: it stands on its floor, faces the hero, throws its kind's element
 * at him and is drawn from a region of the sprite sheet. GameElement reads and sets hit and done.
 */
public final class Enemy
{
    /**
     * At the 80 ms frame time, 30 ticks put at least 2.4 s between two throws.
     */
    static final int THROW_TICKS = 30;

    private GameCanvas game;

    public int kind;
    public int posX;
    public int posY;
    public int width;
    public int height;
    public boolean hit, done;

    /**
     * -1 faces left until the first update; draw mirrors the frame for any value but 1.
     */
    private byte direction = -1;
    private int timer;

    /** feetY is the floor it stands on. */
    public Enemy(int kind, int posX, int feetY, GameCanvas game)
    {
        this.game = game;
        this.kind = kind;
        this.posX = posX;
        width = 24;
        height = 45;
        posY = feetY - height;
        // Kind 5 starts with its boomerang in hand; hit tells that it holds it.
        hit = kind == 5;
    }

    /**
     * Runs each tick while the enemy is on screen: it faces the hero and, every THROW_TICKS,
     * throws its kind's element toward him, with the throw effect at its hand.
     */
    final void update()
    {
        // A hero at the same x counts as being on the right.
        direction = (byte)(game.hero.posX < posX ? -1 : 1);
        timer++;
        // The timer keeps counting while a kind-5 enemy waits for its boomerang, so it throws on
        // the first tick after the catch.
        if(timer < THROW_TICKS || (kind == 5 && !hit))
        {
            return;
        }
        timer = 0;
        // The hand is one pixel past the edge it faces: at posX 100 that is x 125 facing right,
        // and 87 facing left, where a 12-wide element ends at 99.
        int handX = direction == 1 ? posX + width + 1 : posX - 13;
        int handY = posY + 12;
        switch(kind)
        {
            case 1://bullet, flat at chest height
                game.elements.addElement(new GameElement(handX, handY, 6, 3, 8 * direction, 0, false, 1, game));
                break;
            case 2://grenade, lobbed
                game.elements.addElement(new GameElement(handX, handY, 8, 8, 3 * direction, 0, false, 3, game));
                break;
            case 3://blade
                game.elements.addElement(new GameElement(handX, handY + 3, 12, 12, 7 * direction, 0, false, 15, game));
                break;
            case 4://fireball, toward the hero and down
                game.elements.addElement(new GameElement(handX, handY, 14, 14, 4 * direction, 1, false, 17, game));
                break;
            case 5://boomerang
                hit = false;
                game.elements.addElement(new GameElement(handX, handY + 3, 12, 12, 6 * direction, 0, false, 2, game));
                break;
            case 6://rock, dropped from where it stands
                // The x step is 0 or 1, and the rock starts at the enemy's feet, not at its hand.
                game.elements.addElement(new GameElement(handX, posY + height, 10, 10, GameCanvas.random(0, 1), 6, false, 9, game));
                break;
        }
        game.effects.addElement(new GameElement(handX, handY, 0, 0, 0, 0, false, 5, game));
    }

    public final void draw(Graphics g)
    {
        // Frames sit side by side 24 px apart, kind 1 at x 0 and kind 6 at x 120; transform 2 is
        // Sprite.TRANS_MIRROR.
        g.drawRegion(GameCanvas.spriteSheet, (kind - 1) * width, 0, width, height, direction == 1 ? 0 : 2, posX, posY, 0);
    }
}
