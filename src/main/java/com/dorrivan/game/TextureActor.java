package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Scene2d actor that draws one texture over its bounds; the texture can be swapped.
 */
public class TextureActor extends Actor {
    private Texture toDraw;

    public TextureActor(Texture texture) {
        this.toDraw = texture;
    }

    /**
     * Takes effect on the next draw, because draw reads the field each frame.
     */
    public void SetTexture(Texture texture) {
        this.toDraw = texture;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Stretches the texture over the bounds whatever its own size. parentAlpha and the actor
        // colour are not applied.
        batch.draw(toDraw, getX(), getY(), getWidth(), getHeight());
    }
}
