import static org.junit.Assert.*;

import org.junit.Test;

/** Enemies' attacks and the hero's weapons, through the real canvas, enemies and elements. */
public class CombatTest
{
    @Test
    public void aGrenadeArcsHalfAsHighAsHalfItsThrowDistance()
    {
        for(int distance = 100; distance <= 140; distance += 40)
        {
            Play p = new Play(1).at(20);
            int y = GameCanvas.groundY - 30;
            GameElement grenade = new GameElement(p.hero().posX + 16 + distance, y, 8, 8, -3, 0, false, 3, p.game);
            p.game.elements.addElement(grenade);
            int top = y;
            for(int i = 0; i < 16; i++)
            {
                p.ticks(1);
                top = Math.min(top, grenade.posY);
            }
            assertEquals(distance / 4, y - top);
        }
    }
}
