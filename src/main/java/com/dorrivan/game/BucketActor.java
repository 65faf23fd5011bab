/*
 * A scene2d actor that draws one texture stretched to its bounds, which start at 64×64, and
 * carries an integer colour tag that getBucketColor returns unchanged.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class BucketActor extends Actor {
    private Texture toDraw;
    private int colorToDraw;

    public BucketActor(Texture texture, int color) {
        this.toDraw = texture;
        this.colorToDraw = color;
        setSize(64, 64);
    }

    public int getBucketColor() {
        return this.colorToDraw;
    }

    public Texture getTexture() {
        return toDraw;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Uses the actor's current position and size, so setSize or setBounds rescales the
        // texture.
        batch.draw(toDraw, getX(), getY(), getWidth(), getHeight());
    }

    public void end() {
        System.out.println("BucketActor End called");
    }
}
