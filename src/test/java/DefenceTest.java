/*
 * Plays level 5, where startLevel sets gameState and hero state 18 and centres the hero on the
 * ground, and showObjects brings in the turrets from the last LEVELS row: two of type 19 and one
 * of type 20. Keys 4 and 6 move him 6 px a tick, 5 fires a type-23 shot and # a type-25 round that
 * costs ammo. Tests refill health while they wait so the hero lives on.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Level 5: the hero at the bottom against the turrets. */
public class DefenceTest
{
    private static GameElement first(Play p, int type)
    {
        for(int i = 0; i < p.game.elements.size(); i++)
        {
            GameElement e = (GameElement)p.game.elements.elementAt(i);
            if(e.type == type && !e.done) return e;
        }
        return null;
    }

    /** Moves the hero along the bottom until his centre is under x. */
    private static void under(Play p, int x)
    {
        // The test takes posX plus 15 as his centre. A tolerance of 3 is half the 6 px step, so
        // the loop always reaches it without moving past.
        int key = p.hero().posX + 15 < x ? Canvas.KEY_NUM6 : Canvas.KEY_NUM4;
        p.press(key);
        while(Math.abs(p.hero().posX + 15 - x) > 3) p.ticks(1);
        // The last tick after the release lets sampleKeys clear the held key.
        p.release(key).ticks(1);
    }

    @Test
    public void turretsDropBombsThatCostHealthOnTheGroundAndShotsDestroyThem()
    {
        Play p = new Play(5);
        assertEquals(18, p.game.gameState);
        assertEquals(18, p.hero().state);
        assertEquals(GameCanvas.groundY, p.feet());
        p.ticks(36);
        assertEquals(5, Play.count(p.game.elements, 22));
        assertTrue(Play.count(p.game.elements, 24) > 0);
        GameElement bomb = first(p, 22);
        // An 8-wide bomb's centre is at its posX plus 4.
        under(p, bomb.posX + 4);
        p.hold(Canvas.KEY_NUM5, 1).ticks(8);
        assertTrue("shot down", bomb.done);
        p.ticks(60);
        // A drop from 100 to 80 over four bombs is 5 health each.
        assertEquals("four bombs reached the ground", 80, p.game.health);
    }

    @Test
    public void turretNineteenFallsAfterThreeHitsTwentyAfterSixLeavingAWreckAndABonus()
    {
        int[][] turrets = {{19, 3}, {20, 6}};
        for(int t = 0; t < turrets.length; t++)
        {
            Play p = new Play(5);
            p.ticks(1);
            GameElement turret = first(p, turrets[t][0]);
            under(p, turret.posX + 14);
            int strikes = 0;
            while(!turret.done)
            {
                // Each round counts type-21 effects, and a new one within eight ticks marks a
                // strike.
                int before = Play.count(p.game.effects, 21);
                p.game.health = 100;
                p.hold(Canvas.KEY_NUM5, 1);
                for(int i = 0; i < 8 && Play.count(p.game.effects, 21) <= before; i++) p.ticks(1);
                if(Play.count(p.game.effects, 21) > before) strikes++;
                // Four more ticks before the next shot.
                p.ticks(4);
            }
            assertEquals(turrets[t][1], strikes);
            assertEquals(1, Play.count(p.game.elements, 28));
            assertEquals(100, p.game.score);
            // The bonus is either three coins already collected or a type-27 effect still in play.
            assertTrue(p.game.coins == 3 || Play.count(p.game.effects, 27) == 1);
        }
    }

    @Test
    public void heavyRoundsFellEveryTurretAndThenLevelOneStarts()
    {
        Play p = new Play(5);
        // After one tick showObjects has added every turret, since the level-5 view spans the
        // whole screen.
        p.ticks(1);
        java.util.Vector turrets = new java.util.Vector();
        for(int i = 0; i < p.game.elements.size(); i++)
        {
            GameElement e = (GameElement)p.game.elements.elementAt(i);
            if(e.type == 19 || e.type == 20) turrets.addElement(e);
        }
        assertEquals(3, turrets.size());
        for(int t = 0; t < turrets.size(); t++)
        {
            GameElement turret = (GameElement)turrets.elementAt(t);
            under(p, turret.posX + 14);
            while(!turret.done)
            {
                p.game.health = 100;
                p.hold(Canvas.KEY_POUND, 1).ticks(10);
            }
            if(t < 2) assertEquals("its wreck", t + 1, Play.count(p.game.elements, 29));
        }
        // When no turret is left, showObjects sets level 1 and startLevel resets gameState to 0.
        assertEquals(1, GameCanvas.level);
        assertEquals(0, p.game.gameState);
    }

    @Test
    public void deathRestartsTheDefence()
    {
        Play p = new Play(5);
        p.game.health = 0;
        for(int i = 0; i < 40 && p.game.gameState != 9; i++) p.ticks(1);
        assertEquals(9, p.game.gameState);
        // After 57 ticks in state 9 the timer passes stateDelay, and startLevel restarts level 5
        // with full health.
        p.ticks(57);
        assertEquals(5, GameCanvas.level);
        assertEquals(18, p.game.gameState);
        assertEquals(100, p.game.health);
    }
}
