package oracle.communications.platform.install.cdt.uiutils;

import javax.swing.JTable;

/**
 * This class creates a JTable which is read-only.
 * 
 * 
 */
public class ReadonlyTable extends JTable {
    /**
     * This method implements JTable method defined in base class. It overrides
     * the cell editable by setting each column cell to non-editable.
     * 
     * 
     * @param row
     * @param column
     * @return boolean true/false depending on whether this cell is editable
     *         or not.
     * @see javax.swing.JTable
     */

    @Override
    public boolean isCellEditable ( int row, int column ) {
        // Every cell, at any row or column, refuses editing; the table can still be filled through
        // its model.
        return false;
    }
}
