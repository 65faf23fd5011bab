/*
 * Scene2d actor that draws one texture stretched to a fixed 500 by 360 box at (302, 122), tinted
 * by the actor's color; UpdateTexture swaps the texture for the next draw.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ThemeActor extends Actor {
    private Texture toDraw;

    public ThemeActor(Texture toDraw){
        this.toDraw = toDraw;
        setSize(500, 360);
        setPosition(302, 122);
    }

    public void UpdateTexture(Texture toDraw){
        this.toDraw = toDraw;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(this.getColor());
        batch.enableBlending();
        batch.draw(toDraw, getX(),  getY(), getWidth(), getHeight());
    }
}
