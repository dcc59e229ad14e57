/*
 * Runs the player character as a state machine stepped once per tick by update, and draws it.
 * update works in two passes: the first maps key input to a new state, with a smaller set of
 * transitions while GameCanvas.combatMode is set. The second runs the current state: it advances
 * frame and tick, adds movement to game.deltaX and game.deltaY instead of changing posX and posY,
 * and chooses imageIndex and pose. pose and frame are folded into animIndex, a row shared by
 * frameRects, offsets and mirroredOffsets. draw cuts that row's region out of images[imageIndex]
 * with transform and places it at posX and posY plus the row's offset, so it relies on the sheets
 * loadImages filled and on the values the last update left.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Hero
{ 
    /**
     * Shared canvas: update writes its deltaX, deltaY, heroOffsetX, health and game-state fields,
     * reads ladderX and ladderTopStep, and adds to or edits its elements.
     */
    private GameCanvas game;
    
    /**
     * Sprite anchor passed to drawRegion before the per-frame offset; walking and jumping move
     * through game.deltaX and deltaY instead, and posX changes here only when snapping to a ladder
     * or leaving a hang.
     */
    public int posX;
    public int posY;
    /**
     * width feeds heroOffsetX and the 15 px shift (width/2) when jumping out of a hang.
     */
    public int width; 
    public int height;
    
    /**
     * Always 1 or -1: multiplies every horizontal step and selects offsets or mirroredOffsets and
     * the transform.
     */
    public byte direction = 1;  
    /**
     * Frame within the current pose; states that start at -1 show frame 0 first, because their
     * update step increments before animIndex is built.
     */
    public byte frame;
    /**
     * Sub-frame counter for the slower animations: stand and state 9 advance a frame every 4
     * ticks, death every 5, and the gun-toggle pose ends after 5.
     */
    private byte tick;
    /**
     * Row in the frame tables, poseRows[pose] + frame, rebuilt at the end of every update that
     * does not throw.
     */
    private byte animIndex;
    /**
     * Horizontal pixels per tick while jumping; once steering sets it to 6 it stays there until
     * the hero lands or stands, and falling moves at half of it.
     */
    public byte moveSpeed; 
    private int riseSteps;
    /**
     * Set to 4 for a plain jump, 5 for a key 2 or 128 jump and 2 for a hang jump; holding key 1, 2
     * or 128 in the air raises it by one per tick but only up to 4, so a 5 is never lowered.
     */
    private int riseLimit;
    /**
     * Set once rising stops; from then the jump case drops into falling if airborne or plays
     * landing frames if on the ground.
     */
    public boolean pastPeak;
    /**
     * Index into poseRows choosing the animation row; several states share one, such as jump,
     * falling and the fall from stand or run all using 2.
     */
    private byte pose = 0;  
    
    /**
     * While set, update runs a 16-tick hit reaction and draw blinks the sprite.
     */
    public boolean flashing = false;
    /**
     * Counts ticks of the hit reaction from 0; 10 health is taken only when it is still 0.
     */
    private byte flashTimer = 0;
 
    /**
     * gunOut can be toggled only while ammo is above 0, and a shot that empties ammo puts the gun
     * away and clamps ammo at 0.
     */
    public boolean gunOut = false;
    public byte ammo = 0;
    /**
     * State code shared by both passes of update; the numbers follow the case comments, with 16
     * and 17 the gun states and 18 a fixed pose.
     */
    public byte state = 0;
 
    /**
     * Slot of images to draw from, matching the sheet each state uses.
     */
    private byte imageIndex;
    /**
     * drawRegion transform: 0 when direction is 1, otherwise 2, the Sprite mirror code; left
     * untouched on level 5.
     */
    private byte transform;    
    /**
     * Eleven sheets indexed by imageIndex, static so shared by every Hero, and filled by
     * loadImages for the current level.
     */
    public static Image[] images;
    /**
     * Four shorts per frame row: x, y, width and height of the source region, so row r starts at r
     * << 2.
     */
    private short[] frameRects = {0, 0, 30, 46, 30, 0, 30, 46, 60, 5, 35, 40, 95, 7, 33, 38, 128, 3, 33, 42, 161, 0, 32, 45, 193, 5, 31, 40, 225,
     7, 33, 38, 257, 2, 32, 43, 289, 1, 34, 44, 0, 0, 23, 47, 23, 7, 29, 40, 52, 6, 34, 41, 86, 6, 27, 41, 113, 19, 38, 28, 151, 22, 30, 25, 181, 18, 23, 29, 204, 25, 33, 22, 237, 10
      , 30, 37, 0, 5, 20, 45, 20, 0, 24, 50, 44, 6, 28, 44, 72, 3, 23, 47, 385, 10, 26, 35, 323, 3, 33, 42, 356, 1, 29, 44, 0, 2, 28, 42, 28, 0, 29, 44, 57, 9, 34, 35, 91, 17, 49, 27, 140, 27, 50, 17, 0, 0, 37, 48, 37, 5, 38, 43, 76, 6, 59, 42, 135, 5, 34, 43, 169, 5, 31, 43, 66, 0, 24, 56, 26, 0, 39, 48, 0, 0, 26, 48, 0, 5, 31, 49, 31, 7, 39, 47, 70, 8, 31, 46, 101, 12, 44, 42, 145, 12, 44, 42, 189, 2, 38, 52, 227, 0, 37, 54, 0, 6, 37, 57, 37, 9, 41, 54, 78, 26, 34, 37, 112, 12, 41, 51, 153, 3, 32, 60, 185, 0, 29, 63, 214, 10, 45, 53, 0, 0, 27, 51, 27, 5, 28, 46, 55, 5, 30, 46, 85, 15, 65, 36, 150, 15, 66, 36, 216, 11, 51, 40, 267, 4, 40, 47, 0, 19, 40, 42, 40, 0, 33, 61, 73, 11, 48, 50, 121, 5, 61, 56, 182, 33, 59, 28, 241, 33, 53, 28, 294, 32, 45, 29, 339, 23, 46, 38, 0, 10, 50, 45, 50, 0, 28, 55, 79, 11, 29, 44, 190, 0, 23, 44};
    /**
     * Two bytes per frame row, x then y, added to posX and posY when direction is 1; row r starts
     * at r << 1.
     */
    private byte[] offsets = {0, 0, 0, 0, -4, 6, -4, 8, -4, 4, -3, 1, -1, 6, -4, 8, -4, 3, -4, 2, 1, -2, -3, -2, -8, 2, -2, 5, -2, 20, -1, 21, 0, 19, -2, 22, -2, 14, 0, 0, 1, -6, -2, 0, 1, -3, 0, 15, -5, 3, -2, 1, 1, 4, 2, 2, 2, 11, 3, 19, 4, 29, -12, -3, -14, 3, -8, 3, -7, 2, -6, 2, -20, 1, -5, 2, -19, 2, -1, -4, -8, -1, -1, -1, -2, 3, -6, 3, -8, -7, -8, -9, -7, -12, -13, -9, -4, 12, 3, 0, 3, -15, 3, -18, -16, -8, -3, -8, -7, -3, -6, -2, -14, 7, -15, 7, -12, 3, -8, -4, -8, 2, -8, -17, -25, -6, -1, -12, -1, 16, -1, 19, 0, 15, 0, 6, -6, 1, -2, -9, -4, 2, 0, 0};
    /**
     * Same layout as offsets, used instead when direction is -1 and the region is drawn with the
     * mirror transform.
     */
    private byte[] mirroredOffsets = {0, 0, 0, 0, 0, 6, 2, 8, 2, 4, 2, 1, 1, 6, 2, 8, 3, 3, 1, 2, 6, -2, 4, -2, 4, 2, 5, 5, -6, 20, 1, 21, 7, 19, -1, 22, 2, 14, 0, 0, 1, -6, -2, 0, 1, -3, 4, 15, 2, 3, 4, 1, 1, 4, 2, 2, 2, 11, 3, 19, 4, 29, 5, -3, 6, 3, -21, 3, 3, 2, 5, 2, -5, 1, -32, 2, -5, 2, 0, -4, -1, -1, 0, -1, -12, 3, -8, 3, 0, -7, 0, -9, 0, -12, 2, -9, 0, 12, -14, 0, -5, -15, -2, -18, -1, -8, 6, -8, 9, -3, 6, -2, -21, 7, -21, 7, -9, 3, -2, -4, -2, 2, 5, -17, 6, -6, -30, -12, -28, 16, -22, 19, -15, 15, -16, 6, -14, 1, 4, -9, 5, 2, 0, 0};
    /**
     * First frame row of each of the 16 poses, so pose p covers rows poseRows[p] to poseRows[p +
     * 1] - 1; for example run, pose 1, spans rows 2 to 9 and its frame runs 0 to 7.
     */
    private byte[] poseRows = {0, 2, 10, 14, 19, 23, 24, 26, 31, 36, 39, 46, 53, 60, 68, 71};
    
        
    /**
     * Places the hero at X, Y facing direction 1 in state 0 with a 30 by 45 box; sheets come
     * separately from loadImages.
     */
    public Hero(int X, int Y, int SX, int SY, int SM, GameCanvas game)
    {
        this.game = game;
        posX = X;
        posY = Y;
        width = 30;
        height = 45;
        direction = 1;      
    }
    
  
    /**
     * Fills the static sheet slots for GameCanvas.level: slot 3 first, slots 0 to 9 other than 3
     * on every level but 5, and slot 10 only above level 2. A failing load is printed and stops
     * the rest, leaving later slots null.
     */
    public static void loadImages()
    {
         try
         {         
              // A fresh array on each call, so sheets from an earlier level are dropped rather
              // than kept.
              images = new Image[11];
              images[3] = Image.createImage("/h_die.png");
              if(GameCanvas.level != 5)
              {
                  images[0] = Image.createImage("/h_st_run.png");            
                  images[1] = Image.createImage("/h_jump.png");
                  images[2] = Image.createImage("/h_climb.png");
                  images[4] = Image.createImage("/h_sword_1_L.png");
                  images[5] = Image.createImage("/h_hang.png");
                  images[7] = Image.createImage("/h_sword_3_U.png"); 
                  images[6] = Image.createImage("/h_sword_2_F.png"); 
                  images[8] = Image.createImage("/h_sword_4_R.png");
                  images[9] = Image.createImage("/h_sword_5_D.png");
                  if(GameCanvas.level > 2)
                  {
                      images[10] = Image.createImage("/h_gun.png");
                  }
              }
         }
         catch(Exception e)
         {
              System.out.println("Error in Hero Image Creation :"+e.toString());
         }
    }
    
    /**
     * Called once per tick: the first pass reacts to input, the second steps the resulting state,
     * and the hit reaction runs last. An exception in exploration input is printed and the state
     * step still runs; any other is printed and ends the tick, leaving animIndex from before.
     */
    final void update()
    {
        try
        {
            // When game.gameState is 18 no input is read, but the state step and animIndex below
            // still run.
            if(game.gameState == 18)
            {
            }
            else if(GameCanvas.combatMode)
            {
                // Combat input: only standing reacts to keys, picking a sword-attack state from
                // the pressed key; running and state 9 only notice a released key.
                switch(state)
                {
                    case 0://stand
                        // Pressed keys are tested before the held check, so a fresh press of key 4
                        // starts attack 14 rather than state 9.
                        if(GameCanvas.isKeyPressed(4))
                        { 
                            state = 14;
                            frame = -1;
                        }
                        else if(GameCanvas.isKeyPressed(64))
                        {
                            state = 11;
                            frame = -1;
                        }
                        else if(GameCanvas.isKeyPressed(1))
                        { 
                            state = 13;
                            frame = -1;
                        }
                        else if(GameCanvas.isKeyPressed(16))
                        {
                            state = 15;
                            frame = -1;
                        }
                        else if(GameCanvas.isKeyPressed(256))
                        {
                            state = 12;
                            frame = -1;
                        }                        
                        else if(GameCanvas.isKeyHeld(4))
                        {
                            // Holding key 4 without a fresh press enters state 9 from its first
                            // frame.
                            state = 9;
                            frame = 0;
                            tick = 0;
                        } 
                        
                        // True only on the tick an attack began, since state was 0 on entry to
                        // this case.
                        if(state >= 11 && state <= 15)
                        game.playSound(7);
                        break;
                    case 9://turn 
                    case 1://run
                        if(GameCanvas.isKeyReleased(4) || GameCanvas.isKeyReleased(64))
                        {
                            state = 9;
                            frame = 0;
                            tick = 0;
                        }
                        break;
                }
            }
            else
            {
                try
                {
                // Exploration input: each case may replace state, and the second pass then runs
                // the new state in this same tick.
                switch(state)
                {
                   case 0://stand
                        // Both pressed and held keys start a run, with the held test winning if
                        // they differ; the chain below may still replace state, so a jump pressed
                        // while key 4 or 64 is held starts already facing that way.
                        if(GameCanvas.isKeyPressed(4))
                        {
                            state = 1;
                            direction = 1;
                        }
                        else if(GameCanvas.isKeyPressed(64))
                        {
                            state = 1;
                            direction = -1;
                        }
                        
                        if(GameCanvas.isKeyHeld(4))
                        {
                            state = 1;
                            direction = 1;
                            
                        }
                        else if(GameCanvas.isKeyHeld(64))
                        {
                            state = 1;
                            direction = -1;
                        }
                        
                        if(GameCanvas.isKeyPressed(1))
                        { 
                            // At a ladder that is not at its top, key 1 snaps posX to the ladder
                            // and climbs instead of jumping.
                            if(GameCanvas.onLadder && !GameCanvas.atLadderTop)//on ladder...climb
                            {
                                posX = game.ladderX;
                                state = 7;//ladder climb
                                frame = 0;
                            }
                            else
                            {
                                state = 2;//jump
                                frame = -1; 
                                // riseLimit caps how many ticks the jump keeps rising by 14;
                                // riseSteps counts them.
                                riseLimit = 4;
                                riseSteps = 0;
                                pastPeak = false;
                            }
                        }
                        else if(GameCanvas.isKeyPressed(2) || GameCanvas.isKeyPressed(128))
                        {
                            // Keys 2 and 128 start a jump that is already moving: riseLimit 5 and
                            // moveSpeed 6, facing 1 for key 2 and -1 for key 128.
                            state = 2;
                            frame = -1;
                            riseLimit = 5;
                            riseSteps = 0;
                            pastPeak = false;
                            direction = GameCanvas.isKeyPressed(2) ? (byte)1 : (byte)-1;
                            moveSpeed = 6;
                        }
                        else if(GameCanvas.isKeyPressed(16))
                        {  
                            // At a ladder top, key 16 snaps to the ladder and pushes 28 px down
                            // onto it, starting on climb frame 1.
                            if(GameCanvas.atLadderTop)
                            {
                                posX = game.ladderX;
                                game.deltaY += 28;
                                
                                state = 7;//ladder climb
                                frame = 1; 
                            }
                            else
                            {
                                // Otherwise key 16 crouches; state 4 holds until key 16 is
                                // released.
                                state = 4;
                                frame = 0; 
                                imageIndex = 0;                            
                                pose = 5; 
                            }
                        }
                        else if(GameCanvas.isKeyPressed(256))
                        {
                            // Key 256 fires when the gun is out, else starts a random sword
                            // attack; either way frame is set to -1 afterwards.
                            if(gunOut)
                            {
                                state = 17; 
                                ammo--;
                                if(ammo <= 0)
                                {
                                    gunOut = false;
                                    ammo = 0;
                                }
                                game.playSound(3);
                                // The new element is placed 61 px right of posX when facing 1 and
                                // 37 px left of it otherwise, 7 px below posY.
                                game.elements.addElement(new GameElement(posX + (direction == 1 ? 61 : -37), posY + 7, 2, 6, 10 * direction, 0, false, 16, game));
                            }
                            else
                            {
                                // Attack state is 11 plus GameCanvas.random(0, 4), and sound 7
                                // plays only when random(0, 10) returns under 5.
                                state = (byte)(11 + GameCanvas.random(0, 4));
                                if(GameCanvas.random(0, 10) < 5)
                                game.playSound(7);   
                            }
                            
                            frame = -1;
                        }
                        else if(ammo > 0 && GameCanvas.isKeyPressed(2048))
                        {
                            // Key 2048 flips gunOut only while ammo remains and shows state 16 for
                            // five ticks.
                            gunOut = !gunOut;
                            state = 16; 
                            tick = 0;
                        }
                        break; 
                    case 2://jump
                        // Without a held jump key, a tapped one before the peak turns the jump
                        // into short jump state 3 from frame -1.
                        if(GameCanvas.isKeyHeld(1) || GameCanvas.isKeyHeld(2) || GameCanvas.isKeyHeld(128))
                        {
                            if(riseLimit < 4)
                            riseLimit++;
                        }
                        else if(!pastPeak)
                        {
                            if(GameCanvas.isKeyTapped(1) || GameCanvas.isKeyTapped(2) || GameCanvas.isKeyTapped(128))
                            {
                                state = 3;
                                frame = -1;                            
                            }
                        }
                        
                        // Holding a direction in the air steers and sets moveSpeed 6, which then
                        // persists until landing even if the key is let go.
                        if(GameCanvas.isKeyHeld(4) || GameCanvas.isKeyHeld(2))
                        {
                            direction = 1;
                            moveSpeed = 6;
                        }
                        else if(GameCanvas.isKeyHeld(64) || GameCanvas.isKeyHeld(128))
                        {
                            direction = -1;
                            moveSpeed = 6;
                        }
                        break;
                    case 3://vjump
                        // Short jump steers the same way, but only with keys 4 and 64.
                        if(GameCanvas.isKeyHeld(4))
                        {
                            direction = 1;
                            moveSpeed = 6;
                        }
                        else if(GameCanvas.isKeyHeld(64))
                        {
                            direction = -1;
                            moveSpeed = 6;
                        }
                        break;
                    case 1://run
                    case 9://turn 
                        // Releasing key 4 or 64 starts state 9 from frame 0; a key still held puts
                        // it straight back into run.
                        if(GameCanvas.isKeyReleased(4) || GameCanvas.isKeyReleased(64))
                        {
                            state = 9;
                            frame = 0;
                            tick = 0;
                        }
                        
                        if(GameCanvas.isKeyHeld(4))
                        {
                            state = 1;
                            direction = 1;
                        }
                        else if(GameCanvas.isKeyHeld(64))
                        {
                            state = 1;
                            direction = -1;
                        }
                        else if(GameCanvas.isKeyPressed(256))
                        {
                            // Same fire and slash logic as standing, reached here only when no
                            // direction key is held.
                            if(gunOut)
                            {
                                state = 17;
                                game.playSound(3);
                                ammo--;
                                if(ammo <= 0)
                                {
                                    gunOut = false;
                                    ammo = 0;
                                }
                                game.elements.addElement(new GameElement(posX + (direction == 1 ? 61 : -37), posY + 7, 2, 6, 10 * direction, 0, false, 16, game));
                            }
                            else
                            {
                                state = (byte)(11 + GameCanvas.random(0, 4));
                                
                                if(GameCanvas.random(0, 10) < 5)
                                game.playSound(7);   
                            }
                            
                            frame = -1;
                        }
                        
                        // Jump and crouch keys act here regardless of the direction tests above.
                        if(GameCanvas.isKeyPressed(1))
                        { 
                            if(GameCanvas.onLadder && !GameCanvas.atLadderTop)
                            {
                                posX = game.ladderX;
                                state = 7;
                                frame = 0; 
                            }
                            else
                            {
                                // Coming from state 9 no direction key is held, so moveSpeed is
                                // set here; from state 1 the jump case picks up speed from the
                                // held key.
                                if(state == 9) moveSpeed = 6;
                                state = 2;//jump
                                frame = -1; 
                                riseLimit = 4;
                                riseSteps = 0;
                                pastPeak = false;
                            }
                        }
                        else if(GameCanvas.isKeyPressed(16))
                        {  
                            if(GameCanvas.atLadderTop)
                            {
                                posX = game.ladderX;
                                game.deltaY += 28;
                                
                                state = 7;//ladder climb
                                frame = 1; 
                            }
                            else
                            {
                                state = 4;
                                frame = 0; 
                                imageIndex = 0;                            
                                pose = 5; 
                            }
                        }
                        else if(ammo > 0 && GameCanvas.isKeyPressed(2048))
                        {
                            gunOut = !gunOut;
                            state = 16; 
                            tick = 0;
                        }
                        break;
                    case 4://crouch
                        if(GameCanvas.isKeyReleased(16)) state = 0;
                        break;
                    case 6://falling
                        // Steering while falling adds 4 px straight to deltaX each tick, on top of
                        // the half moveSpeed drift added in the second pass.
                        if(GameCanvas.isKeyHeld(4) || GameCanvas.isKeyHeld(2))
                        {
                            direction = 1;
                            game.deltaX += 4 * direction;
                        }
                        else if(GameCanvas.isKeyHeld(64) || GameCanvas.isKeyHeld(128))
                        {
                            direction = -1;
                            game.deltaX += 4 * direction;
                        }
                        break;
                    case 7://ladder climb
                        // Holding key 1 climbs 7 px a tick and cycles frames 0 to 3; at the top it
                        // moves up by game.ladderTopStep and stands.
                        if(GameCanvas.isKeyHeld(1))
                        {   
                            if(GameCanvas.atLadderTop)
                            {
                                game.deltaY -= game.ladderTopStep;
                                state = 0;
                            }
                            else
                            {
                                game.deltaY -= 7;
                            }
                            frame++;
                            if(frame > 3) frame = 0;
                        }
                        else if(GameCanvas.isKeyHeld(16))
                        {
                            // Holding key 16 climbs down 7 px a tick on frame 1, until onGround
                            // and onLadder hold away from the top, where it stands.
                            if(GameCanvas.onGround && GameCanvas.onLadder && !GameCanvas.atLadderTop)
                            {state = 0;}
                            else
                            {
                                game.deltaY += 7;
                                frame = 1;
                            }
                        }
                        break;
                    case 8://hanging
                        // Leaving a hang: a jump key turns to face away unless frame is 1, shifts
                        // posX by width/2 (15 px) that way and starts a low jump with riseLimit 2.
                        if(GameCanvas.isKeyPressed(1) || GameCanvas.isKeyPressed(2) || GameCanvas.isKeyPressed(128))
                        {
                            direction = frame == 1 ? direction : (byte)-direction;
                            moveSpeed = 6;
                            
                            if(direction == 1)
                            {
                                posX += width/2;
                            }
                            else
                            {
                                posX -= width/2;
                            }
                            
                            state = 2;//jump
                            frame = 0; 
                            riseLimit = 2;
                            riseSteps = 0;
                            pastPeak = false;                           
                        }  
                        else if(GameCanvas.isKeyPressed(16))
                        {
                            // Key 16 lets go and falls straight down, clearing hit on the first
                            // type 0 element that has it.
                            state = 6;
                            frame = 0;                            
                            moveSpeed = 0;
                            for(int j = 0;j < game.elements.size();j++)
                            {
                                game.currentElement = (GameElement)game.elements.elementAt(j); 
                                if(game.currentElement.type == 0 && game.currentElement.hit)
                                {
                                    game.currentElement.hit = false;
                                    break;
                                }
                            }
                        }     
                        break;
                }
                }
                catch(Exception e)
                {
                    System.out.println("err in updateHero>>"+e);
                }
            }
       

            // On level 5 transform and heroOffsetX are left as they were, and only the slot 3
            // sheet is loaded there.
            if(GameCanvas.level != 5)
            {
                if(direction == 1)
                {
                    this.transform = 0; 
                    // Keeps the sprite beside the screen centre: with screenWidth 240 this is 90
                    // facing 1 and 120 facing -1.
                    game.heroOffsetX = (GameCanvas.screenWidth>>1) - width;
                }
                else 
                {
                    this.transform = 2;
                    game.heroOffsetX = (GameCanvas.screenWidth>>1);
                }
            } 
            
            // Second pass: step the current state, advancing frames, adding movement and choosing
            // imageIndex and pose; states that finish go back to 0 with frame 0 in the same tick,
            // so a frame past a pose's last row is never drawn.
            switch(state)
            {
                case 0://stand
                    // Standing clears moveSpeed and swaps frames 0 and 1 every 4 ticks; losing the
                    // ground switches to falling on frame 2 of pose 2.
                    moveSpeed = 0;
                    pose = state;
                    tick++;
                    if(tick > 3)
                    {
                        frame++;
                        tick = 0;
                    }
                    imageIndex = 0;

                    if(frame > 1)
                    { 
                        frame = 0;
                    }     
                    
                    if(!GameCanvas.onGround)//fall
                    {
                        imageIndex = 1;
                        frame = 2;
                        state = 6;
                        pose = 2;
                    }
                    break;
                case 1://run
                    pose = state;
                    // Run cycles frames 0 to 7, one per tick, and moves 6 px a tick; walking off
                    // an edge falls the same way as standing.
                    frame++;
                    imageIndex = 0;
                    if(frame > 7)
                    { 
                        frame = 0;
                    } 
                    game.deltaX += 6 * direction;
                    
                    if(!GameCanvas.onGround)//fall
                    {
                        imageIndex = 1;
                        frame = 2;
                        state = 6;
                        pose = 2;
                    }  
                    break;
                case 2://jump
                    pose = state;
                    imageIndex = 1;
                    // Jump moves moveSpeed px sideways each tick; the branches below rise, peak,
                    // fall or land.
                    game.deltaX += moveSpeed * direction;  
                    
                                
                    // Past the peak and still airborne, the jump becomes falling, drops 14 px now
                    // and clears hit on every type 0 element.
                    if(pastPeak && !GameCanvas.onGround)
                    { 
                        state = 6; 
                        game.deltaY += 14;
                        
                        for(int i = 0;i < game.elements.size();i++)
                        {
                            game.currentElement = (GameElement)game.elements.elementAt(i); 
                            if(game.currentElement.type == 0 && game.currentElement.hit)
                            {
                                game.currentElement.hit = false;
                            }
                        }                        
                        
                    }
                    else if(riseSteps < riseLimit)  
                    { 
                        // Frame goes from -1 to 0 to 1 over the first rising ticks and stays on 1;
                        // each step rises 14 px, so riseLimit 4 gives 56 px and 5 gives 70.
                        if(frame <= 0) frame++;
                        
                        game.deltaY -= 14;
                        riseSteps++;
                    }
                    
                    // A tick that ends with game.deltaY at 0 before the peak, as once riseSteps
                    // reaches riseLimit, marks the peak and shows frame 2.
                    if(game.deltaY == 0 && !pastPeak)//no more upward motion
                    {
                        pastPeak = true;
                        frame = 2;//jump fall frame
                    }
                    
                    // Landing after the peak steps frame 2, 3, then 4, which returns to standing.
                    if(GameCanvas.onGround && pastPeak) frame++;
                    
                    if(frame > 3)
                    {
                        frame = 0;
                        imageIndex = 0;
                        state = 0;
                        pose = state;  
                    }                  
                    break;                
                case 3://short jump
                    pose = state;
                    imageIndex = 1;
                    // Short jump rises 7 px on frames 0 to 4, 35 px over five ticks, then switches
                    // to falling on frame 2 of pose 2 and clears hit on the first type 0 element.
                    frame++;
                    game.deltaX += moveSpeed * direction;  
                    if(frame < 5)
                    {
                        game.deltaY -= 7;
                    }
                    else 
                    {
                        pastPeak = true;
                        for(int i = 0;i < game.elements.size();i++)
                        {
                            game.currentElement = (GameElement)game.elements.elementAt(i); 
                            if(game.currentElement.type == 0 && game.currentElement.hit)
                            {
                                game.currentElement.hit = false;
                                break;
                            }
                        }       
                        
                        frame = 2;//jump fall frame
                        
                        state = 6; 
                        pose = 2;
                    }
                    break;
                case 4://crouch
                    imageIndex = 0;
                    pose = 5;
                    break;
                case 5://death
                    // Death steps a frame every 5 ticks; once frame passes 4 it is held on 4 and
                    // the game is set to state 9 with stateTimer 0 and stateDelay 56.
                    imageIndex = 3;
                    pose = 7;
                    tick++;
                    if(tick > 4)
                    {
                        frame++;
                        tick = 0;
                    }
                    if(frame > 4)
                    {
                        frame = 4;
                        game.gameState = 9; 
                        game.stateTimer = 0;
                        game.stateDelay = 56;
                    }
                    break;
                case 6://falling
                    // Falling drifts at half moveSpeed, 3 px for a speed of 6, and drops 14 px a
                    // tick while airborne.
                    game.deltaX += (moveSpeed>>1) * direction;
                    imageIndex = 1;
                    pose = 2;
                    
                    // On the ground it stops drifting, zeroing game.deltaX so this tick's drift
                    // and steering are dropped, and steps frame 2 to 3 to 4, back to standing.
                    if(GameCanvas.onGround)
                    {pastPeak = false; moveSpeed = 0;game.deltaX = 0;
                        frame++;
                    }
                    else
                    {
                        frame = 2; 
                        game.deltaY += 14;
                    }

                    if(frame > 3)
                    {
                        frame = 0;
                        imageIndex = 0;
                        state = 0;
                        pose = state;  
                    }                         
                    break;
                case 7://ladder climb
                    imageIndex = 2;
                    pose = 4;
                    // Climbing forces direction 1, so from the next tick it is drawn unmirrored
                    // with offsets; leaving the ladder in the air falls.
                    direction = 1;
                    if(!GameCanvas.onLadder && !GameCanvas.onGround)//fall
                    {
                        imageIndex = 1;
                        frame = 2;
                        state = 6;
                        pose = 2;
                    }
                    break;
                case 8://hanging
                    // Hanging only fixes sheet and pose; frame keeps its value, which the
                    // hang-jump direction test reads.
                    imageIndex = 5;
                    pose = 9;                    
                    break;
                case 9://turn
                    tick++;
                    // The turn moves on a frame every 4 ticks.
                    if(tick > 3)
                    {
                        frame++;
                        tick = 0;
                    }
                    imageIndex = 0;
                    pose = 6; 
                    if(frame > 1)
                    { 
                        tick = frame = 0;
                        state = 0;
                        pose = 0;
                    }
                    else
                    {
                        // Slides 3 px a tick until frame passes 1: from frame 0, tick 0 that is
                        // seven ticks, 21 px, with the eighth tick returning to standing.
                        game.deltaX += 3 * direction;
                    } 
                    break;
                case 11://sword attack L
                    imageIndex = 4;
                    pose = 8;
                    // Attacks show one frame per tick: L frames 0 to 4, F, U and R 0 to 6, and D 0
                    // to 7, matching their poseRows spans.
                    frame++;
                    if(frame > 4)
                    {
                        state = 0;
                        imageIndex = 0;
                        pose = 0;
                        frame = 0;
                    }
                    break;
                case 12://sword attack F
                    imageIndex = 6;
                    pose = 10;
                    frame++;
                    if(frame > 6)
                    {
                        state = 0;
                        imageIndex = 0;
                        pose = 0;
                        frame = 0;
                    }
                    break;
                case 13://sword attack U
                    imageIndex = 7;
                    pose = 11;
                    frame++;
                    if(frame > 6)
                    {
                        state = 0;
                        imageIndex = 0;
                        pose = 0;
                        frame = 0;
                    }
                    break;
                case 14://sword attack R
                    imageIndex = 8;
                    pose = 12;
                    frame++;
                    if(frame > 6)
                    {
                        state = 0;
                        imageIndex = 0;
                        pose = 0;
                        frame = 0;
                    }
                    break;
                case 15://sword attack D
                    imageIndex = 9;
                    pose = 13;
                    frame++;
                    if(frame > 7)
                    {
                        state = 0;
                        imageIndex = 0;
                        pose = 0;
                        frame = 0;
                    }
                    break;
                case 16://stand gun anim
                    imageIndex = 10;
                    pose = 14;
                    // Gun toggle shows frame 2 of pose 14 for five ticks, then stands.
                    frame = 2;
                    tick++;
                    if(tick > 4)
                    {
                        state = 0;
                        imageIndex = 0;
                        pose = 0;
                        tick = 0;
                        frame = 0;
                    }
                    break;
                case 17://stand gun shoot
                    imageIndex = 10;
                    pose = 14;
                    // A shot shows frames 0 and 1 of pose 14, then stands.
                    frame++;
                    if(frame > 1)
                    {
                        state = 0;
                        imageIndex = 0;
                        pose = 0;
                        frame = 0;
                    }
                    break;
                case 18:
                    // State 18 shows the single row of pose 15 from the slot 3 sheet.
                    imageIndex = 3;
                    pose = 15;
                    frame = 0;
                    break;
                    
                    
            }          
              
            // Frame row for draw; for example run frame 3 gives poseRows[1] + 3 = 5.
            animIndex =  (byte)(poseRows[pose] + frame);    
            
            if(flashing)
            {
                // During a hit outside combat mode, standing, running or state 9 is pushed 1 px
                // against direction each tick.
                if(!GameCanvas.combatMode && (state == 0 || state == 9 || state == 1)) game.deltaX -= direction;                
                if(flashTimer == 0) game.health -= 10;
                flashTimer++;
                
                // After 16 ticks of flashing the reaction ends and flashTimer returns to 0.
                if(flashTimer > 15) { flashing = false; flashTimer = 0; }
            }
        }
        catch(Exception e)
        {
            System.out.println("err in hero update>>"+e);
        }
    }

       
    /**
     * Draws the frame row chosen by the last update, or nothing on odd ticks of a hit; any drawing
     * error is printed with pose, frame and animIndex.
     */
    public final void draw(Graphics g)
    {
        try
        {  
            if(flashing)
            {
                // update has already incremented flashTimer, so the sprite shows only at values 2
                // to 14 in steps of 2.
                if(flashTimer % 2 == 0) 
                { 
                   // At 2, 4 and 6, while standing, running or in state 9, the first death row
                   // from slot 3 is shown instead of the normal frame.
                   if(flashTimer >= 7 || (state != 0 && state != 9 && state != 1))
                   { 
                        g.drawRegion(images[imageIndex], frameRects[animIndex << 2], frameRects[(animIndex << 2) + 1], frameRects[(animIndex << 2) + 2], frameRects[(animIndex << 2) + 3], transform , posX + (direction == 1 ? offsets[animIndex << 1] : mirroredOffsets[animIndex << 1]), posY + (direction == 1 ? offsets[(animIndex << 1) + 1] : mirroredOffsets[(animIndex << 1) + 1]), 0);
                   } 
                   else
                   {
                        // animIndex is overwritten here and rebuilt by the next update.
                        animIndex =  poseRows[7];   
                        g.drawRegion(images[3], frameRects[animIndex << 2], frameRects[(animIndex << 2) + 1], frameRects[(animIndex << 2) + 2], frameRects[(animIndex << 2) + 3], transform, posX + (direction == 1 ? offsets[animIndex << 1] : mirroredOffsets[animIndex << 1]), posY + (direction == 1 ? offsets[(animIndex << 1) + 1] : mirroredOffsets[(animIndex << 1) + 1]), 0);
                   }
                } 
            } 
            else
            {
                // Row r reads frameRects[4r] to [4r + 3] and offsets or mirroredOffsets [2r] and
                // [2r + 1]; for r = 3 that is frameRects[12..15] and offsets[6..7].
                g.drawRegion(images[imageIndex], frameRects[animIndex << 2], frameRects[(animIndex << 2) + 1], frameRects[(animIndex << 2) + 2], frameRects[(animIndex << 2) + 3], transform, posX + (direction == 1 ? offsets[animIndex << 1] : mirroredOffsets[animIndex << 1]), posY + (direction == 1 ? offsets[(animIndex << 1) + 1] : mirroredOffsets[(animIndex << 1) + 1]), 0);
                if(gunOut && state == 0)
                {
                    // The gun overlay comes from GameCanvas.spriteSheet, only when standing with
                    // the gun out, placed 24 px right or 8 px left of posX and 1 px lower on frame
                    // 1.
                    g.drawRegion(GameCanvas.spriteSheet, 146, 51, 14, 10, transform , posX + (direction == 1 ? 24 : -8), posY + (frame == 0 ? 10 : 11), 0);
                }
            }   
        }
        catch(Exception e)
        {
            System.out.println("err in hero draw>>"+pose+" "+frame+" "+animIndex+" "+e);
        }
    }    

}
