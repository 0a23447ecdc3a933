/*
 * Opens the deployer tool's Swing frames on a display and clicks through them, reading each frame
 * back from Global's static fields and checking the session map the frames share. find walks the
 * component tree to reach a button by its label, or the first component of a type. next clicks
 * Next and waits on the event thread. refusal clicks through invokeLater and polls for the message
 * dialog from the test thread. Each test is skipped when the environment is headless, and every
 * window is disposed after each test.
 */
package oracle.communications.platform.install.cdt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import oracle.communications.platform.install.cdt.common.Global;
import oracle.communications.platform.install.cdt.common.Preference;
import oracle.communications.platform.install.cdt.launch.CartridgeDeployerTool;
import oracle.communications.platform.install.cdt.viewcartui.ShowInstalledCartridges;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testsupport.Cartridges;

/**
 * Drives the first deploy screens on a display (Xvfb in CI): each writes the session keys the
 * later screens read, and the location screen refuses to go on with nothing entered.
 */
class DeployScreensTest {

    @TempDir
    File folder;

    /**
     * Depth-first search: each child is checked before its own children, and the first match wins.
     * A non-null text casts the match to AbstractButton, so pass text only when looking for a
     * button type; with null, the first component of the type is returned.
     */
    static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && (text == null || text.equals(((AbstractButton) component).getText()))) {
                return type.cast(component);
            }
            T found = component instanceof Container ? find((Container) component, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void next(Window frame) throws Exception {
        // invokeAndWait returns only after the click and the action listeners it fires have run,
        // so the Global frame field set by the click can be read right after. A missing button
        // fails the test.
        SwingUtilities.invokeAndWait(() -> find(frame, AbstractButton.class, "Next >").doClick());
    }

    /**
     * Clicks Next, waits for the message dialog it opens and closes it; returns the message.
     */
    static String refusal(Window frame) throws Exception {
        // invokeLater leaves the test thread free to look for the dialog while the click is still
        // being handled.
        SwingUtilities.invokeLater(() -> find(frame, AbstractButton.class, "Next >").doClick());
        // Polls up to 100 times, 50 ms apart, which is about five seconds, then gives up with
        // null.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    // The first JDialog that is showing is taken as the message dialog. getMessage
                    // returns an Object, which String.valueOf turns into text.
                    String message = String.valueOf(find((JDialog) window, JOptionPane.class, null).getMessage());
                    SwingUtilities.invokeAndWait(window::dispose);
                    return message;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @AfterEach
    void closeFrames() {
        // Window.getWindows also returns windows left over from earlier tests in this JVM.
        // Disposing all of them keeps a later find from reaching a stale frame.
        for (Window window : Window.getWindows()) {
            window.dispose();
        }
    }

    @Test
    void theDeployStepsStoreTypePreferencesAndCartridges() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Cartridges.make(folder, "ScreenCartA", "1.0", "EXAMPLE", "s1");
        Cartridges.make(folder, "ScreenCartB", "2.0", "EXAMPLE", "s2");
        // Clears both fields so the assertions below only see values this run writes.
        // FRAME_SelectCartridges staying null after the refused Next shows that the refused step
        // opened no screen.
        Global.APPLICATION_SESSION_MAP = null;
        Global.FRAME_SelectCartridges = null;
        SwingUtilities.invokeAndWait(() -> new CartridgeDeployerTool().setVisible(true));

        // Each next acts on the frame the previous step left in Global, so the order of these
        // calls follows the order of the screens.
        next(Global.FRAME_CartridgeDeployerTool);
        assertEquals(Global.OPERATION_DEPLOY, Global.APPLICATION_SESSION_MAP.get(Global.OPERATION_KEY));
        next(Global.FRAME_SelectCartridgeType);
        assertEquals("EXAMPLE", Global.APPLICATION_SESSION_MAP.get(Global.INPUT_CART_TYPE));
        // The preference holds the text true, not a Boolean.
        assertEquals("true", ((Preference) Global.APPLICATION_SESSION_MAP.get(Global.PREFERENCE_OBJECT)).getMcQueuing());

        // With the location field still empty, Next shows this message instead of moving on.
        assertEquals("Enter or browse for the cartridge files or folders.", refusal(Global.FRAME_SelectCartridgesLocation));
        assertNull(Global.FRAME_SelectCartridges);
        // The first JTextField in the location frame is taken to be the location entry.
        SwingUtilities.invokeAndWait(() -> find(Global.FRAME_SelectCartridgesLocation, JTextField.class, null)
                                         .setText(folder.getPath()));
        next(Global.FRAME_SelectCartridgesLocation);
        // The folder holds only the two EXAMPLE archives made above, so both are found.
        assertEquals(2, ((List) Global.APPLICATION_SESSION_MAP.get(Global.INPUT_CART_INSTALL_FOUND)).size());

        next(Global.FRAME_SelectCartridges);
        // Both found cartridges count as selected without any clicks in the tree, and the
        // connection screen comes up next.
        assertEquals(2, ((List) Global.APPLICATION_SESSION_MAP.get(Global.INPUT_CART_INSTALL_SELECTED)).size());
        assertTrue(Global.FRAME_WeblogicConnectionInfo.isShowing());
    }

    @Test
    void theInstalledCartridgesTreeKeepsItsArrowKeys() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // The frame builds its tree from this map, so it is given an empty list of already
        // installed cartridges.
        Global.APPLICATION_SESSION_MAP = new HashMap();
        Global.APPLICATION_SESSION_MAP.put(Global.INPUT_CART_ALREADY_INSTALLED, new ArrayList());
        SwingUtilities.invokeAndWait(() -> Global.FRAME_ShowInstalledCartridges = new ShowInstalledCartridges());
        JTree tree = find(Global.FRAME_ShowInstalledCartridges, JTree.class, null);
        // Down and Up must stay keys for moving through the tree rather than moving focus to
        // another component.
        assertFalse(tree.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS)
                    .contains(KeyStroke.getKeyStroke("DOWN")));
        assertFalse(tree.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS)
                    .contains(KeyStroke.getKeyStroke("UP")));
    }

    @Test
    void aboutOpensAndClosesWithoutEndingTheTool() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        SwingUtilities.invokeAndWait(() -> new CartridgeDeployerTool().setVisible(true));
        // The About button is found by its label on the main frame.
        SwingUtilities.invokeAndWait(() -> find(Global.FRAME_CartridgeDeployerTool, AbstractButton.class, "About").doClick());
        assertTrue(Global.FRAME_About.isShowing());
        SwingUtilities.invokeAndWait(() -> find(Global.FRAME_About, AbstractButton.class, "Close").doClick());
        // isDisplayable being false shows the About frame was disposed, not only hidden, while the
        // main frame stays up.
        assertFalse(Global.FRAME_About.isDisplayable());
        assertTrue(Global.FRAME_CartridgeDeployerTool.isShowing());
    }
}
