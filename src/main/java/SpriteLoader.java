/**
* Clase que almacena informacion de un actor.
*/
final class SpriteLoader{
/**
* Numero de entradas de imagen.
*/
	short entryCount;

	/**
* Array que almacena las posiciones dentro de la textura (6 bytes por entrada).
*/
	byte[] entryData = null;

	/**
* Numero de elementos de imagen de los marcos.
*/
	short imageCount;

	/**
* Elementos de imagen de los marcos (4 bytes cada uno).
*/
	byte[] imageData = null;

	/**
* Numero de marcos.
*/
	short frameCount;

	/**
* Inicio de los elementos de imagen de cada marco.
*/
	short[] frameOffsets = null;

	/**
* Numero de partes de las secuencias.
*/
    short partCount;

	/**
* Partes de las secuencias (5 bytes cada una).
*/
	byte[] partData = null;

	/**
* Numero de secuencias.
*/
	short sequenceCount;

	/**
* Inicio de las partes de cada secuencia.
*/
	short[] sequenceOffsets = null;

/**
* Elimina toda la informacion del actor.
*/
	final void clear()
	{
		// -1 marks each count as holding no data.
		entryCount = -1;
		entryData = null;

		imageCount = -1;
		imageData = null;

		frameCount = -1;
		frameOffsets = null;

		partCount = -1;
		partData = null;

		sequenceCount = -1;
		sequenceOffsets = null;

        System.gc();
	}

/**
* Carga la informacion de un actor en memoria.
*/
	final boolean load(String resourceName, int actorIdx)
	{
        return loadInternal(resourceName, actorIdx, true, true);
	}

/**
* Lee los datos del actor desde el recurso.
*/
	private boolean loadInternal(String resourceName, int actorId, boolean loadResource, boolean releaseResources)
	{
		if(loadResource) GameCanvas.openResource(resourceName);
		GameCanvas.seekEntry(actorId);

		try
		{
			// Each block starts with a 16-bit little-endian count, read as unsigned up to 65535.
			// Entries take 6 bytes, image elements 4 and parts 5.
			entryCount = (short)(GameCanvas.resourceStream.read() | (GameCanvas.resourceStream.read() << 8));
			entryData = new byte[(entryCount & 0xffff) * 6];

			// A short read returns false. Arrays already filled stay set, and closeResource is
			// skipped.
			if(GameCanvas.resourceStream.read(entryData, 0, (entryCount & 0xffff) * 6) != (entryCount & 0xffff) * 6) return false;

			imageCount = (short)(GameCanvas.resourceStream.read() | (GameCanvas.resourceStream.read() << 8));
			imageData = new byte[(imageCount & 0xffff) << 2];

			if(GameCanvas.resourceStream.read(imageData, 0, (imageCount & 0xffff) << 2) != (imageCount & 0xffff) << 2) return false;

			frameCount = (short)(GameCanvas.resourceStream.read() | (GameCanvas.resourceStream.read() << 8));
			frameOffsets = new short[(frameCount & 0xffff) + 1];

			frameOffsets[0] = 0;

			// One byte per frame gives its element count, summed into start offsets; counts 3, 2,
			// 5 give 0, 3, 5, 10. The extra slot holds the end of the last frame.
			for (int i = 1; i < (frameCount & 0xffff) + 1; i++)
				frameOffsets[i] = (short)((frameOffsets[i - 1] & 0xffff) + (GameCanvas.resourceStream.read() & 0xff));

			partCount = (short)(GameCanvas.resourceStream.read() | (GameCanvas.resourceStream.read() << 8));
			partData = new byte[(partCount & 0xffff) * 5];

			if(GameCanvas.resourceStream.read(partData, 0, (partCount & 0xffff) * 5) != (partCount & 0xffff) * 5) return false;

			sequenceCount = (short)((GameCanvas.resourceStream.read() & 0xff) | ((GameCanvas.resourceStream.read() & 0xff) << 8));
			sequenceOffsets = new short[(sequenceCount & 0xffff) + 1];

			sequenceOffsets[0] = 0;

			// Sequence lengths accumulate the same way, so sequence n ends where n+1 starts.
			for(int i = 1; i < (sequenceCount & 0xffff) + 1; i++) sequenceOffsets[i] = (short)((sequenceOffsets[i - 1] & 0xffff) + (GameCanvas.resourceStream.read() & 0xff));

			// When releaseResources is false, the stream stays open for further reads.
			if(releaseResources) GameCanvas.closeResource();

            System.gc();
		}
		catch(Exception e)
		{
			return false;
		}

		return true;
	}
}
