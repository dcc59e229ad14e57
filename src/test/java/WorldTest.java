/*
 * Each test places the hero through Play, presses and releases keys for counted ticks, and checks
 * position, state number, health, view or level. Heights are read from feet, and since y grows
 * downward a jump's peak is its smallest feet value.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The jobs of the first level's world: running, jumping, ladders, ropes, traps, death, exits. */
public class WorldTest
{
    @Test
    public void runTurnStandAndStayInTheLevel()
    {
        Play p = new Play(1).at(100);
        p.hold(Play.RIGHT, 20);
        // Twenty held ticks carry him from 100 to about 220, roughly 6 pixels a tick; the delta of
        // 6 allows one tick more or less.
        assertEquals(220, p.hero().posX, 6);
        assertEquals("the view follows him", p.game.heroOffsetX, p.hero().posX - p.game.viewX);
        assertEquals("a release turns him", 9, p.hero().state);
        p.ticks(10);
        assertEquals(0, p.hero().state);
        // Sixty ticks left at about 6 pixels would cover far more than 220, so only the level's
        // left edge can stop him at 0.
        p.hold(Play.LEFT, 60);
        assertEquals(-1, p.hero().direction);
        assertEquals("he cannot leave the level", 0, p.hero().posX);
        assertEquals(0, p.game.viewX);
    }

    @Test
    public void theTurnShowsEachOfItsTwoFramesForFourTicks()
    {
        Play p = new Play(1).at(100).press(Play.RIGHT).ticks(5).release(Play.RIGHT);
        int ticks = 0;
        do
        {
            p.ticks(1);
            ticks++;
        }
        while(p.hero().state == 9);
        // The turn's two frames of four ticks each give 8 ticks in state 9.
        assertEquals(8, ticks);
    }

    @Test
    public void heldJumpIsFullTappedJumpIsShort()
    {
        Play p = new Play(1).at(40);
        int ground = p.feet();
        p.press(Play.UP);
        int top = ground;
        for(int i = 0; i < 12; i++)
        {
            p.ticks(1);
            top = Math.min(top, p.feet());
        }
        p.release(Play.UP).ticks(8);
        // A jump held for all twelve ticks rises 56 pixels, and eight more ticks bring him back to
        // the ground.
        assertEquals(56, ground - top);
        assertEquals(ground, p.feet());
        assertEquals(0, p.hero().state);

        p.press(Play.UP).ticks(1).release(Play.UP);
        top = ground;
        for(int i = 0; i < 14; i++)
        {
            p.ticks(1);
            top = Math.min(top, p.feet());
        }
        // Released after one tick, the jump must peak lower than 56 yet higher than 14, and still
        // land on the ground.
        assertTrue("short jump: " + (ground - top), ground - top < 56 && ground - top > 14);
        assertEquals(ground, p.feet());
    }

    @Test
    public void jumpUpRightLandsOnAPlatformAndFallsOffItsEdge()
    {
        Play p = new Play(1).at(150);
        // From x 150 an up-right jump lands on a platform 42 pixels up; walking right then carries
        // him off its far edge.
        p.hold(Play.UP_RIGHT, 10).ticks(4);
        assertEquals("on the low platform", GameCanvas.groundY - 42, p.feet());
        assertTrue(GameCanvas.onGround);
        p.hold(Play.RIGHT, 20).ticks(8);
        assertEquals("off its edge, down to the ground", GameCanvas.groundY, p.feet());
        p.hold(Play.UP_LEFT, 3);
        assertEquals(-1, p.hero().direction);
        assertTrue(p.feet() < GameCanvas.groundY);
    }

    @Test
    public void crouch()
    {
        Play p = new Play(1).at(40);
        p.press(Play.DOWN).ticks(3);
        assertEquals(4, p.hero().state);
        p.release(Play.DOWN).ticks(1);
        assertEquals(0, p.hero().state);
    }

