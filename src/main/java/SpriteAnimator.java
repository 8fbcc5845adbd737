import javax.microedition.lcdui.Graphics;

/**
* Clase para el manejo (dibujado, cambio de part,etc) de las 
* animaciones de los personajes y objetos.
*/
final class SpriteAnimator{
/**
* Codigo que indica si la animacion dibujado ha terminado.
*/
	boolean finished = false;

	/**
* Indica si la animacion se dibuja sin reflejo horizontal (anclaje 20) o reflejada (anclaje 24).
*/
	boolean unmirrored = true;

	/**
* Se utiliza para calcular los offset para los arrays de la animacion.
*/
	int entryIndex;

	/**
* Offset de partData.
*/
	int partDataOffset;

	/**
* Offset de imageData.
*/
	int imageDataOffset;

	/**
* Indice del actor de GameCanvas.actorPool que esta siendo utilizado actualmente.
*/
	int animIndex;

	/**
* Array de SpriteLoader que esta siendo utilizado actualmente.
*/
	byte[] partData;

	/**
* Array de SpriteLoader que esta siendo utilizado actualmente.
*/
	byte[] imageData;

	/**
* Array de SpriteLoader que esta siendo utilizado actualmente.
*/
	short[] frameOffsets;

	/**
* Array de SpriteLoader que esta siendo utilizado actualmente.
*/
	byte[] entryData;

	/**
* Array de SpriteLoader que esta siendo utilizado actualmente.
*/
	short[] sequenceOffsets;

	/**
* Offset de entryData para la hoja de sprites activa.
*/
	int entryDataOffset;

	/**
* Numero de la parte de la secuencia actual.
*/
	int partIndex;

	/**
* Numero de la secuencia actual.
*/
	int sequenceNumber;

	/**
* Indice de la imagen de GameCanvas.spriteSheets con la que se dibuja la animacion.
*/
	int sheetIndex;
	
	/** Posicion X de la animacion */
	int posX;

	/** Posicion Y de la animacion */
	int posY;

	/**
* Anclaje con el que se dibuja cada imagen.
*/
	int anchor;

	/**
* Fin (exclusivo) de las partes de la secuencia actual.
*/
	int partEnd;

	/**
* Primer elemento de imagen de la parte actual.
*/
	int rangeStart;

	/**
* Fin (exclusivo) de los elementos de imagen de la parte actual.
*/
	int rangeEnd;

	/**
* Indice del marco de la parte actual de la secuencia.
*/
	int frameRef;

	/**
* Elemento de imagen que se esta procesando.
*/
	int cursor;

	/**
* Veces que se ha dibujado la parte actual.
*/
	int repeatCount;

	/**
* Veces que se dibuja la parte antes de avanzar; -1 si no avanza sola.
*/
	int repeatLimit;

	/**
* Ancho de la primera imagen de la parte actual.
*/
	int frameWidth;

	/**
* Banderas de reflejo de la parte actual.
*/
	int flags;

	/**
* Banderas de transformacion de la imagen actual.
*/
	int flipFlags;

