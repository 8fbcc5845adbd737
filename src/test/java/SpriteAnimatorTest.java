/*
 * Drives SpriteAnimator over the actors of /actors.bin, drawing into a Graphics stub that records
 * each drawRegion call as a string and keeps its own clip rectangle. Setup loads every actor into
 * the shared GameCanvas.actorPool and points GameCanvas.graphics at the stub, so each test checks
 * the recorded strings, the part delta and the finished flag after a few draws.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import org.junit.Before;
import org.junit.Test;

/**
* Animacion y dibujado de los actores del paquete del juego.
*/
public class SpriteAnimatorTest
{
/**
* Graphics que anota las llamadas a drawRegion y el recorte.
*/
	static final class RecordingGraphics extends Graphics
	{
		List<String> regions = new ArrayList<String>();
		/**
		 * Starts as a 176 by 208 clip so the getters answer before any setClip; setClip replaces
		 * the whole array.
		 */
		int[] clip = {0, 0, 176, 208};

		public void drawRegion(Image image, int x, int y, int width, int height, int transform, int posX, int posY, int anchor)
		{
			// Each call becomes "srcX,srcY WxH tTransform posX,posY aAnchor", the form the
			// expected lists compare against.
			regions.add(x + "," + y + " " + width + "x" + height + " t" + transform + " " + posX + "," + posY + " a" + anchor);
		}

		public void setClip(int x, int y, int width, int height)
		{
			clip = new int[] {x, y, width, height};
		}

		public void setColor(int color)
		{
		}

		public int getClipX()
		{
			return clip[0];
		}

		public int getClipY()
		{
			return clip[1];
		}

		public int getClipWidth()
		{
			return clip[2];
		}

		public int getClipHeight()
		{
			return clip[3];
		}
	}

	RecordingGraphics graphics = new RecordingGraphics();
	SpriteAnimator animator = new SpriteAnimator();

	@Before
	public void loadActors()
	{
		// The pool and graphics are static and shared by all tests, so each test reloads the
		// actors here.
		for(int i = 0; i < GameCanvas.actorPool.length; i++)
		{
			GameCanvas.actorPool[i] = new SpriteLoader();
			GameCanvas.actorPool[i].load("/actors.bin", i);
		}

		GameCanvas.graphics = graphics;
		animator.selectAnimation(0);
	}

	@Test
	public void drawsTheDrawnElementsOfAFrame()
	{
		animator.setSequence(0);
		animator.drawAt(100, 50);

		// Anchor 20 is TOP|LEFT; the elements sit 2 and 18 right of x and 3 below y, so drawing at
		// 100,50 gives 102,53 and 118,53.
		assertEquals(Arrays.asList(
				"0,0 16x16 t" + Sprite.TRANS_NONE + " 102,53 a20",
				"16,0 8x16 t" + Sprite.TRANS_MIRROR + " 118,53 a20"), graphics.regions);
	}

	@Test
	public void advancesPartsAfterTheirRepeatCountUntilTheSequenceEnds()
	{
		animator.setSequence(0);
		animator.drawAt(0, 0);
		// The first part lasts two draws: the delta stays 0 after one and reaches 1 after the
		// second, and two more draws end the sequence.
		assertEquals(0, animator.getPartDelta());
		animator.drawAt(0, 0);
		assertEquals(1, animator.getPartDelta());
		animator.drawAt(0, 0);
		assertFalse(animator.finished);
		animator.drawAt(0, 0);
		assertTrue(animator.finished);
		assertEquals(1, animator.getPartDelta());
	}

	@Test
	public void loopsThroughAJumpPart()
	{
		animator.selectAnimation(1);
		animator.setSequence(0);

		for(int i = 0; i < 4; i++) animator.drawAt(0, 0);
		assertEquals(0, animator.getPartDelta());
		assertFalse(animator.finished);
		assertEquals("32,0 16x8 t" + Sprite.TRANS_ROT90 + " 0,0 a20", graphics.regions.get(2));
	}

	@Test
	public void mirrorsUnlessUnmirroredAndWithThePartFlag()
	{
		animator.unmirrored = false;
		animator.setSequence(0);
		animator.drawAt(100, 50);

		animator.unmirrored = true;
		animator.setSequence(1);
		animator.drawAt(100, 50);

		// Without unmirrored the x offsets are negated (100-2=98, 100-18=82) and the anchor is 24,
		// TOP|RIGHT.
		assertEquals(Arrays.asList(
				"0,0 16x16 t" + Sprite.TRANS_MIRROR + " 98,53 a24",
				"16,0 8x16 t" + Sprite.TRANS_NONE + " 82,53 a24",
				"0,0 16x16 t" + Sprite.TRANS_MIRROR + " 104,50 a20",
				"16,0 8x16 t" + Sprite.TRANS_NONE + " 88,50 a20"), graphics.regions);
	}

	@Test
	public void skipsPartsOutsideTheClipAndKeepsTheClip()
	{
		graphics.setClip(0, 0, 50, 50);
		animator.setSequence(0);
		// With a 50-wide clip the element at x 42 is drawn, and the one at 58 falls outside and is
		// not recorded.
		animator.drawAtClipped(40, 10, true);

		assertEquals(Arrays.asList("0,0 16x16 t" + Sprite.TRANS_NONE + " 42,13 a20"), graphics.regions);
		assertEquals("[0, 0, 50, 50]", Arrays.toString(graphics.clip));
	}

	@Test
	public void playsAGivenSequenceAndPartAtAPlaceAndMovesOn()
	{
		animator.playAt(100, 50, 0, 0, 1, 0);

		assertEquals("0,0 16x16 t" + Sprite.TRANS_MIRROR + " 104,50 a20", graphics.regions.get(0));
		assertEquals(1, animator.getPartDelta());
	}

	@Test
	public void startPartMeasuresItsFirstImage()
	{
		animator.setSequence(0);
		animator.startPart(1);

		assertEquals(8, animator.frameWidth);
		assertEquals(1, animator.getPartDelta());
	}
}
