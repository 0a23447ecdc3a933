/*
 * Builds two read-only tables, one stacked over the other, from the cartridge lists the session
 * holds under the ready and rejected keys, and relabels the Next button to start the deployment.
 * Back rebuilds the target selection step. Start moves to a new InstallCartridge frame only when
 * the ready list has entries.
 */
package oracle.communications.platform.install.cdt.installui;

import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import oracle.communications.platform.cartridgemanagement.client.domain.Cartridge;
import oracle.communications.platform.install.cdt.common.Global;
import oracle.communications.platform.install.cdt.commonui.SelectTarget;
import oracle.communications.platform.install.cdt.uiutils.ReadonlyTable;
import oracle.communications.platform.install.cdt.uiutils.WizardFrame;

/**
 * Deploy step 6: the selected cartridges that are ready for deployment and those left out, each
 * with the reason the version check gave. Start deploys the ready ones.
 */
public class ReviewInstall extends WizardFrame {

    public ReviewInstall() {
        initComponents();
    }

    private void initComponents() {
        JPanel content = new JPanel(new GridLayout(2, 1, 5, 5));
        content.add(table("ReviewInstall.ok.label", Global.INPUT_CART_INSTALL_OK));
        content.add(table("ReviewInstall.rejected.label", Global.INPUT_CART_INSTALL_REJECTED));
        initFrame("ReviewInstall", 6, content);
        // The Next button keeps its action but takes its label from the bundle and S as its
        // mnemonic.
        jButtonNext.setText(BUNDLE.getString("button.startdeployment"));
        jButtonNext.setMnemonic('S');
    }

    /**
     * A labelled read-only table of the cartridges the session holds under the key.
     */
    private JPanel table(String label, String key) {
        DefaultTableModel model = new DefaultTableModel();
        for (String column : new String[] { "Serial.number", "Name", "Version", "Status" }) {
            model.addColumn(BUNDLE.getString(column));
        }
        ArrayList<Cartridge> cartridges = (ArrayList<Cartridge>) Global.APPLICATION_SESSION_MAP.get(key);
        // The null check in the loop condition turns a missing list into an empty table. Rows are
        // numbered from 1, so the third cartridge gets serial "3".
        for (int i = 0; cartridges != null && i < cartridges.size(); i++) {
            Cartridge cartridge = cartridges.get(i);
            model.addRow(new String[] { String.valueOf(i + 1), cartridge.getName(), cartridge.getVersion(),
                                        cartridge.getOptionalMessage() });
        }
        ReadonlyTable table = new ReadonlyTable();
        table.setModel(model);
        // A preferred width of 1 makes the serial number column as narrow as the table's resizing
        // allows, leaving the width to the other columns.
        table.getColumnModel().getColumn(0).setPreferredWidth(1);
        JPanel panel = new JPanel(new java.awt.BorderLayout());
        panel.setBackground(java.awt.Color.white);
        panel.add(new JLabel(BUNDLE.getString(label)), java.awt.BorderLayout.NORTH);
        panel.add(new JScrollPane(table), java.awt.BorderLayout.CENTER);
        return panel;
    }

    protected void previous() {
        // Going back builds a fresh SelectTarget frame rather than reusing the earlier one.
        Global.FRAME_SelectTarget = new SelectTarget();
        moveTo(Global.FRAME_SelectTarget);
    }

    /**
     * Starts the deployment, unless no cartridge is ready for it.
     */
    protected void next() {
        ArrayList ok = (ArrayList) Global.APPLICATION_SESSION_MAP.get(Global.INPUT_CART_INSTALL_OK);
        // A missing or empty ready list shows a message and keeps the user on this step instead of
        // opening the install frame.
        if (ok == null || ok.isEmpty()) {
            showMessage("ReviewInstall.nothing.to.deploy");
            return;
        }
        Global.FRAME_InstallCartridge = new InstallCartridge();
        moveTo(Global.FRAME_InstallCartridge);
    }
}