	/**
* Obliga a pasar a la siguiente parte en el proximo dibujado.
*/
	boolean forceAdvance = false;

/**
* Libera todas las referencias a los arrays de datos de animacion.
*/
	final void releaseArrays()
	{
		entryData = null;
		imageData = null;
		frameOffsets = null;
		partData = null;
		sequenceOffsets = null;
	}

/**
* Calcula las posiciones de memoria necesarias.
* @param part
* @param entry
* @param element
*/
	private void computeOffsets(int part, int entry, int element)
	{
		// Records take 5 bytes per part, 4 per image element and 6 per entry; e.g. part 3 gives
		// 15, element 2 gives 8, entry 4 gives 24. A negative argument leaves that offset
		// unchanged.
		if(part >= 0) partDataOffset = (part << 2) + part;
		if(element >= 0) imageDataOffset = element << 2;
		if(entry >= 0) entryDataOffset = (entry << 2) + entry + entry;
	}

/**
* Selecciona el actor cuyos datos se usan para la animacion.
*/
	final void selectAnimation(int index)
	{
		animIndex = index;

		// Only references are taken, and they stay held until releaseArrays or the next
		// selectAnimation.
		entryData = GameCanvas.actorPool[animIndex].entryData;
		imageData = GameCanvas.actorPool[animIndex].imageData;
		frameOffsets = GameCanvas.actorPool[animIndex].frameOffsets;
		partData = GameCanvas.actorPool[animIndex].partData;
		sequenceOffsets = GameCanvas.actorPool[animIndex].sequenceOffsets;
	}

/**
* Asigna una secuencia determinada a la animacion.
* @param sequenceId
*/
	final void setSequence(int sequenceId)
	{
		finished = false;
		sequenceNumber = sequenceId;
		// Parts of sequence n run from sequenceOffsets[n] up to sequenceOffsets[n+1] exclusive, so
		// sequenceId must be below the sequence count.
		partIndex = (sequenceOffsets[sequenceNumber] & 0xffff);
		cycleCount = 0;
		partEnd = (sequenceOffsets[sequenceNumber + 1] & 0xffff);

        loadPart();
	}

/**
* Carga las caracteristicas de la parte actual de la secuencia.
*/
	private void loadPart()
	{
		computeOffsets(partIndex, -1, -1);

		// This is a little-endian 16-bit value. The low 13 bits give the frame, and the top 3 bits
		// are the part's flip flags.
		frameRef = ((partData[partDataOffset] & 0xff) | ((partData[partDataOffset + 1] & 0xff) << 8) ) & 0x1fff;

		// 8191, with all 13 bits set, marks a jump. Byte 2 gives the target part counted from the
		// sequence start, and only one jump is followed.
		if(frameRef == 8191)
		{
			// salta a la parte indicada dentro de la secuencia
			partIndex = (sequenceOffsets[sequenceNumber] & 0xffff) + (partData[partDataOffset + 2] & 0xff);

			computeOffsets(partIndex, -1, -1);

			frameRef = ((partData[partDataOffset] & 0xff) | ((partData[partDataOffset + 1] & 0xff) << 8) ) & 0x1fff;
		}

		repeatCount = 0;
		rangeStart = (frameOffsets[frameRef] & 0xffff);
		rangeEnd = (frameOffsets[frameRef + 1] & 0xffff);
		// Byte 2 is read from the part reached after any jump. A value of 0 becomes -1, which
		// means the part never advances on its own.
		repeatLimit = partData[partDataOffset + 2] & 0xff;

		if(repeatLimit == 0) repeatLimit = -1;
	}

/**
* Asigna la siguiente parte de la secuencia.
* @param partId
*/
	final void seekPart(int partId)
	{
		// partId is relative to the sequence start; getPartDelta returns the same relative index.
		partIndex = (sequenceOffsets[sequenceNumber] & 0xffff) + partId;

		loadPart();
	}

	/**
	* Asigna la siguiente parte de la secuencia y calcula el ancho
	* de su primera imagen.
	* @param partId
	*/
		final void startPart(int partId)
		{
			partIndex = (sequenceOffsets[sequenceNumber] & 0xffff) + partId;

			loadPart();
			cursor = rangeStart;
			
			computeOffsets(partIndex, -1, cursor);
			entryIndex = ( ((imageData[imageDataOffset] & 0xff) | ((imageData[imageDataOffset + 1] & 0xff) << 8) ) ) & 0x1fff;
		
			computeOffsets(-1, entryIndex, -1);
			frameWidth = entryData[entryDataOffset + 3] & 0xff;
		}

/**
* Devuelve el indice de la parte actual dentro de la secuencia.
* @return 
*/
	final int getPartDelta()
	{
		return partIndex - (sequenceOffsets[sequenceNumber] & 0xffff);
	}

/**
* Muestra la animacion, especificando si se deben omitir las partes
* que quedan fuera del area de recorte.
* @param x
*/
	final void drawAtClipped(int x, int y, boolean clipArea)
	{
		if(clipArea)
		{
//Omite las partes que quedan fuera del area de recorte.
			renderParts(x, y, true);
		}
		else
		{
			renderParts(x, y, false);
		}
	}

/**
* Calcula la posicion de dibujado de la animacion.
*/
	final void drawAt(int x, int y)
	{
        drawAtFlags(x, y, false, false);
	}

/**
* Dibuja la animacion sin recorte; los indicadores no se usan.
*/
	final void drawAtFlags(int x, int y, boolean flip, boolean branch)
	{
	    renderParts(x, y, false);
	}

