/*
 * Shows the top score and coin count over a background, with a back icon in the bottom-left that
 * returns to the menu. Unlike the other screens, render handles the tap before drawing. The
 * background is drawn opaque in one batch pass, and the text and icon in a second pass with
 * blending on.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public class HighscoresScreen extends ScreenAdapter {
	final  BucketBall game;
	OrthographicCamera guiCam;
	Rectangle backBounds;
	Vector3 touchPoint;
	 Texture t;
	 public HighscoresScreen(BucketBall game){
		 this.game=game;
		 guiCam=new OrthographicCamera(Assets.scrW, Assets.scrH);
		 guiCam.position.set(Assets.scrW/ 2, Assets.scrH / 2, 0);
		 t=Assets.rotateLeft;
		 // The hit area is the icon's own size at (5,5), matching where draw() places it.
		 backBounds=new Rectangle(5,5, t.getWidth(), t.getHeight());		 
		 touchPoint=new Vector3();
		 
	 }
	
	@Override
	public void show() {
		super.show();
		// Records GAME_SCREEN_SCORES in the shared screen state.
		GameInfo.gameScreen=GameInfo.GAME_SCREEN_SCORES;
		
	}
	
	public void update(){
        if(Gdx.input.justTouched()){
			guiCam.unproject(touchPoint.set(Gdx.input.getX(),Gdx.input.getY(), 0));
			if(backBounds.contains(touchPoint.x, touchPoint.y)){
				Assets.playSound(Assets.clickSound);
				BucketBall.getInstance().showMenu();
			}
        }
		
	}
	
	/**
	 * Blending stays off for the opaque background and is switched on for the text and icon so
	 * their transparent pixels blend.
	 */
	public void draw() {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        guiCam.update();
        game.batch.setProjectionMatrix(guiCam.combined);
        game.batch.disableBlending();
        game.batch.begin(); 
        game.batch.draw(Assets.bgScores,0 ,0);
        game.batch.end();
        
        game.batch.enableBlending(); 
        game.batch.begin();
        // Only highscores[0] is shown; both lines start at the horizontal centre instead of being
        // centred on it.
        String strScores=": "+Assets.highscores[0];
        Assets.fontScorePassed.draw(game.batch, strScores, Assets.scrW/2, 360);
        String strCoins = ": "+Assets.coins;
        Assets.fontScorePassed.draw(game.batch, strCoins, Assets.scrW/2, 200);
        game.batch.draw(t, 5,5,t.getWidth(), t.getHeight());
        game.batch.end();      
    }
	
	@Override
    public void render (float delta) {		  
        update();
        draw();
    } 
	
}
