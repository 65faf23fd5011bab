/*
 * Shows a theme picker: the player steps through Assets.themInfo with prev and next taps, and the
 * browsed theme's background is drawn behind a fixed front image. A select tap either returns to
 * the game, switches to an owned theme, or buys the theme with coins. render draws first and then
 * polls input, so a tap's effect appears on the next frame. The drawOfferMoreCoins flag switches
 * update between the main buttons and a yes/no prompt that offers a rewarded video ad for coins,
 * and notEnoughCoins picks which prompt image draw shows.
 */
package com.dorrivan.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class ThemScreen extends ScreenAdapter {

    final BucketBall game;
    OrthographicCamera guiCam;
    SpriteBatch batch;
    Vector3 touchPoint;
    TextureRegion frontRegion;
    TextureRegion coinRegion;
    TextureRegion bonusRegion;
    TextureRegion themRegion;
    Rectangle prevBounds;
    Rectangle nextBounds;
    Rectangle exitBounds;
    Rectangle bonusBounds;
    Rectangle selectBounds;
    Rectangle themBounds;
    Rectangle yesBounds;
    Rectangle noBounds;

    /**
     * Index of the theme being browsed, kept within 0..MAX_THEM_SUPPORTED-1 by showThemPrev and
     * showThemNext; it can differ from Assets.activeThemIdx, which is the theme actually applied.
     */
    int currentThemIdx;
    /**
     * Always Assets.themInfo[currentThemIdx]; it must be reassigned whenever the index changes,
     * because selectThemPressed and draw read the cost from it.
     */
    ThemInfo themInfo;
    /**
     * While true, update reacts only to the yes and no bounds, and draw overlays the offer image.
     */
    boolean drawOfferMoreCoins = false;
    /**
     * True when the prompt came from a purchase the player could not afford, false when it was
     * opened from the bonus button.
     */
    boolean notEnoughCoins = false;
    /**
     * Reused to measure text width so that "On" and "Off" can be centred.
     */
    GlyphLayout glyphLayout = new GlyphLayout();

    private Stage stage, offerMoreCoinsStage;

    public ThemScreen(final BucketBall game) {
        this.game = game;
        this.batch = game.batch;

        // Centring the camera at half width and half height makes world coordinates run from (0,0)
        // at the bottom-left to (scrW, scrH), the space that all bounds and draw positions use.
        this.guiCam = new OrthographicCamera(Assets.scrW, Assets.scrH);
        guiCam.position.set(Assets.scrW / 2, Assets.scrH / 2, 0);
        touchPoint = new Vector3();

        frontRegion = new TextureRegion(Assets.loadTexture("bucket/ThemScreen.png"), 0, 0, (int)Assets.scrW, (int)Assets.scrH);
        coinRegion = new TextureRegion(Assets.loadTexture("bucket/coins.gif"), 0, 0, 50, 51);
        bonusRegion = new TextureRegion(Assets.loadTexture("bucket/gifts.gif"), 0, 0, 72, 72);
        // Touch areas in that world space; none of them overlap, so one tap triggers at most one
        // action in update.
        prevBounds = new Rectangle(50, 30, 150, 75);
        nextBounds = new Rectangle(630, 30, 150, 75);
        exitBounds = new Rectangle(720, 408, 72, 72);
        bonusBounds = new Rectangle(25, 408, 72, 72);
        selectBounds = new Rectangle(250, 30, 240, 75);
        themBounds = new Rectangle(60, 120, 640, 255);
        yesBounds = new Rectangle(250, 100, 120, 50);
        noBounds = new Rectangle(650 - 235, 100, 120, 50);

        currentThemIdx = Assets.activeThemIdx;
        themInfo = Assets.themInfo[Assets.activeThemIdx];

        // setRegion then widens the region to the whole background texture, so the full image is
        // scaled into the rectangle that draw uses.
        themRegion = new TextureRegion(themInfo.bgTexture, 0, 0, (int)Assets.scrW, (int)Assets.scrH);
        themRegion.setRegion(themInfo.bgTexture);

        stage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);
        offerMoreCoinsStage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);
    }

    public void update() {
        if (Gdx.input.justTouched()) {
            // unproject turns window pixels, with y pointing down, into camera coordinates with y
            // pointing up, so the contains checks match the bounds.
            guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            System.out.println("ThemScreen: touch point x:"+touchPoint.x+" y:"+touchPoint.y);
            if(drawOfferMoreCoins == false) {
                if (prevBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("ThemScreen: prev pressed");
                    Assets.playSound(Assets.clickSound);
                    showThemPrev();
                }
                if (nextBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("ThemScreen: next pressed");
                    Assets.playSound(Assets.clickSound);
                    showThemNext();
                }
                if (exitBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("ThemScreen: exitBounds pressed");
                    Assets.playSound(Assets.clickSound);
                    BucketBall.getInstance().showMenu();
                }

                // The bonus prompt opens only when an ad is loaded and airplane mode is off; draw
                // shows the bonus icon under the same ad check.
                if (BucketBall.getInstance().adsController.isRewardedVideoAdLoaded() && bonusBounds.contains(touchPoint.x, touchPoint.y)) {
                    if (!GameInfo.isAirplaneModeEnabled) {
                        System.out.println("ThemScreen: bonusBounds pressed");
                        Assets.playSound(Assets.clickSound);
                        drawOfferMoreCoins = true;
                        notEnoughCoins = false;
                    }
                }

                if (selectBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("ThemScreen: selectBounds pressed");
                    Assets.playSound(Assets.clickSound);
                    selectThemPressed();
                }

                if (themBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("ThemScreen: themBounds pressed");
                    Assets.playSound(Assets.clickSound);
                    selectThemPressed();
                }
            } else {
                // Yes requests a rewarded video worth VIDEO_AD_COINS but leaves the prompt open;
                // hideDrawOfferMoreCoins is the public way to close it.
                if (yesBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("ThemScreen: yesBounds pressed");
                    Assets.playSound(Assets.clickSound);
                    if(BucketBall.getInstance().adsController.isRewardedVideoAdLoaded()) {
                        System.out.println("ThemScreen: showVideoAd...");
                        BucketBall.getInstance().adsController.showRewardedVideoAd(Assets.VIDEO_AD_COINS);
                    } else {
                        System.out.println("ThemScreen: still does not loaded!!!");
                    }
                }
                if (noBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("ThemScreen: noBounds pressed");
                    Assets.playSound(Assets.clickSound);
                    drawOfferMoreCoins = false;
                }
            }
        }
    }

    /**
     * Clearing the flag sends the next update back to the main buttons and removes the overlay
     * from draw.
     */
    public void hideDrawOfferMoreCoins() {
        drawOfferMoreCoins = false;
    }

