/*
 * Offers the cartridge types from the preference file in a combo box and restores the choice the
 * session last stored. On Next it records the chosen type, its index and its Preference in the
 * shared session map, then moves on to a step that depends on the operation the session holds.
 */
package oracle.communications.platform.install.cdt.commonui;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.communications.platform.install.cdt.common.Global;
import oracle.communications.platform.install.cdt.common.PreferenceProcessor;
import oracle.communications.platform.install.cdt.installui.SelectCartridgesLocation;
import oracle.communications.platform.install.cdt.uiutils.WizardFrame;

/**
 * Step 1 of every operation: the cartridge type, one of those the preference file lists. It
 * stores the type and its deploy preferences for the later steps.
 */
public class SelectCartridgeType extends WizardFrame {

    private JComboBox<String> jComboBoxCartridgeTypes;

    public SelectCartridgeType() {
        initComponents();
    }

    private void initComponents() {
        jComboBoxCartridgeTypes = new JComboBox<String>(new PreferenceProcessor().getCartridgeTypes().toArray(new String[0]));
        Object index = Global.APPLICATION_SESSION_MAP.get(Global.INPUT_CARTTIDGETYPE_INDEX);
        // The stored index is applied only when it falls within the current list, because the list
        // is read from the file again and may hold fewer types than when the index was saved.
        // Otherwise the combo box keeps its first type selected.
        if (index != null && (Integer) index < jComboBoxCartridgeTypes.getItemCount()) {
            jComboBoxCartridgeTypes.setSelectedIndex((Integer) index);
        }
        JPanel content = new JPanel(new FlowLayout(FlowLayout.LEFT));
        content.add(new JLabel(BUNDLE.getString("SelectCartridgeType.prompt")));
        content.add(jComboBoxCartridgeTypes);
        initFrame("SelectCartridgeType", 1, content);
    }

    protected void previous() {
        moveTo(Global.FRAME_CartridgeDeployerTool);
    }

    protected void next() {
        String type = (String) jComboBoxCartridgeTypes.getSelectedItem();
        // An empty type list leaves nothing selected, so the step shows a message and stays put.
        if (type == null) {
            showMessage("SelectCartridgeType.notypes");
            return;
        }
        Global.APPLICATION_SESSION_MAP.put(Global.INPUT_CART_TYPE, type);
        Global.APPLICATION_SESSION_MAP.put(Global.INPUT_CARTTIDGETYPE_INDEX, jComboBoxCartridgeTypes.getSelectedIndex());
        Global.APPLICATION_SESSION_MAP.put(Global.PREFERENCE_OBJECT, new PreferenceProcessor().initProductPreference(type));
        // A deploy operation continues to choosing the cartridge location; any other operation
        // goes straight to the server connection step. A new frame instance is made each time
        // rather than reusing an earlier one.
        if (Global.OPERATION_DEPLOY.equals(Global.APPLICATION_SESSION_MAP.get(Global.OPERATION_KEY))) {
            Global.FRAME_SelectCartridgesLocation = new SelectCartridgesLocation();
            moveTo(Global.FRAME_SelectCartridgesLocation);
        } else {
            Global.FRAME_WeblogicConnectionInfo = new WeblogicConnectionInfo();
            moveTo(Global.FRAME_WeblogicConnectionInfo);
        }
    }
}
