/*
 * Draws one level tile in a grid of Assets.numLevelsX columns by Assets.numLevelsY rows. The tile
 * shows its best score, a disabled overlay when unavailable and a pass mark when passed. The
 * constructor fixes absolute text and mark positions, so scrolling must go through updateY.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class LevelActor extends Actor {	

	private boolean available;

	private Texture levelTexture;
	private Texture levelTextDis;
	private Texture tPass;
	
	private LevelInfo info;	

	private String textStr;	
	private float textX, textY;
	
	private float passX, passY;
	
	public LevelActor(LevelInfo info, boolean available) {

		this.info = info;
        this.available = available;

        levelTexture = Assets.level1Texture;
        levelTextDis = Assets.level1TextureDis;
        tPass = Assets.levelTexturePass;
	
		int idxXfactor = info.idx % Assets.numLevelsX;
		// Rows count down from the top. Index 0 gets yFactor numLevelsY, so with scrH 480 and 3
		// rows its centre is 480/3/2*5 = 400.
		int idxYfactor = Assets.numLevelsY - info.idx / Assets.numLevelsX;
				
		// Columns are centred in equal cells: with scrW 800 and 6 columns, column 1 centres at
		// 800/6/2*3 = 200 before half the texture width is subtracted.
		float X = (Assets.scrW / Assets.numLevelsX / 2.0f) * (2 * idxXfactor + 1) - levelTexture.getWidth() / 2;
		float Y = (Assets.scrH / Assets.numLevelsY / 2.0f) * (2 * idxYfactor - 1) - levelTexture.getHeight() / 2;
		
		System.out.printf("ZLevel %d Texture: %dx%d xFactor:%d yFactor:%d X:%d, Y:%d\n",
			info.idx, levelTexture.getWidth(), levelTexture.getHeight(), idxXfactor, idxYfactor, (int)X, (int)Y);
		
		setPosition(X, Y);
		setSize(levelTexture.getWidth(), levelTexture.getHeight());

		textStr = String.format("%d", info.maxScore);     
        
        // Three-digit scores start 8 pixels further left so the wider number stays roughly centred
        // on the tile.
        if(info.maxScore < 100)
        	textX = X + levelTexture.getWidth() / 2 - 20;
        else
        	textX = X + levelTexture.getWidth() / 2 - 28;
        	
        textY = Y + levelTexture.getHeight() / 2 - 2;	
        
        // The mark is centred horizontally on the tile, then nudged 5 pixels right.
        passX = getX() + levelTexture.getWidth() / 2 - tPass.getWidth() / 2 + 5;
        passY = getY() + levelTexture.getHeight() / 4 + tPass.getHeight() / 2 + 6;
	}
	
	/**
	 * Text and pass mark hold absolute coordinates, so each must shift by the same delta as the
	 * actor or they drift off the tile.
	 */
	public void updateY(float delta) {

		textY += delta;
		
		this.setPosition(this.getX(), this.getY() + delta);

		passY += delta;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(levelTexture, getX(), getY(), getWidth(), getHeight());
	
		Assets.font.draw(batch, textStr, textX, textY);

		// Drawn after the score so the overlay also dims the number.
		if (!available)
		    batch.draw(levelTextDis, getX(), getY(), getWidth(), getHeight());
	
		if (info.passed) {
		    batch.draw(tPass, passX, passY, tPass.getWidth(), tPass.getHeight());
        }
	}

}
