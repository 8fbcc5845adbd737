/*
 * Loads both actors of /actors.bin into one SpriteLoader, checks the parsed counts and arrays,
 * then clears it, and expects a pack cut short to fail.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
* Carga de los actores del paquete del juego.
*/
public class SpriteLoaderTest
{
	@Test
	public void loadsBothActorsOfThePackAndClears()
	{
		SpriteLoader actor = new SpriteLoader();

		assertTrue(actor.load("/actors.bin", 0));
		assertEquals(3, actor.entryCount);
		// Sizes follow the record widths: 3 entries of 6 bytes give 18 and 4 parts of 5 bytes give
		// 20; frame offsets 0,3,5 split 5 images into frames of 3 and 2.
		assertEquals(18, actor.entryData.length);
		assertEquals((byte) 0x80, actor.entryData[6]);
		assertEquals(5, actor.imageCount);
		assertArrayEquals(new short[] {0, 3, 5}, actor.frameOffsets);
		assertEquals(4, actor.partCount);
		assertEquals(20, actor.partData.length);
		assertArrayEquals(new short[] {0, 2, 4}, actor.sequenceOffsets);
		assertNull(GameCanvas.resourceStream);

		assertTrue(actor.load("/actors.bin", 1));
		assertEquals(1, actor.entryCount);
		assertEquals(32, actor.entryData[1]);
		assertEquals(2, actor.imageCount);
		assertArrayEquals(new short[] {0, 1, 2}, actor.frameOffsets);
		assertEquals(3, actor.partCount);
		// The third part starts at byte 10 (2 parts of 5 bytes); its low byte 0xff is consistent
		// with the 8191 jump value.
		assertEquals((byte) 0xff, actor.partData[10]);
		assertArrayEquals(new short[] {0, 3}, actor.sequenceOffsets);

		actor.clear();
		assertEquals(-1, actor.entryCount);
		assertNull(actor.entryData);
		assertEquals(-1, actor.sequenceCount);
		assertNull(actor.sequenceOffsets);
	}

	@Test
	public void failsOnAPackCutShort()
	{
		assertFalse(new SpriteLoader().load("/cut.bin", 0));
	}
}
