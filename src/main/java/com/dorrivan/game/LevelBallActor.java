/*
 * Shows the current level's best score on a fixed 64x66 ball at (118, 411). updateLevelInfo swaps
 * in another level, redoing the text and the texture: level2Texture below index 10, level1Texture
 * otherwise.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class LevelBallActor extends Actor {	
	
	private Texture levelTexture;
	
	private LevelInfo info;	

	private String textStr;	
	private float textX, textY;
	private float X, Y;

    private int tWidth, tHeight;

	public LevelBallActor(LevelInfo info) {
		this.info = info;
		
		if(info.idx < 10) {
			this.levelTexture = Assets.level2Texture;
		} else {
			this.levelTexture = Assets.level1Texture;
		}

		X = 118f;
		Y = 411f;

		tWidth = 64;
		tHeight = 66;

		setPosition(X, Y);
		setSize(tWidth, tHeight);

		textStr = String.format("%d", info.maxScore);
        // A score under 100 starts at 118 + 32 - 20 = 130.
        if(info.maxScore < 100)
        	textX = X + tWidth / 2 - 20;
        else
        	textX = X + tWidth / 2 - 28;
        	
        // Integer halves give 411 + 33 + 16 = 460. updateLevelInfo leaves textY alone because the
        // ball never moves.
        textY = Y + tHeight / 2 + 16;	
	}
	
	public void updateLevelInfo(LevelInfo info) {
		this.info = info;
		
		textStr = String.format("%d", info.maxScore);
        if(info.maxScore < 100)
        	textX = X + tWidth / 2 - 20;
        else
        	textX = X + tWidth / 2 - 28;        

        if(info.idx < 10) {
			this.levelTexture = Assets.level2Texture;
		} else {
			this.levelTexture = Assets.level1Texture;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(levelTexture, getX(), getY(), getWidth(), getHeight());
	
		Assets.font.draw(batch, textStr, textX, textY);
	}
}
