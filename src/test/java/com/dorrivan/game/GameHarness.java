/*
 * Drives the game from a test thread while the headless backend renders on its own thread. The two
 * threads share frame, tapFrame, tapPending and disposed under the harness's monitor. render
 * counts each finished frame and calls notifyAll, and tap, frames, until and awaitDisposed wait
 * for that. A tap is queued by the test thread and claimed by the next render. That render sends
 * touchDown before game.render and touchUp after it, and TapInput reports the touch to polling
 * code for that frame only. create has to install the GL mock, graphics and input before
 * game.create, because the game reads these globals while it builds.
 */
package com.dorrivan.game;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dorrivan.christmassocks.desktop.DesktopServices;

import java.io.File;
import java.nio.IntBuffer;
import java.nio.file.Paths;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs BucketBall on the headless backend as DesktopLauncher joins it, with the desktop stand-in as
 * both controllers, an 800 x 480 screen, a GL20 mock that compiles every shader, and taps in the
 * game's coordinates (y up) that last one frame. Preferences go to target/prefs/NAME, made fresh.
 */
public class GameHarness extends ApplicationAdapter {
	public final BucketBall game = BucketBall.getInstance();
	/**
	 * spy keeps the real DesktopServices behaviour while tests verify its calls and stub exitGame.
	 */
	public final DesktopServices services = spy(new DesktopServices());
	/**
	 * Counts vibrate calls that reach TapInput; tests read it directly.
	 */
	public int vibrations;
	private final TapInput input = new TapInput();
	private final MockGraphics graphics = new MockGraphics() {
		@Override public int getWidth() { return 800; }
		@Override public int getHeight() { return 480; }
		@Override public int getBackBufferWidth() { return 800; }
		@Override public int getBackBufferHeight() { return 480; }
	};
	/**
	 * Number of finished render calls; it is written and read only under the harness monitor.
	 */
	private int frame;
	/**
	 * Frame that claimed the last tap; it starts at -1 so tapping() is false before any tap.
	 */
	private int tapFrame = -1;
	private boolean tapPending;
	/**
	 * Screen coordinates, y down, of the latest tap; the input getters return them even between
	 * taps.
	 */
	private int tapX, tapY;
	private boolean disposed;

	public static GameHarness start(String name) {
		File prefs = new File("target/prefs/" + name);
		// Deletes earlier preference files so each run starts from default progress; a missing
		// folder leaves nothing to delete.
		for (File f : prefs.exists() ? prefs.listFiles() : new File[0]) f.delete();
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// The headless backend resolves this directory against the user's home, so the absolute
		// target path is made relative to it.
		config.preferencesDirectory = Paths.get(System.getProperty("user.home")).relativize(prefs.getAbsoluteFile().toPath()).toString();
		GameHarness harness = new GameHarness();
		// The constructor starts the render thread and returns, so start waits for frame 2 to be
		// sure create and a first render have run.
		new HeadlessApplication(harness, config);
		harness.frames(2);
		return harness;
	}

	@Override
	public void create() {
		GL20 gl = mock(GL20.class);
		// Unstubbed int methods on a Mockito mock return 0, so the create calls return 1, and the
		// status queries write 1 into the buffer's first slot to report success.
		doAnswer(i -> 1).when(gl).glCreateShader(anyInt());
		doAnswer(i -> 1).when(gl).glCreateProgram();
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		// Replaces the globals the backend set, before game.create, so the game and every batch it
		// builds use these.
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.graphics = graphics;
		Gdx.input = input;
		// Same order as DesktopLauncher: controllers first, then create.
		game.setGameController(services);
		game.setAdsController(services);
		game.create();
	}

