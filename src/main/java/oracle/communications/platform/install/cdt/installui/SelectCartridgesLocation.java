/*
 * Collects one or more cartridge files or folders as text joined by the name separator. The user
 * can type them or pick them in a multi-select chooser that lists folders and the files the
 * cartridge filter accepts. Next trims the text and rejects an empty value. It then has
 * ProcessCartridge split the locations and read the cartridges of the type stored in the session,
 * and stays on this screen when none are found. On success it stores the locations and the found
 * cartridges, removes the stored tree view and opens a new selection frame.
 */
package oracle.communications.platform.install.cdt.installui;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import oracle.communications.platform.cartridgemanagement.client.domain.Cartridge;
import oracle.communications.platform.install.cdt.common.Global;
import oracle.communications.platform.install.cdt.commonui.SelectCartridgeType;
import oracle.communications.platform.install.cdt.uiutils.WizardFrame;
import oracle.communications.platform.install.cdt.utils.ProcessCartridge;

/**
 * Deploy step 2: the cartridge files and folders, typed or browsed as a comma list. Next reads
 * the cartridges of the chosen type found there.
 */
public class SelectCartridgesLocation extends WizardFrame {

    private JTextField jTextFieldLocations;

    public SelectCartridgesLocation() {
        initComponents();
    }

    private void initComponents() {
        // Prefilled from the session, so coming back from a later step shows the last accepted
        // locations. Before any Next succeeds the key is unset and the field starts empty.
        jTextFieldLocations = new JTextField((String) Global.APPLICATION_SESSION_MAP.get(Global.INPUT_FILE_LOCATIONS));
        JButton browse = new JButton(BUNDLE.getString("button.browse"));
        browse.setMnemonic('B');
        browse.addActionListener(e -> browse());
        JPanel line = new JPanel(new BorderLayout(5, 5));
        line.add(jTextFieldLocations, BorderLayout.CENTER);
        line.add(browse, BorderLayout.EAST);
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.add(new JLabel(BUNDLE.getString("SelectCartridgesLocation.prompt")), BorderLayout.NORTH);
        content.add(line, BorderLayout.CENTER);
        JPanel top = new JPanel(new BorderLayout());
        top.add(content, BorderLayout.NORTH);
        // initFrame whitens only the panel it is given, so the nested panels are whitened here.
        initFrame("SelectCartridgesLocation", 2, top);
        line.setBackground(java.awt.Color.white);
        content.setBackground(java.awt.Color.white);
    }

    private void browse() {
        JFileChooser chooser = new JFileChooser();
        // Folders can be chosen as well as files, since a location may be either.
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        chooser.setMultiSelectionEnabled(true);
        chooser.setFileFilter(new FileFilter() {
            public boolean accept(File file) {
                // Directories always pass so the user can navigate into them; a file passes when
                // the cartridge filter accepts its name within its parent folder.
                return file.isDirectory() || Global.CARTRIDGE_FILE_FILTER.accept(file.getParentFile(), file.getName());
            }

            public String getDescription() {
                return String.join(", ", Global.CARTRIDGE_FILE_EXTENSIONS);
            }
        });
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            StringBuilder locations = new StringBuilder();
            // The separator is placed only between entries, so two picks give "a", the separator,
            // then "b". The chosen paths replace the field's text rather than being added to it.
            for (File file : chooser.getSelectedFiles()) {
                locations.append(locations.length() == 0 ? "" : Global.SEPARATOR_NAMES).append(file.getAbsolutePath());
            }
            jTextFieldLocations.setText(locations.toString());
        }
    }

    protected void previous() {
        Global.FRAME_SelectCartridgeType = new SelectCartridgeType();
        moveTo(Global.FRAME_SelectCartridgeType);
    }

    /**
     * Stores the cartridges found, forgetting a selection made from an earlier location.
     */
    protected void next() {
        // Trimming makes an entry of only blanks count as empty.
        String locations = jTextFieldLocations.getText().trim();
        if (locations.isEmpty()) {
            showMessage("SelectCartridgesLocation.empty");
            return;
        }
        ProcessCartridge pc = new ProcessCartridge();
        // The cartridge type is read from the session under the type key, which a previous screen
        // has set.
        ArrayList<Cartridge> found = pc.getCartridgeDetails(pc.processCartridgeLocations(locations),
                                                           (String) Global.APPLICATION_SESSION_MAP.get(Global.INPUT_CART_TYPE));
        if (found.isEmpty()) {
            showMessage("SelectCartridgesLocation.nocartridges");
            return;
        }
        // Nothing is stored until cartridges are found, so a failed attempt leaves the earlier
        // locations and cartridges in the session.
        Global.APPLICATION_SESSION_MAP.put(Global.INPUT_FILE_LOCATIONS, locations);
        Global.APPLICATION_SESSION_MAP.put(Global.INPUT_CART_INSTALL_FOUND, found);
        Global.APPLICATION_SESSION_MAP.remove(Global.INPUT_CART_INSTALL_SELECTED_VIEW);
        // A new selection frame is built each time, from the entries just stored.
        Global.FRAME_SelectCartridges = new SelectCartridgesForInstall();
        moveTo(Global.FRAME_SelectCartridges);
    }
}
