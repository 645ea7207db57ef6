package br.com.elnono.view;

import br.com.elnono.task.VehicleTask;
import br.com.elnono.vo.Dominio;
import br.com.elnono.vo.Vehicle;

import java.beans.XMLDecoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

/**
 * Window with the tree of the domain's vehicles beside their map; it starts and stops the
 * vehicles' tasks.
 */
public class MainContainerView extends FrameView {

	private List<Vehicle> listVehicles = new ArrayList<Vehicle>();

	private boolean running;

	private boolean rastreamento;

	private DomainVehiclesTreeView domainVehiclesTreeView1;

	private JSplitPane jSplitPane1;

	private MapPanel mapPanel1;

	public MainContainerView(SingleFrameApplication app) {
		super(app);
		initComponents();
	}

	public MapPanel getMapPanel1() {
		return mapPanel1;
	}

	public List<Vehicle> getListVehicles() {
		return listVehicles;
	}

	public void setListVehicles(List<Vehicle> listVehicles) {
		this.listVehicles = listVehicles;
	}

	public void setRastreamento(boolean rastreamento) {
		this.rastreamento = rastreamento;
	}

	public boolean isRunning() {
		return running;
	}

	public void startTasks() {
		for (Vehicle vehicle : listVehicles) {
			VehicleTask task = new VehicleTask(getApplication());
			task.setVehicle(vehicle);
			// a restart moves the pin of the stopped task
			if (vehicle.getVehicleTask() != null)
				task.setTrack(vehicle.getVehicleTask().getTrack());
			vehicle.setVehicleTask(task);
			getApplication().getContext().getTaskService().execute(task);
		}
		running = true;
	}

	public void stopTasks() {
		for (Vehicle vehicle : listVehicles) {
			vehicle.getVehicleTask().cancel(true);
		}
		running = false;
	}

	/**
	 * Shows the domain as the tree's root and the list's vehicles as its leaves.
	 */
	public void initDomain(Dominio dominio) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(dominio.getPais());
		for (Vehicle vehicle : listVehicles) {
			root.add(new DefaultMutableTreeNode(vehicle));
		}
		domainVehiclesTreeView1.createTreeDomain(new DefaultTreeModel(root));
	}

	public void showOpenFileconfiguration() {
		JFileChooser fileChooser = new JFileChooser();
		File file = null;
		if (fileChooser.showOpenDialog(getFrame()) == JFileChooser.APPROVE_OPTION) {
			file = fileChooser.getSelectedFile();
		}
		loadXmlConfiguration(file);
	}

	/**
	 * Reads a Dominio and then the list of its vehicles, written by XMLEncoder; null reads the
	 * default configuration shipped with the program. The tasks are not started here.
	 */
	@SuppressWarnings("unchecked")
	public void loadXmlConfiguration(File file) {
		try {
			InputStream in = file == null ? getClass().getResourceAsStream("/configuration.xml")
					: new FileInputStream(file);
			XMLDecoder decoder = new XMLDecoder(in, null, null, getClass().getClassLoader());
			Dominio dominio = (Dominio) decoder.readObject();
			setListVehicles((List<Vehicle>) decoder.readObject());
			decoder.close();
			initDomain(dominio);
		} catch (FileNotFoundException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void initComponents() {
		jSplitPane1 = new JSplitPane();
		domainVehiclesTreeView1 = new DomainVehiclesTreeView();
		mapPanel1 = new MapPanel();

		jSplitPane1.setName("jSplitPane1"); // NOI18N
		jSplitPane1.setLeftComponent(domainVehiclesTreeView1);
		jSplitPane1.setRightComponent(mapPanel1);

		setComponent(jSplitPane1);
	}

}
