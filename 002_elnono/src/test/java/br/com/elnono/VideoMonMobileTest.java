/*
 * Launches the application once for the whole class against a local HTTP feed, then drives it only
 * through Swing. The tests share the main view and its tree, so tasks started by one test may
 * still run in the next, and startFromMenu allows for that. Helpers run UI work on the event
 * thread with onEdt, poll with waitFor, and open the tree's popup menus with a synthetic
 * right-button press.
 */
package br.com.elnono;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.elnono.view.MainContainerView;
import br.com.elnono.vo.Connection;
import br.com.elnono.vo.Dominio;
import br.com.elnono.vo.Gps;
import br.com.elnono.vo.Parameters;
import br.com.elnono.vo.Vehicle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdic.web.BrMap;
import org.jdic.web.BrMapSprite;
import org.junit.BeforeClass;
import org.junit.Test;

import gpsfeed.GpsFeedServer;

/**
 * Runs the program as its user does: the feed stand-in serves the default configuration's port,
 * the file chooser is cancelled, and the tree's right-click menus drive the tasks.
 */
public class VideoMonMobileTest {

	/**
	 * Static because the application starts once; a custom RepaintManager installed by one test
	 * also stays installed for later ones.
	 */
	private static MainContainerView mainView;

	private static JTree tree;

	@BeforeClass
	public static void launch() throws Exception {
		// The port must match the default configuration's, which the first test checks; a
		// vehicle's tipo must name a file in stubs/tracks, or the feed answers 404.
		GpsFeedServer.start(2947, Paths.get("stubs/tracks"));
		VideoMonMobile.main(new String[0]);
		// main returns before the chooser is on screen, so this polls until a showing window holds
		// one; cancelling passes a null file, which loads the bundled configuration.
		JFileChooser chooser = waitFor(() -> find(showingWindow(JFileChooser.class), JFileChooser.class));
		SwingUtilities.invokeAndWait(chooser::cancelSelection);
		mainView = (MainContainerView) VideoMonMobile.getApplication().getMainView();
		tree = find(mainView.getFrame(), JTree.class);
		// Waits for the default configuration's two vehicles to appear as leaves before any test
		// runs.
		waitFor(() -> tree.getModel().getChildCount(tree.getModel().getRoot()) == 2 ? tree : null);
	}

	@Test
	public void cancelledChooserLoadsDefaultConfigurationAndAFileLoadsItsOwn() throws Exception {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		assertEquals("Brasil", root.getUserObject());
		// initDomain adds leaves in list order, so child 1 is the list's second vehicle.
		Vehicle vehicle = (Vehicle) ((DefaultMutableTreeNode) root.getChildAt(1)).getUserObject();
		assertEquals("XYZ-5678", vehicle.toString());
		assertEquals(2947, vehicle.getGps().getConnection().getPort());
		assertEquals("xyz5678", vehicle.getGps().getConnection().getParameters().getTipo());

		File file = File.createTempFile("configuration", ".xml");
		Dominio dominio = new Dominio();
		dominio.setPais("Chile");
		Vehicle saved = new Vehicle();
		saved.setPlaca("AAA-0001");
		saved.setGps(vehicle.getGps());
		List<Vehicle> vehicles = new ArrayList<Vehicle>();
		vehicles.add(saved);
		// Written in the order loadXmlConfiguration reads it back: the Dominio first, then the
		// vehicle list.
		try (XMLEncoder encoder = new XMLEncoder(new FileOutputStream(file))) {
			encoder.writeObject(dominio);
			encoder.writeObject(vehicles);
		}
		// A separate view, so the shared main view keeps its tree and vehicles for the other
		// tests.
		MainContainerView view = onEdt(() -> new MainContainerView(VideoMonMobile.getApplication()));
		onEdt(() -> {
			view.loadXmlConfiguration(file);
			return null;
		});
		assertEquals("AAA-0001", view.getListVehicles().get(0).getPlaca());
		JTree otherTree = find(view.getComponent(), JTree.class);
		assertEquals("Chile", ((DefaultMutableTreeNode) otherTree.getModel().getRoot()).getUserObject());
		assertEquals(1, otherTree.getModel().getChildCount(otherTree.getModel().getRoot()));
	}

	@Test
	public void iniciarMovesPinsAndAddsToOdometersUntilParar() throws Exception {
		startFromMenu();
		Vehicle vehicle = mainView.getListVehicles().get(0);
		// Polls until the running task has built its track.
		BrMapSprite pinSprite = pinOf(vehicle);
		BrMap map = mainView.getMapPanel1().getBrMap1();
		assertTrue(map.getSprites().contains(pinSprite));
		List<JComponent> repaints = new CopyOnWriteArrayList<JComponent>();
		// Counts only repaints requested for this map and passes every call on to the default
		// behaviour.
		RepaintManager.setCurrentManager(new RepaintManager() {
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
				if (c == map) {
					repaints.add(c);
				}
				super.addDirtyRegion(c, x, y, w, h);
			}
		});
		// Latitude is a sprite point's x. Each poll reads this same Point2D, so the wait passes
		// only if the pin's first point is changed in place.
		Point2D pin = pinSprite.LLs.get(0);
		double latitude = pin.getX();
		double odometria = vehicle.getOdometria();
		waitFor(() -> pin.getX() != latitude && vehicle.getOdometria() > odometria
				&& repaints.size() > 2 ? pin : null);

