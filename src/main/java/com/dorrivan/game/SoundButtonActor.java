/*
 * Picks its picture at every draw, so flipping Assets.soundEnabled changes the button on the next
 * frame without touching the actor.
 */
package com.dorrivan.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Sound button whose picture follows Assets.soundEnabled.
 */
public class SoundButtonActor extends Actor {

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(Assets.soundEnabled == GameInfo.SOUND_ON ? Assets.btnVolumeOn : Assets.btnVolumeOff, getX(), getY(), getWidth(), getHeight());
    }
}
