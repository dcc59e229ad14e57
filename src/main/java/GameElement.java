/*
 * Moves, animates and paints one short-lived game object per `draw` call and applies its collision
 * rule right after. The byte `type` picks the branch in both `draw` and `checkCollision`. Most
 * branches move the element, step `animFrame` or `timer`, and choose a six-int entry of
 * `GameCanvas.rectsA` or `rectsB` to copy from `sheetA` or `sheetB`. `draw` ends the element when
 * it leaves the screen, then `checkCollision` tests it against the hero, `game.enemies` or
 * `game.elements`. A collision may set `done` or `hit` on either side, change score, health or
 * coins, or append new elements. Several types read or change other instances' public fields, such
 * as `type`, `done`, `timer` and `state`.
 */
import javax.microedition.lcdui.Graphics;

public final class GameElement {
		
	/**
	 * Shared canvas: it supplies the hero, the enemies, the element and effect lists, score,
	 * health and coins, and is used to spawn follow-up elements.
	 */
	private GameCanvas game;
	
	/**
	 * Position and box size used for drawing, for the on-screen test and for every overlap test.
	 */
	public int posX, posY, width, height;
	/**
	 * dx is the horizontal step for moving types; types 9 and 13 use it to pick a sprite or a
	 * side. type picks the branch in draw and checkCollision.
	 */
	public byte dx, type;
	/**
	 * dy is the vertical step. dir is the arc direction for type 3. state is the type 3 phase; for
	 * types 19 and 20 it is a hit count that type 23 elements raise.
	 */
	private byte dy, dir, state;
	/**
	 * done ends the element. hit records a collision that draw reacts to on its next call.
	 */
	public boolean done, hit;

	/**
	 * timer is a per-type frame counter, or a distance for types 0, 2, 3 and 6. spriteIndex is the
	 * first of the six ints of the chosen sprite entry.
	 */
	private int timer, spriteIndex;
	/**
	 * started records that type 2 has turned back, or that type 3 has run its one-time setup.
	 */
	private boolean started;
	/**
	 * Types 0 and 3 use these as line or arc anchor points; type 3 also reuses endX and endY to
	 * hold the previous frame's position.
	 */
	private int startX, startY;
	int endX, endY;
	/**
	 * For type 0, the angle passed to GameCanvas.cos and sin. For type 3, the signed horizontal
	 * offset along the arc.
	 */
	private int angle;
	private byte animFrame = 0;
	
	/**
	 * Scratch slot for the element being tested in the loops of checkCollision.
	 */
	private GameElement target;

	/**
	 * Used only during the type 3 setup, first as the aim point and then as the distances to it.
	 */
	private int gapX, gapY;

	/**
	 * The byte casts make dx, dy and type wrap around when given values outside -128..127.
	 */
	public GameElement(int posX, int posY, int width, int height, int dx, int dy, boolean facingLeft, int type, GameCanvas game) {
		this.game = game;
		this.posX = posX;
		this.posY = posY;
		this.width = width;
		this.height = height;
		this.dx = (byte) dx;
		this.dy = (byte) dy;
		done = false;
		this.type = (byte) type;
	}

