/*
 * Shows a JTree of domain nodes and vehicles with right-click menus. PopupTrigger picks a menu
 * from the currently selected node, not the one under the pointer: a Vehicle node gets an item
 * that calls showRastreamento, the root gets an item that starts or stops the main view's tasks,
 * and other nodes get none. showRastreamento opens a new MainContainerView for the selected
 * vehicle and points that vehicle's task at its map with rastreamento on. createTreeDomain
 * installs a model built by the caller.
 */
package br.com.elnono.view;

import br.com.elnono.VideoMonMobile;
import br.com.elnono.map.MapClipper;
import br.com.elnono.vo.Dominio;
import br.com.elnono.vo.Vehicle;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class DomainVehiclesTreeView extends JPanel {

	/**
	 * The menu built in the constructor is replaced in PopupTrigger before each show.
	 */
	protected JPopupMenu m_popup;

	protected Action m_action;

	protected Action startStopThreads;

	protected TreePath m_clickedPath;

	private JScrollPane jScrollPane1;

	private JTree jTree1;

	public DomainVehiclesTreeView() {
		initComponents();
		m_popup = new JPopupMenu();
		m_action = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Stays null until a popup trigger lands on a row.
				if (m_clickedPath == null)
					return;
				if (jTree1.isExpanded(m_clickedPath))
					jTree1.collapsePath(m_clickedPath);
				else
					jTree1.expandPath(m_clickedPath);
			}
		};
		m_popup.add(m_action);
		m_popup.addSeparator();
		startStopThreads = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				jTree1.repaint();
				JOptionPane.showMessageDialog(DomainVehiclesTreeView.this,
						"Delete option is not implemented", "Info",
						JOptionPane.INFORMATION_MESSAGE);
			}
		};
		m_popup.add(startStopThreads);

		Action actionParar = new AbstractAction("Parar") {
			public void actionPerformed(ActionEvent e) {
				jTree1.repaint();
			}
		};
		m_popup.add(actionParar);
		jTree1.add(m_popup);

		PopupTrigger trigger = new PopupTrigger();
		jTree1.addMouseListener(trigger);
	}

	class PopupTrigger extends MouseAdapter {
		// X11 reports the popup trigger on the press, other toolkits on the release.
		public void mousePressed(MouseEvent e) {
			mouseReleased(e);
		}

		public void mouseReleased(MouseEvent e) {
			if (e.isPopupTrigger()) {
				int x = e.getX();
				int y = e.getY();
				// Null when the click falls on empty space below or beside the rows, so no menu
				// appears.
				TreePath path = jTree1.getPathForLocation(x, y);
				if (path == null)
					return;
				m_clickedPath = path;
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTree1
						.getLastSelectedPathComponent();
				if (node == null) {
					return;
				}
				// Vehicles get the tracking menu and the root the start/stop menu, even with no
				// children. Other nodes get no menu.
				if (node.getUserObject() instanceof Vehicle) {
					// A fresh menu is built on each trigger, so the root's label reflects the
					// current running state.
					m_popup = createPopupNodeLeaf();
				} else if (node.isRoot()) {
					m_popup = createPopupNode();
				} else {
					return;
				}
				m_popup.show(jTree1, x, y);
				m_clickedPath = path;
			}
		}
	}

	private JPopupMenu createPopupNodeLeaf() {
		JPopupMenu popupLeaf = new JPopupMenu();

		final AbstractAction actionRastreamento = new AbstractAction(
				"Rastreamento") {
			public void actionPerformed(ActionEvent e) {
				showRastreamento();
			}
		};

		popupLeaf.add(actionRastreamento);
		return popupLeaf;
	}

	private JPopupMenu createPopupNode() {
		JPopupMenu popupNode = new JPopupMenu();
		AbstractAction actionStartStop = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {

				VideoMonMobile application = VideoMonMobile.getApplication();
				MainContainerView mainView = (MainContainerView) application
						.getMainView();
				// Reads the running state at click time; the label set below reads it when the
				// menu is built.
				if (mainView.isRunning()) {
					mainView.stopTasks();
				} else {
					mainView.startTasks();
				}

			}
		};
		popupNode.add(actionStartStop);

		VideoMonMobile application = VideoMonMobile.getApplication();
		MainContainerView mainView = (MainContainerView) application
				.getMainView();
		if (!mainView.isRunning()) {
			actionStartStop.putValue(Action.NAME, "Iniciar");
		} else {
			actionStartStop.putValue(Action.NAME, "Parar");
		}

		return popupNode;
	}

	public void showRastreamento() {

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTree1
				.getLastSelectedPathComponent();
		if (node == null) {
			return;
		}

		Object nodeInfo = node.getUserObject();
		// Only leaves are handled, and the cast below requires a leaf to hold a Vehicle.
		if (node.isLeaf()) {
			VideoMonMobile application = VideoMonMobile.getApplication();
			// Each call builds a separate view with its own map, shown by the application.
			MainContainerView mainContainerView = new MainContainerView(
					application);

			List<Vehicle> listVehicles = mainContainerView.getListVehicles();
			Vehicle vehicle = (Vehicle) nodeInfo;

			Dominio dominio = new Dominio();
			// The domain given to initDomain carries the vehicle's placa as its pais.
			dominio.setPais(vehicle.getPlaca());

			listVehicles.add(vehicle);

			// From here connectGps also calls updateRastreamento on this map for every fix after
			// the vehicle's first.
			vehicle.getVehicleTask().setRastreamento(true);
			vehicle.getVehicleTask().setMapRastreamento(
					mainContainerView.getMapPanel1().getBrMap1());

			((MapClipper) mainContainerView.getMapPanel1().getBrMap1())
					.addGpsPoint(vehicle.getVehicleTask().getTrack().getPin());
			// The track is created in connectGps on its first connection, so the vehicle's task
			// must have run before this step; the pin is also registered with the map.
			vehicle.getVehicleTask().getTrack().add(
					mainContainerView.getMapPanel1().getBrMap1());

			mainContainerView.setListVehicles(listVehicles);
			mainContainerView.setRastreamento(true);

			mainContainerView.initDomain(dominio);

			application.show(mainContainerView);
		}

	}

	public void createTreeDomain(DefaultTreeModel defaultTreeModel) {

		jTree1.setModel(defaultTreeModel);

		// Each call adds another listener on top of any earlier ones.
		jTree1.addTreeSelectionListener(new TreeSelectionListener() {

			public void valueChanged(TreeSelectionEvent e) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTree1
						.getLastSelectedPathComponent();
				if (node == null) {
					return;
				}
				if (node.isLeaf()) {

				}

			}
		});
	}

	private void initComponents() {
		jScrollPane1 =new JScrollPane();
		jTree1 = new JTree();

		setName("Form"); // NOI18N
		// Matches the 150 by 300 preferred sizes given to the scroll pane in the layout below.
		setPreferredSize(new Dimension(150, 300));

		jScrollPane1.setName("jScrollPane1"); // NOI18N

		// Placeholder root until createTreeDomain installs the real model.
		DefaultMutableTreeNode treeNode1 = new DefaultMutableTreeNode(
				"root");
		jTree1.setModel(new DefaultTreeModel(treeNode1));
		jTree1.setName("jTree1"); // NOI18N
		jScrollPane1.setViewportView(jTree1);

		GroupLayout layout =new GroupLayout(this);
		this.setLayout(layout);
		// The scroll pane fills the panel, from its 150 by 300 preferred size up to
		// Short.MAX_VALUE in both directions.
		layout
				.setHorizontalGroup(layout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addComponent(
								jScrollPane1,
								GroupLayout.Alignment.TRAILING,
								GroupLayout.DEFAULT_SIZE, 150,
								Short.MAX_VALUE));
		layout
				.setVerticalGroup(layout
						.createParallelGroup(
								GroupLayout.Alignment.LEADING)
						.addComponent(jScrollPane1,
								GroupLayout.DEFAULT_SIZE, 300,
								Short.MAX_VALUE));
	}

}
