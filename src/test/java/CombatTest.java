/*
 * Drives a real GameCanvas through Play: each case, or each pass of a loop, starts a new Play,
 * places enemies or elements by hand, steps ticks until an outcome shows, then checks health,
 * score, enemy done flags and counts of element types in the elements and effects lists.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Enemies' attacks and the hero's weapons, through the real canvas, enemies and elements. */
public class CombatTest
{
    /**
     * The floor is a height above the ground, turned into a feet y the same way startLevel reads
     * ENEMY records; adding the enemy to enemies is what lets fight() update it while it is on
     * screen.
     */
    private static Enemy enemy(Play p, int kind, int x, int floor)
    {
        Enemy e = new Enemy(kind, x, GameCanvas.groundY - floor, p.game);
        p.game.enemies.addElement(e);
        return e;
    }

    @Test
    public void everyKindsAttackReachesTheHeroAndHurtsHim()
    {
        for(int kind = 1; kind <= 6; kind++)
        {
            Play p = new Play(1).at(20);
            // The fireball lands short of him; its flames reach him. The rock falls from a platform.
            enemy(p, kind, kind == 4 ? 170 : kind == 6 ? 30 : 100, kind == 6 ? 84 : 0);
            // For kind 2 only, a second enemy stands beside the hero at x 10, so the grenade's
            // blast has another enemy to end.
            Enemy near = kind == 2 ? enemy(p, 6, 10, 0) : null;
            // The 90-tick bound keeps the loop from running forever; at THROW_TICKS 30 it leaves
            // room for three throws.
            for(int i = 0; i < 90 && !p.hero().flashing; i++) p.ticks(1);
            assertTrue("kind " + kind, p.hero().flashing);
            p.ticks(2);
            // Two more ticks let the hit land, and the hero must have lost at least 10 health.
            assertTrue("kind " + kind, p.game.health <= 90);
            if(kind == 4) assertTrue(Play.count(p.game.elements, 18) > 0);
            if(kind == 2) assertTrue("the grenade's blast ends enemies near it", near.done);
        }
    }

    @Test
    public void aCrouchDucksTheBullet()
    {
        Play p = new Play(1).at(20);
        enemy(p, 1, 100, 0);
        // Sixty ticks of holding down cover two bullets at THROW_TICKS 30; he must stay crouched
        // in state 4, unflashed, at full health.
        p.press(Play.DOWN).ticks(60);
        assertEquals(4, p.hero().state);
        assertFalse(p.hero().flashing);
        assertEquals(100, p.game.health);
    }

    @Test
    public void theBoomerangComesBackIsCaughtAndIsLostWhenTheSwordKnocksItAway()
    {
        Play p = new Play(1).at(250);
        // An up-right jump from x 250 lands on the level-one floor that is 42 high and spans x 200
        // to 310.
        p.hold(Play.UP_RIGHT, 1).ticks(12);
        assertEquals("on the low platform, above its path", GameCanvas.groundY - 42, p.feet());
        Enemy e = enemy(p, 5, 340, 0);
        // The Enemy constructor sets hit for kind 5, so hit means it holds the boomerang.
        assertTrue("it starts holding it", e.hit);
        while(Play.count(p.game.elements, 2) == 0) p.ticks(1);
        // Throwing clears hit, and update will not throw again until hit is set again.
        assertFalse(e.hit);
        while(Play.count(p.game.elements, 2) > 0) p.ticks(1);
        assertTrue("caught", e.hit);
        while(Play.count(p.game.elements, 2) == 0) p.ticks(1);
        // Once caught, hit is set, so the timer can reach THROW_TICKS again and it throws once
        // more.
        assertFalse("thrown again", e.hit);

        p = new Play(1).at(20);
        e = enemy(p, 5, 100, 0);
        GameElement b = null;
        // Waits until the boomerang has come within 60 of the level's left edge, close to the hero
        // at x 20.
        while(b == null || b.posX > 60)
        {
            p.ticks(1);
            for(int i = 0; i < p.game.elements.size(); i++)
            {
                if(((GameElement)p.game.elements.elementAt(i)).type == 2) b = (GameElement)p.game.elements.elementAt(i);
            }
        }
        p.press(Canvas.KEY_NUM5).ticks(1).release(Canvas.KEY_NUM5);
        for(int i = 0; i < 6 && !b.done; i++) p.ticks(1);
        assertTrue(b.done);
        assertFalse(p.hero().flashing);
        assertEquals("knocked away", 1, Play.count(p.game.effects, 13));
        // A hundred ticks is over three throw periods, yet without a catch hit stays false and
        // update returns early each time.
        p.ticks(100);
        assertEquals("that enemy throws no more", 0, Play.count(p.game.elements, 2));
    }

