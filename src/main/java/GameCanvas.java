import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
* Pantalla principal del juego y su ciclo de dibujado.
*
* Los actores estan en el paquete /actors.bin (little-endian): numero de entradas (2 bytes),
* un offset de 4 bytes por entrada contado desde el final de esa cabecera, y en cada entrada
* un actor como lo lee SpriteLoader; cada lista va precedida de su numero (2 bytes):
* entradas de 6 bytes (banderas con 0x80 = se dibuja, x, y, ancho, alto, libre); elementos
* de imagen de 4 bytes (entrada en 13 bits y 3 bits de reflejo, dx, dy); el numero de elementos
* de cada marco (1 byte); partes de 5 bytes (marco en 13 bits y 3 banderas, 8191 = salto a la
* parte del byte siguiente; repeticiones o destino del salto, dx, dy); el numero de partes de
* cada secuencia (1 byte). La hoja de sprites /sprites.png es un marcador de un solo color.
*/
final class GameCanvas extends Canvas implements Runnable
{
/**
* Actores cargados.
*/
	static SpriteLoader[] actorPool = new SpriteLoader[2];

	/**
* Grafico con el que se dibuja el marco actual.
*/
	static Graphics graphics;

	/**
* Hojas de sprites.
*/
	static Image[] spriteSheets = new Image[1];

	/**
* Transformacion MIDP para cada valor de los 3 bits de reflejo.
*/
	static int[] transforms = {Sprite.TRANS_NONE, Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_ROT180,
		Sprite.TRANS_ROT90, Sprite.TRANS_MIRROR_ROT90, Sprite.TRANS_MIRROR_ROT270, Sprite.TRANS_ROT270};

	/**
* Recurso abierto del que se leen los actores.
*/
	static InputStream resourceStream;

	/**
* Indica si el ciclo principal esta en pausa.
*/
	static boolean paused = false;

	/**
* Animacion de cada actor de actorPool.
*/
	static SpriteAnimator[] animators = null;

/**
* Pasa la pantalla a modo de pantalla completa.
*/
	final void enterFullScreen()
	{
		setFullScreenMode(true);
	}

/**
* Ciclo principal: redibuja la pantalla a ritmo constante mientras no este en pausa.
*/
	public final void run()
	{
		// Built in a local array so that paint, which returns while animators is null, never sees
		// a half-filled one.
		SpriteAnimator[] animations = new SpriteAnimator[actorPool.length];

		for(int i = 0; i < actorPool.length; i++)
		{
			actorPool[i] = new SpriteLoader();
			actorPool[i].load("/actors.bin", i);

			animations[i] = new SpriteAnimator();
			animations[i].selectAnimation(i);
			animations[i].setSequence(0);
		}

		try
		{
			spriteSheets[0] = Image.createImage("/sprites.png");
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}

		animators = animations;

		while(true)
		{
			if(!paused)
			{
				repaint();
				// This blocks until paint returns, so each pass draws the actors, and moves their
				// animation on, at most once.
				serviceRepaints();
			}

			try
			{
				// Each pass waits 100 ms, which gives about ten frames per second. While paused,
				// the loop keeps sleeping without drawing.
				Thread.sleep(100);
			}
			catch(InterruptedException e)
			{
			}
		}
	}

/**
* Detiene el ciclo principal.
*/
	static final void pause()
	{
		paused = true;
	}

/**
* Reanuda el ciclo principal.
*/
	final void resume()
	{
		paused = false;
	}

/**
* Dibuja el marco actual.
*/
	public final void paint(Graphics g)
	{
		// SpriteAnimator draws through this static field, so it must be set before any drawAt
		// call.
		graphics = g;
		// The screen is cleared to black each frame so that the previous frame leaves nothing
		// behind.
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());

		if(animators == null) return;

		for(int i = 0; i < animators.length; i++)
		{
			// The actors are spread across the width. With a width of 176 they sit at x 58 and
			// 117.
			animators[i].drawAt(getWidth() * (i + 1) / 3, getHeight() / 2);

			// Al terminar la secuencia sigue con la siguiente (tras la ultima, la 0).
			if(animators[i].finished) animators[i].setSequence((animators[i].sequenceNumber + 1) % actorPool[i].sequenceCount);
		}
	}

/**
* Abre un recurso del jar en resourceStream.
*/
	static final void openResource(String name)
	{
		try
		{
			InputStream in = GameCanvas.class.getResourceAsStream(name);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];

			// The resource is copied into memory so that reset() goes back to byte 0, which every
			// seekEntry call relies on.
			for(int n = in.read(buffer); n > 0; n = in.read(buffer)) data.write(buffer, 0, n);

			in.close();
			resourceStream = new ByteArrayInputStream(data.toByteArray());
		}
		catch(IOException e)
		{
			resourceStream = null;
		}
	}

/**
* Coloca resourceStream al principio de una entrada del paquete.
*/
	static final void seekEntry(int id)
	{
		try
		{
			resourceStream.reset();
			int count = resourceStream.read() | (resourceStream.read() << 8);

			resourceStream.skip(id << 2);
			// This is the little-endian offset of entry id, read after skipping id four-byte
			// slots.
			int offset = resourceStream.read() | (resourceStream.read() << 8) | (resourceStream.read() << 16) | (resourceStream.read() << 24);

			resourceStream.reset();
			// Offsets count from the end of the header. With count 2 and offset 10, the stream
			// lands at 2 + 8 + 10 = 20.
			resourceStream.skip(2 + (count << 2) + offset);
		}
		catch(IOException e)
		{
		}
	}

/**
* Cierra el recurso abierto.
*/
	static final void closeResource()
	{
		try
		{
			resourceStream.close();
		}
		catch(IOException e)
		{
		}

		// The field is cleared so that nothing reads a closed stream. The pack is left with no
		// open stream after each load.
		resourceStream = null;
	}
}
