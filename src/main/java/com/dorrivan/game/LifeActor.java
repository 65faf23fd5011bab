package com.dorrivan.game;

/**
 * One of the three life icons, in a row in the left panel between the socks and the level ball.
 */
public class LifeActor extends TextureActor {

    public LifeActor(int index) {
        super(Assets.snowFlakeTexture);
        // Index 0 to 2 gives x 50, 122 and 194: icons 56 wide with 16 between them.
        setBounds(50 + index * 72, 340, 56, 56);
    }
}
