package com.dorrivan.game;

import com.badlogic.gdx.graphics.Texture;

/**
 * Texture actor that covers the whole virtual screen.
 */
public class BackTextureActor extends TextureActor {

    public BackTextureActor(Texture texture) {
        super(texture);
        // Reads Assets.scrW and Assets.scrH when it is built, so they must be set before any
        // instance exists.
        setBounds(0, 0, Assets.scrW, Assets.scrH);
    }
}
