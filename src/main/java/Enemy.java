import javax.microedition.lcdui.Graphics;

/**
 * An enemy of the level table: it stands on its floor, faces the hero and is drawn from a region
 * of the sprite sheet. GameElement reads and sets hit and done.
 */
public final class Enemy
{
    private GameCanvas game;

    public int kind;
    public int posX;
    public int posY;
    public int width;
    public int height;
    public boolean hit, done;

    private byte direction = -1;

    /** feetY is the floor it stands on. */
    public Enemy(int kind, int posX, int feetY, GameCanvas game)
    {
        this.game = game;
        this.kind = kind;
        this.posX = posX;
        width = 24;
        height = 45;
        posY = feetY - height;
    }

    public final void draw(Graphics g)
    {
        direction = (byte)(game.hero.posX < posX ? -1 : 1);
        g.drawRegion(GameCanvas.spriteSheet, (kind - 1) * width, 0, width, height, direction == 1 ? 0 : 2, posX, posY, 0);
    }
}
