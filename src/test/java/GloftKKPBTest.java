import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.app.Headless;

/**
* Ciclo de vida del MIDlet en el entorno sin ventana de MicroEmulator.
*/
public class GloftKKPBTest
{
	@Test
	public void startsAnimatesPausesResumesAndEnds() throws InterruptedException
	{
		// The system class loader lets the test read the same static fields that the MIDlet
		// writes.
		Headless.main(new String[] {"--appclassloader", "system", "GloftKKPB"});

		// El Display cambia de pantalla en su propio hilo.
		for(int i = 0; i < 50 && GloftKKPB.display.getCurrent() == null; i++) Thread.sleep(100);
		assertSame(GloftKKPB.gameScreen, GloftKKPB.display.getCurrent());
		GameCanvas screen = GloftKKPB.gameScreen;

		assertTrue(animationAdvances());

		GloftKKPB.instance.pauseApp();
		// This gives a repaint already queued before the pause time to finish before counting
		// starts.
		Thread.sleep(300);
		assertFalse(animationAdvances());

		GloftKKPB.instance.startApp();
		assertTrue(animationAdvances());
		assertSame(screen, GloftKKPB.gameScreen);

		// El actor 0 sigue con la siguiente secuencia al terminar cada una, y tras la ultima con la 0.
		assertTrue(actorReachesSequence(1));
		assertTrue(actorReachesSequence(0));

		GloftKKPB.instance.destroyApp(true);
	}

/**
* Indica si el actor 1 pasa de parte en el plazo de un segundo.
*/
	private static boolean animationAdvances() throws InterruptedException
	{
		for(int i = 0; i < 50 && GameCanvas.animators == null; i++) Thread.sleep(100);
		// Waits up to five seconds for run to publish the animators.
		int cycles = GameCanvas.animators[1].cycleCount;

		for(int i = 0; i < 10; i++)
		{
			Thread.sleep(100);
			if(GameCanvas.animators[1].cycleCount != cycles) return true;
		}

		return false;
	}

/**
* Indica si el actor 0 llega a la secuencia dada en el plazo de dos segundos.
*/
	private static boolean actorReachesSequence(int sequence) throws InterruptedException
	{
		for(int i = 0; i < 20; i++)
		{
			if(GameCanvas.animators[0].sequenceNumber == sequence) return true;
			Thread.sleep(100);
		}

		return false;
	}
}
