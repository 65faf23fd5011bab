/*
 * Shows one extra ball at a time from Assets.ballExtraInfo and lets the player page through them,
 * buy one with coins or make an owned one the active ball, and offers a rewarded coin video when
 * coins run short. Each frame render draws first and then handles a tap, which is unprojected into
 * a fixed scrW×scrH camera and tested against hard-coded rectangles. The drawOfferMoreCoins flag
 * switches input between the main buttons and the yes/no popup. BucketBall clears that flag
 * through hideDrawOfferMoreCoins when the coin video closes. Buying and selecting change shared
 * fields in Assets and persist them with Assets.saveDB.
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

public class BallExtraScreen extends ScreenAdapter {
    final BucketBall game;

    OrthographicCamera guiCam;
    SpriteBatch batch;
    Rectangle prevBounds;
    Rectangle nextBounds;
    Rectangle exitBounds;
    Rectangle selectBounds;
    Rectangle themBounds;
    Rectangle bonusBounds;
    Rectangle yesBounds;
    Rectangle noBounds;
    Vector3 touchPoint;
    TextureRegion frontRegion;
    TextureRegion ballRegion;
    TextureRegion coinRegion;
    TextureRegion bonusRegion;
    /**
     * Index into Assets.ballExtraInfo for the ball on show; paging clamps it to
     * 0..MAX_BALLS_EXTRA_SUPPORTED-1 instead of wrapping.
     */
    int currentBallIdx;
    /**
     * Kept equal to Assets.ballExtraInfo[currentBallIdx] by the constructor and by both paging
     * methods.
     */
    BallExtraInfo ballInfo;
    /**
     * While true, taps reach only the yes/no buttons and draw() overlays the offer image.
     */
    boolean drawOfferMoreCoins = false;
    /**
     * Picks the offer image: true when the popup came from a failed purchase, false when it was
     * opened from the bonus button.
     */
    boolean notEnoughCoins = false;
    GlyphLayout glyphLayout = new GlyphLayout();
    private Stage stage;
    private Stage offerMoreCoinsStage;

    public BallExtraScreen(BucketBall game) {
        System.out.println("ballExtraScreen: Construct");
        this.game = game;
        batch = game.batch;
        guiCam = new OrthographicCamera(Assets.scrW, Assets.scrH);
        guiCam.position.set(Assets.scrW / 2, Assets.scrH / 2, 0);
        touchPoint = new Vector3();
        frontRegion = new TextureRegion(Assets.loadTexture("bucket/ThemScreen.png"), 0, 0, (int) Assets.scrW, (int) Assets.scrH);
        coinRegion = new TextureRegion(Assets.loadTexture("bucket/coins.gif"), 0, 0, 50, 51);
        bonusRegion = new TextureRegion(Assets.loadTexture("bucket/gifts.gif"), 0, 0, 72, 72);

        prevBounds = new Rectangle(50, 30, 150, 75);
        nextBounds = new Rectangle(630, 30, 150, 75);
        exitBounds = new Rectangle(720, 408, 72, 72);
        bonusBounds = new Rectangle(25, 408, 72, 72);
        selectBounds = new Rectangle(250, 30, 240, 75);
        themBounds = new Rectangle(60, 120, 640, 255);
        yesBounds = new Rectangle(250, 100, 120, 50);
        noBounds = new Rectangle(415, 100, 120, 50);


        // Starts on the last purchased ball; if that one is already owned it steps one ahead,
        // clamped to the last index, so with a limit of 5 and owned index 4 the step gives 5 and
        // clamps back to 4.
        currentBallIdx = Assets.lastPurchasedExtrBallIdx;
        ballInfo = Assets.ballExtraInfo[currentBallIdx];
        if (ballInfo.active) {
            if (++currentBallIdx >= Assets.MAX_BALLS_EXTRA_SUPPORTED) {
                currentBallIdx = Assets.MAX_BALLS_EXTRA_SUPPORTED - 1;
            }
            ballInfo = Assets.ballExtraInfo[currentBallIdx];
        }

        // 710×280 matches the size draw() uses at (45,130) and the bounds the paging methods
        // restore.
        ballRegion = new TextureRegion(ballInfo.bgTexture, 0, 0, 710, 280);

        // Both stages share the game's batch; show() makes stage the input processor, and draw()
        // renders it after the batch pass.
        stage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);
        offerMoreCoinsStage = new Stage(new StretchViewport(Assets.scrW, Assets.scrH), batch);
    }

    public void update() {
        if (Gdx.input.justTouched()) {
            // unproject turns screen pixels, whose y grows downward, into camera coordinates with
            // y up, so they compare with the rectangles.
            guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
            System.out.println("BallExtraScreen: touch point x:" + touchPoint.x + " y:" + touchPoint.y);
            // The tests are separate ifs, but none of these rectangles overlap, so one tap
            // triggers at most one action.
            if (!drawOfferMoreCoins) {
                if (prevBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("BallExtraScreen: prev pressed");
                    Assets.playSound(Assets.clickSound);
                    showBallPrev();
                }

                if (nextBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("BallExtraScreen: next pressed");
                    Assets.playSound(Assets.clickSound);
                    showBallNext();
                }
                if (exitBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("BallExtraScreen: exitBounds pressed");
                    Assets.playSound(Assets.clickSound);
                    BucketBall.getInstance().showMenu();
                }
                // Responds only when a rewarded video is loaded and airplane mode is off; draw()
                // likewise shows the gift icon only when a video is loaded.
                if (BucketBall.getInstance().adsController.isRewardedVideoAdLoaded() && bonusBounds.contains(touchPoint.x, touchPoint.y) && !GameInfo.isAirplaneModeEnabled) {
                    System.out.println("BallExtraScreen: bonusBounds pressed");
                    Assets.playSound(Assets.clickSound);
                    drawOfferMoreCoins = true;
                    notEnoughCoins = false;
                }
                if (selectBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("BallExtraScreen: selectBounds pressed");
                    Assets.playSound(Assets.clickSound);
                    selectBallPressed();
                }
                if (themBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("BallExtraScreen: themBounds pressed");
                    Assets.playSound(Assets.clickSound);
                    selectBallPressed();
                }
            } else {
                // Yes asks for the coin video; the popup stays open until closeRewardedVideoAd
                // calls hideDrawOfferMoreCoins.
                if (yesBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("BallExtraScreen: yesBounds pressed");
                    Assets.playSound(Assets.clickSound);
                    if (BucketBall.getInstance().adsController.isRewardedVideoAdLoaded()) {
                        System.out.println("BallExtraScreen: showVideoAd...");
                        BucketBall.getInstance().adsController.showRewardedVideoAd(Assets.VIDEO_AD_COINS);
                    } else {
                        System.out.println("BallExtraScreen: still does not loaded!!!");
                    }
                }

                if (noBounds.contains(touchPoint.x, touchPoint.y)) {
                    System.out.println("BallExtraScreen: noBounds pressed");
                    Assets.playSound(Assets.clickSound);
                    drawOfferMoreCoins = false;
                }

            }
        }
    }

    public void hideDrawOfferMoreCoins() {
        drawOfferMoreCoins = false;
    }

    /**
     * Three outcomes, depending on whether the shown ball is active, owned, or affordable; the
     * popup is the fallback.
     */
    void selectBallPressed() {
        System.out.printf("BallExtraScreen: selectBallPressed coins:%d, cost:%d current:%d last:%d\n", Assets.coins, ballInfo.cost, currentBallIdx, Assets.lastPurchasedExtrBallIdx);
        // Already the active ball: starts the game without saving anything.
        if (currentBallIdx == Assets.activeBallsIdx) {
            System.out.println("BallExtraScreen: selectBallPressed already purchased");
            BucketBall.getInstance().showGame();
            return;
        }
        // Owned but not active: it becomes the active ball, the change is saved and the game
        // starts.
        if (Assets.ballExtraInfo[currentBallIdx].active == true) {
            Assets.activeBallsIdx = currentBallIdx;
            Assets.saveDB();
            BucketBall.getInstance().showGame();
        } else if (Assets.coins >= ballInfo.cost) {
            Assets.coins -= ballInfo.cost;
            ballInfo.active = true;
            Assets.ballExtraInfo[currentBallIdx].active = true;
            Assets.activeBallsIdx = currentBallIdx;
            System.out.println("BallExtraScreen: SaveDB");
            Assets.saveDB();
        } else {
            // Too few coins: opens the popup in its not-enough form; with airplane mode on, the
            // tap does nothing.
            if (!GameInfo.isAirplaneModeEnabled) {
                System.out.println("BallExtraScreen: selectBallPressed offer view Ad");
                drawOfferMoreCoins = true;
                notEnoughCoins = true;
            }
        }
        System.out.printf("BallExtraScreen: activeBallsIdx:%d\n", Assets.activeBallsIdx);
    }

    /**
     * Steps back one ball, stopping at 0; setRegion restores the 710×280 bounds after the texture
     * is swapped.
     */
    void showBallPrev() {
        if (--currentBallIdx < 0) {
            currentBallIdx = 0;
        }
        ballInfo = Assets.ballExtraInfo[currentBallIdx];
        ballRegion.setTexture(ballInfo.bgTexture);
        ballRegion.setRegion(0, 0, 710, 280);
    }

    /**
     * Mirror of showBallPrev, stopping at the last supported index.
     */
    void showBallNext() {
        if (++currentBallIdx >= Assets.MAX_BALLS_EXTRA_SUPPORTED) {
            currentBallIdx = Assets.MAX_BALLS_EXTRA_SUPPORTED - 1;
        }
        ballInfo = Assets.ballExtraInfo[currentBallIdx];

        ballRegion.setTexture(ballInfo.bgTexture);
        ballRegion.setRegion(0, 0, 710, 280);
    }

    @Override
    public void show() {
        super.show();
        // Records GAME_SCREEN_HELP in the shared GameInfo.gameScreen.
        GameInfo.gameScreen = GameInfo.GAME_SCREEN_HELP;
        Gdx.input.setInputProcessor(stage);
    }

    /**
     * The ball picture is drawn before the frame image, so the frame covers it and the ball shows
     * only where the frame is transparent.
     */
    public void draw() {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        guiCam.update();
        batch.setProjectionMatrix(guiCam.combined);

        batch.enableBlending();
        batch.begin();

        batch.draw(ballRegion, 45, 130, 710, 280);

        batch.draw(frontRegion, 0, 0, Assets.scrW, Assets.scrH);
        if (BucketBall.getInstance().adsController.isRewardedVideoAdLoaded()) {
            batch.draw(bonusRegion, 19, 402, 72, 72);
        }
        Assets.font.draw(batch, String.valueOf(Assets.coins), 530, 460);

        // "On" marks the active ball, a coin icon with the price marks an unowned ball, and "Off"
        // marks an owned but inactive ball; the GlyphLayout width centres the words.
        if (currentBallIdx == Assets.activeBallsIdx) {
            glyphLayout.setText(Assets.font, "On");
            Assets.font.draw(batch, "On", Assets.scrW / 2 - glyphLayout.width / 2, 65);
        } else if (Assets.ballExtraInfo[currentBallIdx].active != true) {
            batch.draw(coinRegion, 300, 28, 50, 51);
            Assets.font.draw(batch, String.valueOf(ballInfo.cost), 380, 65);
        } else {
            glyphLayout.setText(Assets.font, "Off");
            Assets.font.draw(batch, "Off", Assets.scrW / 2 - glyphLayout.width / 2, 65);
        }
        if (drawOfferMoreCoins) {
            TextureRegion region = notEnoughCoins ? Assets.offerMoreCoinsRegion : Assets.offerMoreCoinsRegion2;

            // The position comes from offerMoreCoinsRegion's size whichever of the two images is
            // drawn.
            batch.draw(region, Assets.scrW / 2 - Assets.offerMoreCoinsRegion.getRegionWidth() / 2, Assets.scrH / 2 - Assets.offerMoreCoinsRegion.getRegionHeight() / 2);

        }
        batch.end();
        stage.draw();
    }

    @Override
    public void render(float delta) {
        // Drawing comes before input, so the effect of a tap appears on the next frame.
        draw();
        update();
    }

    public void hide() {

    }
}