    @Test
    public void climbUpALadderWalkOnItsPlatformAndClimbDown()
    {
        Play p = new Play(1).at(410);
        // Enemies are cleared so none can hit him on the ladder, whose platform is 84 pixels up.
        p.game.enemies.removeAllElements();
        int top = GameCanvas.groundY - 84;
        p.hold(Play.UP, 14);
        assertEquals(top, p.feet());
        assertEquals(0, p.hero().state);
        p.hold(Play.RIGHT, 6).ticks(6);
        assertEquals("walks on the platform", top, p.feet());
        p.hold(Play.LEFT, 6).ticks(6);
        p.hold(Play.DOWN, 12);
        assertEquals(GameCanvas.groundY, p.feet());
        assertEquals(0, p.hero().state);
    }

    @Test
    public void catchASwingingRopeJumpOffAndDrop()
    {
        Play p = new Play(1).at(625);
        p.press(Play.UP);
        // Up is held only until he grabs the rope (state 8), for at most six ticks.
        for(int i = 0; i < 6 && p.hero().state != 8; i++) p.ticks(1);
        p.release(Play.UP);
        assertEquals("hangs on the rope", 8, p.hero().state);
        int x = p.hero().posX, min = x, max = x;
        for(int i = 0; i < 20; i++)
        {
            p.ticks(1);
            min = Math.min(min, p.hero().posX);
            max = Math.max(max, p.hero().posX);
        }
        // Hanging on, he swings more than 40 pixels; up leaves the rope in state 2, and down drops
        // him in state 6.
        assertTrue("swings", max - min > 40);
        p.press(Play.UP).ticks(1).release(Play.UP);
        assertEquals(2, p.hero().state);
        p.ticks(20);
        assertEquals(GameCanvas.groundY, p.feet());

        p.at(625).press(Play.UP);
        for(int i = 0; i < 6 && p.hero().state != 8; i++) p.ticks(1);
        p.release(Play.UP).hold(Play.DOWN, 1);
        assertEquals("drops", 6, p.hero().state);
        p.ticks(10);
        assertEquals(GameCanvas.groundY, p.feet());
    }

    @Test
    public void trapSpikesHurtUnlessCrouched()
    {
        Play p = new Play(1).at(795);
        p.press(Play.DOWN).ticks(60);
        assertEquals(100, p.game.health);
        p.release(Play.DOWN).ticks(1);
        // He is put back at 795 so he stands, not crouches, on the spikes; forty ticks cost 10
        // health.
        p.hero().posX = 795;
        p.ticks(40);
        assertEquals(90, p.game.health);
    }

    @Test
    public void deathPlaysThenTheLevelStartsAgain()
    {
        Play p = new Play(2).at(300);
        p.game.health = 0;
        p.ticks(1);
        assertEquals(5, p.hero().state);
        // Zero health starts dying state 5; thirty ticks later gameState is 9, and 57 more restart
        // level 2 with full health at x 20.
        p.ticks(30);
        assertEquals(9, p.game.gameState);
        p.ticks(57);
        assertEquals(0, p.game.gameState);
        assertEquals(2, GameCanvas.level);
        assertEquals(100, p.game.health);
        assertEquals(20, p.hero().posX);
    }

    @Test
    public void everyLevelUpToFourIsWalkableToItsExit()
    {
        Play p = new Play(1);
        for(int level = 1; level <= 4; level++)
        {
            p.press(Play.RIGHT);
            // Health is refilled each tick so nothing can end the walk; 400 ticks cap each level,
            // and passing level 4 leaves gameState 18.
            for(int i = 0; i < 400 && GameCanvas.level == level; i++)
            {
                p.game.health = 100;
                p.ticks(1);
            }
            p.release(Play.RIGHT).ticks(1);
            assertEquals(level + 1, GameCanvas.level);
        }
        assertEquals(18, p.game.gameState);
    }
}