    int cycleCount;
	
/**
* Se calcula la posicion, orientacion y visibilidad de cada parte de la
* secuencia. Clipping incluido.
* @param x
* @param y
* @param clipArea
*/
	private void renderParts(int x, int y, boolean clipArea)
	{
		cursor = rangeStart;
		
		int clipX = 0;
		int clipY = 0;
		int clipW = 0;
		int clipH = 0;
		// This stays true without clipArea, so every element with bit 0x80 is drawn.
		boolean isVisible = true;

		if(clipArea)
		{
//Almacena el recorte actual en el grafico
// para restaurarlo despues de la animacion.
            clipX = GameCanvas.graphics.getClipX();
            clipY = GameCanvas.graphics.getClipY();
            clipW = GameCanvas.graphics.getClipWidth();
            clipH = GameCanvas.graphics.getClipHeight();
		}
		
		while(cursor < rangeEnd)
		{
			computeOffsets(-1, -1, cursor);

			entryIndex = ((imageData[imageDataOffset] & 0xff) | ((imageData[imageDataOffset + 1] & 0xff) << 8) ) & 0x1fff;

			computeOffsets(partIndex, entryIndex, cursor);
// Los 3 bits altos indican la transformacion (bit 0: espejo horizontal, bit 1: vertical)
			flags = (partData[partDataOffset + 1] & 0xff) >> 5;
            flipFlags = (imageData[imageDataOffset + 1] & 0xff) >> 5;

			// Part and element offsets are signed bytes, summed before mirroring; e.g. part 10
			// plus element -3 gives 7, or -7 when mirrored horizontally, before x is added.
			posX = partData[partDataOffset + 3] + imageData[imageDataOffset + 2];
            posY = partData[partDataOffset + 4] + imageData[imageDataOffset + 3];

			// A mirrored animator toggles the horizontal bit, so a part that is already mirrored
			// is drawn unmirrored.
			if(!unmirrored)
			{
				if((flags & 1) == 0) flags |= 1;
				else flags &= ~1;
			}

			// Flipping a part also toggles the element's own flip bit, so the two flips cancel
			// out.
			if((flags & 2) != 0)
			{
				posY *= -1;

				if((flipFlags & 2) != 0) flipFlags &= ~2;
				else flipFlags |= 2;
			}

			if((flags & 1) != 0)
			{
				posX *= -1;

				if((flipFlags & 1) != 0) flipFlags &= ~1;
				else flipFlags |= 1;
			}

			posX += x;
			posY += y;
//Solo se dibujan las imagenes con el bit 0x80 activo.
			if((entryData[entryDataOffset] & 0x80) != 0)
			{
				anchor = unmirrored ? Graphics.TOP | Graphics.LEFT : Graphics.TOP | Graphics.RIGHT;
				
                int width = entryData[entryDataOffset + 3] & 0xff;
				int height = entryData[entryDataOffset + 4] & 0xff;

				if (clipArea)
				{
					// An element is hidden when its rectangle lies entirely outside the saved
					// clip. Touching an edge counts as outside.
					if((posX >= clipX + clipW) || (posX + width <= clipX) ||(posY >= clipY + clipH) || (posY + height <= clipY))
					{
						isVisible = false;
					}
					else
					{
						isVisible = true;
					}
					
                    GameCanvas.graphics.setClip(1, 24, 126, 128);
                    
                    if(isVisible)
                    {
                    	GameCanvas.graphics.setColor(0xff00);
                    }
                    else
                    {
                    	GameCanvas.graphics.setColor(0xff0000);
                    }
                    
                    GameCanvas.graphics.setClip(clipX, clipY, clipW, clipH);
				}
				
				if (isVisible)
				{
					// flipFlags holds at most 3 bits, so it indexes transforms from 0 to 7.
					GameCanvas.graphics.drawRegion(
							GameCanvas.spriteSheets[sheetIndex],
							entryData[entryDataOffset + 1] & 0xff,
							entryData[entryDataOffset + 2] & 0xff,
							width, height,
							GameCanvas.transforms[flipFlags], posX, posY, anchor);
				}

			}
			cursor++;
		}

		// Each call draws the part once. With a limit of 2 the part is drawn 3 times, since it
		// advances only when repeatCount exceeds repeatLimit.
		repeatCount++;

		// With repeatLimit -1, only forceAdvance moves the animation forward.
		if(!forceAdvance && repeatLimit == -1) return;

		if(forceAdvance || repeatCount > repeatLimit)
		{
			partIndex++;
			cycleCount++;

			if(partIndex < partEnd)
			{
				loadPart();
			}
			else
			{
				// Past the last part the animator stays on it and sets finished, so later calls
				// redraw that part.
				partIndex--;
				finished = true;
			}
		}

		// forceAdvance applies to one drawing only.
		forceAdvance = false;
	}

/**
* Carga una animacion determinada en una posicion especifica.
* @param x
* @param y
* @param actorId
* @param sheetId
* @param sequenceId
* @param partId
*/
	final void playAt(int x, int y, int actorId, int sheetId, int sequenceId, int partId)
	{
        playAnimation(x, y, actorId, sheetId, sequenceId, partId, false);
	}
	
/**
* Carga y dibuja una animacion en una posicion especifica, indicando si
* se omiten las partes que quedan fuera del area de recorte.
* @param x
* @param y
* @param actorId
* @param sheetId
* @param sequenceId
* @param partId
*/
	final void playAnimation(int x, int y, int actorId, int sheetId, int sequenceId, int partId, boolean clipArea)
	{
		// This forces the move to the next part once the requested part has been drawn below.
		forceAdvance = true;
		
        selectAnimation(actorId);
		sheetIndex = sheetId;
		// setSequence sets the sequence bounds and loads part 0; seekPart then replaces that part.
		setSequence(sequenceId);
		seekPart(partId);
        drawAtClipped(x, y, clipArea);
	}
}