	/**
	 * Advances and paints the element for one frame; the position left in posX and posY is what
	 * checkCollision then tests.
	 */
	public final void draw(Graphics g) {
		try {
			switch (type) {
			case 0: 
				// timer is reset to 75 every frame. The line hangs from 75 pixels above posX, posY
				// to a far end given by angle.
				timer = 75;
				startX = posX;
				startY = posY - timer;
				// Zero can only occur before the first frame, since the clamps below keep angle
				// within 45..135, so the first frame starts at 85.
				angle = angle == 0 ? 85 : angle;
				endX = startX + timer * GameCanvas.cos(angle) / 255;
				endY = startY + timer * GameCanvas.sin(angle) / 255;
				// While hit is set and the hero is in state 8, the hero is pinned to the far end
				// and the swing widens: angle moves by 8*dx and reflects at 45 and 135. Example:
				// dx 1 at angle 50 gives 42, which is clamped to 45 with dx now -1, so the next
				// frame gives 53.
				if (hit && game.hero.state == 8) {
					game.hero.posX = endX;
					game.hero.posY = endY;
					angle -= 8 * dx;
					if (angle > 135) {
						angle = 135;
						dx = (byte) -dx;
					} else if (angle < 45) {
						angle = 45;
						dx = (byte) -dx;
					}
					// The hero frame follows the swing side: below 90 it is 1 when hero.direction
					// is 1 (else 2), above 100 the opposite choice, and 0 in between.
					if (angle < 90) {
						game.hero.frame = (byte) (game.hero.direction == 1 ? 1 : 2);
					} else if (angle > 100) {
						game.hero.frame = (byte) (game.hero.direction == 1 ? 2 : 1);
					} else {
						game.hero.frame = 0;
					}
				} else {
					// Without the hero attached, angle moves by dx and reflects inside 85..95.
					angle -= dx;
					if (angle > 95) {
						angle = 95;
						dx = (byte) -dx;
					} else if (angle < 85) {
						angle = 85;
						dx = (byte) -dx;
					}
				}
				// Four strokes make a thick line: three solid lines side by side in different
				// colours, then a dotted one over the centre.
				g.setStrokeStyle(0);
				g.setColor(0x000000);
				g.drawLine(startX - 1, startY, endX - 1, endY);
				g.setColor(0x8C6529);
				g.drawLine(startX, startY, endX, endY);
				g.setColor(0x3A2819);
				g.drawLine(startX + 1, startY, endX + 1, endY);
				g.setStrokeStyle(1);
				g.setColor(0x4A2810);
				g.drawLine(startX, startY, endX, endY);
				// Each rects entry is six ints: source x, y, width, height, then the x and y
				// offsets added to the draw point, hence the multiply by 6. With animFrame at 0,
				// stage 3 draws entry 25 at the line end and other stages draw entry 24.
				if (GameCanvas.stage == 3) {
					spriteIndex = (animFrame + 25) * 6;
				} else {
					spriteIndex = (animFrame + 24) * 6;
				}
				g.drawRegion(GameCanvas.sheetA, GameCanvas.rectsA[spriteIndex], GameCanvas.rectsA[spriteIndex + 1], GameCanvas.rectsA[spriteIndex + 2], GameCanvas.rectsA[spriteIndex + 3], 0, endX + GameCanvas.rectsA[spriteIndex + 4], endY + GameCanvas.rectsA[spriteIndex + 5], 0);
				break;
			case 1: 
			case 16: 
				// Moves by dx and draws entry 0, then three random trail pieces 6, 12 and 18
				// pixels behind on the side opposite to dx, one pixel higher.
				posX += dx;
				g.drawRegion(GameCanvas.sheetA, GameCanvas.rectsA[0], GameCanvas.rectsA[1], GameCanvas.rectsA[2], GameCanvas.rectsA[3], 0, posX, posY, 0);
				for (int i = 1; i < 4; i++) {
					int t = GameCanvas.random(1, 3) * 6;
					g.drawRegion(GameCanvas.sheetA, GameCanvas.rectsA[t], GameCanvas.rectsA[t + 1], GameCanvas.rectsA[t + 2], GameCanvas.rectsA[t + 3], 0, posX + (dx < 0 ? i * 6 : -(i * 6)), posY - 1, 0);
				}
				break;
			case 2: 
				// Goes out by dx until timer, the distance covered, reaches half the screen width,
				// then turns back for good. Example: with dx 4 and screenWidth 240 it turns at
				// timer 120; timer then falls by 4 per frame, and the element ends once timer is
				// below -28, 28 pixels past its start.
				if (started || Math.abs(timer) >= GameCanvas.screenWidth >> 1) {
					started = true;
					posX -= dx;
					timer -= dx;
					if ((dx < 0 && timer > 28) || (dx > 0 && timer < -28)) {
						done = true;
					}
				} else {
					posX += dx;
					timer += dx;
				}
				// Entries 5 to 7 loop as animFrame cycles 0, 1, 2.
				spriteIndex = (animFrame + 5) * 6;
				g.drawRegion(GameCanvas.sheetA, GameCanvas.rectsA[spriteIndex], GameCanvas.rectsA[spriteIndex + 1], GameCanvas.rectsA[spriteIndex + 2], GameCanvas.rectsA[spriteIndex + 3], 0, posX + GameCanvas.rectsA[spriteIndex + 4], posY + GameCanvas.rectsA[spriteIndex + 5], 0);
				animFrame = (byte) (animFrame < 2 ? animFrame + 1 : 0);
				break;
			case 3: 
				// arcHeight is half of timer, the half span set on the first frame.
				int arcHeight = timer >> 1;
				// One-time setup. The landing point sits beside the hero: two widths right of
				// hero.posX when moving left, one width left of it otherwise.
				if (!started) {
					dir = (byte) (dx < 0 ? -1 : 1);
					endX = game.hero.posX + (dir < 0 ? width << 1 : -width);
					endY = posY;
					// timer is half the horizontal distance, at least 28. For example, a distance
					// of 100 gives timer 50 and arcHeight 25, and the arc spans angle -50..50.
					timer = Math.abs(posX - endX);
					timer >>= 1;
					if (timer < 28) {
						timer = 28;
					}
					arcHeight = timer >> 1;
					// startX is the arc centre. angle starts at the offset that puts posX back
					// where it already is, so the arc begins at the element and ends 2*timer away.
					startX = posX + (dir < 0 ? -timer : timer);
					startY = posY;
					angle = dir < 0 ? timer : -timer;
					started = true;
					// The aim point is at or one width right of hero.posX, and hero.height below
					// the element's own row.
					gapX = game.hero.posX + (dir < 0 ? width : 0);
					gapY = posY + game.hero.height;
					// pick a fixed step speed that heads from the landing point towards the hero
					int toX = gapX;
					int toY = gapY;
					gapX = Math.abs(endX - toX);
					gapY = Math.abs(endY - toY);
					// Steps are replaced only when the landing point is more than three current
					// steps from the aim on either axis; otherwise the constructor's dx and dy
					// stay.
					if (gapX > Math.abs(dx * 3) || gapY > Math.abs(dy * 3)) {
						dx = 0;
						dy = 0;
						// The larger axis gets 9 or 12 and the smaller 9, 6, 3 or 0, by their
						// ratio. Example: gapX 40 and gapY 10 give dx 9, dy 6, since 10 exceeds
						// 40/10; gapY 3 would give dx 12, dy 3.
						if (gapX == gapY) {
							dy = 9;
							dx = 9;
						} else if (gapX > gapY) {
							if (gapY > gapX / 10) {
								dx = 9;
								dy = 6;
							} else if (gapY != 0) {
								dx = 12;
								dy = 3;
							} else {
								dx = 12;
								dy = 0;
							}
						} else {
							if (gapX > gapY / 10) {
								dy = 9;
								dx = 6;
							} else if (gapX != 0) {
								dy = 12;
								dx = 3;
							} else {
								dy = 12;
								dx = 0;
							}
						}
						// Signs are set so the steps point from the landing point toward the aim
						// point, with screen y growing downward.
						if (toX >= endX && toY <= endY) {
							dy = (byte) -dy;
						} else if (toX >= endX && toY >= endY) {
							// both steps keep their positive signs
						} else if (toX <= endX && toY >= endY) {
							dx = (byte) -dx;
						} else if (toX <= endX && toY <= endY) {
							dx = (byte) -dx;
							dy = (byte) -dy;
						}
					}
					// From here on, endX and endY hold the previous frame's position.
					endX = posX;
				}
				switch (state) {
				case 0: 
					// Any change made to posX or posY outside draw since the last frame shifts the
					// arc centre by the same amount; on the first frame the shift is zero.
					startX += posX - endX;
					startY += posY - endY;
					posX = angle + startX;
					// This is a parabola: y equals startY at angle ±timer and rises arcHeight above
					// it at angle 0. angle steps by 5 per frame, and state 1 starts once it passes
					// the far end.
					posY = startY + arcHeight * angle * angle / (timer * timer) - arcHeight;
					if (dir == -1) {
						angle -= 5;
						if (angle < -timer) {
							state = 1;
						}
					} else {
						angle += 5;
						if (angle > timer) {
							state = 1;
						}
					}
					break;
				// After the arc, the element flies in a straight line with the chosen steps until
				// hit.
				case 1: 
					if (!hit) {
						posX += dx;
						posY += dy;
					}
					break;
				}
				// A random trail piece is drawn at last frame's position before endX and endY take
				// the new one.
				spriteIndex = GameCanvas.random(1, 3) * 6;
				g.drawRegion(GameCanvas.sheetA, GameCanvas.rectsA[spriteIndex], GameCanvas.rectsA[spriteIndex + 1], GameCanvas.rectsA[spriteIndex + 2], GameCanvas.rectsA[spriteIndex + 3], 0, endX, endY, 0);
				endX = posX;
				endY = posY;
				// hit set by checkCollision on the previous call is handled here: sound 10 plays,
				// a type 4 element is added at the spot, and this element ends.
				if (hit) {
					game.playSound(10);
					game.elements.addElement(new GameElement(posX - 12, posY - 12, 18, 56, 0, 0, false, 4, game));
					done = true;
				} else {
					spriteIndex = (animFrame + 8) * 6;
					g.drawRegion(GameCanvas.sheetA, GameCanvas.rectsA[spriteIndex], GameCanvas.rectsA[spriteIndex + 1], GameCanvas.rectsA[spriteIndex + 2], GameCanvas.rectsA[spriteIndex + 3], 0, posX, posY, 0);
					animFrame = 0;
				}
				break;
			case 4: 
					// Four frames, entries 9 to 12. done is raised on the frame that shows entry
					// 12, which is still drawn. Each frame draws the entry three times: shifted
					// left by half its width, up by half its height, and right by half its width.
					if (animFrame == 3) {
						done = true;
					}
					spriteIndex = (animFrame + 9) * 6;
					g.drawRegion(GameCanvas.sheetA, GameCanvas.rectsA[spriteIndex], GameCanvas.rectsA[spriteIndex + 1], GameCanvas.rectsA[spriteIndex + 2], GameCanvas.rectsA[spriteIndex + 3], 0,
							posX - (GameCanvas.rectsA[spriteIndex + 2]>>1), posY, 0);
					g.drawRegion(GameCanvas.sheetA, GameCanvas.rectsA[spriteIndex], GameCanvas.rectsA[spriteIndex + 1], GameCanvas.rectsA[spriteIndex + 2], GameCanvas.rectsA[spriteIndex + 3], 0,
							posX, posY - (GameCanvas.rectsA[spriteIndex + 3]>>1), 0);
					g.drawRegion(GameCanvas.sheetA, GameCanvas.rectsA[spriteIndex], GameCanvas.rectsA[spriteIndex + 1], GameCanvas.rectsA[spriteIndex + 2], GameCanvas.rectsA[spriteIndex + 3], 0,
							posX + (GameCanvas.rectsA[spriteIndex + 2]>>1), posY, 0);
					animFrame++;
				break;
			case 5: 
				if (animFrame == 3) {
					done = true;
				}
				// Same four-frame pattern as type 4, using entries 5 to 8 of sheetB with their own
				// offsets.
				spriteIndex = (animFrame + 5) * 6;
				g.drawRegion(GameCanvas.sheetB, GameCanvas.rectsB[spriteIndex], GameCanvas.rectsB[spriteIndex + 1], GameCanvas.rectsB[spriteIndex + 2], GameCanvas.rectsB[spriteIndex + 3], 0, posX + GameCanvas.rectsB[spriteIndex + 4], posY + GameCanvas.rectsB[spriteIndex + 5], 0);
				animFrame++;
				break;
			case 6: 
				// timer sums the distance moved. After more than 112 pixels, or on a hit, the
				// element ends and leaves a type 4 element.
				posX += dx;
				timer += dx;
				spriteIndex = (animFrame + 9) * 6;
				g.drawRegion(GameCanvas.sheetB, GameCanvas.rectsB[spriteIndex], GameCanvas.rectsB[spriteIndex + 1], GameCanvas.rectsB[spriteIndex + 2], GameCanvas.rectsB[spriteIndex + 3], 0, posX, posY, 0);
				animFrame = (byte) (animFrame < 2 ? animFrame + 1 : 0);
				if (Math.abs(timer) > 112 || hit) {
					game.elements.addElement(new GameElement(posX - 12, posY - 12, 18, 56, 0, 0, false, 4, game));
					done = true;
				}
				break;
			case 7: 
				// Entry 0 is always drawn and entries 1 to 4 overlay it. Once timer passes 25, the
				// overlay steps one entry per frame; when it wraps to 0, timer restarts, which
				// gives an idle gap before the next run.
				spriteIndex = 0;
				g.drawRegion(GameCanvas.sheetB, GameCanvas.rectsB[spriteIndex], GameCanvas.rectsB[spriteIndex + 1], GameCanvas.rectsB[spriteIndex + 2], GameCanvas.rectsB[spriteIndex + 3], 0, posX, posY, 0);
				spriteIndex = animFrame * 6;
				if (animFrame != 0) {
					g.drawRegion(GameCanvas.sheetB, GameCanvas.rectsB[spriteIndex], GameCanvas.rectsB[spriteIndex + 1], GameCanvas.rectsB[spriteIndex + 2], GameCanvas.rectsB[spriteIndex + 3], 0, posX + GameCanvas.rectsB[spriteIndex + 4], posY + GameCanvas.rectsB[spriteIndex + 5], 0);
				}
				if (timer > 25) {
					animFrame = (byte) (animFrame < 4 ? animFrame + 1 : 0);
					if (animFrame == 0) {
						timer = 0;
					}
				}
				timer++; 
				break;
			case 9: 
				// dx picks entry 16 plus dx until hit; then entry 18 is drawn for the final frame.
				// The transform is random on every frame.
				if (hit) {
					spriteIndex = 108;
				} else {
					spriteIndex = (16 + dx) * 6;
				}
				g.drawRegion(GameCanvas.sheetB, GameCanvas.rectsB[spriteIndex], GameCanvas.rectsB[spriteIndex + 1], GameCanvas.rectsB[spriteIndex + 2], GameCanvas.rectsB[spriteIndex + 3], GameCanvas.random(0, 7), posX + GameCanvas.rectsB[spriteIndex + 4], posY + GameCanvas.rectsB[spriteIndex + 5], 0);
				posY += dy;
				if (hit) {
					done = true;
				}
				break;
			case 10: 
				// Scatters width/2 random pieces, from entry 13 up, inside the width by height
				// box, for 17 frames.
				for (int i = 0; i < width / 2; i++) {
					spriteIndex = (13 + GameCanvas.random(0, 2)) * 6;
					g.drawRegion(GameCanvas.sheetA, GameCanvas.rectsA[spriteIndex], GameCanvas.rectsA[spriteIndex + 1], GameCanvas.rectsA[spriteIndex + 2], GameCanvas.rectsA[spriteIndex + 3], 0, posX + GameCanvas.rectsA[spriteIndex + 4] + GameCanvas.random(0, width), posY + GameCanvas.rectsA[spriteIndex + 5] + GameCanvas.random(0, height), 0);
				}
				timer++;
				if (timer > 16) {
					done = true;
				}
				break;
			case 11: 
				// timer%3 cycles entries 16, 17 and 18. 50 points are added on the first frame
				// only, and the element lasts 11 frames.
				spriteIndex = (16 + timer % 3) * 6;
				g.drawRegion(GameCanvas.sheetA, GameCanvas.rectsA[spriteIndex], GameCanvas.rectsA[spriteIndex + 1], GameCanvas.rectsA[spriteIndex + 2], GameCanvas.rectsA[spriteIndex + 3], 0, posX + GameCanvas.rectsA[spriteIndex + 4], posY + GameCanvas.rectsA[spriteIndex + 5], 0);
				timer++;
				if (timer > 10) {
					done = true;
				} else if (timer == 1 && !done) {
					game.score += 50;
				}
				break;
			case 12: 
				// Entry 20, shown for 21 frames.
				spriteIndex = 120;
				g.drawRegion(GameCanvas.sheetA, GameCanvas.rectsA[spriteIndex], GameCanvas.rectsA[spriteIndex + 1], GameCanvas.rectsA[spriteIndex + 2], GameCanvas.rectsA[spriteIndex + 3], 0, posX + GameCanvas.rectsA[spriteIndex + 4], posY + GameCanvas.rectsA[spriteIndex + 5], 0);
				timer++;
				if (timer > 20) {
					done = true;
				}
				break;
			case 13: 
				spriteIndex = (21 + animFrame) * 6;
				// dx picks the sides: 0 draws both copies. 1 draws only the plain copy, anchored
				// RIGHT|VCENTER. -1 draws only the mirrored copy (transform 2), anchored
				// LEFT|VCENTER. The element lasts three frames, entries 21 to 23.
				if (dx == 0 || dx == 1) {
					g.drawRegion(GameCanvas.sheetA, GameCanvas.rectsA[spriteIndex], GameCanvas.rectsA[spriteIndex + 1], GameCanvas.rectsA[spriteIndex + 2], GameCanvas.rectsA[spriteIndex + 3], 0, posX + GameCanvas.rectsA[spriteIndex + 4], posY + GameCanvas.rectsA[spriteIndex + 5], 10);
				}
				if (dx == 0 || dx == -1) {
					g.drawRegion(GameCanvas.sheetA, GameCanvas.rectsA[spriteIndex], GameCanvas.rectsA[spriteIndex + 1], GameCanvas.rectsA[spriteIndex + 2], GameCanvas.rectsA[spriteIndex + 3], 2, posX + GameCanvas.rectsA[spriteIndex + 4], posY + GameCanvas.rectsA[spriteIndex + 5], 6);
				}
				animFrame++;
				if (animFrame > 2) {
					done = true;
				}
				break;
			case 14: 
				// Falls with dy growing by 1 per frame up to 10, and ends once below
				// GameCanvas.groundY. Example: from dy 0 it drops 1, 2, 3 pixels and so on, then a
				// steady 10.
				spriteIndex = (GameCanvas.stage == 4 ? 25 : 19) * 6; 
				g.drawRegion(GameCanvas.sheetB, GameCanvas.rectsB[spriteIndex], GameCanvas.rectsB[spriteIndex + 1], GameCanvas.rectsB[spriteIndex + 2], GameCanvas.rectsB[spriteIndex + 3], 0, posX + GameCanvas.rectsB[spriteIndex + 4], posY + GameCanvas.rectsB[spriteIndex + 5], 0);
				dy = (byte) (dy < 10 ? dy + 1 : dy);
				posY += dy;
				done = posY > GameCanvas.groundY;
				break;
			case 15: 
				// Moves by dx through entries 5 to 7. It has no hero test of its own and uses the
				// shared one at the end of checkCollision.
				posX += dx;
				spriteIndex = (animFrame + 5) * 6;
				g.drawRegion(GameCanvas.sheetA, GameCanvas.rectsA[spriteIndex], GameCanvas.rectsA[spriteIndex + 1], GameCanvas.rectsA[spriteIndex + 2], GameCanvas.rectsA[spriteIndex + 3], 0, posX + GameCanvas.rectsA[spriteIndex + 4], posY + GameCanvas.rectsA[spriteIndex + 5], 0);
				animFrame = (byte) (animFrame < 2 ? animFrame + 1 : 0);
				break;  
			case 17: 
				// After a hit, each frame spawns a type 18 piece 14*timer pixels ahead in the
				// direction of dx, and the fifth piece ends the element. Example: dx -3 at posX
				// 200 puts pieces at 186, 172, 158, 144 and 130.
				if (hit) {
					animFrame = (byte) GameCanvas.random(1, 3);
					timer++;
					game.elements.addElement(new GameElement(posX + (dx < 0 ? -timer * 14 : timer * 14), posY, 14, 14, 0, 0, false, 18, game));
					if (timer > 4) {
						done = true;
					}
				} else {
					posX += dx;
					posY += dy;
					animFrame = 0;
				}
				spriteIndex = (animFrame + 26) * 6;
				// Transform 2 mirrors the sprite, so it faces the other way whenever dx is 0 or
				// more.
				g.drawRegion(GameCanvas.sheetB, GameCanvas.rectsB[spriteIndex], GameCanvas.rectsB[spriteIndex + 1], GameCanvas.rectsB[spriteIndex + 2], GameCanvas.rectsB[spriteIndex + 3], dx < 0 ? 0 : 2, posX + GameCanvas.rectsB[spriteIndex + 4], posY + GameCanvas.rectsB[spriteIndex + 5], 0);
				break;  
			case 18: 
				// animFrame runs 1, 2, 3, 1 and so on. Pieces spawned by type 17 are built with dx
				// 0, so they draw mirrored, and each lasts 5 frames.
				animFrame = (byte) (animFrame > 2 ? 1 : animFrame + 1);
				timer++;
				if (timer > 4) {
					done = true;
				}
				spriteIndex = (animFrame + 26) * 6;
				g.drawRegion(GameCanvas.sheetB, GameCanvas.rectsB[spriteIndex], GameCanvas.rectsB[spriteIndex + 1], GameCanvas.rectsB[spriteIndex + 2], GameCanvas.rectsB[spriteIndex + 3], dx < 0 ? 0 : 2, posX + GameCanvas.rectsB[spriteIndex + 4], posY + GameCanvas.rectsB[spriteIndex + 5], 0);
				break;
			case 19: 
				// A 100-frame cycle. Up to frame 24 the pose rises one step every third frame, up
				// to 3. At frame 35 one type 24 effect and one type 22 drop with dy 2 are spawned.
				// From frame 51 to 74 the pose steps back to 0, and at 100 the cycle restarts.
				spriteIndex = 180;
				timer++;
				if (timer < 25) {
					if (animFrame < 3 && timer % 3 == 0) {
						animFrame++;
					}
				} else if (timer == 35) {
					game.elements.addElement(new GameElement(posX + 9 - 3, posY + 14 - 14, 0, 0, 0, 0, false, 24, game));
					game.elements.addElement(new GameElement(posX + 9, posY + 14, 9, 8, 0, 2, false, 22, game));
				} else if (timer > 50 && timer < 75) {
					if (animFrame > 0 && timer % 3 == 0) {
						animFrame--;
					}
				} else if (timer >= 100) {
					timer = 0;
				}
				// The source x moves 28 pixels right for each animFrame step.
				g.drawRegion(GameCanvas.sheetB, GameCanvas.rectsB[spriteIndex] + animFrame * 28, GameCanvas.rectsB[spriteIndex + 1], GameCanvas.rectsB[spriteIndex + 2], GameCanvas.rectsB[spriteIndex + 3], 0, posX + GameCanvas.rectsB[spriteIndex + 4], posY + GameCanvas.rectsB[spriteIndex + 5], 0);
				break;
			case 20: 
				// Same cycle as type 19, but it fires three drops spreading with dx -1, 0 and 1,
				// each with its own type 24 effect.
				spriteIndex = 186;
				timer++;
				if (timer < 25) {
					if (animFrame < 3 && timer % 3 == 0) {
						animFrame++;
					}
				} else if (timer == 35) {
					game.elements.addElement(new GameElement(posX - 3, posY + 19 - 14, 0, 0, 0, 0, false, 24, game));
					game.elements.addElement(new GameElement(posX + 10 - 3, posY + 19 - 14, 0, 0, 0, 0, false, 24, game));
					game.elements.addElement(new GameElement(posX + 20 - 3, posY + 19 - 14, 0, 0, 0, 0, false, 24, game));
					game.elements.addElement(new GameElement(posX, posY + 19, 9, 8, -1, 2, false, 22, game));
					game.elements.addElement(new GameElement(posX + 10, posY + 19, 9, 8, 0, 2, false, 22, game));
					game.elements.addElement(new GameElement(posX + 20, posY + 19, 9, 8, 1, 2, false, 22, game));
				} else if (timer > 50 && timer < 75) {
					if (animFrame > 0 && timer % 3 == 0) {
						animFrame--;
					}
				} else if (timer >= 100) {
					timer = 0;
				}
				g.drawRegion(GameCanvas.sheetB, GameCanvas.rectsB[spriteIndex] + animFrame * 28, GameCanvas.rectsB[spriteIndex + 1], GameCanvas.rectsB[spriteIndex + 2], GameCanvas.rectsB[spriteIndex + 3], 0, posX + GameCanvas.rectsB[spriteIndex + 4], posY + GameCanvas.rectsB[spriteIndex + 5], 0);
				break;
			case 21: 
				// Four frames, entries 9 to 12, drawn once at posX, posY without entry offsets.
				if (animFrame == 3) {
					done = true;
				}
				spriteIndex = (animFrame + 9) * 6;
				g.drawRegion(GameCanvas.sheetA, GameCanvas.rectsA[spriteIndex], GameCanvas.rectsA[spriteIndex + 1], GameCanvas.rectsA[spriteIndex + 2], GameCanvas.rectsA[spriteIndex + 3], 0, posX, posY, 0);
				animFrame++;
				break;
			case 22: 
				// Entry 26, moving by dx and dy.
				spriteIndex = 156; 
				posX += dx;
				posY += dy;
				g.drawRegion(GameCanvas.sheetA, GameCanvas.rectsA[spriteIndex], GameCanvas.rectsA[spriteIndex + 1], GameCanvas.rectsA[spriteIndex + 2], GameCanvas.rectsA[spriteIndex + 3], 0, posX + GameCanvas.rectsA[spriteIndex + 4], posY + GameCanvas.rectsA[spriteIndex + 5], 0);
				break;
			case 23: 
				// Entry 31, moving by dx and dy.
				spriteIndex = 186; 
				posX += dx;
				posY += dy;
				g.drawRegion(GameCanvas.sheetA, GameCanvas.rectsA[spriteIndex], GameCanvas.rectsA[spriteIndex + 1], GameCanvas.rectsA[spriteIndex + 2], GameCanvas.rectsA[spriteIndex + 3], 0, posX + GameCanvas.rectsA[spriteIndex + 4], posY + GameCanvas.rectsA[spriteIndex + 5], 0);
				break;
			case 24: 
				// Four frames, entries 27 to 30.
				if (animFrame == 3) {
					done = true;
				}
				spriteIndex = (animFrame + 27) * 6;
				g.drawRegion(GameCanvas.sheetA, GameCanvas.rectsA[spriteIndex], GameCanvas.rectsA[spriteIndex + 1], GameCanvas.rectsA[spriteIndex + 2], GameCanvas.rectsA[spriteIndex + 3], 0, posX + GameCanvas.rectsA[spriteIndex + 4], posY + GameCanvas.rectsA[spriteIndex + 5], 0);
				animFrame++;
				break;
			case 25: 
				// Entry 32, with the source x stepping by the entry's width as animFrame cycles 0
				// to 3, so the four frames sit side by side in the sheet.
				spriteIndex = 192; 
				posX += dx;
				posY += dy;
				animFrame = (byte) (animFrame < 3 ? animFrame + 1 : 0);
				g.drawRegion(GameCanvas.sheetA, GameCanvas.rectsA[spriteIndex] + animFrame * GameCanvas.rectsA[spriteIndex + 2], GameCanvas.rectsA[spriteIndex + 1],
						GameCanvas.rectsA[spriteIndex + 2], GameCanvas.rectsA[spriteIndex + 3], 0, posX + GameCanvas.rectsA[spriteIndex + 4], posY + GameCanvas.rectsA[spriteIndex + 5], 0);
				break;
			case 26: 
				spriteIndex = 192;
				// Entry 32 blinks on even frames. 3 coins are added on the first frame only, and
				// the element lasts 11 frames.
				if (timer % 2 == 0) {
					g.drawRegion(GameCanvas.sheetA, GameCanvas.rectsA[spriteIndex], GameCanvas.rectsA[spriteIndex + 1], GameCanvas.rectsA[spriteIndex + 2], GameCanvas.rectsA[spriteIndex + 3], 0,
							posX + 6, posY + 6, 0);
				}
				timer++;
				if (timer > 10) {
					done = true;
				} else if (timer == 1 && !done) {
					game.coins += 3;
				}
				break;
			case 27: 
				// Entry 33 blinks the same way. The first frame adds 75 health capped at 100 and
				// plays sound 8; for example, health 60 becomes 100, not 135.
				spriteIndex = 198;
				if (timer % 2 == 0) {
					g.drawRegion(GameCanvas.sheetA, GameCanvas.rectsA[spriteIndex], GameCanvas.rectsA[spriteIndex + 1], GameCanvas.rectsA[spriteIndex + 2], GameCanvas.rectsA[spriteIndex + 3], 0,
							posX + GameCanvas.rectsA[spriteIndex + 4], posY + GameCanvas.rectsA[spriteIndex + 5], 0);
				}
				timer++;
				if (timer > 10) {
					done = true;
				} else if (timer == 1 && !done) {
					game.health += 75;
					if (game.health > 100) {
						game.health = 100;
					}
					game.playSound(8);
				}
				break;
			case 28: 
				// Static entry 32 of sheetB.
				spriteIndex = 192; 
				g.drawRegion(GameCanvas.sheetB, GameCanvas.rectsB[spriteIndex], GameCanvas.rectsB[spriteIndex + 1], GameCanvas.rectsB[spriteIndex + 2], GameCanvas.rectsB[spriteIndex + 3], 0, posX + GameCanvas.rectsB[spriteIndex + 4], posY + GameCanvas.rectsB[spriteIndex + 5], 0);
				break;
			case 29: 
				// Entry 32 of sheetB, with a 24 by 54 region above it whose source x steps 24
				// pixels through three frames.
				spriteIndex = 192; 
				g.drawRegion(GameCanvas.sheetB, GameCanvas.rectsB[spriteIndex], GameCanvas.rectsB[spriteIndex + 1], GameCanvas.rectsB[spriteIndex + 2], GameCanvas.rectsB[spriteIndex + 3], 0, posX + GameCanvas.rectsB[spriteIndex + 4], posY + GameCanvas.rectsB[spriteIndex + 5], 0);
				animFrame = (byte) (animFrame < 2 ? animFrame + 1 : 0);
				g.drawRegion(GameCanvas.sheetB, 24 * animFrame, 106, 24, 54, 0, posX + 2, posY - 35, 0);
				break;
			}
		} catch (Exception e) {
			// A failure in one branch is printed and does not skip the off-screen test or the
			// collision check below.
			System.out.println("err in Elements draw " + type + " type>>" + e);
		}
		// Every type except 2 ends as soon as GameCanvas.isOnScreen rejects its box; type 2 ends
		// through its return trip instead.
		if (type != 2 && !game.isOnScreen(posX, posY, width, height)) {
			done = true;
		}
		// Collision runs after movement, so it tests this frame's position.
		checkCollision();
	}

