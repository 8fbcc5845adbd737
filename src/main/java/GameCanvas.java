import java.io.InputStream;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
* Pantalla principal del juego y su ciclo de dibujado.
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
	static Image[] images2 = new Image[1];

	/**
* Transformacion MIDP para cada valor de los 3 bits de reflejo.
*/
	static int[] zigzagOrder;

	/**
* Recurso abierto del que se leen los actores.
*/
	static InputStream resourceStream;

	/**
* Indica si el ciclo principal esta en pausa.
*/
	static boolean paused = false;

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
		while(true)
		{
			if(!paused)
			{
				repaint();
				serviceRepaints();
			}

			try
			{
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
		graphics = g;
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
	}

/**
* Abre un recurso del jar en resourceStream.
*/
	static final void openResource(String name)
	{
	}

/**
* Coloca resourceStream al principio de una entrada del paquete.
*/
	static final void seekEntry(int id)
	{
	}

/**
* Cierra el recurso abierto.
*/
	static final void closeResource()
	{
	}
}