    @Test
    public void nextToAnEnemyEachKeyPicksItsSwingAndASwingEndsTheEnemy()
    {
        // Each key is paired with the hero state its swing must give; fight() ends an enemy in
        // reach while that state is between 11 and 15.
        int[][] swings = {{Canvas.KEY_NUM4, 11}, {Canvas.KEY_NUM5, 12}, {Canvas.KEY_NUM2, 13}, {Canvas.KEY_NUM6, 14}, {Canvas.KEY_NUM8, 15}};
        for(int i = 0; i < swings.length; i++)
        {
            Play p = new Play(1).at(20);
            Enemy e = enemy(p, 3, 60, 0);
            // One tick lets enemyInReach find the enemy on his feet line within SWORD_REACH, which
            // sets combatMode.
            p.ticks(1);
            assertTrue(GameCanvas.combatMode);
            p.press(swings[i][0]).ticks(1).release(swings[i][0]);
            assertEquals(swings[i][1], p.hero().state);
            assertTrue(e.done);
            int ticks = 0;
            while(p.hero().state == swings[i][1])
            {
                p.ticks(1);
                ticks++;
            }
            assertEquals(50, p.game.score);
            // Effect 14 is added by paint when it drops the done enemy.
            assertEquals(1, Play.count(p.game.effects, 14));
            if(swings[i][1] == 15) assertEquals("all eight frames of the D swing", 8, ticks);
        }
    }

    @Test
    public void fromLevelThreeTheGunShootsAndIsPutAwayWhenAmmoRunsOut()
    {
        Play p = new Play(3).at(20);
        Enemy e = enemy(p, 1, 120, 0);
        // startLevel gives ten rounds from level 3 on.
        assertEquals(10, p.hero().ammo);
        p.hold(Canvas.KEY_POUND, 1).ticks(6);
        assertTrue(p.hero().gunOut);
        p.hold(Canvas.KEY_NUM5, 1).ticks(10);
        assertTrue(e.done);
        assertEquals(100, p.game.score);
        // Nine more shots, two ticks apart, use up the nine rounds left after the first.
        for(int i = 0; i < 9; i++) p.hold(Canvas.KEY_NUM5, 1).ticks(2);
        assertEquals(0, p.hero().ammo);
        assertFalse(p.hero().gunOut);
    }

    @Test
    public void aBombBlowsUpOnAnEnemyOrAtTheEndOfItsRange()
    {
        Play p = new Play(1).at(20);
        Enemy e = enemy(p, 3, 90, 0);
        // Key 0 is the 1024 bit, so fight() throws a type-6 bomb that moves 8 px a tick.
        p.hold(Canvas.KEY_NUM0, 1).ticks(8);
        assertTrue(e.done);
        assertEquals(100, p.game.score);

        p = new Play(1).at(20);
        p.hold(Canvas.KEY_NUM0, 1);
        assertEquals(1, Play.count(p.game.elements, 6));
        p.ticks(14);
        assertEquals(0, Play.count(p.game.elements, 6));
        assertEquals(1, Play.count(p.game.elements, 4));
    }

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
            // For a distance of 100 the peak must rise 25 px, and for 140 it must rise 35.
            assertEquals(distance / 4, y - top);
        }
    }
}