		clickMenu(0, "Parar");
		assertTrue(!mainView.isRunning() && vehicle.getVehicleTask().isCancelled());
		// The first pause lets an update already under way finish; the feed sends a line a second,
		// so an unchanged latitude over the next 2 s shows the cancelled task applies none.
		Thread.sleep(2500);
		double stopped = vehicle.getLatitude();
		Thread.sleep(2000);
		assertEquals(stopped, vehicle.getLatitude(), 0);

		int sprites = map.getSprites().size();
		// startTasks hands the old track to the new task, so the sprite count and the pin must
		// both stay the same.
		clickMenu(0, "Iniciar");
		waitFor(() -> vehicle.getLatitude() != stopped ? vehicle : null);
		assertEquals(sprites, map.getSprites().size());
		assertEquals(pinSprite, pinOf(vehicle));
		clickMenu(0, "Parar");
	}

	@Test
	public void lostConnectionIsOpenedAgainASecondLaterAndMovesTheSamePin() throws Exception {
		// Port 0 lets the system pick a free port, which the vehicle's connection then uses.
		ServerSocket server = new ServerSocket(0);
		List<Long> connections = new CopyOnWriteArrayList<Long>();
		// The second line of the track file is sent as the single fix; a file with fewer than two
		// lines throws here.
		String fix = Files.readAllLines(Paths.get("stubs/tracks/abc1234")).get(1);
		new Thread(() -> {
			while (true) {
				try (Socket socket = server.accept()) {
					connections.add(System.currentTimeMillis());
					socket.getOutputStream().write(("HTTP/1.0 200 OK\r\n\r\n" + fix + "\n").getBytes());
					Thread.sleep(200);
					// A zero linger time makes the close reset the connection, so the client sees
					// it as lost rather than ended.
					socket.setSoLinger(true, 0);
				} catch (Exception e) {
					// accept fails once the server is closed at the end of the test, which ends
					// this thread.
					return;
				}
			}
		}).start();
		Parameters parameters = new Parameters();
		parameters.setTipo("abc1234");
		Connection connection = new Connection();
		connection.setHost("localhost");
		connection.setPort(server.getLocalPort());
		connection.setParameters(parameters);
		Vehicle vehicle = new Vehicle();
		vehicle.setGps(new Gps());
		vehicle.getGps().setConnection(connection);
		MainContainerView view = onEdt(() -> new MainContainerView(VideoMonMobile.getApplication()));
		view.getListVehicles().add(vehicle);
		// The main view's map is read because that is where the assertion at the end expects the
		// new vehicle's pin.
		BrMap map = mainView.getMapPanel1().getBrMap1();
		int sprites = map.getSprites().size();
		onEdt(() -> {
			view.startTasks();
			return null;
		});
		// Three connections means the client reconnected twice after losing the link.
		waitFor(() -> connections.size() >= 3 ? connections : null);
		onEdt(() -> {
			view.stopTasks();
			return null;
		});
		server.close();
		// A client that reconnects at once fails here; the 200 ms the server holds each connection
		// cannot make up 1900 ms by itself.
		assertTrue(connections.get(1) - connections.get(0) >= 1900);
		// Exactly one sprite added across all three connections: reconnecting reuses the same pin.
		assertEquals(sprites + 1, map.getSprites().size());
	}

	@Test
	public void rootWithoutVehiclesGetsStartMenuNotTracking() throws Exception {
		File file = File.createTempFile("configuration", ".xml");
		try (XMLEncoder encoder = new XMLEncoder(new FileOutputStream(file))) {
			encoder.writeObject(new Dominio());
			encoder.writeObject(new ArrayList<Vehicle>());
		}
		MainContainerView view = onEdt(() -> new MainContainerView(VideoMonMobile.getApplication()));
		onEdt(() -> {
			view.loadXmlConfiguration(file);
			// Shown on screen, since a popup menu can only open on a showing component.
			VideoMonMobile.getApplication().show(view);
			return null;
		});
		JTree emptyTree = find(view.getComponent(), JTree.class);
		// Row 0 is the root; with no vehicles its menu still starts with Iniciar.
		assertEquals("Iniciar", popupItem(emptyTree, 0).getText());
		onEdt(() -> {
			// Closes the open popup, because popupItem takes element 0 of the selected menu path
			// and a stale popup would be found there.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			view.getFrame().dispose();
			return null;
		});
	}

	@Test
	public void rastreamentoOpensWindowWithPinAndGrowingPath() throws Exception {
		startFromMenu();
		Vehicle vehicle = mainView.getListVehicles().get(0);
		BrMapSprite pinSprite = pinOf(vehicle);
		List<Frame> before = showingFrames();
		clickMenu(1, "Rastreamento");
		// showingFrames returns a new list each call, so removing the earlier frames leaves only
		// windows opened by the click.
		List<Frame> frames = showingFrames();
		frames.removeAll(before);
		assertEquals(1, frames.size());
		JTree trackingTree = find(frames.get(0), JTree.class);
		assertEquals(vehicle, ((DefaultMutableTreeNode) trackingTree.getModel().getChild(
				trackingTree.getModel().getRoot(), 0)).getUserObject());
		BrMap map = find(frames.get(0), BrMap.class);
		// Two sprites are expected in the tracking map: the vehicle's pin and its path.
		waitFor(() -> map.getSprites().size() == 2 ? map : null);
		assertTrue(map.getSprites().contains(pinSprite));
		// The path is whichever of the two sprites is not the pin.
		BrMapSprite path = map.getSprites().get(map.getSprites().get(0) == pinSprite ? 1 : 0);
		int points = path.LLs.size();
		waitFor(() -> path.LLs.size() > points + 1 ? path : null);
		// The path grows by adding points to the same sprite, never by adding sprites.
		assertEquals(2, map.getSprites().size());
		onEdt(() -> {
			mainView.stopTasks();
			return null;
		});
	}

	private static BrMapSprite pinOf(Vehicle vehicle) throws Exception {
		// If the vehicle has no task yet, the condition throws and waitFor fails at once instead
		// of retrying.
		return waitFor(() -> vehicle.getVehicleTask().getTrack() == null ? null
				: vehicle.getVehicleTask().getTrack().getPin());
	}

	private static void startFromMenu() throws Exception {
		// When tasks run, row 0's first item reads Parar and clickMenu's label check would fail,
		// so Iniciar is clicked only when stopped.
		if (!mainView.isRunning()) {
			clickMenu(0, "Iniciar");
		}
		assertTrue(mainView.isRunning());
	}

	/**
	 * Selects the row, then presses the right button on it as X11 reports it: the popup trigger
	 * comes with the press.
	 */
	private static void clickMenu(int row, String label) throws Exception {
		JMenuItem item = popupItem(tree, row);
		assertEquals(label, item.getText());
		onEdt(() -> {
			// Zero press time fires the item's action at once on the event thread.
			item.doClick(0);
			return null;
		});
	}

	private static JMenuItem popupItem(JTree tree, int row) throws Exception {
		return onEdt(() -> {
			// The row is selected before the press so the menu is built for that node.
			tree.setSelectionRow(row);
			Rectangle bounds = tree.getRowBounds(row);
			// Popup trigger set to true on the press itself, so the tree's listener opens the menu
			// during this dispatch.
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON3_DOWN_MASK, bounds.x + 5, bounds.y + 5, 1, true, MouseEvent.BUTTON3));
			// Element 0 of the selected path is the popup just opened; if none opened, the path is
			// empty and this throws.
			JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			return (JMenuItem) popup.getComponent(0);
		});
	}

	private static List<Frame> showingFrames() {
		List<Frame> frames = new ArrayList<Frame>();
		for (Frame frame : Frame.getFrames()) {
			if (frame.isShowing()) {
				frames.add(frame);
			}
		}
		return frames;
	}

	/**
	 * Returns the first showing window holding a component of the given type, or null so that
	 * waitFor keeps polling.
	 */
	private static Window showingWindow(Class<? extends Component> holding) {
		for (Window window : Window.getWindows()) {
			if (window.isShowing() && find(window, holding) != null) {
				return window;
			}
		}
		return null;
	}

	/**
	 * Depth-first, checking the component itself before its children, and returns the first match
	 * in component order.
	 */
	private static <T> T find(Component component, Class<T> type) {
		if (type.isInstance(component)) {
			return type.cast(component);
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static <T> T onEdt(Callable<T> call) throws Exception {
		// The list carries the result out of the lambda; a null result is stored and returned as
		// null.
		List<T> result = new ArrayList<T>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.add(call.call());
			} catch (Exception e) {
				// A checked exception is wrapped here, and invokeAndWait then reports it to the
				// caller as an InvocationTargetException.
				throw new IllegalStateException(e);
			}
		});
		return result.get(0);
	}

	private static <T> T waitFor(Callable<T> condition) throws Exception {
		// 200 polls 100 ms apart give about 20 s; an exception from the condition ends the wait at
		// once with no retry.
		for (int i = 0; i < 200; i++) {
			T value = condition.call();
			if (value != null) {
				return value;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}

}
