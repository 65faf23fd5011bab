/*
 * Draws the running score on a fixed 64x66 ball at (218, 411). updateScore shifts the text left by
 * digit count to keep it roughly centred.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ScoreBallActor extends Actor {
	
	private Texture levelTexture;
	
	private String textStr;		
	private float textX, textY;
	private float X, Y;
    private int tWidth, tHeight;

	public ScoreBallActor() {
		this.levelTexture = Assets.scoreTexture;

		X = 218f;
		Y = 411f;

		tWidth = 64;
		tHeight = 66;

		setPosition(X, Y);
		setSize(tWidth, tHeight);

		textStr = String.format("%d", 0);
		// 411 + 33 + 16 = 460, the same text height LevelBallActor uses, so the two numbers line
		// up.
		textY = Y + tHeight / 2 + 16;
		textX = X + tWidth / 2 - 12;
	}
	
	public void updateScore(int score) {

		textStr = String.format("%d", score);
		
        // A score of 42 starts at 218 + 32 - 18 = 232; a score of 7 starts at 243.
        if (score < 10) {
            textX = X + tWidth / 2 - 7;
        } else {
            if (score < 100) {
                textX = X + tWidth / 2 - 18;
            } else {
                textX = X + tWidth / 2 - 28;
            }
        }
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(levelTexture, getX(), getY(), getWidth(), getHeight());
		Assets.font.draw(batch, textStr, textX, textY);
	}
}
