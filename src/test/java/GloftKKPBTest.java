import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.app.Headless;

/**
* Ciclo de vida del MIDlet en el entorno sin ventana de MicroEmulator.
*/
public class GloftKKPBTest
{
	@Test
	public void startsShowsGameScreenAndEnds() throws InterruptedException
	{
		Headless.main(new String[] {"--appclassloader", "system", "GloftKKPB"});

		// El Display cambia de pantalla en su propio hilo.
		for(int i = 0; i < 50 && GloftKKPB.display.getCurrent() == null; i++) Thread.sleep(100);
		assertSame(GloftKKPB.gameScreen, GloftKKPB.display.getCurrent());

		GloftKKPB.instance.destroyApp(true);
	}
}