	@Override
	public void render() {
		InputProcessor touched = null;
		// Claims a pending tap under the lock and marks this frame as the tap frame, so TapInput
		// answers true for exactly this frame.
		synchronized (this) {
			if (tapPending) {
				tapPending = false;
				tapFrame = frame;
				touched = input.processor;
			}
		}
		// Events go straight to the processor the game installed, around one render, so stage
		// listeners and polling code both see the tap in the same frame.
		if (touched != null) touched.touchDown(tapX, tapY, 0, 0);
		// Advances the mock clock so the delta time reflects the real time between frames.
		graphics.updateTime();
		game.render();
		if (touched != null) touched.touchUp(tapX, tapY, 0, 0);
		synchronized (this) {
			// Moving frame past tapFrame ends the tap for polling code and wakes the waiting test
			// thread.
			frame++;
			notifyAll();
		}
	}

	@Override public void pause() { game.pause(); }
	@Override public void resume() { game.resume(); }

	@Override
	public synchronized void dispose() {
		// Runs on the render thread when the application exits; the notify lets awaitDisposed
		// return.
		game.dispose();
		disposed = true;
		notifyAll();
	}

	/** Taps at (x, y) in the game's coordinates for one frame and waits for that frame's end. */
	public synchronized void tap(float x, float y) {
		tapX = (int) x;
		// Flips y from the game's y-up space to screen y-down: a tap at (410, 85) is sent as (410,
		// 395).
		tapY = (int) (480 - y);
		tapPending = true;
		// Returns once render has claimed the tap and finished that frame; 300 steps of 100 ms
		// allow 30 seconds.
		waitUntil(() -> !tapPending && frame > tapFrame, 300);
	}

	public synchronized void frames(int count) {
		int end = frame + count;
		// Allows count plus 300 steps of 100 ms before failing, so frames(2) has 30.2 seconds.
		waitUntil(() -> frame >= end, count + 300);
	}

	/** Waits frame by frame, at most maxFrames, until the condition holds; false if it never did. */
	public synchronized boolean until(BooleanSupplier condition, int maxFrames) {
		// Counts rendered frames rather than time, returns the condition's last value instead of
		// failing, and stops early once the game is disposed.
		int end = frame + maxFrames;
		while (!condition.getAsBoolean() && frame < end && !disposed) waitFrame();
		return condition.getAsBoolean();
	}

	public synchronized boolean awaitDisposed() {
		return waitUntil(() -> disposed, 300);
	}

	/** Runs the action on the game's thread between two frames, then lets one frame render. */
	public void run(Runnable action) {
		// FutureTask lets the test thread block until the action has run on the render thread; a
		// thrown exception or a wait over ten seconds fails the test.
		FutureTask<Void> task = new FutureTask<>(action, null);
		Gdx.app.postRunnable(task);
		try {
			task.get(10, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// One more frame lets the game render the changed state before the test reads it.
		frames(1);
	}

	public Stage inputStage() {
		// The cast holds only while the game has installed a Stage as its input processor.
		return (Stage) input.processor;
	}

	private boolean waitUntil(BooleanSupplier condition, int maxFrames) {
		// Each allowed frame is budgeted as 100 ms of wall time, so the limit is time, not frames
		// rendered.
		long deadline = System.currentTimeMillis() + maxFrames * 100L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) throw new AssertionError("the game stopped rendering");
			waitFrame();
		}
		return true;
	}

	private void waitFrame() {
		try {
			// wait releases the harness monitor so render can enter its synchronized blocks; the
			// 100 ms timeout rechecks the condition even without a notify.
			wait(100);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Polling input that reports the harness's single tap and keeps the processor the game
	 * installs, so render can send events to it.
	 */
	private class TapInput extends MockInput {
		InputProcessor processor;

		private boolean tapping() {
			synchronized (GameHarness.this) {
				return tapFrame == frame;
			}
		}

		@Override public boolean justTouched() { return tapping(); }
		@Override public boolean isTouched() { return tapping(); }
		@Override public boolean isTouched(int pointer) { return pointer == 0 && tapping(); }
		@Override public int getX() { return tapX; }
		@Override public int getX(int pointer) { return tapX; }
		@Override public int getY() { return tapY; }
		@Override public int getY(int pointer) { return tapY; }
		@Override public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
		@Override public InputProcessor getInputProcessor() { return processor; }
		/**
		 * Counts vibrations instead of vibrating.
		 */
		@Override public void vibrate(int milliseconds) { vibrations++; }
	}
}
