/*
 * Shows a JTree inside a scroll pane that fills the panel. initComponents starts the tree with a
 * placeholder "root" model, and createTreeDomain swaps in the caller's model and listens for
 * selections. The listener fetches the last selected node and its user object and returns early
 * when nothing is selected.
 */
package br.com.elnono.view;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class DomainVehiclesTreeView extends JPanel {

    public DomainVehiclesTreeView() {
        initComponents();
    }

    public void createTreeDomain(DefaultTreeModel defaultTreeModel){

        jTree1.setModel(defaultTreeModel);
        // Each call adds one more listener, so calling this several times leaves several listeners
        // on the same tree.
        jTree1.addTreeSelectionListener(new TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent e) {

                DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTree1.getLastSelectedPathComponent();
                if (node == null) {
                    return;
                }
                Object nodeInfo = node.getUserObject();
                if (node.isLeaf()) {


                }

            }
        });

    }


    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jTree1 = new JTree();

        setName("Form");
        setPreferredSize(new Dimension(150, 300));

        jScrollPane1.setName("jScrollPane1");

        DefaultMutableTreeNode treeNode1 = new DefaultMutableTreeNode("root");
        // Placeholder model with a single "root" node, shown until createTreeDomain supplies the
        // real one.
        jTree1.setModel(new DefaultTreeModel(treeNode1));
        jTree1.setName("jTree1");
        jScrollPane1.setViewportView(jTree1);

        GroupLayout groupLayout = new GroupLayout(this);
        this.setLayout(groupLayout);

        // The scroll pane is the only child: preferred 150 by 300, and it can grow without limit
        // both ways.
        groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE));
        groupLayout.setVerticalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE));
    }

    private JScrollPane jScrollPane1;
    private JTree jTree1;
}