	/**
	 * Applies the collision rule for the element's type. Types 2 and 15 leave the switch and fall
	 * through to the shared hero test at the end; unlisted types do nothing.
	 */
	private final void checkCollision() {
		try {
			switch (type) {
			case 1: 
				// Hero state 4 makes this type miss him entirely. A touch only sets hero.flashing
				// and ends the element.
				if (!done && GameCanvas.overlaps(posX, posY, width, height, game.hero.posX, game.hero.posY, game.hero.width, game.hero.height) && game.hero.state != 4) {
					game.hero.flashing = true;
					done = true;
				}
				return;
			case 2: 
				// Only enemies of kind 5 are affected: each overlapping one gets hit set and this
				// element is done. The element still reaches the hero test below, which then
				// returns early.
				if (!done) {
					for (int i = 0; i < game.enemies.size(); i++) {
						Enemy e = (Enemy) game.enemies.elementAt(i);
						if (e.kind == 5) {
							if (GameCanvas.overlaps(posX, posY, width, height, e.posX, e.posY, e.width, e.height)) {
								e.hit = true;
								done = true;
							}
						}
					}
				}
				break;
			case 3: 
				// When hero.state is 4, only the lower half of his box is tested. A touch costs 10
				// health and sets hit, so draw ends the element on its next call.
				if (!done && !hit && GameCanvas.overlaps(posX, posY, width, height, game.hero.posX, game.hero.posY + (game.hero.state == 4 ? game.hero.height/2 : 0),
						game.hero.width, game.hero.height / (game.hero.state == 4 ? 2 : 1))) {
					game.hero.flashing = true;
					game.health -= 10;
					hit = true;
				}
				return;
			case 4: 
				if (!done) {
					for (int i = 0; i < game.enemies.size(); i++) {
						Enemy e = (Enemy) game.enemies.elementAt(i);
						// The test box starts one width to the left and is four widths wide; for
						// width 18 it spans posX-18 to posX+54. Each overlapping enemy is set done
						// and adds 100.
						if (GameCanvas.overlaps(posX - width, posY, width << 2, height, e.posX, e.posY, e.width, e.height)) {
							e.done = true;
							game.score += 100;
						}
					}
				}
				return;
			case 6: 
				if (!done) {
					for (int i = 0; i < game.enemies.size(); i++) {
						Enemy e = (Enemy) game.enemies.elementAt(i);
						// Only a 5-pixel strip starting at the enemy's horizontal middle counts.
						// draw reacts to hit on its next call.
						if (GameCanvas.overlaps(posX, posY, width, height, e.posX + (e.width >> 1), e.posY, 5, e.height)) {
							hit = true;
						}
					}
				}
				return;
			case 7:
				// Hurts only while the overlay shows entry 2 or 3, inside a box a quarter width
				// wide starting half a width left of posX, and never while hero.state is 4.
				if (!done && (animFrame == 2 || animFrame == 3) && GameCanvas.overlaps(posX - (width >> 1), posY, width >> 2, height, game.hero.posX, game.hero.posY + (game.hero.state == 4 ? game.hero.height/2 : 0),
						game.hero.width, game.hero.height / (game.hero.state == 4 ? 2 : 1))
						&& game.hero.state != 4) {
					game.hero.flashing = true;
				}
				return;
			case 9: 
				// Sets hit once; draw then shows the last frame and ends the element.
				if (!done && !hit && GameCanvas.overlaps(posX, posY, width, height, game.hero.posX, game.hero.posY + (game.hero.state == 4 ? game.hero.height/2 : 0),
			game.hero.width, game.hero.height / (game.hero.state == 4 ? 2 : 1))) {
					game.hero.flashing = true;
					hit = true;
				}
				return;
			case 15:
				break;
			case 16: 
				if (!done) {
					for (int i = 0; i < game.enemies.size(); i++) {
						Enemy e = (Enemy) game.enemies.elementAt(i);
						// The loop goes on after a kill, so two enemies touched in the same frame
						// both fall. Each adds 100 and a type 13 effect at its middle, facing the
						// direction of dx.
						if (!e.done && GameCanvas.overlaps(posX, posY, width, height, e.posX, e.posY, e.width, e.height)) {
							e.done = true;
							game.score += 100;
							done = true;
							game.effects.addElement(new GameElement(e.posX + (e.width >> 1), posY, 0, 0, dx < 0 ? -1 : 1, 0, false, 13, game));
						}
					}
				}
				return;
			case 17: 
			case 18: 
				if (!done && GameCanvas.overlaps(posX, posY, width, height, game.hero.posX, game.hero.posY + (game.hero.state == 4 ? game.hero.height/2 : 0),
						game.hero.width, game.hero.height / (game.hero.state == 4 ? 2 : 1))) {
					game.hero.flashing = true;
				}
				return;
			case 22: 
				// Tests a 28-pixel band just above groundY across the screen width. The !done
				// check lets it fire once, costing 5 health and adding a type 21 effect.
				for (int i = 0; i < game.elements.size(); i++) {
					target = (GameElement) game.elements.elementAt(i);
					if (!done && GameCanvas.overlaps(posX, posY, width, height, 0, GameCanvas.groundY - 28, GameCanvas.screenWidth, 28)) {
						game.elements.addElement(new GameElement(posX - 12, posY - 12, 18, 56, 0, 0, false, 21, game));
						game.health -= 5;
						done = true;
					}
				}
				return;  
			case 23: 
				for (int i = 0; i < game.elements.size(); i++) {
					target = (GameElement) game.elements.elementAt(i);
					if (!done && (target.type == 22 || target.type == 19 || target.type == 20) && !target.done &&
							GameCanvas.overlaps(posX, posY, width, height, target.posX, target.posY, target.width, target.height)) {
						// Types 19 and 20 take a hit only while their timer is 60 or less. Each
						// hit raises their state, so type 19 ends on the third hit and type 20 on
						// the sixth. A type 22 target is destroyed at once.
						if (target.type == 19) {
							if (target.timer <= 60) {
								target.state++;
								target.done = target.state > 2;
								done = true;
								game.effects.addElement(new GameElement(posX - 12, posY - 12, 18, 56, 0, 0, false, 21, game));
							}
						} else if (target.type == 20) {
							if (target.timer <= 60) {
								target.state++;
								target.done = target.state > 5;
								done = true;
								game.effects.addElement(new GameElement(posX - 12, posY - 12, 18, 56, 0, 0, false, 21, game));
							}
						} else {
							target.done = true;
							done = true;
							game.playSound(10);
							game.elements.addElement(new GameElement(posX - 12, posY - 12, 18, 56, 0, 0, false, 21, game));
						}
						// A destroyed type 19 or 20 leaves a type 28 element, gives 100 points and
						// drops a type 26 or 27 reward, chosen by whether random(0, 40) is below
						// 25.
						if (target.done && (target.type == 19 || target.type == 20)) {
							game.elements.addElement(new GameElement(target.posX, target.posY, 0, 0, 0, 0, false, 28, game));
							game.score += 100;
							if (GameCanvas.random(0, 40) < 25) {
								game.effects.addElement(new GameElement(target.posX, target.posY, 0, 0, 0, 0, false, 26, game));
							} else {
								game.effects.addElement(new GameElement(target.posX, target.posY, 0, 0, 0, 0, false, 27, game));
							}
						}
					}
				}
				return;
			case 25: 
				for (int i = 0; i < game.elements.size(); i++) {
					target = (GameElement) game.elements.elementAt(i);
					if (!done && (target.type == 22 || target.type == 19 || target.type == 20) && !target.done &&
							GameCanvas.overlaps(posX, posY, width, height, target.posX, target.posY, target.width, target.height)) {
						// Here a single hit destroys a type 19 or 20 while its timer is 60 or
						// less, leaving a type 29 element and a reward. Outside that window
						// nothing happens.
						if ((target.type == 19 || target.type == 20) && target.timer <= 60) {
							done = true;
							target.done = true;
							game.effects.addElement(new GameElement(posX - 12, posY - 12, 18, 56, 0, 0, false, 21, game));
							game.elements.addElement(new GameElement(target.posX, target.posY, 0, 0, 0, 0, false, 29, game));
							game.score += 100;
							if (GameCanvas.random(0, 40) < 25) {
								game.effects.addElement(new GameElement(target.posX, target.posY, 0, 0, 0, 0, false, 26, game));
							} else {
								game.effects.addElement(new GameElement(target.posX, target.posY, 0, 0, 0, 0, false, 27, game));
							}
							game.playSound(10);
						} else if (target.type == 22) {
							done = true;
							target.done = true;
							game.elements.addElement(new GameElement(posX - 12, posY - 12, 18, 56, 0, 0, false, 21, game));
							game.playSound(10);
						}
					}
				}
				return;
			default:
				return;
			}
			// types 2 and 15: a hero in states 11 to 15 knocks the element away, otherwise he is hit
			if (done || !GameCanvas.overlaps(posX + 5, posY, width / 2, height, game.hero.posX, game.hero.posY + (game.hero.state == 4 ? game.hero.height/2 : 0),
					game.hero.width, game.hero.height / (game.hero.state == 4 ? 2 : 1))) {
				return;
			}
			// A type 13 effect appears in front of the hero: 34 pixels right of his posX when his
			// direction is 1, 5 pixels left of it otherwise.
			if (game.hero.state >= 11 && game.hero.state <= 15) {
				done = true;
				game.effects.addElement(new GameElement(game.hero.posX + (game.hero.direction == 1 ? 34 : -5), game.hero.posY + 15, width, height, 0, 0, false, 13, game));
			} else {
				game.hero.flashing = true;
				done = true;
			}
		} catch (Exception e) {
			System.out.println("err in elements type " + type + " checkCollison>>" + e);
		}
	}

}
