import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet principal del juego.
 *
 * Se inicializa la pantalla de juego y se arranca el ciclo principal.
 * Al perder el foco se pausa el juego.
 */
public final class GloftKKPB extends MIDlet{
/**
 * Referencia estatica al GloftKKPB de la aplicacion en curso.
 */
	static GloftKKPB instance;
	
	/** Pantalla principal del juego.*/
	static GameCanvas gameScreen = null;

	/** Display de la JVM.*/
	static Display display = null;
	/**
	 * Constructor que registra esta instancia.
	 */
	public GloftKKPB()
	{
		instance = this;
	}

    /**
     * Gets called when the Game is called for the first time or resumed
     */
	public final void startApp ()
	{
		// startApp also runs on every resume, so the display and canvas are created only the first
		// time. Later calls just resume the existing canvas.
		if (display == null)	display = Display.getDisplay(this);
		if(gameScreen == null)
		{
			gameScreen = new GameCanvas();
			gameScreen.enterFullScreen();

			display.setCurrent(gameScreen);
			// The canvas is made current before its loop thread starts.
			new Thread(gameScreen).start();
		}
		else gameScreen.resume();
	}

    /**
     * Gets called when the Game is paused
     */
	public final void pauseApp ()
	{
		GameCanvas.pause();
	}

    /**
     * Gets called when the Game is killed
     */
	public final void destroyApp (boolean unconditional)
	{
		notifyDestroyed();
	}
}
