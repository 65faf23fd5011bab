/*
 * A full-screen help image that returns to the menu on a tap anywhere. Each frame render draws the
 * image and then checks for a tap.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

public class HelpScreen extends ScreenAdapter {
	final BucketBall game;
	OrthographicCamera guiCam;
	Vector3 touchPoint;
	public HelpScreen(BucketBall game){
		this.game=game;
		guiCam=new OrthographicCamera(Assets.scrW, Assets.scrH);
        guiCam.position.set(Assets.scrW/ 2, Assets.scrH / 2, 0);
		touchPoint=new Vector3();
	}
	
	public void update(){
		if(Gdx.input.justTouched()){
			guiCam.unproject(touchPoint.set(Gdx.input.getX(),Gdx.input.getY(), 0));
        	Assets.playSound(Assets.clickSound);
        	BucketBall.getInstance().showMenu();
		}
	}
	
	@Override
	public void show() {
		super.show();
		// Records GAME_SCREEN_HELP so other code can tell which screen is open.
		GameInfo.gameScreen=GameInfo.GAME_SCREEN_HELP;
	}

	
	 /**
	  * Blending is off because the help image is one opaque layer drawn at 800×406 from the
	  * origin.
	  */
	 public void draw(){
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);       
        guiCam.update();
        game.batch.setProjectionMatrix(guiCam.combined);
        game.batch.disableBlending();
        game.batch.begin();
        game.batch.draw(Assets.helpRegion, 0, 0, 800, 406);
        game.batch.end();        
	}
	
	
	@Override
    public void render (float delta) {    
		draw();        
        update();
	}

	public void hide() {

	}


}