//######## HELPER METHODS

    void selectThemPressed() {
        System.out.printf("ThemScreen: selectBallPressed coins:%d, cost:%d \n", Assets.coins, themInfo.cost);

        // check do we already selected this theme
        if(currentThemIdx == Assets.activeThemIdx) {
            System.out.println("ThemScreen: selectBallPressed already purchased");
            // back to game screen
            BucketBall.getInstance().showGame();
        }

        // check is this theme already bought
        else if(Assets.themInfo[currentThemIdx].active) {
            Assets.activeThemIdx = currentThemIdx;
            Assets.saveDB();
            // back to game screen
            BucketBall.getInstance().showGame();
        }

        // check do we have enough coins
        else if(Assets.coins >= themInfo.cost) {
            Assets.coins -= themInfo.cost;
            themInfo.active = true;
            Assets.activeThemIdx = currentThemIdx;
            Assets.saveDB();
        }

        // there are not enough coins, so offer to watch a video ad
        else {
            // In airplane mode an unaffordable purchase has no visible effect.
            if (!GameInfo.isAirplaneModeEnabled) {
                System.out.println("ThemScreen: selectThemPressed offer view Ad");
                drawOfferMoreCoins = true;
                notEnoughCoins = true;
            }
        }
    }

    void showThemPrev() {
        --currentThemIdx;
        // Stops at the first theme instead of wrapping around.
        if(currentThemIdx < 0) currentThemIdx = 0;

        themInfo = Assets.themInfo[currentThemIdx];
        themRegion.setRegion(themInfo.bgTexture);
    }

    void showThemNext() {
        ++currentThemIdx;
        // Stops at the last index, so Assets.themInfo needs at least MAX_THEM_SUPPORTED entries.
        if(currentThemIdx >= Assets.MAX_THEM_SUPPORTED) currentThemIdx = Assets.MAX_THEM_SUPPORTED-1;

        themInfo = Assets.themInfo[currentThemIdx];
        themRegion.setRegion(themInfo.bgTexture);
    }

    @Override
    public void show() {
        super.show();
        GameInfo.gameScreen = GameInfo.GAME_SCREEN_HELP;
    }

    @Override
    public void hide() {

    }

    public void draw() {
        // clear screen
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The camera is updated before its combined matrix is handed to the batch, so the
        // projection is current.
        guiCam.update();
        batch.setProjectionMatrix(guiCam.combined);

        // SpriteBatch begins
        batch.enableBlending();
        batch.begin();


        // The theme is drawn first and the full-screen front image over it, so the theme shows
        // only where the front image is transparent.
        batch.draw(themRegion, 45,130, 710, 280);
        batch.draw(frontRegion, 0,0, Assets.scrW, Assets.scrH);


        if(BucketBall.getInstance().adsController.isRewardedVideoAdLoaded()) {
            batch.draw(bonusRegion, 19, 402, 72, 72);
        }

        // draw number of coins
        Assets.font.draw(batch, String.valueOf(Assets.coins), 530, 460);


        // Label states: "On" for the applied theme, the coin icon and price for an unowned theme,
        // and "Off" for an owned theme that is not applied; text x is the screen centre minus half
        // the measured width.
        if(currentThemIdx == Assets.activeThemIdx) {
            glyphLayout.setText(Assets.font, "On");
            Assets.font.draw(batch, "On", Assets.scrW/2-glyphLayout.width/2, 65);
        }
        else if(!Assets.themInfo[currentThemIdx].active) {
            batch.draw(coinRegion, 300, 28, 50, 51);
            Assets.font.draw(batch, String.valueOf(themInfo.cost), 380, 65);
        }
        else {
            glyphLayout.setText(Assets.font, "Off");
            Assets.font.draw(batch, "Off", Assets.scrW/2-glyphLayout.width/2, 65);
        }

        if(drawOfferMoreCoins) {
            final TextureRegion r = (notEnoughCoins == true) ? (Assets.offerMoreCoinsRegion) : (Assets.offerMoreCoinsRegion2);
            // Both prompt images are centred using the size of offerMoreCoinsRegion.
            batch.draw(r, Assets.scrW / 2 - Assets.offerMoreCoinsRegion.getRegionWidth() / 2, Assets.scrH / 2 - Assets.offerMoreCoinsRegion.getRegionHeight() / 2);
        }

        // SpriteBatch ends
        batch.end();

        // The stage shares this batch, so it is drawn only after batch.end.
        stage.draw();
    }

    @Override
    public void render (float delta) {
        // Drawing comes before input, so state changed by update is rendered on the next frame.
        draw();
        update();
    }
}
