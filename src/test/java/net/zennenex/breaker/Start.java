package net.zennenex.breaker;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: opens the game as a user starts it, lets the demo play behind the menu for a few
 * seconds and writes the screen to target/screen.png. Run it with mvn -B test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		SurfaceHost host = new SurfaceHost();
		host.pump(5000);
		host.saveScreen(new File("target/screen.png"));
		host.stop();
	}
}
